package ch.prinovik.android.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The shop's answer envelope: {"success": bool, "message": String, "error_code": int, "data": ...}.
 * The data part is read by the subclasses ResponseObject and ResponseArray.
 */
public class BaseResponse implements Serializable {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("error_code")
    private int errorCode;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
