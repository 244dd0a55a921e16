/*
 * Robolectric tests that drive ResturantsActivity through its tabs, place picker, sort button,
 * navigation drawer, bottom bar and back key, checking toasts, dialogs and the Intents it starts.
 * Most tests begin with home or homeWithPlace, which save the city (and place) in local data
 * before start and then wait for the tabs the list loads. After each click the test either pops
 * the next started Intent or runs the main looper, so that posted work and drawer slides finish.
 * The private helpers walk view trees: rows and names read the RecyclerView on a tab's page, and
 * drawerRow and find search below a root view depth first.
 */
package com.fenviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenviza.model.Peyk;
import com.fenviza.model.Restaurant;
import com.fenviza.model.Resturant;
import com.fenviza.model.ResturantCategory;
import com.fenviza.screen.activity.AboutActivity;
import com.fenviza.screen.activity.CommentsActivity;
import com.fenviza.screen.activity.ContactUsActivity;
import com.fenviza.screen.activity.FoodSearchActivity;
import com.fenviza.screen.activity.MapActivity;
import com.fenviza.screen.activity.MenuActivity;
import com.fenviza.screen.activity.PopularsActivity;
import com.fenviza.screen.activity.ProfileActivity;
import com.fenviza.screen.activity.ResturantsActivity;
import com.fenviza.screen.adapter.RestaurantAdapter;
import com.fenviza.screen.adapter.ResturantAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The restaurant list: tabs, place, sort, drawer, bottom bar and leaving. */
public class RestaurantsTest extends AppTestBase {

    /** Opens the list for city 1 as the start screen leaves it, and waits for its tabs. */
    private ResturantsActivity home() {
        // Saving city 1 before start makes the activity load that city's list. The tabs come
        // later, so waitFor holds until at least one exists before any test reads them.
        MyApplication.saveLocalData("city_name", "قزوین", "city_id", "1");
        ResturantsActivity home = start(ResturantsActivity.class);
        TabLayout tabs = home.findViewById(R.id.menutabs);
        waitFor(() -> tabs.getTabCount() > 0);
        return home;
    }

    private ResturantsActivity homeWithPlace() {
        // Index 0 names the first entry of city 1's place list (see the first test), so the screen
        // starts as if that place had already been picked.
        MyApplication.saveLocalData("nearPlace", "مرکز شهر", "nearPlaceIndex", 0);
        return home();
    }

    /**
     * In order, checks the tab titles and the hour's tab, then that a row refuses to open without
     * a place and offers the picker. It then checks that picking saves both the name and the
     * index, and that a row then opens MenuActivity.
     */
    @Test
    public void tabsOpenOnTheHoursMealThePlaceIsSavedAndARestaurantOpensItsMenu() {
        ResturantsActivity home = home();
        TabLayout tabs = home.findViewById(R.id.menutabs);
        // The titles are joined by spaces; there are four tabs, with the supermarket tab first.
        assertEquals("سوپرمارکت شام ناهار صبحانه", tabTitles(tabs));
        // At 13:00 the expected index is 2, and at 03:00 it is 1. Index 0, the supermarket tab, is
        // never the expected pick.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // 5-10 breakfast, 11-16 lunch, else dinner; the tabs run in reverse
        assertEquals(hour >= 5 && hour <= 10 ? 3 : hour >= 11 && hour <= 16 ? 2 : 1, tabs.getSelectedTabPosition());

        View firstRow = rows(home, tabs.getSelectedTabPosition()).get(0);
        firstRow.performClick();
        assertEquals(home.getString(R.string.f_restaurant_near_place_choose_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The row tap leaves the picker as the newest dialog. The expected text has three places,
        // each ending in a newline.
        Dialog places = latestDialog();
        ListView list = find(places.getWindow().getDecorView(), ListView.class);
        assertEquals("مرکز شهر\nشهرک مینودر\nتحویل در محل رستوران\n", texts(list));
        // Position and id 1 play a tap on the second place.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertFalse(places.isShowing());
        assertEquals("شهرک مینودر", MyApplication.getSharedPreferences().getString("nearPlace", ""));
        assertEquals(1, MyApplication.getSharedPreferences().getInt("nearPlaceIndex", -1));

        // rows reads only laid-out children, so this waits for at least one before get(0), which
        // would otherwise throw.
        waitFor(() -> rows(home, tabs.getSelectedTabPosition()).size() > 0);
        View row = rows(home, tabs.getSelectedTabPosition()).get(0);
        String name = ((TextView) row.findViewById(R.id.lbl_rest_name)).getText().toString();
        row.performClick();
        Intent menu = shadowOf(home).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // The restaurant travels as a Serializable extra named restaurant. Matching its name to
        // the row's label ties the Intent to the tapped row.
        assertEquals(name, ((Restaurant) menu.getSerializableExtra("restaurant")).getName());
    }

    @Test
    public void sortOrdersEveryTabByNameOnceAndTheDrawerButtonOpensAndClosesTheDrawer() {
        ResturantsActivity home = homeWithPlace();
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The adapter is kept so assertNotSame can show that the pager holds a new adapter after
        // sorting.
        Object shownPages = pager.getAdapter();
        // the server sends them sorted already: reverse them so sorting has work to do
        for (ResturantCategory category : ResturantsActivity.resturantCategoryArrayList) {
            Collections.reverse(category.getResturantList());
        }
        // After the click, 100 ms of main-looper time lets posted work run before the rows are
        // read.
        View sort = home.findViewById(R.id.btn_sort);
        sort.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotSame(shownPages, pager.getAdapter());
        // Tab 3 holds one restaurant, and tabs 2 and 1 hold the same two, back in name order after
        // the reversal above.
        assertEquals("[کافه صبح]", names(home, 3));
        assertEquals("[رستوران الف, فست فود ب]", names(home, 2));
        assertEquals("[رستوران الف, فست فود ب]", names(home, 1));
        // The button stays unclickable after one sort, which is what limits sorting to once.
        assertFalse(sort.isClickable());

        DrawerLayout drawer = find(home.getWindow().getDecorView(), DrawerLayout.class);
        home.findViewById(R.id.btn_navigation_drawer).performClick();
        // The drawer button toggles: the first press opens the END drawer and the second closes
        // it, each after settle has run the slide.
        settle(home, () -> drawer.isDrawerOpen(Gravity.END));
        home.findViewById(R.id.btn_navigation_drawer).performClick();
        settle(home, () -> !drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void theBottomBarsFiveItems() {
        ResturantsActivity home = home();
        // Without a saved place, start already shows a picker dialog. It is kept so the map press
        // can be shown to open a fresh one.
        Dialog firstPlaces = latestDialog();
        BottomNavigationView bar = home.findViewById(R.id.bottom_navigation_view);
        // without a place, search (2) only asks for one and the map (3) opens the place picker
        bar.findViewById(2).performClick();
        assertEquals(home.getString(R.string.activity_restaurants_firs_near_place_message), ShadowToast.getTextOfLatestToast());
        // Without a place, the map item starts nothing and opens a new picker instead of reusing
        // the start dialog.
        bar.findViewById(3).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotSame(firstPlaces, latestDialog());
        ListView list = find(latestDialog().getWindow().getDecorView(), ListView.class);
        // Picking place 0 and idling saves the choice before the map item is pressed again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        bar.findViewById(3).performClick();
        assertEquals(MapActivity.class.getName(), startedNext(home).getComponent().getClassName());
        bar.findViewById(2).performClick();
        assertEquals(FoodSearchActivity.class.getName(), startedNext(home).getComponent().getClassName());
        bar.findViewById(1).performClick();
        Intent profile = startedNext(home);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile gets the places as peyks. The third entry's address matches the picker's
        // third row.
        assertEquals("تحویل در محل رستوران", ((List<Peyk>) profile.getSerializableExtra("peyks")).get(2).getAddress());
        bar.findViewById(4).performClick();
        assertEquals(CommentsActivity.class.getName(), startedNext(home).getComponent().getClassName());
        DrawerLayout drawer = find(home.getWindow().getDecorView(), DrawerLayout.class);
        // Item 5 opens the drawer rather than a screen, so it is checked through the drawer state.
        bar.findViewById(5).performClick();
        settle(home, () -> drawer.isDrawerOpen(Gravity.END));
    }

    /** The web shop's row, with no app to open its page, leaves the list as it is. */
    @Test
    public void aWebShopNoAppOpensLeavesTheList() {
        // City 2 gives four tabs and a single row on tab 0, and the wait needs both before the
        // tap.
        MyApplication.saveLocalData("city_name", "تهران", "city_id", "2");
        ResturantsActivity home = start(ResturantsActivity.class);
        waitFor(() -> ((TabLayout) home.findViewById(R.id.menutabs)).getTabCount() == 4 && rows(home, 0).size() == 1);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an Intent that
        // no activity resolves. So the tap must be handled without a crash, and nothing is
        // recorded as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rows(home, 0).get(0).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Before the list has loaded, the profile opens with no places yet. */
    @Test
    public void theProfileOpensBeforeTheListLoads() throws IOException {
        int port = freePort();
        try {
            // The activity is started without waiting for tabs, so the profile item is pressed
            // while the list has not loaded.
            ResturantsActivity home = start(ResturantsActivity.class);
            home.findViewById(R.id.bottom_navigation_view).findViewById(1).performClick();
            assertEquals(ProfileActivity.class.getName(), startedNext(home).getComponent().getClassName());
        } finally {
            // The finally sets the fenviza.server property to the test server's URL whether the
            // check passes or fails.
            System.setProperty("fenviza.server", server.url());
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndExitCloses() {
        ResturantsActivity home = homeWithPlace();
        home.findViewById(R.id.btn_navigation_drawer).performClick();
        DrawerLayout drawer = find(home.getWindow().getDecorView(), DrawerLayout.class);
        settle(home, () -> drawer.isDrawerOpen(Gravity.END));
        String[] items = {home.getString(R.string.activity_restaurants_papulars), home.getString(R.string.about_us),
                home.getString(R.string.call_us)};
        Class<?>[] screens = {PopularsActivity.class, AboutActivity.class, ContactUsActivity.class};
        // items and screens pair up by index. Each press must start exactly its own screen, and
        // startedNext pops it so that the next press is checked alone.
        for (int i = 0; i < items.length; i++) {
            drawerRow(drawer, items[i]).performClick();
            assertEquals(screens[i].getName(), startedNext(home).getComponent().getClassName());
        }
        // Exit finishes the activity without starting any screen.
        drawerRow(drawer, home.getString(R.string.exit)).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenWarnsAndOnlyASecondBackWithinTwoSecondsExits() {
        ResturantsActivity home = homeWithPlace();
        DrawerLayout drawer = find(home.getWindow().getDecorView(), DrawerLayout.class);
        home.findViewById(R.id.btn_navigation_drawer).performClick();
        settle(home, () -> drawer.isDrawerOpen(Gravity.END));
        // With the drawer open, back only closes it and shows no toast.
        home.onBackPressed();
        settle(home, () -> !drawer.isDrawerOpen(Gravity.END));
        assertEquals(0, ShadowToast.shownToastCount());

        home.onBackPressed();
        assertEquals(home.getString(R.string.activity_restaurants_for_exit_message), ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next back counts as a first press again: a
        // second toast and no finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // This back comes with no clock advance, inside the window, so it finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void listViewRowsDrawARestaurantWithoutTheSavedPlaceAndWithTwoHours() {
        // place 2 of city 1; restaurant 21 of city 2 has two places and two hours
        MyApplication.saveLocalData("nearPlaceIndex", 2);
        Context app = RuntimeEnvironment.getApplication();
        // getView with a null convert view and null parent builds a new row. Its service time
        // comes out in Persian digits.
        View row = new RestaurantAdapter(app, List.of(restaurant(21))).getView(0, null, null);
        assertEquals("۰۰:۰۰ - ۲۳:۵۹", ((TextView) row.findViewById(R.id.lbl_service_time)).getText().toString());
        // ResturantAdapter takes a Resturant built from the raw JSON of the same restaurant 21.
        row = new ResturantAdapter(app, List.of(new Resturant(restaurantJson(21)))).getView(0, null, null);
        assertEquals("", ((TextView) row.findViewById(R.id.lbl_rest_delivery_time)).getText().toString());
    }

    /**
     * getNextStartedActivity pops the oldest started Intent. Each call consumes one, and null
     * means nothing more was started.
     */
    private static Intent startedNext(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" rather than failing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return String.join(" ", titles);
    }

    /** The restaurant rows shown on a tab's page. */
    private static List<View> rows(ResturantsActivity home, int tab) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // getView is null until the page's fragment has built its view, which would throw below. A
        // RecyclerView's children are only the rows laid out now, not all its items.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
        RecyclerView list = page.findViewById(R.id.lv_resturant);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String names(ResturantsActivity home, int tab) {
        List<String> names = new ArrayList<>();
        for (View row : rows(home, tab)) {
            names.add(((TextView) row.findViewById(R.id.lbl_rest_name)).getText().toString());
        }
        // List.toString gives the bracketed, comma-separated form that the sort test compares.
        return names.toString();
    }

    /** The drawer's row showing the text. */
    private static View drawerRow(DrawerLayout drawer, String text) {
        // the slider is the drawer layout's last child, after the screen's content
        RecyclerView list = find(drawer.getChildAt(drawer.getChildCount() - 1), RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Adding the newline matches the row's whole first line, so a label that merely starts
            // with the wanted text does not match.
            if (texts(list.getChildAt(i)).startsWith(text + "\n")) {
                return list.getChildAt(i);
            }
        }
        // When no row matches, the test fails with the label named.
        throw new AssertionError("no drawer row " + text);
    }

    /** The first view of the type under root, depth first. */
    private static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first, then each child's subtree in order before the next
        // sibling. Returns null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the clock and draws the screen until the drawer's animation settles as expected. */
    private static void settle(Activity activity, BooleanSupplier done) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor's laid-out size; a zero width or height makes createBitmap
        // throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 100 steps of 50 ms, or five seconds of clock. Drawing each step matters because
        // DrawerLayout advances its slide in computeScroll, which runs during draw, so idling
        // alone can leave the drawer part-way.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
        // Fails if the drawer has not reached the wanted state after the last step.
        assertTrue(done.getAsBoolean());
    }
}
