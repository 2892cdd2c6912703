/*
 * A store mapped by Gson, with name, post code and minimum order price, kept as strings. checkNull
 * replaces missing values with "" in place, and SharedPrefsHelper saves this type as the selected
 * store.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreModel implements Serializable {

    @SerializedName("store_name")
    private String storeName;

    @SerializedName("post_code")
    private String postCode;

    /**
     * A string, and checkNull sets it to "" rather than a number, so callers must parse it and
     * handle the empty case.
     */
    @SerializedName("minimum_price")
    private String minimumPrice;

    public String getStoreName() {
        return storeName;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getMinimumPrice() {
        return minimumPrice;
    }

    /**
     * Mutates this instance; call it after parsing and before using the getters.
     */
    public void checkNull() {
        if (storeName == null) {
            storeName = "";
        }
        if (postCode == null) {
            postCode = "";
        }
        if (minimumPrice == null) {
            minimumPrice = "";
        }
    }
}
