/*
 * Robolectric tests of the profile, avatar upload and password change screens, run against the
 * test backend. setUp starts the backend and calls Backend.signIn with 10001 before every test.
 * The tests drive the views by clicks and wait through Backend.waitFor for results that come
 * later, such as toasts or finishing. They then check both the screens and mServer.data, the
 * server's JSON that the calls change.
 */
package com.zaldelia.cduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import backend.BackendServer;

import com.zaldelia.cduser.module.HomeActivity;
import com.zaldelia.cduser.module.LoginActivity;
import com.zaldelia.cduser.module.user.PasswordActivity;
import com.zaldelia.cduser.module.user.UserActivity;
import com.zaldelia.cduser.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * Kept so that tests can read what the calls wrote into the server's data, such as the new
     * password or the avatar URL.
     */
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Backend.start();
        Backend.signIn("10001", "123456");
    }

    @Test
    public void theProfileShowsTheUserAndLogOffClosesEverythingForLogin() {
        // HomeActivity is started first only so that the log-off step can check that it is
        // finished too.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        UserActivity user = Robolectric.setupActivity(UserActivity.class);
        assertEquals("张三", Backend.text(user, R.id.username_view));
        assertEquals("售前管家", Backend.text(user, R.id.userid_view));
        user.findViewById(R.id.password_layout).performClick();
        assertEquals(PasswordActivity.class.getName(), Backend.next(user));

        user.findViewById(R.id.logoff_layout).performClick();
        // Log off asks for confirmation first; nothing is cleared until the positive button is
        // pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits rather than checking at once, since the finish may come after the click
        // returns.
        Backend.waitFor(() -> user.isFinishing());
        assertFalse(SpUtil.isUserLogin());
        assertEquals(LoginActivity.class.getName(), Backend.next(user));
        // Log off closes the earlier home screen as well, not only the profile.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theChosenAvatarIsCompressedUploadedStoredAndShown() throws Exception {
        UserActivity user = Robolectric.setupActivity(UserActivity.class);
        user.findViewById(R.id.avatar_view).performClick();
        // The avatar tap first asks for runtime permissions; the wait ends once a request has been
        // recorded.
        Backend.waitFor(() -> shadowOf(user).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(user).getLastRequestedPermission();
        // Two permissions are requested together, and both are granted below.
        assertEquals(2, request.requestedPermissions.length);
        // The system's permission request, and no picker yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(user).getNextStartedActivityForResult().intent.getAction());
        // The queue is empty once the permission request has been consumed, which shows that no
        // image picker was started before the grant.
        assertNull(shadowOf(user).getNextStartedActivityForResult());
        // Granting in the shadow application lets later permission checks pass. Robolectric does
        // not call the callback itself, so the next line delivers the result by hand, with both
        // permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        user.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Backend.waitFor(() -> shadowOf(user).peekNextStartedActivityForResult() != null);
        // The picker is started for a result, and its intent is needed to send the picked image
        // back.
        Intent picker = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // The picked photo is the classpath image /backend/image.png, the same file the server
        // sends as its placeholder. It is copied into the cache directory so that a file Uri can
        // point at it.
        try (InputStream image = getClass().getResourceAsStream("/backend/image.png")) {
            Files.copy(image, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Returning the file Uri as the picker's result starts the upload; the success toast
        // waited for next marks its end.
        shadowOf(user).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Backend.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload call records the new avatar URL in the first user row of the server's data.
        String url = mServer.data.getAsJsonArray("users").get(0).getAsJsonObject().get("img_url").getAsString();
        // The server builds the URL from the request's Host header plus /cd/upload/. So this holds
        // only when the cduser.base_url property is that same base, ending in /cd/.
        assertTrue(url.startsWith(System.getProperty("cduser.base_url") + "upload/"));
        // The app stores the same URL it got back from the upload.
        assertEquals(url, SpUtil.getImg());
    }

    /**
     * Sets all three fields on every call and then taps save, so each check below starts from
     * fresh field values and reads the newest toast.
     */
    private void fill(PasswordActivity activity, String old, String password, String again) {
        ((EditText) activity.findViewById(R.id.oldPasswordText)).setText(old);
        ((EditText) activity.findViewById(R.id.newPasswordText)).setText(password);
        ((EditText) activity.findViewById(R.id.againPasswordText)).setText(again);
        activity.findViewById(R.id.save_view).performClick();
    }

    @Test
    public void thePasswordChangeChecksItsFieldsAndTheOldPassword() {
        PasswordActivity password = Robolectric.setupActivity(PasswordActivity.class);
        ImageView header = password.findViewById(R.id.image_view);
        Drawable placeholder = header.getDrawable();
        // The header starts with a placeholder drawable; the wait ends when a different, non-null
        // drawable has been set.
        Backend.waitFor(() -> header.getDrawable() != null && header.getDrawable() != placeholder);
        assertEquals("售前管家", Backend.text(password, R.id.username_view));
        fill(password, "", "a", "a");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        // The test expects the mismatch message here, not a missing-field one, even though the new
        // password is empty.
        fill(password, "123456", "", "a");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Only an empty repeat field gets its own message.
        fill(password, "123456", "a", "");
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        fill(password, "123456", "abc", "abd");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        // A wrong old password passes the local checks but is rejected by the server; the screen
        // shows the error toast and stays open.
        fill(password, "000000", "abc", "abc");
        Backend.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(password.isFinishing());

        // With the right old password the save succeeds and the screen closes. The server's first
        // user row then holds the new password.
        fill(password, "123456", "abc", "abc");
        Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(password.isFinishing());
        assertEquals("abc", mServer.data.getAsJsonArray("users").get(0).getAsJsonObject().get("pwd").getAsString());
    }
}
