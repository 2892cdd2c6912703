/*
 * Wraps a single payload of type T that Gson reads from the JSON "data" key, alongside
 * BaseResponse's shared fields.
 */
package ch.prinovik.android.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseObject<T> extends BaseResponse implements Serializable {

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

}
