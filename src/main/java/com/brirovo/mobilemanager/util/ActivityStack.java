package com.brirovo.mobilemanager.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *stack 类，用于把activity 压入栈里
 */
public final class ActivityStack {
    private static List activities = new LinkedList();
    
    /**
     * 静态 finishAll，退出栈里的活动
     */
    public static void finishAll() {
        Iterator i = activities.iterator();
        while (i.hasNext()) {
            ((Activity) i.next()).finish();
        }
    }
    
    /**
     * 把 activity 压入栈里
     * @param activity 当前的activity
     */
    public static void push(Activity activity) {
        activities.add(activity);
    }
    
}
