/*
 * Collects text from an input field and sends it through the web service controller's feedback
 * call for the signed-in member. Pressing the commit action item reads the field and calls
 * commitData, which queues a NET_REQ_COMMIT task. onNetFinished closes the screen on success or
 * shows the server message.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

public class ProcessSearchActivity extends GDActivity {
	
	private static final int NET_REQ_COMMIT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_process_edit);
		getGDActionBar().setTitle("发起");
		getGDActionBar().addItem("提交", R.id.commit);
	}
	
	void commitData(final String content) {
		// Null or empty text shows a prompt and sends nothing. Whitespace-only text is still sent.
		if (content == null || content.isEmpty()) {
			showToast("请输入您的意见");
			return;
		}
		addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {
			
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object obj = null;
				try {
					RoadApp app = (RoadApp) RoadApp.getApplication();
					WebServiceController controller = (WebServiceController) ((RoadApp)RoadApp.getApplication()).getWebServiceController("demo");
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("memberId", String.valueOf(app.mUserInfo.memberId));
					params.put("content",content);
					// If this throws, the error is printed and null becomes the task result.
					obj = controller.feedback(app.mUserInfo.memberId, content, "0", null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return obj;
			}
		});
	}
	
	@Override
	public boolean onEvent(int id) {
		boolean result = true;
		switch (id) {
		case R.id.commit:
			EditText et = (EditText) findViewById(R.id.index_message_idea_feedback);
			commitData(et.getText().toString());
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		if (taskId == NET_REQ_COMMIT) {
			// Code 0 means success, and the screen then finishes, discarding the typed text.
			if(result.code == 0) {
				showToast("提交成功，谢谢！");
				finish();
			}else{
				showToast(result.msg);
			}
		}
	}

}
