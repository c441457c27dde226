package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush SDK, a push service that can't be reached from here. The app only drops
 * its push alias on log off and on an expired session; this notes the call and does nothing else.
 */
public class JPushInterface {

    /**
     * This only logs. JPush's own call removes the alias on its server.
     */
    public static void deleteAlias(Context context, int sequence) {
        Log.i("JPushInterface", "deleteAlias, sequence " + sequence);
    }
}
