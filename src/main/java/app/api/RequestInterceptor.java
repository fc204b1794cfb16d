package app.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import n.h.i_2;
import n.l.b.e_2;

import o.a0;
import o.f0;
import o.j0;
import o.k0;
import o.p0.h.g_2;
import o.y;
import o.z;

public final class RequestInterceptor implements a0 {
    // Rebuilds the request from its own url, method, headers, body and tags and passes it on
    @Override
    public final k0 a(a0.a chain) {
        e_2.e(chain, "chain");
        g_2 realChain = (g_2) chain;
        f0 request = realChain.f;
        Objects.requireNonNull(request);
        e_2.e(request, "request");
        // The created map is discarded; dropping this line changes no request.
        new LinkedHashMap<>();
        z url = request.b;
        String method = request.c_3;
        j0 body = request.e_3;
        Map tags;
        // Empty source tags get a fresh map; otherwise a mutable copy, so later edits cannot reach
        // the original request.
        if (request.f.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            Map requestTags = request.f;
            e_2.e(requestTags, "$this$toMutableMap");
            tags = new LinkedHashMap<>(requestTags);
        }
        y.a headersBuilder = request.d.c();
        // Fails fast if the request has no URL, before any rebuilt request is made.
        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        y headers = headersBuilder.c();
        byte[] emptyBytes = o.p0.c.a_4;
        e_2.e(tags, "$this$toImmutableMap");
        Map immutableTags;
        // Empty tags share one constant map instead of allocating; non-empty tags are copied and
        // wrapped unmodifiable, so the new request cannot be changed through this map.
        if (tags.isEmpty()) {
            immutableTags = i_2.e;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            e_2.d(immutableTags, "Collections.unmodifiableMap(LinkedHashMap(this))");
        }
        // Only the rebuilt request goes down the chain; headers, method and body carry over
        // unchanged.
        return realChain.b(new f0(url, method, headers, body, immutableTags));
    }
}
