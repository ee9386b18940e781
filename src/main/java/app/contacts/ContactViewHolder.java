/*
 * Shows one ContactEntry row and lets the user turn its birthday into an event in EventStore. bind
 * fills the texts and sets the add button by whether a date exists and whether an event with the
 * same name is stored. It then loads the photo from the contact URI. onClick parses the date,
 * builds the energy, then creates, colours and stores the event, switching the button to added or
 * error.
 */
package app.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import hirondelle.date4j.DateTime;
import com.bumptech.glide.Glide;
import store.EventStore;
import org.apache.commons.lang3.StringUtils;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.energy.events.IMyEvent;
import org.aldedex.energy.matrix.EventEnergy;

public class ContactViewHolder
	extends RecyclerView.ViewHolder
	implements View.OnClickListener {
	/**
	 * Last bound entry, used by onClick; null before the first bind.
	 */
	private ContactEntry	entry;
	
	private final ImageView	addButton;
	private final ImageView	photo;
	private final TextView	nameView;
	private final TextView	dateView;
	
	public ContactViewHolder(View itemView) {
		super(itemView);
		
		addButton = itemView.findViewById(R.id.contacts_item_add);
		photo = itemView.findViewById(R.id.contacts_item_photo);
		
		nameView = itemView.findViewById(R.id.contacts_item_name);
		dateView = itemView.findViewById(R.id.contacts_item_date);
	}
	
	public void bind(ContactEntry contact) {
		entry = contact;
		
		nameView.setText(contact.name);
		dateView.setText(contact.date);
		// An empty date, as in the prompt-only entry, hides the button.
		if (StringUtils.isEmpty(contact.date)) {
			addButton.setVisibility(View.INVISIBLE);
		} else {
			addButton.setVisibility(View.VISIBLE);
			EventStore store = EventStore.getInstance();
			IMyEvent event = store.findByName(contact.name);
			// Matching is by name only, so a stored event with the same name marks this row as
			// added.
			if (event != null) {
				showAdded();
			} else {
				addButton.setOnClickListener(this);
				addButton.setImageResource(R.drawable.action_add);
			}
		}
		Glide.with(ArcanaApp.getLocalizedContext())
						 .load(contact.uri)
						 .circleCrop()
						 .placeholder(R.drawable.contact)
						 .into(photo);
	}
	
	/**
	 * Removes the listener, so the row cannot retry until it is bound again.
	 */
	protected void showError() {
		addButton.setImageResource(R.drawable.progress);
		addButton.setOnClickListener(null);
		
		Toast.makeText(itemView.getContext(), "?" + ' ' + entry.name + '/'
			+ entry.date, Toast.LENGTH_LONG).show();
	}
	
	protected void showAdded() {
		addButton.setOnClickListener(null);
		addButton.setImageResource(R.drawable.action_ok);
	}
	
	@Override
	public void onClick(View view) {
		if (entry == null) return;
		
		EventStore store = EventStore.getInstance();
		IMyEvent event = store.findByName(entry.name);
		// Checks again, since the event may have been stored after bind.
		if (event != null) {
			return;
		}
		
		IMyEvent ev = null;
		try {
			// A date text DateTime cannot parse throws here and ends in showError.
			DateTime date = new DateTime(entry.date);
			EventEnergy energy = EventEnergy.buildEnergy(
				new int[]{ date.getYear(), date.getMonth(), date.getDay() },
				"%02d-%02d-%04d");
			ev = store.createEvent(entry.name, energy.getDate(),
				"from contacts");
			int[] colors = ArcanaApp.getDataRepository()
									.getIntArray(R.array.arcana_colors);
			// The action number is used 1-based, so 1 picks colors[0]; an index out of range
			// throws and is caught below.
			ev.setColor(colors[energy.getActionNumber() - 1]);
			ev.setUri(entry.uri.toString());
		} catch (Throwable e) {
			// the contact's date could not be turned into an event
			ev = null;
			showError();
		}
		if (ev != null) {
			// The button changes only when addEvent returns true; false leaves it as it was.
			if (store.addEvent(ev)) {
				showAdded();
				
				Toast.makeText(itemView.getContext(), "+ " + entry.name,
					Toast.LENGTH_SHORT).show();
			}
		}
	}
}
