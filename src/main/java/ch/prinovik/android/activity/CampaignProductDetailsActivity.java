/*
 * Reads a product and a campaign from the launching intent, fills the name, image, description and
 * base price, then sorts the product's option groups by value count and gives each group its own
 * list. The type of each group decides whether its list behaves as single choice or as multiple
 * choice. Selections are stored as flags on the option value models themselves, so the click
 * listeners, the price text, checkFields and the form sent to the basket all read the same flags.
 * Add to cart checks every group, requires a logged-in customer, posts the product, then
 * re-fetches the basket to store its item count and total before closing with RESULT_OK. The count
 * buttons keep productCount at 1 or more and rescale the price shown.
 */
package ch.prinovik.android.activity;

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

/**
 * Shows one product from a campaign, lets the user pick its options and quantity, and posts the
 * choice to the store's basket.
 */
public class CampaignProductDetailsActivity extends BaseActivity {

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
     * Appended after an option group's name in the alert that checkFields shows when that group
     * has nothing selected.
     */
    @BindString(R.string.no_options_selected_part)
    String noOptionsSelectedText;

    @BindString(R.string.cannot_use_campaign)
    String cannotUseCampaignText;


    /**
     * Read from the intent in onCreate; setFields, the option lists, validation and the request
     * form all read it, so it must be set before initViews runs.
     */
    private MenuProductModel menuProductModel;
    private CampaignModel campaignModel;

    /**
     * Quantity sent with the basket request; it starts at 1 and the decrease button never takes it
     * below 1.
     */
    private int productCount = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_product_details);
        // Binding must come before initViews, because setFields and initRecyclerViews write
        // straight into the bound views.
        ButterKnife.bind(this);

        getDataFromIntent();

        initViews();
    }


    /**
     * A single handler serves all five bound click targets; the binding class routes each of their
     * clicks here.
     */
    @OnClick({R.id.closeImageView, R.id.backIcon, R.id.addToCartButton, R.id.increaseProductCountImageView,
            R.id.deccreaseProductCountImageView})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.closeImageView:
            case R.id.backIcon:
                finish();
                break;

            case R.id.addToCartButton:
                // On failure checkFields has already shown an alert naming the first group without
                // a selection, so nothing more is shown here.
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
                // The new price comes from the text currently shown plus the old and new counts (a
                // click at 2 passes 2 and 3), so the price text must always match the previous
                // count.
                productPriceTextView.setText(PriceHelper.calculatePriceAfterCountChanged(productPriceTextView.getText().toString(), productCount - 1, productCount));
                break;

            case R.id.deccreaseProductCountImageView:
                // At a count of 1 the click does nothing: neither the count nor the price text
                // changes.
                if (productCount != 1) {
                    productCount--;
                    productCountTextView.setText(String.valueOf(productCount));
                    productPriceTextView.setText(PriceHelper.calculatePriceAfterCountChanged(productPriceTextView.getText().toString(), productCount + 1, productCount));
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reset the selections on the shared product model
        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            for (MenuProductOptionValueModel optionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                optionValueModel.setSelected(false);
            }
        }

        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            for (MenuProductOptionValueModel optionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                if (!optionValueModel.getPrice().equals("0")) {
                    if (optionValueModel.getPrice().equals("0.00")) {
                    }
                }
            }
        }
    }


    private void getDataFromIntent() {
        // The product must arrive under the "menuProductModel" key, because setFields dereferences
        // it right after this.
        menuProductModel = (MenuProductModel) getIntent().getSerializableExtra("menuProductModel");
        campaignModel = (CampaignModel) getIntent().getSerializableExtra("campaignModel");
    }


    private void initViews() {
        // The base price is written first; later option and count clicks replace that text
        // starting from this value.
        setFields();
        initRecyclerViews();
    }


    public void setMenuProductModel(MenuProductModel menuProductModel) {
        // Only swaps the model reference; views built in onCreate are not refreshed, so a call
        // after onCreate changes what later validation and requests use, not what is shown.
        this.menuProductModel = menuProductModel;
    }


    /**
     * Option groups are sorted first, so the groups with the fewest values land in the two lists of
     * the layout. Each later group gets a header and a list of its own below them.
     */
    private void initRecyclerViews() {
        // Sorting must run before the loop so that indexes 0 and 1 name the two smallest groups;
        // the sort reorders the model's own list, so checkFields and the request form see the same
        // order later.
        fixRadioAndCheckbox();
        for (int i = 0; i < menuProductModel.getProductOptionList().size(); i++) {

            final MenuProductOptionModel menuProductOptionModel = menuProductModel.getProductOptionList().get(i);

            setSelectedPriceShowingOptions(menuProductOptionModel);

            // Example: groups with 5, 2, 3 and 1 values sort to 1, 2, 3, 5; the 1- and 2-value
            // groups fill the layout's two lists, and the 3- and 5-value groups each get an
            // inflated option layout.
            switch (i) {
                case 0:
                    initRecyclerView(recycler1HeaderTextView, recyclerView1, menuProductOptionModel);
                    break;
                case 1:
                    initRecyclerView(recycler2HeaderTextView, recyclerView2, menuProductOptionModel);
                    break;
                default:
                    // Extra option layouts are appended as the last children of recyclerView2's
                    // parent, one per group, in sorted order.
                    ViewGroup optionsLayout = (ViewGroup) recyclerView2.getParent();
                    // Inflated with attachToRoot false so the parent supplies the layout params,
                    // then added explicitly on the next line.
                    View optionLayout = getLayoutInflater().inflate(R.layout.layout_product_option, optionsLayout, false);
                    optionsLayout.addView(optionLayout);
                    initRecyclerView(optionLayout.findViewById(R.id.optionHeaderTextView), optionLayout.findViewById(R.id.optionRecyclerView), menuProductOptionModel);
                    break;
            }
        }
    }


    /**
     * Group types are compared in lower case: "radio" and "select" get single-choice behaviour,
     * and every other type, including unknown ones, gets checkbox toggling.
     */
    private void initRecyclerView(TextView headerTextView, RecyclerView recyclerView, final MenuProductOptionModel menuProductOptionModel) {
        headerTextView.setText(menuProductOptionModel.getName());

        recyclerView.setNestedScrollingEnabled(false);

        // A span count of 1 lays the option values out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(BaseActivity.currentActivity, 1));

        if (menuProductOptionModel.getType().toLowerCase().equals("radio") || menuProductOptionModel.getType().toLowerCase().equals("select")) {

            final ProductRadioOptionsRecyclerAdapter productRadioOptionsRecyclerAdapter = new ProductRadioOptionsRecyclerAdapter(menuProductOptionModel.getOptionValueModelList());
            productRadioOptionsRecyclerAdapter.setRecyclerItemClickListener(new RecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ArrayList<MenuProductOptionValueModel> optionValueModelList = menuProductOptionModel.getOptionValueModelList();
                    // Clicking the value that is already selected does nothing, so a radio group
                    // cannot be emptied once a value is chosen; otherwise every value is cleared
                    // and only the clicked one is set.
                    if (!optionValueModelList.get(position).isSelected()) {
                        for (MenuProductOptionValueModel optionValueModel : optionValueModelList) {
                            optionValueModel.setSelected(false);
                        }
                        optionValueModelList.get(position).setSelected(true);
                        // The whole list is redrawn because the row that was selected before
                        // changes too, not only the clicked row.
                        productRadioOptionsRecyclerAdapter.notifyDataSetChanged();

                        // Unlike the count buttons, this price is rebuilt from the count, the
                        // product and the chosen value rather than from the text shown.
                        productPriceTextView.setText(PriceHelper.calculatePriceAfterRadioOptionValueChanged(productCount, menuProductModel, optionValueModelList.get(position)));
                    }
                }
            });
            recyclerView.setAdapter(productRadioOptionsRecyclerAdapter);

            headerTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            final ProductCheckboxOptionsRecyclerAdapter productCheckboxOptionsRecyclerAdapter = new ProductCheckboxOptionsRecyclerAdapter(menuProductOptionModel.getOptionValueModelList());
            productCheckboxOptionsRecyclerAdapter.setRecyclerItemClickListener(new RecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ArrayList<MenuProductOptionValueModel> optionValueModelList = menuProductOptionModel.getOptionValueModelList();
                    // Toggles only the clicked value, so only that row needs redrawing; the price
                    // helper then receives the group's full value list.
                    optionValueModelList.get(position).setSelected(!optionValueModelList.get(position).isSelected());
                    productCheckboxOptionsRecyclerAdapter.notifyItemChanged(position);

                    productPriceTextView.setText(PriceHelper.calculatePriceAfterCheckboxOptionValueChanged(productCount, menuProductModel, optionValueModelList));
                }
            });
            recyclerView.setAdapter(productCheckboxOptionsRecyclerAdapter);

            headerTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    private void setFields() {
        // The description passes through the HTML helper, and the price shown is the product's
        // base price with currency, before any option or count is applied.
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
            public int compare(MenuProductOptionModel lhs, MenuProductOptionModel rhs) {
                // Subtracting the sizes orders groups ascending: sizes 3 and 1 give 2, so the
                // 1-value group goes first; Collections.sort is stable, so groups of equal size
                // keep their incoming order.
                return lhs.getOptionValueModelList().size() - rhs.getOptionValueModelList().size();
            }
        });

        // The list was sorted in place; storing the same reference back leaves the model holding
        // that order.
        menuProductModel.setProductOptionList(list);
    }


    private void setSelectedPriceShowingOptions(MenuProductOptionModel menuProductOptionModel) {
        for (MenuProductOptionValueModel optionValueModel : menuProductOptionModel.getOptionValueModelList()) {
            if (!optionValueModel.getPrice().equals("0")) {
                if (optionValueModel.getPrice().equals("0.00")) {
                }
            }
        }
    }


    private void addProductToCart() {
        // The loading dialog is hidden in both callbacks; on success getCartItemCount hides it
        // once more after its own request.
        DialogHelper.showLoadingDialog();
        // The URL path is built from the selected store's name and the customer's token; onCLick
        // only gets here after the logged-in check.
        ApiService.apiInterface.addProductsToBasket("/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/addProductsToBasket&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(), getAddToCartRequestParams()).enqueue(new Callback<ResponseObject<AddProductToBasketResponseModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<AddProductToBasketResponseModel>> call, Response<ResponseObject<AddProductToBasketResponseModel>> response) {
                DialogHelper.hideLoadingDialog();
                // A successful HTTP reply that carries data is split by the body's success flag,
                // and either way the server's message is shown; any other reply goes to
                // ApiErrorUtils.
                if (response.isSuccessful() && response.body().getData() != null) {
                    if (response.body().isSuccess()) {
                        DialogHelper.showDialogWithPositiveButton(BaseActivity.currentActivity, response.body().getData().getSuccessMessage());
                        // The basket is re-fetched only after a successful add, so the stored
                        // count and total come from the server.
                        getCartItemCount();
                    } else {
                        DialogHelper.showDialogWithPositiveButton(BaseActivity.currentActivity, response.body().getData().getErrorMessage());
                    }
                } else {
                    ApiErrorUtils.parseError(response);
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
     * Example: a select group with id 12 and value 40 chosen adds option[12]=40; a checkbox group
     * 7 with values 3 and 5 checked adds option[7][0]=3 and option[7][1]=5, after product_id and
     * quantity.
     */
    private RequestBody getAddToCartRequestParams() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("product_id", menuProductModel.getId());
        formBuilder.add("quantity", String.valueOf(productCount));

        for (MenuProductOptionModel menuProductOptionModel : menuProductModel.getProductOptionList()) {
            // Checkbox ids are gathered first so that the index in the key counts only selected
            // values, starting at 0 in each group.
            ArrayList<String> checkboxesValues = new ArrayList<>();
            for (MenuProductOptionValueModel optionValueModel : menuProductOptionModel.getOptionValueModelList()) {
                if (optionValueModel.isSelected()) {

                    if (menuProductOptionModel.getType().toLowerCase().equals("checkbox")) {
                        checkboxesValues.add(optionValueModel.getProductOptionValueId());
                    } else {
                        // Every type other than "checkbox" uses the single key, so each selected
                        // value of such a group adds one more entry under that same key.
                        formBuilder.add("option[" + menuProductOptionModel.getProductOptionId() + "]", optionValueModel.getProductOptionValueId());
                    }
                }
            }

            if (menuProductOptionModel.getType().toLowerCase().equals("checkbox")) {
                for (int i = 0; i < checkboxesValues.size(); i++) {
                    formBuilder.add("option[" + menuProductOptionModel.getProductOptionId() + "][" + i + "]", checkboxesValues.get(i));
                }
            }
        }
        return formBuilder.build();
    }


    /**
     * Sends the selected coupon's code when there is one. The screen closes with RESULT_OK only
     * after a successful reply. On an unsuccessful reply the screen stays open and nothing is
     * stored; on a failed request the failed dialog is shown as well.
     */
    private void getCartItemCount() {
        HashMap<String, Object> params = new HashMap<>();
        // The coupon parameter is added only when a coupon is selected; otherwise the request is
        // sent with an empty map.
        if (SessionHelper.getSelectedCoupon() != null) {
            params.put("coupon", SessionHelper.getSelectedCoupon().getCode());
        }
        ApiService.apiInterface.getCartProducts("/" + SessionHelper.getSelectedStore().getStoreName() + "/index.php?route=mobile/service/getBasketProducts&is_mobile=1&token=" + SessionHelper.getCustomerToken().getToken(), params).enqueue(new Callback<ResponseObject<CartInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<CartInfoModel>> call, Response<ResponseObject<CartInfoModel>> response) {
                DialogHelper.hideLoadingDialog();
                if (response.isSuccessful() && response.body().getData() != null) {
                    if (response.body().isSuccess()) {
                        // The stored count is the size of the returned product list, and the total
                        // is the cart total text with its currency removed.
                        SharedPrefsHelper.setCartItemCount(response.body().getData().getProducts().size());
                        SharedPrefsHelper.setCartTotalPrice(PriceHelper.removeCurrencyFromPrice(response.body().getData().getCartTotalModel().getText()));

                        setResult(RESULT_OK);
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
     * Each group, whatever its type, needs at least one selected value; checking stops at the
     * first group that fails, and a group with no values always fails.
     */
    private boolean checkFields() {

        for (int i = 0; i < menuProductModel.getProductOptionList().size(); i++) {
            MenuProductOptionModel menuProductOptionModel = menuProductModel.getProductOptionList().get(i);
            if (menuProductOptionModel.getType().toLowerCase().equals("radio") || menuProductOptionModel.getType().toLowerCase().equals("select")) {
                if (!isAnyOptionValueSelected(menuProductOptionModel.getOptionValueModelList())) {
                    DialogHelper.showAlertDialog(BaseActivity.currentActivity, menuProductModel.getProductOptionList().get(i).getName() + " " + noOptionsSelectedText);
                    return false;
                }
            } else {
                if (!isSelectedAtLeastOne(menuProductModel.getProductOptionList().get(i).getOptionValueModelList())) {
                    DialogHelper.showAlertDialog(BaseActivity.currentActivity, menuProductModel.getProductOptionList().get(i).getName() + " " + noOptionsSelectedText);
                    return false;
                }
            }
        }
        return true;
    }


    private boolean isSelectedAtLeastOne(ArrayList<MenuProductOptionValueModel> optionValueModelList) {
        // Returns true at the first selected value; an empty list returns false.
        for (MenuProductOptionValueModel optionValueModel : optionValueModelList) {
            if (optionValueModel.isSelected()) {
                return true;
            }
        }
        return false;
    }


    private boolean isAnyOptionValueSelected(ArrayList<MenuProductOptionValueModel> optionValueModelList) {
        // Same scan as isSelectedAtLeastOne; checkFields uses this one for radio and select
        // groups.
        for (MenuProductOptionValueModel optionValueModel : optionValueModelList) {
            if (optionValueModel.isSelected()) {
                return true;
            }
        }
        return false;
    }

}
