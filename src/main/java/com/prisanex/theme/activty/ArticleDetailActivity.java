/*
 * Shows one article. showDetail passes an ArticleModel as a Serializable extra under "model", and
 * init reads it back and fetches the page at its url. The fetch runs on a new thread with Jsoup,
 * trims the page to its "single-content" block and posts the HTML back to the main thread. There
 * the HTML is loaded into the web view, or an error tip is shown if the fetch failed. A small
 * banner is placed in bannerView at the same time.
 */
package com.prisanex.theme.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.prisanex.theme.R;
import com.prisanex.theme.ad.AdActivity;
import com.prisanex.theme.entity.ArticleModel;
import com.prisanex.theme.view.ProgressWebView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(com.quexin.pickmedialib.R.id.bannerView)
    ViewGroup bannerView;

    public static void showDetail(Context context, ArticleModel model) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        // This key must match the one read back in init.
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArticleModel model = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle("详情");
        // The model must be present and carry a url, so this screen has to be started through
        // showDetail.
        getArticle(model.url);
        showSecondPage_SmallBanner(bannerView);
    }

    private void getArticle(String url) {
        showLoading("加载中...");
        // Network I/O may not run on Android's main thread, so the download and parsing happen on
        // this thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document document = Jsoup.connect(url).get();
                    // Selected before the edits below. Elements holds live nodes, so the html()
                    // taken later already includes those edits.
                    Elements elementsByClass = document.getElementsByClass("single-content");
                    Elements images = document.getElementsByTag("img");
                    // Images anywhere in the document lose their inline style and are scaled to
                    // the web view's width.
                    for (Element element : images) {
                        element.removeAttr("style");
                        element.attr("width", "100%").attr("height", "auto");
                    }

                    Elements links = document.getElementsByTag("a");
                    for (Element element : links) {
                        // Removing href keeps the link text but leaves nothing to follow.
                        element.removeAttr("href");
                    }
                    Elements read = document.getElementsByClass("reply-read");
                    if (read != null)
                        read.remove();

                    // Keeps only the inner HTML of the matched blocks; if nothing matches, the
                    // string is empty and the web view shows a blank page.
                    String result = elementsByClass.html();

                    // View.post runs the Runnable on the main thread, which hideLoading and the
                    // WebView call both require.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                        }
                    });

                } catch (IOException e) {
                    // Only IOException is caught here; when it happens, the loading indicator is
                    // hidden and a retry message is shown.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showErrorTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();

    }

    @Override
    protected int getContentViewId() {
        return R.layout.web_ui;
    }

}
