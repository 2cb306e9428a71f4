/*
 * Renders one content entry of a discovery list as a row: the type constructor inflates the row
 * layout, and setData stores a HomeContentBean and fills the row from it. The bean's showType
 * chooses a picture grid, a video list or an audio list for the inner RecyclerView. In each of
 * those three cases, initViewType binds the avatar, nickname, time, tag and title, the counters,
 * and the share, comment and like handlers, and taps on the row or on list items open
 * VideoPlayingActivity for the bean's id. The like button toggles through ShowApi, and the hitshow
 * callback changes the isFabulous flag, the bean and the displayed count only after the server
 * reports success.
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
 * 作用：发现界面一个组件view
 */
public class MoreComponentView extends RelativeLayout {
    private Context context;
    private View view;
    /**
     * Selects which layout initView inflates; only the value 0 inflates a layout.
     */
    private int type;
    private ViewGroup parent;

    ImageView ivHead;
    TextView tvName;
    TextView tvName1;
    TextView tvTime;
    TextView tvNick;
    TextView tvConductPrompt;
    ImageView ivCover;
    LinearLayout llShare;
    LinearLayout llComment;
    LinearLayout llFabulous;
    TextView tvShareNum;
    TextView tvCommentNum;
    ImageView ivFabulous;
    TextView tvFabulousNum;

    /**
     * These values are compared with HomeContentBean.getShowType(); FOLLOW_TYPE (0) matches a case
     * that binds nothing, so the row keeps its inflated defaults.
     */
    private final int FOLLOW_TYPE = 0;
    private final int FOLLOW_PIC = 1;
    private final int FOLLOW_VIDEO = 2;
    private final int FOLLOW_AUDIO = 3;
    /**
     * Boxed so that a null showType from the bean can be held and skipped; it starts at
     * FOLLOW_TYPE and keeps its previous value when setData receives a null bean.
     */
    private Integer showType = FOLLOW_TYPE;

    private RecyclerView rvCompList;
    private FollowListPicRvAdapter mFollowListPicRvAdapter;
    private FollowVideoRvAdapter mFollowVideoRvAdapter;
    private FollowAudioRvAdapter mFollowAudioRvAdapter;

    private HomeContentBean homeContentBean;
    /**
     * Picture entries for the grid adapter, refilled by splitData on every picture bind so that
     * rebinding does not append to old images.
     */
    ArrayList<ImageBean> datas = new ArrayList<>();
    private HomeContentBean compListBean;
    /**
     * Like state shared by three places: initViewType sets it from the bean, hitShow reads it to
     * choose like or unlike, and the hitshow callback flips it after a successful reply.
     */
    boolean isFabulous;
    ShowApi showApi;

    /**
     * The only constructor that builds the row; the other three call the superclass alone and
     * leave the inflated view and the widget fields unset.
     */
    public MoreComponentView(Context context, int type, ViewGroup parent) {
        super(context);
        this.type = type;
        this.parent = parent;
        this.context = context;
        initView(context, parent);
    }

    public MoreComponentView(Context context) {
        super(context);
    }

    public MoreComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context, ViewGroup parent) {
        // Any type other than 0 leaves view unassigned before finView and addView run.
        switch (type) {
            case 0:
                //列表界面
                view = LayoutInflater.from(context).inflate(R.layout.list_item_list_show_layout, parent, false);
                break;
            default:
                break;
        }
        // The widget lookups must run before the view is attached and before setData, because
        // every bind step reads these fields.
        finView(view);
        this.addView(view);
    }

    private void finView(View view) {
        ivHead = view.findViewById(R.id.IV_Head);
        tvName = view.findViewById(R.id.TV_Name);
        tvName1 = view.findViewById(R.id.TV_Name1);
        tvTime = view.findViewById(R.id.TV_Time);
        tvNick = view.findViewById(R.id.TV_Nick);
        tvConductPrompt = view.findViewById(R.id.TV_ConductPrompt);
        ivCover = view.findViewById(R.id.IV_Cover);
        llShare = view.findViewById(R.id.LL_Share);
        llComment = view.findViewById(R.id.LL_Comment);
        llFabulous = view.findViewById(R.id.LL_Fabulous);
        tvShareNum = view.findViewById(R.id.TV_ShareNum);
        tvCommentNum = view.findViewById(R.id.TV_CommentNum);
        ivFabulous = view.findViewById(R.id.ivFabulous);
        tvFabulousNum = view.findViewById(R.id.TV_FabulousNum);
        rvCompList = view.findViewById(R.id.recyclerView);
        // Each row creates its own API client here, and hitShow uses it for every like or unlike
        // request.
        showApi = RestAdapterUtils.getRestAPI(
                "http://api.sample.example:9002/api/userinfo/hit", ShowApi.class, context, false);
    }

    /**
     * Receives the same bean that setData has just stored in the field, so the parameter and
     * this.homeContentBean refer to the same object here.
     */
    private void progressData(HomeContentBean homeContentBean) {
        if (homeContentBean != null) {
            showType = homeContentBean.getShowType();
        }
        // The switch unboxes showType, so a null value must be filtered first; a null showType
        // binds nothing.
        if (showType != null) {
            switch (showType) {
                case FOLLOW_TYPE:
                    break;
                case FOLLOW_PIC:
                    //图片
                    initViewType(context);
                    // Three columns, so for example seven pictures fill three rows (3 + 3 + 1).
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvCompList.setLayoutManager(gridLayoutManager);
                    mFollowListPicRvAdapter = new FollowListPicRvAdapter(context);
                    rvCompList.setAdapter(mFollowListPicRvAdapter);
                    // Must run before setData on the adapter, so the adapter receives the image
                    // list for this bean and not the previous one.
                    splitData();
                    mFollowListPicRvAdapter.setData(this.homeContentBean, datas);

                    // The click listeners look up homeContentBean when the tap happens, so they
                    // follow whichever bean was bound most recently.
                    setOnRecommentClick(context);
                    mFollowListPicRvAdapter.setmOnItemClickListener(new FollowListPicRvAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            VideoPlayingActivity.startActivity(context, MoreComponentView.this.homeContentBean.getId(), false);
                        }
                    });
                    break;
                case FOLLOW_VIDEO:
                    //视频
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
                            VideoPlayingActivity.startActivity(context, MoreComponentView.this.homeContentBean.getId(), false);
                        }
                    });
                    break;
                case FOLLOW_AUDIO:
                    //音频
                    initViewType(context);
                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                    layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                    rvCompList.setLayoutManager(layoutManager1);
                    mFollowAudioRvAdapter = new FollowAudioRvAdapter(context);
                    rvCompList.setAdapter(mFollowAudioRvAdapter);
                    mFollowAudioRvAdapter.setData(this.homeContentBean);

                    setOnHotClick(context);
                    mFollowAudioRvAdapter.setmOnItemClickListener(new FollowAudioRvAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            VideoPlayingActivity.startActivity(context, MoreComponentView.this.homeContentBean.getId(), false);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Turns the comma-separated picture string into one ImageBean per part, e.g.
     * "a.jpg,b.jpg,c.jpg" becomes three entries in that order; the bean must be set and its pic
     * non-null before this runs.
     */
    private void splitData() {
        String[] split = homeContentBean.getPic().split(",");
        if (datas != null) {
            datas.clear();
        }
        for (int i = 0; i < split.length; i++) {
            ImageBean imagebean = new ImageBean();
            imagebean.setImagePath(split[i]);
            datas.add(imagebean);
        }
    }

    /**
     * Fills the shared header and footer widgets from homeContentBean, which setData stores before
     * this runs; each widget is null-checked before use, and null text fields show as empty
     * strings and null counters as "0".
     */
    private void initViewType(final Context context) {
        if (ivHead != null) {
            GlideUtil.load(context, homeContentBean.getFacepath(), ivHead);
            // The tap casts the context to BaseActivity, so the row must be created with a
            // BaseActivity context.
            ivHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // When the title is null, this whole block is skipped, and the tag and title views keep
        // whatever text they had from an earlier bind.
        if (homeContentBean.getTitle() != null) {
            String title = homeContentBean.getTitle();
            String tag = homeContentBean.getTag();
            if (tvName != null) {
                if (!TextUtils.isEmpty(tag)) {
                    tvName.setText("#" + tag + "#");
                    tvName.setTextColor(Color.parseColor("#FF5A00"));
                } else {
                    tvName.setText("");
                }
            }
            if (tvName1 != null) {
                if (!TextUtils.isEmpty(title)) {
                    tvName1.setText(title);
                } else {
                    tvName1.setText("");
                }
            }
            // Keeps the tag plus title within about 15 visible characters. Example: tag "abc"
            // shows as "#abc#" (5 chars) and a 20-char title gives 25 >= 15, so the title is cut
            // to its first 10 chars plus "...".
            if (tvName != null && tvName1 != null) {
                String tags = tvName.getText().toString();
                String mTitle = tvName1.getText().toString();
                tvName1.setVisibility(VISIBLE);
                // A tag text of 15 or more characters takes the whole budget: it is cut to 15
                // chars plus "..." and the title is hidden.
                if (tags.length() >= 15) {
                    if (tvName1 != null) {
                        tvName1.setVisibility(GONE);
                    }
                    if (tvName != null) {
                        tvName.setText(tags.substring(0, 15) + "...");
                    }
                } else if (tags.length() < 15 && ((tags.length() + mTitle.length()) >= 15)) {
                    if (tvName != null) {
                        tvName.setVisibility(VISIBLE);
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
                tvFabulousNum.setText("" + homeContentBean.getShowHitCnt());
            } else {
                tvFabulousNum.setText("0");
            }
        }
        if (ivFabulous != null) {
            // Reset before reading the status, because a rebound row may still hold the previous
            // bean's like state.
            isFabulous = false;
            ivFabulous.setBackgroundResource(R.drawable.img_not_fabulous);
            // A status of 1 means liked and 2 means not liked. Any other value, or null, shows the
            // item as not liked.
            if (homeContentBean.getShowHitStatus() != null) {
                int showHitstatus = homeContentBean.getShowHitStatus();
                if (showHitstatus == 1) {
                    //已点赞
                    isFabulous = true;
                    ivFabulous.setBackgroundResource(R.drawable.img_yes_fabulous);
                } else if (showHitstatus == 2) {
                    //取消点赞
                    isFabulous = false;
                    ivFabulous.setBackgroundResource(R.drawable.img_not_fabulous);
                }
            }
        }
        if (llShare != null) {
            llShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing needs a logged-in user; otherwise the tap opens the login screen.
                    if (!AppUtils.getLoginState(context)) {
                        ((BaseActivity) context).toLoginActivity();
                    } else {
                        if (homeContentBean != null) {
                            String shareUrl;
                            shareUrl = "http://www.sample.example/share/index.html#/shareshow?showId=" + homeContentBean.getId();
                            String sharePic;
                            String pic = homeContentBean.getPic();
                            // Only the first picture is shared. "x.jpg,y.jpg" gives "x.jpg", and a
                            // string without a comma, or null, is passed through as it is.
                            if (pic != null && pic.indexOf(",") != -1) {
                                String[] split = pic.split(",");
                                sharePic = split[0];
                            } else {
                                sharePic = pic;
                            }
                            String title = homeContentBean.getTitle();
                            String desc = homeContentBean.getDescription();
                            String nick = homeContentBean.getNick();
                            SharePopupWindow sharePopupWindow = new SharePopupWindow((BaseActivity) context);
                            sharePopupWindow.share(llShare, (BaseActivity) context, shareUrl, title, sharePic, desc,
                                    nick, "3", homeContentBean.getShowUserId());
                        }
                    }
                }
            });
        }
        if (tvShareNum != null) {
            if (homeContentBean != null) {
                if (homeContentBean.getShowShareCnt() != null) {
                    tvShareNum.setText("" + homeContentBean.getShowShareCnt());
                } else {
                    tvShareNum.setText("0");
                }
            } else {
                tvShareNum.setText("0");
            }
        }
        if (llComment != null) {
            llComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Comments are shown in the same player screen that row taps open.
                    VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
                }
            });
        }
        if (tvCommentNum != null) {
            if (homeContentBean != null) {
                if (homeContentBean.getShowCommentCnt() != null) {
                    tvCommentNum.setText("" + homeContentBean.getShowCommentCnt());
                } else {
                    tvCommentNum.setText("0");
                }
            } else {
                tvCommentNum.setText("0");
            }
        }
        if (llFabulous != null) {
            llFabulous.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Liking needs a logged-in user; a logged-out tap goes to login and sends no
                    // request.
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
     * One callback serves both like and unlike; it decides which one succeeded from isFabulous,
     * which has not changed since hitShow read it.
     */
    Callback<BaseModel> hitshow = new Callback<BaseModel>() {
        @Override
        public void success(BaseModel baseModel, Response response) {
            if (baseModel != null && baseModel.isSuccess()) {
                String toastMsg;
                if (isFabulous) {
                    // 取消点赞
                    isFabulous = false;
                    homeContentBean.setShowHitStatus(2);
                    // The new count is derived from the number currently shown, e.g. "7" stores 6
                    // in the bean. The text view is updated from the same old text further down,
                    // so the bean and the label agree.
                    homeContentBean.setShowHitCnt(Integer.parseInt(tvFabulousNum.getText().toString()) - 1);
                    toastMsg = "取消点赞成功";
                    // Both refresh callbacks are fired so that the other lists that show this
                    // entry can reload its like state.
                    MessageTranslated.getInstance().doRefreshShowNewsCallback();
                    MessageTranslated.getInstance().doRefreshShowFollowCallback();
                    if (ivFabulous != null) {
                        ivFabulous.setBackgroundResource(R.drawable.img_not_fabulous);
                    }
                    if (tvFabulousNum != null) {
                        tvFabulousNum.setText((Integer.parseInt(tvFabulousNum.getText().toString()) - 1) + "");
                    }
                } else {
                    // 点赞
                    isFabulous = true;
                    homeContentBean.setShowHitStatus(1);
                    homeContentBean.setShowHitCnt(Integer.parseInt(tvFabulousNum.getText().toString()) + 1);
                    toastMsg = "点赞成功";
                    MessageTranslated.getInstance().doRefreshShowNewsCallback();
                    MessageTranslated.getInstance().doRefreshShowFollowCallback();
                    if (ivFabulous != null) {
                        ivFabulous.setBackgroundResource(R.drawable.img_yes_fabulous);
                    }
                    if (tvFabulousNum != null) {
                        tvFabulousNum.setText((Integer.parseInt(tvFabulousNum.getText().toString()) + 1) + "");
                    }
                }
                ((BaseActivity) context).toastSuccess(toastMsg);
            } else {
                ((BaseActivity) context).toastError("操作失败");
            }
            // Re-enables the button that hitShow disabled; it runs after both the success and the
            // error reply, so the button becomes usable again.
            if (llFabulous != null) {
                llFabulous.setEnabled(true);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // With no network a toast explains the failure; any other failure only re-enables the
            // button, with no message and no change to the like state.
            if (!NetworkUtils.isNetworkAvaliable(context)) {
                ((BaseActivity) context).toastError(context.getString(R.string.not_network));
                if (llFabulous != null) {
                    llFabulous.setEnabled(true);
                }
                return;
            }
            if (llFabulous != null) {
                llFabulous.setEnabled(true);
            }
        }
    };

    /**
     * Disables the like button before sending, so a second tap cannot send another request until
     * hitshow re-enables it; isFabulous chooses cancelHitShow when already liked and hitShow
     * otherwise.
     */
    private void hitShow() {
        if (isFabulous) {
            // 取消点赞
            if (llFabulous != null) {
                llFabulous.setEnabled(false);
            }
            showApi.cancelHitShow(homeContentBean.getId(), AppUtils.getUserId(context), hitshow);
        } else {
            // 点赞
            if (llFabulous != null) {
                llFabulous.setEnabled(false);
            }
            showApi.hitShow(homeContentBean.getId(), AppUtils.getUserId(context), hitshow);
        }
    }

    /**
     * This method and the two below it install the same handler on the whole row: a tap opens the
     * player for the current bean's id. Each shown type calls a different one of them.
     */
    private void setOnHotClick(final Context context) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
            }
        });
    }

    private void setOnRecommentClick(final Context context) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
            }
        });
    }

    private void setOnActivityClick(final Context context) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
            }
        });
    }

    /**
     * Stores the bean before progressData runs, because initViewType, splitData and the click
     * handlers read the field and not the parameter.
     */
    public void setData(HomeContentBean homeContentBean) {
        this.homeContentBean = homeContentBean;
        progressData(homeContentBean);
    }

}
