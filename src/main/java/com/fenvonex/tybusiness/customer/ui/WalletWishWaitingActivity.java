/*
 * Shows a waiting screen that swaps two images every 200 ms, then shows how many merchants the
 * order went to, then pops a confirmation dialog. Timer threads only build Messages; the two
 * Handlers apply them to the views. After the fifteenth tick the carousel stops, the count read
 * from the Session is shown, and a second timer raises the dialog one second later. The dialog
 * buttons pass RESULT_OK or 119 to onBackAction. The back key is swallowed, and both timers are
 * cancelled in onStop.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravobex.studio.activity.PopupDialog;
import com.bravobex.studio.util.Session;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WalletWishWaitingActivity extends GDActivity {
	
	private Timer timer = new Timer();
	private Timer timeShow=new Timer();
	/**
	 * Alternates 1, 0, 1, 0… so the first image shown is imgs[1]; it must stay below size and
	 * imgs.length.
	 */
	private int index;//当前下标标志
	private int size = 2;//轮播总数目
	private int[] imgs={R.drawable.prilenix_anim01,R.drawable.prilenix_anim02};
	private TextView numberTxt,numShopTxt;
	private ImageView img;
	/**
	 * Counts carousel ticks; the handler uses it to find the fifteenth one.
	 */
	private int tag;
	private PopupDialog exitDialog;
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarContentView(R.layout.screen_wishwaiting);
		// The Session must hold an Integer under "count" before this screen opens, or the cast and
		// unboxing fail here.
		count=(Integer) Session.getSession().get("count");
		setTitle("等待接单");
		registerComponent();
		// The first tick runs at once and then one every 200 ms, so the fifteenth lands at about
		// 14 × 200 = 2800 ms.
		timer.schedule(changeTask, 000, 200);//轮播启动
	}
	
	//定时轮播任务
	TimerTask changeTask  =new TimerTask() {
	 @Override
	 public void run() {	
	  //获取到更新UI的消息
	  Message msg = new Message();
	  //设置当前需要显示的图片
	  index = (index+1)%size;
	  msg.what = index;
	  // Pre-increment makes the first message carry 1, so arg1 == 15 marks the fifteenth run.
	  msg.arg1 = ++tag;
	  //发送消息
	  handler.sendMessage(msg);
	 }
	};
	TimerTask showDialog=new TimerTask() {
		
		@Override
		public void run() {
			Message msg = new Message();
			// Value 101 is the only what that mhandler acts on.
			msg.what=101;
			mhandler.sendMessage(msg);
		}
	};
	//接收到消息后处理
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
	 @Override
	 public void handleMessage(Message msg) {
	  //执行UI操作
	  img.setImageResource(imgs[msg.what]);
	  // Runs once, on the fifteenth tick: it stops the carousel and swaps the image for the final
	  // text.
	  if (msg.arg1==15) {
		  changeTask.cancel();
		  img.setVisibility(View.GONE);
		  numberTxt.setText(""+count);
		  numShopTxt.setText("已发送给"+count+"个商家请等待商家接单哟");
		  // One-shot run after 1000 ms on the separate timer, since the carousel timer keeps
		  // running only the cancelled task.
		  timeShow.schedule(showDialog, 1000);
	  }
	  super.handleMessage(msg);
	 }
	};
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler()
	{
	 @Override
	 public void handleMessage(Message msg) {
	  //执行UI操作
		 if (msg.what==101) {
			 showComfirmDDDialog("已成功将订单发送给"+count+"个商家，您可以到我的订单中查看订单状态。");
		 }
	  super.handleMessage(msg);
	 }
	};

	@Override
	public synchronized boolean onEvent(int id){
		boolean isEventProcess = true;
		switch(id){
			case R.id.commit : {
				showComfirmDDDialog("已成功将订单发送给"+count+"个商家，您可以到我的订单中查看订单状态。");
				break;
			}
			default : {
				isEventProcess = false;
				break;
			}
		}
		return isEventProcess;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the user must leave through a dialog button; any other key returns
		// false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		
		return false;
	}
	private void registerComponent() {
		numberTxt=(TextView) findViewById(R.id.text_number);
		numberTxt.setText("");
		numShopTxt=(TextView) findViewById(R.id.text_person);
		numShopTxt.setText("正在发送周围商家~");
		img=(ImageView) findViewById(R.id.img);
	}
	
	private void showComfirmDDDialog(String msg){
    	exitDialog = new PopupDialog(this);
    	exitDialog.setGravity(Gravity.CENTER);
    	exitDialog.setTitle("提示");
    	exitDialog.setNegativeButton("我知道了", new PopupDialog.DialogOnClickListener() {
    		@Override
    		public void onClick(View v) {
    			onBackAction(Activity.RESULT_OK);
    		}
    	});
    	exitDialog.setPositiveButton("查看订单", new PopupDialog.DialogOnClickListener() {
    		@Override
    		public void onClick(View v) {
    			onBackAction(119);
    		}
    	});
    	exitDialog.setMessage(msg);
    	exitDialog.setIcon(R.drawable.dialog_alert_ic);
    	exitDialog.show(getWindow().getDecorView(), -1, -1);
    }

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling both timers on leaving stops the carousel and any dialog still pending.
		timer.cancel();
		timeShow.cancel();
	}
}
