/*
 * Robolectric tests of EditingActivity on a two-layer template: a full-canvas image and a
 * right-aligned red label. setUp writes the image to storage and puts the template into
 * Constants.templateModel, which the editor reads when opened. Helpers map template coordinates to
 * screen touches and drive rows of the layers panel. The tests cover how layers load, dragging and
 * locking, reordering, hiding and deleting, saving at template size, and a draft that reopens with
 * the same state.
 */
package com.example.thumbnailmaker.editor

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.editing.EditingActivity
import com.example.thumbnailmaker.ui.editing.dragrecyclerview.DragLayersAdapter
import com.example.thumbnailmaker.ui.homeScreen.MainContainerActivity
import com.example.thumbnailmaker.ui.saving.SavingActivity
import com.example.thumbnailmaker.ui.stickerView.CGRect
import com.example.thumbnailmaker.ui.stickerView.CGSize
import com.example.thumbnailmaker.ui.stickerView.ImageSticker
import com.example.thumbnailmaker.ui.stickerView.Sticker
import com.example.thumbnailmaker.ui.stickerView.StickerView
import com.example.thumbnailmaker.ui.stickerView.TextSticker
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import com.example.thumbnailmaker.ui.templates.model.ImageModel
import com.example.thumbnailmaker.ui.templates.model.LabelModel
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.math.min

@RunWith(RobolectricTestRunner::class)
class EditorTest {

    @Before
    fun setUp() {
        standin.StandIns.start()
        // The model's image path is relative to Properties.storagePath, so the file is written
        // there before the editor loads it. A new BufferedImage is all black, 64 by 36 pixels.
        File(Properties.storagePath, "Cat/1").mkdirs()
        ImageIO.write(BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", File(Properties.storagePath, "Cat/1/bg.png"))
        Constants.templateModel = TemplateViewModel().apply {
            category = CategoryTemplatedModel("Cat", "1")
            size = CGSize(1280, 720)
            views.add(ImageModel().apply { imagePath = "/Cat/1/bg.png"; rect = CGRect(0.0, 0.0, 1280.0, 720.0) })
            views.add(LabelModel().apply {
                text = "HELLO"; fontSize = 96f; color = "#FF0000"; alignment = "right"
                rect = CGRect(100.0, 200.0, 800.0, 150.0)
            })
        }
    }

    private fun open(intent: Intent = Intent()): EditingActivity =
        Robolectric.buildActivity(EditingActivity::class.java, intent).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Touches the canvas at a point given in template pixels. */
    private fun StickerView.touch(action: Int, x: Double, y: Double) {
        // The helper assumes the canvas is fitted into the view with one scale s and centred, so a
        // template point maps to s times the point plus the margin on the looser axis. For a 640
        // by 640 view, s is 0.5, ox is 0 and oy is 140, so template point (500, 275) lands at
        // (250, 277.5).
        val s = min(width / 1280f, height / 720f)
        val ox = (width - 1280 * s) / 2
        val oy = (height - 720 * s) / 2
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, ox + (x * s).toFloat(), oy + (y * s).toFloat(), 0))
    }

    /**
     * The cast throws if the row is not laid out, because findViewHolderForAdapterPosition then
     * returns null.
     */
    private fun row(activity: EditingActivity, position: Int) =
        (activity.findViewById<RecyclerView>(R.id.layersRecycler)
            .findViewHolderForAdapterPosition(position) as DragLayersAdapter.MyViewHolder).binding

    /** Drags row `from` down by 1.25 rows with its handle. */
    private fun dragRowDown(activity: EditingActivity, from: Int) {
        val recycler = activity.findViewById<RecyclerView>(R.id.layersRecycler)
        val handle = row(activity, from).dragBtn
        // This is the handle's centre in recycler coordinates: the handle's offsets within its
        // row, plus the row's top.
        val x = handle.left + handle.width / 2f
        val y = (handle.parent as View).top + handle.top + handle.height / 2f
        val rowHeight = (handle.parent as View).height
        // The gesture is down, two moves to 0.6 and then 1.25 rows below, then up, so the end
        // point lies beyond the middle of the next row.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to rowHeight * 0.6f,
            MotionEvent.ACTION_MOVE to rowHeight * 1.25f, MotionEvent.ACTION_UP to rowHeight * 1.25f).forEach {
            recycler.dispatchTouchEvent(MotionEvent.obtain(0, 0, it.first, x, y + it.second, 0))
        }
        idle()
    }

    @Test
    fun templateOpensWithEveryLayerAtItsRect() {
        val view = open().stickerView
        assertEquals(CGSize(1280, 720), view.canvasSize)
        val image = view.stickers[0] as ImageSticker
        assertEquals(CGRect(0.0, 0.0, 1280.0, 720.0), image.rect)
        // The image keeps its own 64-pixel width while its rect spans the whole 1280-pixel canvas.
        assertEquals(64, image.bitmap.width)
        val text = view.stickers[1] as TextSticker
        assertEquals("HELLO", text.text)
        assertEquals(CGRect(100.0, 200.0, 800.0, 150.0), text.rect)
        // The string #FF0000 becomes the opaque ARGB value 0xFFFF0000, and alignment "right"
        // becomes ALIGN_OPPOSITE.
        assertEquals(0xFFFF0000.toInt(), text.textColor)
        assertEquals(96f, text.textSize)
        assertEquals(android.text.Layout.Alignment.ALIGN_OPPOSITE, text.alignment)
    }

    @Test
    fun draggingMovesTheSelectedLayerButNotALockedOne() {
        val view = open().stickerView
        val text = view.stickers[1]
        // The point (500, 275) lies inside both the image and the label rect (x 100 to 900, y 200
        // to 350), and the label, the later layer, is selected.
        view.touch(MotionEvent.ACTION_DOWN, 500.0, 275.0)
        assertSame(text, view.selectedSticker)
        view.touch(MotionEvent.ACTION_MOVE, 600.0, 315.0)
        view.touch(MotionEvent.ACTION_UP, 600.0, 315.0)
        // Moving by (100, 40) shifts the rect origin from (100, 200) to (200, 240).
        assertEquals(200.0, text.rect.x, 1.0)
        assertEquals(240.0, text.rect.y, 1.0)

        text.isLocked = true
        // Once the label is locked, the same kind of drag leaves x at 200.
        view.touch(MotionEvent.ACTION_DOWN, 600.0, 315.0)
        view.touch(MotionEvent.ACTION_MOVE, 700.0, 315.0)
        assertEquals(200.0, text.rect.x, 1.0)
    }

    @Test
    fun layersPanelReordersHidesAndDeletesButLockedLayersRefuse() {
        val activity = open()
        val view = activity.stickerView
        val (image, text) = view.stickers.toList()

        // Rows follow the sticker order, so dragging row 0 down swaps the two layers and puts the
        // label first.
        dragRowDown(activity, 0)
        assertEquals(listOf(text, image), view.stickers)

        row(activity, 1).visibleBtn.performClick()
        assertTrue(image.isHidden)
        // The point (10, 10) lies only on the image, which is hidden, so nothing is selected.
        view.touch(MotionEvent.ACTION_DOWN, 10.0, 10.0)
        assertNull(view.selectedSticker)

        // A row bound unlocked and then rebound locked keeps no drag handle.
        text.isLocked = true
        activity.refreshLayers()
        idle()
        // With the label locked in row 0, dragging, hiding and deleting it all leave it unchanged.
        dragRowDown(activity, 0)
        row(activity, 0).visibleBtn.performClick()
        row(activity, 0).deleteBtn.performClick()
        assertEquals(listOf(text, image), view.stickers)
        assertTrue(!text.isHidden)

        // Deleting the unlocked image asks for confirmation and removes the layer only after the
        // positive button is tapped.
        row(activity, 1).deleteBtn.performClick()
        clickPositive()
        idle()
        assertEquals(listOf(text), view.stickers)
    }

    private fun clickPositive() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.alertPositiveBtn).performClick()
    }

    @Test
    fun saveHandsABitmapOfTheTemplateSizeToTheSavingScreen() {
        val activity = open()
        // The saved bitmap has the template size, 1280 by 720, and the saved model carries the
        // same layer list.
        activity.findViewById<View>(R.id.saveBtn).performClick()
        val saved = Constants.saveTemplateModel!!
        assertEquals(1280, saved.bitmap!!.width)
        assertEquals(720, saved.bitmap!!.height)
        assertEquals(activity.stickerView.stickers, saved.stickers)
        assertEquals(SavingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** What the editor's panels set on a layer. */
    private fun panelState(sticker: Sticker) = listOf(sticker.rotation, sticker.scale, sticker.alpha, sticker.isHidden) +
        ((sticker as? ImageSticker)?.run { listOf(tintColor, overlayPath, overlay != null) } ?: listOf()) +
        ((sticker as? TextSticker)?.run {
            // Text layers add their style flags, border, shadow and neon values. An image adds its
            // tint, its overlay path and whether its overlay was loaded. Each kind then compares
            // as one flat list.
            listOf(isBold, isItalic, isUnderline, isCapital, borderColor, borderWidth, shadowOffset, neonStyle)
        } ?: listOf())

    @Test
    fun draftAppearsInDraftsAndReopensWithTheSameLayers() {
        val editor = open()
        val (image, text) = editor.stickerView.stickers.map { it }
        // Every panel value is changed away from the template, so the reopened draft can match
        // only if the draft stored it.
        text.rect = CGRect(300.0, 400.0, 800.0, 150.0)
        (image as ImageSticker).apply {
            rotation = 90f; scale = 0.5f; alpha = 100; isHidden = true
            tintColor = Color.RED; overlayPath = "/Cat/1/bg.png"
        }
        (text as TextSticker).apply {
            isBold = true; isItalic = true; isUnderline = true; isCapital = true
            borderColor = Color.BLUE; borderWidth = 3f; shadowOffset = 4; neonStyle = 7
        }
        editor.setBackground(Color.GREEN, null, null)
        editor.findViewById<View>(R.id.draftBtn).performClick()
        val drafts = File(Properties.storagePath, "Drafts")
        // Waits up to 10 s, in 100 ms steps, for the Drafts folder to hold two entries, which the
        // test takes to mean the draft is written.
        for (i in 0 until 100) {
            idle()
            if (drafts.listFiles()?.size == 2) break
            Thread.sleep(100)
        }
        idle()
        // Cleared so the reopened editor can only get its layers from the draft.
        Constants.templateModel = null

        val container = Robolectric.buildActivity(MainContainerActivity::class.java,
            Intent().putExtra(Constants.WHICH_SCREEN_TO_SHOW, Constants.DRAFTS_SCREEN)).setup().get()
        idle()
        val list = container.findViewById<RecyclerView>(R.id.draftsRecycler)
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val canvas = open(shadowOf(container).nextStartedActivity).stickerView
        val reopened = canvas.stickers
        // The image rect is still the full canvas, while the label keeps its moved rect.
        assertEquals(CGRect(0.0, 0.0, 1280.0, 720.0), (reopened[0] as ImageSticker).rect)
        assertEquals("HELLO", (reopened[1] as TextSticker).text)
        assertEquals(CGRect(300.0, 400.0, 800.0, 150.0), reopened[1].rect)
        // The overlay flag is true, meaning the reopened image loaded an overlay from the stored
        // path.
        assertEquals(listOf(90f, 0.5f, 100, true, Color.RED, "/Cat/1/bg.png", true), panelState(reopened[0]))
        assertEquals(panelState(text), panelState(reopened[1]))
        // The green background set through setBackground comes back as a ColorDrawable.
        assertEquals(Color.GREEN, (canvas.canvasBackground as ColorDrawable).color)
    }
}
