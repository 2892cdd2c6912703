/*
 * Shows the products of an order summary as read-only rows: quantity and name on one line, the
 * option lines below, and the total on the right. Nothing here listens for taps. The adapter only
 * reads the list it was given, and each bind refills all three texts of a reused holder.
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
import ch.prinovik.android.model.cart.CartProductModel;

import java.util.ArrayList;

/**
 * The ordered products on the summary: quantity and name, chosen options and price.
 */
public class ProductOnOrderSummaryRecyclerAdapter extends RecyclerView.Adapter<ProductOnOrderSummaryRecyclerAdapter.ProductOnOrderSummaryViewHolder> {

    private ArrayList<CartProductModel> productList;

    public ProductOnOrderSummaryRecyclerAdapter(ArrayList<CartProductModel> productList) {
        // The list is kept by reference, so changes to it show only after the owner calls a notify
        // method.
        this.productList = productList;
    }

    @Override
    public ProductOnOrderSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_on_order_summary, parent, false);
        return new ProductOnOrderSummaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductOnOrderSummaryViewHolder holder, int position) {
        CartProductModel cartProductModel = productList.get(position);
        // A quantity of 2 and the name "Salad" give "2 x Salad".
        holder.orderProductNameTextView.setText(cartProductModel.getQuantity() + " x " + cartProductModel.getName());
        // The total text is shown exactly as the model holds it. It is not formatted here.
        holder.orderProductPriceTextView.setText(cartProductModel.getTotal());

        String optionsText = CartProductsRecyclerAdapter.joinLines(cartProductModel.getOptionTextList());
        holder.orderProductOptionsTextView.setText(optionsText);
        // A product without options gives an empty string. GONE then removes the options line from
        // the layout, so the row does not keep an empty line.
        holder.orderProductOptionsTextView.setVisibility(optionsText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public static class ProductOnOrderSummaryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.orderProductNameTextView)
        TextView orderProductNameTextView;
        @BindView(R.id.orderProductOptionsTextView)
        TextView orderProductOptionsTextView;
        @BindView(R.id.orderProductPriceTextView)
        TextView orderProductPriceTextView;

        public ProductOnOrderSummaryViewHolder(View rowView) {
            super(rowView);
            // This must run before any bind, because it fills the three annotated view fields from
            // the row.
            ButterKnife.bind(this, rowView);
        }
    }
}
