/*
 * Clears monthSumInput whenever its text starts with 0: "05" is cleared, "50" is kept.
 * afterTextChanged checks the text that onTextChanged stored, and TextWatcher calls onTextChanged
 * first.
 */
package com.brirovo.mobilemanager.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class DialogTextWatcher implements TextWatcher
{
  final ActivityDialog dialog;

  private DialogTextWatcher(ActivityDialog dialog)
  {
  	this.dialog = dialog;
  }

  DialogTextWatcher(ActivityDialog dialog, byte unused)
  {
  	this(dialog);
  }
  private int selectionStart;
  private int selectionEnd;
  private CharSequence text;
  public final void afterTextChanged(Editable editable)
  {
    this.selectionStart = dialog.monthSumInput.getSelectionStart();
    this.selectionEnd = dialog.monthSumInput.getSelectionEnd();
    // an input with a leading zero is cleared
    if ((!"".equals(this.text.toString())) && (this.text.toString().startsWith("0"))) {
      // Clearing fires the watcher again, but the empty text fails the first test, so it stops
      // there.
      dialog.monthSumInput.setText("");
    }
  }

  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
    this.text = charSequence;
  }
}
