/*
 * A customer mapped by Gson, holding an id, names, email, telephone and token; SharedPrefsHelper
 * saves and restores it as the customer info.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserModel implements Serializable {

    @SerializedName("customer_id")
    private String id;

    @SerializedName("firstname")
    private String firstname;

    @SerializedName("lastname")
    private String lastname;

    @SerializedName("email")
    private String email;

    @SerializedName("telephone")
    private String telephone;

    /**
     * This token comes from the user JSON and is separate from the token held by
     * CustomerTokenModel.
     */
    @SerializedName("token")
    private String token;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getToken() {
        return token;
    }

    public String getFullname() {
        // A missing name prints as "null": firstname "A" and a null lastname give "A null".
        return firstname + " " + lastname;
    }
}
