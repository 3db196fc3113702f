package com.ralrerix.customwidgets.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks its OnLoadMoreListener for the next page when the last rows scroll into view.
 * It asks once, then waits until the owner reports the load finished (finishLoading or one of its
 * other names). The owner keeps the list's item count in step with its adapter via setItemCount.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRecyclerViewScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * The next page is asked for once the last visible row is this close to the end.
     */
    private static final int VISIBLE_THRESHOLD = 2;

    private OnLoadMoreListener onLoadMoreListener;
    private OnRecyclerViewScrollListener onRecyclerViewScrollListener;
    private int itemCount;
    private boolean loading;

    public LoadMoreRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (onRecyclerViewScrollListener != null) {
                    onRecyclerViewScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onRecyclerViewScrollListener != null) {
                    onRecyclerViewScrollListener.onScrolled(recyclerView, dx, dy);
                }
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        if (loading || onLoadMoreListener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // Before the first setItemCount the adapter's count is used.
        int total = itemCount > 0 ? itemCount : layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (total > 0 && lastVisible != NO_POSITION && lastVisible >= total - VISIBLE_THRESHOLD) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setOnRecyclerViewScrollListener(OnRecyclerViewScrollListener listener) {
        this.onRecyclerViewScrollListener = listener;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * The page asked for has arrived (or will not come), so the next scroll to the end may ask
     * again. Callers use all the names below for this.
     */
    public void finishLoading() {
        loading = false;
    }

    public void setLoaded() {
        finishLoading();
    }

    public void onLoadMoreComplete() {
        finishLoading();
    }

    public void loadMoreComplete() {
        finishLoading();
    }

    public void loadComplete() {
        finishLoading();
    }

    public void setLoadComplete() {
        finishLoading();
    }

    public void notifyLoadComplete() {
        finishLoading();
    }

    public void completeLoadMore() {
        finishLoading();
    }

    public void finishLoadMore() {
        finishLoading();
    }

    public void stopLoadMore() {
        finishLoading();
    }

    public void stopLoading() {
        finishLoading();
    }

    public void hideLoadMore() {
        finishLoading();
    }
}
