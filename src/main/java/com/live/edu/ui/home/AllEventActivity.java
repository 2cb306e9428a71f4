/*
 * Shows the list of events for a page id passed in the launching intent. initPageView calls
 * getPage. When the page answer is type 1 with exactly one component, onGetPageSuccess records
 * that component's id, view style and paging flag, then calls getContentList.
 * onGetContentListSuccess either replaces or appends to both mList and the adapter, and
 * showEmptyData, showLoading and showContent switch between the placeholder and the list. The
 * fields page and isLoading are shared by refresh, load-more, retry and onRestart. They decide
 * which page is asked for and whether a result is treated as a fresh load or an append.
 */
package com.live.edu.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.model.ContentListBean;
import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.mvp.Presenter.CmsPresenter;
import com.live.edu.mvp.Presenter.PageCompPresenter;
import com.live.edu.mvp.View.CmsView;
import com.live.edu.mvp.View.PageCompView;
import com.live.edu.ui.home.Bean.ClientPageBean;
import com.live.edu.ui.home.adapter.AllActivityListRvAdapter;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.SharePopupWindow;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Only the page, content-list and add/remove-collection callbacks act; every other callback from
 * the two view interfaces is empty.
 */
public class AllEventActivity extends BaseActivity implements PageCompView, CmsView {
    /**
     * Set to null in onDestroy.
     */
    Activity mContext = this;

    /**
     * 判断是否加载更多
     * */
    boolean isLoading;
    /**
     * 字段用于记录XRecyclerView应当加载的页数
     * */
    int page = 1;
    /**
     * Every bound view is marked nullable to match the optional lookups in the binder.
     */
    @Nullable
    @Bind(R.id.XRecycleView)
    XRecyclerView XRecycleView;
    @Nullable
    @Bind(android.R.id.empty)
    RelativeLayout emptyText;
    @Nullable
    @Bind(R.id.empty_text)
    TextView empty_text;
    @Nullable
    @Bind(R.id.empty_button)
    LinearLayout empty_button;
    @Nullable
    @Bind(R.id.empty_load)
    LinearLayout empty_load;
    @Nullable
    @Bind(R.id.tv_error_title)
    TextView tvErrorTitle;

    /**
     * morePageId comes from the intent and is used only for the page request; compId comes from
     * the page answer and keys every content-list request.
     */
    String morePageId;
    String compId;
    /**
     * A style value handed to the adapter only on a fresh, non-appending load.
     */
    int ViewStyle;
    /**
     * True means the list is paged (page number plus size 10); false means the whole list is
     * fetched at once and load-more ends immediately.
     */
    boolean isWaterfallFlow;
    /**
     * Only type 1 leads on to a content request.
     */
    int pageType;

    PageCompPresenter pageCompPresenter;
    CmsPresenter cmsPresenter;

    AllActivityListRvAdapter mAdapter;
    List<HomeContentBean> mList;
    /**
     * Index into mList that the collection callbacks update; this class never assigns it, so it
     * must be set before a collect or uncollect request is answered.
     */
    public int mPosition;

    public static void startActivity(Context context,String morePageId){
        // The extra key must match the one initPageView reads, or the activity loads nothing.
        context.startActivity(new Intent(context,AllEventActivity.class).putExtra("morePageId",morePageId));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_all_event;
    }

    @Override
    protected int setStatusBarTintResource() {
        return R.color.white;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        super.initPageView();
        pageCompPresenter = new PageCompPresenter(this);
        cmsPresenter = new CmsPresenter(this);
        // Without the extra, nothing is requested and initView never runs, so the list gets no
        // adapter or listeners.
        if(getIntent().getStringExtra("morePageId")!=null){
            morePageId = getIntent().getStringExtra("morePageId");
            logger.e("lp, morePageId = "+morePageId);
            // The loading placeholder is shown first, so the list stays hidden until a content
            // result arrives.
            showLoading();
            getPage();
            initView();
        }
    }

    private void initView() {
        // If the layout lacks the list, none of the setup below happens, including the item click
        // listener.
        if(XRecycleView !=null){
            //布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            XRecycleView.setLayoutManager(layoutManager);

            // The adapter is created once and reused if initView runs again; it shares the content
            // presenter for the actions it starts.
            if(mAdapter==null){
                //item数据适配器
                mAdapter = new AllActivityListRvAdapter(AllEventActivity.this,cmsPresenter);
            }
            XRecycleView.setAdapter(mAdapter);

            XRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    //延时刷新，从第一页重新获取
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The list is checked again because this runs a second later and the
                            // views may already be unbound.
                            if(XRecycleView !=null){
                                // Clearing isLoading makes the callbacks treat the answer as a
                                // fresh load, so an empty or failed result shows the placeholder
                                // instead of a toast.
                                if(isLoading){
                                    isLoading = !isLoading;
                                }
                                page = 1;
                                getContentList(isWaterfallFlow);
                            }
                        }
                    },1000);
                }

                @Override
                public void onLoadMore() {
                    //延时加载下一页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(XRecycleView !=null){
                                // An unpaged list has no further pages, so load-more is ended at
                                // once with zero items and no request is sent.
                                if(!isWaterfallFlow){
                                    XRecycleView.getDataComplete(0, 10);
                                    return;
                                }
                                // Setting isLoading marks the coming answer as an append: an empty
                                // result only toasts, and a failure lowers page again.
                                if(!isLoading){
                                    isLoading = !isLoading;
                                }
                                // page is raised before the request, e.g. a second load-more asks
                                // for page 3; it is lowered again if that request fails.
                                page++;
                                getContentList(isWaterfallFlow);
                            }
                        }
                    },1000);
                }
            });
            // Builds a share link from the clicked item's id and type, and reads the title,
            // picture and description from mList at the same position, so mList must stay in step
            // with the adapter's items.
            mAdapter.setOnItemClickListener(new AllActivityListRvAdapter.OnItemClickListener() {
                @Override
                public void onClick(View anchorView, int position, String anchorId, int type) {
                    String url="http://www.share-host.example/share/index.html#/shareact?activeid="+anchorId+"&type="+type;
                    SharePopupWindow window = new SharePopupWindow(mContext);
                    window.share(anchorView,mContext,url,mList.get(position).getTitle(),mList.get(position).getPic(),
                            mList.get(position).getDescription(), AppUtils.getAppName(mContext),"2","");
                }
            });
        }
    }
    @OnClick(R.id.empty_button)
    void clickColletion(View view){
        if(view!=null){
            // Only the retry button is handled; any other id does nothing.
            switch (view.getId()){
                case R.id.empty_button:
                    // A retry restarts from the page request, not only the content list, so compId
                    // and the paging flag are read again.
                    showLoading();
                    if(isLoading){
                        isLoading = !isLoading;
                    }
                    page = 1;
                    getPage();
                    break;
            }
        }
    }
    /**
     * 获取页面信息
     * */
    private void getPage(){
        pageCompPresenter.getPage(morePageId,mContext);
    }

    /**
     * 获取 内容列表
     *
     * @param isWaterfallFlow true is waterfall_flow (paged)
     */
    private void getContentList(boolean isWaterfallFlow) {
        // The size 10 here matches the page size passed to getDataComplete in the result
        // callbacks.
        if (isWaterfallFlow) {
            //瀑布流
            pageCompPresenter.getContentList(compId, AppUtils.getUserId(mContext), page,
                    10, mContext);
        } else {
            // The unpaged request passes null for both page and size.
            pageCompPresenter.getContentList(compId, AppUtils.getUserId(mContext), null, null, mContext);
        }
    }
    @Override
    public void onGetClientPageSuccess(ClientPageBean clientPageBean) {

    }

    @Override
    public void onGetClientPageFailure(RetrofitError error) {

    }

    @Override
    public void onGetPageSuccess(MainPageBean mainPageBean) {
        logger.e("lp，获取更多活动Page(成功) = "+mainPageBean);
        // Success needs a non-null answer whose status is the string "200"; any other status takes
        // the error branch below.
        if (mainPageBean != null && mainPageBean.getStatus() != null && "200".equals(mainPageBean.getStatus())) {
            if(mainPageBean.getData()!=null&&mainPageBean.getData().getPage()!=null){
                setCustomTitle(mainPageBean.getData().getPage().getTitle());
                pageType = mainPageBean.getData().getPage().getType();
                // Page types other than 1, an empty component list, or more than one component
                // send no content request, so the loading placeholder stays on screen.
                if(pageType == 1 && mainPageBean.getData().getCompList()!=null
                        &&mainPageBean.getData().getCompList().size()>0){
                    // If the status is 200 but the data or page is null, nothing changes on screen
                    // either.
                    if(mainPageBean.getData().getCompList().size()==1){
                        this.compId = mainPageBean.getData().getCompList().get(0).getId();
                        this.ViewStyle = AppUtils.getViewStyle(mainPageBean.getData().getCompList().get(0).getViewStyle());
                        //1 is true, 0 is false
                        if (1 == mainPageBean.getData().getCompList().get(0).getIsWaterfallFlow()) {
                            this.isWaterfallFlow = true;
                        } else {
                            this.isWaterfallFlow = false;
                        }
                        getContentList(isWaterfallFlow);
                    }
                }
            }
        } else {//获取页面信息失败，显示缺省页面
            toastLong(getString(R.string.get_data_fail));
            if(tvErrorTitle!=null){
                tvErrorTitle.setText(getString(R.string.get_data_fail));
            }
            showEmptyData();
        }
    }

    @Override
    public void onGetPageFailure(RetrofitError error) {
        logger.e("lp，获取更多活动Page失败 = "+error.toString());
        // The placeholder is shown first, then the message is chosen by whether the device has a
        // network connection.
        dismissCircleProgressDialog();
        showEmptyData();
        /*提示框*/
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
            if(tvErrorTitle!=null){
                tvErrorTitle.setText(getString(R.string.not_network));
            }
        } else {
            toastLong(getString(R.string.get_data_fail));
            if(tvErrorTitle!=null){
                tvErrorTitle.setText(getString(R.string.get_data_fail));
            }
        }
    }

    @Override
    public void onGetContentListSuccess(ContentListBean contentListBean) {
        logger.e("lp，获取更多活动ContentList(成功) = "+contentListBean);
        // Three outcomes follow: a non-empty list, an empty list, or an unsuccessful answer; each
        // ends the list's load state.
        if (contentListBean != null && contentListBean.isSuccess()) {
            if (contentListBean.getData() != null && contentListBean.getData().size() > 0) {
                showContent();
                if (XRecycleView != null) {
                    //判断是否需要追加数据
                    if(!XRecycleView.isLoadMore()){
                        // mList is a separate copy from the list handed to the adapter, which is
                        // why later appends are made to both.
                        this.mList = new ArrayList<>(contentListBean.getData());
                        if(mAdapter!=null){
                            mAdapter.setViewStyle(ViewStyle);
                        }
                        if(mAdapter!=null){
                            mAdapter.setData(contentListBean.getData());
                        }

                    }else {
                        // If no fresh load ever set mList, appended items reach the adapter but
                        // not mList, and share clicks or collection updates cannot find them
                        // there.
                        if(mList!=null){
                            this.mList.addAll(contentListBean.getData());
                        }
                        if(mAdapter!=null){
                            mAdapter.addData(contentListBean.getData());
                        }
                    }
                    //结束当前上拉加载
                    XRecycleView.getDataComplete(contentListBean.getData().size(), 10);
                }
            } else {
                // An empty answer does not lower page. If page 3 comes back empty, page stays 3
                // and the next load-more asks for 4.
                if(!isLoading){
                    showEmptyData();
                }else {
                    toastLong(getString(R.string.not_new_data));
                }
                if (XRecycleView != null) {
                    //结束当前上拉加载
                    XRecycleView.getDataComplete(0, 10);
                }
            }
        } else {
            // On a failed append, page is lowered so the retry asks for the same page. If page 3
            // fails, page goes back to 2, and the next load-more raises it to 3 again.
            if(!isLoading){
                showEmptyData();
                toastLong(getString(R.string.get_data_fail));
                if(tvErrorTitle!=null){
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
                }
            }else {
                page--;
                toastLong(getString(R.string.load_data_fail));
            }
            if (XRecycleView != null) {
                XRecycleView.getDataComplete(0, 10);
            }
        }
    }

    @Override
    public void onGetContentListFailure(RetrofitError error) {
        logger.e("lp，获取更多活动contentList失败 = "+error.toString());
        dismissCircleProgressDialog();
        // The same split as an unsuccessful answer: a fresh load shows the placeholder with a
        // network or data message, and an append lowers page and only toasts.
        if(!isLoading){
            showEmptyData();
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
                if(tvErrorTitle!=null){
                    tvErrorTitle.setText(getString(R.string.not_network));
                }
            } else {
                toastLong(getString(R.string.get_data_fail));
                if(tvErrorTitle!=null){
                    tvErrorTitle.setText(getString(R.string.get_data_fail));
                }
            }
        }else {
            page--;
            if (!NetworkUtils.isNetworkAvaliable(mContext)) {
                toastLong(getString(R.string.not_network));
            } else {
                toastLong(getString(R.string.load_data_fail));
            }
        }
        // The load state is ended on every failure, so the list does not stay in its pulling
        // state.
        if(XRecycleView!=null){
            XRecycleView.getDataComplete(0, 10);
        }
    }

    @Override
    public void onFocusSuccess(BaseModel baseModel) {

    }

    @Override
    public void onFocusFailure(RetrofitError error) {

    }

    @Override
    public void onCancelFocusSuccess(BaseModel baseModel) {

    }

    @Override
    public void onCancelFocusFailure(RetrofitError error) {

    }

    @Override
    public void onGetFocusListSuccess(FocusListBean focusListBean) {

    }

    @Override
    public void onGetFocusListFailure(RetrofitError error) {

    }

    @Override
    public void onGetFansListSuccess(FocusListBean focusListBean) {

    }

    @Override
    public void onGetFansListFailure(RetrofitError error) {

    }

    @Override
    public void onGetShowListSuccess(ShowListBean showListBean) {

    }

    @Override
    public void onGetShowListFailure(RetrofitError error) {

    }

    @Override
    public void onDeleteShowSuccess(BaseModel baseModel) {

    }

    @Override
    public void onDeleteShowFailure(RetrofitError error) {

    }

    @Override
    public void onGetCollectionListSuccess(CollectionBean collectionBean) {

    }

    @Override
    public void onGetCollectionListFailure(RetrofitError error) {

    }

    @Override
    public void onCollectionSuccess(UploadImgBean baseModel) {
        dismissCircleProgressDialog();
        // On success, the returned value is stored as the item's collection id and its count goes
        // up by one. For example, a count of 4 becomes 5, and the whole list is then handed back
        // to the adapter to redraw.
        if (baseModel != null && baseModel.isSuccess()) {
            toastLong("收藏成功");
            if (mList!=null) {
                // Uses mPosition without a bounds check, so it must index an item in mList.
                mList.get(mPosition).setActivityCollectionId(baseModel.getData());
                int num = mList.get(mPosition).getActivityCollectionCnt();
                mList.get(mPosition).setActivityCollectionCnt(++num);
            }
            if(mAdapter!=null){
                mAdapter.setData(mList);
            }
        } else {
            toastLong("收藏失败");
        }
    }

    @Override
    public void onCollectionFailure(RetrofitError error) {
        dismissCircleProgressDialog();
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("收藏失败");
        }
    }

    @Override
    public void onDeleteCollectionSuccess(BaseModel baseModel) {
        dismissCircleProgressDialog();
        if (baseModel != null && baseModel.isSuccess()) {
            toastLong("取消收藏成功");
            logger.e("LP, 取消收藏成功 = " + baseModel.toString());
            logger.e("LP, mPosition = " + mPosition);
            if (mList!=null) {
                // Clears the item's collection id and lowers its count by one; for example, 5
                // becomes 4.
                mList.get(mPosition).setActivityCollectionId("");
                int num = mList.get(mPosition).getActivityCollectionCnt();
                mList.get(mPosition).setActivityCollectionCnt(--num);
            }
            if(mAdapter!=null){
                mAdapter.setData(mList);
            }
        } else {
            toastLong("取消收藏失败");
        }
    }

    @Override
    public void onDeleteCollectionFailure(RetrofitError error) {
        dismissCircleProgressDialog();
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            toastLong(getString(R.string.not_network));
        } else {
            toastLong("取消收藏失败");
        }
    }
    /**
     * 界面显示，数据缺省
     */
    private void showEmptyData(){
        // Placeholder state: the container and retry button are shown, while the loading view and
        // the list are hidden.
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (empty_load != null) {
            empty_load.setVisibility(View.GONE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.VISIBLE);
        }
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.GONE);
        }
    }
    /**
     * 界面显示，加载中
     */
    private void showLoading(){
        // Loading state: the container and loading view are shown, while the retry button and the
        // list are hidden.
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (empty_load != null) {
            empty_load.setVisibility(View.VISIBLE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.GONE);
        }
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.GONE);
        }
    }
    /**
     * 界面显示，加载成功
     */
    private void showContent(){
        // Content state: only the list is visible.
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
        if (empty_load != null) {
            empty_load.setVisibility(View.GONE);
        }
        if (empty_button != null) {
            empty_button.setVisibility(View.GONE);
        }
        if (XRecycleView != null) {
            XRecycleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown; later callbacks that use mContext would receive null.
        mContext=null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the activity resets paging and reloads from the page request, so the list
        // is fetched again from page 1.
        if(isLoading){
            isLoading = !isLoading;
        }
        if(XRecycleView!=null){
            // Turning off the list's load-more state makes the next content result take the
            // replace path instead of appending.
            XRecycleView.setLoadMore(false);
        }
        page = 1;
        getPage();
    }
}
