package com.calrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.calrorel.server.ApiClient;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SharingTest extends ServerBackedScreens {

    /** Taps the share icon of a row and returns the sheet it opened. */
    private static Dialog shareSheet(Fragment screen, int position) {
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
            String request = String.valueOf(started.getExtras().get("com.facebook.platform.protocol.METHOD_ARGS"));
            assertTrue(request, request.contains("quote=Νέες κυκλοφορίες -Σύντομη παρουσίαση: Η θάλασσα των αστεριών"));
            assertTrue(request, request.contains(ApiClient.MAINURL + "files/cover2.png"));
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
        waitFor("chooser", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.calrorel.fileprovider/shared_images/share_image.png", stream.toString());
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
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }
}
