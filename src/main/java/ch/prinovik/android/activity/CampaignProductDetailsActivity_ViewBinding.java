/*
 * Finds each view of the activity by id, casts it and stores it into the activity's fields, hooks
 * five of those views to the activity's onCLick, and loads two strings from resources. The
 * clickable views are also kept here so that unbind can detach their listeners. unbind clears the
 * activity's view fields and this binding's references, and a second call throws.
 */
package ch.prinovik.android.activity;

import android.content.Context;
import android.content.res.Resources;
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

public class CampaignProductDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value is how unbind detects that it has
   * already run.
   */
  private CampaignProductDetailsActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View closeImageViewView;

  private View backIconView;

  private View addToCartButtonView;

  private View increaseProductCountImageViewView;

  private View deccreaseProductCountImageViewView;

  @UiThread
  public CampaignProductDetailsActivity_ViewBinding(CampaignProductDetailsActivity target) {
    // With no root given, the window's decor view is used, so lookups cover the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CampaignProductDetailsActivity_ViewBinding(final CampaignProductDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names the field and method bound to this id and goes into the error raised
    // when the view is missing; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.closeImageView, "field 'closeImageView' and method 'onCLick'");
    target.closeImageView = Utils.castView(view, R.id.closeImageView, "field 'closeImageView'", ImageView.class);
    closeImageViewView = view;
    // The debouncing listener filters repeated clicks that arrive in quick succession before
    // passing the click on to onCLick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'backIcon' and method 'onCLick'");
    target.backIcon = Utils.castView(view, R.id.backIcon, "field 'backIcon'", ImageView.class);
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLick(clickedView);
      }
    });
    // Views without a click handler are found and cast in a single call, since no listener
    // reference has to be kept for them.
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'productImageView'", ImageView.class);
    target.productNameTextView = Utils.findRequiredViewAsType(source, R.id.productNameTextView, "field 'productNameTextView'", TextView.class);
    target.productPriceTextView = Utils.findRequiredViewAsType(source, R.id.productPriceTextView, "field 'productPriceTextView'", TextView.class);
    target.productDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.productDescriptionTextView, "field 'productDescriptionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addToCartButton, "field 'addToCartButton' and method 'onCLick'");
    target.addToCartButton = Utils.castView(view, R.id.addToCartButton, "field 'addToCartButton'", Button.class);
    addToCartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLick(clickedView);
      }
    });
    target.recycler1HeaderTextView = Utils.findRequiredViewAsType(source, R.id.recycler1HeaderTextView, "field 'recycler1HeaderTextView'", TextView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recycler2HeaderTextView = Utils.findRequiredViewAsType(source, R.id.recycler2HeaderTextView, "field 'recycler2HeaderTextView'", TextView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.increaseProductCountImageView, "field 'increaseProductCountImageView' and method 'onCLick'");
    target.increaseProductCountImageView = Utils.castView(view, R.id.increaseProductCountImageView, "field 'increaseProductCountImageView'", ImageView.class);
    increaseProductCountImageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.deccreaseProductCountImageView, "field 'deccreaseProductCountImageView' and method 'onCLick'");
    target.deccreaseProductCountImageView = Utils.castView(view, R.id.deccreaseProductCountImageView, "field 'deccreaseProductCountImageView'", ImageView.class);
    deccreaseProductCountImageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLick(clickedView);
      }
    });
    target.productCountTextView = Utils.findRequiredViewAsType(source, R.id.productCountTextView, "field 'productCountTextView'", TextView.class);
    // The strings are resolved through the source view's context, so they come from the same
    // resources as the inflated layout.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.noOptionsSelectedText = res.getString(R.string.no_options_selected_part);
    target.cannotUseCampaignText = res.getString(R.string.cannot_use_campaign);
  }

  @Override
  @CallSuper
  public void unbind() {
    CampaignProductDetailsActivity target = this.target;
    // A second unbind fails here instead of clearing fields on an activity that is already
    // unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the two string fields set in the constructor stay on the
    // activity.
    target.closeImageView = null;
    target.backIcon = null;
    target.productImageView = null;
    target.productNameTextView = null;
    target.productPriceTextView = null;
    target.productDescriptionTextView = null;
    target.addToCartButton = null;
    target.recycler1HeaderTextView = null;
    target.recyclerView1 = null;
    target.recycler2HeaderTextView = null;
    target.recyclerView2 = null;
    target.increaseProductCountImageView = null;
    target.deccreaseProductCountImageView = null;
    target.productCountTextView = null;

    // Removing the listeners stops these views from calling onCLick on the activity after unbind.
    closeImageViewView.setOnClickListener(null);
    closeImageViewView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
    addToCartButtonView.setOnClickListener(null);
    addToCartButtonView = null;
    increaseProductCountImageViewView.setOnClickListener(null);
    increaseProductCountImageViewView = null;
    deccreaseProductCountImageViewView.setOnClickListener(null);
    deccreaseProductCountImageViewView = null;
  }
}
