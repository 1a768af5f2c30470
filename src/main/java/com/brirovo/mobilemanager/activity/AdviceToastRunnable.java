package com.brirovo.mobilemanager.activity;

import android.widget.Toast;

import com.brirovo.mobilemanager.R;

final class AdviceToastRunnable implements Runnable 
{
  final FeedbackRunnable feedback;

  /**
   * When the form was not sent, the advice-network toast is shown instead of the thanks toast.
   */
  AdviceToastRunnable(FeedbackRunnable feedbackRunnable, boolean sent)
  {
	  this.feedback = feedbackRunnable;
	  this.sent = sent;
  }
  private final boolean sent;
  
  public final void run()
  {
    if (!this.sent) {
      // Uses the application context and Toast.LENGTH_SHORT, not the activity's toastDuration.
      Toast.makeText(feedback.advice.getApplicationContext(), R.string.adviceNetWare, Toast.LENGTH_SHORT).show();
      return;
    }
    Toast.makeText(feedback.advice, R.string.adviceThanks, feedback.advice.toastDuration).show();
  }
}
