/*
 * Exercises the browsing screens against the server's data. It covers the populars list, the
 * all-comments list, and the food search with its sort toggle and its links into the menu. It also
 * covers the about and contact screens with their dial buttons. Each test starts its screen, waits
 * for the reply to fill a list, and checks rows through the text dump from AppTestBase. row
 * scrolls a RecyclerView position by position, because only attached rows have views; opened and
 * assertDials read the last intent the screen started.
 */
package com.fenviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenviza.model.Restaurant;
import com.fenviza.screen.activity.AboutActivity;
import com.fenviza.screen.activity.CommentsActivity;
import com.fenviza.screen.activity.ContactUsActivity;
import com.fenviza.screen.activity.FoodSearchActivity;
import com.fenviza.screen.activity.MenuActivity;
import com.fenviza.screen.activity.PopularsActivity;
import com.fenviza.screen.activity.ResturantsActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.time.Duration;

/** Populars, all comments, food search, about and contact us. */
public class BrowseTest extends AppTestBase {

    @Test
    public void popularsListFoodsByTheirRatesAgainstTheHighest() {
        PopularsActivity populars = start(PopularsActivity.class);
        waitFor(() -> populars.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        RecyclerView list = populars.findViewById(R.id.recycler_view);
        View first = list.getChildAt(0);
        assertEquals("چلوکباب کوبیده\n۵\nرستوران الف\n", texts(first));
        ProgressBar bar = first.findViewById(R.id.progress_bar);
        // The bar's max is the highest rate in the list, here 5, so the top food's bar is full
        // while the burger, rated 2, fills 2 of 5.
        assertEquals(5, bar.getMax());
        assertEquals(5, bar.getProgress());
        View burger = row(list, "همبرگر");
        assertEquals(2, ((ProgressBar) burger.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(5, ((ProgressBar) burger.findViewById(R.id.progress_bar)).getMax());
    }

    @Test
    public void allCommentsShowWhoSaidWhatAboutWhereWithTheFoodsAsTags() {
        CommentsActivity comments = start(CommentsActivity.class);
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        View ali = row(list, "عالی بود");
        // The expected dump follows layout order: author with the about label, restaurant, the
        // tell label, the comment, each tagged food, then the response label with the restaurant
        // and its reply.
        assertEquals("علی" + comments.getString(R.string.adapter_all_comment_about) + "\nرستوران الف\n"
                + comments.getString(R.string.adapter_all_comment_tell) + "\nعالی بود\nدوغ\nچلوکباب کوبیده\n"
                + comments.getString(R.string.adapter_all_comment_response) + "رستوران الف\nممنون از شما\n", texts(ali));
        // The food tags sit in their own container, so its dump holds only the foods.
        assertEquals("دوغ\nچلوکباب کوبیده\n", texts(ali.findViewById(R.id.food_list)));
        View maryam = row(list, "غذا سرد رسید");
        assertEquals("جوجه کباب\n", texts(maryam.findViewById(R.id.food_list)));
        assertTrue(texts(maryam).endsWith("پیگیری شد\n"));
    }

    @Test
    public void foodSearchFindsRestaurantsAndFoodsSortsAndOpensTheMenu() {
        // Search is reached from the restaurant list, which needs a saved city and nearby place to
        // load.
        MyApplication.saveLocalData("city_name", "قزوین", "city_id", "1", "nearPlace", "مرکز شهر", "nearPlaceIndex", 0);
        ResturantsActivity home = start(ResturantsActivity.class);
        waitFor(() -> ((TabLayout) home.findViewById(R.id.menutabs)).getTabCount() > 0);
        // The search entry is found as the view with id 2 inside the bottom navigation.
        home.findViewById(R.id.bottom_navigation_view).findViewById(2).performClick();
        FoodSearchActivity search = next(home, FoodSearchActivity.class);
        RecyclerView restaurants = search.findViewById(R.id.recycler_restaurant);
        RecyclerView foods = search.findViewById(R.id.recycler_Food);

        ((EditText) search.findViewById(R.id.edt_search)).setText("پ");
        // Three food rows mean the filtered results have been bound; the same text change also
        // fills the restaurant list.
        waitFor(() -> foods.getAdapter() != null && foods.getChildCount() == 3);
        assertEquals("سوپرمارکت پ\n", texts(restaurants));
        assertEquals("پیتزا مخلوط\nفست فود ب\n۱۲۰,۰۰۰ تومان\nنان و پنیر\nکافه صبح\n۲۰,۰۰۰ تومان\n"
                + "پنیر\nسوپرمارکت پ\n۴۲,۷۵۰ تومان\n", texts(foods));

        TextView sort = search.findViewById(R.id.txt_sort);
        View replaced = foods.getChildAt(0);
        // The first tap sorts by price, cheapest first (20,000 before 42,750 before 120,000), and
        // relabels the control; the second tap restores the server order and the first label.
        sort.performClick();
        assertEquals(search.getString(R.string.activity_food_search_sorted), sort.getText().toString());
        waitFor(() -> texts(foods).startsWith("نان و پنیر\nکافه صبح\n۲۰,۰۰۰ تومان\nپنیر\n"));
        // a tap that reaches a row of the list just replaced opens nothing
        replaced.performClick();
        assertNull(shadowOf(search).peekNextStartedActivity());
        sort.performClick();
        assertEquals(search.getString(R.string.activity_food_search_sort), sort.getText().toString());
        waitFor(() -> texts(foods).startsWith("پیتزا مخلوط\n"));

        // Both a restaurant row and a food row open the menu of their restaurant: 15 for the
        // restaurant row, 13 for the first food's restaurant.
        restaurants.getChildAt(0).performClick();
        assertEquals("15", opened(search).getId());
        foods.getChildAt(0).performClick();
        // The wait lets any work the food tap posted run before the intent is read.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals("13", opened(search).getId());

        // "رستوران الف" is in two categories but is listed once; clearing the text clears both lists
        ((EditText) search.findViewById(R.id.edt_search)).setText("رستوران");
        // Idling the looper runs the work triggered by the text change before the lists are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("رستوران الف\n", texts(restaurants));
        ((EditText) search.findViewById(R.id.edt_search)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // Empty text leaves the restaurant adapter with no items but leaves the food list with no
        // adapter at all, so the two lists are checked differently.
        assertEquals(0, restaurants.getAdapter().getItemCount());
        assertNull(foods.getAdapter());
    }

    @Test
    public void aboutShowsThePageAndContactUsShowsThePhoneBothDialIt() {
        // as the start screen saves it from version.php
        MyApplication.FenvizaPhone = "02833334444";
        AboutActivity about = start(AboutActivity.class);
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(about.getString(R.string.about_us), ((TextView) about.getSupportActionBar().getCustomView().findViewById(R.id.lbl_title)).getText());
        about.findViewById(R.id.btn_action).performClick();
        // The action buttons on both screens dial the saved number; assertDials checks for the
        // dial action and a tel URI of the plain digits.
        assertDials(shadowOf(about).getNextStartedActivity());

        ContactUsActivity contact = start(ContactUsActivity.class);
        assertEquals(View.GONE, contact.findViewById(R.id.webView).getVisibility());
        TextView call = contact.findViewById(R.id.btn_action);
        // The label shows the number in Persian digits, while the dial intent keeps the Latin
        // digits.
        assertEquals(contact.getString(R.string.activity_contact_us_call, "۰۲۸۳۳۳۳۴۴۴۴"), call.getText().toString());
        call.performClick();
        assertDials(shadowOf(contact).getNextStartedActivity());
    }

    private static void assertDials(Intent intent) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:02833334444", intent.getDataString());
    }

    private static Restaurant opened(FoodSearchActivity search) {
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        // The menu receives the restaurant as a serializable extra, and its id tells which row was
        // opened.
        return (Restaurant) intent.getSerializableExtra("restaurant");
    }

    /** The list's row that shows the text, scrolled into view. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and idling attach the row at position i so findViewByPosition returns it;
            // a row off screen has no view.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View row = list.getLayoutManager().findViewByPosition(i);
            // Matching the text plus a newline keeps it from matching a longer line that starts
            // with the same text.
            if (texts(row).contains(text + "\n")) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
