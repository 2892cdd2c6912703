/*
 * Keeps the app's state between launches in one private SharedPreferences file: the customer's
 * info, token and login flag, the selected store and coupon, the first-run flag, the category id
 * lists and the cart count and total. Objects and lists are written by putObject as Gson JSON
 * strings and read back by getObject or getList. Plain values use the typed preference calls
 * directly. The static preferences field is shared by every method and is null until init runs, so
 * any earlier call throws a NullPointerException. Saving null removes the key rather than storing
 * it.
 */
package ch.prinovik.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import ch.prinovik.android.model.CategoryModel;
import ch.prinovik.android.model.CheckCouponModel;
import ch.prinovik.android.model.CustomerTokenModel;
import ch.prinovik.android.model.StoreModel;
import ch.prinovik.android.model.UserModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Stored app state. Objects and lists are kept as Gson JSON. init must run first (ShopApplication).
 */
public class SharedPrefsHelper {

    /**
     * Name of the preference file; changing it starts from an empty store, so every read falls
     * back to its default.
     */
    private static final String PREFS_NAME = "shop_prefs";

    /**
     * Keys under which each value is stored; renaming one leaves the old value unreachable, and
     * reads then return null, an empty list or the default.
     */
    private static final String KEY_CUSTOMER_INFO = "customerInfo";
    private static final String KEY_CUSTOMER_TOKEN = "customerToken";
    private static final String KEY_CUSTOMER_LOGGED_IN = "customerLoggedIn";
    private static final String KEY_SELECTED_STORE = "selectedStore";
    private static final String KEY_SELECTED_COUPON = "selectedCoupon";
    private static final String KEY_IS_FIRST_TIME = "isFirstTime";
    private static final String KEY_CATEGORY_LIST = "categoryList";
    private static final String KEY_PIZZA_CATEGORY_IDS = "pizzaCategoryIds";
    private static final String KEY_IGNORED_CATEGORY_IDS = "ignoredCategoryIds";
    private static final String KEY_CART_ITEM_COUNT = "cartItemCount";
    private static final String KEY_CART_TOTAL_PRICE = "cartTotalPrice";

    /**
     * Set once by init and read by every other method.
     */
    private static SharedPreferences preferences;
    /**
     * One Gson instance is reused for every write and read; Gson instances can be shared across
     * threads.
     */
    private static final Gson gson = new Gson();

    public static void init(Context context) {
        // Takes the application context, so an activity can be passed without tying the
        // preferences to it; calling init again returns the same named file.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // Customer
    public static void saveCustomerInfo(UserModel userModel) {
        // A null user removes the stored entry through putObject.
        putObject(KEY_CUSTOMER_INFO, userModel);
    }

    public static UserModel readCustomerInfo() {
        // Returns null when nothing has been saved or the entry was cleared.
        return getObject(KEY_CUSTOMER_INFO, UserModel.class);
    }

    public static void clearCustomerInfo() {
        remove(KEY_CUSTOMER_INFO);
    }

    public static void saveCustomerToken(CustomerTokenModel customerTokenModel) {
        putObject(KEY_CUSTOMER_TOKEN, customerTokenModel);
    }

    public static CustomerTokenModel readCustomerToken() {
        return getObject(KEY_CUSTOMER_TOKEN, CustomerTokenModel.class);
    }

    public static void clearCustomerToken() {
        remove(KEY_CUSTOMER_TOKEN);
    }

    public static void setCustomerLoggedIn(boolean loggedIn) {
        // apply writes to disk in the background, but isCustomerLoggedIn sees the new value at
        // once.
        preferences.edit().putBoolean(KEY_CUSTOMER_LOGGED_IN, loggedIn).apply();
    }

    public static boolean isCustomerLoggedIn() {
        // Reads false until setCustomerLoggedIn has been called.
        return preferences.getBoolean(KEY_CUSTOMER_LOGGED_IN, false);
    }

    // Store and coupon
    public static void saveSelectedStore(StoreModel storeModel) {
        putObject(KEY_SELECTED_STORE, storeModel);
    }

    public static StoreModel readSelectedStore() {
        return getObject(KEY_SELECTED_STORE, StoreModel.class);
    }

    public static void saveSelectedCoupon(CheckCouponModel checkCouponModel) {
        putObject(KEY_SELECTED_COUPON, checkCouponModel);
    }

    public static CheckCouponModel readSelectedCoupon() {
        return getObject(KEY_SELECTED_COUPON, CheckCouponModel.class);
    }

    public static void clearSelectedCoupon() {
        remove(KEY_SELECTED_COUPON);
    }

    public static void setIsFirstTime(boolean isFirstTime) {
        // Nothing in this class clears the flag; it stays as last set.
        preferences.edit().putBoolean(KEY_IS_FIRST_TIME, isFirstTime).apply();
    }

    public static boolean isFirstTime() {
        // Defaults to true, so a fresh install reads true until setIsFirstTime(false) is called.
        return preferences.getBoolean(KEY_IS_FIRST_TIME, true);
    }

    // Categories
    public static void saveCategoryList(ArrayList<CategoryModel> categoryList) {
        // The list is stored as one JSON array string.
        putObject(KEY_CATEGORY_LIST, categoryList);
    }

    public static ArrayList<CategoryModel> readCategoryList() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CategoryModel objects rather than maps; a missing entry reads as an empty list.
        return getList(KEY_CATEGORY_LIST, new TypeToken<ArrayList<CategoryModel>>() {
        }.getType());
    }

    public static void savePizzaCategoryIdList(ArrayList<Integer> idList) {
        putObject(KEY_PIZZA_CATEGORY_IDS, idList);
    }

    public static ArrayList<Integer> readPizzaCategoryIdList() {
        // The Integer type argument makes Gson turn each JSON number into an Integer.
        return getList(KEY_PIZZA_CATEGORY_IDS, new TypeToken<ArrayList<Integer>>() {
        }.getType());
    }

    public static void saveIgnoredCategoryIdList(ArrayList<Integer> idList) {
        // Stored as a JSON array under its own key; a null list removes it.
        putObject(KEY_IGNORED_CATEGORY_IDS, idList);
    }

    // Cart
    public static void setCartItemCount(int count) {
        preferences.edit().putInt(KEY_CART_ITEM_COUNT, count).apply();
    }

    public static int getCartItemCount() {
        // Reads 0 when no count has been saved.
        return preferences.getInt(KEY_CART_ITEM_COUNT, 0);
    }

    public static void setCartTotalPrice(String totalPrice) {
        preferences.edit().putString(KEY_CART_TOTAL_PRICE, totalPrice).apply();
    }

    public static String getCartTotalPrice() {
        // Reads "0.00" when no total has been saved; the string is returned exactly as stored,
        // with no parsing.
        return preferences.getString(KEY_CART_TOTAL_PRICE, "0.00");
    }

    // Helpers
    private static void putObject(String key, Object object) {
        // Deleting instead of writing means later reads get null or an empty list straight from
        // the missing key.
        if (object == null) {
            remove(key);
        } else {
            // Gson skips transient fields, so flags such as selected are not saved.
            preferences.edit().putString(key, gson.toJson(object)).apply();
        }
    }

    private static <T> T getObject(String key, Class<T> type) {
        // The null default tells a missing key apart from a stored value.
        String json = preferences.getString(key, null);
        // fromJson throws a JsonSyntaxException if the stored text is not valid JSON for the type.
        return json == null ? null : gson.fromJson(json, type);
    }

    /**
     * An absent list reads as an empty one.
     */
    private static <T> ArrayList<T> getList(String key, Type type) {
        String json = preferences.getString(key, null);
        // The second null check also covers fromJson returning null, for example when the stored
        // JSON is null.
        ArrayList<T> list = json == null ? null : gson.<ArrayList<T>>fromJson(json, type);
        return list == null ? new ArrayList<T>() : list;
    }

    private static void remove(String key) {
        // Asynchronous like every other write here; reads see the removal at once.
        preferences.edit().remove(key).apply();
    }
}
