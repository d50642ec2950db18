/*
 * A dialog holding a circular indicator and a percent label, both looked up in onCreate. Before
 * the dialog is first shown, both views are null and setProgress does nothing.
 */
package com.example.thumbnailmaker.ui.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.example.thumbnailmaker.R
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * A small blocking dialog that spins until the first progress value, then shows the percent.
 */
class NewProgressBar(context: Context) : Dialog(context) {

    private var indicator: CircularProgressIndicator? = null
    private var text: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_new_progress_bar)
        // Back and outside taps do not close it, so the caller must dismiss it.
        setCancelable(false)
        // A transparent window leaves only the layout's own content visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        indicator = findViewById(R.id.newProgressIndicator)
        text = findViewById(R.id.newProgressText)
    }

    fun setProgress(progress: Int) {
        indicator?.let {
            // The first value switches the spinner to a determinate, animated bar.
            if (it.isIndeterminate) {
                it.isIndeterminate = false
            }
            it.setProgressCompat(progress, true)
        }
        // For example, 42 shows "42%".
        text?.text = "$progress%"
    }
}
