/*
 * One row of the cart totals mapped by Gson: a code, a title and a display text.
 */
package ch.prinovik.android.model.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartTotalModel implements Serializable {

    /**
     * The value CartInfoModel.getCartTotalModel matches against ApiConstants.CART_TOTAL.
     */
    @SerializedName("code")
    private String code;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
