package ch.prinovik.android;

import android.app.Application;

import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.helper.SharedPrefsHelper;

import com.onesignal.OneSignal;

/**
 * Sets up what the helpers need before the first screen starts: preferences, the API client and
 * push notifications.
 */
public class ShopApplication extends Application {

    private static ShopApplication instance;

    public static ShopApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPrefsHelper.init(this);
        ApiService.getInstance();
        OneSignal.startInit(this).init();
    }
}
