package ch.prinovik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.LinearLayout;

import ch.prinovik.android.R;

/**
 * A LinearLayout wrapping one EditText (id appEditTextInput). android:hint and android:inputType
 * of the layout tag are passed to it, so a layout can make e.g. a password field.
 */
public class AppEditText extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private EditText editText;

    public AppEditText(Context context) {
        this(context, null);
    }

    public AppEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_app_edit_text, this);
        editText = findViewById(R.id.appEditTextInput);
        // Several of these views share the inner id, so this view saves the text itself.
        editText.setSaveEnabled(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            editText.setHint(typedArray.getText(0));
            int inputType = typedArray.getInt(1, InputType.TYPE_CLASS_TEXT);
            editText.setInputType(inputType);
            if (isPasswordType(inputType)) {
                // setInputType leaves the monospace font of a password field; keep the default.
                editText.setTypeface(Typeface.DEFAULT);
            }
        } finally {
            typedArray.recycle();
        }
    }

    public boolean isEmpty() {
        return getText().trim().isEmpty();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    private static boolean isPasswordType(int inputType) {
        int variation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putString("text", getText());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("superState"));
            setText(bundle.getString("text"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
