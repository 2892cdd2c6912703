package ch.prinovik.android.helper;

import ch.prinovik.android.model.CheckCouponModel;
import ch.prinovik.android.model.CustomerTokenModel;
import ch.prinovik.android.model.StoreModel;
import ch.prinovik.android.model.UserModel;

/**
 * The customer's session (user, token, store, coupon), kept through SharedPrefsHelper.
 */
public class SessionHelper {

    public static StoreModel getSelectedStore() {
        return SharedPrefsHelper.readSelectedStore();
    }

    public static void setSelectedStore(StoreModel storeModel) {
        SharedPrefsHelper.saveSelectedStore(storeModel);
    }

    /**
     * Never null; a guest gets a token model whose token is null.
     */
    public static CustomerTokenModel getCustomerToken() {
        CustomerTokenModel customerTokenModel = SharedPrefsHelper.readCustomerToken();
        return customerTokenModel == null ? new CustomerTokenModel(null) : customerTokenModel;
    }

    public static UserModel getUser() {
        return SharedPrefsHelper.readCustomerInfo();
    }

    public static boolean isCustomerLoggedIn() {
        return SharedPrefsHelper.isCustomerLoggedIn();
    }

    public static CheckCouponModel getSelectedCoupon() {
        return SharedPrefsHelper.readSelectedCoupon();
    }

    public static void saveSelectedCoupon(CheckCouponModel checkCouponModel) {
        SharedPrefsHelper.saveSelectedCoupon(checkCouponModel);
    }

    public static void clearSelectedCoupon() {
        SharedPrefsHelper.clearSelectedCoupon();
    }

    public static boolean isFirstTime() {
        return SharedPrefsHelper.isFirstTime();
    }

    public static void setIsFirstTime(boolean isFirstTime) {
        SharedPrefsHelper.setIsFirstTime(isFirstTime);
    }

    /**
     * Stores a logged-in customer: the user, the user's token and the logged-in flag.
     */
    public static void saveCustomerSession(UserModel user) {
        SharedPrefsHelper.saveCustomerInfo(user);
        SharedPrefsHelper.saveCustomerToken(new CustomerTokenModel(user.getToken()));
        SharedPrefsHelper.setCustomerLoggedIn(true);
    }

    /**
     * Logs out: clears the user, token, flag, coupon and the stored cart count and total.
     */
    public static void clearCustomerSession() {
        SharedPrefsHelper.clearCustomerInfo();
        SharedPrefsHelper.clearCustomerToken();
        SharedPrefsHelper.setCustomerLoggedIn(false);
        SharedPrefsHelper.clearSelectedCoupon();
        SharedPrefsHelper.setCartItemCount(0);
        SharedPrefsHelper.setCartTotalPrice("0.00");
    }
}
