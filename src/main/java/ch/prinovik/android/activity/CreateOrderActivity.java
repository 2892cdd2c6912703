package ch.prinovik.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ch.prinovik.android.R;
import ch.prinovik.android.fragment.createOrder.CreateOrderSummaryFragment;
import ch.prinovik.android.fragment.createOrder.PaymentMethodFragment;
import ch.prinovik.android.fragment.createOrder.ShippingAddressFragment;
import ch.prinovik.android.fragment.createOrder.ShippingMethodFragment;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.model.AddressModel;
import ch.prinovik.android.model.PaymentMethodModel;
import ch.prinovik.android.model.ShippingMethodModel;
import ch.prinovik.android.model.cart.CartInfoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts the create-order steps in order: shipping method, shipping address, payment method and
 * summary. It keeps what the steps choose. Started by the cart with the extra "cartInfoModel"
 * (the basket the cart showed).
 */
public class CreateOrderActivity extends BaseActivity {

    /**
     * The steps' FRAGMENT_NAMEs in the order they are shown.
     */
    private static final List<String> STEP_NAMES = Arrays.asList(
            ShippingMethodFragment.FRAGMENT_NAME,
            ShippingAddressFragment.FRAGMENT_NAME,
            PaymentMethodFragment.FRAGMENT_NAME,
            CreateOrderSummaryFragment.FRAGMENT_NAME);

    private ShippingMethodModel selectedShippingMethod;
    private AddressModel selectedShippingAddress;
    private PaymentMethodModel selectedPaymentMethod;
    private ArrayList<PaymentMethodModel> paymentMethodList = new ArrayList<>();
    private String couponCode;
    private String orderNote = "";
    private CartInfoModel cartInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);

        getDataFromIntent();
        showStep(0);
    }

    /**
     * Results (a new address, the drop-in's payment) arrive before onResume. The steps cast and
     * show their dialogs on the current activity, so this activity is made current first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        currentActivity = this;
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getDataFromIntent() {
        cartInfo = (CartInfoModel) getIntent().getSerializableExtra("cartInfoModel");
        // A coupon kept from an earlier attempt is offered again in the payment step, where it is
        // checked once more or, with the field emptied, dropped.
        if (SessionHelper.getSelectedCoupon() != null) {
            couponCode = SessionHelper.getSelectedCoupon().getCode();
        }
    }

    public void onNextClicked(String fragmentName) {
        int index = STEP_NAMES.indexOf(fragmentName);
        if (index == -1) {
            return;
        }
        if (index == STEP_NAMES.size() - 1) {
            onOrderCreated();
        } else {
            showStep(index + 1);
        }
    }

    public void onPreviousClicked(String fragmentName) {
        int index = STEP_NAMES.indexOf(fragmentName);
        if (index == -1) {
            return;
        }
        if (index == 0) {
            // Previous on the first step closes the order flow.
            finish();
        } else {
            showStep(index - 1);
        }
    }

    private void showStep(int index) {
        Fragment fragment;
        switch (index) {
            case 0:
                fragment = ShippingMethodFragment.newInstance();
                break;
            case 1:
                fragment = ShippingAddressFragment.newInstance();
                break;
            case 2:
                fragment = PaymentMethodFragment.newInstance();
                break;
            default:
                fragment = CreateOrderSummaryFragment.newInstance();
                break;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.createOrderFragmentContainer, fragment)
                .commit();
    }

    /**
     * The summary step made the order: the stored cart and coupon are cleared and Main opens on the
     * order history.
     */
    private void onOrderCreated() {
        SharedPrefsHelper.setCartItemCount(0);
        SharedPrefsHelper.setCartTotalPrice("0.00");
        SessionHelper.clearSelectedCoupon();

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isStartWithOrderHistory", true);
        // The Main below this flow still shows the old cart; it is replaced by the new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public ShippingMethodModel getSelectedShippingMethod() {
        return selectedShippingMethod;
    }

    public void setSelectedShippingMethod(ShippingMethodModel selectedShippingMethod) {
        this.selectedShippingMethod = selectedShippingMethod;
    }

    public AddressModel getSelectedShippingAddress() {
        return selectedShippingAddress;
    }

    public void setSelectedShippingAddress(AddressModel selectedShippingAddress) {
        this.selectedShippingAddress = selectedShippingAddress;
    }

    public PaymentMethodModel getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    public void setSelectedPaymentMethod(PaymentMethodModel selectedPaymentMethod) {
        this.selectedPaymentMethod = selectedPaymentMethod;
    }

    /**
     * Picks, from the list the payment step handed in, the method of the type the drop-in
     * reports. A type with no method in the list keeps the current choice.
     */
    public void setSelectedPaymentMethod(com.braintreepayments.api.dropin.utils.PaymentMethodType dropInType) {
        PaymentMethodModel.PaymentMethodType type = toPaymentMethodType(dropInType);
        if (type == null) {
            return;
        }
        for (PaymentMethodModel paymentMethodModel : paymentMethodList) {
            if (paymentMethodModel.getPaymentMethodType() == type) {
                selectedPaymentMethod = paymentMethodModel;
                return;
            }
        }
    }

    static PaymentMethodModel.PaymentMethodType toPaymentMethodType(com.braintreepayments.api.dropin.utils.PaymentMethodType dropInType) {
        if (dropInType == null) {
            return null;
        }
        switch (dropInType) {
            case PAYPAL:
                return PaymentMethodModel.PaymentMethodType.PAYPAL;
            case ANDROID_PAY:
                return PaymentMethodModel.PaymentMethodType.ANDROID_PAY;
            case AMEX:
            case DINERS:
            case DISCOVER:
            case JCB:
            case MAESTRO:
            case MASTERCARD:
            case VISA:
            case UNIONPAY:
                return PaymentMethodModel.PaymentMethodType.CREDIT_DEBIT_CARD;
            default:
                return null;
        }
    }

    public void setPaymentMethodList(ArrayList<PaymentMethodModel> paymentMethodList) {
        this.paymentMethodList = paymentMethodList;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote == null ? "" : orderNote;
    }

    public CartInfoModel getCartInfo() {
        return cartInfo;
    }

    /**
     * Stores new cart info but keeps a campaign flag that the cart info held so far had set, since
     * a later basket answer may not carry it.
     */
    public void setCartInfoSafeForCampaigns(CartInfoModel cartInfo) {
        if (this.cartInfo != null && cartInfo != null) {
            if (this.cartInfo.isPizzapassCampaignUsed()) {
                cartInfo.setPizzapassCampaignUsed(true);
            }
            if (this.cartInfo.isKebappassCampaignUsed()) {
                cartInfo.setKebappassCampaignUsed(true);
            }
        }
        this.cartInfo = cartInfo;
    }
}
