/*
 * Writes one PDF page to the document URI given at construction. print converts the chosen media
 * size to points, opens the URI for writing, scales the view so its width fills the page width and
 * draws it onto the page. createBuilder and applyMediaSize prepare PrintAttributes, and print
 * needs attributes that carry a media size.
 */
package print;

import android.app.Activity;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.view.View;

import java.io.FileOutputStream;

import app.base.BaseApplication;

/** Prints a view into a PDF document chosen by the user. */
public class PdfPrinter {
    private final Activity activity;
    private final Uri docUri;
    private final View view;

    public PdfPrinter(final Activity activity, final Uri docUri, final View view) {
        this.activity = activity;
        this.docUri = docUri;
        this.view = view;
    }

    /** Attributes named after the app and document; the resolution is the page width and height. */
    public static PrintAttributes.Builder createBuilder(final String appName, final String name,
                                                       final int pageHeight, final int pageWidth) {
        return new PrintAttributes.Builder()
                .setResolution(new PrintAttributes.Resolution(name, appName, pageWidth, pageHeight))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS);
    }

    public static PrintAttributes.Builder applyMediaSize(final PrintAttributes.Builder builder,
                                                         final PrintAttributes.MediaSize mediaSize) {
        return builder.setMediaSize(mediaSize);
    }

    /** Draws the view, scaled to the page width, on one page of the media size. */
    public void print(final String name, final PrintAttributes attributes) {
        final PrintAttributes.MediaSize size = attributes.getMediaSize();
        // Media sizes are in thousandths of an inch, PDF pages in points (1/72 inch).
        final int width = size.getWidthMils() * 72 / 1000;
        final int height = size.getHeightMils() * 72 / 1000;
        final PdfDocument document = new PdfDocument();
        // Mode "w" opens the URI for writing, and both the descriptor and the stream close when
        // the block ends, after writeTo.
        try (ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(docUri, "w");
             FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor())) {
            final PdfDocument.Page page = document.startPage(
                    new PdfDocument.PageInfo.Builder(width, height, 1).create());
            // A view not yet laid out has width 0; skipping the scale avoids dividing by zero and
            // draws the view unscaled.
            if (view.getWidth() > 0) {
                // A view 1080 pixels wide on a 595-point page gives a scale of about 0.55.
                final float scale = (float) width / view.getWidth();
                page.getCanvas().scale(scale, scale);
            }
            view.draw(page.getCanvas());
            // The page must be finished before writeTo, and only this one page is ever written.
            document.finishPage(page);
            document.writeTo(out);
        } catch (Exception e) {
            // Failures are only logged, and print then returns normally.
            BaseApplication.getInstance().getLogger().logError(this, e);
        } finally {
            // Runs on success and on failure, so the document is always closed.
            document.close();
        }
    }
}
