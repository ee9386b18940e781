package app.webview.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewClientCompat;

import java.io.FileOutputStream;
import java.io.Serializable;

import org.aldedex.app.web.MyResRawWebViewActivity;
import org.aldedex.suppart.R;
import org.aldedex.support.doc.EDocType;

import print.PdfPrinter;
import app.base.AppSettings;
import app.base.BaseApplication;
import intent.IntentHelper;
import org.apache.commons.io.IOUtils;
import share.ShareContent;
import app.ui.AppBase;

/**
 * Base {@link Activity} used to launch web view pages
 */
public abstract class BaseWebViewActivity <T extends BaseApplication> extends AppBase<T> {

    /**
     * Method used to create a new web view. Subclasses can override this
     * method to create customized views.
     * @return new {@link WebView} instance
     */
    protected WebView createWebView() {
        // Uses the application context rather than the activity.
        return new WebView(getApplicationContext());
    }

    /**
     * Creates the web view and adds it to its container.
     */
    protected void setupWebView() {
        webView = createWebView();
        // R.id.wvll must be in the layout set by initLayout, which onCreate calls before
        // loadContent.
        webContainer = findViewById(R.id.wvll);
        webContainer.addView(webView);
        // Falls back to software rendering when hardware acceleration is turned off in the
        // settings.
        if (!zoomSettings.isWebViewHwAcceleration()) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Method used to determine if the active activity is running in
     * landscape orientation or not.
     * @return True if landscape orientation used.
     */
    protected boolean checkLandscape() {
        return resources.getBoolean(R.bool.is_landscape);
    }

    /**
     * Method used to determine PDF page width
     * @param docType {@link EDocType#PDF}
     * @return Page width
     */
    protected int getPdfPageWidth(EDocType docType) {
        // printToPdf uses this value for both page width and page height.
        return 300;
    }

    /**
     * Hook called before the html content is loaded into the web view.
     */
    protected void onBeforeLoad() {
    };

    /**
     * Method used to probe if a requested URL should be opened with an external
     * {@link Intent#ACTION_VIEW} intent.
     *
     * @param view The WebView that requested the URL.
     * @param url The requested URL.
     *
     * @return true to open the URL with an external intent.
     */
    protected boolean shouldOverrideLoad(WebView view, String url) {
        // By default every link the page navigates to is opened in an external app.
        return true;
    }

    /**
     * Method used to retrieve the suggested document name for the document based on the activity
     * title and the provided {@link EDocType}.
     *
     * @param docType The {@link EDocType} used to print the page.
     *
     * @return Suggested document name.
     */
    protected String getDocumentName(EDocType docType) {
        return AppBase.getAppConfig().getAppName() + " " + getTitle() + docType.getFileExt();
    }

    /**
     * Media size used when printing to PDF.
     */
    protected PrintAttributes.MediaSize getMediaSize(EDocType docType) {
        return PrintAttributes.MediaSize.ISO_B5;
    }

    /**
     * Loads the application zoom settings.
     */
    @CallSuper
    protected void initSettings() {
        zoomSettings = BaseApplication.getInstance().getAppSettings();
    }

    /**
     * Sets the layout and detects the orientation.
     */
    @CallSuper
    protected void initLayout() {
        setContentView(R.layout.app_webview);
        isLandscape = checkLandscape();
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initLayout sets the layout and isLandscape, and initSettings loads
        // zoomSettings. loadContent reads both through setupWebView and applyTextZoom.
        super.onCreate(savedInstanceState);
        initLayout();
        initSettings();
        loadContent();
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = inflateWebMenu(menu);
        // These flags only add items, so they must be set before the menu is created.
        if (showPrivacy) menuInflater.inflate(R.menu.menu_app_privacy, menu);
        if (showPdfShare) menuInflater.inflate(R.menu.menu_share_page_as_pdf, menu);
        if (showHtmlShare) menuInflater.inflate(R.menu.menu_share_page_as_html, menu);
        // shareEnabled is set by loadContent. The provider receives the static
        // ShareContent.shareIntent.
        if (shareEnabled) {
            getMenuInflater().inflate(R.menu.menu_share_page_content, menu);
            MenuItem item = menu.findItem(R.id.menuActionSharePageContent);
            ShareActionProvider shareActionProvider =
                    (ShareActionProvider) item.getActionProvider();
            shareActionProvider.setShareIntent(ShareContent.shareIntent);
        }
        inflateAppMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The current zoom is read once for every branch. Zoom out is refused below 50 and zoom in
        // above 250, so steps of 15 can reach 35 (50 - 15) and 265 (250 + 15). Returning true
        // marks a refused step as handled.
        int zoom = getTextZoom();
        if (id == R.id.menuActionSharePageAsHtml) {
            return shareDocument(EDocType.HTML);
        }
        if (id == R.id.menuActionSharePageAsPdf) {
            return shareDocument(EDocType.PDF);
        }
        if (id == R.id.menuActionWebViewResetZoom) {
            return zoomReset();
        }
        if (id == R.id.menuActionWebViewZoomOut15) {
            if (zoom < 50) return true;
            return applyZoom(zoom - 15);
        }
        if (id == R.id.menuActionWebViewZoomIn15) {
            if (zoom > 250) return true;
            return applyZoom(zoom + 15);
        }
        if (id == R.id.menuActionWebViewZoomOut5) {
            if (zoom < 50) return true;
            return applyZoom(zoom - 5);
        }
        if (id == R.id.menuActionWebViewZoomIn5) {
            if (zoom > 250) return true;
            return applyZoom(zoom + 5);
        }
        if (id == R.id.menuActionAppOnPlaymarket) {
            return IntentHelper.openUrl(this, AppBase.getAppConfig().getPlaymarketUrl());
        }
        if (id == R.id.menuActionAppOnYoutube) {
            return IntentHelper.openUrl(this, AppBase.getAppConfig().getYoutubeUrl());
        }
        if (id == R.id.menuActionAppOnFacebook) {
            return IntentHelper.openUrl(this, AppBase.getAppConfig().getFacebookUrl());
        }
        if (id == R.id.menuActionAppOnTelegram) {
            return IntentHelper.openUrl(this, AppBase.getAppConfig().getTelegramUrl());
        }
        if (id == R.id.menuActionAppPrivacyPolicy) {
            // Opens the privacy policy activity with the "_policy" extra.
            return IntentHelper.startActivityWithExtra(this, "_policy", getPrivacyPolicyClass());
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Method used to retrieve a serializable instance from the intent arguments
     * @return {@link Serializable}, or null if not found
     */
    protected Serializable getSerializedExtra() {
        return getIntent().getSerializableExtra(AppBase.getAppConfig().getSerialExtraKey());
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Cancelled results, or results without data, are ignored.
        if (resultData == null || resultCode != Activity.RESULT_OK) return;
        // These request codes are the ones shareDocument passes to startActivityForResult.
        if (requestCode == EDocType.HTML.getRequestCode()) {
            saveHtml(resultData.getData(), EDocType.HTML);
            return;
        }
        if (requestCode == EDocType.PDF.getRequestCode()) {
            printToPdf(resultData.getData(), EDocType.PDF);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onStop() {
        // clearCache(false) clears only the in-memory cache and leaves disk files in place.
        if (webView != null) webView.clearCache(false);
        super.onStop();
    }

    /** {@inheritDoc} */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView == null) {
            return;
        }

        // Stops loading and turns off JavaScript before clearing. The view is removed from its
        // parent before destroy().
        try {
            webView.stopLoading();

            WebSettings settings = webView.getSettings();

            settings.setJavaScriptEnabled(false);
            webView.clearCache(false);
            webView.clearHistory();

            webView.clearView();
            webView.removeAllViews();

            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.destroy();
        } catch (Exception ex) {
            // Errors during teardown are only logged.
            getLogger().logError(this, ex);
        } finally {
            // Cleared even on failure, so later lifecycle calls skip the destroyed view.
            webView = null;
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
        // The web view resumes after the activity and pauses before it.
        if (webView != null) webView.onResume();
    }

    /** {@inheritDoc} */
    @Override
    protected void onPause() {
        if (webView != null) webView.onPause();
        super.onPause();
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {
        // Removes the web view and any other children from the container before the activity is
        // destroyed.
        webContainer.removeAllViews();
        super.onDestroy();
    }

    /**
     * Inflates the application link menus.
     * @param menu {@link Menu} to inflate into
     */
    protected void inflateAppMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_app_playmarket, menu);
        inflater.inflate(R.menu.menu_app_facebook, menu);
        inflater.inflate(R.menu.menu_app_telegram, menu);
        inflater.inflate(R.menu.menu_app_youtube, menu);
    }

    /** Whether the page content share menu is shown */
    protected boolean shareEnabled;

    /**
     * Method used to override the share and export options visibility
     * @param enabled New visibility state
     */
    @SuppressWarnings("SameParameterValue")
    protected void setShareEnabled(boolean enabled) {
        shareEnabled = enabled;
    }

    /**
     * Method used to retrieve the html content for the activity
     * @return Html WebView content
     */
    @Nullable
    protected abstract String getHtmlContent();

    /**
     * Resets the text zoom to the configured default and stores it.
     * @return True if the zoom has been reset.
     */
    @SuppressWarnings("WeakerAccess")
    protected boolean zoomReset() {
        if (webView == null) return false;
        // Resets to the configured default text zoom and stores it for the current orientation.
        int zoom = AppBase.getAppConfig().getWebViewInitZoom();
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(zoom);
        if (isLandscape) {
            zoomSettings.setWebZoomLandscape(zoom);
        }
        else {
            zoomSettings.setWebZoomPortrait(zoom);
        }
        return true;
    }

    /**
     * Method used to clear the WebView default background color
     */
    protected void clearBackground() {
        // A fully transparent color lets the layout background show through.
        if (webView != null) webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Applies the default web view settings.
     * @return The web view settings, or null if there is no web view
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected WebSettings configureSettings() {
        if (webView == null) return null;
        WebSettings settings = webView.getSettings();
        // Cached content is used whenever it is available, even if stale.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDefaultTextEncodingName("UTF-8");
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setGeolocationEnabled(false);
        settings.setDomStorageEnabled(false);
        // JavaScript is off by default. Subclasses turn it back on after calling this method.
        settings.setJavaScriptEnabled(false);
        settings.setDatabaseEnabled(false);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);
        return settings;
    }

    /**
     * Creates the web view client serving requests through the given loader.
     */
    protected WebViewClientCompat createClient(WebViewAssetLoader assetLoader) {
        return new PageClient(assetLoader);
    }

    /**
     * Creates the loader builder handling the "/assets/" and "/res/" paths.
     */
    protected WebViewAssetLoader.Builder createAssetLoaderBuilder() {
        // Requests whose paths start with these prefixes are served from the app's assets and
        // resources.
        return new WebViewAssetLoader.Builder()
                .addPathHandler("/assets/",
                        new WebViewAssetLoader.AssetsPathHandler(this))
                .addPathHandler("/res/",
                        new WebViewAssetLoader.ResourcesPathHandler(this));
    }

    /**
     * Attaches the web view client.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void attachClient() {
        final WebViewAssetLoader assetLoader = createAssetLoaderBuilder().build();
        webView.setWebViewClient(createClient(assetLoader));
    }

    /**
     * Prepares the web view before its settings are applied.
     */
    protected void prepareWebView() {
        // The client is attached before configureSettings runs in loadContent.
        attachClient();
    }

    /**
     * Method used to retrieve the text zoom stored in preferences for the
     * current orientation.
     *
     * @return WebView text zoom factor
     */
    protected int getTextZoom() {
        return (isLandscape) ? zoomSettings.getWebZoomLandscape() : zoomSettings.getWebZoomPortrait();
    }

    /**
     * Method used to retrieve a custom webView inflator
     * @param menu {@link Menu} instance to inflate webView options into.
     * @return new {@link MenuInflater} instance
     */
    protected MenuInflater inflateWebMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_webview_standard, menu);
        return inflater;
    }

    /**
     * Called when a page finished loading.
     */
    protected void onPageLoaded(PageClient pageClient, WebView view, String url) {
        setTitle(view.getTitle());
    }

    /**
     * Method used to load html text into the web view
     * @param html Base html content to load
     */
    protected void loadHtml(String html) {
        // Loads with a null base URL and UTF-8 encoding, using the HTML mime type.
        webView.loadDataWithBaseURL(null, html, EDocType.HTML.getMimeType(), "UTF-8", null);
    }

    /**
     * Method used to load a web content
     */
    protected void loadContent() {
        // The web view must exist before the client, settings, background and zoom are applied.
        try {
            setupWebView();
            prepareWebView();
            configureSettings();
            clearBackground();
            applyTextZoom();

            // Retrieve the HTML text.
            String html = getHtmlContent();
            // A page is printed as PDF when the subclass loads its own content or HTML is given.
            showPdfShare = customContent || html != null;
            // With no HTML, shareEnabled is left unchanged.
            if (html == null) return; // No further action if there is no html content.
            onBeforeLoad();

            // Dump the HTML into the local view.
            loadHtml(html);
            // The HTML that was shown can be saved as a document.
            showHtmlShare = true;
            // Sharing is enabled only after the HTML has been handed to the web view.
            setShareEnabled(AppBase.getAppConfig().isWebViewShareText());
        }
        catch (Exception ex) {
            // On any failure the error is logged, an empty page is loaded if there is a web view and
            // sharing is disabled.
            getLogger().logError(this, ex);
            if (webView != null) loadHtml("");
            setShareEnabled(false);
        }
    }

    /**
     * Method used to apply the zoom definition used in preferences.
     */
    protected void applyTextZoom() {
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        int zoom = getTextZoom();
        settings.setTextZoom(zoom);
    }

    /**
     * Method used to apply a custom zoom to the web view.
     * @param zoom Custom zoom value.
     * @return True if the zoom has been applied successfully.
     */
    @SuppressWarnings("SameParameterValue")
    protected boolean applyZoom(int zoom) {
        if (webView == null) return false;
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(zoom);
        if (isLandscape) {
            zoomSettings.setWebZoomLandscape(zoom);
        }
        else {
            zoomSettings.setWebZoomPortrait(zoom);
        }
        Toast.makeText(this, "" + zoom, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Method used to save html to document
     * @param docUri {@link Uri} to save document
     * @param docType {@link EDocType} to use when exporting the document
     */
    @SuppressWarnings("unused")
    protected void saveHtml(@NonNull final Uri docUri, @NonNull final EDocType docType) {
        // Opens the chosen document in "rw" mode. Both the descriptor and the stream are closed by
        // try-with-resources, and errors are only logged.
        try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(docUri, "rw")) {
            try (FileOutputStream writer = new FileOutputStream(pfd.getFileDescriptor())) {
                // Writes a fresh getHtmlContent() result, not the page currently shown.
                IOUtils.write(getHtmlContent(), writer, "UTF-8");
            }

        } catch (Exception e) {
            getLogger().logError(this, e);
        }
    }

    /**
     * Method used to print a webview page into a PDF document, using
     * {@link #getPdfPageWidth(EDocType)} for the page resolution.
     *
     * @param docUri The document {@link Uri} used to output to the PDF.
     * @param docType  Type of document that browser might request
     */
    @SuppressLint("InlinedApi")
    protected void printToPdf(Uri docUri, EDocType docType) {
        int pageWidth = getPdfPageWidth(docType);
        String name = getDocumentName(docType);
        // The page height equals the width, 300 by default.
        int pageHeight = pageWidth;
        String appName = AppBase.getAppConfig().getAppName();
        PrintAttributes.Builder builder = PdfPrinter
                .createBuilder(appName, name, pageHeight, pageWidth);
        // The media size is applied after the builder is created with the page dimensions.
        builder = PdfPrinter
                .applyMediaSize(builder, getMediaSize(docType));
        PdfPrinter printer = new PdfPrinter(this, docUri, webView);
        printer.print(name, builder.build());
    }

    /**
     * Method used to share the web document or print it as pdf file
     * @param docType  Type of document that browser might request
     * @return true if the action succeeded.
     */
    @SuppressWarnings("WeakerAccess")
    boolean shareDocument(EDocType docType) {
        // Lets the user pick where to save. The result arrives in onActivityResult under docType's
        // request code.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.putExtra(Intent.EXTRA_TITLE, getDocumentName(docType));
        // Requests a URI that can be opened with openFileDescriptor in saveHtml.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(docType.getMimeType());
        startActivityForResult(intent, docType.getRequestCode());
        return true;
    }

    /**
     * Method to retrieve the {@link Activity} that handle privacy policy page
     * @return {@link Activity} to launch
     */
    protected Class getPrivacyPolicyClass() {
        return MyResRawWebViewActivity.class;
    }

    /**
     * The web view to process
     */
    protected WebView webView;

    /**
     * Application text zoom settings
     */
    protected AppSettings zoomSettings;

    /**
     * Field used to determine if landscape orientation is used
     */
    protected boolean isLandscape;

    /**
     * Container to embed the browser content
     */
    protected LinearLayout webContainer;

    /**
     * Field used to show menu item based on declared callback implementation
     */
    protected boolean showPrivacy, showPdfShare, showHtmlShare;

    /**
     * Set by a subclass that loads its page itself instead of handing HTML over.
     */
    protected boolean customContent;



    /**
     * The {@link PageClient} allow overriding default behaviors related to page download and render
     * when the {@link BaseWebViewActivity} loads html text.
     */
    public class PageClient extends WebViewClientCompat {

        protected final WebViewAssetLoader assetLoader;

        /**
         * @param assetLoader Loader serving the intercepted requests
         */
        protected PageClient(WebViewAssetLoader assetLoader) {
            this.assetLoader = assetLoader;
        }

        /** {@inheritDoc} */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageLoaded(this, view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                WebResourceRequest request) {
            // Every request is passed to the asset loader. A null response lets the WebView load
            // the request normally.
            return assetLoader.shouldInterceptRequest(request.getUrl());
        }

        /**
         * Variant for older Android versions; also served by the {@link WebViewAssetLoader}.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Overload for older Android versions, handled by the same loader.
            return assetLoader.shouldInterceptRequest(Uri.parse(url));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            getLogger().logInfo(BaseWebViewActivity.this, url);
            if (shouldOverrideLoad(view, url)) {
                IntentHelper.openUrl(BaseWebViewActivity.this, url);
            }
            // Always returns true, so the WebView never navigates by itself. A link is either
            // opened externally or ignored.
            return true;
        }
    }
}
