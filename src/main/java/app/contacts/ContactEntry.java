/*
 * Holds one contact's link, display name and birthday text.
 */
package app.contacts;

import android.net.Uri;

class ContactEntry {
	protected Uri		uri;
	
	protected String	name;
	protected String	date;
}
