package com.fenviza;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenviza.model.Restaurant;
import com.fenviza.screen.activity.MenuActivity;
import com.fenviza.screen.fragment.MainMenuFragment;
import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;


/** What the menu and order tests share: opening a menu as the app does and working its views. */
public abstract class MenuOrderScreens extends AppTestBase {

    @Before
    public void clearMenuPages() {
        MainMenuFragment.menuFragments.clear();
    }

    /** Opens the restaurant's menu as the restaurant list does, its places loaded, and waits for the pages. */
    protected MenuActivity openMenu(int id) {
        Restaurant restaurant = restaurant(id);
        MyApplication.nearPlaseList.clear();
        MyApplication.nearPlaseList.addAll(restaurant.getPeyksList());
        return openMenu(restaurant);
    }

    /** Opens the restaurant's menu with the places as they stand, and waits for the pages. */
    protected MenuActivity openMenu(Restaurant restaurant) {
        MenuActivity menu = start(MenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("restaurant", restaurant));
        waitFor(() -> page(menu).findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        settle();
        return menu;
    }

    /** The menu tab: the food pages and the order panel. */
    protected static View page(MenuActivity menu) {
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainMenuFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no menu tab");
    }

    /** The menu row showing the food. */
    protected static View food(View root, String name) {
        Predicate<View> caption = v -> v.getId() == R.id.txt_caption && ((TextView) v).getText().toString().equals(name);
        waitFor(() -> find(root, caption) != null);
        View row = find(root, caption);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    protected static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        waitFor(() -> true);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void fill(View page, String name, String phone, String address) {
        ((TextView) page.findViewById(R.id.txt_username)).setText(name);
        ((TextView) page.findViewById(R.id.txt_phone_number)).setText(phone);
        ((TextView) page.findViewById(R.id.txt_address)).setText(address);
    }

    /** Taps the row of the list dialog on screen that reads the text (the last row for null); returns the row. */
    protected static String pick(String text) {
        ListView list = (ListView) find(latestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            String item = String.valueOf(list.getAdapter().getItem(i));
            if (text == null || item.equals(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return item;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    /** Waits until no dialog (e.g. a progress dialog) is showing. */
    protected static void settle() {
        waitFor(() -> latestDialog() == null || !latestDialog().isShowing());
    }

    protected static void pickPlace(View page, String place) {
        tap(page, R.id.btn_near_place);
        pick(place);
    }

    /** Chooses the order kind (pre-order or reservation) and its last day and time; returns them. */
    protected static String[] pickSlot(View page, int kind) {
        tap(page, kind);
        settle();
        tap(page, R.id.layout_date);
        String day = pick(null);
        tap(page, R.id.layout_time);
        return new String[] {day, pick(null)};
    }

    /** Taps submit and goes on as submitted(). */
    protected static void submit(View page) {
        tap(page, R.id.btn_submit);
        submitted(page);
    }

    /** When the coupon list comes up, goes on without a coupon; waits for the server's answer. */
    protected static void submitted(View page) {
        Dialog dialog = latestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txt_header) != null
                && text(dialog.getWindow().getDecorView(), R.id.txt_header).equals(page.getContext().getString(R.string.f_main_menu_choose_coupon))) {
            pick(page.getContext().getString(R.string.f_main_menu_without_coupon));
        }
        settle();
    }

    /** Does the action and waits for the coupon list it asks the server for (guests always get one entry). */
    protected static void withCoupons(View page, Runnable action) {
        RadioGroup coupons = page.findViewById(R.id.radiogroup_coupon);
        View before = coupons.getChildAt(0);
        action.run();
        waitFor(() -> coupons.getChildAt(0) != null && coupons.getChildAt(0) != before);
    }

    /** The server's last order placed with this phone, or null. */
    protected static JsonObject lastOrder(String tel) {
        JsonObject last = null;
        for (JsonObject order : server.orders()) {
            if (order.get("tel").getAsString().equals(tel)) {
                last = order;
            }
        }
        return last;
    }

    /** The order's foods as "id x count" pairs. */
    protected static String items(JsonObject order) {
        StringBuilder out = new StringBuilder();
        for (JsonElement item : order.getAsJsonArray("details")) {
            out.append(item.getAsJsonObject().get("id").getAsInt()).append('x')
                    .append(item.getAsJsonObject().get("some").getAsString()).append(' ');
        }
        return out.toString().trim();
    }

    /** An amount as the labels show it. */
    protected static String fa(long amount) {
        return PersianUtils.toFarsi(CurrencyUtils.format(amount));
    }

    protected static String toman(long amount) {
        return fa(amount) + " تومان";
    }
}
