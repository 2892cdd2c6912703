/*
 * Declares the Retrofit service contract for the app's backend. Each method maps to one HTTP
 * endpoint and returns a Call, which the caller runs with enqueue or execute. Most endpoints sit
 * under a per-store path segment filled from a String argument, with the route given as a fixed
 * query string. Methods whose annotation has no path take the whole target address through @Url,
 * so the caller must build that address. Single results come wrapped in ResponseObject and lists
 * in ResponseArray, and both carry the shared BaseResponse fields.
 */
package ch.prinovik.android.api;

import ch.prinovik.android.model.AddNewAddressResponseModel;
import ch.prinovik.android.model.AddProductToBasketResponseModel;
import ch.prinovik.android.model.AddressModel;
import ch.prinovik.android.model.AppVersionModel;
import ch.prinovik.android.model.CampaignModel;
import ch.prinovik.android.model.CategoryModel;
import ch.prinovik.android.model.CheckCouponModel;
import ch.prinovik.android.model.CityModel;
import ch.prinovik.android.model.CountryModel;
import ch.prinovik.android.model.DeleteAddressResponseModel;
import ch.prinovik.android.model.PaymentMethodsResponseModel;
import ch.prinovik.android.model.PaymentTokenModel;
import ch.prinovik.android.model.RemoveProductFromCartResponseModel;
import ch.prinovik.android.model.ShippingMethodModel;
import ch.prinovik.android.model.StoreInfoModel;
import ch.prinovik.android.model.StoreModel;
import ch.prinovik.android.model.StoreShiftModel;
import ch.prinovik.android.model.UserModel;
import ch.prinovik.android.model.ZoneModel;
import ch.prinovik.android.model.cart.CartInfoModel;
import ch.prinovik.android.model.history.OrderHistoryModel;
import ch.prinovik.android.model.history.OrderHistoryProductModel;
import ch.prinovik.android.model.menu.MenuProductModel;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {
    @GET("pizza/servicemagazabelirle.php")
    Call<ResponseArray<StoreModel>> getStoreList();

    /**
     * Retrofit replaces {storeName} with the argument and URL-encodes it, so a value containing a
     * slash becomes %2F rather than an extra path level.
     */
    @GET("{storeName}/index.php?route=mobile/service/getCities&is_mobile=1")
    Call<ResponseArray<CityModel>> getCityList(@Path("storeName") String storeName);

    @GET("{storeName}/index.php?route=mobile/service/getStoreInfo&is_mobile=1")
    Call<ResponseObject<StoreInfoModel>> getStoreInfo(@Path("storeName") String storeName);

    @GET("{storeName}/index.php?route=mobile/service/getDeliveryTimeForStore&is_mobile=1")
    Call<ResponseObject<StoreShiftModel>> getDeliveryTimeOfStore(@Path("storeName") String storeName);

    @GET("{storeName}/index.php?route=mobile/service/getAllCategories&is_mobile=1")
    Call<ResponseArray<CategoryModel>> getAllCategories(@Path("storeName") String storeName);

    /**
     * category_id is appended after the fixed query, so a categoryId of "7" yields
     * ...&is_mobile=1&category_id=7.
     */
    @GET("{storeName}/index.php?route=mobile/service/getProductsByCategory&is_mobile=1")
    Call<ResponseArray<MenuProductModel>> getProductsByCategory(@Path("storeName") String storeName, @Query("category_id") String categoryId);

    /**
     * Returns bare Integer ids wrapped in ResponseArray, not CategoryModel objects; the
     * ignored-category call below has the same shape.
     */
    @GET("{storeName}/index.php?route=mobile/service/getPizzaCategories&is_mobile=1")
    Call<ResponseArray<Integer>> getPizzaCategoryIds(@Path("storeName") String storeName);

    @GET("{storeName}/index.php?route=mobile/service/getIgnoredCategory&is_mobile=1")
    Call<ResponseArray<Integer>> getIgnoredCategoryIds(@Path("storeName") String storeName);

    /**
     * Asks for one product by id, yet the result is typed as a list of MenuProductModel.
     */
    @FormUrlEncoded
    @POST("{storeName}/index.php?route=mobile/service/getProduct&is_mobile=1")
    Call<ResponseArray<MenuProductModel>> getProductById(@Path("storeName") String storeName, @Field("product_id") int productId);

    /**
     * No relative path is given, so branchUrl supplies the full endpoint. The RequestBody is sent
     * as built, with its own media type, instead of being form-encoded.
     */
    @POST
    Call<ResponseObject<AddProductToBasketResponseModel>> addProductsToBasket(@Url String branchUrl, @Body RequestBody cartData);

    /**
     * Despite its name, branchUrl fills the {storeName} segment, so it must hold a store name, not
     * a URL. The raw ResponseObject leaves data untyped.
     */
    @GET("{storeName}/index.php?route=mobile/service/clearBasket&is_mobile=1")
    Call<ResponseObject> clearCart(@Path("storeName") String branchUrl, @Query("token") String token);

    @FormUrlEncoded
    @POST
    Call<ResponseObject<CartInfoModel>> getCartProducts(@Url String branchUrl, @FieldMap HashMap<String, Object> fieldMap);

    @FormUrlEncoded
    @POST
    Call<ResponseObject<RemoveProductFromCartResponseModel>> removeProductFromCart(@Url String branchUrl, @FieldMap HashMap<String, Object> fieldMap);

    @FormUrlEncoded
    @POST
    Call<ResponseObject> checkOrderPrice(@Url String branchUrl, @FieldMap HashMap<String, Object> fieldMap);

    /**
     * Sends one form field to whatever address branchUrl holds.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseObject<CheckCouponModel>> checkCoupon(@Url String branchUrl, @Field("coupon") String coupon);

    /**
     * Uses POST with the country_id form field even though it only reads a list of zones.
     */
    @FormUrlEncoded
    @POST("{storeName}/index.php?route=mobile/service/getZones&is_mobile=1")
    Call<ResponseArray<ZoneModel>> getZoneList(@Path("storeName") String storeName, @Field("country_id") String countryId);

    @FormUrlEncoded
    @POST("{storeName}/index.php?route=mobile/service/signUp&is_mobile=1")
    Call<ResponseObject<UserModel>> register(@Path("storeName") String storeName, @FieldMap HashMap<String, Object> fieldMap);

    /**
     * Email and password travel in the form body, not in the query string.
     */
    @FormUrlEncoded
    @POST("{storeName}/index.php?route=mobile/service/login&is_mobile=1")
    Call<ResponseObject<UserModel>> login(@Path("storeName") String storeName, @Field("email") String email, @Field("password") String password);

    /**
     * As with clearCart, branchUrl fills the {storeName} segment.
     */
    @FormUrlEncoded
    @POST("{storeName}/index.php?route=mobile/service/logout&is_mobile=1")
    Call<ResponseObject> logout(@Path("storeName") String branchUrl, @Field("token") String token);

    @FormUrlEncoded
    @POST("{storeName}/index.php?route=mobile/service/forgotPassword&is_mobile=1")
    Call<ResponseObject> forgotPassword(@Path("storeName") String storeName, @Field("email") String email);

    /**
     * Here the token goes in the query string, unlike logout, where it is a form field.
     */
    @GET("{storeName}/index.php?route=mobile/service/getCustomerInfo&is_mobile=1")
    Call<ResponseObject<UserModel>> getCustomerProfile(@Path("storeName") String branchUrl, @Query("token") String token);

    @GET("{storeName}/index.php?route=mobile/service/getAddresses&is_mobile=1")
    Call<ResponseArray<AddressModel>> getCustomerAddresses(@Path("storeName") String branchUrl, @Query("token") String token);

    @FormUrlEncoded
    @POST
    Call<ResponseObject<AddNewAddressResponseModel>> addNewAddress(@Url String branchUrl, @FieldMap HashMap<String, Object> fieldMap);

    @FormUrlEncoded
    @POST
    Call<ResponseObject<DeleteAddressResponseModel>> deleteAddress(@Url String branchUrl, @Field("address_id") String address_id);

    @GET("{storeName}/index.php?route=mobile/service/getShippingMethodsArray&is_mobile=1")
    Call<ResponseArray<ShippingMethodModel>> getShippingMethods(@Path("storeName") String branchUrl, @Query("token") String token);

    @GET("{storeName}/index.php?route=mobile/service/getPaymentMethodsArray&is_mobile=1")
    Call<ResponseObject<PaymentMethodsResponseModel>> getPaymentMethods(@Path("storeName") String branchUrl, @Query("token") String token);

    /**
     * The reply's data field is read as a single Integer.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseObject<Integer>> createOrder(@Url String branchUrl, @FieldMap HashMap<String, Object> fieldMap);

    /**
     * Posts to whatever address paymentMethodUrl holds; the raw ResponseObject leaves data
     * untyped.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseObject> createPayment(@Url String paymentMethodUrl, @FieldMap HashMap<String, Object> fieldMap);

    @GET("{storeName}/index.php?route=mobile/service/getCountries&is_mobile=1")
    Call<ResponseArray<CountryModel>> getCountryList(@Path("storeName") String storeName);

    /**
     * Shares its route with checkDeliveryTimeWithDateAndTime. This GET variant sends no date,
     * while the POST variant adds delivery_date as a form field.
     */
    @GET("{storeName}/index.php?route=mobile/service/checkDeliveryTimeService&is_mobile=1")
    Call<ResponseObject<Boolean>> checkDeliveryTime(@Path("storeName") String storeName);

    @FormUrlEncoded
    @POST("{storeName}/index.php?route=mobile/service/checkDeliveryTimeService&is_mobile=1")
    Call<ResponseObject<Boolean>> checkDeliveryTimeWithDateAndTime(@Path("storeName") String storeName, @Field("delivery_date") String dateAndTimeInISO);

    @FormUrlEncoded
    @POST
    Call<ResponseObject<UserModel>> updateProfile(@Url String branchUrl, @FieldMap HashMap<String, Object> fieldMap);

    @FormUrlEncoded
    @POST
    Call<ResponseObject> updatePassword(@Url String branchUrl, @FieldMap HashMap<String, Object> fieldMap);

    /**
     * Both campaign checks share this shape: a GET carrying the token as a query parameter and
     * returning one CampaignModel.
     */
    @GET("{storeName}/index.php?route=mobile/service/detectPizzaPassCampaign&is_mobile=1&token=")
    Call<ResponseObject<CampaignModel>> checkPizzapassCampaign(@Path("storeName") String storeName, @Query("token") String token);

    @GET("{storeName}/index.php?route=mobile/service/detectKebapPassCampaign&is_mobile=1&token=")
    Call<ResponseObject<CampaignModel>> checkKebapPassCampaign(@Path("storeName") String storeName, @Query("token") String token);

    /**
     * The app's version details go in through the field map; the reply is parsed as one
     * AppVersionModel.
     */
    @FormUrlEncoded
    @POST("{storeName}/index.php?route=mobile/service/checkUpdate&is_mobile=1")
    Call<ResponseObject<AppVersionModel>> checkUpdate(@Path("storeName") String storeName, @FieldMap HashMap<String, Object> fieldMap);

    @FormUrlEncoded
    @POST
    Call<ResponseArray<OrderHistoryProductModel>> getOrderProductList(@Url String branchUrl, @Field("order_id") String order_id);

    /**
     * The map's entries become form fields exactly as given; the reply's data is untyped.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseObject> repeatOrder(@Url String branchUrl, @FieldMap HashMap<String, Object> orderArrayData);

    @GET("{storeName}/index.php?route=mobile/service/getOrders&is_mobile=1")
    Call<ResponseArray<OrderHistoryModel>> getOrderHistory(@Path("storeName") String storeName, @Query("token") String token);

    /**
     * The whole request address comes from paymentTokenUrl. It is resolved against the base URL
     * only if relative, and no store segment is added.
     */
    @GET
    Call<ResponseObject<PaymentTokenModel>> createPaymentToken(@Url String paymentTokenUrl);

}
