// Stand-in for the app's JSON server (com.fenviza.api.ApiHandler talks to it); what it does is told in the class comment.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the app's server (https://food-order.example, see com.fenviza.api.ApiHandler):
 * the api/v2/*.php endpoints, order.php, a payment page and the images. Every answer is computed
 * from stubs/server/data.json and what was posted since start; nothing is kept after stop().
 * The SMS gateway is not rebuilt: a sign-in code is logged and kept (lastSmsCode). The payment
 * gateway is not rebuilt: its page always answers "not paid". Order amounts are in toman, wallet
 * amounts (balance, credit, transaction price) in rial.
 */
public class StandInServer {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");

    private final HttpServer http;
    private final JsonObject data;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> payments = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final JsonArray comments;
    private final Map<String, byte[]> images = new HashMap<>();

    private StandInServer(int port, String dataPath) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(dataPath))).getAsJsonObject();
        comments = data.getAsJsonArray("comments");
        for (JsonElement u : data.getAsJsonArray("users"))
            users.put(u.getAsJsonObject().get("mobile").getAsString(), newUser(u.getAsJsonObject().get("balance").getAsLong()));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::serve);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return start(port, "stubs/server/data.json");
    }

    public static StandInServer start(int port, String dataPath) throws IOException {
        return new StandInServer(port, dataPath);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("Stand-in server at " + server.base + " (run the app with -Dfenviza.server=" + server.base + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- for tests ----

    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Signs the phone in as account_confirm does and returns its token. */
    public synchronized String token(String mobile) {
        return confirm(mobile);
    }

    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    /** Wallet balance in rial. */
    public synchronized long walletBalance(String mobile) {
        return user(mobile).get("balance").getAsLong();
    }

    public synchronized void setWalletBalance(String mobile, long rial) {
        user(mobile).addProperty("balance", rial);
    }

    public synchronized void setVersion(int version) {
        data.addProperty("version", version);
    }

    // ---- transport ----

    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            synchronized (this) {
                if (path.startsWith("/img/")) {
                    type = "image/png";
                    body = image(path.substring(5));
                } else if (path.startsWith("/pay/") || path.startsWith("/receipt/")) {
                    type = "text/html; charset=utf-8";
                    body = page(path).getBytes(StandardCharsets.UTF_8);
                } else {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    String mobile = auth == null ? null : tokens.get(auth);
                    body = api(path, params, mobile).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            if (!(e instanceof Failure))
                e.printStackTrace();
            status = e instanceof Failure ? ((Failure) e).status : 400;
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e.getMessage()));
            body = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query and form parameters together; "text_bad%5B3%5D=1" gives key "text_bad[3]". */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0)
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private JsonElement api(String path, Map<String, String> p, String mobile) {
        if (path.startsWith("/api/v2/account_") && mobile == null && !path.equals("/api/v2/account_sendsms.php")
                && !path.equals("/api/v2/account_confirm.php"))
            throw new Failure(401, "unauthorized");
        switch (path) {
            case "/api/v2/version.php": {
                JsonObject android = new JsonObject();
                android.addProperty("version", data.get("version").getAsInt());
                android.addProperty("url", base + "/app.apk");
                JsonObject o = new JsonObject();
                o.add("android", android);
                o.add("phone", data.get("phone"));
                return o;
            }
            case "/api/v2/city.php": {
                JsonArray result = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("cities")) {
                    JsonObject city = c.getAsJsonObject().deepCopy();
                    city.remove("zones");
                    result.add(city);
                }
                return result(result);
            }
            case "/api/v2/food_day.php":
                return dayFoods(Integer.parseInt(p.get("city")));
            case "/api/v2/resturantlist_android.php": {
                JsonArray result = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("categories")) {
                    JsonArray childs = new JsonArray();
                    for (JsonObject r : restaurants(Integer.parseInt(p.get("city"))))
                        if (r.getAsJsonArray("categories").contains(c.getAsJsonObject().get("type_id")))
                            childs.add(restaurantJson(r));
                    JsonObject category = c.getAsJsonObject().deepCopy();
                    category.add("childs", childs);
                    result.add(category);
                }
                JsonObject o = result(result);
                o.addProperty("ok", true);
                return o;
            }
            case "/api/v2/resturant_android.php":
                return result(restaurantJson(restaurant(p.get("id"))));
            case "/api/v2/foodlist_android.php": {
                JsonArray result = new JsonArray();
                for (JsonElement c : restaurant(p.get("id")).getAsJsonArray("menu")) {
                    JsonObject category = new JsonObject();
                    category.add("name", c.getAsJsonObject().get("name"));
                    JsonArray childs = new JsonArray();
                    for (JsonElement f : c.getAsJsonObject().getAsJsonArray("childs"))
                        childs.add(foodJson(f.getAsJsonObject()));
                    category.add("childs", childs);
                    result.add(category);
                }
                JsonObject o = result(result);
                o.addProperty("ok", true);
                return o;
            }
            case "/api/v2/foodlist_android_search.php": {
                JsonArray result = new JsonArray();
                String search = p.getOrDefault("search", "").trim().toLowerCase();
                for (JsonObject f : foods(restaurant(p.get("id"))))
                    if (f.get("name").getAsString().toLowerCase().contains(search))
                        result.add(foodJson(f));
                return result(result);
            }
            case "/api/v2/pay_state.php": {
                JsonObject r = restaurant(p.get("id"));
                JsonObject o = new JsonObject();
                o.add("bank", r.get("bank"));
                o.addProperty("tower", r.get("tower").getAsString());
                o.addProperty("balance", mobile == null ? "0" : user(mobile).get("balance").getAsString());
                JsonArray banks = new JsonArray();
                for (JsonElement id : r.getAsJsonArray("bank_ids"))
                    banks.add(id.getAsInt() + ":" + bankName(id.getAsInt()));
                o.add("bank_list", banks);
                return result(o);
            }
            case "/api/v2/porder.php":
                return porder(p);
            case "/api/v2/discount.php": {
                JsonObject r = restaurant(p.get("rid"));
                JsonObject o = new JsonObject();
                JsonObject offer = find("offers", "code", p.getOrDefault("word", ""));
                if (offer != null && offer.get("account").getAsBoolean() && mobile == null) {
                    o.addProperty("create_account", true);
                    o.addProperty("message", "برای استفاده از این کد ابتدا ثبت نام کنید");
                    return o;
                }
                String message = offerProblem(offer, r, cart(r, p), mobile == null ? p.get("mobile") : mobile);
                o.addProperty("create_account", false);
                o.addProperty("message", message == null ? "کد تخفیف اعمال شد" : message);
                o.addProperty("price", String.valueOf(message == null ? offerAmount(offer, subtotal(cart(r, p))) : 0));
                return o;
            }
            case "/api/v2/coupon_status.php": {
                JsonArray result = new JsonArray();
                JsonObject r = find("restaurants", "id", p.getOrDefault("rid", ""));
                boolean first = mobile == null || ordersOf(mobile).isEmpty();
                if (r != null)
                    for (JsonElement c : data.getAsJsonArray("coupons"))
                        if (couponProblem(c.getAsJsonObject(), r, cart(r, p), p.get("peyk"), mobile) == null)
                            result.add(couponJson(c.getAsJsonObject()));
                JsonObject o = result(result);
                o.addProperty("first_order", first);
                return o;
            }
            case "/order.php":
                return order(p, mobile);
            case "/api/v2/resturant_info.php": {
                JsonObject r = restaurant(p.get("id"));
                JsonObject o = new JsonObject();
                o.add("address", r.get("address"));
                o.addProperty("min_price", r.get("min_price").getAsString());
                JsonArray times = new JsonArray();
                JsonArray hours = r.getAsJsonArray("service_time");
                for (int i = 0; i + 1 < hours.size(); i += 2) {
                    JsonObject day = new JsonObject();
                    day.addProperty("day", "همه روزه " + hours.get(i).getAsString().substring(0, 5)
                            + " - " + hours.get(i + 1).getAsString().substring(0, 5));
                    times.add(day);
                }
                o.add("times", times);
                o.add("type", r.get("cuisine"));
                o.add("latitude", r.get("latitude"));
                o.add("longitude", r.get("longitude"));
                o.add("intro", r.get("intro"));
                List<String> ways = new ArrayList<>();
                for (JsonElement id : r.getAsJsonArray("bank_ids"))
                    ways.add(bankName(id.getAsInt()));
                o.addProperty("payment_way", String.join("، ", ways));
                return result(o);
            }
            case "/api/v2/comment.php":
                return restaurantComments(restaurant(p.get("id")));
            case "/api/v2/index_popular.php":
                return populars();
            case "/api/v2/index_comment.php":
                return allComments();
            case "/api/v2/index_food.php":
            case "/api/v2/index_food_sort.php":
                return searchFood(p, path.endsWith("_sort.php"));
            case "/api/v2/resturant_gps.php": {
                JsonArray childs = new JsonArray();
                for (JsonObject r : restaurants(Integer.parseInt(p.get("city")))) {
                    JsonObject full = restaurantJson(r);
                    JsonObject o = new JsonObject();
                    o.add("id", r.get("id"));
                    o.add("type", r.get("small_type"));
                    for (String key : new String[]{"name", "slogan", "address", "latitude", "longitude"})
                        o.add(key, r.get(key));
                    for (String key : new String[]{"picture", "open", "porder", "reservation"})
                        o.add(key, full.get(key));
                    childs.add(o);
                }
                JsonObject group = new JsonObject();
                group.add("childs", childs);
                return result(group);
            }
            case "/api/v2/account_sendsms.php": {
                String code = String.valueOf(10000 + random.nextInt(90000));
                smsCodes.put(p.get("mobile"), code);
                System.out.println("SMS to " + p.get("mobile") + ": code " + code);
                JsonObject o = new JsonObject();
                o.addProperty("status", true);
                o.addProperty("message", "کد ارسال شد");
                return o;
            }
            case "/api/v2/account_confirm.php": {
                JsonObject o = new JsonObject();
                boolean ok = p.get("confirm") != null && p.get("confirm").equals(smsCodes.get(p.get("mobile")));
                o.addProperty("status", ok);
                if (ok) {
                    smsCodes.remove(p.get("mobile"));
                    o.addProperty("Authorization", confirm(p.get("mobile")));
                }
                return o;
            }
            case "/api/v2/account_buylist.php":
                return buyList(mobile, Integer.parseInt(p.get("start")), Integer.parseInt(p.get("limit")));
            case "/api/v2/account_info.php": {
                JsonObject o = new JsonObject();
                o.addProperty("credit", user(mobile).get("balance").getAsString());
                return result(o);
            }
            case "/api/v2/account_pay.php": {
                long amount = Long.parseLong(p.get("amount"));
                if (amount <= 0)
                    throw new Failure(400, "amount");
                JsonObject o = new JsonObject();
                o.addProperty("url", newPayment(mobile, amount, null));
                return o;
            }
            case "/api/v2/account_paylist.php": {
                JsonArray all = user(mobile).getAsJsonArray("transactions");
                JsonArray result = new JsonArray();
                int start = Integer.parseInt(p.get("start"));
                for (int i = all.size() - 1 - start; i >= 0 && result.size() < Integer.parseInt(p.get("limit")); i--)
                    result.add(all.get(i));
                return result(result);
            }
            case "/api/v2/account_comment.php":
                return addComment(p, mobile);
            default:
                throw new Failure(404, "not found");
        }
    }

    private static JsonObject result(JsonArray result) {
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /** {"result":[only]}: the app reads result[0]. */
    private static JsonObject result(JsonObject only) {
        JsonArray result = new JsonArray();
        result.add(only);
        return result(result);
    }

    // ---- data look-ups ----

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value))
                return e.getAsJsonObject();
        return null;
    }

    private JsonObject restaurant(String id) {
        JsonObject r = find("restaurants", "id", String.valueOf(id));
        if (r == null)
            throw new Failure(404, "restaurant not found");
        return r;
    }

    private List<JsonObject> restaurants(int city) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement r : data.getAsJsonArray("restaurants"))
            if (r.getAsJsonObject().get("city").getAsInt() == city)
                list.add(r.getAsJsonObject());
        return list;
    }

    private static List<JsonObject> foods(JsonObject r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : r.getAsJsonArray("menu"))
            for (JsonElement f : c.getAsJsonObject().getAsJsonArray("childs"))
                list.add(f.getAsJsonObject());
        return list;
    }

    /** The food and the restaurant it is on, or null. */
    private JsonObject[] food(String id) {
        for (JsonElement r : data.getAsJsonArray("restaurants"))
            for (JsonObject f : foods(r.getAsJsonObject()))
                if (f.get("id").getAsString().equals(id))
                    return new JsonObject[]{f, r.getAsJsonObject()};
        return null;
    }

    private String bankName(int id) {
        return find("banks", "id", String.valueOf(id)).get("name").getAsString();
    }

    /** The price the app shows and charges: less the restaurant discount, as in Food. */
    private static int price(JsonObject food, JsonObject r) {
        int price = food.get("price").getAsInt();
        return price - price * r.get("discount_customer").getAsInt() / 100;
    }

    private String img(JsonElement name) {
        return base + "/img/" + name.getAsString();
    }

    private static boolean isOpen(JsonObject r, LocalTime time) {
        JsonArray hours = r.getAsJsonArray("service_time");
        for (int i = 0; i + 1 < hours.size(); i += 2)
            if (!time.isBefore(LocalTime.parse(hours.get(i).getAsString()))
                    && time.isBefore(LocalTime.parse(hours.get(i + 1).getAsString())))
                return true;
        return false;
    }

    // ---- shapes the app reads ----

    private JsonObject restaurantJson(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.get("id").getAsString());
        for (String key : new String[]{"type", "small_type", "name", "address", "slogan", "discount_customer", "vat",
                "porder", "reservation", "min_price", "max_price", "percent_peyk", "service_time"})
            o.add(key, r.get(key));
        o.addProperty("picture", img(r.get("picture")));
        o.addProperty("open", isOpen(r, LocalTime.now()));
        Float rating = rating(r);
        o.addProperty("rating", rating == null ? 0 : rating);
        JsonArray zones = find("cities", "city_id", r.get("city").getAsString()).getAsJsonArray("zones");
        JsonArray peyks = new JsonArray();
        for (int i = 0; i < zones.size(); i++) {
            JsonObject peyk = zones.get(i).getAsJsonObject().deepCopy();
            peyk.add("price", r.getAsJsonArray("peyk_prices").get(i));
            peyks.add(peyk);
        }
        o.add("peyks", peyks);
        return o;
    }

    private JsonObject foodJson(JsonObject f) {
        JsonObject o = f.deepCopy();
        o.addProperty("id", f.get("id").getAsString());
        o.addProperty("picture", img(f.get("picture")));
        return o;
    }

    private JsonObject dayFoods(int city) {
        JsonArray result = new JsonArray();
        for (JsonElement d : data.getAsJsonArray("day_foods")) {
            JsonObject[] fr = food(d.getAsJsonObject().get("food_id").getAsString());
            if (fr[1].get("city").getAsInt() != city)
                continue;
            JsonObject o = new JsonObject();
            o.addProperty("food_id", fr[0].get("id").getAsString());
            o.add("food_name", fr[0].get("name"));
            o.add("resturant_name", fr[1].get("name"));
            o.addProperty("food_price", fr[0].get("price").getAsString());
            o.addProperty("food_price_dicount", String.valueOf(price(fr[0], fr[1])));
            o.addProperty("food_pic", img(fr[0].get("picture")));
            o.addProperty("food_link", fr[1].get("id").getAsString());
            o.addProperty("percent", "");
            o.addProperty("percent_num", 0);
            o.addProperty("res_pic", img(fr[1].get("picture")));
            o.add("descriptions", d.getAsJsonObject().get("descriptions"));
            o.addProperty("open", isOpen(fr[1], LocalTime.now()));
            result.add(o);
        }
        for (JsonObject r : restaurants(city)) {
            if (r.get("discount_customer").getAsInt() == 0)
                continue;
            JsonObject o = new JsonObject();
            o.addProperty("food_id", "0");
            o.addProperty("food_link", r.get("id").getAsString());
            o.add("resturant_name", r.get("name"));
            o.addProperty("percent", "درصد تخفیف");
            o.add("percent_num", r.get("discount_customer"));
            o.addProperty("res_pic", img(r.get("picture")));
            o.addProperty("descriptions", "");
            o.addProperty("open", isOpen(r, LocalTime.now()));
            result.add(o);
        }
        JsonObject o = result(result);
        o.addProperty("advertise", data.get("advertise").getAsString().isEmpty() ? "" : img(data.get("advertise")));
        o.addProperty("second", data.get("advertise_seconds").getAsString());
        return o;
    }

    private JsonObject couponJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("type", c.get("type"));
        o.add("title", c.get("title"));
        o.addProperty("food_name", c.get("food_id").getAsInt() == 0 ? "" : food(c.get("food_id").getAsString())[0].get("name").getAsString());
        o.addProperty("order_price", c.get("order_price").getAsInt() == 0 ? "" : c.get("order_price").getAsString());
        o.addProperty("peyk_price", c.get("peyk_price").getAsInt() == 0 ? "" : c.get("peyk_price").getAsString());
        return o;
    }

    // ---- days and times (porder.php) ----

    private JsonObject porder(Map<String, String> p) {
        JsonObject r = restaurant(p.get("rid"));
        boolean reservation = "1".equals(p.get("reservation"));
        JsonArray message = new JsonArray();
        if (r.get(reservation ? "reservation" : "porder").getAsBoolean()) {
            if ("57".equals(p.get("type"))) {
                for (String day : days(r, reservation))
                    message.add(day);
            } else if ("28".equals(p.get("type"))) {
                for (String time : times(r, LocalDate.parse(p.get("date"))))
                    message.add(time);
            } else if ("27".equals(p.get("type"))) {
                for (int i = 1; i <= Math.min(10, seatsLeft(r, p.get("date"), p.get("time"))); i++)
                    message.add(i);
            }
        }
        JsonObject o = new JsonObject();
        o.add("message", message);
        return o;
    }

    /** The next days (3 for pre-orders, 7 for reservations) that still have a time, today included. */
    private static List<String> days(JsonObject r, boolean reservation) {
        List<String> days = new ArrayList<>();
        for (int i = 0; i < (reservation ? 7 : 3); i++)
            if (!times(r, LocalDate.now().plusDays(i)).isEmpty())
                days.add(LocalDate.now().plusDays(i).format(DAY));
        return days;
    }

    /** Half-hour steps inside the service hours, at least an hour from now. */
    private static List<String> times(JsonObject r, LocalDate day) {
        List<String> times = new ArrayList<>();
        LocalDateTime earliest = LocalDateTime.now().plusHours(1);
        for (int m = 0; m < 24 * 60; m += 30) {
            LocalTime time = LocalTime.of(m / 60, m % 60);
            if (isOpen(r, time) && !day.atTime(time).isBefore(earliest))
                times.add(time.toString());
        }
        return times;
    }

    private int seatsLeft(JsonObject r, String date, String time) {
        int left = r.get("capacity").getAsInt();
        for (JsonObject order : orders)
            if (order.get("rid").equals(r.get("id")) && order.get("kind").getAsString().equals("reservation")
                    && order.get("date_reservation").getAsString().equals(date)
                    && order.get("time_reservation").getAsString().equals(time))
                left -= order.get("count_reservation").getAsInt();
        return left;
    }

    // ---- cart, offers, coupons ----

    /** The cart of foodid/foodidvalue as [food, count] pairs, re-read from the data. */
    private static List<Object[]> cart(JsonObject r, Map<String, String> p) {
        List<Object[]> cart = new ArrayList<>();
        String ids = p.getOrDefault("foodid", ""), counts = p.getOrDefault("foodidvalue", "");
        if (ids.isEmpty())
            return cart;
        String[] id = ids.split(","), count = counts.split(",");
        for (int i = 0; i < id.length; i++)
            for (JsonObject f : foods(r))
                if (f.get("id").getAsString().equals(id[i]) && Integer.parseInt(count[i]) > 0)
                    cart.add(new Object[]{f, Integer.parseInt(count[i]), price(f, r)});
        return cart;
    }

    private static int subtotal(List<Object[]> cart) {
        int sum = 0;
        for (Object[] item : cart)
            sum += (Integer) item[1] * (Integer) item[2];
        return sum;
    }

    /** Why the offer code does not apply, or null when it does. */
    private String offerProblem(JsonObject offer, JsonObject r, List<Object[]> cart, String buyer) {
        if (offer == null)
            return "کد تخفیف نامعتبر است";
        if (offer.get("rid").getAsInt() != 0 && !offer.get("rid").equals(r.get("id")))
            return "این کد برای این رستوران نیست";
        if (subtotal(cart) < offer.get("min_order").getAsInt())
            return "حداقل سفارش برای این کد " + offer.get("min_order").getAsString() + " تومان است";
        for (JsonObject order : ordersOf(buyer))
            if (order.get("word").getAsString().equalsIgnoreCase(offer.get("code").getAsString()))
                return "این کد قبلا استفاده شده است";
        return null;
    }

    private static int offerAmount(JsonObject offer, int subtotal) {
        int max = offer.get("max").getAsInt();
        return offer.get("percent").getAsInt() == 0 ? max : Math.min(max, subtotal * offer.get("percent").getAsInt() / 100);
    }

    /** Why the coupon does not apply to this cart and buyer, or null when it does. */
    private String couponProblem(JsonObject c, JsonObject r, List<Object[]> cart, String zone, String mobile) {
        if (c.get("rid").getAsInt() != 0 && !c.get("rid").equals(r.get("id")))
            return "کوپن برای این رستوران نیست";
        if (subtotal(cart) < c.get("min_order").getAsInt())
            return "مبلغ سفارش برای این کوپن کم است";
        if (c.get("type").getAsInt() == 0 && (mobile == null || !ordersOf(mobile).isEmpty()))
            return "کوپن فقط برای اولین سفارش است";
        if (c.get("peyk_price").getAsInt() > 0 && zonePrice(r, zone) <= 0)
            return "کوپن فقط برای ارسال با پیک است";
        if (c.get("food_id").getAsInt() != 0 && !food(c.get("food_id").getAsString())[1].get("id").equals(r.get("id")))
            return "کوپن برای این رستوران نیست";
        for (JsonObject order : ordersOf(mobile))
            if (order.get("coupon_id").equals(c.get("id")))
                return "کوپن قبلا استفاده شده است";
        return null;
    }

    /** Delivery price of the zone for this restaurant; 0 for pick-up (90) and reservations, -1 if unknown. */
    private int zonePrice(JsonObject r, String zone) {
        JsonArray zones = find("cities", "city_id", r.get("city").getAsString()).getAsJsonArray("zones");
        for (int i = 0; i < zones.size(); i++)
            if (zones.get(i).getAsJsonObject().get("id").getAsString().equals(zone))
                return r.getAsJsonArray("peyk_prices").get(i).getAsInt();
        return "91".equals(zone) ? 0 : -1;
    }

    // ---- orders and payment ----

    private List<JsonObject> ordersOf(String mobile) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders)
            if (order.get("mobile").getAsString().equals(mobile))
                list.add(order);
        return list;
    }

    private static JsonObject answer(String type, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("message", message);
        return o;
    }

    private JsonObject order(Map<String, String> p, String mobile) {
        JsonObject r = find("restaurants", "id", p.getOrDefault("rid", ""));
        if (r == null)
            return answer("error", "رستوران یافت نشد");
        int pay = Integer.parseInt(p.getOrDefault("pay", "-1"));
        if (pay == -1 || !r.getAsJsonArray("bank_ids").contains(new JsonPrimitive(pay)))
            return answer("warning", "روش پرداخت را انتخاب کنید");
        if ((pay == 3 || pay == 4) && mobile == null)
            return answer("warning", "ابتدا ثبت نام نمایید");
        List<Object[]> cart = cart(r, p);
        if (cart.isEmpty())
            return answer("warning", "سبد خرید خالی است");
        for (Object[] item : cart)
            if (!((JsonObject) item[0]).get("exist").getAsBoolean())
                return answer("warning", ((JsonObject) item[0]).get("name").getAsString() + " موجود نیست");
        int subtotal = subtotal(cart);
        if (subtotal < r.get("min_price").getAsInt())
            return answer("warning", "حداقل سفارش " + r.get("min_price").getAsString() + " تومان است");
        String zone = p.getOrDefault("peyk", "-1");
        int peyk = zonePrice(r, zone);
        if (peyk < 0)
            return answer("warning", "محدوده ارسال را انتخاب کنید");

        JsonObject order = new JsonObject();
        if (zone.equals("91")) {
            order.addProperty("kind", "reservation");
            String date = p.getOrDefault("date_reservation", ""), time = p.getOrDefault("time_reservation", "");
            int count = Integer.parseInt(p.getOrDefault("count_reservation", "0"));
            if (!r.get("reservation").getAsBoolean() || date.isEmpty() || !times(r, LocalDate.parse(date)).contains(time)
                    || count < 1 || count > seatsLeft(r, date, time))
                return answer("warning", "زمان رزرو معتبر نیست");
            order.addProperty("date_reservation", date);
            order.addProperty("time_reservation", time);
            order.addProperty("count_reservation", count);
        } else if (p.containsKey("date_porder") && p.containsKey("time_porder")) {
            order.addProperty("kind", "porder");
            if (!r.get("porder").getAsBoolean() || !times(r, LocalDate.parse(p.get("date_porder"))).contains(p.get("time_porder")))
                return answer("warning", "زمان پیش سفارش معتبر نیست");
            order.addProperty("date_porder", p.get("date_porder"));
            order.addProperty("time_porder", p.get("time_porder"));
        } else {
            order.addProperty("kind", "buy");
            if (!isOpen(r, LocalTime.now()))
                return answer("warning", "رستوران در حال حاضر بسته است");
        }
        String buyer = mobile == null ? p.getOrDefault("mobile", "") : mobile;

        // the app's total: subtotal + vat + delivery (less percent_peyk above max_price) - offer - coupon
        int vat = subtotal / 100 * r.get("vat").getAsInt();
        if (peyk > 0 && r.get("max_price").getAsInt() > 0 && subtotal > r.get("max_price").getAsInt())
            peyk -= peyk / 100 * r.get("percent_peyk").getAsInt();
        int offer = 0;
        String word = p.getOrDefault("word", "");
        if (!word.isEmpty()) {
            JsonObject o = find("offers", "code", word);
            String problem = o != null && o.get("account").getAsBoolean() && mobile == null
                    ? "برای استفاده از کد تخفیف ابتدا ثبت نام کنید" : offerProblem(o, r, cart, buyer);
            if (problem != null)
                return answer("warning", problem);
            offer = offerAmount(o, subtotal);
        }
        int couponPrice = 0;
        JsonObject coupon = p.containsKey("coupon_id") ? find("coupons", "id", p.get("coupon_id")) : null;
        if (p.containsKey("coupon_id")) {
            String problem = coupon == null ? "کوپن معتبر نیست" : couponProblem(coupon, r, cart, zone, mobile);
            if (problem != null)
                return answer("warning", problem);
            couponPrice = coupon.get("order_price").getAsInt();
            peyk -= coupon.get("peyk_price").getAsInt();
            if (coupon.get("food_id").getAsInt() != 0)
                cart.add(new Object[]{food(coupon.get("food_id").getAsString())[0], 1, 0});
        }
        int total = Math.max(subtotal + vat + peyk - offer - couponPrice, 0);

        order.addProperty("id", 1001 + orders.size());
        order.add("rid", r.get("id"));
        order.add("resturant_name", r.get("name"));
        order.addProperty("mobile", buyer);
        for (String key : new String[]{"name", "tel", "address", "comment", "word"})
            order.addProperty(key, p.getOrDefault(key, ""));
        order.add("coupon_id", coupon == null ? JsonNull.INSTANCE : coupon.get("id"));
        order.addProperty("zone", zone);
        JsonArray details = new JsonArray();
        for (Object[] item : cart) {
            JsonObject d = new JsonObject();
            d.addProperty("id", ((JsonObject) item[0]).get("id").getAsInt());
            d.add("foodname", ((JsonObject) item[0]).get("name"));
            d.addProperty("some", String.valueOf(item[1]));
            d.addProperty("price", String.valueOf(item[2]));
            d.addProperty("sumprice", String.valueOf((Integer) item[1] * (Integer) item[2]));
            details.add(d);
        }
        order.add("details", details);
        order.addProperty("subtotal", subtotal);
        order.addProperty("vat", vat);
        order.addProperty("peyk", peyk);
        order.addProperty("offer", offer);
        order.addProperty("coupon", couponPrice);
        order.addProperty("Amount", total);
        order.addProperty("pay", pay);
        order.addProperty("date", LocalDateTime.now().format(STAMP));
        order.addProperty("commented", false);

        JsonObject result = answer("success", "");
        if (pay == 3) {
            JsonObject user = user(mobile);
            if (user.get("balance").getAsLong() < total * 10L)
                return answer("warning", "موجودی کیف پول کافی نیست");
            user.addProperty("balance", user.get("balance").getAsLong() - total * 10L);
            order.addProperty("state", "پرداخت شده از کیف پول");
            user.getAsJsonArray("transactions").add(transaction(true, "پرداخت سفارش", total * 10L, "0",
                    order.get("id").getAsString(), bankName(3)));
            result.addProperty("url", base + "/receipt/" + order.get("id").getAsString());
        } else if (pay == 4) {
            order.addProperty("state", "پرداخت نقدی هنگام تحویل");
            result.addProperty("url", base + "/receipt/" + order.get("id").getAsString());
        } else {
            order.addProperty("state", "در انتظار پرداخت آنلاین");
            result.addProperty("url", newPayment(buyer, total * 10L, order));
        }
        orders.add(order);
        return result;
    }

    private static JsonObject transaction(boolean status, String description, long rial, String type, String orderId, String bank) {
        JsonObject t = new JsonObject();
        t.addProperty("status", status);
        t.addProperty("date", LocalDateTime.now().format(STAMP));
        t.addProperty("description", description);
        t.addProperty("price", String.valueOf(rial));
        t.addProperty("type", type);
        t.addProperty("order_id", orderId);
        t.addProperty("bank", bank);
        return t;
    }

    /** A pending online payment (a wallet top-up when order is null); returns its page URL. */
    private String newPayment(String mobile, long rial, JsonObject order) {
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        JsonObject payment = new JsonObject();
        payment.addProperty("mobile", mobile);
        payment.addProperty("amount", rial);
        payment.addProperty("bank", order == null ? bankName(1) : bankName(order.get("pay").getAsInt()));
        payment.add("order_id", order == null ? JsonNull.INSTANCE : order.get("id"));
        payment.addProperty("state", "pending");
        payments.put(id, payment);
        return base + "/pay/" + id;
    }

    /** The stand-in gateway page (always "not paid") and the order receipt. */
    private String page(String path) {
        String text;
        if (path.startsWith("/pay/")) {
            JsonObject payment = payments.get(path.substring(5));
            if (payment == null)
                throw new Failure(404, "no such payment");
            if (payment.get("state").getAsString().equals("pending")) {
                payment.addProperty("state", "unpaid");
                if (users.containsKey(payment.get("mobile").getAsString()))
                    user(payment.get("mobile").getAsString()).getAsJsonArray("transactions").add(transaction(false,
                            payment.get("order_id").isJsonNull() ? "افزایش اعتبار" : "پرداخت سفارش",
                            payment.get("amount").getAsLong(), payment.get("order_id").isJsonNull() ? "1" : "0",
                            payment.get("order_id").isJsonNull() ? "" : payment.get("order_id").getAsString(),
                            payment.get("bank").getAsString()));
            }
            text = "درگاه آزمایشی " + payment.get("bank").getAsString() + ": مبلغ " + payment.get("amount").getAsString()
                    + " ریال پرداخت نشد.";
        } else {
            JsonObject order = null;
            for (JsonObject o : orders)
                if (o.get("id").getAsString().equals(path.substring(9)))
                    order = o;
            if (order == null)
                throw new Failure(404, "no such order");
            text = "سفارش " + order.get("id").getAsString() + " - " + order.get("resturant_name").getAsString() + " - مبلغ "
                    + order.get("Amount").getAsString() + " تومان - " + order.get("state").getAsString();
        }
        return "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
    }

    // ---- accounts ----

    private static JsonObject newUser(long balance) {
        JsonObject user = new JsonObject();
        user.addProperty("balance", balance);
        user.add("transactions", new JsonArray());
        return user;
    }

    private JsonObject user(String mobile) {
        return users.computeIfAbsent(mobile, m -> newUser(0));
    }

    private String confirm(String mobile) {
        user(mobile);
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        tokens.put(token, mobile);
        return token;
    }

    private JsonObject buyList(String mobile, int start, int limit) {
        List<JsonObject> mine = ordersOf(mobile);
        JsonArray result = new JsonArray();
        for (int i = mine.size() - 1 - start; i >= 0 && result.size() < limit; i--) {
            JsonObject order = mine.get(i);
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "resturant_name", "Amount", "date", "details"})
                o.add(key, order.get(key));
            o.addProperty("peyk", order.get("peyk").getAsString());
            o.addProperty("description", order.get("state").getAsString()
                    + (order.get("comment").getAsString().isEmpty() ? "" : " - " + order.get("comment").getAsString()));
            o.add("comment", order.get("commented"));
            result.add(o);
        }
        return result(result);
    }

    // ---- comments and ratings ----

    private JsonObject addComment(Map<String, String> p, String mobile) {
        JsonObject order = null;
        for (JsonObject o : ordersOf(mobile))
            if (o.get("id").getAsString().equals(p.get("order_id")))
                order = o;
        if (order == null)
            throw new Failure(404, "order not found");
        if (order.get("commented").getAsBoolean())
            throw new Failure(409, "already commented");
        JsonObject c = new JsonObject();
        c.addProperty("id", comments.size() + 1);
        c.add("rid", order.get("rid"));
        c.add("order_id", order.get("id"));
        c.add("name", order.get("name"));
        c.addProperty("text", p.getOrDefault("message", ""));
        c.addProperty("resturant_rating", Integer.parseInt(p.get("resturant_rating")));
        c.addProperty("private", Boolean.parseBoolean(p.get("private")));
        c.addProperty("resturant_reply", "");
        c.addProperty("fenviza_reply", "");
        c.addProperty("date", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        JsonObject rates = new JsonObject();
        JsonArray bad = new JsonArray();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String key = e.getKey();
            if (key.startsWith("order_food_val[") && !e.getValue().equals("null"))
                rates.addProperty(key.substring(15, key.length() - 1), Integer.parseInt(e.getValue()));
            if (key.startsWith("text_bad["))
                bad.add(Integer.parseInt(key.substring(9, key.length() - 1)));
        }
        c.add("food_rates", rates);
        c.add("text_bad", bad);
        comments.add(c);
        order.addProperty("commented", true);
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        return o;
    }

    /** Stars for a satisfaction code: 0 satisfied = 5, 3 not bad = 3, 5 not satisfied = 1. */
    private static int stars(JsonObject comment) {
        return 5 - comment.get("resturant_rating").getAsInt() * 4 / 5;
    }

    private Float rating(JsonObject r) {
        int sum = 0, count = 0;
        for (JsonElement e : comments)
            if (e.getAsJsonObject().get("rid").equals(r.get("id"))) {
                sum += stars(e.getAsJsonObject());
                count++;
            }
        return count == 0 ? null : (float) sum / count;
    }

    private List<JsonObject> publicComments() {
        List<JsonObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--)
            if (!comments.get(i).getAsJsonObject().get("private").getAsBoolean())
                list.add(comments.get(i).getAsJsonObject());
        return list;
    }

    private JsonObject restaurantComments(JsonObject r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : publicComments())
            if (c.get("rid").equals(r.get("id"))) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"id", "name", "text", "fenviza_reply", "date", "resturant_reply"})
                    o.add(key, c.get(key));
                o.add("resturnat_reply", c.get("resturant_reply"));
                o.addProperty("rating", base + "/img/rate/" + c.get("resturant_rating").getAsInt() + ".png");
                list.add(o);
            }
        Map<String, int[]> rates = new HashMap<>();
        for (JsonElement e : comments)
            if (e.getAsJsonObject().get("rid").equals(r.get("id")))
                for (Map.Entry<String, JsonElement> rate : e.getAsJsonObject().getAsJsonObject("food_rates").entrySet()) {
                    int[] sum = rates.computeIfAbsent(rate.getKey(), k -> new int[2]);
                    sum[0] += rate.getValue().getAsInt();
                    sum[1]++;
                }
        JsonArray foods = new JsonArray();
        for (JsonObject f : foods(r))
            if (rates.containsKey(f.get("id").getAsString())) {
                int[] sum = rates.get(f.get("id").getAsString());
                JsonObject o = new JsonObject();
                o.add("food_name", f.get("name"));
                o.addProperty("rating", (float) sum[0] / sum[1]);
                foods.add(o);
            }
        JsonObject o = new JsonObject();
        o.add("comment", list);
        Float rating = rating(r);
        o.add("rating", rating == null ? JsonNull.INSTANCE : new JsonPrimitive(String.format(Locale.ROOT, "%.1f", rating)));
        o.add("foods", foods);
        return result(o);
    }

    /** Foods ranked by the sum of the rates given to them in comments. */
    private JsonObject populars() {
        Map<String, Integer> score = new HashMap<>();
        for (JsonElement e : comments)
            for (Map.Entry<String, JsonElement> rate : e.getAsJsonObject().getAsJsonObject("food_rates").entrySet())
                score.merge(rate.getKey(), rate.getValue().getAsInt(), Integer::sum);
        List<String> ids = new ArrayList<>(score.keySet());
        ids.sort((a, b) -> score.get(b) - score.get(a));
        JsonArray result = new JsonArray();
        for (String id : ids) {
            JsonObject[] fr = food(id);
            JsonObject o = new JsonObject();
            o.add("foodname", fr[0].get("name"));
            o.add("resturant_name", fr[1].get("name"));
            o.addProperty("rating", String.valueOf(score.get(id)));
            result.add(o);
        }
        return result(result);
    }

    private JsonObject allComments() {
        JsonArray result = new JsonArray();
        for (JsonObject c : publicComments()) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"name", "text", "resturant_reply", "fenviza_reply"})
                o.add(key, c.get(key));
            o.add("resturnat_reply", c.get("resturant_reply"));
            o.add("resturant_name", restaurant(c.get("rid").getAsString()).get("name"));
            o.addProperty("rating", base + "/img/rate/" + c.get("resturant_rating").getAsInt() + ".png");
            JsonArray names = new JsonArray();
            for (String id : c.getAsJsonObject("food_rates").keySet())
                names.add(food(id)[0].get("name"));
            o.add("food_list", names);
            result.add(o);
        }
        return result(result);
    }

    private JsonObject searchFood(Map<String, String> p, boolean cheapestFirst) {
        String text = p.getOrDefault("food", "").trim().toLowerCase();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("restaurants")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("city").getAsString().equals(p.get("city")))
                continue;
            for (JsonObject f : foods(r))
                if (f.get("name").getAsString().toLowerCase().contains(text)) {
                    JsonObject o = new JsonObject();
                    o.add("name", f.get("name"));
                    o.add("resturant_name", r.get("name"));
                    o.addProperty("food_price", price(f, r));
                    o.addProperty("food_pic", img(f.get("picture")));
                    o.add("food_link", r.get("id"));
                    hits.add(o);
                }
        }
        if (cheapestFirst)
            hits.sort((a, b) -> a.get("food_price").getAsInt() - b.get("food_price").getAsInt());
        JsonArray result = new JsonArray();
        hits.forEach(result::add);
        return result(result);
    }

    // ---- images ----

    /** A plain square PNG of one colour: green/amber/red for the rate icons, else one per name. */
    private byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            Color color = n.equals("rate/0.png") ? new Color(0x43A047) : n.equals("rate/3.png") ? new Color(0xFFB300)
                    : n.equals("rate/5.png") ? new Color(0xE53935) : Color.getHSBColor((n.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 64; y++)
                    img.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }
}
