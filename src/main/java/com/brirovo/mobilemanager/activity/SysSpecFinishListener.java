/*
 * Finishes the ActivitySysSpec it holds when the bound view is clicked.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

final class SysSpecFinishListener implements View.OnClickListener {

    final ActivitySysSpec spec;

    SysSpecFinishListener(ActivitySysSpec spec) {
        this.spec = spec;
    }

    @Override
    public final void onClick(View view) {
        spec.finish();
    }

}
