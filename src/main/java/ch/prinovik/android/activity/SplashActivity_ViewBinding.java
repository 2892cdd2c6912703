/*
 * Connects SplashActivity to its layout. It finds the logo image and post-code text views and
 * assigns them to the activity's fields. It attaches click listeners to the post-code layout and
 * button, both forwarding to onClick, and loads the invalid post code alert string into the
 * activity. unbind reverses this by clearing the fields and listeners, and it can only run once.
 */
package ch.prinovik.android.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.prinovik.android.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View choosePostCodeButtonView;

  private View choosePostCodeLayoutView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view is of a different type.
    target.pizzappSplashLogoImageView = Utils.findRequiredViewAsType(source, R.id.pizzappSplashLogoImageView, "field 'pizzappSplashLogoImageView'", ImageView.class);
    target.postCodeTextView = Utils.findRequiredViewAsType(source, R.id.postCodeTextView, "field 'postCodeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choosePostCodeLayout, "method 'onClick'");
    choosePostCodeLayoutView = view;
    // Both views share the activity's onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.choosePostCodeButton, "method 'onClick'");
    choosePostCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.choosePostCodeAlert = res.getString(R.string.alert_invalid_post_code);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pizzappSplashLogoImageView = null;
    target.postCodeTextView = null;

    choosePostCodeLayoutView.setOnClickListener(null);
    choosePostCodeLayoutView = null;
    choosePostCodeButtonView.setOnClickListener(null);
    choosePostCodeButtonView = null;
  }
}
