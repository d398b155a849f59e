package com.calrorel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app: HomeActivity under Robolectric against the server that is already running at
 * ApiClient.MAINURL (see README). It opens each side-menu screen and prints what it shows.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            home.onNavigationItemSelected(item);
            long until = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < until) {
                ServerBackedScreens.idle();
            }
            View screen = home.findViewById(R.id.nav_host);
            ServerBackedScreens.layout(screen);
            System.out.println("== " + home.getTitle());
            for (String text : ServerBackedScreens.texts(screen)) {
                System.out.println("   " + text.replace('\n', ' '));
            }
        }
    }
}
