/*
 * Checks Main's menu grid as a guest of the store at post code 8004. The toolbar title names the
 * category that opens first, the grid has two columns, and the product names are read row by row
 * and compared in order. One row's price and description are checked, then tapping it starts
 * ProductDetailsActivity, which follow picks up to confirm it shows the same name and price.
 */
package ch.prinovik.android.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopScreensTestBase;
import ch.prinovik.android.activity.MainActivity;
import ch.prinovik.android.activity.ProductDetailsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class MenuFragmentTest extends ShopScreensTestBase {

    /** Main opens on the second category; its products show in two columns, sorted by name; a tap opens one. */
    @Test
    public void gridListsCategoryProductsByNameAndOpensTheTappedOne() {
        MainActivity main = openMainAsGuest("8004");
        assertEquals("Kebab", text(main, R.id.coreToolbarTitleTextView));
        RecyclerView grid = productGrid(main);
        // A span count of 2 means two columns per row.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(text(row(grid, i), R.id.menuProductNameTextView));
        }
        // The expected list is alphabetical, so comparing it in order checks the sorting as well
        // as which products appear.
        assertEquals(Arrays.asList("Döner Kebab", "Dürüm Kebab", "Falafel Dürüm", "Kebab Teller"), names);
        View teller = row(grid, "Kebab Teller");
        assertEquals("CHF 19.50", text(teller, R.id.menuProductPriceTextView));
        assertEquals(View.VISIBLE, teller.findViewById(R.id.menuProductDescriptionTextView).getVisibility());
        // trim ignores any whitespace around the description text.
        assertEquals("Kalbfleisch mit Salat und Beilage", text(teller, R.id.menuProductDescriptionTextView).trim());

        tap(teller);
        ProductDetailsActivity details = follow(main, ProductDetailsActivity.class);
        assertEquals("Kebab Teller", text(details, R.id.productNameTextView));
        assertEquals("CHF 19.50", text(details, R.id.productPriceTextView));
    }
}
