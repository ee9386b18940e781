/*
 * Holds only the contacts-reading permission, as an array ready for a permission request.
 */
package permission;

import android.Manifest;

/** Runtime permissions the app asks for. */
public final class Permissions {
    public static final String[] permissions = {Manifest.permission.READ_CONTACTS};
}
