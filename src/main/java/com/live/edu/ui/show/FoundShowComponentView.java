/*
 * Builds one section of a discovery page inside this RelativeLayout from a component descriptor
 * and an array of preloaded content lists. The descriptor's style code picks the layout to
 * inflate, the list orientation, the adapter and which slot of the array feeds it: index 0 for
 * activities, 1 for recommended videos, 2 for hot videos. The section binds its title and optional
 * "more" row, and it hides itself when its slot is null or empty. Row taps and "more" taps open
 * detail, video or listing screens, and getComp can reload the section's items from the network
 * into whichever adapter progressData created.
 */
package com.live.edu.ui.show;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.ContentListBean;
import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.PageCompApi;
import com.live.edu.ui.home.AllEventActivity;
import com.live.edu.ui.show.adapter.ActivityRVAdapter;
import com.live.edu.ui.show.adapter.HotRVAdapter;
import com.live.edu.ui.show.adapter.RecommentRVAdapter;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.PreferenceUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Description:发现
 * ComList8 活动列表
 * ComList4 视频--热门推荐
 * ComList2 视频--先睹为快
 */

public class FoundShowComponentView extends RelativeLayout {
    /**
     * Style codes compared with the descriptor's compStyle, both to choose a layout in initView
     * and, as matching literals, in the switch in progressData.
     */
    private final String FOUND_ACTIVITY = "ComList8";
    private final String FOUND_RECOMMEND = "ComList2";
    private final String FOUND_HOT = "ComList4";

    //发现栏
    private TextView comptitle;
    private ImageView IV_img;
    private ImageView ivCompMany;//更多
    private TextView tvCompMany;//更多
    private RelativeLayout rlMany;
    private RecyclerView rvCompList; //放列表
    /**
     * Copied from the descriptor in initView before progressData switches on it, so it is non-null
     * and non-empty whenever the switch runs.
     */
    private String compStyle;
    private List<HomeContentBean> data;
    private ActivityRVAdapter mActivityRVAdapter;
    private RecommentRVAdapter mRecommentRVAdapter;
    private HotRVAdapter mHotRVAdapter;

    private MainPageBean.DataBean.CompListBean compListBean;
    /**
     * Shared content slots indexed by style: [0] activities, [1] recommended, [2] hot; each branch
     * checks the array length before reading its slot.
     */
    private List<HomeContentBean>[] mDatas;

    private View view;
    private Context context;
    /**
     * Read from the preference key "1" with default false in finView.
     */
    private boolean isAutoLogin;//1是否自动登录
    /**
     * Set to the style code by progressData and read by getComp to pick which adapter receives
     * refreshed data, so getComp needs progressData to have run first.
     */
    private String mPositionType;
    private int type;

    /**
     * Like the two AttributeSet constructors, this leaves compListBean null, so initView inflates
     * nothing and the view stays empty.
     */
    public FoundShowComponentView(Context context) {
        super(context);
        initView(context);
    }

    public FoundShowComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public FoundShowComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * The only constructor that supplies a descriptor and data slots, so it is the only one that
     * builds visible content; both are stored before initView reads them.
     */
    public FoundShowComponentView(Context context, int type, MainPageBean.DataBean.CompListBean compListBea, List<HomeContentBean>[] mDatas) {
        super(context);
        this.type = type;
        this.context = context;
        this.compListBean = compListBea;
        this.mDatas = mDatas;
        initView(context);
    }


    private void initView(Context context) {
        // TextUtils.isEmpty already treats null as empty, so the style must be a non-empty string;
        // otherwise nothing is inflated or added.
        if (compListBean != null && compListBean.getCompStyle() != null && !TextUtils.isEmpty(compListBean.getCompStyle())) {
            compStyle = compListBean.getCompStyle();
            if (FOUND_ACTIVITY.equals(compStyle)) {
                view = LayoutInflater.from(context).inflate(R.layout.home_comp_layout, null);
            } else if (FOUND_RECOMMEND.equals(compStyle)) {
                // The recommended and hot styles share one grid layout and differ only in how
                // progressData configures it.
                view = LayoutInflater.from(context).inflate(R.layout.home_comp_grid_layout2, null);
            } else if (FOUND_HOT.equals(compStyle)) {
                view = LayoutInflater.from(context).inflate(R.layout.home_comp_grid_layout2, null);
            } else {
                // An unrecognised style leaves this container with no child, and progressData
                // never runs for it.
                return;
            }
            // Child views are looked up and bound before the inflated layout is attached to this
            // container.
            finView(view, context);
            addView(view);
        }

    }

    private void finView(View view, Context context) {
        //是否自动登录
        isAutoLogin = PreferenceUtils.getPrefBoolean((Activity) context, "1", false);
        comptitle = (TextView) view.findViewById(R.id.TV_CompTitle);
        IV_img = (ImageView) view.findViewById(R.id.IV_Label);
        ivCompMany = (ImageView) view.findViewById(R.id.IV_CompMany);
        tvCompMany = (TextView) view.findViewById(R.id.TV_CompMany);
        rlMany = (RelativeLayout) view.findViewById(R.id.rlMany);
        rvCompList = (RecyclerView) view.findViewById(R.id.RV_Layout);

        progressData();
    }

    private void progressData() {
        // If the layout has no rlMany view, the whole section is left unbound, with no title,
        // adapter or click handlers.
        if (rlMany == null || compListBean == null) {
            return;
        }
        //判断更多是否显示
        if (compListBean.getShowMore() == 1) {
            rlMany.setVisibility(View.VISIBLE);
            // Text only: the text view is shown with the descriptor's text and the icon is hidden.
            if (!TextUtils.isEmpty(compListBean.getMoreText()) && TextUtils.isEmpty(compListBean.getMoreImage())) {
                if (tvCompMany != null) {
                    tvCompMany.setVisibility(View.VISIBLE);
                    tvCompMany.setText(compListBean.getMoreText());
                }
                if (ivCompMany != null) {
                    ivCompMany.setVisibility(View.GONE);
                }
            } else if (TextUtils.isEmpty(compListBean.getMoreText()) && !TextUtils.isEmpty(compListBean.getMoreImage())) {
                if (tvCompMany != null) {
                    tvCompMany.setVisibility(View.GONE);
                }
                if (ivCompMany != null) {
                    ivCompMany.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(compListBean.getMoreText()) && !TextUtils.isEmpty(compListBean.getMoreImage())) {
                if (tvCompMany != null) {
                    tvCompMany.setVisibility(View.VISIBLE);
                }
                if (ivCompMany != null) {
                    ivCompMany.setVisibility(View.GONE);
                }
            } else if (TextUtils.isEmpty(compListBean.getMoreText()) && TextUtils.isEmpty(compListBean.getMoreImage())) {
                if (tvCompMany != null) {
                    tvCompMany.setVisibility(View.GONE);
                }
                if (ivCompMany != null) {
                    ivCompMany.setVisibility(View.GONE);
                }
            }
        } else {
            rlMany.setVisibility(View.GONE);
        }
        switch (compStyle) {
            case "ComList8"://ComList8/发现：活动列表
                mPositionType = "ComList8";
                view.setVisibility(VISIBLE);
                // Activities list vertically, while the two video styles scroll horizontally.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvCompList.setLayoutManager(layoutManager);
                mActivityRVAdapter = new ActivityRVAdapter(context);
                rvCompList.setAdapter(mActivityRVAdapter);
                if (compListBean != null) {
                    // With a shorter array the title and data are skipped, but the section stays
                    // visible with an empty adapter.
                    if (mDatas.length >= 1) {
                        comptitle.setText(compListBean.getTitle());
                        mActivityRVAdapter.setViewStyle(AppUtils.getViewStyle(compListBean.getViewStyle()));
                        // A null or empty slot hides the whole inflated section, which also covers
                        // the title and the "more" row.
                        if (mDatas[0] != null && mDatas[0].size() > 0) {
                            mActivityRVAdapter.setData(mDatas[0], compListBean);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }

                //更多
                setOnActivityClick(context);
                mActivityRVAdapter.setmOnItemClickListener(new ActivityRVAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Items are routed by activityType: 1 opens the online detail screen with
                        // flag 1 and 2 opens the offline one with flag 2. For example, tapping
                        // position 3 whose type is 2 opens the offline detail for that item's id.
                        // Other types do nothing.
                        if (mDatas.length >= 1 && mDatas[0].get(position).getActivityType() == 1) {
                            HomeContentBean homeContentBean = mDatas[0].get(position);
                            DetailActivityShowActivity.startActivity(context, homeContentBean.getId(), AppUtils.getUserId(context), 1);
                        } else if (mDatas.length >= 1 && mDatas[0].get(position).getActivityType() == 2) {
                            HomeContentBean homeContentBean = mDatas[0].get(position);
                            DetailOfflineActivityShowActivity.startActivity(context, homeContentBean.getId(), AppUtils.getUserId(context), 2);
                        }
                    }
                });


                break;

            case "ComList2"://ComList2/发现：推荐

                mPositionType = "ComList2";
                view.setVisibility(VISIBLE);
                LinearLayoutManager recommentManager = new LinearLayoutManager(context);
                recommentManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvCompList.setLayoutManager(recommentManager);
                mRecommentRVAdapter = new RecommentRVAdapter(context);
                rvCompList.setAdapter(mRecommentRVAdapter);

                if (compListBean != null) {
                    if (mDatas.length >= 2) {
                        comptitle.setText(compListBean.getTitle());
                        mRecommentRVAdapter.setViewStyle(AppUtils.getViewStyle(compListBean.getViewStyle()));
                        if (mDatas[1] != null && mDatas[1].size() > 0) {
                            mRecommentRVAdapter.setData(mDatas[1], compListBean);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
                //更多
                setOnRecommentClick(context);
                mRecommentRVAdapter.setmOnItemClickListener(new RecommentRVAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The row position is used as an index into slot 1, so it must match the
                        // adapter's item order.
                        VideoPlayingActivity.startActivity(context, mDatas[1].get(position).getId(), false);
                    }
                });


                break;
            case "ComList4"://ComList4/发现：热门

                mPositionType = "ComList4";
                view.setVisibility(VISIBLE);
                // Unlike the other two branches, the hot adapter is filled before its layout
                // manager and attachment are set.
                mHotRVAdapter = new HotRVAdapter(context);
                if (compListBean != null) {
                    if (mDatas.length >= 3) {
                        comptitle.setText(compListBean.getTitle());
                        mHotRVAdapter.setViewStyle(AppUtils.getViewStyle(compListBean.getViewStyle()));
                        if (mDatas[2] != null && mDatas[2].size() > 0) {
                            mHotRVAdapter.setData(mDatas[2], compListBean);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
                LinearLayoutManager hotManager = new LinearLayoutManager(context);
                hotManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvCompList.setLayoutManager(hotManager);
                rvCompList.setAdapter(mHotRVAdapter);

                //更多
                setOnHotClick(context);

                mHotRVAdapter.setmOnItemClickListener(new HotRVAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The row position is used as an index into slot 2 to find the video id to
                        // play.
                        VideoPlayingActivity.startActivity(context, mDatas[2].get(position).getId(), false);
                    }
                });

                break;
        }
    }

    /**
     * Requests this component's content by its id and the current user id. On status 200 with a
     * non-empty list, it replaces the data of the adapter matching mPositionType, so that adapter
     * must already exist. The fetched list is stored in the data field, not in mDatas, so the row
     * click handlers keep indexing the original slots.
     */
    private void getComp(final Context context) {
        PageCompApi pageCompApi = RestAdapterUtils.getRestAPI("http://api.edu-app.example:9002/api/buildmodel/build", PageCompApi.class, context);
        //compid 组件id
        pageCompApi.getContentList(compListBean.getId(), AppUtils.getUserId(context), null, null, new Callback<ContentListBean>() {
            @Override
            public void success(ContentListBean contentListBean, Response response) {
                if (contentListBean != null && contentListBean.getStatus() == 200) {
                    data = contentListBean.getData();
                    // A null or empty response list leaves the adapter's current items unchanged.
                    if (data != null && data.size() > 0 && mPositionType.equals("ComList8")) {
                        mActivityRVAdapter.setData(data, compListBean);
                    } else if (data != null && data.size() > 0 && mPositionType.equals("ComList2")) {
                        mRecommentRVAdapter.setData(data, compListBean);
                    } else if (data != null && data.size() > 0 && mPositionType.equals("ComList4")) {
                        mHotRVAdapter.setData(data, compListBean);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!NetworkUtils.isNetworkAvaliable(context)) {
                }
            }
        });

    }

    public void setData(MainPageBean.DataBean.CompListBean compListBean) {
    }

    /**
     * Opens the generic listing screen for the descriptor's more-page id.
     */
    private void setOnHotClick(final Context context) {
        rlMany.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePageActivity.startActivity(context, compListBean.getMorePageId());

            }
        });
    }

    private void setOnRecommentClick(final Context context) {
        rlMany.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MorePageActivity.startActivity(context, compListBean.getMorePageId());
            }
        });
    }

    /**
     * The activity style opens the all-events screen instead of the generic listing, passing the
     * same more-page id.
     */
    private void setOnActivityClick(final Context context) {
        rlMany.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AllEventActivity.startActivity(context, compListBean.getMorePageId());
            }
        });
    }


}
