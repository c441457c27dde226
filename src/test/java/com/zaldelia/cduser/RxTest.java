/*
 * Tests how network calls end across the RxHelper transformers and the RxObserver callbacks. Probe
 * counts which callback each call reached, and it still runs the base onNone and onError so their
 * toasts appear. Inputs range from a real request to an unserved path, to Observable.just
 * responses with a chosen cod, to whole screens run with an expired token, no network, or missing
 * parameters.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zaldelia.cduser.http.RxHelper;
import com.zaldelia.cduser.http.RxObserver;
import com.zaldelia.cduser.http.RxRetrofit;
import com.zaldelia.cduser.module.HomeActivity;
import com.zaldelia.cduser.module.LoginActivity;
import com.zaldelia.cduser.module.cases.CaseDetailActivity;
import com.zaldelia.cduser.module.customer.CustomerDetailActivity;
import com.zaldelia.cduser.module.forbes.ForbesActivity;
import com.zaldelia.cduser.module.user.UserActivity;
import com.zaldelia.cduser.object.AppObject;
import com.zaldelia.cduser.object.BaseObject;
import com.zaldelia.cduser.object.DataObject;
import com.zaldelia.cduser.util.SpUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposables;

import java.net.SocketTimeoutException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.http.GET;

/** How calls end: RxHelper's checks and RxObserver's branches. */
@RunWith(RobolectricTestRunner.class)
public class RxTest {

    /**
     * A path the tests expect to fail at the HTTP level, so the error branch runs on a real
     * request.
     */
    interface Missing {
        @GET("svr/missing.html")
        Observable<BaseObject<Object>> missing();
    }

    /** Counts how its call ended. */
    private static class Probe<T> extends RxObserver<T> {
        int next;
        int none;
        int errors;
        int disposed;

        Probe() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onNext(T response) {
            // onNext does not call super, so a delivered payload is only counted.
            next++;
        }

        @Override
        public void onNone() {
            none++;
            super.onNone();
        }

        @Override
        public void onError() {
            errors++;
            super.onError();
        }

        @Override
        public void onDispose() {
            // onDispose is counted without calling super; a count of 1 shows the call was released
            // exactly once.
            disposed++;
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void anExpiredSessionSendsTheUserToLoginAndFinishesTheOtherScreens() {
        Backend.signIn("10001", "123456");
        // Only the token is replaced, so the rest of the stored session still marks the user as
        // signed in.
        SpUtil.putTok("expired");
        UserActivity user = Robolectric.setupActivity(UserActivity.class);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Only home is waited on. user, created earlier, is then expected to be finishing too, so
        // both open screens are closed.
        Backend.waitFor(home::isFinishing);
        assertTrue(user.isFinishing());
        assertFalse(SpUtil.isUserLogin());
        assertEquals(LoginActivity.class.getName(), Backend.next(home));
    }

    @Test
    public void withoutANetworkTheCallIsCancelledWithAToast() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to any check made before a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ForbesActivity forbes = Robolectric.setupActivity(ForbesActivity.class);
        // The toast and the stopped spinner are asserted without a wait, so the call ends before
        // any request is sent.
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) forbes.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void errorsToastByKind() {
        Probe<Object> http = new Probe<>();
        // scheduler is applied before baseTransformer, and errors is polled because this call
        // really goes to the server.
        RxRetrofit.createApi(Missing.class).missing().compose(RxHelper.scheduler()).compose(RxHelper.baseTransformer()).subscribe(http);
        Backend.waitFor(() -> http.errors == 1);
        assertEquals("网络请求错误", ShadowToast.getTextOfLatestToast());

        Probe<Object> timeout = new Probe<>();
        // onSubscribe with an empty disposable comes first, as in a real subscription; onError
        // then leads to exactly one onDispose.
        timeout.onSubscribe(Disposables.empty());
        timeout.onError(new SocketTimeoutException());
        assertEquals("网络请求超时", ShadowToast.getTextOfLatestToast());
        assertEquals(1, timeout.disposed);

        Backend.signIn("10001", "123456");
        // The customer detail gets no extras at all, and the case detail below gets the id "none";
        // each is expected to end in its own toast.
        Robolectric.buildActivity(CustomerDetailActivity.class, new Intent()).setup().get();
        Backend.waitFor(() -> "缺少参数".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(CaseDetailActivity.class,
                new Intent().putExtra("string_id", "none")).setup().get();
        Backend.waitFor(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSuccessWithoutPayloadEndsQuietly() {
        BaseObject<String> empty = new BaseObject<>();
        // With cod "1000" and no dat, the counts show this code passes as success. The missing
        // payload then goes to onNone instead of onNext or onError, and no toast is shown.
        empty.cod = "1000";
        Probe<String> probe = new Probe<>();
        Observable.just(empty).compose(RxHelper.baseTransformer()).subscribe(probe);
        assertEquals(1, probe.none);
        assertEquals(0, probe.next + probe.errors);
        assertEquals(1, probe.disposed);
        assertNull(ShadowToast.getTextOfLatestToast());

        // A DataObject with no fields set also ends in onNone through listTransformer.
        DataObject<List<String>> page = new DataObject<>();
        Probe<List<String>> list = new Probe<>();
        Observable.just(page).compose(RxHelper.listTransformer()).subscribe(list);
        assertEquals(1, list.none);
    }

    @Test
    public void aFailedCodeBecomesTheError() {
        AppObject failed = new AppObject();
        // Through appTransformer, "1005" becomes an error with its own toast text.
        failed.cod = "1005";
        Probe<AppObject> app = new Probe<>();
        Observable.just(failed).compose(RxHelper.appTransformer()).subscribe(app);
        assertEquals(1, app.errors);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        BaseObject<String> unknown = new BaseObject<>();
        // An unknown code gives the generic toast, and dat is never delivered to onNext even
        // though it is set.
        unknown.cod = "4242";
        unknown.dat = "ignored";
        Probe<String> base = new Probe<>();
        Observable.just(unknown).compose(RxHelper.baseTransformer()).subscribe(base);
        assertEquals(0, base.next);
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
    }
}
