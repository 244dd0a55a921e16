/*
 * Checks the order panel's arithmetic and its guard toasts on the menu tab, using only the
 * MenuOrderScreens helpers, on restaurants 12 and 13. Each test opens a fresh menu, adds foods
 * through their row buttons, opens the panel with btn_user_orders and then works its views.
 * Expected strings are built with fa() and toman() so they match the labels' Persian digits. A
 * step that makes the panel fetch coupons is wrapped in withCoupons, so the next assertion reads
 * the labels after that answer. Orders are looked up on the test server by phone, so each test
 * uses its own number.
 */
package com.fenviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenviza.screen.activity.MenuActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules of an order: the totals, the harmless mistakes the panel checks for, and the order
 * type's day and time.
 */
public class MenuOrderRulesTest extends MenuOrderScreens {

    /** Restaurant 12: 10% off its foods, 9% tax, delivery halved above 150,000, a 2,000 tower fee. */
    @Test
    public void totalsFollowTaxDeliveryTowerAndCoupon() {
        View page = page(openMenu(12));
        tap(food(page, "چلوکباب کوبیده"), R.id.img_add);
        tap(food(page, "دوغ"), R.id.img_add);
        withCoupons(page, () -> tap(page, R.id.btn_user_orders));
        withCoupons(page, () -> pickPlace(page, "شهرک مینودر"));
        // List prices are 85,000 and 10,000, and the 10% discount leaves 76,500 + 9,000 = 85,500,
        // the sum the total label shows.
        int subtotal = 76500 + 9000;
        assertEquals(fa(subtotal), text(page, R.id.lbl_order_total_price));
        assertEquals("۹٪", text(page, R.id.lbl_order_tax_percent));
        // Tax divides before it multiplies, so the result is truncated the same way: 85,500 / 100
        // = 855, and 855 × 9 = 7,695.
        assertEquals(fa(subtotal / 100 * 9), text(page, R.id.lbl_order_tax_price));
        // 85,500 is under 150,000, so delivery is charged in full.
        assertEquals(fa(8000), text(page, R.id.lbl_order_delivery_price));
        // The offer label shows what the discount saved: 95,000 − 85,500 = 9,500.
        assertEquals(fa(85000 + 10000 - subtotal), text(page, R.id.lbl_order_offer));
        // 85,500 + 7,695 tax + 8,000 delivery = 101,195 toman.
        assertEquals(toman(subtotal + subtotal / 100 * 9 + 8000), text(page, R.id.lbl_order_final_price));

        ListView rows = page.findViewById(R.id.lv_orders);
        // The adapter builds a fresh view for row 0, and clicking its increase control changes the
        // order. The panel then fetches coupons again, so the click is wrapped in withCoupons.
        withCoupons(page, () -> rows.getAdapter().getView(0, null, rows).findViewById(R.id.lbl_increase).performClick());
        // A second kebab gives 153,000 + 9,000 = 162,000, which crosses 150,000.
        subtotal = 2 * 76500 + 9000;
        assertEquals("۲", text(rows.getAdapter().getView(0, null, rows), R.id.lbl_order_count));
        // Above 150,000 the 8,000 delivery is halved to 4,000.
        assertEquals(fa(4000), text(page, R.id.lbl_order_delivery_price));
        // 162,000 + 14,580 tax + 4,000 delivery = 180,580.
        assertEquals(toman(subtotal + subtotal / 100 * 9 + 4000), text(page, R.id.lbl_order_final_price));

        TextView tower = page.findViewById(R.id.chk_tower);
        // The checkbox caption gives the tower fee in Latin digits, unlike the price labels.
        assertEquals("تحویل درب واحد (هزینه 2000 تومان)", tower.getText().toString());
        withCoupons(page, tower::performClick);
        // Checking it adds the 2,000 fee, giving 182,580.
        assertEquals(toman(subtotal + subtotal / 100 * 9 + 4000 + 2000), text(page, R.id.lbl_order_final_price));

        // 101 is the view id of one of the coupon radios loaded above, and choosing it raises the
        // offer by 10,000.
        tap(page, 101);
        // 180,000 − 162,000 + 10,000 = 28,000, which is the discount plus the coupon.
        assertEquals(fa(2 * 85000 + 10000 - subtotal + 10000), text(page, R.id.lbl_order_offer));
        // 182,580 − 10,000 = 172,580.
        assertEquals(toman(subtotal + subtotal / 100 * 9 + 4000 + 2000 - 10000), text(page, R.id.lbl_order_final_price));
    }

    /**
     * Each mistake leaves the order as it was and shows a toast, and each step is checked against
     * the latest toast.
     */
    @Test
    public void harmlessMistakesOnlyShowAToast() {
        MenuActivity menu = openMenu(13);
        View page = page(menu);
        // With nothing in the cart the panel refuses to open.
        tap(page, R.id.btn_user_orders);
        assertEquals(menu.getString(R.string.f_main_menu_shopping_cart_is_empty), ShadowToast.getTextOfLatestToast());
        tap(food(page, "نوشابه"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        // One drink is below this restaurant's minimum order, so the panel stays shut, as the
        // empty count label shows.
        assertEquals(menu.getString(R.string.f_main_menu_attention_to_min_order), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page, R.id.lbl_order_total_count));
        tap(food(page, "نوشابه"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        // Two drinks reach the minimum, and the panel opens with a count of two.
        assertEquals("۲", text(page, R.id.lbl_order_total_count));
        fill(page, "علی", "09350000011", "خیابان یک");
        tap(page, R.id.btn_register_offer);
        // Tapping register with an empty code field only prompts for a code.
        assertEquals(menu.getString(R.string.f_main_menu_enter_offer), ShadowToast.getTextOfLatestToast());
        ListView rows = page.findViewById(R.id.lv_orders);
        tap(rows.getAdapter().getView(0, null, rows), R.id.lbl_decrease);
        // Dropping back below the minimum is refused, and the count stays at two.
        assertEquals(menu.getString(R.string.f_main_menu_attention_to_min_order), ShadowToast.getTextOfLatestToast());
        assertEquals("۲", text(page, R.id.lbl_order_total_count));
        tap(page, R.id.btn_submit);
        // No place was picked, so submit stops at a toast and nothing reaches the server.
        assertEquals(menu.getString(R.string.f_main_menu_near_place_to_you), ShadowToast.getTextOfLatestToast());
        assertNull(lastOrder("09350000011"));
    }

    /** A pre-order slot picked, then "buy now" chosen, sends a plain order. */
    @Test
    public void buyNowAfterAPreOrderSlotSendsAPlainOrder() {
        View page = page(openMenu(13));
        tap(food(page, "همبرگر"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        pickPlace(page, "مرکز شهر");
        // pickSlot fills in the pre-order day and time before the kind is switched back to buy.
        pickSlot(page, R.id.radio_porder);
        tap(page, R.id.radio_buy);
        fill(page, "علی", "09350000012", "خیابان یک");
        submit(page);
        JsonObject order = lastOrder("09350000012");
        assertEquals("buy", order.get("kind").getAsString());
        // The earlier slot must not carry over into the plain order.
        assertFalse(order.has("date_porder"));
    }

    /** A reservation's day and time don't pass as a pre-order's. */
    @Test
    public void reservationDayAndTimeDoNotPassAsAPreOrders() {
        MenuActivity menu = openMenu(12);
        View page = page(menu);
        tap(food(page, "چلوکباب کوبیده"), R.id.img_add);
        tap(page, R.id.btn_user_orders);
        pickPlace(page, "مرکز شهر");
        // The slot is picked under reservation, and switching to pre-order then keeps those fields
        // without a pre-order slot being chosen.
        pickSlot(page, R.id.radio_reserv);
        tap(page, R.id.radio_porder);
        // settle returns once no dialog is showing, so the form is not filled while one is still
        // up.
        settle();
        fill(page, "علی", "09350000013", "خیابان یک");
        submit(page);
        // Submit refuses with the day-and-time message, and no order is sent.
        assertEquals(menu.getString(R.string.f_main_menu_day_time_order_message), ShadowToast.getTextOfLatestToast());
        assertNull(lastOrder("09350000013"));
    }
}
