/*
 * onCreate takes the template model and draft name, sets the canvas size and background, turns
 * each image or label into a sticker, and wires the layers panel and EditingPanels. The
 * StickerView's stickers list is the one store of layers: the layers adapter, addLayer and
 * currentModel all read or change it directly. Every path is relative to Properties.storagePath
 * and resolved by bitmap. Save renders the canvas into Constants.saveTemplateModel for
 * SavingActivity; a draft save turns the layers back into a TemplateViewModel and writes it with a
 * preview on the IO dispatcher.
 */
package com.example.thumbnailmaker.ui.editing

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Layout
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.FontModel
import com.example.thumbnailmaker.extensions.showToast
import com.example.thumbnailmaker.helpers.BaseActivity
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.MixPanelClass
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.editing.dragrecyclerview.DragLayersAdapter
import com.example.thumbnailmaker.ui.editing.presentation.StickersFragment
import com.example.thumbnailmaker.ui.saving.SavingActivity
import com.example.thumbnailmaker.ui.saving.model.SaveTemplateModel
import com.example.thumbnailmaker.ui.stickerView.CGRect
import com.example.thumbnailmaker.ui.stickerView.ImageSticker
import com.example.thumbnailmaker.ui.stickerView.Sticker
import com.example.thumbnailmaker.ui.stickerView.StickerView
import com.example.thumbnailmaker.ui.stickerView.TextSticker
import com.example.thumbnailmaker.ui.templates.model.ImageModel
import com.example.thumbnailmaker.ui.templates.model.LabelModel
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Opens Constants.templateModel: its images and labels become the layers of the canvas, bottom
 * first. Extra "draftName" (set by the drafts screen) makes a draft save overwrite that draft.
 */
class EditingActivity : BaseActivity(), StickersFragment.SendStickerToEditingAct {

    /**
     * Assigned first in onCreate, before anything reads it.
     */
    lateinit var stickerView: StickerView
    lateinit var layersAdapter: DragLayersAdapter
    lateinit var optionsRecycler: RecyclerView
    lateinit var widgetContainer: FrameLayout
    /**
     * lateinit and set near the end of onCreate; onStickerSelected reads it.
     */
    private lateinit var panels: EditingPanels
    /**
     * Replaced by Constants.templateModel when one is set; this empty model is used otherwise.
     */
    private var model = TemplateViewModel()
    /**
     * A new session gets a time-based name, so each session writes its own draft files and
     * repeated draft saves in it overwrite them.
     */
    private var draftName = System.currentTimeMillis().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editing)
        stickerView = findViewById(R.id.stickerView)
        optionsRecycler = findViewById(R.id.optionsRecycler)
        widgetContainer = findViewById(R.id.widgetContainer)
        // Given for a reopened draft, so saving a draft overwrites the original files.
        intent.getStringExtra("draftName")?.let { draftName = it }
        // The same object is used, not a copy, so later background changes also show in
        // Constants.templateModel.
        Constants.templateModel?.let { model = it }

        stickerView.canvasSize = model.size
        // Applied before the layers; any of the three that is null is skipped.
        setBackground(model.backgroundColor, model.backgroundGradient, model.backgroundImage)
        // Views are added in list order, so the first becomes the bottom layer; an image that
        // can't be decoded gives no sticker and is dropped.
        model.views.forEach { view ->
            when (view) {
                is ImageModel -> imageSticker(view)
                is LabelModel -> textSticker(view)
            }?.let { sticker ->
                sticker.rotation = view.rotation
                sticker.scale = view.scale
                sticker.alpha = view.alpha
                sticker.isHidden = view.isHidden
                // Added to the list directly rather than through addLayer, because the layers
                // adapter doesn't exist yet.
                stickerView.stickers.add(sticker)
            }
        }
        stickerView.onStickerSelected = { onStickerSelected(it) }
        initLayersPanel()
        panels = EditingPanels(this)

        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.saveBtn).setOnClickListener { saveTemplate() }
        findViewById<View>(R.id.draftBtn).setOnClickListener { saveDraft() }
    }

    /**
     * Order, hiding and deleting in the panel work on the canvas' own list, so every change there
     * only needs a redraw.
     */
    private fun initLayersPanel() {
        val layersRecycler = findViewById<RecyclerView>(R.id.layersRecycler)
        layersRecycler.layoutManager = LinearLayoutManager(this)
        layersAdapter = DragLayersAdapter(layersRecycler, stickerView.stickers)
        layersRecycler.adapter = layersAdapter
        layersAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = stickerView.refresh()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = stickerView.refresh()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = stickerView.refresh()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = stickerView.refresh()
        })
    }

    /**
     * Called on every selection change of the canvas (null: nothing selected). The option lists
     * of the selected layer are chosen here.
     */
    fun onStickerSelected(sticker: Sticker?) {
        panels.onStickerSelected(sticker)
    }

    /**
     * A sticker tapped in the stickers panel, already stored under storagePath.
     */
    override fun sendStickerNow(data: String) {
        addImageLayer(data)
    }

    /**
     * For changes made to the stickers outside the adapter: redraws the canvas and rebinds every
     * layer row.
     */
    fun refreshLayers() {
        stickerView.refresh()
        layersAdapter.notifyDataSetChanged()
    }

    /**
     * The Background panel's choice, one of the three; the model keeps it for a draft.
     */
    fun setBackground(color: Int?, gradient: IntArray?, imagePath: String?) {
        model.backgroundColor = color
        model.backgroundGradient = gradient
        model.backgroundImage = imagePath
        // Only non-null values are applied; with an image that can't be decoded the canvas keeps
        // its previous background while the model still stores the path.
        color?.let { stickerView.setCanvasColor(it) }
        gradient?.let { stickerView.setCanvasGradient(it) }
        imagePath?.let { bitmap(it) }?.let { stickerView.setCanvasBitmap(it) }
    }

    fun addLayer(sticker: Sticker) {
        stickerView.addSticker(sticker)
        // addSticker puts the sticker last in the list, so the inserted row is at size - 1.
        layersAdapter.notifyItemInserted(stickerView.stickers.size - 1)
    }

    /**
     * A new text goes in the middle of the canvas, half its width wide.
     */
    fun addTextLayer(text: String): TextSticker {
        val size = stickerView.canvasSize
        val label = LabelModel()
        label.text = text
        // On a 1280x720 canvas the font is 72, and the box is 640x144 at (320, 288).
        label.fontSize = size.height / 10f
        label.rect = CGRect(size.width / 4.0, size.height * 0.4, size.width / 2.0, size.height / 5.0)
        return textSticker(label).also { addLayer(it) }
    }

    /**
     * path is relative to Properties.storagePath; the image is placed in the middle of the canvas
     * at a third of its width, keeping its proportions.
     */
    fun addImageLayer(path: String): ImageSticker? {
        val size = stickerView.canvasSize
        // Returns null without adding anything when the file can't be decoded.
        val bitmap = bitmap(path) ?: return null
        val width = size.width / 3.0
        // E.g. on 1280x720 a 600x300 image gets width 426.67 and height 213.33, placed at (426.67,
        // 253.33).
        val height = width * bitmap.height / bitmap.width
        return ImageSticker(path, bitmap, CGRect((size.width - width) / 2, (size.height - height) / 2, width, height))
            .also { addLayer(it) }
    }

    /**
     * An image under Properties.storagePath; null when it can't be read.
     */
    fun bitmap(path: String): Bitmap? = BitmapFactory.decodeFile(File(Properties.storagePath, path).absolutePath)

    /**
     * A template image that can't be decoded yields null and the layer is left out; an overlay
     * that can't be decoded stays null while its path is kept.
     */
    private fun imageSticker(image: ImageModel): ImageSticker? {
        val bitmap = bitmap(image.imagePath) ?: return null
        return ImageSticker(image.imagePath, bitmap, image.rect).apply {
            tintColor = image.tintColor
            overlayPath = image.overlayPath
            overlay = image.overlayPath?.let { bitmap(it) }
        }
    }

    private fun textSticker(label: LabelModel) = TextSticker(label.text, label.rect).apply {
        fontFamily = label.fontFamily
        textSize = label.fontSize
        // label.color must be a string Color.parseColor accepts, otherwise it throws; currentModel
        // writes it back in #AARRGGBB form.
        textColor = Color.parseColor(label.color)
        // Any alignment string other than left or right centres the text.
        alignment = when (label.alignment) {
            "left" -> Layout.Alignment.ALIGN_NORMAL
            "right" -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_CENTER
        }
        isBold = label.isBold
        isItalic = label.isItalic
        isUnderline = label.isUnderline
        isCapital = label.isCapital
        borderColor = label.borderColor
        borderWidth = label.borderWidth
        shadowOffset = label.shadowOffset
        neonStyle = label.neonStyle
        // The label's family is looked up in the font list; only a font whose file exists replaces
        // the typeface, otherwise the sticker keeps its default.
        FontModel.load(false).firstOrNull { it.fontFamily == label.fontFamily && it.exists }?.let {
            typeface = Typeface.createFromFile(it.fontFile)
        }
    }

    /**
     * The model's category and size go with the rendered bitmap; the layers are a copy of the list
     * as it is now.
     */
    private fun saveTemplate() {
        val size = Size(model.size.width, model.size.height)
        Constants.saveTemplateModel = SaveTemplateModel(model.category, size, size).apply {
            bitmap = stickerView.renderBitmap()
            stickers = stickerView.stickers.toList()
        }
        // The screen the editor was opened from, handed on by startEditing.
        when (intent.getStringExtra(Constants.WHICH_SCREEN_TO_SHOW)) {
            // Any other screen sends no analytics event.
            Constants.COVER_MAKER -> MixPanelClass.shared.coverSaved()
            Constants.YOUTUBE_POSTS -> MixPanelClass.shared.youtubePostSaved()
            Constants.YOUTUBE_STORIES -> MixPanelClass.shared.youtubeStorySaved()
        }
        startActivity(Intent(this, SavingActivity::class.java))
    }

    /**
     * The layers as they are now, bottom first, in the template view model's form.
     */
    private fun currentModel() = TemplateViewModel().also { current ->
        current.category = model.category
        current.size = model.size
        current.backgroundColor = model.backgroundColor
        current.backgroundGradient = model.backgroundGradient
        current.backgroundImage = model.backgroundImage
        stickerView.stickers.forEach { sticker ->
            val view = when (sticker) {
                is ImageSticker -> ImageModel().apply {
                    imagePath = sticker.imagePath
                    tintColor = sticker.tintColor
                    overlayPath = sticker.overlayPath
                }
                is TextSticker -> LabelModel().apply {
                    text = sticker.text
                    fontFamily = sticker.fontFamily
                    fontSize = sticker.textSize
                    // The colour int is written as 8 hex digits, alpha first, e.g. opaque red
                    // becomes #FFFF0000, which textSticker parses back.
                    color = String.format("#%08X", sticker.textColor)
                    // Maps back to the same strings textSticker reads, so a draft keeps its
                    // alignment when reopened.
                    alignment = when (sticker.alignment) {
                        Layout.Alignment.ALIGN_NORMAL -> "left"
                        Layout.Alignment.ALIGN_OPPOSITE -> "right"
                        else -> "center"
                    }
                    isBold = sticker.isBold
                    isItalic = sticker.isItalic
                    isUnderline = sticker.isUnderline
                    isCapital = sticker.isCapital
                    borderColor = sticker.borderColor
                    borderWidth = sticker.borderWidth
                    shadowOffset = sticker.shadowOffset
                    neonStyle = sticker.neonStyle
                }
                else -> null
            }
            // Only image and text stickers become views; any other kind is not saved in the draft.
            view?.let {
                // Every save gives each layer a new random id, so ids differ from one save to the
                // next.
                it.id = UUID.randomUUID().toString()
                it.rect = sticker.rect
                // tx and ty repeat the rect origin as floats.
                it.tx = sticker.rect.x.toFloat()
                it.ty = sticker.rect.y.toFloat()
                it.rotation = sticker.rotation
                it.scale = sticker.scale
                it.alpha = sticker.alpha
                it.isHidden = sticker.isHidden
                current.views.add(it)
            }
        }
    }

    /**
     * Writes Drafts/<draftName>.json and its preview Drafts/<draftName>.png under storagePath.
     */
    private fun saveDraft() {
        // Serializing and rendering happen on the calling thread before launching, so the
        // background job only writes files.
        val json = Json.encodeToString(TemplateViewModel.serializer(), currentModel())
        val preview = stickerView.renderBitmap()
        // The job belongs to the activity's lifecycleScope and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val dir = File(Properties.storagePath, "Drafts").apply { mkdirs() }
            // Both files share draftName as base name, which is how DraftsFragment pairs a draft
            // with its preview.
            File(dir, "$draftName.json").writeText(json)
            FileOutputStream(File(dir, "$draftName.png")).use {
                preview.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            // The analytics event and toast run back on the main thread after both files are
            // written.
            withContext(Dispatchers.Main) {
                MixPanelClass.shared.draftSaved(model.category.categoryName)
                showToast(getString(R.string.editor_draft_saved))
            }
        }
    }
}
