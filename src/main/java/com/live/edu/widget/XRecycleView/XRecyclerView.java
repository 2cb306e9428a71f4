/*
 * Tracks refresh and load-more as separate states: the header's own state (normal, release to
 * refresh, refreshing) and the isLoadingData and isNoMore flags, mirrored by the footer. Moves at
 * the top grow the header and a release past its threshold calls onRefresh; an idle scroll near
 * the end calls onLoadMore. The app then ends the work with refreshComplete, loadMoreComplete or
 * getDataComplete. Changes in the inner adapter reach the list through mDataObserver, shifted past
 * the header rows. A GridLayoutManager must be set before setAdapter, since the full-width span
 * lookup is installed when the wrapper attaches.
 */
package com.live.edu.widget.XRecycleView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.live.edu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The list's adapter is wrapped: row 0 is the
 * refresh header (always there, of zero height unless pulled), then the added header views, then
 * the adapter's rows, then the load-more footer when load-more is enabled. Pulling the header
 * past its height and letting go calls onRefresh; coming to rest on the last row calls
 * onLoadMore, unless the list has been marked as having no more.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Both callbacks run on the UI thread from touch and scroll handling; each must be answered
     * with a completion method, or the list stays refreshing or loading.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The wrapper's own view types start at 10000; the inner adapter's types must stay below that,
     * or onCreateViewHolder would hand it a header or footer holder.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /**
     * Added headers take consecutive types from here: the first 10002, the second 10003.
     */
    private static final int TYPE_HEADER_FIRST = 10002;
    /**
     * Divides the finger's movement: a 300 px drag grows the header by 100 px.
     */
    private static final float DRAG_RATE = 3;

    /**
     * Shown in the order added, directly after the refresh header.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final RefreshHeader mRefreshHeader;
    private final LoadingFooter mFootView;
    /**
     * Null until setAdapter; the setters check for null, and the observer is registered only after
     * this is set.
     */
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * True from the start of a load-more until loadMoreComplete; while true no other load-more
     * starts.
     */
    private boolean isLoadingData;
    private boolean isNoMore;
    /**
     * -1 means no previous touch position is known.
     */
    private float mLastY = -1;

    /**
     * Moves each inner position past the header rows: with one added header, an insert at inner
     * position 0 becomes wrapper position 2.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + offset(), toPosition + offset());
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new LoadingFooter(context);
        // The footer starts folded to zero height, and the header starts at zero height from its
        // own constructor.
        mFootView.setState(LoadingFooter.STATE_COMPLETE);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Adding or removing the footer row changes the row count, so the whole wrapper is renotified.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setState(LoadingFooter.STATE_COMPLETE);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each header shifts every inner position by one, so a full rebind follows when an adapter is
     * already set.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the refresh: the header folds away and the no-more mark is cleared.
     */
    public void refreshComplete() {
        // loadMoreComplete also clears isLoadingData, so a load-more cut short by the refresh does
        // not block the next one.
        mRefreshHeader.refreshComplete();
        isNoMore = false;
        loadMoreComplete();
    }

    /**
     * Ends a load-more: the footer goes away, or says there is no more.
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(isNoMore ? LoadingFooter.STATE_NOMORE : LoadingFooter.STATE_COMPLETE);
    }

    /**
     * Marks whether the list has reached its end; while it has, no load-more is started. A
     * load-more under way goes on (setLoadMore(false) ends it).
     */
    public void setIsnomore(boolean noMore) {
        isNoMore = noMore;
        // During a load-more the footer keeps its spinner; the new mark shows when that load ends.
        if (!isLoadingData) {
            loadMoreComplete();
        }
    }

    /**
     * True while a load-more is under way (from onLoadMore until it is completed), so a reply can
     * tell whether to append its page or replace the list.
     */
    public boolean isLoadMore() {
        return isLoadingData;
    }

    public void setLoadMore(boolean loadMore) {
        // true marks a load-more as under way and shows the spinner without calling onLoadMore;
        // false is the same as loadMoreComplete.
        if (loadMore) {
            isLoadingData = true;
            mFootView.setState(LoadingFooter.STATE_LOADING);
        } else {
            loadMoreComplete();
        }
    }

    /**
     * Ends whatever refresh or load-more is under way once a page of {@code received} rows has
     * come (0 on failure or an empty page); a page shorter than {@code pageSize} was the last one.
     */
    public void getDataComplete(int received, int pageSize) {
        // Only a running refresh is folded, so a header the user is still dragging keeps its
        // height.
        if (mRefreshHeader.getState() == RefreshHeader.STATE_REFRESHING) {
            mRefreshHeader.refreshComplete();
        }
        // E.g. 7 rows with a page size of 10 marks the end and the footer says no more; 10 rows
        // clears the mark and folds the footer.
        isNoMore = received < pageSize;
        loadMoreComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // Stops forwarding changes from the adapter being replaced.
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // Registered after the wrapper is built and set; the adapter must not be null, since this
        // call is made on it.
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            // Starts tracking when the first event seen is not a DOWN.
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    // Pulling down grows the header; moving back up shrinks it, down to zero.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < RefreshHeader.STATE_REFRESHING) {
                        // Consumes the move without passing it to RecyclerView, so the list does
                        // not scroll while the header is pulled; once refreshing, moves scroll as
                        // usual.
                        return false;
                    }
                }
                break;
            default:
                // Up, cancel and every other action end the gesture.
                mLastY = -1;
                // A release past the threshold starts a refresh, which also clears the no-more
                // mark, any load-more and the footer before onRefresh.
                if (pullRefreshEnabled && isOnTop() && mRefreshHeader.releaseAction()) {
                    isNoMore = false;
                    isLoadingData = false;
                    mFootView.setState(LoadingFooter.STATE_COMPLETE);
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only when scrolling stops, and not while one is loading, while it
        // is disabled, once the end is marked or during a refresh.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || mRefreshHeader.getState() == RefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager and passes; other layout managers never
        // load more.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // The folded footer has no height, so the last row before it counts as the end.
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // With the footer counted, itemCount - 2 is the last inner row: no added headers and 10
        // rows give 12 items, so seeing position 10 triggers. The last test skips lists whose rows
        // all show at once.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            isLoadingData = true;
            mFootView.setState(LoadingFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        // Row 0 holds the refresh header, which has a parent only while that row is laid out, that
        // is near the top.
        return mRefreshHeader.getParent() != null;
    }

    /** Rows before the adapter's first row: the refresh header and the added headers. */
    private int offset() {
        return 1 + mHeaderViews.size();
    }

    /**
     * Maps wrapper positions to the inner adapter: 0 is the refresh header, 1 to offset() - 1 the
     * added headers, then the inner rows, then the footer when load-more is enabled.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isFooter(int position) {
            // E.g. 12 items put the footer at 11; with load-more off no position is the footer.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        boolean isInner(int position) {
            return position >= offset() && !isFooter(position);
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER_FIRST + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return isInner(position) ? adapter.getItemId(position - offset()) : NO_ID;
        }

        /**
         * Header and footer holders always wrap the same View instances owned by this list.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(mFootView);
            }
            // The range check sends a type just past the last header on to the inner adapter.
            if (viewType >= TYPE_HEADER_FIRST && viewType < TYPE_HEADER_FIRST + mHeaderViews.size()) {
                return new SimpleHolder(mHeaderViews.get(viewType - TYPE_HEADER_FIRST));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Wrapper rows bind nothing; their views are updated directly through the header and
            // footer.
            if (isInner(position)) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            // Replaces any earlier span lookup so wrapper rows take the full width: with 3 spans a
            // header takes 3, an inner row 1.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isInner(position) ? 1 : grid.getSpanCount();
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            // The inner adapter only sees recycling of holders it created.
            if (!(holder instanceof SimpleHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
            // Gives a view added without layout params a full-width, wrap-height row.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** Header that grows as the list is pulled down and tells what letting go will do. */
    private static class RefreshHeader extends LinearLayout {

        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        private final TextView text;
        private final ProgressBar progress;
        /**
         * The pull distance past which letting go refreshes, and the height the header keeps while
         * refreshing.
         */
        private final int refreshHeight;
        private int state = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            refreshHeight = getResources().getDimensionPixelSize(R.dimen.widget_refresh_height);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            addView(progress);
            text = new TextView(context);
            text.setText(R.string.widget_refresh_pull);
            text.setPadding(refreshHeight / 4, 0, 0, 0);
            addView(text);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getState() {
            return state;
        }

        int getVisibleHeight() {
            // The layout height is the visible height; it is 0 when folded.
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Clamped so shrinking past zero leaves it folded, not negative.
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
        }

        void setState(int state) {
            this.state = state;
            progress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            text.setText(state == STATE_REFRESHING ? R.string.widget_refreshing
                    : state == STATE_RELEASE_TO_REFRESH ? R.string.widget_refresh_release : R.string.widget_refresh_pull);
        }

        void onMove(float delta) {
            // From folded, only a downward move opens it; once open, any move resizes it.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                if (state != STATE_REFRESHING) {
                    // E.g. with a 100 px threshold, 120 px shows release to refresh and 80 px the
                    // pull hint; a refresh in progress keeps its state.
                    setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /** Called when the finger lifts; true when this starts a refresh. */
        boolean releaseAction() {
            boolean starts = false;
            if (state == STATE_RELEASE_TO_REFRESH) {
                setState(STATE_REFRESHING);
                starts = true;
            }
            // A refresh snaps the header to its threshold height; any other release folds it.
            setVisibleHeight(state == STATE_REFRESHING ? refreshHeight : 0);
            return starts;
        }

        void refreshComplete() {
            setState(STATE_NORMAL);
            setVisibleHeight(0);
        }
    }

    /** Footer that shows while the next page loads, or says there is no more. */
    private static class LoadingFooter extends LinearLayout {

        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;

        private final TextView text;
        private final ProgressBar progress;

        LoadingFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.widget_footer_height));
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progress);
            text = new TextView(context);
            text.setPadding(getResources().getDimensionPixelSize(R.dimen.widget_footer_height) / 4, 0, 0, 0);
            addView(text);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void setState(int state) {
            // A hidden footer also takes no room: a gone row would still be measured.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = state == STATE_COMPLETE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
            setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
            // The spinner shows only while loading; no-more shows text alone.
            progress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            // COMPLETE also sets the no-more text, but the footer is gone then.
            text.setText(state == STATE_LOADING ? R.string.widget_loading_more : R.string.widget_no_more);
        }
    }
}
