/*
 * Serves a fixed list of contacts through a provider registered under the contacts authority. It
 * then opens the contacts screen and checks that only people with a readable birthday are listed
 * and can be added as events. The provider tells apart two queries by their selection text: one
 * lists every contact, the other returns the event rows of one contact id. The screen first shows
 * a single placeholder row, so the helper waits until the background loader replaces it. Without
 * the permission the placeholder stays and its add button is hidden.
 */
package org.aldedex.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aldedex.energy.appui.MainAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import store.EventStore;

/** Contacts with a birthday become events. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /** The device's contacts, in the test: id, name, birthday (null for none). */
    private static final Object[][] PEOPLE = {{1L, "Anna", "1987-05-14"}, {2L, "Boris", null},
            {3L, "Carl", "--06-01"}, {4L, "Dora", "1990-03-09"}};

    /**
     * Only query answers. The write methods change nothing and report no rows.
     */
    public static final class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Values are placed by position, so they line up only if the caller's projection lists
            // the columns in this order.
            final MatrixCursor cursor = new MatrixCursor(projection);
            // String.valueOf turns a null selection into "null", which has no id, so it is read as
            // the list query.
            final Matcher id = Pattern.compile("contact_id = (\\d+)").matcher(String.valueOf(selection));
            for (final Object[] person : PEOPLE) {
                // find(0) resets the matcher and searches from the start, so the one matcher can
                // be reused for every person.
                if (!id.find(0)) {
                    // No id in the selection gives one row per contact: the id, a key built from
                    // it and the name.
                    cursor.addRow(new Object[]{person[0], "key" + person[0], person[1]});
                } else if (person[0].equals(Long.valueOf(id.group(1))) && person[2] != null) {
                    cursor.addRow(new Object[]{person[2], ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY,
                            ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static RecyclerView open(final MainAppActivity activity) throws InterruptedException {
        AppRun.open(activity, R.id.nav_contacts);
        final RecyclerView list = activity.findViewById(R.id.rv_list_no_fab_layout);
        // the loader reads the contacts on its own thread
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 1; i++) {
            Thread.sleep(10);
            AppRun.idle();
        }
        // A height of 1920 is enough to bind the three rows.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(final RecyclerView list, final int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int addIcon(final View row) {
        // The icon is compared by the resource its drawable was created from.
        return shadowOf(row.<ImageView>findViewById(R.id.contacts_item_add).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void contactsWithABirthdayAreListedAndAdded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        final MainAppActivity activity = AppRun.start();
        // This person is stored before the screen opens, so that row must show as already added.
        EventStore.getInstance().addEvent(EventStore.getInstance().createEvent("Dora", new int[]{1990, 3, 9}, ""));

        final RecyclerView list = open(activity);
        // Four contacts, one of them without a birthday, give three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Anna", row(list, 0).<TextView>findViewById(R.id.contacts_item_name).getText().toString());
        assertEquals("1987-05-14", row(list, 0).<TextView>findViewById(R.id.contacts_item_date).getText().toString());
        assertEquals(R.drawable.action_add, addIcon(row(list, 0)));
        // Row 2 is the contact stored above, so it already shows the ok icon.
        assertEquals(R.drawable.action_ok, addIcon(row(list, 2)));

        // Clicking add stores the event with its year and switches the icon to ok.
        row(list, 0).findViewById(R.id.contacts_item_add).performClick();
        assertEquals(R.drawable.action_ok, addIcon(row(list, 0)));
        assertNotNull(EventStore.getInstance().findByName("Anna"));
        assertEquals(1987, EventStore.getInstance().findByName("Anna").getDate()[0]);

        // a birthday without a year can't be read
        row(list, 1).findViewById(R.id.contacts_item_add).performClick();
        // The "--06-01" date has no year, so the row shows the progress icon and nothing is
        // stored.
        assertEquals(R.drawable.progress, addIcon(row(list, 1)));
        // The store holds the event added before the screen opened and the one added by the click.
        assertEquals(2, EventStore.getInstance().getEvents().size());
    }

    @Test
    public void withoutThePermissionThePlaceholderRowShows() {
        final MainAppActivity activity = AppRun.start();
        AppRun.open(activity, R.id.nav_contacts);
        final RecyclerView list = activity.findViewById(R.id.rv_list_no_fab_layout);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Without READ_CONTACTS only the placeholder row shows.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.select_contact),
                row(list, 0).<TextView>findViewById(R.id.contacts_item_name).getText().toString());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.contacts_item_add).getVisibility());
    }
}
