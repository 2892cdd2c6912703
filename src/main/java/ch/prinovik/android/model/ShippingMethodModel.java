/*
 * A shipping method mapped by Gson, with code, title and price text, plus a selection flag for the
 * UI.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShippingMethodModel implements Serializable {

    @SerializedName("code")
    private String code;

    @SerializedName("title")
    private String title;

    @SerializedName("price_text")
    private String priceText;

    /**
     * Transient, so it is not taken from the JSON and is false after parsing.
     */
    private transient boolean selected;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getPriceText() {
        return priceText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
