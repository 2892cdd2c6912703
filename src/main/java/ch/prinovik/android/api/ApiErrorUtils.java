/*
 * Turns a failed or flagged API response into user feedback on the current activity. parseError
 * first checks the typed body: an authorization error code logs the customer out and restarts at
 * the login screen, and a non-empty message is shown as an alert. Otherwise the error body is
 * converted to ApiError and its message shown, with a generic text if that throws. The second
 * method runs the same steps without the authorization check.
 */
package ch.prinovik.android.api;

import android.content.Intent;

import ch.prinovik.android.R;
import ch.prinovik.android.activity.BaseActivity;
import ch.prinovik.android.activity.LoginActivity;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ApiErrorUtils {

    public static void parseError(Response<?> response) {
        Converter<ResponseBody, ApiError> converter =
                ApiService.retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);

        ApiError error = new ApiError();

        error.setStatusCode(response.code());

        BaseResponse customResponse;
        // The cast requires the body to be a BaseResponse or null; any other body type throws
        // ClassCastException here.
        customResponse = (BaseResponse) response.body();

        if (customResponse != null) {
            if (customResponse.getErrorCode() == ApiConstants.APP_ERROR_CODE_AUTHORIZATION) {
                SharedPrefsHelper.clearCustomerInfo();
                SharedPrefsHelper.clearCustomerToken();
                // Customer data, token and the logged-in flag are all cleared before the login
                // screen opens, so it starts from a logged-out state.
                SharedPrefsHelper.setCustomerLoggedIn(false);

                Intent intent = new Intent(BaseActivity.currentActivity, LoginActivity.class);
                BaseActivity.currentActivity.startActivity(intent);
                // finishAffinity closes every activity in this task, so back navigation cannot
                // return to screens that needed the session.
                BaseActivity.currentActivity.finishAffinity();
                return;
            } else if (customResponse.getMessage() != null && !customResponse.getMessage().isEmpty()) {
                DialogHelper.showAlertDialog(BaseActivity.currentActivity, customResponse.getMessage());
                return;
            }
        }

        try {
            error = converter.convert(response.errorBody());
            DialogHelper.showDialogWithPositiveButton(BaseActivity.currentActivity, error.getMessage());
        } catch (Exception e) {
            DialogHelper.showDialogWithPositiveButton(BaseActivity.currentActivity, BaseActivity.currentActivity.getString(R.string.something_went_wrong));
        }
    }

    public static void parseErrorWithoutAuthorizationErrorControl(Response<?> response) {
        Converter<ResponseBody, ApiError> converter =
                ApiService.retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);

        ApiError error = new ApiError();

        error.setStatusCode(response.code());

        BaseResponse customResponse;
        customResponse = (BaseResponse) response.body();

        if (customResponse != null && customResponse.getMessage() != null && !customResponse.getMessage().isEmpty()) {
            DialogHelper.showAlertDialog(BaseActivity.currentActivity, customResponse.getMessage());
            return;
        }

        try {
            error = converter.convert(response.errorBody());
            DialogHelper.showDialogWithPositiveButton(BaseActivity.currentActivity, error.getMessage());
        } catch (Exception e) {
            DialogHelper.showDialogWithPositiveButton(BaseActivity.currentActivity, BaseActivity.currentActivity.getString(R.string.something_went_wrong));
        }
    }

}
