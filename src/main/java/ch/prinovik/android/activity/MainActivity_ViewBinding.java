/*
 * Connects MainActivity's annotated fields to its layout: it looks up each view by id under a root
 * view, checks it against the field's type, and resolves the two colors and two cart drawables
 * from that root's context. The one-argument constructor uses the window's decor view as root, so
 * it must run after setContentView. unbind clears the view fields and the stored target, after
 * which a second call throws.
 */
package ch.prinovik.android.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.prinovik.android.R;
import ch.prinovik.android.view.AppToolbar;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field's name when the id is missing or the view has
    // another type, so a layout change is caught when binding.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.navigationMenuRecyclerView, "field 'navigationMenuRecyclerView'", RecyclerView.class);
    // The toolbar field is looked up under the pizzalinkToolbar id.
    target.appToolbar = Utils.findRequiredViewAsType(source, R.id.pizzalinkToolbar, "field 'appToolbar'", AppToolbar.class);
    target.cartTotalRelativeLayout = Utils.findRequiredViewAsType(source, R.id.cartTotalRelativeLayout, "field 'cartTotalRelativeLayout'", RelativeLayout.class);
    target.cartTotalTextView = Utils.findRequiredViewAsType(source, R.id.cartTotalTextView, "field 'cartTotalTextView'", TextView.class);
    target.minimumPriceTextView = Utils.findRequiredViewAsType(source, R.id.minimumPriceTextView, "field 'minimumPriceTextView'", TextView.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationViewEx.class);
    target.badgeLayout = Utils.findRequiredViewAsType(source, R.id.badgeLayout, "field 'badgeLayout'", RelativeLayout.class);
    target.badgeTextView = Utils.findRequiredViewAsType(source, R.id.badgeTextView, "field 'badgeTextView'", TextView.class);
    target.shoppingCartButtonLayout = Utils.findRequiredViewAsType(source, R.id.shoppingCartButtonLayout, "field 'shoppingCartButtonLayout'", RelativeLayout.class);
    target.shoppingCartImageView = Utils.findRequiredViewAsType(source, R.id.shoppingCartImageView, "field 'shoppingCartImageView'", ImageView.class);
    target.shoppingCartTextView = Utils.findRequiredViewAsType(source, R.id.shoppingCartTextView, "field 'shoppingCartTextView'", TextView.class);

    // Colors and drawables come from the root view's context; unbind leaves them set.
    Context context = source.getContext();
    target.redColor = ContextCompat.getColor(context, R.color.red);
    target.whiteColor = ContextCompat.getColor(context, R.color.white);
    target.whiteCartDrawable = ContextCompat.getDrawable(context, R.drawable.ic_bottom_nav_item_cart_white);
    target.redCartDrawable = ContextCompat.getDrawable(context, R.drawable.ic_bottom_nav_item_cart_red);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the guard above fails on any later call.
    this.target = null;

    target.drawerLayout = null;
    target.navigationMenuRecyclerView = null;
    target.appToolbar = null;
    target.cartTotalRelativeLayout = null;
    target.cartTotalTextView = null;
    target.minimumPriceTextView = null;
    target.bottomNavigationView = null;
    target.badgeLayout = null;
    target.badgeTextView = null;
    target.shoppingCartButtonLayout = null;
    target.shoppingCartImageView = null;
    target.shoppingCartTextView = null;
  }
}
