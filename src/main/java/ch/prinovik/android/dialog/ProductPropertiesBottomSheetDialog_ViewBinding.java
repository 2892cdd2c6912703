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
 * WIRES THE DIALOG'S FIELDS AND THE FOUR CLICK TARGETS FROM THE INFLATED SHEET. EVERY CLICK GOES
 * TO ONCLICK, WHICH BRANCHES ON THE VIEW ID.
 */
public class ProductPropertiesBottomSheetDialog_ViewBinding implements Unbinder {
  private ProductPropertiesBottomSheetDialog target;

  private View closeImageViewClick;

  private View addToCartButtonClick;

  private View increaseProductCountClick;

  private View decreaseProductCountClick;


  @UiThread
  public ProductPropertiesBottomSheetDialog_ViewBinding(ProductPropertiesBottomSheetDialog target,
      View source) {
    this.target = target;

    View view;
    // THROWS IF THE LAYOUT HAS NO VIEW WITH THIS ID. THE TEXT ONLY NAMES THE FIELD AND METHOD IN
    // THAT ERROR.
    view = Utils.findRequiredView(source, R.id.closeImageView, "field 'closeImageView' and method 'onCLick'");
    target.closeImageView = Utils.castView(view, R.id.closeImageView, "field 'closeImageView'", ImageView.class);
    closeImageViewClick = view;
    // DEBOUNCED, SO A QUICK DOUBLE TAP RUNS ONCLICK ONLY ONCE.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLick(clickedView);
      }
    });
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
    // THE STRING IS READ ONCE, AT BIND TIME, FROM THE SHEET VIEW'S CONTEXT.
    target.noOptionsSelectedText = source.getContext().getResources().getString(R.string.no_options_selected_part);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductPropertiesBottomSheetDialog target = this.target;
    // UNBIND MAY RUN ONLY ONCE. A SECOND CALL THROWS.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // REMOVING THE LISTENERS STOPS THE VIEWS FROM HOLDING A REFERENCE TO THE DIALOG AFTER UNBIND.
    closeImageViewClick.setOnClickListener(null);
    closeImageViewClick = null;
    addToCartButtonClick.setOnClickListener(null);
    addToCartButtonClick = null;
    increaseProductCountClick.setOnClickListener(null);
    increaseProductCountClick = null;
    decreaseProductCountClick.setOnClickListener(null);
    decreaseProductCountClick = null;
  }
}
