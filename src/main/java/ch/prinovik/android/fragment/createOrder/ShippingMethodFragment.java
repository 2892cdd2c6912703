/*
 * First step of order creation: it shows the store's shipping methods as a single-choice list plus
 * an order-note field. When Next is pressed it hands both to the hosting CreateOrderActivity,
 * reached as BaseActivity.currentActivity. On view creation the note is restored from the
 * activity, the list and adapter are built around one shared ArrayList, and the methods are
 * requested with the store name and customer token. The answer refills that list in place and
 * picks a selection: the activity's earlier choice matched by code, else the first method. Row
 * taps move the selection, and Next refuses to continue while nothing is selected.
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
import ch.prinovik.android.adapter.recycler.ShippingMethodsRecyclerAdapter;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseArray;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.ShippingMethodModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First create-order step: the store's shipping methods (one chosen, the first by default) and the
 * order note. Both are handed to CreateOrderActivity when the step moves forward.
 */
public class ShippingMethodFragment extends CreateOrderBaseFragment {

    /**
     * Identifies this step when calling CreateOrderActivity's onPreviousClicked and onNextClicked.
     */
    public static final String FRAGMENT_NAME = "shippingMethodFragment";

    @BindView(R.id.shippingMethodsRecyclerView)
    RecyclerView shippingMethodsRecyclerView;
    @BindView(R.id.orderNoteEditText)
    EditText orderNoteEditText;

    @BindString(R.string.order_alert_choose_shipping_method)
    String chooseShippingMethodText;

    /**
     * Created in initRecyclerView; fillAndNotifyAdapter and the row listener call
     * notifyDataSetChanged on it.
     */
    private ShippingMethodsRecyclerAdapter shippingMethodsRecyclerAdapter;
    /**
     * The adapter holds this very instance, so its contents are only changed with clear and addAll
     * and the field is never reassigned.
     */
    private ArrayList<ShippingMethodModel> shippingMethodList = new ArrayList<>();

    /**
     * Always one of the objects in shippingMethodList, or null until a non-empty answer arrives.
     */
    private ShippingMethodModel selectedShippingMethod;

    public ShippingMethodFragment() {
        // Required empty public constructor
    }

    public static ShippingMethodFragment newInstance() {
        return new ShippingMethodFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shipping_method, container, false);

        ButterKnife.bind(this, rootView);

        // initViews must run before getShippingMethods, because it creates the adapter that the
        // response callback notifies.
        initViews();
        getShippingMethods();
        return rootView;
    }

    @OnClick({R.id.previousTextView, R.id.nextTextView})
    protected void onClick(View view) {
        // Precondition: the current activity is a CreateOrderActivity, otherwise this cast throws
        // ClassCastException.
        CreateOrderActivity createOrderActivity = ((CreateOrderActivity) BaseActivity.currentActivity);
        switch (view.getId()) {
            case R.id.previousTextView:
                createOrderActivity.onPreviousClicked(FRAGMENT_NAME);
                break;
            case R.id.nextTextView:
                // Null while the list is loading, after a failed request or when the store
                // returned no methods.
                if (selectedShippingMethod == null) {
                    DialogHelper.showAlertDialog(BaseActivity.currentActivity, chooseShippingMethodText);
                } else {
                    // The method and note are stored on the activity before onNextClicked, so they
                    // are already set when the activity moves on.
                    createOrderActivity.setSelectedShippingMethod(selectedShippingMethod);
                    // The note is passed as typed, and an empty field gives an empty string.
                    createOrderActivity.setOrderNote(orderNoteEditText.getText().toString());
                    createOrderActivity.onNextClicked(FRAGMENT_NAME);
                }
                break;
        }
    }

    private void initViews() {
        CreateOrderActivity createOrderActivity = ((CreateOrderActivity) BaseActivity.currentActivity);
        // Coming back to this step shows the note typed before.
        orderNoteEditText.setText(createOrderActivity.getOrderNote());
        initRecyclerView();
    }

    private void getShippingMethods() {
        DialogHelper.showLoadingDialog();
        ApiService.apiInterface.getShippingMethods(
                SessionHelper.getSelectedStore().getStoreName(),
                SessionHelper.getCustomerToken().getToken()
        ).enqueue(new Callback<ResponseArray<ShippingMethodModel>>() {
            @Override
            public void onResponse(Call<ResponseArray<ShippingMethodModel>> call, Response<ResponseArray<ShippingMethodModel>> response) {
                DialogHelper.hideLoadingDialog();

                // isSuccessful is tested first, so the body is only read for a 2xx answer. Missing
                // data or a false success flag goes to ApiErrorUtils.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    fillAndNotifyAdapter(response.body().getData());
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseArray<ShippingMethodModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();

                DialogHelper.showFailedDialog();
            }
        });
    }

    /**
     * The parameter shadows the field, so the field is always written as this.shippingMethodList.
     */
    private void fillAndNotifyAdapter(ArrayList<ShippingMethodModel> shippingMethodList) {
        // Refill in place, because the adapter was built around this instance.
        this.shippingMethodList.clear();
        this.shippingMethodList.addAll(shippingMethodList);
        // Reset so that no object from an earlier load survives as the selection.
        selectedShippingMethod = null;
        // With an empty answer the selection stays null, and Next then shows
        // chooseShippingMethodText.
        if (this.shippingMethodList.size() != 0) {
            CreateOrderActivity createOrderActivity = ((CreateOrderActivity) BaseActivity.currentActivity);
            // An earlier choice is restored by its code; without one (or when it is no longer
            // offered) the first method is chosen.
            if (createOrderActivity.getSelectedShippingMethod() != null) {
                for (ShippingMethodModel shippingMethodModel : this.shippingMethodList) {
                    // Compared by code because the activity keeps an object from an earlier load,
                    // not one of these new instances. If the saved method's code equals the second
                    // item's code, the second item becomes selected.
                    if (shippingMethodModel.getCode().equals(createOrderActivity.getSelectedShippingMethod().getCode())) {
                        selectedShippingMethod = shippingMethodModel;
                        break;
                    }
                }
            }
            if (selectedShippingMethod == null) {
                selectedShippingMethod = this.shippingMethodList.get(0);
            }
            // Every item's flag is rewritten, so exactly one row is marked. The comparison uses
            // identity because selectedShippingMethod is one of these objects.
            for (ShippingMethodModel shippingMethodModel : this.shippingMethodList) {
                shippingMethodModel.setSelected(shippingMethodModel == selectedShippingMethod);
            }
        }

        // Runs even for an empty answer, so rows from an earlier load disappear.
        shippingMethodsRecyclerAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        shippingMethodsRecyclerAdapter = new ShippingMethodsRecyclerAdapter(shippingMethodList, new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The adapter's trailing spacer row and a row being laid out carry no method.
                if (position < 0 || position >= shippingMethodList.size()) {
                    return;
                }
                // Single selection: every flag is cleared before the tapped row is marked.
                for (ShippingMethodModel shippingMethodModel : shippingMethodList) {
                    shippingMethodModel.setSelected(false);
                }
                shippingMethodList.get(position).setSelected(true);
                // The field follows the last tapped row, and that is the method Next sends to the
                // activity.
                selectedShippingMethod = shippingMethodList.get(position);
                shippingMethodsRecyclerAdapter.notifyDataSetChanged();
            }
        });
        // A vertical list built on the current activity as its context.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(BaseActivity.currentActivity);
        shippingMethodsRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list moves with its scrolling parent instead of scrolling
        // on its own.
        shippingMethodsRecyclerView.setNestedScrollingEnabled(false);
        shippingMethodsRecyclerView.setAdapter(shippingMethodsRecyclerAdapter);
    }
}
