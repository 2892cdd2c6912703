/*
 * Robolectric tests that drive the login screen against the shop server set up by
 * ShopScreensTestBase. Each test opens LoginActivity for a store's post code with openLogin, types
 * into the AppEditText fields and taps a button. It then checks the alert text, the session held
 * by SessionHelper, the cart figures in SharedPrefsHelper and whether another activity was
 * started. Session and cart state are read straight after the taps, so they show what the screen
 * stored.
 */
package ch.prinovik.android.activity;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopScreensTestBase;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.view.AppEditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ShopScreensTestBase {

    /** A wrong password shows the shop's message; the right one stores the session and opens Main. */
    @Test
    public void customerLogsInAfterAWrongPassword() {
        LoginActivity login = openLogin("8004");
        ((AppEditText) login.findViewById(R.id.emailAppEditText)).setText(CUSTOMER_EMAIL);
        ((AppEditText) login.findViewById(R.id.passwordAppEditText)).setText("falsch");
        tap(login.findViewById(R.id.loginButton));
        // The login answer arrives asynchronously; without idling, the dialog would not be shown
        // yet and the assertions would read the state from before the request.
        idleUntilLoaded();
        assertEquals("E-Mail-Adresse oder Passwort ist falsch.", shownDialogText());
        assertFalse(SessionHelper.isCustomerLoggedIn());
        // A null next activity proves the refused login stayed on this screen.
        assertNull(shadowOf(login).peekNextStartedActivity());

        logIn(login, " " + CUSTOMER_EMAIL + " ", CUSTOMER_PASSWORD);
        assertTrue(login.isFinishing());
        assertTrue(SessionHelper.isCustomerLoggedIn());
        assertEquals(CUSTOMER_EMAIL, SessionHelper.getUser().getEmail());
        assertNotNull(SessionHelper.getCustomerToken().getToken());
        // A fresh login with an empty basket stores a count of 0 and a total with two decimals,
        // "0.00".
        assertEquals(0, SharedPrefsHelper.getCartItemCount());
        assertEquals("0.00", SharedPrefsHelper.getCartTotalPrice());
    }

    /** A guest goes on to the main screen without a session. */
    @Test
    public void guestGoesOnToMain() {
        LoginActivity login = openLogin("3011");
        tap(login.findViewById(R.id.continueAsGuestButton));
        MainActivity main = follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertFalse(SessionHelper.isCustomerLoggedIn());
        assertEquals("CHF 20.00", text(main, R.id.minimumPriceTextView));
    }

    /** The field check: a blank e-mail, then an empty password, each stop the login with an alert. */
    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = openLogin("8004");
        AppEditText email = login.findViewById(R.id.emailAppEditText);
        AppEditText password = login.findViewById(R.id.passwordAppEditText);
        password.setText(CUSTOMER_PASSWORD);
        // An e-mail of spaces only must count as blank, so the check trims before testing for
        // emptiness.
        email.setText("   ");
        tap(login.findViewById(R.id.loginButton));
        assertEquals("Bitte geben Sie Ihre E-Mail-Adresse ein.", shownDialogText());
        email.setText(CUSTOMER_EMAIL);
        password.setText("");
        tap(login.findViewById(R.id.loginButton));
        assertEquals("Bitte geben Sie Ihr Passwort ein.", shownDialogText());
        // Both alerts come from the local check, so no loading indicator was ever left showing and
        // no request changed the session.
        assertFalse(loading());
        assertFalse(SessionHelper.isCustomerLoggedIn());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
