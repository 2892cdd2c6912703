/*
 * Tests the product-options bottom sheet shown over MainActivity. Each test builds the sheet,
 * gives it a product and shows it, then waits for its dialog before reading the radio and checkbox
 * lists inside it. As a guest, the first test covers a required choice, exclusive single choice,
 * price and count changes, and the log-in rule on adding. As a customer, the second recreates the
 * activity, finds the restored sheet by its tag, and checks that adding from it fills the basket.
 */
package ch.prinovik.android.dialog;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopScreensTestBase;
import ch.prinovik.android.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProductPropertiesBottomSheetDialogTest extends ShopScreensTestBase {

    /** The sheet lists the product's values, keeps count and price, and names an empty shown list. */
    @Test
    public void sheetShowsOptionsCountAndPriceAndChecksChoices() throws Exception {
        MainActivity main = openMainAsGuest("8004");
        ProductPropertiesBottomSheetDialog sheet = new ProductPropertiesBottomSheetDialog();
        sheet.setMenuProductModel(product("11", "Pizza Margherita"));
        sheet.show(main.getSupportFragmentManager(), "productProperties");
        // DialogFragment.show commits its transaction asynchronously, so getDialog stays null
        // until the main looper runs; the wait covers that.
        idleUntil(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        Dialog view = sheet.getDialog();
        View root = view.getWindow().getDecorView();
        RecyclerView radios = view.findViewById(R.id.radioRecyclerView);
        RecyclerView checkboxes = view.findViewById(R.id.checkboxRecyclerView);
        assertEquals("Pizza Margherita", text(root, R.id.productNameTextView));
        assertEquals("Grösse", text(root, R.id.radioRecyclerHeaderTextView));
        assertEquals("Extras", text(root, R.id.checkboxRecyclerHeaderTextView));
        // Normal is checked before any tap, so the size option starts on a default value.
        assertTrue(((CompoundButton) row(radios, "Normal").findViewById(R.id.optionValueButton)).isChecked());
        assertEquals(3, checkboxes.getAdapter().getItemCount());
        assertFalse(((CompoundButton) row(checkboxes, "Knoblauch").findViewById(R.id.optionValueButton)).isChecked());

        // Adding with no extra chosen is refused with a dialog naming the Extras option; that
        // dialog is dismissed before going on.
        tap(view.findViewById(R.id.addToCartButton));
        assertEquals("Extras – bitte eine Auswahl treffen.", shownDialogText());
        shownDialog().dismiss();
        // Picking Gross unchecks Normal, so the size list holds one value at a time.
        tap(row(radios, "Gross"));
        assertFalse(((CompoundButton) row(radios, "Normal").findViewById(R.id.optionValueButton)).isChecked());
        tap(row(checkboxes, "Oliven"));
        // Gross with Oliven for a single item gives CHF 23.50.
        assertEquals("CHF 23.50", text(root, R.id.productPriceTextView));
        tap(view.findViewById(R.id.increaseProductCountImageView));
        assertEquals("2", text(root, R.id.productCountTextView));
        // Price follows the count: 2 × 23.50 = 47.00.
        assertEquals("CHF 47.00", text(root, R.id.productPriceTextView));
        tap(view.findViewById(R.id.deccreaseProductCountImageView));
        // Two decreases from 2 leave 1, not 0, so the count stops at one.
        tap(view.findViewById(R.id.deccreaseProductCountImageView));
        assertEquals("1", text(root, R.id.productCountTextView));
        assertEquals("CHF 23.50", text(root, R.id.productPriceTextView));

        tap(view.findViewById(R.id.addToCartButton));
        // As a guest the add is refused with a log-in message, and the sheet stays open.
        assertEquals("Zum Einkaufen müssen Sie angemeldet sein.", shownDialogText());
        assertTrue(view.isShowing());
    }

    /**
     * A customer picks a value in each of two single-choice options; the sheet, recreated by the
     * system, still shows the product, and its add button puts the choice into the basket and closes it.
     */
    @Test
    public void eachSingleChoiceKeepsItsValueAndTheRecreatedSheetAddsToBasket() throws Exception {
        // Logs in and picks the store; that activity is not used further, and a second
        // MainActivity is built through ActivityController so that it can be recreated.
        openMainAsCustomer("8004");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ProductPropertiesBottomSheetDialog sheet = new ProductPropertiesBottomSheetDialog();
        sheet.setMenuProductModel(product("12", "Pizza Diavola"));
        sheet.show(controller.get().getSupportFragmentManager(), "productProperties");
        idleUntil(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        RecyclerView radios = sheet.getDialog().findViewById(R.id.radioRecyclerView);
        tap(row(radios, "Dünn"));
        // Dünn and Normal stay checked together because they belong to two different single-choice
        // options, Teig and Grösse, as the basket text below shows.
        assertTrue(((CompoundButton) row(radios, "Normal").findViewById(R.id.optionValueButton)).isChecked());
        assertTrue(((CompoundButton) row(radios, "Dünn").findViewById(R.id.optionValueButton)).isChecked());

        // recreate destroys and rebuilds the activity; its fragment manager restores the sheet,
        // which is found again by the tag passed to show.
        MainActivity main = controller.recreate().get();
        ProductPropertiesBottomSheetDialog restored = (ProductPropertiesBottomSheetDialog) main.getSupportFragmentManager().findFragmentByTag("productProperties");
        idleUntil(() -> restored.getDialog() != null && restored.getDialog().isShowing());
        Dialog view = restored.getDialog();
        assertEquals("Pizza Diavola", text(view.getWindow().getDecorView(), R.id.productNameTextView));
        // The selections live on the product and go back to the defaults when the old sheet is destroyed.
        tap(row((RecyclerView) view.findViewById(R.id.radioRecyclerView), "Dünn"));
        tap(row((RecyclerView) view.findViewById(R.id.checkboxRecyclerView), "Extra Käse"));
        tap(view.findViewById(R.id.addToCartButton));
        // Waits for the sheet to close before the basket and the badge are read.
        idleUntil(() -> !view.isShowing());
        // The one basket entry lists the default Grösse: Normal, the chosen extra, then Teig:
        // Dünn, in that order.
        assertEquals(Arrays.asList("Grösse: Normal", "Extras: Extra Käse", "Teig: Dünn"), basket().getProducts().get(0).getOptionTextList());
        assertEquals("1", text(main, R.id.badgeTextView));
    }
}
