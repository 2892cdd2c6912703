/*
 * Splash screen that loads the store list, lets the user pick a store by post code, then runs a
 * chain of requests before moving on. On create it sends a push notification tag once per install
 * and, if the network is up, fetches the stores. Pressing the choose button with a store selected
 * starts checkVersion. Each successful callback then calls the next step: categories, pizza
 * category ids, ignored category ids, the login check and, for a logged-in customer, the cart
 * summary. The loading dialog opened by checkVersion stays up across the chain until an error path
 * or openActivity hides it.
 */
package ch.prinovik.android.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.prinovik.android.R;
import ch.prinovik.android.api.ApiConstants;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseArray;
import ch.prinovik.android.api.ResponseObject;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.NetworkHelper;
import ch.prinovik.android.helper.PriceHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.model.AppVersionModel;
import ch.prinovik.android.model.CategoryModel;
import ch.prinovik.android.model.StoreModel;
import ch.prinovik.android.model.cart.CartInfoModel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.pizzappSplashLogoImageView)
    ImageView pizzappSplashLogoImageView;

    @BindView(R.id.postCodeTextView)
    TextView postCodeTextView;

    @BindString(R.string.alert_invalid_post_code)
    String choosePostCodeAlert;

    /**
     * Store chosen in the post-code dialog; it stays null until a row is picked, and the choose
     * button refuses to continue while it is null.
     */
    private StoreModel selectedStoreModel;

    /**
     * Filled by getStoreList and re-sorted by post code each time the dialog opens; list positions
     * must match the dialog rows one to one.
     */
    private ArrayList<StoreModel> storeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // When offline neither the tag nor the store request is sent, so storeList stays empty and
        // the post-code dialog has no rows to offer.
        if (NetworkHelper.isNetworkAvailable()) {
            registerNotificationTag();
            getStoreList();
        } else {
            DialogHelper.showNoNetworkDialog();
        }
    }


    @OnClick({R.id.choosePostCodeLayout, R.id.choosePostCodeButton})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.choosePostCodeLayout:
                showStoreListDialog();
                break;

            case R.id.choosePostCodeButton:
                // checkVersion and every later request read the store from SessionHelper, which is
                // only set by a dialog selection, so a missing selection has to stop the flow
                // here.
                if (selectedStoreModel == null) {
                    DialogHelper.showAlertDialog(currentActivity, choosePostCodeAlert);
                } else {
                    checkVersion();
                }
                break;
        }
    }

    private void refreshCustomerToken() {
    }

    private void registerNotificationTag() {
        // The tag goes out only while the first-time flag is set, and the flag is cleared right
        // after, so later launches skip the call.
        if (SessionHelper.isFirstTime()) {
            OneSignal.sendTag(ApiConstants.ONESIGNAL_NOTIFICATION_TAG_KEY, ApiConstants.ONESIGNAL_NOTIFICATION_TAG_VALUE);
            SessionHelper.setIsFirstTime(false);
        }
    }

    private void getStoreList() {
        DialogHelper.showLoadingDialog();
        ApiService.apiInterface.getStoreList().enqueue(new Callback<ResponseArray<StoreModel>>() {
            @Override
            public void onResponse(Call<ResponseArray<StoreModel>> call, Response<ResponseArray<StoreModel>> response) {
                DialogHelper.hideLoadingDialog();
                // An empty store list is treated as an error and handed to parseError, leaving
                // storeList unchanged.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess() && !response.body().getData().isEmpty()) {
                    // addAll appends; getStoreList is only called from onCreate, so the list is
                    // filled once per activity instance.
                    storeList.addAll(response.body().getData());
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseArray<StoreModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                // After a transport failure storeList stays empty.
                DialogHelper.showFailedDialog();
            }
        });
    }

    private void showStoreListDialog() {
        for (StoreModel storeModel : storeList) {
            // checkNull runs on every store before sorting, because the comparator calls compareTo
            // on each post code.
            storeModel.checkNull();
        }
        // Post codes are compared as strings, so "3000" sorts before "8001", and "10" would sort
        // before "9".
        Collections.sort(storeList, new Comparator<StoreModel>() {
            @Override
            public int compare(StoreModel o1, StoreModel o2) {
                return o1.getPostCode().compareTo(o2.getPostCode());
            }
        });
        // Built from the sorted list in the same order, so dialog row which is index which in
        // storeList. For example, with stores 8001 and 3000, row 1 after sorting is the 8001
        // store.
        ArrayList<String> postCodeList = new ArrayList<>();
        for (StoreModel storeModel : storeList) {
            postCodeList.add(storeModel.getPostCode());
        }
        DialogHelper.showStoreListDialog(postCodeList, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // The pick is kept on the activity for the button check and in SessionHelper for
                // the requests, and reset is then called on the ApiService instance.
                selectedStoreModel = storeList.get(which);
                postCodeTextView.setText(selectedStoreModel.getPostCode());
                SessionHelper.setSelectedStore(selectedStoreModel);
                ApiService.getInstance().reset();
            }
        });
    }

    /**
     * First step of the chain. The loading dialog opened here is left up on success and closed by
     * whichever later step ends the chain.
     */
    private void checkVersion() {
        DialogHelper.showLoadingDialog();
        ApiService.apiInterface.checkUpdate(SessionHelper.getSelectedStore().getStoreName(), getCheckUpdateParams())
                .enqueue(new Callback<ResponseObject<AppVersionModel>>() {
                    @Override
                    public void onResponse(Call<ResponseObject<AppVersionModel>> call, Response<ResponseObject<AppVersionModel>> response) {
                        if (response.isSuccessful()) {
                            // A 2xx reply whose isSuccess is false is read as the installed
                            // version being refused, so the update dialog is shown instead of
                            // continuing.
                            if (response.body().isSuccess()) {
                                getCategoryList();
                            } else {
                                DialogHelper.hideLoadingDialog();
                                DialogHelper.showUpdateAppDialog(SplashActivity.this);
                            }
                        } else {
                            DialogHelper.hideLoadingDialog();
                            ApiErrorUtils.parseError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObject<AppVersionModel>> call, Throwable t) {
                        DialogHelper.hideLoadingDialog();
                        DialogHelper.showFailedDialog();
                    }
                });
    }

    /**
     * Body for the version check: the Android app type id under "application" and the installed
     * version code under "version".
     */
    private HashMap<String, Object> getCheckUpdateParams() {
        HashMap<String, Object> elements = new HashMap<>();
        elements.put("application", ApiConstants.APP_TYPE_ID_ANDROID);
        elements.put("version", getAppVersionCode());
        return elements;
    }

    /**
     * Reads this package's versionCode from PackageManager. If the package cannot be found it
     * returns 0, and 0 is what the server then receives.
     */
    private int getAppVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Second step: saves the store's categories after checkNull and moves on to the pizza category
     * ids. Any error hides the loading dialog and ends the chain there.
     */
    private void getCategoryList() {
        ApiService.apiInterface.getAllCategories(SessionHelper.getSelectedStore().getStoreName()).enqueue(new Callback<ResponseArray<CategoryModel>>() {
            @Override
            public void onResponse(Call<ResponseArray<CategoryModel>> call, Response<ResponseArray<CategoryModel>> response) {
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    CategoryModel.checkNull(response.body().getData());
                    SharedPrefsHelper.saveCategoryList(response.body().getData());
                    getPizzaCategoryIds();
                } else {
                    DialogHelper.hideLoadingDialog();
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseArray<CategoryModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    /**
     * Third step: saves the pizza category id list, then continues to getIgnoredCategoryIds. An
     * error stops the chain with the dialog hidden.
     */
    private void getPizzaCategoryIds() {
        ApiService.apiInterface.getPizzaCategoryIds(SessionHelper.getSelectedStore().getStoreName())
                .enqueue(new Callback<ResponseArray<Integer>>() {
                    @Override
                    public void onResponse(Call<ResponseArray<Integer>> call, Response<ResponseArray<Integer>> response) {
                        if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                            SharedPrefsHelper.savePizzaCategoryIdList(response.body().getData());
                            getIgnoredCategoryIds();
                        } else {
                            DialogHelper.hideLoadingDialog();
                            ApiErrorUtils.parseError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseArray<Integer>> call, Throwable t) {
                        DialogHelper.hideLoadingDialog();
                        DialogHelper.showFailedDialog();
                    }
                });
    }

    /**
     * Fourth step: saves the ignored category ids, then branches on the login state in
     * checkCustomerToken.
     */
    private void getIgnoredCategoryIds() {
        ApiService.apiInterface.getIgnoredCategoryIds(SessionHelper.getSelectedStore().getStoreName())
                .enqueue(new Callback<ResponseArray<Integer>>() {
                    @Override
                    public void onResponse(Call<ResponseArray<Integer>> call, Response<ResponseArray<Integer>> response) {
                        if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                            SharedPrefsHelper.saveIgnoredCategoryIdList(response.body().getData());
                            checkCustomerToken();
                        } else {
                            DialogHelper.hideLoadingDialog();
                            ApiErrorUtils.parseError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseArray<Integer>> call, Throwable t) {
                        DialogHelper.hideLoadingDialog();
                        DialogHelper.showFailedDialog();
                    }
                });
    }

    private void checkCustomerToken() {
        // A logged-in customer needs the cart summary loaded before MainActivity opens. Otherwise
        // the chain ends at LoginActivity with no cart request.
        if (SessionHelper.isCustomerLoggedIn()) {
            getCartItemCount();
        } else {
            openActivity(LoginActivity.class);
        }
    }

    /**
     * Starts the target after a 1000 ms delay, then hides the loading dialog left up by the chain.
     * It then finishes, so the back key does not return to the splash screen.
     */
    private void openActivity(final Class<?> aClass) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, aClass));
                DialogHelper.hideLoadingDialog();
                finish();
            }
        }, 1000);
    }

    private void getCartItemCount() {
        HashMap<String, Object> params = new HashMap<>();

        // The coupon code is only sent when the session holds a selected coupon; otherwise the
        // body is an empty map.
        if (SessionHelper.getSelectedCoupon() != null) {
            params.put("coupon", SessionHelper.getSelectedCoupon().getCode());
        }

        // The path is built by hand. For store "demo" and token "abc" it becomes
        // /demo/index.php?route=mobile/service/getBasketProducts&is_mobile=1&token=abc.
        ApiService.apiInterface.getCartProducts("/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/getBasketProducts&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(), params).enqueue(new Callback<ResponseObject<CartInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<CartInfoModel>> call, Response<ResponseObject<CartInfoModel>> response) {
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    // The saved item count is the number of product entries in the cart. The saved
                    // total is the total text with the currency removed by PriceHelper.
                    SharedPrefsHelper.setCartItemCount(response.body().getData().getProducts().size());
                    SharedPrefsHelper.setCartTotalPrice(PriceHelper.removeCurrencyFromPrice(response.body().getData().getCartTotalModel().getText()));
                    openActivity(MainActivity.class);
                } else {
                    DialogHelper.hideLoadingDialog();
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
}
