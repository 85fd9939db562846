/*
 * Home screen that shows a two-column preview of wallpapers and routes button taps to other
 * screens once a video ad closes. The iv1 and iv2 tabs pick the source: a JSON asset named after
 * tag, or the list built by DataUtil. A worker thread fills imgList and then messages the handler,
 * which hands the first eight images to the adapter. Each button records tag, type and pos and
 * calls showVideoAd. fragmentAdClose then reads type and pos to choose which screen to open, and
 * resets both to -1.
 */
package com.prisanex.theme.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.prisanex.theme.R;
import com.prisanex.theme.activty.BzListActivity;
import com.prisanex.theme.activty.BzflActivity;
import com.prisanex.theme.activty.ImgDetailActivity;
import com.prisanex.theme.ad.AdFragment;
import com.prisanex.theme.adapter.Tab2ImgAdapter;
import com.prisanex.theme.entity.ImgBean;
import com.prisanex.theme.util.DataUtil;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class HomeFrament extends AdFragment {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.qib4)
    QMUIAlphaImageButton qib4;
    @BindView(R.id.rmzj)
    TextView rmzj;
    @BindView(R.id.qib5)
    QMUIAlphaImageButton qib5;
    @BindView(R.id.qib6)
    QMUIAlphaImageButton qib6;
    @BindView(R.id.bztj)
    TextView bztj;
    @BindView(R.id.qibmore)
    QMUIAlphaImageButton qibmore;

    private Tab2ImgAdapter adapter;
    /**
     * Used in two ways: as the base name of the asset that loadData reads, and as the category
     * passed to BzListActivity. The value "35" selects the home list.
     */
    private String tag = "35";
    /**
     * True after iv2 is tapped. It decides which source init reloads and is passed on to
     * ImgDetailActivity.
     */
    private boolean isgif = false;
    /**
     * Written by the worker threads. loadData clears and refills this list, while loadGifData
     * replaces it. ImgDetailActivity receives the whole list, not just the eight shown.
     */
    private ArrayList<ImgBean> imgList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void init() {
        // Starts a background load of the selected list (again when the view is recreated). The
        // adapter is created right after, and the handler uses it only once the thread finishes.
        onClick(isgif ? iv2 : iv1);
        adapter = new Tab2ImgAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the first eight images are shown, so the adapter position is also the index
                // into imgList that ImgDetailActivity receives.
                type = 0;
                pos = position;
                showVideoAd();
            }
        });
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        hideLoading();
    }

    /**
     * pos and type carry the pending action across the ad, and -1 means none. type 0 opens the
     * image at pos, 1 opens BzflActivity, and 2 opens BzListActivity for tag.
     */
    private int pos = -1;
    private int type = -1;
    /**
     * Passed to BzListActivity as "dt" for qibmore (tag 35, the home list); the other categories
     * get 1. Iv1 sets it to 1 and iv2 sets it to 2.
     */
    private int dt = 1;

    /**
     * Posting to bztj runs the navigation on the UI thread. Resetting the action afterwards means
     * that an ad which closes with nothing recorded opens no screen.
     */
    @Override
    protected void fragmentAdClose() {
        bztj.post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 0:
                        ImgDetailActivity.start(getActivity(), pos, isgif, imgList);
                        break;
                    case 1:
                        startActivity(new Intent(mActivity, BzflActivity.class));
                        break;
                    case 2:
                        Intent intent = new Intent();
                        intent.setClass(mActivity, BzListActivity.class);
                        intent.putExtra("tag", tag);
                        intent.putExtra("dt", "35".equals(tag) ? dt : 1);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                type = -1;
                pos = -1;
            }
        });
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so the adapter update runs
     * there and not on the worker. The message's what value is never read.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // Shows at most the first 8 images, copied so that a later load of imgList leaves them be.
            adapter.setNewInstance(new ArrayList<>(imgList.subList(0, Math.min(8, imgList.size()))));
            // Pairs with the showLoading call in loadData or loadGifData.
            hideLoading();
            return false;
        }
    });

    /**
     * On a worker thread, reads assets/<tag>.json in full. It expects a root object whose "data"
     * array holds objects with string id, url and url_thumb, and makes one ImgBean from each. Any
     * failure, such as a missing file, bad JSON or a missing key, is printed, and the handler is
     * not messaged.
     */
    private void loadData() {
        showLoading("");
        new Thread(() -> {
            try {
                InputStream inputStream = getActivity().getAssets().open(tag + ".json");
                // The buffer is sized from available() and filled by a single read call.
                int fsize = inputStream.available();
                byte[] buffer = new byte[fsize];
                inputStream.read(buffer);
                inputStream.close();
                String asString = new String(buffer, Charset.forName("UTF-8"));
                // 解析Json格式数据分为两步：
                // 第一步先把以上的字符串变成json对象：JsonObject
                // 第二步获取到json根结点下的数据：JsonArray
                JsonObject obj = new Gson().fromJson(asString, JsonObject.class);
                JsonArray array = obj.getAsJsonArray("data");
                imgList.clear();
                for (JsonElement el : array) {
                    JsonObject dObj = el.getAsJsonObject();
                    String id = dObj.get("id").getAsString();
                    String url = dObj.get("url").getAsString();
                    String urlThumb = dObj.get("url_thumb").getAsString();
                    ImgBean bean = new ImgBean(id, url, urlThumb);
                    imgList.add(bean);
                }
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Replaces imgList with the list that DataUtil builds from the activity. On an exception the
     * stack trace is printed and the handler is not messaged.
     */
    private void loadGifData() {
        showLoading("");
        new Thread(() -> {
            try {
                imgList = DataUtil.getImgBeanData(mActivity);

                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * iv1 and iv2 switch the tab highlight and start a load right away. The category buttons only
     * record tag and type and start the ad, and fragmentAdClose does the navigation. qib4 leaves
     * tag unchanged because BzflActivity receives no extras.
     */
    @OnClick({R.id.iv1, R.id.iv2, R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6, R.id.qibmore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv1:
                iv1.setImageResource(R.mipmap.jtbz_sel);
                iv2.setImageResource(R.mipmap.dtbz_nor);
                tag = "35";
                isgif = false;
                loadData();
                dt = 1;
                break;
            case R.id.iv2:
                dt = 2;
                iv1.setImageResource(R.mipmap.jtbz_nor);
                iv2.setImageResource(R.mipmap.dtbz_sel);
                tag = "热门2";
                isgif = true;
                loadGifData();
                break;
            case R.id.qib1:
                tag = "36";
                type = 2;
                showVideoAd();
                break;
            case R.id.qib2:
                tag = "30";
                type = 2;
                showVideoAd();
                break;
            case R.id.qib3:
                tag = "26";
                type = 2;
                showVideoAd();
                break;
            case R.id.qib4:
                type = 1;
                showVideoAd();
                break;
            case R.id.qib5:
                tag = "22";
                type = 2;
                showVideoAd();
                break;
            case R.id.qib6:
                tag = "29";
                type = 2;
                showVideoAd();
                break;
            case R.id.qibmore:
                tag = "35";
                type = 2;
                showVideoAd();
                break;
            default:
                break;
        }
    }

}
