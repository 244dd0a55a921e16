/*
 * Exercises the intro activity's start-up paths. It covers choosing or auto-saving the city, an
 * empty city list, the exit extra and a newer version on the server. It also covers the advertise
 * countdown leading to the day-food dialog, a tap on a day food, and recovery after a failed
 * start. Tests that need other data start a second server through useServer, which repoints
 * fenviza.server; restoreServer points the property back at the shared server and stops the second
 * one after every test. Saved city fields are read back from the app's shared preferences.
 */
package com.fenviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenviza.screen.activity.IntroActivity;
import com.fenviza.screen.activity.MenuActivity;
import com.fenviza.screen.activity.ResturantsActivity;
import com.fenviza.screen.fragment.MainMenuFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import server.StandInServer;

/** The start screen: city choice, version check, advertise and day foods, network failure. */
public class IntroTest extends AppTestBase {

    /** One city; one restaurant, none for breakfast, whose day food is the third food of its second menu category. */
    private static final String ONE_CITY = "src/test/resources/one-city.json";

    /**
     * The second server for the current test, or null when the test uses only the shared one.
     */
    private StandInServer other;

    @After
    public void restoreServer() {
        // Reset even when useServer was never called, so a property aimed at an unused port cannot
        // carry into the next test.
        System.setProperty("fenviza.server", server.url());
        if (other != null) {
            other.stop();
        }
    }

    /** Starts a second server and points the screens created from now on at it. */
    private void useServer(int port, String dataPath) throws IOException {
        // Port 0 picks any free port; a given port lets a test bring a server up where a
        // connection was refused before.
        other = StandInServer.start(port, dataPath);
        System.setProperty("fenviza.server", other.url());
    }

    private static SharedPreferences prefs() {
        return MyApplication.getSharedPreferences();
    }

    private static void saveCity() {
        // With a city already saved, the intro shows no city dialog and goes on to its next
        // requests.
        MyApplication.saveLocalData("city_name", "قزوین", "city_id", "1");
    }

    @Test
    public void severalCitiesAreListedAndTheChosenOneIsSaved() {
        start(IntroActivity.class);
        waitFor(() -> latestDialog() != null);
        ListView list = latestDialog().findViewById(R.id.dialog_list_view);
        assertEquals("قزوین\nتهران\n", texts(list));
        // Choosing the second row saves that city's name, id and coordinates, all as strings.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("تهران", prefs().getString("city_name", ""));
        assertEquals("2", prefs().getString("city_id", ""));
        assertEquals("35.6892", prefs().getString("city_lat", ""));
        assertEquals("51.389", prefs().getString("city_lng", ""));
    }

    @Test
    public void aSingleCityIsSavedWithoutAsking() throws IOException {
        useServer(0, ONE_CITY);
        start(IntroActivity.class);
        // The longitude is the field waited on before checking that no dialog was shown and all
        // four fields were saved.
        waitFor(() -> !prefs().getString("city_lng", "").isEmpty());
        assertNull(latestDialog());
        assertEquals("قزوین", prefs().getString("city_name", ""));
        assertEquals("1", prefs().getString("city_id", ""));
        assertEquals("36.2797", prefs().getString("city_lat", ""));
        assertEquals("50.0049", prefs().getString("city_lng", ""));
    }

    /** An empty city list shows the retry box. */
    @Test
    public void noCityShowsTheRetryBox() throws IOException {
        useServer(0, "src/test/resources/no-city.json");
        IntroActivity intro = start(IntroActivity.class);
        waitFor(() -> intro.findViewById(R.id.layout_retry).getVisibility() == View.VISIBLE);
    }

    /** The exit flag closes the screen before the version is asked for. */
    @Test
    public void theExitFlagClosesTheScreenAndAsksNothing() throws IOException {
        // Nothing listens on this port, so any request would fail and show the retry box, which
        // the last check rules out.
        System.setProperty("fenviza.server", "http://127.0.0.1:" + freePort());
        saveCity();
        IntroActivity intro = start(IntroActivity.class, new Intent().putExtra("EXIT", true));
        long until = System.currentTimeMillis() + 1000;
        // Waits a fixed real second, long enough for a request to fail if one had been sent.
        waitFor(() -> System.currentTimeMillis() > until);
        assertTrue(intro.isFinishing());
        // no version request, so no failure to show
        assertEquals(View.GONE, intro.findViewById(R.id.layout_retry).getVisibility());
    }

    @Test
    public void aNewerVersionShowsTheMessageAndOpensTheUpdateLink() {
        saveCity();
        // Version 2 is newer than the app's; the finally block restores 1 so later tests see no
        // update.
        server.setVersion(2);
        try {
            IntroActivity intro = start(IntroActivity.class);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(intro.getString(R.string.activity_intro_new_version_message), ShadowToast.getTextOfLatestToast());
            Intent update = shadowOf(intro).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, update.getAction());
            // The update link is the server's base URL followed by /app.apk.
            assertEquals(server.url() + "/app.apk", update.getDataString());
        } finally {
            server.setVersion(1);
        }
    }

    @Test
    public void theAdvertiseCountsDownThenNotNowOpensTheRestaurantList() throws IOException {
        useServer(0, ONE_CITY);
        saveCity();
        IntroActivity intro = start(IntroActivity.class);
        ProgressBar countdown = intro.findViewById(R.id.progress_bar);
        waitFor(() -> countdown.getVisibility() == View.VISIBLE);
        // The countdown's max is 1000; after 500 ms of looper time it is partway, and the dialog
        // appears only once it ends and the bar is hidden.
        assertEquals(1000, countdown.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(countdown.getProgress() > 0 && countdown.getProgress() < 1000);
        assertNull(latestDialog());
        waitFor(() -> latestDialog() != null);
        assertEquals(View.GONE, countdown.getVisibility());
        Dialog dayFoods = latestDialog();
        assertTrue(texts(dayFoods.getWindow().getDecorView()).contains("پنیر\nسوپرمارکت پ\n"));
        dayFoods.findViewById(R.id.btn_not).performClick();
        assertEquals(ResturantsActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /** Leaving the screen during the countdown cancels it. */
    @Test
    public void leavingDuringTheCountdownShowsNoDayFoods() throws IOException {
        useServer(0, ONE_CITY);
        saveCity();
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        waitFor(() -> intro.get().findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE);
        // Built outside start, this controller is not in the shared list, so the test takes it
        // down itself.
        intro.pause().stop().destroy();
        // Two seconds of looper time runs past the countdown, so a timer still running would have
        // shown the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(latestDialog());
    }

    @Test
    public void aTappedDayFoodOpensItsRestaurantsMenuAtThatFood() throws IOException {
        useServer(0, ONE_CITY);
        saveCity();
        // a fresh app process starts with no menu pages
        MainMenuFragment.menuFragments.clear();
        IntroActivity intro = start(IntroActivity.class);
        waitFor(() -> latestDialog() != null);
        RecyclerView dayFoods = latestDialog().findViewById(R.id.recycler_view);
        // The only day food in this data is the third food of the second menu category.
        dayFoods.getChildAt(0).performClick();
        waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null);
        ResturantsActivity home = next(intro, ResturantsActivity.class);
        // The restaurant list then opens the menu by itself, without a tap.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        MenuActivity menu = next(home, MenuActivity.class);
        TabLayout tabs = menu.findViewById(R.id.menutabs);
        waitFor(() -> tabs.getTabCount() == 2);
        // One more second of looper time runs any posted tab and page selection before they are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // tabs run in reverse category order: the second category, لبنیات, is tab 0
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("لبنیات", tabs.getTabAt(0).getText());
        ViewPager pages = menu.findViewById(R.id.view_pager);
        assertEquals(0, pages.getCurrentItem());
        // Page 0's fragment holds the day food among its texts.
        assertTrue(texts(MainMenuFragment.menuFragments.get(0).getView()).contains("پنیر"));
    }

    @Test
    public void aFailedStartShowsTheRetryBoxAndRetryRecovers() throws IOException {
        // The same port is reused below for the new server, so retry reaches it at the address the
        // app already holds.
        int port = freePort();
        System.setProperty("fenviza.server", "http://127.0.0.1:" + port);
        saveCity();
        IntroActivity intro = start(IntroActivity.class);
        View retryBox = intro.findViewById(R.id.layout_retry);
        waitFor(() -> retryBox.getVisibility() == View.VISIBLE);
        // The loading view is hidden while the retry box shows.
        assertEquals(View.GONE, intro.findViewById(R.id.layout_loading).getVisibility());
        useServer(port, "stubs/server/data.json");
        intro.findViewById(R.id.btn_retry).performClick();
        // The retry box hides as soon as retry is tapped, before any new reply arrives.
        assertEquals(View.GONE, retryBox.getVisibility());
        // the advertise starts once the version and the day foods have arrived
        waitFor(() -> intro.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, retryBox.getVisibility());
    }
}
