package ch.prinovik.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's backend server, the HTTP API that the app reaches through
 * api/ApiInterface: "pizza/servicemagazabelirle.php" (store list) and
 * "/{storeName}/index.php?route=mobile/service/&lt;name&gt;&amp;is_mobile=1". It runs on 127.0.0.1 on a
 * free port, reads its stores, catalogue, methods, coupons and customers from shop-data.json on
 * the class path, and computes every answer from that data and its own state (tokens, baskets,
 * addresses, orders). Card payment (Braintree) is not rebuilt: checkBrainTreePayment answers
 * unpaid unless a test overrides {@link #isBraintreePaymentPaid(String)}.
 * Every answer is the envelope {success, message, error_code, data}; a customer route with an
 * unknown or missing token answers error_code 1.
 */
public class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final DateTimeFormatter SLOT_FORMAT = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final DateTimeFormatter ORDER_DATE_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    private static final Pattern OPTION_KEY = Pattern.compile("option\\[([^\\]]+)\\](\\[\\d+\\])?");
    private static final Set<String> CUSTOMER_ROUTES = new HashSet<>(Arrays.asList("logout", "getCustomerInfo",
            "passwordUpdate", "getBasketProducts", "addProductsToBasket", "removeProductFromBasket", "clearBasket",
            "getShippingMethodsArray", "getAddresses", "addAddress", "getPaymentMethodsArray", "checkCoupon",
            "checkOrderPrice", "addOrder2", "getOrders", "createPaymentToken", "checkBrainTreePayment"));

    private final JsonObject shop;
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<BasketLine>> baskets = new HashMap<>();
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    private int nextCartId = 1;
    private int nextAddressId = 1;
    private int nextOrderId = 1001;
    private HttpServer httpServer;

    protected ShopServer() {
        try (InputStream in = ShopServer.class.getClassLoader().getResourceAsStream("shop-data.json")) {
            if (in == null) {
                throw new IllegalStateException("shop-data.json is not on the class path");
            }
            shop = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement element : shop.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject().deepCopy();
            String id = str(customer, "customer_id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement address : customer.getAsJsonArray("addresses")) {
                list.add(address.getAsJsonObject());
                nextAddressId = Math.max(nextAddressId, Integer.parseInt(str(address.getAsJsonObject(), "address_id")) + 1);
            }
            customer.remove("addresses");
            customers.put(id, customer);
            addresses.put(id, list);
            baskets.put(id, new ArrayList<>());
            orders.put(id, new ArrayList<>());
        }
    }

    public static ShopServer start() {
        return start(new ShopServer());
    }

    /** Starts the given server (a test may pass a subclass). */
    public static <T extends ShopServer> T start(T server) {
        ShopServer shopServer = server;
        try {
            shopServer.httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shopServer.httpServer.createContext("/", shopServer::handle);
        shopServer.httpServer.start();
        return server;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** Braintree is not rebuilt: no payment counts as paid unless a test says so. */
    protected boolean isBraintreePaymentPaid(String nonce) {
        return false;
    }

    /** The shop's clock for opening hours and order dates; a test may fix it. */
    protected LocalDateTime now() {
        return LocalDateTime.now();
    }

    // ---- HTTP ----

    private static final class Request {
        final String method;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(method)) {
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }

        /** The last value sent under the name (a form field wins over the query), or "". */
        String get(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? "" : values.get(values.size() - 1).trim();
        }
    }

    private static final class Reply {
        final int status;
        final boolean success;
        final String message;
        final int errorCode;
        final Object data;

        Reply(int status, boolean success, String message, int errorCode, Object data) {
            this.status = status;
            this.success = success;
            this.message = message;
            this.errorCode = errorCode;
            this.data = data;
        }
    }

    private static Reply ok(Object data) {
        return new Reply(200, true, "", 0, data);
    }

    private static Reply fail(String message) {
        return new Reply(200, false, message, 0, null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                reply = route(request);
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, false, "Interner Fehler: " + e, 0, null);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", reply.success);
        envelope.addProperty("message", reply.message);
        envelope.addProperty("error_code", reply.errorCode);
        envelope.add("data", GSON.toJsonTree(reply.data));
        byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply route(Request request) {
        if (request.path.equals("/pizza/servicemagazabelirle.php")) {
            JsonArray stores = new JsonArray();
            for (JsonElement element : shop.getAsJsonArray("stores")) {
                JsonObject store = element.getAsJsonObject();
                stores.add(pick(store, "store_name", "post_code", "minimum_price"));
            }
            return ok(stores);
        }
        String[] segments = request.path.split("/");
        String routeParam = request.get("route");
        JsonObject store = segments.length == 3 && segments[2].equals("index.php") ? findStore(segments[1]) : null;
        if (store == null || !routeParam.startsWith("mobile/service/")) {
            return new Reply(404, false, "Unbekannte Anfrage.", 0, null);
        }
        String name = routeParam.substring("mobile/service/".length());
        String customerId = tokens.get(request.get("token"));
        if (CUSTOMER_ROUTES.contains(name) && customerId == null) {
            return new Reply(200, false, "Ihre Sitzung ist abgelaufen. Bitte melden Sie sich erneut an.", 1, null);
        }
        switch (name) {
            case "checkUpdate": return checkUpdate(request);
            case "getAllCategories": return ok(shop.getAsJsonArray("categories"));
            case "getPizzaCategories": return ok(shop.getAsJsonArray("pizza_category_ids"));
            case "getIgnoredCategory": return ok(shop.getAsJsonArray("ignored_category_ids"));
            case "getProductsByCategory": return productsByCategory(request.get("category_id"));
            case "login": return login(request.get("email"), request.get("password"));
            case "logout":
                tokens.remove(request.get("token"));
                return ok(true);
            case "getCustomerInfo": return ok(userData(customerId, request.get("token")));
            case "passwordUpdate": return passwordUpdate(customerId, request);
            case "getBasketProducts":
                return ok(priceBasket(customerId, request.get("coupon"), request.get("payment_method"),
                        request.get("shipping_method")).data);
            case "addProductsToBasket": return addProductsToBasket(customerId, request);
            case "removeProductFromBasket":
                baskets.get(customerId).removeIf(line -> line.cartId.equals(request.get("cart_id")));
                return ok(new JsonObject());
            case "clearBasket":
                baskets.get(customerId).clear();
                return ok(true);
            case "getShippingMethodsArray": return ok(shippingMethods());
            case "getAddresses": return ok(addresses.get(customerId));
            case "addAddress": return addAddress(customerId, request);
            case "getPaymentMethodsArray": return ok(paymentMethods());
            case "checkCoupon": return checkCoupon(request.get("coupon"));
            case "checkOrderPrice": return checkOrderPrice(store, priceBasket(customerId, request.get("coupon"),
                    request.get("payment_method_code"), request.get("shipping_method_code")));
            case "checkDeliveryTimeService": return checkDeliveryTime(store, request);
            case "getDeliveryTimeForStore": return ok(store.getAsJsonObject("shifts"));
            case "addOrder2": return addOrder(store, customerId, request);
            case "getOrders": return ok(orders.get(customerId));
            case "getStoreInfo": return ok(storeInfo(store));
            case "createPaymentToken":
                JsonObject paymentToken = new JsonObject();
                paymentToken.addProperty("token", "client-token-" + UUID.randomUUID());
                return ok(paymentToken);
            case "checkBrainTreePayment": return checkBraintreePayment(request.get("payment_method_nonce"));
            default:
                return new Reply(404, false, "Unbekannte Anfrage.", 0, null);
        }
    }

    // ---- routes ----

    private Reply checkUpdate(Request request) {
        int lowest = shop.getAsJsonObject("lowest_app_versions").get(request.get("application")).getAsInt();
        if (Integer.parseInt(request.get("version")) < lowest) {
            return fail("Diese Version der App wird nicht mehr unterstützt. Bitte aktualisieren Sie die App.");
        }
        return ok(new JsonObject());
    }

    private Reply productsByCategory(String categoryId) {
        JsonObject category = findCategory(shop.getAsJsonArray("categories"), categoryId);
        Set<String> ids = new HashSet<>();
        collectCategoryIds(category, ids);
        JsonArray result = new JsonArray();
        for (JsonElement element : shop.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            for (JsonElement id : product.getAsJsonArray("category_ids")) {
                if (ids.contains(id.getAsString())) {
                    result.add(pick(product, "product_id", "name", "price", "image", "description", "options"));
                    break;
                }
            }
        }
        return ok(result);
    }

    private Reply login(String email, String password) {
        for (JsonObject customer : customers.values()) {
            if (str(customer, "email").equalsIgnoreCase(email) && str(customer, "password").equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, str(customer, "customer_id"));
                return ok(userData(str(customer, "customer_id"), token));
            }
        }
        return fail("E-Mail-Adresse oder Passwort ist falsch.");
    }

    private JsonObject userData(String customerId, String token) {
        JsonObject user = pick(customers.get(customerId), "customer_id", "firstname", "lastname", "email", "telephone");
        user.addProperty("token", token);
        return user;
    }

    private Reply passwordUpdate(String customerId, Request request) {
        JsonObject customer = customers.get(customerId);
        if (!str(customer, "password").equals(request.get("oldPassword"))) {
            return fail("Das alte Passwort ist falsch.");
        }
        if (!request.get("password").equals(request.get("confirm"))) {
            return fail("Die Passwörter stimmen nicht überein.");
        }
        customer.addProperty("password", request.get("password"));
        return ok(true);
    }

    private Reply addProductsToBasket(String customerId, Request request) {
        JsonObject product = findProduct(request.get("product_id"));
        int quantity = Integer.parseInt(request.get("quantity"));
        Map<String, List<String>> chosen = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> param : request.params.entrySet()) {
            Matcher matcher = OPTION_KEY.matcher(param.getKey());
            if (!matcher.matches()) {
                continue;
            }
            for (String value : param.getValue()) {
                for (String valueId : value.replaceAll("[\\[\\]\\s]", "").split(",")) {
                    if (!valueId.isEmpty()) {
                        chosen.computeIfAbsent(matcher.group(1), k -> new ArrayList<>()).add(valueId);
                    }
                }
            }
        }
        List<BasketLine> basket = baskets.get(customerId);
        BasketLine same = null;
        for (BasketLine line : basket) {
            if (line.productId.equals(str(product, "product_id")) && line.options.equals(chosen)) {
                same = line;
            }
        }
        if (same != null) {
            same.quantity += quantity;
        } else {
            basket.add(new BasketLine(String.valueOf(nextCartId++), str(product, "product_id"), quantity, chosen));
        }
        JsonObject data = new JsonObject();
        data.addProperty("success_message", str(product, "name") + " wurde in den Warenkorb gelegt.");
        return ok(data);
    }

    private JsonArray shippingMethods() {
        JsonArray result = new JsonArray();
        for (JsonElement element : shop.getAsJsonArray("shipping_methods")) {
            JsonObject method = pick(element.getAsJsonObject(), "code", "title");
            method.addProperty("price_text", chf(money(str(element.getAsJsonObject(), "price"))));
            result.add(method);
        }
        return result;
    }

    private JsonObject paymentMethods() {
        JsonArray list = new JsonArray();
        for (JsonElement element : shop.getAsJsonArray("payment_methods")) {
            list.add(pick(element.getAsJsonObject(), "code", "title", "sort_order"));
        }
        JsonObject result = new JsonObject();
        result.add("payment_methods", list);
        return result;
    }

    private Reply addAddress(String customerId, Request request) {
        JsonObject address = new JsonObject();
        address.addProperty("address_id", String.valueOf(nextAddressId));
        for (String field : new String[]{"firstname", "lastname", "address_1", "postcode", "city"}) {
            address.addProperty(field, request.get(field));
        }
        nextAddressId++;
        addresses.get(customerId).add(address);
        JsonObject data = new JsonObject();
        data.addProperty("address_id", str(address, "address_id"));
        return ok(data);
    }

    private Reply checkCoupon(String code) {
        JsonObject coupon = findById(shop.getAsJsonArray("coupons"), "code", code);
        if (coupon == null) {
            return fail("Dieser Gutscheincode ist ungültig.");
        }
        return ok(pick(coupon, "code", "name", "active"));
    }

    private Reply checkOrderPrice(JsonObject store, PricedBasket priced) {
        BigDecimal minimum = money(str(store, "minimum_price"));
        if (priced.subtotal.compareTo(minimum) < 0) {
            return fail("Der Mindestbestellwert beträgt " + chf(minimum) + ".");
        }
        return ok(true);
    }

    private Reply checkDeliveryTime(JsonObject store, Request request) {
        boolean open = isInShift(store, "POST".equals(request.method) ? parseSlot(request.get("delivery_date")) : now());
        return open ? ok(true) : new Reply(200, false, "Zu dieser Zeit liefert die Filiale nicht.", 0, false);
    }

    private Reply addOrder(JsonObject store, String customerId, Request request) {
        String paymentCode = request.get("payment_method_code");
        String shippingCode = request.get("shipping_method_code");
        PricedBasket priced = priceBasket(customerId, request.get("coupon"), paymentCode, shippingCode);
        JsonObject address = findById(addresses.get(customerId), "address_id", request.get("address_id"));
        JsonObject shipping = findById(shop.getAsJsonArray("shipping_methods"), "code", shippingCode);
        JsonObject payment = findById(shop.getAsJsonArray("payment_methods"), "code", paymentCode);
        int orderId = nextOrderId++;
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("date_added", now().format(ORDER_DATE_FORMAT));
        order.addProperty("status", "Ausstehend");
        order.addProperty("total", chf(priced.total));
        order.addProperty("store_name", str(store, "store_name"));
        order.addProperty("shipping_method", str(shipping, "title"));
        order.addProperty("payment_method", str(payment, "title"));
        order.addProperty("address", str(address, "address_1") + ", " + str(address, "postcode") + " " + str(address, "city"));
        order.addProperty("delivery_date", request.get("delivery_date"));
        order.addProperty("comment", request.get("comment"));
        order.add("products", priced.data.get("products"));
        orders.get(customerId).add(0, order);
        baskets.get(customerId).clear();
        return ok(orderId);
    }

    private Reply checkBraintreePayment(String nonce) {
        if (isBraintreePaymentPaid(nonce)) {
            return ok(true);
        }
        return fail("Die Zahlung wurde nicht bestätigt.");
    }

    /** Opening hours per weekday from the shifts: first start, break between the first two shifts, last end. */
    private JsonObject storeInfo(JsonObject store) {
        JsonObject info = pick(store, "name", "address", "telephone");
        for (Map.Entry<String, JsonElement> day : store.getAsJsonObject("shifts").entrySet()) {
            JsonArray parts = day.getValue().getAsJsonArray();
            JsonObject hours = new JsonObject();
            if (parts.size() == 0) {
                hours.addProperty("begin", "00:00");
                hours.addProperty("end", "00:00");
            } else {
                hours.addProperty("begin", shiftTimes(parts.get(0))[0]);
                hours.addProperty("end", shiftTimes(parts.get(parts.size() - 1))[1]);
                if (parts.size() > 1) {
                    hours.addProperty("paydos_baslangic", shiftTimes(parts.get(0))[1]);
                    hours.addProperty("paydos_bitis", shiftTimes(parts.get(1))[0]);
                }
            }
            info.add(day.getKey(), hours);
        }
        return info;
    }

    // ---- basket pricing ----

    private static final class BasketLine {
        final String cartId;
        final String productId;
        int quantity;
        final Map<String, List<String>> options;

        BasketLine(String cartId, String productId, int quantity, Map<String, List<String>> options) {
            this.cartId = cartId;
            this.productId = productId;
            this.quantity = quantity;
            this.options = options;
        }
    }

    private static final class PricedBasket {
        JsonObject data;
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal total;
    }

    /**
     * Each line: (product price + chosen option values) x quantity. Total rows: zwischensumme, the
     * payment method's fee, the active coupon's discount, the shipping method's price, total.
     */
    private PricedBasket priceBasket(String customerId, String couponCode, String paymentCode, String shippingCode) {
        PricedBasket priced = new PricedBasket();
        JsonArray products = new JsonArray();
        for (BasketLine line : baskets.get(customerId)) {
            JsonObject product = findProduct(line.productId);
            BigDecimal unit = money(str(product, "price"));
            JsonArray optionTexts = new JsonArray();
            for (JsonElement element : product.getAsJsonArray("options")) {
                JsonObject option = element.getAsJsonObject();
                for (String valueId : line.options.getOrDefault(str(option, "product_option_id"), new ArrayList<>())) {
                    JsonObject value = findById(option.getAsJsonArray("option_values"), "product_option_value_id", valueId);
                    unit = unit.add(money(str(value, "price")));
                    optionTexts.add(str(option, "name") + ": " + str(value, "name"));
                }
            }
            BigDecimal lineTotal = unit.multiply(BigDecimal.valueOf(line.quantity));
            priced.subtotal = priced.subtotal.add(lineTotal);
            JsonObject row = new JsonObject();
            row.addProperty("cart_id", line.cartId);
            row.addProperty("product_id", line.productId);
            row.addProperty("name", str(product, "name"));
            row.addProperty("quantity", String.valueOf(line.quantity));
            row.addProperty("total", chf(lineTotal));
            row.add("options", optionTexts);
            products.add(row);
        }
        JsonArray totals = new JsonArray();
        BigDecimal total = priced.subtotal;
        totals.add(totalRow("zwischensumme", "Zwischensumme", priced.subtotal));
        JsonObject payment = findById(shop.getAsJsonArray("payment_methods"), "code", paymentCode);
        if (payment != null && money(str(payment, "fee")).signum() > 0) {
            total = total.add(money(str(payment, "fee")));
            totals.add(totalRow("zahlungsgebühr", "Zahlungsgebühr (" + str(payment, "title") + ")", money(str(payment, "fee"))));
        }
        JsonObject coupon = findById(shop.getAsJsonArray("coupons"), "code", couponCode);
        if (coupon != null && coupon.get("active").getAsBoolean()) {
            BigDecimal discount = money(str(coupon, "discount"));
            if (str(coupon, "type").equals("percent")) {
                discount = priced.subtotal.multiply(discount).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            }
            discount = discount.min(priced.subtotal);
            total = total.subtract(discount);
            totals.add(totalRow("coupon", "Gutschein (" + str(coupon, "name") + ")", discount.negate()));
        }
        JsonObject shipping = findById(shop.getAsJsonArray("shipping_methods"), "code", shippingCode);
        if (shipping != null) {
            total = total.add(money(str(shipping, "price")));
            totals.add(totalRow("shipping", str(shipping, "title"), money(str(shipping, "price"))));
        }
        totals.add(totalRow("total", "Total", total));
        priced.total = total;
        JsonObject data = new JsonObject();
        data.add("products", products);
        data.add("totals", totals);
        data.addProperty("pizzapass_campaign_used", false);
        data.addProperty("kebappass_campaign_used", false);
        priced.data = data;
        return priced;
    }

    private static JsonObject totalRow(String code, String title, BigDecimal amount) {
        JsonObject row = new JsonObject();
        row.addProperty("code", code);
        row.addProperty("title", title);
        row.addProperty("text", chf(amount));
        return row;
    }

    // ---- helpers ----

    private JsonObject findStore(String storeName) {
        return findById(shop.getAsJsonArray("stores"), "store_name", storeName);
    }

    private JsonObject findProduct(String productId) {
        return findById(shop.getAsJsonArray("products"), "product_id", productId);
    }

    private static JsonObject findCategory(JsonArray categories, String categoryId) {
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (str(category, "category_id").equals(categoryId)) {
                return category;
            }
            JsonObject found = findCategory(category.getAsJsonArray("sub_categories"), categoryId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collectCategoryIds(JsonObject category, Set<String> ids) {
        ids.add(str(category, "category_id"));
        for (JsonElement sub : category.getAsJsonArray("sub_categories")) {
            collectCategoryIds(sub.getAsJsonObject(), ids);
        }
    }

    private static JsonObject findById(Iterable<? extends JsonElement> list, String key, String id) {
        for (JsonElement element : list) {
            if (str(element.getAsJsonObject(), key).equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject source, String... keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) {
            if (source.has(key)) {
                result.add(key, source.get(key).deepCopy());
            }
        }
        return result;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static BigDecimal money(String text) {
        return new BigDecimal(text.isEmpty() ? "0" : text).setScale(2, RoundingMode.HALF_UP);
    }

    /** Currency text as the app shows it: "CHF 12.50". */
    private static String chf(BigDecimal amount) {
        return "CHF " + amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static LocalDateTime parseSlot(String text) {
        return LocalDateTime.parse(text, SLOT_FORMAT);
    }

    private static String[] shiftTimes(JsonElement part) {
        return part.getAsString().replace(" ", "").split("-");
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Whether the moment falls in one of that weekday's shifts, start and end minute included. */
    private static boolean isInShift(JsonObject store, LocalDateTime moment) {
        JsonArray parts = store.getAsJsonObject("shifts").getAsJsonArray(moment.getDayOfWeek().name().toLowerCase());
        int minute = moment.getHour() * 60 + moment.getMinute();
        for (JsonElement part : parts) {
            String[] times = shiftTimes(part);
            if (minute >= minutes(times[0]) && minute <= minutes(times[1])) {
                return true;
            }
        }
        return false;
    }
}
