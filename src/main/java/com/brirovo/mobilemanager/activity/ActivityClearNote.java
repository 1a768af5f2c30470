/*
 * Shows a list of SMS notes for clearing, behind a loading dialog. onCreate sets the layout, shows
 * the dialog, binds the views and starts a LoadClearNoteThread that is given this activity. The
 * clear and back buttons share ClearNoteClickListener, and row taps go to ItemClickListener.
 * Package-visible fields such as noteMap, notes, handler and intent can be reached by those helper
 * classes, which all receive this activity.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.SimpleNoteAdapter;
import com.brirovo.mobilemanager.floatwindow.SmsConversationLoader;

import java.util.HashMap;
import java.util.List;

public class ActivityClearNote extends ActivityBase {
    HashMap  noteMap = null;
    TextView loadingText;
    AlertDialog loadingDialog ;
    private View   loadingView ;
    List      notes = null;
    Handler   handler= new ClearNoteHandler(this);
    ListView  noteList;
    SmsConversationLoader  noteAdapter;
    SimpleNoteAdapter dataSource;
    Thread loadThread;
    Intent intent;
    private TextView  clearButton;
    TextView  countText;
    private TextView backButton;

    /**
     * 显示对话框
     */
    final void showLoading(String text) {
        // Any dialog still showing is dismissed first, because the field is about to point at a
        // new dialog and the old one could no longer be closed through it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if ((loadingDialog=new AlertDialog.Builder(this).create())!=null)
            loadingDialog.dismiss();
        loadingDialog.show();

        loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
        loadingText = (TextView) loadingView.findViewById(R.id.loadtx);
        loadingText.setText(text);
        // Replacing the window content after show() puts the loading layout, with its text already
        // set, in place of the alert's own layout.
        loadingDialog.getWindow().setContentView(loadingView);
        loadingDialog.setCanceledOnTouchOutside(false);

    }


	protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.clear_note_layout);
        showLoading("正在加载");
		clearButton   = (TextView)   findViewById(R.id.tvClear);
		countText       = (TextView)    findViewById(R.id.tvShowNum);
        backButton    = (TextView)   findViewById(R.id.return_back);
		noteList        = (ListView)      findViewById(R.id.listNote);

		noteMap = new HashMap();
		intent=getIntent();
		loadThread=new LoadClearNoteThread(this);
		loadThread.start();

        clearButton.setOnClickListener(new ClearNoteClickListener(this, (byte) 0));
        backButton.setOnClickListener(new ClearNoteClickListener(this, (byte) 0));

        noteList.setOnItemClickListener(new ItemClickListener(this));

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

	}


}
