package com.example.thumbnailmaker.data

import android.content.Context
import com.example.thumbnailmaker.helpers.FileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FontDownloader {

    /**
     * Copies every bundled font file of the assets' fonts folder to storagePath/fonts, then
     * reports whether all of them were copied.
     */
    fun extractFontsFromAssets(context: Context, onDone: (Boolean) -> Unit) {
        val success = try {
            val assets = context.assets
            FontModel.fontsDir().mkdirs()
            val files = assets.list(FontModel.FONTS_ASSET_FOLDER) ?: emptyArray()
            files.filter { it.endsWith(".ttf") || it.endsWith(".otf") }.forEach { name ->
                assets.open("${FontModel.FONTS_ASSET_FOLDER}/$name").use { input ->
                    java.io.File(FontModel.fontsDir(), name).outputStream().use { input.copyTo(it) }
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        onDone(success)
    }

    /**
     * Downloads the fonts one after the other from storage key Fonts/<fileName>. Progress is the
     * percent of all of them; the listener completes with true once every font is there, or with
     * false after the first one that fails (its error is passed to onError first).
     */
    fun downloadFonts(context: Context, fonts: List<Font>, listener: FileManager.StorageFileListener? = null) {
        val queue = ArrayList(fonts)
        val total = queue.size
        CoroutineScope(Dispatchers.Main).launch {
            downloadNext(context, queue, total, listener)
        }
    }

    private fun downloadNext(
        context: Context,
        queue: MutableList<Font>,
        total: Int,
        listener: FileManager.StorageFileListener?
    ) {
        if (queue.isEmpty()) {
            listener?.onCompletion(true)
            return
        }
        val font = queue.removeAt(0)
        val done = total - queue.size - 1
        FileManager.shared.downloadFile(
            context,
            "Fonts/${font.fileName}",
            font.fontFile,
            object : FileManager.StorageFileListener {
                override fun onCompletion(success: Boolean) {
                    listener?.onProgress(((done + 1) * 100L) / total)
                    downloadNext(context, queue, total, listener)
                }

                override fun onProgress(progress: Long) {
                    listener?.onProgress((done * 100L + progress) / total)
                }

                override fun onError(title: String, message: String) {
                    listener?.onError(title, message)
                    listener?.onCompletion(false)
                }
            })
    }
}
