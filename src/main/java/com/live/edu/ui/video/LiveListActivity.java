/*
 * Shows a refreshable list of live channels and starts playback for the one tapped. After the
 * layout is bound, initPageView sets up the list and calls initSDK, which logs in over HTTP and
 * keeps the returned uid and token. It then initializes the shared MiguLianMai kit with them and,
 * only if that succeeds, fetches the first page of channels into mLiveInfo. The adapter holds that
 * same list object, so each reply clears and refills it and then notifies the adapter. Tapping an
 * item requests that channel's preview data and opens VideoPlayingActivity with the first
 * pull-stream address found; the floating button opens the settings screen.
 */
package com.live.edu.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.LiveApi;
import com.live.edu.ui.video.data.DataInfo;
import com.live.edu.ui.video.data.LoginSDK;
import com.live.edu.widget.XRecycleView.XRecyclerView;
import com.zendarel.migulive.MiguCloud_Live;
import com.zendarel.migulive.bean.LiveListInfo.LiveInfo;
import com.zendarel.migulive.bean.LiveListInfo.LiveListInfo;
import com.zendarel.migulive.bean.LiveListInfo.LiveListResponse;
import com.zendarel.migulive.bean.PreviewCameraList;
import com.zendarel.migulive.bean.PreviewInfo;
import com.zendarel.migulive.bean.PreviewResult;
import com.zendarel.migulive.bean.TransListInfo;
import com.zendarel.migulive.interfaces.GetLiveListUrlListener;
import com.zendarel.migulive.interfaces.LivePreviewParamListener;
import com.zendarel.migulive.tools.Tools;
import com.zendarel.migulivelianmai.LogUtil;
import com.zendarel.migulivelianmai.MiguLianMai;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 直播列表
 */

public class LiveListActivity extends BaseActivity{
    private static final int notifyLiveUrl = 1;
    private static final int notifyLiveFrash = 2;
    Activity mContext=this;
    private MyLiveViewAdapter nLiveAdapter;
    private MiguLianMai mMiguAVKit;
    private boolean isLoading;// 标示现在是否状态为"正在加载"
    private int curPageCount;// 当前用户保存的列表最大的页码
    private int lastVisibleItemPosition;
    /**
     * Sort mode sent with every list request; it starts at 1 and nothing in this class changes it.
     */
    private int condition_status=1;//排序方式
    /**
     * Total entry count from the last successful list reply, overwritten by each one.
     */
    private int count;//总条数
    /**
     * Set from the result of mMiguAVKit.init during login; the first list fetch happens only when
     * it is true.
     */
    private boolean initSuccess;
    private String SDK_uid;//给Sdk使用的uid
    private String SDK_token;    //给Sdk使用的token
    /**
     * Shared by reference with nLiveAdapter, so it has to be changed in place with clear and
     * addAll. If it were reassigned, the adapter would keep showing the old list.
     */
    private List<LiveInfo> mLiveInfo = new ArrayList<>();

    @Bind(R.id.xRecycleView)
    XRecyclerView XRecycleView;
    @Bind(R.id.floatButton)
    ImageView floatButton;


    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }
    @Override
    protected void process(Bundle savedInstanceState) {
    }
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LiveListActivity.class));
    }
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_live_list;
    }

    @Override
    protected void initPageView() {
        // The kit comes from the process-wide MiguApiManager singleton, so every caller of
        // getMiguAVKit gets this same object, and onDestroy uninitializes it.
        mMiguAVKit = MiguApiManager.getInstance().getMiguAVKit();
        /*********************************************RecycleView*****************************************/
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        XRecycleView.setLayoutManager(layoutManager);//mRecyclerView绑定layoutManager
        //创建Adapter
        nLiveAdapter = new MyLiveViewAdapter(this,mLiveInfo);
        XRecycleView.setAdapter(nLiveAdapter);//mRecyclerView绑定Adapter
        // Loading more is switched off; onLoadMore below, when called, only closes the footer and
        // marks the list as having no further pages.
        XRecycleView.setLoadingMoreEnabled(false);
        XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay the page index resets to 0 and a request is sent with
                // condition_status 1, limit 10, offset 0. refreshComplete runs right after the
                // request is issued, so the header closes before the reply arrives and the rows
                // change later in onSuccess.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                curPageCount = 0;
                                getLiveListUrl(condition_status, 10, curPageCount);
                                XRecycleView.refreshComplete();
                            }
                        }, 1000);
            }
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                XRecycleView.loadMoreComplete();
                                // Marks the list as having no more pages, which matches the single
                                // page of up to 10 entries that refresh requests.
                                XRecycleView.setIsnomore(true);
                                XRecycleView.refreshComplete();
                            }
                        }, 1000);
            }
        });
        nLiveAdapter.setOnItemClickLitener(new MyLiveViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int pos) {

                // When offline, a toast is shown and no preview request is sent for the tapped
                // row.
                if(!Tools.isNetworkAvailable(mContext)) {
                    Tools.showToast(mContext, "请接入WIFI或者移动数据网络");
                }else{
                    startLiveActivity(pos-1);//前面加了个头布局，所以position是0
                }

            }
        });
        // The login starts only after the adapter and listeners exist, because a successful init
        // immediately fetches the first page and notifies the adapter.
        initSDK(this);
    }

    //===================================================== 初始化一============================================================
    /**
     * 初始化sdk
     * @param context
     */
    public void initSDK(Context context){
        // Without a network the login is not attempted here, so the kit is never initialized in
        // this activity; only a pull-to-refresh requests the list afterwards.
        if(!Tools.isNetworkAvailable(mContext)) {
            Tools.showToast(mContext, "请接入WIFI或者移动数据网络,重新启动APP");
        }else{
            runLogin(mContext);
        }
    }
    //================================================= 初始化二===============================================================
//==========Token一：调取云直播平台登录接口=====================================================================
    private void runLogin(Context context) {
        String url ="https://www.migucloud.com/index.php/H5/User";
        LiveApi liveApi = RestAdapterUtils.getRestAPI(url, LiveApi.class, context, false);
        // The callback goes on only when the reply is non-null, ret is 0 and data is present; any
        // other reply is dropped without a message. A failure shows a toast only when the network
        // is down.
        liveApi.runLogin(new Callback<LoginSDK>() {
            @Override
            public void success(LoginSDK respons, Response r) {
                if (respons != null) {
                    int ret = respons.getRet();
                    if (ret == 0) {
                        DataInfo mData = respons.getData();
                        if (mData != null) {
                            SDK_token = mData.getToken();
                            SDK_uid = mData.getUid();
                            //==========Token二：调取token接口=============================================
                            token(context,SDK_uid,SDK_token);
                            //无论获取 token成功与否，此处均执行初始化操作
                            initSuccess = mMiguAVKit.init(context,SDK_uid,SDK_token);
                            // Only a successful init leads to the first list request, sent with
                            // offset curPageCount, which is still 0 at this point.
                            if(initSuccess){
                                //初始化成功操作
                                getLiveListUrl(condition_status, 10, curPageCount);
                            }else{
                                Tools.showToast(context,"初始化失败！");
                            }
                        }
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                if(!Tools.isNetworkAvailable(context)) {
                    Tools.showToast(context, "请接入WIFI或者移动数据网络");
                }
            }
        });
    }

    //============================Token二：调取token接口==========================================
    private void token(Context context,String uid,String token) {
        String url ="https://www.migucloud.com/a0/user/atoken";
        LiveApi liveApi = RestAdapterUtils.getRestAPI(url, LiveApi.class, context, false);
        // The success body is empty, so the token reply is not used; runLogin calls init right
        // after issuing this request, without waiting for it.
        liveApi.token(uid,token,new Callback<LoginSDK>() {
            @Override
            public void success(LoginSDK respons, Response r) {


            }
            @Override
            public void failure(RetrofitError error) {
                if(!Tools.isNetworkAvailable(context)) {
                    Tools.showToast(context, "请接入WIFI或者移动数据网络");
                }
            }
        });
    }
    //=========================================调取11.1.云直播平台列表接口======================================================
    //condition_status：排序方式
    private void getLiveListUrl(int condition_status, int limit, int offset) {
        // Each reply replaces the list instead of extending it: mLiveInfo is cleared and refilled
        // with the returned page, so the offset only selects which entries are shown.
        MiguCloud_Live.getInstance().getLiveListUrl(this, condition_status, limit, offset, new GetLiveListUrlListener() {

            @Override
            public void onStart() {
                logger.e("加载");
            }

            @Override
            public void onSuccess(LiveListResponse respons) {
                logger.e("成功");
                // A reply without a result object leaves the rows, count and isLoading unchanged.
                if (respons != null && respons.getResult() != null) {
                    LiveListInfo mLiveListInfo = respons.getResult();
                    count = mLiveListInfo.getCount();//总条数
                    LogUtil.getInstance().info("返回列表 = "+mLiveListInfo.toString());
                    // The list is cleared before the null check, so a reply with a null list
                    // empties the screen.
                    mLiveInfo.clear();
                    if (mLiveListInfo.getList() == null) {
                        if (nLiveAdapter != null) {
                            nLiveAdapter.notifyDataSetChanged();
                        }
                        isLoading = false;
                    }
                    // When the reply carries a list, its entries fill the cleared list; a 10-entry
                    // page leaves the adapter reporting 10 rows. isLoading is reset here only if
                    // the adapter exists.
                    if (mLiveInfo != null && mLiveListInfo != null && mLiveListInfo.getList() != null) {
                        //注意在本地数据处理的时候一定要加上判空的条件，不然会出错
                        mLiveInfo.addAll(mLiveListInfo.getList());
                        LogUtil.getInstance().info("直播列表 == " + String.valueOf(mLiveInfo));
                        if (nLiveAdapter != null) {
                            nLiveAdapter.notifyDataSetChanged();
                            isLoading = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String respons) {
                // Failures are only logged, and the rows already shown stay on screen.
                logger.e("失败" + respons);
            }
        });
    }

    //=============================================调取十二.2.网页播放地址======================================================
    private void getLivePreview(String Channel_id) {
        // onSuccess copies the camera list, takes the trans list of the first camera only, and
        // plays that list's first pull address. For example, with two cameras of three trans
        // entries each, only camera 0's entry 0 is used.
        MiguCloud_Live.getInstance().getLivePreview(this, Channel_id, new LivePreviewParamListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PreviewInfo respons) {
                if (respons != null && respons.getResult() != null) {
                    List<PreviewCameraList> mCamera_list = new ArrayList<>();
                    List<TransListInfo> trans_list = new ArrayList<>();
                    PreviewResult mPreviewResult = respons.getResult();
                    // A missing or empty camera list leaves trans_list empty, which returns below
                    // without opening the player.
                    if (mCamera_list != null && mPreviewResult.getCamera_list() != null
                            && !mPreviewResult.getCamera_list().isEmpty()) {
                        //注意在本地数据处理的时候一定要加上判空的条件，不然会出错
                        mCamera_list.addAll(mPreviewResult.getCamera_list());
                        trans_list.addAll(mPreviewResult.getCamera_list().get(0).getTrans_list());
                    }
                    LogUtil.getInstance().info("直播播放列表 = " + mCamera_list);
                    LogUtil.getInstance().info("直播播放列表 = trans_list= "+trans_list);
                    if (trans_list.isEmpty()) {
                        return;
                    }
                    String  pull_stream_url = trans_list.get(0).getPull_stream_url();
                    // A null address ends the callback just like an empty list, with nothing shown
                    // to the user.
                    if(pull_stream_url!=null){
                        VideoPlayingActivity.startActivity(mContext, pull_stream_url);
                    }
                }
            }

            // Preview failures are dropped without a message or log.
            @Override
            public void onFailure(String respons) {

            }
        });
    }
    //================================================ 启动直播周期activity接口 ===================================================
    /**
     * 启动直播周期activity接口
     *
     * （使用1.列表2.预览。这两个接口拿到数据后，调用此接口）
     * @param position 点击列表中的item，position
     */
    private void startLiveActivity(int position) {

        // Requires 0 <= position < mLiveInfo.size(), because List.get throws for any other index.
        String channel_id = mLiveInfo.get(position).getChannel_id();
        Log.v("channel_id",""+channel_id);
        // Playback starts later, in getLivePreview's success callback, and not in this method.
        getLivePreview(channel_id);

    }

    @OnClick({R.id.floatButton})
    void onClick(View v){
        // The binder's listener sends only the floating button's clicks here.
        switch (v.getId()){
            case R.id.floatButton:
                SettingLiveActivity.startActivity(mContext);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the kit held by the MiguApiManager singleton; that same object is handed to any
        // later caller of getMiguAVKit.
        mMiguAVKit.uninit();
    }

}
