/*
 * Drives the account screens under Robolectric against the shared test server, clicking views and
 * idling the main looper. It then checks toasts, started activities, saved preferences and the
 * server's own records. Sign-in runs register screen then code screen, with either a typed code or
 * an SMS broadcast built by pdu. Other tests skip sign-in by saving a server-issued token under
 * "token". The helpers post and get call the server directly over HTTP, to set up orders and
 * payments or to read results back.
 */
package com.fenviza;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.fenviza.model.ResturantCategory;
import com.fenviza.screen.activity.AddCommetActivity;
import com.fenviza.screen.activity.ContactUsActivity;
import com.fenviza.screen.activity.MyShoppingListActivity;
import com.fenviza.screen.activity.MyTransactionActivity;
import com.fenviza.screen.activity.ProfileActivity;
import com.fenviza.screen.activity.RegisterPhoneActivity;
import com.fenviza.screen.activity.VerifyPhoneActivity;
import com.fenviza.screen.activity.WalletActivity;
import com.fenviza.utils.PersianUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * The account jobs: profile, sign-in, wallet, my orders with their comments, transactions, and
 * what the account screens do when a request fails.
 */
public class AccountTest extends AppTestBase {

    @Test
    public void profileSignedOutOffersPlaceSupportAndSignInGate() throws Exception {
        // With no saved token, the exit row is hidden.
        ProfileActivity profile = start(ProfileActivity.class, profileIntent());
        assertEquals(View.GONE, profile.findViewById(R.id.layout_exit).getVisibility());

        profile.findViewById(R.id.layout_your_place).performClick();
        // Idling the main looper lets the place dialog finish showing before the list inside it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView places = find(latestDialog().getWindow().getDecorView(), ListView.class);
        // Picking row 1 must save both the place name and its index 1, update the label and close
        // the dialog.
        places.performItemClick(places.getChildAt(1), 1, 1);
        assertEquals("شهرک مینودر", MyApplication.getSharedPreferences().getString("nearPlace", ""));
        assertEquals(1, MyApplication.getSharedPreferences().getInt("nearPlaceIndex", -1));
        assertEquals("شهرک مینودر", ((TextView) profile.findViewById(R.id.txt_your_place)).getText().toString());
        assertFalse(latestDialog().isShowing());

        // Each of these three rows needs a token. Signed out, each one opens the register screen
        // and shows the not-registered toast.
        for (int row : new int[]{R.id.layout_wallet, R.id.layout_my_shopping_list, R.id.layout_my_transaction}) {
            profile.findViewById(row).performClick();
            next(profile, RegisterPhoneActivity.class);
            assertEquals(profile.getString(R.string.activity_restaurants_not_register_message), ShadowToast.getTextOfLatestToast());
        }
        profile.findViewById(R.id.layout_support).performClick();
        // Support needs no sign-in, so it opens the contact screen directly.
        next(profile, ContactUsActivity.class);
    }

    @Test
    public void profileSignedInOpensWalletAndSignsOut() throws Exception {
        // A token from the server signs the profile in without going through the SMS flow.
        MyApplication.saveLocalData("token", server.token("09121000010"));
        ProfileActivity profile = start(ProfileActivity.class, profileIntent());
        profile.findViewById(R.id.layout_wallet).performClick();
        // Signed in, the wallet row goes straight to WalletActivity instead of the register
        // screen.
        assertEquals(WalletActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        profile.findViewById(R.id.layout_exit).performClick();
        latestDialog().findViewById(R.id.btn_positive).performClick();
        // Sign-out leaves "token" stored as an empty string rather than removing the key, and the
        // profile screen finishes.
        assertEquals("", MyApplication.getSharedPreferences().getString("token", null));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void signInWithTypedCodeAfterResend() throws Exception {
        String phone = "09121000001";
        RegisterPhoneActivity register = start(RegisterPhoneActivity.class);
        // Submitting an empty field must toast, and the server must have no code for this number.
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.activity_register_phone_enter_phone), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode(phone));

        VerifyPhoneActivity verify = askCode(register, phone);
        TextView resend = verify.findViewById(R.id.txt_resend);
        assertFalse(resend.isEnabled());
        // The resend link stays disabled until the countdown ends; idling 61 seconds of looper
        // time is enough to re-enable it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        String first = server.lastSmsCode(phone);
        resend.performClick();
        // A resend disables the link again, and the server issues a new code.
        waitFor(() -> !resend.isEnabled());

        EditText code = verify.findViewById(R.id.edt_code);
        // The first code is no longer valid once a new one has been sent, so submitting it must
        // show the wrong-code toast.
        code.setText(first); // replaced by the resent one
        verify.findViewById(R.id.fab_submit).performClick();
        waitFor(() -> verify.getString(R.string.activity_verify_code_not_true).equals(ShadowToast.getTextOfLatestToast()));
        // The valid code is typed in Persian digits, so sign-in also depends on the code screen
        // converting them back to Latin ones.
        code.setText(PersianUtils.toFarsi(server.lastSmsCode(phone)));
        verify.findViewById(R.id.fab_submit).performClick();
        waitFor(verify::isFinishing);
        assertSignedIn();
    }

    @Test
    public void signInWithCodeFromSms() throws Exception {
        // With RECEIVE_SMS granted, the code screen reads the code from incoming SMS and needs no
        // typing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        String phone = "09121000002";
        VerifyPhoneActivity verify = askCode(start(RegisterPhoneActivity.class), phone);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The SMS text wraps the server's current code in other words, so the code screen has to
        // pick the code out of the message body.
        sms.putExtra("pdus", new Object[]{pdu("3000", "کد ورود شما: " + server.lastSmsCode(phone))});
        sms.putExtra("format", "3gpp");
        verify.sendBroadcast(sms);
        waitFor(verify::isFinishing);
        assertSignedIn();
    }

    @Test
    public void walletShowsBalanceAndTopUpOpensPaymentPage() throws Exception {
        String phone = "09121000003";
        MyApplication.saveLocalData("token", server.token(phone));
        // The server holds 250000 and the screen is expected to show "۲۵,۰۰۰", so the shown
        // balance is one tenth of the stored one, grouped and in Persian digits.
        server.setWalletBalance(phone, 250000);
        WalletActivity wallet = start(WalletActivity.class);
        TextView balance = wallet.findViewById(R.id.txt_wallet);
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("۲۵,۰۰۰" + wallet.getString(R.string.activity_wallet_price_type), balance.getText().toString());

        wallet.findViewById(R.id.btn_wallet).performClick();
        // An empty amount gives a toast and opens nothing.
        assertEquals(wallet.getString(R.string.activity_wallet_enter_price_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wallet).getNextStartedActivity());

        ((EditText) wallet.findViewById(R.id.edt_wallet)).setText("5000");
        wallet.findViewById(R.id.btn_wallet).performClick();
        waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent browser = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String page = get(browser.getDataString());
        // The 5000 typed is expected to reach the payment page as 50000. Only opening the page
        // leaves the balance at 250000, since the page reports the payment as not made.
        assertTrue(page, page.contains("50000 ریال پرداخت نشد"));
        assertEquals(250000, server.walletBalance(phone));
    }

    @Test
    public void myOrdersShowPlacedOrderAndTakeItsComment() throws Exception {
        String token = server.token("09121000004");
        MyApplication.saveLocalData("token", token);
        // The order is placed directly on the server: restaurant 13, foods 601 and 603 in
        // quantities 2 and 1.
        JsonObject placed = post("/order.php", token, "rid=13&pay=4&peyk=1&foodid=601,603&foodidvalue=2,1&name=Ali&tel=09121000004&address=x");
        assertEquals("success", placed.get("type").getAsString());
        MyShoppingListActivity orders = start(MyShoppingListActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        long amount = server.orders().get(server.orders().size() - 1).get("Amount").getAsLong();
        // The row must show the restaurant name on its own line and the amount of the last order
        // recorded on the server, formatted and in Persian digits.
        assertTrue(texts(row), texts(row).contains("فست فود ب\n") && texts(row).contains(PersianUtils.toFarsi(Utils.format(amount))));

        row.findViewById(R.id.txt_detail).performClick();
        // The comment button is clicked after the details are opened, which is how a user reaches
        // it.
        row.findViewById(R.id.btn_register_comment).performClick();
        AddCommetActivity comment = next(orders, AddCommetActivity.class);
        comment.findViewById(R.id.btn_init_comment).performClick();
        // Submitting with nothing filled in must give the "at least one" toast.
        assertEquals(comment.getString(R.string.activity_add_comment_min_one_compelete), ShadowToast.getTextOfLatestToast());

        RecyclerView foods = comment.findViewById(R.id.recycler_food_rate);
        // One rating row per ordered food, here two.
        assertEquals(2, foods.getAdapter().getItemCount());
        ((RatingBar) foods.getChildAt(1).findViewById(R.id.rating_bar)).setRating(4);
        comment.findViewById(R.id.radio_satisifaction).performClick();
        ((EditText) comment.findViewById(R.id.edt_comment)).setText("نوشابه خنک بود");
        comment.findViewById(R.id.btn_init_comment).performClick();
        waitFor(comment::isFinishing);
        String shown = get(server.url() + "/api/v2/comment.php?id=13");
        assertTrue(shown, shown.contains("\"text\":\"نوشابه خنک بود\",") && shown.contains("\"food_name\":\"نوشابه\",\"rating\":4.0"));

        // back on the list, which reloads: the order shows collapsed again
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(orders);
        // After onResume the list reloads. The order then shows its comment as registered, and the
        // comment form is collapsed again.
        waitFor(() -> list.getChildAt(0) != null && list.getChildAt(0).findViewById(R.id.txt_comment_registered).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.layout_comment).getVisibility());
    }

    /** Opened without its foods, the comment screen finds an order older than the ten latest. */
    @Test
    public void aCommentOnAnOlderOrderFindsItsFoods() throws Exception {
        String token = server.token("09121000006");
        MyApplication.saveLocalData("token", token);
        // Eleven orders push the first one out of the latest ten, which is the case this test
        // covers.
        for (int i = 0; i < 11; i++) {
            post("/order.php", token, "rid=13&pay=4&peyk=1&foodid=601&foodidvalue=1&name=Ali&tel=09121000006&address=x");
        }
        // The index size minus 11 picks the first of the eleven orders placed here.
        long oldest = server.orders().get(server.orders().size() - 11).get("id").getAsLong();
        // Only the order id is passed, so the comment screen must fetch the order's foods itself.
        AddCommetActivity comment = start(AddCommetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCommetActivity.class).putExtra("id", oldest));
        RecyclerView foods = comment.findViewById(R.id.recycler_food_rate);
        // The single food 601 must appear even though this order is not among the latest ten.
        waitFor(() -> foods.getAdapter() != null && foods.getAdapter().getItemCount() == 1);
    }

    @Test
    public void transactionsLoadTheNextPageFromOffsetTen() throws Exception {
        String token = server.token("09121000005");
        MyApplication.saveLocalData("token", token);
        // Twelve payments of 10000 to 120000. Each one's page is fetched, so the transaction list
        // has 12 entries.
        for (int i = 1; i <= 12; i++) {
            get(post("/api/v2/account_pay.php", token, "amount=" + i * 10000).get("url").getAsString());
        }
        MyTransactionActivity transactions = start(MyTransactionActivity.class);
        RecyclerView list = transactions.findViewById(R.id.recycler_view);
        // The first page is expected to hold at least ten items.
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // Scrolling to the tenth item must trigger the next request, which brings the total to
        // exactly 12.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void signedOutAccountScreensAskForSignInAndRetryRecovers() throws Exception {
        MyShoppingListActivity orders = start(MyShoppingListActivity.class);
        // Signed out, the orders screen sends the user to sign in.
        next(orders, RegisterPhoneActivity.class);

        WalletActivity wallet = start(WalletActivity.class);
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        // Signed out, the wallet request fails and the error dialog offers a retry.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(wallet.getString(R.string.connection_error)));
        MyApplication.saveLocalData("token", server.token("09120000000"));
        // Saving a token before pressing retry shows that the retried request reads the token
        // fresh.
        latestDialog().findViewById(R.id.btn_positive).performClick();
        TextView balance = wallet.findViewById(R.id.txt_wallet);
        waitFor(() -> balance.getText().length() > 0);
        // The default balance for this number is expected to show as "۵۰۰,۰۰۰" followed by the
        // currency label.
        assertTrue(balance.getText().toString().startsWith("۵۰۰,۰۰۰"));
    }

    @Test
    public void saveLocalDataStoresEachPairByItsType() {
        // saveLocalData takes key and value pairs in turn. The int 2 must be stored as an int, and
        // the text "1" must be stored as a string.
        MyApplication.saveLocalData("city_name", "قزوین", "nearPlaceIndex", 2, "city_id", "1");
        SharedPreferences preferences = MyApplication.getSharedPreferences();
        assertEquals("قزوین", preferences.getString("city_name", null));
        assertEquals(2, preferences.getInt("nearPlaceIndex", -1));
        assertEquals("1", preferences.getString("city_id", null));
    }

    // ---- helpers ----

    /** The intent ResturantsActivity starts the profile with: the first restaurant's places. */
    private static Intent profileIntent() throws IOException {
        // The list for city 1 gives the first category, and that category's first restaurant
        // supplies the "peyks" extra.
        JsonObject list = JsonParser.parseString(get(server.url() + "/api/v2/resturantlist_android.php?city=1")).getAsJsonObject();
        ResturantCategory category = new ResturantCategory(list.getAsJsonArray("result").get(0).getAsJsonObject());
        return new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("peyks", (Serializable) category.getResturantList().get(0).getPeyksList());
    }

    /** Types the phone, sends it and opens the code screen the register screen starts. */
    private VerifyPhoneActivity askCode(RegisterPhoneActivity register, String phone) {
        // Clearing first means the peek below sees only the activity that this register click
        // starts.
        shadowOf(register).clearNextStartedActivities();
        ((EditText) register.findViewById(R.id.edt_phone)).setText(phone);
        register.findViewById(R.id.btn_register).performClick();
        // The request is asynchronous, so the test waits until the code screen has actually been
        // started.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent intent = shadowOf(register).peekNextStartedActivity();
        assertEquals(phone, intent.getStringExtra("phone"));
        // The register screen must have finished, so back from the code screen does not return to
        // it.
        assertTrue(register.isFinishing());
        return next(register, VerifyPhoneActivity.class);
    }

    /** The saved token is one the server accepts. */
    private static void assertSignedIn() throws IOException {
        String token = MyApplication.getSharedPreferences().getString("token", "");
        // The token counts as accepted only if account_info answers with a "result" member.
        assertTrue(post("/api/v2/account_info.php", token, "").has("result"));
    }

    /** An SMS-DELIVER PDU (3GPP 23.040) from the given number with the text in UCS-2. */
    private static byte[] pdu(String from, String text) {
        // The sender number is written as digit pairs with the two digits of each pair swapped.
        // "3000" gives the bytes 0x03 and 0x00; an odd count pads the last high half with 0xF, so
        // "123" ends in 0xF3.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0x04);
        // The length written is the count of digits, not of bytes.
        out.write(from.length());
        out.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            out.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | from.charAt(i) - '0');
        }
        out.write(0);
        out.write(0x08);
        out.writeBytes(new byte[]{0x42, 0x10, 0x10, 0, 0, 0, 0});
        // The text is encoded two bytes per character.
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        // Only the low byte of the length is written, so the text must stay under 256 bytes, that
        // is at most 127 characters.
        out.write(body.length);
        out.writeBytes(body);
        return out.toByteArray();
    }

    private static String get(String url) throws IOException {
        // Reads the whole response as UTF-8; a failed request throws IOException instead of
        // returning text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /** Posts a form to the server signed in with the token, as the app's ApiHandler does. */
    private static JsonObject post(String path, String token, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // The raw token is the whole Authorization value, with no prefix.
        connection.setRequestProperty("Authorization", token);
        // Enabling output makes HttpURLConnection send the request as a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(UTF_8));
        try (InputStream in = connection.getInputStream()) {
            // Every endpoint used with this helper must answer with a JSON object, or parsing
            // fails.
            return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Searches depth-first and returns the first match, the given view itself before any of its
     * descendants. It returns null if nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
