/*
 * Passes the body of a Retrofit reply, such as the one trackDocket enqueues, into the LiveData
 * given at construction as plain text, without any JSON parsing.
 */
package app.network;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppHelpers;

public final class RawStringCallback implements Callback<String> {
    public final MutableLiveData callback;

    public RawStringCallback(MutableLiveData callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        Log.d(ApiServiceFactory.TAG, "onResponse response:: " + response);
        // An empty body returns without setting anything, so observers keep the previous value or
        // none. The JSON callbacks set null in this case.
        if (response.body() == null) {
            return;
        }
        StringBuilder builder = AppHelpers.startBuilder("onResponse data:: ");
        String body = response.body();
        Log.d(ApiServiceFactory.TAG, builder.append(body != null ? body : null).toString());
        // The text is set exactly as received.
        this.callback.setValue(String.valueOf(response.body()));
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        t.printStackTrace();
        Log.d(ApiServiceFactory.TAG, "onFailure error:: " + Unit.INSTANCE);
        // A transport failure does set null, so null here always means a failed call.
        this.callback.setValue(null);
    }
}
