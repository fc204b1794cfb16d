package app.network;

import android.util.Log;

import k.o.q_2;

import n.g_2;
import n.l.b.e_2;

import q.d;
import q.f_2;
import q.z;

import app.util2.AppHelpers;

public final class RawStringCallback implements f_2<String> {
    public final q_2 callback;

    public RawStringCallback(q_2 callback) {
        this.callback = callback;
    }

    @Override // q.f_2
    public void a(d<String> call, z<String> response) {
        e_2.f(call, "call");
        e_2.f(response, "response");
        Log.d(ApiServiceFactory.TAG, "onResponse response:: " + response);
        // An empty body is ignored, and no value reaches the observer.
        if (response.b == null) {
            return;
        }
        StringBuilder builder = AppHelpers.startBuilder("onResponse data:: ");
        String str = response.b;
        Log.d(ApiServiceFactory.TAG, builder.append(str != null ? str : null).toString());
        // The body is forwarded unparsed.
        this.callback.h(String.valueOf(response.b));
    }

    @Override // q.f_2
    public void b(d<String> call, Throwable in_t) {
        e_2.f(call, "call");
        e_2.f(in_t, "t");
        in_t.printStackTrace();
        Log.d(ApiServiceFactory.TAG, "onFailure error:: " + g_2.a);
        // Failure is signalled with null.
        this.callback.h(null);
    }
}
