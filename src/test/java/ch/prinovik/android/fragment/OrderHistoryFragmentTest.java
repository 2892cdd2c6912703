/*
 * Checks Main's order-history tab for the customer of the store at post code 3011, placing orders
 * straight over HTTP instead of through the app's screens. post builds a mobile-service URL from
 * the shop base URL, the selected store's name and the session's customer token, sends a
 * URL-encoded form, and fails the test unless the JSON answer has success true. placeOrder uses
 * post to fill the basket and submit an order, returning its id. The test sees the empty state
 * first, places two orders, switches tabs away and back, and checks that they are listed.
 */
package ch.prinovik.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopTestBase;
import ch.prinovik.android.activity.MainActivity;
import ch.prinovik.android.helper.SessionHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderHistoryFragmentTest extends ShopTestBase {

    private MainActivity main;

    private void tapTab(int itemId) {
        main.findViewById(itemId).performClick();
        idleUntilLoaded();
    }

    /** Posts a form to one of the stand-in's routes for the selected store, with the customer's token. */
    private JsonObject post(String route, String form) throws Exception {
        // Store name and token come from SessionHelper, so post only works after
        // openMainAsCustomer has logged in and chosen a store.
        URL url = new URL(shop.getBaseUrl() + SessionHelper.getSelectedStore().getStoreName()
                + "/index.php?route=mobile/service/" + route + "&is_mobile=1&token="
                + SessionHelper.getCustomerToken().getToken());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Try-with-resources closes the output stream, which ends the request body before the
        // response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, so a failed request fails the test even
        // before the success check.
        JsonObject answer = new JsonParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // The whole answer is used as the assertion message, so a refusal shows the server's
        // reply.
        assertTrue(answer.toString(), answer.get("success").getAsBoolean());
        return answer;
    }

    /** Orders two Falafel Dürüm in Bern (cash, pickup, next Tuesday evening) and answers the order id. */
    private String placeOrder() throws Exception {
        // Puts two of product 204 into the customer's basket on the server.
        post("addProductsToBasket", "product_id=204&quantity=2");
        // TemporalAdjusters.next never returns today, so on a Tuesday this gives the Tuesday seven
        // days later. The date is formatted dd-MM-yyyy and joined to 18:00 with a plus sign, which
        // form encoding reads as a space.
        String slot = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.TUESDAY))
                .format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + "+18:00";
        // The new order's id is the string in the answer's data field.
        return post("addOrder2", "address_id=1&shipping_method_code=pickup.pickup&payment_method_code=cod&delivery_date=" + slot)
                .get("data").getAsString();
    }

    private String rowText(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // helper only reads rows that are currently bound.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** No orders gives the text; orders just made are listed, newest first. */
    @Test
    public void historyTabListsTheCustomersOrdersNewestFirst() throws Exception {
        main = openMainAsCustomer("3011");
        tapTab(R.id.action_history);
        TextView noOrders = main.findViewById(R.id.noOrdersTextView);
        assertEquals(View.VISIBLE, noOrders.getVisibility());
        // A new customer has no orders yet, so only the empty text is shown.
        assertEquals("Sie haben noch keine Bestellungen.", noOrders.getText().toString());

        String older = placeOrder();
        String newer = placeOrder();
        // Leaving for the info tab and coming back reopens the history, so it shows the orders
        // placed after it was first opened.
        tapTab(R.id.action_info);
        tapTab(R.id.action_history);

        RecyclerView list = main.findViewById(R.id.orderHistoryRecyclerView);
        assertEquals(View.GONE, main.findViewById(R.id.noOrdersTextView).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Index 0 holds the order placed second, so the newest order comes first.
        assertEquals("Bestellung Nr. " + newer, rowText(list, 0, R.id.orderNumberTextView));
        assertEquals("Bestellung Nr. " + older, rowText(list, 1, R.id.orderNumberTextView));
        assertEquals("Ausstehend", rowText(list, 0, R.id.orderStatusTextView));
        assertEquals("CHF 25.00", rowText(list, 0, R.id.orderTotalTextView));
    }
}
