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

    /** Job 8: started with a product and a campaign, an empty group is named, the choice goes into the basket. */
    @Test
    public void campaignProductWithChosenOptionsGoesIntoBasket() throws Exception {
        openMainAsCustomer("8004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampaignProductDetailsActivity.class)
                .putExtra("menuProductModel", product("21", "Döner Kebab"))
                .putExtra("campaignModel", new CampaignModel());
        CampaignProductDetailsActivity campaign = Robolectric.buildActivity(CampaignProductDetailsActivity.class, intent).setup().get();
        assertEquals("Döner Kebab", text(campaign, R.id.productNameTextView));
        assertEquals("CHF 12.50", text(campaign, R.id.productPriceTextView));

        tap(row((RecyclerView) campaign.findViewById(R.id.recyclerView1), "Cocktailsauce"));
        assertEquals("CHF 13.00", text(campaign, R.id.productPriceTextView));
        tap(campaign.findViewById(R.id.addToCartButton));
        assertEquals("Zutaten – bitte eine Auswahl treffen.", shownDialogText());
        tap(row((RecyclerView) campaign.findViewById(R.id.recyclerView2), "Extra Fleisch"));
        assertEquals("CHF 16.00", text(campaign, R.id.productPriceTextView));

        tap(campaign.findViewById(R.id.addToCartButton));
        idleUntil(campaign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(campaign).getResultCode());
        CartProductModel line = basket().getProducts().get(0);
        assertEquals("CHF 16.00", line.getTotal());
        assertEquals(Arrays.asList("Sauce: Cocktailsauce", "Zutaten: Extra Fleisch"), line.getOptionTextList());
        assertEquals(1, SharedPrefsHelper.getCartItemCount());
        assertEquals("16.00", SharedPrefsHelper.getCartTotalPrice());
    }
}
