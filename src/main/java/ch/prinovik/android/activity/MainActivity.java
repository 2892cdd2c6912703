/*
 * Runs the main screen: it swaps fragments in one container in response to the bottom navigation,
 * a drawer of categories and a floating cart button, and keeps the cart badge and cart total in
 * step with stored cart data. onCreate reads two start flags from the intent, builds the drawer
 * from the stored category list, sets up the bottom navigation, then picks the first screen. The
 * fragment manager is assigned in showStartScreen before any navigation can fire. All navigation
 * paths share currentFragmentName and currentCategoryId, which let a repeated selection return
 * early instead of replacing the same fragment again. Fragments call the public methods to refresh
 * the badge, the total and the toolbar.
 */
package ch.prinovik.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import ch.prinovik.android.R;
import ch.prinovik.android.api.ApiConstants;
import ch.prinovik.android.fragment.CartFragment;
import ch.prinovik.android.fragment.MenuFragment;
import ch.prinovik.android.fragment.OrderHistoryFragment;
import ch.prinovik.android.fragment.ProfileFragment;
import ch.prinovik.android.fragment.StoreInfoFragment;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.PriceHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.helper.SharedPrefsHelper;
import ch.prinovik.android.model.CategoryModel;
import ch.prinovik.android.view.AppToolbar;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting the app's fragments. Sets up the navigation drawer menu, the bottom navigation,
 * the shopping cart button and the cart total and badge views used by the sub fragments.
 */
public class MainActivity extends BaseActivity {
    /**
     * Assigned in showStartScreen; the navigation listeners use it, so no bottom item may be
     * selected before that method runs.
     */
    private FragmentManager fragmentManager;
    /**
     * Tag of the fragment in the container: "infoFragment", "historyFragment", "cartFragment",
     * "profileFragment", "productFragment" or "menuFragment", or empty when nothing is tagged or a
     * reopen is forced. Each path compares it before replacing, to skip redundant transactions.
     */
    private String currentFragmentName = "";
    /**
     * Id of the category shown in MenuFragment, or -1 on other screens, so opening any category
     * after a non-menu screen always replaces the fragment.
     */
    private int currentCategoryId = -1;

    // Bindings
    @BindColor(R.color.red)
    int redColor;
    @BindColor(R.color.white)
    int whiteColor;
    /**
     * Cart button tints: red icon and text only while the cart screen is shown, white everywhere
     * else.
     */
    @BindDrawable(R.drawable.ic_bottom_nav_item_cart_white)
    Drawable whiteCartDrawable;
    @BindDrawable(R.drawable.ic_bottom_nav_item_cart_red)
    Drawable redCartDrawable;

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.navigationMenuRecyclerView)
    RecyclerView navigationMenuRecyclerView;

    @BindView(R.id.pizzalinkToolbar)
    AppToolbar appToolbar;

    /**
     * Bar with the cart total and the minimum price; shown only to logged-in customers on
     * MenuFragment screens.
     */
    @BindView(R.id.cartTotalRelativeLayout)
    RelativeLayout cartTotalRelativeLayout;
    @BindView(R.id.cartTotalTextView)
    TextView cartTotalTextView;
    @BindView(R.id.minimumPriceTextView)
    TextView minimumPriceTextView;
    @BindView(R.id.bottomNavigationView)
    BottomNavigationViewEx bottomNavigationView;
    /**
     * Item count badge on the cart button, hidden for guests and for an empty cart.
     */
    @BindView(R.id.badgeLayout)
    RelativeLayout badgeLayout;
    @BindView(R.id.badgeTextView)
    TextView badgeTextView;
    @BindView(R.id.shoppingCartButtonLayout)
    RelativeLayout shoppingCartButtonLayout;
    @BindView(R.id.shoppingCartImageView)
    ImageView shoppingCartImageView;
    @BindView(R.id.shoppingCartTextView)
    TextView shoppingCartTextView;
    // Drawer
    private ArrayList<CategoryModel> categoryList = new ArrayList<>();
    /**
     * One section per top-level category, added in category order, so a section's index equals its
     * category's index in categoryList.
     */
    private SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
    // Booleans
    private boolean isStartWithOrderHistory;
    /**
     * Start flags from the intent; if both are set, order history wins because showStartScreen
     * checks it first.
     */
    private boolean isStartWithCart;
    // Variables

    private Animation animDown;
    /**
     * Press feedback for the cart button, loaded once in initShoppingCartButton and reused on
     * every touch.
     */
    private Animation animUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because the views are looked up in the window's
        // content.
        ButterKnife.bind(this);

        // Flags must be read before initViews, since showStartScreen decides the first screen from
        // them.
        getDataFromIntent();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes badge and total on every return to this screen, as other screens may have
        // changed the stored cart.
        setCartItemCount();
    }

    private void getDataFromIntent() {

        isStartWithOrderHistory = getIntent().getBooleanExtra("isStartWithOrderHistory", false);
        isStartWithCart = getIntent().getBooleanExtra("isStartWithCart", false);
    }

    private void initViews() {
        // The drawer comes first: it fills categoryList, which showStartScreen and the menu item
        // read.
        initNavigationDrawer();
        initBottomNavigationView();
        showStartScreen();
        setCartItemCount();
        initShoppingCartButton();
        // Shows the selected store's minimum order price; a selected store must exist in the
        // session.
        minimumPriceTextView.setText(PriceHelper.getPriceWithCurreny(SessionHelper.getSelectedStore().getMinimumPrice()));
    }

    private void initShoppingCartButton() {
        // Animations
        animDown = AnimationUtils.loadAnimation(this, R.anim.anim_scale_down);
        animUp = AnimationUtils.loadAnimation(this, R.anim.anim_scale_up);

        shoppingCartButtonLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        shoppingCartButtonLayout.startAnimation(animDown);
                        break;

                    case MotionEvent.ACTION_UP:
                        // button was released
                        shoppingCartButtonLayout.startAnimation(animUp);
                        break;

                    // A cancelled gesture also scales the button back up, so it is not left
                    // shrunk.
                    case MotionEvent.ACTION_CANCEL: {
                        shoppingCartButtonLayout.startAnimation(animUp);
                        break;
                    }

                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the click listener below still
                // receives the tap.
                return false;
            }
        });

        shoppingCartButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get a login prompt and stay on the current screen.
                if(!SessionHelper.isCustomerLoggedIn()){
                    DialogHelper.showNeedToLoginDialog(R.string.need_to_login_for_that_part);
                    return;
                }
                // Position 2 is the same one the cart start flag and reopenCartFragment select;
                // the bottom navigation's listener then swaps the fragment.
                bottomNavigationView.setCurrentItem(2);
            }
        });
    }

    private void showStartScreen() {
        fragmentManager = getSupportFragmentManager();
        // The first two cases go through the bottom navigation, so its listener creates the
        // fragment and sets the cart button colors.
        if (isStartWithOrderHistory) {
            bottomNavigationView.setCurrentItem(1);
        } else if (isStartWithCart) {
            bottomNavigationView.setCurrentItem(2);
        } else {
            // categoryList must have more entries than NAVIGATION_MENU_DEFAULT_CATEGORY_INDEX,
            // otherwise get throws.
            openProductsScreen(categoryList.get(ApiConstants.NAVIGATION_MENU_DEFAULT_CATEGORY_INDEX));
        }
    }

    private void initBottomNavigationView() {
        // Fixed layout: no shifting animation, labels always shown at text size 10 and icons at 24
        // by 24.
        bottomNavigationView.enableShiftingMode(false);
        bottomNavigationView.setTextSize(10);
        bottomNavigationView.enableItemShiftingMode(false);
        bottomNavigationView.setTextVisibility(true);
        bottomNavigationView.setIconSize(24, 24);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each branch skips if its screen is already shown, replaces the container,
                // records the tag, resets the category id to -1 and sets the cart bar and button
                // colors. Returning true marks the item as selected; false leaves the selection
                // unchanged.
                switch (item.getItemId()) {
                    case R.id.action_info: {
                        // Store info is open to guests, unlike history, cart and profile.
                        if (currentFragmentName.equals("infoFragment"))
                            return true;
                        fragmentManager.beginTransaction()
                                .replace(R.id.fragmentContainer, StoreInfoFragment.newInstance())
                                .commit();
                        currentFragmentName = "infoFragment";
                        currentCategoryId = -1;
                        cartTotalRelativeLayout.setVisibility(View.GONE);
                        shoppingCartImageView.setImageDrawable(whiteCartDrawable);
                        shoppingCartTextView.setTextColor(whiteColor);
                        return true;
                    }
                    case R.id.action_history: {
                        // Returning false keeps a guest's tap from highlighting the item.
                        if (!SessionHelper.isCustomerLoggedIn()) {
                            DialogHelper.showNeedToLoginDialog(R.string.need_to_login_for_that_part);
                            return false;
                        } else {
                            if (currentFragmentName.equals("historyFragment"))
                                return true;
                            fragmentManager.beginTransaction()
                                    .replace(R.id.fragmentContainer, OrderHistoryFragment.newInstance())
                                    .commit();
                            currentFragmentName = "historyFragment";
                            currentCategoryId = -1;
                            cartTotalRelativeLayout.setVisibility(View.GONE);
                            shoppingCartImageView.setImageDrawable(whiteCartDrawable);
                            shoppingCartTextView.setTextColor(whiteColor);
                            return true;
                        }
                    }
                    case R.id.action_empty: {
                        if (!SessionHelper.isCustomerLoggedIn()) {
                            DialogHelper.showNeedToLoginDialog(R.string.need_to_login_for_that_part);
                            return false;
                        } else {
                            if (currentFragmentName.equals("cartFragment"))
                                return true;
                            fragmentManager.beginTransaction()
                                    .replace(R.id.fragmentContainer, CartFragment.newInstance())
                                    .commit();
                            currentFragmentName = "cartFragment";
                            currentCategoryId = -1;
                            cartTotalRelativeLayout.setVisibility(View.GONE);
                            // Only this branch tints the cart button red; every other branch
                            // resets it to white.
                            shoppingCartImageView.setImageDrawable(redCartDrawable);
                            shoppingCartTextView.setTextColor(redColor);
                            return true;
                        }
                    }
                    case R.id.action_profile: {
                        if (!SessionHelper.isCustomerLoggedIn()) {
                            DialogHelper.showNeedToLoginDialog(R.string.need_to_login_for_that_part);
                            return false;
                        } else {
                            if (currentFragmentName.equals("profileFragment"))
                                return true;
                            fragmentManager.beginTransaction()
                                    .replace(R.id.fragmentContainer, ProfileFragment.newInstance())
                                    .commit();
                            currentFragmentName = "profileFragment";
                            currentCategoryId = -1;
                            cartTotalRelativeLayout.setVisibility(View.GONE);
                            shoppingCartImageView.setImageDrawable(whiteCartDrawable);
                            shoppingCartTextView.setTextColor(whiteColor);
                            return true;
                        }
                    }
                    case R.id.action_menu: {
                        // Always opens the default category, not the last one shown; if that
                        // category is already displayed, openProductsScreen returns without a
                        // transaction.
                        openProductsScreen(categoryList.get(ApiConstants.NAVIGATION_MENU_DEFAULT_CATEGORY_INDEX));
                        shoppingCartImageView.setImageDrawable(whiteCartDrawable);
                        shoppingCartTextView.setTextColor(whiteColor);
                        // The total bar is shown here only to logged-in customers.
                        if(!SessionHelper.isCustomerLoggedIn()){
                            cartTotalRelativeLayout.setVisibility(View.GONE);
                        }else{
                            cartTotalRelativeLayout.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }
                }
                // Ids with no branch are not selected.
                return false;
            }
        });
    }

    private void initNavigationDrawer() {
        initNavigationMenuRecyclerView();

        appToolbar.getHamburgerIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer on the start edge from the toolbar's hamburger icon.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawers();
                } else {
                    openNavigationDrawer();
                }
            }
        });
    }

    private void openNavigationDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Called by fragments; hiding the hamburger also locks the drawer closed, so it cannot be
     * swiped open either.
     */
    public void setPizzalinkToolbarFields(boolean showHamburgerIcon, String title) {
        appToolbar.setHamburgerIconVisibility(showHamburgerIcon);
        appToolbar.setTitle(title);

        if (showHamburgerIcon) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void initNavigationMenuRecyclerView() {
        // Replaces the empty initial list; later lookups by section index rely on this list.
        categoryList = SharedPrefsHelper.readCategoryList();

        for (int i = 0; i < categoryList.size(); i++) {
            ArrayList<CategoryModel> listItems = categoryList.get(i).getSubCategoryList();
            // The index i is stored in the section so header clicks and the divider rule can find
            // the category in categoryList.
            sectionAdapter.addSection(new CategorySection(i, categoryList.get(i).getName(), listItems));
        }

        navigationMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        navigationMenuRecyclerView.setAdapter(sectionAdapter);
    }

    /**
     * method opens the product screen or the sub category screen, both in {@link MenuFragment}
     * depending on whether the category holds products
     * @param selectedCategory Category to open
     */
    private void openProductsScreen(CategoryModel selectedCategory) {
        // The drawer closes even when the early returns below skip the transaction.
        drawerLayout.closeDrawers();
        // Both kinds open MenuFragment; the fragment name keeps product categories apart from the
        // others.
        if (selectedCategory.isProduct()) {
            // Example: tapping the product category with id 7 twice; the second time the tag is
            // "productFragment" and the id is 7, so nothing is replaced.
            if (currentFragmentName.equals("productFragment") && currentCategoryId == selectedCategory.getId()) {
                return;
            } else {
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, MenuFragment.newInstance(selectedCategory))
                        .commit();
                currentFragmentName = "productFragment";
                currentCategoryId = selectedCategory.getId();
            }
        } else {
            if (currentFragmentName.equals("menuFragment") && currentCategoryId == selectedCategory.getId()) {
                return;
            } else {
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, MenuFragment.newInstance(selectedCategory))
                        .commit();
                currentFragmentName = "menuFragment";
                currentCategoryId = selectedCategory.getId();
            }
        }
    }

    /**
     * Entry point for onResume and for fragments after the cart changes.
     */
    public void setCartItemCount() {
        updateBadge();
        updateCartTotalRelativeLayout();
    }

    /**
     * Clearing the tag makes the cart branch's same-screen check fail, so a fresh CartFragment
     * replaces the current one even while the cart is shown.
     */
    public void reopenCartFragment() {
        currentFragmentName = "";
        bottomNavigationView.setCurrentItem(2);
    }

    // Helpers
    private void updateCartTotalRelativeLayout() {
        // Guests never see the total.
        if(!SessionHelper.isCustomerLoggedIn()) {
            cartTotalRelativeLayout.setVisibility(View.GONE);
            return;
        }
        // The total text is refreshed whenever a customer is logged in, even if the bar stays
        // hidden.
        cartTotalTextView.setText(PriceHelper.getPriceWithCurreny(SharedPrefsHelper.getCartTotalPrice()));

        // Show if MenuFragment is opened
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null &&
                getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MenuFragment) {
            cartTotalRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void updateBadge() {
        if(!SessionHelper.isCustomerLoggedIn()){
            badgeLayout.setVisibility(View.GONE);
            return;
        }
        // Example: a count of 3 shows "3"; a count of 0 or below still sets the text but hides the
        // badge.
        int itemCount = SharedPrefsHelper.getCartItemCount();

        badgeTextView.setText(String.valueOf(itemCount));
        if (itemCount <= 0) {
            badgeLayout.setVisibility(View.GONE);
        } else {
            badgeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same forced reopen as reopenCartFragment, for any bottom position.
     */
    public void openFragmentAt(int position) {
        currentFragmentName = "";
        bottomNavigationView.setCurrentItem(position);
    }

    /**
     * The login check overrides the request: guests always get GONE.
     */
    public void setCartTotalLayoutVisibility(boolean visible) {
        if(!SessionHelper.isCustomerLoggedIn()){
            cartTotalRelativeLayout.setVisibility(View.GONE);
            return;
        }
        if (visible) {
            cartTotalRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            cartTotalRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * defines the categories in the drawer layout
     */
    private class CategorySection extends StatelessSection {
        /**
         * Section for one top-level category: the header is the category, the rows are its
         * subcategories.
         */
        String title;
        List<CategoryModel> list;
        /**
         * Index into categoryList, used to open the category and to pick its header divider.
         */
        int categoryPosition;

        CategorySection(int position, String title, List<CategoryModel> list) {
            // Subcategory rows use row_subcategory, the category header uses row_category.
            super(new SectionParameters.Builder(R.layout.row_subcategory)
                    .headerResourceId(R.layout.row_category)
                    .build());
            this.title = title;
            this.list = list;
            this.categoryPosition = position;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new MainActivity.CategorySection.HeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new MainActivity.CategorySection.ItemViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            MainActivity.CategorySection.HeaderViewHolder headerHolder = (MainActivity.CategorySection.HeaderViewHolder) holder;
            headerHolder.categoryNameItem.setText(title);
            headerHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the category from categoryList by the stored index, not by its title.
                    openProductsScreen(categoryList.get(categoryPosition));
                }
            });

            // Example with categories A (two subcategories), B (none) and C (last): A's header has
            // no line because its last subcategory row draws one, B's header shows a line, and C's
            // header never does.
            if (categoryPosition == categoryList.size() - 1) {
                headerHolder.bottomLineView.setVisibility(View.GONE);
            } else if (categoryList.get(categoryPosition).getSubCategoryList() == null ||
                    categoryList.get(categoryPosition).getSubCategoryList().size() == 0) {
                headerHolder.bottomLineView.setVisibility(View.VISIBLE);
            } else {
                headerHolder.bottomLineView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MainActivity.CategorySection.ItemViewHolder itemHolder = (MainActivity.CategorySection.ItemViewHolder) holder;
            // position is the index inside this section's list, not the adapter position.
            String name = list.get(position).getName();

            itemHolder.subcategoryNameItem.setText(name);

            // Only the last subcategory row shows the line, closing the section.
            if (position == list.size() - 1) {
                itemHolder.bottomLineView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.bottomLineView.setVisibility(View.GONE);
            }

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; each rebind sets a new listener, so
                    // a recycled row opens the subcategory it now shows.
                    openProductsScreen(list.get(position));
                }
            });
        }

        @Override
        public int getContentItemsTotal() {
            // Row count of the section; the subcategory list must be non-null here.
            return list.size();
        }

        /**
         * Holds the header's root view as the click target, the category name and the divider.
         */
        private class HeaderViewHolder extends RecyclerView.ViewHolder {

            private final View rootView;

            private final TextView categoryNameItem;
            private final View bottomLineView;

            HeaderViewHolder(View view) {
                super(view);

                rootView = view;

                categoryNameItem = rootView.findViewById(R.id.categoryNameItem);
                bottomLineView = rootView.findViewById(R.id.bottomLineView);
            }
        }

        /**
         * Holds a subcategory row's root view as the click target, its name and the divider.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {

            private final View rootView;

            private final TextView subcategoryNameItem;
            private final View bottomLineView;

            ItemViewHolder(View view) {
                super(view);

                rootView = view;

                subcategoryNameItem = rootView.findViewById(R.id.subcategoryNameItem);
                bottomLineView = rootView.findViewById(R.id.bottomLineView);
            }
        }
    }
}
