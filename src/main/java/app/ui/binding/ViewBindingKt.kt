/*
 * Android view lookup helpers: some call findViewById at once, while others return a Lazy that
 * looks the view up on first read and keeps it.
 */
@file:JvmName("ViewBindingKt")

package app.ui.binding

import android.app.Activity
import android.view.View

fun requireView(id: Int, view: View): View = view.findViewById(id)

fun <T : View> View.requireView(id: Int): T = findViewById(id)

// The view is looked up on first access, not when the delegate is created
fun <T : View> bindViewLazy(id: Int, view: View): Lazy<T> = { view.findViewById<View>(id) as T }.createLazy()

fun <T : View> bindActivityViewLazy(id: Int, activity: Activity): Lazy<T> = { activity.findViewById<View>(id) as T }.createLazy()

fun <T : View> bindView(id: Int, view: View): Lazy<T> = bindViewLazy(id, view)

fun <T : View> bindView(id: Int, activity: Activity): Lazy<T> = bindActivityViewLazy(id, activity)

/**
 * NONE mode takes no lock, so each delegate should be read on one thread.
 */
private fun <T> (() -> T).createLazy(): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, this)
