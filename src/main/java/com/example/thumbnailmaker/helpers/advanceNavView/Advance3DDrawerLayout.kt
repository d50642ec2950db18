/*
 * Settings are stored per side, keyed by absolute horizontal gravity, so START and END become LEFT
 * or RIGHT according to the layout direction at the time of the call. On every slide event the
 * moving drawer's side is looked up and the first non-drawer child is reshaped. A side with no
 * settings leaves the content untouched.
 */
package com.example.thumbnailmaker.helpers.advanceNavView

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

/**
 * A DrawerLayout that shrinks the content, rounds its corners and lifts it while a drawer opens,
 * by the scale, radius and elevation set for that drawer's gravity. The content follows the drawer
 * sideways.
 */
class Advance3DDrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DrawerLayout(context, attrs, defStyleAttr) {

    /**
     * The defaults of scale 1, radius 0 and elevation 0 mean no visual change until a setter gives
     * a value.
     */
    private class Settings(var scale: Float = 1f, var radius: Float = 0f, var elevation: Float = 0f)

    private val settings = HashMap<Int, Settings>()

    init {
        addDrawerListener(object : SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                shapeContent(drawerView, slideOffset)
            }
        })
    }

    fun setViewScale(gravity: Int, scale: Float) {
        settingsFor(gravity).scale = scale
    }

    fun setRadius(gravity: Int, radius: Float) {
        settingsFor(gravity).radius = radius
    }

    fun setViewElevation(gravity: Int, elevation: Float) {
        settingsFor(gravity).elevation = elevation
    }

    private fun settingsFor(gravity: Int): Settings {
        // Any setter called for a side creates that side's entry, so the other two values start at
        // their defaults.
        return settings.getOrPut(absoluteGravity(gravity)) { Settings() }
    }

    private fun absoluteGravity(gravity: Int): Int {
        return GravityCompat.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
    }

    private fun shapeContent(drawerView: View, offset: Float) {
        val params = drawerView.layoutParams as LayoutParams
        val gravity = absoluteGravity(params.gravity)
        val setting = settings[gravity] ?: return
        // The content is the first child that has no horizontal gravity bits, meaning it is not a
        // drawer.
        val content = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== drawerView && !isDrawerView(it) }
            ?: return
        // The scale moves linearly from 1 toward the setting as the drawer opens. With a setting
        // of 0.8 and an offset of 0.5, the scale is 1 - 0.2 × 0.5 = 0.9.
        val scale = 1f - (1f - setting.scale) * offset
        content.scaleX = scale
        content.scaleY = scale
        content.elevation = setting.elevation * offset
        val radius = setting.radius * offset
        // A new outline provider is made on each slide so that it holds this offset's radius.
        content.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        content.clipToOutline = radius > 0f
        // Scaling about the centre moves the content's edge inward by width × (1 - scale) / 2, and
        // that amount is subtracted here. With a 300 px drawer, 1000 px content, scale 0.9 and
        // offset 0.5, the shift is 150 - 50 = 100, so the scaled edge stays at 150, level with the
        // drawer's edge.
        val shift = drawerView.width * offset - content.width * (1f - scale) / 2f
        // A right-side drawer mirrors the shift to the left.
        content.translationX = if (gravity == Gravity.LEFT) shift else -shift
    }

    private fun isDrawerView(child: View): Boolean {
        val gravity = (child.layoutParams as LayoutParams).gravity
        // The infix and binds tighter than !=, so this masks the gravity first and then checks
        // whether any horizontal bit is set.
        return GravityCompat.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK != 0
    }
}
