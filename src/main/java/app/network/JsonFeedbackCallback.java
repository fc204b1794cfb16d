/*
 * Reads the body of a Retrofit reply as JSON and sets the resulting ApiResponse on the LiveData it
 * was built with. A failed call, an empty body or text that is not a JSON object with a boolean
 * responce all result in null, which observers see as one and the same outcome.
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

public final class JsonFeedbackCallback implements Callback<String> {
    /**
     * Gets exactly one value per reply or failure, and must be set on the main thread because
     * setValue is used.
     */
    public final MutableLiveData callback;

    public JsonFeedbackCallback(MutableLiveData callback) {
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
        String str = response.body();
        Log.d(ApiServiceFactory.TAG, builder.append(str != null ? str : null).toString());
        try {
            // Parsing fails for anything other than a JSON object, so text such as [1,2] leads to
            // the catch and a null value.
            JSONObject jSONObject = new JSONObject(String.valueOf(response.body()));
            ApiResponse apiResponse = new ApiResponse();
            // "responce" is mandatory; a missing or non-boolean value throws, and the catch below
            // posts null.
            apiResponse.setResponce(jSONObject.getBoolean("responce"));
            // The three remaining keys are optional and copied as text. A nested data object, for
            // example {"responce":true,"data":{"k":2}}, ends up as the string {"k":2}.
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
     * When the request itself fails, the stack trace is printed and null is set, just as for an
     * unparsable reply.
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
