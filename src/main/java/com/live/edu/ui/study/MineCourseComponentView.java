/*
 * Renders one component of the my-courses page as a titled box holding a vertical RecyclerView of
 * course items. The view inflates home_comp_layout as its single child and looks up its parts.
 * setData then maps the component's view style to a number with AppUtils.getViewStyle and fills
 * the box for style 1 or style 6, each with its own adapter; other styles only get the show-more
 * icon set. setData reads the content list stored on the component, so that list must be filled
 * before setData runs, as MineCourseFragment does before it hands the components over.
 */
package com.live.edu.ui.study;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.ContentListBean;
import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.net.api.ApiUtils;
import com.live.edu.net.api.PageCompApi;
import com.live.edu.ui.home.adapter.TodayCourseCompAdapter;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.MessageTranslated;

import java.util.List;

public class MineCourseComponentView extends RelativeLayout {

    /**
     * Component given to the two-argument constructor; it is read only during construction.
     */
    private MainPageBean.DataBean.CompListBean data;
    private ImageView ivshowMore;
    private ImageView ivAlarm;
    private ImageView ivLabel;
    private TextView comptitle;
    private View emptylayout;
    private View btnBuy;
    private View comtentlayout;
    private RecyclerView rvCompList;
    private Context context;
    private PageCompApi pageCompApi;
    private TodayCourseCompAdapter mTodayCourseCompAdapter;
    private MineCourseCompListRvAdapter MineCourseCompListRvAdapter;

    public MineCourseComponentView(Context context) {
        super(context);
        initView(context);
    }

    public MineCourseComponentView(Context context, MainPageBean.DataBean.CompListBean data) {
        super(context);
        this.data = data;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with a null root, so the root's XML layout parameters are dropped and addView
        // applies this layout's defaults instead.
        View view = LayoutInflater.from(context).inflate(R.layout.home_comp_layout, null);
        finView(view, context);
        addView(view);
    }

    private void finView(View view, Context context) {
        pageCompApi = ApiUtils.getPageCompApi(context);
        comptitle = (TextView) view.findViewById(R.id.TV_CompTitle);
        ivshowMore = (ImageView) view.findViewById(R.id.IV_CompMany);
        ivAlarm = (ImageView) view.findViewById(R.id.IV_Alarm);
        ivLabel = (ImageView) view.findViewById(R.id.IV_Label);
        emptylayout = view.findViewById(R.id.RL_NOT);
        btnBuy = view.findViewById(R.id.BUT_Pay);
        comtentlayout = view.findViewById(R.id.RL_YES);
        // The text label next to the show-more icon is hidden but still takes its space, because
        // it is INVISIBLE, not GONE.
        view.findViewById(R.id.TV_CompMany).setVisibility(View.INVISIBLE);
        rvCompList = (RecyclerView) view.findViewById(R.id.RV_Layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局
        rvCompList.setLayoutManager(layoutManager);
        // With the single-argument constructor data is null, so setData is left to the caller.
        if (data != null) {
            setData(data);
        }
    }

    public void setData(MainPageBean.DataBean.CompListBean data) {
        String viewStyle = data.getViewStyle();
        int listSize = data.getListSize();
        ContentListBean contentListBean = data.contentListBean;
        final List<HomeContentBean> datas = contentListBean.getData();
        String compId = data.getId();
        String title = data.getTitle();

        int showMore = data.getShowMore();
        // The show-more icon appears for any showMore value other than 0.
        if (showMore == 0) {
            ivshowMore.setVisibility(View.GONE);
        } else {
            ivshowMore.setVisibility(View.VISIBLE);
            ivshowMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        int viewStyleint = AppUtils.getViewStyle(viewStyle);
        switch (viewStyleint) {
            case 1:
                // Style 1 with no items shows the empty layout, whose buy button calls
                // doBuyCourse(0) on the shared MessageTranslated instance. With items, the content
                // layout is shown instead.
                if (datas == null || datas.size() == 0) {
                    emptylayout.setVisibility(VISIBLE);
                    comtentlayout.setVisibility(GONE);
                    btnBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MessageTranslated.getInstance().doBuyCourse(0);
                        }
                    });
                } else {
                    emptylayout.setVisibility(GONE);
                    comtentlayout.setVisibility(VISIBLE);
                }
                ivAlarm.setVisibility(VISIBLE);
                ivLabel.setVisibility(GONE);
                comptitle.setText(title);
                // A new adapter is made on every setData, so rebinding a recycled view replaces
                // the old rows rather than adding to them.
                mTodayCourseCompAdapter = new TodayCourseCompAdapter(context);
                mTodayCourseCompAdapter.setViewStyle(viewStyleint);
                // The shown count is capped at listSize, e.g. 8 items with listSize 3 shows 3
                // rows. A null list gives a count of 0.
                if (datas != null && datas.size() > listSize) {
                    mTodayCourseCompAdapter.setCount(listSize);
                } else {
                    mTodayCourseCompAdapter.setCount(datas == null ? 0 : datas.size());
                }
                mTodayCourseCompAdapter.setData(datas);
                rvCompList.setAdapter(mTodayCourseCompAdapter);
                break;
            case 6://课程
                // Style 6 hides the content layout when the list is empty but leaves the empty
                // layout as it is, and shows the label icon in place of the alarm icon.
                if (datas == null || datas.size() == 0) {
                    comtentlayout.setVisibility(GONE);
                } else {
                    comtentlayout.setVisibility(VISIBLE);
                }
                ivAlarm.setVisibility(GONE);
                ivLabel.setVisibility(VISIBLE);
                comptitle.setText(title);
                MineCourseCompListRvAdapter = new MineCourseCompListRvAdapter(context);
                MineCourseCompListRvAdapter.setViewStyle(viewStyleint);
                // Unlike style 1, every item is shown: the count is the full list size, or 0 for a
                // null list.
                MineCourseCompListRvAdapter.setCount(datas == null ? 0 : datas.size());
                // The count is set before setData because setData triggers the redraw that reads
                // it.
                MineCourseCompListRvAdapter.setData(datas);
                rvCompList.setAdapter(MineCourseCompListRvAdapter);
                break;
        }
    }
}
