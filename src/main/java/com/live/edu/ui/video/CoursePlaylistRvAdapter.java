/*
 * Shows the lessons of one course as a RecyclerView list and, when a row is tapped, fetches that
 * lesson's details over the network before choosing what to open. setData or addData fill the
 * backing list, and onBindViewHolder styles each row from its status string and wires a click
 * handler that calls getCourseHourDetail. The unOnClick flag lets only one detail request from
 * this adapter be pending at a time. A successful response either opens TeacherLiveActivity, shows
 * a toast, or hands the result to the OnItemClickListener set by the host.
 */
package com.live.edu.ui.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.model.GetCourseHourByCourseIdBean;
import com.live.edu.model.GetCourseHourDetailData;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.CourseApi;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.Utils;
import com.live.edu.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CoursePlaylistRvAdapter extends RecyclerView.Adapter<CoursePlaylistRvAdapter.ViewHolder> {

    Context context;
    /**
     * Backing list, replaced by setData and extended by addData; while it is still null,
     * getItemCount reports zero.
     */
    private ArrayList<GetCourseHourByCourseIdBean.DataBean> datas;
    private int count;
    /**
     * True while a request started by getCourseHourDetail is pending; taps on any row are dropped
     * until success or failure clears it.
     */
    private boolean unOnClick;
    /**
     * Created once in the constructor and reused for every row's detail request.
     */
    private final CourseApi courseApi;
    // teacherName
    private String nick;
    /**
     * Receives the response only when its status is "5"; if none is set, that case does nothing.
     */
    private OnItemClickListener onItemClickListener; //扩展Item的点击事件的入口

    public CoursePlaylistRvAdapter(Context context) {
        this.context = context;
        // The base endpoint is fixed here, so every detail request from this adapter goes to the
        // same server.
        courseApi = RestAdapterUtils.getRestAPI("http://api.example:9002/api/buildmodel/detail",
                CourseApi.class, context,false);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row its parent's layout params while letting
        // RecyclerView attach it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_course_playlist, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GetCourseHourByCourseIdBean.DataBean dataBean = datas.get(position);
        final String statusX = dataBean.getStatusX();
        final String courseHourId = dataBean.getId();
        String name = dataBean.getName();
        String liveTime = dataBean.getLiveTime();
        String time = dataBean.getTime();
        // Numbering is 1-based from the adapter position, so position 0 with name "Intro" shows
        // the prefix followed by "1  Intro".
        final String finaltitle = "课时"+(position+1) + "  " + name;
        holder.tvCourseHourTitle.setText(finaltitle);
        holder.tvCourseHourPlayTime.setText(liveTime);
        holder.tvCourseHourForthcoming.setText(time);

        holder.tvCourseHourPlayTime.setVisibility(View.VISIBLE);
        holder.IvCourseHourLiving.setVisibility(View.GONE);// livin
        holder.llCourseHourReplay.setVisibility(View.GONE);// replay
        holder.ivCourseHourplayTime.setSelected(true);
        holder.tvCourseHourForthcoming.setTextColor(context.getResources().getColor(R.color.course_play_time));

        // A status outside "0" to "4" matches no case and keeps the defaults set above.
        switch (statusX){
            // Hides the play time and greys the title.
            case "0":
                holder.tvCourseHourPlayTime.setVisibility(View.GONE);
                holder.tvCourseHourTitle.setTextColor(context.getResources().getColor(R.color.base_gray_text));
                break;
            // Shows the live icon in place of the play time and uses the playing text colour.
            case "1":
                holder.IvCourseHourLiving.setVisibility(View.VISIBLE); // livin

                holder.tvCourseHourPlayTime.setVisibility(View.GONE);
                holder.tvCourseHourTitle.setTextColor(context.getResources().getColor(R.color.course_playing_textcolor));
                break;
            // Shows the replay block with a grey title.
            case "2":
                holder.llCourseHourReplay.setVisibility(View.VISIBLE);// replay
                holder.tvCourseHourTitle.setTextColor(context.getResources().getColor(R.color.base_gray_text));
                break;
            // Like "2", but also deselects the time icon and greys the forthcoming text.
            case "3":
                holder.ivCourseHourplayTime.setSelected(false);
                holder.tvCourseHourForthcoming.setTextColor(context.getResources().getColor(R.color.base_gray_text));
                holder.llCourseHourReplay.setVisibility(View.VISIBLE);// replay
                holder.tvCourseHourTitle.setTextColor(context.getResources().getColor(R.color.base_gray_text));
                break;
            // Shows the replay block with a black title.
            case "4":
                holder.llCourseHourReplay.setVisibility(View.VISIBLE);// replay
                holder.tvCourseHourTitle.setTextColor(context.getResources().getColor(R.color.black));  // 设置变黑
                break;
        }
        // 点击列表
        holder.llchecklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login only when the host is a VideoPlayingActivity;
                // under any other host the tap does nothing.
                if (!AppUtils.getLoginState(context)) {
                    if(context instanceof VideoPlayingActivity){
                        ((VideoPlayingActivity)context).toLoginActivity();
                    }
                } else if (!unOnClick) {
                        // Reached only when logged in and no request is pending; a second tap
                        // during a request is ignored.
                        getCourseHourDetail(courseHourId);
                }
            }
        });
    }

    /**
     * Sets the guard before the asynchronous call; both callbacks clear it, so the next tap is
     * accepted once a response or error arrives.
     */
    private void getCourseHourDetail(final String courseHourId) {
        unOnClick = true;
        courseApi.getCourseHourDetail(courseHourId, AppUtils.getUserId(context), new Callback<GetCourseHourDetailData>() {
            @Override
            public void success(GetCourseHourDetailData getCourseHourDetailData,Response response) {
                // A null body shows a generic error toast, and a body marked unsuccessful shows
                // the server's own message.
                if (getCourseHourDetailData == null || !getCourseHourDetailData.isSuccess()){
                    if (getCourseHourDetailData != null)
                        ToastView.show(context,R.drawable.toast_error,getCourseHourDetailData.getMessage(),1000);
                    else
                        ToastView.show(context,R.drawable.toast_error,"获取课时详情失败",1000);
                }else{
                    String title="";
                    String description="";
                    String sharePic="";
                    // Share title, description, picture and teacher name come from the hosting
                    // VideoPlayingActivity; under another host the first three stay empty strings
                    // and nick keeps its previous value.
                    if (context instanceof VideoPlayingActivity) {
                        VideoPlayingActivity videoplayingActivity = (VideoPlayingActivity) context;
                        title = videoplayingActivity.title;
                        description = videoplayingActivity.description;
                        sharePic = videoplayingActivity.sharePic;
                        nick = videoplayingActivity.teacherName;
                    }
                    GetCourseHourDetailData.DataBean data = getCourseHourDetailData.getData();
                    String courseHourId = data.getCourseHourId();
                    String mVideoPath = data.getMVideoPath();
                    String roomId = data.getRoomId();
                    String teacherId = data.getTeacherId();
                    String courseId = getCourseHourDetailData.getData().getCourseId();
                    String status = data.getStatus();
                    // The action follows the status in this response, not the status the row was
                    // bound with.
                    switch (status){
                        case "0"://课时未上架
                            ToastView.show(context,R.drawable.toast_error,"此课时未播",1000);
                            break;
                        // Statuses "1" and "4" both open TeacherLiveActivity with the video path,
                        // passing true for "1" and false for "4"; an empty path shows a not-found
                        // toast instead.
                        case "1"://课时直播中
                            if (Utils.isEmptyStr(mVideoPath)){
                                ToastView.show(context,R.drawable.toast_error,"未找到此视频",1000);
                            }else{
                                TeacherLiveActivity.startActivity(context,""+mVideoPath,teacherId,courseHourId,roomId,true,title,sharePic,description,courseId,nick);
                            }
                            break;
                        case "2"://课时播放完成
                            ToastView.show(context,R.drawable.toast_error,"此课时已结束",1000);
                            break;
                        case "3"://课时已失效
                            ToastView.show(context,R.drawable.toast_error,"此课时已失效",1000);
                            break;
                        case "4":
                            if (Utils.isEmptyStr(mVideoPath)){
                                ToastView.show(context,R.drawable.toast_error,"未找到此视频",1000);
                            }else{
                                TeacherLiveActivity.startActivity(context,""+mVideoPath,teacherId,courseHourId,roomId,false,title,sharePic,description,courseId,nick);
                            }
                            break;
                        // Hands the server message, status and course id to the host listener,
                        // with an empty play URL.
                        case "5":
                            if (onItemClickListener!=null) {
                                onItemClickListener.onItemClick(getCourseHourDetailData.getMessage(),status,courseId, "");
                            }
                            break;
                    }
                }
                // Cleared after every branch, including the error toasts, so the next tap can
                // start a new request.
                unOnClick = false;
            }
            @Override
            public void failure(RetrofitError error) {
                // Failure also clears the guard so a network error does not block later taps.
                unOnClick = false;
                ToastView.show(context,R.drawable.toast_error,"获取课时详情失败",1000);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (datas == null) ? 0 : datas.size();
    }

    /**
     * 刷新数据
     */
    public void setData(List<GetCourseHourByCourseIdBean.DataBean> datas) {
        // A non-empty list is copied into a new ArrayList, so later changes to the caller's list
        // do not reach the adapter; a null or empty list clears the current rows instead.
        if (datas != null && datas.size() != 0) {
            this.datas = new ArrayList<GetCourseHourByCourseIdBean.DataBean>(datas);
        } else {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addData(ArrayList<GetCourseHourByCourseIdBean.DataBean> datas) {
        // Appends to this.datas directly, so it expects setData to have stored a list first; every
        // row is then redrawn.
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivCourseHourplayTime;
        ImageView IvCourseHourLiving;
        TextView tvCourseHourTitle;
        TextView tvCourseHourPlayTime;
        TextView  tvCourseHourForthcoming;
        View llchecklayout;
        View llCourseHourReplay;

        public ViewHolder (View v){
            super(v);
            ivCourseHourplayTime = (ImageView) v.findViewById(R.id.ivCourseHourplayTime);
            IvCourseHourLiving = (ImageView) v.findViewById(R.id.IvCourseHourLiving);
            tvCourseHourTitle = (TextView) v.findViewById(R.id.tvCourseHourTitle);
            tvCourseHourPlayTime = (TextView) v.findViewById(R.id.tvCourseHourPlayTime);
            tvCourseHourForthcoming = (TextView) v.findViewById(R.id.tvCourseHourForthcoming);
            llchecklayout =  v.findViewById(R.id.llchecklayout);
            llCourseHourReplay = v.findViewById(R.id.llCourseHourReplay);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * 扩展的Item点击事件的接口
     */
    public interface OnItemClickListener {
        /**
         * This adapter always passes an empty playUrl.
         */
        void onItemClick(String message, String status, String courseId, String playUrl);
    }

}
