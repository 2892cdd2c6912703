/*
 * Robolectric tests for the main screen, opened for a guest or a logged-in customer of a given
 * store. One test walks the category drawer and the bottom tabs as a guest. It checks that every
 * customer-only tab is refused with a login alert while the menu stays shown. The other test taps
 * each tab as a customer and checks which fragment the container then holds, and that the cart
 * total is visible only on the menu. The hamburger icon is tested as a toggle of the drawer.
 */
package ch.prinovik.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ch.prinovik.android.R;
import ch.prinovik.android.ShopScreensTestBase;
import ch.prinovik.android.fragment.CartFragment;
import ch.prinovik.android.fragment.MenuFragment;
import ch.prinovik.android.fragment.OrderHistoryFragment;
import ch.prinovik.android.fragment.ProfileFragment;
import ch.prinovik.android.fragment.StoreInfoFragment;
import ch.prinovik.android.view.AppToolbar;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ShopScreensTestBase {

    /**
     * Screens are fragments in R.id.fragmentContainer, so the fragment found there tells which
     * screen a tap has opened.
     */
    private Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * The drawer lists categories and subcategories and opens the tapped one;
     * history, cart and profile ask for a login, whose button opens Login.
     */
    @Test
    public void guestUsesDrawerAndIsAskedToLogInForCustomerTabs() {
        MainActivity main = openMainAsGuest("8004");
        // A guest has no basket, so both the count badge and the cart total stay hidden.
        assertEquals(View.GONE, main.findViewById(R.id.badgeLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cartTotalRelativeLayout).getVisibility());
        assertEquals("CHF 15.00", text(main, R.id.minimumPriceTextView));

        RecyclerView drawerList = main.findViewById(R.id.navigationMenuRecyclerView);
        ArrayList<String> rows = new ArrayList<>();
        // Collects the first text of each drawer row in adapter order, so the expected list checks
        // that each category is followed directly by its subcategories.
        for (int i = 0; i < drawerList.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(drawerList, i)).get(0));
        }
        assertEquals(Arrays.asList("Pizza", "Klassische Pizzen", "Spezialpizzen", "Kebab", "Döner", "Dürüm",
                "Getränke", "Alkoholfreie Getränke", "Bier"), rows);

        openCategory(main, "Bier");
        // Picking a category closes the drawer; the toolbar and grid are checked only once it has
        // settled.
        settleDrawer(main, false);
        assertEquals("Bier", text(main, R.id.coreToolbarTitleTextView));
        assertTrue(texts(row(productGrid(main), 0)).contains("Lagerbier 0.5 l"));
        // The grid holds only the chosen subcategory's products: Bier has exactly one.
        assertEquals(1, productGrid(main).getAdapter().getItemCount());

        int[] customerTabs = {R.id.action_history, R.id.action_empty, R.id.action_profile};
        // Each refused tab must leave the MenuFragment in place, so a refusal never swaps the
        // shown fragment.
        for (int tab : customerTabs) {
            tap(main.findViewById(tab));
            assertEquals("Für diesen Bereich müssen Sie angemeldet sein.", shownDialogText());
            shownDialog().dismiss();
            assertTrue(shown(main) instanceof MenuFragment);
        }
        tap(main.findViewById(R.id.shoppingCartButtonLayout));
        assertEquals("Für diesen Bereich müssen Sie angemeldet sein.", shownDialogText());
        // The positive button of the login alert leads on to LoginActivity, which follow picks up.
        tap(shownDialog().getActionButton(DialogAction.POSITIVE));
        follow(main, LoginActivity.class);
    }

    /** Each bottom tab opens its screen; the cart total shows on the menu only. */
    @Test
    public void customerTabsOpenTheirScreens() {
        MainActivity main = openMainAsCustomer("3011");
        assertEquals("CHF 20.00", text(main, R.id.minimumPriceTextView));
        View cartTotal = main.findViewById(R.id.cartTotalRelativeLayout);
        assertEquals(View.VISIBLE, cartTotal.getVisibility());
        // A customer with an empty basket sees the total at CHF 0.00 and no badge, as the badge is
        // hidden for a count of zero.
        assertEquals("CHF 0.00", text(main, R.id.cartTotalTextView));
        assertEquals(View.GONE, main.findViewById(R.id.badgeLayout).getVisibility());

        // Pairs of tab id and expected fragment class. The menu tab comes last, so the loop ends
        // back on the menu.
        Object[][] tabs = {{R.id.action_info, StoreInfoFragment.class}, {R.id.action_history, OrderHistoryFragment.class},
                {R.id.action_empty, CartFragment.class}, {R.id.action_profile, ProfileFragment.class},
                {R.id.action_menu, MenuFragment.class}};
        for (Object[] tab : tabs) {
            tap(main.findViewById((Integer) tab[0]));
            // Some screens load data on opening; idling lets the fragment settle before its class
            // is read.
            idleUntilLoaded();
            assertEquals(tab[1], shown(main).getClass());
            // The total shows exactly when the menu is shown: after action_info both sides are
            // false, and after action_menu both are true.
            assertEquals(tab[1] == MenuFragment.class, cartTotal.getVisibility() == View.VISIBLE);
        }
        // The hamburger icon toggles the drawer: the first tap opens it and the second closes it.
        tap(((AppToolbar) main.findViewById(R.id.pizzalinkToolbar)).getHamburgerIcon());
        settleDrawer(main, true);
        tap(((AppToolbar) main.findViewById(R.id.pizzalinkToolbar)).getHamburgerIcon());
        settleDrawer(main, false);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerVisible(GravityCompat.START));
    }
}
