/*
 * Checks what a restaurant's information and comments tabs show once their data has loaded, for
 * restaurants 12 and 14 as the test server serves them. openTab starts the menu activity, stores
 * it in the menu field, selects a tab and waits for that tab's progress view to go. fragment() and
 * map() then look things up through that stored activity, so openTab must run first in each test.
 * The map comes back asynchronously from the SupportMapFragment inside the information tab. Lists
 * and rows are compared as one string from texts(), one line per entry.
 */
package com.fenviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenviza.screen.activity.MenuActivity;
import com.fenviza.screen.fragment.CommentFragment;
import com.fenviza.screen.fragment.InformationFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


/** A restaurant's information and comments tabs. */
public class RestaurantTabsTest extends AppTestBase {

    /**
     * Set by openTab and read by fragment(), map() and the assertions.
     */
    private MenuActivity menu;

    @Test
    public void informationTabShowsTheRestaurantItsHoursAndItsMarker() {
        View tab = openTab(12, 1, InformationFragment.class);
        assertEquals("اطلاعات تکمیلی رستوران الف", ((TabLayout) menu.findViewById(R.id.tab_restaurant)).getTabAt(1).getText());
        // The minimum price has a grouping separator and Persian digits, followed by the
        // price-type string.
        assertEquals("۳۰,۰۰۰" + menu.getString(R.string.f_information_price_type), text(tab, R.id.txt_min_price));
        assertEquals("خیابان فردوسی، پلاک ۱", text(tab, R.id.txt_address));
        assertEquals("ایرانی - کباب", text(tab, R.id.txt_type));
        assertEquals("از سال 1370", text(tab, R.id.txt_intro));
        assertEquals("ملت، پاسارگاد، کیف پول، پرداخت نقدی", text(tab, R.id.txt_payment_way));
        assertEquals(menu.getString(R.string.f_information_restaurant_work_time), text(tab, R.id.txt_work_date_title));
        // Each opening-hours entry takes one line.
        assertEquals("همه روزه ۱۱:۰۰ - ۱۵:۳۰\nهمه روزه ۱۸:۰۰ - ۲۳:۰۰\n", texts(tab.findViewById(R.id.recycler_view)));

        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_map).getVisibility());
        GoogleMap map = map(tab);
        assertEquals(1, map.getMarkers().size());
        MarkerOptions marker = map.getMarkers().get(0).getOptions();
        // The marker sits at the restaurant's coordinates, compared to within 1e-9.
        assertEquals(36.2790, marker.getPosition().latitude, 1e-9);
        assertEquals(50.0040, marker.getPosition().longitude, 1e-9);
        int size = menu.getResources().getDimensionPixelSize(R.dimen.dim_48);
        Bitmap classic = ((BitmapDrawable) menu.getResources().getDrawable(R.drawable.marker_s_food)).getBitmap();
        // The icon is the food marker drawable scaled to a dim_48 square without filtering, and
        // sameAs compares the pixels.
        assertTrue(Bitmap.createScaledBitmap(classic, size, size, false).sameAs(marker.getIcon().getBitmap()));
        // The camera zoom is exactly 14.
        assertEquals(14, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void commentsTabShowsCommentsRepliesRatingAndFoodRates() {
        View tab = openTab(12, 2, CommentFragment.class);
        RecyclerView comments = tab.findViewById(R.id.recycler_view);
        assertEquals(2, comments.getAdapter().getItemCount());
        // The first comment shows four lines.
        assertEquals("مریم\n۲۰۲۶/۱۱/۲۵\nغذا سرد رسید\nپیگیری شد\n", texts(comments.getChildAt(0)));
        // The second row adds the response heading, joined to the restaurant's name, before the
        // reply.
        assertEquals("علی\n۲۰۲۶/۱۱/۲۰\nعالی بود\n" + menu.getString(R.string.adapter_comment_response) + "رستوران الف\nممنون از شما\n",
                texts(comments.getChildAt(1)));
        assertEquals(View.GONE, tab.findViewById(R.id.txt_no_comment).getVisibility());
        // The overall rating is 4.
        assertEquals(4f, ((RatingBar) tab.findViewById(R.id.rating_bar)).getRating(), 0);
        assertEquals(menu.getString(R.string.f_comment_restaurant_papularity), text(tab, R.id.txt_title_rate));
        RecyclerView foods = tab.findViewById(R.id.recycler_food);
        assertEquals("چلوکباب کوبیده\nجوجه کباب\nدوغ\n", texts(foods));
        // The food list holds three foods, and the second is rated 3.
        assertEquals(3f, ((RatingBar) foods.getChildAt(1).findViewById(R.id.rating_food)).getRating(), 0);
    }

    @Test
    public void aPlaceWithoutCoordinatesOrCommentsHidesTheMapAndTheRating() {
        // Restaurant 14 has no coordinates and no intro, so both layouts are hidden and the map
        // has no marker.
        View info = openTab(14, 1, InformationFragment.class);
        assertEquals(View.GONE, info.findViewById(R.id.layout_map).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.layout_intro).getVisibility());
        assertEquals(0, map(info).getMarkers().size());

        // The comments fragment is taken from the fragment manager without its tab being selected,
        // so its own progress view is waited on here.
        View comments = fragment(CommentFragment.class).getView();
        waitFor(() -> comments.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        // With no comments, the empty notice shows, and the list, the rating and the divider are
        // hidden.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.txt_no_comment).getVisibility());
        assertEquals(View.GONE, comments.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.GONE, comments.findViewById(R.id.layout_rating_bar).getVisibility());
        assertEquals(View.GONE, comments.findViewById(R.id.line).getVisibility());
    }

    /** Opens the restaurant's menu as the list does, taps the tab and waits for its data. */
    private View openTab(int restaurantId, int tab, Class<? extends Fragment> type) {
        // The restaurant goes in as the intent extra, as in the menu tests.
        menu = start(MenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("restaurant", restaurant(restaurantId)));
        ((TabLayout) menu.findViewById(R.id.tab_restaurant)).getTabAt(tab).select();
        // Only the selected tab's progress view is waited on.
        View view = fragment(type).getView();
        waitFor(() -> view.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        return view;
    }

    /**
     * Returns the first attached fragment of the type, or throws AssertionError if there is none.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private GoogleMap map(View tab) {
        // A one-element array lets the callback hand the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment(InformationFragment.class).getChildFragmentManager().findFragmentById(R.id.mapView))
                .getMapAsync(ready -> map[0] = ready);
        // getMapAsync answers later, so this waits until the callback has filled the slot.
        waitFor(() -> map[0] != null);
        return map[0];
    }

    private static String text(View root, int id) {
        // The $ anchor strips only one final newline, so a single view compares without it.
        return texts(root.findViewById(id)).replaceAll("\n$", "");
    }
}
