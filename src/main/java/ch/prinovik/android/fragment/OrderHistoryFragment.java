/*
 * Fetches the customer's orders for the selected store each time the view is created. The answer
 * is refilled in place into orderHistoryList, sorted, and only then shown. The adapter is built
 * around that same list, so it always draws the sorted order. The screen then shows either the
 * list or the no-orders text. Failed calls hide the loading dialog and hand over to the shared
 * error dialogs.
 */
package ch.prinovik.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import ch.prinovik.android.R;
import ch.prinovik.android.activity.BaseActivity;
import ch.prinovik.android.adapter.recycler.OrderHistoryRecyclerAdapter;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseArray;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.model.history.OrderHistoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the logged-in customer's orders, newest first, or a text saying there are none.
 */
public class OrderHistoryFragment extends BaseFragment {

    @BindView(R.id.orderHistoryRecyclerView)
    RecyclerView orderHistoryRecyclerView;
    @BindView(R.id.noOrdersTextView)
    TextView noOrdersTextView;

    @BindString(R.string.order_history_title)
    String orderHistoryTitle;

    private OrderHistoryRecyclerAdapter orderHistoryRecyclerAdapter;
    /**
     * The adapter keeps this instance, so it is only cleared and refilled, never reassigned.
     */
    private ArrayList<OrderHistoryModel> orderHistoryList = new ArrayList<>();

    public static OrderHistoryFragment newInstance() {
        return new OrderHistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        // This must run before initViews, which reads the bound title and recycler view.
        ButterKnife.bind(this, view);
        initViews();
        // The request starts after initRecyclerView, so the adapter already exists when the answer
        // arrives.
        getOrderHistory();
        return view;
    }

    private void initViews() {
        setPizzalinkToolbarFields(true, orderHistoryTitle);
        initRecyclerView();
    }

    private void initRecyclerView() {
        orderHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(BaseActivity.currentActivity));
        orderHistoryRecyclerAdapter = new OrderHistoryRecyclerAdapter(orderHistoryList);
        orderHistoryRecyclerView.setAdapter(orderHistoryRecyclerAdapter);
    }

    private void getOrderHistory() {
        DialogHelper.showLoadingDialog();
        // Requires a selected store and a customer token, which are passed as separate arguments.
        ApiService.apiInterface.getOrderHistory(SessionHelper.getSelectedStore().getStoreName(), SessionHelper.getCustomerToken().getToken()).enqueue(new Callback<ResponseArray<OrderHistoryModel>>() {
            @Override
            public void onResponse(Call<ResponseArray<OrderHistoryModel>> call, Response<ResponseArray<OrderHistoryModel>> response) {
                DialogHelper.hideLoadingDialog();
                // Both HTTP success and the envelope's success flag are needed. Every other answer
                // goes to ApiErrorUtils.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    fillAndNotifyOrderList(response.body().getData());
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseArray<OrderHistoryModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                DialogHelper.showFailedDialog();
            }
        });
    }

    private void fillAndNotifyOrderList(ArrayList<OrderHistoryModel> data) {
        orderHistoryList.clear();
        orderHistoryList.addAll(data);
        // The list is sorted before the notify, so the adapter never draws the server's own order.
        sortOrdersNewestFirst();
        orderHistoryRecyclerAdapter.notifyDataSetChanged();

        // An empty answer still counts as success and shows the no-orders text instead of an empty
        // list.
        if (orderHistoryList.isEmpty()) {
            noOrdersTextView.setVisibility(View.VISIBLE);
            orderHistoryRecyclerView.setVisibility(View.GONE);
        } else {
            noOrdersTextView.setVisibility(View.GONE);
            orderHistoryRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order ids grow with each order, so the highest id is the newest.
     */
    private void sortOrdersNewestFirst() {
        // Collections.sort is stable, so orders with equal ids keep their order from the server.
        Collections.sort(orderHistoryList, new Comparator<OrderHistoryModel>() {
            @Override
            public int compare(OrderHistoryModel first, OrderHistoryModel second) {
                // Comparing second before first gives descending order: ids "7", "12" and "9"
                // become 12, 9, 7. The ids are compared as numbers, whereas text order would put
                // "9" before "12". Each id must parse as a long.
                return Long.compare(Long.parseLong(second.getOrderId()), Long.parseLong(first.getOrderId()));
            }
        });
    }
}
