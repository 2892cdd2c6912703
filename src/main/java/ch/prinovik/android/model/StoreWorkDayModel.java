package ch.prinovik.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Times stay the raw JSON strings and are never parsed or checked here.
 */
public class StoreWorkDayModel {

    @SerializedName("begin")
    private String shiftStartTime;

    /**
     * Gson matches on these key strings, not on field names, so fields can be renamed but the keys
     * cannot.
     */
    @SerializedName("paydos_baslangic")
    private String breakStartTime;

    @SerializedName("paydos_bitis")
    private String breakEndTime;

    @SerializedName("end")
    private String shiftEndTime;


    /**
     * Gson leaves a field null when its key is absent. Calling this afterwards puts "00:00" in
     * each missing time and keeps present ones, so getters return non-null until a setter stores
     * null.
     */
    public void checkNull() {
        if(shiftStartTime == null) {
            shiftStartTime = "00:00";
        }
        if(breakStartTime == null) {
            breakStartTime = "00:00";
        }
        if( breakEndTime == null) {
            breakEndTime = "00:00";
        }
        if(shiftEndTime == null) {
            shiftEndTime = "00:00";
        }
    }

    public String getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(String shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public String getBreakStartTime() {
        return breakStartTime;
    }

    public void setBreakStartTime(String breakStartTime) {
        this.breakStartTime = breakStartTime;
    }

    public String getBreakEndTime() {
        return breakEndTime;
    }

    public void setBreakEndTime(String breakEndTime) {
        this.breakEndTime = breakEndTime;
    }

    public String getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(String shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }
}
