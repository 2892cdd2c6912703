/*
 * Screen that changes the customer's password. A button click hides the keyboard and runs
 * checkFields. Only when all three fields are filled and the new password matches its confirmation
 * does updatePassword post the old, new and confirm values to the store's password update route
 * with the session token. The loading dialog is hidden before the result is shown, either as a
 * success dialog or through ApiErrorUtils.
 */
package ch.prinovik.android.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.prinovik.android.R;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseObject;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.ViewHelper;
import ch.prinovik.android.view.AppEditText;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePasswordActivity extends BaseActivity {

    @BindView(R.id.newPasswordPizzalinkEditText)
    AppEditText newPasswordAppEditText;

    @BindView(R.id.confirmNewPasswordPizzalinkEditText)
    AppEditText confirmNewPasswordAppEditText;

    @BindView(R.id.oldPasswordPizzalinkEditText)
    AppEditText oldPasswordAppEditText;

    @BindView(R.id.updatePasswordButton)
    Button updatePasswordButton;

    @BindString(R.string.alert_fill_all_fields)
    String fillAllFieldsText;

    @BindString(R.string.alert_passwords_not_matched)
    String passwordsNotMatchedText;

    @BindString(R.string.password_updated)
    String passwordUpdatedText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_password);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.updatePasswordButton)
    protected void onClick() {
        ViewHelper.hideKeyboard();
        if (checkFields()) {
            updatePassword();
        }
    }

    /**
     * Emptiness is checked first, so the mismatch alert appears only once all three fields are
     * filled. The old password is only checked for emptiness here.
     */
    private boolean checkFields() {
        if (oldPasswordAppEditText.isEmpty()
                || newPasswordAppEditText.isEmpty()
                || confirmNewPasswordAppEditText.isEmpty()) {
            DialogHelper.showAlertDialog(currentActivity, fillAllFieldsText);
            return false;
        } else if (!newPasswordAppEditText.getText().equals(confirmNewPasswordAppEditText.getText())) {
            DialogHelper.showAlertDialog(currentActivity, passwordsNotMatchedText);
            return false;
        } else {
            return true;
        }
    }

    private void updatePassword() {
        DialogHelper.showLoadingDialog();
        // The store name forms the first path segment and the session token is appended as the
        // token query value, as in the cart request on the splash screen.
        ApiService.apiInterface.updatePassword("/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/passwordUpdate&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(), getUpdatePasswordRequestParams()).enqueue(new Callback<ResponseObject>() {
            @Override
            public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
                DialogHelper.hideLoadingDialog();
                // The success dialog needs a 2xx reply, non-null data and isSuccess true; anything
                // else goes to parseError.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    DialogHelper.showDialogWithPositiveButton(currentActivity, passwordUpdatedText);
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    /**
     * The keys oldPassword, password and confirm carry the three field values. confirm is sent
     * even though it was already matched locally.
     */
    private HashMap<String, Object> getUpdatePasswordRequestParams() {
        HashMap<String, Object> elements = new HashMap<>();
        elements.put("oldPassword", oldPasswordAppEditText.getText());
        elements.put("password", newPasswordAppEditText.getText());
        elements.put("confirm", confirmNewPasswordAppEditText.getText());
        return elements;
    }
}
