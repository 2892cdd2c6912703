package ch.prinovik.android.dialog;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopScreensTestBase;
import ch.prinovik.android.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProductPropertiesBottomSheetDialogTest extends ShopScreensTestBase {

    /** Job 9: the sheet lists the product's values, keeps count and price, and names an empty shown list. */
    @Test
    public void sheetShowsOptionsCountAndPriceAndChecksChoices() throws Exception {
        MainActivity main = openMainAsGuest("8004");
        ProductPropertiesBottomSheetDialog sheet = new ProductPropertiesBottomSheetDialog();
        sheet.setMenuProductModel(product("11", "Pizza Margherita"));
        sheet.show(main.getSupportFragmentManager(), "productProperties");
        idleUntil(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        Dialog view = sheet.getDialog();
        View root = view.getWindow().getDecorView();
        RecyclerView radios = view.findViewById(R.id.radioRecyclerView);
        RecyclerView checkboxes = view.findViewById(R.id.checkboxRecyclerView);
        assertEquals("Pizza Margherita", text(root, R.id.productNameTextView));
        assertEquals("Grösse", text(root, R.id.radioRecyclerHeaderTextView));
        assertEquals("Extras", text(root, R.id.checkboxRecyclerHeaderTextView));
        assertTrue(((CompoundButton) row(radios, "Normal").findViewById(R.id.optionValueButton)).isChecked());
        assertEquals(3, checkboxes.getAdapter().getItemCount());
        assertFalse(((CompoundButton) row(checkboxes, "Knoblauch").findViewById(R.id.optionValueButton)).isChecked());

        tap(view.findViewById(R.id.addToCartButton));
        assertEquals("Extras – bitte eine Auswahl treffen.", shownDialogText());
        shownDialog().dismiss();
        tap(row(radios, "Gross"));
        assertFalse(((CompoundButton) row(radios, "Normal").findViewById(R.id.optionValueButton)).isChecked());
        tap(row(checkboxes, "Oliven"));
        assertEquals("CHF 23.50", text(root, R.id.productPriceTextView));
        tap(view.findViewById(R.id.increaseProductCountImageView));
        assertEquals("2", text(root, R.id.productCountTextView));
        assertEquals("CHF 47.00", text(root, R.id.productPriceTextView));
        tap(view.findViewById(R.id.deccreaseProductCountImageView));
        tap(view.findViewById(R.id.deccreaseProductCountImageView));
        assertEquals("1", text(root, R.id.productCountTextView));
        assertEquals("CHF 23.50", text(root, R.id.productPriceTextView));

        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(view.findViewById(R.id.addToCartButton));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(view.isShowing());
    }
}
