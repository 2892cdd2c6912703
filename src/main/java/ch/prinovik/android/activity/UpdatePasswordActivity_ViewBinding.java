/*
 * Connects UpdatePasswordActivity to its layout. It assigns the three password fields and the
 * update button to the activity, forwards button clicks to the no-argument onClick, and loads the
 * fill-all-fields, mismatch and password-updated strings. unbind clears the views and the button's
 * listener, and it throws if called a second time.
 */
package ch.prinovik.android.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.prinovik.android.R;
import ch.prinovik.android.view.AppEditText;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  private View updatePasswordButtonView;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // Searches the whole window through its decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.oldPasswordAppEditText = Utils.findRequiredViewAsType(source, R.id.oldPasswordPizzalinkEditText, "field 'oldPasswordAppEditText'", AppEditText.class);
    target.newPasswordAppEditText = Utils.findRequiredViewAsType(source, R.id.newPasswordPizzalinkEditText, "field 'newPasswordAppEditText'", AppEditText.class);
    target.confirmNewPasswordAppEditText = Utils.findRequiredViewAsType(source, R.id.confirmNewPasswordPizzalinkEditText, "field 'confirmNewPasswordAppEditText'", AppEditText.class);
    // The button view is stored in the activity field and also kept here, so unbind can still
    // remove its listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.updatePasswordButton, "field 'updatePasswordButton' and method 'onClick'");
    // castView throws if the view with this id is not a Button.
    target.updatePasswordButton = Utils.castView(view, R.id.updatePasswordButton, "field 'updatePasswordButton'", Button.class);
    updatePasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onClick takes no view argument because the button is the only bound click on this
        // screen.
        target.onClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.fillAllFieldsText = res.getString(R.string.alert_fill_all_fields);
    target.passwordsNotMatchedText = res.getString(R.string.alert_passwords_not_matched);
    target.passwordUpdatedText = res.getString(R.string.password_updated);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPasswordAppEditText = null;
    target.newPasswordAppEditText = null;
    target.confirmNewPasswordAppEditText = null;
    target.updatePasswordButton = null;

    updatePasswordButtonView.setOnClickListener(null);
    updatePasswordButtonView = null;
  }
}
