/*
 * Displays a swipeable set of images handed over in Intent extras and lets the user download the
 * one in view. start and startTouxiang pack a position and an ArrayList of ImgBean into the
 * Intent. init reads them back, gives the list to ImageDetailsAdapter, scrolls to the position and
 * shows a banner. The adapter reports page changes through onPageSelected, which keeps
 * currPosition current, and downloadImg uses that index to pick the url.
 */
package com.prisanex.theme.activty;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quexin.pickmedialib.R;
import com.prisanex.theme.ad.AdActivity;
import com.prisanex.theme.adapter.ImageDetailsAdapter;
import com.prisanex.theme.entity.ImgBean;
import com.prisanex.theme.util.DownloadListener;
import com.prisanex.theme.util.DownloadUtil;
import com.prisanex.theme.view.SlidingRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ImgDetailActivity extends AdActivity implements ImageDetailsAdapter.OnPageSelectedLister {

    private String APP_AUTHORITY = "fileprovider";
    @BindView(com.prisanex.theme.R.id.rvImage)
    SlidingRecyclerView rvImage;
    @BindView(com.prisanex.theme.R.id.ivDownload)
    TextView ivDownload;
    private ImageDetailsAdapter adapter;
    /**
     * Index into imgList of the page on screen; it starts from the "position" extra and is then
     * moved by onPageSelected, so the download targets the visible image.
     */
    private int currPosition;
    /**
     * Passed to DownloadUtil with each download; it stays false when the extra is absent.
     */
    private boolean isgif = false;
    private ArrayList<ImgBean> imgList = new ArrayList<>();
    private int clickViewId;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getContentViewId() {
        return com.prisanex.theme.R.layout.activity_img;
    }

    @Override
    protected void init() {
        APP_AUTHORITY = "com.prisanex.theme.fileprovider";
        // A missing extra gives 0, the first image.
        currPosition = getIntent().getIntExtra("position", 0);
        isgif = getIntent().getBooleanExtra("isgif", false);
        adapter = new ImageDetailsAdapter(this, this);
        rvImage.setAdapter(adapter);
        // Reads "imgList" as Parcelable ImgBean items, as start() and startTouxiang write it.
        imgList.addAll(getIntent().<ImgBean>getParcelableArrayListExtra("imgList"));
        adapter.setData(imgList);
        // Scrolling comes after setData so that the target position already exists in the adapter.
        rvImage.scrollToPosition(currPosition);

        //二级页banner
        showSecondPage_SmallBanner(bannerView);
    }

    @Override
    protected boolean isStatusTextBlack() {
        return true;
    }

    /**
     * imgList is cast to ArrayList for the extra, so callers must pass an ArrayList; any other
     * List implementation fails here with ClassCastException.
     */
    public static void start(Context context, int position, boolean isgif, List<ImgBean> imgList) {
        Intent intent = new Intent(context, ImgDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isgif", isgif);
        intent.putParcelableArrayListExtra("imgList", (ArrayList<? extends Parcelable>) imgList);
        context.startActivity(intent);
    }

    /**
     * Puts each url of imgList as an ImgBean under "imgList" and sets "ivTouxiang", but never sets
     * "isgif", so init falls back to false.
     */
    public static void startTouxiang(Context context, int position, ArrayList<String> imgList) {
        Intent intent = new Intent(context, ImgDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("ivTouxiang", true);
        ArrayList<ImgBean> beans = new ArrayList<>();
        for (String url : imgList) beans.add(new ImgBean(null, url, url));
        intent.putParcelableArrayListExtra("imgList", beans);
        context.startActivity(intent);
    }

    @OnClick({com.prisanex.theme.R.id.back, com.prisanex.theme.R.id.ivDownload})
    public void onViewClick(View view) {
        clickViewId = view.getId();
        switch (view.getId()) {
            case com.prisanex.theme.R.id.back:
                finish();
                break;
            case com.prisanex.theme.R.id.ivDownload:
                downloadImg();
                break;
        }
    }

    /**
     * Shows a loading indicator, then downloads imgList.get(currPosition), so the list must be
     * non-empty and currPosition a valid index. Both callbacks hide the indicator, and only
     * success shows the toast.
     */
    private void downloadImg() {
        showLoading("");
        DownloadUtil.Companion.downloadFile(this, imgList.get(currPosition).url,isgif, new DownloadListener() {
            @Override
            public void success(String path) {
                Toast.makeText(activity,"下载成功",Toast.LENGTH_SHORT).show();
                hideLoading();
            }

            @Override
            public void fail() {
                hideLoading();
            }
        });
    }


    @Override
    public void onPageSelected(int currPosition) {
        this.currPosition = currPosition;
    }

}
