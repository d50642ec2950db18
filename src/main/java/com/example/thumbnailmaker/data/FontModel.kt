package com.example.thumbnailmaker.data

import com.example.thumbnailmaker.helpers.MyApplication
import com.example.thumbnailmaker.helpers.Properties
import org.json.JSONArray
import java.io.File

/**
 * The app's fonts, listed in the asset fonts/fonts.json as
 * `[{"sequenceID": 1, "fontFamily": "DejaVu Sans", "fileName": "DejaVuSans.ttf"}, …]`.
 */
object FontModel {

    const val FONTS_ASSET_FOLDER = "fonts"
    private const val FONTS_LIST = "fonts.json"

    private var fonts: List<Font>? = null

    fun fontsDir(): File {
        return File(Properties.storagePath, "fonts")
    }

    /**
     * A new mutable list on every call; reload reads the asset list again instead of the copy
     * read before.
     */
    fun load(reload: Boolean): MutableList<Font> {
        if (reload || fonts == null) {
            val text = MyApplication.instance.assets.open("$FONTS_ASSET_FOLDER/$FONTS_LIST")
                .bufferedReader().use { it.readText() }
            val array = JSONArray(text)
            fonts = (0 until array.length()).map {
                val item = array.getJSONObject(it)
                Font(item.getInt("sequenceID"), item.getString("fontFamily"), item.getString("fileName"))
            }
        }
        return fonts!!.toMutableList()
    }
}
