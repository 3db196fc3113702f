/*
 * Edit text that hides the soft keyboard when Back is pressed, acting on the key before the input
 * method consumes it.
 */
package com.ralrerix.customwidgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

class DeviceBackHideKeyBoardEditText(context: Context?, attrs: AttributeSet?) :
    AppCompatEditText(context!!, attrs) {

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val imm = context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
        // Returning false passes the Back event on, so normal input-method and activity handling
        // still run.
        return false
    }


}
