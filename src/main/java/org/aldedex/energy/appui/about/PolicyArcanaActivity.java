/*
 * Supplies the raw policy resource to the shared about-page web screen, and turns the privacy flag
 * off each time a layout is set.
 */
package org.aldedex.energy.appui.about;

import app.webview.base.AboutWebActivity;
import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;

public final class PolicyArcanaActivity extends AboutWebActivity<ArcanaApp> {
    @Override public final int getContentResource() {
        return R.raw._policy;
    }
    @Override public final void setContentView(int layoutId) {
        super.setContentView(layoutId);
        showPrivacy = false;
    }
}
