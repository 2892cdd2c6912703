/*
 * Builds the relative request paths for the shop's mobile service. All but one path place a
 * service method name between a shared route prefix and a mobile flag, so API_LOGIN becomes
 * "/index.php?route=mobile/service/login&is_mobile=1". Paths ending in "&token=" are incomplete
 * until the caller appends a token value; the others are complete as they stand.
 */
package ch.prinovik.android.api;

public class ApiEndPoints {

    /**
     * Starts the query string with '?'. The route value ends in a slash so the method name becomes
     * its last segment.
     */
    private static final String PREFIX = "/index.php?route=mobile/service/";
    /**
     * Begins with '&' because PREFIX has already opened the query, so anything concatenated after
     * it must also start with '&'.
     */
    private static final String SUFFIX = "&is_mobile=1";

    public static final String API_LOGIN = PREFIX + "login" + SUFFIX;
    public static final String API_REGISTER = PREFIX + "signUp" + SUFFIX;
    public static final String API_FORGOT_PASSWORD = PREFIX + "forgotPassword" + SUFFIX;
    public static final String API_CHECK_UPDATE = PREFIX + "checkUpdate" + SUFFIX;
    public static final String API_GET_STORE_INFO = PREFIX + "getStoreInfo" + SUFFIX;
    public static final String API_GET_CUSTOMER_ADDRESSES = PREFIX + "getAddresses" + SUFFIX;

    public static final String API_GET_CITY_LIST = PREFIX + "getCities" + SUFFIX;
    public static final String API_GET_CUSTOMER_PROFILE = PREFIX + "getCustomerInfo" + SUFFIX;
    public static final String API_GET_ALL_CATEGORIES = PREFIX + "getAllCategories" + SUFFIX;

    public static final String API_GET_IGNORED_CATEGORY_IDS = PREFIX + "getIgnoredCategory" + SUFFIX;
    public static final String API_GET_PIZZA_CATEGORY_IDS = PREFIX + "getPizzaCategories" + SUFFIX;

    public static final String API_GET_PRODUCTS_BY_CATEGORY = PREFIX + "getProductsByCategory" + SUFFIX;

    public static final String API_GET_PRODUCT = PREFIX + "getProduct" + SUFFIX;

    /**
     * The empty token parameter must stay last so that concatenating the token value fills it. For
     * example, API_REPEAT_ORDER + token gives "...reOrder&is_mobile=1&token=" followed by the
     * token.
     */
    public static final String API_REPEAT_ORDER = PREFIX + "reOrder" + SUFFIX + "&token=";
    public static final String API_CHECK_COUPON = PREFIX + "checkCoupon" + SUFFIX + "&token=";
    public static final String API_CHECK_ORDER_PRICE = PREFIX + "checkOrderPrice" + SUFFIX + "&token=";
    public static final String API_CHECK_DELIVERY_TIME = PREFIX + "checkDeliveryTimeService" + SUFFIX;
    public static final String API_CREATE_ORDER = PREFIX + "addOrder2" + SUFFIX + "&token=";
    public static final String API_CREATE_PAYMENT_TOKEN = PREFIX + "createPaymentToken" + SUFFIX + "&token=";
    public static final String API_CREATE_PAYMENT = PREFIX + "checkBrainTreePayment" + SUFFIX + "&token=";

    public static final String API_ADD_PRODUCTS_TO_BASKET = PREFIX + "addProductsToBasket" + SUFFIX + "&token=";
    /**
     * This path carries no token parameter of its own, unlike its neighbours.
     */
    public static final String API_GET_CLEAR_CART = PREFIX + "clearBasket" + SUFFIX;
    public static final String API_REMOVE_RPODUCT_FORM_CART = PREFIX + "removeProductFromBasket" + SUFFIX + "&token=";

    public static final String API_CHECK_CAMPAIGN_PIZZAPASS = PREFIX + "detectPizzaPassCampaign" + SUFFIX + "&token=";
    public static final String API_CHECK_CAMPAIGN_KEBAPPASS = PREFIX + "detectKebapPassCampaign" + SUFFIX + "&token=";

    public static final String API_LOGOUT = PREFIX + "logout" + SUFFIX;
    public static final String API_GET_ORDER_HISTORY = PREFIX + "getOrders" + SUFFIX;
    public static final String API_GET_ORDER_PRODUCT_LIST = PREFIX + "getOrderProducts" + SUFFIX + "&token=";
    public static final String API_GET_CART_PRODUCTS = PREFIX + "getBasketProducts" + SUFFIX + "&token=";

    public static final String API_GET_DELIVERY_TIME_OF_STORE = PREFIX + "getDeliveryTimeForStore" + SUFFIX;
    /**
     * The only path built without PREFIX and SUFFIX. Because it has no leading slash, it resolves
     * against the base URL's path rather than the host root when combined as a relative URL.
     */
    public static final String API_GET_STORE_LIST = "pizza/servicemagazabelirle.php";

    public static final String API_GET_ZONE_LIST = PREFIX + "getZones" + SUFFIX;
    public static final String API_GET_COUNTRY_LIST = PREFIX + "getCountries" + SUFFIX;

    public static final String API_GET_PAYMENT_METHODS = PREFIX + "getPaymentMethodsArray" + SUFFIX;
    public static final String API_GET_SHIPPING_METHODS = PREFIX + "getShippingMethodsArray" + SUFFIX;

    public static final String API_ADD_NEW_ADDRESS = PREFIX + "addAddress" + SUFFIX + "&token=";
    public static final String API_DELETE_ADDRESS = PREFIX + "deleteAddress" + SUFFIX + "&token=";

    public static final String API_UPDATE_PROFILE = PREFIX + "updateCustomerInfo" + SUFFIX + "&token=";
    public static final String API_UPDATE_PASSWORD = PREFIX + "passwordUpdate" + SUFFIX + "&token=";

}
