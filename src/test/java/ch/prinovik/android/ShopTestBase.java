package ch.prinovik.android;

import android.os.Looper;

import ch.prinovik.android.api.ApiService;
import ch.prinovik.shop.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the shop stand-in for each test and points the app at it, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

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
        shop.stop();
    }

    /** Runs the main looper, where the shop's answers arrive, until the condition holds. */
    protected void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
