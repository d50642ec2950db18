/*
 * Opens templates from the home screen and the category screen under Robolectric and checks where
 * each tap leads: the editor with a loaded model, the paywall, the unlock dialog, the error dialog
 * with retry, or the save and customize sheet. Results may come some time after a tap, so every
 * check goes through waitFor, which idles the main looper and polls a lookup until it yields a
 * value. home builds MainActivity and taps a template inside a category row, and otherTab uses it
 * on tab 2 to reach the sheet. setUp clears the shared premium flag and template model that the
 * editor tests read after their tap.
 */
package com.example.thumbnailmaker.templates

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.MainActivity
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.helpers.AdConfig
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.editing.EditingActivity
import com.example.thumbnailmaker.ui.homeScreen.MainFragment
import com.example.thumbnailmaker.ui.homeScreen.fragments.SaveCustomizeDialogFragment
import com.example.thumbnailmaker.ui.tabbedCategories.TabbedCategoryActivity
import com.example.thumbnailmaker.ui.templates.model.ImageModel
import com.example.thumbnailmaker.ui.templates.model.LabelModel
import com.example.thumbnailmaker.ui.utils.DownloadBgModelProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.google.firebase.database.FirebaseDatabase
import org.robolectric.annotation.Config
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class OpenTemplateTest {

    @Before
    fun setUp() {
        standin.StandIns.start()
        FirebaseDatabase.resetForTests()
        Constants.isPremiumUser = false
        Constants.templateModel = null
    }

    /**
     * Polls for at most 200 rounds: each round runs main-looper work due within 50 ms and returns
     * the first non-null result, then sleeps 50 ms so work on other threads can go on, about 10 s
     * of sleeping in all before it fails with timed out.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // repeat is inline, so this return leaves waitFor itself with the value.
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun Activity.started(name: String): Intent = waitFor {
        // nextStartedActivity removes the intent it returns, so an intent for another class is
        // taken and dropped while waiting.
        shadowOf(this).nextStartedActivity?.takeIf { it.component?.className?.contains(name) == true }
    }

    private fun dialogWith(id: Int): Dialog =
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(id) != null } }

    /** The home screen on tab [tab]; taps template [position] of category [category]'s row. */
    private fun home(category: String, position: Int, tab: Int = 0): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = waitFor {
            activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as? MainFragment
        }
        if (tab != 0) {
            // Any tab but the first is chosen by clicking its view holder in tabsRecycler before
            // the row lookup.
            waitFor { fragment.binding.tabsRecycler.findViewHolderForAdapterPosition(tab) }.itemView.performClick()
        }
        // Finds the row named category, then its inner RecyclerView, then the template at
        // position; any step may be missing until data and layout arrive, so the whole chain is
        // retried.
        waitFor {
            val row = fragment.sectionAdapter.items.indexOfFirst { it.name == category }
            val holder = fragment.binding.recycler.findViewHolderForAdapterPosition(row)
            holder?.itemView?.findViewById<RecyclerView>(R.id.recycler)?.findViewHolderForAdapterPosition(position)
        }.itemView.performClick()
        return activity
    }

    @Test
    fun freeLogosTemplateOpensInTheEditor() {
        // Waits until the editor starts; by then Constants.templateModel holds the parsed
        // template.
        home("Gaming", 0).started(EditingActivity::class.java.name)
        val model = Constants.templateModel!!
        assertEquals(1280, model.size.width)
        assertEquals(listOf("GAME ON", "Subscribe"), model.views.filterIsInstance<LabelModel>().map { it.text })
        val image = model.views.filterIsInstance<ImageModel>().single()
        // The image layer's path is relative to Properties.storagePath, and the file must exist
        // there once the template is open.
        assertTrue(File(Properties.storagePath + image.imagePath).exists())
    }

    @Test
    fun premiumTemplateOpensThePaywallOrTheUnlockDialog() {
        // The category screen needs both extras; its third template, at position 2, is the premium
        // one the test taps.
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), TabbedCategoryActivity::class.java)
            .putExtra("catName", "Gaming").putExtra("superCatName", "Logos")
        val activity = Robolectric.buildActivity(TabbedCategoryActivity::class.java, intent).setup().get()
        val tapThird = {
            waitFor {
                activity.findViewById<RecyclerView>(R.id.templatesRecycler)?.findViewHolderForAdapterPosition(2)
            }.itemView.performClick()
        }
        // With showUnlockDialog off, a free user's tap goes straight to an activity whose class
        // name contains Premium; switched on, the same tap shows the dialog with watchAdBtn
        // instead.
        AdConfig.showUnlockDialog = false
        tapThird()
        activity.started("Premium")
        AdConfig.showUnlockDialog = true
        tapThird()
        // No rewarded ad loads: the template stays locked and a toast says so.
        dialogWith(R.id.watchAdBtn).findViewById<View>(R.id.watchAdBtn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == activity.getString(R.string.failed_to_load_ad) } }
        // The paywall intent from the first tap was already taken by started, so any intent here
        // would mean the template opened after the failed ad.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun missingArchiveShowsTheErrorDialogAndRetryTriesAgain() {
        // Opening the first Vlog template must end in a dialog with retryBtn.
        home("Vlog", 0)
        val first = dialogWith(R.id.retryBtn)
        first.findViewById<View>(R.id.retryBtn).performClick()
        // Retry must show a new dialog object, so the first one is excluded by identity.
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it !== first && it.isShowing && it.findViewById<View>(R.id.retryBtn) != null } }
    }

    @Test
    fun downloadDialogCancelCallsItsListenerOnceAndRemovesTheDialog() {
        val activity = Robolectric.buildActivity(TabbedCategoryActivity::class.java).setup().get()
        var cancels = 0
        // The test needs exactly one call, so a listener run both on the click and again on
        // dismissal would fail it.
        val dialog = DownloadBgModelProgressDialog().apply { dismissListener = { cancels++ } }
        dialog.show(activity.supportFragmentManager, "download")
        // Runs the show transaction at once, so the dialog's view exists before the click.
        activity.supportFragmentManager.executePendingTransactions()
        dialog.requireView().findViewById<View>(R.id.cancelBtnDownloadDialog).performClick()
        // Runs whatever the click posted to the main looper, such as removing the fragment, before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, cancels)
        // Still added, the fragment would show its dialog again on the next start.
        assertNull(activity.supportFragmentManager.findFragmentByTag("download"))
    }

    private fun otherTab(button: Int): MainActivity {
        // Tab 2 with the first Arrows template opens a SaveCustomizeDialogFragment instead of the
        // editor; its view is awaited, then the given button is tapped.
        val activity = home("Arrows", 0, tab = 2)
        val sheet = waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<SaveCustomizeDialogFragment>().firstOrNull()?.view
        }
        sheet.findViewById<View>(button).performClick()
        return activity
    }

    @Test
    fun saveWritesTheArchiveToTheChosenDocument() {
        val activity = otherTab(R.id.saveBtn)
        // The save button asks for a document through a started-for-result ACTION_CREATE_DOCUMENT
        // intent, which the test answers by hand.
        val request = waitFor { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        val document = File.createTempFile("saved", ".zip")
        // receiveResult hands RESULT_OK and a file Uri back as if a document picker had chosen
        // that file; the archive is then written to it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(document)))
        shadowOf(Looper.getMainLooper()).idle()
        // The written bytes must match the sample Arrows archive 1.zip byte for byte.
        assertTrue(File("stubs/sample/storage/SVG/Arrows/1.zip").readBytes().contentEquals(document.readBytes()))
    }

    @Test
    fun customizeOpensTheEditorWithThePngLayer() {
        val intent = otherTab(R.id.customizeBtn).started(EditingActivity::class.java.name)
        val model = Constants.templateModel!!
        // Customize builds a 1080-wide model with a single image layer, and the pngPath extra
        // given to the editor is that layer's full path.
        assertEquals(1080, model.size.width)
        val image = model.views.single() as ImageModel
        assertEquals(intent.getStringExtra("pngPath"), Properties.storagePath + image.imagePath)
        assertTrue(File(intent.getStringExtra("pngPath")!!).exists())
    }
}
