/*
 * Drives the password-change screen through the UI as a logged-in customer. openPasswordChange
 * goes from Main's profile tab to UpdatePasswordActivity and keeps it in screen, and submit fills
 * the three fields and taps the update button. The first test checks the server's answers for a
 * wrong and then a right old password, waiting with idleUntilLoaded after each submit. The second
 * checks the form's local checks by asserting that nothing is loading right after the click.
 */
package ch.prinovik.android.activity;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopTestBase;
import ch.prinovik.android.view.AppEditText;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePasswordActivityTest extends ShopTestBase {

    /**
     * Set by openPasswordChange and null until then, so each test must call it before submit.
     */
    private UpdatePasswordActivity screen;

    /** From the launcher as the customer, then profile, "change password". */
    private void openPasswordChange() {
        MainActivity main = openMainAsCustomer("3011");
        main.findViewById(R.id.action_profile).performClick();
        idleUntilLoaded();
        main.findViewById(R.id.changePasswordButton).performClick();
        screen = follow(main, UpdatePasswordActivity.class);
    }

    private void submit(String oldPassword, String newPassword, String confirm) {
        // Runs queued main-looper work before the fields are filled, so a second submit on the
        // same screen starts from a settled state.
        shadowOf(getMainLooper()).idle();
        ((AppEditText) screen.findViewById(R.id.oldPasswordPizzalinkEditText)).setText(oldPassword);
        ((AppEditText) screen.findViewById(R.id.newPasswordPizzalinkEditText)).setText(newPassword);
        ((AppEditText) screen.findViewById(R.id.confirmNewPasswordPizzalinkEditText)).setText(confirm);
        screen.findViewById(R.id.updatePasswordButton).performClick();
    }

    /** A wrong old password gets the shop's message, the right one "password updated". */
    @Test
    public void passwordChangeNeedsTheRightOldPassword() {
        openPasswordChange();
        submit("falsch", "neu123", "neu123");
        idleUntilLoaded();
        assertEquals("Das alte Passwort ist falsch.", shownDialogText());

        // The same screen is reused for the second try, with CUSTOMER_PASSWORD from the base class
        // as the correct old password.
        submit(CUSTOMER_PASSWORD, "neu123", "neu123");
        idleUntilLoaded();
        assertEquals("Ihr Passwort wurde geändert.", shownDialogText());
    }

    /** The form's checks answer at once, before any request: an empty field, then new and confirmation differing. */
    @Test
    public void formRefusesEmptyFieldsAndDifferingPasswordsWithoutAsking() {
        openPasswordChange();
        submit(CUSTOMER_PASSWORD, "neu123", "");
        // With no idle between the click and this check, loading() being false shows the empty
        // field was refused without starting a request.
        assertFalse(loading());
        assertEquals("Bitte füllen Sie alle Felder aus.", shownDialogText());

        // Every field is filled here, so only the differing confirmation can cause the second
        // message.
        submit(CUSTOMER_PASSWORD, "neu123", "neu124");
        assertFalse(loading());
        assertEquals("Die Passwörter stimmen nicht überein.", shownDialogText());
    }
}
