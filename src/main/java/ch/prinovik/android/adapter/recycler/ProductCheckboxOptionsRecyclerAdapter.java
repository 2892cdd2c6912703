package ch.prinovik.android.adapter.recycler;

import ch.prinovik.android.R;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.menu.MenuProductOptionValueModel;

import java.util.ArrayList;

/**
 * One row per value of a checkbox option, with a check box. The row only reports the tap; the
 * caller toggles the value and refreshes its row.
 */
public class ProductCheckboxOptionsRecyclerAdapter extends ProductRadioOptionsRecyclerAdapter {

    public ProductCheckboxOptionsRecyclerAdapter(ArrayList<MenuProductOptionValueModel> optionValueList) {
        super(optionValueList);
    }

    public ProductCheckboxOptionsRecyclerAdapter(ArrayList<MenuProductOptionValueModel> optionValueList, RecyclerItemClickListener recyclerItemClickListener) {
        super(optionValueList, recyclerItemClickListener);
    }

    @Override
    protected int getRowLayoutId() {
        return R.layout.row_product_checkbox_option;
    }
}
