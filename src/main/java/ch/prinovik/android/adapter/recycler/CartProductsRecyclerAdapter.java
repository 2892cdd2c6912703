/*
 * Binds basket products into rows and forwards a tap on a row's remove control to the listener,
 * together with the row's position. The adapter keeps the list the caller passed rather than a
 * copy, so the caller changes that list and notifies the adapter to update the rows. joinLines
 * turns each product's option texts into one block, which is hidden when empty.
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
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.cart.CartProductModel;

import java.util.ArrayList;

/**
 * One row per basket product: name, chosen options, quantity, price and a remove control. Only the
 * remove control reports clicks to the listener.
 */
public class CartProductsRecyclerAdapter extends RecyclerView.Adapter<CartProductsRecyclerAdapter.CartProductViewHolder> {

    private ArrayList<CartProductModel> cartProductList;
    private RecyclerItemClickListener recyclerItemClickListener;

    public CartProductsRecyclerAdapter(ArrayList<CartProductModel> cartProductList, RecyclerItemClickListener recyclerItemClickListener) {
        this.cartProductList = cartProductList;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    @Override
    public CartProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart_product, parent, false);
        return new CartProductViewHolder(view, recyclerItemClickListener);
    }

    @Override
    public void onBindViewHolder(CartProductViewHolder holder, int position) {
        CartProductModel cartProductModel = cartProductList.get(position);

        holder.cartProductNameTextView.setText(cartProductModel.getName());
        // The quantity gets an " x" suffix, so 2 shows as "2 x".
        holder.cartProductQuantityTextView.setText(cartProductModel.getQuantity() + " x");
        // The total is shown as the model's text, with no formatting here.
        holder.cartProductPriceTextView.setText(cartProductModel.getTotal());

        String optionsText = joinLines(cartProductModel.getOptionTextList());
        holder.cartProductOptionsTextView.setText(optionsText);
        // GONE rather than INVISIBLE drops the empty options line from the layout.
        holder.cartProductOptionsTextView.setVisibility(optionsText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return cartProductList.size();
    }

    /**
     * Skips null and blank lines and puts a newline only between kept lines: ["Size: L", " ",
     * null, "Cheese"] gives "Size: L\nCheese". A null or all-blank list gives "", which hides the
     * options view.
     */
    static String joinLines(ArrayList<String> lines) {
        StringBuilder builder = new StringBuilder();
        if (lines != null) {
            for (String line : lines) {
                if (line == null || line.trim().isEmpty()) {
                    continue;
                }
                if (builder.length() != 0) {
                    builder.append("\n");
                }
                builder.append(line);
            }
        }
        return builder.toString();
    }

    public static class CartProductViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cartProductNameTextView)
        TextView cartProductNameTextView;
        @BindView(R.id.cartProductOptionsTextView)
        TextView cartProductOptionsTextView;
        @BindView(R.id.cartProductQuantityTextView)
        TextView cartProductQuantityTextView;
        @BindView(R.id.cartProductPriceTextView)
        TextView cartProductPriceTextView;
        @BindView(R.id.cartProductRemoveTextView)
        TextView cartProductRemoveTextView;

        public CartProductViewHolder(View rowView, final RecyclerItemClickListener recyclerItemClickListener) {
            super(rowView);
            ButterKnife.bind(this, rowView);

            cartProductRemoveTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is
                    // pending, and the listener receives it as is. Without a listener the tap does
                    // nothing.
                    if (null != recyclerItemClickListener)
                        recyclerItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
