/*
 * Forwards each call unchanged to AppUtils or CommonUtils; Java calls these as static methods of
 * TextChecks.
 */
@file:JvmName("TextChecks")

package app.util

import android.app.Activity
import android.view.View
import android.widget.EditText

// Kotlin forms of the AppUtils checks and CommonUtils keyboard helpers, called both as f(x) and
// as x.f().

fun hasValue(value: String?): Boolean = AppUtils.hasValue(value)

/**
 * Renamed for the JVM because this extension and hasValue(String?) would both compile to a static
 * hasValue(String), which clashes; Java calls it hasValueOf.
 */
@JvmName("hasValueOf")
fun String?.hasValue(): Boolean = AppUtils.hasValue(this)

fun hasText(value: String?): Boolean = AppUtils.hasValue(value)

@JvmName("hasTextOf")
fun String?.hasText(): Boolean = AppUtils.hasValue(this)

fun isEmptyValue(value: String?): Boolean = AppUtils.isBlankValue(value)

fun String?.isBlankValue(): Boolean = AppUtils.isBlankValue(this)

fun String?.isPositiveNumber(): Boolean = AppUtils.isPositiveNumber(this)

fun hideKeyboard(view: View?) {
    if (view != null) CommonUtils.hideKeyboard(view.context, view)
}

/**
 * Does nothing when no view in the activity has focus.
 */
fun Activity.hideSoftInput() = CommonUtils.hideKeyboardFromFocus(this)

fun EditText?.moveCursorToEnd() = CommonUtils.moveCursorToEnd(this)
