/*
 * Handles the back and clear buttons of ActivityClearNote. A clear starts only when some note is
 * marked. It then shows a loading dialog and hands deletion and reload to ClearNoteThread, which
 * reports back through note.handler.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;
import android.widget.Toast;

import com.brirovo.mobilemanager.R;

final class ClearNoteClickListener implements View.OnClickListener {
	final ActivityClearNote note;

    private ClearNoteClickListener(ActivityClearNote note) {
        this.note = note;
    }

    /**
     * The byte argument is ignored, and the call goes to the private constructor.
     */
    ClearNoteClickListener(ActivityClearNote note, byte b) {
        this(note);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_back:
                this.note.finish();
                return;
            case R.id.tvClear:
                // At least one entry in noteMap must map to true. Otherwise the toast below runs
                // and nothing is deleted.
                if (this.note.noteMap.containsValue(Boolean.valueOf(true))) {
                    this.note.showLoading("正在清理");
                    // Deletion runs on a worker thread while the loading dialog shows.
                    this.note.loadThread = new ClearNoteThread(this);
                    this.note.loadThread.start();
                    return;
                }
                Toast.makeText(this.note, "请选择要删除的", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
