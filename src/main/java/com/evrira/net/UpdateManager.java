/*
 * Checks an update server for a newer build of the running app, then downloads it and starts the
 * system installer. update() runs CheckVersionTask, which fetches a manifest at SERVLET_PATH +
 * package name + "/manifest.xml" and parses url, version and size into fields. It compares the
 * version with the installed versionName and, on the UI thread, either shows the subclass's
 * download dialog or reports to the Listener. downloadAPK() then runs DownloadTask, which
 * dismisses that dialog, streams the archive into the app's files folder with percentage progress,
 * starts the installer and ends the app's process. setUpdateServer() must be called before
 * update(), and showDownloadDialog() before downloadAPK().
 */
package com.evrira.net;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.fenvonex.tybusiness.customer.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateManager {
	private static final String TAG = "UpdateManager";
	private static final boolean DEBUG = true;
	/**
	 * Prefix that is joined directly with the package name, with no separator added, so it should
	 * already end with one.
	 */
	private String SERVLET_PATH = null;
	/**
	 * Result codes passed to Listener.onFinished; each run of the flow reports one of them at its
	 * end.
	 */
	public static int UPDATE_SUCCEED = 0;
	public static int UPDATE_FAILED = 1;
	public static int UPDATE_CANCELED = 2;
	public static int UPDATE_NEEDLESS = 3;

	/**
	 * Installed versionName, filled in by diffVersion.
	 */
	protected String mCurrentVersion;
	/**
	 * Manifest values written by the SAX handler on the background thread and read again from the
	 * UI thread.
	 */
	protected String mVersion;
	protected String mApkUrl = null;
	/**
	 * Archive size in bytes. It is first set from the manifest's size (KiB × 1024), replaced by
	 * Content-Length when the server sends one, and used as the divisor for progress.
	 */
	protected long mSize;
	protected Context mContext;
	protected Listener mListener;

	private ProgressDialog mProgressDialog;
	private AlertDialog downloadDialog;
	private DownloadTask mDownloadTask;

	private ActivityManager activityMan;
	private List<ActivityManager.RunningAppProcessInfo> process;
	
	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void setListener(Listener listener) {
		this.mListener = listener;
	}

	public void update() {
		checkNewVersion();
	}

	// 检测软件更新
	private void checkNewVersion() {
		LogUtils.v(TAG, "checkNewVersion");
		// The manifest is looked for under a folder named after the package, e.g. prefix + package
		// name + "/manifest.xml".
		CheckVersionTask cv = new CheckVersionTask();
		// 执行异步任务,加载manifest.xml
		cv.execute(SERVLET_PATH + mContext.getPackageName() + "/manifest.xml");
	}

	// 比较版本,以此来决定用户是否更新
	private boolean diffVersion(String version) {
		// Any difference in the text counts as new, not only a higher number. "1.2" against "1.10"
		// gives true, and so does an older version on the server. A null version, which means the
		// manifest had no <version>, gives false.
		boolean needNew = false;
		if (version != null) {
			PackageInfo pInfo = null;
			try {
				pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			mCurrentVersion = pInfo.versionName;
			if (!version.equals(mCurrentVersion)) {
				needNew = true;
			}
		}
		return needNew;
	}

	/**
	 * The dialog counts 0–100 because DownloadTask publishes percentages. The task is kept in
	 * mDownloadTask so that Cancel() can stop it.
	 */
	public void downloadAPK(String apkUrl) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
		DownloadTask dt = new DownloadTask();
		mDownloadTask = dt;
		dt.execute(apkUrl);
	}

	/*
	 * called when a newer version is found; subclasses should inflate and
	 * return the Dialog object that offers the download.
	 */
	public AlertDialog onCreateDownloadDialog() {
		// Subclasses must override this. The exception thrown by the default is caught and printed
		// in showDownloadDialog.
		throw new UnsupportedOperationException();
	}

	/**
	 * Runs from CheckVersionTask.onPostExecute on the UI thread. The dialog it stores is dismissed
	 * later in DownloadTask.onPreExecute.
	 */
	private void showDownloadDialog() {
		try {
			downloadDialog = onCreateDownloadDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		downloadDialog.show();
	}

	// 杀死正在运行的程序
	private void killProcess() {
		// Ends every running process whose name equals the package name, which means the app's own
		// main process.
		activityMan = (ActivityManager) this.mContext.getSystemService(Context.ACTIVITY_SERVICE);
		process = activityMan.getRunningAppProcesses();
		int len = process.size();
		for (int i = 0; i < len; i++) {
			if (process.get(i).processName.equals(mContext.getPackageName()))
				android.os.Process.killProcess(process.get(i).pid);
		}
	}

	// 安装软件
	private void installAPK(String url) {
		// Opens the downloaded file with the package-archive MIME type. EXTRA_REPLACING marks it
		// as an upgrade of the installed app.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(url)), "application/vnd.android.package-archive");
		intent.putExtra(Intent.EXTRA_REPLACING, true);
		mContext.startActivity(intent);
		// Success is reported once the installer activity has been started, not when installation
		// finishes.
		mListener.onFinished(UPDATE_SUCCEED);
		Cancel();
	}

	// 启动软件
	public void invokeAPK() {
		// Builds the launcher intent for the app's own package and starts it.
		Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
		mContext.startActivity(i);
	}

	// 检查能否跳至软件管理
	public boolean checkApp() {
		// Returns true when the system settings app-details screen for this package resolves to at
		// least one activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
		intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
		List<ResolveInfo> activities = mContext.getPackageManager().queryIntentActivities(intent, 0);
		return activities.size() > 0;
	}

	/**
	 * cancel(true) interrupts the worker thread. AsyncTask then runs onCancelled instead of
	 * onPostExecute. The call does nothing before downloadAPK has run.
	 */
	public void Cancel() {
		if (mDownloadTask != null)
			mDownloadTask.cancel(true);
	}

	/**
	 * A null stream is skipped, and an IOException on close is printed, not rethrown. This lets
	 * the finally blocks close streams that were already closed explicitly.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes the archive URL, publishes whole percentages as progress, and returns the saved file's
	 * absolute path, or null on any failure.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... sUrl) {
			File outputFile;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(sUrl[0]);
				URLConnection connection = url.openConnection();
				// This connection only supplies Content-Length; the bytes are read through
				// url.openStream().
				connection.setConnectTimeout(10000);
				connection.connect();
				// getContentLength gives -1 when the length is unknown, and then the manifest's
				// size is kept.
				int fileLength = connection.getContentLength();
				if (fileLength >= 0)
					mSize = fileLength;
				// download the file
				input = new BufferedInputStream(url.openStream());
				// the app's own files folder: other apps can't replace the archive before it is installed
				outputFile = new File(mContext.getFilesDir(), "update.apk");
				output = new FileOutputStream(outputFile);
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				// Progress uses long arithmetic, so total*100 cannot overflow. For example, total
				// 512000 with mSize 1024000 gives 50. When mSize is 0, no progress is published.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					if (mSize > 0)
						publishProgress((int) (total * 100 / mSize));
					output.write(data, 0, count);
				}
				// close the output&input stream
				output.flush();
				output.close();
				input.close();
				// the system installer reads the archive by its path
				outputFile.setReadable(true, false);
			} catch (Exception e) {
				// Any error, including an interrupt from Cancel, yields null, which onPostExecute
				// reports as UPDATE_FAILED.
				e.printStackTrace();
				return null;
			} finally {
				closeQuietly(output);
				closeQuietly(input);
			}
			// This is reached only when the whole try block succeeded, so outputFile is assigned.
			return outputFile.getAbsolutePath();
		}

		@Override
		protected void onCancelled() {
			// Runs on the UI thread after Cancel() in place of onPostExecute.
			mProgressDialog.dismiss();
			mListener.onFinished(UPDATE_CANCELED);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This needs the dialog created in showDownloadDialog to be present.
			downloadDialog.dismiss();
			mProgressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			if (result == null) {
				mListener.onFinished(UPDATE_FAILED);
			} else {
				// The installer is started before the app's process is ended.
				installAPK(result);
				killProcess();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// progress[0] is the percentage computed in doInBackground.
			mProgressDialog.setProgress(progress[0]);
		}
	}

	/**
	 * Returns "true" when the server version differs, "false" when it does not, and null when
	 * fetching or parsing fails.
	 */
	private class CheckVersionTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... sUrl) {
			HttpURLConnection conn = null;
			InputStream input = null;
			try {
				LogUtils.v(TAG, "doInBackground");
				if (DEBUG)
					LogUtils.v(TAG, "Check update version on:" + sUrl[0]);

				URL url = new URL(sUrl[0]);
				conn = (HttpURLConnection) url.openConnection();
				// Three-second connect timeout for the manifest request.
				conn.setConnectTimeout(3000);
				// get the xml file stream
				input = new BufferedInputStream(conn.getInputStream());
				// initialise the parser
				SAXParserFactory saxfac = SAXParserFactory.newInstance();
				// With namespace awareness on, SAX supplies localName, which startElement uses to
				// pick the field.
				saxfac.setNamespaceAware(true);
				saxfac.setValidating(false);
				SAXParser saxparser = saxfac.newSAXParser();
				// parse the xml file
				saxparser.parse(input, new DefaultHandler() {
					// step 记录已结束的节点数
					private int step;
					// Name of the element most recently opened. Text is matched against it, and
					// whitespace-only text is dropped by the trim below.
					private String cur = "";

					@Override
					public void startDocument() throws SAXException {
						step = 0;
					}

					@Override
					public void startElement(String uri, String localName, String qName, Attributes attributes)
							throws SAXException {
						cur = localName;
					}

					@Override
					public void characters(char[] ch, int start, int length) throws SAXException {
						// Text is trimmed, and empty text is ignored, so indentation between tags
						// changes nothing.
						String text = new String(ch, start, length).trim();
						if (text != null && !text.equals("")) {
							// Element mapping, for example <size>2048</size>: 2048 KiB becomes
							// 2097152 bytes.
							if (cur.equals("url")) {
								mApkUrl = text;
							} else if (cur.equals("version")) {
								mVersion = text;
								// 未提供url时按版本号拼出默认下载地址
								if (mApkUrl == null || mApkUrl.trim().equals("")) {
									mApkUrl = SERVLET_PATH + mContext.getPackageName()+"/release-"+mVersion+".apk";
								}
							} else if (cur.equals("size")) {
								mSize = Long.parseLong(text) * 1024;
							}
						}
					}

					@Override
					public void endElement(String uri, String localName, String qName) throws SAXException {
						step++;
					}

					@Override
					public void endDocument() throws SAXException {
						super.endDocument();
					}
				});
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				return null;
			} catch (SAXException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				// Runs on success and failure alike, releasing the stream and the connection.
				closeQuietly(input);
				if (conn != null)
					conn.disconnect();
			}
			// The version comparison runs here on the background thread, after parsing has filled
			// mVersion.
			return diffVersion(mVersion) ? "true" : "false";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On the UI thread, null reports UPDATE_FAILED, "true" shows the download dialog, and
			// anything else reports UPDATE_NEEDLESS.
			if (result == null)
				mListener.onFinished(UPDATE_FAILED);
			else if (result.equals("true"))
				showDownloadDialog();
			else
				mListener.onFinished(UPDATE_NEEDLESS);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * A single callback that receives one of the UPDATE_* codes.
	 */
	public static interface Listener {
		public void onFinished(int code);
	}

	public void setUpdateServer(String url) {
		SERVLET_PATH = url;
	}
}
