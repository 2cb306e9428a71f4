/*
 * Adapter for a list of HomeContentBean items whose row layout is chosen by a style value. It
 * shows at most as many rows as the list-size setting in the CompListBean passed to setData. Each
 * row gets a 1-based index, title, description, rounded cover image and time. A click reports the
 * row position to an optional listener.
 */
package com.live.edu.ui.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.live.edu.R;
import com.live.edu.model.HomeContentBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;

import java.util.List;

public class ActivityRVAdapter extends RecyclerView.Adapter<ActivityRVAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.TV_index)
        TextView mIndex;//用于设置Index的序号
        @Bind(R.id.TV_Title)
        TextView mTitle;//标题
        @Bind(R.id.TV_Content_1)
        TextView mContent;//内容（1）
        @Bind(R.id.IV_Cover)
        ImageView ivCover;//封面图
        @Bind(R.id.TV_Content_2)
        TextView mTime;//内容（2）


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
        }
    }

    private View view;
    /**
     * Holds the list passed to setData itself, not a copy, so addData also appends to the caller's
     * list.
     */
    private List<HomeContentBean> datas;//用于获取热门活动内容
    private OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public interface OnItemClickListener {
        void onClick(int position);
    }
    Context context;//用于加载图片
    public ActivityRVAdapter(Context context){
        this.context = context;
    }
    /**
     * Supplies the row limit; with none set, getItemCount returns 0 whatever the data.
     */
    private MainPageBean.DataBean.CompListBean compListBean;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from AppUtils.setLayout using viewStyle, so setViewStyle must be called
        // before rows are created; until then viewStyle is 0.
        View view = AppUtils.setLayout(parent, viewStyle);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    private int viewStyle;
    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Index text is 1-based: position 0 shows "1".
        holder.mIndex.setText(""+(position+1));
        // The listener is read at bind time; rows bound before setmOnItemClickListener keep no
        // click handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        if(holder.mTitle != null){
            if (datas != null && datas.get(position).getTitle() != null) {
                holder.mTitle.setText(datas.get(position).getTitle());
            } else {
                holder.mTitle.setText("");
            }
        }
        if(holder.mContent != null){
            if (datas != null && datas.get(position).getTitle() != null) {
                holder.mContent.setText(datas.get(position).getDescription());
            } else {
                holder.mContent.setText("");
            }
        }

        if(holder.ivCover != null){
            if (datas != null && datas.get(position).getPic() != null) {
                // Loads the cover with a corner value of 3, with img_default_hot_activity as the
                // placeholder; without a picture the same default is loaded.
                GlideUtil.loadRound(context,datas.get(position).getPic(), R.drawable.img_default_hot_activity, 3,holder.ivCover);
            } else {
                GlideUtil.loadRound(context, R.drawable.img_default_hot_activity, 3,holder.ivCover);
            }
        }

        if(holder.mTime != null){
            if (datas != null && datas.get(position).getTime() != null) {
                holder.mTime.setText(datas.get(position).getTime());
            } else {
                holder.mTime.setText("");
            }
        }


    }

    @Override
    public int getItemCount() {
        // The count is the smaller of the list size and the limit. Example: 8 items with a limit
        // of 5 give 5; 3 items with a limit of 5 give 3; a null list or null CompListBean gives 0.
        int count = 0;
        //最多显示compListBean指定的条数
        if (datas!=null&&compListBean!=null){
            if (datas.size() < compListBean.getListSize()) {
                if (datas.size()==0){
                    count =0;
                }else{
                    count = datas.size();
                }
            } else {
                if (compListBean!=null)
                    count = compListBean.getListSize();
            }
        }

        return count;
    }
    /**
     * A non-empty list replaces both the data and the limit. A null or empty list clears the held
     * list but keeps the old limit, which then yields 0 rows.
     */
    public void setData(List<HomeContentBean> datas,MainPageBean.DataBean.CompListBean compListBean) {
        if (datas != null && datas.size() != 0) {
            this.datas = datas;
            this.compListBean=compListBean;
        } else if (this.datas != null && this.datas.size() > 0) {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list; the row limit from CompListBean still caps what is shown.
     */
    public void addData(List<HomeContentBean> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

}
