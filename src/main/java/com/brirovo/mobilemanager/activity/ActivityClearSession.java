/*
 * Lists SMS conversations for clearing, filtered by a date range and by sender type. onCreate
 * binds the views and sets the default range to one month back, with button labels taken from the
 * two option arrays. Every button and the select-all icon go through ClearSessionClickListener.
 * Each onResume shows a loading dialog and starts a new LoadSessionsThread that is given this
 * activity, so the list is reloaded whenever the screen returns to the front.
 */
package com.brirovo.mobilemanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.NoteListAdapter;
import com.brirovo.mobilemanager.floatwindow.SmsConversationLoader;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityClearSession extends ActivityBase {

    Set selectedSet;
    Thread loadThread;
    List       sessions = null;
    ListView   noteList;
    SmsConversationLoader noteAdapter;
    NoteListAdapter sessionDataSource;
    Handler   handler= new ClearSessionHandler(this);
    private TextView clearButton;
    private TextView backButton;
    TextView sessionCountText;
    TextView noteCountText;
    ImageView selectAllIcon;
    TextView loadingText;
    AlertDialog loadingDialog;
    private View loadingView;
    Dialog dialog;
    int contactFilter = 0;
    boolean selectAll = false;
    Button  dateButton;
    Button  typeButton;
    
    static final String[] smsTypeOptions={"全部短信","联系人短信","陌生人短信"};
    static final String[] dateOptions={"全部时间段","一周前","一个月前","三个月前","一年前"};
    Date startDate;
    /**
     * Static, so the count is shared by every instance of this screen for as long as the process
     * lives.
     */
    static public int messageCount=0;

    /**
     * 显示对话框
     */
    final void showLoading(String text) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if ((loadingDialog=new AlertDialog.Builder(this).create())!=null)
            loadingDialog.dismiss();
        loadingDialog.show();

        loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
        loadingText = (TextView) loadingView.findViewById(R.id.loadtx);
        loadingText.setText(text);
        loadingDialog.getWindow().setContentView(loadingView);
        loadingDialog.setCanceledOnTouchOutside(false);

    }
    /**
     * Moves the current date back by 1 or 3 months using the deprecated Date fields, where months
     * run from 0 to 11; any other argument returns the current time unchanged. For months 1 in
     * January, the year drops by one and the month becomes 0 - 1 + 12 = 11, which is December. For
     * months 3 in February (month 1), the month becomes 1 - 3 + 12 = 10, which is November of the
     * year before. Date is lenient, so the day of the month is kept and can roll over: 31 March
     * minus one month becomes 31 February, which lands in early March.
     */
    static Date dateMonthsAgo(int months) {

        Date toDate = new Date();
        switch (months) {
        case 1:
            if (toDate.getMonth() <= 0) {
                toDate.setYear(toDate.getYear() - 1);
                toDate.setMonth(toDate.getMonth() - 1 + 12);
            } else {
                toDate.setMonth(toDate.getMonth() - 1);
            }
            break;
        case 3:
            if (toDate.getMonth() < 3) {
                toDate.setYear(toDate.getYear() - 1);
                toDate.setMonth(toDate.getMonth() - 3 + 12);
            } else {
                toDate.setMonth(toDate.getMonth() - 3);
            }
            break;
        default:
            break;
        }
        return toDate;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_session_layout);
        selectedSet = new HashSet();
        startDate=new Date();
        clearButton = (TextView) findViewById(R.id.tvClear);
        sessionCountText = (TextView) findViewById(R.id.tvSessionNum);
        noteCountText = (TextView) findViewById(R.id.tvNoteNum);
        backButton = (TextView) findViewById(R.id.return_back);
        dateButton  = (Button) findViewById(R.id.date_select);
        typeButton = (Button) findViewById(R.id.man_select);
        selectAllIcon = (ImageView) findViewById(R.id.select_all);
        noteList = (ListView) findViewById(R.id.listNote);

		// Index 2 of dateOptions, which is set as the label just below, names this same one-month
		// range.
		startDate=dateMonthsAgo(1);
        clearButton.setOnClickListener(new ClearSessionClickListener(this, (byte) 0));
        dateButton.setOnClickListener(new ClearSessionClickListener(this, (byte) 0));
        dateButton.setText(dateOptions[2]);
        typeButton.setOnClickListener(new ClearSessionClickListener(this, (byte) 0));
        backButton.setOnClickListener(new ClearSessionClickListener(this, (byte) 0));
        typeButton.setText(smsTypeOptions[0]);
        selectAllIcon.setOnClickListener(new ClearSessionClickListener(this, (byte) 0));
        noteList.setOnItemClickListener(new SessionItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The loading dialog goes up before the loader thread starts, and both happen on every
        // resume, not once in onCreate.
        showLoading("正在加载");
        loadThread = new LoadSessionsThread(this);
        loadThread.start();
        super.onResume();
    }

}
