/*
 * Sets a TextView's text from an HTML string, choosing the Html.fromHtml variant that matches the
 * running Android version.
 */
package ch.prinovik.android.helper;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

public class TextHelper {

    /**
     * Shows HTML text (e.g. a product description) formatted; null shows nothing.
     */
    @SuppressWarnings("deprecation")
    public static void setTextFromHTML(TextView textView, String html) {
        if (html == null) {
            textView.setText("");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above the flags version is used; FROM_HTML_MODE_LEGACY separates block
            // elements with blank lines.
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            // Older devices only have the one-argument form, which is deprecated on newer ones;
            // this is why the warning is suppressed.
            textView.setText(Html.fromHtml(html));
        }
    }
}
