/*
 * DataSource is a stateless singleton that builds hard-coded catalogs for the app: the home-screen
 * tabs, the option lists behind the editor panels, the aspect ratios for custom thumbnails, and
 * the cover presets grouped by platform. Most labels are read from string resources through the
 * passed Context, so they follow the device language, while some names are literal strings that
 * never change. Every builder constructs new lists and model objects on each call. buildDataSource
 * is the public entry for the option lists: it maps a WidgetType to one of the private builders
 * and returns an empty list for the types it does not handle. WidgetType, nested at the end, both
 * tags option entries and serves as the key for that dispatch.
 */
package com.example.thumbnailmaker.data

import android.content.Context
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.ui.coverMaker.models.CoverCategoryModel
import com.example.thumbnailmaker.ui.coverMaker.models.CoverModel
import com.example.thumbnailmaker.ui.homeScreen.model.TabModel

object DataSource {

    /**
     * `image` holds a drawable resource id, not an address. Every tab carries exactly three colour
     * strings. Tabs that repeat one value three times get the same colour at every position.
     */
    fun mainTabsSource(context: Context): MutableList<TabModel> {
        // Tab names here are literal strings rather than resource lookups, so unlike the option
        // labels below they stay the same in every locale. The list order is the order callers
        // receive, so index 0 is always the Logos tab.
        return mutableListOf(
            TabModel(
                name = "Logos",
                image = R.drawable.ic_logos_main,
                colors = mutableListOf("#F58C8A", "#F58C8A", "#F58C8A")
            ),
            TabModel(
                name = "Monograms",
                image = R.drawable.ic_monogram_home,
                colors = mutableListOf("#FDC830", "#F89C33", "#F37335")
            ),
            TabModel(
                name = "SVGs",
                image = R.drawable.ic_svg_home,
                colors = mutableListOf("#185A9D", "#2E95A0", "#43CEA2")
            ),
            TabModel(
                name = "Shapes",
                image = R.drawable.ic_shapes_main,
                colors = mutableListOf("#CE96D5", "#CE96D5", "#CE96D5")
            ),
            TabModel(
                name = "TextArts",
                image = R.drawable.ic_textarts_home,
                colors = mutableListOf("#7B4397", "#AC3363", "#DC2430")
            ),
            TabModel(
                name = "Watercolor",
                image = R.drawable.ic_watercolor_main,
                colors = mutableListOf("#64D1E4", "#64D1E4", "#64D1E4")
            )
        )

    }

    /**
     * Three entries in left, center, right order. They use the two-argument OptionDataModel form,
     * so no WidgetType is set here, unlike the clip builders further down.
     */
    private fun textAlignmentSource(context: Context): MutableList<OptionDataModel> {
        return mutableListOf(
            OptionDataModel(context.resources.getString(R.string.left), R.drawable.ic_option_left),
            OptionDataModel(
                context.resources.getString(R.string.center),
                R.drawable.ic_option_center
            ),
            OptionDataModel(context.resources.getString(R.string.right), R.drawable.ic_option_right)
        )

    }

    /**
     * Four style entries, in the order bold, underline, italic, capital. Like the alignment list
     * they carry no WidgetType, so a caller can tell them apart only by label or position.
     */
    private fun textStyleDataSource(context: Context): MutableList<OptionDataModel> {
        return mutableListOf(
            OptionDataModel(context.resources.getString(R.string.bold), R.drawable.ic_option_bold),
            OptionDataModel(
                context.resources.getString(R.string.underline),
                R.drawable.ic_option_underline
            ),
            OptionDataModel(
                context.resources.getString(R.string.italic),
                R.drawable.ic_option_italic
            ),
            OptionDataModel(
                context.resources.getString(R.string.capital),
                R.drawable.ic_option_capital
            )

        )
    }

    /**
     * Two entries: border colour first, then border width. The width icon is reused by the SHADOW
     * entry in clipTextDataSource.
     */
    private fun borderDataSource(context: Context): MutableList<OptionDataModel> {
        return mutableListOf(
            OptionDataModel(
                context.resources.getString(R.string.border_color),
                R.drawable.ic_option_border_color
            ),
            OptionDataModel(
                context.resources.getString(R.string.border_width),
                R.drawable.ic_option_border_width
            )

        )
    }

    /**
     * Seven entries. Only the first two have their own icons, colour and gradient. The remaining
     * five (thanksgiving, birthday, bokeh, brick, chevron) all reuse the gradient icon, so among
     * the last six the icon is identical and only the label and position differ.
     */
    private fun backgroundDataSource(context: Context): MutableList<OptionDataModel> {
        return mutableListOf(
            OptionDataModel(
                context.resources.getString(R.string.colors),
                R.drawable.ic_option_color
            ),
            OptionDataModel(
                context.resources.getString(R.string.gradients),
                R.drawable.ic_option_gradient
            ),
            OptionDataModel(
                context.resources.getString(R.string.thanksgiving),
                R.drawable.ic_option_gradient
            ),
            OptionDataModel(
                context.resources.getString(R.string.birthday),
                R.drawable.ic_option_gradient
            ),
            OptionDataModel(
                context.resources.getString(R.string.bokeh),
                R.drawable.ic_option_gradient
            ),
            OptionDataModel(
                context.resources.getString(R.string.brick),
                R.drawable.ic_option_gradient
            ),
            OptionDataModel(
                context.resources.getString(R.string.chevron),
                R.drawable.ic_option_gradient
            )

        )
    }

    /**
     * Twelve entries whose labels come from font_1 to font_12 and which all share one icon. The
     * index 0 to 11 therefore lines up with the resource number minus one, for example index 4
     * holds font_5.
     */
    private fun fontsDataSource(context: Context): MutableList<OptionDataModel> {
        return mutableListOf(
            OptionDataModel(
                context.resources.getString(R.string.font_1),
                R.drawable.ic_option_fonts
            ),
            OptionDataModel(
                context.resources.getString(R.string.font_2),
                R.drawable.ic_option_fonts
            ),
            OptionDataModel(
                context.resources.getString(R.string.font_3),
                R.drawable.ic_option_fonts
            ),
            OptionDataModel(
                context.resources.getString(R.string.font_4),
                R.drawable.ic_option_fonts
            ),
            OptionDataModel(
                context.resources.getString(R.string.font_5),
                R.drawable.ic_option_fonts
            ),
            OptionDataModel(
                context.resources.getString(R.string.font_6),
                R.drawable.ic_option_fonts
            ),
            OptionDataModel(
                context.resources.getString(R.string.font_7),
                R.drawable.ic_option_fonts
            ),
            OptionDataModel(
                context.resources.getString(R.string.font_8),
                R.drawable.ic_option_fonts
            ),
            OptionDataModel(
                context.resources.getString(R.string.font_9),
                R.drawable.ic_option_fonts
            ),
            OptionDataModel(
                context.resources.getString(R.string.font_10),
                R.drawable.ic_option_fonts
            ),
            OptionDataModel(
                context.resources.getString(R.string.font_11),
                R.drawable.ic_option_fonts
            ),
            OptionDataModel(
                context.resources.getString(R.string.font_12),
                R.drawable.ic_option_fonts
            )
        )
    }

    /**
     * Eleven entries, each tagged with a WidgetType. FONTS, TEXT_ALIGNMENT, TEXT_STYLE and
     * BORDER_STYLE are types that buildDataSource resolves to sub-lists, so an entry's type can be
     * passed back in to fetch its next level of options. The other seven types (NEONS, RESIZE,
     * ROTATION, COLOR, OPACITY, SHADOW, NUDGE) return an empty list there.
     */
    private fun clipTextDataSource(context: Context): MutableList<OptionDataModel> {
        return mutableListOf(
            OptionDataModel(
                context.resources.getString(R.string.neons),
                R.drawable.ic_option_image,
                WidgetType.NEONS
            ),
            OptionDataModel(
                context.resources.getString(R.string.fonts),
                R.drawable.ic_option_fonts,
                WidgetType.FONTS
            ),
            OptionDataModel(
                context.resources.getString(R.string.resize),
                R.drawable.ic_option_resize,
                WidgetType.RESIZE
            ),
            OptionDataModel(
                context.resources.getString(R.string.rotation),
                R.drawable.ic_option_rotate_text,
                WidgetType.ROTATION
            ),
            OptionDataModel(
                context.resources.getString(R.string.color),
                R.drawable.ic_option_font_color,
                WidgetType.COLOR
            ),
            OptionDataModel(
                context.resources.getString(R.string.opacity),
                R.drawable.ic_option_opacity,
                WidgetType.OPACITY
            ),
            OptionDataModel(
                context.resources.getString(R.string.text_alignment),
                R.drawable.ic_option_text_alignment,
                WidgetType.TEXT_ALIGNMENT
            ),
            OptionDataModel(
                context.resources.getString(R.string.text_styles),
                R.drawable.ic_option_text_style,
                WidgetType.TEXT_STYLE
            ),
            OptionDataModel(
                context.resources.getString(R.string.shadow),
                R.drawable.ic_option_border_width,
                WidgetType.SHADOW
            ),
            OptionDataModel(
                context.resources.getString(R.string.borders),
                R.drawable.ic_option_borders,
                WidgetType.BORDER_STYLE
            ),
            OptionDataModel(
                context.resources.getString(R.string.nudge),
                R.drawable.ic_option_nudge,
                WidgetType.NUDGE
            )
        )
    }

    /**
     * Six entries. Five of them (RESIZE, ROTATION, COLOR, OPACITY, NUDGE) repeat the types, labels
     * and icons used in the text-clip list, and OVERLAY appears only here. None of these six types
     * has a branch in buildDataSource, so passing any of them back in yields an empty list.
     */
    private fun clipImageDataSource(context: Context): MutableList<OptionDataModel> {
        return mutableListOf(
            OptionDataModel(
                context.resources.getString(R.string.resize),
                R.drawable.ic_option_resize,
                WidgetType.RESIZE
            ),
            OptionDataModel(
                context.resources.getString(R.string.rotation),
                R.drawable.ic_option_rotate_text,
                WidgetType.ROTATION
            ),
            OptionDataModel(
                context.resources.getString(R.string.color),
                R.drawable.ic_option_font_color,
                WidgetType.COLOR
            ),
            OptionDataModel(
                context.resources.getString(R.string.overlay),
                R.drawable.ic_baseline_overlays_24,
                WidgetType.OVERLAY
            ),
            OptionDataModel(
                context.resources.getString(R.string.opacity),
                R.drawable.ic_option_opacity,
                WidgetType.OPACITY
            ),
            OptionDataModel(
                context.resources.getString(R.string.nudge),
                R.drawable.ic_option_nudge,
                WidgetType.NUDGE
            )


        )

    }

    /**
     * Four top-level entries with no WidgetType attached, in the order neons, text, background,
     * stickers.
     */
    private fun editScreenDataSource(context: Context): MutableList<OptionDataModel> {
        return mutableListOf(
            OptionDataModel(context.resources.getString(R.string.neons), R.drawable.ic_neons),
            OptionDataModel(context.resources.getString(R.string.text), R.drawable.ic_text),
            OptionDataModel(context.resources.getString(R.string.background), R.drawable.ic_background),
            OptionDataModel(context.resources.getString(R.string.stickers), R.drawable.ic_stickers)


        )
    }

    /**
     * Dispatches on the enum to pick a builder; every branch builds its list anew, so the result
     * reflects the current Context's resources. Example: BACKGROUND returns the seven background
     * entries, whereas RESIZE reaches the else branch and returns an empty list.
     */
    fun buildDataSource(type: WidgetType, context: Context): MutableList<OptionDataModel> {
        return when (type) {

            WidgetType.FONTS -> {
                fontsDataSource(context)
            }

            WidgetType.TEXT_ALIGNMENT -> {
                textAlignmentSource(context)
            }

            WidgetType.TEXT_STYLE -> {
                textStyleDataSource(context)
            }

            WidgetType.BORDER_STYLE -> {
                borderDataSource(context)
            }

            WidgetType.BACKGROUND -> {
                backgroundDataSource(context)
            }
            // Only the two clip branches pass their builder's result through newList(), an
            // extension not defined in this object. Every other branch returns the builder's list
            // directly.
            WidgetType.CLIP_TEXT_OPTIONS -> {
                clipTextDataSource(context).newList()
            }
            WidgetType.CLIP_IMAGE_OPTIONS -> {
                clipImageDataSource(context).newList()
            }

            WidgetType.EDIT_SCREEN -> {
                editScreenDataSource(context)
            }
            else -> {
                ArrayList<OptionDataModel>()
            }
        }
    }

    /**
     * The integer pair here is a small ratio rather than a pixel size: the "3:2" entry holds 3, 2,
     * and "Cover Photo" holds 205, 78, which is about 2.63 to 1. Several entries repeat both ratio
     * and icon name, for example YouTube and Cover Photos are both 16, 9 with ic_custom_thumb_169,
     * so the name is the only field that tells them apart. Names are literal and not localised.
     */
    fun buildCustomThumbDataSource(): MutableList<CoverModel> {
        return mutableListOf(
            CoverModel("YouTube", "ic_custom_thumb_169", 16, 9),
            CoverModel("Standard Pin", "ic_custom_thumb_23", 2, 3),
            CoverModel("Google Post", "ic_custom_thumb_43", 4, 3),
            CoverModel("Cover Photos", "ic_custom_thumb_169", 16, 9),
            CoverModel("Twitter Post", "ic_custom_thumb_23", 2, 3),
            CoverModel("Shared Image", "ic_custom_thumb_4021", 40, 21),
            CoverModel("Timeline Photo", "ic_custom_thumb_21", 2, 1),
            CoverModel("Instagram Photo", "ic_custom_thumb_11", 1, 1),
            CoverModel("Header Photo", "ic_custom_thumb_31", 3, 1),
            CoverModel("Cover Photo", "ic_custom_thumb_20578", 205, 78),
            CoverModel("Background Photo", "ic_custom_thumb_41", 4, 1),
            CoverModel("Cover Image", "ic_custom_thumb_21a", 2, 1),
            CoverModel("3:4", "ic_custom_thumb_34", 3, 4),
            CoverModel("16:9", "ic_custom_thumb_169a", 16, 9),
            CoverModel("3:2", "ic_custom_thumb_32", 3, 2),
            CoverModel("5:4", "ic_custom_thumb_54", 5, 4),
        )
    }

    /**
     * Builds six categories in a fixed order: YouTube, Instagram, Facebook, Twitter, Pinterest,
     * then general. The same integer positions that hold ratios in buildCustomThumbDataSource hold
     * pixel sizes here.
     */
    fun buildCoversDataSource(context: Context): MutableList<CoverCategoryModel> {
        val coverCategoryList = mutableListOf<CoverCategoryModel>()

        val youtubeCovers = mutableListOf<CoverModel>()
        // Cover at 2560 by 1440 and thumbnail at 1280 by 720 are both 16:9, since 1280 × 9 / 16 =
        // 720. The display and banner entries use other proportions.
        youtubeCovers.add(
            CoverModel(
                context.resources.getString(R.string.cover),
                "youtube_1",
                2560,
                1440
            )
        )
        youtubeCovers.add(
            CoverModel(
                context.resources.getString(R.string.thumbnail),
                "youtube_2",
                1280,
                720
            )
        )
        youtubeCovers.add(
            CoverModel(
                context.resources.getString(R.string.display),
                "youtube_3",
                1855,
                423
            )
        )
        youtubeCovers.add(
            CoverModel(
                context.resources.getString(R.string.banner),
                "youtube_4",
                2048,
                1125
            )
        )

        // Category names are literal strings, while entry names come from resources, so within
        // this category only the entries are localised.
        coverCategoryList.add(CoverCategoryModel("YouTube", youtubeCovers))

        val instaCovers = mutableListOf<CoverModel>()
        // Instagram entry names are literal. The first and third entries share the name "Insta
        // Post" and differ only in asset string and size: 1080 square versus 1080 by 556.
        instaCovers.add(CoverModel("Insta Post", "insta_1", 1080, 1080))
        instaCovers.add(CoverModel("Insta Second", "insta_2", 1080, 1350))
        instaCovers.add(CoverModel("Insta Post", "insta_3", 1080, 556))

        coverCategoryList.add(CoverCategoryModel("Instagram", instaCovers))


        val fbCovers = mutableListOf<CoverModel>()
        // Entries keep insertion order, so post (fb_2) comes before cover (fb_1) even though the
        // asset numbering runs the other way.
        fbCovers.add(CoverModel(context.resources.getString(R.string.post), "fb_2", 940, 788))
        fbCovers.add(CoverModel(context.resources.getString(R.string.cover), "fb_1", 851, 315))

        coverCategoryList.add(CoverCategoryModel("Facebook", fbCovers))

        val twitterCovers = mutableListOf<CoverModel>()
        // Both Twitter entries have the same 1500 by 600 size, a 5:2 ratio; only the label and
        // asset string differ.
        twitterCovers.add(CoverModel(context.resources.getString(R.string.cover), "twitter_1", 1500, 600))
        twitterCovers.add(CoverModel(context.resources.getString(R.string.post), "twitter_2", 1500, 600))

        coverCategoryList.add(CoverCategoryModel("Twitter", twitterCovers))

        val pinterestCovers = mutableListOf<CoverModel>()

        // Pinterest is a single-entry category whose entry name is the same literal as the
        // category name.
        pinterestCovers.add(CoverModel("Pinterest", "pin_1", 1000, 1500))

        coverCategoryList.add(CoverCategoryModel("Pinterest", pinterestCovers))

        val generalCovers = mutableListOf<CoverModel>()
        // Desktop at 1280 by 800 is 16:10, presentation at 1024 by 768 is 4:3, and the tv entry
        // repeats the YouTube cover size of 2560 by 1440.
        generalCovers.add(CoverModel(context.resources.getString(R.string.desktop), "desktop_1", 1280, 800))
        generalCovers.add(CoverModel(context.resources.getString(R.string.tv), "tv_1", 2560, 1440))
        generalCovers.add(CoverModel(context.resources.getString(R.string.mobile), "mobile_1", 1546, 423))
        generalCovers.add(CoverModel(context.resources.getString(R.string.presentation), "presentation_1", 1024, 768))

        // This is the only category whose own name is read from resources, so it alone changes
        // with the locale.
        coverCategoryList.add(CoverCategoryModel(context.resources.getString(R.string.general), generalCovers))


        // The result always holds exactly six categories, each with at least one cover.
        return coverCategoryList
    }

    /**
     * Eight of the nineteen values select a list in buildDataSource: FONTS, TEXT_ALIGNMENT,
     * TEXT_STYLE, BORDER_STYLE, BACKGROUND, CLIP_TEXT_OPTIONS, CLIP_IMAGE_OPTIONS and EDIT_SCREEN.
     * The rest either tag entries in the clip lists or are not referenced in this object.
     */
    enum class WidgetType {
        NEONS,
        FONTS,
        RESIZE,
        OPACITY,
        TEXT_ALIGNMENT,
        TEXT_STYLE,
        EDIT_SCREEN,
        BORDER_STYLE,
        COLOR,
        ROTATION,
        NUDGE,
        BACKGROUND,
        TEXT_GRADIENT,
        SHADOW,
        CLIP_TEXT_OPTIONS,
        CLIP_IMAGE_OPTIONS,
        SHADOW_OFFSET,
        ANY,
        OVERLAY,
    }
}
