/*
 * Shows a live room's chat messages in a vertical RecyclerView, seeded with one system notice.
 * Incoming messages arrive through a listener on the MessageTranslated singleton and are appended
 * to the adapter. A new-message label appears only while the user is scrolled away from the
 * bottom. The scroll listener keeps slideToBottom current, and tapping the label calls the
 * adapter's refreshSelectLast and hides the label. setType must be called before the view is
 * created, because stuas reaches the adapter only when the adapter is constructed.
 */
package com.live.edu.ui.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.chatroom.utils.ChatRoomLoginUtil;
import com.live.edu.ui.video.data.GetVideoMessageData;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;

import java.util.ArrayList;

public class VideoMessageFragment extends BaseFragment {
    private Activity mContext;
    /**
     * Values for stuas, which is handed to the adapter.
     */
    public static final int PHONE = 88;
    public static final int COMPUTER = 89;
    /**
     * Starts true, so incoming messages do not show the label until the user scrolls away from the
     * bottom.
     */
    public boolean slideToBottom = true;

    @Bind(R.id.rvMessage)
    RecyclerView rvMessage;
    @Nullable
    @Bind(R.id.tvNewMessage)
    TextView tvNewMessage;
    private VideosMessageRVAdapter vmAdapter;

    /**
     * 0 means setType was not called. onViewCreated then replaces it with PHONE.
     */
    private int stuas;
    ArrayList<String> name ;
    ArrayList<Integer> type ;
    ArrayList<GetVideoMessageData.VideoMessageBean> videoMessageBeans;
    private ChatRoomLoginUtil chatRoomLoginUtil;

    public RecyclerView getListView() {
        return rvMessage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_message, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);

        if (stuas == 0) {
            setType(PHONE);
        }
        mContext = getActivity();
        name = new ArrayList<String>();
        type = new ArrayList<Integer>();
        // name and type are parallel lists: entry i of each forms one message. The notice uses
        // type 9.
        name.add("系统通知 : 我们提供绿色直播，封面、直播内容含暴力、低俗、政治敏感话题都将被封停账号，谢谢配合！");
        type.add(9);

        videoMessageBeans = new ArrayList<>();
        for (int i= 0; i<name.size(); i++){
            GetVideoMessageData.VideoMessageBean videoMessageBean = new GetVideoMessageData.VideoMessageBean();
            videoMessageBean.type = type.get(i);
            videoMessageBean.chatmsg = name.get(i);
            videoMessageBeans.add(videoMessageBean);
        }
        tvNewMessage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (vmAdapter != null) {
                            vmAdapter.refreshSelectLast();
                        }
                        tvNewMessage.setVisibility(View.GONE);
                        // After the jump the list is treated as being at the bottom, so new
                        // messages keep the label hidden.
                        slideToBottom = true;
                    }
                });




        // The callback can fire before the adapter exists. The null check below drops such
        // messages rather than queueing them.
        MessageTranslated.getInstance().setOnsendMessageLinstener(new MessageTranslated.sendMessage() {


            @Override
            public void sendMessage(String from, String chatmsg, int type) {
                if ( vmAdapter != null ) {
                    vmAdapter.addData(from, chatmsg, type);
                    // All three conditions must hold. For example, a seventh message from another
                    // user while scrolled up shows the label. The user's own messages, or any
                    // message while at the bottom, hide it.
                    if (!slideToBottom && !from.equals(AppUtils.getUserId(mContext)) && vmAdapter.getItemCount() > 6) {
                        tvNewMessage.setVisibility(View.VISIBLE);
                    } else {
                        tvNewMessage.setVisibility(View.GONE);
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
       rvMessage.setLayoutManager(layoutManager);
        // stuas is read only here, so later setType calls do not reach the adapter.
        vmAdapter = new VideosMessageRVAdapter(mContext, videoMessageBeans, this, stuas);
        rvMessage.setAdapter(vmAdapter);



        rvMessage.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // 滑动状态改变时回调
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Recomputed on every scroll state change, including settling to idle. Reaching
                // the bottom hides the label.
                slideToBottom = isSlideToBottom(rvMessage);
                if (slideToBottom) {
                    tvNewMessage.setVisibility(View.GONE);
                }
                logger.e("listview- onscroll change=" + slideToBottom);
            }
        });


    }

    /**
     * 列表是否已滑到底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        // Returns false for null. For example, with range 1000 and extent 400, offset 600 gives
        // 1000 >= 1000, which is true, while offset 590 gives false.
        return recyclerView != null && recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    public void setType(int type) {
        // Takes effect only if called before onViewCreated builds the adapter.
        this.stuas = type;
    }


}
