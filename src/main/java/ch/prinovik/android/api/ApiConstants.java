/*
 * Holds fixed values shared by the networking and checkout code: timeouts, the server root,
 * payment and campaign codes, cart total keys, a push-tag key/value pair, and ids for special
 * products and their categories.
 */
package ch.prinovik.android.api;

public class ApiConstants {

    //Timeouts
    public static final int API_CONNECT_TIMEOUT = 10;
    public static final int API_READ_TIMEOUT = 30;

    //Root path
    public static final String API_PATH = "https://shop.example/";

    public static final String APP_TYPE_ID_ANDROID = "2";
    /**
     * ApiErrorUtils.parseError compares a response's error code with this value. On a match it
     * logs the customer out and opens the login screen.
     */
    public static final int APP_ERROR_CODE_AUTHORIZATION = 1;

    //Payment method codes
    public static final String PAYMENT_METHOD_CODE_CREDIT_DEBIT_CARD = "braintree";
    public static final String PAYMENT_METHOD_CODE_PAYPAL = "pp_standard";
    public static final String PAYMENT_METHOD_CODE_BANK_CASH = "cod";
    public static final String PAYMENT_METHOD_CODE_ANDROID_PAY = "android_pay";
    public static final String PAYMENT_METHOD_CODE_APPLE_PAY = "apple_pay";
    public static final String PAYMENT_METHOD_CODE_TRANSFER = "bank_transfer";
    public static final String PAYMENT_METHOD_CODE_TWINT = "twintcw_twint";

    //Total order items
    public static final String CART_TOTAL = "total";
    public static final String CART_COMMISSION = "zahlungsgebühr";
    public static final String CART_SUBTOTAL = "zwischensumme";

    //Push notification tags
    public static final String ONESIGNAL_NOTIFICATION_TAG_KEY = "notificationAllowed";
    public static final String ONESIGNAL_NOTIFICATION_TAG_VALUE = "true";

    //Special campaign codes
    public static final String CAMPAIGN_CODE_PIZZAPASS = "PIZZAPASS";
    public static final String CAMPAIGN_CODE_KEBAPPASS = "KEBAPPASS";

    //Default active category index value
    public static final int NAVIGATION_MENU_DEFAULT_CATEGORY_INDEX = 1;

    //Special Product - Category IDs
    public static final int CATEGORY_ID_WUNSCHPIZZA = 9999;
    public static final int PRODUCT_ID_WUNSCHPIZZA = 56;

    /**
     * Category and product ids come in pairs, one pair per special product, like the pair above.
     */
    public static final int CATEGORY_ID_EKSTRA_KEBAP = 9998;
    public static final int PRODUCT_ID_EKSTRA_KEBAP = 91;
}
