/*
 * Shows a paged list of comments for either a course or a live show, chosen by the isCourse
 * argument, and lets the user post a comment, reply to one or delete one. Every fetch goes through
 * getComment to the matching API with the shared page counter and a page size of 5. All fetches
 * share getCommentCallback, which appends rows while the list is loading more and replaces them
 * otherwise. Posting or replying clears the input, resets page to 0, turns load-more off and
 * refetches, so the list restarts from the first page. Reply and delete targets arrive through
 * onCommentReply and onCommentDelete and are stored in fields that sendComment and deleteComment
 * read later.
 */
package com.live.edu.ui.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.base.BaseModel;
import com.live.edu.model.GetCommentBean;
import com.live.edu.net.api.ApiUtils;
import com.live.edu.net.api.CourseApi;
import com.live.edu.net.api.ShowApi;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.DeviceUtils;
import com.live.edu.utils.DialogUtils;
import com.live.edu.utils.EditTextChangeUtil;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.Utils;
import com.live.edu.widget.XRecycleView.XRecyclerView;
import com.third.party.library.utils.EncodeUtils;
import com.third.party.library.utils.KeyboardChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives reply and delete events from its own list adapter through the listener interface;
 * isCourse, not the type field, decides which API each request uses.
 */
@SuppressLint("ValidFragment")
public class CourseCommentFragment extends BaseFragment implements CourseCommentRvAdapter.OnCommentReplyListener {
    public static final int SHOW = 1;
    public static final int COURSE = 2;
    /**
     * Page size sent with every fetch and passed to getDataComplete with each result's row count;
     * deleteComment also compares the total count with it.
     */
    int loadCommentSize = 5;
    /**
     * Marked nullable to match the optional lookup in the binder; the async callbacks recheck
     * rvCommonView before using it.
     */
    @Nullable
    @Bind(R.id.rvCommonView)
    XRecyclerView rvCommonView;
    @Nullable
    @Bind(R.id.etSendmessage)
    EditText etSendmessage;
    @Nullable
    @Bind(R.id.btnSendMsg)
    Button btnSendMsg;
    private CourseApi courseApi;
    private ShowApi showApi;
    private CourseCommentRvAdapter rvAdapter;
    /**
     * Latest value from onHiddenChanged; onResume only reads it for logging.
     */
    private boolean hidden;
    private int type;
    private String courseId, showId;
    private String userId;
    /**
     * Reply target set by onCommentReply and passed on by sendComment while isCommentReply is
     * true.
     */
    private String friendId;
    private String parendId;
    /**
     * Page index shared by all fetches: it starts at 0, is reset to 0 for a full reload and is
     * moved by onLoadMore and the failure rollbacks.
     */
    private int page;
    /**
     * True from onCommentReply until the next etSMsetHint, so the next send in that window becomes
     * a reply.
     */
    private boolean isCommentReply;
    private String friendnick;
    private boolean isCourse;
    /**
     * Blocks overlapping sends; sendComment sets it and the post and reply callbacks clear it.
     */
    private boolean isSendingComment;
    /**
     * Delete target captured by onCommentDelete and read by deleteComment, so a newer delete
     * request replaces an earlier one that has not run yet.
     */
    private ArrayList<GetCommentBean.DataBean> delcommentDatas;
    private String ownId;
    private String parentId;
    /**
     * Total comment count from the last successful fetch, decremented locally on each successful
     * delete.
     */
    private int Commentsnums;
    /**
     * Set by onLoadMore and cleared after a reply; the fetch callback decides between append and
     * replace from rvCommonView.isLoadMore() instead.
     */
    private boolean isLoadMore;
    /**
     * Index into delcommentDatas of the row to remove.
     */
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_edittext_single_recyclerview_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen first, because every listener set up below uses the bound fields.
        ButterKnife.bind(this, view);
        // Cached here and refreshed in onResume, so a login made while the fragment was paused is
        // used by the next post.
        userId = AppUtils.getUserId(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            /**
             * 课程id或者直播id
             */
            courseId = bundle.getString("courseId", "-1");
            showId = bundle.getString("showId", "-1");
            // isCourse defaults to false, which sends every fetch and post to the show API;
            // missing ids fall back to "-1", and with no arguments at all both ids stay null.
            isCourse = bundle.getBoolean("isCourse", false);
            logger.e("courseId=" + courseId + ",showId=" + showId);
        }

        // The helper gets the input, the value 40 and the send button; the post callbacks later
        // also disable the button directly after clearing the text.
        EditTextChangeUtil.getTextWatcher(getActivity(), etSendmessage, null, 40, btnSendMsg);
        etSendmessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击键盘发送键
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                    return true;
                }
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCommonView.setLayoutManager(layoutManager);
        // Reply and delete events from the adapter come back to this fragment through
        // onCommentReply and onCommentDelete.
        rvAdapter = new CourseCommentRvAdapter(getActivity(), this);
        rvAdapter.setOnCommentReplyListener(this);
        rvCommonView.setAdapter(rvAdapter);
        rvCommonView.setLoadingMoreEnabled(true);
        courseApi = ApiUtils.getCourseApi(getActivity());
        showApi = ApiUtils.getShowApi(getActivity());
        type = COURSE;
        // The first fetch runs with page still at its initial 0.
        getComment();

        // Registered on a shared singleton so a page change elsewhere hides the keyboard and
        // restores the default hint; the null check covers calls after unbind.
        MessageTranslated.getInstance().setViewPagerIsChangeListener(new MessageTranslated.ViewPagerIsChangeListener() {
            @Override
            public void onChanged() {
                if (etSendmessage != null) {
                    DeviceUtils.hideSoftInput(getActivity(), etSendmessage);
                    etSendmessage.setHint("说点什么吧...");
                }
            }
        });

        // When the keyboard closes with the box empty, etSMsetHint drops reply mode, so an
        // abandoned reply falls back to a plain comment.
        KeyboardChangeListener listener = new KeyboardChangeListener(getActivity());
        listener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                logger.e("isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                if (!isShow && etSendmessage != null && Utils.isEmptyStr(etSendmessage.getText().toString())) {
                    etSMsetHint();
                }
            }
        });

        rvCommonView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload is delayed one second; the null check inside skips it if the view was
                // unbound in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rvCommonView != null) {
                            // Resetting page and clearing load-more makes the callback replace the
                            // list rather than append to it.
                            page = 0;
                            if (rvCommonView!=null){
                                rvCommonView.setLoadMore(false);
                            }
                            getComment();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                if (rvCommonView != null) {
                    // page increments before the request and is rolled back if it fails, so the
                    // next scroll asks for the same page again.
                    isLoadMore = true;
                    page++;
                    getComment();
                }
            }
        });
    }

    /**
     * Single dispatch point for fetches: isCourse picks the course or show endpoint, and both use
     * the same page, size and callback.
     */
    private void getComment() {
        if (!isCourse) {
            getShowComment();
        } else {
            getCourseComment();
        }
    }

    /**
     * Restores the default hint, drops focus and leaves reply mode; called after each send that
     * passes the checks and when the keyboard closes on an empty box.
     */
    private void etSMsetHint() {
        etSendmessage.setHint("说点什么吧...");
        etSendmessage.clearFocus();
        isCommentReply = false;
    }

    @OnClick(R.id.btnSendMsg)
    void sendMsg(View view) {
        switch (view.getId()) {
            case R.id.btnSendMsg:
                logger.e("btnSendMsg.onClick");
                sendComment();
                break;
        }
    }

    /**
     * Checks run in order: login, non-empty trimmed text, then the in-flight flag. Only after all
     * three pass is the flag set and one of four requests chosen from isCourse and isCommentReply.
     * For example, a reply on a course page goes to addCourseCommentReply with the stored friendId
     * and parendId.
     */
    private void sendComment() {
        if (!AppUtils.getLoginState(getActivity())) {
            toLoginActivity();
            return;
        }
        // Trimmed, so input that is only spaces counts as empty and the posted text has no leading
        // or trailing spaces.
        String content = etSendmessage.getText().toString().trim();
        if (Utils.isEmptyStr(content)) {
            toastError("消息不能为空!");
            return;
        }
        // Checked after validation, so a logged-out or empty attempt never sets the flag.
        if (isSendingComment) {
            return;
        }
        isSendingComment = true;
        DeviceUtils.hideSoftInput(getActivity(), etSendmessage);

        if (!isCourse) {
            if (isCommentReply) {
                addShowCommentReply(content, friendId, parendId);
            } else {
                addShowComment(content);
            }
        } else {
            if (isCommentReply) {
                addCourseCommentReply(content, friendId, parendId);
            } else {
                addCourseComment(content);
            }
        }

        // Runs as soon as the request is started, not when it finishes, so reply mode ends even if
        // the post later fails.
        etSMsetHint();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.e("====== hidden: " + hidden);
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        userId = AppUtils.getUserId(getActivity());
        logger.i("CourseCommentFragment-onResume");
        if (!hidden) {
            logger.i("CourseCommentFragment-hidden");
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding in onDestroy keeps the view fields set until the fragment itself is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        logger.i("CourseCommentFragment-onPause");
        super.onPause();
    }

    /**
     * 获取评论
     */
    private void getShowComment() {
        // Results reach getCommentCallback, which decides between append and replace.
        showApi.getComment(page, loadCommentSize, showId, getCommentCallback);
    }

    /**
     * 获取评论
     */
    private void getCourseComment() {
        courseApi.getComment(page, loadCommentSize, courseId, getCommentCallback);
    }

    /**
     * 加入新的评论
     *
     * @param content
     */
    private void addCourseComment(String content) {
        // This double-encoded value is only logged; the request below sends the content encoded
        // once.
        String urlEncode = EncodeUtils.urlEncode(EncodeUtils.urlEncode(content));
        logger.e("addCourseComment:" + urlEncode);
        courseApi.addComment(courseId, userId, EncodeUtils.urlEncode(content), "", new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                // Returns before touching any view when the fragment is no longer attached.
                dismissCircleProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                etSendmessage.setText("");
                // The button is disabled together with clearing the text, since nothing is left to
                // send.
                btnSendMsg.setEnabled(false);
                if (baseModel != null && baseModel.isSuccess()) {
                    toastSuccess("评论成功");

                    // Reloads from page 0 with load-more cleared, like the reply path.
                    page = 0;
                    if (rvCommonView != null) {
                        rvCommonView.setLoadMore(false);
                    }
                    getCourseComment();
                } else {
                    toastError("评论失败");
                }
                // Cleared on both outcomes so the user can send again.
                isSendingComment = false;
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                if (getActivity() == null) {
                    return;
                }

                // Without a network the toast shows the string resource; otherwise a generic
                // failure message is shown.
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastError("评论失败");
                }
                etSendmessage.setText("");
                btnSendMsg.setEnabled(false);
                isSendingComment = false;
            }
        });
    }

    /**
     * 加入新的评论
     *
     * @param content
     */
    private void addShowComment(String content) {
        showApi.addComment(showId, userId, EncodeUtils.urlEncode(content), "", new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                dismissCircleProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                etSendmessage.setText("");
                btnSendMsg.setEnabled(false);
                if (baseModel != null && baseModel.isSuccess()) {
                    // A show comment also fires the singleton's two refresh callbacks, which the
                    // course comment path does not.
                    MessageTranslated.getInstance().doRefreshShowNewsCallback();
                    MessageTranslated.getInstance().doRefreshShowFollowCallback();

                    toastSuccess("评论成功");
                    page = 0;
                    if (rvCommonView != null) {
                        rvCommonView.setLoadMore(false);
                    }
                    getShowComment();
                } else {
                    toastError("评论失败");
                }
                isSendingComment = false;
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                if (getActivity() == null) {
                    return;
                }

                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastError("评论失败");
                }
                etSendmessage.setText("");
                btnSendMsg.setEnabled(false);
                isSendingComment = false;
            }
        });
    }

    /**
     * Shared by every fetch. On success it publishes the total count, then appends the rows in
     * load-more mode or when the view is gone, and replaces them otherwise. Both failure branches
     * step page back by one while loading more, so the page onLoadMore requested is asked for
     * again.
     */
    Callback<GetCommentBean> getCommentCallback = new Callback<GetCommentBean>() {
        @Override
        public void success(GetCommentBean bean, Response response) {
            dismissCircleProgressDialog();
            if (getActivity() == null) {
                return;
            }
            if (bean != null && bean.isSuccess()) {
                // This is the server's total, not this page's row count, and it is the value
                // deleteComment later decrements.
                Commentsnums = bean.getNums();
                MessageTranslated.getInstance().doCommentNumberRefresh(Commentsnums);
                List<GetCommentBean.DataBean> datas = bean.getData();
                // A null data list would throw here; its size is what getDataComplete receives, so
                // 3 rows with page size 5 passes (3, 5).
                int length = datas.size();

                // With rvCommonView null the rows are appended, and the adapter null check is the
                // only guard.
                if (rvCommonView == null || rvCommonView.isLoadMore()) {
                    if (rvAdapter != null) {
                        rvAdapter.addData(datas);
                    }
                } else {
                    //非加载更多时重置数据
                    if (rvAdapter != null) {
                        rvAdapter.setData(datas);
                    }
                }
                if (rvCommonView != null) {
                    rvCommonView.getDataComplete(length, loadCommentSize);
                }
            } else {
                if (bean != null) {
                    toastError(bean.message);
                } else {
                    toastError("获取评论详情失败");
                }
                if (rvCommonView != null) {
                    // Undoes the increment from onLoadMore: if page 2 fails while loading more,
                    // page goes back to 1 and the next scroll requests 2 again; a failed refresh
                    // leaves page at 0.
                    if (rvCommonView.isLoadMore()) page--;
                    rvCommonView.getDataComplete(0, loadCommentSize);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            dismissCircleProgressDialog();

            // The page rollback comes after the attachment check, so a detached fragment keeps the
            // incremented page.
            if (getActivity() == null) {
                return;
            }
            if (rvCommonView != null) {
                if (rvCommonView.isLoadMore()) page--;
                rvCommonView.getDataComplete(0, loadCommentSize);
            }
            if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                toastLong(getString(R.string.not_network));
            } else {
                toastError("获取评论详情失败");
            }
        }
    };

    @Override
    public void onCommentReply(String friendnick, String friendId, String parendId) {
        if (!AppUtils.getLoginState(getActivity())) {
            toLoginActivity();
            return;
        }
        this.friendnick = friendnick;
        this.friendId = friendId;
        this.parendId = parendId;
        if (etSendmessage != null) {
            etSendmessage.requestFocus();//获得焦点
            etSendmessage.setHint("@" + friendnick);
        }
        DeviceUtils.showSoftInput(getActivity(), etSendmessage);
        isCommentReply = true;
    }

    @Override
    public void onCommentDelete(String ownId, String parentId, final ArrayList<GetCommentBean.DataBean> datas, int position) {
        this.delcommentDatas = datas;
        this.ownId = ownId;
        this.parentId = parentId;
        this.position = position;
        DialogUtils.deleteCommentDialog(getActivity(), this, "是否要删除评论,"
                + "删除后不可恢复!");
    }

    public void deleteComment() {
        courseApi.deleteComment(parentId, ownId, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                // An unsuccessful response shows no message; only a transport failure reaches the
                // toasts below.
                if (baseModel != null && baseModel.isSuccess()) {
                    // Removes the stored position from the list the adapter passed in, before any
                    // refetch.
                    delcommentDatas.remove(position);
                    Commentsnums--;
                    // After the local decrement, a total below one page size triggers a full
                    // reload from page 0; otherwise the count is published and the edited list is
                    // set back on the adapter. For example, with 5 comments one delete leaves 4,
                    // which is below 5, so the list refetches.
                    if (Commentsnums < loadCommentSize) {
                        page = 0;
                        if (rvCommonView!=null){
                            rvCommonView.setLoadMore(false);
                        }
                        getComment();
                    } else {
                        MessageTranslated.getInstance().doCommentNumberRefresh(Commentsnums);
                        if (rvAdapter != null) {
                            rvAdapter.setData(delcommentDatas);
                        }
                    }

                    // Both refresh callbacks fire on every successful delete, course or show.
                    MessageTranslated.getInstance().doRefreshShowNewsCallback();
                    MessageTranslated.getInstance().doRefreshShowFollowCallback();

                    toastSuccess("删除评论成功");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastError("删除评论失败");
                }
            }
        });
    }

    /***
     * 回复课程评论
     *
     * @param content
     * @param friendId
     * @param parendId
     */
    private void addCourseCommentReply(String content, String friendId, String parendId) {
        logger.e("回复 friendId=" + friendId + ",parendId=" + parendId + "encode=" + EncodeUtils.urlEncode(content));
        // Sends the reply target friendId and parendId stored by onCommentReply; the rest matches
        // addCourseComment.
        courseApi.addCommentReply(courseId, userId, EncodeUtils.urlEncode(content), friendId, parendId, "", new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                dismissCircleProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                etSendmessage.setText("");
                btnSendMsg.setEnabled(false);
                if (baseModel != null && baseModel.isSuccess()) {
                    toastSuccess("回复成功");
                    page = 0;
                    // The reply paths also clear isLoadMore, which the plain comment paths leave
                    // as is.
                    isLoadMore = false;
                    if (rvCommonView != null) {
                        rvCommonView.setLoadMore(false);
                    }
                    getCourseComment();
                } else {
                    toastError("回复失败");
                }
                isSendingComment = false;
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastError("回复失败");
                }
                etSendmessage.setText("");
                btnSendMsg.setEnabled(false);
                isSendingComment = false;
            }
        });
    }

    /***
     * 回复直播评论
     *
     * @param content
     * @param friendId
     * @param parendId
     */
    private void addShowCommentReply(String content, String friendId, String parendId) {
        // Show-side counterpart of addCourseCommentReply that also fires the two shared refresh
        // callbacks on success.
        showApi.addCommentReply(showId, userId, EncodeUtils.urlEncode(content), friendId, parendId, "", new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                dismissCircleProgressDialog();

                if (getActivity() == null) {
                    return;
                }
                etSendmessage.setText("");
                btnSendMsg.setEnabled(false);
                if (baseModel != null && baseModel.isSuccess()) {
                    MessageTranslated.getInstance().doRefreshShowNewsCallback();
                    MessageTranslated.getInstance().doRefreshShowFollowCallback();

                    toastSuccess("回复成功");
                    page = 0;
                    isLoadMore = false;
                    if (rvCommonView != null) {
                        rvCommonView.setLoadMore(false);
                    }
                    getShowComment();
                } else {
                    toastError("回复失败");
                }
                isSendingComment = false;
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();

                if (getActivity() == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastError("回复失败");
                }
                etSendmessage.setText("");
                btnSendMsg.setEnabled(false);
                isSendingComment = false;
            }
        });
    }

    /**
     * Exposes the list to outside callers; it is null before binding and after unbind.
     */
    public RecyclerView getListView() {
        return rvCommonView;
    }

}
