/*
 * Supplies list_item_integral_layout rows to a RecyclerView from an untyped list of items. The
 * list's size is the row count, and a null list counts as zero rows. setData replaces the list
 * with a copy of non-empty input, or clears it on null or empty input. addData appends items. Both
 * calls redraw every row.
 */
package com.live.edu.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.edu.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.ViewHolder> {
    Context mContext;
    /**
     * Holds the row items; it stays null until setData or addData creates a list.
     */
    List<Object> datas;


    /**
     * datas is null until setData receives a non-empty list or addData receives a list.
     */
    public IntegralAdapter(Context context) {
        mContext = context;
    }


    @Override
    public IntegralAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_integral_layout, parent, false);
        IntegralAdapter.ViewHolder vh = new IntegralAdapter.ViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(IntegralAdapter.ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    public void setData(List<Object> datas) {
        // Null or empty input clears an existing list in place instead of setting it to null, so
        // addData keeps appending to the same list.
        if (datas == null || datas.size() == 0) {
            if (this.datas != null && this.datas.size() > 0) {
                this.datas.clear();
            }
        } else {
            // Copies the input so later changes to the caller's list do not change the rows.
            this.datas = new ArrayList<>(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * This creates the list if setData has never stored a non-empty list.
     */
    public void addData(List<Object> datas) {
        if (datas != null) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }


    /**
     * Looks up the four text views of an integral row once per holder, so rebinding does not
     * repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney;
        TextView tvExchange;
        TextView tvEffectiveTime;
        TextView tvExplain;

        public ViewHolder(View v) {
            super(v);
            tvMoney = v.findViewById(R.id.TV_Money);
            tvExchange = v.findViewById(R.id.TV_Exchange);
            tvEffectiveTime = v.findViewById(R.id.TV_EffectiveTime);
            tvExplain = v.findViewById(R.id.TV_Explain);
        }
    }
}
