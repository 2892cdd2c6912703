/*
 * Gson fills the id, name and price of one choice within an option group, and the price stays the
 * string it was received as. The selected flag is transient, so neither Gson nor Java
 * serialization carries it: it starts false after each parse and is set only on the client.
 */
package ch.prinovik.android.model.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuProductOptionValueModel implements Serializable {

    @SerializedName("product_option_value_id")
    private String productOptionValueId;

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private String price;

    private transient boolean selected;

    public String getProductOptionValueId() {
        return productOptionValueId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
