/*
 * Drives each details screen the way a reader reaches it: startHome opens HomeActivity, open picks
 * a side-menu screen, readMore returns the Intent that a row's read-more tap starts, and launch
 * starts that activity. The assertions then compare the shown views with the data the server of
 * ServerBackedScreens answers. Content is read only after shown has waited for the screen's
 * content layout to turn visible, because the details arrive after the activity is up. The last
 * test switches every reply to an error and checks that screens stay hidden and unchanged.
 */
package com.calrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrorel.pageIndicator.CirclePageIndicator;
import com.calrorel.server.ApiClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

public class DetailsScreensTest extends ServerBackedScreens {

    /**
     * Reads a TextView's current text as a plain String, so it can be compared with literals.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the given content layout is visible, then returns the decor view so that views
     * outside that layout, such as the bottom sheet, can be found as well.
     */
    private static View shown(android.app.Activity activity, int layoutId) {
        View content = activity.findViewById(layoutId);
        waitFor("details", () -> content.getVisibility() == View.VISIBLE);
        return activity.getWindow().getDecorView();
    }

    @Test
    public void readMoreOpensTheBookDetailsWithItsSheet() {
        HomeActivity home = startHome();
        Intent intent = readMore(open(home, R.id.nav_new_release), 1);
        assertEquals(DetailsBookActivity.class.getName(), intent.getComponent().getClassName());
        DetailsBookActivity details = launch(DetailsBookActivity.class, intent);
        View screen = shown(details, R.id.layoutDetails);
        assertEquals("Οι δρόμοι της Σμύρνης", text(screen, R.id.book_titel));
        assertEquals("Νίκος Αλεξίου", text(screen, R.id.book_author));
        assertEquals("Ιστορία", text(screen, R.id.bookcategory));
        assertEquals("Σύντομη παρουσίαση: Οι δρόμοι της Σμύρνης", text(screen, R.id.freeText));
        assertEquals(details.getString(R.string.text_save_my_list), text(screen, R.id.book_save_my_list));

        // The sheet state is read through its BottomSheetBehavior: the details button must expand
        // it and the cancel view must collapse it again, with idle run after each click before the
        // state is read.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(screen.findViewById(R.id.layoutBootomsheet));
        screen.findViewById(R.id.book_Read_Details).performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // Only the opening of the long details text is compared, so the rest of it may vary.
        assertTrue(text(screen, R.id.details_book_details).startsWith("Αναλυτικά για το «Οι δρόμοι της Σμύρνης»"));
        screen.findViewById(R.id.cancelPoppp).performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }

    @Test
    public void reviewDetailsShowRatingAndTheSixTexts() {
        HomeActivity home = startHome();
        Intent intent = readMore(open(home, R.id.nav_reviews), 1);
        View screen = shown(launch(ReviewsDetailsBookActivity.class, intent), R.id.layoutDetails);
        assertEquals("Η πτώση της Πόλης", text(screen, R.id.book_titel));
        // The rating is compared as a float with a tolerance of 0.01; this row carries 3.5.
        assertEquals(3.5f, ((RatingBar) screen.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertEquals("Η καθαρή, λιτή γραφή.", text(screen, R.id.text_text_convince_me));
        assertEquals("Η γιαγιά Ειρήνη.", text(screen, R.id.texttext_Character));
        assertEquals("Για όσους αγαπούν τα οικογενειακά χρονικά.", text(screen, R.id.texttext_Categoryr));
    }

    @Test
    public void eventDetailsShowTheFormattedDate() {
        HomeActivity home = startHome();
        // Events row 0; its date reaches the screen in the same long form that DateUtilityTest
        // checks, weekday and time included.
        Intent intent = readMore(open(home, R.id.nav_events), 0);
        View screen = shown(launch(EventDetailsActivity.class, intent), R.id.detailsLayout);
        assertEquals("Βραδιά ποίησης", text(screen, R.id.book_titel));
        assertEquals("Κυριακή 20 Δεκεμβρίου 2026, 19:30", text(screen, R.id.bookInfo));
    }

    @Test
    public void newsGalleryPagesFollowTheArrows() {
        HomeActivity home = startHome();
        Intent intent = readMore(open(home, R.id.nav_news), 0);
        NewsDetailsActivity news = launch(NewsDetailsActivity.class, intent);
        View screen = shown(news, R.id.detailsLayout);
        ViewPager pager = news.findViewById(R.id.pager);
        View next = news.findViewById(R.id.imageNext);
        View previous = news.findViewById(R.id.imagePrevious);
        // The news item carries three images, so the pager is shown in place of the single book
        // image and the indicator counts three pages.
        assertEquals(View.VISIBLE, news.findViewById(R.id.layoutforViewpager).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.bookImage).getVisibility());
        assertEquals(3, ((CirclePageIndicator) news.findViewById(R.id.viewpager_indicator)).getCount());
        // On the first page the previous arrow is hidden; two taps on next reach the last page,
        // index 2, where next hides and previous shows.
        assertEquals(View.GONE, previous.getVisibility());
        next.performClick();
        next.performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());
        // One step back to index 1 brings the next arrow back.
        previous.performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("Τα βραβεία βιβλίου της χρονιάς", text(screen, R.id.book_titel));
    }

    @Test
    public void competitionDetailsShowTheOfficialPageInItsWebView() {
        HomeActivity home = startHome();
        // Row 2 of Competitions shows a web page instead of native fields; the test waits for the
        // WebView to turn visible, then checks the last URL it loaded, built on ApiClient.MAINURL.
        Intent intent = readMore(open(home, R.id.nav_competitions), 2);
        CompetitiionsDetailsActivity competition = launch(CompetitiionsDetailsActivity.class, intent);
        WebView web = competition.findViewById(R.id.webview);
        waitFor("page", () -> web.getVisibility() == View.VISIBLE);
        assertEquals(ApiClient.MAINURL + "pages/item?id=15", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void interviewsOpenTheirTextOrThePodcastPlayer() {
        HomeActivity home = startHome();
        // Interviews rows act in two ways: row 0 starts no activity, so readMore gives null and
        // the text opens in the fragment's own expanded bottom sheet, while row 1 starts
        // AudioPlayerActivity for its podcast.
        Fragment interviews = open(home, R.id.nav_interviews);
        View root = interviews.getView();
        assertEquals(null, readMore(interviews, 0));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(root.findViewById(R.id.layoutBootomsheet)).getState());
        assertEquals("Μαρία Παππά", text(root, R.id.text_autho_name));
        assertTrue(text(root, R.id.longdetails).startsWith("Πλήρης συνέντευξη"));

        Intent intent = readMore(interviews, 1);
        View player = launch(AudioPlayerActivity.class, intent).getWindow().getDecorView();
        assertEquals("Ο Νίκος Αλεξίου στο podcast της εβδομάδας.", text(player, R.id.shorttext));
        assertEquals("Νίκος Αλεξίου", text(player, R.id.book_author));
    }

    @Test
    public void bannerTapsOpenTheAdAndAreRecorded() {
        HomeActivity home = startHome();
        Fragment list = open(home, R.id.nav_new_release);
        // The banner is tapped only once its ad layout is visible; the tap must start a view
        // Intent for the ad page and report an ad event to the server.
        View banner = list.getView().findViewById(R.id.iv_banner);
        waitFor("banner", () -> list.getView().findViewById(R.id.layoutforads).getVisibility() == View.VISIBLE);
        banner.performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ApiClient.MAINURL + "pages/ad?id=2", browser.getDataString());
        // adEvents counts the recorded taps for ad 2, so the tap on the details screen must raise
        // it from 1 to 2; waitFor is needed because the count only changes once the request has
        // reached the server.
        waitFor("ad event", () -> server.adEvents("2") == 1);

        DetailsBookActivity details = launch(DetailsBookActivity.class, readMore(list, 0));
        waitFor("details banner", () -> details.findViewById(R.id.layoutforads).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.iv_banner).performClick();
        assertEquals(ApiClient.MAINURL + "pages/ad?id=2", shadowOf(details).getNextStartedActivity().getDataString());
        waitFor("second ad event", () -> server.adEvents("2") == 2);
    }

    @Test
    public void errorAnswersLeaveTheDetailsHiddenAndTheSaveLabelAsItWas() throws IOException {
        // Both screens with a save-to-list label are loaded while replies still succeed; only
        // afterwards is every reply switched to an error.
        HomeActivity home = startHome();
        Intent book = readMore(open(home, R.id.nav_new_release), 1);
        Intent review = readMore(open(home, R.id.nav_reviews), 1);
        Intent event = readMore(open(home, R.id.nav_events), 0);
        android.app.Activity[] saving = {launch(DetailsBookActivity.class, book), launch(ReviewsDetailsBookActivity.class, review)};
        for (android.app.Activity details : saving) {
            shown(details, R.id.layoutDetails);
        }
        // From here on every request gets status 500 with an empty JSON object.
        answerEverything(500, "{}");
        for (android.app.Activity details : saving) {
            TextView label = details.findViewById(R.id.book_save_my_list);
            // The save request fails, so once all replies are handled the most recent dialog must
            // be closed and the label must still read the unsaved text.
            label.performClick();
            waitForReplies();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(details.getString(R.string.text_save_my_list), label.getText().toString());
        }
        // Screens opened after the switch load from failing replies; each activity is paired with
        // its content layout id because the two screens use different ids, and each layout must
        // stay GONE with no dialog left open.
        Object[][] loading = {{launch(DetailsBookActivity.class, book), R.id.layoutDetails},
                {launch(EventDetailsActivity.class, event), R.id.detailsLayout}};
        for (Object[] details : loading) {
            waitForReplies();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.GONE, ((android.app.Activity) details[0]).findViewById((Integer) details[1]).getVisibility());
        }
    }
}
