package com.zaldelia.cduser;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.object.LoginObject;
import com.zaldelia.cduser.util.SpUtil;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend replacement once per JVM on a free loopback port and points the app at it;
 * signs in; waits for calls to land on the main thread.
 */
public final class Backend {

    private static BackendServer sServer;

    public static synchronized BackendServer start() throws IOException {
        if (sServer == null) {
            sServer = new BackendServer(0);
            System.setProperty("cduser.base_url", "http://127.0.0.1:" + sServer.port() + "/cd/");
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
            shadowOf(Looper.getMainLooper()).idle();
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
}
