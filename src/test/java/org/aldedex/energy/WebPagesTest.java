/*
 * Opens the web pages through their activities, each with a name, a URL, an event or nothing as
 * the serializable extra. The HTML shown is then read back from the web view inside the wvll
 * layout. The tests cover page lookup by name, an asset page with its base URL, a device without a
 * web view, and the about page's zoom, links and share actions. They also cover the policy page's
 * menu and the report pages, which call a JavaScript function once the page has finished loading.
 */
package org.aldedex.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.AndroidRuntimeException;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.aldedex.app.web.MyAssetWebViewActivity;
import org.aldedex.app.web.MyResRawWebViewActivity;
import org.aldedex.energy.appui.about.AboutArcanaActivity;
import org.aldedex.energy.appui.about.PolicyArcanaActivity;
import org.aldedex.energy.appui.activity.MatrixWebActivity;
import org.aldedex.energy.appui.today.TodayActivity;
import org.aldedex.energy.appui.together.TogetherActivity;
import org.aldedex.energy.events.MyEventEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import app.base.AppSettings;
import app.base.BaseApplication;

/** Pages by name, the about and policy pages and the matrix report. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /** A page on a device whose system web view is missing or being updated. */
    public static final class PageWithoutWebView extends MyResRawWebViewActivity<BaseApplication> {
        /**
         * Throwing here lets the test check that the page opens without a web view and that wvll
         * is left empty.
         */
        @Override
        protected WebView createWebView() {
            throw new AndroidRuntimeException("no web view");
        }
    }

    /**
     * Puts the extra under the key from the application's config and builds the activity through
     * setup.
     */
    private static <A extends Activity> A open(final Class<A> page, final Serializable extra) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra(BaseApplication.getInstance().getConfig().getSerialExtraKey(), extra);
        final A activity = Robolectric.buildActivity(page, intent).setup().get();
        AppRun.idle();
        return activity;
    }

    private static WebView webView(final Activity activity) {
        // The web view is the first child of wvll, which pages add at runtime.
        return (WebView) activity.<LinearLayout>findViewById(R.id.wvll).getChildAt(0);
    }

    private static String shownHtml(final Activity activity) {
        // Pages show their HTML through loadDataWithBaseURL, so the last data passed there is what
        // the user sees.
        return shadowOf(webView(activity)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pagesOpenByName() {
        assertTrue(shownHtml(open(MyResRawWebViewActivity.class, "ae5")).contains("Arcana 5"));
        assertTrue(shownHtml(open(MyResRawWebViewActivity.class, "trc7")).contains("The Chariot"));
        assertTrue(shownHtml(open(MyResRawWebViewActivity.class, "gtx0")).contains("How the matrix is built"));
        assertTrue(shownHtml(open(MyResRawWebViewActivity.class, "_policy")).contains("Privacy policy"));
        final Activity asset = open(MyAssetWebViewActivity.class, "file:///android_asset/matrix/report.html");
        assertTrue(shownHtml(asset).contains("function submitUserDate"));
        // An asset page gets the assets folder as its base URL, so relative links in its HTML
        // resolve inside the assets.
        assertEquals("file:///android_asset/", shadowOf(webView(asset)).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(0, open(PageWithoutWebView.class, "ae5").<LinearLayout>findViewById(R.id.wvll).getChildCount());
    }

    @Test
    public void aboutPageZoomsLinksAndShares() throws Exception {
        final AboutArcanaActivity about = open(AboutArcanaActivity.class, null);
        assertTrue(shownHtml(about).contains("destiny matrix"));
        final Menu menu = new RoboMenu(about);
        about.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.menuActionAppPrivacyPolicy));
        assertNotNull(menu.findItem(R.id.menuActionSharePageAsPdf));
        assertNotNull(menu.findItem(R.id.menuActionSharePageAsHtml));

        // Zoom starts at 100; in 15 and out 5 give 110, which is both stored as the portrait zoom
        // and set on the web view.
        shadowOf(about).clickMenuItem(R.id.menuActionWebViewZoomIn15);
        shadowOf(about).clickMenuItem(R.id.menuActionWebViewZoomOut5);
        assertEquals(110, new AppSettings(about).getWebZoomPortrait());
        assertEquals(110, webView(about).getSettings().getTextZoom());
        shadowOf(about).clickMenuItem(R.id.menuActionWebViewResetZoom);
        assertEquals(100, new AppSettings(about).getWebZoomPortrait());

        shadowOf(about).clickMenuItem(R.id.menuActionAppPrivacyPolicy);
        final Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(MyResRawWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // The extra's key is written out here, so it must match the key the config returns.
        assertEquals("_policy", privacy.getSerializableExtra("org.aldedex.energy.SerializableExtra"));
        shadowOf(about).clickMenuItem(R.id.menuActionAppOnTelegram);
        assertEquals("https://t.me/", shadowOf(about).getNextStartedActivity().getDataString());

        final File html = new File(about.getCacheDir(), "about.html");
        // The file is created first because the share writes into whatever document the picker
        // returns. The file must then hold exactly the HTML the page shows.
        html.createNewFile();
        shadowOf(about).clickMenuItem(R.id.menuActionSharePageAsHtml);
        final Intent picker = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertEquals("text/html", picker.getType());
        shadowOf(about).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(html)));
        assertEquals(shownHtml(about), new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8));

        // the PDF is printed on a device: Robolectric's PdfDocument has no native part
        shadowOf(about).clickMenuItem(R.id.menuActionSharePageAsPdf);
        final Intent pdfPicker = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", pdfPicker.getType());
        assertEquals("Arcana About.pdf", pdfPicker.getStringExtra(Intent.EXTRA_TITLE));

        // a link that no app on the device opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        final WebView view = webView(about);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:info@example.org"));
    }

    @Test
    public void policyPageShowsThePolicyWithoutThePrivacyItem() {
        final PolicyArcanaActivity policy = open(PolicyArcanaActivity.class, null);
        assertTrue(shownHtml(policy).contains("Privacy policy"));
        final Menu menu = new RoboMenu(policy);
        policy.onCreateOptionsMenu(menu);
        // The policy page builds the same menu as the about page but leaves out the privacy item,
        // which would only open itself.
        assertNull(menu.findItem(R.id.menuActionAppPrivacyPolicy));
    }

    @Test
    public void reportPagesCallTheirPageFunctions() {
        // The event's date array {1987, 5, 14} reaches the page's function unchanged as
        // submitUserDate(1987,5,14). The month stays 1-based, unlike a DatePicker month.
        final MatrixWebActivity report = open(MatrixWebActivity.class, new MyEventEntity("Anna", new int[]{1987, 5, 14}, ""));
        final WebView view = webView(report);
        assertEquals("file:///android_asset/matrix/report.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("Anna", report.getTitle().toString());
        // The call is made only in onPageFinished, so the test triggers it by hand with the URL
        // that was loaded.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertEquals("submitUserDate(1987,5,14)", shadowOf(view).getLastEvaluatedJavascript());

        final WebView today = webView(open(TodayActivity.class, null));
        shadowOf(today).getWebViewClient().onPageFinished(today, shadowOf(today).getLastLoadedUrl());
        assertEquals("submitTodayDate()", shadowOf(today).getLastEvaluatedJavascript());
        final WebView together = webView(open(TogetherActivity.class, null));
        shadowOf(together).getWebViewClient().onPageFinished(together, shadowOf(together).getLastLoadedUrl());
        assertEquals("requestPartnersMatrix()", shadowOf(together).getLastEvaluatedJavascript());
    }
}
