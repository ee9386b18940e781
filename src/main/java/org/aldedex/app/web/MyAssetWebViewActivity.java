/*
 * Loads an HTML document from the app's assets and displays it in the inherited web view.
 * loadAssetText takes the asset path from a serializable intent extra, reads that file as UTF-8,
 * and returns empty text if the extra is missing or the read fails. showHtml renders given markup
 * with the asset folder as its base.
 */
package org.aldedex.app.web;

import android.content.Intent;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import org.aldedex.support.doc.EDocType;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import app.base.BaseApplication;

public class MyAssetWebViewActivity<T extends BaseApplication> extends MyResRawWebViewActivity<T> {
    @Override public String loadAssetText() {
        Intent intent = getIntent();
        Serializable extra = intent.getSerializableExtra("org.aldedex.energy.SerializableExtra");
        String text = "";
        String url = extra == null ? "" : extra.toString();
        if (!StringUtils.isEmpty(url)) {
            String path = url.startsWith("file:///android_asset/")
                    ? url.replace("file:///android_asset/", "")
                    : url;
            try {
                String content;
                try (InputStream in = BaseApplication.getInstance().getAssets().open(path, AssetManager.ACCESS_BUFFER)) {
                    content = IOUtils.toString(in, StandardCharsets.UTF_8);
                }
                text = content;
            } catch (Exception e) {
                // unreadable asset: fall back to empty content
            }
        }
        return text;
    }
    @Override public final void showHtml(String data) {
        // The asset base URL lets relative links and images in the markup resolve against files in
        // the asset folder.
        webView.loadDataWithBaseURL(
                "file:///android_asset/" , data , EDocType.HTML.getMimeType(), "UTF-8", null
        );
    }
}
