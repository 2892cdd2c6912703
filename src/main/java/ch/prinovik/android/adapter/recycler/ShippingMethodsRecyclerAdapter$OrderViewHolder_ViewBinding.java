/*
 * Connects a shipping-method row holder to its two views with ButterKnife. The constructor looks
 * each view up by id in the inflated row and stores it on the holder, and unbind later nulls those
 * fields so the holder stops referencing the views.
 */
package ch.prinovik.android.adapter.recycler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.prinovik.android.R;

public class ShippingMethodsRecyclerAdapter$OrderViewHolder_ViewBinding implements Unbinder {
    private ShippingMethodsRecyclerAdapter.OrderViewHolder target;

    @UiThread
    public ShippingMethodsRecyclerAdapter$OrderViewHolder_ViewBinding(ShippingMethodsRecyclerAdapter.OrderViewHolder target, View source) {
        this.target = target;

        target.shipmentMethodRadioButton = Utils.findRequiredViewAsType(source, R.id.shipmentMethodRadioButton, "field 'shipmentMethodRadioButton'", AppCompatRadioButton.class);
        target.shipmentMethodPriceTextView = Utils.findRequiredViewAsType(source, R.id.shipmentMethodPriceTextView, "field 'shipmentMethodPriceTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShippingMethodsRecyclerAdapter.OrderViewHolder target = this.target;
        // Target is nulled on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shipmentMethodRadioButton = null;
        target.shipmentMethodPriceTextView = null;
    }
}
