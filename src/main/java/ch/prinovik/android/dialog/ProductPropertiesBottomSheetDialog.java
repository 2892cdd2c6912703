package ch.prinovik.android.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.prinovik.android.R;
import ch.prinovik.android.activity.BaseActivity;
import ch.prinovik.android.activity.MainActivity;
import ch.prinovik.android.adapter.recycler.ProductCheckboxOptionsRecyclerAdapter;
import ch.prinovik.android.adapter.recycler.ProductRadioOptionsRecyclerAdapter;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseObject;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.ImageLoadHelper;
import ch.prinovik.android.helper.PriceHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.AddProductToBasketResponseModel;
import ch.prinovik.android.model.cart.CartInfoModel;
import ch.prinovik.android.model.menu.MenuProductModel;
import ch.prinovik.android.model.menu.MenuProductOptionModel;
import ch.prinovik.android.model.menu.MenuProductOptionValueModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom sheet for picking the options and quantity of one product. setMenuProductModel must be
 * called before the dialog is created, because onCreateDialog reads the model through initViews. A
 * sheet that the system recreates gets the model back from its saved state.
 */
public class ProductPropertiesBottomSheetDialog extends BottomSheetDialogFragment {

    @BindView(R.id.radioRecyclerHeaderTextView)
    TextView radioRecyclerHeaderTextView;

    @BindView(R.id.addToCartButton)
    Button addToCartButton;

    @BindView(R.id.checkboxRecyclerView)
    RecyclerView checkboxRecyclerView;

    @BindView(R.id.productImageView)
    ImageView productImageView;

    @BindView(R.id.productPriceTextView)
    TextView productPriceTextView;

    @BindView(R.id.checkboxRecyclerHeaderTextView)
    TextView checkboxRecyclerHeaderTextView;

    @BindView(R.id.radioRecyclerView)
    RecyclerView radioRecyclerView;

    @BindView(R.id.productNameTextView)
    TextView productNameTextView;

    @BindView(R.id.increaseProductCountImageView)
    ImageView increaseProductCountImageView;

    @BindView(R.id.deccreaseProductCountImageView)
    ImageView deccreaseProductCountImageView;

    @BindView(R.id.productCountTextView)
    TextView productCountTextView;

    @BindString(R.string.no_options_selected_part)
    String noOptionsSelectedText;

    @BindView(R.id.closeImageView)
    ImageView closeImageView;

    /**
     * Never below 1. The decrease button does nothing at 1.
     */
    private int productCount = 1;
    private MenuProductModel menuProductModel;
    /**
     * Holds the values of every radio and select option in one flat list. The checkbox list below
     * holds the values of all other option types.
     */
    private ArrayList<MenuProductOptionValueModel> productRadioOptionValueList = new ArrayList<>();
    private ArrayList<MenuProductOptionValueModel> productCheckboxOptionValueList = new ArrayList<>();
    private ProductRadioOptionsRecyclerAdapter productRadioOptionsRecyclerAdapter;
    private ProductCheckboxOptionsRecyclerAdapter productCheckboxOptionsRecyclerAdapter;
    private BottomSheetBehavior mBehavior;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (savedInstanceState != null) {
            menuProductModel = (MenuProductModel) savedInstanceState.getSerializable("menuProductModel");
        }
        View view = View.inflate(getContext(), R.layout.layout_bottomsheet, null);
        // Bind before initViews, which writes to the bound views.
        ButterKnife.bind(this, view);
        initViews();
        dialog.setContentView(view);
        // The sheet container is the view's parent, and it only exists once setContentView has
        // run.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("menuProductModel", menuProductModel);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Open fully expanded instead of at peek height, so the option lists are in view.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @OnClick({R.id.closeImageView, R.id.addToCartButton, R.id.increaseProductCountImageView, R.id.deccreaseProductCountImageView})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.closeImageView:
                dismiss();
                break;
            case R.id.addToCartButton:
                if (checkFields()) {
                    if (SessionHelper.isCustomerLoggedIn()) {
                        addProductToCart();
                    } else {
                        DialogHelper.showNeedToLoginDialog(R.string.need_to_login_for_shopping);
                    }
                }
                break;
            case R.id.increaseProductCountImageView:
                productCount++;
                productCountTextView.setText(String.valueOf(productCount));
                // The new price is worked out from the price text now shown, using the old and new
                // counts, for example 2 to 3. This keeps any option surcharges already in that
                // text.
                productPriceTextView.setText(PriceHelper.calculatePriceAfterCountChanged(productPriceTextView.getText().toString(), (productCount - 1), productCount));
                break;
            case R.id.deccreaseProductCountImageView:
                if (productCount != 1) {
                    productCount--;
                    productCountTextView.setText(String.valueOf(productCount));
                    productPriceTextView.setText(PriceHelper.calculatePriceAfterCountChanged(productPriceTextView.getText().toString(), (productCount + 1), productCount));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Selection state lives on the model objects themselves. Clear it, then restore the same
        // defaults as setSelectedPriceShowingOptions, so a later dialog given this model starts
        // from them.
        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            for (MenuProductOptionValueModel menuProductOptionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                menuProductOptionValueModel.setSelected(false);
            }
        }
        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            for (MenuProductOptionValueModel menuProductOptionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                // Prices are compared as exact strings. Only "0" or "0.00" count as free, so "0.0"
                // does not.
                if ((menuProductOptionValueModel.getPrice().equals("0") || menuProductOptionValueModel.getPrice().equals("0.00")) && (menuProductOptionModel.getType().toLowerCase().equals("radio") || menuProductOptionModel.getType().toLowerCase().equals("select")) && !isAnyOptionValueSelected(menuProductOptionModel.getOptionValueModelList())) {
                    menuProductOptionValueModel.setSelected(true);
                }
            }
        }
    }

    private void initViews() {
        setFields();
        fillRadioAndCheckboxOptionLists();
        switch (menuProductModel.getProductOptionType()) {
            // Other option types keep the visibility set in the inflated layout, and neither
            // adapter is created.
            default:
                break;
            case RADIO_AND_CHECKBOX:
                radioRecyclerView.setVisibility(View.VISIBLE);
                checkboxRecyclerView.setVisibility(View.VISIBLE);
                radioRecyclerHeaderTextView.setVisibility(View.VISIBLE);
                checkboxRecyclerHeaderTextView.setVisibility(View.VISIBLE);
                initRadioRecyclerView();
                initCheckboxRecyclerView();
                break;
            case RADIO:
                radioRecyclerHeaderTextView.setVisibility(View.VISIBLE);
                radioRecyclerView.setVisibility(View.VISIBLE);
                checkboxRecyclerView.setVisibility(View.GONE);
                checkboxRecyclerHeaderTextView.setVisibility(View.GONE);
                initRadioRecyclerView();
                break;
            case CHECKBOX:
                radioRecyclerHeaderTextView.setVisibility(View.GONE);
                radioRecyclerView.setVisibility(View.GONE);
                checkboxRecyclerHeaderTextView.setVisibility(View.VISIBLE);
                checkboxRecyclerView.setVisibility(View.VISIBLE);
                initCheckboxRecyclerView();
                break;
        }
    }

    public void setMenuProductModel(MenuProductModel menuProductModel) {
        this.menuProductModel = menuProductModel;
    }

    private void initRadioRecyclerView() {
        radioRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(BaseActivity.currentActivity, 1);
        radioRecyclerView.setLayoutManager(gridLayoutManager);
        productRadioOptionsRecyclerAdapter = new ProductRadioOptionsRecyclerAdapter(productRadioOptionValueList, new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the value that is already selected does nothing, so a radio value cannot
                // be deselected.
                if (!productRadioOptionValueList.get(position).isSelected()) {
                    // Only the values of the tapped value's own option are cleared, so each radio and
                    // select option keeps one selected value.
                    for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
                        if (menuProductOptionModel.getOptionValueModelList().contains(productRadioOptionValueList.get(position))) {
                            for (MenuProductOptionValueModel menuProductOptionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                                menuProductOptionValueModel.setSelected(false);
                            }
                        }
                    }
                    productRadioOptionValueList.get(position).setSelected(true);
                    productRadioOptionsRecyclerAdapter.notifyDataSetChanged();
                    productPriceTextView.setText(PriceHelper.calculatePriceAfterRadioOptionValueChanged(productCount, menuProductModel, productRadioOptionValueList.get(position)));
                }
            }
        });
        radioRecyclerView.setAdapter(productRadioOptionsRecyclerAdapter);
    }

    private void initCheckboxRecyclerView() {
        checkboxRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(BaseActivity.currentActivity, 1);
        checkboxRecyclerView.setLayoutManager(gridLayoutManager2);
        productCheckboxOptionsRecyclerAdapter = new ProductCheckboxOptionsRecyclerAdapter(productCheckboxOptionValueList, new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the value. Only that row is redrawn, and the price is recomputed from
                // the whole checkbox list.
                productCheckboxOptionValueList.get(position).setSelected(!productCheckboxOptionValueList.get(position).isSelected());
                productCheckboxOptionsRecyclerAdapter.notifyItemChanged(position);
                productPriceTextView.setText(PriceHelper.calculatePriceAfterCheckboxOptionValueChanged(productCount, menuProductModel, productCheckboxOptionValueList));
            }
        });
        checkboxRecyclerView.setAdapter(productCheckboxOptionsRecyclerAdapter);
    }

    private void setFields() {
        ImageLoadHelper.loadImage(productImageView, menuProductModel.getImageURL());
        productNameTextView.setText(menuProductModel.getName());
        productPriceTextView.setText(PriceHelper.getPriceWithCurreny(menuProductModel.getPrice()));
    }

    private void fillRadioAndCheckboxOptionLists() {
        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            // Defaults are applied before the values are copied into the lists, so the adapters
            // show them as already selected.
            setSelectedPriceShowingOptions(menuProductOptionModel);
            // The type check ignores case. Each header is overwritten in turn, so it shows the
            // name of the last option of its kind.
            if ((menuProductOptionModel.getType().toLowerCase().equals("radio") || menuProductOptionModel.getType().toLowerCase().equals("select"))) {
                radioRecyclerHeaderTextView.setText(menuProductOptionModel.getName());
                productRadioOptionValueList.addAll(menuProductOptionModel.getOptionValueModelList());
            } else {
                checkboxRecyclerHeaderTextView.setText(menuProductOptionModel.getName());
                productCheckboxOptionValueList.addAll(menuProductOptionModel.getOptionValueModelList());
            }
        }
    }

    //Preselect the first zero priced value of radio and select options with nothing selected yet
    private void setSelectedPriceShowingOptions(MenuProductOptionModel menuProductOptionModel) {
        for (MenuProductOptionValueModel optionValueModel : menuProductOptionModel.getOptionValueModelList()) {
            // The check is redone for each value. Example: an option priced "0", "0", "2.50" gets
            // only its first value selected.
            if ((optionValueModel.getPrice().equals("0") || optionValueModel.getPrice().equals("0.00")) && (menuProductOptionModel.getType().toLowerCase().equals("radio") || menuProductOptionModel.getType().toLowerCase().equals("select")) && !isAnyOptionValueSelected(menuProductOptionModel.getOptionValueModelList())) {
                optionValueModel.setSelected(true);
            }
        }
    }

    /**
     * Builds product_id, quantity and one "option[<productOptionId>]" entry per option. The type
     * is matched here with exact case, so only "checkbox" sends a list.
     */
    private HashMap<String, Object> getAddToCartRequestParams() {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("product_id", menuProductModel.getId());
        requestParams.put("quantity", productCount);
        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            ArrayList<String> productOptionIdList = new ArrayList<>();
            for (MenuProductOptionValueModel menuProductOptionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                if (menuProductOptionValueModel.isSelected()) {
                    if (menuProductOptionModel.getType().equals("checkbox")) {
                        productOptionIdList.add(menuProductOptionValueModel.getProductOptionValueId());
                    } else {
                        // One id per option. If several values are selected, the last one
                        // overwrites the earlier ones. An option with nothing selected adds no
                        // key.
                        requestParams.put("option[" + menuProductOptionModel.getProductOptionId() + "]", menuProductOptionValueModel.getProductOptionValueId());
                    }
                }
            }
            if (menuProductOptionModel.getType().equals("checkbox")) {
                // Added even when nothing is checked, which sends an empty list.
                requestParams.put("option[" + menuProductOptionModel.getProductOptionId() + "]", productOptionIdList);
            }
        }
        return requestParams;
    }

    /**
     * Posts getAddToCartRequestParams as a form. A list value is sent as "key[0]", "key[1]" and so
     * on. On success the server's message is shown and the cart is refreshed, which closes the sheet.
     */
    private void addProductToCart() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : getAddToCartRequestParams().entrySet()) {
            if (entry.getValue() instanceof ArrayList) {
                ArrayList<?> values = (ArrayList<?>) entry.getValue();
                for (int i = 0; i < values.size(); i++) {
                    builder.add(entry.getKey() + "[" + i + "]", String.valueOf(values.get(i)));
                }
            } else {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        DialogHelper.showLoadingDialog();
        ApiService.apiInterface.addProductsToBasket("/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/addProductsToBasket&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(), builder.build()).enqueue(new Callback<ResponseObject<AddProductToBasketResponseModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<AddProductToBasketResponseModel>> call, Response<ResponseObject<AddProductToBasketResponseModel>> response) {
                DialogHelper.hideLoadingDialog();
                if (!response.isSuccessful() || response.body().getData() == null) {
                    ApiErrorUtils.parseError(response);
                } else if (response.body().isSuccess()) {
                    DialogHelper.showDialogWithPositiveButton(BaseActivity.currentActivity, response.body().getData().getSuccessMessage());
                    getCartItemCount();
                } else {
                    DialogHelper.showDialogWithPositiveButton(BaseActivity.currentActivity, response.body().getData().getErrorMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<AddProductToBasketResponseModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    //Refresh stored cart item count and total, then close the dialog
    private void getCartItemCount() {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (SessionHelper.getSelectedCoupon() != null) {
            hashMap.put("coupon", SessionHelper.getSelectedCoupon().getCode());
        }
        // Needs a selected store and a customer token in the session. The coupon is sent only when
        // one is selected.
        Call<ResponseObject<CartInfoModel>> call = ApiService.apiInterface.getCartProducts("/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/getBasketProducts&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(), hashMap);
        call.enqueue(new Callback<ResponseObject<CartInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<CartInfoModel>> call, Response<ResponseObject<CartInfoModel>> response) {
                // The cart is updated and the sheet closed only when the HTTP call succeeds, the
                // success flag is set and data is present. In every other case the sheet stays
                // open.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    // Counts cart lines, not the quantity sum.
                    SharedPrefsHelper.setCartItemCount(response.body().getData().getProducts().size());
                    SharedPrefsHelper.setCartTotalPrice(PriceHelper.removeCurrencyFromPrice(response.body().getData().getCartTotalModel().getText()));
                    ((MainActivity) BaseActivity.currentActivity).setCartItemCount();
                    dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<CartInfoModel>> call, Throwable t) {
                DialogHelper.showFailedDialog();
            }
        });
    }

    /**
     * Only visible lists are checked. The radio list is checked first, so at most one alert is
     * shown, named with that list's header text.
     */
    private boolean checkFields() {
        if (radioRecyclerView.getVisibility() == View.VISIBLE && !isSelectedAtLeastOne(productRadioOptionValueList)) {
            DialogHelper.showAlertDialog(BaseActivity.currentActivity, radioRecyclerHeaderTextView.getText().toString() + " " + noOptionsSelectedText);
            return false;
        } else if (checkboxRecyclerView.getVisibility() == View.VISIBLE && !isSelectedAtLeastOne(productCheckboxOptionValueList)) {
            DialogHelper.showAlertDialog(BaseActivity.currentActivity, checkboxRecyclerHeaderTextView.getText().toString() + " " + noOptionsSelectedText);
            return false;
        }
        return true;
    }

    private boolean isSelectedAtLeastOne(ArrayList<MenuProductOptionValueModel> menuProductOptionValueModels) {
        for (MenuProductOptionValueModel menuProductOptionValueModel : menuProductOptionValueModels) {
            if (menuProductOptionValueModel.isSelected()) {
                return true;
            }
        }
        return false;
    }

    private boolean isAnyOptionValueSelected(ArrayList<MenuProductOptionValueModel> productOptionValueModelList) {
        for (MenuProductOptionValueModel menuProductOptionValueModel : productOptionValueModelList) {
            if (menuProductOptionValueModel.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
