/*
 * Web view activity whose page is a raw HTML resource. The base class asks getHtmlContent for the
 * page text, which looks up the raw resource named by the serializable extra and reads it with
 * line breaks kept. Its loadHtml override is routed through showHtml to the base loader.
 */
package org.aldedex.app.web;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

import app.base.BaseApplication;
import app.webview.base.BaseWebViewActivity;

/** Shows the raw HTML resource named by the serializable extra, e.g. "ae5" or "_policy". */
public class MyResRawWebViewActivity<T extends BaseApplication> extends BaseWebViewActivity<T> {

    /**
     * Reads a raw resource as UTF-8 text; without keepLineBreaks its lines are joined.
     * An unreadable resource gives an empty text.
     */
    public static String loadRawResource(final Context context, final int resId,
                                         final boolean keepLineBreaks) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            final String text = IOUtils.toString(in, StandardCharsets.UTF_8);
            // \R matches any line break, with \r\n counted as one, so "a\r\nb" becomes "ab".
            return keepLineBreaks ? text : text.replaceAll("\\R", "");
        } catch (Exception e) {
            BaseApplication.getInstance().getLogger().logError(context, e);
            return "";
        }
    }

    /** The page text of the raw resource named by the extra. */
    public String loadAssetText() {
        final Object name = getSerializedExtra();
        // A missing extra gives id 0, and getIdentifier also returns 0 for an unknown name.
        // openRawResource then fails, so the page text comes back empty.
        final int id = name == null ? 0
                : getResources().getIdentifier(name.toString(), "raw", getPackageName());
        return loadRawResource(this, id, true);
    }

    public void showHtml(final String data) {
        super.loadHtml(data);
    }

    @Override
    protected String getHtmlContent() {
        return loadAssetText();
    }

    @Override
    protected void loadHtml(final String html) {
        // showHtml calls super.loadHtml directly, so this override does not call itself.
        showHtml(html);
    }
}
