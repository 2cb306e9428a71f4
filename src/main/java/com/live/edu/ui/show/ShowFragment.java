/*
 * Hosts a three-page ViewPager of child fragments, the top buttons that jump between pages, a tab
 * strip and optional empty-state views. onViewCreated binds views, builds the titles and the
 * button array, selects page 1 and asks the server for the page description of pageId. Only a
 * successful response with status "200" and page type 2 stores pageList and installs
 * MyPageAdapter, which hands each child a "navigationId" argument taken from pageList at the same
 * position. mCurrentItem is shared: the buttons and the page-change listener write it, and adapter
 * installation reads it. Upload events from the MessageTranslated singleton switch pages.
 */
package com.live.edu.ui.show;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.model.MainPageBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.PageCompApi;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.PreferenceUtils;
import com.live.edu.widget.XTabLayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Silences lint's ValidFragment check, which this class trips because its only constructor takes
 * pageId.
 */
@SuppressLint("ValidFragment")
public class ShowFragment extends BaseFragment implements MessageTranslated.OnUploadShowListener, MessageTranslated.OnUploadShowCancelEditListener {
    @Bind(R.id.search)
    RelativeLayout search;

    @Nullable
    @Bind(R.id.tab_layout)
    XTabLayout tab_layout;

    @Bind(R.id.ivHomeUser)
    ImageView ivHomeUser;

    @Bind(R.id.ivHomeMessage)
    ImageView ivHomeMessage;

    @Bind(R.id.rlTopLayout)
    RelativeLayout rlTopLayout;

    @Bind(R.id.rl_notice)
    RelativeLayout rlNotice;

    @Bind(R.id.IV_show_notice)
    ImageView IV_show_notice;

    @Bind(R.id.IV_show)
    ImageView ivShow;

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

    private String pageId;
    private String userId;
    private List<String> pageList;

    private ImageView ivBinary_kf;
    private RelativeLayout rlbackgroud;
    private RelativeLayout viewPagerContainer;

    /**
     * Read once in onViewCreated; the boxed value is unboxed in the notice-icon click handler.
     */
    private Boolean isAutoLogin;
    /**
     * Last value passed to onHiddenChanged, read by onResume.
     */
    private boolean hidden;

    public ShowFragment(String pageId) {
        this.pageId = pageId;
    }

    /**
     * The request is asynchronous; nothing on the pager changes until the callback runs on
     * success.
     */
    private void getShowPage() {
        PageCompApi pageCompApi = RestAdapterUtils.getRestAPI("http://api.showapp.example:9002/api/buildmodel/build", PageCompApi.class, getActivity());
        pageCompApi.getPage(pageId, new Callback<MainPageBean>() {
            @Override
            public void success(MainPageBean mainPageBean, Response response) {
                // The response can arrive after the view is gone or the fragment is detached, so
                // the callback stops before touching views or the activity.
                if (viewpager == null || getActivity() == null) {
                    return;
                }
                // Runs before the response is checked, so even a rejected response hides the
                // empty-state views.
                showContent();
                if (null != mainPageBean && null != mainPageBean.getStatus() && mainPageBean.getStatus().equals("200") && null != mainPageBean.getData()
                        && null != mainPageBean.getData().getPage()
                        && mainPageBean.getData().getPage().getType() == 2
                        ) {

                    pageList = mainPageBean.getData().getPageList();

                    logger.e("pageList" + pageList);

                    // Adapter installation happens only here, after pageList has been stored, so
                    // setBundle can look up each page's id.
                    viewpager.setAdapter(new MyPageAdapter(getActivity().getSupportFragmentManager(), titles));
                    // Restores the page chosen so far: 1 from onViewCreated, unless a button or
                    // swipe changed mCurrentItem before the response arrived.
                    viewpager.setCurrentItem(mCurrentItem);
                    tab_layout.setupWithViewPager(viewpager);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the pager is left without an adapter.
                dismissCircleProgressDialog();
            }
        });
    }

    /**
     * Indexes 0 to 2 match the pager positions the buttons select.
     */
    private Button[] mButtons = new Button[3];
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before inivListener, which reads IV_show_notice.
        ButterKnife.bind(this,view);
        isAutoLogin = PreferenceUtils.getPrefBoolean(getActivity(), "1", false);
        btnFollow = (Button)view.findViewById(R.id.btnFollow);
        btnFound = (Button)view.findViewById(R.id.btnFound);
        btnNews = (Button)view.findViewById(R.id.btnNews);
        rlbackgroud = (RelativeLayout)view.findViewById(R.id.rlbackgroud);
        // Three titles whose order matches the fragments array, so MyPageAdapter's getPageTitle(i)
        // names fragments[i].
        titles = new ArrayList<>();
        titles.add("关注");
        titles.add("发现");
        titles.add("最新");
        mButtons [0] = btnFollow;
        mButtons [1] = btnFound;
        mButtons [2] = btnNews;
        viewpager = (ViewPager)view.findViewById(R.id.viewpager);
        viewpager.setOnPageChangeListener(mOnPageChangeListener);
        // With three pages and a limit of 3, every page stays created once built, so switching
        // pages does not rebuild the children.
        viewpager.setOffscreenPageLimit(3);
        // Page 1 is the default selection.
        mCurrentItem=1;
        getShowPage();
        setTopBtnClickListener();
        inivListener();

    }

    ViewPager viewpager;
    /**
     * Each button gets its own listener, which switches on the clicked id to map it to a pager
     * index and store it in mCurrentItem.
     */
    public void setTopBtnClickListener() {
        for (int i = 0; i < mButtons.length; i++) {

            mButtons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btnFollow:
                            mCurrentItem = 0;
                            viewpager.setCurrentItem(mCurrentItem);
                            break;
                        case R.id.btnFound:
                            mCurrentItem = 1;
                            viewpager.setCurrentItem(mCurrentItem);
                            break;
                        case R.id.btnNews:
                            mCurrentItem = 2;
                            viewpager.setCurrentItem(mCurrentItem);
                            break;
                    }

                }
            });
        }
    }

    /**
     * The selected index gets the title-bar color at 18 sp and the others grey at 16 sp; for
     * example, selectIndex 1 enlarges btnFound only.
     */
    public void setSelectStatus(int selectIndex) {
        //设置按钮字体样式和颜色
        for (int i = 0; i < mButtons.length; i++) {

            if (i == selectIndex) {
                mButtons[i].setTextColor(getResources().getColor(R.color.base_title_bar_text_color));
                mButtons[i].setTextSize(18);
            } else {
                mButtons[i].setTextColor(Color.parseColor("#666666"));
                mButtons[i].setTextSize(16);
            }
        }
    }

    private  boolean istv =false;
	int selectState ;
	/**
	 * Shared current page: written by the buttons and onPageSelected, read when the adapter is
	 * installed.
	 */
	int mCurrentItem = 0;

    @OnClick(R.id.IV_show)
    void toShowDetail(View view) {
        if (AppUtils.getLoginState(getActivity())) {
            UploadShowActivity.startActivity(getActivity(), null, null, null);
        } else {
            toLoginActivity();
        }
    }

    @Override
    public void onUploadShowRequest(Boolean b) {
        if (b) {
            viewpager.setCurrentItem(2);
            newsFragment.updateInform();
        }
    }

    @Override
    public void onUploadShowCancelEditRequest(Boolean b) {
        if (b) {
            viewpager.setCurrentItem(1);
        }
    }

    /**
     * Serves the three child fragments by position; getCount is the fragments array length, 3.
     */
    class MyPageAdapter extends FragmentPagerAdapter {
        private List<String> mTitles;
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        public MyPageAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            addFragment();
            setBundle(position);
            return fragments[position];

        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

	/**
	 * Created with ShowFragment and kept for its lifetime; onUploadShowRequest calls newsFragment
	 * directly.
	 */
	FollowFragment followFragment = new FollowFragment();
	FoundFragment foundFragment = new FoundFragment();
    NewsFragment newsFragment = new NewsFragment();
	  /**
	   * Only onPageSelected acts, recording the shown position in mCurrentItem.
	   */
	  ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			mCurrentItem = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

    Button btnFollow;
    Button btnFound;
    Button btnNews;

    private List<String> titles;

    Fragment[]fragments = new Fragment[3];
    private void addFragment() {
        fragments[0] = followFragment;
        fragments[1] = foundFragment;
        fragments[2] = newsFragment;
    }

    /**
     * Position doubles as the pageList index; for example position 2 receives pageList.get(2)
     * under "navigationId". With no pageList the child gets no arguments.
     */
    private void setBundle(int position) {
        if(null != pageList) {
            Bundle bundle = new Bundle();
            bundle.putString("navigationId", pageList.get(position));
            fragments[position].setArguments(bundle);
        }
    }

    /**
     * The notice icon opens the notice-type screen when isAutoLogin is true and the login screen
     * otherwise. Registering as both listeners on the singleton is what routes upload events to
     * onUploadShowRequest and onUploadShowCancelEditRequest.
     */
    private void inivListener() {
        if (null != IV_show_notice) {
            IV_show_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAutoLogin) {
                        NoticeTypeActivity.startActivity(getActivity());
                    } else {
                        toLoginActivity();
                    }
                }
            });
        }
        MessageTranslated.getInstance().setmOnUploadShowListener(this);
        MessageTranslated.getInstance().setmOnUploadShowCancelEditListener(this);
    }

    /**
     * Empty state: the container and retry button are shown, the loader hidden.
     */
    private void showEmptyData() {
        if (null != emptyText) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (null != empty_load) {
            empty_load.setVisibility(View.GONE);
        }
        if (null != empty_button) {
            empty_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading state: the container and loader are shown, the retry button hidden.
     */
    private void showLoading() {
        if (null != emptyText) {
            emptyText.setVisibility(View.VISIBLE);
        }
        if (null != empty_load) {
            empty_load.setVisibility(View.VISIBLE);
        }
        if (null != empty_button) {
            empty_button.setVisibility(View.GONE);
        }
    }

    /**
     * Content state: all three empty-state views are hidden so the pager shows.
     */
    private void showContent() {
        if (null != emptyText) {
            emptyText.setVisibility(View.GONE);
        }
        if (null != empty_load) {
            empty_load.setVisibility(View.GONE);
        }
        if (null != empty_button) {
            empty_button.setVisibility(View.GONE);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.e("====== hidden: " + hidden);
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        logger.i("MineFragment-onResume");
        // The extra log line is written only while the fragment is not hidden.
        if (!hidden) {

            logger.i("MineFragment-hidden");
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding runs the binder's unbind, nulling every bound view field.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
