package com.brirovo.mobilemanager.base;

import android.content.Context;

/**
 * Base class for objects that hold a Context.
 */
public class ContextHolder {

    private Context context;

    protected ContextHolder(Context context) {
        this.context = context;
    }
    

    public final Context getContext() {
        return context;
}
    
}
