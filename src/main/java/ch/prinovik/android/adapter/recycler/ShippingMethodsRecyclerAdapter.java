/*
 * Feeds a RecyclerView with one radio-button row per shipping method, plus a trailing empty spacer
 * row. getItemCount reports one more row than the list holds, and getItemViewType marks that last
 * position as the spacer. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills only the method rows from the model. Row clicks go to the supplied listener with the
 * clicked position; the adapter itself never changes which method is selected.
 */
package ch.prinovik.android.adapter.recycler;

import android.support.v7.widget.AppCompatRadioButton;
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
import ch.prinovik.android.model.ShippingMethodModel;

import java.util.ArrayList;

public class ShippingMethodsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with its argument, so the adapter keeps the caller's list
     * reference. Later changes to that list show up once the caller notifies the adapter, and a
     * null list makes getItemCount throw.
     */
    private ArrayList<ShippingMethodModel> shippingMethodList = new ArrayList<>();
    private RecyclerItemClickListener recyclerItemClickListener;

    /**
     * Instance final ints initialised with literals are constant expressions, which lets them
     * serve as switch case labels below.
     */
    private final int HOLDER_SHIPPING_METHOD = 0;
    private final int HOLDER_SPACE = 1;

    public ShippingMethodsRecyclerAdapter(ArrayList<ShippingMethodModel> shippingMethodList, RecyclerItemClickListener recyclerItemClickListener) {
        this.shippingMethodList = shippingMethodList;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    /**
     * Position equal to the list size is the extra row added in getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        // The extra row after the last shipping method is a spacer
        if (position == shippingMethodList.size())
            return HOLDER_SPACE;
        else
            return HOLDER_SHIPPING_METHOD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case HOLDER_SHIPPING_METHOD:
                View view = inflater.inflate(R.layout.row_shipment_method, parent, false);
                holder = new OrderViewHolder(view, recyclerItemClickListener);
                break;
            case HOLDER_SPACE:
                view = inflater.inflate(R.layout.row_space, parent, false);
                holder = new SpaceViewHolder(view);
                break;
            // Unknown view types fall back to a method row rather than failing.
            default:
                view = inflater.inflate(R.layout.row_shipment_method, parent, false);
                holder = new OrderViewHolder(view, recyclerItemClickListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case HOLDER_SHIPPING_METHOD:
                OrderViewHolder orderViewHolder = (OrderViewHolder) holder;

                // Only method rows reach this branch, so position is always below the list size.
                // For example, with 3 methods, positions 0 to 2 land here and position 3 is the
                // spacer.
                orderViewHolder.shipmentMethodPriceTextView.setText(
                        PriceHelper.roundFractions(
                                shippingMethodList.get(position).getPriceText()
                        )
                );
                orderViewHolder.shipmentMethodRadioButton.setText(
                        shippingMethodList.get(position).getTitle()
                );
                // The checked state comes only from the model's selected flag, so a tap shows as
                // selected only after the listener updates the model and the row is rebound.
                orderViewHolder.shipmentMethodRadioButton.setChecked(
                        shippingMethodList.get(position).isSelected()
                );

                break;
            case HOLDER_SPACE:

                break;
            default:

        }
    }

    @Override
    public int getItemCount() {
        return shippingMethodList.size() + 1;
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.shipmentMethodRadioButton)
        AppCompatRadioButton shipmentMethodRadioButton;
        @BindView(R.id.shipmentMethodPriceTextView)
        TextView shipmentMethodPriceTextView;

        public OrderViewHolder(final View rowView, final RecyclerItemClickListener recyclerItemClickListener) {
            super(rowView);

            ButterKnife.bind(this, rowView);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects moves made since
                    // binding. It can be RecyclerView.NO_POSITION while the row is being removed.
                    if (null != recyclerItemClickListener)
                        recyclerItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public static class SpaceViewHolder extends RecyclerView.ViewHolder {

        public SpaceViewHolder(View rowView) {
            super(rowView);
        }
    }
}
