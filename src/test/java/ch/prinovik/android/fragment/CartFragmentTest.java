package ch.prinovik.android.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopScreensTestBase;
import ch.prinovik.android.activity.MainActivity;
import ch.prinovik.android.helper.SharedPrefsHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab of Main, against the shop stand-in. */
public class CartFragmentTest extends ShopScreensTestBase {

    /** Taps Main's cart button, which opens the cart tab, and waits for the basket. */
    private void openCart(MainActivity main) {
        main.findViewById(R.id.shoppingCartButtonLayout).performClick();
        idleUntilLoaded();
    }

    /** The content of the newest dialog shown, loading dialogs left out. */
    public static String lastMessage() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            MaterialDialog dialog = (MaterialDialog) dialogs.get(i);
            if (!dialog.isIndeterminateProgress()) {
                return dialog.getContentView().getText().toString();
            }
        }
        return null;
    }

    /** Taps the positive button of the dialog on top. */
    public static void confirm(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cartListsTheBasketRemovesOneWarnsUnderTheMinimumAndClearsAll() throws Exception {
        MainActivity main = openMainAsCustomer("8004");
        addToBasket("204", 1); // Falafel Dürüm, 12.00
        addToBasket("301", 1); // Cola 0.5 l, 3.50
        openCart(main);

        RecyclerView list = main.findViewById(R.id.cartRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Falafel Dürüm", text(row(list, 0), R.id.cartProductNameTextView));
        assertEquals("1 x", text(row(list, 0), R.id.cartProductQuantityTextView));
        assertEquals("CHF 3.50", text(row(list, 1), R.id.cartProductPriceTextView));
        assertEquals("CHF 15.50", text(main, R.id.cartProductTotalTextView));
        assertEquals("2", text(main, R.id.badgeTextView));

        // Remove the cola: asked first, then removed, announced and reloaded.
        row(list, 1).findViewById(R.id.cartProductRemoveTextView).performClick();
        assertEquals(main.getString(R.string.alert_remove_prdocut_from_cart), shownDialogText());
        confirm(shownDialog());
        idleUntilLoaded();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(main.getString(R.string.product_removed_from_cart), lastMessage());
        assertEquals("CHF 12.00", text(main, R.id.cartProductTotalTextView));
        assertEquals("1", text(main, R.id.badgeTextView));
        assertEquals("12.00", SharedPrefsHelper.getCartTotalPrice());

        // 12.00 is under the store's minimum of 15.00: an alert naming it, no order flow.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.continueCartButton);
        assertEquals("Der Mindestbestellwert beträgt CHF 15.00. Bitte fügen Sie weitere Produkte hinzu.", shownDialogText());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Clear all: asked first, then the empty text alone is shown.
        click(main, R.id.clearCartButton);
        assertEquals(main.getString(R.string.alert_clear_cart), shownDialogText());
        confirm(shownDialog());
        idleUntilLoaded();
        idleUntil(() -> main.findViewById(R.id.noProductsOnCartTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cartInfoLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.badgeLayout).getVisibility());
        assertEquals(0, SharedPrefsHelper.getCartItemCount());
    }
}
