/*
 * Inflates a vertical layout holding a title TextView and a value TextView. The title is set once
 * at construction from the infoTitle styled attribute, and callers fill the value through setText.
 * The two shorter constructors delegate to the three-argument one with null attributes and style
 * 0.
 */
package ch.prinovik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.prinovik.android.R;

/**
 * A label (app:infoTitle) over a value (setText).
 */
public class AppInfoView extends LinearLayout {

    private TextView titleTextView;
    private TextView valueTextView;

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_app_info_view, this);
        titleTextView = findViewById(R.id.coreInfoTitleTextView);
        valueTextView = findViewById(R.id.coreInfoValueTextView);

        // The TypedArray is recycled in finally, so it is released even if setting the title
        // throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppInfoView);
        try {
            // If the layout gives no infoTitle, getText yields null and the title shows empty.
            titleTextView.setText(typedArray.getText(R.styleable.AppInfoView_infoTitle));
        } finally {
            typedArray.recycle();
        }
    }

    public void setText(String text) {
        valueTextView.setText(text);
    }
}
