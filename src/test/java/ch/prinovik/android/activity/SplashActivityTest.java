/*
 * Robolectric tests for the start screen: loading the store list, picking a post code, and
 * pressing continue. They cover storing the catalogue, choosing Login or Main by the saved
 * session, and a session the server no longer knows. They also cover error paths for no network, a
 * stopped shop server and an app version that is too old. A OneSignal shadow records sent tags,
 * and serveStoresReversed puts a local HttpServer in front of the store list so its ordering can
 * be tested. Session, preferences and the static API client carry state between a test's steps.
 */
package ch.prinovik.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopApplication;
import ch.prinovik.android.ShopTestBase;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.model.CategoryModel;
import ch.prinovik.android.model.UserModel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start screen and the lost session, driven from the
 * launcher against the shop stand-in.
 */
public class SplashActivityTest extends ShopTestBase {

    /** OneSignal's service is not rebuilt: this records the tags the app sends to it. */
    @Implements(OneSignal.class)
    public static class ShadowOneSignal {
        static final List<String> sentTags = new ArrayList<>();

        @Implementation
        protected static void sendTag(String key, String value) {
            sentTags.add(key + "=" + value);
        }
    }

    private Context app() {
        return ShopApplication.getInstance();
    }

    private String text(int stringRes) {
        return app().getString(stringRes);
    }

    private String title(MaterialDialog dialog) {
        return dialog.getTitleView().getText().toString();
    }

    private List<String> postCodesListed(SplashActivity splash) {
        // Clicking the row opens the post code dialog; its items are read in the order shown.
        splash.findViewById(R.id.choosePostCodeLayout).performClick();
        List<String> items = new ArrayList<>();
        for (CharSequence item : shownDialog().getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    private void pressContinue(SplashActivity splash) {
        splash.findViewById(R.id.choosePostCodeButton).performClick();
    }

    /** Logs the stand-in's customer in through the app's own API client, as LoginActivity does. */
    private UserModel logInAtShop(String storeName) throws Exception {
        // The call runs synchronously through the app's own ApiService; the returned user carries
        // the session token.
        return ApiService.apiInterface.login(storeName, CUSTOMER_EMAIL, CUSTOMER_PASSWORD).execute().body().getData();
    }

    private List<Integer> categoryIds() {
        List<Integer> ids = new ArrayList<>();
        // The category list is the one stored in preferences when continue is pressed.
        for (CategoryModel category : SharedPrefsHelper.readCategoryList()) {
            ids.add(category.getId());
        }
        return ids;
    }

    // ---- store list ----

    @Test
    public void startWithNetworkLoadsTheStores() {
        SplashActivity splash = startSplash();

        // Only the loading dialog was shown, and it is gone again.
        assertFalse(loading());
        // The only dialog shown was the loading one, so the store list loaded without any error
        // dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The codes are compared as sets; ordering is tested separately with the reversed list.
        assertEquals(new HashSet<>(Arrays.asList("3011", "8004")), new HashSet<>(postCodesListed(splash)));
    }

    // ---- post code ----

    @Test
    public void postCodeRowListsThePostCodesSortedAndAPickSelectsThatStore() throws Exception {
        // The stand-in lists its stores in post code order already; served in reverse, the sort has work to do.
        // A store without a post code is listed with an empty one.
        HttpServer reversed = serveStoresReversed();
        try {
            SplashActivity splash = startSplash();

            // Sorted even though they were served in reverse; the store without a post code has an
            // empty code, which sorts first.
            assertEquals(Arrays.asList("", "3011", "8004"), postCodesListed(splash));
            MaterialDialog dialog = shownDialog();
            // Calls the dialog's item callback directly with index 2, which is 8004 in the sorted
            // list "", 3011, 8004.
            dialog.onItemSelected(dialog, new android.view.View(splash), 2, "8004", false);

            assertEquals("8004", ((TextView) splash.findViewById(R.id.postCodeTextView)).getText().toString());
            // Picking 8004 selects the store named zuerich.
            assertEquals("zuerich", SessionHelper.getSelectedStore().getStoreName());
        } finally {
            // The front is stopped in every case, so its port does not outlive the test.
            reversed.stop(0);
        }
    }

    /** A front for the stand-in that answers the store list with the stand-in's stores in reverse order and a store with no post code. */
    private HttpServer serveStoresReversed() throws Exception {
        String answer;
        // Fetches the real store list from the shop server so the front serves the same stores.
        try (InputStream in = new URL(shop.getBaseUrl() + "pizza/servicemagazabelirle.php").openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject envelope = new JsonParser().parse(answer).getAsJsonObject();
        JsonArray stores = envelope.getAsJsonArray("data");
        JsonArray reversedStores = new JsonArray();
        // Copies the stores last to first into a new array.
        for (int i = stores.size() - 1; i >= 0; i--) {
            reversedStores.add(stores.get(i));
        }
        // This store has only store_name, with no post code field at all.
        JsonObject noPostCode = new JsonObject();
        noPostCode.addProperty("store_name", "basel");
        reversedStores.add(noPostCode);
        envelope.add("data", reversedStores);
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);

        // Bound to loopback on port 0, so the system picks a free port; a backlog of 0 uses the
        // default.
        HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/pizza/servicemagazabelirle.php", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The body length is known in advance, so the response is sent with a fixed length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        front.start();
        // The api.path property is pointed at the front, and ApiService is reset so the app's next
        // requests use that address.
        System.setProperty("api.path", "http://127.0.0.1:" + front.getAddress().getPort() + "/");
        ApiService.getInstance().reset();
        return front;
    }

    // ---- continue ----

    @Test
    public void continueNeedsAStoreThenStoresTheCatalogueAndOpensLoginForAGuest() {
        SplashActivity splash = startSplash();

        pressContinue(splash);
        // Pressing continue with no store picked shows the invalid post code alert and goes no
        // further.
        assertEquals(text(R.string.alert_invalid_post_code), shownDialogText());
        // Running the main looper clears pending work from the alert before the next pick.
        shadowOf(Looper.getMainLooper()).idle();

        pickPostCode(splash, "3011");
        pressContinue(splash);
        follow(splash, LoginActivity.class);

        // Continue stores the catalogue: top categories 10, 20 and 30, and the pizza category ids
        // 10, 11 and 12.
        assertEquals(Arrays.asList(10, 20, 30), categoryIds());
        assertEquals(Arrays.asList(10, 11, 12), SharedPrefsHelper.readPizzaCategoryIdList());
        // Only the value is checked here: some entry in shop_prefs must hold exactly this list
        // string, whatever its key.
        assertTrue(app().getSharedPreferences("shop_prefs", Context.MODE_PRIVATE).getAll().containsValue("[9998,9999]"));
        // The splash screen finishes once it has started the next screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void continueOpensMainForAStoredCustomerWithTheCartCountLoaded() throws Exception {
        // A saved customer session makes continue open Main instead of Login.
        SessionHelper.saveCustomerSession(logInAtShop("zuerich"));

        SplashActivity splash = startSplash();
        pickPostCode(splash, "8004");
        // Three products with quantities 2, 1 and 1 (4 units) give a count of 3, so the count is
        // of basket lines, not units.
        addToBasket("301", 2);
        addToBasket("204", 1);
        addToBasket("302", 1);
        pressContinue(splash);
        follow(splash, MainActivity.class);

        assertEquals(3, SharedPrefsHelper.getCartItemCount());
        assertEquals("22.00", SharedPrefsHelper.getCartTotalPrice());
    }

    // ---- lost session ----

    @Test
    public void anAnswerWithErrorCodeOneClearsTheSessionAndOpensLogin() throws Exception {
        // The session is saved locally, then logged out on the server, so its token is no longer
        // valid there.
        UserModel customer = logInAtShop("bern");
        SessionHelper.saveCustomerSession(customer);
        // The stand-in forgets the token, as a server does when a session runs out.
        ApiService.apiInterface.logout("bern", customer.getToken()).execute();

        SplashActivity splash = startSplash();
        pickPostCode(splash, "3011");
        pressContinue(splash);
        // The server's answer to the stale token sends the app to Login rather than Main.
        follow(splash, LoginActivity.class);

        assertFalse(SessionHelper.isCustomerLoggedIn());
        assertNull(SessionHelper.getUser());
        // A token object is still returned, but its token is null.
        assertNull(SessionHelper.getCustomerToken().getToken());
    }

    // ---- notification tag ----

    @Test
    @Config(shadows = ShadowOneSignal.class)
    public void theNotificationTagIsSentOnTheFirstStartOnly() {
        // Cleared first because the static list keeps tags from earlier tests.
        ShadowOneSignal.sentTags.clear();

        startSplash();
        assertEquals(Arrays.asList("notificationAllowed=true"), ShadowOneSignal.sentTags);
        // The first start clears the first-time flag, so the tag is sent only once.
        assertFalse(SessionHelper.isFirstTime());

        startSplash();
        // The second start sends no tag, so the list still holds one entry.
        assertEquals(1, ShadowOneSignal.sentTags.size());
    }

    // ---- rules: the store list's error paths ----

    @Test
    public void storeListErrorsShowTheirDialogs() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed ConnectivityManager reports a disconnected Wi-Fi network, so the start
        // screen finds no network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SplashActivity offline = startSplash();
        assertEquals(text(R.string.core_no_network_title), title(shownDialog()));
        // No request was made, so the post code dialog has nothing to list.
        offline.findViewById(R.id.choosePostCodeLayout).performClick();
        // With nothing loaded, getItems may be null or empty; either counts as zero items.
        assertEquals(0, shownDialog().getItems() == null ? 0 : shownDialog().getItems().size());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The network is back but the shop server is stopped, so the request itself fails and
        // shows the failed dialog.
        shop.stop();
        startSplash();
        assertEquals(text(R.string.core_failed_title), title(shownDialog()));
        // The loading dialog is dismissed on failure as well.
        assertFalse(loading());
    }

    // ---- rules: the version check ----

    @Test
    public void versionCheckStopsTheChainOnAnUpdateOrAFailedRequest() {
        // One below the stand-in's lowest accepted version (1).
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
        // With a version that is too old, the update dialog ends the chain: no catalogue is stored
        // and no screen is started.
        SplashActivity tooOld = startSplash();
        pickPostCode(tooOld, "3011");
        pressContinue(tooOld);
        idleUntilLoaded();
        assertEquals(text(R.string.core_update_app_title), title(shownDialog()));
        assertTrue(SharedPrefsHelper.readCategoryList().isEmpty());
        assertNull(shadowOf(tooOld).getNextStartedActivity());

        // Version 1 is accepted, so the next failure comes from the request alone.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 1;
        SplashActivity offline = startSplash();
        pickPostCode(offline, "8004");
        // The server stops after the pick, when the store list is already loaded, so only the
        // version request made by continue fails.
        shop.stop();
        pressContinue(offline);
        idleUntilLoaded();
        assertEquals(text(R.string.core_failed_title), title(shownDialog()));
        assertTrue(SharedPrefsHelper.readCategoryList().isEmpty());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
