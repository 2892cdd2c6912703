/*
 * Wraps a list payload that Gson fills from the JSON "data" array, next to the status fields
 * inherited from BaseResponse.
 */
package ch.prinovik.android.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseArray<T> extends BaseResponse implements Serializable {

    @SerializedName("data")
    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}
