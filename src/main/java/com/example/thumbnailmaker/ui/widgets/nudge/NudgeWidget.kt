/*
 * Four-button control that turns taps on the top, right, bottom and left views into NudgeDirection
 * values for onNudgeDirectionListener. Click handlers are attached once in init, right after
 * inflating into this layout. Each tap goes through onValueChanged, which ignores it while no
 * listener is set.
 */
package com.example.thumbnailmaker.ui.widgets.nudge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.thumbnailmaker.databinding.LayoutNudgeWidgetBinding

class NudgeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayoutNudgeWidgetBinding
    /**
     * Assigned by the owner after construction; taps before that are ignored.
     */
    lateinit var onNudgeDirectionListener: (NudgeDirection) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        binding = LayoutNudgeWidgetBinding.inflate(LayoutInflater.from(context), this, true)

        // Inside let, it is the binding, so it.top and it.left are the layout's views, not the
        // View position properties.
        binding.let {
            it.top.setOnClickListener {
                onValueChanged(NudgeDirection.TOP)
            }
            it.right.setOnClickListener {
                onValueChanged(NudgeDirection.RIGHT)
            }
            it.bottom.setOnClickListener {
                onValueChanged(NudgeDirection.BOTTOM)
            }
            it.left.setOnClickListener {
                onValueChanged(NudgeDirection.LEFT)
            }
        }
    }

    private fun onValueChanged(direction: NudgeDirection) {
        if (::onNudgeDirectionListener.isInitialized) onNudgeDirectionListener(direction)
    }
}
