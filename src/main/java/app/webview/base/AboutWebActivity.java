package app.webview.base;

import org.aldedex.app.web.MyResRawWebViewActivity;
import org.aldedex.suppart.R;

import app.base.BaseApplication;

/**
 * Base {@link android.app.Activity} used to launch about html pages
 */
public abstract class AboutWebActivity <T extends BaseApplication> extends BaseWebViewActivity<T> {

    /** {@inheritDoc} */
    @Override
    protected String getHtmlContent() {
        // Reads the HTML from the raw resource that the subclass names.
        return MyResRawWebViewActivity.loadRawResource(this, getContentResource(), true);
    }

    /** {@inheritDoc} */
    @Override
    public void setContentView(int layoutResID) {
        // Ignores layoutResID and always uses the about layout. The privacy flag must be set here,
        // before the options menu is built, for that item to appear.
        super.setContentView(R.layout.app_about);
        setTitle(R.string.menu_about_the_app);
        showPrivacy = true;
    }

    /**
     * Method to return the resource of the html content to render
     * @return Content resource id
     */
    protected abstract int getContentResource();
}
