package com.zaldelia.cduser;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.object.LoginObject;
import com.zaldelia.cduser.util.SpUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend replacement once per JVM on a free loopback port, points the app at it and
 * gives each test the seed data afresh; signs in; waits for calls to land on the main thread.
 */
public final class Backend {

    private static BackendServer sServer;
    private static JsonObject sSeed;

    public static synchronized BackendServer start() throws IOException {
        if (sServer == null) {
            sServer = new BackendServer(0);
            sSeed = sServer.data.deepCopy();
            System.setProperty("cduser.base_url", "http://127.0.0.1:" + sServer.port() + "/cd/");
        }
        synchronized (sServer) {
            for (Map.Entry<String, JsonElement> entry : sSeed.entrySet()) {
                sServer.data.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return sServer;
    }

    /** Signs in as LoginActivity does, storing what the login call answers. */
    public static void signIn(String card, String password) {
        LoginObject login = RxRetrofit.createLoginApi().login(card, password).blockingFirst().dat;
        SpUtil.putUserLoginFlag(true);
        SpUtil.putUid(login.uid);
        SpUtil.putTok(login.tok);
        SpUtil.putNme(login.nme);
        SpUtil.putRid(login.rid);
        SpUtil.putRnme(login.rnme);
        SpUtil.putImg(login.img_url);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The class of the next activity that the given one started, or null. */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Lays the list out to its last row, as a person scrolling down does. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A pull on the list, as SwipeRefreshLayout reports it. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
