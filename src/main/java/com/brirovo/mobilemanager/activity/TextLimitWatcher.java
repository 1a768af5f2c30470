/*
 * Keeps the text of ActivityAdvice's editText within maxLength. onTextChanged records the new
 * text, and afterTextChanged, which Android calls after it for the same change, removes the excess
 * and shows a toast.
 */
package com.brirovo.mobilemanager.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Enforces a maximum character limit on the advice EditText.
 * Shows a toast notification when the limit is reached.
 */
final class TextLimitWatcher implements TextWatcher {

    final ActivityAdvice activity;
    private CharSequence content;
    private int contentStart;
    private int contentEnd;

    private TextLimitWatcher(ActivityAdvice act) {
        activity = act;
    }

    TextLimitWatcher(ActivityAdvice act, byte marker) {
        this(act);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        contentStart = activity.editText.getSelectionStart();
        contentEnd = activity.editText.getSelectionEnd();
        if (content.length() > activity.maxLength) {
            Toast.makeText(activity, "已达到字数上线",
                    activity.toastDuration)
                    .show();
            // Removes from the character before the caret through the selection end. For example,
            // with maxLength 200 and the caret at 201 after typing, delete(200, 201) drops the new
            // character.
            s.delete(contentStart - 1, contentEnd);
            int tempSelection = contentStart;
            // setText runs this watcher again, and that pass finds the text within the limit.
            activity.editText.setText(s);
            activity.editText.setSelection(tempSelection);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // The text saved here is what afterTextChanged measures against maxLength.
        content = s;
    }
}
