/*
 * Lists the values of one product option as rows. Each row has a compound button and, unless the
 * value is free, a price. The button only mirrors each value's selected flag. A tap on the row or
 * on the button goes to onRowClicked, which passes the position to the listener. The caller then
 * changes the flags and notifies the adapter. The listener is read at tap time, so it can be set
 * before or after the rows exist.
 */
package ch.prinovik.android.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.prinovik.android.R;
import ch.prinovik.android.helper.PriceHelper;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.menu.MenuProductOptionValueModel;

import java.util.ArrayList;

/**
 * One row per value of a radio or select option. The row only reports the tap; the caller changes
 * the selection and refreshes the list. The checkbox rows differ only in their layout.
 */
public class ProductRadioOptionsRecyclerAdapter extends RecyclerView.Adapter<ProductRadioOptionsRecyclerAdapter.OptionViewHolder> {

    /**
     * Both constructors replace this default with the caller's list, which is then read by
     * reference.
     */
    private ArrayList<MenuProductOptionValueModel> optionValueList = new ArrayList<>();
    /**
     * This may stay null or be set later through setRecyclerItemClickListener. While it is null,
     * taps are dropped.
     */
    private RecyclerItemClickListener recyclerItemClickListener;

    public ProductRadioOptionsRecyclerAdapter(ArrayList<MenuProductOptionValueModel> optionValueList) {
        this.optionValueList = optionValueList;
    }

    public ProductRadioOptionsRecyclerAdapter(ArrayList<MenuProductOptionValueModel> optionValueList, RecyclerItemClickListener recyclerItemClickListener) {
        this.optionValueList = optionValueList;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    public void setRecyclerItemClickListener(RecyclerItemClickListener recyclerItemClickListener) {
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is read through the overridable hook, so a subclass can swap the row layout
        // without repeating this method.
        View view = LayoutInflater.from(parent.getContext()).inflate(getRowLayoutId(), parent, false);
        // The holder keeps the adapter, not the listener. A listener set after the rows were
        // created therefore still receives their taps.
        return new OptionViewHolder(view, this);
    }

    /**
     * Any layout returned here must contain both optionValueButton and optionValuePriceTextView,
     * because the holder binds them by id.
     */
    protected int getRowLayoutId() {
        return R.layout.row_product_radio_option;
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        MenuProductOptionValueModel optionValueModel = optionValueList.get(position);

        holder.optionValueButton.setText(optionValueModel.getName());
        // The checked state is set on every bind because holders are reused. Without this, a
        // recycled row would show the previous value's state.
        holder.optionValueButton.setChecked(optionValueModel.isSelected());

        // The else branch sets VISIBLE again because a recycled holder may have been hidden by a
        // free value earlier.
        if (isFree(optionValueModel.getPrice())) {
            holder.optionValuePriceTextView.setVisibility(View.GONE);
        } else {
            holder.optionValuePriceTextView.setText(PriceHelper.getPriceWithCurreny(optionValueModel.getPrice()));
            holder.optionValuePriceTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return optionValueList.size();
    }

    /**
     * getAdapterPosition returns NO_POSITION when the holder's place is not known, for example
     * after a removal while a layout is pending. Such taps are dropped here.
     */
    private void onRowClicked(View view, int position) {
        if (null != recyclerItemClickListener && position != RecyclerView.NO_POSITION)
            recyclerItemClickListener.onItemClick(view, position);
    }

    /**
     * Null, blank and numerically zero prices count as free, so "0", "0.00" and " 0 " give true
     * and "1.50" gives false. Text that is not a number gives false, so its price row stays
     * visible.
     */
    private static boolean isFree(String price) {
        if (price == null || price.trim().isEmpty()) {
            return true;
        }
        try {
            return Double.parseDouble(price.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.optionValueButton)
        CompoundButton optionValueButton;
        @BindView(R.id.optionValuePriceTextView)
        TextView optionValuePriceTextView;

        public OptionViewHolder(final View rowView, final ProductRadioOptionsRecyclerAdapter adapter) {
            super(rowView);

            ButterKnife.bind(this, rowView);

            // The button takes its own taps, so both the row and the button report them.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onRowClicked(v, getAdapterPosition());
                }
            };
            rowView.setOnClickListener(onClickListener);
            optionValueButton.setOnClickListener(onClickListener);
        }
    }
}
