/*
 * A static field, so every page that shares receives the same plain-text ACTION_SEND Intent
 * object.
 */
package share;

import android.content.Intent;

/** Intent handed to the share action of a page. */
public final class ShareContent {
    public static final Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");
}
