package com.example.thumbnailmaker.helpers

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.amazonaws.AmazonServiceException
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Downloads the app's remote content from the storage bucket and lays it out under
 * Properties.storagePath. Work runs on the IO dispatcher; every listener call comes on the main
 * thread.
 */
class FileManager {

    companion object {
        val shared = FileManager()

        /**
         * Storage key of the background-eraser model, and its path under storagePath.
         */
        const val BG_ERASER_MODEL = "BackgroundEraser/bg_eraser_model.tflite"
    }

    interface StorageFileListener {
        fun onCompletion(success: Boolean)

        /**
         * Percent of the current file, 0..100.
         */
        fun onProgress(progress: Long)
        fun onError(title: String, message: String)
    }

    interface TagsExtractionListener {
        fun onCompletion(success: Boolean)
    }

    /**
     * Downloads an image key and hands the decoded bitmap over on the main thread. A failed
     * download or decode calls nothing.
     */
    fun downloadImage(context: Context, path: String, onLoaded: (Bitmap) -> Unit) {
        val file = File(context.cacheDir, path)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (!file.exists()) {
                    downloadToFile(path, file, null)
                }
                val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return@launch
                withContext(Dispatchers.Main) {
                    onLoaded(bitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A template archive of the Logos form, `<parentCategoryName>/<category>/<n>.zip`, unpacked to
     * `storagePath/<category>/<n>/`.
     */
    fun fetchTemplate(
        template: CategoryTemplatedModel,
        listener: StorageFileListener,
        context: Activity,
        parentCategoryName: String
    ) {
        val key = "$parentCategoryName/${template.categoryName}/${template.fileName}.zip"
        val zip = File(context.cacheDir, key)
        val target = File(Properties.storagePath, "${template.categoryName}/${template.fileName}")
        downloadFile(context, key, zip, object : StorageFileListener {
            override fun onCompletion(success: Boolean) {
                unzipThenComplete(zip, target, true, listener)
            }

            override fun onProgress(progress: Long) {
                listener.onProgress(progress)
            }

            override fun onError(title: String, message: String) {
                listener.onError(title, message)
            }
        })
    }

    /**
     * An archive of the other tabs, `<superCategory>/<category>/<n>.zip`. The zip is kept at
     * `storagePath/<superCategory>/<category>/<n>.zip` and unpacked beside it into `<n>/`.
     */
    fun fetchTemplateForOtherCategories(
        template: CategoryTemplatedModel,
        superCategory: String,
        listener: StorageFileListener,
        context: Activity
    ) {
        val key = "$superCategory/${template.categoryName}/${template.fileName}.zip"
        val zip = File(Properties.storagePath, key)
        val target = File(Properties.storagePath, "$superCategory/${template.categoryName}/${template.fileName}")
        downloadFile(context, key, zip, object : StorageFileListener {
            override fun onCompletion(success: Boolean) {
                unzipThenComplete(zip, target, false, listener)
            }

            override fun onProgress(progress: Long) {
                listener.onProgress(progress)
            }

            override fun onError(title: String, message: String) {
                listener.onError(title, message)
            }
        })
    }

    fun readJsonFile(file: File): String {
        return file.readText()
    }

    /**
     * Copies the bundled tags.json asset to `storagePath/tags1/tags.json`.
     */
    fun copyTagsFileToStorage(context: Context, listener: TagsExtractionListener) {
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            val success = try {
                val file = File(Properties.storagePath, "tags1/tags.json")
                file.parentFile?.mkdirs()
                appContext.assets.open("tags.json").use { input ->
                    FileOutputStream(file).use { output -> input.copyTo(output) }
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            withContext(Dispatchers.Main) {
                listener.onCompletion(success)
            }
        }
    }

    /**
     * The model is downloaded once; when its file is already under storagePath the listener
     * completes straight away.
     */
    fun checkIfBgEraserFileExistsOrDownload(listener: StorageFileListener, context: Context) {
        val file = File(Properties.storagePath, BG_ERASER_MODEL)
        if (file.exists()) {
            listener.onCompletion(true)
            return
        }
        downloadFile(context, BG_ERASER_MODEL, file, listener)
    }

    /**
     * Downloads one storage key to a file. Progress is reported in percent; a failure reaches
     * onError with a title and a message, and onCompletion is then not called.
     */
    fun downloadFile(context: Context, key: String, file: File, listener: StorageFileListener) {
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            try {
                downloadToFile(key, file) { progress ->
                    launch(Dispatchers.Main) { listener.onProgress(progress) }
                }
                withContext(Dispatchers.Main) {
                    listener.onCompletion(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val message = if (e is AmazonServiceException && e.statusCode == 404) {
                    appContext.getString(R.string.file_not_found_on_server)
                } else {
                    appContext.getString(R.string.check_internet_connection)
                }
                withContext(Dispatchers.Main) {
                    listener.onError(appContext.getString(R.string.download_failed), message)
                }
            }
        }
    }

    /**
     * The bytes go to a ".part" file of this download first, so a file under its own name is
     * always complete.
     */
    private fun downloadToFile(key: String, file: File, onProgress: ((Long) -> Unit)?) {
        val client = AWSClient.shared.s3Client ?: throw IOException("Storage client not initialised")
        val s3Object = client.getObject(AWSClient.defaultBucket, key)
        val total = s3Object.objectMetadata.contentLength
        file.parentFile?.mkdirs()
        val part = File.createTempFile(file.name, ".part", file.parentFile)
        s3Object.objectContent.use { input ->
            FileOutputStream(part).use { output ->
                val buffer = ByteArray(16 * 1024)
                var done = 0L
                var lastPercent = -1L
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    output.write(buffer, 0, read)
                    done += read
                    val percent = if (total > 0) done * 100 / total else 0L
                    if (percent != lastPercent) {
                        lastPercent = percent
                        onProgress?.invoke(percent)
                    }
                }
            }
        }
        if (!part.renameTo(file)) {
            throw IOException("Cannot write ${file.path}")
        }
    }

    /**
     * Unpacks on the IO dispatcher and then completes the listener on the main thread; an archive
     * that cannot be read completes it with false.
     */
    private fun unzipThenComplete(zip: File, target: File, deleteZip: Boolean, listener: StorageFileListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val success = try {
                unzip(zip, target)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (deleteZip) {
                zip.delete()
            }
            withContext(Dispatchers.Main) {
                listener.onCompletion(success)
            }
        }
    }

    private fun unzip(zip: File, target: File) {
        target.mkdirs()
        ZipInputStream(zip.inputStream()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                val out = File(target, entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { output -> input.copyTo(output) }
                }
            }
        }
    }
}
