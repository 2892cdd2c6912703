/*
 * Gson response for adding a product to the basket, carrying a success or error message.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddProductToBasketResponseModel implements Serializable {

    /**
     * Either message is null when its key is missing from the JSON.
     */
    @SerializedName("success_message")
    private String successMessage;

    @SerializedName("error_message")
    private String errorMessage;

    public String getSuccessMessage() {
        return successMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
