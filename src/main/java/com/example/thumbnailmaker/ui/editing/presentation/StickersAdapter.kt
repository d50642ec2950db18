/*
 * Shows a grid of sticker thumbnails for one category. When an item is tapped, it makes sure the
 * full image is in local storage and then passes its relative path to the listener. The model's
 * count sets the number of items. Item i maps to file i+1.png in the category folder, and
 * thumbnails sit in its Thumbnails subfolder. A progress dialog stays open from the tap until the
 * path is handed over.
 */
package com.example.thumbnailmaker.ui.editing.presentation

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
import com.example.thumbnailmaker.ui.editing.model.StickersModel
import com.example.thumbnailmaker.ui.utils.NewProgressBar
import com.example.thumbnailmaker.helpers.watermark.BitmapUtils
import java.io.File

class StickersAdapter(
    private val listener:(String)-> Unit,
    var stickerModel: StickersModel
    ) : RecyclerView.Adapter<StickersAdapter.MyViewHolder>() {
    /**
     * All holders share this field, and each tap replaces it, so it always refers to the dialog
     * from the latest tap.
     */
    lateinit var progressBar: NewProgressBar
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_stickers_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Positions start at zero but file names start at 1, so position 0 loads Thumbnails/1.png.
        holder.stickerImg.downloadImage("WatercolorStickers/${stickerModel.name}/Thumbnails/${position+1}.png",
            Color.BLACK
            )
    }

    override fun getItemCount(): Int {
        return stickerModel.count

    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stickerImg: AppCompatImageView = itemView.findViewById(R.id.iv_sticker)
        var bgCard: CardView = itemView.findViewById(R.id.bgCard)

        init {
            //init Views
            bgCard.setOnClickListener {
                progressBar = NewProgressBar(itemView.context)
                progressBar.show()
                // The same relative path is used for the local file under the storage path and for
                // the remote download.
                val path = "WatercolorStickers/${stickerModel.name}/${adapterPosition + 1}.png"

                // Closes the progress dialog and hands the sticker path to the listener
                fun returnData(stickerPath: String) {
                    progressBar.dismiss()
                    listener(stickerPath)
                }

                val file = File(Properties.storagePath, path)
                // A file that already exists is returned without a download. Otherwise the bitmap
                // is downloaded, saved under the same path and then returned, so later taps on
                // that item use the local copy.
                if (file.exists()) {
                    returnData(path)
                }else{

                    FileManager.shared.downloadImage(itemView.context,path){bitmap ->
                        BitmapUtils.shared.saveBitmapToFile(file.absolutePath, bitmap)
                        returnData(path)
                    }
                }

            }
        }

    }
}
