/*
 * Lists the basket's price lines as title and amount, one row per CartTotalModel, with no click
 * handling.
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
import ch.prinovik.android.model.cart.CartTotalModel;

import java.util.ArrayList;

/**
 * The basket's price rows (subtotal, fee, coupon, shipping, total) as title and amount.
 */
public class OrderPriceRecyclerAdapter extends RecyclerView.Adapter<OrderPriceRecyclerAdapter.OrderPriceViewHolder> {

    private ArrayList<CartTotalModel> cartTotalList;

    public OrderPriceRecyclerAdapter(ArrayList<CartTotalModel> cartTotalList) {
        // The list is stored as given, so its order is the row order, and the caller's later
        // changes show after a notify call.
        this.cartTotalList = cartTotalList;
    }

    @Override
    public OrderPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_price, parent, false);
        return new OrderPriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderPriceViewHolder holder, int position) {
        CartTotalModel cartTotalModel = cartTotalList.get(position);
        holder.orderPriceTitleTextView.setText(cartTotalModel.getTitle());
        // The amount is shown as the model's text; nothing is summed or formatted here.
        holder.orderPriceTextView.setText(cartTotalModel.getText());
    }

    @Override
    public int getItemCount() {
        return cartTotalList.size();
    }

    public static class OrderPriceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.orderPriceTitleTextView)
        TextView orderPriceTitleTextView;
        @BindView(R.id.orderPriceTextView)
        TextView orderPriceTextView;

        public OrderPriceViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }
}
