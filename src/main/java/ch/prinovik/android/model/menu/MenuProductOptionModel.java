/*
 * Gson fills one option group of a menu product from JSON: its id, name, type and its list of
 * values, which are all read through getters. Being Serializable lets the whole group travel in an
 * Intent extra along with its product.
 */
package ch.prinovik.android.model.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuProductOptionModel implements Serializable {

    @SerializedName("product_option_id")
    private String productOptionId;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("option_values")
    private ArrayList<MenuProductOptionValueModel> optionValueModelList;

    public String getProductOptionId() {
        return productOptionId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public ArrayList<MenuProductOptionValueModel> getOptionValueModelList() {
        return optionValueModelList;
    }
}
