/*
 * Robolectric tests of EditingActivity's option panels on a 1200x1400dp configuration. open() puts
 * a 1280x720 TemplateViewModel into the global Constants.templateModel before building the
 * activity, which builds its layers from it; tearDown clears it so no test inherits another's
 * template. Each test picks a tool with option(), then drives the panel that appears as the first
 * child of widgetContainer through list(), palette() or seek(), and checks the selected sticker or
 * the canvas background. Panels that download files answer asynchronously, so those checks go
 * through waitFor.
 */
package com.example.thumbnailmaker.panels

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.text.Layout
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.FontDownloader
import com.example.thumbnailmaker.helpers.AWSClient
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.editing.EditingActivity
import com.example.thumbnailmaker.ui.stickerView.CGRect
import com.example.thumbnailmaker.ui.stickerView.CGSize
import com.example.thumbnailmaker.ui.stickerView.ImageSticker
import com.example.thumbnailmaker.ui.stickerView.TextSticker
import com.example.thumbnailmaker.ui.templates.model.ImageModel
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h1400dp")
class EditingPanelsTest {

    @Before
    fun setUp() {
        standin.StandIns.start()
        // The shared AWS client is initialised with the application before any panel that
        // downloads files is opened.
        AWSClient.shared.initClient(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        Constants.templateModel = null
    }

    /** A 40x20 PNG under storagePath. */
    private fun image(path: String) = File(Properties.storagePath, path).run {
        parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The relative path is returned, not the File, so it can go straight into
        // ImageModel.imagePath, which is resolved against storagePath.
        path
    }

    /** The editor on a 1280x720 template, with one image layer when a path is given. */
    private fun open(imagePath: String? = null): EditingActivity {
        // Set before buildActivity because the activity reads the template during setup. The image
        // layer starts at x 100, y 100, sized 200 by 100.
        Constants.templateModel = TemplateViewModel().apply {
            size = CGSize(1280, 720)
            imagePath?.let {
                views.add(ImageModel().apply { this.imagePath = it; rect = CGRect(100.0, 100.0, 200.0, 100.0) })
            }
        }
        return Robolectric.buildActivity(EditingActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Downloads run on IO and answer on the main looper. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        assertTrue(done())
    }

    private fun RecyclerView.tap(position: Int) {
        // Idling first lets a pending layout pass create the holder; there is no scroll here, so
        // the position must already be laid out.
        idle()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun EditingActivity.option(position: Int) = optionsRecycler.tap(position)

    private fun EditingActivity.widget() = widgetContainer.getChildAt(0)

    private fun EditingActivity.list(position: Int) = (widget() as RecyclerView).tap(position)

    /**
     * The palette widget holds its colour swatches one level down; position picks a swatch.
     */
    private fun EditingActivity.palette(position: Int) =
        ((widget() as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(position).performClick()

    /** A drag of the open SeekWidget's bar to value. */
    private fun EditingActivity.seek(value: Int) = widget().findViewById<SeekBar>(R.id.seek).let {
        // The listener is called directly with fromUser true, so the value skips the bar's own
        // range; that is how -6 reaches the shadow panel.
        shadowOf(it).onSeekBarChangeListener.onProgressChanged(it, value, true)
    }

    @Test
    fun textIsAddedAndRestyled() {
        val editor = open()
        // Fonts are extracted from assets so the font list has entries; the completion callback is
        // ignored.
        FontDownloader().extractFontsFromAssets(editor) {}
        // With no sticker selected, option 1 opens a dialog whose custom view holds the EditText;
        // confirming adds and selects a TextSticker.
        editor.option(1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.findViewById<ViewGroup>(R.id.custom)!!.getChildAt(0) as EditText).setText("Hello")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val text = editor.stickerView.selectedSticker as TextSticker
        assertEquals("Hello", text.text)

        // Once a text sticker is selected the same position opens a font list; entry 3 is expected
        // to be DejaVu Sans Bold.
        editor.option(1); editor.list(3)
        assertEquals("DejaVu Sans Bold", text.fontFamily)
        editor.option(4); editor.palette(2)
        assertEquals(Color.RED, text.textColor)
        editor.option(6); editor.list(2)
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, text.alignment)
        editor.option(7); editor.list(0)
        assertTrue(text.isBold)
        // Option 9 has two entries: 0 opens a palette for the border colour, 1 a seek bar for its
        // width; a drag to 32 is expected to give width 2f.
        editor.option(9); editor.list(0); editor.palette(4)
        editor.option(9); editor.list(1); editor.seek(32)
        assertEquals(Color.GREEN, text.borderColor)
        assertEquals(2f, text.borderWidth)
        editor.option(8); editor.seek(-6)
        assertEquals(-6, text.shadowOffset)
        // The neon panel keeps its list under R.id.recycler; position 4 is expected to set
        // neonStyle 5.
        editor.option(0); (editor.widget().findViewById<RecyclerView>(R.id.recycler)).tap(4)
        assertEquals(5, text.neonStyle)
        // Every restyle edits the one sticker in place instead of adding layers.
        assertEquals(listOf(text), editor.stickerView.stickers)
    }

    @Test
    fun layerIsResizedRotatedFadedAndNudged() {
        val editor = open(image("panels/layer.png"))
        val layer = editor.stickerView.stickers[0]
        editor.stickerView.selectedSticker = layer
        idle()
        // Expected results: 64 on the size bar gives scale 0.5, 85 on the rotation bar gives 120
        // degrees, 100 on the opacity bar gives alpha 100.
        editor.option(0); editor.seek(64)
        editor.option(1); editor.seek(85)
        editor.option(4); editor.seek(100)
        // Each nudge moves the rect 5 units: right adds to x, top subtracts from y, so (100, 100)
        // becomes (105, 95) with the size unchanged.
        editor.option(5)
        editor.widget().findViewById<View>(R.id.right).performClick()
        editor.widget().findViewById<View>(R.id.top).performClick()
        assertEquals(0.5f, layer.scale)
        assertEquals(120f, layer.rotation)
        assertEquals(100, layer.alpha)
        assertEquals(CGRect(105.0, 95.0, 200.0, 100.0), layer.rect)
    }

    @Test
    fun stickerOfACategoryBecomesAnImageLayer() {
        val editor = open()
        // With nothing selected option 3 is the sticker panel; tapping position 1 is expected to
        // give file 2.png of WatercolorStickers/Flowers.
        editor.option(3)
        idle()
        editor.widget().findViewById<RecyclerView>(R.id.stickersRecycler).tap(1)
        // The sticker file is stored under storagePath before the layer is added, and the new
        // layer becomes the selection.
        waitFor { editor.stickerView.stickers.isNotEmpty() }
        val layer = editor.stickerView.stickers.single() as ImageSticker
        assertEquals("WatercolorStickers/Flowers/2.png", layer.imagePath)
        assertTrue(File(Properties.storagePath, layer.imagePath).exists())
        assertEquals(layer, editor.stickerView.selectedSticker)
    }

    @Test
    fun overlayIsDrawnOverTheImageLayer() {
        val editor = open(image("panels/layer.png"))
        val layer = editor.stickerView.stickers[0] as ImageSticker
        editor.stickerView.selectedSticker = layer
        idle()
        // With an image layer selected, option 3 shows overlays instead; position 1 is expected to
        // load LightLeaks/2.jpg onto the layer.
        editor.option(3)
        editor.widget().findViewById<RecyclerView>(R.id.overlaysRecycler).tap(1)
        waitFor { layer.overlay != null }
        val stored = BitmapFactory.decodeFile(File(Properties.storagePath, "LightLeaks/2.jpg").path)
        assertEquals(stored.width, layer.overlay!!.width)
    }

    @Test
    fun colourGradientAndImageBackgrounds() {
        val editor = open()
        editor.option(2)
        val categories = editor.findViewById<RecyclerView>(R.id.bgCategoriesRecycler)
        val items = editor.findViewById<RecyclerView>(R.id.backgroundsRecycler)
        // The initial category gives plain colours as ColorDrawable; category 1 gives two-stop
        // GradientDrawables; category 2 maps to folder Backgrounds/3, whose image arrives
        // asynchronously as a BitmapDrawable.
        items.tap(2)
        assertEquals(Color.parseColor("#F44336"), (editor.stickerView.canvasBackground as ColorDrawable).color)
        categories.tap(1); items.tap(0)
        assertArrayEquals(intArrayOf(Color.parseColor("#FDC830"), Color.parseColor("#F37335")),
            (editor.stickerView.canvasBackground as GradientDrawable).colors)
        categories.tap(2); items.tap(0)
        waitFor { editor.stickerView.canvasBackground is BitmapDrawable }
        assertEquals(BitmapFactory.decodeFile(File(Properties.storagePath, "Backgrounds/3/1.jpg").path).width,
            (editor.stickerView.canvasBackground as BitmapDrawable).bitmap.width)
    }
}
