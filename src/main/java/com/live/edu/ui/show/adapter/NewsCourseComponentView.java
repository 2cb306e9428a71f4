/*
 * Renders one feed card for a posted item: setData stores a HomeContentBean, and progressData
 * picks a layout by the bean's show type, filling header, title and counters and feeding a
 * RecyclerView through a picture, video or audio adapter. Only the three-argument constructor
 * inflates the card layout, and only when its type is FOLLOW_TYPE; every other field that holds a
 * view is looked up from that layout. Card, item and comment taps open VideoPlayingActivity for
 * the item id, while share and like taps first require login. Likes go through ShowApi, and the
 * shared hitshow callback flips isFabulous, updates the bean and the shown count, then re-enables
 * the like button.
 */
package com.live.edu.ui.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

public class NewsCourseComponentView extends RelativeLayout {
    /**
     * Child views of the inflated layout, assigned in finView; each stays null if the layout lacks
     * that id, which is why initViewType checks them before use.
     */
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
    RecyclerView rvCompList;
    /**
     * Retrofit service built in finView and used only by hitShow for liking and unliking.
     */
    ShowApi showApi;
    /**
     * Current liked state of the bound item: reset and then set from the bean in initViewType,
     * flipped in hitshow after a successful call, and read by hitShow to choose between hitting
     * and cancelling.
     */
    boolean isFabulous;
    private int type;
    private Context context;
    private HomeContentBean compListBean;
    private View view;
    private ViewGroup parent;
    /**
     * Show-type codes compared against HomeContentBean.getShowType(); note that video is 2 and
     * audio is 3.
     */
    private final int FOLLOW_TYPE = 0;
    private final int FOLLOW_PIC = 1;
    private final int FOLLOW_AUDIO = 3;
    private final int FOLLOW_VIDEO = 2;
    private HomeContentBean homeContentBean;
    private Integer showType = FOLLOW_TYPE;
    private NewsListPicRvAdapter mNewsListPicRvAdapter;
    private NewsVideoRvAdapter mNewsVideoRvAdapter;
    private NewsAudioRvAdapter mNewsAudioRvAdapter;
    /**
     * Picture list handed to the picture adapter, rebuilt from the bean's comma-separated pic
     * string by splitData on every picture bind.
     */
    ArrayList<ImageBean> datas = new ArrayList<>();

    public NewsCourseComponentView(Context context) {
        super(context);

    }

    /**
     * The only constructor that builds the card; the other constructors inflate nothing and leave
     * every view field null.
     */
    public NewsCourseComponentView(Context context, int type, ViewGroup parent) {
        super(context);
        this.type = type;
        this.parent = parent;
        this.context = context;
        initView(context, parent);

    }

    public NewsCourseComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsCourseComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context, ViewGroup parent) {
        // A type other than FOLLOW_TYPE leaves view unset, so only type 0 yields a usable card.
        if (type == FOLLOW_TYPE) {
            // attachToRoot is false so parent only supplies layout params; the view is attached by
            // the addView call in initView instead.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_list_show_layout, parent, false);
        }
        finView(view);
        this.addView(view);
    }

    /**
     * Looks up every child view by id and creates the ShowApi service for this card, so it must
     * run before any binding.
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

        showApi = RestAdapterUtils.getRestAPI("http://api.liveedu.example:9002/api/userinfo/hit", ShowApi.class,
                context, false);

    }

    /**
     * Rebinds the whole card from homeContentBean; a null bean or null show type returns early,
     * which also keeps the switch from unboxing a null Integer.
     */
    private void progressData() {
        if (homeContentBean == null) return;
        showType = homeContentBean.getShowType();
        if (showType == null) return;
        switch (showType) {
            // Type 0 binds nothing, so the card keeps whatever the layout or an earlier bind left
            // in it.
            case FOLLOW_TYPE:
                break;
            case FOLLOW_PIC://图片
                // Each media branch fills the shared header and footer first, then installs a new
                // layout manager and a new adapter, so rebinding never reuses the previous item's
                // adapter.
                initViewType(context);
                // Pictures show as a 3-column vertical grid; video and audio use a single vertical
                // list.
                GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 3);
                gridLayoutManager1.setOrientation(OrientationHelper.VERTICAL);
                rvCompList.setLayoutManager(gridLayoutManager1);
                mNewsListPicRvAdapter = new NewsListPicRvAdapter(context);
                rvCompList.setAdapter(mNewsListPicRvAdapter);
                // datas must be rebuilt before setData so the adapter receives this item's
                // pictures rather than the previous ones.
                splitData();
                mNewsListPicRvAdapter.setData(homeContentBean,datas);
                // Makes a tap anywhere on the card open the item; the picture grid's own item
                // listener below opens the same item.
                setOnRecommentClick(context);
                mNewsListPicRvAdapter.setmOnItemClickListener(new NewsListPicRvAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The listener reads the homeContentBean field when tapped, so it opens
                        // whichever item is bound at that moment.
                        VideoPlayingActivity.startActivity(context, homeContentBean.getId(),false);
                    }
                });
                break;
            case FOLLOW_VIDEO://视频
                initViewType(context);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(OrientationHelper.VERTICAL);
                rvCompList.setLayoutManager(layoutManager);
                mNewsVideoRvAdapter = new NewsVideoRvAdapter(context);
                rvCompList.setAdapter(mNewsVideoRvAdapter);
                mNewsVideoRvAdapter.setData(homeContentBean);
                setOnActivityClick(context);
                mNewsVideoRvAdapter.setmOnItemClickListener(new NewsVideoRvAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        VideoPlayingActivity.startActivity(context, homeContentBean.getId(),false);
                    }
                });

                break;
            case FOLLOW_AUDIO://音频
                initViewType(context);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                layoutManager1.setOrientation(OrientationHelper.VERTICAL);
                rvCompList.setLayoutManager(layoutManager1);
                mNewsAudioRvAdapter = new NewsAudioRvAdapter(context);
                rvCompList.setAdapter(mNewsAudioRvAdapter);
                mNewsAudioRvAdapter.setData(homeContentBean);
                setOnHotClick(context);
                mNewsAudioRvAdapter.setmOnItemClickListener(new NewsAudioRvAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        VideoPlayingActivity.startActivity(context, homeContentBean.getId(),false);
                    }
                });
                break;
        }
    }

    /**
     * Turns the comma-separated pic string into one ImageBean per entry, clearing datas first so
     * repeated binds do not pile up entries.
     */
    private void splitData() {
        if (homeContentBean == null || homeContentBean.getPic() == null) return;
        String[] split = homeContentBean.getPic().split(",");
        if (datas != null) {
            datas.clear();
        }
        // Java's split drops trailing empty strings, so a pic of "a.jpg,b.jpg" gives two beans,
        // while a pic of just "," gives an empty array and falls through to the else branch, which
        // stores the raw string as a single path.
        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                ImageBean imagebean = new ImageBean();
                imagebean.setImagePath(split[i]);
                datas.add(imagebean);
            }
        } else {
            ImageBean imagebean = new ImageBean();
            imagebean.setImagePath(homeContentBean.getPic());
            datas.add(imagebean);
        }
    }

    /**
     * 填充头像、昵称、标题及分享/评论/点赞区域，并绑定点击事件
     */
    private void initViewType(final Context context) {
        if (ivHead != null) {
            if (homeContentBean != null && homeContentBean.getFacepath() != null) {
                GlideUtil.load(context, homeContentBean.getFacepath(), ivHead);
            } else {
                ivHead.setImageResource(R.drawable.img_default_hear);
            }
            // Needs the context to be a BaseActivity, as do the login, toast and share calls
            // elsewhere in this class, because each casts it.
            ivHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).toHomeActivity(homeContentBean.getShowUserId(), homeContentBean
                            .getShowUserType());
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

            // A non-empty tag shows as "#tag#" in orange, so its displayed length is the tag
            // length plus two.
            if (tvName != null){
                if (!TextUtils.isEmpty(tag)) {
                    tvName.setText("#"+tag+"#");
                    tvName.setTextColor(Color.parseColor("#FF5A00"));
                } else {
                    tvName.setText("");
                }
            }

            if (tvName1 != null){
                tvName1.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(title)) {
                    tvName1.setText(title);
                } else {
                    tvName1.setText("");
                }
            }

            // Caps tag and title together at 15 characters, working from the displayed text rather
            // than the bean.
            if (tvName != null && tvName1 != null) {
                String tags = tvName.getText().toString();
                String tit = tvName1.getText().toString();
                int taglent = tags.length();
                int titlent = tit.length();
                // Example: a 14-letter tag shows as "#" + 14 letters + "#", 16 characters, so the
                // title is hidden and the tag text becomes its first 15 characters plus "...".
                if (taglent >= 15) {
                    if (tvName1 != null) tvName1.setVisibility(View.GONE);
                    if (tvName != null) tvName.setText(tags.substring(0, 15) + "...");
                } else if (taglent < 15 && (taglent + titlent) >= 15) {
                    if (tvName != null) {
                        tvName.setVisibility(View.VISIBLE);
                        tvName.setText(tags);
                    }
                    if (tvName1 != null) {
                        int needlent = 15 - taglent;
                        tvName1.setText(tit.substring(0, needlent) + "...");
                    }
                }
            }
        }

        if (tvFabulousNum != null) {
            if (homeContentBean.getShowHitCnt() != null) {
                // Counts are shown as their decimal text, and a null count shows "0"; hitshow
                // later parses this text back into a number.
                tvFabulousNum.setText(homeContentBean.getShowHitCnt() + "");
            } else {
                tvFabulousNum.setText("0");
            }
        }
        // A hit status of 1 means liked and 2 means not liked. Any other value, or null, shows the
        // item as not liked.
        if (ivFabulous != null) {
            // Resets to "not liked" before reading the bean, so a view bound again without a hit
            // status does not keep the previous item's heart.
            isFabulous = false;
            ivFabulous.setBackgroundResource(R.drawable.img_not_fabulous);
        }
        if (ivFabulous != null && homeContentBean.getShowHitStatus() != null) {
            int hitstatus = homeContentBean.getShowHitStatus();
            if (hitstatus == 1) {
                isFabulous = true;
                ivFabulous.setBackgroundResource(R.drawable.img_yes_fabulous);
            } else if (hitstatus == 2) {
                isFabulous = false;
                ivFabulous.setBackgroundResource(R.drawable.img_not_fabulous);
            }
        }

        if (llShare != null) {
            llShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean loginState = AppUtils.getLoginState(context);
                    if (!loginState) {
                        ((BaseActivity) context).toLoginActivity();
                    } else {
                        // Reached only once logged in; the share link and icon are built from the
                        // bean at tap time.
                        if (homeContentBean == null) return;
                        //1:广场动态  2：个人中心动态 3:课程
                        String url = "http://www.liveedu.example/share/index.html#/shareshow?showId=" +
                                homeContentBean.getId();

                        String pic = homeContentBean.getPic();
                        String shareIcon = pic;
                        // Only the first picture is used as the share icon, e.g. pic "a.jpg,b.jpg"
                        // gives "a.jpg"; a single path is used as it is.
                        if (pic != null && pic.indexOf(",") != -1) {
                            shareIcon = pic.split(",")[0];
                        }
                        String title = homeContentBean.getTitle(); //标题
                        String content = homeContentBean.getDescription(); //简介
                        String nick = homeContentBean.getNick();
                        SharePopupWindow sharePopupWindow = new SharePopupWindow((BaseActivity) context);
                        sharePopupWindow.share(llShare, (BaseActivity) context, url, title, shareIcon,
                                content, nick, "3", homeContentBean.getShowUserId());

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

        //点击评论
        if (llComment != null) {
            llComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the card tap, this uses the four-argument overload with a trailing
                    // true, opening the same item for commenting.
                    VideoPlayingActivity.startActivity(context, homeContentBean.getId(),false,true);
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
                    boolean loginState = AppUtils.getLoginState(context);
                    if (!loginState) {
                        ((BaseActivity) context).toLoginActivity();
                    } else {
                        hitShow();
                    }
                }
            });
        }

    }

    /**
     * Sends the cancel call when the item is liked and the hit call otherwise. The like button is
     * disabled first, so repeated taps cannot start a second request until hitshow re-enables it
     * on success or failure.
     */
    private void hitShow() {
        if (isFabulous) {
            if (llFabulous != null) llFabulous.setEnabled(false);
            showApi.cancelHitShow(homeContentBean.getId(), AppUtils.getUserId(context), hitshow);
        } else {
            if (llFabulous != null) llFabulous.setEnabled(false);
            showApi.hitShow(homeContentBean.getId(), AppUtils.getUserId(context), hitshow);
        }
    }

    /**
     * setOnHotClick, setOnRecommentClick and setOnActivityClick all bind the same tap on the root
     * card view, which opens the bound item's id with a false flag.
     */
    private void setOnHotClick(final Context context) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayingActivity.startActivity(context, homeContentBean.getId(),false);
            }
        });
    }

    private void setOnRecommentClick(Context context) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayingActivity.startActivity(context, homeContentBean.getId(),false);
            }
        });
    }

    private void setOnActivityClick(final Context context) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayingActivity.startActivity(context, homeContentBean.getId(),false);
            }
        });
    }

    /**
     * Public entry point: stores the bean, then rebinds every view through progressData; call it
     * after the three-argument constructor.
     */
    public void setData(HomeContentBean homeContentBean) {
        this.homeContentBean = homeContentBean;
        progressData();
    }

    /**
     * One callback shared by hit and cancel; it tells them apart by isFabulous, which still holds
     * the state from before the request.
     */
    Callback<BaseModel> hitshow = new Callback<BaseModel>() {
        @Override
        public void success(BaseModel baseModel, Response response) {
            String resultMsg = "";
            // A null body or an unsuccessful result leaves every value as it was and shows an
            // error toast.
            if (baseModel != null && baseModel.isSuccess()) {
                if (isFabulous) {
                    isFabulous = false;

                    {
                        // Status 2 marks the bean as not liked, matching the status codes read in
                        // initViewType, so a later bind of the same bean shows the new state.
                        homeContentBean.setShowHitStatus(2);
                        // The new count comes from the number currently shown, not from the bean;
                        // e.g. shown "7" stores 6 in the bean and then displays 6.
                        homeContentBean.setShowHitCnt(Integer.parseInt(tvFabulousNum.getText().toString()) - 1);
                        resultMsg = "取消点赞成功";

                        // Asks the MessageTranslated singleton to refresh follow-show listeners
                        // after each successful change.
                        MessageTranslated.getInstance().doRefreshShowFollowCallback();

                    }

                    if (ivFabulous != null) {
                        ivFabulous.setBackgroundResource(R.drawable.img_not_fabulous);
                    }
                    if (tvFabulousNum != null) {
                        tvFabulousNum.setText((Integer.parseInt(tvFabulousNum.getText()
                                .toString()) - 1) + "");
                    }
                } else {
                    isFabulous = true;
                    // Status 1 marks the item as liked; shown "7" becomes 8 both in the bean and
                    // on screen.
                    homeContentBean.setShowHitStatus(1);
                    homeContentBean.setShowHitCnt(Integer.parseInt(tvFabulousNum.getText()
                            .toString()) + 1);

                    {
                        resultMsg = "点赞成功";

                        MessageTranslated.getInstance().doRefreshShowFollowCallback();
                    }

                    if (ivFabulous != null) {
                        ivFabulous.setBackgroundResource(R.drawable.img_yes_fabulous);
                    }
                    if (tvFabulousNum != null) {
                        tvFabulousNum.setText((Integer.parseInt(tvFabulousNum.getText()
                                .toString()) + 1) + "");
                    }


                }
                ((BaseActivity) context).toastSuccess(resultMsg);
            } else {
                ((BaseActivity) context).toastError("操作失败");
            }
            // Runs whatever the server answered, so the button is never left disabled after a
            // reply.
            if (llFabulous != null) llFabulous.setEnabled(true);
        }

        @Override
        public void failure(RetrofitError error) {
            // A failure while the network is up shows nothing; only a missing network gets a
            // toast. The button is re-enabled in either case.
            if (!NetworkUtils.isNetworkAvaliable(context)) {
                ((BaseActivity) context).toastError(context.getString(R.string.not_network));
            }
            if (llFabulous != null) llFabulous.setEnabled(true);
        }
    };
}
