/*
 * Stand-in for com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx (library
 * BottomNavigationViewEx, not served here). Only the members MainActivity calls, written on the
 * public API of the support library's BottomNavigationView.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shifting mode: only the selected item shows its label, and items move sideways on selection.
     * Off: every item shows its label.
     */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        setItemHorizontalTranslationEnabled(enable);
    }

    /**
     * Whether the selected item moves sideways (only where labels show for the selected item alone).
     */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /**
     * Shows or hides the items' labels.
     */
    public void setTextVisibility(boolean visible) {
        if (!visible) {
            setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        } else if (getLabelVisibilityMode() == LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED) {
            setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        }
    }

    /**
     * Sets the label size (sp) of every item, selected and unselected alike.
     */
    public void setTextSize(float sp) {
        for (View view : itemChildren(TextView.class)) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /**
     * Sets the icon size (dp) of every item.
     */
    public void setIconSize(float width, float height) {
        int widthPx = dpToPx(width);
        int heightPx = dpToPx(height);
        setItemIconSize(Math.max(widthPx, heightPx));
        for (View view : itemChildren(ImageView.class)) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = widthPx;
            params.height = heightPx;
            view.setLayoutParams(params);
        }
    }

    /**
     * Selects item index as a tap does: the selection listener runs, and the selection stays as it
     * was when the listener returns false.
     */
    public void setCurrentItem(int index) {
        MenuItem item = getMenu().getItem(index);
        setSelectedItemId(item.getItemId());
    }

    private int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * The views of the given type inside the item views (the labels or the icons).
     */
    private List<View> itemChildren(Class<? extends View> type) {
        List<View> result = new ArrayList<>();
        collect(this, type, result);
        return result;
    }

    private static void collect(View view, Class<? extends View> type, List<View> result) {
        if (type.isInstance(view)) {
            result.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, result);
            }
        }
    }
}
