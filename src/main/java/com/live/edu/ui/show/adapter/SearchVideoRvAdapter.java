/*
 * Shows the cover of one video result as a single wide image in a 16:9 shape. setData decides from
 * the result's pic value whether there is one item or none, and binding loads that pic with
 * GlideUtil.loadRound.
 */
package com.live.edu.ui.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.edu.R;
import com.live.edu.model.EditorSearchBean;
import com.live.edu.utils.GlideUtil;
import com.live.edu.utils.ScreenUtils;

import java.util.ArrayList;

public class SearchVideoRvAdapter extends RecyclerView.Adapter<SearchVideoRvAdapter.ViewHolder> {
    Context context;
    /**
     * setData sets this to 1 or 0, and getItemCount returns it unchanged.
     */
    private int count = 0;
    private ArrayList<String> datas;
    private OnItemClickListener mOnItemClickListener;
    private EditorSearchBean.DataBean homeContentBean;

    public SearchVideoRvAdapter(Context context) {
        this.context = context;
    }


    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_show_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        // Width is the screen width less 18dp. Height is that width times 9 / 16 in integer math,
        // multiplied before dividing: a width of 1026 gives a height of 577.
        holder.ivVideo.getLayoutParams().width = ScreenUtils.getScreenW() - ScreenUtils.dp2px(18);
        holder.ivVideo.getLayoutParams().height = (ScreenUtils.getScreenW() - ScreenUtils.dp2px(18))*9/16;
        if (holder.ivVideo != null) {
            // setData sets the count to 1 only after it has stored a result with a non-null pic.
            GlideUtil.loadRound(context, homeContentBean.getPic(), 0, holder.ivVideo);
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public void setData(EditorSearchBean.DataBean homeContentBean) {
        // A null result changes nothing. A result with a null pic sets the count to 0 and keeps
        // any earlier stored result. Otherwise the result is stored and the count becomes 1.
        if (homeContentBean != null) {
            if (homeContentBean.getPic() == null) {
                setCount(0);
            } else {
                this.homeContentBean = homeContentBean;
                setCount(1);
            }
        }
        notifyDataSetChanged();

    }

    public void addData(ArrayList<String> data) {
        if (data != null && datas != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the item count directly and refreshes.
     */
    public void setCount(int i) {
        this.count = i;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivVideoPlay, ivVideo;

        public ViewHolder(View v) {
            super(v);
            ivVideoPlay = (ImageView) v.findViewById(R.id.IV_Video_play);
            ivVideo = (ImageView) v.findViewById(R.id.IV_Video);
        }
    }
}
