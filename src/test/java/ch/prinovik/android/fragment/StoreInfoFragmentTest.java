package ch.prinovik.android.fragment;

import android.view.View;
import android.widget.TextView;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopTestBase;
import ch.prinovik.android.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StoreInfoFragmentTest extends ShopTestBase {

    private MainActivity main;

    /** From the launcher, as the customer of the store with that post code, onto the info tab. */
    private void openInfoTab(String postCode) {
        main = openMainAsCustomer(postCode);
        main.findViewById(R.id.action_info).performClick();
        idleUntilLoaded();
    }

    private TextView view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    /** The info tab shows the chosen store (Zürich, not the first one listed). */
    @Test
    public void infoTabShowsTheChosenStoresNameAddressPhoneAndHours() {
        openInfoTab("8004");

        assertEquals("Pizza & Kebab Zürich", text(R.id.storeNameTextView));
        assertEquals("Langstrasse 45, 8004 Zürich", text(R.id.storeAddressTextView));
        assertEquals("044 555 67 89", text(R.id.storePhoneTextView));
        assertEquals("11:00 – 22:30", text(R.id.mondayHoursTextView));
        assertEquals("Pause 14:00 – 17:00", text(R.id.mondayBreakTextView));
        assertEquals("11:00 – 23:30", text(R.id.fridayHoursTextView));
        assertEquals("11:30 – 22:00", text(R.id.sundayHoursTextView));
    }

    /** A day without shifts is "closed" and shows no break; Bern is closed on Mondays. */
    @Test
    public void dayWithoutShiftsIsShownClosedWithoutBreak() {
        openInfoTab("3011");

        assertEquals("Geschlossen", text(R.id.mondayHoursTextView));
        assertEquals(View.GONE, view(R.id.mondayBreakTextView).getVisibility());
        assertEquals("11:00 – 22:00", text(R.id.tuesdayHoursTextView));
    }
}
