/*
 * Draws a row of page marks and slides a highlighted mark along it as a RecyclerView scrolls
 * horizontally. attachToRecyclerView supplies three values: the page count from
 * PagerLayoutManager's layout callback, the page width read after layout, and the running sum of
 * scroll offsets. onDraw paints the cached bitmap of unselected marks, then draws the selected
 * mark on top at a position interpolated from scrollDistance over pageWidth.
 */
package com.example.thumbnailmaker.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec

import androidx.recyclerview.widget.RecyclerView

import com.example.thumbnailmaker.ui.utils.recyclerview.layout.PagerLayoutManager

import kotlin.math.min

class LinePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var totalPage = 0
    /**
     * Both kinds of mark share this paint, and each draw sets its color first: a lighter gray for
     * unselected marks and a darker gray for the selected one.
     */
    val paint = Paint()
    private var normalColor = Color.rgb(0xac, 0xac, 0xac)
    private var selectColor = Color.rgb(0x7f, 0x7f, 0x7f)
    private var isRound = true
    private var indicatorWidth = 80f
    private var indicatorHeight = 30f
    private var indicatorBitmap: Bitmap? = null
    /**
     * Holds the sum of every dx reported since attach; nothing here resets it.
     */
    private var scrollDistance = 0
    private var pageWidth = 0
    private var empty: Int = 0
    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.isFilterBitmap = true
        paint.style = Paint.Style.FILL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val indicatorsWidthSpec = makeMeasureSpec(
            totalPage * indicatorWidth.toInt(),
            EXACTLY
        )
        val indicatorHeightSpec = makeMeasureSpec(indicatorHeight.toInt(), EXACTLY)
        // Height is forced to exactly indicatorHeight, while width follows the parent's spec. The
        // row width in indicatorsWidthSpec is only logged. super.onMeasure sets the final size
        // again from these same specs.
        setMeasuredDimension(widthMeasureSpec, indicatorHeightSpec)
        super.onMeasure(widthMeasureSpec, indicatorHeightSpec)
        Log.i(
            "PageIndicator",
            "onMeasure(" + View.MeasureSpec.getSize(indicatorsWidthSpec) + ", " + View.MeasureSpec
                .getSize(indicatorHeightSpec) + ")"
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Holds half the width left over after the row of marks. For example, a width of 400 with
        // 3 marks of 80 gives (400 - 240) / 2 = 80, so the centers fall at 80, 160 and 240.
        empty = (measuredWidth - totalPage * indicatorWidth.toInt()) / 2
        drawNormal(canvas)
        drawSelect(canvas)
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // The layout manager's width is 0 until layout, so it is read in a posted runnable, and
        // pageWidth stays 0 until that runnable runs.
        recyclerView.post { pageWidth = recyclerView.layoutManager?.width ?: 0 }
        val layoutManager = recyclerView.layoutManager
        // Only a PagerLayoutManager supplies a page count. With any other manager, totalPage stays
        // 0 and no unselected marks are drawn.
        if (layoutManager is PagerLayoutManager) {
            layoutManager.onLayoutComplete { totalPageCount ->
                // Every layout reports the count; only a new count drops the marks' bitmap, so
                // they are drawn again.
                if (totalPageCount != totalPage) {
                    indicatorBitmap = null
                    postInvalidate()
                }
                totalPage =
                    totalPageCount
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDistance += dx
                postInvalidate()
            }
        })
    }

    private fun drawNormal(canvas: Canvas) {
        canvas.save()
        // The unselected indicators are drawn once per page count into a cached bitmap
        if (indicatorBitmap == null) {
            indicatorBitmap = Bitmap.createBitmap(
                measuredWidth,
                measuredHeight,
                Bitmap.Config.ARGB_8888
            )
            indicatorBitmap?.let {
                val tempCanvas = Canvas(it)
                for (i in 0 until totalPage) {
                    drawNormal(
                        tempCanvas,
                        empty + i * indicatorWidth,
                        indicatorHeight / 2
                    )
                }
            }
        }
        indicatorBitmap?.let {
            canvas.drawBitmap(it, 0f, 0f, paint)
        }
        canvas.restore()
    }

    private fun drawSelect(canvas: Canvas) {
        canvas.save()
        drawSelect(
            canvas,
            empty + indicatorWidth * scrollDistance / pageWidth,
            measuredHeight.toFloat() / 2
        )
        canvas.restore()
    }

    private fun drawNormal(canvas: Canvas, centerX: Float, centerY: Float) {
        paint.color = normalColor
        if (isRound) {
            val mRectF = getRect(centerX, centerY)
            // Half the shorter side gives fully rounded ends; an 80 by 30 mark gets a radius of
            // 15.
            val radius = min(mRectF.width(), mRectF.height()) / 2
            canvas.drawRoundRect(
                getRect(centerX, centerY),
                radius,
                radius,
                paint
            )
        } else {
            canvas.drawRect(
                getRect(centerX, centerY),
                paint
            )
        }
    }

    private fun drawSelect(canvas: Canvas, centerX: Float, centerY: Float) {
        paint.color = selectColor
        if (isRound) {
            val mRectF = getRect(centerX, centerY)
            val radius = min(mRectF.width(), mRectF.height()) / 2
            canvas.drawRoundRect(
                getRect(centerX, centerY),
                radius,
                radius,
                paint
            )
        } else {
            canvas.drawRect(
                getRect(centerX, centerY),
                paint
            )
        }
    }

    private fun getRect(centerX: Float, centerY: Float): RectF {
        val rect = RectF()
        // Each side is pulled in by its own padding, so padding shrinks every mark rather than
        // shifting the row. For example, center (80, 15) with no padding gives the rectangle 40,
        // 0, 120, 30.
        rect.left = centerX - indicatorWidth / 2 + paddingLeft
        rect.top =
            centerY - indicatorHeight / 2 + paddingTop
        rect.right = centerX + indicatorWidth / 2 - paddingRight
        rect.bottom = centerY + indicatorHeight / 2 - paddingBottom
        return rect
    }
}
