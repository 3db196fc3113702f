package app.ui.binding

import android.view.View
import com.ralrerix.rs_base_ui.activity.BaseActivity

fun Int.requireView(view: View): View = view.findViewById(this)

// The view is looked up on first access, not when the delegate is created
fun <T : View> Int.bindViewLazy(view: View): Lazy<T> = { view.findViewById<View>(this) as T }.createLazy()

fun <T : View> Int.bindActivityViewLazy(activity: BaseActivity): Lazy<T> = { activity.findViewById<View>(this) as T }.createLazy()

/**
 * NONE skips synchronization, so each delegate must only be read from a single thread, such as the
 * UI thread.
 */
private fun <T> (() -> T).createLazy(): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, this)
