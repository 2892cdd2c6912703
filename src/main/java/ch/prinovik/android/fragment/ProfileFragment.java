/*
 * Profile screen: creating the view binds the views, sets the toolbar title and requests the
 * customer's profile. The request uses the selected store's name and the stored customer token,
 * and a successful answer fills the three text views. A DialogHelper loading dialog covers each
 * request, and both callbacks hide it before doing anything else. The change-password button opens
 * UpdatePasswordActivity. The logout button sends a logout request, then on any answer or failure
 * clears the stored session and replaces the current activity with LoginActivity.
 */
package ch.prinovik.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.prinovik.android.R;
import ch.prinovik.android.activity.BaseActivity;
import ch.prinovik.android.activity.LoginActivity;
import ch.prinovik.android.activity.UpdatePasswordActivity;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseObject;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.model.UserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the logged-in customer's name, e-mail and phone; opens the password change and logs out.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, so these views are null until then.
     */
    @BindView(R.id.profileNameTextView)
    TextView profileNameTextView;
    @BindView(R.id.profileEmailTextView)
    TextView profileEmailTextView;
    @BindView(R.id.profilePhoneTextView)
    TextView profilePhoneTextView;

    /**
     * Resolved from resources during ButterKnife.bind and used as the toolbar title in initViews.
     */
    @BindString(R.string.profile_title)
    String profileTitle;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment's container attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come before initViews and getCustomerProfile, because both use the bound
        // views and strings.
        ButterKnife.bind(this, view);
        initViews();
        // The request is sent on every view creation, so coming back to this fragment reloads the
        // profile.
        getCustomerProfile();
        return view;
    }

    private void initViews() {
        setPizzalinkToolbarFields(true, profileTitle);
    }

    /**
     * A single handler serves both buttons and dispatches on the clicked view's id.
     */
    @OnClick({R.id.changePasswordButton, R.id.logoutButton})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.changePasswordButton:
                // The intent is built on the static BaseActivity.currentActivity rather than on
                // this fragment's own context.
                startActivity(new Intent(BaseActivity.currentActivity, UpdatePasswordActivity.class));
                break;
            case R.id.logoutButton:
                logout();
                break;
        }
    }

    private void getCustomerProfile() {
        // The dialog is shown before enqueueing and hidden first in both callbacks, so it lasts
        // exactly as long as the request.
        DialogHelper.showLoadingDialog();
        // enqueue returns at once, and Retrofit on Android runs the callbacks on the main thread,
        // where dialogs and views may be touched.
        ApiService.apiInterface.getCustomerProfile(SessionHelper.getSelectedStore().getStoreName(), SessionHelper.getCustomerToken().getToken()).enqueue(new Callback<ResponseObject<UserModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<UserModel>> call, Response<ResponseObject<UserModel>> response) {
                DialogHelper.hideLoadingDialog();
                // isSuccessful is tested first, so the body is only read for a 2xx answer. The
                // data must be present and the server's own success flag set; otherwise
                // ApiErrorUtils handles the response.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    fillProfile(response.body().getData());
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<UserModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                // A call with no usable response (network error, timeout, unreadable body) ends
                // here with the generic failure dialog.
                DialogHelper.showFailedDialog();
            }
        });
    }

    private void fillProfile(UserModel user) {
        profileNameTextView.setText(user.getFullname());
        profileEmailTextView.setText(user.getEmail());
        profilePhoneTextView.setText(user.getTelephone());
    }

    /**
     * The server is told to drop the token, but the session is cleared here whatever it answers
     * (or when it cannot be reached), so the customer is never stuck logged in.
     */
    private void logout() {
        DialogHelper.showLoadingDialog();
        // Sends the token that is about to be cleared. The raw ResponseObject type is enough
        // because neither callback reads the answer.
        ApiService.apiInterface.logout(SessionHelper.getSelectedStore().getStoreName(), SessionHelper.getCustomerToken().getToken()).enqueue(new Callback<ResponseObject>() {
            @Override
            public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
                // The dialog is hidden before clearSessionAndOpenLogin finishes the activity it
                // was built on.
                DialogHelper.hideLoadingDialog();
                clearSessionAndOpenLogin();
            }

            @Override
            public void onFailure(Call<ResponseObject> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                clearSessionAndOpenLogin();
            }
        });
    }

    private void clearSessionAndOpenLogin() {
        // Clearing comes first, so the next screen finds the user, token, flag, coupon and cart
        // totals already reset.
        SessionHelper.clearCustomerSession();

        // Started from the current activity rather than this fragment, since that same activity is
        // finished right after.
        BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, LoginActivity.class));
        // Closes MainActivity, so Back cannot return to the logged-in screens.
        BaseActivity.currentActivity.finish();
    }
}
