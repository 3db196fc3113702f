package com.ralrerix.account.activity

import android.os.Bundle
import app.binding.ActivityCommentsBinding
import app.comments.CommentsAdapter
import app.state.Credentials
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity

/**
 * The comments on the user's documents (the approval history that UploadDocumentActivity hands
 * over as "comments"): the user's own on one side, the reviewer's on the other.
 */
class CommentsActivity : BaseActivity() {

    private var binding: ActivityCommentsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommentsBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.lbl_comments)
        @Suppress("UNCHECKED_CAST")
        val comments = intent.getSerializableExtra("comments") as? List<Credentials>
        binding?.lvComment?.adapter = CommentsAdapter(this, ArrayList(comments ?: emptyList()))
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
