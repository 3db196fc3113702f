/*
 * Advances a ViewPager2 one page at a time on a fixed schedule, wrapping from the last page back
 * to the first. start() schedules a java.util.Timer whose background task posts a Runnable to a
 * main-thread Handler, where the page is changed. A page-change callback tracks the current page,
 * suspends ticks while the pager is dragged or settling, and forwards each selection to an
 * optional listener. stop() cancels the timer and detaches the callback.
 */
package app.carousel;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Timer;
import java.util.TimerTask;

public class AutoScroller {
   private final ViewPager2 viewPager;
   private final int numberOfPages;

   private int currentPage;
   // true while the pager is being dragged or settling; auto scroll is skipped then
   private boolean isHandlerAutoScrollRunning;
   private Timer autoScrollTimer;

   private final long autoScrollDelayInMillis; // auto scroll delay
   private final long autoScrollIntervalInMillis; // auto scroll interval

   private PageListener onPageListener;

   private final Handler autoScrollHandler = new Handler(Looper.getMainLooper());

   /**
    * Runs on the main thread: with 4 pages, currentPage 3 wraps to 0 and any lower value steps up
    * by one, then the pager animates to that page.
    */
   private final Runnable autoScrollRunnable = new Runnable() {
      @Override
      public void run() {
         if (isHandlerAutoScrollRunning) {
            return;
         }
         if (currentPage == numberOfPages - 1) {
            currentPage = 0;
         } else {
            currentPage++;
         }
         updatePage();
      }
   };

   // Page change callback
   private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageScrollStateChanged(int state) {
         super.onPageScrollStateChanged(state);
         isHandlerAutoScrollRunning = state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_SETTLING; // user interaction
      }

      @Override
      public void onPageSelected(int position) {
         super.onPageSelected(position);
         // Syncing here makes the next tick continue from a page the user swiped to, not from the
         // last auto-scrolled page.
         currentPage = position;
         if (onPageListener != null) {
            onPageListener.onPageChanged(currentPage);
         }
      }
   };


   public AutoScroller(ViewPager2 viewPager, int numberOfPages, long autoScrollIntervalInMillis) {
      this.viewPager = viewPager;
      this.numberOfPages = numberOfPages;
      this.autoScrollIntervalInMillis = autoScrollIntervalInMillis;
      // The first tick waits 3000 ms; every later tick follows the interval given to the
      // constructor.
      this.autoScrollDelayInMillis = 3000L; // initial delay
   }

   private void updatePage() {
      viewPager.setCurrentItem(currentPage, true);
   }

   private void cancelTimer() {
      if (autoScrollTimer != null) {
         autoScrollTimer.cancel();
      }
      if (autoScrollTimer != null) {
         autoScrollTimer.purge();
      }
      // A cancelled Timer cannot schedule again, so the reference is dropped and start() builds a
      // new one.
      autoScrollTimer = null;
   }

   /**
    * Public APIs : start and stop
    */

   public final void start() {
      // Registered before the single-page return, so a one-page pager still reports selections to
      // the listener even though no timer runs.
      viewPager.registerOnPageChangeCallback(pageChangeCallback);
      if (1 == numberOfPages) {
         return; // no need to auto scroll
      }

      // cancel if any active timer
      cancelTimer();

      // start new
      autoScrollTimer = new Timer();
      autoScrollTimer.schedule(new TimerTask() {
         @Override
         public void run() {
            // A TimerTask runs on the Timer's own thread, so posting hands the page change to the
            // main looper, where ViewPager2 must be touched.
            autoScrollHandler.post(autoScrollRunnable);
         }
      }, autoScrollDelayInMillis, autoScrollIntervalInMillis);
   }

   public final void stop() {
      cancelTimer();
      viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
   }

   public final void setListener(PageListener listener) {
      this.onPageListener = listener;
   }

   public interface PageListener {
      void onPageChanged(int index);
   }
}
