/*
 * Shows the final order summary and runs the chain of server calls that places the order. The
 * summary covers the customer, shipping method, address, payment method, note, products and price
 * totals. On creation it reloads the cart for the chosen payment and shipping methods to fill the
 * totals, then fetches a Braintree client token. Pressing next checks the price, then the store's
 * delivery time; if the store cannot deliver now, the store shifts are loaded and date and time
 * pickers let the user choose a slot, which is checked again. Cash and transfer orders are created
 * directly; other methods go through the Braintree drop-in and a server payment check before the
 * order is created with the payment nonce. User selections live on the hosting
 * CreateOrderActivity, reached through BaseActivity.currentActivity, while the picked slot,
 * shifts, totals and token are kept in fields here.
 */
package ch.prinovik.android.fragment.createOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.prinovik.android.R;
import ch.prinovik.android.activity.BaseActivity;
import ch.prinovik.android.activity.CreateOrderActivity;
import ch.prinovik.android.adapter.recycler.OrderPriceRecyclerAdapter;
import ch.prinovik.android.adapter.recycler.ProductOnOrderSummaryRecyclerAdapter;
import ch.prinovik.android.api.ApiConstants;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseObject;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.PriceHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.model.PaymentMethodModel;
import ch.prinovik.android.model.PaymentTokenModel;
import ch.prinovik.android.model.StoreShiftModel;
import ch.prinovik.android.model.cart.CartInfoModel;
import ch.prinovik.android.model.cart.CartProductModel;
import ch.prinovik.android.model.cart.CartTotalModel;
import ch.prinovik.android.view.AppInfoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.google.android.gms.wallet.Cart;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A chain of requests shows the loading dialog once at its start and leaves it up while one call
 * hands off to the next. The branch that ends the chain hides it, whether that branch shows an
 * error, shows a dialog or launches another screen.
 */
public class CreateOrderSummaryFragment extends CreateOrderBaseFragment {

    /**
     * Used as the log tag and as the step key passed to the activity's onPreviousClicked and
     * onNextClicked.
     */
    public static final String FRAGMENT_NAME = "orderSummaryFragment";

    @BindView(R.id.orderProductsRecyclerView)
    RecyclerView orderProductsRecyclerView;
    @BindView(R.id.orderPriceRecyclerView)
    RecyclerView orderPriceRecyclerView;

    @BindView(R.id.orderPersonFullnamePizzalinkInfoLayout)
    AppInfoView orderPersonFullnamePizzalinkInfoLayout;
    @BindView(R.id.orderShippingMethodPizzalinkInfoLayout)
    AppInfoView orderShippingMethodPizzalinkInfoLayout;
    @BindView(R.id.orderShippingAddressPizzalinkInfoLayout)
    AppInfoView orderShippingAddressPizzalinkInfoLayout;
    @BindView(R.id.orderPaymentMethodPizzalinkInfoLayout)
    AppInfoView orderPaymentMethodPizzalinkInfoLayout;
    @BindView(R.id.orderNotePizzalinkInfoLayout)
    AppInfoView orderNotePizzalinkInfoLayout;

    @BindString(R.string.confirm_order)
    String confirmOrderText;
    @BindString(R.string.payment_canceled)
    String paymentCanceledText;
    @BindString(R.string.something_went_wrong)
    String genericErrorText;
    @BindString(R.string.delivery_date)
    String deliveryDateText;
    @BindString(R.string.delivery_time)
    String deliveryTimeText;
    @BindString(R.string.restaurant_out_of_order)
    String restaurantOutOfOrderText;
    @BindString(R.string.restaurant_out_of_order_on_selected_date)
    String restaurantOutOfOrderOnSelectedDateText;
    @BindString(R.string.alert)
    String alertText;
    @BindString(R.string.choose)
    String choosetext;
    @BindString(R.string.andorid_pay_not_found)
    String androidPayNotFoundText;
    @BindString(R.string.unknown_payment_method)
    String unknownPaymentMethodText;

    @BindString(R.string.do_not_slice_pizza)
    String noText;
    @BindString(R.string.slice_pizza)
    String yesText;
    @BindString(R.string.slice_pizza_for_store)
    String slicePizzaForStoreText;


    /**
     * Identifies the drop-in activity's result in onActivityResult; results with any other request
     * code are ignored there.
     */
    private final int REQUEST_CODE_BRAINTREE_PAYMENT = 3784;


    /**
     * Set in initViews from BaseActivity.currentActivity; every request builder and callback reads
     * the user's selections from it, so initViews must run before any of them.
     */
    private CreateOrderActivity createOrderActivity;
    private OrderPriceRecyclerAdapter orderPriceRecyclerAdapter;
    private ProductOnOrderSummaryRecyclerAdapter productOnOrderSummaryRecyclerAdapter;

    /**
     * Weekly store shifts, filled only by getDeliveryTimeOfStore; the date and time pickers read
     * it, and they are only reached after that request succeeds.
     */
    private StoreShiftModel storeShiftModel;
    /**
     * Client token from createPaymentToken; stays null until that request succeeds, which
     * startBraintreePayment checks before opening the drop-in.
     */
    private PaymentTokenModel braintreePaymentTokenModel;

    /**
     * The same list instance is handed to the price adapter, so it is cleared and refilled in
     * place rather than replaced; its last entry is taken as the amount to charge.
     */
    private ArrayList<CartTotalModel> cartTotalList = new ArrayList<>();
    /**
     * Day chosen in the date picker; the time picker reads its weekday and whether it is today.
     */
    private Calendar dateOfOrder;
    /**
     * Chosen date as dd-MM-yyyy and, below, chosen time as HH:mm; only when both are non-empty are
     * they sent as delivery_date and added to the order note.
     */
    private String dateOfOrderString;
    private String timeOfOrder;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public CreateOrderSummaryFragment() {

    }

    public static CreateOrderSummaryFragment newInstance() {

        return new CreateOrderSummaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create_order_summary,
            container, false);
        ButterKnife.bind(this, view);

        // Views are bound first because initViews writes to them, and initViews must run before
        // getCartProductsWithCommission because the latter reads createOrderActivity, which
        // initViews sets.
        initViews();
        getCartProductsWithCommission();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, the payment type picked in the drop-in replaces the activity's selected
        // method before the nonce is sent for server validation. Cancel shows a notice, and any
        // other result shows the message of the error carried in the intent.
        if (requestCode == REQUEST_CODE_BRAINTREE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                createOrderActivity.setSelectedPaymentMethod(result.getPaymentMethodType());
                createBraintreePayment(result);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(FRAGMENT_NAME, "Braintree payment canceled");
                DialogHelper.showAlertDialog(BaseActivity.currentActivity, paymentCanceledText);
            } else {
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                DialogHelper.showAlertDialog(BaseActivity.currentActivity, error.getMessage());
            }
        }
    }

    @OnClick({R.id.nextTextView, R.id.previousTextView})
    protected void onClick(View v) {

        final CreateOrderActivity orderActivity = (CreateOrderActivity) BaseActivity.currentActivity;

        // Next starts the check chain with checkOrderPrice; previous hands navigation back to the
        // activity together with this step's name.
        switch (v.getId()) {
            case R.id.nextTextView:
                checkOrderPrice();
                break;
            case R.id.previousTextView:
                orderActivity.onPreviousClicked(FRAGMENT_NAME);
                break;
        }
    }

    private void initViews() {

        // On this step the next button confirms the order, so its label is replaced.
        nextTextView.setText(confirmOrderText);

        createOrderActivity = (CreateOrderActivity) BaseActivity.currentActivity;

        orderPersonFullnamePizzalinkInfoLayout.setText(SessionHelper.getUser().getFullname());
        orderShippingMethodPizzalinkInfoLayout.setText(createOrderActivity.getSelectedShippingMethod().getTitle());
        orderShippingAddressPizzalinkInfoLayout.setText(createOrderActivity.getSelectedShippingAddress().getAddress());
        orderPaymentMethodPizzalinkInfoLayout.setText(createOrderActivity.getSelectedPaymentMethod().getTitle());

        // show/hide order note layout
        if (createOrderActivity.getOrderNote().trim().isEmpty()) {
            orderNotePizzalinkInfoLayout.setVisibility(View.GONE);
        } else {
            // A note made only of whitespace counts as empty; otherwise the untrimmed note is
            // shown.
            orderNotePizzalinkInfoLayout.setVisibility(View.VISIBLE);
            orderNotePizzalinkInfoLayout.setText(createOrderActivity.getOrderNote());
        }

        // The price list starts empty and is filled when the cart request from onCreateView
        // returns.
        initOrderPriceRecyclerView();
        initOrderProductsRecyclerView();
    }

    private void initOrderPriceRecyclerView() {

        orderPriceRecyclerAdapter = new OrderPriceRecyclerAdapter(cartTotalList);

        orderPriceRecyclerView.setLayoutManager(new LinearLayoutManager(BaseActivity.currentActivity));
        // Nested scrolling is turned off so the list moves with the enclosing layout instead of
        // scrolling on its own.
        orderPriceRecyclerView.setNestedScrollingEnabled(false);
        orderPriceRecyclerView.setAdapter(orderPriceRecyclerAdapter);
    }

    private void initOrderProductsRecyclerView() {

        // Products are taken from the activity's cart info as it stands when the view is created.
        productOnOrderSummaryRecyclerAdapter = new ProductOnOrderSummaryRecyclerAdapter(createOrderActivity.getCartInfo().getProducts());

        orderProductsRecyclerView.setLayoutManager(new LinearLayoutManager(BaseActivity.currentActivity));
        orderProductsRecyclerView.setNestedScrollingEnabled(false);
        orderProductsRecyclerView.setAdapter(productOnOrderSummaryRecyclerAdapter);
    }

    /**
     * First step of confirming: sends the full order for a price check without placing it. The
     * parameters match getCreateOrderParams apart from the payment nonce.
     */
    private void checkOrderPrice() {

        DialogHelper.showLoadingDialog();

        final HashMap<String, Object> params = new HashMap<>();
        params.put("customer_id", SessionHelper.getUser().getId());
        params.put("shipping_method_title", createOrderActivity.getSelectedShippingMethod().getTitle());
        params.put("shipping_method_code", createOrderActivity.getSelectedShippingMethod().getCode());
        params.put("address_id", createOrderActivity.getSelectedShippingAddress().getId());
        params.put("payment_method_title", createOrderActivity.getSelectedPaymentMethod().getTitle());
        params.put("payment_method_code", createOrderActivity.getSelectedPaymentMethod().getCode());
        params.put("comment", createOrderNote());
        params.put("is_pizza_pass_campaign", createOrderActivity.getCartInfo().isPizzapassCampaignUsed());
        params.put("is_kebap_pass_campaign", createOrderActivity.getCartInfo().isKebappassCampaignUsed());
        params.put("application_id", ApiConstants.APP_TYPE_ID_ANDROID);

        // The coupon is sent only when one is selected in the session.
        if (SessionHelper.getSelectedCoupon() != null) {
            params.put("coupon", SessionHelper.getSelectedCoupon().getCode());
        }

        // delivery_date is sent only after the user picked both a date and a time in the
        // out-of-order flow, joined as dd-MM-yyyy HH:mm.
        if (dateOfOrderString != null && !dateOfOrderString.isEmpty()) {
            if (timeOfOrder != null && !timeOfOrder.isEmpty()) {
                params.put("delivery_date", dateOfOrderString + " " + timeOfOrder);
            }
        }

        // The store name selects the path and the customer token goes into the query string; the
        // cart, token, payment and order requests here build their URLs the same way with a
        // different route.
        String requestUrl = "/" + SessionHelper.getSelectedStore().getStoreName()
            + "/index.php?route=mobile/service/checkOrderPrice"
            + "&is_mobile=1"
            + "&token=" + SessionHelper.getCustomerToken().getToken();

        final Call<ResponseObject> request = ApiService.apiInterface.checkOrderPrice(requestUrl, params);
        request.enqueue(new Callback<ResponseObject>() {
            @Override
            public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {

                // A successful price check keeps the loading dialog up and moves on to the
                // delivery time check; any other response hides it and shows the parsed error.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    checkDeliveryTime();
                } else {
                    DialogHelper.hideLoadingDialog();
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
     * Asks whether the store delivers right now. A success goes straight to payment, while a
     * readable response that reports no success loads the store shifts so the user can pick a
     * later slot.
     */
    private void checkDeliveryTime() {

        final Call<ResponseObject<Boolean>> request = ApiService.apiInterface.checkDeliveryTime(
            SessionHelper.getSelectedStore().getStoreName());
        request.enqueue(new Callback<ResponseObject<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseObject<Boolean>> call,
                                   Response<ResponseObject<Boolean>> response) {

                if (response.isSuccessful() && response.body() != null) {


                    if (response.body().isSuccess()) {
                        redirectToPayment();
                    } else {
                        getDeliveryTimeOfStore();
                    }

                } else {
                    DialogHelper.hideLoadingDialog();
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<Boolean>> call, Throwable t) {

                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    /**
     * Loads the weekly shifts that generateEnabledDays and showTimePickerDialog depend on, then
     * shows the out-of-order dialog, whose OK leads to the date picker. Loading ends here because
     * the next step waits for user input.
     */
    private void getDeliveryTimeOfStore() {

        final Call<ResponseObject<StoreShiftModel>> request = ApiService.apiInterface.getDeliveryTimeOfStore(
            SessionHelper.getSelectedStore().getStoreName());
        request.enqueue(new Callback<ResponseObject<StoreShiftModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<StoreShiftModel>> call,
                                   Response<ResponseObject<StoreShiftModel>> response) {

                DialogHelper.hideLoadingDialog();

                // A response that is readable but reports no success shows the generic error, and
                // an unreadable response shows the parsed API error.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        storeShiftModel = response.body().getData();
                        showRestaurantOutOfOrderDialog(restaurantOutOfOrderText);
                    } else {
                        DialogHelper.showAlertDialog(BaseActivity.currentActivity, genericErrorText);
                    }

                } else {
                    DialogHelper.hideLoadingDialog();
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<StoreShiftModel>> call, Throwable t) {

                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    /**
     * Rechecks the picked slot, sent as dd-MM-yyyy HH:mm. If the store rejects it, the
     * out-of-order-on-date dialog reopens the date picker, so the user loops until a slot is
     * accepted or they cancel.
     */
    private void checkDeliveryTimeWithDateAndTime() {

        DialogHelper.showLoadingDialog();

        String dateAndTime = dateOfOrderString + " " + timeOfOrder;

        final Call<ResponseObject<Boolean>> request = ApiService.apiInterface.checkDeliveryTimeWithDateAndTime(
            SessionHelper.getSelectedStore().getStoreName(), dateAndTime);
        request.enqueue(new Callback<ResponseObject<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseObject<Boolean>> call,
                                   Response<ResponseObject<Boolean>> response) {

                // Loading is hidden on every response because each branch ends in a dialog or in
                // redirectToPayment.
                DialogHelper.hideLoadingDialog();

                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().isSuccess()) {
                        redirectToPayment();
                    } else {
                        showRestaurantOutOfOrderDialog(restaurantOutOfOrderOnSelectedDateText);
                    }

                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<Boolean>> call, Throwable t) {

                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    /**
     * OK restarts slot selection at the date picker. Cancel only dismisses, which leaves the order
     * unplaced and keeps any date and time picked earlier in the fields.
     */
    private void showRestaurantOutOfOrderDialog(String dialogMessage) {
        DialogHelper.showTwoButtonsDialog(alertText, dialogMessage,
            R.string.ok, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    showDatePickerDialog();
                }
            },
            R.string.cancel_all_caps, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            });
    }

    /**
     * Opens on today with today as the minimum date, and only the days from generateEnabledDays
     * can be chosen, so storeShiftModel must already be loaded.
     */
    private void showDatePickerDialog() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // The picker's month is zero-based, hence the +1. Single-digit parts get a
                    // leading zero so the result is dd-MM-yyyy: day 5 with monthOfYear 2 gives
                    // 05-03 followed by the year.
                    String yearString = String.valueOf(year);
                    String monthString = String.valueOf(monthOfYear + 1);
                    String dayString = String.valueOf(dayOfMonth);

                    if (monthString.length() == 1) {
                        monthString = "0" + monthString;
                    }

                    if (dayString.length() == 1) {
                        dayString = "0" + dayString;
                    }

                    // Keeps the chosen day for the time picker; its time of day is the current
                    // time, and only its date fields are read later.
                    dateOfOrder = Calendar.getInstance();
                    dateOfOrder.set(year, monthOfYear, dayOfMonth);
                    dateOfOrderString = dayString + "-" + monthString + "-" + yearString;
                    showTimePickerDialog();
                }
            }, year, month, day);
        datePickerDialog.setSelectableDays(generateEnabledDays());
        datePickerDialog.vibrate(false);

        datePickerDialog.setMinDate(cal);

        datePickerDialog.show(BaseActivity.currentActivity.getFragmentManager(), choosetext);
    }

    private void showTimePickerDialog() {

        Calendar currentTime = Calendar.getInstance();

        // Year, month and day of both calendars are compared below to tell whether the chosen day
        // is today.
        int selectedYear = dateOfOrder.get(Calendar.YEAR);
        int selectedMonth = dateOfOrder.get(Calendar.MONTH);
        int selectedDay = dateOfOrder.get(Calendar.DAY_OF_MONTH);
        int currentYear = currentTime.get(Calendar.YEAR);
        int currentMonth = currentTime.get(Calendar.MONTH);
        int currentDay = currentTime.get(Calendar.DAY_OF_MONTH);
        int hours = currentTime.get(Calendar.HOUR_OF_DAY);
        int minutes = currentTime.get(Calendar.MINUTE);
        int seconds = currentTime.get(Calendar.SECOND);
        int selectedDayOfWeek = dateOfOrder.get(Calendar.DAY_OF_WEEK);

        ArrayList<String> partOfDayList = new ArrayList<>();

        // Shift parts for the chosen weekday; generateEnabledTimePoints later parses each one as
        // HH:mm-HH:mm after removing spaces.
        switch (selectedDayOfWeek) {
            case Calendar.SUNDAY:
                partOfDayList = storeShiftModel.getSundayShift();
                break;
            case Calendar.MONDAY:
                partOfDayList = storeShiftModel.getMondayShift();
                break;
            case Calendar.TUESDAY:
                partOfDayList = storeShiftModel.getTuesdayShift();
                break;
            case Calendar.WEDNESDAY:
                partOfDayList = storeShiftModel.getWednesdayShift();
                break;
            case Calendar.THURSDAY:
                partOfDayList = storeShiftModel.getThursdayShift();
                break;
            case Calendar.FRIDAY:
                partOfDayList = storeShiftModel.getFridayShift();
                break;
            case Calendar.SATURDAY:
                partOfDayList = storeShiftModel.getSaturdayShift();
                break;
        }

        // For today, only parts that have not started yet stay selectable, as decided by
        // isPartAvailable; when none remain, the full list is kept so the picker still offers
        // times.
        if (selectedYear == currentYear && selectedMonth == currentMonth && selectedDay == currentDay) {

            ArrayList<String> filteredPartList = new ArrayList<>();

            for (String part : partOfDayList) {
                if (isPartAvailable(part)) {
                    filteredPartList.add(part);
                }
            }

            if (!filteredPartList.isEmpty()) {
                partOfDayList.clear();
                partOfDayList.addAll(filteredPartList);
            }
        }


        // Opens at the current hour and minute in 24-hour mode; the selectable times are one per
        // minute inside the kept parts.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // Zero-padding gives HH:mm, so hour 9 and minute 5 become 09:05; the seconds
                // argument is not used.
                String hoursString = String.valueOf(hourOfDay);
                String minutesString = String.valueOf(minute);


                if (hoursString.length() == 1) {
                    hoursString = "0" + hoursString;
                }

                if (minutesString.length() == 1) {
                    minutesString = "0" + minutesString;
                }

                timeOfOrder = hoursString + ":" + minutesString;

                // The picked slot is verified with the server before any payment starts.
                checkDeliveryTimeWithDateAndTime();
            }
        }, hours, minutes, true);
        timePickerDialog.setSelectableTimes(generateEnabledTimePoints(partOfDayList));
        timePickerDialog.vibrate(false);
        timePickerDialog.show(BaseActivity.currentActivity.getFragmentManager(), choosetext);
    }

    /**
     * Routes by payment type. UNKNOWN stops with an alert, CASH and TRANSFER create the order with
     * no nonce, and every other type opens the Braintree drop-in. The loading dialog is hidden
     * before the alert and before leaving for the drop-in.
     */
    private void redirectToPayment() {

        if (createOrderActivity.getSelectedPaymentMethod().getPaymentMethodType() == PaymentMethodModel.PaymentMethodType.UNKNOWN) {
            DialogHelper.hideLoadingDialog();
            DialogHelper.showAlertDialog(BaseActivity.currentActivity, unknownPaymentMethodText);
        } else if (createOrderActivity.getSelectedPaymentMethod().getPaymentMethodType() == PaymentMethodModel.PaymentMethodType.CASH
            || createOrderActivity.getSelectedPaymentMethod().getPaymentMethodType() == PaymentMethodModel.PaymentMethodType.TRANSFER) {
            createOrder(null);
        } else {
            DialogHelper.hideLoadingDialog();
            startBraintreePayment();
        }
    }

    /**
     * Places the order; nonce is null for cash and transfer and holds the drop-in nonce otherwise.
     * On success the activity moves on past this step.
     */
    private void createOrder(final String nonce) {

        DialogHelper.showLoadingDialog();

        String requestUrl = "/" + SessionHelper.getSelectedStore().getStoreName()
            + "/index.php?route=mobile/service/addOrder2"
            + "&is_mobile=1"
            + "&token=" + SessionHelper.getCustomerToken().getToken();

        final Call<ResponseObject<Integer>> request = ApiService.apiInterface.createOrder(requestUrl, getCreateOrderParams(nonce));
        request.enqueue(new Callback<ResponseObject<Integer>>() {
            @Override
            public void onResponse(Call<ResponseObject<Integer>> call, Response<ResponseObject<Integer>> response) {

                DialogHelper.hideLoadingDialog();

                if (response.isSuccessful() && response.body().isSuccess()) {
                    createOrderActivity.onNextClicked(FRAGMENT_NAME);
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<Integer>> call, Throwable t) {

                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    /**
     * Builds the same fields as checkOrderPrice, adding payment_method_nonce when a nonce is
     * given; delivery_date appears only once both a date and a time were picked.
     */
    private HashMap<String, Object> getCreateOrderParams(final String nonce) {

        final HashMap<String, Object> params = new HashMap<>();
        params.put("customer_id", SessionHelper.getUser().getId());
        params.put("shipping_method_title", createOrderActivity.getSelectedShippingMethod().getTitle());
        params.put("shipping_method_code", createOrderActivity.getSelectedShippingMethod().getCode());
        params.put("address_id", createOrderActivity.getSelectedShippingAddress().getId());
        params.put("payment_method_title", createOrderActivity.getSelectedPaymentMethod().getTitle());
        params.put("payment_method_code", createOrderActivity.getSelectedPaymentMethod().getCode());
        params.put("comment", createOrderNote());
        params.put("is_pizza_pass_campaign", createOrderActivity.getCartInfo().isPizzapassCampaignUsed());
        params.put("is_kebap_pass_campaign", createOrderActivity.getCartInfo().isKebappassCampaignUsed());
        params.put("application_id", ApiConstants.APP_TYPE_ID_ANDROID);

        if (nonce != null) {
            params.put("payment_method_nonce", nonce);
        }

        if (SessionHelper.getSelectedCoupon() != null) {
            params.put("coupon", SessionHelper.getSelectedCoupon().getCode());
        }

        if (dateOfOrderString != null && !dateOfOrderString.isEmpty()) {
            if (timeOfOrder != null && !timeOfOrder.isEmpty()) {
                params.put("delivery_date", dateOfOrderString + " " + timeOfOrder);
            }
        }

        return params;
    }

    /**
     * Joins the user's note with the chosen delivery date and time lines. The note is always
     * followed by a newline, so an empty note with no chosen slot yields just a newline, which is
     * mapped to an empty string; the br-tag forms below are treated as empty too. With a slot, the
     * result is the note, a newline, the date label and date, a newline, then the time label and
     * time.
     */
    private String createOrderNote() {

        CreateOrderActivity activity = (CreateOrderActivity) BaseActivity.currentActivity;

        StringBuilder orderNoteBuilder = new StringBuilder();
        orderNoteBuilder.append(activity.getOrderNote()).append("\n");
        if (dateOfOrderString != null && !dateOfOrderString.isEmpty()) {
            if (timeOfOrder != null && !timeOfOrder.isEmpty()) {
                orderNoteBuilder.append(deliveryDateText).append(" ").append(dateOfOrderString).append("\n")
                    .append(deliveryTimeText).append(" ").append(timeOfOrder);
            }
        }

        if (orderNoteBuilder.toString().equals("\n")
            || orderNoteBuilder.toString().equals("\n<br/>")
            || orderNoteBuilder.toString().equals("<br/>")) {
            return "";
        }

        return orderNoteBuilder.toString();
    }

    private boolean isCartContainsAnyPizza() {

        for (CartProductModel product : createOrderActivity.getCartInfo().getProducts()) {

            if (SharedPrefsHelper.readPizzaCategoryIdList().contains(Integer.valueOf(product.getProductId()))) {
                return true;
            }

            for (String categoryId : product.getCategoryList()) {
                if (SharedPrefsHelper.readPizzaCategoryIdList().contains(Integer.valueOf(categoryId))) {
                    return true;
                }
            }
        }

        return false;
    }

    private void getCartProducts() {
        DialogHelper.showLoadingDialog();

        final HashMap<String, Object> params = new HashMap<>();
        if (SessionHelper.getSelectedCoupon() != null) {
            params.put("coupon", SessionHelper.getSelectedCoupon().getCode());
        }

        String requestUrl = "/" + SessionHelper.getSelectedStore().getStoreName()
            + "/index.php?route=mobile/service/getBasketProducts"
            + "&is_mobile=1"
            + "&token=" + SessionHelper.getCustomerToken().getToken();

        final Call<ResponseObject<CartInfoModel>> request = ApiService.apiInterface.getCartProducts(requestUrl, params);
        request.enqueue(new Callback<ResponseObject<CartInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<CartInfoModel>> call,
                                   Response<ResponseObject<CartInfoModel>> response) {

                DialogHelper.hideLoadingDialog();

                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {

                    CartInfoModel cartInfo = response.body().getData();
                    cartInfo.checkNull();

                    createOrderActivity.setCartInfoSafeForCampaigns(response.body().getData());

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

    /**
     * Reloads the cart with the selected coupon and the chosen payment and shipping codes, each
     * code sent under two keys.
     */
    private void getCartProductsWithCommission() {

        DialogHelper.showLoadingDialog();

        final HashMap<String, Object> params = new HashMap<>();
        if (SessionHelper.getSelectedCoupon() != null) {
            params.put("coupon", SessionHelper.getSelectedCoupon().getCode());
        }
        params.put("payment_method", createOrderActivity.getSelectedPaymentMethod().getCode());
        params.put("payment_method_code", createOrderActivity.getSelectedPaymentMethod().getCode());
        params.put("shipping_method", createOrderActivity.getSelectedShippingMethod().getCode());
        params.put("shipping_method_code", createOrderActivity.getSelectedShippingMethod().getCode());


        String requestUrl = "/" + SessionHelper.getSelectedStore().getStoreName()
            + "/index.php?route=mobile/service/getBasketProducts"
            + "&is_mobile=1"
            + "&token=" + SessionHelper.getCustomerToken().getToken();

        final Call<ResponseObject<CartInfoModel>> request = ApiService.apiInterface.getCartProducts(requestUrl, params);
        request.enqueue(new Callback<ResponseObject<CartInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<CartInfoModel>> call,
                                   Response<ResponseObject<CartInfoModel>> response) {

                // On success, the null-checked cart replaces the activity's cart and its totals
                // refill the shared list shown by the price adapter. The loading dialog stays up
                // while the payment token is fetched, and createPaymentToken hides it.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {

                    CartInfoModel cartInfo = response.body().getData();
                    cartInfo.checkNull();

                    createOrderActivity.setCartInfoSafeForCampaigns(cartInfo);

                    cartTotalList.clear();
                    cartTotalList.addAll(cartInfo.getTotalsList());

                    orderPriceRecyclerAdapter.notifyDataSetChanged();

                    createPaymentToken();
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

    /**
     * Fetches the client token that the drop-in needs and ends the loading started by
     * getCartProductsWithCommission. It runs for every payment method, so the token is ready if
     * the user later reaches startBraintreePayment.
     */
    private void createPaymentToken() {

        String requestUrl = "/" + SessionHelper.getSelectedStore().getStoreName()
            + "/index.php?route=mobile/service/createPaymentToken"
            + "&is_mobile=1"
            + "&token=" + SessionHelper.getCustomerToken().getToken();

        final Call<ResponseObject<PaymentTokenModel>> request = ApiService.apiInterface.createPaymentToken(requestUrl);
        request.enqueue(new Callback<ResponseObject<PaymentTokenModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<PaymentTokenModel>> call,
                                   Response<ResponseObject<PaymentTokenModel>> response) {

                DialogHelper.hideLoadingDialog();

                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    braintreePaymentTokenModel = response.body().getData();
                    Log.i(FRAGMENT_NAME, "Braintree client token received");
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<PaymentTokenModel>> call, Throwable t) {

                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    /**
     * Without a token, for example after createPaymentToken failed, only a generic error is shown
     * and nothing is launched.
     */
    private void startBraintreePayment() {

        if (braintreePaymentTokenModel == null || braintreePaymentTokenModel.getToken().isEmpty()) {
            DialogHelper.showAlertDialog(BaseActivity.currentActivity,
                getString(R.string.something_went_wrong));
            return;
        }

        // The amount is the last totals entry with the currency stripped by PriceHelper, so
        // cartTotalList must already be filled by getCartProductsWithCommission. 3-D Secure
        // verification is requested, and the three disable calls hide those wallet options from
        // the drop-in.
        String amount = PriceHelper.removeCurrencyFromPrice(cartTotalList.get(cartTotalList.size() - 1).getText());
        DropInRequest dropInRequest = new DropInRequest()
            .clientToken(braintreePaymentTokenModel.getToken())
            .requestThreeDSecureVerification(true)
            .amount(amount)
            .disableAndroidPay()
            .disablePayPal()
            .disableVenmo();
        startActivityForResult(dropInRequest.getIntent(BaseActivity.currentActivity), REQUEST_CODE_BRAINTREE_PAYMENT);
    }

    /**
     * Sends the nonce and cart total to the server payment check. The order is created only when
     * the check succeeds with data, and it reuses the same nonce.
     */
    private void createBraintreePayment(final DropInResult result) {

        DialogHelper.showLoadingDialog();

        String requestUrl = "/" + SessionHelper.getSelectedStore().getStoreName()
            + "/index.php?route=mobile/service/checkBrainTreePayment"
            + "&is_mobile=1"
            + "&token=" + SessionHelper.getCustomerToken().getToken();

        final Call<ResponseObject> request = ApiService.apiInterface.createPayment(requestUrl, getBraintreePaymentParams(result));
        request.enqueue(new Callback<ResponseObject>() {
            @Override
            public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {

                DialogHelper.hideLoadingDialog();

                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    createOrder(result.getPaymentMethodNonce().getNonce());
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

    private HashMap<String, Object> getBraintreePaymentParams(final DropInResult result) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("payment_method_nonce", result.getPaymentMethodNonce().getNonce());
        // The amount here comes from the activity's cart total model, with the currency stripped.
        params.put("amount", PriceHelper.removeCurrencyFromPrice(createOrderActivity.getCartInfo().getCartTotalModel().getText()));

        return params;
    }

    private Cart getAndroidPayCart() {

        return Cart.newBuilder()
            .setCurrencyCode("CHF")
            .setTotalPrice(PriceHelper.removeCurrencyFromPrice(createOrderActivity.getCartInfo().getCartTotalModel().getText()))
            .build();
    }

    /**
     * Builds the days the date picker offers: each of the next seven days whose weekday has at
     * least one shift part, plus today only if isDayAvailable finds a part of today's shift that
     * has not started.
     */
    private Calendar[] generateEnabledDays() {

        ArrayList<Calendar> daysList = new ArrayList<>();

        // i runs from 1 to 7, so the same weekday one week ahead is included, while today is
        // handled separately below.
        for (int i = 1; i < 8; i++) {
            Calendar calendar = Calendar.getInstance();
            ArrayList<String> partOfDayList = new ArrayList<>();

            // 0 stands for Saturday, the other values match Calendar's day constants
            int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + i) % 7;

            // On a Friday, DAY_OF_WEEK is 6, so i = 1 gives 0 and picks the Saturday shift, and i
            // = 2 gives 1 and picks Sunday.
            switch (dayOfWeek) {
                case 0:
                    partOfDayList = storeShiftModel.getSaturdayShift();
                    break;
                case Calendar.SUNDAY:
                    partOfDayList = storeShiftModel.getSundayShift();
                    break;
                case Calendar.MONDAY:
                    partOfDayList = storeShiftModel.getMondayShift();
                    break;
                case Calendar.TUESDAY:
                    partOfDayList = storeShiftModel.getTuesdayShift();
                    break;
                case Calendar.WEDNESDAY:
                    partOfDayList = storeShiftModel.getWednesdayShift();
                    break;
                case Calendar.THURSDAY:
                    partOfDayList = storeShiftModel.getThursdayShift();
                    break;
                case Calendar.FRIDAY:
                    partOfDayList = storeShiftModel.getFridayShift();
                    break;
            }

            if (!partOfDayList.isEmpty()) {
                // A fresh calendar is moved forward i days only when that weekday has shifts; it
                // keeps the current time of day.
                calendar.add(Calendar.DAY_OF_YEAR, i);
                daysList.add(calendar);
            }
        }

        // Today is looked up by DAY_OF_WEEK directly, so Saturday matches its own constant here
        // instead of 0.
        int currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        ArrayList<String> todayPartList = new ArrayList<>();

        switch (currentDayOfWeek) {
            case Calendar.SATURDAY:
                todayPartList = storeShiftModel.getSaturdayShift();
                break;
            case Calendar.SUNDAY:
                todayPartList = storeShiftModel.getSundayShift();
                break;
            case Calendar.MONDAY:
                todayPartList = storeShiftModel.getMondayShift();
                break;
            case Calendar.TUESDAY:
                todayPartList = storeShiftModel.getTuesdayShift();
                break;
            case Calendar.WEDNESDAY:
                todayPartList = storeShiftModel.getWednesdayShift();
                break;
            case Calendar.THURSDAY:
                todayPartList = storeShiftModel.getThursdayShift();
                break;
            case Calendar.FRIDAY:
                todayPartList = storeShiftModel.getFridayShift();
                break;
        }

        if (isDayAvailable(todayPartList)) {
            daysList.add(Calendar.getInstance());
        }

        return daysList.toArray(new Calendar[daysList.size()]);
    }

    /**
     * Turns each shift part into one Timepoint per minute from its start through its end, with
     * both ends included. For 11:58-12:01 it yields 11:58, 11:59, 12:00 and 12:01; after 12:01 the
     * minute becomes 2, which is past 1 in the end hour, so the loop stops.
     */
    private Timepoint[] generateEnabledTimePoints(ArrayList<String> partOfDayList) {

        ArrayList<Timepoint> timePointList = new ArrayList<>();
        try {
            for (String part : partOfDayList) {
                // Spaces are removed before splitting on the dash, and each side must be HH:mm
                // because hours and minutes are read at fixed positions.
                String[] partArray = part.replace(" ", "").split("-");

                String minTime = partArray[0];
                String maxTime = partArray[1];

                int minHours = Integer.valueOf(minTime.substring(0, 2));
                int minMinutes = Integer.valueOf(minTime.substring(3, 5));
                int maxHours = Integer.valueOf(maxTime.substring(0, 2));
                int maxMinutes = Integer.valueOf(maxTime.substring(3, 5));


                while (minHours <= maxHours) {
                    Timepoint timePoint = new Timepoint(minHours, minMinutes);
                    timePointList.add(timePoint);

                    minMinutes++;

                    // The minute rolls over into the next hour at 60.
                    if (minMinutes == 60) {
                        minHours++;
                        minMinutes = 0;
                    }

                    if (minHours == maxHours) {
                        if (minMinutes > maxMinutes) {
                            break;
                        }
                    }
                }

            }

        } catch (Exception e) {
            // A part that fails to parse ends the scan, but the points already collected from
            // earlier parts are still returned.
            return timePointList.toArray(new Timepoint[timePointList.size()]);
        }

        return timePointList.toArray(new Timepoint[timePointList.size()]);
    }

    /**
     * A day needs at least two parts and at least one part that has not started yet; an empty or
     * single-part list counts as unavailable.
     */
    private boolean isDayAvailable(ArrayList<String> partOfDayList) {

        if (partOfDayList.size() < 2) {
            return false;
        }

        for (String part : partOfDayList) {
            if (isPartAvailable(part)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the part's start and end, both set on today's date, with the current time. Both
     * must be later than now, so a part counts only before it begins: at 11:30 a part of
     * 11:00-14:00 is unavailable, while 17:00-22:00 is available. Any parse failure makes the part
     * unavailable.
     */
    private boolean isPartAvailable(String part) {

        try {
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            String formattedCurrentTime = dateFormat.format(currentTime);

            String[] partArray = part.replace(" ", "").split("-");

            String minTime = partArray[0];
            String maxTime = partArray[1];

            int minHours = Integer.valueOf(minTime.substring(0, 2));
            int minMinutes = Integer.valueOf(minTime.substring(3, 5));
            int maxHours = Integer.valueOf(maxTime.substring(0, 2));
            int maxMinutes = Integer.valueOf(maxTime.substring(3, 5));

            Calendar minCalendar = Calendar.getInstance();
            minCalendar.set(Calendar.HOUR_OF_DAY, minHours);
            minCalendar.set(Calendar.MINUTE, minMinutes);
            minCalendar.set(Calendar.SECOND, 0);
            Date minTimeDate = minCalendar.getTime();

            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.set(Calendar.HOUR_OF_DAY, maxHours);
            maxCalendar.set(Calendar.MINUTE, maxMinutes);
            maxCalendar.set(Calendar.SECOND, 0);
            Date maxTimeDate = maxCalendar.getTime();

            if (minTimeDate.after(currentTime) && maxTimeDate.after(currentTime)) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }

        return false;
    }

    private void startTwintPayment() {
    }
}
