/*
 * Shows a download progress dialog with an indeterminate circular indicator, a percentage label, a
 * message line and a cancel button, and reports dismissals through dismissListener. onCreateView
 * looks up the views, onStart sizes the window, and the progress methods write to those views
 * afterwards. The view fields are lateinit, so a progress call made before onCreateView throws,
 * and the try blocks swallow that so the call does nothing.
 */
package com.example.thumbnailmaker.ui.utils

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment

import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.extensions.from
import com.google.android.material.progressindicator.CircularProgressIndicator

class DownloadBgModelProgressDialog : DialogFragment() {
    /**
     * Stays null unless a caller sets it; while it is null, a dismissal notifies no one.
     */
    var dismissListener: (() -> Unit)? = null

    private lateinit var progressBar: CircularProgressIndicator

    private lateinit var textView: AppCompatTextView
    private lateinit var initialMessageText: AppCompatTextView

    override fun onStart() {
        super.onStart()
        if (dialog != null && dialog?.window != null) {
            // The window exists once super.onStart has run. Its width is fixed from the _200sdp
            // dimension, its height wraps the content, and its background becomes the drawable
            // that the from extension builds with Color.TRANSPARENT.
            dialog?.window?.setLayout(resources.getDimensionPixelSize(R.dimen._200sdp), WindowManager.LayoutParams.WRAP_CONTENT)
            dialog?.window?.setBackgroundDrawable(GradientDrawable().from(Color.TRANSPARENT))
        }
    }

    // dismissListener is read when the dismiss happens, so a listener assigned after the dialog is
    // shown is still called. The fragment's own handling runs first and removes it.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.let {
            it()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = LayoutInflater.from(context).inflate(R.layout.layout_download_template_dialog, container, false)

        progressBar = view.findViewById(R.id.progress)
        progressBar.isIndeterminate = true
        textView = view.findViewById(R.id.text)
        initialMessageText = view.findViewById(R.id.text2)
        initialMessageText.visibility = View.VISIBLE

        val cancelBtn: Button = view.findViewById(R.id.cancelBtnDownloadDialog)
        cancelBtn.visibility = View.VISIBLE
        cancelBtn.setOnClickListener {
            // The dismiss calls dismissListener through onDismiss.
            dialog!!.dismiss()
        }

        return view
    }
    fun setProgressWithProgressTextOnly(progress: Int) {
        try {
            // Writes only the percentage, so 45 gives "45%", and animates the indicator to that
            // value.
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
