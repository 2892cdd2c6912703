/*
 * Gson response holding the address_id returned after an address is added.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddNewAddressResponseModel implements Serializable {

    @SerializedName("address_id")
    private String addressId;

    public String getAddressId() {
        return addressId;
    }
}
