/*
 * About screen; the base web activity renders the raw resource info returned by
 * getContentResource.
 */
package org.aldedex.energy.appui.about;

import app.webview.base.AboutWebActivity;
import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;

public final class AboutArcanaActivity extends AboutWebActivity<ArcanaApp> {
	@Override
	protected int getContentResource() { return R.raw.info; }
}
