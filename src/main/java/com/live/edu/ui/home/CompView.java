/*
 * Builds one section of the home screen from a HomeBean and adds that section's inflated layout as
 * this view's only child. initCompView reads the bean's style string and picks one layout: a
 * carousel, a vertical list, a horizontal list or a footer quote. For the list styles, finView
 * binds the header widgets and then calls setData, which builds the matching adapter. For the
 * carousel, initHeadView collects the image paths, setData starts the banner, and tapping a slide
 * either opens a screen directly or fetches course-hour details through CourseApi before opening
 * the live room. The style string, the bean and the last tapped slide's fields are kept in
 * instance fields so the click listeners and the network callback can read them later.
 */
package com.live.edu.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.base.BaseActivity;
import com.live.edu.model.GetCourseHourDetailData;
import com.live.edu.model.HomeBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.CourseApi;
import com.live.edu.ui.home.adapter.HomeHorizontalCourseAdapter;
import com.live.edu.ui.home.adapter.HotShowCompAdapter;
import com.live.edu.ui.home.adapter.HotShowHorizontalCompAdapter;
import com.live.edu.ui.home.adapter.IntroduceCourseCompAdapter;
import com.live.edu.ui.home.adapter.IntroduceCourseHorizontalCompAdapter;
import com.live.edu.ui.home.adapter.NewestActivityCompAdapter;
import com.live.edu.ui.home.adapter.TodayCourseCompAdapter;
import com.live.edu.ui.mine.WebActivity;
import com.live.edu.ui.show.DetailActivityShowActivity;
import com.live.edu.ui.show.DetailOfflineActivityShowActivity;
import com.live.edu.ui.show.MorePageActivity;
import com.live.edu.ui.video.TeacherLiveActivity;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.DialogUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.Utils;
import com.live.edu.widget.HorizontalListView;
import com.live.edu.widget.ToastView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Compound view for one home-page section. The same style string chooses the layout in
 * initCompView, the adapter in setData and the target screen in the click listeners, so a new
 * style must be added in all three places.
 */
public class CompView extends RelativeLayout {
    Button butPay;
    ImageView ivLabel, ivCompMany;//标签图标
    TextView tvCompTitle, tvCompMany;//标题，展示更多
    RelativeLayout rlMany;//更多按钮
    RecyclerView mRecycleView;//图文展示列表
    RelativeLayout rlYes, rlNot;//以下界面部分
    ImageView ivAlarm;
    /**
     * Set only by the three-argument constructor. Every inflate, login check, toast and activity
     * start in this class uses it, and several click handlers cast it to BaseActivity, so it must
     * be that kind of activity.
     */
    Context context;
    HomeBean homeBean;
    /**
     * Filled from the most recently tapped carousel slide. The course-hour callback later passes
     * coverPic and desc to the live room, so these values must be stored before the request is
     * made.
     */
    private String coverPic, title, desc, nick;
    TodayCourseCompAdapter mTodayCourseCompAdapter;
    IntroduceCourseCompAdapter mIntroduceCourseCompAdapter;
    NewestActivityCompAdapter mNewestActivityCompAdapter;
    HotShowCompAdapter mHotShowCompAdapter;
    Banner mBanner;//头部轮播
    List<String> images;//轮播图的图片
    /**
     * Style key copied from the bean. finView, setData and the click listeners compare it against
     * the ComBanner1 and ComList1 to ComList5 strings; any other value leaves the view empty.
     */
    String compStyle;
    IntroduceCourseHorizontalCompAdapter mIntroduceCourseHorizontalCompAdapter;
    HotShowHorizontalCompAdapter mHotShowHorizontalCompAdapter;
    int mType;
    CourseApi courseApi;
    HorizontalListView hlv;
    HomeHorizontalCourseAdapter homeHorizontalCourseAdapter;
    TextView tvAdage, tvAdageTitle;
    ImageView ivAdage;//底部名言

    public CompView(Context context) {
        super(context);
    }

    /**
     * The context must be assigned before initCompView, because every init path inflates its
     * layout with it.
     */
    public CompView(Context context, int type, HomeBean bean) {
        super(context);
        this.context = context;
        initCompView(type, bean);
    }

    /**
     * Stores the bean first, because initHeadView reads homeBean rather than its parameter.
     * Nothing is added when the bean is null, the style is empty, or the style is unknown. Every
     * style except ComList1 also needs at least one data item; ComList1 is built even with null or
     * empty data so it can show its empty-state panel.
     */
    public void initCompView(int type, HomeBean bean) {
        this.mType = type;
        this.homeBean = bean;
        if (bean != null) {
            if (bean.getCompStyle() != null && !TextUtils.isEmpty(bean.getCompStyle())) {
                compStyle = bean.getCompStyle();//组件样式类型
                if ("ComBanner1".equals(compStyle) && bean.getData() != null && bean.getData().size() > 0) {
                    initBannerView(context, bean);//头部轮播
                    // The API client is created after the banner is built. It is only used later,
                    // when a course-hour slide is tapped, so it exists only for the ComBanner1
                    // style.
                    courseApi = RestAdapterUtils.getRestAPI("http://api.edu-live.example:9002/api/buildmodel/detail", CourseApi.class, context, false);
                } else if ("ComList1".equals(compStyle)) {
                    initLinearView(context, bean);//今日课程，竖直方向
                } else if ("ComList2".equals(compStyle) && bean.getData() != null && bean.getData().size() > 0) {
                    initGridView(context, bean);//精品推荐，水平方向
                } else if ("ComList3".equals(compStyle) && bean.getData() != null && bean.getData().size() > 0) {
                    initLinearView(context, bean);//最新活动，竖直方向
                } else if ("ComList4".equals(compStyle) && bean.getData() != null && bean.getData().size() > 0) {
                    initGridView(context, bean);//热门展现，水平方向
                } else if ("ComList5".equals(compStyle) && bean.getData() != null && bean.getData().size() > 0) {
                    initAdageView(context, bean);//底部名言
                }
            }
        }
    }


    /**
     * Used for ComList1 and ComList3. The layout must contain the RL_YES and RL_NOT panels,
     * because setData changes their visibility for ComList1 without null checks.
     */
    private void initLinearView(Context context, HomeBean bean) {//竖直方向列表布局
        View view = LayoutInflater.from(context).inflate(R.layout.home_comp_layout, null);
        finView(view, bean, context);
        addView(view);
    }

    /**
     * Inflates the course layout and keeps its HorizontalListView in hlv before binding the shared
     * header widgets with finView.
     */
    private void initCourseView(Context context, HomeBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_comp_course_layout, null);
        hlv = (HorizontalListView) view.findViewById(R.id.hlv);
        finView(view, bean, context);
        addView(view);
    }

    /**
     * Used for ComList2 and ComList4. setData then gives the RecyclerView a horizontal
     * LinearLayoutManager, so the items scroll sideways.
     */
    private void initGridView(Context context, HomeBean bean) {//水平方向列表布局
        View view = LayoutInflater.from(context).inflate(R.layout.home_comp_grid_layout2, null);
        finView(view, bean, context);
        addView(view);
    }

    /**
     * initHeadView must run before setData, because setData only starts the banner when mBanner
     * has already been found and images is already filled.
     */
    private void initBannerView(Context context, HomeBean bean) {//轮播图
        View view = LayoutInflater.from(context).inflate(R.layout.home_head_carousel2, null);
        initHeadView(view, context);
        setData(context, bean);
        addView(view);
    }

    /**
     * The footer views must be found before setData, which fills the title and either the quote
     * text or the quote picture.
     */
    private void initAdageView(Context context, HomeBean bean) {//底部名言
        View view = LayoutInflater.from(context).inflate(R.layout.home_foot_adage, null);
        finAdageView(view, context);
        setData(context, bean);
        addView(view);
    }

    private void finAdageView(View view, Context context) {
        ivAdage = (ImageView) view.findViewById(R.id.IV_Adage);
        tvAdageTitle = (TextView) view.findViewById(R.id.TV_AdageTitle);
        tvAdage = (TextView) view.findViewById(R.id.TV_Adage);
    }

    /**
     * Binds the header widgets shared by all list layouts, then fills the list with setData. It
     * finishes by wiring the "more" area and the pay button. Each lookup may return null when a
     * layout lacks that id, which is why most uses below are null-checked.
     */
    private void finView(View view, final HomeBean bean, final Context context) {
        ivLabel = (ImageView) view.findViewById(R.id.IV_Label);
        tvCompTitle = (TextView) view.findViewById(R.id.TV_CompTitle);
        ivAlarm = (ImageView) view.findViewById(R.id.IV_Alarm);
        tvCompMany = (TextView) view.findViewById(R.id.TV_CompMany);
        ivCompMany = (ImageView) view.findViewById(R.id.IV_CompMany);
        rlMany = (RelativeLayout) view.findViewById(R.id.rlMany);
        mRecycleView = (RecyclerView) view.findViewById(R.id.RV_Layout);
        rlYes = (RelativeLayout) view.findViewById(R.id.RL_YES);
        rlNot = (RelativeLayout) view.findViewById(R.id.RL_NOT);
        butPay = (Button) view.findViewById(R.id.BUT_Pay);
        // For ComList1, the alarm icon replaces the section label; every other style shows the
        // label and hides the alarm.
        if (!TextUtils.isEmpty(compStyle)) {
            if ("ComList1".equals(compStyle)) {
                if (ivAlarm != null) {
                    ivAlarm.setVisibility(VISIBLE);
                }
                if (ivLabel != null) {
                    ivLabel.setVisibility(GONE);
                }
            } else {
                if (ivAlarm != null) {
                    ivAlarm.setVisibility(GONE);
                }
                if (ivLabel != null) {
                    ivLabel.setVisibility(VISIBLE);
                }
            }
        }

        // Runs after the lookups above, because setData writes into tvCompTitle, mRecycleView and
        // the RL_YES/RL_NOT panels found here.
        setData(context, bean);
        if (rlMany != null) {
            // Only a showMore value of 1 shows the "more" area; any other value hides it. The
            // click listener below is attached either way.
            if (bean.getShowMore() == 1) {//展示更多
                rlMany.setVisibility(VISIBLE);
                // With text and no image, the text is shown and its string is set from the bean.
                // With only an image, only the image view is made visible; no picture is loaded
                // into it here.
                if (!TextUtils.isEmpty(bean.getMoreText()) && TextUtils.isEmpty(bean.getMoreImage())) {
                    if (tvCompMany != null) {
                        tvCompMany.setVisibility(VISIBLE);
                        tvCompMany.setText(bean.getMoreText());
                    }
                    if (ivCompMany != null) {
                        ivCompMany.setVisibility(GONE);
                    }
                } else if (TextUtils.isEmpty(bean.getMoreText()) && !TextUtils.isEmpty(bean.getMoreImage())) {
                    if (tvCompMany != null) {
                        tvCompMany.setVisibility(GONE);
                    }
                    if (ivCompMany != null) {
                        ivCompMany.setVisibility(VISIBLE);
                    }
                } else if (!TextUtils.isEmpty(bean.getMoreText()) && !TextUtils.isEmpty(bean.getMoreImage())) {
                    if (tvCompMany != null) {
                        tvCompMany.setVisibility(VISIBLE);
                    }
                    if (ivCompMany != null) {
                        ivCompMany.setVisibility(GONE);
                    }
                } else if (TextUtils.isEmpty(bean.getMoreText()) && TextUtils.isEmpty(bean.getMoreImage())) {
                    if (tvCompMany != null) {
                        tvCompMany.setVisibility(GONE);
                    }
                    if (ivCompMany != null) {
                        ivCompMany.setVisibility(GONE);
                    }
                }
            } else {
                rlMany.setVisibility(GONE);
            }
            // Each list style opens its own "more" screen, passing the bean's morePageId. ComList5
            // is not handled, so a tap in that style does nothing.
            rlMany.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("ComList1".equals(compStyle)) {
                        // Only the ComList1 "more" link requires login; if the user is logged out,
                        // the context is cast to BaseActivity to open the login screen.
                        if (!AppUtils.getLoginState(context)) {
                            ((BaseActivity) context).toLoginActivity();
                        } else {
                            Log.e("lp", "morePageId = " + bean.getMorePageId());
                            TodayCourseActivity.startActivity(context, bean.getMorePageId());
                        }
                    } else if ("ComList2".equals(compStyle)) {
                        IntroduceCourseActivity.startActivity(context, bean.getMorePageId());
                    } else if ("ComList3".equals(compStyle)) {
                        AllEventActivity.startActivity(context, bean.getMorePageId());
                    } else if ("ComList4".equals(compStyle)) {
                        MorePageActivity.startActivity(context, bean.getMorePageId());
                    }
                }
            });
        }
        //未购买的去购买
        if (butPay != null && !TextUtils.isEmpty(compStyle) && "ComList1".equals(compStyle)) {
            butPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageTranslated.getInstance().doPayCourse();
                }
            });
        }
    }

    /**
     * Fills the section for the current style. Each list branch creates a new adapter, sets its
     * view style and item count, and attaches it to mRecycleView with the right orientation. It is
     * reached from finView for the list styles and directly from initBannerView and initAdageView.
     */
    private void setData(Context context, HomeBean bean) {
        if (!TextUtils.isEmpty(compStyle)) {
            if ("ComBanner1".equals(compStyle)) {//头部轮播
                // The banner is set up only when there are items, listSize is positive and
                // initHeadView has found the Banner; otherwise the carousel layout stays blank.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0 && bean.getListSize() > 0 && mBanner != null) {
                    mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    // Uses the inner GlideImageLoader. The images list holds Strings only, which
                    // matches the String cast in displayImage.
                    mBanner.setImageLoader(new GlideImageLoader());
                    mBanner.setImages(images);
                    mBanner.setBannerAnimation(Transformer.Default);
                    mBanner.setIndicatorGravity(BannerConfig.RIGHT);
                    mBanner.start();
                    // The slide index i is used directly to look up bean data. This works because
                    // initHeadView adds exactly one image entry per data item, in the same order.
                    mBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int i) {
                            if (!AppUtils.getLoginState(context)) {
                                ((BaseActivity) context).toLoginActivity();
                            } else {
                                // Copies the tapped slide's fields first, so that coverPic, title,
                                // desc and nick describe this slide when the course-hour callback
                                // runs later.
                                int CarouselType = bean.getData().get(i).getCarouselType();
                                String KeyId = bean.getData().get(i).getCarouselKey();
                                coverPic = bean.getData().get(i).getPic();
                                title = bean.getData().get(i).getTitle();
                                desc = bean.getData().get(i).getDescription();
                                nick = bean.getData().get(i).getNick();
                                // A slide with an empty key does nothing. Carousel types other
                                // than 1 to 4 are also ignored.
                                if (!TextUtils.isEmpty(KeyId)) {
                                    if (CarouselType == 1) {//课时
                                        // While a course-hour request is in flight, unOnClick is
                                        // true and further taps on type-1 slides are dropped, so
                                        // only one request runs at a time.
                                        if (!unOnClick) {
                                            getCourseHourDetail(KeyId);//进入直播间需要调用接口得到数据
                                        }
                                    } else if (CarouselType == 2) {//视频
                                        VideoPlayingActivity.startActivity(context, KeyId, true);
                                    } else if (CarouselType == 3) {//活动-跳转到活动详情
                                        // A null activity type is treated as 0 and ends in the
                                        // "data error" toast. Only 1 (online) and 2 (offline) open
                                        // a detail screen.
                                        int activityType = 0;
                                        if (bean.getData().get(i).getActivityType() != null) {
                                            activityType = bean.getData().get(i).getActivityType();
                                        }
                                        if (activityType == 1) {
                                            DetailActivityShowActivity.startActivity(context, KeyId, AppUtils.getUserId(context), activityType);
                                        } else if (activityType == 2) {
                                            DetailOfflineActivityShowActivity.startActivity(context, KeyId, AppUtils.getUserId(context), activityType);
                                        } else {
                                            ToastView.show(context, R.drawable.toast_error, "数据异常", 1000);
                                        }
                                    } else if (CarouselType == 4) {//H5
                                        WebActivity.startActivity(context, "h5", KeyId, "");
                                    }
                                }
                            }
                        }
                    });
                }
            } else if ("ComList1".equals(compStyle)) {//今日课程
                if (tvCompTitle != null) {
                    tvCompTitle.setText(bean.getTitle());
                }
                // A null or empty data list shows the RL_NOT panel and hides RL_YES. One or more
                // items does the opposite.
                if (bean.getData() != null) {
                    if (bean.getData().size() == 0) {
                        rlYes.setVisibility(GONE);
                        rlNot.setVisibility(VISIBLE);
                    } else {
                        rlYes.setVisibility(VISIBLE);
                        rlNot.setVisibility(GONE);
                    }
                } else {
                    rlYes.setVisibility(GONE);
                    rlNot.setVisibility(VISIBLE);
                }
                mTodayCourseCompAdapter = new TodayCourseCompAdapter(context);
                mTodayCourseCompAdapter.setViewStyle(AppUtils.getViewStyle(bean.getViewStyle()));
                if (bean.getData() != null) {
                    // Limits the list to listSize items. For example, 8 items with listSize 4
                    // gives a count of 4, and 3 items with listSize 4 gives 3, while all items are
                    // still passed to setData.
                    if (bean.getData().size() > bean.getListSize()) {
                        mTodayCourseCompAdapter.setCount(bean.getListSize());
                    } else {
                        mTodayCourseCompAdapter.setCount(bean.getData().size());
                    }
                    mTodayCourseCompAdapter.setData(bean.getData());
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                // Vertical list for today's courses. ComList3 repeats this pattern, and ComList2
                // and ComList4 use HORIZONTAL instead.
                layoutManager.setOrientation(RecyclerView.VERTICAL);//竖向
                mRecycleView.setLayoutManager(layoutManager);
                mRecycleView.setAdapter(mTodayCourseCompAdapter);
            } else if ("ComList2".equals(compStyle)) {//精品推荐
                if (tvCompTitle != null) {
                    tvCompTitle.setText(bean.getTitle());
                }
                mIntroduceCourseHorizontalCompAdapter = new IntroduceCourseHorizontalCompAdapter(context);
                mIntroduceCourseHorizontalCompAdapter.setViewStyle(AppUtils.getViewStyle(bean.getViewStyle()));
                if (bean.getData() != null) {
                    // Same listSize cap as ComList1, applied to the recommended-course adapter.
                    if (bean.getData().size() > bean.getListSize()) {
                        mIntroduceCourseHorizontalCompAdapter.setCount(bean.getListSize());
                    } else {
                        mIntroduceCourseHorizontalCompAdapter.setCount(bean.getData().size());
                    }
                    mIntroduceCourseHorizontalCompAdapter.setData(bean.getData());
                }
                LinearLayoutManager horLayoutManager = new LinearLayoutManager(context);
                horLayoutManager.setOrientation(RecyclerView.HORIZONTAL);//横向
                mRecycleView.setLayoutManager(horLayoutManager);
                mRecycleView.setAdapter(mIntroduceCourseHorizontalCompAdapter);
            } else if ("ComList3".equals(compStyle)) {//最新活动
                if (tvCompTitle != null) {
                    tvCompTitle.setText(bean.getTitle());
                }
                mNewestActivityCompAdapter = new NewestActivityCompAdapter(context);
                mNewestActivityCompAdapter.setViewStyle(AppUtils.getViewStyle(bean.getViewStyle()));
                if (bean.getData() != null) {
                    // Same listSize cap, applied to the newest-activity adapter; this list is
                    // vertical.
                    if (bean.getData().size() > bean.getListSize()) {
                        mNewestActivityCompAdapter.setCount(bean.getListSize());
                    } else {
                        mNewestActivityCompAdapter.setCount(bean.getData().size());
                    }
                    mNewestActivityCompAdapter.setData(bean.getData());
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(RecyclerView.VERTICAL);//竖向
                mRecycleView.setLayoutManager(layoutManager);
                mRecycleView.setAdapter(mNewestActivityCompAdapter);
            } else if ("ComList4".equals(compStyle)) {//热门展现
                if (tvCompTitle != null) {
                    tvCompTitle.setText(bean.getTitle());
                }
                mHotShowHorizontalCompAdapter = new HotShowHorizontalCompAdapter(context);
                mHotShowHorizontalCompAdapter.setViewStyle(AppUtils.getViewStyle(bean.getViewStyle()));
                if (bean.getData() != null) {
                    // Same listSize cap, applied to the hot-show adapter; this list is horizontal.
                    if (bean.getData().size() > bean.getListSize()) {
                        mHotShowHorizontalCompAdapter.setCount(bean.getListSize());
                    } else {
                        mHotShowHorizontalCompAdapter.setCount(bean.getData().size());
                    }
                    mHotShowHorizontalCompAdapter.setData(bean.getData());
                }

                LinearLayoutManager horLayoutManager = new LinearLayoutManager(context);
                horLayoutManager.setOrientation(RecyclerView.HORIZONTAL);//横向
                mRecycleView.setLayoutManager(horLayoutManager);
                mRecycleView.setAdapter(mHotShowHorizontalCompAdapter);
            } else if ("ComList5".equals(compStyle)) {//底部名言
                if (tvAdageTitle != null) {
                    tvAdageTitle.setText(bean.getTitle());
                }
                // Only the first data item is read. initCompView builds ComList5 only when data
                // has at least one item, so get(0) has an item to return. Quote types other than 1
                // and 2 leave both views as the layout defines them.
                if (bean.getData().get(0).getGoldquoteType() == 1) {//文字
                    if (ivAdage != null) {
                        ivAdage.setVisibility(GONE);
                    }
                    if (tvAdage != null) {
                        tvAdage.setVisibility(VISIBLE);
                        tvAdage.setText(bean.getData().get(0).getDescription());
                    }
                } else if (bean.getData().get(0).getGoldquoteType() == 2) {//图片
                    if (tvAdage != null) {
                        tvAdage.setVisibility(GONE);
                    }
                    if (ivAdage != null) {
                        ivAdage.setVisibility(VISIBLE);
                        // A null picture path skips loading, so the image view becomes visible but
                        // shows only its layout default.
                        if (bean.getData().get(0).getPic() != null) {
                            GlideUtil.loadF(context, bean.getData().get(0).getPic(), R.drawable.img_default_hot_activity, ivAdage);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads homeBean, so initCompView must assign that field before calling initBannerView.
     */
    private void initHeadView(View view, Context context) {
        mBanner = (Banner) view.findViewById(R.id.mBanner);
        images = new ArrayList<>();
        // Keeps one entry per data item, using an empty string when a slide has no picture. This
        // keeps banner positions aligned with data indices for the click handler; for example,
        // with 3 slides where the second has no picture, images is [pic0, "", pic2].
        for (int i = 0; i < homeBean.getData().size(); i++) {
            if (!TextUtils.isEmpty(homeBean.getData().get(i).getPic())) {
                images.add(homeBean.getData().get(i).getPic());
            } else {
                images.add("");
            }
        }
    }

    /**
     * Set to true when a course-hour request starts, and set back to false in both the success and
     * failure callbacks, so taps are blocked only while a request is pending.
     */
    boolean unOnClick;

    /**
     * 获取课时详情，进入到直播间
     */
    private void getCourseHourDetail(String mCourseHourId) {
        // The flag is raised before the asynchronous call, so a second tap that arrives before the
        // response sees it and is ignored.
        unOnClick = true;
        // The result arrives asynchronously in one of the two callbacks below. The live room also
        // receives the coverPic and desc fields stored when the slide was tapped.
        courseApi.getCourseHourDetail(mCourseHourId, AppUtils.getUserId(context), new Callback<GetCourseHourDetailData>() {
            @Override
            public void success(GetCourseHourDetailData getCourseHourDetailData, Response response) {
                // A response counts as usable only when it is non-null and isSuccess() is true.
                // Otherwise the server's message is shown, or a generic failure toast when the
                // body is null.
                if (getCourseHourDetailData != null && getCourseHourDetailData.isSuccess()) {
                    GetCourseHourDetailData.DataBean dataBean = getCourseHourDetailData.getData();
                    String mCourseHourId = dataBean.getCourseHourId();
                    String mVideoPath = dataBean.getMVideoPath();//直播地址
                    String roomId = dataBean.getRoomId();
                    String teacherId = dataBean.getTeacherId();
                    String courseId = dataBean.getCourseId();
                    String teacherNick = dataBean.getTeacherNick();//讲师昵称
                    String courseName = dataBean.getCourseName();//课程名称
                    //0-未开始 1-直播中 2-正在生成回看地址 3-直播已失效 4-播放回看地址 5- 未购买
                    String status = dataBean.getStatus();
                    // Statuses 1 and 4 both open the live room and need a non-empty video path.
                    // The only difference is the boolean argument: true for a live broadcast (1)
                    // and false for a replay (4).
                    switch (status) {
                        case "0":
                            ToastView.show(context, R.drawable.toast_error, "此课时未播", 1000);
                            break;
                        case "1":
                            if (Utils.isEmptyStr(mVideoPath)) {
                                ToastView.show(context, R.drawable.toast_error, "未找到此视频", 1000);
                            } else {
                                //直播
                                TeacherLiveActivity.startActivity(context, mVideoPath + "", teacherId, mCourseHourId, roomId, true, courseName, coverPic, desc, courseId, teacherNick);
                            }
                            break;
                        case "2":
                            ToastView.show(context, R.drawable.toast_error, "此课时已结束,正在生成回看地址", 1000);
                            break;
                        case "3":
                            ToastView.show(context, R.drawable.toast_error, "此课时已失效", 1000);
                            break;
                        case "4":
                            if (Utils.isEmptyStr(mVideoPath)) {
                                ToastView.show(context, R.drawable.toast_error, "未找到此视频", 1000);
                            } else {
                                TeacherLiveActivity.startActivity(context, mVideoPath + "", teacherId, mCourseHourId, roomId, false, courseName, coverPic, desc, courseId, teacherNick);
                            }
                            break;
                        case "5":
                            // Status 5 opens the unpaid-course dialog with the server's message,
                            // the course id and an amount of 0.00. Any status not listed here gets
                            // no feedback.
                            DialogUtils.notPayDialog(context, getCourseHourDetailData.getMessage(), courseId, null, null, null, null, 0.00);
                            break;
                    }
                } else if (getCourseHourDetailData != null) {
                    ToastView.show(context, R.drawable.toast_error, getCourseHourDetailData.getMessage(), 1000);
                } else {
                    ToastView.show(context, R.drawable.toast_error, "获取课时详情失败", 1000);
                }
                // Cleared after every success-callback path, including error toasts, so the banner
                // accepts the next tap.
                unOnClick = false;
            }

            @Override
            public void failure(RetrofitError error) {
                // Cleared before the toast, so a failed request does not keep course-hour slides
                // blocked.
                unOnClick = false;
                ToastView.show(context, R.drawable.toast_error, "获取课时详情失败", 1000);
            }
        });
    }

    /**
     * Banner image loader that loads each slide through GlideUtil, with the hot-activity default
     * image as fallback.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast to String works because initHeadView only puts Strings into images. An
            // empty entry still goes through GlideUtil.loadF, with the default image as the
            // fallback.
            GlideUtil.loadF(context, (String) path, R.drawable.img_default_hot_activity, imageView);
        }
    }
}
