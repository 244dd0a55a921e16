/*
 * Walks the menu from adding foods to an order stored on the test server, one path per test: the
 * running total, the supermarket search, each place and order kind, discount codes, coupons and
 * the payment ways. Tests open a menu with openMenu and add foods through their rows. They then
 * open the panel, pick a place, fill in name, phone and address, submit, and read back the last
 * server order for that phone with lastOrder. Payment pages and sign-up show up as started
 * intents, read through the Robolectric shadow of the activity. A buyer is signed in by saving a
 * token from the server into local data before submit is tapped.
 */
package com.fenviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenviza.screen.activity.MenuActivity;
import com.fenviza.screen.activity.RegisterPhoneActivity;
import com.fenviza.screen.fragment.MainMenuFragment;
import com.fenviza.utils.PersianUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu, checkout and order: the foods and the running total, the
 * supermarket search, then each way of ordering until the order stands on the server.
 */
public class MenuOrderTest extends MenuOrderScreens {

    /**
     * Two burgers at 60,000 and a drink at 15,000 make 135,000, and removing one of each leaves
     * 60,000.
     */
    @Test
    public void addAndRemoveFoodsKeepTheRunningTotal() {
        View page = page(openMenu(13));
        tap(food(page, "همبرگر"), R.id.img_add);
        tap(food(page, "همبرگر"), R.id.img_add);
        tap(food(page, "نوشابه"), R.id.img_add);
        assertEquals(toman(2 * 60000 + 15000), text(page, R.id.lbl_menu_sum_orders));
        assertEquals("۲", text(food(page, "همبرگر"), R.id.txt_order_count));
        tap(food(page, "همبرگر"), R.id.img_remove);
        tap(food(page, "نوشابه"), R.id.img_remove);
        assertEquals(toman(60000), text(page, R.id.lbl_menu_sum_orders));
        // The drink's row shows zero, while the static orderFoodList keeps only the burger's
        // entry.
        assertEquals("۰", text(food(page, "نوشابه"), R.id.txt_order_count));
        assertEquals(1, MainMenuFragment.orderFoodList.size());
    }

    @Test
    public void supermarketSearchShowsTheFoundFoodsToAdd() {
        // Restaurant 15 has the search button. Typing one letter and then the whole word checks
        // that the results follow the latest text.
        MenuActivity menu = openMenu(15);
        tap(menu.getWindow().getDecorView(), R.id.fab_search);
        View results = menu.findViewById(R.id.search_container);
        assertEquals(View.VISIBLE, results.getVisibility());
        TextView search = menu.findViewById(R.id.edt_search);
        search.setText("م");
        search.setText("ماست");
        // The found food is added from the results container, not from the menu pages.
        tap(food(results, "ماست"), R.id.img_add);
        // Once the word narrows the search, the other product no longer appears.
        assertNull(find(results, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("شیر")));
        // This product has 5% off: 30,000 − 1,500 = 28,500 in the menu's running sum.
        assertEquals(toman(30000 - 30000 * 5 / 100), text(page(menu), R.id.lbl_menu_sum_orders));
        // one results page, also after search mode is left and opened again
        assertEquals(1, ((ViewGroup) results).getChildCount());
        // Back leaves search mode, and reopening must reuse the one results page rather than add
        // another.
        menu.onBackPressed();
        tap(menu.getWindow().getDecorView(), R.id.fab_search);
        assertEquals(1, ((ViewGroup) results).getChildCount());
    }

    @Test
    public void placeThenBuyByOnlineBankOpensThePaymentPage() {
        MenuActivity menu = openMenu(13);
        View page = page(menu);
        // Before any choice, the place button shows the prompt string.
        assertEquals(menu.getString(R.string.f_main_menu_near_place), text(page, R.id.btn_near_place));
        tap(food(page, "همبرگر"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        pickPlace(page, "مرکز شهر");
        assertEquals("مرکز شهر", text(page, R.id.btn_near_place));
        fill(page, "علی", "09350000001", "خیابان یک");
        // The final price is read before submit so it can be compared with the amount the server
        // receives.
        String shown = text(page, R.id.lbl_order_final_price);
        submit(page);
        // Online payment opens the server's /pay/ page through a view intent.
        Intent payment = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertTrue(payment.getDataString().startsWith(server.url() + "/pay/"));
        JsonObject order = lastOrder("09350000001");
        assertEquals("09350000001", order.get("mobile").getAsString());
        assertEquals("buy", order.get("kind").getAsString());
        // items() gives id x count, so this is food 601 ordered once.
        assertEquals("601x1", items(order));
        // This place's zone at restaurant 13 is 1.
        assertEquals("1", order.get("zone").getAsString());
        // The server's Amount, formatted as the labels are, equals the price that was shown.
        assertEquals(toman(order.get("Amount").getAsLong()), shown);
    }

    /** A place saved before the places list loaded is sent by its id. */
    @Test
    public void aPlaceSavedBeforeThePlacesLoadIsSentById() {
        // The place is saved with index 0 while the places list is empty. openMenu(restaurant)
        // keeps the list empty instead of loading the restaurant's places.
        MyApplication.saveLocalData("nearPlace", "مرکز شهر", "nearPlaceIndex", 0);
        MyApplication.nearPlaseList.clear();
        View page = page(openMenu(restaurant(13)));
        tap(food(page, "همبرگر"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        fill(page, "علی", "09350000008", "خیابان یک");
        submit(page);
        // The saved place still reaches the server as zone 1.
        assertEquals("1", lastOrder("09350000008").get("zone").getAsString());
    }

    /** The food list reloaded as the retry does gives one page per category, one radio per bank. */
    @Test
    public void aReloadedFoodListKeepsOnePagePerCategoryAndOneRadioPerBank() {
        MenuActivity menu = openMenu(13);
        ViewPager pages = page(menu).findViewById(R.id.view_pager);
        RadioGroup banks = page(menu).findViewById(R.id.segment_bank);
        // The radio count and the adapter are read before the reload, to show later that the
        // reload replaced the adapter without adding radios.
        int radios = banks.getChildCount();
        Object before = pages.getAdapter();
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainMenuFragment) {
                ((MainMenuFragment) fragment).getFoodList();
            }
        }
        // The new adapter marks that getFoodList has finished.
        waitFor(() -> pages.getAdapter() != before);
        assertEquals(radios, banks.getChildCount());
        // menuFragments holds one fragment per page, not the pages of both loads.
        assertEquals(pages.getAdapter().getCount(), MainMenuFragment.menuFragments.size());
    }

    @Test
    public void preOrderSendsTheChosenDayAndTime() {
        View page = page(openMenu(13));
        tap(food(page, "همبرگر"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        pickPlace(page, "مرکز شهر");
        String[] slot = pickSlot(page, R.id.radio_porder);
        String day = slot[0], time = slot[1];
        // The date label shows the picked day exactly as the dialog listed it.
        assertEquals(day, text(page, R.id.txt_date));
        fill(page, "علی", "09350000002", "خیابان یک");
        submit(page);
        JsonObject order = lastOrder("09350000002");
        assertEquals("porder", order.get("kind").getAsString());
        // The server gets Latin digits, which toEnglish makes from the Persian ones the dialog
        // showed.
        assertEquals(PersianUtils.toEnglish(day), order.get("date_porder").getAsString());
        assertEquals(PersianUtils.toEnglish(time), order.get("time_porder").getAsString());
    }

    @Test
    public void reservationSendsDayTimeAndPersons() {
        View page = page(openMenu(12));
        tap(food(page, "چلوکباب کوبیده"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        pickPlace(page, "مرکز شهر");
        String[] slot = pickSlot(page, R.id.radio_reserv);
        String day = slot[0], time = slot[1];
        tap(page, R.id.layout_person_number);
        // The persons dialog lists counts in Persian digits, but the order carries 2 as a number.
        pick("۲");
        // The reservation is sent with an empty address.
        fill(page, "علی", "09350000003", "");
        submit(page);
        JsonObject order = lastOrder("09350000003");
        assertEquals("reservation", order.get("kind").getAsString());
        assertEquals(PersianUtils.toEnglish(day), order.get("date_reservation").getAsString());
        assertEquals(PersianUtils.toEnglish(time), order.get("time_reservation").getAsString());
        assertEquals(2, order.get("count_reservation").getAsInt());
        // The same place name gives zone 91 at restaurant 12, against 1 at restaurant 13.
        assertEquals("91", order.get("zone").getAsString());
    }

    /** With place 90 the address field is hidden and empty, yet a code is checked. */
    @Test
    public void pickupOrderWithADiscountCode() {
        View page = page(openMenu(13));
        tap(food(page, "همبرگر"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        // The pickup place hides the address field and leaves it empty.
        pickPlace(page, "تحویل در محل رستوران");
        assertEquals(View.GONE, page.findViewById(R.id.txt_address).getVisibility());
        assertEquals("", text(page, R.id.txt_address));
        fill(page, "علی", "09350000004", "");
        ((TextView) page.findViewById(R.id.edt_offer)).setText("FAST5000");
        tap(page, R.id.btn_register_offer);
        // The server checks the code, and the state label fills in with its answer.
        waitFor(() -> !text(page, R.id.txt_offer_state).isEmpty());
        assertEquals("کد تخفیف اعمال شد", text(page, R.id.txt_offer_state));
        // No delivery is added for pickup: 60,000 + 5,400 tax − 5,000 = 60,400.
        assertEquals(toman(60000 + 60000 / 100 * 9 - 5000), text(page, R.id.lbl_order_final_price));
        submit(page);
        JsonObject order = lastOrder("09350000004");
        assertEquals(5000, order.get("offer").getAsInt());
        assertEquals("90", order.get("zone").getAsString());
        // The order carries an address even though the field was left empty.
        assertEquals("خیابان نادری، پلاک 20", order.get("address").getAsString());
        assertEquals(60000 + 60000 / 100 * 9 - 5000, order.get("Amount").getAsInt());
        // the code counts against the buyer's own orders, so another buyer may still use it
        tap(food(page, "همبرگر"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        fill(page, "رضا", "09350000009", "");
        ((TextView) page.findViewById(R.id.edt_offer)).setText("FAST5000");
        ((TextView) page.findViewById(R.id.txt_offer_state)).setText("");
        // The state label was cleared just above, so the wait below sees the server's new answer
        // and not the text of the first one.
        tap(page, R.id.btn_register_offer);
        waitFor(() -> !text(page, R.id.txt_offer_state).isEmpty());
        assertEquals("کد تخفیف اعمال شد", text(page, R.id.txt_offer_state));
    }

    @Test
    public void couponChosenInThePanelComesOffTheOrder() {
        MenuActivity menu = openMenu(13);
        View page = page(menu);
        tap(food(page, "همبرگر"), R.id.img_add);
        tap(food(page, "همبرگر"), R.id.img_add);
        // Opening the panel and picking a place each start a coupon fetch, so both are waited for.
        withCoupons(page, () -> tap(page, R.id.btn_user_orders));
        withCoupons(page, () -> pickPlace(page, "مرکز شهر"));
        // Coupon radio 100 needs a signed-in buyer, so the guest gets a toast and is sent to phone
        // sign-up.
        tap(page, 100);
        assertEquals(menu.getString(R.string.f_main_menu_for_use_first_order_offer_meesage), ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterPhoneActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        tap(page, 101);
        assertEquals(fa(10000), text(page, R.id.lbl_order_offer));
        // 120,000 + 10,800 tax + 7,000 delivery − 10,000 = 127,800.
        assertEquals(toman(120000 + 120000 / 100 * 9 + 7000 - 10000), text(page, R.id.lbl_order_final_price));
        fill(page, "علی", "09350000005", "خیابان یک");
        submit(page);
        JsonObject order = lastOrder("09350000005");
        // The order names the chosen coupon by its server id, 5.
        assertEquals(5, order.get("coupon_id").getAsInt());
        assertEquals(120000 + 120000 / 100 * 9 + 7000 - 10000, order.get("Amount").getAsInt());
    }

    @Test
    public void cashNeedsSignInAndTheCaptcha() {
        MenuActivity menu = openMenu(13);
        View page = page(menu);
        tap(food(page, "همبرگر"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        pickPlace(page, "مرکز شهر");
        fill(page, "علی", "09350000006", "خیابان یک");
        // View id 4 is the cash choice, and the order later reports pay 4.
        tap(page, 4);
        tap(page, R.id.btn_submit);
        // Without a token, submit sends the buyer to sign-up with the phone already filled in.
        Intent register = shadowOf(menu).getNextStartedActivity();
        assertEquals(RegisterPhoneActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("09350000006", register.getStringExtra("phone"));
        // Saving a server token signs the buyer in, so the second submit shows the captcha
        // instead.
        MyApplication.saveLocalData("token", server.token("09350000006"));
        tap(page, R.id.btn_submit);
        Dialog captcha = latestDialog();
        View box = captcha.getWindow().getDecorView();
        ((TextView) box.findViewById(R.id.edt_code)).setText("0");
        // A wrong code only shows a toast, and no order is placed.
        tap(box, R.id.btn_positive);
        assertEquals("کد وارد شده صحیح نمی باشد", ShadowToast.getTextOfLatestToast());
        assertNull(lastOrder("09350000006"));
        ((TextView) box.findViewById(R.id.edt_code)).setText(text(box, R.id.txt_code));
        // The right code is copied from the captcha's own text view.
        tap(box, R.id.btn_positive);
        // submitted picks no coupon if the coupon list comes up, then waits for the server.
        submitted(page);
        // A cash order ends on the server's receipt page.
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().startsWith(server.url() + "/receipt/"));
        JsonObject order = lastOrder("09350000006");
        assertEquals(4, order.get("pay").getAsInt());
        assertEquals("09350000006", order.get("mobile").getAsString());
    }

    /** The wallet's rial are weighed against the price in toman. */
    @Test
    public void walletPaysOnlyWhenItHoldsThePrice() {
        // 60,000 + 5,400 tax + 7,000 delivery = 72,400 toman.
        long price = 60000 + 60000 / 100 * 9 + 7000;
        MyApplication.saveLocalData("token", server.token("09350000007"));
        // The balance is set in rial, so 72,400 rial is only 7,240 toman, which is not enough.
        server.setWalletBalance("09350000007", price);
        View page = orderByWallet();
        // The wallet option, view id 3, shows the balance in toman: 72,400 / 10 = 7,240.
        assertEquals(page.getContext().getString(R.string.f_main_menu_wallet) + PersianUtils.toFarsi(Utils.format(price / 10.0)) + " تومان",
                text(page, 3));
        tap(page, R.id.btn_submit);
        // Short funds only show a toast, and nothing is ordered.
        assertEquals(page.getContext().getString(R.string.f_main_menu_wallet_need_to_increase), ShadowToast.getTextOfLatestToast());
        assertNull(lastOrder("09350000007"));
        // 724,000 rial is exactly 72,400 toman, which covers the price.
        server.setWalletBalance("09350000007", price * 10);
        // orderByWallet opens a new menu, so the order is built again from scratch.
        submit(orderByWallet());
        assertEquals(price, lastOrder("09350000007").get("Amount").getAsLong());
        // The payment takes the whole balance.
        assertEquals(0, server.walletBalance("09350000007"));
    }

    /**
     * Opens restaurant 13, orders one burger to the same place as the other tests and picks the
     * wallet option, view id 3. Returns the menu page ready to submit.
     */
    private View orderByWallet() {
        View page = page(openMenu(13));
        tap(food(page, "همبرگر"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        pickPlace(page, "مرکز شهر");
        fill(page, "علی", "09350000007", "خیابان یک");
        tap(page, 3);
        return page;
    }
}
