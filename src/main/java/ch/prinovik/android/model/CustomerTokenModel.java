/*
 * Holds a customer token string, either built from a token or mapped by Gson from its token key.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerTokenModel implements Serializable {

    @SerializedName("token")
    private String token;

    public CustomerTokenModel(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
