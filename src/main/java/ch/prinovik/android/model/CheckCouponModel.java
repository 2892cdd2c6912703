/*
 * Result of a coupon check mapped by Gson, plus a store name set by the app. The coupon is stored
 * and restored as the selected coupon by SharedPrefsHelper.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckCouponModel implements Serializable {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("active")
    private boolean active;

    /**
     * Has no SerializedName, so Gson uses the field name itself; toJson includes it, so it
     * survives storage.
     */
    private String storeName;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Replaces null texts with "" in place, including storeName when it was never set.
     */
    public void checkNull() {
        if (code == null) {
            code = "";
        }
        if (name == null) {
            name = "";
        }
        if (storeName == null) {
            storeName = "";
        }
    }
}
