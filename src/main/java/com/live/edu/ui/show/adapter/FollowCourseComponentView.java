/*
 * Builds one feed card for a post by a followed user and fills it from a HomeContentBean. The
 * three-argument constructor inflates the card layout and looks up its child views, and setData
 * then stores the bean and binds it. The bean's showType picks how the inner RecyclerView shows
 * content: 1 is a three-column grid of pictures split from the comma-separated pic string, 2 a
 * vertical list through the video adapter, and 3 a vertical list through the audio adapter. For
 * each of these types, the header, counters and share, comment and like buttons are bound the same
 * way, and most taps open VideoPlayingActivity for the post's id. A like tap calls ShowApi, and
 * the hitshow callback changes the shared isFabulous flag, the bean and the counter only after the
 * server reports success.
 */
package com.live.edu.ui.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.base.BaseModel;
import com.live.edu.model.HomeContentBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.ShowApi;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.SharePopupWindow;
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A RelativeLayout that holds one inflated card view as its child, rather than drawing anything
 * itself.
 */
public class FollowCourseComponentView extends RelativeLayout {
    /**
     * The values 1, 2 and 3 match the literal cases in progressData's switch on showType, while
     * FOLLOW_TYPE is the value initView compares type against.
     */
    private final int FOLLOW_TYPE = 0;
    private final int FOLLOW_PIC = 1;
    private final int FOLLOW_AUDIO = 3;
    private final int FOLLOW_VIDEO = 2;
    /**
     * Boxed so that a null showType from the bean can be told apart; null leaves the card unbound.
     */
    private Integer showType = 0;
    private int type;
    private HomeContentBean homeContentBean;

    private View view;
    private Context context;
    private ViewGroup parent;

    ImageView ivHead;
    TextView tvName;
    TextView tvName1;
    TextView tvTime;
    TextView tvNick;
    TextView tvConductPrompt;
    ImageView ivCover;
    TextView tvShareNum;
    TextView tvCommentNum;
    TextView tvFabulousNum;

    LinearLayout llShare;
    LinearLayout llComment;
    LinearLayout llFabulous;
    ImageView ivFabulous;
    /**
     * Local like state, seeded from the bean in initViewType and flipped by hitshow on success;
     * hitShow reads it to choose between the like and cancel calls.
     */
    boolean isFabulous;

    private RecyclerView rvCompList;
    private FollowListPicRvAdapter mFollowListPicRvAdapter;
    private FollowVideoRvAdapter mFollowVideoRvAdapter;
    private FollowAudioRvAdapter mFollowAudioRvAdapter;

    /**
     * Reused across binds: splitData clears and refills it before the picture adapter receives it.
     */
    ArrayList<ImageBean> datas = new ArrayList<>();

    ShowApi showApi;
    private HomeContentBean compListBean;

    /**
     * This constructor and the two AttributeSet constructors do not inflate the card, so view and
     * the child fields stay null; only the three-argument constructor prepares the card for
     * setData.
     */
    public FollowCourseComponentView(Context context) {
        super(context);
    }

    /**
     * The card is inflated and its children looked up right away, so setData can be called at any
     * time after construction.
     */
    public FollowCourseComponentView(Context context, int type, ViewGroup parent) {
        super(context);
        this.type = type;
        this.parent = parent;
        this.context = context;
        initView(context, parent);
    }

    public FollowCourseComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowCourseComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with attachToRoot false, so parent supplies only layout params and the card becomes
     * a child of this view through addView instead of being attached to parent.
     */
    private void initView(Context context, ViewGroup parent) {
        if (type == FOLLOW_TYPE) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_list_show_layout, parent, false);
        }

        finView(view);
        addView(view);
    }

    /**
     * Each child is looked up once and kept in a field; an id missing from the layout leaves its
     * field null, which is why the binding code checks each view before using it. The ShowApi
     * client created here is the one hitShow uses for like requests.
     */
    private void finView(View view) {
        ivHead = (ImageView) view.findViewById(R.id.IV_Head);
        tvName = (TextView) view.findViewById(R.id.TV_Name);
        tvName1 = (TextView) view.findViewById(R.id.TV_Name1);
        tvTime = (TextView) view.findViewById(R.id.TV_Time);
        tvNick = (TextView) view.findViewById(R.id.TV_Nick);
        tvConductPrompt = (TextView) view.findViewById(R.id.TV_ConductPrompt);
        ivCover = (ImageView) view.findViewById(R.id.IV_Cover);

        llShare = (LinearLayout) view.findViewById(R.id.LL_Share);
        llComment = (LinearLayout) view.findViewById(R.id.LL_Comment);
        llFabulous = (LinearLayout) view.findViewById(R.id.LL_Fabulous);

        tvShareNum = (TextView) view.findViewById(R.id.TV_ShareNum);
        tvCommentNum = (TextView) view.findViewById(R.id.TV_CommentNum);
        ivFabulous = (ImageView) view.findViewById(R.id.ivFabulous);
        tvFabulousNum = (TextView) view.findViewById(R.id.TV_FabulousNum);

        rvCompList = (RecyclerView) view.findViewById(R.id.recyclerView);

        showApi = RestAdapterUtils.getRestAPI("http://api.sample-host.example:9002/api/userinfo/hit", ShowApi.class, context, false);
    }

    /**
     * Handles only showType 1, 2 and 3; any other value or null leaves the card as it was. Each
     * case binds the shared header and buttons first, then sets the layout manager before the
     * adapter, so the RecyclerView has a layout when the data arrives.
     */
    private void progressData() {
        if (homeContentBean != null) {
            showType = homeContentBean.getShowType();
            if (showType != null) {
                switch (showType) {
                    case 1:
                        initViewType(context);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                        rvCompList.setLayoutManager(gridLayoutManager);
                        mFollowListPicRvAdapter = new FollowListPicRvAdapter(context);
                        rvCompList.setAdapter(mFollowListPicRvAdapter);
                        // splitData must run before the adapter's setData, or the grid would get
                        // the previous post's image list.
                        splitData();
                        mFollowListPicRvAdapter.setData(homeContentBean, datas);
                        // Each case installs its own click listener on the card root; a later bind
                        // with another showType replaces it.
                        setOnRecommentClick(context);
                        mFollowListPicRvAdapter.setmOnItemClickListener(new FollowListPicRvAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
                            }
                        });
                        break;
                    case 2:
                        initViewType(context);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvCompList.setLayoutManager(layoutManager);
                        mFollowVideoRvAdapter = new FollowVideoRvAdapter(context);
                        rvCompList.setAdapter(mFollowVideoRvAdapter);
                        mFollowVideoRvAdapter.setData(homeContentBean);
                        setOnActivityClick(context);
                        mFollowVideoRvAdapter.setmOnItemClickListener(new FollowVideoRvAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
                            }
                        });
                        break;
                    case 3:
                        initViewType(context);
                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        rvCompList.setLayoutManager(layoutManager1);
                        mFollowAudioRvAdapter = new FollowAudioRvAdapter(context);
                        rvCompList.setAdapter(mFollowAudioRvAdapter);
                        mFollowAudioRvAdapter.setData(homeContentBean);
                        setOnHotClick(context);
                        mFollowAudioRvAdapter.setmOnItemClickListener(new FollowAudioRvAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Turns the comma-separated pic string into ImageBeans. For example, "a.jpg,b.jpg" gives two
     * beans. The else branch is reached only when split returns no elements, as with a pic of only
     * commas such as ",,", which then becomes one bean holding that whole string.
     */
    private void splitData() {
        if (homeContentBean != null && homeContentBean.getPic() != null) {
            String[] splitPic = homeContentBean.getPic().split(",");
            if (datas != null) {
                datas.clear();
            }
            if (splitPic.length > 0) {
                for (int i = 0; i < splitPic.length; i++) {
                    ImageBean imagebean = new ImageBean();
                    imagebean.setImagePath(splitPic[i]);
                    datas.add(imagebean);
                }
            } else {
                ImageBean imagebean = new ImageBean();
                imagebean.setImagePath(homeContentBean.getPic());
                datas.add(imagebean);
            }
        }
    }

    /**
     * Binds the header, title line, counters and the three action buttons. The listeners read the
     * homeContentBean field when tapped, so they always act on the bean from the latest bind.
     */
    private void initViewType(final Context context) {
        if (ivHead != null) {
            if (homeContentBean != null && homeContentBean.getFacepath() != null) {
                GlideUtil.load(context, homeContentBean.getFacepath(), ivHead);
            } else {
                ivHead.setImageResource(R.drawable.img_default_hear);
            }

            // The head tap casts context to BaseActivity, so the view must be created with a
            // BaseActivity context.
            ivHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).toHomeActivity(homeContentBean.getShowUserId(), homeContentBean.getShowUserType());
                }
            });
        }

        if (tvNick != null) {
            if (homeContentBean.getNick() != null) {
                tvNick.setText(homeContentBean.getNick());
            } else {
                tvNick.setText("");
            }
        }

        if (tvTime != null) {
            if (homeContentBean.getShowTime() != null) {
                tvTime.setText(homeContentBean.getShowTime());
            } else {
                tvTime.setText("");
            }
        }

        if (homeContentBean != null) {
            String title = homeContentBean.getTitle();
            String tag = homeContentBean.getTag();

            if (tvName != null) {
                if (!TextUtils.isEmpty(tag)) {
                    // The tag is wrapped in # on both sides, so the two marks count toward the
                    // 15-character limit below.
                    tvName.setText("#" + tag + "#");
                    tvName.setTextColor(Color.parseColor("#FF5A00"));
                } else {
                    tvName.setText("");
                }
            }

            if (tvName1 != null) {
                // Visibility is reset here because the shortening below may have hidden the title
                // on an earlier bind.
                tvName1.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(title)) {
                    tvName1.setText(title);
                } else {
                    tvName1.setText("");
                }
            }

            // Tag and title together are shortened to 15 characters
            if (tvName != null && tvName1 != null) {
                String tags = tvName.getText().toString();
                String mTitle = tvName1.getText().toString();
                // Example: tag "abc" displays as "#abc#" (5 characters). With a 12-character
                // title, 5 + 12 = 17 reaches 15, so the title is cut to 15 - 5 = 10 characters
                // plus "...". A tag text of 15 or more characters hides the title and is itself
                // cut to 15 characters plus "...". Totals under 15 are left unchanged.
                if (tags.length() >= 15) {
                    if (tvName1 != null) {
                        tvName1.setVisibility(View.GONE);
                    }
                    if (tvName != null) {
                        tvName.setText(tags.substring(0, 15) + "...");
                    }
                } else if (tags.length() < 15 && tags.length() + mTitle.length() >= 15) {
                    if (tvName != null) {
                        tvName.setVisibility(View.VISIBLE);
                        tvName.setText(tags);
                    }
                    if (tvName1 != null) {
                        tvName1.setText(mTitle.substring(0, 15 - tags.length()) + "...");
                    }
                }
            }
        }

        if (tvFabulousNum != null) {
            if (homeContentBean.getShowHitCnt() != null) {
                // The count is stored as display text, and hitshow later parses this text back to
                // compute the new count.
                tvFabulousNum.setText(homeContentBean.getShowHitCnt() + "");
            } else {
                tvFabulousNum.setText("0");
            }
        }

        if (ivFabulous != null) {
            // Reset to not-liked before reading the status, so a reused card does not keep the
            // like state of the post it showed before.
            isFabulous = false;
            ivFabulous.setBackgroundResource(R.drawable.img_not_fabulous);
            if (homeContentBean.getShowHitStatus() != null) {
                int showHitstatus = homeContentBean.getShowHitStatus();
                // Status 1 means liked and 2 means not liked. Any other value, or null, shows the
                // item as not liked.
                if (showHitstatus == 1) {
                    isFabulous = true;
                    ivFabulous.setBackgroundResource(R.drawable.img_yes_fabulous);
                } else if (showHitstatus == 2) {
                    isFabulous = false;
                    ivFabulous.setBackgroundResource(R.drawable.img_not_fabulous);
                }
            }
        }

        if (llShare != null) {
            llShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing requires a login; otherwise the user is sent to the login screen
                    // instead.
                    if (!AppUtils.getLoginState(context)) {
                        ((BaseActivity) context).toLoginActivity();
                    } else {
                        if (homeContentBean != null) {
                            String shareUrl = "http://www.sample-host.example/share/index.html#/shareshow?showId=" + homeContentBean.getId();
                            String pic = homeContentBean.getPic();
                            String sharePic;
                            // Only the first image of a comma-separated pic is shared. For
                            // example, "a.jpg,b.jpg" shares "a.jpg". A pic with no comma, or a
                            // null pic, is passed as it is.
                            if (pic != null && pic.indexOf(",") != -1) {
                                sharePic = pic.split(",")[0];
                            } else {
                                sharePic = pic;
                            }
                            String title = homeContentBean.getTitle();
                            String desc = homeContentBean.getDescription();
                            String nick = homeContentBean.getNick();
                            SharePopupWindow window = new SharePopupWindow((BaseActivity) context);
                            window.share(llShare, (BaseActivity) context, shareUrl, title,
                                    sharePic, desc, nick, "3", homeContentBean.getShowUserId());
                        }
                    }
                }
            });
        }

        if (tvShareNum != null) {
            if (homeContentBean != null && homeContentBean.getShowShareCnt() != null) {
                tvShareNum.setText(homeContentBean.getShowShareCnt() + "");
            } else {
                tvShareNum.setText("0");
            }
        }

        if (llComment != null) {
            llComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same activity as the card tap, with an extra fourth argument of
                    // true.
                    VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false, true);
                }
            });
        }

        if (tvCommentNum != null) {
            if (homeContentBean != null && homeContentBean.getShowCommentCnt() != null) {
                tvCommentNum.setText(homeContentBean.getShowCommentCnt() + "");
            } else {
                tvCommentNum.setText("0");
            }
        }

        if (llFabulous != null) {
            llFabulous.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking also requires a login; hitShow is reached only for a logged-in user.
                    if (!AppUtils.getLoginState(context)) {
                        ((BaseActivity) context).toLoginActivity();
                    } else {
                        hitShow();
                    }
                }
            });
        }
    }

    /**
     * The like button is disabled before the request so repeated taps cannot send a second
     * request; hitshow enables it again on every success or failure path. isFabulous decides the
     * call: true sends cancelHitShow, false sends hitShow.
     */
    private void hitShow() {
        if (isFabulous) {
            if (llFabulous != null) {
                llFabulous.setEnabled(false);
            }
            showApi.cancelHitShow(homeContentBean.getId(), AppUtils.getUserId(context), hitshow);
        } else {
            if (llFabulous != null) {
                llFabulous.setEnabled(false);
            }
            showApi.hitShow(homeContentBean.getId(), AppUtils.getUserId(context), hitshow);
        }
    }

    // Toggles the like state and count once the server has confirmed
    Callback<BaseModel> hitshow = new Callback<BaseModel>() {
        // State changes only when the body is present and isSuccess is true. Example: the counter
        // shows "7" and the post is liked; on success the bean gets status 2 and count 6, and the
        // text becomes "6". The bean is updated before the text, so both are computed from the
        // same old value; swapping the order would leave them one apart.
        @Override
        public void success(BaseModel baseModel, Response response) {
            if (baseModel != null) {
                if (baseModel.isSuccess()) {
                    String toastMsg = null;

                    if (isFabulous) {
                        isFabulous = false;

                        // Statuses 1 and 2 are written back to the bean with the meaning
                        // initViewType reads, so a later rebind of this bean shows the new state.
                        homeContentBean.setShowHitStatus(2);
                        homeContentBean.setShowHitCnt(Integer.parseInt(tvFabulousNum.getText().toString()) - 1);
                        toastMsg = "取消点赞成功";
                        MessageTranslated.getInstance().doRefreshShowNewsCallback();

                        if (ivFabulous != null) {
                            ivFabulous.setBackgroundResource(R.drawable.img_not_fabulous);
                        }
                        if (tvFabulousNum != null) {
                            tvFabulousNum.setText(Integer.parseInt(tvFabulousNum.getText().toString()) - 1 + "");
                        }
                    } else {
                        isFabulous = true;

                        homeContentBean.setShowHitStatus(1);
                        homeContentBean.setShowHitCnt(Integer.parseInt(tvFabulousNum.getText().toString()) + 1);
                        toastMsg = "点赞成功";
                        MessageTranslated.getInstance().doRefreshShowNewsCallback();

                        if (ivFabulous != null) {
                            ivFabulous.setBackgroundResource(R.drawable.img_yes_fabulous);
                        }
                        if (tvFabulousNum != null) {
                            tvFabulousNum.setText(Integer.parseInt(tvFabulousNum.getText().toString()) + 1 + "");
                        }
                    }

                    ((BaseActivity) context).toastSuccess(toastMsg);

                } else {
                    ((BaseActivity) context).toastError("操作失败");
                }
            } else {
                ((BaseActivity) context).toastError("操作失败");
            }

            // Reached after every success-callback path, including an unsuccessful or empty body,
            // so the button never stays disabled after a response.
            if (llFabulous != null) {
                llFabulous.setEnabled(true);
            }
        }

        // A toast is shown only when the device has no network; other failures only enable the
        // button again.
        @Override
        public void failure(RetrofitError error) {

            if (!NetworkUtils.isNetworkAvaliable(context)) {
                ((BaseActivity) context).toastError(context.getString(R.string.not_network));
            }

            if (llFabulous != null) {
                llFabulous.setEnabled(true);
            }
        }
    };

    /**
     * Used for showType 3; the card root tap opens the post. It has the same body as the other two
     * setters below.
     */
    private void setOnHotClick(final Context context) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
            }
        });
    }

    /**
     * Used for showType 1, where the picture grid's item taps also open the same post.
     */
    private void setOnRecommentClick(final Context context) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
            }
        });
    }

    /**
     * Used for showType 2; each call replaces the root listener set by any earlier bind.
     */
    private void setOnActivityClick(final Context context) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
            }
        });
    }

    /**
     * Public entry point for binding. It can be called again to rebind the card to another bean;
     * each call creates a new adapter for the RecyclerView and sets up the listeners again.
     */
    public void setData(HomeContentBean homeContentBean) {
        this.homeContentBean = homeContentBean;
        progressData();
    }
}
