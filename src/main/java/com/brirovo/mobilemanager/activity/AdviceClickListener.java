/*
 * Handles clicks on the advice screen. The submit button checks that the content is filled in and
 * that any contact given is a valid email, then calls ActivityAdvice.submitAdvice. The return icon
 * and the second dialog button close the screen.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;
import android.widget.Toast;

import com.brirovo.mobilemanager.R;

final class AdviceClickListener
    implements android.view.View.OnClickListener
{

    private AdviceClickListener(ActivityAdvice activityadvice)
    {
        this.advice = activityadvice;
    }

    /**
     * The byte parameter is ignored; this overload only forwards to the private constructor.
     */
    AdviceClickListener(ActivityAdvice activityadvice, byte byte0)
    {
        this(activityadvice);
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        // Breaking out of the switch reaches the finish call after it, so the return icon closes
        // the activity.
        case R.id.icon_retrun:
            break;

        case R.id.adv_dialog_first:
            if(advice.contentText.getText().toString().equals(""))
            {
                Toast.makeText(advice, R.string.adviceMsgWare, advice.toastDuration).show();
                return;
            }
            // Contact is optional. When given, its trimmed text must pass isEmailValid, or a toast
            // shows and the screen stays open.
            if(!advice.contactText.getText().toString().equals(""))
            {
                boolean valid = ActivityAdvice.isEmailValid(advice.contactText.getText().toString().trim());
                if(valid)
                {
                    ActivityAdvice.submitAdvice(advice, advice.contactText.getText().toString(), advice.contentText.getText().toString());
                    break;
                }
                Toast.makeText(advice, R.string.adviceEmailWare, advice.toastDuration).show();
                return;
            }
            // With no contact entered, a two-space string is submitted as the contact, and the
            // break then finishes the activity.
            ActivityAdvice.submitAdvice(advice, "  ", advice.contentText.getText().toString());
            break;

        case R.id.adv_dialog_second:
            advice.finish();
            return;

        default:
            // Unknown view ids leave the activity open.
            return;
        }
        advice.finish();
    }

    final ActivityAdvice advice;
}
