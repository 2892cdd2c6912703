/*
 * Gives fragments a shortcut for updating the toolbar of the activity held in
 * BaseActivity.currentActivity.
 */
package ch.prinovik.android.fragment;

import android.support.v4.app.Fragment;

import ch.prinovik.android.activity.BaseActivity;
import ch.prinovik.android.activity.MainActivity;

public class BaseFragment extends Fragment {

    public void setPizzalinkToolbarFields(boolean isAppLogoVisible, String titleText) {
        // The cast throws ClassCastException if the current activity is of another type; a null
        // activity passes the cast and the call does nothing.
        MainActivity mainActivity = (MainActivity) BaseActivity.currentActivity;
        if (mainActivity == null) return;
        mainActivity.setPizzalinkToolbarFields(isAppLogoVisible, titleText);
    }
}
