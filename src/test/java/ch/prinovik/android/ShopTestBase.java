package ch.prinovik.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import ch.prinovik.android.activity.LoginActivity;
import ch.prinovik.android.activity.MainActivity;
import ch.prinovik.android.activity.SplashActivity;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.view.AppEditText;
import ch.prinovik.shop.ShopServer;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the shop stand-in for each test and points the app at it, as the start command does, and
 * drives the screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected static final String CUSTOMER_EMAIL = "kunde@example.ch";
    protected static final String CUSTOMER_PASSWORD = "geheim";

    protected ShopServer shop;

    @Before
    public void startShop() {
        shop = startServer();
        System.setProperty("api.path", shop.getBaseUrl());
        ApiService.getInstance().reset();
    }

    protected ShopServer startServer() {
        return ShopServer.start();
    }

    @After
    public void stopShop() {
        // ButterKnife's click guard is shared; it opens again once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        shop.stop();
    }

    /** Runs the main looper, where the shop's answers arrive, until the condition holds. */
    protected void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True while a loading dialog is up, that is while a request chain runs. */
    protected boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof MaterialDialog && ((MaterialDialog) dialog).isIndeterminateProgress()) {
                return true;
            }
        }
        return false;
    }

    protected void idleUntilLoaded() {
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> !loading());
    }

    /** The newest dialog that is showing, loading dialogs left out. */
    protected MaterialDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return (MaterialDialog) dialog;
    }

    protected String shownDialogText() {
        return shownDialog().getContentView().getText().toString();
    }

    /** Builds the activity that the given one started, after checking its class. */
    protected <T extends Activity> T follow(Activity from, Class<T> activityClass) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntilLoaded();
        return splash;
    }

    /** Taps the post code row and picks that post code in the dialog. */
    protected void pickPostCode(SplashActivity splash, String postCode) {
        splash.findViewById(R.id.choosePostCodeLayout).performClick();
        MaterialDialog dialog = shownDialog();
        int index = dialog.getItems().indexOf(postCode);
        dialog.onItemSelected(dialog, new View(splash), index, postCode, false);
        // ButterKnife takes the next click only after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the launcher: picks the store and continues to the login screen. */
    protected LoginActivity openLogin(String postCode) {
        SplashActivity splash = startSplash();
        pickPostCode(splash, postCode);
        splash.findViewById(R.id.choosePostCodeButton).performClick();
        return follow(splash, LoginActivity.class);
    }

    protected MainActivity logIn(LoginActivity login, String email, String password) {
        ((AppEditText) login.findViewById(R.id.emailAppEditText)).setText(email);
        ((AppEditText) login.findViewById(R.id.passwordAppEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        MainActivity main = follow(login, MainActivity.class);
        idleUntilLoaded();
        return main;
    }

    /** From the launcher to the main screen of the stand-in's customer. */
    protected MainActivity openMainAsCustomer(String postCode) {
        return logIn(openLogin(postCode), CUSTOMER_EMAIL, CUSTOMER_PASSWORD);
    }

    /** Puts a product in the logged-in customer's basket at the selected store, through the stand-in's addProductsToBasket route. */
    protected void addToBasket(String productId, int quantity) throws Exception {
        FormBody body = new FormBody.Builder().add("product_id", productId).add("quantity", String.valueOf(quantity)).build();
        assertTrue(ApiService.apiInterface.addProductsToBasket("/" + SessionHelper.getSelectedStore().getStoreName()
                + "/index.php?route=mobile/service/addProductsToBasket&is_mobile=1&token="
                + SessionHelper.getCustomerToken().getToken(), body).execute().body().isSuccess());
    }
}
