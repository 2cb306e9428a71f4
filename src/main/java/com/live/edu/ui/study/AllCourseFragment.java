/*
 * Lists all courses for a page handed in through the "childPageData" argument, filtered by a
 * category spinner and a level spinner that depends on it. Start-up runs initView to set up the
 * list, then getCourseType, whose result fills the category spinner and leads through
 * getCourseLevel to the first getAllCourse call. After that, selections, pull-to-refresh,
 * load-more, the reload button, payment success and live end all call getAllCourse again. They
 * share the selected ids in typePos and levelPos and the page index in page, and isSelector keeps
 * spinner selections from acting until the level spinner has its first list. Callbacks check the
 * bound views for null, since unbinding clears them while requests may still be running.
 */
package com.live.edu.ui.study;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.base.BaseFragment;
import com.live.edu.model.GetAllCourseBean;
import com.live.edu.model.GetCourseTypeData;
import com.live.edu.model.MainPageBean;
import com.live.edu.net.api.ApiUtils;
import com.live.edu.net.api.CourseApi;
import com.live.edu.net.api.PageCompApi;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.NetworkUtils;
import com.live.edu.utils.ScreenUtils;
import com.live.edu.utils.Utils;
import com.live.edu.widget.XRecycleView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class AllCourseFragment extends BaseFragment implements MessageTranslated.OnPaySuccessListener, MessageTranslated.OnLiveEndListener {
    /**
     * Component list of the page; set by initView and getPageComp, and getPageComp reads the style
     * of its first entry.
     */
    private List<MainPageBean.DataBean.CompListBean> compListBeen;
    private MainPageBean.DataBean dataBean;

    @Nullable
    @Bind(R.id.rvAllCourse)
    XRecyclerView rvAllCourse;
    @Nullable
    @Bind(R.id.spCourseType)
    Spinner spCourseType;
    @Nullable
    @Bind(R.id.spCourseLevel)
    Spinner spCourseLevel;
    private PageCompApi pageCompApi;
    private AllCourseRvAdapter courseRvAdapter;
    private String pageId;
    private CourseApi courseApi;
    //Spinner的数据
    private ArrayList<String> spCourseTypeDatas;
    private ArrayList<String> spCourseLevelDatas;
    private boolean isLoadMore;
    /**
     * Category list with a "全部" entry put at index 0, so spinner position N maps to
     * typeData.get(N); with three categories from the server, for example, position 2 is the
     * server's second category.
     */
    private List<GetCourseTypeData.DataBean> typeData;
    /**
     * Level list for the current category, also led by a "全部" entry and replaced each time
     * getCourseLevel installs a new level adapter.
     */
    private List<GetCourseTypeData.DataBean> levelData;
    private MainPageBean childPageData;
    /**
     * Id of the selected category, sent as the type filter; the empty string stands for "全部",
     * which is what position 0 sets.
     */
    private String typePos = "";
    /**
     * Id of the selected level, sent as the level filter; empty for "全部" and cleared whenever a
     * new level list is installed.
     */
    private String levelPos = "";
    private boolean hidden;
    private boolean isSelector;//spinner数据加载完成后为true，才响应选择
    /**
     * Zero-based page index sent with each course request at 10 items per page; filter changes,
     * refresh, payment success and live end set it to 0, load-more adds 1, and a failed load-more
     * takes that 1 back.
     */
    int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_course, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        pageCompApi = ApiUtils.getPageCompApi(getActivity());
        courseApi = ApiUtils.getCourseApi(getActivity());
        Bundle arguments = getArguments();
        // Without arguments neither the list nor the spinners are set up and no course request is
        // made, though the listeners below are still registered.
        if (arguments != null) {
            childPageData = (MainPageBean) arguments.getSerializable("childPageData");
            // childPageData must hold data with a page, since initView reads that page's id and
            // type.
            dataBean = childPageData.getData();
            logger.e("childPageData=" + childPageData);
            //初始化View
            initView();
            //网络请求spinner数据
            getCourseType();
        }
        // Registers with the MessageTranslated singleton so payment results and live-end events
        // reach onPaySuccessListener and liveEnd.
        MessageTranslated.getInstance().setmOnPaySuccessListener(this);
        MessageTranslated.getInstance().setOnLiveEndListener(this);
        // empty_reload comes from the base class and is only wired when it is present.
        if (empty_reload != null) {
            empty_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新加载
                    getAllCourse(typePos, levelPos);

                }
            });
        }


    }


    /**
     * 请求Spinner数据
     */
    private void getCourseType() {

        // Both listeners are set before the category request starts, so they are in place when
        // adapters arrive; isSelector still holds them back until the first level list is set.
        spCourseType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections are ignored until getCourseLevel has filled the level spinner once.
                if (isSelector) {
                    page = 0;
                    if (typeData != null) {
                        // Position 0 is the inserted "全部" entry and clears the type filter; any
                        // other position takes the id of the entry at the same index, and
                        // getCourseLevel then rebuilds the levels for it and reloads the courses.
                        if (position == 0) {
                            typePos = "";
                        } else {
                            typePos = typeData.get(position).getId();
                        }
                        //选中下标循环联动
                        getCourseLevel(typePos);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spCourseLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSelector) {
                    // A new selection starts again from the first page.
                    page = 0;
                    if (position == 0) {
                        levelPos = "";
                    } else {
                        // levelData is the list that getCourseLevel last gave the level spinner,
                        // so positions line up with its adapter.
                        levelPos = levelData.get(position).getId();
                    }
                    getAllCourse(typePos, levelPos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        courseApi.getCourseType(new Callback<GetCourseTypeData>() {
            @Override
            public void success(GetCourseTypeData courseTypeData, Response response) {
                // Drops the result when the views were unbound while the request ran.
                if (spCourseType == null)
                    return;
                if (courseTypeData != null && courseTypeData.isSuccess()) {
                    typeData = courseTypeData.getData();
                    String typeP = "";
                    GetCourseTypeData.DataBean dataBean = new GetCourseTypeData.DataBean();
                    dataBean.setName("全部");
                    // Putting "全部" at index 0 shifts every server entry by one, which is the
                    // offset onItemSelected relies on.
                    typeData.add(0, dataBean);

                    MySpinnerAdapter spCourseTypeadapter = new MySpinnerAdapter(typeData, 0);
                    //设置Adapter
                    spCourseType.setAdapter(spCourseTypeadapter);
                    // The drop-down is half the screen wide.
                    spCourseType.setDropDownWidth(ScreenUtils.getScreenW() / 2);
                    // typeP is empty, so the first level list holds only "全部" and no level request
                    // is made.
                    getCourseLevel(typeP);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Without categories the courses still load under "全部"; a failed course load
                // then offers the reload layout.
                if (spCourseLevel != null) {
                    getCourseLevel("");
                }
            }
        });
    }

    /**
     * 请求等级数据
     *
     * @param typeId 类别ID
     */
    private void getCourseLevel(String typeId) {
        // An empty id means all categories, so no request is needed and the level list is just
        // "全部".
        if (Utils.isEmptyStr(typeId)) {
            levelData = new ArrayList<>();
            levelPos = "";
            GetCourseTypeData.DataBean dataBean = new GetCourseTypeData.DataBean();
            dataBean.setName("全部");
            levelData.add(0, dataBean);
            MySpinnerAdapter spCourseLeveladapter = new MySpinnerAdapter(levelData, 1);
            spCourseLevel.setAdapter(spCourseLeveladapter);
            spCourseLevel.setDropDownWidth(ScreenUtils.getScreenW() / 2);
            // From here on, spinner selections take effect.
            isSelector = true;
            // The progress dialog shown here is dismissed in either callback of getAllCourse.
            showCircleProgressDialog();
            getAllCourse(typePos, levelPos);
        } else {
            // For a real category the levels come from the server; until they arrive the old level
            // list and levelPos stay in place, and on failure nothing changes and no course
            // request is made.
            courseApi.getCourseLevel(typeId, new Callback<GetCourseTypeData>() {
                @Override
                public void success(GetCourseTypeData courseTypeData, Response response) {
                    // Returns when the views were unbound while the request ran.
                    if (spCourseLevel == null)
                        return;
                    if (courseTypeData != null && courseTypeData.isSuccess()) {
                        levelData = courseTypeData.getData();
                        // levelPos is cleared before "全部" is put in front, so the course request
                        // covers all levels, as the spinner shows "全部".
                        levelPos = "";
                        GetCourseTypeData.DataBean dataBean = new GetCourseTypeData.DataBean();
                        dataBean.setName("全部");
                        levelData.add(0, dataBean);
                        MySpinnerAdapter spCourseLeveladapter = new MySpinnerAdapter(levelData, 1);
                        spCourseLevel.setAdapter(spCourseLeveladapter);
                        spCourseLevel.setDropDownWidth(ScreenUtils.getScreenW() / 2);
                        isSelector = true;
                        showCircleProgressDialog();
                        getAllCourse(typePos, levelPos);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }


    }

    /**
     * 初始化View
     */
    private void initView() {
        // Only a page of type 1 gets a layout manager, an adapter and a loading listener.
        MainPageBean.DataBean.PageBean pageBean = dataBean.getPage();
        pageId = pageBean.getId();
        if (pageBean.getType() == 1) {
            compListBeen = dataBean.getCompList();
            LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
            llManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvAllCourse.setLayoutManager(llManager);
            courseRvAdapter = new AllCourseRvAdapter(getActivity());
            rvAllCourse.setAdapter(courseRvAdapter);
            //设置加载监听
            rvAllCourse.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    showCircleProgressDialog();
                    // The reload runs one second later through a Handler, starting again from the
                    // first page with the current filters.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the reload if no adapter exists by then.
                            if (courseRvAdapter != null) {
                                isLoadMore = false;
                                page = 0;
                                getAllCourse("" + typePos, "" + levelPos);
                            }
                        }
                    }, 1000);

                }

                @Override
                public void onLoadMore() {
                    if (rvAllCourse != null) {
                        isLoadMore = true;
                        // page is increased before the request; a refresh or a filter change sets
                        // it back to 0.
                        page++;
                        getAllCourse("" + typePos, "" + levelPos);
                    }
                }
            });
        }


    }

    /**
     * 封装获取page
     */
    private void getPageComp() {
        // Reloads the page description; for a type 1 page it takes the component list and, when
        // the first component's mapped style is 7, loads all courses with no filters, then ends
        // the refresh indicator.
        pageCompApi.getPage(pageId, new Callback<MainPageBean>() {
            @Override
            public void success(MainPageBean mainPageBean, Response response) {
                dismissCircleProgressDialog();
                if (mainPageBean != null && mainPageBean.isSuccess()) {
                    dataBean = mainPageBean.getData();
                    if (dataBean.getPage().getType() == 1) {
                        compListBeen = dataBean.getCompList();
                        int compStyle = AppUtils.getCompStyle(compListBeen.get(0).getCompStyle());
                        if (compStyle == 7) {
                            getAllCourse("", "");
                        }
                        rvAllCourse.refreshComplete();
                    }


                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                rvAllCourse.refreshComplete();
                // The network toast appears only when no connection is available; other failures
                // show nothing.
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));

                }
            }
        });
    }

    /**
     * 全部课程请求
     */
    private void getAllCourse(String type, String level) {
        // Requests the current page of 10 items for the given type and level ids and the current
        // user's id; every call site passes typePos and levelPos or empty strings.
        courseApi.getAllCourse(page, 10, type, level, AppUtils.getUserId(getActivity()), new Callback<GetAllCourseBean>() {
            @Override
            public void success(GetAllCourseBean mainPageBean, Response response) {
                // The dialog is dismissed before the view check, so it is closed even after
                // unbinding.
                dismissCircleProgressDialog();
                if (rvAllCourse == null)
                    return;
                if (mainPageBean != null && mainPageBean.isSuccess()) {
                    List<GetAllCourseBean.DataBean> data = mainPageBean.getData();
                    int size = data.size();
                    // The list's own load-more state picks the mode: outside load-more the rows
                    // are replaced by this page, during load-more this page is appended.
                    if (!(rvAllCourse.isLoadMore())) {
                        //设置适配数据
                        courseRvAdapter.setData(data);
                        // An empty result outside load-more hides the list and shows the empty and
                        // reload layouts; a non-empty one shows the list again.
                        if (size == 0) {
                            setEmptyLayout(0);
                            setReLoadingLayout();
                            if (rvAllCourse != null)
                                rvAllCourse.setVisibility(View.GONE);
                        } else {
                            if (rvAllCourse != null)
                                rvAllCourse.setVisibility(View.VISIBLE);
                            setEmptyLayout(8);
                        }


                    } else {
                        courseRvAdapter.addData(data);
                    }
                    // Passes the number of items received against the page size of 10, for example
                    // 10 of 10 for a full page or 4 of 10 for a shorter one.
                    if (rvAllCourse != null)
                        rvAllCourse.getDataComplete(size, 10);
                } else {
                    // A failure hides the list and shows the reload layout, except while loading
                    // more; the empty_reload click retries with the current filters.
                    if (rvAllCourse.isLoadMore()) {
                        // Takes back the increment made by onLoadMore, so the next load-more asks
                        // for the same page: page 2 becomes 3, the request fails, and page returns
                        // to 2.
                        page--;
                    } else {
                        setReLoadingLayout();
                        rvAllCourse.setVisibility(View.GONE);
                    }
                    if (mainPageBean != null)
                        toastError(mainPageBean.message);
                    else
                        toastError("获取全部课程失败");
                    if (rvAllCourse != null)
                        rvAllCourse.getDataComplete(0, 10);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissCircleProgressDialog();
                // Returns when the fragment is no longer attached, since the network check and the
                // string lookup need the activity.
                if (getActivity() == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
                    toastLong(getString(R.string.not_network));
                } else {
                    toastError("获取全部课程失败");
                }
                // As with a failed response, a failed load-more keeps the rows and restores page;
                // any other failure hides the list behind the reload layout.
                if (rvAllCourse != null && rvAllCourse.isLoadMore()) {
                    page--;
                } else {
                    setReLoadingLayout();
                    if (rvAllCourse != null)
                        rvAllCourse.setVisibility(View.GONE);
                }
                // Passes zero items against the page size of 10.
                if (rvAllCourse != null)
                    rvAllCourse.getDataComplete(0, 10);
            }
        });
    }

    /**
     * Spinner adapter over GetCourseTypeData entries; with type 0 the closed spinner reads "类别"
     * while "全部" is selected, with type 1 it reads "等级".
     */
    private class MySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private List<GetCourseTypeData.DataBean> datas;
        private int type;

        public MySpinnerAdapter(List<GetCourseTypeData.DataBean> datas, int type) {
            this.datas = datas;
            this.type = type;
        }

        @Override
        public int getCount() {
            return datas.size() == 0 ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Entries with a typeId show their level and the others their name; the inserted "全部"
            // entries are given only a name.
            String typeId = datas.get(position).getTypeId();
            return !Utils.isEmptyStr(typeId) ? datas.get(position).getLevel() : datas.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, so convertView is not reused for the closed
            // spinner.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_mytopactionbar_spinner, null);
            TextView tvgetView = (TextView) view.findViewById(android.R.id.text1);
            String string = getItem(position).toString();
            // The closed spinner shows its title instead of "全部", while the drop-down still lists
            // "全部".
            if (string.equals("全部")) {
                tvgetView.setText(type == 0 ? "类别" : "等级");
            } else {
                tvgetView.setText(string);
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The drop-down inflates a row only when no convertView is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mytopactionbar_spinner_item, parent, false);
            }
            TextView spinnerText = (TextView) convertView.findViewById(R.id.spinner_textView);
            spinnerText.setText(getItem(position).toString());
            return convertView;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        if (!hidden) {
        }
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the three bound views to null, which pending callbacks check before
        // touching them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 支付成功后的回调
     *
     * @param isSuccess 是否成功
     */
    @Override
    public void onPaySuccessListener(boolean isSuccess) {
        //如果支付成功，刷新课程列表
        if (isSuccess && courseApi != null) {
            // Reloads the first page with the current filters.
            page = 0;
            getAllCourse("" + typePos, "" + levelPos);
        }

    }

    /**
     * 直播结束后的回调
     */
    @Override
    public void liveEnd(String dataContent) {
        //结束直播后，刷新列表
        if (courseApi != null) {
            // Reloads the first page with the current filters, as payment success does.
            page = 0;
            getAllCourse("" + typePos, "" + levelPos);
        }
    }
}
