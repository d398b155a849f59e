/*
 * Drives the app from HomeActivity against the local server set up by ServerBackedScreens, to
 * check that what a user saves or sends reaches the server and comes back on a later load. It
 * covers saved books in My list, event reminders, ticked features and categories, the contact
 * form, and the counting of official-link taps. Each test taps real views, then polls the main
 * looper with waitFor until an answer's callback has changed the screen. It then reopens a screen
 * through the side menu, so the check reads the server's state rather than the old view's. What
 * the screen does not show is read from the server's own requests, messages and counters.
 */
package com.calrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.ui.contactus.ContactusFragment;
import com.calrorel.ui.newrelease.NewReleaseFragment;
import com.calrorel.utils.PersistentUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

public class SavingAndSendingTest extends ServerBackedScreens {

    /**
     * Looks up the save label first, and returns it only once the details layout is visible, so
     * callers read or tap the label after the loaded book is on screen.
     */
    private static TextView label(Activity details) {
        TextView label = details.findViewById(R.id.book_save_my_list);
        waitFor("details", () -> details.findViewById(R.id.layoutDetails).getVisibility() == View.VISIBLE);
        return label;
    }

    /**
     * The wait ends only after the toggle's answer has been handled on the main looper and has
     * changed the label text.
     */
    private static void tapAndWait(Activity details, String expectedLabel) {
        TextView label = label(details);
        label.performClick();
        waitFor(expectedLabel, () -> label.getText().toString().equals(expectedLabel));
    }

    @Test
    public void savedBooksAreExactlyMyListAndUnsavingThereUpdatesIt() {
        HomeActivity home = startHome();
        String save = home.getString(R.string.text_save_my_list);
        String unsave = home.getString(R.string.text_unsave_my_list);
        // Saves the third new release and the first review; the two titles asserted below are
        // those of these books.
        tapAndWait(launch(DetailsBookActivity.class, readMore(open(home, R.id.nav_new_release), 2)), unsave);
        tapAndWait(launch(ReviewsDetailsBookActivity.class, readMore(open(home, R.id.nav_reviews), 0)), unsave);

        Fragment myList = open(home, R.id.nav_my_list);
        RecyclerView list = rows(myList.getView(), R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("Ο μικρός φάρος"));
        assertTrue(texts(list).contains("Το σπίτι στο λιμάνι"));

        // Every row of My list is a saved book, so the details opened from its first row must
        // offer unsaving.
        Intent opened = readMore(myList, 0);
        DetailsBookActivity book = launch(DetailsBookActivity.class, opened);
        assertEquals(unsave, label(book).getText().toString());
        tapAndWait(book, save);
        book.finish();
        // Finishing the details activity hands no result back under Robolectric, so the result is
        // delivered to home by hand. The wait below then checks that home reloads My list, going
        // from 2 rows to 1.
        shadowOf(home).receiveResult(opened, Activity.RESULT_CANCELED, null);
        waitFor("my list reloaded", () -> list.getAdapter().getItemCount() == 1);
        // The adapter has changed, so the list is laid out again before its texts are read; the
        // title left must be that of the book not unsaved.
        layout(list);
        assertTrue(texts(list).contains("Το σπίτι στο λιμάνι"));
        // A fresh load of the new releases now shows the third book as unsaved too.
        assertEquals(save, label(launch(DetailsBookActivity.class, readMore(open(home, R.id.nav_new_release), 2)))
                .getText().toString());
    }

    /** The drawable that the bell of a row shows, after the list has been laid out again. */
    private static int bell(RecyclerView events, int position) {
        // findViewHolderForAdapterPosition finds only rows that are laid out, and a rebound row
        // may show a new drawable, so layout comes first.
        layout(events);
        ImageView bell = events.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageFavourite);
        // getCreatedFromResId gives the resource id the drawable was loaded from, which is
        // compared with the R.drawable ids.
        return shadowOf(bell.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eventBellFlipsTheReminderAndSurvivesAReload() {
        HomeActivity home = startHome();
        RecyclerView events = rows(open(home, R.id.nav_events).getView(), R.id.recyclerview);
        assertEquals(R.drawable.ic_notifications_none_24px, bell(events, 1));
        // Tapping the second event's bell sends the reminder toggle; the wait passes once the
        // answer has turned that bell active.
        events.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageFavourite).performClick();
        waitFor("active bell", () -> bell(events, 1) == R.drawable.ic_notifications_active_24px);

        // Opening the events screen again loads the list from the server, so row 1's active bell
        // comes from the stored reminder, and row 0 must still be off.
        RecyclerView reloaded = rows(open(home, R.id.nav_events).getView(), R.id.recyclerview);
        assertEquals(R.drawable.ic_notifications_none_24px, bell(reloaded, 0));
        assertEquals(R.drawable.ic_notifications_active_24px, bell(reloaded, 1));
        // A second tap must switch the reminder off again.
        reloaded.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageFavourite).performClick();
        waitFor("bell off", () -> bell(reloaded, 1) == R.drawable.ic_notifications_none_24px);
    }

    @Test
    public void tickedFeaturesAndCategoriesAreKeptForTheUser() {
        HomeActivity home = startHome();
        View preference = open(home, R.id.nav_my_preference).getView();
        layout(preference);
        CheckBox feature = rows(preference, R.id.recyclerview).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkboxIttle);
        assertFalse(feature.isChecked());
        feature.performClick();
        ((ViewPager) preference.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // The pager has just jumped to its categories page without animation; idling and laying
        // out let that page bind and place rows before row 0 is looked up.
        idle();
        layout(preference);
        CheckBox category = rows(preference, R.id.recyclerview_category).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkboxIttle);
        category.performClick();
        // new releases, features, feature toggle, categories, category toggle
        waitFor("both saved", () -> server.requests() == 5);

        // Reopening the screen loads both lists from the server again, so the ticks checked below
        // are the stored ones.
        View reloaded = open(home, R.id.nav_my_preference).getView();
        layout(reloaded);
        RecyclerView features = rows(reloaded, R.id.recyclerview);
        for (int i = 0; i < 3; i++) {
            CheckBox box = features.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checkboxIttle);
            // Only feature row 2 may be ticked; the box text is the failure message, so a failure
            // names the row.
            assertEquals(box.getText().toString(), i == 2, box.isChecked());
        }
        ((ViewPager) reloaded.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        idle();
        layout(reloaded);
        RecyclerView categories = rows(reloaded, R.id.recyclerview_category);
        for (int i = 0; i < 3; i++) {
            CheckBox box = categories.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checkboxIttle);
            // Likewise only category row 0 may be ticked.
            assertEquals(box.getText().toString(), i == 0, box.isChecked());
        }
    }

    @Test
    public void contactFormChecksItsFieldsThenSendsAndLeaves() throws IOException {
        HomeActivity home = startHome();
        ContactusFragment contact = (ContactusFragment) open(home, R.id.nav_contact_us);
        View form = contact.getView();
        // Each step names a field, the error that tapping submit must put on it, and the text
        // typed in afterwards. The steps follow the form's checking order, so each tap fails on
        // exactly the next field. "eleni@" passes the empty check but fails the validity check,
        // then a valid address replaces it.
        Object[][] steps = {
                {R.id.et_firstname, R.string.enter_first_name, "Ελένη"},
                {R.id.et_lastname, R.string.enter_last_name, "Δήμου"},
                {R.id.et_email, R.string.enter_email, "eleni@"},
                {R.id.et_email, R.string.enter_valid_email, "eleni@example.org"},
                {R.id.et_message, R.string.enter_message, "Καλημέρα"},
        };
        for (Object[] step : steps) {
            EditText failing = form.findViewById((Integer) step[0]);
            // Clearing first means the error read after the tap comes from that tap, which matters
            // for the email field checked twice.
            failing.setError(null);
            form.findViewById(R.id.laouttext_Submit).performClick();
            idle();
            assertEquals(home.getString((Integer) step[1]), failing.getError().toString());
            failing.setText((String) step[2]);
        }
        // Nothing reached the server while any field failed.
        assertTrue(server.messages().isEmpty());

        form.findViewById(R.id.laouttext_Submit).performClick();
        // Once every field is valid, one message is stored, and its user id, email and last name
        // must be those given.
        waitFor("message stored", () -> server.messages().size() == 1);
        Map<String, String> sent = server.messages().get(0);
        assertEquals(PersistentUser.getUserID(home), sent.get("user_id"));
        assertEquals("eleni@example.org", sent.get("email"));
        assertEquals("Δήμου", sent.get("last_name"));
        waitFor("popup", () -> ShadowDialog.getLatestDialog().findViewById(R.id.heading) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("Η αποστολή του μηνύματος ήταν επιτυχής!", ((TextView) success.findViewById(R.id.heading)).getText().toString());
        // OK closes the popup and returns to the new releases screen.
        success.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(success.isShowing());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_host) instanceof NewReleaseFragment);

        ContactusFragment again = (ContactusFragment) open(home, R.id.nav_contact_us);
        // Calling contactusService directly, with an empty fifth argument (the last name), skips
        // the form's checks. The toast then shows the server's refusal, and no second message is
        // stored.
        again.contactusService(ApiClient.getClient().create(ApiInterface.class)
                .contactus(PersistentUser.getUserID(home), "eleni@example.org", "", "Ελένη", "", "Καλημέρα"));
        waitFor("refusal toast", () -> "Λείπει το επώνυμο".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.messages().size());

        answerEverything(500, "{}");
        // With every call answered 500 and an empty object, a full call must show no new popup and
        // leave the contact screen in place; the latest dialog is still the one dismissed above.
        again.contactusService(ApiClient.getClient().create(ApiInterface.class)
                .contactus(PersistentUser.getUserID(home), "eleni@example.org", "", "Ελένη", "Δήμου", "Καλημέρα"));
        waitForReplies();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(again, home.getSupportFragmentManager().findFragmentById(R.id.nav_host));
    }

    @Test
    public void officialLinkTapsAreCountedPerItemAndType() {
        HomeActivity home = startHome();
        // Each row gives the screen, the row opened, the details activity, and the item id and
        // type the official-link tap should be counted under.
        Object[][] taps = {
                {R.id.nav_new_release, 0, DetailsBookActivity.class, "1", "1"},
                {R.id.nav_bestsellers, 1, DetailsBookActivity.class, "8", "7"},
                {R.id.nav_offers, 0, DetailsBookActivity.class, "16", "9"},
                {R.id.nav_reviews, 2, ReviewsDetailsBookActivity.class, "12", "4"},
        };
        for (Object[] tap : taps) {
            // The class taken from the Object row needs an unchecked cast.
            @SuppressWarnings("unchecked")
            Activity details = launch((Class<Activity>) tap[2], readMore(open(home, (Integer) tap[0]), (Integer) tap[1]));
            label(details);
            details.findViewById(R.id.bookofficial_link).performClick();
            // The link opens the server's page for the item: MAINURL, then pages/item?id= and the
            // id.
            assertEquals(ApiClient.MAINURL + "pages/item?id=" + tap[3], shadowOf(details).getNextStartedActivity().getDataString());
        }
        // The server counts taps as their requests arrive, so the test waits for the reviews tap's
        // count before reading the others.
        waitFor("events", () -> server.bookEvents("12", "4") == 1);
        assertEquals(1, server.bookEvents("1", "1"));
        assertEquals(1, server.bookEvents("8", "7"));
        // The offers tap leaves no count under item 16 and type 9.
        assertEquals(0, server.bookEvents("16", "9"));
    }
}
