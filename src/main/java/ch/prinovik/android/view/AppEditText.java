package ch.prinovik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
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
        // Several of these views share the inner id, so the inner state is not saved.
        editText.setSaveEnabled(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            editText.setHint(typedArray.getText(0));
            editText.setInputType(typedArray.getInt(1, InputType.TYPE_CLASS_TEXT));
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
}
