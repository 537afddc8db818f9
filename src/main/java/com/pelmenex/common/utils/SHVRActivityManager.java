/*
 * Tracks open activities in one process-wide stack, so code anywhere can get the top activity,
 * check for a class, or finish activities in bulk. Activities enter only through pushActivity,
 * which creates the stack on first use; until then the other methods treat it as empty. Most pop
 * methods walk from the top down, finishing each activity and removing it from the stack, and stop
 * at a target class or an empty stack. popActivityOnlyInStack removes an entry without finishing
 * it.
 */
package com.pelmenex.common.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * activity管理, 管理activity
 */
public class SHVRActivityManager {

    /**
     * The holder class delays creating the singleton until getInstance is first called; the stack
     * itself is a static field shared by all callers.
     */
    private static class SingletonHolder {
        private final static SHVRActivityManager instance = new SHVRActivityManager();
    }

    private static Stack<Activity> activityStack;
    private static String TAG = "SHVRActivityManager";

    private SHVRActivityManager() {
    }

    public final static SHVRActivityManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 堆栈顶部的activity
     * 
     * @return 当前activity, 堆栈为空时返回null
     */
    public Activity currentActivity() {
        try {
            // Before any push the stack is null; the resulting exception is caught and null is
            // returned, as for an empty stack.
            if (!activityStack.empty()) {
                return activityStack.lastElement();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 弹出所有activity
     */
    public void popAllActivity() {
        Activity activity;
        // Each pass finishes and removes the current top, so the loop ends once currentActivity
        // returns null.
        do {
            activity = currentActivity();
            if (activity == null) {
                break;
            }
            popActivity(activity);
        } while (true);
    }

    /**
     * 弹出所有activity， 除了某活动
     * @param except 例外activity
     */
    public void popAllActivityExceptOne(Class except) {
        Activity activity;
        do {
            activity = currentActivity();
            if (activity == null) {
                break;
            }
            // Stops at the first activity of exactly this class counted from the top; it and
            // everything beneath it stay on the stack.
            if (activity.getClass().equals(except))
                break;
            popActivity(activity);
        } while (true);
    }

    /**
     * 堆栈中的activity数目
     */
    public int getSize() {
        return activityStack != null ? activityStack.size() : 0;
    }

    /**
     * 弹出指定activity
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            try {
                activity.finish();
                // Stack.remove drops only the first matching entry, so an activity pushed twice
                // keeps its other entry.
                activityStack.remove(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 仅从堆栈中移除指定activity, 不finish
     */
    public void popActivityOnlyInStack(Activity activity) {
        if (activity != null) {
            try {
                activityStack.remove(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 弹出activity, 直到指定activity
     */
    public void popActivityToClazz(Class clazz) {
        if (activityStack != null && activityStack.size() > 1) {
            // The top activity is popped without finish, then each one below is finished and
            // popped until one of clazz is on top. Example: A,B,C,D with D on top and clazz B
            // leaves A,B, with C finished and D only removed; if clazz is absent the stack
            // empties.
            activityStack.pop();
            Activity activity = activityStack.peek();
            while (activity != null) {
                if (activity.getClass() == clazz) {
                    break;
                }
                activityStack.pop();
                activity.finish();

                activity = activityStack.empty() ? null : activityStack.peek();
            }
        }
    }

    /**
     * 弹出当前点activity之前的activity
     */
    public void popBeforeActivity(Class clazz) {
        if (activityStack != null && activityStack.size() > 1) {
            // Unlike popActivityToClazz, this finishes the top as well and also finishes the clazz
            // activity. Example: A,B,C with C on top and clazz B leaves only A.
            Activity activity = activityStack.peek();
            while (activity != null) {
                if (activity.getClass() == clazz) {
                    break;
                }
                activityStack.pop();
                activity.finish();

                activity = activityStack.empty() ? null : activityStack.peek();
            }
            if (activity != null && activity.getClass() == clazz) {
                activityStack.pop();
                activity.finish();
            }
        }
    }

    /**
     * 压入activity
     */
    public void pushActivity(Activity activity) {

        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Duplicates are not checked, so pushing the same activity twice adds two entries.
        activityStack.add(activity);
    }


    public boolean findActivity(Class clazz) {
        if (activityStack == null) {
            return false;
        }
        if (activityStack.size() > 0) {
            for (Activity activity : activityStack) {
                if (activity != null) {
                    // Compares exact class identity, so a subclass of clazz does not match.
                    if (activity.getClass() == clazz) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
