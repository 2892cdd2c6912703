/*
 * Robolectric tests for the product details screen, reached from the main screen's drawer and
 * product grid. openProduct remembers the intent Main used, so a test can hand the screen's result
 * back to Main. chooseGrossWithTwoExtras drives the Margherita's size and extras lists and checks
 * the price after each pick. The main test swaps the app's static Retrofit client for one with a
 * recording interceptor, so the form body of the basket request can be compared exactly. Other
 * tests cover a third option group and which free values start preselected.
 */
package ch.prinovik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopScreensTestBase;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.model.cart.CartProductModel;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ch.prinovik.android.api.ApiInterface;
import ch.prinovik.android.api.ApiService;

import okhttp3.OkHttpClient;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailsActivityTest extends ShopScreensTestBase {

    private Intent request;

    /** Opens the category from the drawer and taps the product in its grid. */
    private ProductDetailsActivity openProduct(MainActivity main, String category, String product) {
        openCategory(main, category);
        tap(row(productGrid(main), product));
        // The started intent is read before follow, so it can later be matched to the result.
        request = shadowOf(main).peekNextStartedActivity();
        return follow(main, ProductDetailsActivity.class);
    }

    private boolean checked(ProductDetailsActivity details, int list, String value) {
        // Finds the row showing value and reads its optionValueButton. Radio and checkbox rows
        // both extend CompoundButton, so one check serves single and multiple choices.
        return ((CompoundButton) row((RecyclerView) details.findViewById(list), value)
                .findViewById(R.id.optionValueButton)).isChecked();
    }

    /** Picks the size Gross and the extras Extra Käse and Oliven of the Margherita; the price follows each pick. */
    private void chooseGrossWithTwoExtras(ProductDetailsActivity details) {
        RecyclerView sizes = details.findViewById(R.id.recyclerView1);
        RecyclerView extras = details.findViewById(R.id.recyclerView2);
        assertEquals("Grösse", text(details, R.id.recycler1HeaderTextView));
        assertEquals("Extras", text(details, R.id.recycler2HeaderTextView));
        // Base price with the preselected Normal size. Gross raises it to 22.00 (+6.00), Extra
        // Käse to 24.00 (+2.00) and Oliven to 25.50 (+1.50).
        assertEquals("CHF 16.00", text(details, R.id.productPriceTextView));
        assertTrue(checked(details, R.id.recyclerView1, "Normal"));
        tap(row(sizes, "Gross"));
        assertEquals("CHF 22.00", text(details, R.id.productPriceTextView));
        tap(row(extras, "Extra Käse"));
        assertEquals("CHF 24.00", text(details, R.id.productPriceTextView));
        tap(row(extras, "Oliven"));
        assertEquals("CHF 25.50", text(details, R.id.productPriceTextView));
        // Picking Gross must uncheck Normal, since the size group allows only one choice.
        assertTrue(checked(details, R.id.recyclerView1, "Gross") && !checked(details, R.id.recyclerView1, "Normal"));
    }

    /**
     * A guest opens a pizza, is told about the empty extras group,
     * sees count and price follow, is asked to log in; logged in, the pizza with size Gross and two
     * extras is posted (a single choice as option[id], checkbox values as option[id][0], option[id][1])
     * and lands in the basket at its price, the screen closes with RESULT_OK and Main's badge shows it.
     */
    @Test
    public void guestIsAskedToLogInThenCustomerPutsSizeAndTwoExtrasIntoBasket() throws Exception {
        MainActivity guestMain = openMainAsGuest("8004");
        ProductDetailsActivity details = openProduct(guestMain, "Klassische Pizzen", "Pizza Margherita");
        // Adding before any extra is picked is refused with an alert naming the empty group,
        // before the login check runs.
        tap(details.findViewById(R.id.addToCartButton));
        assertEquals("Extras – bitte eine Auswahl treffen.", shownDialogText());
        chooseGrossWithTwoExtras(details);
        tap(details.findViewById(R.id.increaseProductCountImageView));
        assertEquals("2", text(details, R.id.productCountTextView));
        // The price is the unit price times the count: 2 × 25.50 = 51.00.
        assertEquals("CHF 51.00", text(details, R.id.productPriceTextView));
        tap(details.findViewById(R.id.deccreaseProductCountImageView));
        // Two decreases from 2 leave 1, so the count stops at 1 rather than reaching 0.
        tap(details.findViewById(R.id.deccreaseProductCountImageView));
        assertEquals("1", text(details, R.id.productCountTextView));
        assertEquals("CHF 25.50", text(details, R.id.productPriceTextView));
        tap(details.findViewById(R.id.addToCartButton));
        // With every group filled, a guest is stopped at the login alert and no basket request is
        // sent.
        assertEquals("Zum Einkaufen müssen Sie angemeldet sein.", shownDialogText());
        tap(shownDialog().getActionButton(DialogAction.POSITIVE));

        // logIn finishes on the main screen, so the customer must open the product again and
        // repeat the picks.
        MainActivity main = logIn(follow(details, LoginActivity.class), CUSTOMER_EMAIL, CUSTOMER_PASSWORD);
        ProductDetailsActivity customerDetails = openProduct(main, "Klassische Pizzen", "Pizza Margherita");
        chooseGrossWithTwoExtras(customerDetails);
        List<String> bodies = new CopyOnWriteArrayList<>();
        // The interceptor copies the form body of each addProductsToBasket request into a buffer
        // and URL-decodes it, so the brackets can be read. Every request, recorded or not, is
        // passed on unchanged.
        OkHttpClient recording = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().toString().contains("addProductsToBasket")) {
                Buffer buffer = new Buffer();
                chain.request().body().writeTo(buffer);
                bodies.add(URLDecoder.decode(buffer.readUtf8(), StandardCharsets.UTF_8));
            }
            return chain.proceed(chain.request());
        }).build();
        // Both static fields are replaced before the tap, so the app's next basket call goes
        // through the recording client.
        ApiService.retrofit = ApiService.retrofit.newBuilder().client(recording).build();
        ApiService.apiInterface = ApiService.retrofit.create(ApiInterface.class);
        tap(customerDetails.findViewById(R.id.addToCartButton));
        // The basket request is asynchronous; the screen finishes only after the answer, so the
        // body list is complete by then.
        idleUntil(customerDetails::isFinishing);
        // Exactly one request was sent. It carries product 101 with quantity 1, the size as a
        // single option[1011] value, and the two extras as indexed option[1012][0] and
        // option[1012][1].
        assertEquals(Arrays.asList("product_id=101&quantity=1&option[1011]=10112&option[1012][0]=10121&option[1012][1]=10122"), bodies);
        assertEquals("Pizza Margherita wurde in den Warenkorb gelegt.", shownDialogText());
        assertEquals(Activity.RESULT_OK, shadowOf(customerDetails).getResultCode());

        assertEquals(1, basket().getProducts().size());
        CartProductModel line = basket().getProducts().get(0);
        // Name, quantity and line total are joined into one string; the total matches the 25.50
        // shown on the screen.
        assertEquals("Pizza Margherita 1 CHF 25.50", line.getName() + " " + line.getQuantity() + " " + line.getTotal());
        // Option texts read as group: value, in the order of the size list, then the extras list.
        assertEquals(Arrays.asList("Grösse: Gross", "Extras: Extra Käse", "Extras: Oliven"), line.getOptionTextList());
        assertEquals(1, SharedPrefsHelper.getCartItemCount());
        assertEquals("25.50", SharedPrefsHelper.getCartTotalPrice());

        // Main's badge stays hidden until the details screen's RESULT_OK is handed to it, after
        // which it shows the count 1 and the total.
        assertEquals(View.GONE, main.findViewById(R.id.badgeLayout).getVisibility());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(customerDetails).getResultIntent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.badgeLayout).getVisibility());
        assertEquals("1", text(main, R.id.badgeTextView));
        assertEquals("CHF 25.50", text(main, R.id.cartTotalTextView));
    }

    /** A third option group gets a list of its own, so a choice in it can be made and ordered. */
    @Test
    public void aThirdOptionGroupIsListedAndItsChoiceGoesIntoBasket() throws Exception {
        ProductDetailsActivity details = openProduct(openMainAsCustomer("8004"), "Spezialpizzen", "Pizza Diavola");
        // An extra is picked first, so the extras group is not empty when the product is added.
        tap(row((RecyclerView) details.findViewById(R.id.recyclerView2), "Extra Käse"));
        // The third group gets its own header and optionRecyclerView, next to the two numbered
        // lists.
        assertEquals("Teig", text(details, R.id.optionHeaderTextView));
        tap(row((RecyclerView) details.findViewById(R.id.optionRecyclerView), "Dünn"));
        // Price after the extra and the Dünn pick on the Diavola: CHF 22.00.
        assertEquals("CHF 22.00", text(details, R.id.productPriceTextView));

        tap(details.findViewById(R.id.addToCartButton));
        idleUntil(details::isFinishing);
        // The third group's choice is stored after size and extras, labelled with its own header,
        // Teig.
        assertEquals(Arrays.asList("Grösse: Normal", "Extras: Extra Käse", "Teig: Dünn"), basket().getProducts().get(0).getOptionTextList());
    }

    /** Free values: a select option gets only its first free value chosen; a free checkbox value stays unchosen. */
    @Test
    public void onlyTheFirstFreeValueOfASingleChoiceIsPreselected() {
        MainActivity main = openMainAsGuest("8004");
        // Döner Kebab is tapped in the grid Main shows first, with no category opened.
        tap(row(productGrid(main), "Döner Kebab"));
        ProductDetailsActivity details = follow(main, ProductDetailsActivity.class);
        assertEquals("Sauce", text(details, R.id.recycler1HeaderTextView));
        // Of the free sauces, only the first one listed, Knoblauchsauce, starts checked.
        assertTrue(checked(details, R.id.recyclerView1, "Knoblauchsauce"));
        assertTrue(!checked(details, R.id.recyclerView1, "Scharfe Sauce") && !checked(details, R.id.recyclerView1, "Cocktailsauce"));
        // A free value in the checkbox list is not preselected.
        assertTrue(!checked(details, R.id.recyclerView2, "Zwiebeln"));
        // Because the preselected sauce is free, the price stays at the product's base of CHF
        // 12.50.
        assertEquals("CHF 12.50", text(details, R.id.productPriceTextView));
    }
}
