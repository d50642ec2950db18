/*
 * Two lists drive the picker: a horizontal category strip and a three-column grid whose cell count
 * is set per category. The grid's bind and click paths both read selectedCategory to decide what a
 * position means. A category switch updates selectedCategory and the count, directly for the
 * palettes or after an asynchronous database read otherwise, and every count change rebinds the
 * whole grid. A tap turns the position into a colour, a gradient or a downloaded image file, then
 * hands it to the host callback or, without one, builds a one-layer template and opens the editor.
 */
package com.example.thumbnailmaker.ui.background

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.DataSource
import com.example.thumbnailmaker.extensions.downloadImage
import com.example.thumbnailmaker.extensions.from
import com.example.thumbnailmaker.extensions.startEditing
import com.example.thumbnailmaker.helpers.FileManager
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.helpers.watermark.BitmapUtils
import com.example.thumbnailmaker.ui.editing.presentation.OptionsAdapter
import com.example.thumbnailmaker.ui.stickerView.CGRect
import com.example.thumbnailmaker.ui.stickerView.CGSize
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import com.example.thumbnailmaker.ui.templates.model.ImageModel
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.io.File

/**
 * The background picker: the BACKGROUND categories of DataSource, then the backgrounds of the
 * chosen one. Colors and Gradients come from the palettes below; every other category is the
 * storage folder Backgrounds/<position + 1>/ holding Thumbnails/<n>.jpg and <n>.jpg, n = 1..count,
 * with count read from the database node Backgrounds/<position + 1>/count.
 */
class BackgroundsFragment : Fragment() {

    /**
     * Set by a host that applies the background itself. Exactly one argument is non-null: a colour,
     * the colours of a gradient, or an image path relative to Properties.storagePath. When null, a
     * choice opens the editor on a blank 1280x720 canvas with that background.
     */
    var onBackgroundChosen: ((color: Int?, gradient: IntArray?, imagePath: String?) -> Unit)? = null

    /**
     * Hex strings parsed with Color.parseColor on every bind and choice; category 0 shows one cell
     * per entry.
     */
    private val colors = listOf(
        "#FFFFFF", "#000000", "#F44336", "#FF9800", "#FFEB3B", "#4CAF50", "#2196F3", "#9C27B0", "#795548"
    )
    /**
     * Each entry is the colour list of one gradient; category 1 shows one cell per entry.
     */
    private val gradients = listOf(
        listOf("#FDC830", "#F37335"), listOf("#185A9D", "#43CEA2"), listOf("#7B4397", "#DC2430"),
        listOf("#F58C8A", "#64D1E4"), listOf("#000000", "#434343"), listOf("#2962FF", "#00C853")
    )
    /**
     * One adapter instance serves every category; only its count and selectedCategory change.
     */
    private val itemsAdapter = BackgroundsAdapter()
    /**
     * Kept in the fragment instance, so a recreated view reopens the last chosen category.
     */
    private var selectedCategory = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_backgrounds, container, false)
        view.findViewById<RecyclerView>(R.id.bgCategoriesRecycler).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = OptionsAdapter(
                DataSource.buildDataSource(DataSource.WidgetType.BACKGROUND, context)
            ) { position, _ -> showCategory(position) }
        }
        view.findViewById<RecyclerView>(R.id.backgroundsRecycler).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = itemsAdapter
        }
        // Fills the grid for the current category as soon as the view exists.
        showCategory(selectedCategory)
        return view
    }

    /**
     * Positions 0 and 1 are the palettes and get their count at once; any other position first
     * empties the grid so the previous category's cells don't stay visible while the count loads.
     */
    private fun showCategory(position: Int) {
        selectedCategory = position
        when (position) {
            0 -> itemsAdapter.count = colors.size
            1 -> itemsAdapter.count = gradients.size
            else -> {
                itemsAdapter.count = 0
                // Category position p reads Backgrounds/<p + 1>/count, e.g. position 2 reads
                // Backgrounds/3/count.
                FirebaseDatabase.getInstance().getReference("Backgrounds").child("${position + 1}")
                    .child("count").addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            // A category left before its count arrived keeps the newer one's list.
                            if (selectedCategory == position) {
                                // The database returns whole numbers as Long; a missing node or a
                                // value of another type gives 0 cells.
                                itemsAdapter.count = (snapshot.value as? Long ?: 0).toInt()
                            }
                        }

                        // A failed read leaves the count at 0, so the grid stays empty.
                        override fun onCancelled(error: DatabaseError) {
                        }
                    })
            }
        }
    }

    /**
     * Parses one palette entry into colour ints, e.g. position 0 gives the ints of #FDC830 and
     * #F37335.
     */
    private fun gradientColors(position: Int) =
        gradients[position].map { Color.parseColor(it) }.toIntArray()

    /**
     * position is a grid cell index, read against the category that is shown now.
     */
    private fun choose(position: Int) {
        when (selectedCategory) {
            0 -> backgroundChosen(Color.parseColor(colors[position]), null, null)
            1 -> backgroundChosen(null, gradientColors(position), null)
            else -> {
                // Kept under storagePath with the same relative path, so it is downloaded once.
                val path = "Backgrounds/${selectedCategory + 1}/${position + 1}.jpg"
                // Cell n of category c is Backgrounds/<c + 1>/<n + 1>.jpg, e.g. the first cell of
                // category 2 is Backgrounds/3/1.jpg.
                val file = File(Properties.storagePath, path)
                if (file.exists()) {
                    backgroundChosen(null, null, path)
                } else {
                    // The download is asynchronous; its callback saves the full image to the local
                    // path before passing the path on, so later taps on that cell take the exists
                    // branch.
                    FileManager.shared.downloadImage(requireContext(), path) { bitmap ->
                        BitmapUtils.shared.saveBitmapToFile(file.absolutePath, bitmap)
                        backgroundChosen(null, null, path)
                    }
                }
            }
        }
    }

    /**
     * With a host callback set, the choice is handed over and no editor is opened.
     */
    private fun backgroundChosen(color: Int?, gradient: IntArray?, imagePath: String?) {
        onBackgroundChosen?.let {
            it(color, gradient, imagePath)
            return
        }
        // A colour or gradient is drawn into an image of the canvas size, so every background
        // reaches the editor as one image layer covering the canvas.
        val path = imagePath ?: "Backgrounds/fill_${System.currentTimeMillis()}.png".also {
            // Each colour or gradient choice writes a new PNG named by the current time, so
            // repeated choices create separate files.
            val bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)
            val drawable =
                if (gradient != null) GradientDrawable().from(gradient, 0f) else GradientDrawable().from(color!!)
            drawable.setBounds(0, 0, 1280, 720)
            drawable.draw(Canvas(bitmap))
            BitmapUtils.shared.saveBitmapToFile(File(Properties.storagePath, it).absolutePath, bitmap)
        }
        val viewModel = TemplateViewModel()
        // The template is filed under category Custom with id 0 and sized 1280x720 to match the
        // generated fill.
        viewModel.category = CategoryTemplatedModel("Custom", "0")
        val imageModel = ImageModel()
        imageModel.imagePath = "/$path"
        imageModel.id = System.currentTimeMillis().toString()
        // The single layer covers the whole canvas, so the background reaches every edge.
        imageModel.rect = CGRect(0.0, 0.0, 1280.0, 720.0)
        viewModel.views.add(imageModel)
        viewModel.size = CGSize(1280, 720)
        // context is null once the fragment is detached, e.g. when a download finishes after
        // leaving; then the editor is not opened.
        context?.startEditing(viewModel)
    }

    inner class BackgroundsAdapter : RecyclerView.Adapter<BackgroundsAdapter.MyViewHolder>() {
        /**
         * Setting count rebinds every cell, which also picks up a changed selectedCategory.
         */
        var count = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val bgImage: AppCompatImageView = itemView.findViewById(R.id.bgImage)

            init {
                // A click calls back into the fragment's choose, so the adapter holds no data of
                // its own beyond the count.
                itemView.setOnClickListener { choose(adapterPosition) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_background_item, parent, false)
        )

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            when (selectedCategory) {
                // Palette cells are drawn locally; any other category loads the thumbnail
                // Backgrounds/<c + 1>/Thumbnails/<n + 1>.jpg.
                0 -> holder.bgImage.setImageDrawable(GradientDrawable().from(Color.parseColor(colors[position])))
                1 -> holder.bgImage.setImageDrawable(GradientDrawable().from(gradientColors(position), 0f))
                else -> holder.bgImage.downloadImage(
                    "Backgrounds/${selectedCategory + 1}/Thumbnails/${position + 1}.jpg", Color.BLACK
                )
            }
        }

        override fun getItemCount() = count
    }

    companion object {
        @JvmStatic
        fun newInstance() = BackgroundsFragment()
    }
}
