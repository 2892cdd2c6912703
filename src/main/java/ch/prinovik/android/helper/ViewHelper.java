/*
 * Hides the soft keyboard for whichever activity BaseActivity.currentActivity points to, using the
 * input method service.
 */
package ch.prinovik.android.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ch.prinovik.android.activity.BaseActivity;

public class ViewHelper {

    /**
     * Hides the soft keyboard of BaseActivity.currentActivity.
     */
    public static void hideKeyboard() {
        BaseActivity activity = BaseActivity.currentActivity;
        // With no current activity the call does nothing.
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When no view has focus, the decor view still supplies a window token for the hide
            // call.
            view = activity.getWindow().getDecorView();
        }
        if (inputMethodManager != null) {
            // Flag 0 asks for the keyboard to be hidden regardless of how it was shown.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
