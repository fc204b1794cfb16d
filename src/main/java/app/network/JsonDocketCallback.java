/*
 * Parses a Retrofit text reply into an ApiResponse and sets it on the LiveData passed in. Null is
 * set when the call fails, when the body is empty or when the text is not a JSON object carrying a
 * boolean responce, so a null value stands for every kind of failure.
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

public final class JsonDocketCallback implements Callback<String> {
    /**
     * Receives one setValue for each reply or failure, and that call has to happen on the main
     * thread.
     */
    public final MutableLiveData callback;

    public JsonDocketCallback(MutableLiveData callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        Log.d(ApiServiceFactory.TAG, "onResponse response:: " + response);
        // An empty body (for example an HTTP error status) is dropped silently; the observer then
        // gets null, as on a failure.
        if (response.body() == null) {
            this.callback.setValue(null);
            return;
        }
        StringBuilder builder = AppHelpers.startBuilder("onResponse data:: ");
        String str = response.body();
        Log.d(ApiServiceFactory.TAG, builder.append(str != null ? str : null).toString());
        try {
            // A body that is not a JSON object throws here. For example, a plain word or an array
            // reaches the catch and yields null.
            JSONObject jSONObject = new JSONObject(String.valueOf(response.body()));
            ApiResponse apiResponse = new ApiResponse();
            // "responce" is required; getBoolean throws if it is absent or not a boolean, and the
            // catch below posts null.
            apiResponse.setResponce(jSONObject.getBoolean("responce"));
            // Only responce is required. code, message and data are copied when present, and
            // getString gives a nested object or number back as text, so
            // {"responce":false,"message":"x"} yields responce false, message x, and no code or
            // data.
            if (jSONObject.has("code")) {
                apiResponse.setCode(jSONObject.getString("code"));
            }
            if (jSONObject.has("message")) {
                apiResponse.setMessage(jSONObject.getString("message"));
            }
            if (jSONObject.has("data")) {
                apiResponse.data = jSONObject.getString("data");
            }
            this.callback.setValue(apiResponse);
        } catch (JSONException exception) {
            this.callback.setValue(null);
        }
    }

    /**
     * Network or conversion failures end here: the trace is printed and the LiveData gets null.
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
