/*
 * Robolectric tests for the home screen of MainActivity on a 360x900dp configuration, checking
 * tabs, rows, favourites, the banner, settings, drafts, backgrounds and the custom button against
 * the sample database JSON held in db. Each test launches activities through start(), which runs
 * the full lifecycle, idles the main looper and empties the queue of started intents, so started()
 * afterwards returns only intents fired by the test's own taps. setUp resets the global flags in
 * Constants and AdConfig because those singletons outlive a single test. RecyclerView.tap scrolls
 * before clicking because only laid-out positions have view holders.
 */
package com.example.thumbnailmaker.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.MainActivity
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.helpers.AdConfig
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.background.BackgroundsFragment
import com.example.thumbnailmaker.ui.draft.presentation.DraftsFragment
import com.example.thumbnailmaker.ui.editing.EditingActivity
import com.example.thumbnailmaker.ui.homeScreen.MainContainerActivity
import com.example.thumbnailmaker.ui.settings.SettingsFragment
import com.example.thumbnailmaker.ui.tabbedCategories.TabbedCategoryActivity
import com.example.thumbnailmaker.ui.templates.model.ImageModel
import com.example.thumbnailmaker.ui.templates.presentation.TemplatesChildAdapter
import com.example.thumbnailmaker.ui.templates.presentation.TemplatesParentAdapter
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.json.JSONObject
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class HomeScreenTest {

    /**
     * Expected tab contents: each top-level key is a node name such as Logos, holding rows keyed
     * by row name with the displayName, status, count and trans fields the tests read.
     */
    private val db = JSONObject(File("stubs/sample/database.json").readText())

    @Before
    fun setUp() {
        standin.StandIns.start()
        // isPremiumUser starts false, so premium marks and the banner are expected to show unless
        // a test turns premium on.
        FirebaseDatabase.resetForTests()
        Constants.isPremiumUser = false
        AdConfig.showUnlockDialog = false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls the check for up to 10 seconds, idling the main looper and sleeping 50 ms between
     * tries so background work can post back; the final assertTrue turns a timeout into a failure
     * instead of a hang.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) { idle(); Thread.sleep(50) }
        assertTrue(check())
    }

    private fun <T : android.app.Activity> start(type: Class<T>, intent: Intent? = null): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        // Each call to nextStartedActivity removes one intent, so this loop empties whatever the
        // launch itself started.
        while (shadowOf(activity).nextStartedActivity != null) { }
        return activity
    }

    private fun View.rv(id: Int) = findViewById<RecyclerView>(id)

    /**
     * position is an adapter position; id picks a child view to click, otherwise the whole item is
     * clicked. findViewHolderForAdapterPosition is null for rows not laid out, hence the scroll
     * and idle first.
     */
    private fun RecyclerView.tap(position: Int, id: Int? = null) {
        scrollToPosition(position); idle()
        val item = findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == null) item else item.findViewById(id)).performClick(); idle()
    }

    /**
     * Consumes and returns the next started intent, or null when nothing was started.
     */
    private fun started(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity

    /**
     * Passes for any class in the Premium package, whichever paywall variant the flags pick.
     */
    private fun assertPaywall(intent: Intent) =
        assertTrue(intent.component!!.className.startsWith("com.example.thumbnailmaker.ui.Premium."))

    @Test
    fun eachTabShowsItsNodeWithThumbnailsBadgesAndPremiumMarks() {
        val home = start(MainActivity::class.java)
        // Tab label shown in the strip mapped to the database node it loads; SVGs, TextArts and
        // Watercolor differ from their node names.
        val tabs = mapOf("Logos" to "Logos", "Monograms" to "Monograms", "SVGs" to "SVG",
            "Shapes" to "Shapes", "TextArts" to "TextArt", "Watercolor" to "WatercolorStickers")
        tabs.entries.forEachIndexed { i, (label, node) ->
            val tabsRecycler = home.window.decorView.rv(R.id.tabsRecycler)
            // The strip is scrolled to tab i first so its view holder exists for the label check.
            tabsRecycler.scrollToPosition(i); idle()
            assertEquals(label, tabsRecycler.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tabName).text)
            tabsRecycler.tap(i)
            val rows = home.window.decorView.rv(R.id.recycler)
            val adapter = rows.adapter as TemplatesParentAdapter
            val expected = db.getJSONObject(node)
            assertEquals(node, adapter.parentTabName)
            // Row order must match the key order of the node in the JSON.
            assertEquals(expected.keys().asSequence().toList(), adapter.items.map { it.name })
            adapter.items.forEachIndexed { r, model ->
                val row = rows.findViewHolderForAdapterPosition(r) as TemplatesParentAdapter.MyViewHolder
                val json = expected.getJSONObject(model.name)
                assertEquals(json.getString("displayName"), row.title.text.toString())
                // Status new or updated maps to badge text; any other status means no badge, so
                // the badge view must then not be visible.
                val badge = mapOf("new" to "New", "updated" to "Updated")[json.getString("status")]
                assertEquals(badge != null, row.iv_gifPlayer.visibility == View.VISIBLE)
                if (badge != null) assertEquals(badge, row.iv_gifPlayer.text.toString())
                val child = row.recycler.adapter as TemplatesChildAdapter
                assertEquals(json.getInt("count"), child.itemCount)
                for (p in 0 until child.itemCount) {
                    // Cells not laid out are skipped; itemsList maps a cell position to a template
                    // index, which need not equal the position.
                    val cell = row.recycler.findViewHolderForAdapterPosition(p) as? TemplatesChildAdapter.MyViewHolder ?: continue
                    val index = child.itemsList[p]
                    // Thumbnail files are numbered from one: template index 0 is expected at
                    // Thumbnails/1.png of its row.
                    assertEquals("$node/${model.name}/Thumbnails/${index + 1}.png", cell.thumbImage.tag)
                    // The host device is in the US, a premium country: three templates of a row are free.
                    assertEquals(index >= 3, cell.ic_premium_temp.visibility == View.VISIBLE)
                }
            }
        }
    }

    @Test
    fun chipAndViewAllOpenTheTabbedScreenWithTranslatedTitle() {
        // The language is stored before launch so the tabbed screen picks the ar entry of the
        // row's trans object.
        LocalStorage(RuntimeEnvironment.getApplication()).putString(LocalStorage.islanguage, "ar")
        val home = start(MainActivity::class.java)
        // Position 1 of the category strip is expected to be Vlog; clicking its card starts the
        // tabbed screen with catName.
        home.window.decorView.rv(R.id.categoriesRecycler).tap(1, R.id.bgCard)
        val chip = started(home)
        assertEquals("Vlog", chip.getStringExtra("catName"))
        // View all on the first row carries that row's name, Gaming.
        home.window.decorView.rv(R.id.recycler).tap(0, R.id.viewAllBtn)
        assertEquals("Gaming", started(home).getStringExtra("catName"))

        // The chip's intent is reused to launch the tabbed screen directly.
        val tabbed = start(TabbedCategoryActivity::class.java, chip)
        val title = db.getJSONObject("Logos").getJSONObject("Vlog").getJSONObject("trans").getString("ar")
        assertEquals(title, tabbed.findViewById<TextView>(R.id.categoryName).text.toString())
        val grid = tabbed.window.decorView.rv(R.id.templatesRecycler)
        assertEquals(4, grid.adapter!!.itemCount)
        // Template 4 of 4 is past the free half: the tap reaches the paywall.
        grid.tap((grid.adapter as TemplatesChildAdapter).itemsList.indexOf(3))
        assertPaywall(started(tabbed))
    }

    @Test
    fun favouriteTogglePersists() {
        // Favourites are stored as a boolean under the row name followed by the template index,
        // here row Gaming and template 0.
        val key = "Gaming0"
        val storage = LocalStorage(RuntimeEnvironment.getApplication())
        val row = start(MainActivity::class.java).window.decorView.rv(R.id.recycler)
            .findViewHolderForAdapterPosition(0) as TemplatesParentAdapter.MyViewHolder
        val child = row.recycler.adapter as TemplatesChildAdapter
        // indexOf(0) finds the cell showing template 0, since cell positions need not match
        // template indices.
        row.recycler.tap(child.itemsList.indexOf(0), R.id.ic_fav_temp)
        assertTrue(storage.getBoolean(key))
        // A fresh activity must read the stored flag and show the filled heart; the position from
        // the first launch is reused, so both launches must order the row alike.
        val again = start(MainActivity::class.java).window.decorView.rv(R.id.recycler)
            .findViewHolderForAdapterPosition(0) as TemplatesParentAdapter.MyViewHolder
        val cell = again.recycler.findViewHolderForAdapterPosition(child.itemsList.indexOf(0)) as TemplatesChildAdapter.MyViewHolder
        assertEquals(R.drawable.ic_baseline_favorite_24, shadowOf(cell.ic_fav_temp.drawable).createdFromResId)
        // Tapping again toggles the stored flag off.
        again.recycler.tap(child.itemsList.indexOf(0), R.id.ic_fav_temp)
        assertEquals(false, storage.getBoolean(key))
    }

    @Test
    fun bannerAreaShowsForFreeUsersOnly() {
        val free = start(MainActivity::class.java)
        assertEquals(View.VISIBLE, free.findViewById<View>(R.id.adLayoutMainFragment).visibility)
        // For a free user the banner's close icon leads to the paywall rather than just hiding the
        // banner.
        free.findViewById<View>(R.id.crossIcHomeAd).performClick()
        assertPaywall(started(free))
        // Banner visibility is decided at launch, so a new activity is started after turning
        // premium on.
        Constants.isPremiumUser = true
        assertEquals(View.GONE, start(MainActivity::class.java).findViewById<View>(R.id.adLayoutMainFragment).visibility)
    }

    @Test
    fun settingsTabUpgradeSupportAndRateUs() {
        val home = start(MainActivity::class.java)
        home.findViewById<View>(R.id.settingsBottomBtn).performClick(); idle()
        // The settings fragment replaces the content of fragment_container_view.
        val settings = home.supportFragmentManager.findFragmentById(R.id.fragment_container_view)!!.requireView()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragment_container_view) is SettingsFragment)
        settings.findViewById<View>(R.id.upgradeToProNavBtn).performClick()
        assertPaywall(started(home))
        // The same button on the same view is clicked again, so the premium check happens at click
        // time; a premium user starts nothing.
        Constants.isPremiumUser = true
        settings.findViewById<View>(R.id.upgradeToProNavBtn).performClick()
        assertNull(started(home))
        // Support starts an ACTION_SENDTO intent, and rate us shows a dialog holding rateNowBtn.
        settings.findViewById<View>(R.id.supportNavBtn).performClick()
        assertEquals(Intent.ACTION_SENDTO, started(home).action)
        settings.findViewById<View>(R.id.rateUsNavBtn).performClick(); idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rateNowBtn) != null)
    }

    @Test
    fun draftsAndBackgroundsTabsAndABackgroundOpensTheEditor() {
        val home = start(MainActivity::class.java)
        val fm = home.supportFragmentManager
        home.findViewById<View>(R.id.draftsBottomBtn).performClick(); idle()
        assertTrue(fm.findFragmentById(R.id.fragment_container_view) is DraftsFragment)
        home.findViewById<View>(R.id.backgroundsBottomBtn).performClick(); idle()
        val view = (fm.findFragmentById(R.id.fragment_container_view) as BackgroundsFragment).requireView()
        val grid = view.rv(R.id.backgroundsRecycler)
        // Position 2 of the initial category opens the editor on a 1280x720 template.
        grid.tap(2)
        assertEquals(EditingActivity::class.java.name, started(home).component!!.className)
        assertEquals(1280 to 720, Constants.templateModel!!.size.let { it.width to it.height })
        // Category 3 is storage folder Backgrounds/3 with DB count 2.
        view.rv(R.id.bgCategoriesRecycler).tap(2)
        // Switching categories swaps the grid to that folder's item count.
        assertEquals(2, grid.adapter!!.itemCount)
        grid.tap(1)
        // The image is fetched before the editor is started, so the test waits for the intent.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        // The template holds exactly one image layer whose path is relative to storagePath and
        // whose file is present; its rect width equals the 1280 template width.
        val image = Constants.templateModel!!.views.single() as ImageModel
        assertEquals("/Backgrounds/3/2.jpg", image.imagePath)
        assertTrue(File(Properties.storagePath + image.imagePath).exists())
        assertEquals(1280.0, image.rect.width, 0.0)
    }

    @Test
    fun customButtonOpensTheCustomScreen() {
        val home = start(MainActivity::class.java)
        home.findViewById<View>(R.id.customBottomBtn).performClick()
        val intent = started(home)
        // Custom opens MainContainerActivity with the screen to show passed as an extra.
        assertEquals(MainContainerActivity::class.java.name, intent.component!!.className)
        assertEquals(Constants.CUSTOM_SCREEN, intent.getStringExtra(Constants.WHICH_SCREEN_TO_SHOW))
    }
}
