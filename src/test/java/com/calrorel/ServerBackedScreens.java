package com.calrorel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrorel.server.ApiClient;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubs.StubServer;

/**
 * Starts the server stand-in on the address that ApiClient.MAINURL names, and drives the app from
 * HomeActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBackedScreens {
    protected StubServer server;
    private HttpServer replacement;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(Paths.get("stubs"), URI.create(ApiClient.MAINURL).getPort());
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void stopServer() {
        server.stop();
        if (replacement != null) {
            replacement.stop(0);
        }
    }

    /** Puts in the stand-in's place a server that answers every call with this status and body. */
    protected void answerEverything(int status, String body) throws IOException {
        server.stop();
        if (replacement != null) {
            replacement.stop(0);
        }
        replacement = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(ApiClient.MAINURL).getPort()), 0);
        replacement.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        replacement.start();
    }

    /** Stops the server that answerEverything started, and starts a fresh stand-in. */
    protected void bringBackTheStandIn() throws Exception {
        replacement.stop(0);
        replacement = null;
        startServer();
    }

    /** How many calls to the server are out. */
    protected static int callsOut() {
        return ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher().runningCallsCount();
    }

    /** Waits until no call to the server is out, and runs the callbacks that their answers posted. */
    protected static void waitForReplies() {
        waitFor("replies", () -> callsOut() == 0);
    }

    protected HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Picks a side-menu entry and waits for the screen to settle; returns the shown fragment. */
    protected Fragment open(HomeActivity home, int menuId) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(menuId));
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.nav_host);
    }

    /** Taps "read more" on a row of the screen's list and returns the intent it started. */
    protected static Intent readMore(Fragment screen, int position) {
        RecyclerView list = rows(screen.getView(), R.id.recyclerview);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.laouttext_read_more).performClick();
        idle();
        return shadowOf(screen.getActivity()).getNextStartedActivity();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Lays a view out at phone width, as a window would. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        idle();
    }

    /** Waits until the list has rows, and lays them out. */
    protected static RecyclerView rows(View root, int recyclerId) {
        RecyclerView list = root.findViewById(recyclerId);
        waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        return list;
    }

    /** Every visible text under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
