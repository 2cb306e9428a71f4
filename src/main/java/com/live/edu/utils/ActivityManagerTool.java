package com.live.edu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities; BaseActivity and BaseActivityAResize add themselves on create and remove
 * themselves on destroy.
 */
public class ActivityManagerTool {

    /**
     * One shared list for the whole app, created when the class loads.
     */
    private static final ActivityManagerTool instance = new ActivityManagerTool();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityManagerTool() {
    }

    public static ActivityManagerTool getActivityManager() {
        return instance;
    }

    /**
     * There is no duplicate check. An activity added twice needs two removes.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * A copy, so callers may finish activities while walking it.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * Finishes every tracked activity.
     */
    public void clearActivitys() {
        for (Activity activity : getActivities()) {
            activity.finish();
        }
        // Cleared at once, without waiting for each activity's onDestroy to remove itself.
        activities.clear();
    }
}
