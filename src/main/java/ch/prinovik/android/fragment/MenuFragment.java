/*
 * Shows the products of one category in a two-column grid and opens a product's details when it is
 * tapped. newInstance stores the CategoryModel in the fragment arguments. onCreateView binds the
 * views, reads the category back, sets the toolbar title and adapter, then starts an asynchronous
 * fetch for the selected store. The reply replaces the contents of menuProductList, which the
 * adapter also holds, sorts it by name and refreshes the grid. When the details screen returns
 * RESULT_OK, the activity's cart count is refreshed.
 */
package ch.prinovik.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.prinovik.android.R;
import ch.prinovik.android.activity.BaseActivity;
import ch.prinovik.android.activity.MainActivity;
import ch.prinovik.android.activity.ProductDetailsActivity;
import ch.prinovik.android.adapter.recycler.MenuProductRecyclerAdapter;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseArray;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.CategoryModel;
import ch.prinovik.android.model.menu.MenuProductModel;
import ch.prinovik.android.view.GridSpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuFragment extends BaseFragment {
    public static final String FRAGMENT_NAME = "menuFragment";
    @BindView(R.id.menuProductRecyclerView)
    RecyclerView menuProductRecyclerView;

    private CategoryModel categoryModel;
    private MenuProductRecyclerAdapter menuProductRecyclerAdapter;
    /**
     * Request code that links the details screen launched on an item tap to the check in
     * onActivityResult.
     */
    private int REQUEST_CODE_PRODUCT_PROPERTIES = 3765;
    /**
     * The adapter receives this same list instance, so the list must be changed in place rather
     * than reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<MenuProductModel> menuProductList = new ArrayList<>();

    public static MenuFragment newInstance(CategoryModel categoryModel) {
        Bundle args = new Bundle();
        // Keeping the category in the arguments lets it survive fragment recreation, which goes
        // through the no-argument constructor.
        args.putSerializable("categoryModel", categoryModel);
        MenuFragment menuFragment = new MenuFragment();
        menuFragment.setArguments(args);
        return menuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result counts; a cancelled return, such as pressing back, leaves the
        // cart badge unchanged.
        if (requestCode == REQUEST_CODE_PRODUCT_PROPERTIES && resultCode == Activity.RESULT_OK) {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                // Re-points currentActivity at this fragment's host before use, so the cart count
                // update reaches the live activity.
                BaseActivity.currentActivity = (MainActivity) getActivity();
                ((MainActivity) BaseActivity.currentActivity).setCartItemCount();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.bind(this, view);
        // Order matters: initViews and the fetch both read categoryModel, so the arguments must be
        // unpacked first.
        getDataFromArguments();
        initViews();
        getProductsByCategory();
        return view;
    }

    private void getDataFromArguments() {
        // getArguments is set only by newInstance; a fragment built another way gets null here and
        // throws.
        categoryModel = (CategoryModel) getArguments().getSerializable("categoryModel");
    }

    private void initViews() {
        setPizzalinkToolbarFields(true, categoryModel.getName());
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The two columns here must match the span count given to GridSpacesItemDecoration below.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(BaseActivity.currentActivity, 2);

        menuProductRecyclerView.setLayoutManager(gridLayoutManager);
        menuProductRecyclerAdapter = new MenuProductRecyclerAdapter(menuProductList, categoryModel.isDescriptionVisible(), new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent productDetailsIntent = new Intent(BaseActivity.currentActivity, ProductDetailsActivity.class);
                // The position indexes menuProductList directly, which holds because the adapter
                // displays that same list.
                productDetailsIntent.putExtra("menuProductModel", menuProductList.get(position));
                startActivityForResult(productDetailsIntent, REQUEST_CODE_PRODUCT_PROPERTIES);
            }
        });
        menuProductRecyclerView.addItemDecoration(new GridSpacesItemDecoration(2, 16, true));
        menuProductRecyclerView.setAdapter(menuProductRecyclerAdapter);
    }

    private void getProductsByCategory() {
        DialogHelper.showLoadingDialog();
        // Builds the request from the store chosen in SessionHelper and the category id as a
        // string, e.g. category_id=7.
        ApiService.apiInterface.getProductsByCategory(SessionHelper.getSelectedStore().getStoreName(), categoryModel.getCategoryIdString()).enqueue(new Callback<ResponseArray<MenuProductModel>>() {
            @Override
            public void onResponse(Call<ResponseArray<MenuProductModel>> call, Response<ResponseArray<MenuProductModel>> response) {
                DialogHelper.hideLoadingDialog();
                // The && chain stops at the first false test, so body() is read only on a 2xx
                // reply. A reply with null data or success false falls through to parseError.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    fillAndNotifyProductList(response.body().getData());
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseArray<MenuProductModel>> call, Throwable t) {
                // Both branches hide the loading dialog before anything else, so a failed request
                // never leaves it showing.
                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    private void fillAndNotifyProductList(ArrayList<MenuProductModel> data) {
        MenuProductModel.checkNull(data);
        // Clearing first means two successive loads of three products leave three items, not six.
        this.menuProductList.clear();
        this.menuProductList.addAll(data);
        sortProductsByName();
        menuProductRecyclerAdapter.notifyDataSetChanged();
    }

    private void sortProductsByName() {
        Collections.sort(menuProductList, new Comparator<MenuProductModel>() {
            @Override
            public int compare(MenuProductModel menuProductModel, MenuProductModel t1) {
                // String.compareTo orders by UTF-16 code units, so "Zucchini" sorts before
                // "calzone", and a null name throws NullPointerException.
                return menuProductModel.getName().compareTo(t1.getName());
            }
        });
    }
}
