/*
 * Compound seek bar that shows its progress in a label and mirrors a MutableLiveData<Int>.
 * initWidget must be called after construction to wire the listener, set the range and start
 * observing. User drags go out through onValueChangedListener, while values from the LiveData only
 * move the bar.
 */
package com.example.thumbnailmaker.ui.widgets.seekWidget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.example.thumbnailmaker.data.DataSource
import com.example.thumbnailmaker.databinding.LayoutSeekWidgetBinding
import com.example.thumbnailmaker.extensions.mapBetween
import com.example.thumbnailmaker.extensions.onUIThread

class SeekWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    internal lateinit var binding: LayoutSeekWidgetBinding

    lateinit var onValueChangedListener: (Int) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        binding = LayoutSeekWidgetBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun initWidget(type: DataSource.WidgetType = DataSource.WidgetType.ANY, observableValue : MutableLiveData<Int>) {
        binding.seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (type == DataSource.WidgetType.SHADOW_OFFSET)
                    binding.percentLabel.text = progress.toString()
                else binding.percentLabel.text = String.format(if (type == DataSource.WidgetType.OPACITY) "%d%%" else "%d", progress.mapBetween(0, 255, 0, 100))
                // fromUser stops progress set by setWidgetValue from echoing back out; the
                // isInitialized check lets the widget run without a listener.
                if (::onValueChangedListener.isInitialized && fromUser) onValueChangedListener(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        onUIThread {
            if (type == DataSource.WidgetType.SHADOW_OFFSET) {
                // setMin exists only from API 26, so older devices keep a minimum of 0 and a
                // shadow offset range of 0 to 10.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    binding.seek.min = -10
                }
                binding.seek.max = 10
            }
        }

        observableValue.value?.let { setWidgetValue(it) }
        // The current value is applied first, then later changes follow; the cast requires a
        // LifecycleOwner context such as an activity.
        observableValue.observe(context as LifecycleOwner) { setWidgetValue(it) }
    }

    private fun setWidgetValue(value: Int) {
        binding.seek.progress = value
    }
}
