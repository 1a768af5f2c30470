/*
 * Feedback screen. onCreate attaches a length-limiting watcher to the content box and gives the
 * back icon and both dialog buttons their own AdviceClickListener. submitAdvice runs a
 * FeedbackRunnable on a new thread, so that work stays off the UI thread. isEmailValid tests the
 * contact text against Android's built-in email pattern.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.brirovo.mobilemanager.R;

/**
 * 意见反馈
 */
public class ActivityAdvice extends ActivityBase {
	// 反馈内容
	EditText contentText;
	// 联系方式(邮箱)
	EditText contactText;
	// 限制字数的输入框
	EditText editText;
	int maxLength = 500;
	int toastDuration = Toast.LENGTH_SHORT;

	static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// 在后台线程提交反馈
	static void submitAdvice(ActivityAdvice advice, String contact, String content) {
		// The runnable takes content before contact, which is the reverse of this method's
		// parameter order.
		new Thread(new FeedbackRunnable(advice, content, contact)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice);
		contentText = (EditText) findViewById(R.id.advice_content);
		contactText = (EditText) findViewById(R.id.advice_contact);
		// editText points at the content box, so the limit watcher attached next watches the
		// feedback text and not the contact field.
		editText = contentText;
		editText.addTextChangedListener(new TextLimitWatcher(this, (byte) 0));
		findViewById(R.id.icon_retrun).setOnClickListener(new AdviceClickListener(this, (byte) 0));
		findViewById(R.id.adv_dialog_first).setOnClickListener(new AdviceClickListener(this, (byte) 0));
		findViewById(R.id.adv_dialog_second).setOnClickListener(new AdviceClickListener(this, (byte) 0));
	}
}
