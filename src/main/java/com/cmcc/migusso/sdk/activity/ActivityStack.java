/*
 * Keeps the SDK's screens in one process-wide list guarded by the instance lock, so top, finishAll
 * and finishTop always see a consistent order.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens, oldest first: each registers in onCreate and unregisters in onDestroy.
 */
public final class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        // Duplicates are kept and remove drops only the first match, so each register needs its
        // own unregister.
        activities.add(activity);
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** The screen opened last, or null. */
    public synchronized Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void finishAll() {
        // Iterates over a copy so that the list can change while the screens are being finished.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    public synchronized void finishTop() {
        if (!activities.isEmpty()) {
            top().finish();
        }
    }
}
