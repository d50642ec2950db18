/*
 * Hosts the neon text style list in a horizontal RecyclerView and forwards the adapter's 1-based
 * style number to onValueChangeListener. The binding is inflated and the adapter wired during
 * construction. The owner may set the listener at any point afterwards, and taps before that are
 * dropped.
 */
package com.example.thumbnailmaker.ui.widgets.neonText

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.thumbnailmaker.databinding.LayoutTextStylesWidgetBinding

class NeonTextWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayoutTextStylesWidgetBinding
    /**
     * Set by the owner; receives the style number from NeonTextAdapter.
     */
    lateinit var onValueChangeListener: (Int) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        binding = LayoutTextStylesWidgetBinding.inflate(LayoutInflater.from(context), this, true)
        initWidget()
    }

    private fun initWidget() = binding.apply {
        recycler.apply {
            adapter = NeonTextAdapter(
                listener = {
                    returnValue(it)
                }
            )

            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    private fun returnValue(value: Int) {
        // The isInitialized check avoids an UninitializedPropertyAccessException when no listener
        // has been assigned.
        if (::onValueChangeListener.isInitialized) onValueChangeListener(value)
    }
}
