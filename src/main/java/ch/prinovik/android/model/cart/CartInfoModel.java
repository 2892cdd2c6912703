/*
 * Cart contents mapped by Gson: the product rows, the total rows, and two campaign flags that the
 * app can change. getCartTotalModel picks the row to show as the total. checkNull replaces missing
 * lists with empty ones.
 */
package ch.prinovik.android.model.cart;

import ch.prinovik.android.api.ApiConstants;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CartInfoModel implements Serializable {

    @SerializedName("products")
    private ArrayList<CartProductModel> products;

    @SerializedName("totals")
    private ArrayList<CartTotalModel> totalsList;

    /**
     * Has a setter as well, so the app can change the flag after the cart is parsed.
     */
    @SerializedName("pizzapass_campaign_used")
    private boolean pizzapassCampaignUsed;

    @SerializedName("kebappass_campaign_used")
    private boolean kebappassCampaignUsed;

    public ArrayList<CartProductModel> getProducts() {
        return products;
    }

    public ArrayList<CartTotalModel> getTotalsList() {
        return totalsList;
    }

    public boolean isPizzapassCampaignUsed() {
        return pizzapassCampaignUsed;
    }

    public void setPizzapassCampaignUsed(boolean pizzapassCampaignUsed) {
        this.pizzapassCampaignUsed = pizzapassCampaignUsed;
    }

    public boolean isKebappassCampaignUsed() {
        return kebappassCampaignUsed;
    }

    public void setKebappassCampaignUsed(boolean kebappassCampaignUsed) {
        this.kebappassCampaignUsed = kebappassCampaignUsed;
    }

    /**
     * The row whose code is ApiConstants.CART_TOTAL, else the last row, else null.
     */
    public CartTotalModel getCartTotalModel() {
        // A missing or empty totals list gives null, so callers must check the result.
        if (totalsList == null || totalsList.isEmpty()) {
            return null;
        }
        for (CartTotalModel total : totalsList) {
            // Calling equals on the constant means a row with a null code is simply skipped.
            if (ApiConstants.CART_TOTAL.equals(total.getCode())) {
                return total;
            }
        }
        // Fallback when no code matches: rows with codes "a" and "b" and no match return the "b"
        // row.
        return totalsList.get(totalsList.size() - 1);
    }

    /**
     * Only the two lists are filled in; the flags default to false when their keys are missing.
     */
    public void checkNull() {
        if (products == null) {
            products = new ArrayList<>();
        }
        if (totalsList == null) {
            totalsList = new ArrayList<>();
        }
    }
}
