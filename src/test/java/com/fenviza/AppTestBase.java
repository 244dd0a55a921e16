/*
 * Supplies the shared plumbing for the Robolectric tests. One HTTP server serves the whole JVM,
 * and the app's static state is reset before each test. Activities are launched through start or
 * next, which record their controllers so closeActivities can take them down after each test.
 * waitFor pumps the main looper until a condition holds, letting asynchronous server replies reach
 * the screens before assertions run. Helpers read the visible texts and fetch a restaurant.
 */
package com.fenviza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenviza.api.ApiHandler;
import com.fenviza.model.Restaurant;
import com.fenviza.screen.activity.MenuActivity;
import com.fenviza.screen.activity.ResturantsActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cz.msebera.android.httpclient.Header;
import server.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, started once for all tests and
 * named to the app through the fenviza.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so it outlives each test instance; it is created in startServer on the first test
     * and then kept running.
     */
    protected static StandInServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the chosen port is then written into the
        // fenviza.server property as the app's base URL.
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("fenviza.server", "http://127.0.0.1:" + server.port());
        }
        // Static fields survive between tests in the same JVM, so they are reset here to the
        // values a fresh process would hold.
        MyApplication.lastSelectedTab = -1;
        ResturantsActivity.resturantCategoryArrayList.clear();
        MenuActivity.dayFoodId = null;
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            // Each recorded activity is taken through the rest of its lifecycle so none stays
            // resumed into the next test.
            controller.pause().stop().destroy();
        }
    }

    /** A port on this machine that nothing listens on. */
    protected static int freePort() throws IOException {
        // The socket is closed on return, leaving the port unbound; tests use it to get a refused
        // connection, or to start a server on it later.
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** Starts an activity as the system would, through its intent. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // already shown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Runs the main looper while the server's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 15-second wall-clock limit; a condition still false by then fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Advancing the looper clock by 20 ms runs posted UI work and timers, and the real
            // sleep gives the HTTP client's threads time to deliver replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs anything that was posted while the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started last, started in its turn. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or a different activity was; getNextStartedActivity
        // consumes the intent either way.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return start(type, intent);
    }

    /** The restaurant as the app reads it from the server (city 1), to hand to its menu. */
    protected static Restaurant restaurant(int id) {
        return new Restaurant(restaurantJson(id));
    }

    protected static JsonObject restaurantJson(int id) {
        // A one-element array lets the anonymous handler store the result that the enclosing
        // method reads after waiting.
        JsonObject[] restaurant = new JsonObject[1];
        new ApiHandler(RuntimeEnvironment.getApplication()).getRestaurant(1, id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                // Keeps the first element of the reply's result array; a failed request leaves the
                // slot null, so the wait below times out.
                restaurant[0] = JsonParser.parseString(new String(body)).getAsJsonObject()
                        .getAsJsonArray("result").get(0).getAsJsonObject();
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
            }
        });
        waitFor(() -> restaurant[0] != null);
        return restaurant[0];
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown under a view, in order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible skips its whole subtree, so the dump holds only what is on
        // screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text is appended before children are visited, giving a depth-first, pre-order listing
        // with one text per line.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
