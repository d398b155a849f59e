/*
 * Opens the share sheet from list rows on the side-menu screens and checks each choice. Facebook
 * starts the Facebook SDK's share activity with a quote and cover link. Instagram saves the cover
 * in the cache and sends it through a chooser as a FileProvider content Uri granted to the
 * Instagram package. Cancel shares nothing, and a cover that cannot be fetched only closes the
 * busy dialog. Glide's and FileProvider's static caches are cleared before each test because they
 * outlive each test's application.
 */
package com.calrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.calrorel.server.ApiClient;
import com.facebook.FacebookActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SharingTest extends ServerBackedScreens {
    /**
     * The six screens whose first row the Instagram checks share from.
     */
    private static final int[] INSTAGRAM_SCREENS = {R.id.nav_new_release, R.id.nav_coming_soon, R.id.nav_competitions,
            R.id.nav_events, R.id.nav_news, R.id.nav_offers};

    /** Records the Uri grants that the app hands out. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class GrantRecordingContext extends ShadowContextImpl {
        /**
         * Static so the test can read the records without the shadow instance Robolectric creates.
         */
        static final List<String> granted = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
            // Kept as "package uri", the string the grant test compares against.
            granted.add(toPackage + " " + uri);
        }
    }

    /** Glide and FileProvider keep the first test's cache folders and images; each test has its own. */
    @Before
    public void forgetTheCachesOfEarlierTests() throws Exception {
        // Drops Glide's singleton, so the next use builds one for this test's application and
        // cache folder.
        Glide.tearDown();
        // FileProvider keeps its path roots in a private static map; clearing it by reflection
        // makes the next lookup read this test's cache directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Taps the share icon of a row and returns the sheet it opened. */
    private static Dialog shareSheet(Fragment screen, int position) {
        // rows waits for the list to fill, so the tap lands on a bound row.
        rows(screen.getView(), R.id.recyclerview).findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.imageShare).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void facebookOpensTheShareOfTheFacebookSdk() {
        // Anything not for this machine is recorded and sent to a closed local port, never out.
        List<String> outbound = Collections.synchronizedList(new ArrayList<>());
        ProxySelector previous = ProxySelector.getDefault();
        // Every connection that consults the default selector goes through here. Loopback goes
        // straight to the local server; any other address is recorded and pointed at local port 9.
        // The finally restores the previous selector for later tests in the JVM.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("127.0.0.1".equals(uri.getHost())) {
                    return List.of(Proxy.NO_PROXY);
                }
                outbound.add(uri.toString());
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            HomeActivity home = startHome();
            Dialog sheet = shareSheet(open(home, R.id.nav_new_release), 0);
            sheet.findViewById(R.id.layoutfacebook).performClick();
            idle();
            assertFalse(sheet.isShowing());
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
            // The SDK passes the share arguments to FacebookActivity in this extra. The quote
            // joins the screen title, a short presentation and the book title, and the cover link
            // points at the local server's files.
            String request = String.valueOf(started.getExtras().get("com.facebook.platform.protocol.METHOD_ARGS"));
            assertTrue(request, request.contains("quote=Νέες κυκλοφορίες -Σύντομη παρουσίαση: Η θάλασσα των αστεριών"));
            assertTrue(request, request.contains(ApiClient.MAINURL + "files/cover2.png"));
            // Any recorded URI would mean a connection aimed off this machine.
            assertTrue("outbound: " + outbound, outbound.isEmpty());
        } finally {
            ProxySelector.setDefault(previous);
        }
    }

    @Test
    public void instagramGetsTheCachedCoverAsAContentUri() {
        HomeActivity home = startHome();
        Dialog sheet = shareSheet(open(home, R.id.nav_events), 1);
        sheet.findViewById(R.id.layoutInstragram).performClick();
        // The cover is fetched before the chooser starts; peek leaves the started intent in place
        // for the read below.
        waitFor("chooser", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent goes to the Instagram package as an image. Its stream is a Uri under the
        // app's FileProvider authority, whose shared_images path maps to the images folder of the
        // cache.
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.calrorel.fileprovider/shared_images/share_image.png", stream.toString());
        // Decoding the saved file checks that it is the fetched cover, 60 by 90 pixels.
        Bitmap cover = BitmapFactory.decodeFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/share_image.png").getPath());
        assertEquals(60, cover.getWidth());
        assertEquals(90, cover.getHeight());
    }

    @Test
    public void cancelClosesTheSheetOnEveryScreenAndSharesNothing() {
        HomeActivity home = startHome();
        int[] screens = {R.id.nav_new_release, R.id.nav_coming_soon, R.id.nav_competitions,
                R.id.nav_events, R.id.nav_news, R.id.nav_offers};
        for (int screen : screens) {
            Dialog sheet = shareSheet(open(home, screen), 0);
            sheet.findViewById(R.id.btn_cancle_dialog).performClick();
            idle();
            assertFalse(sheet.isShowing());
            // getNextStartedActivity takes the intent off the queue, so each screen sees only what
            // it started itself.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    @Config(shadows = GrantRecordingContext.class)
    public void theInstagramAppIsGrantedTheCachedCoverOnEveryScreen() throws Exception {
        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.android.ShareActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A fake Instagram activity, with a SEND filter for images in the default category, lets
        // the package manager resolve the send intent to that package.
        packages.addActivityIfNotPresent(instagram);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        packages.addIntentFilterForActivity(instagram, filter);
        HomeActivity home = startHome();
        for (int screen : INSTAGRAM_SCREENS) {
            // Cleared for each screen, so exactly one grant, to the Instagram package for the
            // cached cover, is expected per screen.
            GrantRecordingContext.granted.clear();
            shareSheet(open(home, screen), 0).findViewById(R.id.layoutInstragram).performClick();
            // This call consumes the chooser, so the next screen waits for a new one.
            waitFor("chooser", () -> shadowOf(home).getNextStartedActivity() != null);
            assertEquals(List.of("com.instagram.android content://com.calrorel.fileprovider/shared_images/share_image.png"),
                    GrantRecordingContext.granted);
        }
    }

    @Test
    public void aCoverThatCannotBeFetchedClosesTheBusyDialog() throws Exception {
        HomeActivity home = startHome();
        for (int screen : INSTAGRAM_SCREENS) {
            Dialog sheet = shareSheet(open(home, screen), 0);
            // From here every call, cover images included, is answered 404.
            answerEverything(404, "{}");
            // Covers that were on their way before the swap land in the caches first.
            Thread.sleep(300);
            // The idle runs those covers' callbacks; both Glide caches are then emptied, so the
            // cover must come from the failing server.
            idle();
            Glide.get(home).clearMemory();
            // Glide requires clearDiskCache off the main thread, and the test thread is the main
            // looper's, so it runs on a thread joined before the tap.
            Thread clearing = new Thread(() -> Glide.get(home).clearDiskCache());
            clearing.start();
            clearing.join();
            sheet.findViewById(R.id.layoutInstragram).performClick();
            idle();
            // The latest dialog after the tap is the busy dialog; it must close, and no chooser
            // may start.
            Dialog busy = ShadowDialog.getLatestDialog();
            waitFor("busy dialog closed", () -> !busy.isShowing());
            assertNull("screen " + screen, shadowOf(home).getNextStartedActivity());
            // Stops the failing server and starts the data server again for the next screen.
            bringBackTheStandIn();
        }
    }
}
