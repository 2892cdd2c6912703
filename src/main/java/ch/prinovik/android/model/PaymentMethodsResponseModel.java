/*
 * Gson wrapper for the payment_methods array; the getter returns null when the key is missing, and
 * the list is not cleaned or sorted here.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentMethodsResponseModel implements Serializable {

    @SerializedName("payment_methods")
    private ArrayList<PaymentMethodModel> paymentMethodsList;

    public ArrayList<PaymentMethodModel> getPaymentMethodsList() {
        return paymentMethodsList;
    }
}
