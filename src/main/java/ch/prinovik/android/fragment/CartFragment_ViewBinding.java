/*
 * Binds the cart screen's views, click handlers and resources into a CartFragment and later
 * releases them. The constructor looks up each required view by id in the inflated source view and
 * stores it in the fragment's package-visible fields. A missing view or one of the wrong type
 * makes it throw. It routes clicks on both buttons to CartFragment.onClick, then copies colors and
 * strings from resources into the fragment. unbind may run once; afterwards the view fields are
 * null and the buttons hold no listeners.
 */
package ch.prinovik.android.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.prinovik.android.R;

public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  /**
   * Kept so unbind can detach the click listener even after the fragment's own button field has
   * been nulled.
   */
  private View continueCartButtonView;

  private View clearCartButtonView;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    target.cartFragmentMainLayout = Utils.findRequiredViewAsType(source, R.id.cartFragmentMainLayout, "field 'cartFragmentMainLayout'", RelativeLayout.class);
    target.noProductsOnCartTextView = Utils.findRequiredViewAsType(source, R.id.noProductsOnCartTextView, "field 'noProductsOnCartTextView'", TextView.class);
    target.cartRecyclerView = Utils.findRequiredViewAsType(source, R.id.cartRecyclerView, "field 'cartRecyclerView'", RecyclerView.class);
    target.cartInfoLayout = Utils.findRequiredViewAsType(source, R.id.cartInfoLayout, "field 'cartInfoLayout'", LinearLayout.class);
    target.cartTotalLabelTextView = Utils.findRequiredViewAsType(source, R.id.cartTotalLabelTextView, "field 'cartTotalLabelTextView'", TextView.class);
    target.cartProductTotalTextView = Utils.findRequiredViewAsType(source, R.id.cartProductTotalTextView, "field 'cartProductTotalTextView'", TextView.class);
    // Uses findRequiredView followed by castView because the untyped view is also needed here,
    // both to attach the listener and to keep for unbind.
    view = Utils.findRequiredView(source, R.id.continueCartButton, "field 'continueCartButton' and method 'onClick'");
    target.continueCartButton = Utils.castView(view, R.id.continueCartButton, "field 'continueCartButton'", Button.class);
    continueCartButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the reset it posted to the main
    // thread has run, so a quick double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both buttons call the same onClick with the clicked view passed through, so the fragment
        // has to tell them apart by that view.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearCartButton, "field 'clearCartButton' and method 'onClick'");
    target.clearCartButton = Utils.castView(view, R.id.clearCartButton, "field 'clearCartButton'", Button.class);
    clearCartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    // Colors are resolved through ContextCompat, which also works below API 23; strings are read
    // from the same context's resources, once, at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.grayColor = ContextCompat.getColor(context, R.color.actvity_default_background_color_1);
    target.whiteColor = ContextCompat.getColor(context, R.color.white);
    target.fragmentTitle = res.getString(R.string.bottom_nav_menu_item_cart);
    target.removeProdcutFromCartAlert = res.getString(R.string.alert_remove_prdocut_from_cart);
    target.productRemovedFromCartText = res.getString(R.string.product_removed_from_cart);
    target.clearCartAlertText = res.getString(R.string.alert_clear_cart);
    target.minimumOrderPriceAlertPart1Text = res.getString(R.string.minimum_order_price_alert_part_1);
    target.minimumOrderPriceAlertPart2Text = res.getString(R.string.minimum_order_price_alert_part_2);
    target.genericErrorText = res.getString(R.string.something_went_wrong);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    // A second unbind finds target already null and throws, so the bindings cannot be cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the colors and strings copied in the constructor stay on
    // the fragment.
    target.cartFragmentMainLayout = null;
    target.noProductsOnCartTextView = null;
    target.cartRecyclerView = null;
    target.cartInfoLayout = null;
    target.cartTotalLabelTextView = null;
    target.cartProductTotalTextView = null;
    target.continueCartButton = null;
    target.clearCartButton = null;

    // Detaching the listeners breaks the reference from each button back to the fragment.
    continueCartButtonView.setOnClickListener(null);
    continueCartButtonView = null;
    clearCartButtonView.setOnClickListener(null);
    clearCartButtonView = null;
  }
}
