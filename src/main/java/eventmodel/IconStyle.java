/*
 * Holds the icon settings for one list: the level byte, the icon mode and the arcana colour table,
 * loaded from the app's data repository when the style is constructed. Both factory methods build
 * bold LetterDrawables with the mode as roundness. Round icons are ovals, and the others are
 * rounded rectangles with a base radius of 2.
 */
package eventmodel;

import android.graphics.drawable.Drawable;

import java.util.Locale;

import drawable.LetterDrawable;
import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import settings.MatrixSettings;

/** How arcana icons are drawn: the arcana level shown, the arcana colours and the icon mode. */
public class IconStyle {
    /** Colour of arcana n is colors[n - 1]. */
    public final int[] colors;
    protected final byte level;
    /** Icon size step, also the roundness of the shapes; 0 hides the icons. */
    protected final int mode;

    public IconStyle(final int level, final MatrixSettings settings, final int mode) {
        // The cast keeps only the low 8 bits, so a level of 300 would be stored as 44.
        this.level = (byte) level;
        this.mode = mode;
        this.colors = ArcanaApp.getDataRepository().getIntArray(R.array.arcana_colors);
    }

    public byte getLevel() {
        return level;
    }

    public int getMode() {
        return mode;
    }

    public Drawable createDrawable(final boolean round, final String text, final int color) {
        final LetterDrawable.ShapeBuilder builder = LetterDrawable.builder()
                .beginConfig().roundness(mode).applyStyle().endConfig();
        // Rounded rectangles get a radius of 2 × mode: mode 3 gives 6, and mode 0 gives square
        // corners.
        return round ? builder.buildRound(text, color, Locale.getDefault())
                : builder.buildRoundRect(text, color, 2, Locale.getDefault());
    }

    /** Draws text in the colour at index i. */
    public Drawable build(final boolean round, final int i, final String text) {
        // To draw arcana n, pass i = n - 1. An i outside the colour array throws.
        return createDrawable(round, text, colors[i]);
    }
}
