/*
 * Drives the two save screens under Robolectric and checks what lands in MediaStore, what is
 * shared and where Home leads. setUp puts a 320×180 bitmap and a save model into the shared
 * Constants, and open sets the premium flag, before each activity is built. lastSaved reads back
 * the newest MediaStore row and its bytes, which the save, share and home tests compare against.
 */
package com.example.thumbnailmaker.saving

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Size
import android.view.View
import android.view.ViewGroup
import com.example.thumbnailmaker.MainActivity
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.ui.saving.ImageSavingActivity
import com.example.thumbnailmaker.ui.saving.SavingActivity
import com.example.thumbnailmaker.ui.saving.model.SaveTemplateModel
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SavingActivityTest {
    @Before
    fun setUp() {
        standin.StandIns.start()
        // The test expects free saves at 640×360 and premium saves at 1280×720, so the saved width
        // and height come from these two sizes rather than from the 320×180 bitmap.
        Constants.saveTemplateModel = SaveTemplateModel(CategoryTemplatedModel("Cat", "1"), Size(640, 360), Size(1280, 720))
            .apply { bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888) }
    }

    @After
    fun tearDown() {
        // Constants lives for the whole process, so a premium flag left true by open would carry
        // into the next test.
        Constants.isPremiumUser = false
    }

    /**
     * The flag is set before building so the activity sees it from its first lifecycle call; setup
     * runs create, start and resume, so views and click listeners exist when the test taps them.
     */
    private fun <T : Activity> open(type: Class<T>, premium: Boolean): T {
        Constants.isPremiumUser = premium
        return Robolectric.buildActivity(type).setup().get()
    }

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** The newest image in MediaStore: its Uri, type and size; its bytes must have been written. */
    private fun Activity.lastSaved(): Pair<Uri, Triple<String, Int, Int>> {
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT)
        // Rows are sorted by _id descending, so moveToFirst lands on the row inserted last; an
        // empty result fails the assertTrue instead of reading a missing row.
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, "_id DESC")!!.use {
            assertTrue(it.moveToFirst())
            val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0))
            // Reading at least one byte through the row's Uri shows the save wrote content, not
            // only a MediaStore row.
            assertTrue(contentResolver.openInputStream(uri)!!.use { s -> s.readBytes() }.isNotEmpty())
            return uri to Triple(it.getString(1), it.getInt(2), it.getInt(3))
        }
    }

    @Test
    fun savesLowForFreeUsersAndHighForPremiumIntoMediaStore() {
        val free = open(SavingActivity::class.java, false)
        assertEquals(View.VISIBLE, free.findViewById<View>(R.id.watermarkSaveActivity).visibility)
        // For a free user the second quality choice starts an activity whose class name contains
        // Premium, and the save that follows still comes out as the 640×360 JPEG.
        free.findViewById<ViewGroup>(R.id.saveQualityBtnGroup).getChildAt(1).performClick()
        assertTrue(shadowOf(free).nextStartedActivity.component!!.className.contains("Premium"))
        free.tap(R.id.saveToGalleryBtn)
        assertEquals(Triple("image/jpeg", 640, 360), free.lastSaved().second)
        // The save also stores true under ThumbnailSavedKey, the same key the home test expects as
        // an extra.
        assertTrue(LocalStorage(free).getBoolean("ThumbnailSavedKey"))

        // Each new save inserts a newer row, so lastSaved reads this activity's image and not the
        // free one.
        val premium = open(SavingActivity::class.java, true)
        assertEquals(View.GONE, premium.findViewById<View>(R.id.watermarkSaveActivity).visibility)
        premium.findViewById<ViewGroup>(R.id.saveQualityBtnGroup).getChildAt(1).performClick()
        premium.tap(R.id.saveToGalleryBtn)
        assertEquals(Triple("image/png", 1280, 720), premium.lastSaved().second)

        // ImageSavingActivity has its own saveLow button, which writes the same 640×360 JPEG.
        val image = open(ImageSavingActivity::class.java, false)
        image.tap(R.id.saveLow)
        assertEquals(Triple("image/jpeg", 640, 360), image.lastSaved().second)
    }

    @Test
    fun shareSendsTheSavedImage() {
        val activity = open(ImageSavingActivity::class.java, false)
        activity.tap(R.id.shareBtn)
        // The share tap starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        // No save button was tapped, so the newest MediaStore row, which must equal the shared
        // EXTRA_STREAM Uri, has to come from the share tap itself.
        assertEquals(activity.lastSaved().first, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun homeCarriesTheSavedKeyAndTheNextStartAsksForARating() {
        val activity = open(SavingActivity::class.java, false)
        activity.tap(R.id.saveToGalleryBtn)
        activity.tap(R.id.homeBtn)
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertTrue(home.hasExtra("ThumbnailSavedKey"))
        // Home must carry CLEAR_TOP and finish the save screen, so MainActivity is brought back
        // rather than a new one stacked on top.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(activity.isFinishing)

        // Back home with the extra: no rate-us prompt; the next plain start shows it.
        Robolectric.buildActivity(MainActivity::class.java, home).setup()
        // With no dialog, or no rateNowBtn in it, the ?. chain yields null rather than true, which
        // passes.
        assertFalse(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rateNowBtn)?.isShown == true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // A MainActivity built without the extra must show the rating dialog; with no dialog at
        // all, getLatestDialog gives null and the test fails here.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rateNowBtn).isShown)
    }
}
