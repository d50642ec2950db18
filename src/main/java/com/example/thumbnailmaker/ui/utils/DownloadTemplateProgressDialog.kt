/*
 * Shows a download progress dialog with a circular indicator, a text label and a message line, and
 * callers push progress values into it. It inflates the same layout as
 * DownloadBgModelProgressDialog, but its width comes from _150sdp and it has no cancel button or
 * dismiss callback. Each progress method swallows the exception that an uninitialized lateinit
 * view throws when it is called before onCreateView.
 */
package com.example.thumbnailmaker.ui.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment

import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.extensions.from
import com.google.android.material.progressindicator.CircularProgressIndicator

class DownloadTemplateProgressDialog : DialogFragment() {
    private lateinit var progressBar: CircularProgressIndicator

    private lateinit var textView: AppCompatTextView
    private lateinit var initialMessageText: AppCompatTextView

    override fun onStart() {
        super.onStart()
        if (dialog != null && dialog?.window != null) {
            dialog?.window?.setLayout(resources.getDimensionPixelSize(R.dimen._150sdp), WindowManager.LayoutParams.WRAP_CONTENT)
            dialog?.window?.setBackgroundDrawable(GradientDrawable().from(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = LayoutInflater.from(context).inflate(R.layout.layout_download_template_dialog, container, false)

        progressBar = view.findViewById(R.id.progress)
        textView = view.findViewById(R.id.text)
        initialMessageText = view.findViewById(R.id.text2)

        return view
    }

    fun setProgress(progress: Int) {
        try {
            // Prefixes the percentage with the downloading string and "...", so 42 gives that
            // string followed by "...42%". Fragment resources throw when the fragment is not
            // attached, and the catch absorbs that as well.
            textView.text = resources.getString(R.string.downloading) + "..." + progress + "%"
            progressBar.setProgressCompat(progress, true)
        } catch (_: Exception) {
        }
    }

    fun setProgressWithProgressTextOnly(progress: Int) {
        try {
            textView.text = "$progress%"
            progressBar.setProgressCompat(progress, true)
        } catch (_: Exception) {
        }
    }

    fun showInitialDownloadMessage() {
        try {
            initialMessageText.visibility = View.VISIBLE
        } catch (_: Exception) {
        }
    }
}
