/*
 * Static slot for a shared Retrofit instance, null until assigned.
 */
package app.api;

import retrofit2.Retrofit;

public final class RetrofitHolder {
    public static Retrofit retrofit;
}
