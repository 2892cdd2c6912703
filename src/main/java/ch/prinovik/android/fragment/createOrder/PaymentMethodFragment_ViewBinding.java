/*
 * Connects PaymentMethodFragment's annotated members to an inflated view. The constructor looks up
 * required views by id and assigns them and the string resources into the fragment. It also sends
 * clicks on previous and next through debouncing listeners to target.onClick. unbind undoes this
 * by nulling the view fields and detaching both listeners, then delegates to the base binding.
 */
package ch.prinovik.android.fragment.createOrder;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.prinovik.android.R;

public class PaymentMethodFragment_ViewBinding extends CreateOrderBaseFragment_ViewBinding {
  /**
   * Kept so unbind can clear the fragment's fields. It is set to null afterwards, which marks the
   * binding as cleared.
   */
  private PaymentMethodFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View previousTextViewView;

  private View nextTextViewView;

  @UiThread
  public PaymentMethodFragment_ViewBinding(final PaymentMethodFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type; the description string names the field
    // in that error.
    target.paymentMethodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.paymentMethodsRecyclerView, "field 'paymentMethodsRecyclerView'", RecyclerView.class);
    target.couponCodeEditText = Utils.findRequiredViewAsType(source, R.id.couponCodeEditText, "field 'couponCodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.previousTextView, "method 'onClick'");
    previousTextViewView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, which limits double presses on
    // next.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextTextView, "method 'onClick'");
    nextTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Strings are read once, from the resources of the view's context, at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.appName = res.getString(R.string.app_name);
    target.choosePaymentMethodText = res.getString(R.string.alert_choose_payment_method);
    target.couponIsNotActiveText = res.getString(R.string.coupon_is_not_active);
    target.couponUsedDialogTitle = res.getString(R.string.coupon_used_dialog_title);
    target.couponUsedDialogContentPart1 = res.getString(R.string.coupon_used_dialog_content_part_1);
    target.couponUsedDialogContentPart2 = res.getString(R.string.coupon_used_dialog_content_part_2);
  }

  @Override
  public void unbind() {
    PaymentMethodFragment target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentMethodsRecyclerView = null;
    target.couponCodeEditText = null;

    previousTextViewView.setOnClickListener(null);
    previousTextViewView = null;
    nextTextViewView.setOnClickListener(null);
    nextTextViewView = null;

    // The base binding is cleared after this class's own fields.
    super.unbind();
  }
}
