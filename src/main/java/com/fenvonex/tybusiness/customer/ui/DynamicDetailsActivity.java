/*
 * Shows one post's details with its praise list and a pageable comment list, and lets the user
 * comment, reply, praise, share, report or delete it. Each network call is queued with addTask
 * under an integer id, and onNetFinished handles the result in the case with that same id.
 * onCreate starts the detail request and the first comment page together. The detail result fills
 * mDynamic, adds the action-bar item and starts the praise request. Most later actions read
 * mDynamic, so they need the detail result to have arrived first.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Discuss;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.Praise;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.EditUtil;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.DynamicDetailsInfoView;
import com.fenvonex.tybusiness.customer.wigdet.InputDialog;
import com.fenvonex.tybusiness.customer.wigdet.PraiseView;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.service.DownloadService;
import com.evrira.net.IDataParser;
import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.codehaus.jackson.JsonNode;

/**
 * The list's adapter rows are comments, and the post's info and praise views sit above them as
 * header rows.
 */
public class DynamicDetailsActivity extends GDListActivity implements PullRefreshListView.PullRefreshListener,
        AdapterView.OnItemClickListener {

    protected static final String TAG = DynamicDetailsActivity.class.getSimpleName();

	static final int ACTIVITY_DETAIL = 10;
	static final int NET_REQ_GET_DETAIL = 100;
	static final int NET_REQ_GET_COMMENT = 101;
	/**
	 * Id of the post, read from the "partyId" extra; list, praise and comment requests use it even
	 * before mDynamic is loaded.
	 */
	private int mDynamicId;
	private DynamicDetailsInfoView dynamicDetailsInfoView;
    private PraiseView praiseView;
    private PullRefreshListView mListView;
    /**
     * Last page index reported by the server; onLoadMore passes it back as pageNo.
     */
    private int mPage = 0;
    /**
     * Post returned by the detail request; it stays null until that request succeeds, and handlers
     * that dereference it need it set.
     */
    private Dynamic mDynamic;
	private LinearLayout mCommentLayout;
	private Button mCommentBtn;
	private EditText mCommentEdit;
	/**
	 * Ids 1 to 4 match the literal cases 1 to 4 in onNetFinished, and NET_REQ_PRAISE matches case
	 * 5.
	 */
	private static final int NET_REQ_APPLY = 1;
	private static final int NET_REQ_COMMIT = 2;
	private static final int NET_REQ_FAVOR = 3;
	private static final int NET_REQ_ACCEPT = 4;
    private static final int NET_REQ_PRAISE = 5;
	/**
	 * Starts at 0; tapping row 1 sets it to -1. sendComment adds it to the request only when it is
	 * above 0, so both values send a plain comment.
	 */
	private int replyReviewId;//被回复评论的ID

    /**
     * The post id travels under the "partyId" key; city is passed on to the info header view.
     */
    public static Intent getIntent(Context context, int partyId, int type,String city) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("partyId", partyId);
        intent.putExtra("type", type);
        intent.putExtra("city", city);
        return intent;
    }
    /**
     * Same as the other overload but without a city, so getStringExtra("city") in onCreate yields
     * null.
     */
    public static Intent getIntent(Context context, int partyId, int type) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("partyId", partyId);
        intent.putExtra("type", type);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getGDActionBar().setVisibility(View.VISIBLE);
        getGDActionBar().getBackground().setAlpha(255);
        // ADJUST_PAN pans the window so the bottom comment field stays visible when the keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mDynamicId = getIntent().getIntExtra("partyId", 0);
        final int type = getIntent().getIntExtra("type", 0);
        final String city = getIntent().getStringExtra("city");
        // Type 1 gets the "offer details" title, and any other value, including the default 0,
        // gets "post details".
        if (type == 1) {
            getGDActionBar().setTitle("优惠详情");
        } else {
            getGDActionBar().setTitle("动态详情");
        }
        dynamicDetailsInfoView = new DynamicDetailsInfoView(this,city);
        praiseView = new PraiseView(this);

        mListView = (PullRefreshListView)findViewById(R.id.pull_listview);
        mListView.setOnItemClickListener(this);

        // Both header views are added before setAdapter, which older ListView versions require.
        // They give the header rows the onItemClick offsets rely on.
        mListView.addHeaderView(dynamicDetailsInfoView);
        mListView.addHeaderView(praiseView);
        mAdapter = new DynamicCommentAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        // Load-more stays off until a comment page reports hasNextPage.
        mListView.setCanLoadMore(false);

		mCommentLayout = (LinearLayout)findViewById(R.id.comment_layout);
		mCommentEdit = (EditText)findViewById(R.id.comment_edit);
		mCommentBtn = (Button)findViewById(R.id.comment_btn);
		mCommentBtn.setOnClickListener(this);

		// The detail request and the first comment page run side by side; the comment request uses
		// filter "2" and page 0 of size 10.
		refreshDetailAsync(NET_REQ_GET_DETAIL, null, mDynamicId);
		refreshDataAsync("2", 0, 10);
    }

    @Override
    public int createLayout() {
        return R.layout.vg_dynamic_detail;
    }

	/**
	 * Rejects null or empty text before queueing. The request reads mDynamic.dynamicId, so it
	 * needs the detail to have loaded. The result arrives under id 2, which clears the comment
	 * field on success.
	 */
	void commitDiscuss(final String content) {
		if(content == null || content.isEmpty()) {
			showToast("请输入您的意见");
			return;
		}

		// The exception is caught inside the runner, so a failure returns null as the task result.
		addTask(NET_REQ_COMMIT, this.mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult rs) {
				Object ret = null;
				try {
					RoadApp app = (RoadApp) RoadApp.getApplication();
					WebServiceController controller = (WebServiceController) RoadApp.getApplication()
							.getWebServiceController("demo");
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("memberId", String.valueOf(app.mUserInfo.memberId));
					params.put("content", content);
					params.put("partyId", String.valueOf(mDynamic.dynamicId));

					ret = controller.commit("commit", params, false, null);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return ret;
			}
		});
	}

	/**
	 * Queues a "Favor" request with info type 2 for the loaded post; case 3 of onNetFinished
	 * reports the outcome.
	 */
	void favorData(final String content) {
		addTask(NET_REQ_FAVOR, this.mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult rs) {
				Object ret = null;
				try {
					WebServiceController controller = (WebServiceController) RoadApp.getApplication()
							.getWebServiceController("demo");
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
					params.put("infoId", String.valueOf(mDynamic.dynamicId));
					params.put("infoType", String.valueOf(2));
					ret = controller.commit("Favor", params, false, null);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return ret;
			}
		});
	}
	@Override
	public boolean onEvent(int eventId) {
		boolean ret = false;
		switch (eventId) {
		case R.string.share:
			showShare();
			ret = true;
			break;
		case R.id.process_accept:
			commitAccept();
			ret = true;
			break;
		case R.id.process_join:
			// Only calls mApp.login for its own effect; the result does not change what this
			// branch does.
			if(!mApp.login(this, eventId)) {
			}
			ret = true;
			break;
		case R.id.process_manage:
			// Type 7 and the post id as processId are passed to the contact chooser.
			Intent intent = new Intent(this,ContactChooseListActivity.class);
			intent.putExtra("type", 7);
            intent.putExtra("processId", mDynamic.dynamicId);
			startActivity(intent);

			ret = true;
			break;
		case R.id.commit:
			// The action-bar item is added only after the detail has loaded, but the check still
			// stops a tap from dereferencing a null post or member.
			if(mDynamic == null || mDynamic.member == null){
				ret = true;
				break;
			}
            // The same R.id.commit item is labelled delete for the owner and more for others, so
            // the owner check is repeated here to pick the action.
            if(mDynamic.member.memberId == mApp.mUserInfo.memberId){
                //删除动态
                new ReminderDialog(this, "确认删除此动态", "确认", "取消",
                        true, new ReminderDialog.OnReminderClickListener() {

                    @Override
                    public void onReminderClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_ok:
                                deleteDynamic(0,mDynamic);
                                break;
                            default:
                                break;

                        }
                    }
                }).show();
            }else{
                ActionSheet actionSheet = ActionSheet.getInstance(this);
                String[] items = {"举报","取消"};
                actionSheet.setItems(items);
                actionSheet.setListener(new ActionSheet.IListener() {
                    @Override
                    public void onItemClicked(int position, String item) {
                        // Item 0 is report, which needs a login, and item 1 (cancel) falls through
                        // with no action.
                        switch (position){
                            case 0:
                                //举报
                                if(confirmLogin(mApp.mUserInfo.memberId)){
                                    startActivity(ReportActivity.getIntent(DynamicDetailsActivity.this,
                                            String.valueOf(mDynamic.dynamicId),4));
                                }
                                break;
                    }
                    }

                });
                actionSheet.show();
            }

			ret = true;
			break;
		case R.id.comment_btn:
			// Trimmed text is checked, so a comment of only spaces gets the prompt toast and
			// nothing is sent.
			if (TextUtils.isEmpty(mCommentEdit.getText().toString().trim())) {
				showToast("请输入您的评论");
			} else {
                // The keyboard is hidden before the login check, so it closes even if the login
                // prompt stops the send.
                EditUtil.hideMethod(this,mCommentEdit);
				if(confirmLogin(R.id.comment_btn)) {
					// The request id is 0, and the current replyReviewId decides whether this is a
					// reply.
					sendComment(0, String.valueOf(mDynamicId), replyReviewId, mCommentEdit.getText().toString().trim());
				}
			}
            ret = true;
            break;
		case R.id.btn_discuss:
			if (!mApp.login(DynamicDetailsActivity.this, eventId)) {
			} else {
				final InputDialog dialog = new InputDialog(this);
				dialog.show();
				dialog.setTitle("编辑咨询内容");
				// Caps input at 200 characters.
				dialog.getInputView().setFilters(
						new InputFilter[] { new InputFilter.LengthFilter(200) });
				dialog.setOnCommitListener(new InputDialog.OnCommitListener() {
					@Override
					public void onCommit(DialogInterface d, String content) {
						// Submits through commitDiscuss, which drops empty text, and then closes
						// the dialog either way.
						commitDiscuss(content);
						d.dismiss();
					}
				});
			}
			ret = true;
			break;
		case R.id.btn_publish:
			if (!mApp.login(DynamicDetailsActivity.this, eventId)) {
			}
			ret = true;
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Sends the member as mentorId for the loaded post; case 4 sets mDynamic.status to 2 locally
	 * on success.
	 */
	private void commitAccept() {

		addTask(NET_REQ_ACCEPT, this.mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult rs) {
				Object ret = null;
				try {
					WebServiceController controller = (WebServiceController) RoadApp.getApplication()
							.getWebServiceController("demo");
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("mentorId", String.valueOf(mApp.mUserInfo.memberId));
					params.put("partyId", String.valueOf(mDynamic.dynamicId));

					ret = controller.commit("acceptParty", params, false, null);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return ret;
			}
		});
	}


	/**
	 * The image is downloaded on a worker thread, and the share UI is built back on the UI thread,
	 * because OnekeyShare.show displays UI.
	 */
	private void showShare() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> urls = mDynamic.getImages();
                String imagePath = null;

                // Only the first image is shared, and a post without images is shared as text and
                // link only.
                if(urls != null && urls.size() > 0) {
                    LogUtils.v("prilenix", "share image url:" + urls.get(0));
                    imagePath = DownloadFromUrl(urls.get(0), 150 * 1024);
                }
                // A final copy is needed because the anonymous Runnable can only capture final
                // locals.
                final String finalImagePath = imagePath;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareSDK.initSDK(DynamicDetailsActivity.this);
                        OnekeyShare oks = new OnekeyShare();
                        //关闭sso授权
                        oks.disableSSOWhenAuthorize();

                        oks.setTitle("雷风旅行");

                        String url = mApp.getWebServiceController("demo").getUrl();

                        oks.setText("我在雷风旅行发起了活动邀请你加入:[" + mDynamic.content + "]");
                        // If the download failed and returned null, TextUtils.isEmpty is true and
                        // no image path is set.
                        if (!TextUtils.isEmpty(finalImagePath)) {
                            oks.setImagePath(finalImagePath);
                        }
                        // The share link is the web service base URL plus shareindex.action with
                        // the post id as partyId.
                        oks.setUrl(url + "/shareindex.action?partyId=" + mDynamic.dynamicId);
                        // 启动分享GUI
                        oks.show(DynamicDetailsActivity.this);
                    }
                });
            }
        }).start();
	}

    /**
     * Returns the path from ImageHelper.saveImage of a bitmap decoded from the downloaded file,
     * not the downloaded file's own path. It returns null on any IOException, including a
     * malformed URL, while runtime exceptions propagate.
     */
    public String DownloadFromUrl(String DownloadUrl, int maxPixels) {
        String filePath = null;
        try {
            File root = Environment.getExternalStorageDirectory();

            // Files go into an "xmls" folder under external storage; mkdirs runs only when the
            // folder is missing.
            File dir = new File (root.getAbsolutePath() + "/xmls");
            if(dir.exists() == false) {
                dir.mkdirs();
            }

            URL url = new URL(DownloadUrl);
            // The local name is derived from the URL's path part, so two URLs with the same
            // derived name write the same file.
            String filename = DownloadService.getFileName(url.getFile());
            File file = new File(dir, filename);

            long startTime = System.currentTimeMillis();
            LogUtils.d("DownloadManager", "download begining");
            LogUtils.d("DownloadManager", "download url:" + url);
            LogUtils.d("DownloadManager", "downloaded file name:" + filename);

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
            // The whole response is read one byte at a time into the growable buffer; 5000 is only
            // its starting capacity.
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }

            /* Write the bytes read to the file. */
            FileOutputStream fos = new FileOutputStream(file );
            fos.write(baf.toByteArray());
            fos.flush();
            fos.close();
            LogUtils.d("DownloadManager", "download ready in"
                    + ((System.currentTimeMillis() - startTime) / 1000)
                    + " sec");

            String fp = file.getAbsolutePath();

            Uri imageUri = Uri.fromFile(new File(fp));
            // maxPixels goes straight to decodeBitmap; showShare passes 150 * 1024 = 153600.
            Bitmap bitmap = ImageHelper.decodeBitmap(getContentResolver(), imageUri, maxPixels);
            filePath = ImageHelper.saveImage(bitmap);

        } catch (IOException e) {
            //if we get here we had an error
            e.printStackTrace();
            LogUtils.d("DownloadManager", "Error: " + e);
            return null;
        }

        return filePath;

    }

    @Override
	public void refreshDataAsync(final String filter, final int pageNo, final int pageSize) {

		// filter is parsed as the sub-task id, so it must be numeric text; "abc" would throw
		// NumberFormatException here, before the task is queued.
		addTask(NET_REQ_REFRESH_DATA, Integer.valueOf(filter), this.mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult rs) {
				return refreshData(filter, pageNo, pageSize);
			}
		});
	}

	@Override
	public Object refreshData(String filter, int pageNo, int pageSize) {
		Object ret = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// A request is made only while the adapter is a DynamicCommentAdapter; otherwise null
			// is returned as the task result.
			if(mAdapter instanceof DynamicCommentAdapter) {
				// Info type 2 selects comments for this post, while the praise list below uses
				// type 4.
				params.put("infoType", String.valueOf(2));
				params.put("infoId", String.valueOf(mDynamicId));

				ret = mApp.getWebServiceController("demo").listContents(
						"comment", pageNo, pageSize, params, false, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

    public void getPraiseDataAsync(final String filter, final int pageNo, final int pageSize) {
        // Like refreshDataAsync, filter must parse as an integer because it becomes the sub-task
        // id.
        addTask(NET_REQ_PRAISE, Integer.valueOf(filter), this.mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult rs) {
                return getPraiseData(filter, pageNo, pageSize);
            }
        });
    }

    public Object getPraiseData(String filter, int pageNo, int pageSize) {
        Object ret = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("infoType", String.valueOf(4));
            params.put("infoId", String.valueOf(mDynamicId));

            ret = mApp.getWebServiceController("demo").listContents(
                    "praise", pageNo, pageSize, params, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

	void refreshDetailAsync(int reqType, final String filter, final int partyId) {

		addTask(reqType, this.mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult rs) {
				return refreshDetail(filter, partyId);
			}
		});
	}

	/**
	 * currentMemberId is sent only when a user is logged in, so a logged-out request carries just
	 * dynamicId.
	 */
	Object refreshDetail(String filter, int partyId) {
		Object ret = null;
		try {
			Map params = new HashMap<String, String>();
			params.put("dynamicId", String.valueOf(partyId));
			if(mApp.mUserInfo != null)
				params.put("currentMemberId", String.valueOf(mApp.mUserInfo.memberId ));
			ret = mApp.getWebServiceController("demo").getContent(
					Dynamic.class.getSimpleName(), partyId, params, false, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subTaskId, ResponseResult rs) {
		switch (taskId) {
		case 1:
			if (rs.code == 0) {
				showToast("您已成功报名");
			} else {
				showToast(rs.msg);
			}
			break;
		case 2:
			if (rs.code == 0) {
				mCommentEdit.setText("");
				showToast("亲，评论成功，谢谢！");
			} else {
				showToast(rs.msg);
			}
			break;
		case 3:
			if (rs.code == 0) {
				showToast("亲，收藏成功，谢谢！");
			} else {
				showToast(rs.msg);
			}
			break;
		case 4:
			if (rs.code == 0) {
				showToast("您已成功抢单");
				mDynamic.status = 2;
			} else {
				showToast(rs.msg);
			}
			break;
        case NET_REQ_REFRESH_DATA:
			// Both pull indicators are stopped first, so they end even when the request failed.
			mListView.onRefreshComplete(null);
			mListView.onLoadMoreComplete();
			if(rs.code == 0){
				if (rs.mAppendInfo != null && rs.mAppendInfo instanceof PageInfo) {
					PageInfo page = (PageInfo) rs.mAppendInfo;
					// A page with index 1 clears the adapter so a refresh replaces the list, and
					// any other index appends to it.
					if (page.index == 1)
						mAdapter.clear();
					mPage = page.index;
				}

                if (rs.mContent != null)
                    mAdapter.addItem((List) rs.mContent);

				if(rs.mAppendInfo != null && rs.mAppendInfo instanceof PageInfo) {
					PageInfo page = (PageInfo) rs.mAppendInfo;
					// Load-more follows hasNextPage, and a response without PageInfo turns it off.
					if (page.hasNextPage)
						mListView.setCanLoadMore(true);
					else
						mListView.setCanLoadMore(false);
				}else{
					mListView.setCanLoadMore(false);
				}
			}else{
                showToast(rs.msg);
            }
			break;
		case NET_REQ_GET_DETAIL:
			if (rs.code == 0) {
                mDynamic =  (Dynamic) rs.mContent;
				if(mDynamic != null) {
                    if(mApp.mUserInfo != null) {
                        // The item is added only when someone is logged in; the owner gets the
                        // delete label and others get more, and both raise R.id.commit.
                        if (mDynamic.member.memberId == mApp.mUserInfo.memberId) {
                            getGDActionBar().addItem("删除", R.id.commit);
                        } else {
                            getGDActionBar().addItem("更多", R.id.commit);
                        }
                    }
                    // The praise list is requested only after the detail arrives, with filter "1",
                    // page 0 and size 10.
                    getPraiseDataAsync("1", 0, 10);

                    dynamicDetailsInfoView.setViewData(mDynamic);
                    praiseView.setPraiseState(mDynamic.isPraised == 1, mDynamic.praisetCount);
				}else{
                    // With no post returned, the praise header is reset to not praised with a
                    // count of 0.
                    praiseView.setPraiseState(false, 0);
                }

			} else {
				showToast(rs.msg);
			}
			break;
        case NET_REQ_GET_COMMENT:
            if (rs.code == 0) {
                mDynamic =  (Dynamic) rs.mContent;
            }else {
                showToast(rs.msg);
            }
            break;
		// Id 981 is a comment sent by sendComment; on success the field is cleared and comments
		// reload from page 0 with filter "1".
		case 981:
			if (rs.code == 0) {
				showToast("亲，评论成功，谢谢！");
				mCommentEdit.setText("");
				refreshDataAsync("1", 0, 10);
			} else {
				showToast(rs.msg);
			}
			break;
        case NET_REQ_PRAISE:
            if (rs.code == 0) {
                if (rs.mContent != null)
                    praiseView.setData((List<Discuss>)rs.mContent, mDynamicId);

            } else {
                showToast(rs.msg);
            }
            break;
        // Id 983 is the praise toggle; rs.mContent is a Praise because praise() supplies a parser
        // that builds one.
        case 983:
            if (rs.code == 0) {
                Praise praise = (Praise) rs.mContent;
                if(mDynamic != null && praise != null){
                    mDynamic.member.isPraiseted = praise.isPraised;
                    praiseView.updatePraiseState(praise.isPraised == 1, praise.praisetCount);
                    // The broadcast carries the new count, state and post id for any receiver
                    // registered for this action.
                    Intent intent = new Intent("refresh_dynamic_list_praise");
                    intent.putExtra("praisetCount", praise.praisetCount);
                    intent.putExtra("isPraised", praise.isPraised);
                    intent.putExtra("dynamicId", mDynamic.dynamicId);
                    sendBroadcast(intent);
                }

            }else{
                showToast(rs.msg);
            }
            break;
        // Id 970 is a delete result; on success it broadcasts the post id and closes this screen.
        case 970:
            if(rs.code == 0){
                Intent intent = new Intent("refresh_dynamic_list_delete");
                intent.putExtra("dynamicId", mDynamicId);
                sendBroadcast(intent);
                showToast("删除成功");
                finish();
            }else{
                showToast(rs.msg);
            }
            break;
		default:
			break;
		}
	}

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 0 with filter "1".
        refreshDataAsync("1", 0, 10);
    }

    @Override
    public void onLoadMore() {
        refreshDataAsync("1", mPage, 10);
    }

    @Override
    public void onCannotLoadMore() {

    }

    /**
     * memberId is sent only when logged in. The custom parser turns the JSON reply into a Praise
     * via assignLight, so case 983 can cast rs.mContent.
     */
    public void praise(final int requestId) {
        addTask(983, requestId, this.mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult rs) {
                Object ret = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (mApp.mUserInfo != null) {
                        params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    }

                    params.put("infoId", String.valueOf(mDynamicId));
                    params.put("infoType", "4");
                    ret = mApp.getWebServiceController("demo").commit("Praiset", params,
                            false, new IDataParser() {
                        @Override
                        public Object parse(String strHashCode, JsonNode jsonObject) {
                            Praise ab = new Praise();
                            ab.assignLight(jsonObject);
                            return ab;
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 1 is the praise header, and tapping it clears any reply target and restores the
        // plain hint. Rows from 3 on are comments at adapter index position - 3, so row 5 is
        // comment 2. Rows 0 and 2 do nothing.
        if (position == 1) {
            replyReviewId = -1;
            if (mDynamic != null)
                mCommentEdit.setHint("输入评论");
        } else if (position >= 3) {
            replyReviewId = ((Discuss)mAdapter.getItem(position-3)).id;
            mCommentEdit.setHint("回复" + ((Discuss)mAdapter.getItem(position - 3)).nickname);
        }
    }
    /**
     * The login check repeats here because callers other than the comment button may call this
     * method. replyReviewId 0 or -1 omits the reply field, and a positive id marks the comment as
     * a reply to that comment.
     */
    public void sendComment(final int requestId, final String dynamicId, final int replyReviewId,
                               final String content) {
        if(!confirmLogin(0)){
            return;
        }
        addTask(981, requestId, this.mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult rs) {
                Object ret = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    params.put("content", content);
                    params.put("infoType", "2");
                    params.put("infoId", dynamicId);
                    if (replyReviewId > 0)
                        params.put("replyReviewId", String.valueOf(replyReviewId));
                    ret = mApp.getWebServiceController("demo").commit("comment",
                            params, false, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }
        });
    }

}
