/*
 * One past order mapped by Gson: id, date, status and total, all kept as strings.
 */
package ch.prinovik.android.model.history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderHistoryModel implements Serializable {

    @SerializedName("order_id")
    private String orderId;

    /**
     * Kept as the raw server string with no date parsing.
     */
    @SerializedName("date_added")
    private String dateAdded;

    @SerializedName("status")
    private String status;

    @SerializedName("total")
    private String total;

    public String getOrderId() {
        return orderId;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }
}
