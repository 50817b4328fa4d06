/*
 * A screen for sending written feedback. The user types into a text box while a counter shows how
 * many of 200 characters are left, and the action-bar submit item posts the text through the web
 * service. The request runs as a network task with id NET_REQ_COMMIT. onNetFinished then closes
 * the screen with RESULT_OK when the result code is 0, or shows the server's message otherwise.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

public class FeedbackActivity extends GDActivity {

	private static final int NET_REQ_COMMIT = 1;
	private static final int ID_COMMIT = 100;
	/**
	 * The character allowance shown by the counter; typing 15 characters displays "185/200".
	 */
	private final int NUM = 200;
	private TextView count;
	private Button index_message_idea_submit;
	private EditText message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_feedback);
		getGDActionBar().setTitle("意见反馈");
		getGDActionBar().addItem("提交", ID_COMMIT);
		message = (EditText) findViewById(R.id.index_message_idea_feedback);
		count = (TextView) findViewById(R.id.index_message_count);
		count.setText(NUM + "/" + NUM);
		message.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				FeedbackActivity.this.count.setText(NUM - s.length() + "/"
						+ NUM);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}


	/**
	 * Null or empty text only shows a toast and sends nothing; text made only of spaces passes
	 * this check.
	 */
	void commitData(String content) {
		if (content == null || content.isEmpty()) {
			showToast("请输入您的意见");
			return;
		}
		// The runner returns the result of controller.feedback; any exception is printed and the
		// runner returns null.
		addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult arg0) {
				try {
					RoadApp app = (RoadApp) RoadApp.getApplication();
					WebServiceController controller = (WebServiceController) RoadApp
							.getApplication().getWebServiceController("demo");
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("memberId",
							String.valueOf(app.mUserInfo.memberId));
					params.put("content", content);
					return controller.feedback(app.mUserInfo.memberId, content, "0",  null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		});
	}

	@Override
	public boolean onEvent(int pEventId) {
		switch (pEventId) {
		case ID_COMMIT:
			// Reads the text from the edit box at the moment of the tap.
			EditText et = (EditText) findViewById(R.id.index_message_idea_feedback);
			commitData(et.getText().toString());
			return true;
		}
		return false;
	}

	@Override
	public synchronized void onNetFinished(int pTaskId, int pOpCode,
			ResponseResult pResult) {
		// Only the feedback task is handled here, and a code of 0 counts as success.
		if (pTaskId == NET_REQ_COMMIT) {
			if(pResult.code==0){
				showToast("提交成功，谢谢！");
				onBackAction(Activity.RESULT_OK);
			}else{
				showToast(pResult.msg);
			}
		}
	}
}
