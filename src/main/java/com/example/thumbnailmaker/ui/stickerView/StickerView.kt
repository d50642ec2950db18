/*
 * Draws the editor canvas: the background drawable, then each visible sticker in list order, then
 * a frame around the selected one. The canvas is drawn in template pixels and scaled to fit the
 * view. onTouchEvent uses the same fitScale and offsets to turn touches back into template pixels.
 * A touch down selects a sticker and a move drags it. renderBitmap draws the same layers at full
 * canvasSize, with no fit scale and no selection frame.
 */
package com.example.thumbnailmaker.ui.stickerView

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

/**
 * Draws the layers in list order (the last on top) on a canvas of canvasSize, scaled to fit the
 * view and centred. Touches are mapped back to template pixels.
 */
class StickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * List order is z-order: index 0 is drawn first. Touch hit-testing searches from the end, so
     * the topmost sticker wins.
     */
    val stickers = mutableListOf<Sticker>()
    var canvasSize = CGSize(1080, 1080)
        set(value) {
            field = value
            invalidate()
        }
    var canvasBackground: Drawable = ColorDrawable(Color.WHITE)
    var onStickerSelected: ((Sticker?) -> Unit)? = null
    /**
     * Every assignment redraws and fires onStickerSelected, even when the value does not change,
     * for example on each touch down on the same sticker.
     */
    var selectedSticker: Sticker? = null
        set(value) {
            field = value
            invalidate()
            onStickerSelected?.invoke(value)
        }

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLUE
    }
    private var lastX = 0f
    private var lastY = 0f

    fun addSticker(sticker: Sticker) {
        stickers.add(sticker)
        // The new sticker becomes selected, so the listener fires with it.
        selectedSticker = sticker
    }

    /**
     * Redraws after a layer changed; a selected layer that left the list is deselected.
     */
    fun refresh() {
        if (selectedSticker != null && selectedSticker !in stickers) selectedSticker = null
        invalidate()
    }

    fun setCanvasColor(color: Int) {
        canvasBackground = ColorDrawable(color)
        invalidate()
    }

    fun setCanvasGradient(colors: IntArray) {
        canvasBackground = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        invalidate()
    }

    fun setCanvasBitmap(bitmap: Bitmap) {
        canvasBackground = BitmapDrawable(resources, bitmap)
        invalidate()
    }

    fun renderBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(canvasSize.width, canvasSize.height, Bitmap.Config.ARGB_8888)
        drawCanvas(Canvas(bitmap))
        return bitmap
    }

    private fun drawCanvas(canvas: Canvas) {
        // The same drawable is drawn both on screen and into renderBitmap, so its bounds are set
        // again on each draw.
        canvasBackground.setBounds(0, 0, canvasSize.width, canvasSize.height)
        canvasBackground.draw(canvas)
        stickers.filter { !it.isHidden }.forEach { it.draw(canvas) }
    }

    /**
     * With a 540×960 view and a 1080×1080 canvas, fitScale is min(0.5, 0.889) = 0.5. offsetX is
     * (540−540)/2 = 0 and offsetY is (960−540)/2 = 210.
     */
    private val fitScale: Float
        get() = min(width.toFloat() / canvasSize.width, height.toFloat() / canvasSize.height)

    private val offsetX: Float
        get() = (width - canvasSize.width * fitScale) / 2

    private val offsetY: Float
        get() = (height - canvasSize.height * fitScale) / 2

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.translate(offsetX, offsetY)
        canvas.scale(fitScale, fitScale)
        // Parts of stickers outside the canvas are not shown, matching what renderBitmap's bitmap
        // can hold.
        canvas.clipRect(0, 0, canvasSize.width, canvasSize.height)
        drawCanvas(canvas)
        selectedSticker?.takeIf { !it.isHidden }?.let {
            // Dividing by fitScale keeps the frame 2 screen pixels wide after scaling.
            framePaint.strokeWidth = 2 / fitScale
            canvas.save()
            canvas.rotate(it.rotation, (it.rect.x + it.rect.width / 2).toFloat(), (it.rect.y + it.rect.height / 2).toFloat())
            // These grow the rect by half the extra scaled size on each side. A width of 200 at
            // scale 1.5 gives w = 50, so the frame is 300 wide around the same centre.
            val w = it.rect.width * (it.scale - 1) / 2
            val h = it.rect.height * (it.scale - 1) / 2
            canvas.drawRect((it.rect.x - w).toFloat(), (it.rect.y - h).toFloat(),
                (it.rect.x + it.rect.width + w).toFloat(), (it.rect.y + it.rect.height + h).toFloat(), framePaint)
            canvas.restore()
        }
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // This undoes onDraw's translate and scale. With offsetX 0 and fitScale 0.5, a touch at x
        // = 270 maps to 540.
        val x = (event.x - offsetX) / fitScale
        val y = (event.y - offsetY) / fitScale
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Picks the topmost visible sticker under the finger. An empty spot gives null,
                // which deselects.
                selectedSticker = stickers.lastOrNull { !it.isHidden && it.contains(x, y) }
            }
            MotionEvent.ACTION_MOVE -> {
                selectedSticker?.takeIf { !it.isLocked }?.let {
                    // Moves by the change since the last event, in template pixels. Locked
                    // stickers stay put.
                    it.rect = it.rect.copy(x = it.rect.x + x - lastX, y = it.rect.y + y - lastY)
                    invalidate()
                }
            }
        }
        // Updated on every event, so the first move after a touch down is measured from the down
        // point.
        lastX = x
        lastY = y
        // Consuming the event is what makes the view receive the rest of the gesture.
        return true
    }
}
