/*
 * Bottom sheet offering two actions, which reports the one the user tapped through a
 * caller-supplied callback. onCreateDialog makes the sheet open fully expanded with a transparent
 * container behind the layout's cards. onCreateView connects the save card to code 0 and the
 * customize card to code 1. The shown code never dismisses the sheet.
 */
package com.example.thumbnailmaker.ui.homeScreen.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.example.thumbnailmaker.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SaveCustomizeDialogFragment : BottomSheetDialogFragment() {
    /**
     * With no listener set, taps do nothing; as a plain field it is not restored when the fragment
     * is recreated.
     */
    var listener : ((Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The design_bottom_sheet view is looked up only once the dialog is shown, when its layout
        // is in place.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(
                R.id.design_bottom_sheet
            ) as FrameLayout
            bottomSheet.setBackgroundResource(android.R.color.transparent)

            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            // Expanding on show skips the collapsed peek height, so the whole layout is visible at
            // once.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_save_customise_dialog, container, false)


        val saveBtn: CardView = view.findViewById(R.id.saveBtn)
        val customizeBtn: CardView = view.findViewById(R.id.customizeBtn)

        saveBtn.setOnClickListener {
            listener?.invoke(0)
        }
        customizeBtn.setOnClickListener {
            listener?.invoke(1)
        }


        return view
    }


}
