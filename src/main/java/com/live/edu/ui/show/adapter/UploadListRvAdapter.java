/*
 * Displays up to nine chosen upload items as thumbnails, each with a clear button. One string mode
 * sets the layout of every row: PICTURE makes PicHolder rows and VIDEO makes VideoHolder rows,
 * switched by setPic and notiVideo. A clear button removes the item from UploadShowActivity's
 * static uploadListPic or uploadListVideo and then points this adapter at that same list. From the
 * first removal on, the adapter and the activity therefore share one list object. The context must
 * be an UploadShowActivity for the video clear button to work, since it is cast to read the upload
 * state.
 */
package com.live.edu.ui.show.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.edu.R;
import com.live.edu.ui.show.UploadShowActivity;
import com.live.edu.utils.GlideUtil;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.third.party.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Activity context;
    private int count;
    private ArrayList<ImageBean> datas;
    private View view;
    /**
     * The mode applies to all rows rather than to each item. Only "PICTURE" and "VIDEO" map to a
     * view type.
     */
    private String UPLOAD_TYPE = "PICTURE";
    private final int UPLOAD_PICTURE = 1;
    private final int UPLOAD_VIDEO = 2;

    public UploadListRvAdapter(Activity context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }


    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type. For example, mode VIDEO with three items returns 2 at each
        // position. With no items the superclass default is returned, but getItemCount is then 0,
        // so no row is created.
        if (datas != null && datas.size() > 0) {
            if ("PICTURE".equals(UPLOAD_TYPE)) {
                return UPLOAD_PICTURE;
            } else if ("VIDEO".equals(UPLOAD_TYPE)) {
                return UPLOAD_VIDEO;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Only types 1 and 2 from getItemViewType produce a holder.
        if (UPLOAD_PICTURE == viewType) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_upload_show_layout, parent, false);
            PicHolder picHolder = new PicHolder(view);
            holder = picHolder;
        } else if (UPLOAD_VIDEO == viewType) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_upload_show_single_video, parent, false);
            VideoHolder videoHolder = new VideoHolder(view);
            holder = videoHolder;
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof VideoHolder) {
            if (((VideoHolder) holder).ivVideo != null) {
                GlideUtil.loadRound(context, datas.get(position).getImagePath(), 0, ((VideoHolder) holder).ivVideo);
            } else {
                GlideUtil.loadRound(context, "http://www.xiufa.com/Images/Articles/201616/14594083232230.thumb.jpg", 0, ((VideoHolder) holder).ivVideo);
            }

            if (((VideoHolder) holder).iv_video_clear != null) {
                ((VideoHolder) holder).iv_video_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The video can be removed only after the activity reports its upload
                        // finished. Until then a short toast asks the user to wait.
                        boolean videoUploadComplete = ((UploadShowActivity) context).isVideoUploadComplete();
                        if (!videoUploadComplete) {
                            ToastUtils.showToast(context, "请稍后，正在加载中。。。", 1000L);
                        } else {
                            // Removes the item at the bind-time position from the activity's
                            // static list, then adopts that list as this adapter's data, so both
                            // refer to the same object.
                            UploadShowActivity.uploadListVideo.remove(position);
                            datas = (ArrayList<ImageBean>) UploadShowActivity.uploadListVideo;
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        } else if (holder instanceof PicHolder) {

            if (((PicHolder) holder).ivCover != null) {
                // A null path falls back to a fixed placeholder image address.
                if (datas.get(position).getImagePath() != null) {
                    GlideUtil.loadRound(context, datas.get(position).getImagePath(), 0, ((PicHolder) holder).ivCover);
                } else {
                    GlideUtil.loadRound(context, "http://www.xiufa.com/Images/Articles/201616/14594083232230.thumb.jpg", 0, ((PicHolder) holder).ivCover);
                }
            }

            if (((PicHolder) holder).iv_clear != null) {
                ((PicHolder) holder).iv_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picture items can be removed at any time, with no upload check.
                        // Afterwards the adapter shares uploadListPic the same way it shares the
                        // video list.
                        UploadShowActivity.uploadListPic.remove(position);
                        datas = (ArrayList<ImageBean>) UploadShowActivity.uploadListPic;
                        notifyDataSetChanged();
                    }
                });
            }

        }

        // Row clicks report only the bind-time position. A row reaches the listener only if the
        // listener was set before that row was bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at nine. For example, 12 items show 9, 5 show 5 and 0 show 0.
        // Items past the ninth stay in the list but are never bound.
        return (datas.size() <= 9) ? ((datas.size() == 0) ? 0 : datas.size()) : 9;
    }

    /**
     * Null or empty input clears the current list in place; after a clear click, that list is the
     * activity's own. Any other input is copied into a new list.
     */
    public void setData(List<ImageBean> datas) {
        if (datas == null || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            this.datas = new ArrayList<>(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so after a clear click the new items also land in the activity's static
     * list.
     */
    public void addData(List<ImageBean> datas) {

        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the count and redraws; binding and the row cap do not read it.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public class PicHolder extends RecyclerView.ViewHolder {

        ImageView ivCover;
        ImageView iv_clear;

        public PicHolder(View view) {
            super(view);
            ivCover = (ImageView) view.findViewById(R.id.iv_pic);
            iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
        }

    }

    public class VideoHolder extends RecyclerView.ViewHolder {

        ImageView ivVideo;
        ImageView iv_video_clear;

        public VideoHolder(View view) {
            super(view);
            ivVideo = (ImageView) view.findViewById(R.id.iv_video_pic);
            iv_video_clear = (ImageView) view.findViewById(R.id.iv_video_clear);
        }

    }

    public interface OnItemClickListener {
        void onClick(int position);

    }

    /**
     * Switches rows to the video layout without a redraw. Existing rows keep their old type until
     * the next notify, for example from setData or addData.
     */
    public void notiVideo() {
        this.UPLOAD_TYPE = "VIDEO";
    }


    /**
     * Switches back to the picture layout and redraws at once.
     */
    public void setPic() {
        this.UPLOAD_TYPE = "PICTURE";
        notifyDataSetChanged();
    }

}
