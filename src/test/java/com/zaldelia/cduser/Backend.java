/*
 * Test support shared by the Robolectric tests. start restores the backend data, signIn fills the
 * stored session, and holdCalls with answer let a test decide when and in what order network work
 * runs. waitFor, scrollTo and pull advance the main looper so that results posted to the main
 * thread reach the views before assertions read them.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend replacement once per JVM on a free loopback port, points the app at it and
 * gives each test the seed data afresh; signs in; waits for calls to land on the main thread.
 */
public final class Backend {

    private static BackendServer sServer;
    /**
     * Deep copy of the server's data taken right after the server was built, before any test
     * changed it.
     */
    private static JsonObject sSeed;

    public static synchronized BackendServer start() throws IOException {
        // Drops any handler a previous test set through holdCalls, so IO work runs on the normal
        // scheduler again.
        RxJavaPlugins.setIoSchedulerHandler(null);
        if (sServer == null) {
            // Port 0 lets the server take any free port; port() reports the one it got.
            sServer = new BackendServer(0);
            sSeed = sServer.data.deepCopy();
            System.setProperty("cduser.base_url", "http://127.0.0.1:" + sServer.port() + "/cd/");
        }
        // Restores each seeded key with a fresh copy, so a test's changes never reach sSeed. Keys
        // a test added that the seed lacks are left in place.
        synchronized (sServer) {
            for (Map.Entry<String, JsonElement> entry : sSeed.entrySet()) {
                sServer.data.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return sServer;
    }

    /** Signs in as LoginActivity does, storing what the login call answers. */
    public static void signIn(String card, String password) {
        // Blocks for the first result; a failed call or a reply without dat fails the test here,
        // before anything is stored.
        LoginObject login = RxRetrofit.createLoginApi().login(card, password).blockingFirst().dat;
        SpUtil.putUserLoginFlag(true);
        SpUtil.putUid(login.uid);
        SpUtil.putTok(login.tok);
        SpUtil.putNme(login.nme);
        SpUtil.putRid(login.rid);
        SpUtil.putRnme(login.rnme);
        SpUtil.putImg(login.img_url);
    }

    /** From now on the app's calls wait in the list until answer runs them, in the list's order. */
    public static List<Runnable> holdCalls() {
        List<Runnable> calls = new ArrayList<>();
        // Every IO scheduler the app asks for becomes an executor that only appends to calls, so
        // no network work runs until answer.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(calls::add));
        return calls;
    }

    public static void answer(List<Runnable> calls) {
        // Copies and clears first, so calls queued while the held ones run wait for the next
        // answer instead of running now.
        List<Runnable> held = new ArrayList<>(calls);
        calls.clear();
        held.forEach(Runnable::run);
        // Runs whatever the answered calls posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        // Ten-second limit. Each turn advances the main looper 20 ms and then sleeps 20 ms, so
        // work on real background threads can finish between checks.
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
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // following started activity.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Lays the list out to its last row, as a person scrolling down does. */
    public static void scrollToEnd(RecyclerView list) {
        scrollTo(list, list.getAdapter().getItemCount() - 1);
    }

    /** Reaches the list's end with no network, then again with it, as the library's retry tap does. */
    public static void scrollToEndFailingOnce(RecyclerView list) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The current network info is saved before clearing it and set back after the first
        // scroll.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToEnd(list);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Rebinds the end row, so the second scroll meets it bound afresh with the network back.
        list.getAdapter().notifyItemChanged(list.getAdapter().getItemCount() - 1);
        scrollToEnd(list);
    }

    public static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // 50 ms on the main looper lets the layout and the work the scroll posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A pull on the list, as SwipeRefreshLayout reports it. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the refresh listener from the private mListener field because SwipeRefreshLayout
        // has no getter for it. If that field is renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Marked refreshing before onRefresh, the state a real pull leaves it in.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
