/*
 * Drives the editor's bottom option bar and the single tool widget shown above it. Selecting a
 * layer, or clearing the selection, rebuilds the option list from DataSource for that layer's
 * kind. Tapping an entry routes through onEditScreenOption or onLayerOption to a show method, and
 * every show method replaces whatever sits in widgetContainer. Tools write straight into the
 * selected Sticker's properties and then call activity.refreshLayers. clearWidget is the shared
 * teardown: it detaches the category observer and removes hosted picker fragments before emptying
 * the container, so it runs before any new widget is added.
 */
package com.example.thumbnailmaker.ui.editing

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.DataSource
import com.example.thumbnailmaker.data.DataSource.WidgetType
import com.example.thumbnailmaker.data.FontDownloader
import com.example.thumbnailmaker.data.FontModel
import com.example.thumbnailmaker.helpers.FileManager
import com.example.thumbnailmaker.ui.background.BackgroundsFragment
import com.example.thumbnailmaker.ui.editing.data.StickersLiveData
import com.example.thumbnailmaker.ui.editing.presentation.OptionsAdapter
import com.example.thumbnailmaker.ui.editing.presentation.StickersFragment
import com.example.thumbnailmaker.ui.editing.presentation.StickersTabsAdapter
import com.example.thumbnailmaker.ui.stickerView.ImageSticker
import com.example.thumbnailmaker.ui.stickerView.Sticker
import com.example.thumbnailmaker.ui.stickerView.TextSticker
import com.example.thumbnailmaker.ui.widgets.neonText.NeonTextWidget
import com.example.thumbnailmaker.ui.widgets.nudge.NudgeDirection
import com.example.thumbnailmaker.ui.widgets.nudge.NudgeWidget
import com.example.thumbnailmaker.ui.widgets.overlayWidget.OverlaysWidget
import com.example.thumbnailmaker.ui.widgets.seekWidget.SeekWidget
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.FirebaseDatabase

/**
 * The editor's option panels: the bottom list (EDIT_SCREEN, or the clip options of the selected
 * layer) and the widget an entry opens in widgetContainer. Every change to a layer redraws it.
 */
class EditingPanels(private val activity: EditingActivity) {

    /**
     * The layer whose options are listed; null selects the EDIT_SCREEN list, and the click
     * handlers built in showOptions keep the value that was current when they were built.
     */
    private var selected: Sticker? = null
    private val overlaysWidget by lazy { OverlaysWidget(activity) }
    /**
     * Although lazy, this query is created during construction, because the first showOptions
     * calls clearWidget, which removes its observers.
     */
    private val stickerCategories by lazy {
        StickersLiveData(FirebaseDatabase.getInstance().getReference("WatercolorStickers").orderByChild("index"))
    }

    init {
        activity.optionsRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // The sticker pages fill their grids once their views exist.
        val callbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is StickersFragment) f.initViews()
            }
        }
        // Non-recursive registration sees only fragments added directly to the activity's manager,
        // which is the manager StickersTabsAdapter is given.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)
        // Starts with the EDIT_SCREEN list, since nothing is selected yet.
        showOptions()
    }

    fun onStickerSelected(sticker: Sticker?) {
        // Reselecting the same layer (by identity, not equality) keeps the open widget instead of
        // rebuilding the list and closing it.
        if (sticker === selected) return
        selected = sticker
        showOptions()
    }

    private fun showOptions() {
        // Closing the old widget first stops a tool opened for the previous layer from editing it
        // after the selection moves.
        clearWidget()
        val sticker = selected
        // A text layer gets CLIP_TEXT_OPTIONS, an image layer CLIP_IMAGE_OPTIONS, and no selection
        // the EDIT_SCREEN list.
        val type = when (sticker) {
            is TextSticker -> WidgetType.CLIP_TEXT_OPTIONS
            is ImageSticker -> WidgetType.CLIP_IMAGE_OPTIONS
            else -> WidgetType.EDIT_SCREEN
        }
        val options = DataSource.buildDataSource(type, activity)
        // Edit-screen taps dispatch on position and layer taps on the entry's type, using the
        // sticker captured above rather than the field.
        activity.optionsRecycler.adapter = OptionsAdapter(options) { position, option ->
            if (sticker == null) onEditScreenOption(position) else onLayerOption(sticker, option.type)
        }
    }

    /**
     * EDIT_SCREEN entries carry no type: Neons, Text, Background, Stickers in that order.
     */
    private fun onEditScreenOption(position: Int) {
        when (position) {
            // Neons asks for text, adds it as a new text layer and opens the neon widget on that
            // layer; blank input adds nothing.
            0 -> askText { showNeons(activity.addTextLayer(it)) }
            1 -> askText { activity.addTextLayer(it) }
            2 -> showBackgrounds()
            3 -> showStickers()
        }
    }

    private fun onLayerOption(sticker: Sticker, type: WidgetType) {
        when (type) {
            // Scale is shown as a whole number of 128ths: scale 1.0 shows as 128, and a value of
            // 64 sets scale 0.5.
            WidgetType.RESIZE -> showSeek(type, (sticker.scale * 128).toInt()) { sticker.scale = it / 128f }
            // Degrees are mapped onto 255 steps per turn: 90 degrees shows as 63 (63.75
            // truncated), and moving to 63 sets about 88.9 degrees.
            WidgetType.ROTATION -> showSeek(type, (sticker.rotation * 255 / 360).toInt()) {
                sticker.rotation = it * 360f / 255
            }
            WidgetType.OPACITY -> showSeek(type, sticker.alpha) { sticker.alpha = it }
            // The shadow entry edits only the offset, through a seek widget initialised as
            // SHADOW_OFFSET.
            WidgetType.SHADOW -> (sticker as TextSticker).let { text ->
                showSeek(WidgetType.SHADOW_OFFSET, text.shadowOffset) { text.shadowOffset = it }
            }
            WidgetType.NUDGE -> showNudge(sticker)
            // Text layers take the colour as text colour and image layers as tint; other layer
            // kinds are left unchanged.
            WidgetType.COLOR -> showPalette { color ->
                if (sticker is TextSticker) sticker.textColor = color
                if (sticker is ImageSticker) sticker.tintColor = color
            }
            WidgetType.FONTS -> showList(type) { setFont(sticker as TextSticker, it) }
            // List positions 0, 1 and 2 map to normal, centre and opposite alignment.
            WidgetType.TEXT_ALIGNMENT -> showList(type) {
                (sticker as TextSticker).alignment = listOf(
                    Layout.Alignment.ALIGN_NORMAL, Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE
                )[it]
            }
            WidgetType.TEXT_STYLE -> (sticker as TextSticker).let { text ->
                showList(type) {
                    // Each tap flips one flag, so tapping the same entry twice restores the
                    // earlier state; positions past 3 do nothing.
                    when (it) {
                        0 -> text.isBold = !text.isBold
                        1 -> text.isUnderline = !text.isUnderline
                        2 -> text.isItalic = !text.isItalic
                        3 -> text.isCapital = !text.isCapital
                    }
                }
            }
            WidgetType.BORDER_STYLE -> (sticker as TextSticker).let { text ->
                showList(type) {
                    // Entry 0 opens the palette for the border colour, and any other entry opens a
                    // seek widget for the width in sixteenths (width 2.5 shows as 40); either one
                    // replaces the list.
                    if (it == 0) showPalette { color -> text.borderColor = color }
                    else showSeek(WidgetType.ANY, (text.borderWidth * 16).toInt()) { width ->
                        text.borderWidth = width / 16f
                    }
                }
            }
            WidgetType.NEONS -> showNeons(sticker as TextSticker)
            WidgetType.OVERLAY -> showOverlays(sticker as ImageSticker)
            else -> {}
        }
    }

    private fun askText(onText: (String) -> Unit) {
        val input = AppCompatEditText(activity)
        // OK passes the text on untrimmed, and only if it has a non-blank character; Cancel calls
        // nothing.
        AlertDialog.Builder(activity)
            .setTitle(R.string.panels_enter_text)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                input.text?.toString()?.takeIf { it.isNotBlank() }?.let(onText)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showWidget(view: View) {
        // Only one widget is shown at a time; every show method goes through here.
        clearWidget()
        activity.widgetContainer.addView(view)
    }

    /**
     * Pickers hosted as fragments leave with their views.
     */
    private fun clearWidget() {
        // Stops a closed stickers panel from receiving category updates and rebuilding a pager
        // that is no longer on screen.
        stickerCategories.removeObservers(activity)
        val fm = activity.supportFragmentManager
        val hosted = fm.fragments.filter { it is StickersFragment || it is BackgroundsFragment }
        // commitNow removes the picker fragments synchronously, before their container views go
        // away and before showBackgrounds adds a new fragment.
        if (hosted.isNotEmpty()) fm.beginTransaction().apply { hosted.forEach { remove(it) } }.commitNow()
        activity.widgetContainer.removeAllViews()
    }

    private fun showSeek(type: WidgetType, value: Int, onChange: (Int) -> Unit) {
        showWidget(SeekWidget(activity).apply {
            initWidget(type, MutableLiveData(value))
            // Each reported value is written to the layer and then redrawn.
            onValueChangedListener = {
                onChange(it)
                activity.refreshLayers()
            }
        })
    }

    private fun showList(type: WidgetType, onPick: (Int) -> Unit) {
        showWidget(RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            // Entries come from DataSource for the given type, and callers receive only the tapped
            // position.
            adapter = OptionsAdapter(DataSource.buildDataSource(type, activity)) { position, _ ->
                onPick(position)
                activity.refreshLayers()
            }
        })
    }

    private fun showPalette(onColor: (Int) -> Unit) {
        // Swatches are squares of the _30sdp dimension with a margin of one sixth of it on every
        // side; at 90 px that is 15 px.
        val size = activity.resources.getDimensionPixelSize(R.dimen._30sdp)
        val row = LinearLayout(activity)
        palette.forEach { color ->
            row.addView(View(activity).apply {
                setBackgroundColor(color)
                setOnClickListener {
                    onColor(color)
                    activity.refreshLayers()
                }
            }, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 6, size / 6, size / 6, size / 6) })
        }
        showWidget(HorizontalScrollView(activity).apply { addView(row) })
    }

    private fun showNudge(sticker: Sticker) {
        showWidget(NudgeWidget(activity).apply {
            onNudgeDirectionListener = { direction ->
                if (!sticker.isLocked) {
                    val rect = sticker.rect
                    sticker.rect = when (direction) {
                        NudgeDirection.TOP -> rect.copy(y = rect.y - NUDGE_STEP)
                        NudgeDirection.BOTTOM -> rect.copy(y = rect.y + NUDGE_STEP)
                        NudgeDirection.LEFT -> rect.copy(x = rect.x - NUDGE_STEP)
                        NudgeDirection.RIGHT -> rect.copy(x = rect.x + NUDGE_STEP)
                    }
                    activity.refreshLayers()
                }
            }
        })
    }

    /**
     * Font n of the FONTS list is the n-th font of FontModel; a missing file is downloaded first.
     */
    private fun setFont(sticker: TextSticker, position: Int) {
        // The font list is reloaded on each pick; a position past its end returns without any
        // change.
        val font = FontModel.load(false).getOrNull(position) ?: return
        // Shared by both branches, so a downloaded font is applied the same way as one already on
        // disk.
        val apply = {
            sticker.fontFamily = font.fontFamily
            sticker.typeface = Typeface.createFromFile(font.fontFile)
            activity.refreshLayers()
        }
        if (font.exists) apply()
        else FontDownloader().downloadFonts(activity, fonts = listOf(font), object : FileManager.StorageFileListener {
            override fun onCompletion(success: Boolean) {
                if (success) apply()
            }

            override fun onProgress(progress: Long) {}
            override fun onError(title: String, message: String) {}
        })
    }

    private fun showNeons(sticker: TextSticker) {
        showWidget(NeonTextWidget(activity).apply {
            onValueChangeListener = {
                sticker.neonStyle = it
                activity.refreshLayers()
            }
        })
    }

    /**
     * One widget serves every image layer: it observes the overlays for as long as the editor.
     */
    private fun showOverlays(sticker: ImageSticker) {
        // Because the widget is shared, the listener is rebound on every opening so that overlay
        // taps reach the layer it was opened for.
        overlaysWidget.onOverlayClickedListener = { path ->
            sticker.overlayPath = path
            sticker.overlay = activity.bitmap(path)
            activity.refreshLayers()
        }
        showWidget(overlaysWidget)
    }

    private fun showBackgrounds() {
        val frame = FrameLayout(activity).apply {
            // A fragment transaction places its fragment by container id, so the frame gets a
            // generated id first.
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.resources.getDimensionPixelSize(R.dimen._180sdp))
        }
        // The frame is added to widgetContainer before the commit, so the container id exists in
        // the view tree when the fragment is placed.
        showWidget(frame)
        val fragment = BackgroundsFragment.newInstance()
        fragment.onBackgroundChosen = activity::setBackground
        activity.supportFragmentManager.beginTransaction().replace(frame.id, fragment).commitNow()
    }

    /**
     * Categories are the WatercolorStickers children, one pager tab each; a tapped sticker comes
     * back through EditingActivity.sendStickerNow.
     */
    private fun showStickers() {
        val panel = LayoutInflater.from(activity)
            .inflate(R.layout.layout_stickers_panel, activity.widgetContainer, false)
        showWidget(panel)
        val pager = panel.findViewById<ViewPager>(R.id.stickersPager)
        panel.findViewById<TabLayout>(R.id.stickersTabs).setupWithViewPager(pager)
        // The observer is tied to the activity and removed in clearWidget; each emission builds a
        // new adapter with one StickersFragment per category.
        stickerCategories.observe(activity) { categories ->
            pager.adapter = StickersTabsAdapter(activity.supportFragmentManager).apply {
                this.categories.addAll(categories)
                fragments.addAll(categories.map { StickersFragment.newInstance(it) })
            }
        }
    }

    companion object {
        const val NUDGE_STEP = 5.0
        /**
         * The colours showPalette offers, in swatch order.
         */
        private val palette = intArrayOf(
            Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA
        )
    }
}
