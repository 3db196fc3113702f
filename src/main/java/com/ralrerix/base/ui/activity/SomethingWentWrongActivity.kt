/*
 * Shows an error screen whose OK button closes this activity and then exits the app through
 * CommonUtils.
 */
package com.ralrerix.base.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.util.CommonUtils
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity

 class SomethingWentWrongActivity:BaseActivity() {

    private var okButton: Button?=null

    private fun bindViews(){
        okButton = findViewById<View>(R.id.okBtn) as Button
        // bindViews must run after setContentView, because findViewById needs the inflated layout.
        okButton!!.setOnClickListener(::onOkClicked)
    }

    private fun onOkClicked(v:View){
        finish()
        CommonUtils.exitApp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_something_went_wrong)
        bindViews()
    }
}
