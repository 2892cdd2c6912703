/*
 * Shows the shipping-address step of order creation: it fetches the customer's addresses for the
 * selected store and shows them as a single-selection list. The user can also add an address in
 * AddAddressActivity. When that activity returns OK with a new id, the list is fetched again and
 * that address is moved to the top. Next requires a selection, stores it on CreateOrderActivity
 * and advances; previous steps back. The adapter and the fetch share the addressList instance, and
 * selectedAddress refers to the flagged entry.
 */
package ch.prinovik.android.fragment.createOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.prinovik.android.R;
import ch.prinovik.android.activity.AddAddressActivity;
import ch.prinovik.android.activity.BaseActivity;
import ch.prinovik.android.activity.CreateOrderActivity;
import ch.prinovik.android.adapter.recycler.ShippingAddressesRecyclerAdapter;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseArray;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.AddressModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShippingAddressFragment extends CreateOrderBaseFragment {

    /**
     * Passed to the activity's navigation calls so it can tell which step is navigating.
     */
    public static final String FRAGMENT_NAME = "shippingAddressMethod";

    @BindView(R.id.shippingAddressesRecyclerView)
    RecyclerView shippingAddressesRecyclerView;
    @BindView(R.id.addNewAddressButton)
    Button addNewAddressButton;

    private ShippingAddressesRecyclerAdapter shippingAddressesRecyclerAdapter;
    private ArrayList<AddressModel> addressList = new ArrayList<>();

    private AddressModel selectedAddress;

    @BindString(R.string.alert_choose_shipping_address)
    String chooseShippingAddressText;

    /**
     * Matched in onActivityResult to recognise the add-address result.
     */
    private int REQUEST_CODE_ADD_NEW_ADDRESS = 2350;
    /**
     * Empty means no address was added here. Once set, it is never reset, so every later fetch
     * puts that address first.
     */
    private String newAddressId = "";

    private boolean needToSortAddresses;

    public ShippingAddressFragment() {
        // Required empty public constructor
    }

    public static ShippingAddressFragment newInstance() {
        return new ShippingAddressFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_shipping_address, container, false);

        ButterKnife.bind(this, rootView);

        initViews();
        // Runs after initViews because its callback notifies the adapter created there.
        getCustomerShippingAddresses();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CODE_ADD_NEW_ADDRESS) {
            // Only OK results trigger a refresh; a cancelled add changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                // Reads the new id from the "newAddressId" extra, then fetches again so the list
                // includes the new address.
                newAddressId = intent.getStringExtra("newAddressId");
                getCustomerShippingAddresses();
            }
        }
    }

    @OnClick({R.id.addNewAddressButton, R.id.previousTextView, R.id.nextTextView})
    protected void onClick(View view) {
        CreateOrderActivity createOrderActivity = ((CreateOrderActivity) BaseActivity.currentActivity);
        switch (view.getId()) {
            case R.id.addNewAddressButton:
                Intent intent = new Intent(BaseActivity.currentActivity, AddAddressActivity.class);
                // Uses the fragment's own startActivityForResult so the result reaches this
                // fragment's onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_ADD_NEW_ADDRESS);
                break;
            case R.id.previousTextView:
                createOrderActivity.onPreviousClicked(FRAGMENT_NAME);
                break;
            case R.id.nextTextView:
                // Next is blocked until an address is selected.
                if (selectedAddress == null) {
                    DialogHelper.showAlertDialog(BaseActivity.currentActivity, chooseShippingAddressText);
                } else {
                    createOrderActivity.setSelectedShippingAddress(selectedAddress);
                    createOrderActivity.onNextClicked(FRAGMENT_NAME);
                }
                break;
        }
    }

    private void initViews() {
        initRecyclerView();
    }

    private void getCustomerShippingAddresses() {
        DialogHelper.showLoadingDialog();
        ApiService.apiInterface.getCustomerAddresses(
                SessionHelper.getSelectedStore().getStoreName(),
                SessionHelper.getCustomerToken().getToken()
        ).enqueue(new Callback<ResponseArray<AddressModel>>() {
            @Override
            public void onResponse(Call<ResponseArray<AddressModel>> call, Response<ResponseArray<AddressModel>> response) {
                DialogHelper.hideLoadingDialog();

                // Success needs HTTP success, non-null data and the body's success flag; otherwise
                // the list is left unchanged.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    fillAndNotifyAdapter(response.body().getData());
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseArray<AddressModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();

                DialogHelper.showFailedDialog();
            }
        });
    }

    private void fillAndNotifyAdapter(ArrayList<AddressModel> addressList) {
        AddressModel.checkNull(addressList);

        // Clear plus addAll keeps the instance the adapter holds.
        this.addressList.clear();
        this.addressList.addAll(addressList);
        if (this.addressList.size() != 0) {
            if (!newAddressId.isEmpty()) {
                sortAddresses();
            }
            CreateOrderActivity createOrderActivity = ((CreateOrderActivity) BaseActivity.currentActivity);
            // An address chosen earlier in this order flow wins and is matched by id. So if
            // another address is already selected on the activity when one is added, the old one
            // stays selected and the new one is only shown first. With no earlier choice, index 0
            // becomes the default, which is the new address after sortAddresses. If no id matches,
            // nothing is flagged.
            if (createOrderActivity.getSelectedShippingAddress() != null) {
                // Iterates the parameter list, which holds the same objects as the field, so the
                // flag set here shows in the adapter.
                for (AddressModel addressModel : addressList) {
                    if (addressModel.getId().equals(createOrderActivity.getSelectedShippingAddress().getId())) {
                        addressModel.setSelected(true);
                        selectedAddress = addressModel;
                        break;
                    }
                }
            } else {
                this.addressList.get(0).setSelected(true);
                selectedAddress = this.addressList.get(0);
            }
        }

        shippingAddressesRecyclerAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        shippingAddressesRecyclerAdapter = new ShippingAddressesRecyclerAdapter(addressList, new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Keeps a single selection by clearing all flags before setting the tapped
                // position.
                for (AddressModel addressModel: addressList) {
                    addressModel.setSelected(false);
                }
                addressList.get(position).setSelected(true);
                selectedAddress = addressList.get(position);
                shippingAddressesRecyclerAdapter.notifyDataSetChanged();
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(BaseActivity.currentActivity);
        shippingAddressesRecyclerView.setLayoutManager(layoutManager);
        shippingAddressesRecyclerView.setAdapter(shippingAddressesRecyclerAdapter);
    }

    private void sortAddresses() {
        // Moves the newly added address to the front. For example, ids [a, b, c] with newAddressId
        // "c" become [c, a, b].
        ArrayList<AddressModel> tempList = new ArrayList<>();
        for (AddressModel addressModel : addressList) {
            if (addressModel.getId().equals(newAddressId)) {
                tempList.add(addressModel);
                break;
            }
        }
        // The other addresses keep their relative order. If no id matches, the first loop adds
        // nothing and the order is unchanged.
        for (AddressModel addressModel : addressList) {
            if (!addressModel.getId().equals(newAddressId)) {
                tempList.add(addressModel);
            }
        }

        addressList.clear();
        addressList.addAll(tempList);
    }

}
