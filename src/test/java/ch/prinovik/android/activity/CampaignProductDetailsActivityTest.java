/*
 * Robolectric tests that log in as the customer and then start CampaignProductDetailsActivity
 * directly. The intent carries a product loaded from the shop server and an empty CampaignModel.
 * The tests pick options in the activity's lists, check the price it shows and the alert for a
 * group left without a choice, and finally read the basket line the server holds.
 */
package ch.prinovik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopScreensTestBase;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.model.CampaignModel;
import ch.prinovik.android.model.cart.CartProductModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CampaignProductDetailsActivityTest extends ShopScreensTestBase {

    /**
     * The product comes from the server's category route, so the extra is the same object the app
     * itself loads; product() reads the selected store from SessionHelper, so a login must come
     * first.
     */
    private CampaignProductDetailsActivity openCampaign(String categoryId, String product) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampaignProductDetailsActivity.class)
                .putExtra("menuProductModel", product(categoryId, product))
                .putExtra("campaignModel", new CampaignModel());
        return Robolectric.buildActivity(CampaignProductDetailsActivity.class, intent).setup().get();
    }

    /** Started with a product and a campaign, an empty group is named, the choice and its count go into the basket. */
    @Test
    public void campaignProductWithChosenOptionsGoesIntoBasket() throws Exception {
        // Logging in sets the session store and token that both product() and basket() use.
        openMainAsCustomer("8004");
        CampaignProductDetailsActivity campaign = openCampaign("21", "Döner Kebab");
        assertEquals("Döner Kebab", text(campaign, R.id.productNameTextView));
        assertEquals("CHF 12.50", text(campaign, R.id.productPriceTextView));

        // Cocktailsauce adds 0.50 to the base price: 12.50 becomes 13.00.
        tap(row((RecyclerView) campaign.findViewById(R.id.recyclerView1), "Cocktailsauce"));
        assertEquals("CHF 13.00", text(campaign, R.id.productPriceTextView));
        tap(campaign.findViewById(R.id.addToCartButton));
        // With the Zutaten group still empty, the add is refused with an alert that names that
        // group.
        assertEquals("Zutaten – bitte eine Auswahl treffen.", shownDialogText());
        // Extra Fleisch adds 3.00: 13.00 becomes 16.00.
        tap(row((RecyclerView) campaign.findViewById(R.id.recyclerView2), "Extra Fleisch"));
        assertEquals("CHF 16.00", text(campaign, R.id.productPriceTextView));
        // The count goes from 1 up to 3 and back down to 2, and the price is multiplied by it:
        // 16.00 × 2 = 32.00.
        tap(campaign.findViewById(R.id.increaseProductCountImageView));
        tap(campaign.findViewById(R.id.increaseProductCountImageView));
        tap(campaign.findViewById(R.id.deccreaseProductCountImageView));
        assertEquals("2", text(campaign, R.id.productCountTextView));
        assertEquals("CHF 32.00", text(campaign, R.id.productPriceTextView));

        tap(campaign.findViewById(R.id.addToCartButton));
        // The activity finishes only after the server has accepted the add.
        idleUntil(campaign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(campaign).getResultCode());
        // The basket is expected to hold just this one line, so its first entry is the one that
        // was added.
        CartProductModel line = basket().getProducts().get(0);
        assertEquals("2 CHF 32.00", line.getQuantity() + " " + line.getTotal());
        assertEquals(Arrays.asList("Sauce: Cocktailsauce", "Zutaten: Extra Fleisch"), line.getOptionTextList());
        // The cart item count counts lines (1), not the quantity of the line (2).
        assertEquals(1, SharedPrefsHelper.getCartItemCount());
        assertEquals("32.00", SharedPrefsHelper.getCartTotalPrice());
    }

    /** A third option group gets a list of its own, so a choice in it can be made and ordered. */
    @Test
    public void aThirdOptionGroupIsListedAndItsChoiceGoesIntoBasket() throws Exception {
        openMainAsCustomer("8004");
        CampaignProductDetailsActivity campaign = openCampaign("12", "Pizza Diavola");
        // Pizza Diavola has three option groups; the first two use recyclerView1 and
        // recyclerView2.
        tap(row((RecyclerView) campaign.findViewById(R.id.recyclerView1), "Normal"));
        tap(row((RecyclerView) campaign.findViewById(R.id.recyclerView2), "Extra Käse"));
        // The third group's name is shown in optionHeaderTextView, and its values are listed in
        // optionRecyclerView.
        assertEquals("Teig", text(campaign, R.id.optionHeaderTextView));
        tap(row((RecyclerView) campaign.findViewById(R.id.optionRecyclerView), "Dünn"));
        assertEquals("CHF 22.00", text(campaign, R.id.productPriceTextView));

        tap(campaign.findViewById(R.id.addToCartButton));
        idleUntil(campaign::isFinishing);
        // Each option is stored as "group: value", in the order of the groups.
        assertEquals(Arrays.asList("Grösse: Normal", "Extras: Extra Käse", "Teig: Dünn"), basket().getProducts().get(0).getOptionTextList());
    }
}
