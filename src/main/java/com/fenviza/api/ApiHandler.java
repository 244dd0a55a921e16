/*
 * Sends the app's HTTP requests to its server and hands every response, unparsed, to a handler the
 * caller passes in. Each endpoint method picks a relative path and a list of key/value arguments,
 * then calls one of four request helpers: execute, executeWithRequestParams, executeSync or
 * uploadFile. Each helper formats the full URL, reads the saved token and sends it as the
 * Authorization header. It then makes a GET or POST through a new client that uses the SSL factory
 * built in the constructor. searchFood, searchSuperMarket, getTicketNumber and getTicketListSync
 * block the calling thread through a synchronous client, while the other endpoints are
 * asynchronous.
 */
package com.fenviza.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.fenviza.MyApplication;
import com.fenviza.MyCustomSSLFactory;
import com.fenviza.model.MyShoppingListModel;
import com.fenviza.model.NotSatisfictionModel;
import com.fenviza.model.Restaurant;
import com.fenviza.utils.AndroidUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

public class ApiHandler {

    /**
     * The server base comes from the "fenviza.server" system property, with "/%s" appended so
     * String.format can insert the relative path; for example "api/v2/city.php" becomes base +
     * "/api/v2/city.php".
     */
    private String apiPath = System.getProperty("fenviza.server", "https://food-order.example") + "/%s";
    /**
     * Most endpoints put this prefix before their script name, but login ("hello") and foodOrder
     * ("order.php") are formatted without it.
     */
    private String apiprefix = "api/v2/";

    /**
     * Public format templates for image addresses, filled by a caller with String.format; they
     * read the same system property as apiPath but fall back to a different default, and restLogo
     * adds the images/theme1 folder.
     */
    public static String foodImage = System.getProperty("fenviza.server", "http://www.food-order.example") + "/%s";
    public static String restLogo = System.getProperty("fenviza.server", "http://www.food-order.example") + "/images/theme1/%s";

    /**
     * Each request helper overwrites this with the stored "token" preference, or with an empty
     * string when no token is saved, before adding it as the Authorization header.
     */
    private String apikey = "0";

    private Context context;

    /**
     * Holds the URL of the most recent request; every helper rewrites it, so its value belongs to
     * whichever call ran last.
     */
    String url;


    /**
     * Built once per ApiHandler and set on each client that this instance creates.
     */
    private MyCustomSSLFactory myCustomSSLFactory;

    /**
     * Builds the SSL factory from the keystore; if any of the four checked exceptions is thrown,
     * its stack trace is printed and construction still completes.
     */
    public ApiHandler(Context context) {
        this.context = context;
        try {
            myCustomSSLFactory = new MyCustomSSLFactory(MyCustomSSLFactory.getKeystore());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments are read in pairs: each odd index is a value and the index before it is its key.
     * For example ("city", 5) becomes the param city="5". A trailing key with no value is never
     * read, because the loop stops at args.length. Any method string other than "post" is sent as
     * GET.
     */
    private void execute(String method, String path, AsyncHttpResponseHandler handler, Object... args) {
        apikey = MyApplication.getSharedPreferences().getString("token", "");
        url = String.format(apiPath, path);
        RequestParams params = new RequestParams();
        // args are key/value pairs; pairs with a null value are skipped
        for (int i = 1; i < args.length; i = i + 2) {
            if (args[i] != null) {
                params.put(String.valueOf(args[i - 1]), String.valueOf(args[i]));
            }
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setSSLSocketFactory(myCustomSSLFactory);
        client.addHeader("Authorization", apikey);
        // Each client allows two retries with a 4000 ms timeout.
        client.setMaxRetriesAndTimeout(2, 4000);
        if (method.equals("post")) {
            client.post(url, params, handler);
        } else {
            client.get(url, params, handler);
        }
    }

    /**
     * Same as execute, but it sends params the caller already built, keeping non-string values and
     * bracketed keys such as those from registerComment.
     */
    private void executeWithRequestParams(String method, String path, AsyncHttpResponseHandler handler, RequestParams params) {
        apikey = MyApplication.getSharedPreferences().getString("token", "");
        url = String.format(apiPath, path);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setSSLSocketFactory(myCustomSSLFactory);
        client.addHeader("Authorization", apikey);
        client.setMaxRetriesAndTimeout(2, 4000);
        if (method.equals("post")) {
            client.post(url, params, handler);
        } else {
            client.get(url, params, handler);
        }
    }

    /**
     * Same pair handling as execute, but SyncHttpClient runs the request on the calling thread, so
     * the handler's callbacks have run by the time this method returns.
     */
    private void executeSync(String method, String path, AsyncHttpResponseHandler handler, Object... args) {
        apikey = MyApplication.getSharedPreferences().getString("token", "");
        url = String.format(apiPath, path);
        RequestParams params = new RequestParams();
        for (int i = 1; i < args.length; i = i + 2) {
            if (args[i] != null) {
                params.put(String.valueOf(args[i - 1]), String.valueOf(args[i]));
            }
        }
        SyncHttpClient client = new SyncHttpClient();
        client.setSSLSocketFactory(myCustomSSLFactory);
        client.addHeader("Authorization", apikey);
        client.setMaxRetriesAndTimeout(2, 4000);
        if (method.equals("post")) {
            client.post(url, params, handler);
        } else {
            client.get(url, params, handler);
        }
    }

    /**
     * String pairs are added first, then the file under filekey. If the file cannot be opened, the
     * FileNotFoundException is caught and the request is still sent without the file part.
     */
    public void uploadFile(String method, String path, AsyncHttpResponseHandler handler, String filekey, File file, Object... args) {
        apikey = MyApplication.getSharedPreferences().getString("token", "");
        url = String.format(apiPath, path);
        RequestParams params = new RequestParams();

        for (int i = 1; i < args.length; i = i + 2) {
            if (args[i] != null) {
                params.put(String.valueOf(args[i - 1]), String.valueOf(args[i]));
            }
        }
        try {
            // A file that is not found is caught just below, so the request can still go out with
            // only its string params.
            params.put(filekey, file);
        } catch (FileNotFoundException e) {
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setSSLSocketFactory(myCustomSSLFactory);
        client.addHeader("Authorization", apikey);
        client.setMaxRetriesAndTimeout(2, 4000);
        if (method.equals("post")) {
            client.post(url, params, handler);
        } else {
            client.get(url, params, handler);
        }
    }

    /**
     * Sends the phone number together with device id, device name, OS version and app version as
     * GET params to the unprefixed "hello" path.
     */
    public void login(String phoneNumber, AsyncHttpResponseHandler handler) {
        execute("get", "hello", handler, "mobile_number", phoneNumber, "uuid", AndroidUtils.getDeviceID(context), "device_name", AndroidUtils.getDeviceName(), "os_version", AndroidUtils.getAndroidVersion(), "app_version", AndroidUtils.getAppVersionCode(context));
    }

    public void version(AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "version.php", handler);
    }

    public void resturantList(int city, AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "resturantlist_android.php", handler, "city", city);
    }

    public void resturantFoodList(String resId, AsyncHttpResponseHandler handler) {
        // The restaurant id is put straight into the path's query string rather than passed as a
        // param, so it is sent as given with no encoding.
        execute("get", apiprefix + "foodlist.php?id=" + resId, handler);
    }

    public void resturantFoodListPopular(String resId, AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "foodlist_android.php?id=" + resId, handler);
    }

    /**
     * Chooses one of three order requests. With isReserve, it sends the reservation date, time,
     * people count and the restaurant's address, and replaces peyk with a fixed value. Otherwise,
     * when both reservationDate and reservationHour are non-empty, it sends them as date_porder
     * and time_porder. In every other case it sends a plain order. A null selectedCouponId leaves
     * coupon_id out, because execute skips null values.
     */
    public void foodOrder(Restaurant restaurant, String peyk, String foodId, String foodNumberId, String name, String tel, String address, String comment, String word,
                          String token, boolean isReserve, String reservationDate, String reservationHour, String reservationPeopleCount,
                          long totalPrice, String mobile, int pay, Integer selectedCouponId, AsyncHttpResponseHandler handler, Object... args) {
        if (isReserve) {
            String reserve;
            // A fixed value that replaces the caller's peyk for every reservation.
            reserve = String.valueOf(91);
            execute("post", "order.php", handler,
                    "coupon_id", selectedCouponId, "date_reservation", reservationDate, "time_reservation", reservationHour, "count_reservation", reservationPeopleCount,
                    "address_reservation", restaurant.getAddress(),
                    "word", word, "mobile", mobile, "totalPrice", totalPrice, "os", "android", "rid", restaurant.getId(), "peyk", reserve,
                    "foodid", foodId, "foodidvalue", foodNumberId, "name", name, "tel", tel, "address", address, "comment", comment, "notifications_id", token, "pay", pay, "request", "send");
            return;
        }
        // Reached only when not reserving, so reservationDate and reservationHour must be non-null
        // here; if either one is empty, for example a date with hour "", the plain order below is
        // sent.
        if (!reservationDate.equals("") && !reservationHour.equals("")) {
            execute("post", "order.php", handler, "coupon_id", selectedCouponId, "date_porder", reservationDate, "time_porder", reservationHour,
                    "word", word, "mobile", mobile, "totalPrice", totalPrice, "os", "android", "rid", restaurant.getId(), "peyk", peyk,
                    "foodid", foodId, "foodidvalue", foodNumberId, "name", name, "tel", tel, "address", address, "comment", comment, "notifications_id", token, "pay", pay, "request", "send");
        } else {
            execute("post", "order.php", handler, "coupon_id", selectedCouponId,
                    "word", word, "mobile", mobile, "totalPrice", totalPrice, "os", "android", "rid", restaurant.getId(), "peyk", peyk,
                    "foodid", foodId, "foodidvalue", foodNumberId, "name", name, "tel", tel, "address", address, "comment", comment, "notifications_id", token, "pay", pay, "request", "send");
        }
    }

    /**
     * Posts the same basket fields as an order to the discount endpoint, with pay fixed to "1" and
     * no coupon or notification id.
     */
    public void getOffer(String resId, String peyk, String foodId, String foodNumberId, String name, String tel, String address, String comment, String word,
                         long totalPrice, String mobile, AsyncHttpResponseHandler handler) {
        execute("post", apiprefix + "discount.php", handler, "word", word, "mobile", mobile,
                "totalPrice", totalPrice, "os", "android", "rid", resId, "peyk", peyk,
                "foodid", foodId, "foodidvalue", foodNumberId, "name", name, "tel", tel, "address", address,
                "comment", comment, "pay", "1", "request", "send");
    }

    public void restauranInfo(int id, AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "resturant_info.php", handler, "id", id);
    }

    public void restauranComment(int id, AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "comment.php", handler, "id", id);
    }


    public void comments(AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "index_comment.php", handler);
    }

    public void populars(AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "index_popular.php", handler);
    }

    public void getCities(AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "city.php", handler);
    }

    public void getPayment(int id, AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "pay_state.php", handler, "id", id);
    }

    /**
     * increasingSort picks the sorted search script; both branches block until the response has
     * been handled.
     */
    public void searchFood(boolean increasingSort, String food, String cityId, AsyncHttpResponseHandler handler) {
        if (increasingSort)
            executeSync("get", apiprefix + "index_food_sort.php", handler, "food", food, "city", cityId);
        else
            executeSync("get", apiprefix + "index_food.php", handler, "food", food, "city", cityId);
    }

    public void getRestaurant(int cityId, int restaurantId, AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "resturant_android.php", handler, "city", cityId, "id", restaurantId);
    }

    public void dayFood(int cityId, AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "food_day.php", handler, "city", cityId);
    }

    /**
     * Blocks the calling thread while the shop's items are searched for the given text.
     */
    public void searchSuperMarket(int shopId, String search, AsyncHttpResponseHandler handler) {
        executeSync("get", apiprefix + "foodlist_android_search.php", handler, "id", shopId, "search", search);
    }

    public void registerPhone(String fullPhoneNumber, AsyncHttpResponseHandler handler) {
        execute("post", apiprefix + "account_sendsms.php", handler, "mobile", fullPhoneNumber);
    }

    public void verifyPhone(String phoneNumber, String vCode, AsyncHttpResponseHandler handler) {
        execute("post", apiprefix + "account_confirm.php", handler, "mobile", phoneNumber, "confirm", vCode);
    }

    public void buyList(int page, int count, AsyncHttpResponseHandler handler) {
        // page and count are sent unchanged as "start" and "limit", so the caller decides what
        // start means.
        execute("post", apiprefix + "account_buylist.php", handler, "start", page, "limit", count);
    }

    public void getWalletInfo(AsyncHttpResponseHandler handler) {
        execute("post", apiprefix + "account_info.php", handler);
    }

    public void increaseWallet(int price, AsyncHttpResponseHandler handler) {
        execute("post", apiprefix + "account_pay.php", handler, "amount", price);
    }

    public void transactionList(int page, int count, AsyncHttpResponseHandler handler) {
        execute("post", apiprefix + "account_paylist.php", handler, "start", page, "limit", count);
    }

    /**
     * Sends the delivery type, the restaurant, the reservation flag and the client's current date
     * and time as form fields.
     */
    public void porderData(int peykType, int restaurantId, int reserve, String currentDate, String currentTime, AsyncHttpResponseHandler handler) {
        execute("post", apiprefix + "porder.php", handler, "rid", restaurantId, "type", peykType, "reservation", reserve, "date", currentDate, "time", currentTime);
    }

    /**
     * Builds params here instead of using execute, so array-style keys and unconverted values are
     * kept. Each dissatisfaction reason becomes text_bad[id]=1, and each ordered food becomes
     * order_food_val[id]=rate. For example, reason ids 3 and 7 give text_bad[3]=1 and
     * text_bad[7]=1. Both lists must be non-null, because their size() is called.
     */
    public void registerComment(Long id, String message, Integer rate, Boolean isPrivate, List<MyShoppingListModel.ShoppingDetail> list, List<NotSatisfictionModel> badList, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("order_id", id);
        params.put("message", message);
        params.put("resturant_rating", rate);
        params.put("private", isPrivate);
        for (int i = 0; i < badList.size(); i++) {
            params.put("text_bad[" + badList.get(i).getId() + "]", 1);
        }
        for (int i = 0; i < list.size(); i++) {
            params.put("order_food_val[" + list.get(i).getId() + "]", list.get(i).getRate());
        }
        executeWithRequestParams("post", apiprefix + "account_comment.php", handler, params);

    }

    public void getRestaurantListForMap(int cityId, AsyncHttpResponseHandler handler) {
        execute("get", apiprefix + "resturant_gps.php", handler, "city", cityId);
    }

    public void getTicketNumber(AsyncHttpResponseHandler handler) {
        // Synchronous POST with no params; the server identifies the account only by the
        // Authorization token.
        executeSync("post", apiprefix + "account_status_ticket.php", handler);
    }

    public void getTicketList(int startIndex, int count, AsyncHttpResponseHandler handler) {
        execute("post", apiprefix + "account_list_ticket.php", handler, "start", startIndex, "limit", count);
    }

    /**
     * The blocking form of getTicketList, with the same endpoint and params.
     */
    public void getTicketListSync(int startIndex, int count, AsyncHttpResponseHandler handler) {
        executeSync("post", apiprefix + "account_list_ticket.php", handler, "start", startIndex, "limit", count);
    }

    public void sendTicket(String message, File file, AsyncHttpResponseHandler handler) {
        // The image is sent as the multipart part "picture" and the text as "message".
        uploadFile("post", apiprefix + "account_send_ticket.php", handler, "picture", file, "message", message);
    }

    public void getRestaurantOffers(Integer restaurantId, AsyncHttpResponseHandler handler) {
        execute("post", apiprefix + "coupon_list.php", handler, "rid", restaurantId);
    }

    /**
     * Sends the restaurant, delivery type and basket to the coupon status endpoint; a null rid or
     * peyk leaves that field out.
     */
    public void couponCheck(Integer rid, Integer peyk, String foodId, String foodNumberId, AsyncHttpResponseHandler handler) {
        execute("post", apiprefix + "coupon_status.php", handler, "rid", rid, "peyk", peyk, "foodid", foodId, "foodidvalue", foodNumberId);
    }
}
