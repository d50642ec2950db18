/*
 * Shows overlays from OverlaysViewModel in a horizontal list and forwards the tapped overlay's
 * relative path to onOverlayClickedListener. The widget's context acts as both ViewModelStoreOwner
 * and LifecycleOwner, so it shares its host's ViewModel and observes on the host's lifecycle. Each
 * emission of overlays replaces the adapter with a new one built from that model.
 */
package com.example.thumbnailmaker.ui.widgets.overlayWidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.thumbnailmaker.databinding.LayoutOverlayWidgetBinding
import com.example.thumbnailmaker.ui.widgets.overlayWidget.vm.OverlaysViewModel

class OverlaysWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: LayoutOverlayWidgetBinding
    /**
     * Receives a path relative to Properties.storagePath; it is called directly, so it must be
     * assigned before any overlay is tapped.
     */
    lateinit var onOverlayClickedListener: (String) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        binding = LayoutOverlayWidgetBinding.inflate(LayoutInflater.from(context), this, true)

        // The casts require the widget to be inflated with a context that implements both
        // ViewModelStoreOwner and LifecycleOwner, such as an activity.
        val viewModel: OverlaysViewModel = ViewModelProvider(context as ViewModelStoreOwner).get(OverlaysViewModel::class.java)
        viewModel.overlays.observe(
            context as LifecycleOwner,
            Observer {
                binding.overlaysRecycler.apply {
                    adapter = OverlaysAdapter(
                        listener = { path ->
                            onOverlayClickedListener(path)
                        },
                        overlaysModel = it
                    )

                    layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
                }
            }
        )
    }
}
