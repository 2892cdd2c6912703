/*
 * Shows payment methods as radio rows and reports the tapped row's position to the listener. The
 * adapter never changes a selection itself: each row's checked state comes only from its model's
 * isSelected flag at bind time.
 */
package ch.prinovik.android.adapter.recycler;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.prinovik.android.R;
import ch.prinovik.android.interfaces.RecyclerItemClickListener;
import ch.prinovik.android.model.PaymentMethodModel;

import java.util.ArrayList;

/**
 * One radio row per payment method; a tap on the row reports its position.
 */
public class PaymentMethodsRecyclerAdapter extends RecyclerView.Adapter<PaymentMethodsRecyclerAdapter.PaymentMethodViewHolder> {

    private ArrayList<PaymentMethodModel> paymentMethodList;
    private RecyclerItemClickListener recyclerItemClickListener;

    public PaymentMethodsRecyclerAdapter(ArrayList<PaymentMethodModel> paymentMethodList, RecyclerItemClickListener recyclerItemClickListener) {
        this.paymentMethodList = paymentMethodList;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment_method, parent, false);
        return new PaymentMethodViewHolder(view, recyclerItemClickListener);
    }

    @Override
    public void onBindViewHolder(PaymentMethodViewHolder holder, int position) {
        PaymentMethodModel paymentMethodModel = paymentMethodList.get(position);
        holder.paymentMethodRadioButton.setText(paymentMethodModel.getTitle());
        // setChecked runs on every bind because holders are recycled; without it, a reused row
        // would keep the previous method's check.
        holder.paymentMethodRadioButton.setChecked(paymentMethodModel.isSelected());
    }

    @Override
    public int getItemCount() {
        return paymentMethodList.size();
    }

    public static class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.paymentMethodRadioButton)
        AppCompatRadioButton paymentMethodRadioButton;

        public PaymentMethodViewHolder(View rowView, final RecyclerItemClickListener recyclerItemClickListener) {
            super(rowView);
            ButterKnife.bind(this, rowView);

            // A tap only reports the position. For the check to move, the listener must update the
            // models' selected flags and notify the adapter.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes taps do nothing, and the position may be
                    // RecyclerView.NO_POSITION (-1) during pending updates.
                    if (null != recyclerItemClickListener)
                        recyclerItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
