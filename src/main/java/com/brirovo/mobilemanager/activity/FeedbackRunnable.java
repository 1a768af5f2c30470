/*
 * Sends feedback as an HTTP form post and reports the outcome on the UI thread. run makes the
 * network call on whatever thread runs it. It then passes the boolean result to
 * AdviceToastRunnable through runOnUiThread.
 */
package com.brirovo.mobilemanager.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.brirovo.mobilemanager.util.HttpFormPoster;

final class FeedbackRunnable implements Runnable {
	final ActivityAdvice advice;
    private final String content;
    private final String contact;

    FeedbackRunnable(ActivityAdvice advice, String content, String contact) {
        this.advice = advice;
        this.content = content;
        this.contact = contact;
    }

    @Override
    public final void run() {
        List nameValuePairs = new ArrayList();
        // The content goes under the key "concat" and the contact under "cont".
        nameValuePairs.add(new BasicNameValuePair("concat", this.content));
        nameValuePairs.add(new BasicNameValuePair("cont", this.contact));
        final boolean res = HttpFormPoster.postForm("http://www.feedback.example/service/feedback.aspx?aid=YOUR_APP_ID&code=YOUR_APP_CODE",
                nameValuePairs);
        // The result is held in a final local so the UI runnable can take it.
        this.advice.runOnUiThread(new AdviceToastRunnable(this, res));
    }
}
