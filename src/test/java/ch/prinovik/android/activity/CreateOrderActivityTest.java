/*
 * Robolectric tests that log in, fill the basket through the shop server's API and walk
 * CreateOrderActivity step by step, from shipping method through address and payment to the
 * summary. They check what each step shows, what it keeps when going back, and the order the
 * server records. startServer installs a ShopServer whose clock reads the shopClock field and
 * whose card check accepts only PAID_NONCE, so a test sets shopClock before openOrderFlow to
 * choose open or closed hours. The private helpers wrap clicks, list rows and waits; next and
 * openOrderFlow end by waiting for loading dialogs to close, and orderHistoryRow checks the
 * MainActivity that the finished flow starts.
 */
package ch.prinovik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopScreensTestBase;
import ch.prinovik.android.fragment.createOrder.CreateOrderSummaryFragment;
import ch.prinovik.android.fragment.createOrder.PaymentMethodFragment;
import ch.prinovik.android.fragment.createOrder.ShippingAddressFragment;
import ch.prinovik.android.fragment.createOrder.ShippingMethodFragment;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.model.cart.CartTotalModel;
import ch.prinovik.android.view.AppEditText;
import ch.prinovik.shop.ShopServer;

import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static ch.prinovik.android.fragment.CartFragmentTest.confirm;
import static ch.prinovik.android.fragment.CartFragmentTest.lastMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order flow that the cart opens, against the shop stand-in, from
 * the shipping method to a created order.
 */
public class CreateOrderActivityTest extends ShopScreensTestBase {

    /**
     * The only nonce the overridden server treats as paid; the card test builds a DropInResult
     * that carries it.
     */
    private static final String PAID_NONCE = "bezahlt-nonce";

    /** The stand-in's clock: a Tuesday noon (Bern open) unless a test says otherwise. */
    private volatile LocalDateTime shopClock = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.TUESDAY)).atTime(12, 0);

    /**
     * The server's now() returns shopClock, which is volatile because server threads read it while
     * the test thread may have set it just before.
     */
    @Override
    protected ShopServer startServer() {
        return ShopServer.start(new ShopServer() {
            @Override
            protected LocalDateTime now() {
                return shopClock;
            }

            @Override
            protected boolean isBraintreePaymentPaid(String nonce) {
                // Any other nonce is reported as unpaid.
                return PAID_NONCE.equals(nonce);
            }
        });
    }

    // ---- driving the screens ----

    /** Bern (minimum 20.00), a Falafel Dürüm and two beers (21.00) in the basket, the cart's continue. */
    private CreateOrderActivity openOrderFlow() throws Exception {
        MainActivity main = openMainAsCustomer("3011");
        // The products go in through the server's basket route rather than the UI, so the cart
        // shows them as soon as it loads.
        addToBasket("204", 1);
        addToBasket("303", 2);
        // Opening the cart starts its requests, and idleUntilLoaded waits until they have answered
        // before continue is pressed.
        main.findViewById(R.id.shoppingCartButtonLayout).performClick();
        idleUntilLoaded();
        click(main, R.id.continueCartButton);
        // follow builds CreateOrderActivity from the intent the cart's continue started, after
        // checking its class.
        CreateOrderActivity order = follow(main, CreateOrderActivity.class);
        idleUntilLoaded();
        return order;
    }

    /**
     * Unlike tap, this runs only the looper tasks that are already due and does not advance the
     * clock by 500ms.
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each step may send requests when it is left, so the wait for loading dialogs to close comes
     * after every click.
     */
    private void next(CreateOrderActivity order) {
        click(order, R.id.nextTextView);
        idleUntilLoaded();
    }

    /** The class of the step's fragment that the flow shows. */
    private Class<?> step(CreateOrderActivity order) {
        // findFragmentById returns the fragment currently shown in the container, so the class
        // identifies the step.
        return order.getSupportFragmentManager().findFragmentById(R.id.createOrderFragmentContainer).getClass();
    }

    private RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * row scrolls the position into view first, so the radio button can be found even in a long
     * list.
     */
    private CompoundButton radio(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    /**
     * The value is the inner TextView that AppInfoView inflates with the id coreInfoValueTextView.
     */
    private String info(Activity activity, int id) {
        return text(activity.findViewById(id), R.id.coreInfoValueTextView);
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens AddAddressActivity from the address step, saves Max Muster's address and hands the result back. */
    private void addNewAddress(CreateOrderActivity order, boolean tryEmptyFirst) {
        // The address step starts AddAddressActivity, and follow builds it from that intent.
        click(order, R.id.addNewAddressButton);
        AddAddressActivity add = follow(order, AddAddressActivity.class);
        // Saving with every field empty must raise the fill-all-fields alert and leave the
        // activity open.
        if (tryEmptyFirst) {
            click(add, R.id.saveAddressButton);
            assertEquals("Bitte füllen Sie alle Felder aus.", shownDialogText());
        }
        // values and fields are paired by index: first name, last name, street, post code, city.
        String[] values = {"Max", "Muster", "Musterweg 5", "3011", "Bern"};
        int[] fields = {R.id.firstnameAppEditText, R.id.lastnameAppEditText, R.id.address1AppEditText,
                R.id.postcodeAppEditText, R.id.cityAppEditText};
        for (int i = 0; i < fields.length; i++) {
            ((AppEditText) add.findViewById(fields[i])).setText(values[i]);
        }
        click(add, R.id.saveAddressButton);
        // The activity finishes only after the server has stored the address.
        idleUntil(add::isFinishing);
        ShadowActivity shadowAdd = shadowOf(add);
        assertEquals(Activity.RESULT_OK, shadowAdd.getResultCode());
        // Robolectric does not hand the result back by itself; receiveResult matches add's
        // starting intent to order's request and calls its onActivityResult.
        shadowOf(order).receiveResult(add.getIntent(), shadowAdd.getResultCode(), shadowAdd.getResultIntent());
        idleUntilLoaded();
    }

    /** The stand-in's newest order of the customer, as its getOrders route answers it. */
    private JsonObject newestOrderAtShop() throws Exception {
        // The store path is fixed to bern, matching the post code openOrderFlow picks; the
        // customer token comes from the session.
        URL url = new URL(shop.getBaseUrl() + "bern/index.php?route=mobile/service/getOrders&is_mobile=1&token="
                + SessionHelper.getCustomerToken().getToken());
        try (InputStream in = url.openStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("data").get(0).getAsJsonObject();
        }
    }

    /** Main, opened by the finished order flow on the order history, and the history's first row. */
    private View orderHistoryRow(CreateOrderActivity order) {
        // A finished flow starts MainActivity with isStartWithOrderHistory set, and the history is
        // expected to hold exactly the one order just made.
        MainActivity main = follow(order, MainActivity.class);
        assertTrue(main.getIntent().getBooleanExtra("isStartWithOrderHistory", false));
        idleUntilLoaded();
        RecyclerView orders = list(main, R.id.orderHistoryRecyclerView);
        assertEquals(1, orders.getAdapter().getItemCount());
        assertTrue(order.isFinishing());
        return row(orders, 0);
    }

    /**
     * Each row becomes "title price", for example "Total CHF 19.90".
     */
    private List<String> priceRows(CreateOrderActivity order) {
        List<String> rows = new ArrayList<>();
        RecyclerView prices = list(order, R.id.orderPriceRecyclerView);
        for (int i = 0; i < prices.getAdapter().getItemCount(); i++) {
            rows.add(text(row(prices, i), R.id.orderPriceTitleTextView) + " " + text(row(prices, i), R.id.orderPriceTextView));
        }
        return rows;
    }

    // ---- shipping method ----

    @Test
    public void shippingStepListsTheStoresMethodsOneChosenAndTakesTheNote() throws Exception {
        CreateOrderActivity order = openOrderFlow();
        // The flow opens on the shipping method step.
        assertEquals(ShippingMethodFragment.class, step(order));

        RecyclerView methods = list(order, R.id.shippingMethodsRecyclerView);
        assertEquals("Lieferung", radio(methods, 0, R.id.shipmentMethodRadioButton).getText().toString());
        assertEquals("CHF 5.00", text(row(methods, 0), R.id.shipmentMethodPriceTextView));
        assertEquals("Abholung", radio(methods, 1, R.id.shipmentMethodRadioButton).getText().toString());
        // The first method is preselected.
        assertTrue(radio(methods, 0, R.id.shipmentMethodRadioButton).isChecked());

        // Tapping the second row moves the single selection to it.
        tap(row(methods, 1));
        assertFalse(radio(methods, 0, R.id.shipmentMethodRadioButton).isChecked());
        assertTrue(radio(methods, 1, R.id.shipmentMethodRadioButton).isChecked());
        type(order, R.id.orderNoteEditText, "Bitte klingeln");
        next(order);

        assertEquals(ShippingAddressFragment.class, step(order));
        // The pickup row's code is recorded as the selected shipping method.
        assertEquals("pickup.pickup", order.getSelectedShippingMethod().getCode());
        assertEquals("Bitte klingeln", order.getOrderNote());

        // Back on the step, the choice and the note are kept; back on the first step closes the flow.
        click(order, R.id.previousTextView);
        idleUntilLoaded();
        methods = list(order, R.id.shippingMethodsRecyclerView);
        assertTrue(radio(methods, 1, R.id.shipmentMethodRadioButton).isChecked());
        assertEquals("Bitte klingeln", ((EditText) order.findViewById(R.id.orderNoteEditText)).getText().toString());
        // previous on the first step finishes the activity instead of going back further.
        click(order, R.id.previousTextView);
        assertTrue(order.isFinishing());
    }

    // ---- shipping address ----

    @Test
    public void addressStepChoosesTheFirstAddressAndANewAddressComesFirstAndChosen() throws Exception {
        CreateOrderActivity order = openOrderFlow();
        // One next reaches the address step.
        next(order);

        RecyclerView addresses = list(order, R.id.shippingAddressesRecyclerView);
        // The customer has one saved address, and it is preselected.
        assertEquals(1, addresses.getAdapter().getItemCount());
        assertEquals("Anna Muster", radio(addresses, 0, R.id.shippingAddressRadioButton).getText().toString());
        assertEquals("Bahnhofstrasse 1, 8004 Zürich", text(row(addresses, 0), R.id.shippingAddressTextView));
        assertTrue(radio(addresses, 0, R.id.shippingAddressRadioButton).isChecked());

        // Adding the new address also checks the empty-form alert.
        addNewAddress(order, true);

        // The new address is placed at row 0 and becomes the selection, which clears the old row's
        // radio button.
        assertEquals(2, addresses.getAdapter().getItemCount());
        assertEquals("Musterweg 5, 3011 Bern", text(row(addresses, 0), R.id.shippingAddressTextView));
        assertTrue(radio(addresses, 0, R.id.shippingAddressRadioButton).isChecked());
        assertFalse(radio(addresses, 1, R.id.shippingAddressRadioButton).isChecked());
        next(order);
        assertEquals(PaymentMethodFragment.class, step(order));
        // The address selected on the step is the one the flow records.
        assertEquals("Musterweg 5, 3011 Bern", order.getSelectedShippingAddress().getAddress());
    }

    /** The first commit's rule: a new address comes first, and an address chosen earlier keeps its selection. */
    @Test
    public void addressSort_anAddressAddedAfterAnEarlierChoiceComesFirstAndTheEarlierChoiceStays() throws Exception {
        CreateOrderActivity order = openOrderFlow();
        // Passing the address step once records the first address as the choice.
        next(order);
        next(order);
        assertEquals(PaymentMethodFragment.class, step(order));
        assertEquals("Bahnhofstrasse 1, 8004 Zürich", order.getSelectedShippingAddress().getAddress());
        click(order, R.id.previousTextView);
        idleUntilLoaded();

        // The address is added after that choice already exists.
        addNewAddress(order, false);

        RecyclerView addresses = list(order, R.id.shippingAddressesRecyclerView);
        assertEquals("Musterweg 5, 3011 Bern", text(row(addresses, 0), R.id.shippingAddressTextView));
        assertEquals("Bahnhofstrasse 1, 8004 Zürich", text(row(addresses, 1), R.id.shippingAddressTextView));
        // The new address is listed first but does not take over the selection; the earlier
        // choice, now at row 1, stays selected.
        assertFalse(radio(addresses, 0, R.id.shippingAddressRadioButton).isChecked());
        assertTrue(radio(addresses, 1, R.id.shippingAddressRadioButton).isChecked());
        next(order);
        next(order);
        assertEquals(CreateOrderSummaryFragment.class, step(order));
        // The summary still shows the earlier choice.
        assertEquals("Bahnhofstrasse 1, 8004 Zürich", info(order, R.id.orderShippingAddressPizzalinkInfoLayout));
    }

    // ---- payment method ----

    @Test
    public void paymentStepLeavesOutWalletsSortsChoosesTheFirstAndAppliesAnActiveCoupon() throws Exception {
        CreateOrderActivity order = openOrderFlow();
        next(order);
        next(order);
        assertEquals(PaymentMethodFragment.class, step(order));

        // The stand-in serves seven methods out of order; Apple Pay, Android Pay and TWINT are left out.
        RecyclerView methods = list(order, R.id.paymentMethodsRecyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < methods.getAdapter().getItemCount(); i++) {
            titles.add(radio(methods, i, R.id.paymentMethodRadioButton).getText().toString());
        }
        // Four methods remain, in this fixed order.
        assertEquals(Arrays.asList("Barzahlung bei Lieferung", "Rechnung / Überweisung", "Kredit- / Debitkarte", "PayPal"), titles);
        // The first remaining method is preselected.
        assertTrue(radio(methods, 0, R.id.paymentMethodRadioButton).isChecked());

        // The coupon is checked with the server when the step is left.
        type(order, R.id.couponCodeEditText, "RABATT10");
        next(order);

        // lastMessage reads the message shown after the coupon was checked.
        assertEquals("Der Gutschein 10% Rabatt wird für diese Bestellung verwendet.", lastMessage());
        assertEquals("RABATT10", SessionHelper.getSelectedCoupon().getCode());
        assertEquals("cod", order.getSelectedPaymentMethod().getCode());
        assertEquals(CreateOrderSummaryFragment.class, step(order));
        List<String> totals = new ArrayList<>();
        for (CartTotalModel total : order.getCartInfo().getTotalsList()) {
            totals.add(total.getCode() + " " + total.getText());
        }
        // The coupon takes 10% of the 21.00 subtotal: −2.10.
        assertTrue(totals.toString(), totals.contains("coupon CHF -2.10"));
    }

    @Test
    public void couponBranches_inactiveAndUnknownAlertAndStayAndAnEmptyFieldDropsTheStoredCoupon() throws Exception {
        CreateOrderActivity order = openOrderFlow();
        next(order);
        next(order);

        type(order, R.id.couponCodeEditText, "SOMMER5");
        next(order);
        assertEquals("Dieser Gutschein ist nicht aktiv.", lastMessage());
        type(order, R.id.couponCodeEditText, "GIBTESNICHT");
        next(order);
        assertEquals("Dieser Gutscheincode ist ungültig.", lastMessage());
        assertEquals(PaymentMethodFragment.class, step(order));
        assertNull(SessionHelper.getSelectedCoupon());

        // With a coupon stored (applied as above), back on the step it is offered again; emptied, it is dropped.
        type(order, R.id.couponCodeEditText, "RABATT10");
        // A valid code is stored in the session, and the coupon field is filled from it when the
        // step is shown again.
        next(order);
        assertNotNull(SessionHelper.getSelectedCoupon());
        click(order, R.id.previousTextView);
        idleUntilLoaded();
        assertEquals("RABATT10", ((EditText) order.findViewById(R.id.couponCodeEditText)).getText().toString());
        // Leaving the step with an empty field clears the stored coupon.
        type(order, R.id.couponCodeEditText, "");
        next(order);
        assertNull(SessionHelper.getSelectedCoupon());
    }

    // ---- summary and confirm ----

    @Test
    public void summaryShowsTheChoicesAndPricesAndAnOpenStoreTakesTheCashOrder() throws Exception {
        CreateOrderActivity order = openOrderFlow();
        // Row 1 is pickup, which costs 0.00.
        tap(row(list(order, R.id.shippingMethodsRecyclerView), 1));
        type(order, R.id.orderNoteEditText, "Bitte klingeln");
        next(order);
        // The new address is added before moving on, so it becomes the selected address.
        addNewAddress(order, false);
        next(order);
        type(order, R.id.couponCodeEditText, "RABATT10");
        next(order);

        // The name comes from the customer's account, not from the address that was added.
        assertEquals("Anna Muster", info(order, R.id.orderPersonFullnamePizzalinkInfoLayout));
        assertEquals("Abholung", info(order, R.id.orderShippingMethodPizzalinkInfoLayout));
        assertEquals("Musterweg 5, 3011 Bern", info(order, R.id.orderShippingAddressPizzalinkInfoLayout));
        assertEquals("Barzahlung bei Lieferung", info(order, R.id.orderPaymentMethodPizzalinkInfoLayout));
        assertEquals("Bitte klingeln", info(order, R.id.orderNotePizzalinkInfoLayout));
        assertEquals(2, list(order, R.id.orderProductsRecyclerView).getAdapter().getItemCount());
        // 21.00 + 1.00 fee − 2.10 coupon + 0.00 pickup = 19.90.
        assertEquals(Arrays.asList("Zwischensumme CHF 21.00", "Zahlungsgebühr (Barzahlung bei Lieferung) CHF 1.00",
                "Gutschein (10% Rabatt) CHF -2.10", "Abholung CHF 0.00", "Total CHF 19.90"), priceRows(order));

        // With the store open at shopClock's Tuesday noon, next on the summary creates the order
        // at once.
        next(order);

        View listed = orderHistoryRow(order);
        assertTrue(text(listed, R.id.orderNumberTextView).contains("1001"));
        assertEquals("CHF 19.90", text(listed, R.id.orderTotalTextView));
        // A completed order empties the cart count and drops the coupon from the session.
        assertEquals(0, SharedPrefsHelper.getCartItemCount());
        assertNull(SessionHelper.getSelectedCoupon());
        // What the order was sent with.
        JsonObject made = newestOrderAtShop();
        assertEquals("Abholung", made.get("shipping_method").getAsString());
        assertEquals("Barzahlung bei Lieferung", made.get("payment_method").getAsString());
        assertEquals("Musterweg 5, 3011 Bern", made.get("address").getAsString());
        assertEquals("Bitte klingeln", made.get("comment").getAsString());
        // An order placed for now is sent with an empty delivery date.
        assertEquals("", made.get("delivery_date").getAsString());
    }

    @Test
    public void closedStoreOffersOnlyTheShiftsDaysAndMinutesThenOrdersForThatSlot() throws Exception {
        // A Monday clock makes the store closed, so confirming leads to picking a slot.
        shopClock = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atTime(12, 0); // Bern closes Mondays
        CreateOrderActivity order = openOrderFlow();
        // Four clicks on next: shipping, address, payment, then confirm on the summary.
        next(order);
        next(order);
        next(order);
        next(order);

        assertEquals(order.getString(R.string.restaurant_out_of_order), shownDialogText());
        // Confirming the closed-store alert opens the date picker.
        confirm(shownDialog());
        shadowOf(Looper.getMainLooper()).idle();

        // Days: the coming week without Mondays (whether today is offered also depends on the hour).
        DatePickerDialog datePicker = (DatePickerDialog) order.getFragmentManager().findFragmentByTag("Auswählen");
        LocalDate today = LocalDate.now();
        Set<LocalDate> days = new HashSet<>();
        for (Calendar day : datePicker.getSelectableDays()) {
            // Calendar months start at 0, so 1 is added for LocalDate.
            days.add(LocalDate.of(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
        }
        // Today counts only on a day with shifts.
        assertFalse(days.remove(today) && today.getDayOfWeek() == DayOfWeek.MONDAY);
        Set<LocalDate> expectedDays = new HashSet<>();
        // The next seven days without Mondays; for example, from a Wednesday that is Thursday
        // through the following Wednesday, minus Monday, six days.
        for (int i = 1; i <= 7; i++) {
            if (today.plusDays(i).getDayOfWeek() != DayOfWeek.MONDAY) {
                expectedDays.add(today.plusDays(i));
            }
        }
        assertEquals(expectedDays, days);

        // next() gives the first Tuesday strictly after today, so it is always one of the offered
        // days.
        LocalDate tuesday = today.with(TemporalAdjusters.next(DayOfWeek.TUESDAY));
        // The listener takes a 0-based month, as Calendar does.
        datePicker.getOnDateSetListener().onDateSet(datePicker, tuesday.getYear(), tuesday.getMonthValue() - 1, tuesday.getDayOfMonth());
        // Dismissing the picker, as the picker itself does after a choice, lets the time picker
        // open under the same tag.
        datePicker.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Minutes: Tuesday's shifts 11:00-14:00 and 17:00-22:00, ends included.
        TimePickerDialog timePicker = (TimePickerDialog) order.getFragmentManager().findFragmentByTag("Auswählen");
        List<String> wrong = new ArrayList<>();
        for (int minute = 0; minute < 24 * 60; minute++) {
            // Both shift ends count: 14:00 (840) is in the shift, while 14:01 (841) and 10:59
            // (659) are out.
            boolean inShift = (minute >= 11 * 60 && minute <= 14 * 60) || (minute >= 17 * 60 && minute <= 22 * 60);
            // A minute is wrong whenever isOutOfRange equals inShift, that is when an in-shift
            // minute is refused or an out-of-shift minute is allowed.
            if (timePicker.isOutOfRange(new Timepoint(minute / 60, minute % 60)) == inShift) {
                wrong.add(minute / 60 + ":" + minute % 60);
            }
        }
        assertEquals(new ArrayList<>(), wrong);

        // 18:30 falls within the evening shift.
        timePicker.getOnTimeSetListener().onTimeSet(timePicker, 18, 30, 0);
        timePicker.dismiss();
        // Setting the time creates the order, so the wait covers its request.
        idleUntilLoaded();

        orderHistoryRow(order);
        String date = tuesday.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        JsonObject made = newestOrderAtShop();
        // The delivery date is sent as dd-MM-yyyy followed by the chosen time.
        assertEquals(date + " 18:30", made.get("delivery_date").getAsString());
        // The chosen slot is also written into the order comment, on two lines.
        assertEquals("Lieferdatum: " + date + "\nLieferzeit: 18:30", made.get("comment").getAsString());
    }

    @Test
    public void cardStartsTheDropInWithTheShopsClientTokenAndAPaidNonceMakesTheOrder() throws Exception {
        CreateOrderActivity order = openOrderFlow();
        next(order);
        next(order);
        // Row 2 is the card method, in the payment list's fixed order.
        tap(row(list(order, R.id.paymentMethodsRecyclerView), 2));
        next(order);
        // With no note entered, the note row of the summary is hidden.
        assertEquals(View.GONE, order.findViewById(R.id.orderNotePizzalinkInfoLayout).getVisibility());

        // With the card method, confirming starts DropInActivity for a result instead of creating
        // the order.
        next(order);

        ShadowActivity.IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(DropInActivity.class.getName(), started.intent.getComponent().getClassName());
        DropInRequest request = started.intent.getParcelableExtra(DropInRequest.EXTRA_CHECKOUT_REQUEST);
        // The drop-in is authorized with the client token the server issued.
        assertTrue(call(request, "getAuthorization").startsWith("client-token-"));
        // The amount handed to the drop-in is the order total as a string.
        assertEquals("27.50", call(request, "getAmount"));

        // Braintree is not rebuilt: the drop-in's answer is made here, with a nonce the test's stand-in counts as paid.
        DropInResult result = new DropInResult();
        // The nonce is set on the result through its declared paymentMethodNonce method, reached
        // by reflection.
        Method setNonce = DropInResult.class.getDeclaredMethod("paymentMethodNonce", PaymentMethodNonce.class);
        setNonce.setAccessible(true);
        setNonce.invoke(result, CardNonce.fromJson("{\"creditCards\":[{\"nonce\":\"" + PAID_NONCE
                + "\",\"description\":\"ending in 11\",\"details\":{\"cardType\":\"Visa\",\"lastTwo\":\"11\"}}]}"));
        // Delivering the result to order's onActivityResult sends the nonce on, and the server
        // accepts it because it equals PAID_NONCE.
        shadowOf(order).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
        idleUntilLoaded();

        orderHistoryRow(order);
        JsonObject made = newestOrderAtShop();
        assertEquals("Kredit- / Debitkarte", made.get("payment_method").getAsString());
        // With no note and no delivery slot, the order comment is empty.
        assertEquals("", made.get("comment").getAsString());
    }

    /**
     * Calls a no-argument method declared on the object's own runtime class, reached even if
     * private, and casts its result to String; methods it only inherits are not found.
     */
    private static String call(Object target, String method) throws Exception {
        Method getter = target.getClass().getDeclaredMethod(method);
        getter.setAccessible(true);
        return (String) getter.invoke(target);
    }
}
