/*
 * Robolectric tests of the screens that MainContainerActivity shows for the extra
 * Constants.WHICH_SCREEN_TO_SHOW: custom templates, the custom size editor, favourites, cover
 * sizes, and the Posts and Stories nodes. Each test opens the container through open, waits on the
 * looper with waitFor and taps list rows. It then checks which activity was launched next or what
 * the shared Constants hold, since these screens hand templates to the editor through
 * Constants.templateModel.
 */
package com.example.thumbnailmaker.container

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.FontDownloader
import com.example.thumbnailmaker.helpers.AWSClient
import com.example.thumbnailmaker.helpers.AdConfig
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.ui.coverMaker.models.CoverModel
import com.example.thumbnailmaker.ui.customThumb.CustomThumbnailEditingActivity
import com.example.thumbnailmaker.ui.editing.EditingActivity
import com.example.thumbnailmaker.ui.homeScreen.MainContainerActivity
import com.example.thumbnailmaker.ui.stickerView.CGSize
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import com.example.thumbnailmaker.ui.templates.presentation.TemplatesParentAdapter
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class ContainerScreensTest {

    /**
     * These Constants and AdConfig fields are process-wide. Each test resets them so it starts
     * with a non-premium user and no chosen template, whatever the previous test left behind.
     */
    @Before
    fun setUp() {
        standin.StandIns.start()
        FirebaseDatabase.resetForTests()
        // MainActivity, which opens these screens in the app, starts the storage client and copies the fonts.
        AWSClient.shared.initClient(ApplicationProvider.getApplicationContext())
        FontDownloader().extractFontsFromAssets(ApplicationProvider.getApplicationContext()) {}
        Constants.isPremiumUser = false
        AdConfig.showUnlockDialog = false
        Constants.templateModel = null
    }

    /**
     * Runs up to 200 rounds, each advancing the main looper's clock by 50 ms and then sleeping 50
     * ms of real time so work on other threads can finish. It returns the first non-null result
     * and fails after about 10 s of looper time.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * The heading check proves that the extra selected the expected screen before any row is
     * tapped.
     */
    private fun open(screen: String, heading: String): MainContainerActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainContainerActivity::class.java)
            .putExtra(Constants.WHICH_SCREEN_TO_SHOW, screen)
        val activity = Robolectric.buildActivity(MainContainerActivity::class.java, intent).setup().get()
        assertEquals(heading, activity.binding.headingTitle.text.toString())
        return activity
    }

    /**
     * nextStartedActivity removes each intent it returns, so started intents of other classes are
     * dropped while polling. The match is a substring of the class name.
     */
    private fun Activity.started(name: String): Intent = waitFor {
        shadowOf(this).nextStartedActivity?.takeIf { it.component?.className?.contains(name) == true }
    }

    /**
     * Scrolling first makes the recycler bind the row. Its holder appears only after a layout pass
     * on the looper, hence the wait.
     */
    private fun RecyclerView.tap(position: Int) {
        scrollToPosition(position)
        waitFor { findViewHolderForAdapterPosition(position) }.itemView.performClick()
    }

    /**
     * The wait is for an exact count, so a list that loads more items than expected times out
     * instead of passing.
     */
    private fun Activity.grid(count: Int): RecyclerView {
        val grid = findViewById<RecyclerView>(R.id.recycler)
        waitFor { grid.adapter!!.itemCount.takeIf { it == count } }
        return grid
    }

    /** The editor opened by [intent] saves; true when the analytics event [event] was logged. */
    private fun savedAndLogged(intent: Intent, event: String): Boolean {
        val editor = Robolectric.buildActivity(EditingActivity::class.java, intent).setup().get()
        editor.findViewById<View>(R.id.saveBtn).performClick()
        editor.started("SavingActivity")
        // The space after the event name stops a longer event that merely begins with the same
        // name from matching.
        return ShadowLog.getLogsForTag("FirebaseAnalyticsStandIn").any { it.msg.startsWith("$event ") }
    }

    @Test
    fun customTemplatesOpenInTheEditorOrThePaywall() {
        val grid = open(Constants.CUSTOM_SCREEN, "Custom").grid(2)
        // For a non-premium user position 1 is locked and position 0 opens. The first template of
        // a category is named "1", as the assertion below expects.
        grid.tap(1)
        (grid.context as Activity).started("Premium")
        grid.tap(0)
        (grid.context as Activity).started("editing.EditingActivity")
        assertEquals(CategoryTemplatedModel("Custom", "1"), Constants.templateModel!!.category)
    }

    @Test
    fun customSizeOpensTheThumbnailEditorWhoseShapesAndSaveWork() {
        val activity = open(Constants.CUSTOM_SCREEN, "Custom")
        activity.findViewById<View>(R.id.customSizeBtn).performClick()
        val picker = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        picker.findViewById<RecyclerView>(R.id.recycler).tap(0)
        val intent = activity.started("CustomThumbnailEditingActivity")
        // The first size in the picker carries width 16 in its CoverModel. The editor opened from
        // it gets a canvas 1080 pixels wide and 607 high.
        assertEquals(16, (intent.getSerializableExtra("model") as CoverModel).width)
        val editor = Robolectric.buildActivity(CustomThumbnailEditingActivity::class.java, intent).setup().get()
        assertEquals(CGSize(1080, 607), editor.stickerView.canvasSize)
        val shapes = editor.findViewById<RecyclerView>(R.id.shapesRecycler)
        // Shape 2 is locked. Shape 0 is free and adds exactly one sticker.
        shapes.tap(2)
        editor.started("Premium")
        shapes.tap(0)
        assertEquals(listOf("ic_custom_svg_1"), editor.stickerView.stickers.map { it.name })
        editor.findViewById<View>(R.id.saveBtn).performClick()
        editor.started("ImageSavingActivity")
        // The saved bitmap has the canvas height of 607, not the height of the view.
        assertEquals(607, Constants.saveTemplateModel!!.bitmap!!.height)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalyticsStandIn").any { it.msg.startsWith("CustomThumbnailSaved ") })
    }

    @Test
    fun favouritesShowTheMarkedTemplatesAndOpenThem() {
        // A key made of the category name plus a position marks a favourite: "Gaming0" reopens as
        // template "1", and "Arrows0" opens the PNG under Arrows/1.
        LocalStorage(ApplicationProvider.getApplicationContext()).apply {
            putBoolean("Gaming0", true)
            putBoolean("Arrows0", true)
        }
        val activity = open(Constants.FAVOURITE_SCREEN, "Favourites")
        val grid = activity.grid(2)
        grid.tap(0)
        activity.started("editing.EditingActivity")
        assertEquals(CategoryTemplatedModel("Gaming", "1"), Constants.templateModel!!.category)
        grid.tap(1)
        // The second favourite opens the editor with a path to its PNG under SVG/Arrows/1.
        assertTrue(activity.started("editing.EditingActivity").getStringExtra("pngPath")!!.endsWith("SVG/Arrows/1/1.png"))
    }

    @Test
    fun coverSizesOpenABlankCanvasWhoseSaveIsLogged() {
        val activity = open(Constants.COVER_MAKER, "Choose Your Size")
        val groups = activity.findViewById<LinearLayout>(R.id.coversLayout)
        // There are six size groups. The second size of the first group opens a blank canvas of
        // 1280 by 720.
        assertEquals(6, groups.childCount)
        assertEquals("YouTube", groups.getChildAt(0).findViewById<TextView>(R.id.coverTitle).text.toString())
        groups.getChildAt(0).findViewById<RecyclerView>(R.id.recycler).tap(1)
        val intent = activity.started("editing.EditingActivity")
        assertEquals(CGSize(1280, 720), Constants.templateModel!!.size)
        assertTrue(savedAndLogged(intent, "coverSaved"))
    }

    /** Row [row] of the Posts/Stories screen [screen]; taps its template at [position]. */
    private fun node(screen: String, heading: String, names: List<String>, position: Int): Activity {
        val activity = open(screen, heading)
        val rows = activity.findViewById<RecyclerView>(R.id.recycler)
        // Waits until the row names equal names, in order. The rows come from the database node
        // ordered by index.
        waitFor { (rows.adapter as TemplatesParentAdapter).items.map { it.name }.takeIf { it == names } }
        // Only the first row is used; its nested recycler holds that category's templates.
        waitFor { rows.findViewHolderForAdapterPosition(0) }.itemView.findViewById<RecyclerView>(R.id.recycler).tap(position)
        return activity
    }

    @Test
    fun postsAndStoriesShowTheirNodesAndOpenTemplates() {
        // In the Stories node, position 2 of the first category is locked for a non-premium user.
        node(Constants.YOUTUBE_STORIES, "Instagram Stories", listOf("Fitness", "Music"), 2).started("Premium")
        // A Posts category whose template 1 has an archive in the sample storage (Logos/Gaming/1.zip).
        FirebaseDatabase.getInstance().getReference("YoutubePosts")
            .setValue(mapOf("Gaming" to mapOf("name" to "Gaming", "index" to 1, "count" to 4)))
        // With a count of 4, the fragment's free cut is 2 outside premium locales and 3 inside
        // them. The first template, index 1, therefore opens the editor in either case.
        val intent = node(Constants.YOUTUBE_POSTS, "Instagram Posts", listOf("Gaming"), 0)
            .started("editing.EditingActivity")
        assertEquals(CategoryTemplatedModel("Gaming", "1"), Constants.templateModel!!.category)
        assertTrue(savedAndLogged(intent, "YouTubePostSaved"))
    }
}
