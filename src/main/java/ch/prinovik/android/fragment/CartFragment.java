/*
 * Shows the customer's basket for the selected store. Every change goes through the server: a
 * successful removal or clear calls getCartProducts again. fillCart is the one place that refills
 * the list. It also saves the row count and plain total to the prefs and switches between the
 * empty text and the list with its total bar. continueToOrder works on the last loaded
 * CartInfoModel: it checks the total against the store's minimum price and hands the model to
 * CreateOrderActivity. Each request shows the loading dialog and hides it first thing in both
 * callbacks.
 */
package ch.prinovik.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.prinovik.android.R;
import ch.prinovik.android.activity.BaseActivity;
import ch.prinovik.android.activity.CreateOrderActivity;
import ch.prinovik.android.activity.MainActivity;
import ch.prinovik.android.adapter.recycler.CartProductsRecyclerAdapter;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseObject;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.PriceHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.RemoveProductFromCartResponseModel;
import ch.prinovik.android.model.cart.CartInfoModel;
import ch.prinovik.android.model.cart.CartProductModel;
import ch.prinovik.android.model.cart.CartTotalModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer's basket: its products and total. Products can be removed one by one or all at
 * once (each after a confirm); continue starts the order flow once the store's minimum price is
 * reached. Every change stores the cart count and total and updates Main's badge.
 */
public class CartFragment extends BaseFragment {

    @BindView(R.id.cartFragmentMainLayout)
    RelativeLayout cartFragmentMainLayout;
    @BindView(R.id.noProductsOnCartTextView)
    TextView noProductsOnCartTextView;
    @BindView(R.id.cartRecyclerView)
    RecyclerView cartRecyclerView;
    @BindView(R.id.cartInfoLayout)
    LinearLayout cartInfoLayout;
    @BindView(R.id.cartTotalLabelTextView)
    TextView cartTotalLabelTextView;
    @BindView(R.id.cartProductTotalTextView)
    TextView cartProductTotalTextView;
    @BindView(R.id.continueCartButton)
    Button continueCartButton;
    @BindView(R.id.clearCartButton)
    Button clearCartButton;

    /**
     * fillCart uses gray behind a filled basket and white behind the empty-basket text.
     */
    @BindColor(R.color.actvity_default_background_color_1)
    int grayColor;
    @BindColor(R.color.white)
    int whiteColor;

    @BindString(R.string.bottom_nav_menu_item_cart)
    String fragmentTitle;
    @BindString(R.string.alert_remove_prdocut_from_cart)
    String removeProdcutFromCartAlert;
    @BindString(R.string.product_removed_from_cart)
    String productRemovedFromCartText;
    @BindString(R.string.alert_clear_cart)
    String clearCartAlertText;
    @BindString(R.string.minimum_order_price_alert_part_1)
    String minimumOrderPriceAlertPart1Text;
    @BindString(R.string.minimum_order_price_alert_part_2)
    String minimumOrderPriceAlertPart2Text;
    @BindString(R.string.something_went_wrong)
    String genericErrorText;

    /**
     * The adapter is built once in initRecyclerView around cartProductList. Its item click opens
     * the remove confirmation.
     */
    private CartProductsRecyclerAdapter cartProductsRecyclerAdapter;
    /**
     * The adapter is built around this instance, so it is refilled in place.
     */
    private ArrayList<CartProductModel> cartProductList = new ArrayList<>();
    /**
     * The basket as last loaded; null until the first answer.
     */
    private CartInfoModel cartInfoModel;

    public CartFragment() {
        // Required empty public constructor
    }

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        // This must come before initViews, which reads the bound views, strings and colors.
        ButterKnife.bind(this, view);

        initViews();
        // Each new view fetches the basket afresh from the server.
        getCartProducts();
        return view;
    }

    /**
     * Clearing asks for confirmation first. Continue runs its checks straight away.
     */
    @OnClick({R.id.continueCartButton, R.id.clearCartButton})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.continueCartButton:
                continueToOrder();
                break;
            case R.id.clearCartButton:
                showConfirmDialog(clearCartAlertText, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        clearCart();
                    }
                });
                break;
        }
    }

    private void initViews() {
        setPizzalinkToolbarFields(true, fragmentTitle);
        initRecyclerView();
        // Nothing is shown until the basket has loaded.
        noProductsOnCartTextView.setVisibility(View.GONE);
        cartRecyclerView.setVisibility(View.GONE);
        cartInfoLayout.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        cartProductsRecyclerAdapter = new CartProductsRecyclerAdapter(cartProductList, new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position outside the list, such as -1 or one left over from before a refresh,
                // is ignored rather than read.
                if (position < 0 || position >= cartProductList.size()) {
                    return;
                }
                // The product is taken at tap time, so the confirmation removes this exact product
                // even if the list is refilled while the dialog is open.
                final CartProductModel cartProductModel = cartProductList.get(position);
                showConfirmDialog(removeProdcutFromCartAlert, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        removeProductFromCart(cartProductModel);
                    }
                });
            }
        });
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(BaseActivity.currentActivity));
        cartRecyclerView.setAdapter(cartProductsRecyclerAdapter);
    }

    /**
     * Only OK runs onConfirm. Cancel just dismisses the dialog.
     */
    private void showConfirmDialog(String content, MaterialDialog.SingleButtonCallback onConfirm) {
        DialogHelper.showTwoButtonsDialog(getString(R.string.alert), content,
                R.string.ok, onConfirm,
                R.string.cancel_all_caps, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Requires a selected store and a customer token. For example, store "shop1", route
     * "getBasketProducts" and token "abc" give
     * "/shop1/index.php?route=mobile/service/getBasketProducts&is_mobile=1&token=abc".
     */
    private String getBasketUrl(String route) {
        return "/" + SessionHelper.getSelectedStore().getStoreName()
                + "/index.php?route=mobile/service/" + route
                + "&is_mobile=1"
                + "&token=" + SessionHelper.getCustomerToken().getToken();
    }

    private void getCartProducts() {
        // Without a stored coupon the map stays empty.
        HashMap<String, Object> params = new HashMap<>();
        // The basket is priced with the stored coupon, as the rest of the app prices it.
        if (SessionHelper.getSelectedCoupon() != null) {
            params.put("coupon", SessionHelper.getSelectedCoupon().getCode());
        }

        DialogHelper.showLoadingDialog();
        ApiService.apiInterface.getCartProducts(getBasketUrl("getBasketProducts"), params).enqueue(new Callback<ResponseObject<CartInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<CartInfoModel>> call, Response<ResponseObject<CartInfoModel>> response) {
                DialogHelper.hideLoadingDialog();
                // Both HTTP success and the envelope's success flag are needed. Every other answer
                // goes to ApiErrorUtils, and the screen keeps what it showed before.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    CartInfoModel cartInfo = response.body().getData();
                    // This runs on the model before fillCart reads its products and total.
                    cartInfo.checkNull();
                    fillCart(cartInfo);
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

    private void fillCart(CartInfoModel cartInfo) {
        // The model is kept for continueToOrder, which checks this object and sends it on.
        cartInfoModel = cartInfo;

        // clear and addAll keep the same list instance the adapter was built with. Assigning a new
        // list would leave the adapter showing the old rows.
        cartProductList.clear();
        cartProductList.addAll(cartInfo.getProducts());
        cartProductsRecyclerAdapter.notifyDataSetChanged();

        String totalText = getCartTotalText(cartInfo);
        // This counts product rows, not the sum of quantities: two rows with quantity 3 each store
        // 2.
        SharedPrefsHelper.setCartItemCount(cartProductList.size());
        // The total is stored as plain number text, with the currency taken off the displayed
        // total.
        SharedPrefsHelper.setCartTotalPrice(PriceHelper.removeCurrencyFromPrice(totalText));
        // This runs after the prefs are written, and only when the host is MainActivity.
        updateMainCartCount();

        // An empty basket still stores a count of 0 and the zero total before this branch hides
        // the list and the total bar.
        if (cartProductList.isEmpty()) {
            cartFragmentMainLayout.setBackgroundColor(whiteColor);
            noProductsOnCartTextView.setVisibility(View.VISIBLE);
            cartRecyclerView.setVisibility(View.GONE);
            cartInfoLayout.setVisibility(View.GONE);
        } else {
            cartFragmentMainLayout.setBackgroundColor(grayColor);
            noProductsOnCartTextView.setVisibility(View.GONE);
            cartRecyclerView.setVisibility(View.VISIBLE);
            cartInfoLayout.setVisibility(View.VISIBLE);
            cartProductTotalTextView.setText(totalText);
        }
    }

    /**
     * The basket's total as currency text; a basket without a total row counts as zero.
     */
    private String getCartTotalText(CartInfoModel cartInfo) {
        CartTotalModel cartTotalModel = cartInfo.getCartTotalModel();
        if (cartTotalModel == null || cartTotalModel.getText() == null) {
            // The fallback is formatted like a real total, so removeCurrencyFromPrice and the
            // minimum check read it the same way.
            return PriceHelper.getPriceWithCurreny("0.00");
        }
        return cartTotalModel.getText();
    }

    private void updateMainCartCount() {
        // getActivity is null once the fragment is detached, and null fails instanceof. A callback
        // arriving late therefore skips the badge.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setCartItemCount();
        }
    }

    private void removeProductFromCart(CartProductModel cartProductModel) {
        HashMap<String, Object> params = new HashMap<>();
        // The basket line is named by its cart id, so only that row is removed.
        params.put("cart_id", cartProductModel.getCartId());

        DialogHelper.showLoadingDialog();
        ApiService.apiInterface.removeProductFromCart(getBasketUrl("removeProductFromBasket"), params).enqueue(new Callback<ResponseObject<RemoveProductFromCartResponseModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<RemoveProductFromCartResponseModel>> call, Response<ResponseObject<RemoveProductFromCartResponseModel>> response) {
                DialogHelper.hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    // The success dialog and the reload start together, and the reload shows its
                    // own loading dialog.
                    DialogHelper.showDialogWithPositiveButton(BaseActivity.currentActivity, productRemovedFromCartText);
                    // The list is reloaded instead of changed locally, so the rows, total, stored
                    // count and badge all come from the server's new basket.
                    getCartProducts();
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<RemoveProductFromCartResponseModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    private void clearCart() {
        DialogHelper.showLoadingDialog();
        // Unlike the other two calls, the store name and token are passed as separate arguments,
        // not inside a built URL.
        ApiService.apiInterface.clearCart(
                SessionHelper.getSelectedStore().getStoreName(),
                SessionHelper.getCustomerToken().getToken()
        ).enqueue(new Callback<ResponseObject>() {
            @Override
            public void onResponse(Call<ResponseObject> call, Response<ResponseObject> response) {
                DialogHelper.hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    // No message is shown here. The reload shows the empty-basket text.
                    getCartProducts();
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

    private void continueToOrder() {
        // Before the first successful load, or with an empty basket, there is nothing to order.
        if (cartInfoModel == null || cartProductList.isEmpty()) {
            DialogHelper.showAlertDialog(BaseActivity.currentActivity, genericErrorText);
            return;
        }
        String minimumPrice = SessionHelper.getSelectedStore().getMinimumPrice();
        // For example, a total of "CHF 12.50" against a minimum of "15.00" compares 12.50 with
        // 15.00, so the alert shows and no order starts. A total of exactly 15.00 passes, because
        // compareTo gives 0.
        if (isUnderMinimumPrice(getCartTotalText(cartInfoModel), minimumPrice)) {
            DialogHelper.showAlertDialog(BaseActivity.currentActivity,
                    minimumOrderPriceAlertPart1Text + " " + PriceHelper.getPriceWithCurreny(minimumPrice) + ". " + minimumOrderPriceAlertPart2Text);
            return;
        }
        Intent intent = new Intent(BaseActivity.currentActivity, CreateOrderActivity.class);
        // CreateOrderActivity receives the basket as last loaded here, under the key
        // "cartInfoModel".
        intent.putExtra("cartInfoModel", cartInfoModel);
        startActivity(intent);
    }

    /**
     * True when the cart total (currency text such as "CHF 12.50") is below the store's minimum
     * price (plain, such as "15.00"). A missing minimum reads as 0 and sets no limit.
     */
    private static boolean isUnderMinimumPrice(String cartTotalText, String minimumPrice) {
        // BigDecimal compares by value, so "15" and "15.00" count as equal. Text that is still not
        // a plain number after the currency is removed makes the constructor throw
        // NumberFormatException.
        return new BigDecimal(PriceHelper.removeCurrencyFromPrice(cartTotalText))
                .compareTo(new BigDecimal(PriceHelper.removeCurrencyFromPrice(minimumPrice))) < 0;
    }
}
