package app.network;

import android.util.Log;

import k.o.q_2;

import n.g_2;
import n.l.b.e_2;

import org.json.JSONException;
import org.json.JSONObject;

import q.d;
import q.f_2;
import q.z;

import app.model.ApiResponse;
import app.util2.AppHelpers;

public final class JsonOrderCallback implements f_2<String> {
    public final q_2 callback;

    public JsonOrderCallback(q_2 callback) {
        this.callback = callback;
    }

    @Override // q.f_2
    public void a(d<String> call, z<String> response) {
        e_2.f(call, "call");
        e_2.f(response, "response");
        Log.d(ApiServiceFactory.TAG, "onResponse response:: " + response);
        // An empty body is dropped with no value posted.
        if (response.b == null) {
            return;
        }
        StringBuilder builder = AppHelpers.startBuilder("onResponse data:: ");
        String str = response.b;
        Log.d(ApiServiceFactory.TAG, builder.append(str != null ? str : null).toString());
        try {
            JSONObject jSONObject = new JSONObject(String.valueOf(response.b));
            ApiResponse apiResponse = new ApiResponse();
            // Missing or non-boolean "responce" throws out of the callback.
            apiResponse.setResponce(jSONObject.getBoolean("responce"));
            if (jSONObject.has("code")) {
                apiResponse.setCode(jSONObject.getString("code"));
            }
            if (jSONObject.has("message")) {
                apiResponse.setMessage(jSONObject.getString("message"));
            }
            // "data" stays a raw string; absent optional keys remain null.
            if (jSONObject.has("data")) {
                apiResponse.data = jSONObject.getString("data");
            }
            this.callback.h(apiResponse);
        } catch (JSONException exception) {
            throw sneakyThrow(exception);
        }
    }

    @Override // q.f_2
    public void b(d<String> call, Throwable in_t) {
        e_2.f(call, "call");
        e_2.f(in_t, "t");
        in_t.printStackTrace();
        Log.d(ApiServiceFactory.TAG, "onFailure error:: " + g_2.a);
        // Failure posts null to mark "no response".
        this.callback.h(null);
    }

    // Rethrows a checked exception unchanged, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
