/*
 * Turns the text body of a Retrofit reply, here the one that checkLogin enqueues, into an
 * ApiResponse and sets it on the LiveData given at construction. It sets null instead when the
 * call fails, the body is empty or the text is not the expected JSON object, and observers cannot
 * tell these cases apart.
 */
package app.network;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.ApiResponse;
import app.util.AppHelpers;

public final class JsonAccountCallback implements Callback<String> {
    /**
     * Set once per reply or failure. setValue needs the main thread, which the callback executor
     * built in ApiServiceFactory provides.
     */
    public final MutableLiveData callback;

    public JsonAccountCallback(MutableLiveData callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        Log.d(ApiServiceFactory.TAG, "onResponse response:: " + response);
        // An empty body (an HTTP error status) posts null, as a failure does.
        if (response.body() == null) {
            this.callback.setValue(null);
            return;
        }
        StringBuilder builder = AppHelpers.startBuilder("onResponse data:: ");
        String body = response.body();
        Log.d(ApiServiceFactory.TAG, builder.append(body != null ? body : null).toString());
        try {
            // Text that is not a JSON object, such as [] or plain words, throws here and ends as
            // null.
            JSONObject json = new JSONObject(String.valueOf(response.body()));
            ApiResponse apiResponse = new ApiResponse();
            // Missing or non-boolean "responce" throws, and the catch below posts null.
            apiResponse.setResponce(json.getBoolean("responce"));
            // code, message and data are optional. getString turns a number or nested object into
            // its text, so {"responce":true,"data":{"id":1}} yields data {"id":1} with code and
            // message left unset.
            if (json.has("code")) {
                apiResponse.setCode(json.getString("code"));
            }
            if (json.has("message")) {
                apiResponse.setMessage(json.getString("message"));
            }
            if (json.has("data")) {
                apiResponse.data = json.getString("data");
            }
            this.callback.setValue(apiResponse);
        } catch (JSONException exception) {
            this.callback.setValue(null);
        }
    }

    /**
     * A transport failure prints the stack trace and then sets null, the same value as a bad
     * reply.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        t.printStackTrace();
        Log.d(ApiServiceFactory.TAG, "onFailure error:: " + Unit.INSTANCE);
        this.callback.setValue(null);
    }

    // Rethrows a checked exception unchanged, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
