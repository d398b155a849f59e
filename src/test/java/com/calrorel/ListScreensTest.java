/*
 * Exercises the list screens that HomeActivity's side menu opens: rows and ad banners on each,
 * search and category filtering through the toolbar menu, rebinding of recycled rows, the offline
 * dialog, answers that arrive after the activity is recreated, and error or empty answers. Lists
 * are read through rows, which hands back the RecyclerView with the given id, and texts, which
 * gives the strings its rows show. Every test starts from startHome and the server set up by
 * ServerBackedScreens.
 */
package com.calrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ListScreensTest extends ServerBackedScreens {

    @Test
    public void everyScreenShowsItsRowsAndItsAd() {
        HomeActivity home = startHome();
        // One known row text per screen; finding it shows the screen filled its list, and each
        // screen must also show its ad layout.
        Object[][] screens = {
                {R.id.nav_new_release, "Η θάλασσα των αστεριών"},
                {R.id.nav_coming_soon, "Το τελευταίο καλοκαίρι"},
                {R.id.nav_bestsellers, "Σιωπηλή πόλη"},
                {R.id.nav_reviews, "Το σπίτι στο λιμάνι"},
                {R.id.nav_competitions, "Διαγωνισμός διηγήματος 2026"},
                {R.id.nav_events, "Βραδιά ποίησης"},
                {R.id.nav_news, "Τα βραβεία βιβλίου της χρονιάς"},
                {R.id.nav_interviews, "Η Μαρία Παππά μιλά για τη θάλασσα και τη μνήμη."},
                {R.id.nav_offers, "Ποίηση του 20ού αιώνα -30%"},
        };
        for (Object[] screen : screens) {
            View view = open(home, (Integer) screen[0]).getView();
            RecyclerView list = rows(view, R.id.recyclerview);
            assertTrue(texts(list).contains((String) screen[1]));
            waitFor("banner", () -> view.findViewById(R.id.layoutforads).getVisibility() == View.VISIBLE);
        }
        // The side menu carries an ad of its own as well.
        assertEquals(View.VISIBLE, home.findViewById(R.id.side_menu_ad).getVisibility());

        View bestsellers = open(home, R.id.nav_bestsellers).getView();
        rows(bestsellers, R.id.recyclerview);
        // Bestsellers also shows a header title above its rows.
        assertEquals("Τα ευπώλητα της εβδομάδας", ((TextView) bestsellers.findViewById(R.id.headerTitle)).getText().toString());

        RecyclerView reviews = rows(open(home, R.id.nav_reviews).getView(), R.id.recyclerview);
        // The first review row shows its rating on the row's RatingBar, 4.5 within 0.01.
        RatingBar rating = reviews.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rating_bar);
        assertEquals(4.5f, rating.getRating(), 0.01f);

        View preference = open(home, R.id.nav_my_preference).getView();
        // My preferences keeps two lists in a ViewPager, recyclerview on page 0 and
        // recyclerview_category on page 1; the pager is moved to page 1 without animation and laid
        // out again before the second list is read.
        layout(preference);
        assertTrue(texts(rows(preference, R.id.recyclerview)).contains("Ενημερωτικό δελτίο"));
        ((ViewPager) preference.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        idle();
        layout(preference);
        assertTrue(texts(rows(preference, R.id.recyclerview_category)).contains("Παιδικά"));

        View contact = open(home, R.id.nav_contact_us).getView();
        // Contact us is checked for its banner only.
        waitFor("contact banner", () -> contact.findViewById(R.id.layoutforads).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchNarrowsByTitleOrPublisherAsTyped() {
        HomeActivity home = startHome();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // Three screens offer search, and on each one the search item must be visible in the
        // toolbar menu.
        int[] searchable = {R.id.nav_new_release, R.id.nav_coming_soon, R.id.nav_reviews};
        for (int screen : searchable) {
            RecyclerView list = rows(open(home, screen).getView(), R.id.recyclerview);
            SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
            assertTrue(menu.findItem(R.id.action_search).isVisible());
            // publisher "Εκδόσεις Πεταλούδα", typed without the accent
            search.setQuery("πεταλουδα", false);
            // Matching ignores accents and case, so one of the three rows is left; clearing the
            // query must bring all three back.
            waitFor("publisher match", () -> list.getAdapter().getItemCount() == 1);
            search.setQuery("", false);
            waitFor("all rows back", () -> list.getAdapter().getItemCount() == 3);
        }
        RecyclerView list = rows(open(home, R.id.nav_new_release).getView(), R.id.recyclerview);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("ΣΜΥΡΝΗ", false);
        waitFor("title match", () -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertTrue(texts(list).contains("Οι δρόμοι της Σμύρνης"));
    }

    /**
     * Opens the filter dialog from the toolbar menu and returns it as the most recent dialog,
     * after idle has let it appear.
     */
    private static Dialog filterDialog(HomeActivity home) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void filterKeepsOnlyTheTickedCategories() {
        HomeActivity home = startHome();
        RecyclerView list = rows(open(home, R.id.nav_new_release).getView(), R.id.recyclerview);
        Dialog dialog = filterDialog(home);
        RecyclerView categories = rows(dialog.findViewById(R.id.RecyclerViewGroup), R.id.RecyclerViewGroup);
        // Three categories, all ticked at first; unticking rows 1 and 2 leaves only row 0, so
        // after OK the dialog closes and one book stays, showing the category that is still
        // ticked.
        assertEquals(3, categories.getAdapter().getItemCount());
        for (int i = 1; i < 3; i++) {
            CheckBox tick = categories.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.group_check);
            assertTrue(tick.isChecked());
            tick.performClick();
        }
        dialog.findViewById(R.id.yes_botton).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        layout(list);
        assertTrue(texts(list).contains("Λογοτεχνία"));
    }

    @Test
    public void aRecycledRowShowsItsOwnTickAndLocation() {
        HomeActivity home = startHome();
        RecyclerView list = rows(open(home, R.id.nav_new_release).getView(), R.id.recyclerview);
        Dialog dialog = filterDialog(home);
        RecyclerView categories = rows(dialog.findViewById(R.id.RecyclerViewGroup), R.id.RecyclerViewGroup);
        // Row 0 is unticked, then its holder is bound to row 1, which is still ticked; after OK
        // only row 0's books may be dropped, leaving two, so the tick state has to follow the data
        // and not the reused CheckBox.
        RecyclerView.ViewHolder first = categories.findViewHolderForAdapterPosition(0);
        ((CheckBox) first.itemView.findViewById(R.id.group_check)).performClick();
        // The holder of the unticked row is bound again for a ticked one, as after a scroll.
        categories.getAdapter().bindViewHolder(first, 1);
        dialog.findViewById(R.id.yes_botton).performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());

        RecyclerView events = rows(open(home, R.id.nav_events).getView(), R.id.recyclerview);
        // Event row 2 has no place, so its location view is GONE; binding that holder to row 0,
        // which has one, must make the view visible again.
        RecyclerView.ViewHolder withoutPlace = events.findViewHolderForAdapterPosition(2);
        View location = withoutPlace.itemView.findViewById(R.id.book_location);
        assertEquals(View.GONE, location.getVisibility());
        events.getAdapter().bindViewHolder(withoutPlace, 0);
        assertEquals(View.VISIBLE, location.getVisibility());
    }

    @Test
    public void withoutNetworkAListShowsTheDialogAndSendsNothing() {
        // The active network is cleared before the home screen starts, so the app sees no
        // connection from its first screen on.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = startHome();
        Fragment screen = open(home, R.id.nav_events);
        // Opening Events then shows the no-connection alert, leaves the list with no rows and
        // sends no request, which server.requests reports as zero.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.no_internet_connection),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, ((RecyclerView) screen.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(0, server.requests());
    }

    /**
     * All twelve side-menu screens, used by the two tests below.
     */
    private static final int[] EVERY_SCREEN = {R.id.nav_new_release, R.id.nav_coming_soon, R.id.nav_bestsellers,
            R.id.nav_reviews, R.id.nav_competitions, R.id.nav_events, R.id.nav_news, R.id.nav_interviews,
            R.id.nav_offers, R.id.nav_my_list, R.id.nav_my_preference, R.id.nav_contact_us};

    @Test
    public void answersThatComeAfterTheScreenIsGoneAreDropped() {
        // setup brings the activity up to resumed, and the first loads are let finish before the
        // loop starts.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        waitForReplies();
        for (int screen : EVERY_SCREEN) {
            HomeActivity before = controller.get();
            // Holding the stand-in's lock keeps every answer back until the screen has been rebuilt.
            synchronized (server) {
                open(before, screen);
                // callsOut must show at least one request still open, so an answer is really
                // pending when the activity is recreated.
                assertTrue(callsOut() > 0);
                controller.recreate();
                idle();
            }
            // Once the lock is released the held answers arrive for the old screen; the test needs
            // them dropped without an exception, a new activity in the controller and its fragment
            // still added.
            waitForReplies();
            assertNotSame(before, controller.get());
            assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host).isAdded());
        }
    }

    @Test
    public void errorAnswersAndListsWithoutCategoriesLeaveEveryScreenEmptyAndFree() throws IOException {
        HomeActivity home = startHome();
        waitForReplies();
        // Two kinds of answer in turn: status 500 with an empty object, then status 200 with an
        // empty data array; every screen must end with no dialog showing and, where it has a list,
        // no rows.
        for (String[] answer : new String[][]{{"500", "{}"}, {"200", "{\"data\":[]}"}}) {
            answerEverything(Integer.parseInt(answer[0]), answer[1]);
            for (int screen : EVERY_SCREEN) {
                View view = open(home, screen).getView();
                waitForReplies();
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                RecyclerView list = view.findViewById(R.id.recyclerview);
                // A screen with no view of that id passes through the null check.
                assertTrue(list == null || list.getAdapter().getItemCount() == 0);
            }
        }
    }
}
