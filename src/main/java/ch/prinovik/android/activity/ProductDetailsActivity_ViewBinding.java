/*
 * Connects ProductDetailsActivity's annotated fields, string and click handler to its layout, and
 * undoes that link on unbind. The constructor looks up each view id under the given root, assigns
 * it to the matching field, and gives the five clickable views a listener that forwards to
 * target.onCLick. Those five views are also kept in fields of their own so that unbind can detach
 * their listeners. unbind nulls every bound view field and may run only once per binding.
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

public class ProductDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call finds it null and throws.
     */
    private ProductDetailsActivity target;

    /**
     * Views whose click listener was set here, kept so that unbind can remove each listener even
     * after the target's fields are cleared.
     */
    private View closeImageViewView;
    private View backIconView;
    private View increaseProductCountImageViewView;
    private View deccreaseProductCountImageViewView;
    private View addToCartButtonView;

    @UiThread
    public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set; onCreate calls setContentView before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductDetailsActivity_ViewBinding(final ProductDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is not found under source; the description string names the field and
        // the method for that error message.
        view = Utils.findRequiredView(source, R.id.closeImageView, "field 'closeImageView' and method 'onCLick'");
        target.closeImageView = Utils.castView(view, R.id.closeImageView, "field 'closeImageView'", ImageView.class);
        closeImageViewView = view;
        // A debouncing listener drops repeated clicks that arrive in quick succession, so a fast
        // double tap on add to cart sends one request.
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
        // Views with no click binding are found and cast in one step and need no field of their
        // own here.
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

        // The string is read once through the root view's context and is not cleared by unbind.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.noOptionsSelectedText = res.getString(R.string.no_options_selected_part);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailsActivity target = this.target;
        // Reading target into a local and nulling the field first makes any later call fail fast
        // instead of clearing views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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

        // Removing the listeners stops these views from holding the anonymous listeners, which in
        // turn refer to the target activity.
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
