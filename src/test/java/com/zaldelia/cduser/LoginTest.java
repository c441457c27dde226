/*
 * Drives the sign-in form through three outcomes. Empty fields are refused with a toast, a valid
 * account is stored in SpUtil and sent on to the splash screen, and a wrong password is answered
 * with a toast while nothing is stored. The success path goes on to build SplashActivity from the
 * very intent that login started, then clicks its logo to reach home.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import backend.BackendServer;

import com.zaldelia.cduser.module.HomeActivity;
import com.zaldelia.cduser.module.LoginActivity;
import com.zaldelia.cduser.module.SplashActivity;
import com.zaldelia.cduser.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer mServer;
    private LoginActivity mLogin;

    @Before
    public void setUp() throws Exception {
        mServer = Backend.start();
        mLogin = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Both fields are set on every call, even to an empty string, so each attempt replaces
     * whatever the previous one typed.
     */
    private void login(String card, String password) {
        ((EditText) mLogin.findViewById(R.id.phone_view)).setText(card);
        ((EditText) mLogin.findViewById(R.id.password_view)).setText(password);
        mLogin.findViewById(R.id.login_view).performClick();
    }

    @Test
    public void anEmptyCardNumberOrPasswordIsRefused() {
        // These toasts are asserted without any wait, so the refusals have to happen before a
        // request is made.
        login("", "123456");
        assertEquals("请输入你的身份卡号", ShadowToast.getTextOfLatestToast());
        login("10001", "");
        assertEquals("请输入你的身份密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mLogin).getNextStartedActivity());
    }

    @Test
    public void loginStoresTheUserAndGoesThroughSplashToHome() {
        login("10002", "654321");
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity on the
        // next line can still take it.
        Backend.waitFor(() -> shadowOf(mLogin).peekNextStartedActivity() != null);
        Intent splash = shadowOf(mLogin).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(mLogin.isFinishing());
        assertTrue(SpUtil.isUserLogin());
        assertEquals("2", SpUtil.getUid());
        // The token is compared with the second entry of the server's users array, so that entry
        // must be the account signed in with 10002.
        assertEquals(mServer.data.getAsJsonArray("users").get(1).getAsJsonObject().get("tok").getAsString(), SpUtil.getTok());
        assertEquals("李四", SpUtil.getNme());
        assertEquals("2", SpUtil.getRid());
        assertEquals("售后管家", SpUtil.getRnme());
        // Only the ending of the image path is checked, which leaves the base address free.
        assertTrue(SpUtil.getImg().endsWith("/cd/img/li.png"));

        // Building the splash from the captured intent repeats the real hand-off instead of
        // starting the screen blank.
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        next.findViewById(R.id.logo_view).performClick();
        assertEquals(HomeActivity.class.getName(), Backend.next(next));
    }

    @Test
    public void aWrongPasswordShowsItsToast() {
        login("10001", "wrong");
        Backend.waitFor(() -> "账号不存在或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // isUserLogin staying false shows that a failed attempt stores no session.
        assertFalse(SpUtil.isUserLogin());
        assertNull(shadowOf(mLogin).getNextStartedActivity());
    }
}
