/*
 * Shows the customer's addresses as radio rows, with the full name on the radio button and the
 * address below it. The checked state mirrors each model's selected flag. The adapter never
 * changes those flags itself. A row tap only passes the position to the listener given at
 * construction, and the owner updates the flags and notifies the adapter.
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
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.AddressModel;

import java.util.ArrayList;

/**
 * One radio row per customer address (name and one-line address); a tap on the row reports its
 * position.
 */
public class ShippingAddressesRecyclerAdapter extends RecyclerView.Adapter<ShippingAddressesRecyclerAdapter.ShippingAddressViewHolder> {

    /**
     * The list is held by reference, so flag or content changes show after the owner notifies.
     */
    private ArrayList<AddressModel> addressList;
    private RecyclerItemClickListener recyclerItemClickListener;

    public ShippingAddressesRecyclerAdapter(ArrayList<AddressModel> addressList, RecyclerItemClickListener recyclerItemClickListener) {
        this.addressList = addressList;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    @Override
    public ShippingAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shipping_address, parent, false);
        // Each holder captures the listener when it is created. No setter exists, so it is fixed
        // for the adapter's life.
        return new ShippingAddressViewHolder(view, recyclerItemClickListener);
    }

    @Override
    public void onBindViewHolder(ShippingAddressViewHolder holder, int position) {
        AddressModel addressModel = addressList.get(position);
        // The trim drops the separating space when one part is empty. A first name with an empty
        // last name shows as the first name alone, with no trailing space.
        holder.shippingAddressRadioButton.setText((addressModel.getFirstname() + " " + addressModel.getLastname()).trim());
        // This is set on each bind, so a reused holder does not keep the previous address's
        // checked state.
        holder.shippingAddressRadioButton.setChecked(addressModel.isSelected());
        holder.shippingAddressTextView.setText(addressModel.getAddress());
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    public static class ShippingAddressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.shippingAddressRadioButton)
        AppCompatRadioButton shippingAddressRadioButton;
        @BindView(R.id.shippingAddressTextView)
        TextView shippingAddressTextView;

        public ShippingAddressViewHolder(View rowView, final RecyclerItemClickListener recyclerItemClickListener) {
            super(rowView);
            ButterKnife.bind(this, rowView);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is passed on unchecked and can be RecyclerView.NO_POSITION, so
                    // the listener must handle -1.
                    if (null != recyclerItemClickListener)
                        recyclerItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
