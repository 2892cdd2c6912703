/*
 * Inflates the toolbar layout into this RelativeLayout, paints it red and gives it a minimum
 * height, then keeps the hamburger and title views for callers. The toolbar sets no click handling
 * of its own, so callers attach their listener to the view from getHamburgerIcon, set the title,
 * or hide the icon.
 */
package ch.prinovik.android.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.prinovik.android.R;

/**
 * The app's red title bar: a hamburger icon (opens the drawer) and a centered title.
 */
public class AppToolbar extends RelativeLayout {

    private ImageView hamburgerImageView;
    private TextView titleTextView;

    public AppToolbar(Context context) {
        this(context, null);
    }

    public AppToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_app_toolbar, this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        // 56dp is converted to pixels for the current display, for example 112px at density 2.0.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));
        hamburgerImageView = findViewById(R.id.coreToolbarHamburgerImageView);
        titleTextView = findViewById(R.id.coreToolbarTitleTextView);
    }

    public View getHamburgerIcon() {
        return hamburgerImageView;
    }

    public void setHamburgerIconVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout while it is hidden.
        hamburgerImageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }
}
