/*
 * Shift strings for each weekday, mapped by Gson from keys named after the days. Any day whose key
 * is missing stays null, and the class has no checkNull, so every getter may return null.
 */
package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreShiftModel implements Serializable {

    /**
     * Gson matches by key name, so the field order, beginning with Sunday, has no effect on
     * parsing.
     */
    @SerializedName("sunday")
    private ArrayList<String> sundayShift;

    @SerializedName("monday")
    private ArrayList<String> mondayShift;

    @SerializedName("tuesday")
    private ArrayList<String> tuesdayShift;

    @SerializedName("wednesday")
    private ArrayList<String> wednesdayShift;

    @SerializedName("thursday")
    private ArrayList<String> thursdayShift;

    @SerializedName("friday")
    private ArrayList<String> fridayShift;

    @SerializedName("saturday")
    private ArrayList<String> saturdayShift;

    /**
     * Plain getters; the lists are returned as parsed, without copying or null handling.
     */
    public ArrayList<String> getSundayShift() {
        return sundayShift;
    }

    public ArrayList<String> getMondayShift() {
        return mondayShift;
    }

    public ArrayList<String> getTuesdayShift() {
        return tuesdayShift;
    }

    public ArrayList<String> getWednesdayShift() {
        return wednesdayShift;
    }

    public ArrayList<String> getThursdayShift() {
        return thursdayShift;
    }

    public ArrayList<String> getFridayShift() {
        return fridayShift;
    }

    public ArrayList<String> getSaturdayShift() {
        return saturdayShift;
    }
}
