/*
 * Checks five typed address fields, posts them to the selected store's add-address service with
 * the customer's token, and on success hands the new id back to the caller. A save tap runs
 * checkFields, then addAddress, which builds its body from getAddAddressRequestParams. The loading
 * dialog covers the request and is hidden before either outcome is handled. A failed or rejected
 * request keeps the form open with its input, so the customer can tap save again.
 */
package ch.prinovik.android.activity;

import android.content.Intent;
import android.os.Bundle;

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
import ch.prinovik.android.model.AddNewAddressResponseModel;
import ch.prinovik.android.view.AppEditText;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a new shipping address of the logged-in customer. A saved address ends the screen with
 * RESULT_OK and its id in the String extra "newAddressId".
 */
public class AddAddressActivity extends BaseActivity {

    @BindView(R.id.firstnameAppEditText)
    AppEditText firstnameAppEditText;
    @BindView(R.id.lastnameAppEditText)
    AppEditText lastnameAppEditText;
    @BindView(R.id.address1AppEditText)
    AppEditText address1AppEditText;
    @BindView(R.id.postcodeAppEditText)
    AppEditText postcodeAppEditText;
    @BindView(R.id.cityAppEditText)
    AppEditText cityAppEditText;

    @BindString(R.string.order_alert_fill_all_address_fields)
    String fillAllFieldsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.saveAddressButton)
    protected void onSaveClicked() {
        // The keyboard is hidden first, whether or not the fields then pass.
        ViewHelper.hideKeyboard();
        if (checkFields()) {
            addAddress();
        }
    }

    private boolean checkFields() {
        // Any one empty field stops the save, and a single alert covers all five rather than
        // naming the field.
        if (firstnameAppEditText.isEmpty()
                || lastnameAppEditText.isEmpty()
                || address1AppEditText.isEmpty()
                || postcodeAppEditText.isEmpty()
                || cityAppEditText.isEmpty()) {
            DialogHelper.showAlertDialog(currentActivity, fillAllFieldsText);
            return false;
        }
        return true;
    }

    private void addAddress() {
        DialogHelper.showLoadingDialog();
        // The path carries the store name and the customer token, so a selected store and a
        // customer session must exist before this runs.
        ApiService.apiInterface.addNewAddress("/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/addAddress&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(), getAddAddressRequestParams()).enqueue(new Callback<ResponseObject<AddNewAddressResponseModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<AddNewAddressResponseModel>> call, Response<ResponseObject<AddNewAddressResponseModel>> response) {
                DialogHelper.hideLoadingDialog();
                // All three must hold: an HTTP success, a non-null data object and the body's own
                // success flag. Anything else goes to ApiErrorUtils.parseError, and the screen
                // stays open.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    Intent intent = new Intent();
                    // String.valueOf makes the extra the String the caller reads, so an id of 42
                    // becomes "42".
                    intent.putExtra("newAddressId", String.valueOf(response.body().getData().getAddressId()));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<AddNewAddressResponseModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                // A transport failure shows the generic failed dialog, and the fields keep their
                // text for a retry.
                DialogHelper.showFailedDialog();
            }
        });
    }

    private HashMap<String, Object> getAddAddressRequestParams() {
        HashMap<String, Object> elements = new HashMap<>();
        // Each value is trimmed, so "  Main St 5 " is sent as "Main St 5".
        elements.put("firstname", firstnameAppEditText.getText().trim());
        elements.put("lastname", lastnameAppEditText.getText().trim());
        elements.put("address_1", address1AppEditText.getText().trim());
        elements.put("postcode", postcodeAppEditText.getText().trim());
        elements.put("city", cityAppEditText.getText().trim());
        return elements;
    }
}
