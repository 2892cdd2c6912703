/*
 * Binds the dialog's view fields and click handlers from its inflated sheet view, and undoes that
 * binding. The constructor looks up each view by id in the source view, checks its type and stores
 * it on the target dialog. The four clickable views are also kept in this object's own fields,
 * because unbind must still reach them to detach their listeners after the dialog's fields are
 * nulled. Construction must run on the UI thread, and unbind may be called once after it.
 */
package ch.prinovik.android.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.prinovik.android.R;

/**
 * Wires the dialog's fields and the four click targets from the inflated sheet. Every click goes
 * to onCLick, which branches on the view id.
 */
public class ProductPropertiesBottomSheetDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind. A null value means the bindings
   * were already cleared.
   */
  private ProductPropertiesBottomSheetDialog target;

  /**
   * Holds the same view as the dialog's closeImageView field. It outlives that field during
   * unbind, so the listener can still be removed. The next three fields do the same for the other
   * click targets.
   */
  private View closeImageViewClick;

  private View addToCartButtonClick;

  private View increaseProductCountClick;

  private View decreaseProductCountClick;


  @UiThread
  public ProductPropertiesBottomSheetDialog_ViewBinding(ProductPropertiesBottomSheetDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id. The text only names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.closeImageView, "field 'closeImageView' and method 'onCLick'");
    // Fails if the view with this id is not an ImageView. The text names the field in that error.
    target.closeImageView = Utils.castView(view, R.id.closeImageView, "field 'closeImageView'", ImageView.class);
    closeImageViewClick = view;
    // Debounced, so a quick double tap runs onCLick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLick(clickedView);
      }
    });
    // Views without a click handler are looked up and type-checked in one call, and no reference
    // is kept here.
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'productImageView'", ImageView.class);
    target.productNameTextView = Utils.findRequiredViewAsType(source, R.id.productNameTextView, "field 'productNameTextView'", TextView.class);
    target.productPriceTextView = Utils.findRequiredViewAsType(source, R.id.productPriceTextView, "field 'productPriceTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addToCartButton, "field 'addToCartButton' and method 'onCLick'");
    target.addToCartButton = Utils.castView(view, R.id.addToCartButton, "field 'addToCartButton'", Button.class);
    addToCartButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLick(clickedView);
      }
    });
    target.radioRecyclerHeaderTextView = Utils.findRequiredViewAsType(source, R.id.radioRecyclerHeaderTextView, "field 'radioRecyclerHeaderTextView'", TextView.class);
    target.radioRecyclerView = Utils.findRequiredViewAsType(source, R.id.radioRecyclerView, "field 'radioRecyclerView'", RecyclerView.class);
    target.checkboxRecyclerHeaderTextView = Utils.findRequiredViewAsType(source, R.id.checkboxRecyclerHeaderTextView, "field 'checkboxRecyclerHeaderTextView'", TextView.class);
    target.checkboxRecyclerView = Utils.findRequiredViewAsType(source, R.id.checkboxRecyclerView, "field 'checkboxRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.increaseProductCountImageView, "field 'increaseProductCountImageView' and method 'onCLick'");
    target.increaseProductCountImageView = Utils.castView(view, R.id.increaseProductCountImageView, "field 'increaseProductCountImageView'", ImageView.class);
    increaseProductCountClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.deccreaseProductCountImageView, "field 'deccreaseProductCountImageView' and method 'onCLick'");
    target.deccreaseProductCountImageView = Utils.castView(view, R.id.deccreaseProductCountImageView, "field 'deccreaseProductCountImageView'", ImageView.class);
    decreaseProductCountClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLick(clickedView);
      }
    });
    target.productCountTextView = Utils.findRequiredViewAsType(source, R.id.productCountTextView, "field 'productCountTextView'", TextView.class);
    // The string is read once, at bind time, from the sheet view's context.
    target.noOptionsSelectedText = source.getContext().getResources().getString(R.string.no_options_selected_part);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy, so the dialog's fields can still be cleared after this.target is set to null.
    ProductPropertiesBottomSheetDialog target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before any field is cleared, so a later call reaches the throw above.
    this.target = null;

    // Every view field of the dialog is nulled. noOptionsSelectedText keeps its string.
    target.closeImageView = null;
    target.productImageView = null;
    target.productNameTextView = null;
    target.productPriceTextView = null;
    target.addToCartButton = null;
    target.radioRecyclerHeaderTextView = null;
    target.radioRecyclerView = null;
    target.checkboxRecyclerHeaderTextView = null;
    target.checkboxRecyclerView = null;
    target.increaseProductCountImageView = null;
    target.deccreaseProductCountImageView = null;
    target.productCountTextView = null;

    // Removing the listeners stops the views from holding a reference to the dialog after unbind.
    closeImageViewClick.setOnClickListener(null);
    closeImageViewClick = null;
    // Each listener is removed before its reference is dropped, since nothing else here points to
    // that view afterwards.
    addToCartButtonClick.setOnClickListener(null);
    addToCartButtonClick = null;
    increaseProductCountClick.setOnClickListener(null);
    increaseProductCountClick = null;
    decreaseProductCountClick.setOnClickListener(null);
    decreaseProductCountClick = null;
  }
}
