/*
 * Runs the guided install flow for a companion APK, driven from a host Activity: a prompt dialog,
 * a version-info request, download or reuse of a cached APK, an MD5 check, then a
 * package-installer launch. Network and executor callbacks never touch the UI themselves; they
 * post numbered messages to mHandler, whose handleMessage is the one place that shows progress,
 * starts installs and sends the Response codes back through MspServiceManager. A static guide
 * status in MspServiceManager is shared across instances: showDownloadDialog refuses to start
 * while it is above -1, and each terminal path resets it to -1. showDownloadDialog must be called
 * first because it stores the request that finish and every response use. Download paths come from
 * the host's FileProvider meta-data so that the installer can be given a content URI.
 */
package com.heytap.msp.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.TypeReference;

import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.bean.ServerResponseObject;
import com.heytap.msp.sdk.base.MspServiceManager;
import com.heytap.msp.sdk.base.common.DialogResourceConfig;
import com.heytap.msp.sdk.base.common.executor.impl.ExecutorHelper;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.JsonUtil;
import com.heytap.msp.sdk.base.common.util.MainThreadToast;
import com.heytap.msp.sdk.base.common.util.ToastWrapper;
import com.heytap.msp.sdk.bean.UpgradeBean;
import com.heytap.msp.sdk.ConfigTrace;
import com.heytap.msp.sdk.common.statics.DownloadBean;
import com.heytap.msp.sdk.common.statics.StatHelper;
import com.heytap.msp.sdk.common.utils.ActivityLifeCallBack;
import com.heytap.msp.sdk.common.utils.ApiUtil;
import com.heytap.msp.sdk.common.utils.DownloadManager;
import com.heytap.msp.sdk.common.utils.Md5Helper;
import com.heytap.msp.sdk.common.utils.OkHttpUtil;
import com.heytap.msp.sdk.common.utils.SdkUtil;
import com.heytap.msp.sdk.common.view.RingTypeProgressBar;
import com.heytap.msp.sdk.core.BizAgentImpl;

import okhttp3.Call;
import okhttp3.Callback;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each Activity relies on build and display
 */
public class DialogHelper {

	private static final String TAG = "DialogHelper";
	/**
	 * Message what codes handled by MyHandler.handleMessage; each background callback posts one of
	 * these rather than touching dialogs off the handler's thread.
	 */
	private static final int GET_INFO_SUCCESS = 0;
	private static final int GET_INFO_FAIL = 1;
	private static final int DOWNLOADING = 2;
	private static final int DOWNLOAD_SUCCESS = 3;
	private static final int DOWNLOAD_FAIL = 4;
	private static final int DOWNLOAD_CANCEL = 5;
	private static final int DOWNLOAD_NO_NETWORK_CONNECTED = 6;
	private static final int APP_APK_VERIFY_SUCCESS = 7;
	private static final int APP_APK_VERIFY_FAIL = 8;
	private static final int IS_CALL_INSTALL_FROM_GET_INFO = 9;

	/**
	 * Tells exeInstall where it was called from, which decides what a failed MD5 check does: from
	 * version info it deletes the file and downloads again, after a download it shows the
	 * verify-fail dialog.
	 */
	private static final byte CALL_INSTALL_FROM_GET_INFO = 0;
	private static final byte CALL_INSTALL_FROM_DOWN_SUC = 1;

	private Dialog downloadDialog;
	private TextView mTvProgress;
	private TextView mTvCancel;
	private RingTypeProgressBar mRingTypeProgressBar;

	private CommonDialog installTipDialog;
	private CommonDialog retentionTipDialog;
	private CommonDialog loadFailDialog;
	private CommonDialog verifyFailDialog;

	private SoftReference<Activity> mSoftActivity;
	private Context mContext;
	private BizAgentImpl mBizImpl;
	private String mServiceId;
    private DialogResourceConfig dialogResourceConfig;

	private ServerResponseObject<UpgradeBean> upgradeResponse;
	private String mAppPath;
	private String mMspApkDownPath;
	private Request request;

	/**
	 * Built with the no-argument Handler constructor, so it uses the Looper of the thread
	 * constructing this helper, and it watches the Activity current at that moment, not the one
	 * passed to the constructor.
	 */
	private Handler mHandler = new MyHandler(ActivityLifeCallBack.getInstance().getActivity());

	/**
	 * Receives every message posted by the OkHttp callback, executor tasks and dialog buttons, so
	 * dialog and install work runs on the handler's thread.
	 */
	public class MyHandler extends Handler {
		private final WeakReference<Activity> mActivity;
		public MyHandler(Activity activity) {
			mActivity = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			// Once the watched Activity is gone, every message is dropped, including the ones that
			// would send a response for the request.
			if (mActivity.get() == null){
				return;
			}
			switch (msg.what) {
				case GET_INFO_SUCCESS:
					// Stays false for a null body, an empty body or a failed server response, so
					// all three share the failure branch below.
					boolean isUpgradeInfoSuccess = false;
					try {
						String infoResponse = (String) msg.obj;
						if (infoResponse != null) {
							if (!TextUtils.isEmpty(infoResponse)) {
								TypeReference<ServerResponseObject<UpgradeBean>> typeToken = new TypeReference<ServerResponseObject<UpgradeBean>>() {
								};
								// A null body reaches here when reading it threw in onResponse;
								// JSON or data errors here or in exeInstall fall into the catch,
								// which sends the same 20504 response as a plain failure.
								upgradeResponse = JsonUtil.fromJson(infoResponse, typeToken);
								MspLog.i(TAG, "download info response:" + upgradeResponse.toString());

								// On success the code 20512 is reported and exeInstall checks or
								// downloads the APK, which keeps the guide status above -1 until
								// the flow ends.
								if (upgradeResponse.isSuccess()) {
									isUpgradeInfoSuccess = true;
									MspServiceManager.getInstance().reportCode(20512);
									exeInstall(CALL_INSTALL_FROM_GET_INFO);
								} else {
									MspLog.e(TAG, "get info suc, but upgradeResponse is failed.");
								}
							} else {
								MspLog.e(TAG, "get info suc, response body is empty.");
							}
						}

						// Step 2 goes to statistics, the caller gets 20504, and the status resets
						// so a later showDownloadDialog can start again.
						if (!isUpgradeInfoSuccess) {
							finish(2,"获取版本信息失败2");
							MspServiceManager.getInstance().sendResponse(request, Response
									.create(20504, "App install fail", Response.class));
							MspServiceManager.getInstance().reportCode(20504);
							MspServiceManager.setGuideStatus((byte) -1);
						}
					} catch (Exception e) {
						// Caught exceptions get the same response and reset as a failed info
						// request, but are logged as step 5 with the exception message.
						MspServiceManager.setGuideStatus((byte) -1);
						MspLog.e(TAG, e.getMessage());
						MspServiceManager.getInstance().sendResponse(request, Response
								.create(20504, "App install fail", Response.class));
						MspServiceManager.getInstance().reportCode(20504);
						finish(5, new StringBuilder("安装异常2 == ").append(e.getMessage()).toString());
					}
					break;
				// Only the response and report happen here; the guide status and statistics were
				// already set by the OkHttp callback that posted this message.
				case GET_INFO_FAIL:
					MspServiceManager.getInstance().sendResponse(request, Response
							.create(20504, "App install fail", Response.class));
					MspServiceManager.getInstance().reportCode(20504);
					break;
				// The progress dialog is created on the first progress message and reused after
				// that, since showProgressDialog returns early when it is already showing.
				case DOWNLOADING:
					showProgressDialog();
					// msg.obj is the int given to onDownloading, boxed when the message was built.
					int progress = (Integer) msg.obj;
					if (mRingTypeProgressBar != null) {
						mRingTypeProgressBar.setProgress(progress);
					}
					String progressTip = getString(mActivity.get(), ConfigTrace.StringRes.downloadProgress);
					if (mTvProgress != null) {
						// The resource string is used as the format pattern and the percent text
						// as its argument; for progress 42 the argument is "42%".
						mTvProgress.setText(String.format(progressTip + "..", progress + "%"));
					}
					break;
				// After a download the file is verified again through exeInstall with the
				// after-download flag, so a bad file shows the verify-fail dialog instead of
				// looping into another download.
				case DOWNLOAD_SUCCESS:
					dismissProgressDialog();
					try {
						// 开始安装apk
						exeInstall(CALL_INSTALL_FROM_DOWN_SUC);
					} catch (Exception e) {
						MspLog.e(TAG, e.getMessage());
						MspServiceManager.getInstance().sendResponse(request, Response
								.create(20504, "App install fail", Response.class));
						MspServiceManager.getInstance().reportCode(20504);
						finish(5, new StringBuilder("安装异常1 = ").append(e.getMessage()).toString());
						MspServiceManager.setGuideStatus((byte) -1);
					}
					break;
				// msg.obj holds the int reason from onDownloadFailed; codes 1, 2 and 4 get their
				// own toast text, any other value the default one.
				case DOWNLOAD_FAIL:
					dismissProgressDialog();
					int reasonCode = (int) msg.obj;
					MspLog.e(TAG, "down errorCode : " + reasonCode);
					String toastTip;
					switch (reasonCode) {
						case 1:
							toastTip = getString(mActivity.get(), ConfigTrace.StringRes.downloadFailCodeOneTip);
							getString(mActivity.get(), ConfigTrace.StringRes.downloadFailCodeOneDetail);
							break;
						case 2:
							toastTip = getString(mActivity.get(), ConfigTrace.StringRes.downloadFailCodeTwoTip);
							getString(mActivity.get(), ConfigTrace.StringRes.downloadFailCodeTwoDetail);
							break;
						case 4:
							toastTip = getString(mActivity.get(), ConfigTrace.StringRes.downloadFailCodeFourTip);
							break;
						default:
							toastTip = getString(mActivity.get(), ConfigTrace.StringRes.downloadFailDefaultTip);
							break;
					}
					MainThreadToast.showToast(mContext, toastTip);
					MspServiceManager.getInstance().sendResponse(request, Response
							.create(20504, "App install fail", Response.class));
					MspServiceManager.getInstance().reportCode(20504);
					break;
				// Posted by execAppInstall when no network is seen; it answers 20504 with a
				// different message from the other failures.
				case DOWNLOAD_NO_NETWORK_CONNECTED:
					MspServiceManager.getInstance().sendResponse(request, Response
							.create(20504, "no network", Response.class));
					MspServiceManager.getInstance().reportCode(20504);
					break;
				// Every user cancel path (install tip, retention dialog, progress cancel,
				// verify-fail dialog) ends here and answers 20505.
				case DOWNLOAD_CANCEL:
					MspServiceManager.getInstance().sendResponse(request, Response
							.create(20505, "App install fail", Response.class));
					MspServiceManager.getInstance().reportCode(20505);
					break;
				// msg.obj is the absolute path of the verified msp.apk set in exeInstall's
				// background task.
				case APP_APK_VERIFY_SUCCESS:
					String path = (String) msg.obj;
					installExistApk(path);
					break;
				case APP_APK_VERIFY_FAIL:
					showVerifyFailDialog();
					break;
				// Carries the URL and MD5 in the Bundle because the file was deleted off the
				// handler's thread and the download must begin from here.
				case IS_CALL_INSTALL_FROM_GET_INFO:
					Bundle data = msg.getData();
					String url = data.getString("URL");
					String md5 = data.getString("MD5");
					downloadApp(url, md5);
					break;
				default:
					break;
			}
		}
	}

	public DialogHelper(Context context, Activity activity, BizAgentImpl bizImpl,String serviceId) {
		// Only a soft reference to the Activity is kept; every dialog step looks it up again
		// through getActivity and gives up when it was cleared or is finishing.
		mSoftActivity = new SoftReference<>(activity);
		// The application context lives longer than the Activity, and it is used for files,
		// network, toasts and the installer intent.
		mContext = context.getApplicationContext();
		mBizImpl = bizImpl;
		mServiceId = serviceId;
	    // A null config makes needShowRetentionDialog false, so cancelling the install tip ends
	    // the flow with no retention dialog.
	    dialogResourceConfig = MspServiceManager.getInstance().getResourceConfig(mServiceId);
	}

	/**
	 * Enter interface to show last step prompt
	 */
	public <T extends Response> void showDownloadDialog(Request request) {
		// Stored before any check because finish and every sendResponse read this field, including
		// the early returns just below.
		this.request = request;
		MspLog.i(TAG, new StringBuilder("showDownloadDialog mServiceId = ").append(mServiceId).append(" , BizNo = ").append(request.getBaseRequest().getBizNo()).toString());
		MspLog.i(TAG, "sAppDownGuideStatus: " + MspServiceManager.appDownGuideStatus);
		// Any value from 0 upward means another flow is running (0 tip shown, 1 info requested, 2
		// downloading), so this call answers 20509 and shows nothing.
		if (MspServiceManager.appDownGuideStatus > -1) {
			MspLog.i(TAG, "sAppDownGuideStatus 安装流程进行中 ");
			MspServiceManager.getInstance().sendResponse(request, Response.create(20509, "App downloading", Response.class));
			finish(0,"安装流程进行中");
			return;
		}
		boolean checkActivity = checkActivity();
		MspLog.i(TAG, "checkActivity = " + checkActivity);
		if (!checkActivity) {
			MspLog.i(TAG,"no foreground1");
			MspServiceManager.getInstance().sendResponse(request, Response.create(20505, "has no foreground activity", Response.class));
			finish(0,"no foreground1");
			return;
		}

		if (mContext != null) {
			// mAppPath starts as the cache dir; checkApkDownPath can replace it with a directory
			// from the FileProvider meta-data, and "/msp_apk" is appended only after that.
			mAppPath = mContext.getCacheDir().getPath();
			checkApkDownPath();
			StringBuilder sb = new StringBuilder();
			mMspApkDownPath = sb.append(mAppPath).append("/msp_apk").toString();
			MspLog.i(TAG, new StringBuilder("mMspApkDownPath: ").append(mMspApkDownPath).toString());
			showTipsDialog();
			// Status 0 is set only when the tip dialog really appeared; when show failed or was
			// skipped, the status stays unchanged.
			if (installTipDialog != null && installTipDialog.isShowing()) {
				MspServiceManager.setGuideStatus((byte) 0);
			}
		} else {
			finish(0,"context is null");
			MspLog.e(TAG, "Activity Context is NULL");
		}
	}

	/**
	 * Show prompt window
	 */
	private void showTipsDialog() {
		// Checked again because the Activity can start finishing between showDownloadDialog and
		// here; the status is reset so later calls aren't blocked.
		if (!checkActivity()) {
			MspServiceManager.setGuideStatus((byte) -1);
			finish(0,"no foreground2");
			return;
		}
		if (installTipDialog == null) {
			createTipsDialog();
		}

		if (retentionTipDialog == null && needShowRetentionDialog()) {
			createRetentionDialog();
		}
		// Each new display starts on the install tip, so statistics steps are not shifted and a
		// network failure dismisses the install tip, not the retention dialog.
		currentIsRetentionDialog = false;
		// The package receiver is off while the install tip shows and turned on by
		// showRetentionTipDialog.
		mBizImpl.setPackageReceiverEnabled(false);
		if (installTipDialog != null && !installTipDialog.isShowing() && checkActivity()) {
			try {
				installTipDialog.show();
			} catch (Exception e) {
				MspLog.e(TAG, e.getMessage());
				MspServiceManager.setGuideStatus((byte) -1);
				MspServiceManager.getInstance().sendResponse(request, Response.create(20505, "has no foreground activity", Response.class));
			}
		}
	}

	/**
	 * Body text comes from the resource config when it supplies non-empty install content,
	 * otherwise from the default string resource.
	 */
	private void createTipsDialog() {
		final Activity activity = getActivity();
		if (activity == null) {
			finish(0,"no foreground3");
			return;
		}
		MspLog.i(TAG, "createTipsDialog activity name = " + activity.getClass().getName());
		String title = getString(activity, ConfigTrace.StringRes.installTipTitle);
		String defaultContent = getString(activity,  ConfigTrace.StringRes.installTipContent);
		String content = defaultContent;
        if (dialogResourceConfig != null && !TextUtils.isEmpty(dialogResourceConfig.getInstallContent())) {
             content = dialogResourceConfig.getInstallContent();
        }
		String confirm = getString(activity, ConfigTrace.StringRes.installTipConfirm);

		MspLog.i(TAG, "show download app apk tips dialog");
		installTipDialog = new CommonDialog(activity, title, content, confirm, false, new OnCallback() {

			@Override
			public void confirm() {
				MspLog.i(TAG, "confirm download app apk");
				execAppInstall();
			}

			@Override
			public void cancel() {
				MspLog.i(TAG, "cancel the download app apk dialog");

				// With a resource config the user is moved to the retention dialog instead; the
				// flow keeps its status and no cancel response is sent yet.
				if(needShowRetentionDialog()){
					dismissInstallTipDialog();
					showRetentionTipDialog();
				}else {
					finish(1,"手动取消升级弹窗");
					Message message = Message.obtain(mHandler);
					message.what = DOWNLOAD_CANCEL;
					mHandler.sendMessage(message);
					MspServiceManager.setGuideStatus((byte) -1);
				}
			}
		});
		// The back key follows the same branches as the cancel button and returns true so the
		// dialog doesn't cancel itself as well.
		installTipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if(needShowRetentionDialog()){
						dismissInstallTipDialog();
						showRetentionTipDialog();
					}else {
						dismissInstallTipDialog();
						MspServiceManager.setGuideStatus((byte) -1);
						Message message = Message.obtain(mHandler);
						message.what = DOWNLOAD_CANCEL;
						mHandler.sendMessage(message);
						finish(1,"手动取消升级弹窗");
					}
					return true;
				}
				return false;
			}
		});
	}

	private boolean currentIsRetentionDialog = false;

	private void showRetentionTipDialog() {
		// Set before showing, so a later finish call with a step below 100 is logged with 200
		// added, and execAppInstall dismisses this dialog on network failure.
		currentIsRetentionDialog = true;
		mBizImpl.setPackageReceiverEnabled(true);
		if (retentionTipDialog != null && !retentionTipDialog.isShowing()) {
			retentionTipDialog.show();
		}
	}

	/**
	 * A retention dialog is offered whenever a resource config was found for the service ID; its
	 * texts all come from that config.
	 */
	private boolean needShowRetentionDialog(){
		return dialogResourceConfig != null;
	}

	/**
	 * Dismisses only while the Activity is still alive, since dismissing a dialog whose window is
	 * gone can throw.
	 */
	private void dismissInstallTipDialog() {
		if (installTipDialog != null) {
			if (installTipDialog.isShowing() && checkActivity()) {
				installTipDialog.dismiss();
			}
		}
	}

	/**
	 * Title, body and both button labels come from dialogResourceConfig; the caller only gets here
	 * when that config is not null.
	 */
	private void createRetentionDialog() {
		final Activity activity = getActivity();
		if (activity == null) {
			finish(100,"no foreground3");
			return;
		}
        String title = dialogResourceConfig.getTitle();
        String content = dialogResourceConfig.getRetentionContent();
        String confirm = dialogResourceConfig.getRetentionConfirm();
		String cancel = dialogResourceConfig.getRetentionCancel();

		MspLog.i(TAG, "show download app apk tips dialog");
		if (retentionTipDialog == null) {
			retentionTipDialog = new CommonDialog(activity, title, content, confirm, cancel, false, new OnCallback() {

				@Override
				public void confirm() {
					MspLog.i(TAG, "confirm download app apk");
					execAppInstall();
				}

				@Override
				public void cancel() {
					MspLog.i(TAG, "cancel the download app apk dialog");
					// Step 101 is at or above 100, so finish logs it unchanged even though the
					// retention dialog is current.
					finish(101,"手动取消升级弹窗");
					Message message = Message.obtain(mHandler);
					message.what = DOWNLOAD_CANCEL;
					mHandler.sendMessage(message);
					MspServiceManager.setGuideStatus((byte) -1);
				}
			});
		}
		// Unlike the cancel button, the back key also reports code 8 before ending the flow.
		retentionTipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissRetentionTipDialog();
					MspServiceManager.setGuideStatus((byte) -1);
					Message message = Message.obtain(mHandler);
					message.what = DOWNLOAD_CANCEL;
					mHandler.sendMessage(message);
					MspServiceManager.getInstance().reportCode(8);
					finish(101,"手动取消升级弹窗");
					return true;
				}
				return false;
			}
		});
	}


	private void dismissRetentionTipDialog() {
		if (retentionTipDialog != null) {
			if (retentionTipDialog.isShowing() && checkActivity()) {
				retentionTipDialog.dismiss();
			}
		}
	}
	/**
	 * Create loadFailDialog
	 */
	private void createLoadFailDialog() {
		// With no Activity nothing is created, and showLoadFailDialog then shows nothing.
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		String title = getString(activity, ConfigTrace.StringRes.loadFailTitle);
		String confirm = getString(activity, ConfigTrace.StringRes.loadFailConfirm);

		MspLog.i(TAG, "show load app fail tips dialog");
		// Its only button just closes it; it is shown after a failed network check in
		// execAppInstall.
		loadFailDialog = new CommonDialog(activity, title, null, confirm, true, new OnCallback() {

			@Override
			public void confirm() {
				dismissLoadFailDialog();
			}

			@Override
			public void cancel() {
			}
		});
		loadFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissLoadFailDialog();
					return true;
				}
				return false;
			}
		});
	}

	private void dismissLoadFailDialog() {
		if (loadFailDialog != null) {
			if (loadFailDialog.isShowing() && checkActivity()) {
				loadFailDialog.dismiss();
			}
		}
	}

	/**
	 * Lazily created once and reused; created but not shown when the Activity is gone.
	 */
	private void showLoadFailDialog() {
		if (!checkActivity()) {
			return;
		}

		if (loadFailDialog == null) {
			createLoadFailDialog();
		}
		if (loadFailDialog != null && !loadFailDialog.isShowing()) {
			loadFailDialog.show();
		}
	}

	/**
	 * Define wait component update prompt
	 */
	private void showProgressDialog() {

		// The dialog can't be cancelled by back or outside taps; closing it is left to the cancel
		// text, dismissProgressDialog or a finished download.
		if (!checkActivity()) {
			return;
		}

		if (downloadDialog == null) {
			final Activity activity = getActivity();
			if (activity != null) {
				downloadDialog = new Dialog(activity, ConfigTrace.StyleRes.downloadDialogStyle);
				downloadDialog.setCancelable(false);
				View contentView = View.inflate(activity, ConfigTrace.LayoutRes.downloadDialogLayout, null);
				downloadDialog.setContentView(contentView);
				mTvProgress = contentView.findViewById(ConfigTrace.IdRes.tvProgress);
				mRingTypeProgressBar = contentView.findViewById(ConfigTrace.IdRes.ringProgressBar);
				mTvCancel = contentView.findViewById(ConfigTrace.IdRes.tvCancel);
				// With upgrade data the download is cancelled by URL and the dialog stays open
				// here; without it the dialog is closed directly. Both post DOWNLOAD_CANCEL.
				mTvCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (upgradeResponse != null && upgradeResponse.getData() != null) {
							String url = upgradeResponse.getData().getUrl();
							DownloadManager.get().cancel(url);
						} else {
							dismissProgressDialog();
						}
						Message message = Message.obtain(mHandler);
						message.what = DOWNLOAD_CANCEL;
						mHandler.sendMessage(message);
					}
				});
			}
		}

		Activity activity = getActivity();
		if (downloadDialog != null && !downloadDialog.isShowing() && activity != null) {
			downloadDialog.show();
		}
	}

	/**
	 * Nulling the field after dismiss makes the next showProgressDialog inflate a new layout and
	 * rebind the progress views.
	 */
	private void dismissProgressDialog() {
		Activity activity = getActivity();
		if (downloadDialog != null) {
			if (downloadDialog.isShowing() && checkActivity() && !activity.isDestroyed()) {
				downloadDialog.dismiss();
				downloadDialog = null;
			}
		}
	}

	/**
	 * Request the download information of the app apk
	 */
	private void execAppInstall() {

		//networkConnected 是否处于连网状态
		boolean networkConnected = ToastWrapper.isNetworkConnected(mContext);
		// The dialog the user confirmed is dismissed, chosen by currentIsRetentionDialog, and the
		// load-fail dialog shown instead; status resets and 20504 "no network" follows through the
		// handler.
		if (!networkConnected) {
			finish(1,"手动点击确认但网络异常");
			MspLog.e(TAG, "network anomaly");
			if (currentIsRetentionDialog) {
				dismissRetentionTipDialog();
			} else {
				dismissInstallTipDialog();
			}
			showLoadFailDialog();
			MspServiceManager.setGuideStatus((byte) -1);
			Message message = Message.obtain(mHandler);
			message.what = DOWNLOAD_NO_NETWORK_CONNECTED;
			mHandler.sendMessage(message);
			return;
		}

		// If a request to the same URL is still queued in OkHttpUtil, this confirm is only logged
		// as step 1 and no second request is sent.
		String url = ApiUtil.getDownloadAppUrl();
		boolean isUrlInCallQueue = OkHttpUtil.isUrlInCallQueue(url);
		if (isUrlInCallQueue) {
			finish(1,"版本信息请求中");
			MspLog.w(TAG, "downloadInfo, url is UrlInCallQueue");
			return;
		}
		// Status 1 is set before the async post so that showDownloadDialog rejects new flows while
		// version info is pending.
		MspServiceManager.setGuideStatus((byte) 1);
		long startTimeStamp = System.currentTimeMillis();
		// Both callbacks run on an OkHttp thread; they only post messages, reset status and log
		// statistics.
		Callback callback = new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				MspLog.e(TAG, new StringBuilder("get app apk download information failure: ").append(e.getMessage()).toString());
				MspServiceManager.setGuideStatus((byte) -1);
				Message message = Message.obtain(mHandler);
				message.what = GET_INFO_FAIL;
				mHandler.sendMessage(message);
				finish(2,"获取版本信息出错");
				StatHelper.onNet(mContext, ApiUtil.getDownloadAppUrl(),
					String.valueOf(-1), System.currentTimeMillis() - startTimeStamp, false);
			}

			@Override
			public void onResponse(Call call, okhttp3.Response response) {
				boolean isSuccess = false;

				// Stays -1 when no response object came, which is what the statistics record.
				int code = -1;
				if (response != null) {
					isSuccess = response.isSuccessful();
					code = response.code();
				}
				// The body is read here because it can only be read off the handler thread; a read
				// error leaves it null and GET_INFO_SUCCESS then takes the failure branch.
				if (isSuccess) {
					MspLog.i(TAG, "get app apk download information success!");
					String body = null;
					try {
						if (response.body() != null) {
							body = response.body().string();
						}
					} catch (IOException e) {
						MspLog.e(TAG, e.getMessage());
					}
					Message message = Message.obtain(mHandler);
					message.what = GET_INFO_SUCCESS;
					message.obj = body;
					mHandler.sendMessage(message);
				} else {
					MspLog.e(TAG, "get app apk download onResponse failure: code=" + code);
					MspServiceManager.setGuideStatus((byte) -1);
					Message message = Message.obtain(mHandler);
					message.what = GET_INFO_FAIL;
					mHandler.sendMessage(message);
					finish(2,"获取版本信息失败1");
				}

				StatHelper.onNet(mContext, ApiUtil.getDownloadAppUrl(),
						String.valueOf(code), System.currentTimeMillis() - startTimeStamp, isSuccess);
			}
		};

		// The POST body is the SDK's common request info as JSON; the reply is parsed into
		// ServerResponseObject<UpgradeBean> in handleMessage.
		String json = JsonUtil.toJson(SdkUtil.getCommonRequestInfo(mContext, false));
		OkHttpUtil.doPostAsync(mContext, url, json, callback);
	}

	/**
	 * Verify the existing apk, then install it or download it again
	 */
	private void exeInstall(byte isCallInstallFrom) {
		// Needs upgradeResponse with data set; a null data object throws here, which the callers
		// in handleMessage catch.
		final String md5 = upgradeResponse.getData().getMd5();
		final File file = new File(mMspApkDownPath, "msp.apk");
		MspLog.i(TAG, new StringBuilder("verify apk start:").append(System.currentTimeMillis()).toString());
		final String url = upgradeResponse.getData().getUrl();
		// A file left by an earlier run is reused only when its MD5 checks out; hashing runs on
		// the executor so the handler thread isn't blocked.
		if (file.exists()) {
			MspLog.i(TAG, "MSP APK exists");
			Runnable o = new Runnable() {
				@Override
				public void run() {
					Message message;
					if (Md5Helper.verifyApkRightful(mContext, file, md5)) {
						MspLog.i(TAG, new StringBuilder("verify apk end:").append(System.currentTimeMillis()).toString());
						MspLog.i(TAG, "app apk verify successfully");
						message = Message.obtain(mHandler);
						message.what = APP_APK_VERIFY_SUCCESS;
						message.obj = file.getAbsolutePath();
					} else {
						// From version info a bad file is deleted and downloaded again without
						// asking; after a download the user is asked through the verify-fail
						// dialog.
						if (isCallInstallFrom == CALL_INSTALL_FROM_GET_INFO) {
							//删掉文件，去下载
							if (file.exists() && file.isFile()) {
								file.delete();
							}
							message = Message.obtain(mHandler);
							message.what = IS_CALL_INSTALL_FROM_GET_INFO;
							Bundle bundle = new Bundle();
							bundle.putString("URL", url);
							bundle.putString("MD5", md5);
							message.setData(bundle);
						} else {
							MspLog.i(TAG, "app apk verify failed");
							if (file.exists() && file.isFile()) {
								file.delete();
							}
							message = Message.obtain(mHandler);
							message.what = APP_APK_VERIFY_FAIL;
						}
					}
					mHandler.sendMessage(message);
				}
			};
			ExecutorHelper.getExecutor().execute(o);
		} else {
			MspLog.i(TAG, "app apk no exists need download");
			downloadApp(url, md5);
		}
	}

	/**
	 * Only records a statistics event; it doesn't dismiss dialogs, change status or send
	 * responses. The request field must already be set.
	 */
	private void finish(int step, String rsn) {
		if(mContext == null){
			return;
		}
		String appPackageName = request.getBaseRequest() != null ? request.getBaseRequest().getAppPackageName() : "";
		String bizNo = request.getBaseRequest() != null ? request.getBaseRequest().getBizNo() : "";
		DownloadBean bean = StatHelper.createDownloadBean(mContext, appPackageName, bizNo);
		// Steps below 100 get 200 added while the retention dialog is current, e.g. step 1 becomes
		// 201; steps 100 and up, such as 101, are logged unchanged.
		bean.step = currentIsRetentionDialog && step < 100 ? step + 200 : step;
		bean.rsn = rsn;
		StatHelper.onDownload(mContext, bean);
	}

	/**
	 * A finishing Activity counts as absent, so dialogs aren't shown on a window that is going
	 * away.
	 */
	private boolean checkActivity() {
		Activity activity = getActivity();
		return activity != null && !activity.isFinishing();
	}

	/**
	 * Download apk
	 *
	 * @param url upgradeResponse data url
	 * @param md5 upgradeResponse data md5
	 */
	private void downloadApp(final String url, final String md5) {
		// Exceptions thrown before the task is handed to the executor are logged as step 3 and
		// reset the status; errors inside the task are not caught here.
		try {
			dismissInstallTipDialog();
			// A download of the same URL that is already queued is left to finish, and this call
			// is only logged.
			boolean UrlInCallQueue = DownloadManager.get().isUrlInCallQueue(url);
			if (UrlInCallQueue) {
				MspLog.w(TAG, "downloadApp, url is UrlInCallQueue");
				finish(3,"下载中");
				return;
			}

			// Status 2 blocks new flows while the background task and the download run.
			MspServiceManager.setGuideStatus((byte) 2);
			ExecutorHelper.getExecutor().execute(() -> {
				// A msp.apk directly in the cache root is removed; downloads go to
				// mMspApkDownPath, a subfolder of the chosen directory.
				String cacheDir = mContext.getCacheDir().getPath();
				File cacheFile = new File(cacheDir,"msp.apk");
				if(cacheFile.exists()){
					cacheFile.delete();
				}
				// When no file named by the expected MD5 is in the download folder, every file in
				// it is deleted first, so stale downloads don't pile up.
				if (!TextUtils.isEmpty(md5)) {
					File apkFile = new File(mMspApkDownPath, md5);
					if (!apkFile.exists()) {
						String dir = mMspApkDownPath.endsWith(File.separator) ? mMspApkDownPath : mMspApkDownPath + File.separator;
						File apkDir = new File(dir);
						if (apkDir.exists()) {
							if (apkDir.isDirectory()) {
								File[] files = apkDir.listFiles();
								for (File f :
										files) {
									f.delete();
								}
							}
						}
					}
				}
				// Taken just before the download starts so the duration logged on failure covers
				// only the transfer.
				long startTimeStamp = System.currentTimeMillis();
				// The listener runs on the download manager's threads and only posts messages;
				// status reset and the step 3 log happen here only on failure.
				DownloadManager.get().download(mContext,url, mMspApkDownPath, md5,"msp.apk", new DownloadManager.OnDownloadListener() {

					@Override
					public void onDownloadSuccess() {
						Message message = Message.obtain(mHandler);
						message.what = DOWNLOAD_SUCCESS;
						mHandler.sendMessage(message);
						MspLog.i(TAG, "download MSP APK success");
					}

					@Override
					public void onDownloadFailed(int i, String msg) {
						Message message = Message.obtain(mHandler);
						message.what = DOWNLOAD_FAIL;
						message.obj = i;
						mHandler.sendMessage(message);
						MspLog.e(TAG, msg);
						MspServiceManager.setGuideStatus((byte) -1);
						long durTime = System.currentTimeMillis() - startTimeStamp;
						String dur = String.valueOf(durTime);
						finish(3, new StringBuilder("下载失败").append(" cost = ").append(dur).append(" ").append("==msg=").append(msg).toString());
					}

					@Override
					public void onDownloading(int progress) {
						Message message = Message.obtain(mHandler);
						message.what = DOWNLOADING;
						message.obj = progress;
						mHandler.sendMessage(message);
					}
				});
			});
		} catch (Exception e) {
			MspLog.e(TAG, new StringBuilder("downloadApp: ").append(e.getMessage()).toString());
			finish(3,"下载异常");
			MspServiceManager.setGuideStatus((byte) -1);
		}
	}

	/**
	 * Builds the FileProvider authority from the host package: provider type 2 gives
	 * ".MspFileProvider", 3 gives ".fileProvider", any other type leaves it null and the cache dir
	 * is kept.
	 */
	private void checkApkDownPath() {
		String authority = null;
		int providerType = MspServiceManager.getInstance().getProviderType();
		if (providerType == 2) {
			StringBuilder sb = new StringBuilder();
			sb.append(mContext.getPackageName());
			String packageName = sb.append(".MspFileProvider").toString();
			authority = packageName;
		} else if (providerType == 3) {
			StringBuilder sb = new StringBuilder();
			sb.append(mContext.getPackageName());
			String packageName = sb.append(".fileProvider").toString();
			authority = packageName;
		}
		scanProviderPaths(authority);
		// Null when the scan found none of the path kinds getMspApkDownPath accepts, so mAppPath
		// stays the cache dir.
		String apkPath = getMspApkDownPath();
		if (apkPath != null) {
			mAppPath = apkPath;
		}
	}

	/**
	 * 安装已存在的apk
	 */
	private void installExistApk(String existPath) {
		// Called only after the MD5 check succeeded; the application context needs
		// FLAG_ACTIVITY_NEW_TASK to start an activity.
		MspLog.i(TAG, "install exist apk");
		final File file = new File(existPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A null URI means no usable provider; for unknown provider types the failure response was
		// already sent in that method.
		Uri data = createApkUriNoLessThanAndroidN(file, intent);
		if (data == null) {
			return;
		}
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			// The URI is built again and the start retried once; only a second failure sends 20504
			// and ends the flow.
			data = createApkUriNoLessThanAndroidN(file, intent);
			if (data == null) {
				return;
			}
			intent.setDataAndType(data, "application/vnd.android.package-archive");
			try {
				mContext.startActivity(intent);
			} catch (Exception e2) {
				MspLog.e(TAG, e2.getMessage());
				MspServiceManager.getInstance().sendResponse(request, Response
						.create(20504, "App install fail", Response.class));
				MspServiceManager.getInstance().reportCode(20504);
				finish(5, "安装启动失败");
				MspServiceManager.setGuideStatus((byte) -1);
				return;
			}
			MspLog.e(TAG, e.getMessage());
		}
		// After the installer opens, the original request goes on to the biz agent and the status
		// resets, so the flow counts as done even if the user never installs.
		if (mBizImpl != null) {
			mBizImpl.dispatchRequest(request);
		}
		finish(5, "安装启动");
		MspServiceManager.setGuideStatus((byte) -1);
	}

	private Activity getActivity() {
		return (mSoftActivity != null) ? mSoftActivity.get() : null;
	}

	/**
	 * Resources the Activity lacks fall back to the application context; a missing Activity uses
	 * that context directly.
	 */
	private String getString(Activity activity, int resId) {
		try {
			if (activity == null) {
				return mContext.getString(resId);
			}
			return activity.getResources().getString(resId);
		} catch (Resources.NotFoundException e) {
			return mContext.getString(resId);
		}
	}

	private Uri createApkUriNormal(File file) {
		String path = "/msp_apk";
		String[] arr = path.split("/");
		if (arr != null && arr.length >= 2) {
			file.setReadable(true, false);
			file.setExecutable(true, false);
			File mFile1 = file;
			for (int i = 0; i < arr.length - 1; i++) {
				mFile1.getParentFile().setReadable(true, false);
				mFile1.getParentFile().setExecutable(true, false);
				mFile1 = mFile1.getParentFile();
			}
		}
		return Uri.fromFile(file);
	}

	/**
	 * 创建apk Uri 不能小于安卓7.0
	 */
	@Nullable
	private Uri createApkUriNoLessThanAndroidN(File file, @NonNull Intent intent) {
		// The read-grant flag is added even when no URI is produced, so the retry in
		// installExistApk adds it again to the same intent.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Uri data = null;
		// The authority must match the one checkApkDownPath scanned; getUriForFile throws
		// IllegalArgumentException when the file lies outside the provider's paths, and that is
		// caught so null is returned.
		int providerType = MspServiceManager.getInstance().getProviderType();
		try {
			if (providerType == 2) {
				StringBuilder sb = new StringBuilder();
				String packageName = sb.append(mContext.getPackageName()).append(".MspFileProvider").toString();
				data = FileProvider.getUriForFile(mContext, packageName, file);
			} else if (providerType == 3) {
				StringBuilder sb = new StringBuilder();
				String packageName = sb.append(mContext.getPackageName()).append(".fileProvider").toString();
				data = FileProvider.getUriForFile(mContext, packageName, file);
			} else {
				// Any provider type besides 2 and 3 fails the install at once with 20504 and a
				// reset status.
				MspServiceManager.setGuideStatus((byte) -1);
				MspServiceManager.getInstance().sendResponse(request, Response
						.create(20504, "App install fail", Response.class));
				finish(5, "安装失败 ==provider异常");
			}
		} catch (IllegalArgumentException e) {
			MspLog.e(TAG, e.getMessage());
		}
		if (data != null) {
			MspLog.i(TAG, new StringBuilder("FileProvider:").append(data.getAuthority()).toString());
		}
		return data;
	}

	/**
	 * Maps each provider path tag to its absolute directory; a later element with the same tag
	 * overwrites an earlier one.
	 */
	private ConcurrentHashMap<String, String> mPathsMap = new ConcurrentHashMap<>();

	/**
	 * These tag names match the FileProvider path XML format read by scanProviderPaths.
	 */
	private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
	private static final String TAG_ROOT_PATH = "root-path";
	private static final String TAG_FILES_PATH = "files-path";
	private static final String TAG_CACHE_PATH = "cache-path";
	private static final String TAG_EXTERNAL = "external-path";
	private static final String TAG_EXTERNAL_FILES = "external-files-path";
	private static final String TAG_EXTERNAL_CACHE = "external-cache-path";
	private static final String TAG_EXTERNAL_MEDIA = "external-media-path";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_PATH = "path";
	private static final File DEVICE_ROOT = new File("/");

	/**
	 * 扫描provider支持路径
	 */
	private void scanProviderPaths(String authority) {
		// A null authority, from provider types other than 2 and 3, skips the scan and leaves the
		// map empty.
		if (TextUtils.isEmpty(authority)) {
			return;
		}
		try {
			// Both throws below are caught at the end of this method and only logged, leaving the
			// map empty.
			ProviderInfo info = mContext.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
			if (info == null) {
				throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
			}
			XmlResourceParser in = info.loadXmlMetaData(mContext.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS);
			if (in == null) {
				throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
			}
			int type;
			// Only start tags are looked at; the root element has no path mapping and is skipped
			// by the tag checks.
			while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				final String tag = in.getName();
				final String name = in.getAttributeValue(null, ATTR_NAME);
				final String path = in.getAttributeValue(null, ATTR_PATH);
				File target = null;
				if (TAG_ROOT_PATH.equals(tag)) {
					target = DEVICE_ROOT;
				} else if (TAG_FILES_PATH.equals(tag)) {
					target = mContext.getFilesDir();
				} else if (TAG_CACHE_PATH.equals(tag)) {
					target = mContext.getCacheDir();
				} else if (TAG_EXTERNAL.equals(tag)) {
					target = Environment.getExternalStorageDirectory();
				} else if (TAG_EXTERNAL_FILES.equals(tag)) {
					// For the external kinds only the first directory returned is used; an empty
					// array leaves target null and the tag out of the map.
					File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(mContext, null);
					if (externalFilesDirs.length > 0) {
						target = externalFilesDirs[0];
					}
				} else if (TAG_EXTERNAL_CACHE.equals(tag)) {
					File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(mContext);
					if (externalCacheDirs.length > 0) {
						target = externalCacheDirs[0];
					}
				} else if (TAG_EXTERNAL_MEDIA.equals(tag)) {
					File[] externalMediaDirs = mContext.getExternalMediaDirs();
					if (externalMediaDirs.length > 0) {
						target = externalMediaDirs[0];
					}
				}
				// The path attribute is joined onto the base, e.g. cache-path with path "apk" maps
				// to <cacheDir>/apk.
				if (target != null) {
					mPathsMap.put(tag, buildPath(target, path).getPath());
				}
			}
		} catch (Exception e) {
			MspLog.e(TAG, new StringBuilder("scanProviderPaths: ").append(e.getMessage()).toString());
		}
	}

	/**
	 * Null segments are skipped, so an element with no path attribute maps to the base directory
	 * itself.
	 */
	private static File buildPath(File base, String... segments) {
		File cur = base;
		for (String segment : segments) {
			if (segment != null) {
				cur = new File(cur, segment);
			}
		}
		return cur;
	}

	/**
	 * The internal cache path is tried first, then files, then the external app-specific folders;
	 * the general external-path is used only below Android Q.
	 */
	private String getMspApkDownPath() {
		String apkDir = null;
		if (mPathsMap.containsKey(TAG_CACHE_PATH)) {
			apkDir = mPathsMap.get(TAG_CACHE_PATH);
		} else if (mPathsMap.containsKey(TAG_FILES_PATH)) {
			apkDir = mPathsMap.get(TAG_FILES_PATH);
		} else if (mPathsMap.containsKey(TAG_EXTERNAL_FILES)) {
			apkDir = mPathsMap.get(TAG_EXTERNAL_FILES);
		} else if (mPathsMap.containsKey(TAG_EXTERNAL_CACHE)) {
			apkDir = mPathsMap.get(TAG_EXTERNAL_CACHE);
		} else if (mPathsMap.containsKey(TAG_EXTERNAL_MEDIA)) {
			apkDir = mPathsMap.get(TAG_EXTERNAL_MEDIA);
		}
		if (apkDir == null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				if (mPathsMap.containsKey(TAG_EXTERNAL)) {
					apkDir = mPathsMap.get(TAG_EXTERNAL);
				}
			}
		}
		return apkDir;
	}

	/**
	 * Status resets when the Activity is gone or the dialog couldn't be built, so the flow doesn't
	 * stay blocked with no dialog on screen.
	 */
	private void showVerifyFailDialog() {
		if (!checkActivity()) {
			MspServiceManager.setGuideStatus((byte) -1);
			finish(4,"验证apk弹窗检查activity失败");
			return;
		}
		if (verifyFailDialog == null) {
			createVerifyFailDialog();
		}
		if (verifyFailDialog != null && !verifyFailDialog.isShowing()) {
			verifyFailDialog.show();
		}else if(verifyFailDialog == null){
			MspServiceManager.setGuideStatus((byte) -1);
		}
	}

	/**
	 * Status resets even when nothing was showing, since leaving this dialog always ends the flow.
	 */
	private void dismissVerifyFailDialog() {
		MspServiceManager.setGuideStatus((byte) -1);
		if (verifyFailDialog != null) {
			if (verifyFailDialog.isShowing() && checkActivity()) {
				verifyFailDialog.dismiss();
			}
		}
	}

	private void createVerifyFailDialog() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		String title = getString(activity, ConfigTrace.StringRes.verifyFailTitle);
		String confirm = getString(activity, ConfigTrace.StringRes.verifyFailConfirm);
		MspLog.i(TAG, "show app apk verify fail dialog");
		// Confirm downloads again using the URL and MD5 from the last version info;
		// upgradeResponse is set because this dialog is only reached after it was parsed.
		verifyFailDialog = new CommonDialog(activity, title, null, confirm, false, new OnCallback() {
			@Override
			public void cancel() {
				dismissVerifyFailDialog();
				Message message = Message.obtain(mHandler);
				message.what = DOWNLOAD_CANCEL;
				mHandler.sendMessage(message);
				finish(4, "验证apk弹窗取消");
			}

			@Override
			public void confirm() {
				// confirm connect to download address
				String url = upgradeResponse.getData().getUrl();
				// Status stays as it was here until downloadApp sets it to 2; if that URL is
				// already downloading, only a step 3 log is made.
				String md5 = upgradeResponse.getData().getMd5();
				downloadApp(url, md5);
			}
		});
		verifyFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissVerifyFailDialog();
					Message message = Message.obtain(mHandler);
					message.what = DOWNLOAD_CANCEL;
					mHandler.sendMessage(message);
					finish(4,"验证apk弹窗取消");
					return true;
				}
				return false;
			}
		});
		// Outside taps are ignored so the dialog closes only through its button or the back key,
		// both of which post a cancel.
		verifyFailDialog.setCanceledOnTouchOutside(false);
	}
}
