/*
 * Worker started by ClearNoteClickListener. It deletes the notes, reloads the messages of the
 * conversation whose thread id is the intent action, and takes the adapter's seenThreads as the
 * new noteMap. It then posts what=1 to the note's handler.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

final class ClearNoteThread extends Thread {
    final ClearNoteClickListener listener;

    ClearNoteThread(ClearNoteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.note.noteAdapter.deleteSmsMessages(this.listener.note,
                this.listener.note.notes);
        // The reload follows the deletion, so the refreshed list no longer holds the removed
        // notes.
        this.listener.note.notes = this.listener.note.noteAdapter
                .loadThreadMessages(this.listener.note.getContentResolver(),
                        this.listener.note.intent.getAction());
        this.listener.note.noteMap = this.listener.note.noteAdapter.seenThreads;
        Message m = new Message();
        m.what = 1;
        this.listener.note.handler.sendMessage(m);
        super.run();
    }
}
