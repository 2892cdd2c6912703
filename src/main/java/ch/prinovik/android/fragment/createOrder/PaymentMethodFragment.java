/*
 * Shows the payment step of order creation: it loads the selected store's payment methods, lets
 * the user pick one, and can check a coupon before moving on. onCreateView binds the views, builds
 * the adapter over paymentMethodList, then starts the fetch. The fetch callback refills that same
 * list and preselects an entry. Pressing next either stores the choice on CreateOrderActivity and
 * advances, or, when a coupon is typed, runs checkCoupon and then getCartProducts and advances
 * only after both succeed. Every host call casts BaseActivity.currentActivity to
 * CreateOrderActivity, so that activity must be the current one.
 */
package ch.prinovik.android.fragment.createOrder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.prinovik.android.R;
import ch.prinovik.android.activity.BaseActivity;
import ch.prinovik.android.activity.CreateOrderActivity;
import ch.prinovik.android.adapter.recycler.PaymentMethodsRecyclerAdapter;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseObject;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.CheckCouponModel;
import ch.prinovik.android.model.PaymentMethodModel;
import ch.prinovik.android.model.PaymentMethodsResponseModel;
import ch.prinovik.android.model.cart.CartInfoModel;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentMethodFragment extends CreateOrderBaseFragment {

    /**
     * Passed to onPreviousClicked and onNextClicked so the activity can tell which step is
     * navigating.
     */
    public static final String FRAGMENT_NAME = "paymentMethodFragment";

    @BindView(R.id.paymentMethodsRecyclerView)
    RecyclerView paymentMethodsRecyclerView;
    @BindView(R.id.couponCodeEditText)
    EditText couponCodeEditText;

    private PaymentMethodsRecyclerAdapter paymentMethodsRecyclerAdapter;
    /**
     * The adapter receives this instance once in initRecyclerView, so it is only ever changed in
     * place, never reassigned.
     */
    private ArrayList<PaymentMethodModel> paymentMethodList = new ArrayList<>();

    /**
     * Refers to the same object that carries the selected flag in paymentMethodList. It stays null
     * until a fetch preselects an entry or the user taps one, and next refuses to advance while it
     * is null.
     */
    private PaymentMethodModel selectedPaymentMethod;

    @BindString(R.string.app_name)
    String appName;

    @BindString(R.string.alert_choose_payment_method)
    String choosePaymentMethodText;
    @BindString(R.string.coupon_used_dialog_title)
    String couponUsedDialogTitle;
    @BindString(R.string.coupon_used_dialog_content_part_1)
    String couponUsedDialogContentPart1;
    @BindString(R.string.coupon_used_dialog_content_part_2)
    String couponUsedDialogContentPart2;
    @BindString(R.string.coupon_is_not_active)
    String couponIsNotActiveText;

    /**
     * Set only by a successful coupon check; getCartProducts reads its code, so it must run after
     * checkCoupon.
     */
    private CheckCouponModel couponModel;

    public PaymentMethodFragment() {
        // Required empty public constructor
    }

    public static PaymentMethodFragment newInstance() {
        return new PaymentMethodFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_payment_method, container, false);

        // Binding must come first because initViews reads couponCodeEditText and the RecyclerView.
        ButterKnife.bind(this, rootView);

        initViews();
        // Runs after initViews because its callback calls notifyDataSetChanged on the adapter that
        // initRecyclerView creates.
        getPaymentMethods();
        return rootView;
    }

    @OnClick({R.id.previousTextView, R.id.nextTextView})
    protected void onClick(View view) {
        // The cast throws ClassCastException if any other activity is current.
        CreateOrderActivity createOrderActivity = ((CreateOrderActivity) BaseActivity.currentActivity);
        switch (view.getId()) {
            case R.id.previousTextView:
                createOrderActivity.onPreviousClicked(FRAGMENT_NAME);
                break;
            case R.id.nextTextView:
                if (selectedPaymentMethod == null) {
                    DialogHelper.showAlertDialog(BaseActivity.currentActivity, choosePaymentMethodText);
                } else {
                    // With an empty field, any coupon saved in the session earlier is cleared so
                    // later steps don't pick up a stale one, and the step advances at once.
                    if (couponCodeEditText.getText().toString().isEmpty()) {
                        SessionHelper.clearSelectedCoupon();

                        createOrderActivity.setSelectedPaymentMethod(selectedPaymentMethod);
                        createOrderActivity.onNextClicked(FRAGMENT_NAME);
                    } else {
                        // The code is stored on the activity before it is checked, so initViews
                        // refills the field on a later visit even if the check fails.
                        createOrderActivity.setCouponCode(couponCodeEditText.getText().toString());
                        // Advancing is left to the asynchronous coupon and cart chain.
                        checkCoupon();
                    }
                }
                break;
        }
    }



    private void initViews() {
        CreateOrderActivity createOrderActivity = ((CreateOrderActivity) BaseActivity.currentActivity);
        // Restores a coupon code typed on an earlier visit to this step.
        if (createOrderActivity.getCouponCode() != null) {
            couponCodeEditText.setText(createOrderActivity.getCouponCode());
        }
        initRecyclerView();
    }

    private void getPaymentMethods() {
        // Both callbacks hide this dialog.
        DialogHelper.showLoadingDialog();
        ApiService.apiInterface.getPaymentMethods(
                SessionHelper.getSelectedStore().getStoreName(),
                SessionHelper.getCustomerToken().getToken()
        ).enqueue(new Callback<ResponseObject<PaymentMethodsResponseModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<PaymentMethodsResponseModel>> call, Response<ResponseObject<PaymentMethodsResponseModel>> response) {
                DialogHelper.hideLoadingDialog();

                // A result counts as success only with HTTP success, non-null data and the body's
                // success flag. The list is left as it was otherwise.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    fillAndNotifyAdapter(response.body().getData().getPaymentMethodsList());
                } else {
                    // All other responses go to ApiErrorUtils, and the list keeps its previous
                    // contents, which is empty on the first load.
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<PaymentMethodsResponseModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();

                // Network or conversion failure shows a generic failure dialog.
                DialogHelper.showFailedDialog();
            }
        });
    }

    private void fillAndNotifyAdapter(ArrayList<PaymentMethodModel> paymentMethodList) {
        PaymentMethodModel.checkNull(paymentMethodList);

        // Each of the three loops removes at most the first entry of one type. The break right
        // after remove is needed, because continuing a for-each over an ArrayList after removing
        // from it throws ConcurrentModificationException. Any further entries of the same type
        // stay in the list.
        for (PaymentMethodModel paymentMethodModel: paymentMethodList) {
            if (paymentMethodModel.getPaymentMethodType() == PaymentMethodModel.PaymentMethodType.APPLE_PAY) {
                paymentMethodList.remove(paymentMethodModel);
                break;
            }
        }

        for (PaymentMethodModel paymentMethodModel: paymentMethodList) {
            if (paymentMethodModel.getPaymentMethodType() == PaymentMethodModel.PaymentMethodType.ANDROID_PAY) {
                paymentMethodList.remove(paymentMethodModel);
                break;
            }
        }

        for (PaymentMethodModel paymentMethodModel: paymentMethodList) {
            if (paymentMethodModel.getPaymentMethodType() == PaymentMethodModel.PaymentMethodType.TWINT) {
                paymentMethodList.remove(paymentMethodModel);
                break;
            }
        }

        // Sorting happens before the copy, so the shown list and the default first entry follow
        // the sorted order.
        PaymentMethodModel.sort(paymentMethodList);

        // Clear plus addAll keeps the list instance the adapter holds.
        this.paymentMethodList.clear();
        this.paymentMethodList.addAll(paymentMethodList);
        CreateOrderActivity createOrderActivity = ((CreateOrderActivity) BaseActivity.currentActivity);
        if (this.paymentMethodList.size() != 0) {
            // A method chosen earlier in this order flow wins over the default. It is matched by
            // code because the fetch returns new objects. For example, if code "x" was chosen
            // before and the new list has it at index 2, item 2 is flagged. If no code matches,
            // nothing is flagged and selectedPaymentMethod keeps its current value.
            if (createOrderActivity.getSelectedPaymentMethod() != null) {
                for (PaymentMethodModel paymentMethodModel : paymentMethodList) {
                    if (paymentMethodModel.getCode().equals(createOrderActivity.getSelectedPaymentMethod().getCode())) {
                        paymentMethodModel.setSelected(true);
                        selectedPaymentMethod = paymentMethodModel;
                        break;
                    }
                }
            } else {
                // With no earlier choice, the first entry after sorting becomes the default.
                this.paymentMethodList.get(0).setSelected(true);
                selectedPaymentMethod = this.paymentMethodList.get(0);
            }
        }

        // The activity receives the same list reference, so later taps that change flags are
        // visible to it too.
        createOrderActivity.setPaymentMethodList(this.paymentMethodList);

        paymentMethodsRecyclerAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        paymentMethodsRecyclerAdapter = new PaymentMethodsRecyclerAdapter(paymentMethodList, new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Keeps a single selection by clearing every flag before setting the tapped one.
                // The position indexes paymentMethodList directly because the adapter was built on
                // that list.
                for (PaymentMethodModel paymentMethodModel: paymentMethodList) {
                    paymentMethodModel.setSelected(false);
                }
                paymentMethodList.get(position).setSelected(true);
                selectedPaymentMethod = paymentMethodList.get(position);
                paymentMethodsRecyclerAdapter.notifyDataSetChanged();
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(BaseActivity.currentActivity);
        paymentMethodsRecyclerView.setLayoutManager(layoutManager);
        paymentMethodsRecyclerView.setAdapter(paymentMethodsRecyclerAdapter);
    }

    private void checkCoupon() {
        DialogHelper.showLoadingDialog();
        ApiService.apiInterface.checkCoupon(
                "/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/checkCoupon&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(),
                couponCodeEditText.getText().toString()
        ).enqueue(new Callback<ResponseObject<CheckCouponModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<CheckCouponModel>> call, Response<ResponseObject<CheckCouponModel>> response) {
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    couponModel = response.body().getData();
                    // The store name is attached so the coupon saved in the session belongs to the
                    // current store.
                    couponModel.setStoreName(SessionHelper.getSelectedStore().getStoreName());
                    couponModel.checkNull();
                    if (couponModel.isActive()) {
                        // The loading dialog is left showing here; getCartProducts hides it when
                        // its own response arrives.
                        SessionHelper.saveSelectedCoupon(couponModel);
                        // The message is part 1, a space, the coupon name, a space, then part 2.
                        DialogHelper.showDialogWithPositiveButton(
                                couponUsedDialogTitle,
                                BaseActivity.currentActivity,
                                couponUsedDialogContentPart1 + " " + couponModel.getName() + " " + couponUsedDialogContentPart2);
                        // The cart is fetched again with this coupon's code, and only that
                        // response moves the step forward.
                        getCartProducts();
                    } else {
                        // An inactive coupon keeps the user on this step and is not saved. A
                        // coupon saved by an earlier check stays in the session.
                        DialogHelper.hideLoadingDialog();
                        DialogHelper.showAlertDialog(BaseActivity.currentActivity, couponIsNotActiveText);
                    }
                } else {
                    DialogHelper.hideLoadingDialog();

                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<CheckCouponModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    private void getCartProducts() {
        HashMap<String, Object> params = new HashMap<>();
        // couponModel is non-null here because this method is only called after a successful
        // check.
        params.put("coupon", couponModel.getCode());
        ApiService.apiInterface.getCartProducts(
                "/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/getBasketProducts&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(),
                params
        ).enqueue(new Callback<ResponseObject<CartInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<CartInfoModel>> call, Response<ResponseObject<CartInfoModel>> response) {
                DialogHelper.hideLoadingDialog();
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    CreateOrderActivity createOrderActivity = ((CreateOrderActivity) BaseActivity.currentActivity);

                    CartInfoModel cartInfo = response.body().getData();
                    cartInfo.checkNull();
                    // The refreshed cart is handed to the activity before navigation, so the next
                    // step sees it.
                    createOrderActivity.setCartInfoSafeForCampaigns(cartInfo);

                    // On the coupon path, the selection is stored and the step advanced only here.
                    // If the cart fetch fails, the user stays on this step with the coupon already
                    // saved in the session.
                    createOrderActivity.setSelectedPaymentMethod(selectedPaymentMethod);
                    createOrderActivity.onNextClicked(FRAGMENT_NAME);
                } else {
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
