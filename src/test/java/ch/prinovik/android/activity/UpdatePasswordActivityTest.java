package ch.prinovik.android.activity;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopTestBase;
import ch.prinovik.android.view.AppEditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePasswordActivityTest extends ShopTestBase {

    private ActivityController<MainActivity> main;
    private UpdatePasswordActivity screen;

    /** ButterKnife re-enables clicks (a static flag) from the looper: run it before the next test. */
    @After
    public void reenableClicks() {
        shadowOf(getMainLooper()).idle();
    }

    /** From the launcher as the customer (Main kept as a controller, to come back to it), then profile, "change password". */
    private void openPasswordChange() {
        LoginActivity login = openLogin("3011");
        ((AppEditText) login.findViewById(R.id.emailAppEditText)).setText(CUSTOMER_EMAIL);
        ((AppEditText) login.findViewById(R.id.passwordAppEditText)).setText(CUSTOMER_PASSWORD);
        login.findViewById(R.id.loginButton).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        idleUntilLoaded();
        main.get().findViewById(R.id.action_profile).performClick();
        idleUntilLoaded();
        main.get().findViewById(R.id.changePasswordButton).performClick();
        main.pause();
        screen = follow(main.get(), UpdatePasswordActivity.class);
    }

    private void submit(String oldPassword, String newPassword, String confirm) {
        shadowOf(getMainLooper()).idle();
        ((AppEditText) screen.findViewById(R.id.oldPasswordPizzalinkEditText)).setText(oldPassword);
        ((AppEditText) screen.findViewById(R.id.newPasswordPizzalinkEditText)).setText(newPassword);
        ((AppEditText) screen.findViewById(R.id.confirmNewPasswordPizzalinkEditText)).setText(confirm);
        screen.findViewById(R.id.updatePasswordButton).performClick();
    }

    /** Job 18: a wrong old password gets the shop's message, the right one "password updated"; the new password then logs in. */
    @Test
    public void passwordChangeNeedsTheOldPasswordAndTheNewOneLogsIn() {
        openPasswordChange();
        submit("falsch", "neu123", "neu123");
        idleUntilLoaded();
        assertEquals("Das alte Passwort ist falsch.", shownDialogText());

        submit(CUSTOMER_PASSWORD, "neu123", "neu123");
        idleUntilLoaded();
        assertEquals("Ihr Passwort wurde geändert.", shownDialogText());

        screen.onBackPressed();
        main.resume();
        main.get().findViewById(R.id.logoutButton).performClick();
        LoginActivity login = follow(main.get(), LoginActivity.class);
        logIn(login, CUSTOMER_EMAIL, "neu123");
    }

    /** The form's checks answer at once, before any request: an empty field, then new and confirmation differing. */
    @Test
    public void formRefusesEmptyFieldsAndDifferingPasswordsWithoutAsking() {
        openPasswordChange();
        submit(CUSTOMER_PASSWORD, "neu123", "");
        assertFalse(loading());
        assertEquals("Bitte füllen Sie alle Felder aus.", shownDialogText());

        submit(CUSTOMER_PASSWORD, "neu123", "neu124");
        assertFalse(loading());
        assertEquals("Die Passwörter stimmen nicht überein.", shownDialogText());
    }
}
