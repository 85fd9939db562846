/*
 * Covers MainActivity's page 3 and several standalone screens: feedback, the privacy web pages,
 * about, the article reader and the video player. StubServer is started once for the class, and
 * the article test loads its page from localhost:8990. The local click helper idles the main
 * looper after each tap so the next tap is not debounced away.
 */
package com.prisanex.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.TextureView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.prisanex.theme.activty.AboutActivity;
import com.prisanex.theme.activty.ArticleDetailActivity;
import com.prisanex.theme.activty.FeedbackActivity;
import com.prisanex.theme.activty.PrivacyActivity;
import com.prisanex.theme.activty.SimplePlayer;
import com.prisanex.theme.entity.ArticleModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The personal tab and the other theme screens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
    @BeforeClass
    public static void server() throws Exception {
        ThemeTesting.startServer();
    }

    private static String title(Activity a, int id) {
        return ((QMUITopBarLayout) a.findViewById(id)).getTitleView().getText().toString();
    }

    /** A tap on a ButterKnife @OnClick view; its debouncer is enabled again through the main looper. */
    private static void click(Activity a, int id) {
        // Looking up by id rather than by text.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void personalTabOpensFeedbackPrivacyAndAgreement() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUIViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities(); // the icon tab's storage permission request
        click(main, R.id.feedback);
        // Each click is read back in order with getNextStartedActivity, which takes the intent off
        // the queue.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.layoutPrivacy);
        // The privacy row starts its screen with type 0 and the policy row with type 1, matching
        // the table in the privacy test.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        click(main, R.id.policy);
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(1, policy.getIntExtra("type", -1));
    }

    private static FeedbackActivity submit(String text) {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Picks the t2 option before typing, which the first feedback test then checks through its
        // background.
        feedback.findViewById(R.id.t2).performClick();
        EditText content = feedback.findViewById(R.id.etContent);
        content.setText(text);
        click(feedback, R.id.btnSubmit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After a successful submit, the field is cleared and the screen finishes.
        assertEquals("", content.getText().toString());
        assertTrue(feedback.isFinishing());
        return feedback;
    }

    @Test
    public void feedbackSubmitsClearsAndCloses() {
        FeedbackActivity feedback = submit("图标换不上");
        // The selected option's background is created from the an1 mipmap.
        assertEquals(R.mipmap.an1, shadowOf(((TextView) feedback.findViewById(R.id.t2)).getBackground()).getCreatedFromResId());
    }

    @Test
    public void emptyFeedbackIsSubmittedAsWell() {
        // No content is required: an empty text gets the same toast, cleared field and finish.
        submit("");
    }

    @Test
    public void eachPrivacyTypeLoadsItsPageAndFillsTheNames() throws Exception {
        // Each row holds the type extra, the expected title and the asset page.
        String[][] pages = {{"0", "隐私政策", "privacy_policy.html"}, {"1", "用户协议", "user_agreement.html"}, {"2", "购买须知", "vip.html"}};
        for (String[] p : pages) {
            PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                    new Intent().putExtra("type", Integer.parseInt(p[0]))).setup().get();
            assertEquals(p[1], title(privacy, R.id.topBar));
            WebView web = privacy.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(web);
            assertEquals("file:///android_asset/" + p[2], shadow.getLastLoadedUrl());
            try (InputStream in = privacy.getAssets().open(p[2])) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // The bundled page must define both functions.
                assertTrue(html.contains("function setCompany(") && html.contains("function textModify("));
            }
            // The shadow WebView runs no page, so the test fires onPageFinished itself. The
            // activity then evaluates textModify with the app name.
            shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
            assertEquals("textModify('" + privacy.getString(R.string.app_name) + "')", shadow.getLastEvaluatedJavascript());
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void articleShowsOnlyItsKeptContent() throws Exception {
        ArticleModel model = new ArticleModel("换图标小技巧", "", "http://localhost:8990/theme/article?id=1");
        Activity from = Robolectric.setupActivity(Activity.class);
        ArticleDetailActivity.showDetail(from, model);
        Intent start = shadowOf(from).getNextStartedActivity();
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, start).setup().get();
        ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.webView));
        // The article is fetched from the local server and shown later through
        // loadDataWithBaseURL, so the test polls for it.
        ThemeTesting.waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("图标用正方形的图片效果最好") && html.contains("width=\"100%\""));
        // The kept body has its links, inline styles and page chrome removed, and images are set
        // to full width.
        assertFalse(html, html.contains("回复后可阅读全文") || html.contains("href") || html.contains("style=")
                || html.contains("版权所有") || html.contains("首页"));
    }

    @Test
    public void playerPlaysTheGivenUrl() {
        Activity from = Robolectric.setupActivity(Activity.class);
        SimplePlayer.playVideo(from, "几何入门", "http://localhost:8990/video/1.mp4");
        Intent start = shadowOf(from).getNextStartedActivity();
        SimplePlayer player = Robolectric.buildActivity(SimplePlayer.class, start).setup().get();
        assertEquals("几何入门", title(player, R.id.topbar));
        NiceVideoPlayer video = player.findViewById(R.id.video_player);
        // The player places a TextureView as its first child for the video.
        assertTrue(video.getChildAt(0) instanceof TextureView);
        // The title also shows inside the player as a shown TextView.
        assertNotNull(IconTabTest.find(video, "几何入门"));
    }
}
