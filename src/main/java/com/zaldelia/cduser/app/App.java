/*
 * Keeps the single application object in a static field and a list of live activities, kept
 * current by lifecycle callbacks registered in onCreate. Activities join the list when created and
 * leave it when destroyed. finishAllActivity works from that list, so it only reaches activities
 * whose creation callback has already run.
 */
package com.zaldelia.cduser.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: gives the utilities their context and keeps the open activities, so that log
 * off and an expired session can close them all.
 */
public class App extends Application {

    /**
     * Assigned in onCreate and null before that, so getInstance, finishAllActivity and anything
     * using the context need the application created first.
     */
    private static App sInstance;

    /**
     * Holds activities in creation order; an entry leaves only through onActivityDestroyed.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    /**
     * Finishes every activity that is open now; one started just before, not yet created, stays.
     */
    public static void finishAllActivity() {
        // Walks a copy, so onActivityDestroyed removing entries, whenever it runs, never changes
        // the list being iterated.
        for (Activity activity : new ArrayList<>(sInstance.mActivities)) {
            activity.finish();
        }
    }
}
