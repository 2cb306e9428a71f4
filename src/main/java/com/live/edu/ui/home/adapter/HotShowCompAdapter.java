/*
 * Shows HomeContentBean entries as hot-show cards in a RecyclerView, each with a cover, an avatar,
 * a shortened title and a nickname, and opens VideoPlayingActivity with the entry's id when a card
 * is tapped. The caller hands over entries with setData or addData and separately sets the number
 * of rows with setCount. getItemCount reports that count while onBindViewHolder indexes the held
 * list by position, so count should not exceed the list size. setViewStyle must be called before
 * rows are created, because onCreateViewHolder reads viewStyle to pick the layout.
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
import com.live.edu.model.HomeContentBean;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HotShowCompAdapter extends RecyclerView.Adapter<HotShowCompAdapter.ViewHolder> {

    Context mContext;

    private List<HomeContentBean> datas;
    /**
     * Row count reported to the RecyclerView, changed only through setCount; it starts at 0, so no
     * rows appear after setData until setCount is called.
     */
    int count;

    /**
     * Layout key handed to AppUtils.setLayout; it is read only when a holder is created, so a
     * change reaches only holders built afterwards.
     */
    int viewStyle;

    public HotShowCompAdapter(Context Context) {
        this.mContext = Context;
    }

    /**
     * Every holder gets the same layout, chosen by viewStyle; viewType is not consulted.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的view
        View view = AppUtils.setLayout(parent,viewStyle);
        //实例化viewholder
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    //为holder赋值，position为子项的位置
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Kept final so the click listener created in this bind opens this entry; a later bind of
        // the same holder installs a new listener for its own entry.
        final HomeContentBean homeContentBean = datas.get(position);

        // Each view is null-checked because findViewById returns null when the layout chosen by
        // viewStyle lacks that id, so a style may leave out any of these views.
        if(null != holder.ivCover){
            if(!TextUtils.isEmpty(homeContentBean.getPic())){

                // When pic holds several comma-separated values, only the first is loaded:
                // "a.jpg,b.jpg" splits into two parts and "a.jpg" is used.
                if(homeContentBean.getPic().indexOf(",") != -1){

                    String[] split = homeContentBean.getPic().split(",");
                    GlideUtil.loadRound(mContext,split[0],R.drawable.img_default_hot_show,0,holder.ivCover);

                }else{
                    GlideUtil.loadRound(mContext,homeContentBean.getPic(),R.drawable.img_default_hot_show,0,holder.ivCover);
                }

            }else{
                // An empty pic still loads the default drawable, so a recycled holder does not
                // keep the previous row's cover.
                GlideUtil.loadRound(mContext,R.drawable.img_default_hot_show,0,holder.ivCover);
            }
        }

        if(null != holder.ivHead){
            if(!TextUtils.isEmpty(homeContentBean.getFacepath())){
                GlideUtil.load(mContext,homeContentBean.getFacepath(),R.drawable.img_default_hear,holder.ivHead);
            }else{
                GlideUtil.load(mContext,R.drawable.img_default_hear,holder.ivHead);
            }
        }

        if(null != holder.tvTitle){
            if(!TextUtils.isEmpty(homeContentBean.getTitle())){
                String title = homeContentBean.getTitle();
                // Titles of 8 or more characters are cut to their first 8 plus "...": a
                // 10-character title shows 8 characters and the dots, and an exactly 8-character
                // title also gets the dots.
                if(title.length() >= 8){
                    holder.tvTitle.setText(title.substring(0,8) + "...");
                }else{
                    holder.tvTitle.setText(title);
                }

            }else{
                // Empty text is set explicitly so a recycled holder does not show the previous
                // row's title.
                holder.tvTitle.setText("");
            }
        }

        if(null != holder.tvContent){
            if(!TextUtils.isEmpty(homeContentBean.getNick())){
                holder.tvContent.setText(homeContentBean.getNick());
            }else{
                holder.tvContent.setText("");
            }
        }

        //条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is false here, while the course adapters pass true.
                VideoPlayingActivity.startActivity(mContext,homeContentBean.getId(),false);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns count rather than the list size whenever a list is held.
        return datas == null ? 0 : count;
    }

    /**
     * Non-empty input is copied into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter. Null or empty input clears the held list in place; if no list is held
     * yet, datas stays null and getItemCount returns 0.
     */
    public void setData(List<HomeContentBean> datas) {
        if (datas == null || datas.size() == 0){
            if(this.datas != null && this.datas.size() > 0){
                this.datas.clear();
            }
        }else{
            this.datas = new ArrayList<HomeContentBean>( datas );
        }
        notifyDataSetChanged();
    }

    /**
     * Expects a list to be held already, from a non-empty setData call; the new entries appear
     * only once setCount raises count to cover them.
     */
    public void addData(List<HomeContentBean> datas){
        if(datas != null){
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the visible row count and rebinds every row.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }


    /**
     * Does not notify the RecyclerView, so it should be called before the adapter is attached for
     * all holders to share one layout.
     */
    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    //自定义viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder so binding does not repeat findViewById; any field
         * may be null depending on the layout.
         */
        ImageView ivCover, ivHead;
        TextView tvTitle,tvTitle2,tvContent;

        public ViewHolder(View v) {
            super(v);
            ivCover = v.findViewById(R.id.IV_Cover);
            ivHead = v.findViewById(R.id.IV_Head);
            tvTitle = v.findViewById(R.id.TV_Title);
            tvTitle2 = v.findViewById(R.id.TV_Title2);
            tvContent = v.findViewById(R.id.TV_Content);
        }
    }

}
