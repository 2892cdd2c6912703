/*
 * Tests Main's profile tab as the customer of the store at post code 3011. openProfileTab logs in,
 * opens the tab and waits for it to load, and the local text helper reads a TextView from main.
 * One test checks the shown customer data, that the change-password button starts
 * UpdatePasswordActivity, and that log-out opens Login and ends the session. The other fills in a
 * coupon and cart values, stops the shop server, and checks that log-out still resets each of
 * them.
 */
package ch.prinovik.android.fragment;

import android.widget.TextView;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopTestBase;
import ch.prinovik.android.activity.LoginActivity;
import ch.prinovik.android.activity.MainActivity;
import ch.prinovik.android.activity.UpdatePasswordActivity;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.model.CheckCouponModel;

import com.google.gson.Gson;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends ShopTestBase {

    /**
     * Set by openProfileTab, which both tests call first.
     */
    private MainActivity main;

    private void openProfileTab() {
        main = openMainAsCustomer("3011");
        main.findViewById(R.id.action_profile).performClick();
        idleUntilLoaded();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The customer's data, the password change, log-out to Login. */
    @Test
    public void profileShowsTheCustomerAndLogOutReturnsToLogin() {
        openProfileTab();
        assertEquals("Anna Muster", text(R.id.profileNameTextView));
        assertEquals("kunde@example.ch", text(R.id.profileEmailTextView));
        assertEquals("079 123 45 67", text(R.id.profilePhoneTextView));

        main.findViewById(R.id.changePasswordButton).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so the later follow to
        // Login sees the log-out intent and not this one.
        assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Lets the main looper finish the work queued by the tap before the next button is
        // pressed.
        shadowOf(getMainLooper()).idle();

        main.findViewById(R.id.logoutButton).performClick();
        follow(main, LoginActivity.class);
        // main is finishing, so Main is closed as Login opens.
        assertTrue(main.isFinishing());
        assertFalse(SessionHelper.isCustomerLoggedIn());
    }

    /** Log-out clears the whole session and opens Login even when the shop cannot be reached. */
    @Test
    public void logOutClearsTheSessionWhenTheRequestFails() {
        openProfileTab();
        // Gson builds a coupon from JSON only so that there is a selected coupon for log-out to
        // clear.
        SessionHelper.saveSelectedCoupon(new Gson().fromJson("{\"code\":\"RABATT10\",\"name\":\"10%\",\"active\":true}", CheckCouponModel.class));
        SharedPrefsHelper.setCartItemCount(2);
        SharedPrefsHelper.setCartTotalPrice("24.00");

        // The server is stopped before the click, so the log-out request cannot succeed.
        shop.stop();
        main.findViewById(R.id.logoutButton).performClick();
        follow(main, LoginActivity.class);

        assertTrue(main.isFinishing());
        assertFalse(SessionHelper.isCustomerLoggedIn());
        assertNull(SessionHelper.getUser());
        // The customer token object is still returned and only its token value is null; otherwise
        // this line would throw NullPointerException.
        assertNull(SessionHelper.getCustomerToken().getToken());
        assertNull(SessionHelper.getSelectedCoupon());
        assertEquals(0, SharedPrefsHelper.getCartItemCount());
        // The cart total goes back to the string 0.00 and the item count to 0.
        assertEquals("0.00", SharedPrefsHelper.getCartTotalPrice());
    }
}
