/*
 * Shows a dialog with a three-column grid of cover sizes taken from `DataSource`. Tapping a size
 * closes the dialog and hands the model to `onSizeChoose`. If the model has a fixed width and
 * height, that method opens `CustomThumbnailEditingActivity`; if not, it goes to
 * `presentCustomSizePicker`. One shared instance is exposed through the companion object.
 */
package com.example.thumbnailmaker.ui.customThumb

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.DataSource
import com.example.thumbnailmaker.ui.coverMaker.models.CoverModel
import com.example.thumbnailmaker.ui.customThumb.presentation.CustomRatioPickerAdapter
import com.example.thumbnailmaker.ui.utils.recyclerview.RecyclerAllSidesMargin

class CustomThumbRatioPickerDialog {

    fun presentPicker(context: Context) {
        val alertDialog = AlertDialog.Builder(context)
        val v =
            LayoutInflater.from(context).inflate(R.layout.layout_dialog_custom_thumb_picker, null, false)
        alertDialog.setView(v)
        val dialog = alertDialog.create()
        val recycler = v.findViewById<RecyclerView>(R.id.recycler)

        recycler.apply {
            layoutManager = GridLayoutManager(context, 3)
            // The dialog is dismissed before routing, so it never stays open behind the editing
            // screen.
            adapter = CustomRatioPickerAdapter(DataSource.buildCustomThumbDataSource()) {
                dialog.dismiss()
                onSizeChoose(context,it)
            }
            addItemDecoration(RecyclerAllSidesMargin(0, 0, 15, 0))
        }

        // Neither button picks a size; only a tap on a grid item leads anywhere.
        v.findViewById<TextView>(R.id.continueBtn).setOnClickListener {
            dialog.dismiss()
        }
        v.findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setCancelable(true)

        // Any exception from showing the dialog is printed and dropped, so the caller is never
        // told that the picker did not appear.
        try {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun onSizeChoose(context: Context,model : CoverModel) {
        // A zero width or height marks an entry with no fixed size; for example, a model with
        // width 0 goes to the custom picker instead of the editor.
        if (model.width != 0 && model.height != 0){
            context.startActivity(
                Intent(context, CustomThumbnailEditingActivity::class.java)
                    .putExtra("model",model)
            )
        }else {
            presentCustomSizePicker(context)
        }
    }

    private fun presentCustomSizePicker(context: Context) {
        val customRatios = mutableListOf(1,0.5,0.6,3,1.5,0.75,4,1.33,1.25,1.777,1.99,2.6)
    }

    companion object {
        /**
         * The class holds no fields, so every caller can share this one instance.
         */
        val shared = CustomThumbRatioPickerDialog()
    }
}
