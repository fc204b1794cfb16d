/*
 * Builds one shared Retrofit client on first use and turns each request into an asynchronous call
 * whose outcome arrives in a LiveData. The constructor stores the client in
 * RetrofitHolder.retrofit and creates the ApiService proxy from it. Each request method logs its
 * parameters, enqueues the call with a callback object that reads the text reply, and returns the
 * LiveData at once. The callback later sets the result there on the main thread.
 */
package app.network;

import com.google.gson.Gson;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.api.ApiService;
import app.api.RequestInterceptor;
import app.api.RetrofitHolder;
import app.model.ApiResponse;
import app.util.AppHelpers;

public final class ApiServiceFactory {
    /**
     * Log tag also used by the callback classes in this package.
     */
    public static final String TAG;
    public final ApiService apiService;

    static {
        TAG = "ApiServiceFactory";
    }

    public ApiServiceFactory() {
        // Built only while the holder is null, so later factories reuse the first client, with its
        // two-minute timeouts, interceptor and converters.
        if (RetrofitHolder.retrofit == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit timeUnit = TimeUnit.MINUTES;
            Intrinsics.checkNotNullParameter(timeUnit, "unit");
            clientBuilder.connectTimeout(2L, timeUnit);
            Intrinsics.checkNotNullParameter(timeUnit, "unit");
            clientBuilder.readTimeout(2L, timeUnit);
            Intrinsics.checkNotNullParameter(timeUnit, "unit");
            clientBuilder.writeTimeout(2L, timeUnit);
            RequestInterceptor interceptor = new RequestInterceptor();
            Intrinsics.checkNotNullParameter(interceptor, "interceptor");
            clientBuilder.addInterceptor(interceptor);
            Intrinsics.checkNotNullParameter("https://www.freight.example/api/", "$this$toHttpUrl");
            HttpUrl baseUrl = HttpUrl.get("https://www.freight.example/api/");
            List<String> segments = baseUrl.pathSegments();
            // OkHttp reports a trailing slash as an empty last path segment, so a base path like
            // /a/ passes and /a is rejected before anything is built.
            if (!"".equals(segments.get(segments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            OkHttpClient client = clientBuilder.build();
            // Callbacks run on the main thread, as Android's platform default does.
            Executor callbackExecutor = new Handler(Looper.getMainLooper())::post;
            Gson gson = new Gson();
            // Retrofit asks converter factories in the order they were added, so Scalars takes the
            // String bodies the callbacks expect as plain text before Gson is tried. The
            // main-thread executor lets callbacks call LiveData.setValue, which must run there.
            RetrofitHolder.retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson)).callbackExecutor(callbackExecutor).build();
        }
        Retrofit retrofit = RetrofitHolder.retrofit;
        if (retrofit == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Class service = ApiService.class;
        Objects.requireNonNull(retrofit);
        // Only an interface can back a Retrofit proxy. The queue visits it and each superinterface
        // in turn, and rejects any that declares type parameters.
        if (service.isInterface()) {
            ArrayDeque pending = new ArrayDeque(1);
            pending.add(service);
            while (!pending.isEmpty()) {
                Class cls = (Class) pending.removeFirst();
                if (cls.getTypeParameters().length != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Type parameters are unsupported on ");
                    sb.append(cls.getName());
                    if (cls != service) {
                        sb.append(" which is an interface of ");
                        sb.append(service.getName());
                    }
                    throw new IllegalArgumentException(sb.toString());
                }
                Collections.addAll(pending, cls.getInterfaces());
            }
            // The proxy turns each ApiService method call into an HTTP request on the shared
            // client.
            ApiService retrofitInstance = (ApiService) retrofit.create(service);
            Intrinsics.checkExpressionValueIsNotNull(retrofitInstance, "retrofitInstance!!.create(ApiRequest::class.java)");
            this.apiService = retrofitInstance;
            return;
        }
        throw new IllegalArgumentException("API declarations must be interfaces.");
    }

    /** Checks a login: the reply of user/check_login. */
    public final LiveData<ApiResponse> checkLogin(HashMap<String, Object> params) {
        // The call returns before any reply arrives. The callback then sets an ApiResponse, or
        // null on failure, an empty body or unparsable text.
        MutableLiveData<ApiResponse> data = AppHelpers.logAndCreate("Post Data::", params, TAG);
        apiService.checkLogin(params).enqueue(new JsonAccountCallback(data));
        return data;
    }

    /** Tracks a docket: the raw JSON text of TrackDocket. */
    public final LiveData<Object> trackDocket(HashMap<String, Object> params) {
        MutableLiveData<Object> data = AppHelpers.logAndCreate("Post Data::", params, TAG);
        // The raw text is set unparsed, and an empty body leaves the LiveData with no update at
        // all.
        apiService.trackDocket(params).enqueue(new RawStringCallback(data));
        return data;
    }

    /** Lists the user's notifications. */
    public final LiveData<ApiResponse> getNotification(HashMap<String, Object> params) {
        MutableLiveData<ApiResponse> data = AppHelpers.logAndCreate("Post Data::", params, TAG);
        apiService.listNotifications(params).enqueue(new JsonNotificationCallback(data));
        return data;
    }

    /** Stores the profile's e-mail. */
    public final LiveData<ApiResponse> updateProfile(HashMap<String, Object> params) {
        MutableLiveData<ApiResponse> data = AppHelpers.logAndCreate("Post Data::", params, TAG);
        apiService.updateProfile(params).enqueue(new JsonProfileUpdateCallback(data));
        return data;
    }
}
