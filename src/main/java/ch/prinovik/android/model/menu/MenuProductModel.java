/*
 * A menu product mapped by Gson with its option groups. getProductOptionType reads the type of
 * every group to decide which kinds of choice the product offers. checkNull fills in missing
 * fields in place, giving "0.00" for a missing price and "" for other missing texts.
 */
package ch.prinovik.android.model.menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuProductModel implements Serializable {

    @SerializedName("product_id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private String price;

    /**
     * The image is kept only as a URL string, and checkNull may leave it empty.
     */
    @SerializedName("image")
    private String imageURL;

    @SerializedName("description")
    private String description;

    @SerializedName("options")
    private ArrayList<MenuProductOptionModel> productOptionList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<MenuProductOptionModel> getProductOptionList() {
        return productOptionList;
    }

    public void setProductOptionList(ArrayList<MenuProductOptionModel> productOptionList) {
        // Replaces the whole list; getProductOptionType reads whichever list is set at the time of
        // the call.
        this.productOptionList = productOptionList;
    }

    /**
     * Which option groups the product has: "radio" and "select" groups count as radio.
     */
    public ProductOptionType getProductOptionType() {
        boolean radio = false;
        boolean checkbox = false;
        if (productOptionList != null) {
            for (MenuProductOptionModel option : productOptionList) {
                // A null type becomes "" and matches nothing; lower-casing lets "Radio" or
                // "CHECKBOX" match.
                String type = option.getType() == null ? "" : option.getType().toLowerCase();
                if (type.equals("radio") || type.equals("select")) {
                    radio = true;
                } else if (type.equals("checkbox")) {
                    checkbox = true;
                }
            }
        }
        // For example, one select group and one checkbox group give RADIO_AND_CHECKBOX, a select
        // group alone gives RADIO, and no groups or only unknown types give NONE.
        if (radio && checkbox) {
            return ProductOptionType.RADIO_AND_CHECKBOX;
        }
        if (radio) {
            return ProductOptionType.RADIO;
        }
        return checkbox ? ProductOptionType.CHECKBOX : ProductOptionType.NONE;
    }

    /**
     * Puts "" in missing texts and empty lists in missing option lists.
     */
    public static void checkNull(ArrayList<MenuProductModel> productList) {
        if (productList == null) {
            return;
        }
        for (MenuProductModel product : productList) {
            if (product.name == null) {
                product.name = "";
            }
            if (product.price == null) {
                // A missing price becomes "0.00", not "", so it still reads as a number.
                product.price = "0.00";
            }
            if (product.imageURL == null) {
                product.imageURL = "";
            }
            if (product.description == null) {
                product.description = "";
            }
            if (product.productOptionList == null) {
                // An empty list makes getProductOptionType return NONE.
                product.productOptionList = new ArrayList<>();
            }
        }
    }

    /**
     * Result of getProductOptionType, covering each mix of radio-like and checkbox groups.
     */
    public enum ProductOptionType {
        RADIO_AND_CHECKBOX, RADIO, CHECKBOX, NONE
    }
}
