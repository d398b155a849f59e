/*
 * Walks HomeActivity's side menu through every entry and checks that each one puts the expected
 * fragment into the nav_host container and sets the matching title, then checks that back returns
 * to the entry opened before. The first screen, New Releases, is checked before any menu tap.
 */
package com.calrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.calrorel.ui.Bestsellers.BestsellersFragment;
import com.calrorel.ui.commingsoon.CommingsoonFragment;
import com.calrorel.ui.competitiions.CompetitionFragment;
import com.calrorel.ui.contactus.ContactusFragment;
import com.calrorel.ui.events.EventsFragment;
import com.calrorel.ui.followus.FollowUsFragment;
import com.calrorel.ui.interviews.InterviewsFragment;
import com.calrorel.ui.mylist.MyListFragment;
import com.calrorel.ui.mypreference.MyPreferenceFragment;
import com.calrorel.ui.newrelease.NewReleaseFragment;
import com.calrorel.ui.news.NewsFragment;
import com.calrorel.ui.reviews.ReviewsFragment;

import org.junit.Test;

public class HomeActivityTest extends ServerBackedScreens {

    @Test
    public void sideMenuOpensEveryScreenAndBackReturns() {
        HomeActivity home = startHome();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_host) instanceof NewReleaseFragment);
        assertEquals(home.getString(R.string.menu_NewRelease), home.getTitle().toString());
        // Each row gives a menu id, the fragment class that must appear and the title string that
        // must be set; nav_offers opens FollowUsFragment with the follow-us title. New Releases
        // comes last, so it is also reached from another screen and not only as the start screen.
        Object[][] entries = {
                {R.id.nav_coming_soon, CommingsoonFragment.class, R.string.menu_Comingsoon},
                {R.id.nav_bestsellers, BestsellersFragment.class, R.string.menu_Bestsellers},
                {R.id.nav_reviews, ReviewsFragment.class, R.string.menu_Reviews},
                {R.id.nav_competitions, CompetitionFragment.class, R.string.menu_Competitions},
                {R.id.nav_events, EventsFragment.class, R.string.menu_Events},
                {R.id.nav_news, NewsFragment.class, R.string.menu_news},
                {R.id.nav_interviews, InterviewsFragment.class, R.string.menu_Interviews},
                {R.id.nav_offers, FollowUsFragment.class, R.string.menu_follow_us},
                {R.id.nav_my_list, MyListFragment.class, R.string.menu_my_list},
                {R.id.nav_my_preference, MyPreferenceFragment.class, R.string.menu_my_preference},
                {R.id.nav_contact_us, ContactusFragment.class, R.string.menu_contactus},
                {R.id.nav_new_release, NewReleaseFragment.class, R.string.menu_NewRelease},
        };
        for (Object[] entry : entries) {
            Fragment shown = open(home, (Integer) entry[0]);
            assertEquals(entry[1], shown.getClass());
            assertEquals(home.getString((Integer) entry[2]), home.getTitle().toString());
        }
        // After the twelve taps, back leaves New Releases for the entry before it, Contact us, and
        // its title must come back too; idle lets the back step finish before the checks.
        home.onBackPressed();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_host) instanceof ContactusFragment);
        assertEquals(home.getString(R.string.menu_contactus), home.getTitle().toString());
    }
}
