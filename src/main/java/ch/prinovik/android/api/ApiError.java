package ch.prinovik.android.api;

import com.google.gson.annotations.SerializedName;

/**
 * An error body as parsed by ApiErrorUtils; the HTTP status code is set from the response.
 */
public class ApiError {

    private transient int statusCode;
    @SerializedName("message")
    private String message;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }
}
