/*
 * Binds menu products into grid cells and reports a tap anywhere on a cell to the listener. Every
 * cell gets its image, name and price. The description follows a single flag given at
 * construction, so all cells of one adapter either show it or hide it.
 */
package ch.prinovik.android.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.prinovik.android.R;
import ch.prinovik.android.helper.ImageLoadHelper;
import ch.prinovik.android.helper.PriceHelper;
import ch.prinovik.android.helper.TextHelper;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.menu.MenuProductModel;

import java.util.ArrayList;

/**
 * One grid cell per product: image, name, price and, when the category shows them, the
 * description.
 */
public class MenuProductRecyclerAdapter extends RecyclerView.Adapter<MenuProductRecyclerAdapter.MenuProductViewHolder> {

    private ArrayList<MenuProductModel> menuProductList = new ArrayList<>();
    /**
     * Set once by the constructor and never changed, so switching description display needs a new
     * adapter.
     */
    private boolean descriptionVisible;
    private RecyclerItemClickListener recyclerItemClickListener;

    public MenuProductRecyclerAdapter(ArrayList<MenuProductModel> menuProductList, boolean descriptionVisible, RecyclerItemClickListener recyclerItemClickListener) {
        this.menuProductList = menuProductList;
        this.descriptionVisible = descriptionVisible;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    @Override
    public MenuProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_product, parent, false);
        return new MenuProductViewHolder(view, recyclerItemClickListener);
    }

    @Override
    public void onBindViewHolder(MenuProductViewHolder holder, int position) {
        MenuProductModel menuProductModel = menuProductList.get(position);

        // The image is loaded into the cell's ImageView by URL through ImageLoadHelper.
        ImageLoadHelper.loadImage(holder.menuProductImageView, menuProductModel.getImageURL());
        holder.menuProductNameTextView.setText(menuProductModel.getName());
        // The raw price is shown as PriceHelper.getPriceWithCurreny returns it, whereas cart rows
        // show the model's text unchanged.
        holder.menuProductPriceTextView.setText(PriceHelper.getPriceWithCurreny(menuProductModel.getPrice()));

        if (descriptionVisible) {
            // The description is rendered through TextHelper.setTextFromHTML, not set as plain
            // text.
            TextHelper.setTextFromHTML(holder.menuProductDescriptionTextView, menuProductModel.getDescription());
            holder.menuProductDescriptionTextView.setVisibility(View.VISIBLE);
        } else {
            // A hidden description is GONE, so it takes no space in the cell.
            holder.menuProductDescriptionTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return menuProductList.size();
    }

    public static class MenuProductViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.menuProductImageView)
        ImageView menuProductImageView;
        @BindView(R.id.menuProductNameTextView)
        TextView menuProductNameTextView;
        @BindView(R.id.menuProductPriceTextView)
        TextView menuProductPriceTextView;
        @BindView(R.id.menuProductDescriptionTextView)
        TextView menuProductDescriptionTextView;

        public MenuProductViewHolder(final View rowView, final RecyclerItemClickListener recyclerItemClickListener) {
            super(rowView);

            ButterKnife.bind(this, rowView);

            // The whole cell is the click target, unlike cart rows, where only the remove control
            // reports.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets getAdapterPosition(), which is RecyclerView.NO_POSITION
                    // (-1) during pending updates. A null listener makes taps do nothing.
                    if (null != recyclerItemClickListener)
                        recyclerItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
