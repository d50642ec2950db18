/*
 * Reads a CoverModel from the "model" extra, sizes the StickerView canvas from its ratio, and
 * fills a horizontal list with the shapes adapter. A tap in that list goes through the adapter's
 * callback to a premium check, then either to the paywall or to addShape, which decodes the
 * matching drawable and adds it as a centred sticker. Save stores the rendered bitmap and the
 * sticker list in Constants.saveTemplateModel before starting ImageSavingActivity.
 */
package com.example.thumbnailmaker.ui.customThumb

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Size
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.extensions.getDrawableResourceId
import com.example.thumbnailmaker.extensions.startPremiumIntent
import com.example.thumbnailmaker.helpers.BaseActivity
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.MixPanelClass
import com.example.thumbnailmaker.ui.coverMaker.models.CoverModel
import com.example.thumbnailmaker.ui.customThumb.presentation.ThumbnailEditingActivityAdapter
import com.example.thumbnailmaker.ui.saving.ImageSavingActivity
import com.example.thumbnailmaker.ui.saving.model.SaveTemplateModel
import com.example.thumbnailmaker.ui.stickerView.CGRect
import com.example.thumbnailmaker.ui.stickerView.CGSize
import com.example.thumbnailmaker.ui.stickerView.ImageSticker
import com.example.thumbnailmaker.ui.stickerView.StickerView
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel

/**
 * A blank canvas of the chosen ratio (its longer side 1080 px) to which the ic_custom_svg shapes
 * are added as layers. Save hands the rendered canvas to ImageSavingActivity.
 */
class CustomThumbnailEditingActivity : BaseActivity() {

    /**
     * Assigned in onCreate; addShape and save read it, so they can only run after that.
     */
    lateinit var stickerView: StickerView
    /**
     * Created with the activity, before onCreate; the lambda only touches stickerView when an item
     * is tapped.
     */
    private val shapesAdapter: ThumbnailEditingActivityAdapter = ThumbnailEditingActivityAdapter { position ->
        // A premium shape opens the paywall for free users; any other is added as a layer.
        if (isPremiumShape(position) && !Constants.isPremiumUser) {
            startPremiumIntent()
        } else {
            addShape(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_thumbnail_editing)
        // A missing extra or one of another type makes the cast throw, so the activity cannot
        // start without a CoverModel.
        val model = intent.getSerializableExtra("model") as CoverModel
        val longer = maxOf(model.width, model.height)
        stickerView = findViewById(R.id.stickerView)
        // The longer side becomes 1080 and the other is scaled with integer division, e.g. ratio
        // 16:9 gives 1080x607 and 9:16 gives 607x1080.
        stickerView.canvasSize = CGSize(1080 * model.width / longer, 1080 * model.height / longer)

        findViewById<RecyclerView>(R.id.shapesRecycler).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = shapesAdapter
        }
        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.saveBtn).setOnClickListener { save() }
    }

    private fun isPremiumShape(position: Int): Boolean = shapesAdapter.isPremiumItem(position)

    private fun addShape(position: Int) {
        // Position p uses drawable ic_custom_svg_<p + 1>, e.g. the first item is ic_custom_svg_1.
        val name = "ic_custom_svg_${position + 1}"
        val bitmap = BitmapFactory.decodeResource(resources, getDrawableResourceId(name))
        // A square of half the shorter canvas side, centred.
        val side = minOf(stickerView.canvasSize.width, stickerView.canvasSize.height) / 2.0
        // On a 1080x607 canvas side is 303.5, so the square starts at (388.25, 151.75).
        stickerView.addSticker(
            ImageSticker(
                name, bitmap, CGRect(
                    (stickerView.canvasSize.width - side) / 2,
                    (stickerView.canvasSize.height - side) / 2, side, side
                )
            )
        )
    }

    private fun save() {
        val size = Size(stickerView.canvasSize.width, stickerView.canvasSize.height)
        // The template is filed as Custom with id 0 whatever shapes it holds, and the same size is
        // passed for both size arguments.
        Constants.saveTemplateModel = SaveTemplateModel(CategoryTemplatedModel("Custom", "0"), size, size).apply {
            bitmap = stickerView.renderBitmap()
            // toList copies the list, not the stickers in it, so layers added after saving are not
            // included.
            stickers = stickerView.stickers.toList()
        }
        // The analytics event is sent before the saving screen starts.
        MixPanelClass.shared.customThumbSaved()
        startActivity(Intent(this, ImageSavingActivity::class.java))
    }
}
