/*
 * Walks the card screens inside one started activity. For each drawer item it checks the toolbar
 * title and lays the list out tall enough that every row is bound. It then clicks cards or rows
 * and reads which page or link was started. Started intents come off Robolectric's queue in order,
 * so each click is followed by exactly one read to keep the queue in step. The wide-screen test
 * repeats the arcana and game screens at w800dp, where a row holds four cards.
 */
package org.aldedex.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.aldedex.app.web.MyResRawWebViewActivity;
import org.aldedex.energy.appui.MainAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card screens list their rows, and each card or row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {
    private MainAppActivity activity;

    private RecyclerView open(final int navId, final int listId, final int titleId) {
        AppRun.open(activity, navId);
        assertEquals(activity.getString(titleId), activity.<Toolbar>findViewById(R.id.tbr_app).getTitle().toString());
        final RecyclerView list = activity.findViewById(listId);
        // Raw numbers act as UNSPECIFIED measure specs because their mode bits are zero, and a
        // height of 100000 makes every row get bound.
        list.measure(1080, 100000);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    private View row(final RecyclerView list, final int position) {
        // Only bound rows are found, and an unbound position returns null, which fails here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String openedPage() {
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyResRawWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page name travels as a serializable extra under the key the config reports for
        // serial extras.
        return (String) intent.getSerializableExtra("org.aldedex.energy.SerializableExtra");
    }

    private String openedLink() {
        // Link screens start an intent whose data is the URL.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void cardScreensListRowsAndOpenPages() {
        activity = AppRun.start();
        RecyclerView list = open(R.id.nav_arcana, R.id.rv_list_layout, R.string.menu_arcana);
        // Twenty-two cards at two per row make 11 rows. Row 10, slot 1 is the 22nd card (10 × 2 +
        // 1 + 1), and the page opened ends in that number.
        assertEquals(11, list.getAdapter().getItemCount());
        row(list, 10).findViewById(R.id.iv_row_arcana1).performClick();
        assertEquals("trc22", openedPage());

        list = open(R.id.nav_tracker, R.id.energy_list, R.string.title_energy);
        // One row per card here.
        assertEquals(22, list.getAdapter().getItemCount());
        row(list, 4).performClick();
        assertEquals("ae5", openedPage());
        // The card image on the same row opens a different page from the one the row opens.
        row(list, 4).findViewById(R.id.iv_energy_card).performClick();
        assertEquals("trc5", openedPage());

        list = open(R.id.nav_reading, R.id.guide_list, R.string.title_guide);
        assertEquals(5, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        assertEquals("gtx0", openedPage());

        list = open(R.id.nav_notes, R.id.cardList, R.string.title_meditation);
        assertEquals(22, list.getAdapter().getItemCount());
        row(list, 2).findViewById(R.id.cardImg).performClick();
        // Row 2 is the third card, and the link ends with its number.
        assertTrue(openedLink().endsWith("meditation+3"));
        row(list, 2).findViewById(R.id.audioBtn).performClick();
        // The audio button starts a viewer for any audio type.
        assertEquals("audio/*", shadowOf(activity).getNextStartedActivity().getType());

        list = open(R.id.nav_projects, R.id.youtubeList, R.string.title_youtube);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row's thumbnail is already set when the row is checked.
        assertNotNull(row(list, 0).<ImageView>findViewById(R.id.image).getDrawable());
        row(list, 1).performClick();
        assertTrue(openedLink().endsWith("major+arcana"));

        list = open(R.id.nav_tasks, R.id.game_list, R.string.nav_game);
        assertEquals(2, list.getAdapter().getItemCount());
        final ImageView slot = row(list, 0).findViewById(R.id.iv_game_card0);
        // The first click puts a card in the slot. The drawable's source resource is read, and a
        // second click opens the page named after that resource.
        slot.performClick();
        final int card = shadowOf(slot.getDrawable()).getCreatedFromResId();
        slot.performClick();
        assertEquals(activity.getResources().getResourceEntryName(card), openedPage());
    }

    @Test
    @Config(qualifiers = "w800dp")
    public void wideScreensShowFourCardsToARow() {
        activity = AppRun.start();
        RecyclerView list = open(R.id.nav_arcana, R.id.rv_list_layout, R.string.menu_arcana);
        // Twenty-two cards at four per row make 5 full rows and one of two: 6 rows.
        assertEquals(6, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.iv_row_arcana3).performClick();
        // Row 1, slot 3 is the 8th card (1 × 4 + 3 + 1).
        assertEquals("trc8", openedPage());
        // the last row holds two cards, also in a holder that showed four
        final RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // The two-card last row is bound into a holder first bound with four cards, so the unused
        // slots must be cleared.
        list.getAdapter().bindViewHolder(holder, 5);
        assertNull(holder.itemView.<ImageView>findViewById(R.id.iv_row_arcana3).getDrawable());
        // performClick returns false when no click listener is set, so the cleared slot also lost
        // its listener.
        assertFalse(holder.itemView.findViewById(R.id.iv_row_arcana3).performClick());
        list = open(R.id.nav_tasks, R.id.game_list, R.string.nav_game);
        // At this width a single game row holds a fourth slot.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(row(list, 0).findViewById(R.id.iv_game_card3));
    }
}
