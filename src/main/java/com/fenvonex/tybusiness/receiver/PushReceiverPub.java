/*
 * Turns push broadcasts into alerts. Each payload broadcast first plays sound 1 through
 * SoundManager and vibrates, then parses the JSON payload into a NotifyMessage with Jackson and
 * dispatches on openType and then on newsType. Every newsType branch records the message in the
 * shared Config singleton. Some branches also post a notification through showNotify whose tap
 * opens a chosen activity, and most play the default notification ringtone. The client-id
 * broadcast sets DeviceConfig.pushID before starting DownloadService, and showNotify draws both
 * request codes and notification ids from the static sNotifyId counter.
 */
package com.fenvonex.tybusiness.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.NotifyMessage;
import com.fenvonex.tybusiness.customer.ui.MessageListActivity;
import com.fenvonex.tybusiness.customer.ui.TYOrderDetailsActivity;
import com.fenvonex.tybusiness.customer.ui.TYProductDetailsActivity;
import com.fenvonex.tybusiness.customer.ui.TYWalletListActivity;
import com.fenvonex.tybusiness.customer.ui.TYWebViewNewActivity;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.utils.MediaPlayerUtils;
import com.fenvonex.tybusiness.service.DownloadService;
import com.fenvonex.tybusiness.service.SoundManager;
import com.prilenix.biz.R;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Handles push broadcasts by the integer "action" extra: 10001 carries a message payload and 10002
 * a client id. An exception thrown anywhere in handling ends the broadcast and is logged.
 */
public class PushReceiverPub extends BroadcastReceiver {

	/**
	 * Used for the action log and the failure log; the openType log below uses the tag "HTTP"
	 * instead.
	 */
	private static final String TAG = "GetuiSdkDemo";

	/** The id of the next notification, counted from 0 in each process. */
	private static int sNotifyId;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Everything runs inside this try. If the intent has no extras, bundle is null, and the
        // NullPointerException from the next line is caught and logged at the end.
        try {
            Bundle bundle = intent.getExtras();
            LogUtils.d(TAG, "onReceive() action=" + bundle.getInt("action"));
            // Bundle.getInt returns 0 for a missing key, so a broadcast without "action" matches
            // no case and does nothing.
            int action = bundle.getInt("action");
            SoundManager mSoundManage;
            switch (action) {
                case 10001: { // 获取透传数据
                    byte[] payload = bundle.getByteArray("payload");
                    bundle.getString("taskid");
                    bundle.getString("messageid");
                    // The shared SoundManager is initialised with this context right before
                    // play(1). The sound and the 2000 ms vibration happen before the null check,
                    // so they occur even when no payload arrives.
                    mSoundManage = SoundManager.getInstance();
                    mSoundManage.init(context);
                    mSoundManage.play(1);
                    Vibrator vib = (Vibrator) context.getSystemService(
                            Context.VIBRATOR_SERVICE);
                    vib.vibrate(2000);
                    if (payload != null) {
                        // Decodes with the platform default charset, which is UTF-8 on Android.
                        String data = new String(payload);
                        NotifyMessage resp = null;
                        // A parse failure is only printed and leaves resp null. The field access
                        // two lines down then throws, and the outer catch ends handling.
                        try {
                            ObjectMapper m = new ObjectMapper();
                            resp = m.readValue(data, NotifyMessage.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        LogUtils.d("HTTP", "HTTP openType: " + resp.openType + " newsType: " + resp.newsType);
                        // openType 1 opens a web page; every other openType value falls through to
                        // the newsType dispatch.
                        switch (resp.openType) {
                            /**
                             * 打开URL
                             */
                            case 1:
                                // The web view gets the message title, the typeValue field as its
                                // "url" extra, and "isVisity" set to false. FLAG_ACTIVITY_NEW_TASK
                                // is needed to start an activity from outside an activity context.
                                Intent intentWebView = new Intent(context, TYWebViewNewActivity.class);
                                intentWebView.putExtra("title", resp.title);
                                intentWebView.putExtra("url", resp.typeValue);
                                intentWebView.putExtra("isVisity", false);
                                intentWebView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                showNotify(context, resp.title, resp.content, resp.openType, intentWebView);
                                // The default notification ringtone is looked up on each use with
                                // the application context; the later branches repeat the same
                                // pattern.
                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
                                r.play();
                                break;
                            /**
                             * 与新闻相关的
                             */
                            default:
                                /* NEWS TYPE */
                                switch (resp.newsType) {
                                    /**
                                     * 新订单
                                     */
                                    case 192:
                                        // Every newsType branch calls addOrder and then stores the
                                        // raw content with addOrderInfo. It passes 504 only for
                                        // newsType 201 and 500 in every other branch.
                                        Config.getInstance().addOrder(500);
                                        Config.getInstance().addOrderInfo(resp.content);
                                        // A tap on this notification opens the order details for
                                        // resp.infoId.
                                        Intent intentActivity = TYOrderDetailsActivity.getIntent(context, resp.infoId, true);
                                        showNotify(context, resp.title, resp.content, resp.openType, intentActivity);
                                        // TextUtils.isEmpty guards against a null title before
                                        // contains is called. A title containing the given text
                                        // starts MediaPlayerUtils playback on a new thread instead
                                        // of the receiver's thread; any other title gets the
                                        // default ringtone.
                                        if (!TextUtils.isEmpty(resp.title) && resp.title.contains("\u65b0\u8ba2\u5355")) {
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    MediaPlayerUtils.getInstance(context).startPlay();
                                                }
                                            }.start();
                                        } else {
                                            Uri uriNewOrder = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                            Ringtone ring = RingtoneManager.getRingtone(context.getApplicationContext(), uriNewOrder);
                                            ring.play();
                                        }
                                        break;
                                    case 196:
                                        // The settlement marker is set only when the title equals
                                        // this exact text. The stored value is the current time in
                                        // milliseconds as a decimal string. This branch posts no
                                        // notification and only plays the ringtone.
                                        if ("\u7533\u8bf7\u7ed3\u7b97".equals(resp.title)) {
                                            String count = String.valueOf(System.currentTimeMillis());
                                            Config.getInstance().setOrderClearingOperation(count);
                                        }
                                        Config.getInstance().addOrder(500);
                                        Config.getInstance().addOrderInfo(resp.content);
                                        Uri uriClearing = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        Ringtone ringtoneClearing = RingtoneManager.getRingtone(context.getApplicationContext(), uriClearing);
                                        ringtoneClearing.play();
                                        break;
                                    case 198:
                                        // Calls updateUserInfo(1) before recording the order, then
                                        // plays the ringtone without posting a notification.
                                        Config.getInstance().updateUserInfo(1);
                                        Config.getInstance().addOrder(500);
                                        Config.getInstance().addOrderInfo(resp.content);
                                        Uri uriUserOrder = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        Ringtone ringtonUserOrder = RingtoneManager.getRingtone(context.getApplicationContext(), uriUserOrder);
                                        ringtonUserOrder.play();
                                        break;
                                    case 197:
                                        // Records the order and calls updateUserInfo(2), with no
                                        // notification and no sound.
                                        Config.getInstance().addOrder(500);
                                        Config.getInstance().addOrderInfo(resp.content);
                                        Config.getInstance().updateUserInfo(2);
                                        break;
                                    case 200:
                                        // Besides recording the order, sets the count to 1 and
                                        // stores resp.infoId as the order id. It plays the
                                        // ringtone but posts no notification.
                                        Config.getInstance().addOrder(500);
                                        Config.getInstance().addOrderInfo(resp.content);
                                        Config.getInstance().setWeiXinCount(1);
                                        Config.getInstance().setWeiXinOrderId(resp.infoId);
                                        Uri uriWeiXin = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        Ringtone ringtoneWeiXin = RingtoneManager.getRingtone(context.getApplicationContext(), uriWeiXin);
                                        ringtoneWeiXin.play();
                                        break;
                                    case 202:
                                        Config.getInstance().addOrder(500);
                                        Config.getInstance().addOrderInfo(resp.content);
                                        // A tap on this notification opens the product details for
                                        // resp.infoId.
                                        Intent intentCoupon = TYProductDetailsActivity.getIntent(context, resp.infoId);
                                        showNotify(context, resp.title, resp.content, resp.openType, intentCoupon);
                                        Uri uri2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        Ringtone r2 = RingtoneManager.getRingtone(context.getApplicationContext(), uri2);
                                        r2.play();
                                        break;
                                    case 201:
                                        Config.getInstance().addOrder(504);
                                        Config.getInstance().addOrderInfo(resp.content);
                                        // A tap on this notification opens the wallet list with no
                                        // extras.
                                        Intent intentOrder = new Intent(context, TYWalletListActivity.class);
                                        intentOrder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        showNotify(context, resp.title, resp.content, resp.openType, intentOrder);
                                        Uri uri3 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        Ringtone r3 = RingtoneManager.getRingtone(context.getApplicationContext(), uri3);
                                        r3.play();
                                        break;
                                    default:
                                        // 未知类型
                                        Config.getInstance().addOrder(500);
                                        Config.getInstance().addOrderInfo(resp.content);
                                        // Any newsType not matched above still records the order,
                                        // and a tap on its notification opens the message list.
                                        Intent intent11 = new Intent(context, MessageListActivity.class);
                                        intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        showNotify(context, resp.title, resp.content, resp.openType, intent11);
                                        Uri uri11 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        Ringtone ringtone111 = RingtoneManager.getRingtone(context.getApplicationContext(), uri11);
                                        ringtone111.play();
                                        break;
                                }
                        }
                    }
                    break;
                }
                case 10002: {// 获取ClientID(CID)
                    // A missing "clientid" yields null, which is still stored in pushID.
                    String cid = bundle.getString("clientid");

                    // pushID is assigned before the service starts, so the value is already set
                    // when DownloadService receives op 1001.
                    DeviceConfig.pushID = cid;
                    Intent intentService = new Intent(context, DownloadService.class);
                    Bundle bs = new Bundle();
                    bs.putInt("op", 1001);
                    intentService.putExtras(bs);
                    // The break after this block's closing brace still ends case 10002.
                    context.startService(intentService);
                }
                break;
            }
        } catch (Exception e) {
            // Logs any exception from the whole handler with its stack trace instead of letting it
            // escape onReceive.
            Log.e(TAG, "onReceive() failed", e);
        }
    }

    /**
     * Builds a notification with the app's small icon, the given title and content, and the given
     * activity intent as its tap action. The type argument is passed by every caller but never
     * read here.
     */
    private void showNotify(Context context, String title, String content, int type, Intent actIntent) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.notify_biz);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        // Auto-cancel removes the notification from the shade once the user taps it.
        mBuilder.setAutoCancel(true);
        // Each call uses its own request code, so every notification keeps its own PendingIntent
        // and extras, because extras are not part of the match.
        int notifyId = sNotifyId++;
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        notifyId,
                        actIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each notification gets its own id, so a later push does not replace an earlier one.
        mNotificationManager.notify(notifyId, mBuilder.build());
    }
}
