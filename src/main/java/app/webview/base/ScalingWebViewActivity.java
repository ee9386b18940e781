package app.webview.base;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import app.base.BaseApplication;
import app.ui.AppBase;

/**
 * Base {@link android.app.Activity} used to launch web view pages
 */
public abstract class ScalingWebViewActivity <T extends BaseApplication> extends BaseWebViewActivity<T> {

    /**
     * Stores the scale for the current orientation and applies it to the web view.
     * @param scale Scale value
     */
    @SuppressWarnings("WeakerAccess")
    protected void applyInitialScale(int scale) {
        // The scale is stored per orientation, so portrait and landscape keep separate values.
        if (isLandscape) {
            zoomSettings.setWebScaleLandscape(scale);
        }
        else {
            zoomSettings.setWebScalePortrait(scale);
        }
        webView.setInitialScale(scale);
    }

    /** {@inheritDoc} */
    @Override
    protected int getTextZoom() {
        // Returns the stored scale values, so the zoom steps in the base menu change the scale
        // rather than the text zoom.
        return isLandscape ? zoomSettings.getWebScaleLandscape() : zoomSettings.getWebScalePortrait();
    }

    /** {@inheritDoc} */
    @Override
    protected String getHtmlContent() {
        // With no HTML, loadContent returns after applyTextZoom, and onBeforeLoad and loadHtml are
        // not called.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    protected void onPageLoaded(PageClient pageClient, WebView view, String url) {
        pageClient.onPageFinished(view, url);
        setTitle(view.getTitle());
    }

    /** {@inheritDoc} */
    @Override
    protected boolean zoomReset() {
        // Resets to the configured default scale, not the default text zoom, then reloads so the
        // new initial scale takes effect.
        applyInitialScale(AppBase.getAppConfig().getWebViewInitScale());
        webView.reload();
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected void applyTextZoom() {
        if (webView == null) return;
        // Applies the stored value as the initial scale instead of as text zoom.
        webView.setInitialScale(getTextZoom());
    }

    /** {@inheritDoc} */
    @Override
    protected boolean applyZoom(int zoom) {
        if (webView == null) return false;
        applyInitialScale(zoom);
        webView.reload();
        // Shows the new zoom value as a short message.
        Toast.makeText(this, "" + zoom, Toast.LENGTH_SHORT).show();
        return true;
    }

    /** {@inheritDoc} */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected WebSettings configureSettings() {
        WebSettings settings = super.configureSettings();
        // The base settings turn JavaScript off. It is turned back on only when settings exist and
        // allowJavaScript() returns true.
        if (settings == null || !allowJavaScript()) return settings;
        settings.setJavaScriptEnabled(true);
        return settings;
    }

    /**
     * Method to probe if the web view supports JavaScript execution
     * @return True if JavaScript is allowed.
     */
    protected boolean allowJavaScript() {
        return true;
    }
}
