package app.network;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import n.l.b.e_2;

import o.d0;
import o.z;

import q.a0;
import q.b0;
import q.g0.b.k_2;
import q.s;
import q.w;

import app.api.ApiService;
import app.api.RequestInterceptor;
import app.api.RetrofitHolder;

/**
 * Builds the shared Retrofit instance once and gives each factory its own proxy over it.
 */
public final class ApiServiceFactory {
    public static final String TAG;
    public final ApiService service;

    static {
        TAG = "j";
    }

    public ApiServiceFactory() {
        // The client is built only on first use and cached in a static field; later factories
        // reuse it, so changes here apply only before the first construction.
        if (RetrofitHolder.retrofit == null) {
            d0.a clientBuilder = new d0.a();
            TimeUnit timeUnit = TimeUnit.MINUTES;
            e_2.e(timeUnit, "unit");
            // Each of the three client timeouts is set to 2 minutes.
            clientBuilder.x = o.p0.c.b("timeout", 2L, timeUnit);
            e_2.e(timeUnit, "unit");
            clientBuilder.z = o.p0.c.b("timeout", 2L, timeUnit);
            e_2.e(timeUnit, "unit");
            clientBuilder.y = o.p0.c.b("timeout", 2L, timeUnit);
            RequestInterceptor interceptor = new RequestInterceptor();
            e_2.e(interceptor, "interceptor");
            clientBuilder.c_3.add(interceptor);
            w platform = w.c;
            ArrayList converterFactories = new ArrayList();
            ArrayList callAdapterFactories = new ArrayList();
            e_2.e("https://www.freight.example/api/", "$this$toHttpUrl");
            z.a urlBuilder = new z.a();
            urlBuilder.e(null, "https://www.freight.example/api/");
            z baseUrl = urlBuilder.b();
            List<String> list = baseUrl.g;
            // A trailing slash makes the last path segment empty; without it relative endpoint
            // paths would replace the final segment, so construction fails early.
            if (!"".equals(list.get(list.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            // Converter order matters: the first factory that accepts a type wins, so the string
            // converter is tried before Gson.
            converterFactories.add(new k_2());
            Gson gson = new Gson();
            converterFactories.add(new q.g0.a.a(gson));
            d0 client = new d0(clientBuilder);
            Executor callbackExecutor = platform.a();
            ArrayList allCallAdapters = new ArrayList(callAdapterFactories);
            q.i_2 executorFactory = new q.i_2(callbackExecutor);
            allCallAdapters.addAll(platform.a ? Arrays.asList(new q.e_2.a[]{q.g_2.a, executorFactory}) : Collections.singletonList(executorFactory));
            // Capacity counts the built-in converter at the front plus the optional platform one
            // at the end.
            ArrayList allConverters = new ArrayList((converterFactories.size() + 1) + (platform.a ? 1 : 0));
            allConverters.add(new q.c());
            allConverters.addAll(converterFactories);
            allConverters.addAll(platform.a ? Collections.singletonList(s.a) : Collections.emptyList());
            RetrofitHolder.retrofit = new b0(client, baseUrl, Collections.unmodifiableList(allConverters), Collections.unmodifiableList(allCallAdapters), callbackExecutor, false);
        }
        b0 retrofit = RetrofitHolder.retrofit;
        if (retrofit == null) {
            e_2.j();
            throw null;
        }
        Class service = ApiService.class;
        Objects.requireNonNull(retrofit);
        // Proxies can only implement interfaces; any other type ends in the exception below.
        if (service.isInterface()) {
            ArrayDeque arrayDeque = new ArrayDeque(1);
            arrayDeque.add(service);
            // Walks the interface and all its super-interfaces breadth-first, rejecting any that
            // are generic.
            while (!arrayDeque.isEmpty()) {
                Class cls = (Class) arrayDeque.removeFirst();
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
                Collections.addAll(arrayDeque, cls.getInterfaces());
            }
            // With eager validation on, every abstract method is checked now instead of on first
            // call; default and static methods are skipped because the proxy does not serve them.
            if (retrofit.f) {
                w platform2 = w.c;
                for (Method method : service.getDeclaredMethods()) {
                    boolean isDefault = platform2.a && method.isDefault();
                    boolean isStatic = Modifier.isStatic(method.getModifiers());
                    if (!isDefault && !isStatic) {
                        retrofit.b(method);
                    }
                }
            }
            ApiService retrofitInstance = (ApiService) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new a0(retrofit, service));
            e_2.b(retrofitInstance, "retrofitInstance!!.create(ApiRequest::class.java)");
            this.service = retrofitInstance;
            return;
        }
        throw new IllegalArgumentException("API declarations must be interfaces.");
    }
}
