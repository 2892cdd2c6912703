/*
 * Holds a payment token string mapped by Gson from its token key.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentTokenModel implements Serializable {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
