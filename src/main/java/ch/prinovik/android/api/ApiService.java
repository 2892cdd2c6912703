package ch.prinovik.android.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client. The base URL is the system property "api.path", else
 * ApiConstants.API_PATH, so the app can be pointed at another shop server.
 */
public class ApiService {

    private static ApiService instance;

    public static Retrofit retrofit;
    public static ApiInterface apiInterface;

    private ApiService() {
    }

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
            instance.reset();
        }
        return instance;
    }

    /**
     * Rebuilds the client and the interface, reading the base URL again.
     */
    public void reset() {
        String baseUrl = System.getProperty("api.path", ApiConstants.API_PATH);
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(ApiConstants.API_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(ApiConstants.API_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(ApiConstants.API_READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
    }
}
