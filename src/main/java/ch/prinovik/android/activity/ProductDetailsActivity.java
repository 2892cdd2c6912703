/*
 * Shows one menu product received through the intent, lets the user pick a quantity and option
 * values, keeps the displayed price in step with those choices, and posts the selection to the
 * store's basket service. onCreate binds the views, reads the product, and fills in its text,
 * image and price. It then sorts the options and builds one list per option, preselecting free
 * values for radio and select options. Selection state lives on the option value objects
 * themselves: the click listeners flip it, checkFields and getAddToCartRequestParams read it, and
 * onDestroy resets it. After a successful add, a second call fetches the basket to store its item
 * count and total, then the activity finishes with RESULT_OK.
 */
package ch.prinovik.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.prinovik.android.R;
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
import ch.prinovik.android.helper.TextHelper;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.AddProductToBasketResponseModel;
import ch.prinovik.android.model.CampaignModel;
import ch.prinovik.android.model.cart.CartInfoModel;
import ch.prinovik.android.model.menu.MenuProductModel;
import ch.prinovik.android.model.menu.MenuProductOptionModel;
import ch.prinovik.android.model.menu.MenuProductOptionValueModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsActivity extends BaseActivity {

    @BindView(R.id.closeImageView)
    ImageView closeImageView;
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.productImageView)
    ImageView productImageView;
    @BindView(R.id.productNameTextView)
    TextView productNameTextView;
    @BindView(R.id.productPriceTextView)
    TextView productPriceTextView;
    @BindView(R.id.productDescriptionTextView)
    TextView productDescriptionTextView;
    @BindView(R.id.addToCartButton)
    Button addToCartButton;
    @BindView(R.id.recycler1HeaderTextView)
    TextView recycler1HeaderTextView;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recycler2HeaderTextView)
    TextView recycler2HeaderTextView;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.increaseProductCountImageView)
    ImageView increaseProductCountImageView;
    @BindView(R.id.deccreaseProductCountImageView)
    ImageView deccreaseProductCountImageView;
    @BindView(R.id.productCountTextView)
    TextView productCountTextView;
    /**
     * Appended after an option's name in the alert that checkFields shows when that option has no
     * value selected.
     */
    @BindString(R.string.no_options_selected_part)
    String noOptionsSelectedText;

    /**
     * Read from the intent in onCreate before any view is filled; every later method reads it, and
     * its option lists and selected flags are changed in place.
     */
    private MenuProductModel menuProductModel;
    /**
     * Quantity sent as the "quantity" form field; it starts at 1, and the decrease handler never
     * lets it go below 1.
     */
    private int productCount = 1;
    private CampaignModel campaignModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        // Binding must come before initViews, because setFields and initRecyclerViews write into
        // the bound views.
        ButterKnife.bind(this);
        getDataFromIntent();
        initViews();
    }

    @OnClick({R.id.closeImageView, R.id.addToCartButton, R.id.increaseProductCountImageView,
            R.id.deccreaseProductCountImageView, R.id.backIcon})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.backIcon:
            case R.id.closeImageView:
                finish();
                break;
            case R.id.addToCartButton:
                // The request is sent only when every option has a selected value and a customer
                // is logged in; otherwise a dialog explains what is missing.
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
                // The new price is derived from the price text currently shown, not from the
                // model, by passing the old and new counts; going from 2 to 3 passes 2 and 3, so
                // the shown text must match productCount - 1 items.
                productPriceTextView.setText(PriceHelper.calculatePriceAfterCountChanged(productPriceTextView.getText().toString(), productCount - 1,
                        productCount));
                break;
            case R.id.deccreaseProductCountImageView:
                // Keeps the quantity at 1 or more; a tap at 1 changes neither the count nor the
                // price.
                if (productCount != 1) {
                    productCount--;
                    productCountTextView.setText(String.valueOf(productCount));
                    productPriceTextView.setText(PriceHelper.calculatePriceAfterCountChanged(productPriceTextView.getText().toString(), productCount + 1,
                            productCount));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // First clears every selected flag, then repeats the free-value preselection from
        // setSelectedPriceShowingOptions, leaving the model's values in the state that the option
        // lists start from.
        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            for (MenuProductOptionValueModel menuProductOptionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                menuProductOptionValueModel.setSelected(false);
            }
        }

        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            for (MenuProductOptionValueModel menuProductOptionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                if (!menuProductOptionValueModel.getPrice().equals("0") && !menuProductOptionValueModel.getPrice().equals("0.00")) {
                } else {
                    boolean shouldBeSelected = false;
                    if (menuProductOptionModel.getType().toLowerCase().equals("radio") || menuProductOptionModel.getType().toLowerCase().equals("select")) {
                        shouldBeSelected = true;
                    }
                    if (shouldBeSelected) {
                        if (!isAnyOptionValueSelected(menuProductOptionModel.getOptionValueModelList())) {
                            menuProductOptionValueModel.setSelected(true);
                        }
                    }
                }
            }
        }
    }

    private void getDataFromIntent() {
        // The caller must supply this extra; initViews dereferences the model straight away.
        menuProductModel = (MenuProductModel) getIntent().getSerializableExtra("menuProductModel");
    }

    private void initViews() {
        setFields();
        initRecyclerViews();
    }

    /**
     * Only replaces the model reference; views already built from the previous model are not
     * refreshed.
     */
    public void setMenuProductModel(MenuProductModel menuProductModel) {
        this.menuProductModel = menuProductModel;
    }

    private void initRecyclerViews() {
        // Sorting first means the two options with the fewest values fill the layout's two fixed
        // lists, and preselection runs before each adapter is created, so the lists first render
        // with defaults already ticked.
        fixRadioAndCheckbox();
        for (int i = 0; i < menuProductModel.getProductOptionList().size(); i++) {
            MenuProductOptionModel menuProductOptionModel = menuProductModel.getProductOptionList().get(i);
            setSelectedPriceShowingOptions(menuProductOptionModel);
            // The first two options use the layout's lists; each later option gets a header and a
            // list of its own below them.
            switch (i) {
                case 0:
                    initRecyclerView(recycler1HeaderTextView, recyclerView1, menuProductOptionModel);
                    break;
                case 1:
                    initRecyclerView(recycler2HeaderTextView, recyclerView2, menuProductOptionModel);
                    break;
                default:
                    // Later option blocks are appended to the container that holds recyclerView2,
                    // in sorted order.
                    ViewGroup optionsLayout = (ViewGroup) recyclerView2.getParent();
                    View optionLayout = getLayoutInflater().inflate(R.layout.layout_product_option, optionsLayout, false);
                    optionsLayout.addView(optionLayout);
                    initRecyclerView(optionLayout.findViewById(R.id.optionHeaderTextView), optionLayout.findViewById(R.id.optionRecyclerView), menuProductOptionModel);
                    break;
            }
        }
    }

    /**
     * Fills one header and list for an option and makes both visible; lists for options that don't
     * exist keep the visibility set in the layout.
     */
    private void initRecyclerView(TextView titleTextView, RecyclerView recyclerView, MenuProductOptionModel menuProductOptionModel) {
        titleTextView.setText(menuProductOptionModel.getName());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(currentActivity, 1));
        // The type is compared case-insensitively, and radio and select both get single-choice
        // behaviour.
        if (menuProductOptionModel.getType().toLowerCase().equals("radio") || menuProductOptionModel.getType().toLowerCase().equals("select")) {
            ProductRadioOptionsRecyclerAdapter productRadioOptionsRecyclerAdapter = new ProductRadioOptionsRecyclerAdapter(menuProductOptionModel.getOptionValueModelList());
            productRadioOptionsRecyclerAdapter.setRecyclerItemClickListener(new RecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ArrayList<MenuProductOptionValueModel> list = menuProductOptionModel.getOptionValueModelList();
                    // Tapping the value that is already selected does nothing, so a single-choice
                    // option can't be emptied; otherwise all values are cleared, the tapped one is
                    // set, and the whole list is redrawn because two rows change.
                    if (!list.get(position).isSelected()) {
                        for (MenuProductOptionValueModel menuProductOptionValueModel : list) {
                            menuProductOptionValueModel.setSelected(false);
                        }
                        list.get(position).setSelected(true);
                        productRadioOptionsRecyclerAdapter.notifyDataSetChanged();
                        productPriceTextView.setText(PriceHelper.calculatePriceAfterRadioOptionValueChanged(productCount, menuProductModel, list.get(position)));
                    }
                }
            });
            recyclerView.setAdapter(productRadioOptionsRecyclerAdapter);
            titleTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            ProductCheckboxOptionsRecyclerAdapter productCheckboxOptionsRecyclerAdapter = new ProductCheckboxOptionsRecyclerAdapter(menuProductOptionModel.getOptionValueModelList());
            productCheckboxOptionsRecyclerAdapter.setRecyclerItemClickListener(new RecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ArrayList<MenuProductOptionValueModel> list = menuProductOptionModel.getOptionValueModelList();
                    // A checkbox value toggles independently, so only its row is redrawn, but the
                    // price is recomputed from the whole list of values.
                    list.get(position).setSelected(!list.get(position).isSelected());
                    productCheckboxOptionsRecyclerAdapter.notifyItemChanged(position);
                    productPriceTextView.setText(PriceHelper.calculatePriceAfterCheckboxOptionValueChanged(productCount, menuProductModel, list));

                }
            });
            recyclerView.setAdapter(productCheckboxOptionsRecyclerAdapter);
            titleTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    private void setFields() {
        // The description is rendered as HTML; the price set below is the text that the count
        // handlers later recompute from.
        TextHelper.setTextFromHTML(productDescriptionTextView, menuProductModel.getDescription());
        ImageLoadHelper.loadImage(productImageView, menuProductModel.getImageURL());
        productNameTextView.setText(menuProductModel.getName());
        productPriceTextView.setText(PriceHelper.getPriceWithCurreny(menuProductModel.getPrice()));
    }

    // Orders the options so that those with fewer values come first
    private void fixRadioAndCheckbox() {
        ArrayList<MenuProductOptionModel> list = menuProductModel.getProductOptionList();
        Collections.sort(list, new Comparator<MenuProductOptionModel>() {
            @Override
            public int compare(MenuProductOptionModel o1, MenuProductOptionModel o2) {
                // Subtracting sizes gives ascending order, and Collections.sort is stable, so
                // options with equal counts keep their order; sizes 3, 1, 2 become 1, 2, 3.
                return o1.getOptionValueModelList().size() - o2.getOptionValueModelList().size();
            }
        });
        menuProductModel.setProductOptionList(list);
    }

    // For radio/select options with nothing selected yet, preselects the free values
    private void setSelectedPriceShowingOptions(MenuProductOptionModel menuProductOptionModel) {
        // Only values priced "0" or "0.00" are candidates, and the check for an existing selection
        // runs before each value, so just the first free value is picked; with prices "1.50", "0",
        // "0.00", only the "0" value is selected.
        for (MenuProductOptionValueModel menuProductOptionValueModel : menuProductOptionModel.getOptionValueModelList()) {
            if (!menuProductOptionValueModel.getPrice().equals("0") && !menuProductOptionValueModel.getPrice().equals("0.00")) {
            } else {
                boolean shouldBeSelected = false;
                if (menuProductOptionModel.getType().toLowerCase().equals("radio") || menuProductOptionModel.getType().toLowerCase().equals("select")) {
                    shouldBeSelected = true;
                }
                if (shouldBeSelected) {
                    if (!isAnyOptionValueSelected(menuProductOptionModel.getOptionValueModelList())) {
                        menuProductOptionValueModel.setSelected(true);
                    }
                }
            }
        }
    }

    private void addProductToCart() {
        DialogHelper.showLoadingDialog();
        // The path is built from the selected store's name and the customer's token, so both must
        // be set; onClick checks for a login before calling this.
        ApiService.apiInterface.addProductsToBasket("/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/addProductsToBasket&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(), getAddToCartRequestParams()).enqueue(new Callback<ResponseObject<AddProductToBasketResponseModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<AddProductToBasketResponseModel>> call, Response<ResponseObject<AddProductToBasketResponseModel>> response) {
                DialogHelper.hideLoadingDialog();
                // Short-circuit evaluation means body() is read only after an HTTP success; error
                // statuses and missing data go to ApiErrorUtils.
                if (!response.isSuccessful() || response.body().getData() == null) {
                    ApiErrorUtils.parseError(response);
                } else {
                    if (response.body().isSuccess()) {
                        DialogHelper.showDialogWithPositiveButton(currentActivity, response.body().getData().getSuccessMessage());
                        // The basket is fetched again only after a successful add, and that call
                        // closes this screen.
                        getCartItemCount();
                    } else {
                        DialogHelper.showDialogWithPositiveButton(currentActivity, response.body().getData().getErrorMessage());
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseObject<AddProductToBasketResponseModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    /**
     * Builds the form sent to the basket service: product_id, quantity, and one field per selected
     * value. A single-choice option 7 with value 21 gives option[7]=21; checkbox option 9 with
     * values 30 and 31 selected gives option[9][0]=30 and option[9][1]=31. Options with nothing
     * selected add no field.
     */
    private RequestBody getAddToCartRequestParams() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("product_id", menuProductModel.getId());
        builder.add("quantity", String.valueOf(productCount));
        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            ArrayList<String> checkboxItems = new ArrayList<>();
            for (MenuProductOptionValueModel menuProductOptionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                if (menuProductOptionValueModel.isSelected()) {
                    if (menuProductOptionModel.getType().toLowerCase().equals("checkbox")) {
                        checkboxItems.add(menuProductOptionValueModel.getProductOptionValueId());
                    } else {
                        builder.add("option[" + menuProductOptionModel.getProductOptionId() + "]", menuProductOptionValueModel.getProductOptionValueId());
                    }
                }
            }
            // Checkbox values are gathered first so that each can get a running index, starting at
            // 0 for each option.
            if (menuProductOptionModel.getType().toLowerCase().equals("checkbox")) {
                for (int i = 0; i < checkboxItems.size(); i++) {
                    builder.add("option[" + menuProductOptionModel.getProductOptionId() + "][" + i + "]", checkboxItems.get(i));
                }
            }
        }
        return builder.build();
    }

    private void getCartItemCount() {
        HashMap<String, Object> map = new HashMap<>();
        // The selected coupon's code, if any, is sent along so that the returned total takes it
        // into account.
        if (SessionHelper.getSelectedCoupon() != null) {
            map.put("coupon", SessionHelper.getSelectedCoupon().getCode());
        }
        ApiService.apiInterface.getCartProducts("/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/getBasketProducts&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(), map).enqueue(new Callback<ResponseObject<CartInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<CartInfoModel>> call, Response<ResponseObject<CartInfoModel>> response) {
                DialogHelper.hideLoadingDialog();
                if (response.isSuccessful() && response.body().getData() != null) {
                    if (response.body().isSuccess()) {
                        // The stored count is the number of product entries in the basket, not the
                        // sum of their quantities, and the total is stored without its currency.
                        SharedPrefsHelper.setCartItemCount(response.body().getData().getProducts().size());
                        SharedPrefsHelper.setCartTotalPrice(PriceHelper.removeCurrencyFromPrice(response.body().getData().getCartTotalModel().getText()));
                        // RESULT_OK is set only on a successful basket read; if the service
                        // reports failure, the screen stays open with no further message.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<CartInfoModel>> call, Throwable t) {
                DialogHelper.showFailedDialog();
            }
        });
    }

    /**
     * Every option, of any type, needs at least one selected value; the first empty one in sorted
     * order triggers an alert with its name, and the method returns false.
     */
    private boolean checkFields() {
        for (int i = 0; i < menuProductModel.getProductOptionList().size(); i++) {
            MenuProductOptionModel currentOption = menuProductModel.getProductOptionList().get(i);

            if (currentOption.getType().toLowerCase().equals("radio") || currentOption.getType().toLowerCase().equals("select")) {

            }
            if (!isSelectedAtLeastOne(menuProductModel.getProductOptionList().get(i).getOptionValueModelList())) {
                DialogHelper.showAlertDialog(currentActivity, menuProductModel.getProductOptionList().get(i).getName() + " " + noOptionsSelectedText);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns on the first selected value; an empty list gives false, which checkFields treats as
     * a missing selection.
     */
    private boolean isSelectedAtLeastOne(ArrayList<MenuProductOptionValueModel> list) {
        for (MenuProductOptionValueModel menuProductOptionValueModel : list) {
            if (menuProductOptionValueModel.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as isSelectedAtLeastOne, used by preselection so that it never adds a second
     * default to an option that already has a choice.
     */
    private boolean isAnyOptionValueSelected(ArrayList<MenuProductOptionValueModel> list) {
        for (MenuProductOptionValueModel menuProductOptionValueModel : list) {
            if (menuProductOptionValueModel.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
