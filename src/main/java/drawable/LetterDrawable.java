/*
 * Draws a text, upper-cased by its builder, centred over a filled shape that covers the drawable's
 * bounds. The shape is an oval when the radius is negative, otherwise a rounded rectangle.
 * ShapeBuilder gathers the text colour, roundness and boldness. The build methods pass the builder
 * itself to the constructor, which copies those settings into two anti-aliased paints. The text
 * size is recomputed from the bounds at every draw, and alpha and colour filters apply to both the
 * shape and the text.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/** A text drawn over a filled circle or rounded rectangle. */
public class LetterDrawable extends Drawable {
    /**
     * Reported as both intrinsic width and height, in pixels.
     */
    private static final int SIZE = 48;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    /** Corner radius; negative draws a circle. */
    private final float radius;

    protected LetterDrawable(final ShapeBuilder style, final String text, final int color,
                             final float radius) {
        this.text = text;
        this.radius = radius;
        fillPaint.setColor(color);
        textPaint.setColor(style.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(style.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static ShapeBuilder builder() {
        return new ShapeBuilder();
    }

    @Override
    public void draw(final Canvas canvas) {
        final RectF bounds = new RectF(getBounds());
        if (radius < 0) {
            canvas.drawOval(bounds, fillPaint);
        } else {
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        }
        // Text height is half the bounds height: on 48 × 48 bounds the text size is 24.
        textPaint.setTextSize(bounds.height() / 2);
        // Ascent is negative and descent positive, so subtracting their mean moves the baseline
        // down until the glyphs' middle sits on centerY. For example, ascent -22 and descent 6 put
        // the baseline at centerY + 8.
        final float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return SIZE;
    }

    @Override
    public int getIntrinsicHeight() {
        return SIZE;
    }

    @Override
    public void setAlpha(final int alpha) {
        fillPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the oval or rounded corners leave parts of the bounds
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    /** Configures and builds letter drawables; the int after the text is the fill colour. */
    public static class ShapeBuilder {
        protected int textColor = Color.WHITE;
        /**
         * The default of 1 keeps the radius given to buildRoundRect unchanged.
         */
        protected int roundness = 1;
        protected boolean bold;

        /**
         * Together with endConfig, this returns the builder unchanged and only frames a chain of
         * settings.
         */
        public ShapeBuilder beginConfig() {
            return this;
        }

        public ShapeBuilder textColor(final int color) {
            this.textColor = color;
            return this;
        }

        /** Multiplies the corner radius given to buildRoundRect. */
        public ShapeBuilder roundness(final int roundness) {
            this.roundness = roundness;
            return this;
        }

        /** Draws the text in bold. */
        public ShapeBuilder applyStyle() {
            this.bold = true;
            return this;
        }

        public ShapeBuilder endConfig() {
            return this;
        }

        public LetterDrawable buildRound(final String text, final int color, final Locale locale) {
            // A radius of -1 selects the oval branch in draw, so roundness has no effect on round
            // drawables.
            return new LetterDrawable(this, text.toUpperCase(locale), color, -1);
        }

        public LetterDrawable buildRoundRect(final String text, final int color, final int radius,
                                             final Locale locale) {
            // The corner radius is radius × roundness: radius 2 with roundness 3 gives 6, and
            // roundness 0 gives square corners.
            return new LetterDrawable(this, text.toUpperCase(locale), color, radius * roundness);
        }

        /** Cache key of a drawable of this style. */
        public int getKey(final String text, final int color, final String shape) {
            // Builds one string from every input and setting and hashes it. Two drawables with the
            // same text, shape, colours, roundness and boldness therefore get the same key.
            return (text + shape + color + textColor + roundness + bold).hashCode();
        }
    }
}
