/*
 * Keeps a static list of weak references to activities. push appends to it, and finishAll finishes
 * every activity that is still alive and then empties it. Nothing else removes entries.
 */
package com.brirovo.mobilemanager.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *stack 类，用于把activity 压入栈里
 */
public final class ActivityStack {
    private static List activities = new LinkedList();
    
    /**
     * 静态 finishAll，退出栈里的活动（已被回收的跳过），然后清空栈
     */
    public static void finishAll() {
        Iterator i = activities.iterator();
        while (i.hasNext()) {
            // get() returns null once an activity has been garbage collected, so that entry is
            // passed over without a call.
            Activity activity = (Activity) ((WeakReference) i.next()).get();
            if (activity != null) {
                activity.finish();
            }
        }
        // The list is cleared only after the loop ends, so the iterator is never invalidated while
        // it walks the entries.
        activities.clear();
    }
    
    /**
     * 把 activity 压入栈里；只存弱引用，销毁后的活动可以被回收
     * @param activity 当前的activity
     */
    public static void push(Activity activity) {
        activities.add(new WeakReference(activity));
    }
    
}
