/*
 * One cart line mapped by Gson. Every value, including quantity and total, is a string, so any
 * arithmetic needs parsing, and both lists may be null.
 */
package ch.prinovik.android.model.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CartProductModel implements Serializable {

    @SerializedName("cart_id")
    private String cartId;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("name")
    private String name;

    @SerializedName("quantity")
    private String quantity;

    @SerializedName("total")
    private String total;

    /**
     * Plain strings describing the chosen options, as the server sends them.
     */
    @SerializedName("options")
    private ArrayList<String> optionTextList;

    /**
     * Category ids as strings, while CategoryModel ids are ints; comparing the two needs a
     * conversion.
     */
    @SerializedName("category_list")
    private ArrayList<String> categoryList;

    public String getCartId() {
        return cartId;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTotal() {
        return total;
    }

    public ArrayList<String> getOptionTextList() {
        return optionTextList;
    }

    public ArrayList<String> getCategoryList() {
        return categoryList;
    }
}
