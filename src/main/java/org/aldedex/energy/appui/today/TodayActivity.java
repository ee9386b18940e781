/*
 * Shows the "today" variant of the shared matrix web screen. It sets the title before the base
 * class loads the content. Once the page has loaded, it calls the page's submitTodayDate()
 * JavaScript function.
 */
package org.aldedex.energy.appui.today;

import android.os.Build;
import android.webkit.WebView;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.appui.activity.MatrixWebActivity;

import app.webview.base.BaseWebViewActivity;

public class TodayActivity extends MatrixWebActivity {

    
    @Override
    protected void loadContent() {
        setTitle(getString(R.string.title_today));
        super.loadContent();
    }


    @Override
    protected void onPageLoaded(BaseWebViewActivity<ArcanaApp>.PageClient client, WebView view, String url) {
        // evaluateJavascript exists only from API 19 (KitKat); older WebViews run the same call by
        // loading a javascript: URL. The result callback is null, so any return value is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript("submitTodayDate()", null);
        }
        else {
            // Fallback
            view.loadUrl("javascript:submitTodayDate()");
        }
    }
}
