/*
 * Builds the toolbar and drawer in onCreate, then swaps screens in the nav_host container as menu
 * items are tapped. Each tapped screen goes on the back stack under its menu title, and a
 * back-stack listener reads that name to keep the toolbar title in step with the top entry.
 * loadAddforSideMenu takes an AdsList and fills the drawer header's image. A tap on that image
 * records the tap through saveAdsevent and then opens the ad's link in another app.
 */
package com.calrorel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calrorel.model.AdsList;
import com.calrorel.model.AdsRes;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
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
import com.calrorel.utils.ConstantFunctions;
import com.google.android.material.navigation.NavigationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start screen: a toolbar and a side menu with one entry a screen. It opens on New releases;
 * every other entry is put on the back stack, so back returns to the screen before. The side
 * menu also shows the ad that the screens hand it.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Kept as a field so menu taps and back presses can close the drawer.
     */
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ImageView sideMenuAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The ad image sits in the navigation view's first header view.
        sideMenuAd = navigationView.getHeaderView(0).findViewById(R.id.side_menu_ad);
        // Links the drawer to the toolbar's menu icon; syncState afterwards draws the icon for the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open_menu, R.string.close_menu);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // The title follows the screen on top of the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager manager = getSupportFragmentManager();
                int count = manager.getBackStackEntryCount();
                // Entry names are the menu titles given to addToBackStack; with no entries left
                // the first screen is showing, so its title comes back.
                setTitle(count == 0 ? getString(R.string.menu_NewRelease) : manager.getBackStackEntryAt(count - 1).getName());
            }
        });
        // On recreation the FragmentManager restores the shown screen and back stack itself;
        // replacing with New releases again would cover the restored screen.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_new_release);
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_host, new NewReleaseFragment()).commit();
            setTitle(R.string.menu_NewRelease);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes even when the item maps to no screen.
        drawer.closeDrawer(GravityCompat.START);
        Fragment fragment = screenFor(item.getItemId());
        // Returning false leaves the tapped item unmarked in the menu.
        if (fragment == null) {
            return false;
        }
        String title = item.getTitle().toString();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host, fragment)
                .addToBackStack(title)
                .commit();
        // Set at once because commit runs later; the back-stack listener then sets the same title
        // again.
        setTitle(title);
        return true;
    }

    /**
     * Makes a new screen on every tap, so nothing carries over between visits; nav_offers opens
     * FollowUsFragment, and an unknown id gives null.
     */
    private Fragment screenFor(int itemId) {
        if (itemId == R.id.nav_new_release) return new NewReleaseFragment();
        if (itemId == R.id.nav_coming_soon) return new CommingsoonFragment();
        if (itemId == R.id.nav_bestsellers) return new BestsellersFragment();
        if (itemId == R.id.nav_reviews) return new ReviewsFragment();
        if (itemId == R.id.nav_competitions) return new CompetitionFragment();
        if (itemId == R.id.nav_events) return new EventsFragment();
        if (itemId == R.id.nav_news) return new NewsFragment();
        if (itemId == R.id.nav_interviews) return new InterviewsFragment();
        if (itemId == R.id.nav_offers) return new FollowUsFragment();
        if (itemId == R.id.nav_my_list) return new MyListFragment();
        if (itemId == R.id.nav_my_preference) return new MyPreferenceFragment();
        if (itemId == R.id.nav_contact_us) return new ContactusFragment();
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, without leaving the current screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the ad in the side menu, or hides the place when there is none. A tap opens the ad's
     * link and records the tap, as the screens' banners do.
     */
    public void loadAddforSideMenu(final AdsList ads) {
        // With no ad the view is hidden and the old listener dropped, so a tap cannot open an
        // earlier ad's link.
        if (ads == null) {
            sideMenuAd.setVisibility(View.GONE);
            sideMenuAd.setOnClickListener(null);
            return;
        }
        sideMenuAd.setVisibility(View.VISIBLE);
        // The image path is relative to ApiClient.MAINURL.
        ConstantFunctions.loadImageNomal(ApiClient.MAINURL + ads.getImage(), sideMenuAd);
        sideMenuAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a link a tap does nothing and no tap event is sent.
                if (ads.getWeb_link() != null) {
                    saveAdsevent(ads.getId());
                    String url = ads.getWeb_link();
                    if (!url.startsWith("https") && !url.startsWith("http")) {
                        url = "https://" + url;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
    }

    public void saveAdsevent(String adsId) {
        // Sent and forgotten: both callbacks are empty, so neither the reply nor a failure changes
        // anything, and the link opens regardless.
        Call<AdsRes> call = ApiClient.getClient().create(ApiInterface.class).saveAdsevent(adsId);
        call.enqueue(new Callback<AdsRes>() {
            @Override
            public void onResponse(Call<AdsRes> call, Response<AdsRes> response) {
            }

            @Override
            public void onFailure(Call<AdsRes> call, Throwable t) {
            }
        });
    }
}
