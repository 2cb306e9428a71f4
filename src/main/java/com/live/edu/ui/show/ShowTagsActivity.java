/*
 * Lets the user pick a tag for an upload. requestTags fetches tags from the server in pages of 20
 * and shows them in a vertical XRecyclerView, and contentContainer collects every loaded tag so
 * the text watcher can filter them as the user types. Tapping a row puts its name in etTags and
 * sets the right-hand button label to "确定". Pressing that button then returns the text and the
 * tapped tag's id as the activity result. Refresh sets page back to 0 and load-more increments it,
 * and both go through requestTags.
 */
package com.live.edu.ui.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.common.Config;
import com.live.edu.model.GetTagsBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.ShowApi;
import com.live.edu.ui.show.adapter.TagsListRvAdapter;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 *
 * 描述:标签
 */
public class ShowTagsActivity extends BaseActivity implements View.OnClickListener ,XRecyclerView.LoadingListener{

    /**
     * The activity itself, used as the Context for the layout manager, the adapter, the REST
     * adapter and the result Intent.
     */
    Activity mContext = this;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_tags)
    EditText etTags;
    @Bind(R.id.recyclerView_tags)
    XRecyclerView recyclerView_tags;
    private TagsListRvAdapter mtagsListRvAdapter;
    /**
     * content holds the latest page from the server, while contentContainer gathers every page
     * since the last first-page load and is the only list the text filter searches.
     */
    private List<GetTagsBean.DataBean.ContentBean> content;
    private GetTagsBean.DataBean data;
    private List<GetTagsBean.DataBean.ContentBean> contentContainer = new ArrayList<>();
    private List<GetTagsBean.DataBean.ContentBean> editContent;
    /**
     * Set on every text change to the trimmed field text, then returned as "value" by
     * onClickRight.
     */
    private String tags;
    /**
     * The last row tapped; its id is returned as "tagId".
     */
    private GetTagsBean.DataBean.ContentBean mContentBean;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_edit_tags;
    }

    @Override
    protected int setStatusBarTintResource() {
        return 0;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShowTagsActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void initPageView() {
        super.initPageView();
        // initView must run before inlistener, because it creates mtagsListRvAdapter and
        // inlistener attaches the item listener only when the adapter exists.
        initView();
        inlistener();
        initEvent();
    }

    private void initEvent() {
        TextChangedListener(etTags);
    }

    /**
     * 监听textEdit改变 获得改变的内容
     */
    private void TextChangedListener( EditText etTags) {
        if (etTags!=null)
        {
            etTags.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    //s包含改变的所有内容

                    tags = etTags.getText().toString().trim();

                    // Case-sensitive substring match over the tags loaded so far. For example,
                    // "ma" against "math", "art" and "drama" keeps "math" and "drama". Empty text
                    // matches every tag, since contains("") is true, and tags on pages not yet
                    // loaded are never found.
                    editContent = new ArrayList<>();
                    for (int i = 0; i < contentContainer.size(); i++) {
                        if (contentContainer.get(i).getName().contains(tags))
                        {
                            editContent.add(contentContainer.get(i));
                        }
                    }
                    mtagsListRvAdapter.setData(data,editContent);
                }
            });
        }


    }

    private void inlistener() {
        tvRight.setOnClickListener(this);
        if (mtagsListRvAdapter!=null)
        {
            mtagsListRvAdapter.setmOnItemClickListener(new TagsListRvAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, GetTagsBean.DataBean.ContentBean contentBean) {
                    // onClickRight compares the label with "确定" to choose between returning a
                    // result and just closing.
                    tvRight.setText("确定");
                    mContentBean = contentBean;
                    // setText fires the TextWatcher, so the list narrows to the names that contain
                    // the tapped name.
                    etTags.setText(contentBean.getName());
                    // Puts the cursor after the inserted name so further typing appends to it.
                    etTags.setSelection(etTags.length());
                }
            });
        }

    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_tags.setLayoutManager(layoutManager);
        recyclerView_tags.setLoadingListener(this);
        mtagsListRvAdapter = new TagsListRvAdapter(mContext);
        recyclerView_tags.setAdapter(mtagsListRvAdapter);
        requestTags();

    }
    /**
     * page is a zero-based page index sent with each request, and size is both the rows asked for
     * and the figure handed to getDataComplete.
     */
    int page = 0;
    int size = 20;
    private void requestTags() {
        showCircleProgressDialog();
        ShowApi showApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, ShowApi.class,mContext);
        showApi.getUploadTags(page, size, new retrofit.Callback<GetTagsBean>() {

            @Override
            public void success(GetTagsBean getTagsBean, Response response) {
                // Rows received in this response; it stays 0 when data or content is null.
                int mSize = 0;
                dismissCircleProgressDialog();
                if (getTagsBean != null && getTagsBean.getStatus() != null && "200".equals(getTagsBean.getStatus())) {
                    GetTagsBean.DataBean data = getTagsBean.getData();
                    if (data != null) {
                        content = data.getContent();

                        if (content != null) {
                            mSize = content.size();
                        }
                        // 当前列表没有在加载状态
                        if (recyclerView_tags != null && !recyclerView_tags.isLoadMore()) {
                            if (content != null && content.size() > 0) {
                                if (contentContainer!=null)
                                {
                                    contentContainer.clear();
                                }
                                contentContainer.addAll(content);
                                if (mtagsListRvAdapter != null) {
                                    mtagsListRvAdapter.setData(data,content);
                                }

                            }
                        } else {
                            // 当前列表在加载状态,执行加载更多操作
                            if (content != null && content.size() > 0) {
                                if (contentContainer!=null)
                                {
                                    contentContainer.addAll(content);
                                }

                                if (mtagsListRvAdapter != null) {
                                    mtagsListRvAdapter.addData(data,content);
                                }
                            }
                        }
                        if (recyclerView_tags!=null)
                        {
                            // Ends the list's loading state with the received count and the page
                            // size, for example 7 against 20.
                            recyclerView_tags.getDataComplete(mSize, size);
                        }

                    }else {
                        if (recyclerView_tags!=null)
                        {
                            recyclerView_tags.getDataComplete(0, size);
                        }
                    }
                } else if (getTagsBean != null && getTagsBean.getStatus() != null && "110".equals(getTagsBean.getStatus())) {


                    if (recyclerView_tags!=null)
                    {
                        recyclerView_tags.getDataComplete(0, size);
                    }
                    toastLong(getString(R.string.get_data_fail));

                } else {

                    if (recyclerView_tags!=null)
                    {
                        recyclerView_tags.getDataComplete(0, size);
                    }
                    toastLong(getString(R.string.get_data_fail));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                logger.e("error|| Tags" + error.getMessage());

                if (recyclerView_tags!=null)
                {
                    recyclerView_tags.getDataComplete(0, size);
                }

                toastLong(getString(R.string.get_data_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                onClickRight();
                break;
        }
    }

    private void onClickRight() {
        String str = tvRight.getText().toString().trim();
        // Only the exact label "确定" returns data: result code 10 with "value" and "tagId".
        // UploadShowActivity is just the Intent's class; setResult does not start it.
        if (str.equals("确定")) {
            Intent intent=new Intent(mContext, UploadShowActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("value",tags );
            bundle.putString("tagId",mContentBean.getId() );
            intent.putExtras(bundle);
            setResult(10,intent);
            mContext.finish();
        } else {
            // Any other label closes without calling setResult, so the caller gets
            // RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public void onRefresh() {
        showCircleProgressDialog();
        // Setting page to 0 while the list is not in load-more makes the success callback replace
        // the rows instead of appending.
        page = 0;
        requestTags();
    }

    @Override
    public void onLoadMore() {
        // With no network, the load-more state is ended at once and page is left unchanged.
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {// 网络不给力
            toastLong(getString(R.string.not_network));
            if (recyclerView_tags!=null)
            {
                recyclerView_tags.loadMoreComplete();
            }
        } else {
            // A zero-delay post on the calling thread's looper, so the request starts after the
            // current callback returns.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (recyclerView_tags != null)
                    {
                        if (!isLoading) {
                            isLoading = !isLoading;
                        }
                        // page advances before the request. For example, after the first page (0),
                        // the next load asks for page 1.
                        page++;
                        requestTags();
                    }
                }
            }, 0);
        }
    }

    private boolean isLoading;
}
