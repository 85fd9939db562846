package com.prisanex.theme.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisanex.theme.R;
import com.prisanex.theme.activty.ImgDetailActivity;
import com.prisanex.theme.ad.ADCloseEvent;
import com.prisanex.theme.ad.AdFragment;
import com.prisanex.theme.adapter.Tab2ImgAdapter;
import com.prisanex.theme.entity.ImgBean;
import com.prisanex.theme.util.DataUtil;

import java.util.ArrayList;

/**
 * One category page of BzflActivity: the wallpapers of asset <tag>.json; a tap opens the viewer
 * after the ad.
 */
public class Tab2SingleFragment extends AdFragment {
    private final Tab2ImgAdapter adapter = new Tab2ImgAdapter();
    /**
     * -1 means no picture tap is waiting for an ad close.
     */
    private int pos = -1;

    /**
     * Kept in the arguments so the tag survives when the fragment is re-created.
     */
    public void setTag(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2_single;
    }

    @Override
    protected void init() {
        // requireView works because BaseFragment calls init from onViewCreated.
        RecyclerView list = requireView().findViewById(R.id.list);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            pos = position;
            // The viewer opens only once the ad's close event arrives.
            showVideoAd();
        });
        String tag = requireArguments().getString("tag");
        // The asset is parsed off the main thread, and the list is handed to the adapter on the UI
        // thread.
        new Thread(() -> {
            ArrayList<ImgBean> data = DataUtil.getImgBeanData(mActivity, tag + ".json");
            mActivity.runOnUiThread(() -> adapter.setNewInstance(data));
        }).start();
    }

    // The 18 pages share one class name in the ad slot: only the one whose picture was tapped takes the close.
    @Override
    public void adClose(ADCloseEvent event) {
        if (pos != -1) super.adClose(event);
    }

    @Override
    protected void fragmentAdClose() {
        // isAdded keeps a late close from opening the viewer after the page has gone. pos is reset
        // either way, so the next close is ignored.
        if (pos >= 0 && isAdded()) {
            ImgDetailActivity.start(requireActivity(), pos, false, adapter.getData());
        }
        pos = -1;
    }
}
