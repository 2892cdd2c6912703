package ch.prinovik.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Superclass of every screen. The helpers (dialogs, keyboard, error handling) work on
 * currentActivity, the screen created or resumed last.
 */
public class BaseActivity extends AppCompatActivity {

    public static BaseActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }
}
