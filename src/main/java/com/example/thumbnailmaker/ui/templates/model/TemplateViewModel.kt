package com.example.thumbnailmaker.ui.templates.model

import com.example.thumbnailmaker.ui.stickerView.CGRect
import com.example.thumbnailmaker.ui.stickerView.CGSize
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * What the editor opens: the canvas size and its views, bottom first, and the background that the
 * Background panel set (a colour, a gradient or an image path relative to Properties.storagePath).
 */
@Serializable
class TemplateViewModel {
    var category: CategoryTemplatedModel = CategoryTemplatedModel("", "")
    var size: CGSize = CGSize.zero
    var views: MutableList<LayerModel> = mutableListOf()
    var backgroundColor: Int? = null
    var backgroundGradient: IntArray? = null
    var backgroundImage: String? = null

    companion object {
        /**
         * Images come first, then labels. Image paths point into the unpacked template folder
         * `<storagePath>/<categoryName>/<fileName>/`.
         */
        fun fromTemplate(template: TemplateModel, category: CategoryTemplatedModel): TemplateViewModel {
            val view = template.document.objects.view
            val model = TemplateViewModel()
            model.category = category
            model.size = CGSize(view.rect)
            view.subviews.image.forEach {
                val imageModel = ImageModel()
                imageModel.imagePath = "/${category.categoryName}/${category.fileName}/${it.file}"
                model.views.add(imageModel.placed(it.rect))
            }
            view.subviews.label.forEach {
                val labelModel = LabelModel()
                labelModel.text = it.text
                labelModel.fontFamily = it.fontDescription.family
                labelModel.fontSize = it.fontDescription.size
                labelModel.color = it.color
                labelModel.alignment = it.alignment
                model.views.add(labelModel.placed(it.rect))
            }
            return model
        }

        private fun <T : LayerModel> T.placed(rect: Rect): T {
            id = UUID.randomUUID().toString()
            this.rect = CGRect(rect)
            tx = rect.x.toFloat()
            ty = rect.y.toFloat()
            return this
        }
    }
}
