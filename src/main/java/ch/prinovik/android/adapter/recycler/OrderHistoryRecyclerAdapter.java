/*
 * Shows past orders as read-only rows, one per OrderHistoryModel in the list given at
 * construction. The rows have no click handling.
 */
package ch.prinovik.android.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.prinovik.android.R;
import ch.prinovik.android.model.history.OrderHistoryModel;

import java.util.ArrayList;

/**
 * One row per order of the order history: number, date, status and total.
 */
public class OrderHistoryRecyclerAdapter extends RecyclerView.Adapter<OrderHistoryRecyclerAdapter.OrderHistoryViewHolder> {

    private ArrayList<OrderHistoryModel> orderHistoryList = new ArrayList<>();

    public OrderHistoryRecyclerAdapter(ArrayList<OrderHistoryModel> orderHistoryList) {
        // The given list is kept, not copied, so the caller changes it and then notifies the
        // adapter.
        this.orderHistoryList = orderHistoryList;
    }

    @Override
    public OrderHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_history, parent, false);
        return new OrderHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHistoryViewHolder holder, int position) {
        OrderHistoryModel order = orderHistoryList.get(position);

        // The order id is turned into a string and inserted into the order_history_number_format
        // resource, which is read through the row's own context.
        holder.orderNumberTextView.setText(holder.itemView.getContext().getString(
                R.string.order_history_number_format, String.valueOf(order.getOrderId())));
        // Date, status and total are shown as the model's text, without parsing or formatting.
        holder.orderDateTextView.setText(order.getDateAdded());
        holder.orderStatusTextView.setText(order.getStatus());
        holder.orderTotalTextView.setText(order.getTotal());
    }

    @Override
    public int getItemCount() {
        return orderHistoryList.size();
    }

    public static class OrderHistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.orderNumberTextView)
        TextView orderNumberTextView;
        @BindView(R.id.orderDateTextView)
        TextView orderDateTextView;
        @BindView(R.id.orderStatusTextView)
        TextView orderStatusTextView;
        @BindView(R.id.orderTotalTextView)
        TextView orderTotalTextView;

        public OrderHistoryViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }
}
