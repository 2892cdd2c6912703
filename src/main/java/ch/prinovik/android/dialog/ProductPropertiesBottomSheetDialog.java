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
 * BOTTOM SHEET FOR PICKING THE OPTIONS AND QUANTITY OF ONE PRODUCT. SETMENUPRODUCTMODEL MUST BE
 * CALLED BEFORE THE DIALOG IS CREATED, BECAUSE ONCREATEDIALOG READS THE MODEL THROUGH INITVIEWS. A
 * SHEET THAT THE SYSTEM RECREATES GETS THE MODEL BACK FROM ITS SAVED STATE.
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
     * NEVER BELOW 1. THE DECREASE BUTTON DOES NOTHING AT 1.
     */
    private int productCount = 1;
    private MenuProductModel menuProductModel;
    /**
     * HOLDS THE VALUES OF EVERY RADIO AND SELECT OPTION IN ONE FLAT LIST. THE CHECKBOX LIST BELOW
     * HOLDS THE VALUES OF ALL OTHER OPTION TYPES.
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
        // BIND BEFORE INITVIEWS, WHICH WRITES TO THE BOUND VIEWS.
        ButterKnife.bind(this, view);
        initViews();
        dialog.setContentView(view);
        // THE SHEET CONTAINER IS THE VIEW'S PARENT, AND IT ONLY EXISTS ONCE SETCONTENTVIEW HAS
        // RUN.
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
        // OPEN FULLY EXPANDED INSTEAD OF AT PEEK HEIGHT, SO THE OPTION LISTS ARE IN VIEW.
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
                // THE NEW PRICE IS WORKED OUT FROM THE PRICE TEXT NOW SHOWN, USING THE OLD AND NEW
                // COUNTS, FOR EXAMPLE 2 TO 3. THIS KEEPS ANY OPTION SURCHARGES ALREADY IN THAT
                // TEXT.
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
        // SELECTION STATE LIVES ON THE MODEL OBJECTS THEMSELVES. CLEAR IT, THEN RESTORE THE SAME
        // DEFAULTS AS SETSELECTEDPRICESHOWINGOPTIONS, SO A LATER DIALOG GIVEN THIS MODEL STARTS
        // FROM THEM.
        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            for (MenuProductOptionValueModel menuProductOptionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                menuProductOptionValueModel.setSelected(false);
            }
        }
        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            for (MenuProductOptionValueModel menuProductOptionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                // PRICES ARE COMPARED AS EXACT STRINGS. ONLY "0" OR "0.00" COUNT AS FREE, SO "0.0"
                // DOES NOT.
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
            // OTHER OPTION TYPES KEEP THE VISIBILITY SET IN THE INFLATED LAYOUT, AND NEITHER
            // ADAPTER IS CREATED.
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
                // TAPPING THE VALUE THAT IS ALREADY SELECTED DOES NOTHING, SO A RADIO VALUE CANNOT
                // BE DESELECTED.
                if (!productRadioOptionValueList.get(position).isSelected()) {
                    // ONLY THE VALUES OF THE TAPPED VALUE'S OWN OPTION ARE CLEARED, SO EACH RADIO AND
                    // SELECT OPTION KEEPS ONE SELECTED VALUE.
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
                // TOGGLES THE VALUE. ONLY THAT ROW IS REDRAWN, AND THE PRICE IS RECOMPUTED FROM
                // THE WHOLE CHECKBOX LIST.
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
        productPriceTextView.setText(PriceHelper.getPriceWithCurreny(menuProductModel.getPrice()));
    }

    private void fillRadioAndCheckboxOptionLists() {
        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            // DEFAULTS ARE APPLIED BEFORE THE VALUES ARE COPIED INTO THE LISTS, SO THE ADAPTERS
            // SHOW THEM AS ALREADY SELECTED.
            setSelectedPriceShowingOptions(menuProductOptionModel);
            // THE TYPE CHECK IGNORES CASE. EACH HEADER IS OVERWRITTEN IN TURN, SO IT SHOWS THE
            // NAME OF THE LAST OPTION OF ITS KIND.
            if ((menuProductOptionModel.getType().toLowerCase().equals("radio") || menuProductOptionModel.getType().toLowerCase().equals("select"))) {
                radioRecyclerHeaderTextView.setText(menuProductOptionModel.getName());
                productRadioOptionValueList.addAll(menuProductOptionModel.getOptionValueModelList());
            } else {
                checkboxRecyclerHeaderTextView.setText(menuProductOptionModel.getName());
                productCheckboxOptionValueList.addAll(menuProductOptionModel.getOptionValueModelList());
            }
        }
    }

    //PRESELECT THE FIRST ZERO PRICED VALUE OF RADIO AND SELECT OPTIONS WITH NOTHING SELECTED YET
    private void setSelectedPriceShowingOptions(MenuProductOptionModel menuProductOptionModel) {
        for (MenuProductOptionValueModel optionValueModel : menuProductOptionModel.getOptionValueModelList()) {
            // THE CHECK IS REDONE FOR EACH VALUE. EXAMPLE: AN OPTION PRICED "0", "0", "2.50" GETS
            // ONLY ITS FIRST VALUE SELECTED.
            if ((optionValueModel.getPrice().equals("0") || optionValueModel.getPrice().equals("0.00")) && (menuProductOptionModel.getType().toLowerCase().equals("radio") || menuProductOptionModel.getType().toLowerCase().equals("select")) && !isAnyOptionValueSelected(menuProductOptionModel.getOptionValueModelList())) {
                optionValueModel.setSelected(true);
            }
        }
    }

    /**
     * BUILDS PRODUCT_ID, QUANTITY AND ONE "OPTION[<PRODUCTOPTIONID>]" ENTRY PER OPTION. THE TYPE
     * IS MATCHED HERE WITH EXACT CASE, SO ONLY "CHECKBOX" SENDS A LIST.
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
                        // ONE ID PER OPTION. IF SEVERAL VALUES ARE SELECTED, THE LAST ONE
                        // OVERWRITES THE EARLIER ONES. AN OPTION WITH NOTHING SELECTED ADDS NO
                        // KEY.
                        requestParams.put("option[" + menuProductOptionModel.getProductOptionId() + "]", menuProductOptionValueModel.getProductOptionValueId());
                    }
                }
            }
            if (menuProductOptionModel.getType().equals("checkbox")) {
                // ADDED EVEN WHEN NOTHING IS CHECKED, WHICH SENDS AN EMPTY LIST.
                requestParams.put("option[" + menuProductOptionModel.getProductOptionId() + "]", productOptionIdList);
            }
        }
        return requestParams;
    }

    /**
     * POSTS GETADDTOCARTREQUESTPARAMS AS A FORM. A LIST VALUE IS SENT AS "KEY[0]", "KEY[1]" AND SO
     * ON. ON SUCCESS THE SERVER'S MESSAGE IS SHOWN AND THE CART IS REFRESHED, WHICH CLOSES THE SHEET.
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

    //REFRESH STORED CART ITEM COUNT AND TOTAL, THEN CLOSE THE DIALOG
    private void getCartItemCount() {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (SessionHelper.getSelectedCoupon() != null) {
            hashMap.put("coupon", SessionHelper.getSelectedCoupon().getCode());
        }
        // NEEDS A SELECTED STORE AND A CUSTOMER TOKEN IN THE SESSION. THE COUPON IS SENT ONLY WHEN
        // ONE IS SELECTED.
        Call<ResponseObject<CartInfoModel>> call = ApiService.apiInterface.getCartProducts("/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/getBasketProducts&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(), hashMap);
        call.enqueue(new Callback<ResponseObject<CartInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<CartInfoModel>> call, Response<ResponseObject<CartInfoModel>> response) {
                // THE CART IS UPDATED AND THE SHEET CLOSED ONLY WHEN THE HTTP CALL SUCCEEDS, THE
                // SUCCESS FLAG IS SET AND DATA IS PRESENT. IN EVERY OTHER CASE THE SHEET STAYS
                // OPEN.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    // COUNTS CART LINES, NOT THE QUANTITY SUM.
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
     * ONLY VISIBLE LISTS ARE CHECKED. THE RADIO LIST IS CHECKED FIRST, SO AT MOST ONE ALERT IS
     * SHOWN, NAMED WITH THAT LIST'S HEADER TEXT.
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
