/*
 * Shows course-hour cards with a cover, a live badge, a title, a time and a teacher nick, and on
 * tap asks the server for that hour's detail before deciding what to open. A tap flows from the
 * row's click listener into getCourseHourDetail and then into the Retrofit callback. The callback
 * launches TeacherLiveActivity, shows an error toast or opens a payment dialog, depending on the
 * returned status. One unOnClick flag, shared by all rows, ignores taps while a request is
 * pending. The number of rows shown comes from setCount, and it is 0 only while no list exists.
 */
package com.live.edu.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.GetCourseHourDetailData;
import com.live.edu.model.HomeContentBean;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.CourseApi;
import com.live.edu.ui.video.TeacherLiveActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.DialogUtils;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.Utils;
import com.live.edu.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TodayCourseCompAdapter extends RecyclerView.Adapter<TodayCourseCompAdapter.ViewHolder> {
    Context mContext;
    private List<HomeContentBean> datas;
    private final CourseApi courseApi;
    /**
     * Set when a detail request starts and cleared in both callbacks. It is not per row, so a
     * pending request blocks taps on every card.
     */
    private boolean unOnClick;
    int count;
    int viewStyle;

    public TodayCourseCompAdapter(Context context) {
        mContext = context;
        // The API client is built once per adapter, and every row's tap reuses it.
        courseApi = RestAdapterUtils.getRestAPI("http://api.app.example:9002/api/buildmodel/detail",
                CourseApi.class, mContext, false);
    }

    /**
     * Any of these views may be null when the layout chosen by viewStyle lacks its id, so binding
     * checks each one first.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        ImageView ivCover;
        ImageView ivLabel;
        TextView tvTitle;
        TextView tvContent1;
        TextView tvContent2;

        public ViewHolder(View v) {
            super(v);
            ivCover = (ImageView)v.findViewById(R.id.IV_Cover);
            ivLabel = (ImageView)v.findViewById(R.id.IV_Label);
            tvTitle = (TextView)v.findViewById(R.id.TV_Title);
            tvContent1 = (TextView)v.findViewById(R.id.TV_Content_1);
            tvContent2 = (TextView)v.findViewById(R.id.TV_Content_2);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.setLayout(parent, viewStyle);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HomeContentBean homeContentBean = datas.get(position);

        // A null item gets no binding and no click listener.
        if (homeContentBean != null) {
            final String hourId = homeContentBean.getId();
            if (holder.ivCover != null) {
                if (!TextUtils.isEmpty(homeContentBean.getPic())) {
                    GlideUtil.loadRound(mContext, homeContentBean.getPic(), R.drawable.img_default_today_coruse, 3, holder.ivCover);
                }else {
                    GlideUtil.loadRound(mContext, R.drawable.img_default_today_coruse, 3, holder.ivCover);
                }
            }

            // Both branches set the visibility, so a recycled holder never keeps the badge from a
            // previous live item.
            if (holder.ivLabel != null) {
                if (homeContentBean.isLiveFlag()) { //是否正在直播中
                    holder.ivLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.ivLabel.setVisibility(View.GONE);
                }
            }

            if (holder.tvTitle != null) {
                if (!TextUtils.isEmpty(homeContentBean.getTitle())) {
                    holder.tvTitle.setText(homeContentBean.getTitle());
                }else {
                    holder.tvTitle.setText("");
                }
            }
            if (holder.tvContent1 != null) {
                if (!TextUtils.isEmpty(homeContentBean.getTime())) {
                    holder.tvContent1.setText(homeContentBean.getTime());
                }else {
                    holder.tvContent1.setText("");
                }
            }
            if (holder.tvContent2 != null) {
                if (!TextUtils.isEmpty(homeContentBean.getNick())) {
                    // The nick is shown after a fixed label prefix; an empty nick clears the text
                    // instead.
                    holder.tvContent2.setText("讲师 :" + homeContentBean.getNick());
                }else {
                    holder.tvContent2.setText("");
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps made while another detail request is pending are dropped, not queued.
                    if (!unOnClick) {
                        getCourseHourDetail(hourId, homeContentBean);
                    }
                }
            });
        }
    }

    private void getCourseHourDetail(String hourId, final HomeContentBean homeContentBean) {
        // The flag is raised before the asynchronous call so that a second tap arriving before the
        // response is ignored.
        unOnClick = true;
        courseApi.getCourseHourDetail(hourId, AppUtils.getUserId(mContext), new Callback<GetCourseHourDetailData>() {
            @Override
            public void success(GetCourseHourDetailData getCourseHourDetailData, Response response) {
                // A successful response is dispatched on its status string. A null body or a body
                // that is not successful falls to the error toast below.
                if (getCourseHourDetailData != null && getCourseHourDetailData.isSuccess()) {
                    GetCourseHourDetailData.DataBean data = getCourseHourDetailData.getData();
                    String courseHourId = data.getCourseHourId();
                    String teacherPsw = data.getMVideoPath();
                    String roomId = data.getRoomId();
                    String teacherId = data.getTeacherId();
                    String courseId = data.getCourseId();
                    String courseName = data.getCourseName();
                    switch (data.getStatus()) {
                        // Statuses "0", "2" and "3" only show an error toast and open nothing.
                        case "0":
                            ToastView.show(mContext, R.drawable.toast_error, "此课时未播", 1000);
                            break;
                        // Statuses "1" and "4" both open TeacherLiveActivity with the video path.
                        // They differ only in the boolean argument: true for "1" and false for
                        // "4". An empty path shows a toast instead.
                        case "1":
                            if (Utils.isEmptyStr(teacherPsw)) {
                                ToastView.show(mContext, R.drawable.toast_error, "未找到此视频", 1000);
                            } else {
                                if (homeContentBean != null) {
                                    TeacherLiveActivity.startActivity(mContext, teacherPsw + "", teacherId, courseHourId, roomId, true, courseName, homeContentBean.getPic(), homeContentBean.getDescription(), courseId,homeContentBean.getNick());
                                }
                            }
                            break;
                        case "2":
                            ToastView.show(mContext, R.drawable.toast_error, "此课时已结束,正在生成回看地址", 1000);
                            break;
                        case "3":
                            ToastView.show(mContext, R.drawable.toast_error, "此课时已失效", 1000);
                            break;
                        case "4":
                            if (Utils.isEmptyStr(teacherPsw)) {
                                ToastView.show(mContext, R.drawable.toast_error, "未找到此视频", 1000);
                            } else {
                                if (homeContentBean != null) {
                                    TeacherLiveActivity.startActivity(mContext, teacherPsw + "", teacherId, courseHourId, roomId, false, courseName, homeContentBean.getPic(), homeContentBean.getDescription(), courseId,homeContentBean.getNick());
                                }
                            }
                            break;
                        // Status "5" shows the payment dialog with the server's message and the
                        // course id. Any status not listed here does nothing.
                        case "5":
                            DialogUtils.notPayDialog(mContext, getCourseHourDetailData.getMessage(), courseId, null, null, null, null, 0);
                            break;
                    }
                } else {
                    // The server's message is preferred when a body arrived; the fixed text is
                    // used only when the body is null.
                    if (getCourseHourDetailData != null) {
                        ToastView.show(mContext, R.drawable.toast_error, getCourseHourDetailData.getMessage(), 1000);
                    } else {
                        ToastView.show(mContext, R.drawable.toast_error, "获取课时详情失败", 1000);
                    }
                }
                // Cleared only after the response is handled, so taps stay blocked until any
                // launched screen or toast has been requested.
                unOnClick = false;
            }
            @Override
            public void failure(RetrofitError error) {
                // On a network or conversion failure the flag is cleared first, so the user can
                // retry right away.
                unOnClick = false;
                ToastView.show(mContext, R.drawable.toast_error, "获取课时详情失败", 1000);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives 0 until a list exists, and the set count after that. For example, 8 items with
        // setCount(3) show 3 rows. The count must not exceed the list size.
        return datas == null ? 0: count;
    }

    /**
     * A null or empty list clears the current list in place. Any other list is copied into a new
     * ArrayList that the adapter owns.
     */
    public void setData(List<HomeContentBean> datas) {
        if (datas == null || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        }else {
            this.datas = new ArrayList<>(datas);
        }
        this.notifyDataSetChanged();
    }

    public void addData(List<HomeContentBean> datas) {
        if (datas != null) {
            // This method creates the list when none exists, so it can be called before setData.
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Nothing is refreshed here, so the new count appears only at the next setData, addData or
     * other data-set change.
     */
    public void setCount(int count) {
        this.count = count;
    }
    /**
     * Read only in onCreateViewHolder, so it should be set before the first rows are created.
     */
    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

}
