/*
 * An address mapped from JSON by Gson, plus a selection flag for the UI and a one-line formatter.
 * checkNull replaces missing fields with "" in place, so that getAddress and the name getters
 * never give null. Lists should pass through it before display.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressModel implements Serializable {

    @SerializedName("address_id")
    private String id;

    @SerializedName("firstname")
    private String firstname;

    @SerializedName("lastname")
    private String lastname;

    @SerializedName("address_1")
    private String address1;

    @SerializedName("postcode")
    private String postcode;

    @SerializedName("city")
    private String city;

    /**
     * Transient, so Gson and Java serialization both skip it; after deserialization it is always
     * false.
     */
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * One line: "address_1, postcode city".
     */
    public String getAddress() {
        // Without checkNull, missing parts print as "null": address_1 "Main 1", postcode "8000"
        // and a null city give "Main 1, 8000 null".
        return address1 + ", " + postcode + " " + city;
    }

    /**
     * Mutates the elements in place; a null list is ignored, but a null element inside it throws a
     * NullPointerException.
     */
    public static void checkNull(ArrayList<AddressModel> addressList) {
        if (addressList == null) {
            return;
        }
        for (AddressModel address : addressList) {
            if (address.id == null) {
                address.id = "";
            }
            if (address.firstname == null) {
                address.firstname = "";
            }
            if (address.lastname == null) {
                address.lastname = "";
            }
            if (address.address1 == null) {
                address.address1 = "";
            }
            if (address.postcode == null) {
                address.postcode = "";
            }
            if (address.city == null) {
                address.city = "";
            }
        }
    }
}
