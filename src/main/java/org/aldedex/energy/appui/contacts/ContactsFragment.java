/*
 * Lists the device's contacts, with id, lookup key and display name, sorted by localized display
 * name. The view starts with an empty adapter. Contacts are queried through a cursor loader only
 * once the permissions in Permissions.permissions are held, either already or after a granted
 * request. Each finished query builds a new adapter from the cursor and hands it the list.
 */
package org.aldedex.energy.appui.contacts;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ContactAdapter;
import intent.IntentHelper;
import org.aldedex.energy.R;
import permission.Permissions;
import store.EventStore;

/**
 * Lists device contacts.
 */
public class ContactsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private RecyclerView recyclerView;
	private static final String[] PROJECTION = new String[] {BaseColumns._ID,
			ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME };

	private ContactAdapter contactsAdapter;

	private void checkPermissionsAndLoad() {
		final String[] permissions = Permissions.permissions;
		if(IntentHelper.hasPermissions(permissions)) {
			loadContacts();
		} else {
			// Request code 100 must match the check in onRequestPermissionsResult.
			requestPermissions(permissions, 100);
		}
	}

	private void loadContacts() {
		final ContactAdapter adapter = new ContactAdapter(getContext());
		recyclerView.setAdapter(adapter);
		// Loader id 0; initLoader reuses an existing loader with that id and redelivers its last
		// result instead of starting a new query.
		LoaderManager.getInstance(this).initLoader(0, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.ty_list_no_fab_layout, container, false);
		recyclerView = view.findViewById(R.id.rv_list_no_fab_layout);
		recyclerView.setHasFixedSize(true);
		final LinearLayoutManager lmgr = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(lmgr);

		final DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(),
				lmgr.getOrientation());
		recyclerView.addItemDecoration(divider);

		// Refreshes the shared event store each time the view is created.
		EventStore.getInstance().refresh();

		contactsAdapter =  new ContactAdapter(getContext());
		recyclerView.setAdapter(contactsAdapter);

		checkPermissionsAndLoad();

		return view;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		final ContactAdapter adapter = new ContactAdapter(data, getContext());
		adapter.populate(recyclerView);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Only the first entry of grantResults decides whether loading starts.
		if(requestCode == 100 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadContacts();
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getContext(), ContactsContract.Contacts.CONTENT_URI, PROJECTION, null, null,
				ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
	}

	@Override public void onLoaderReset(Loader<Cursor> loader) {
		// Falls back to the empty adapter created in onCreateView once the loader's cursor is no
		// longer available.
		recyclerView.setAdapter(contactsAdapter);
	}
}
