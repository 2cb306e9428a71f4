/*
 * Shares content through the Umeng social SDK, either directly or after turning a link into a
 * short URL. The main path starts at UMShare: it stores the activity in mcontext and checks the
 * network. requestUMShareUrl then shows a progress dialog and asks the short-URL service for a
 * short code. On success it builds a UMWeb page and checks that the target platform's app is
 * installed, which sets the static isInstall flag. It shares only when that flag is true.
 * CustomShareListener closes the dialog when sharing starts and reports the result in a toast.
 * mcontext, isInstall and mCircleProgressDialog are static, so each call overwrites what the
 * previous call left.
 */
package com.live.edu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.live.edu.model.ShareShortBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.ShowApi;
import com.live.edu.widget.CircleProgressDialog;
import com.third.party.library.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShareUtil {

    public static ShareAction mShareAction;

    private static Activity mcontext;

    /**
     * Starts true. Each show*Dialog check writes it, and the caller reads it right after that
     * check returns.
     */
    public static boolean isInstall=true;

    /**
     * Shared by the static show/dismiss helpers and by mHandler. At most one dialog is referenced
     * at a time.
     */
    protected static CircleProgressDialog mCircleProgressDialog = null;

    /**
     * Only reports a missing connection with a long toast. With a connection it returns without
     * doing anything.
     */
    public static void progressShare(Activity context, String shareUrl, String title, UMImage umImage, String desc) {
        if (!NetworkUtils.isNetworkAvaliable(context)) {
            Toast.makeText(context, "网络不给力，请检查网络设置", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks whether the package com.sina.weibo has an activity that accepts a text/plain
     * ACTION_SEND. If not, it sets isInstall to false and offers a browser download. Otherwise it
     * sets isInstall to true.
     */
    public static void showSinaDialog(final Activity activity)
    {
        final Intent weiboIntent = new Intent(Intent.ACTION_SEND);
        weiboIntent.setType("text/plain");
        // MATCH_DEFAULT_ONLY keeps only activities that can receive this implicit intent. An
        // installed app that exposes no text/plain share target is treated as not installed.
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(weiboIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        String pkgName = "";
        String weiboPkgName = "com.sina.weibo";

        ResolveInfo weixinInfo = null;
        for (ResolveInfo info : resInfo) {
            pkgName = info.activityInfo.applicationInfo.packageName;
            if (weiboPkgName.equals(pkgName)) {
                weixinInfo = info;
                break;
            }
        }

        // isInstall is set before the dialog is shown, so the caller sees the result at once and
        // does not wait for the user to pick a button.
        if(weixinInfo == null){
            isInstall = false;
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("您还没有安装新浪微博，是否前往浏览器下载？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("http://app.cnmo.com/android/125699");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

        }else {
            isInstall = true;
        }
    }

    /**
     * Same check and download prompt as showSinaDialog, for the package com.tencent.mobileqq.
     */
    public static void showQQDialog(final Activity activity)
    {
        final Intent qqIntent = new Intent(Intent.ACTION_SEND);
        qqIntent.setType("text/plain");
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(qqIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        String pkgName = "";
        String qqPkgName = "com.tencent.mobileqq";

        ResolveInfo weixinInfo = null;
        for (ResolveInfo info : resInfo) {
            pkgName = info.activityInfo.applicationInfo.packageName;
            if (qqPkgName.equals(pkgName)) {
                weixinInfo = info;
                break;
            }
        }


        if(weixinInfo == null){
            isInstall = false;
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("您还没有安装QQ客户端，是否前往浏览器下载？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("http://dl.pconline.com.cn/download/359520.html");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }else {
            isInstall = true;
        }
    }


    /**
     * Same check and download prompt as showSinaDialog, for the package com.tencent.mm. Both
     * WEIXIN and WEIXIN_CIRCLE rely on it.
     */
    public static void showWEIXINDialog(final Activity activity)
    {
        final Intent weixinIntent = new Intent(Intent.ACTION_SEND);
        weixinIntent.setType("text/plain");
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(weixinIntent,
                PackageManager.MATCH_DEFAULT_ONLY);


        String pkgName = "";
        String weixinPkgName = "com.tencent.mm";

        ResolveInfo weixinInfo = null;
        for (ResolveInfo info : resInfo) {
            pkgName = info.activityInfo.applicationInfo.packageName;
            if (weixinPkgName.equals(pkgName)) {
                weixinInfo = info;
                break;
            }
        }


        if(weixinInfo == null){
            isInstall = false;
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("您还没有安装微信客户端，是否前往浏览器下载？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("http://dl.pconline.com.cn/download/355372.html");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }else {
            isInstall = true;
        }
    }



    public static void requestShareUrl(final Activity context,String weixinShortUrl, String title, final UMImage umImage, String desc ) {
    };



    /**
     * Needs mcontext to be set before it runs, because showCircleProgressDialog builds the dialog
     * from mcontext; UMShare sets it first. The dialog stays up until a failure branch closes it
     * or CustomShareListener.onStart does.
     */
    private static void requestUMShareUrl(final Activity context, String weixinShortUrl, final SHARE_MEDIA shareType, final String title, final UMImage umImage, final String desc, final String nick, final String type, final String showId){
//发送请求获取shortUrl之前调用
        showCircleProgressDialog();
        ShowApi mShowApi = RestAdapterUtils.getRestAPI("http://api.share.example:9002/api/urlshort/urlShort", ShowApi.class, context);
        mShowApi.getShareShortURL(weixinShortUrl, new Callback<ShareShortBean>() {
            @Override
            public void success(ShareShortBean mShareShort, Response response) {

                // status is compared as the string "200". A null bean, a null status or any other
                // status all go to the failure toast.
                if (mShareShort!=null && mShareShort.getStatus()!=null && "200".equals(mShareShort.getStatus())) {
                    String shortUrl = mShareShort.getData();
                    if (shortUrl!=null) {
                        Log.e("分享短链获取成功shortUrl", shortUrl);
                        // The short code becomes the shortUrl query parameter of a fixed landing
                        // page. That page, not the original link, is what gets shared.
                        String mShortUrl = "http://www.share.example/share/shorturl.html?shortUrl="+shortUrl;
                        Log.e("分享短链获取成功mShortUrl", mShortUrl);
                        UMShareListener mShareListener = new CustomShareListener(context);
                        // Runs the install check that matches the platform. For any SHARE_MEDIA
                        // other than QQ, WEIXIN, WEIXIN_CIRCLE or SINA, no check runs, so
                        // isInstall keeps the value from the last check.
                        if(shareType == SHARE_MEDIA.QQ){
                            showQQDialog(context);
                        }else if (shareType == SHARE_MEDIA.WEIXIN ||shareType == SHARE_MEDIA.WEIXIN_CIRCLE ){
                            showWEIXINDialog(context);
                        }else if (shareType == SHARE_MEDIA.SINA ){
                            showSinaDialog(context);
                        }

                        String suffix=null;
                        // Any type other than "1", "2" or "3" leaves suffix null. String
                        // concatenation then appends the text "null" to the title.
                        if ("1".equals(type)) {
                            suffix = "的课程";
                        } else 	if ("2".equals(type)) {
                            suffix = "的活动";
                        } else 	if ("3".equals(type)) {
                            suffix = "的作品";
                        }

                        String myNick;
                        // Comparing against "" first is null-safe, because equals(null) is false.
                        // Example: nick "abc" with type "2" gives the title 分享abc的活动, while a null
                        // or empty nick gives 分享**的活动.
                        if("".equals(nick) || nick==null){
                            myNick = "**";
                        }else{
                            myNick = nick;
                        }
                        UMWeb web = new UMWeb(mShortUrl);
                        web.setTitle("分享"+myNick+suffix);
                        web.setThumb(umImage);
                        // The page description comes from the title argument.
                        web.setDescription(title);
                        if(isInstall) {
                            new ShareAction(context).setPlatform(shareType)
                                    .setCallback(mShareListener)
                                    .withMedia(web)
                                    .share();
                        } else {
                            // No ShareAction runs here, so onStart never fires. The dialog must be
                            // closed at this point or it stays on screen.
                            dismissCircleProgressDialog();
                        }
                    }else {
                        dismissCircleProgressDialog();
                        ToastUtils.showToast(context, "分享链接分享失败，请重试", 1000L);
                    }
                }else {
                    dismissCircleProgressDialog();
                    ToastUtils.showToast(context, "分享链接分享失败，请重试", 1000L);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP error closes the dialog, logs the message (String.valueOf
                // guards a null message) and shows a one-second toast.
                dismissCircleProgressDialog();
                Log.e("分享短链获取失败", String.valueOf(error.getMessage()));
                ToastUtils.showToast(context, "分享链接分享失败，请重试", 1000L);
            }
        });
    }

    /**
     * Shares the desc text with the image to WEIXIN straight away. It runs no install check and
     * requests no short URL.
     */
    public static void weixinShare(final Activity context, final String shortUrl, String title, final UMImage umImage, String desc ){
        UMShareListener mShareListener = new CustomShareListener(context);
        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withText(desc).setCallback(mShareListener).withMedia(umImage).share();
    }

    /**
     * The activity is stored before anything else, so the progress dialog and its handler have a
     * context. Offline calls stop at the toast and show no dialog.
     */
    public static void UMShare(final Activity context, String weixinShortUrl, final  SHARE_MEDIA shareType, final String title, final UMImage umImage, final String desc, final String nick, final String type, final String showId ){
        mcontext = context;
        if (!NetworkUtils.isNetworkAvaliable(context)) {
            Toast.makeText(context, "网络不给力，请检查网络设置", Toast.LENGTH_LONG).show();
        }else {
//发送请求获取shortUrl之前调用
            requestUMShareUrl(context, weixinShortUrl, shareType, title, umImage, desc, nick, type, showId);
        }
    };

    /**
     * Runs the SINA install check first and shares desc with the image only when the app was
     * found.
     */
    public static void weiboShare(final Activity context, final String shortUrl, String title, final UMImage umImage, String desc ) {
        UMShareListener mShareListener = new CustomShareListener(context);
        showSinaDialog(context);
        if(isInstall) {
            new ShareAction(context).setPlatform(SHARE_MEDIA.SINA).withText(desc).setCallback(mShareListener).withMedia(umImage).share();
        }
    }

    /**
     * Shares desc with the image to WEIXIN_CIRCLE with no install check.
     */
    public static void winxincirclEShare(final Activity context, final String shortUrl, String title, final UMImage umImage, String desc ) {
        UMShareListener mShareListener = new CustomShareListener(context);
        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(desc).setCallback(mShareListener).withMedia(umImage).share();
    }

    /**
     * The no-argument Handler posts to the Looper of the thread that creates the ShareUtil
     * instance. Message 0 always creates a new dialog for mcontext and shows it. Message 1
     * dismisses the current dialog and clears the field.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
                mCircleProgressDialog = new CircleProgressDialog(mcontext);
                mCircleProgressDialog.show();
				break;
			case 1:
				if (mCircleProgressDialog != null) {
					mCircleProgressDialog.dismiss();
					mCircleProgressDialog = null;
				}
				break;
			}
		}

		;
	};

	protected void showCircleProgressDialogWithHandler() {
		mHandler.sendEmptyMessage(0);
	};

	protected void dismissCircleProgressDialogWithHandler() {
		mHandler.sendEmptyMessage(1);
	};

	/**
	 * Creates the dialog lazily from mcontext. It does not show the dialog while the activity is
	 * finishing or while the dialog is already showing, so repeated calls show one dialog.
	 */
	protected static void showCircleProgressDialog() {
		if (mCircleProgressDialog == null) {
			mCircleProgressDialog = new CircleProgressDialog(mcontext);
		}
		if (!mcontext.isFinishing()) {
			if (!mCircleProgressDialog.isShowing()) {
				mCircleProgressDialog.show();
			}
		}
	};

	/**
	 * Clearing the field even when the dialog is null means the next show builds a new dialog for
	 * the current mcontext.
	 */
	protected static void dismissCircleProgressDialog() {
		if (mCircleProgressDialog != null) {
			mCircleProgressDialog.dismiss();
		}
		mCircleProgressDialog = null;
	};

	/**
	 * Posts type after 3000 ms. Type 0 shows the dialog and type 1 dismisses it.
	 */
	protected void sendEmptyMessageDelayed(final int type) {
		mHandler.sendEmptyMessageDelayed(type, 3000);
	};

	/**
	 * Same as the version above, with the delay in milliseconds given by the caller.
	 */
	protected void sendEmptyMessageDelayed(final int type, final int time) {
		mHandler.sendEmptyMessageDelayed(type, time);
	};

	/**
	 * Reports share outcomes for every ShareAction built here. The constructor is private, so only
	 * ShareUtil creates these listeners.
	 */
	public static class CustomShareListener implements UMShareListener {

		/**
		 * A weak reference, so a pending share does not keep the activity alive. get() returns
		 * null once the activity has been collected.
		 */
		private WeakReference<Activity> mActivity;

		private CustomShareListener(Activity activity) {
			mActivity = new WeakReference(activity);
		}

		/**
		 * Sharing has started, so the short-URL progress dialog is no longer needed.
		 */
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			dismissCircleProgressDialog();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			System.out.println(platform + " 分享成功啦");
		}

		/**
		 * The toast and stdout print show the platform. The throwable's message goes to the log
		 * only when one is supplied.
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			System.out.println(platform + " 分享失败啦");
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
				System.out.println("throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			System.out.println(platform + " 分享取消了");
			Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	}
}
