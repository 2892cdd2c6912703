/*
 * Builds and shows the app's MaterialDialog dialogs: a shared loading dialog, alerts, failure and
 * no-network notices, a store list, a blocking update prompt, a login prompt and a two-button
 * confirm. Every method that shows a dialog first checks canShowOn, so nothing appears for a null
 * context or on a finishing activity. The loading dialog lives in static fields with the activity
 * it was built on. showLoadingDialog reuses it on that activity and replaces it when the current
 * activity differs, while hideLoadingDialog dismisses whatever is showing. Titles and contents
 * given as null strings are shown as empty text.
 */
package ch.prinovik.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import ch.prinovik.android.R;
import ch.prinovik.android.activity.BaseActivity;
import ch.prinovik.android.activity.LoginActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * The app's dialogs. Methods without a context show on BaseActivity.currentActivity and must run on
 * the UI thread.
 */
public class DialogHelper {

    /**
     * One loading dialog at a time; it is rebuilt when the current activity has changed.
     */
    private static MaterialDialog loadingDialog;
    /**
     * Remembers which activity loadingDialog was built on, because a dialog belongs to one
     * activity's window; a different current activity forces a rebuild.
     */
    private static Activity loadingDialogActivity;

    public static void showLoadingDialog() {
        Activity activity = BaseActivity.currentActivity;
        if (!canShowOn(activity)) {
            return;
        }
        // On the same activity the existing dialog is shown again only if hidden, so repeated
        // calls keep a single dialog on screen.
        if (loadingDialog != null && loadingDialogActivity == activity) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            return;
        }
        // The old dialog, built on another activity, is dismissed before the new one replaces it
        // in the static field.
        hideLoadingDialog();
        // Indeterminate progress and not cancelable, so neither Back nor an outside tap removes
        // it; only hideLoadingDialog does.
        loadingDialog = new MaterialDialog.Builder(activity)
                .content(R.string.core_loading)
                .progress(true, 0)
                .cancelable(false)
                .build();
        loadingDialogActivity = activity;
        loadingDialog.show();
    }

    public static void hideLoadingDialog() {
        // Only dismisses and keeps the object for reuse; a call while nothing is showing does
        // nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window of a finished activity is already gone.
            }
        }
    }

    /**
     * A titled alert with an OK button, shown on the given context rather than on currentActivity.
     */
    public static void showAlertDialog(Context context, String content) {
        if (!canShowOn(context)) {
            return;
        }
        new MaterialDialog.Builder(context)
                .title(R.string.alert)
                .content(content == null ? "" : content)
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * The same as showAlertDialog but without a title.
     */
    public static void showDialogWithPositiveButton(Context context, String content) {
        if (!canShowOn(context)) {
            return;
        }
        new MaterialDialog.Builder(context)
                .content(content == null ? "" : content)
                .positiveText(R.string.ok)
                .show();
    }

    public static void showDialogWithPositiveButton(String title, Context context, String content) {
        if (!canShowOn(context)) {
            return;
        }
        new MaterialDialog.Builder(context)
                .title(title == null ? "" : title)
                .content(content == null ? "" : content)
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * The generic failure notice that the screens' onFailure callbacks show when a request gets no
     * response.
     */
    public static void showFailedDialog() {
        Activity activity = BaseActivity.currentActivity;
        if (!canShowOn(activity)) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(R.string.core_failed_title)
                .content(R.string.core_failed_content)
                .positiveText(R.string.ok)
                .show();
    }

    public static void showNoNetworkDialog() {
        Activity activity = BaseActivity.currentActivity;
        if (!canShowOn(activity)) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(R.string.core_no_network_title)
                .content(R.string.core_no_network_content)
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * The items are shown as a plain list, and listCallback receives the chosen position and its
     * text.
     */
    public static void showStoreListDialog(ArrayList<String> items, MaterialDialog.ListCallback listCallback) {
        Activity activity = BaseActivity.currentActivity;
        if (!canShowOn(activity)) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(R.string.core_choose_post_code)
                .items(items)
                .itemsCallback(listCallback)
                .show();
    }

    /**
     * This version is no longer accepted: the dialog stays until the app's store page is opened.
     */
    public static void showUpdateAppDialog(final Activity activity) {
        if (!canShowOn(activity)) {
            return;
        }
        // cancelable(false) blocks Back and outside taps, and autoDismiss(false) keeps the dialog
        // open after its button is pressed.
        new MaterialDialog.Builder(activity)
                .title(R.string.core_update_app_title)
                .content(R.string.core_update_app_content)
                .positiveText(R.string.core_update_app_button)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A market: URI carrying this app's package name, opened with ACTION_VIEW
                        // on the given activity.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .show();
    }

    /**
     * Tells a guest that this part needs a login; the login button opens LoginActivity.
     */
    public static void showNeedToLoginDialog(@StringRes int content) {
        // Final so the click callback can use it; the activity is captured when the dialog is
        // shown, not when it is clicked.
        final Activity activity = BaseActivity.currentActivity;
        if (!canShowOn(activity)) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(R.string.core_need_to_login_title)
                .content(content)
                .positiveText(R.string.core_login_button)
                .negativeText(R.string.cancel_all_caps)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // LoginActivity is started on top, and unlike the profile logout the
                        // current activity is not finished.
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                })
                .show();
    }

    /**
     * The button labels are string resources, while title and content are plain strings where null
     * becomes empty.
     */
    public static void showTwoButtonsDialog(String title, String content,
                                            @StringRes int positiveText, MaterialDialog.SingleButtonCallback onPositive,
                                            @StringRes int negativeText, MaterialDialog.SingleButtonCallback onNegative) {
        Activity activity = BaseActivity.currentActivity;
        if (!canShowOn(activity)) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(title == null ? "" : title)
                .content(content == null ? "" : content)
                .positiveText(positiveText)
                .onPositive(onPositive)
                .negativeText(negativeText)
                .onNegative(onNegative)
                .show();
    }

    /**
     * False for a null context or for an Activity whose isFinishing is true; any other context,
     * such as an application context, passes.
     */
    private static boolean canShowOn(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }
}
