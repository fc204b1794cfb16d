package app.api;

import q.b0;

public final class RetrofitHolder {
    /**
     * Single shared instance; null until assigned, so callers must set it before use.
     */
    public static b0 retrofit;
}
