package ch.prinovik.android;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.prinovik.android.activity.LoginActivity;
import ch.prinovik.android.activity.MainActivity;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.model.cart.CartInfoModel;
import ch.prinovik.android.model.menu.MenuProductModel;
import ch.prinovik.android.view.AppToolbar;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Taps and list lookups shared by the tests of the login, main and product screens. */
public abstract class ShopScreensTestBase extends ShopTestBase {

    /** Clicks a view and lets the main looper run, as a tap does. */
    protected void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row of the list that shows the text, scrolled into view. */
    protected View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not laid out");
        }
        return holder.itemView;
    }

    /** The texts of all text views in the view, in layout order. */
    protected ArrayList<String> texts(View view) {
        ArrayList<String> result = new ArrayList<>();
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    protected MainActivity openMainAsGuest(String postCode) {
        LoginActivity login = openLogin(postCode);
        tap(login.findViewById(R.id.continueAsGuestButton));
        MainActivity main = follow(login, MainActivity.class);
        idleUntilLoaded();
        return main;
    }

    /** Opens the drawer with the hamburger and taps the category there. */
    protected void openCategory(MainActivity main, String category) {
        tap(((AppToolbar) main.findViewById(R.id.pizzalinkToolbar)).getHamburgerIcon());
        settleDrawer(main, true);
        tap(row((RecyclerView) main.findViewById(R.id.navigationMenuRecyclerView), category));
        idleUntilLoaded();
    }

    /** Runs the drawer's slide to its end; Robolectric draws no frames, which would run it. */
    protected void settleDrawer(MainActivity main, boolean open) {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    protected RecyclerView productGrid(MainActivity main) {
        return main.findViewById(R.id.menuProductRecyclerView);
    }

    /** The stand-in's basket of the logged-in customer, as the app reads it. */
    protected CartInfoModel basket() throws IOException {
        return ApiService.apiInterface.getCartProducts("/" + SessionHelper.getSelectedStore().getStoreName()
                + "/index.php?route=mobile/service/getBasketProducts&is_mobile=1&token="
                + SessionHelper.getCustomerToken().getToken(), new HashMap<>()).execute().body().getData();
    }

    /** A product of the stand-in's catalogue, as the app loads it. */
    protected MenuProductModel product(String categoryId, String name) throws IOException {
        for (MenuProductModel product : ApiService.apiInterface.getProductsByCategory(
                SessionHelper.getSelectedStore().getStoreName(), categoryId).execute().body().getData()) {
            if (product.getName().equals(name)) {
                return product;
            }
        }
        throw new AssertionError("no product " + name);
    }
}
