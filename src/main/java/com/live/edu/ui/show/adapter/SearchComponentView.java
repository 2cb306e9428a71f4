/*
 * Builds one row of the search results list. The row has a header with avatar, nick, time, tag and
 * title, a bar of counts, and an inner RecyclerView whose content depends on the result's type.
 * The three-argument constructor inflates the row layout and caches its child views. setData then
 * stores the result and runs progressData, which fills the header through initViewType and chooses
 * an inner layout manager and adapter for pictures, audio or video. Taps on the row or on an inner
 * item open VideoPlayingActivity with the id read from homeContentBean at tap time, so a reused
 * row opens the result it was last given.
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
import com.live.edu.model.EditorSearchBean;
import com.live.edu.model.HomeContentBean;
import com.live.edu.net.api.ShowApi;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.GlideUtil;
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.ArrayList;

public class SearchComponentView extends RelativeLayout {
    private EditorSearchBean.DataBean homeContentBean;
    private HomeContentBean compListBean;
    boolean isFabulous;
    private View view;
    private Context context;
    ImageView ivHead, ivCover, ivFabulous;
    TextView tvName, tvName1, tvNick, tvConductPrompt, tvTime, tvFabulousNum, tvShareNum, tvCommentNum;
    ShowApi showApi;
    LinearLayout llShare, llComment, llFabulous;
    private RecyclerView rvCompList;
    private final int SEARCH_PIC = 1;
    private final int SEARCH_VIDEO = 2;
    private int type;
    private ViewGroup parent;
    /**
     * Holds the type read from the bound result. It is boxed so that a null type from the bean can
     * be stored and then skipped by the switch.
     */
    private Integer showType = 0;
    private SearchListPicRvAdapter mSearchListPicRvAdapter;
    private FollowVideoRvAdapter mFollowVideoRvAdapter;
    private FollowAudioRvAdapter mFollowAudioRvAdapter;
    private FollowListPicRvAdapter mFollowListPicRvAdapter;
    private SearchVideoRvAdapter mSearchVideoRvAdapter;
    /**
     * splitData rebuilds this list for picture results. The picture adapter copies it in setData,
     * so clearing it on the next bind does not change a list an adapter already holds.
     */
    ArrayList<ImageBean> datas=new ArrayList<>();
    public SearchComponentView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and looks up the child views; the other three
     * leave every view field null. The type is stored, but the same layout is inflated for any
     * type.
     */
    public SearchComponentView(Context context, int type, ViewGroup parent) {
        super(context);
        this.type = type;
        this.parent = parent;
        this.context = context;
        initView(context, parent);
    }

    public SearchComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the inflater build layout params that suit
        // the parent without adding the row to it. addView then places the row inside this
        // RelativeLayout.
        view = LayoutInflater.from(context).inflate(R.layout.list_item_list_show_layout, parent, false);
        finView(view);
        addView(view);
    }

    /**
     * findViewById returns null for an id the layout lacks, so initViewType checks each view for
     * null before writing to it.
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
    }

    /**
     * Picks the layout manager and adapter by type: 1 gives a three-column picture grid, 3 a
     * vertical audio list, 2 a single video item. Any other type, or a null type, leaves the list
     * as it was.
     */
    private void progressData() {
        if (homeContentBean != null) {
            showType = homeContentBean.getType();
            if (showType != null) {
                switch (showType) {
                    case 1:
                        // Each case fills the header first and then builds a new layout manager
                        // and adapter, so a reused row drops the inner list it showed for its
                        // previous result.
                        initViewType(context);
                        // With three columns, a result with five images gives two rows: three
                        // images, then two.
                        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 3);
                        gridLayoutManager1.setOrientation(GridLayoutManager.VERTICAL);
                        rvCompList.setLayoutManager(gridLayoutManager1);
                        mSearchListPicRvAdapter = new SearchListPicRvAdapter(context);
                        rvCompList.setAdapter(mSearchListPicRvAdapter);
                        // splitData must run before setData so that the adapter receives this
                        // result's images and not the previous result's.
                        splitData();
                        mSearchListPicRvAdapter.setData(homeContentBean,datas);
                        // Replaces any row click listener left by an earlier bind. The item
                        // listener below handles taps on single images.
                        setOnRecommentClick(context);
                        mSearchListPicRvAdapter.setmOnItemClickListener(new SearchListPicRvAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
                            }
                        });
                        break;
                    case 3:
                        //音频
                        initViewType(context);
                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        rvCompList.setLayoutManager(layoutManager1);
                        mFollowAudioRvAdapter = new FollowAudioRvAdapter(context);
                        rvCompList.setAdapter(mFollowAudioRvAdapter);
                        // A found show has no audio field: the row stands for the show's audio.
                        mFollowAudioRvAdapter.setCount(1);
                        setOnHotClick(context);
                        mFollowAudioRvAdapter.setmOnItemClickListener(new FollowAudioRvAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                VideoPlayingActivity.startActivity(context, homeContentBean.getId(), false);
                            }
                        });
                        break;
                    case 2:
                        //视频
                        initViewType(context);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvCompList.setLayoutManager(layoutManager);
                        mSearchVideoRvAdapter = new SearchVideoRvAdapter(context);
                        rvCompList.setAdapter(mSearchVideoRvAdapter);
                        // The video adapter shows one item when the result has a pic value and
                        // none when that value is null.
                        mSearchVideoRvAdapter.setData(homeContentBean);
                        setOnActivityClick(context);
                        mSearchVideoRvAdapter.setmOnItemClickListener(new SearchVideoRvAdapter.OnItemClickListener() {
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
     * Turns the comma-separated pic string into ImageBeans: for "a.jpg,b.jpg", datas ends up
     * holding two beans with paths a.jpg and b.jpg. A null pic leaves datas as it was.
     */
    private void splitData() {
        if (homeContentBean!=null&&homeContentBean.getPic()!=null){
            String[] splitPic = homeContentBean.getPic().split(",");
            if (datas!=null){
                datas.clear();
            }
            if (splitPic.length>0){
                for (int i = 0; i <splitPic.length ; i++) {
                    ImageBean imagebean=new ImageBean();
                    imagebean.setImagePath(splitPic[i]);
                    datas.add(imagebean);
                }
            }else{
                ImageBean imagebean=new ImageBean();
                imagebean.setImagePath(homeContentBean.getPic());
                datas.add(imagebean);
            }
        }

    }

    /**
     * Fills the header and the three counts from homeContentBean. A null text value writes an
     * empty string and a null count writes "0", so a reused row does not keep text from its
     * previous result.
     */
    private void initViewType(Context context) {
        if (ivHead != null) {
            if (homeContentBean != null && homeContentBean.getFacepath() != null) {
                GlideUtil.load(context, homeContentBean.getFacepath(), ivHead);
            } else {
                ivHead.setImageResource(R.drawable.img_default_hear);
            }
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
            String tag = homeContentBean.getTagName();
            if (tvName != null) {
                if (!TextUtils.isEmpty(tag)) {
                    // The tag is shown as "#tag#" in orange. Its full text length, marks included,
                    // counts toward the 15-character limit below.
                    tvName.setText("#" + tag + "#");
                    tvName.setTextColor(Color.parseColor("#FF5A00"));
                } else {
                    tvName.setText("");

                }
            }
            if (tvName1!=null) {
                if (!TextUtils.isEmpty(title)) {
                    tvName1.setText(title);
                } else {
                    tvName1.setText("");
                }
            }
            if (tvName!=null&&tvName1!=null){
                String tags = tvName.getText().toString();
                String mTitle = tvName1.getText().toString();
                // Made visible first because an earlier bind may have hidden it.
                tvName1.setVisibility(View.VISIBLE);
                // When the tag alone reaches 15 characters, the title is hidden and the tag is cut
                // to 15 characters plus "...". A 20-letter tag becomes "#" plus its first 14
                // letters plus "...".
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
            // hit_cnt fills tvFabulousNum, share_cnt fills tvShareNum and view_cnt fills
            // tvCommentNum.
            if (homeContentBean.getHit_cnt() != null) {
                tvFabulousNum.setText(""+homeContentBean.getHit_cnt());
            } else {
                tvFabulousNum.setText("0");
            }
        }
        if (tvShareNum != null) {
            if (homeContentBean!=null&&homeContentBean.getShare_cnt() != null) {
                tvShareNum.setText(""+homeContentBean.getShare_cnt());
            } else {
                tvShareNum.setText("0");
            }
        }
        if (tvCommentNum != null) {
            if (homeContentBean!=null&&homeContentBean.getView_cnt() != null) {
                tvCommentNum.setText(""+homeContentBean.getView_cnt());
            } else {
                tvCommentNum.setText("0");
            }
        }
    }

    /**
     * setOnHotClick, setOnRecommentClick and setOnActivityClick each set the same listener on the
     * inflated row view. Each call replaces the one before it.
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
     * The row must come from the three-argument constructor, because progressData writes to the
     * cached child views.
     */
    public void setData(EditorSearchBean.DataBean homeContentBean) {
        this.homeContentBean = homeContentBean;
        progressData();

    }


}
