/*
 * Offers ways to add contacts as a grouped menu and sends each choice to the matching screen or
 * share sheet. updateList builds the rows, and onItemClick passes a row's string resource id into
 * onEvent. onEvent maps that id to the contact-import flow, the user search list, or showShare
 * with a ShareSDK platform name. showShare builds an invitation link from the web service base URL
 * and the member id and shows it through OnekeyShare. DownloadFromUrl is a separate helper that
 * saves a remote image to external storage and then stores a scaled copy.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.Category;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.MenuAdapter;
import com.fenvonex.tybusiness.customer.wigdet.PickPhotoTypeDialog;
import com.fenvonex.tybusiness.service.DownloadService;
import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class ContactAddActivity extends GDActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;

	private MenuAdapter mAdapter;

	private PickPhotoTypeDialog mPickPhotoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.activity_add_contacts);
		setActionBarView();
		mListView = (ListView) findViewById(R.id.contact_list);
		updateList();
	}

	private void setActionBarView() {
		View v = getGDActionBar().setTitleView(R.layout.actionbar_layout);
		TextView title = (TextView)v.findViewById(R.id.title);
		title.setText("添加联系人");
		final TextView tv_back = (TextView)v.findViewById(R.id.tv_back);
		tv_back.setText("返回");
		Drawable drawable = this.getResources().getDrawable(R.drawable.title_back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_back.setCompoundDrawables(drawable,null,null,null);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Rows are grouped under two Category entries with empty titles, and list order is on-screen
	 * order. Each Item's string id also serves as its event id in onEvent.
	 */
	void updateList() {
		List<Object> items = new ArrayList<Object>();
		items.add(new Category(""));
		items.add(new Item(R.string.add_account_fromusername,
				R.drawable.addsearchfriend));
		items.add(new Category(""));
		items.add(new Item(R.string.add_account_fromacontact,
				R.drawable.addcontactfriend));
		items.add(new Item(R.string.add_account_fromweixin,
				R.drawable.addcontactfromweixin));
		items.add(new Item(R.string.add_account_fromweixincircle,
				R.drawable.addcontactfromweixincilcle));
		items.add(new Item(R.string.add_account_fromqq,
				R.drawable.addcontactfromqq));
		items.add(new Item(R.string.add_account_fromQZone,
				R.drawable.addcontactfromqzone));
		items.add(new Item(R.string.add_account_fromweibo,
				R.drawable.addcontactfromweibo));
		mAdapter = new MenuAdapter(this, items);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The Item's mId is the string resource id given in updateList, so the cases in onEvent
		// must use those same ids.
		Item item = (Item) mAdapter.getItem(position);
		onEvent(item.mId);
	}

	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.string.add_account_fromQZone:
			showShare("QZone");
			break;
		case R.string.add_account_fromacontact:
			// Once contacts have been imported, the import result screen opens directly instead of
			// the import screen.
			if (Config.getInstance().getIsImported()) {
				startActivity(ContactImportResultActivity.class);

			} else {
				startActivity(ContactImportActivity.class);
			}
			break;
		case R.string.add_account_fromqq:
			showShare("QQ");
			break;
		case R.string.add_account_fromusername:
			ContactListActivity.startListActivity(this,
					TYContactSearchListActivity.class);
			break;
		case R.string.add_account_fromweibo:
			showShare("SinaWeibo");
			break;
		case R.string.add_account_fromweixin:
			showShare("Wechat");
			break;
		case R.string.add_account_fromweixincircle:
			showShare("WechatMoments");
			break;
		default:
			// Unknown ids return false so the event counts as unhandled; handled ids return true
			// without calling super.
			return false;
		}
		return true;
	}

	private void showShare(final String platform) {
		// The worker thread only posts the share setup back to the UI thread, so all OnekeyShare
		// work runs on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShareSDK.initSDK(ContactAddActivity.this);
						OnekeyShare oks = new OnekeyShare();
						// An empty or null platform leaves the platform unset on the share object.
						if (!TextUtils.isEmpty(platform)) {
							oks.setPlatform(platform);
						}
						oks.disableSSOWhenAuthorize();
						// The shared link is the demo service base URL plus the share page path,
						// with the member id as the query; for member id 42 it ends in
						// "/app/share/html/guwen_detail.html?memberId=42".
						String url = mApp
								.getWebServiceController(
										"demo").getUrl()
								+ "/app/share/html/guwen_detail.html?memberId="
								+ mApp.mUserInfo.memberId;
						String imageUrl = new ImageWrapper(
								ContactAddActivity.this)
								.getLogoUrl(mApp.mUserInfo.logoUrl);
						String title = "雷风旅行";
						String content = "我在用雷风旅行邀请你派对，人多更优惠，快来参加我的活动吧！";
						// QQ and QZone take the link through titleUrl and siteUrl together with a
						// site name, while the other platforms take it through setUrl and use
						// dialog mode.
						if ("QZone".equals(platform) || "QQ".equals(platform)) {
							oks.setTitle(title);
							oks.setTitleUrl(url);
							oks.setText(content);
							oks.setImageUrl(imageUrl);
							oks.setSite(title);
							oks.setSiteUrl(url);
						} else {
							oks.setTitle(title);
							oks.setText(content);
							oks.setImageUrl(imageUrl);
							oks.setDialogMode();
							oks.setUrl(url);
						}
						oks.show(ContactAddActivity.this);
					}
				});
			}
		}).start();

	}

	/**
	 * Downloads the file at the URL into the "xmls" folder on external
	 * storage, then decodes and saves a scaled copy of it. Returns the saved
	 * image path, or null on an I/O error.
	 */
	public String DownloadFromUrl(String DownloadUrl, int maxPixels) {

		// Stays null if any step throws an IOException; otherwise it holds whatever saveImage
		// returns, not the downloaded file's path.
		String filename = null;
		try {
			File root = Environment.getExternalStorageDirectory();

			File dir = new File(root.getAbsolutePath() + "/xmls");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// A malformed URL throws MalformedURLException, which is an IOException, so it ends in
			// the catch below and null is returned.
			URL url = new URL(DownloadUrl);
			String fileName = DownloadService.getFileName(url.getFile());
			// The file name comes from the URL path via DownloadService.getFileName, and an
			// existing file with that name is overwritten.
			File file = new File(dir, fileName);
			long startTime = System.currentTimeMillis();
			LogUtils.d("DownloadManager", "download begining");
			LogUtils.d("DownloadManager", "download url:" + url);
			LogUtils.d("DownloadManager", "downloaded file name:" + fileName);

			/* Open a connection to that URL. */
			URLConnection ucon = url.openConnection();

			/*
			 * Define InputStreams to read from the URLConnection.
			 */
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			/*
			 * Read bytes to the Buffer until there is nothing more to read(-1).
			 */
			ByteArrayBuffer baf = new ByteArrayBuffer(5000);
			int current = 0;
			try {
				// Reads one byte at a time into a buffer that starts at 5000 bytes and grows, so
				// the whole download is held in memory before it is written.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
			} finally {
				bis.close();
			}

			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(baf.toByteArray());
				fos.flush();
			} finally {
				fos.close();
			}
			LogUtils.d("DownloadManager", "download ready in"
					+ ((System.currentTimeMillis() - startTime) / 1000) + " sec");
			String pat = file.getAbsolutePath();
			Uri uri = Uri.fromFile(new File(pat));
			// The saved file is decoded through its file Uri with maxPixels passed to
			// decodeBitmap, and the resulting bitmap is saved again through ImageHelper.
			filename = ImageHelper.saveImage(ImageHelper.decodeBitmap(
					getContentResolver(), uri, maxPixels));

		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.d("DownloadManager", "Error: " + e);
		}

		return filename;
	}

}
