/*
 * Holds the login operations for the login screen. checkLogin passes request parameters to the API
 * factory and returns its LiveData. saveUserSession parses the user JSON from a successful login
 * and writes its fields to app preferences. It then returns LiveData already holding true.
 */
package app.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.network.ApiServiceFactory;
import app.model.ApiResponse;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPreferences;

public final class LoginViewModel extends ViewModel {
   public final ApiServiceFactory repository;

   public LoginViewModel() {
      this.repository = new ApiServiceFactory();
   }

   public final LiveData<ApiResponse> checkLogin(HashMap<String, Object> params) {
      Intrinsics.checkParameterIsNotNull(params, "params");
      return this.repository.checkLogin(params);
   }

   /**
    * Save user session
    * @param data user JSON returned by the login request
    * @return live data that is set to true once the session is stored
    */
   public final LiveData<Boolean> saveUserSession(String data) {
      try {
         Intrinsics.checkParameterIsNotNull(data, "data");
         MutableLiveData<Boolean> liveResponse = new MutableLiveData<>();
         // Every getString call runs before the first preference write. A missing key or a
         // non-JSON string therefore throws JSONException before anything is stored.
         JSONObject user = new JSONObject(data);
         String fullName = user.getString("fullname");
         String mobile = user.getString("mobile");
         String email = user.getString("email");
         String userId = user.getString("user_id");
         String status = user.getString("status");
         String userTypeId = user.getString("user_type_id");
         String fastival = user.getString("fastival");
         Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
         // Each field is stored under a fixed key, for example user_id, user_phone or
         // user_fullname. Other screens must read those exact keys.
         AppPreferences.putString("user_id", userId);
         Intrinsics.checkExpressionValueIsNotNull(userTypeId, "userTypeId");
         AppPreferences.putString("user_type_id", userTypeId);
         Intrinsics.checkExpressionValueIsNotNull(fullName, "fullName");
         AppPreferences.putString("user_fullname", fullName);
         Intrinsics.checkExpressionValueIsNotNull(mobile, "mobile");
         AppPreferences.putString("user_phone", mobile);
         Intrinsics.checkExpressionValueIsNotNull(email, "email");
         AppPreferences.putString("user_email", email);
         Intrinsics.checkExpressionValueIsNotNull(status, "status");
         AppPreferences.putString("status", status);
         // Marks the session as logged in alongside the user fields.
         AppPreferences.putBoolean("isLogin", true);
         Intrinsics.checkExpressionValueIsNotNull(fastival, "fastival");
         AppPreferences.putString("fastival", fastival);
         // setValue stores true before the method returns, so an observer attached afterwards
         // still receives it. setValue must run on the main thread.
         liveResponse.setValue(true);

         return liveResponse;
      } catch (JSONException e) {
         // A malformed response ends up as an uncaught exception rather than a false value.
         throw LoginViewModel.<RuntimeException>sneakyThrow(e);
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased at run time, so the original exception is thrown unchanged.
      throw (T) thrown;
   }

}
