/*
 * Store details mapped by Gson: name, address, telephone and one StoreWorkDayModel per weekday.
 * Each day is read from a JSON key named after it. Each field, including any day, is null when its
 * key is missing, and nothing here replaces those nulls.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreInfoModel implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("telephone")
    private String telephone;

    /**
     * The days are separate fields rather than a list, so code reading the week has to call each
     * day's getter.
     */
    @SerializedName("monday")
    private StoreWorkDayModel monday;

    @SerializedName("tuesday")
    private StoreWorkDayModel tuesday;

    @SerializedName("wednesday")
    private StoreWorkDayModel wednesday;

    @SerializedName("thursday")
    private StoreWorkDayModel thursday;

    @SerializedName("friday")
    private StoreWorkDayModel friday;

    @SerializedName("saturday")
    private StoreWorkDayModel saturday;

    @SerializedName("sunday")
    private StoreWorkDayModel sunday;

    /**
     * Plain getters, with no null handling; callers must allow for null.
     */
    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public StoreWorkDayModel getMonday() {
        return monday;
    }

    public StoreWorkDayModel getTuesday() {
        return tuesday;
    }

    public StoreWorkDayModel getWednesday() {
        return wednesday;
    }

    public StoreWorkDayModel getThursday() {
        return thursday;
    }

    public StoreWorkDayModel getFriday() {
        return friday;
    }

    public StoreWorkDayModel getSaturday() {
        return saturday;
    }

    public StoreWorkDayModel getSunday() {
        return sunday;
    }
}
