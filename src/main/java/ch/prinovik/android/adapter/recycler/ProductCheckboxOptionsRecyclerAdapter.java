package ch.prinovik.android.adapter.recycler;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.prinovik.android.R;
import ch.prinovik.android.helper.PriceHelper;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.menu.MenuProductOptionValueModel;

import java.util.ArrayList;

/**
 * One row per value of a checkbox option. The row only reports the tap; the caller toggles
 * the value and refreshes its row.
 */
public class ProductCheckboxOptionsRecyclerAdapter extends RecyclerView.Adapter<ProductCheckboxOptionsRecyclerAdapter.CheckboxOptionViewHolder> {

    private ArrayList<MenuProductOptionValueModel> optionValueList = new ArrayList<>();
    private RecyclerItemClickListener recyclerItemClickListener;

    public ProductCheckboxOptionsRecyclerAdapter(ArrayList<MenuProductOptionValueModel> optionValueList) {
        this.optionValueList = optionValueList;
    }

    public ProductCheckboxOptionsRecyclerAdapter(ArrayList<MenuProductOptionValueModel> optionValueList, RecyclerItemClickListener recyclerItemClickListener) {
        this.optionValueList = optionValueList;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    public void setRecyclerItemClickListener(RecyclerItemClickListener recyclerItemClickListener) {
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    @Override
    public CheckboxOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_checkbox_option, parent, false);
        return new CheckboxOptionViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(CheckboxOptionViewHolder holder, int position) {
        MenuProductOptionValueModel optionValueModel = optionValueList.get(position);

        holder.optionValueCheckBox.setText(optionValueModel.getName());
        holder.optionValueCheckBox.setChecked(optionValueModel.isSelected());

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

    private void onRowClicked(View view, int position) {
        if (null != recyclerItemClickListener && position != RecyclerView.NO_POSITION)
            recyclerItemClickListener.onItemClick(view, position);
    }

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

    public static class CheckboxOptionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.optionValueCheckBox)
        AppCompatCheckBox optionValueCheckBox;
        @BindView(R.id.optionValuePriceTextView)
        TextView optionValuePriceTextView;

        public CheckboxOptionViewHolder(final View rowView, final ProductCheckboxOptionsRecyclerAdapter adapter) {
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
            optionValueCheckBox.setOnClickListener(onClickListener);
        }
    }
}
