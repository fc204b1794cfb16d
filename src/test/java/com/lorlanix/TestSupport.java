package com.lorlanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api.RetrofitHolder;
import app.login.LoginViewModel;

import com.google.android.material.textfield.TextInputLayout;

import com.lorlanix.ui.home.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import stub.backend.BackendServer;

/** What the tests share: waiting on the main looper, the backend stand-in, a stored login. */
final class TestSupport {
    /**
     * These must match the user seeded in the backend data, since tests compare stored values with
     * them.
     */
    static final String MOBILE = "5550100001";
    static final String USER_ID = "1";
    static final String FULL_NAME = "Asha Verlekar";

    private TestSupport() {
    }

    /** Runs the main looper until done holds or 10 s pass; returns done's last answer. */
    static boolean await(BooleanSupplier done) {
        // A real-time deadline is needed because replies come from other threads. Idling and then
        // sleeping lets their posted callbacks reach the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle, so work posted just before the deadline runs before done is read the
        // final time.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Runs what the main looper has due over the next two (simulated) seconds: posts, frames, animations. */
    static void settle() {
        // 20 steps of 100 ms, which is 2 s of looper time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The next activity the given one starts, waited for. */
    static Intent nextStarted(Activity activity) {
        // On timeout await returns false, and getNextStartedActivity then gives null.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String started(Activity activity) {
        Intent next = nextStarted(activity);
        // Null when nothing was started or the intent names no component, as an ACTION_VIEW link
        // does.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The error a form field's TextInputLayout shows, or null. */
    static String error(View root, int id) {
        CharSequence error = ((TextInputLayout) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    static String error(Activity activity, int id) {
        return error(activity.getWindow().getDecorView(), id);
    }

    /** Row position of a list, laid out tall enough to hold every row. */
    static View row(RecyclerView list, int position) {
        // An exact 800×4000 layout binds rows past a normal screen. A row that is not laid out has
        // no view holder, and itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The main screen of a signed-in user, with the given festival value stored. */
    static MainActivity main(String fastival) throws Exception {
        signIn(fastival);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Opens a destination of the main screen and returns its fragment. */
    static Fragment open(MainActivity main, int destination, Bundle arguments) {
        main.navController.navigate(destination, arguments);
        settle();
        // The current destination's fragment is the primary navigation fragment of the nav host's
        // child manager.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int destination(MainActivity main) {
        return main.navController.getCurrentDestination().getId();
    }

    /** A reply that is not JSON, sent with each of these statuses by {@link #serverReplies}. */
    static final int[] BROKEN_STATUSES = {200, 500};

    /** Every request made by screens built from now on gets this status and an HTML page, as a broken server sends. */
    static void serverReplies(int status) {
        // The interceptor answers every request itself, so nothing reaches the network. The HTML
        // body is not JSON.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new okhttp3.Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(status).message("Reply")
                .body(ResponseBody.create(MediaType.get("text/html"), "<html>Service unavailable</html>")).build()).build();
        // The base URL only forms request URLs, since the interceptor answers first.
        RetrofitHolder.retrofit = new Retrofit.Builder().baseUrl("https://www.freight.example/api/").client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }

    /** Puts the app's own client back after each test, for tests that call {@link #serverReplies}. */
    static TestRule freshClient() {
        return new ExternalResource() {
            @Override
            protected void after() {
                RetrofitHolder.retrofit = null;
            }
        };
    }

    /** Stores the seeded user's session the way a login does, with the given festival value. */
    static void signIn(String fastival) throws Exception {
        // store() starts the server if no test has yet.
        JSONObject user = new JSONObject(BackendServer.store().usersByMobile.get(MOBILE));
        // The test's festival value replaces the server's before the session is saved, through the
        // same method a login uses.
        user.put("fastival", fastival);
        new LoginViewModel().saveUserSession(user.toString());
    }
}
