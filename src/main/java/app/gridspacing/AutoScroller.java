/*
 * Pages a RecyclerView automatically. start schedules a Timer that, after 3000 ms and then every
 * intervalMillis, posts scrollRunnable to a Handler. Each run moves currentPage forward, wrapping
 * to 0 after the last page, smooth-scrolls there and reports the page to an optional listener. The
 * scroll and touch listeners added in the constructor share the paused flag and currentPage with
 * these runs, so ticks are skipped while the user interacts and resume from the touched item.
 * start stops any running timer first, and stop cancels both the timer and pending posts.
 */
package app.gridspacing;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AutoScroller {

    public static final Companion Companion = new Companion(null);
    /**
     * Period in milliseconds between ticks once the fixed first delay of 3000 ms has passed.
     */
    private final long intervalMillis;
    private final RecyclerView recyclerView;
    /**
     * The last index is pageCount - 1, where the next tick wraps to 0; a value of 1 disables start
     * and most of stop.
     */
    private final int pageCount;
    /**
     * Created with no looper argument, so posts run on the thread that built the scroller rather
     * than on the Timer thread.
     */
    private final Handler handler;
    /**
     * Index of the page last scrolled to; ticks advance it and touches overwrite it.
     */
    private int currentPage;
    private final  RecyclerView.OnScrollListener scrollListener;

    /**
     * Non-null only between start and stop; scrollToNextPage treats null as stopped.
     */
    private Timer timer;
    /**
     * Written by both the scroll listener and the touch listener; while it is true, ticks return
     * without moving the page.
     */
    private boolean paused;
    private OnPageChangedListener listener;
    private final Runnable scrollRunnable;

    public static final class Companion {

        private Companion() {
        }

        public /*synthetic*/ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public interface OnPageChangedListener {
        void onPageChanged(int page);
    }

    public AutoScroller(RecyclerView recyclerView, int pageCount, long intervalMillis) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

        // Holds ticks while the list is being dragged or is still settling after a fling.
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrollStateChanged(recyclerView, newState);
                // Idle resumes and dragging or settling pauses. Any other value leaves paused as
                // it is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoScroller.this.paused = false;
                } else {
                    if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (!(newState == RecyclerView.SCROLL_STATE_SETTLING)) {

                            return;
                        }
                    }
                    AutoScroller.this.paused = true;
                }
            }
        };

        this.scrollRunnable = () -> scrollToNextPage(this);

        this.recyclerView = recyclerView;
        this.pageCount = pageCount;
        this.intervalMillis = intervalMillis;
        this.handler = new Handler();
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // Watches touches only to track the touched item and to set the pause flag; it consumes
        // none of them.
        this.recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
                // A touch over an item makes that item the current page. A negative adapter
                // position such as NO_POSITION keeps the previous page.
                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    AutoScroller autoScroller = AutoScroller.this;
                    if (position < 0) {
                        position = AutoScroller.access$getCurrentPage$p(autoScroller);
                    }
                    AutoScroller.access$setCurrentPage$p(autoScroller, position);
                }
                // Only ACTION_DOWN sets paused, so a touch pauses and the next event of the same
                // gesture resumes. Returning false leaves the touch to the list.
                AutoScroller.access$setPaused$p(AutoScroller.this, motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean flag) {
            }
        });
    }

    /**
     * These static accessors are how the anonymous listeners and the TimerTask reach private
     * state.
     */
    public static final /*synthetic*/ int access$getCurrentPage$p(AutoScroller autoScroller) {
        return autoScroller.currentPage;
    }

    public static final /*synthetic*/ Handler access$getHandler$p(AutoScroller autoScroller) {
        return autoScroller.handler;
    }

    public static final /*synthetic*/ Runnable access$getScrollRunnable$p(AutoScroller autoScroller) {
        return autoScroller.scrollRunnable;
    }

    public static final /*synthetic*/ void access$setCurrentPage$p(AutoScroller autoScroller, int currentPage) {
        autoScroller.currentPage = currentPage;
    }

    public static final /*synthetic*/ void access$setPaused$p(AutoScroller autoScroller, boolean paused) {
        autoScroller.paused = paused;
    }

    /**
     * Scrolls first and then notifies the listener, when one is set, with the same page index.
     */
    private final void notifyPageChanged() {
        this.recyclerView.smoothScrollToPosition(this.currentPage);
        OnPageChangedListener onPageChangedListener = this.listener;
        if (onPageChangedListener != null) {
            Intrinsics.checkNotNull(onPageChangedListener);
            onPageChangedListener.onPageChanged(this.currentPage);
        }
    }

    /**
     * Runs on the handler's thread. With pageCount 3, currentPage 0 becomes 1, 1 becomes 2, and 2
     * wraps to 0.
     */
    private static final void scrollToNextPage(AutoScroller autoScroller) {
        if (autoScroller.paused) {
            return;
        }
        // A tick posted while stop ran finds no timer and is dropped.
        if (autoScroller.timer == null) {
            return;
        }
        int page = autoScroller.currentPage;
        // after the last page, start again from the first one
        if (page == autoScroller.pageCount - 1) {
            page = 0;
        } else {
            page++;
        }
        autoScroller.currentPage = page;
        autoScroller.notifyPageChanged();
    }

    public final void stop() {
        // Pending posts are removed first, and a later one finds no timer, so no page change arrives after stop.
        this.handler.removeCallbacks(this.scrollRunnable);
        // With a single page start never creates a timer, so only the callback removal is needed.
        if (1 == this.pageCount) {
            return;
        }
        Timer timer = this.timer;
        if (timer == null) {
            return;
        }
        // cancel stops future runs and purge drops cancelled tasks from the queue before the field
        // is cleared.
        timer.cancel();
        timer = this.timer;
        Intrinsics.checkNotNull(timer);
        timer.purge();
        this.timer = null;
    }

    /**
     * Calling start twice replaces the old timer, so two timers never post at once.
     */
    public final void start() {
        if (1 == this.pageCount) {
            return;
        }
        if (this.timer != null) {
            stop();
        }
        this.timer = new Timer();

        Timer timer = this.timer;
        Intrinsics.checkNotNull(timer);
        // The task runs on the Timer's own thread and only posts, keeping view work on the
        // handler's thread. With intervalMillis 5000, ticks fall 3 s, 8 s and 13 s after start.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Handler h = AutoScroller.access$getHandler$p(AutoScroller.this);
                Runnable r = AutoScroller.access$getScrollRunnable$p(AutoScroller.this);
                h.post(r);
            }
        }, 3000, this.intervalMillis);
    }
}
