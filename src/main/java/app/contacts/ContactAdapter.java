/*
 * Lists phone contacts that have a birthday in a RecyclerView. The cursor constructor only stores
 * the column indexes and the resolver. populate then runs queryContacts on a background task. That
 * method walks the cursor, looks up each contact's birthday event row and keeps only entries whose
 * date contains a dash. The adapter is attached to the view only once that work finishes. The
 * other two constructors give an empty list or one prompt-only entry.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.energy.R;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
	/**
	 * Columns read from the birthday rows; only DATA1, the date text, is used.
	 */
	protected static final String[] PROJECTION = {
		ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
		ContactsContract.Data.MIMETYPE };
	
	private final Cursor		cursor;
	/**
	 * Filled by queryContacts on the background thread, then read by getItemCount and
	 * onBindViewHolder once the adapter is attached.
	 */
	private final List<ContactEntry> contacts;
	
	private final int idColumn;
	private final int nameColumn;
	private final ContentResolver resolver;
	
	/**
	 * Zero items; with no cursor, queryContacts adds nothing.
	 */
	public ContactAdapter() {
		contacts = Collections.emptyList();
		idColumn = nameColumn = 0;
		resolver = null;
		cursor = null;
	}
	
	/**
	 * One entry with a name but a null date, so its holder hides the add button.
	 */
	public ContactAdapter(Context context) {
		ContactEntry entry = new ContactEntry();
		entry.name = context
			.getResources()
			.getString(R.string.select_contact);
		
		contacts = new ArrayList<>(1);
		contacts.add(entry);
		
		idColumn = nameColumn = 0;
		resolver = null;
		cursor = null;
	}
	
	/**
	 * The list starts empty until queryContacts runs; both column indexes are resolved once here
	 * and reused for every row.
	 */
	public ContactAdapter(Cursor cursor, Context context) {
		nameColumn = cursor.getColumnIndex(
			ContactsContract.Contacts.DISPLAY_NAME);
		resolver = context.getContentResolver();
		
		contacts = new ArrayList<>(0);
		idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
		this.cursor = cursor;
	}
	
	@Override
	public ContactViewHolder onCreateViewHolder(ViewGroup parent,
												int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.contacts_item, parent,
			false);
		return new ContactViewHolder(itemView);
	}
	
	protected void queryContacts() {
		// An empty cursor fails moveToFirst, so the list stays empty.
		if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
			// Back before the first row, so that the loop's first step reads it.
			cursor.moveToPrevious();
			// isLast stops the loop after the final row has been read, and a cursor closed
			// meanwhile ends it too.
			while (!cursor.isClosed() && !cursor.isLast()) {
				if (!cursor.moveToNext()) {
					break;
				}
				ContactEntry entry = new ContactEntry();
				
				long id = cursor.getLong(idColumn);
				entry.name = cursor.getString(nameColumn);
				entry.uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
					id);
				
				// Selects this contact's rows whose MIME type is an event and whose DATA2 type is
				// birthday.
				String where = ContactsContract.Data.DATA2 + '='
					+ ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY
					+ " AND " + ContactsContract.Data.MIMETYPE + " = '"
					+ ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + '\''
					+ " AND " + ContactsContract.Data.CONTACT_ID + " = " + id;
				try (Cursor data = resolver.query(
					ContactsContract.Data.CONTENT_URI, PROJECTION, where, null,
					null)) {
					// Only the first matching row's date is taken.
					if (data.getCount() > 0) {
						if (data.moveToNext()) {
							final int column = data.getColumnIndex(ContactsContract.Data.DATA1);
							entry.date = data.getString(column);
						}
					}
				} catch (Throwable e) {
					// a contact without a readable birthday is skipped below
				}
				// A date such as "1990-05-17" is kept, while null or text without a dash drops the
				// contact.
				if (StringUtils.isEmpty(entry.date)
					|| !entry.date.contains("-")) continue;
				
				contacts.add(entry);
			}
		}
	}
	
	@Override
	public int getItemCount() {
		return contacts.size();
	}
	
	/**
	 * queryContacts runs off the main thread, and setAdapter runs in onPostExecute on the main
	 * thread.
	 */
	public void populate(RecyclerView view) {
		new LoadContactsTask(this, view).execute();
	}
	
	@Override
	public void onBindViewHolder(ContactViewHolder holder, int position) {
		holder.bind(contacts.get(position));
	}
	
	static final class LoadContactsTask
		extends AsyncTask<Void, Void, Void> {
		private final ContactAdapter	adapter;
		private final RecyclerView recyclerView;
		
		protected LoadContactsTask(ContactAdapter adapter,
								RecyclerView recyclerView) {
			this.adapter = adapter;
			this.recyclerView = recyclerView;
		}
		
		@Override
		protected Void doInBackground(Void... voids) {
			adapter.queryContacts();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void aVoid) {
			recyclerView.setAdapter(adapter);
		}
	}
}
