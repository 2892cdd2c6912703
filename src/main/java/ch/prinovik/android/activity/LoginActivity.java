/*
 * Checks the two login fields, logs in through the API, and stores the returned customer session
 * and then the basket's item count and total before opening the main screen. The two requests are
 * chained: the cart request starts only from the login success callback, and Main opens only from
 * the cart success callback. A guest tap skips both requests and opens Main directly. Any failure
 * along the chain hides the loading dialog and leaves this screen open.
 */
package ch.prinovik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.prinovik.android.R;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseObject;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.PriceHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.helper.ViewHelper;
import ch.prinovik.android.model.UserModel;
import ch.prinovik.android.model.cart.CartInfoModel;
import ch.prinovik.android.view.AppEditText;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs a customer in to the selected store, or lets a guest go on to the main screen.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.emailAppEditText)
    AppEditText emailAppEditText;

    @BindView(R.id.passwordAppEditText)
    AppEditText passwordAppEditText;

    @BindString(R.string.login_alert_empty_email)
    String emptyEmailText;

    @BindString(R.string.login_alert_empty_password)
    String emptyPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.loginButton, R.id.continueAsGuestButton})
    protected void onClick(View view) {
        ViewHelper.hideKeyboard();
        switch (view.getId()) {
            case R.id.loginButton:
                if (checkFields()) {
                    login();
                }
                break;

            case R.id.continueAsGuestButton:
                openMainActivity();
                break;
        }
    }

    private boolean checkFields() {
        // Email is checked before password, so with both empty only the email alert appears.
        if (emailAppEditText.isEmpty()) {
            DialogHelper.showAlertDialog(currentActivity, emptyEmailText);
            return false;
        } else if (passwordAppEditText.isEmpty()) {
            DialogHelper.showAlertDialog(currentActivity, emptyPasswordText);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The loading dialog stays up after a successful login until the cart has been loaded.
     */
    private void login() {
        DialogHelper.showLoadingDialog();
        // The email is trimmed, but the password is sent exactly as typed, spaces included.
        ApiService.apiInterface.login(SessionHelper.getSelectedStore().getStoreName(), emailAppEditText.getText().trim(), passwordAppEditText.getText())
                .enqueue(new Callback<ResponseObject<UserModel>>() {
                    @Override
                    public void onResponse(Call<ResponseObject<UserModel>> call, Response<ResponseObject<UserModel>> response) {
                        if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                            // The session is saved before the cart request, because that request's
                            // URL reads the customer token from SessionHelper.
                            SessionHelper.saveCustomerSession(response.body().getData());
                            getCartItemCount();
                        } else {
                            // On a rejected login the dialog is hidden here, since the cart step
                            // that would otherwise hide it never runs.
                            DialogHelper.hideLoadingDialog();
                            ApiErrorUtils.parseError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObject<UserModel>> call, Throwable t) {
                        DialogHelper.hideLoadingDialog();
                        DialogHelper.showFailedDialog();
                    }
                });
    }

    /**
     * Same request and stored values as the splash screen's cart load.
     */
    private void getCartItemCount() {
        HashMap<String, Object> params = new HashMap<>();

        // The coupon code is sent only when one is selected; otherwise the request body is an
        // empty map.
        if (SessionHelper.getSelectedCoupon() != null) {
            params.put("coupon", SessionHelper.getSelectedCoupon().getCode());
        }

        ApiService.apiInterface.getCartProducts("/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/getBasketProducts&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(), params).enqueue(new Callback<ResponseObject<CartInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<CartInfoModel>> call, Response<ResponseObject<CartInfoModel>> response) {
                DialogHelper.hideLoadingDialog();
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    // The stored count is the number of product rows, not the sum of quantities:
                    // three of one pizza and one drink give 2.
                    SharedPrefsHelper.setCartItemCount(response.body().getData().getProducts().size());
                    // The total is stored as the total row's text after
                    // PriceHelper.removeCurrencyFromPrice.
                    SharedPrefsHelper.setCartTotalPrice(PriceHelper.removeCurrencyFromPrice(response.body().getData().getCartTotalModel().getText()));
                    openMainActivity();
                } else {
                    // When the cart load fails, the customer session is already saved, yet Main
                    // does not open.
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<CartInfoModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    private void openMainActivity() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // finish removes the login screen from the back stack, so Back from Main does not return
        // here.
        finish();
    }
}
