/*
 * Retrofit interface where each method POSTs a map of parameters and hands back the raw response
 * body as a String call. Most endpoints form-encode the map against the base URL. The two tracking
 * endpoints use absolute URLs and send the map as a serialized request body instead.
 */
package app.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("index.php/rest/user/register")
    Call<String> registerUser(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("index.php/rest/user/check_login")
    Call<String> checkLogin(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("index.php/rest/notifications/list")
    Call<String> listNotifications(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("index.php/rest/users/fcmtoken")
    Call<String> updateFcmToken(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("index.php/rest/user/updateprofile")
    Call<String> updateProfile(@FieldMap HashMap<String, Object> params);

    @POST("https://tracking.example/API/MobileAppWebApi/TrackDocket")
    Call<String> trackDocket(@Body HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("index.php/rest/docket/add")
    Call<String> addDocket(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("index.php/rest/feedback/add")
    Call<String> addFeedback(@FieldMap HashMap<String, Object> params);

    @POST("https://tracking.example/API/MobileAppWebApi/GetLocation")
    Call<String> getLocation(@Body HashMap<String, Object> params);
}
