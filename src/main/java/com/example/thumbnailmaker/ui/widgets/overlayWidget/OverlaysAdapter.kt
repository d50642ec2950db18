/*
 * Lists the overlays of one OverlaysModel as thumbnails and, on a tap, makes sure the full image
 * exists under Properties.storagePath before passing its relative path to the listener. Thumbnails
 * are fetched by position from Overlays/Thumbnails, while the full image path is built from
 * overlaysModel.name and the 1-based position. A progress dialog is shown on each tap and
 * dismissed in returnData, either at once when the file is already stored or after download and
 * save finish.
 */
package com.example.thumbnailmaker.ui.widgets.overlayWidget

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.extensions.downloadImage
import com.example.thumbnailmaker.helpers.FileManager
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.helpers.watermark.BitmapUtils
import com.example.thumbnailmaker.ui.utils.NewProgressBar
import com.example.thumbnailmaker.ui.widgets.overlayWidget.model.OverlaysModel
import java.io.File

/**
 * listener gets the path relative to Properties.storagePath, for example name/3.jpg, not an
 * absolute path.
 */
class OverlaysAdapter(private val listener: (value: String) -> Unit,var overlaysModel: OverlaysModel) :
    RecyclerView.Adapter<OverlaysAdapter.ViewHolder>() {

    /**
     * Held on the adapter rather than the holder, so each tap replaces the dialog that returnData
     * later dismisses.
     */
    lateinit var progressBar: NewProgressBar

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val stickerImg: AppCompatImageView = itemView.findViewById(R.id.iv_overlay)
        var bgCard: CardView = itemView.findViewById(R.id.bgCard)

        private fun returnData(adapter: OverlaysAdapter, path: String) {
            adapter.progressBar.dismiss()
            adapter.listener(path)
        }

        init {
            bgCard.setOnClickListener {
                progressBar = NewProgressBar(itemView.context).apply {
                    show()
                }

                // Position 2 with name Foo gives Foo/3.jpg, checked at storagePath/Foo/3.jpg.
                val path: String = overlaysModel.name + "/${adapterPosition + 1}.jpg"
                val file = File(Properties.storagePath, path)

                // Use the stored copy if present, otherwise download and store it first
                if (file.exists()) {
                    returnData(this@OverlaysAdapter, path)
                } else {
                    // The save runs before returnData, so the file is on disk when the listener is
                    // called.
                    FileManager.shared.downloadImage(itemView.context, path) { bitmap ->
                        BitmapUtils.shared.saveBitmapToFile(
                            file.absolutePath,
                            bitmap
                        )
                        returnData(this@OverlaysAdapter, path)
                    }
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_overlays_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.stickerImg.downloadImage("Overlays/Thumbnails/${position+1}.jpg", Color.BLACK)
    }

    override fun getItemCount() = overlaysModel.count
}
