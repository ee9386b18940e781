/*
 * Web screen that loads a bundled matrix report page and, once the page has loaded, passes the
 * event's date into it by calling the page's submitUserDate script. The event arrives as a
 * serialized extra and also supplies the title.
 */
package org.aldedex.energy.appui.activity;

import android.print.PrintAttributes;
import android.webkit.WebView;

import app.webview.base.BaseWebViewActivity;
import app.webview.base.ScalingWebViewActivity;
import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.events.IMyEvent;
import org.aldedex.support.doc.EDocType;

public class MatrixWebActivity extends ScalingWebViewActivity<ArcanaApp> {
	protected IMyEvent event;

	@Override
	protected PrintAttributes.MediaSize getMediaSize(EDocType t) {
		// Every document type prints on landscape ISO B4; t is not consulted.
		return PrintAttributes.MediaSize.ISO_B4.asLandscape();
	}

	@Override
	protected void loadContent() {
		event = (IMyEvent) getSerializedExtra();
		if(event != null) setTitle(event.getName());
		customContent = true;
		super.loadContent();
	}

	@Override
	protected void onPageLoaded(final BaseWebViewActivity<ArcanaApp>.PageClient client, final WebView view, final String url) {
		if(event == null) return;
		final int[] date = event.getDate();
		// getDate must return at least three values; for {1, 2, 3} this evaluates
		// submitUserDate(1,2,3).
		final String script = "submitUserDate(" + date[0] + "," + date[1] + "," + date[2] + ")";
		view.evaluateJavascript(script, null);
	}

	@Override
	protected void prepareWebView() {
		super.prepareWebView();
		webView.loadUrl("file:///android_asset/matrix/" + getString(R.string.str_matrix_report_page));
	}
}
