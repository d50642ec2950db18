/*
 * Robolectric tests of what MainActivity does on start and from its drawer: theme and language
 * from LocalStorage, font extraction, sign-in and token upload, the background eraser model
 * download, the config listener, launch dialogs and the paywall. Shared state lives in
 * LocalStorage, in static Constants and AdConfig fields and in the database, so setUp and tearDown
 * reset the parts later tests read. The helpers start the activity, write and read database paths,
 * and find views in the newest dialog. Each helper idles the main looper so posted callbacks have
 * run before any assertion.
 */
package com.example.thumbnailmaker.core

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.MainActivity
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.FontModel
import com.example.thumbnailmaker.helpers.AdConfig
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.FileManager
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.Premium.PremiumActivity
import com.example.thumbnailmaker.ui.homeScreen.MainContainerActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    /**
     * This is a getter, so each use builds a new LocalStorage over the current test's application.
     */
    private val storage get() = LocalStorage(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        standin.StandIns.start()
        FirebaseDatabase.resetForTests()
        Constants.updateAppModel = null
        Constants.isPremiumUser = false
        // A light theme matches the host's day configuration, so setDefaultNightMode recreates nothing.
        storage.putString(LocalStorage.isTheme(), LocalStorage.lightTheme)
        // The stand-in keeps its user for the whole JVM: signed out, each start signs in again.
        FirebaseAuth::class.java.getDeclaredField("currentUser").apply { isAccessible = true }
            .set(FirebaseAuth.getInstance(), null)
    }

    /**
     * Captured when JUnit creates the instance for a test, before that test changes the default
     * locale.
     */
    private val locale = Locale.getDefault()

    /**
     * The default locale and night mode are static for the whole process. Restoring them keeps a
     * language or theme chosen here from leaking into the next test.
     */
    @After
    fun tearDown() {
        Locale.setDefault(locale)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 50 ms for up to 10 s, running the looper each time. The condition is checked
     * once more at the end, so the result is its final value.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        return condition()
    }

    /**
     * setup runs create, start, resume and visible; the idle afterwards runs whatever those steps
     * posted.
     */
    private fun start(intent: Intent? = null): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller.get()
    }

    private fun set(path: String, value: Any?) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value)
        idle()
    }

    /**
     * The listener captures the value only while idle runs. A path with no data, or a callback
     * that has not arrived yet, leaves null.
     */
    private fun read(path: String): Any? {
        var value: Any? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                value = snapshot.value
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return value
    }

    /**
     * Returns null when no dialog was shown or the newest dialog lacks the view.
     */
    private fun latestDialogHas(id: Int): View? = ShadowDialog.getLatestDialog()?.findViewById(id)

    private fun MainActivity.tapNav(id: Int) = findViewById<View>(R.id.nav_view).findViewById<View>(id).performClick()

    @Test
    fun themeComesFromStorage() {
        val activity = start()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // With the light theme stored, the drawer's theme entry shows the dark mode string.
        assertEquals(
            activity.getString(R.string.dark_mode),
            activity.findViewById<View>(R.id.nav_view).findViewById<TextView>(R.id.themeTxtNavBar).text.toString()
        )
        storage.putString(LocalStorage.isTheme(), LocalStorage.darkTheme)
        // A second start reads the stored dark theme and switches the default night mode.
        start()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun startUpExtractsFontsDownloadsTheRestSignsInAndFetchesTheBgModel() {
        start()
        val fonts = FontModel.load(false)
        // Font files may appear after start returns, so the check polls until every one exists.
        assertTrue(waitFor { fonts.all { it.exists } })
        assertTrue(storage.getBoolean("fontsExtracted"))

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The token is stored under the id of the user signed in during start.
        assertEquals(FirebaseMessaging.getInstance().token.result, read("Users/Android/$uid/token"))

        assertTrue(waitFor { Constants.bgModelDownloaded == "done" })
        assertTrue(File(Properties.storagePath, FileManager.BG_ERASER_MODEL).exists())
    }

    @Test
    fun bgModelMissingFromStorageGivesError() {
        // Renaming the model file away makes the download at start fail. The finally block puts it
        // back even when the assertion fails, because other tests need the file.
        val sample = File(System.getProperty("standin.storage.dir"), FileManager.BG_ERASER_MODEL)
        val hidden = File(sample.path + ".hidden")
        assertTrue(sample.renameTo(hidden))
        try {
            start()
            assertTrue(waitFor { Constants.bgModelDownloaded == "error" })
        } finally {
            hidden.renameTo(sample)
        }
    }

    @Test
    fun configNodeSetsAdConfig() {
        val zone = TimeZone.getDefault()
        // The test expects that in this time zone the rewarded ad ID is taken from the config
        // entry under rewarded/pk.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"))
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            idle()
            set("config/android/keys/reward_ad_daily_limit", 5L)
            set("config/android/keys/show_unlock_dialog", true)
            assertEquals(5L, AdConfig.rewardAdDailyLimit)
            assertTrue(AdConfig.showUnlockDialog)
            assertEquals(read("config/ids/rewarded/pk"), AdConfig.REWARDED_ID)
            // A destroyed MainActivity stops listening to config.
            controller.destroy()
            set("config/android/keys/reward_ad_daily_limit", 7L)
            assertEquals(5L, AdConfig.rewardAdDailyLimit)
        } finally {
            TimeZone.setDefault(zone)
            // Resetting the database and setting AdConfig back to fixed values keeps the keys
            // written here out of later tests.
            FirebaseDatabase.resetForTests()
            AdConfig.rewardAdDailyLimit = 12L
            AdConfig.showUnlockDialog = false
        }
    }

    @Test
    fun launchShowsRateUsPaywallOrUpdateDialog() {
        storage.putBoolean("ThumbnailSavedKey", true)
        start()
        // A stored saved-thumbnail flag makes start show the rate dialog. The flag is cleared so
        // the later starts in this test don't show it.
        assertNotNull(latestDialogHas(R.id.rateNowBtn))
        storage.putBoolean("ThumbnailSavedKey", false)

        Constants.isSubscriptionEnabled = false
        // Three earlier starts, with subscriptions turned off, make this start open the paywall.
        repeat(3) { storage.getIncrementedValue("AppStartedCount") }
        val paywallFrom = start()
        assertEquals(
            PremiumActivity::class.java.name,
            shadowOf(paywallFrom).nextStartedActivity.component!!.className
        )

        for (soft in listOf(true, false)) {
            // Cleared each round so the start reads the update entry written just below, not the
            // previous round's model.
            Constants.updateAppModel = null
            set("config/android/update", mapOf("softUpdate" to soft, "status" to true, "version" to "99.0"))
            start()
            val notNow = latestDialogHas(R.id.notNowUpdateDialog)!!
            // A soft update shows the not-now button; a forced update hides it.
            assertEquals(if (soft) View.VISIBLE else View.GONE, notNow.visibility)
        }
    }

    @Test
    fun freshInstallOnADayDeviceSavesTheSignInToken() {
        // What a fresh install reads: the dark theme, which recreates MainActivity on a day-mode device.
        storage.putString(LocalStorage.isTheme(), LocalStorage.darkTheme)
        start()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertTrue(waitFor { read("Users/Android/$uid/token") == FirebaseMessaging.getInstance().token.result })
    }

    @Test
    @Config(qualifiers = "en-rGB")
    fun aDeviceInAPremiumCountryGetsThePremiumCountryPaywallFrequency() {
        Constants.isSubscriptionEnabled = false
        // One earlier start is enough for the paywall here, while the launch test above needs
        // three, because the en-GB configuration places the device in a premium country.
        storage.getIncrementedValue("AppStartedCount")
        val paywallFrom = start()
        assertEquals(PremiumActivity::class.java.name, shadowOf(paywallFrom).nextStartedActivity?.component?.className)
    }

    @Test
    fun drawerActions() {
        var activity = start()
        // MainActivity's scale and elevation shape the content once the drawer is open.
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opening without animation sets the slide offset at once, so the content's scale and
        // elevation are already applied when they are read.
        drawer.openDrawer(GravityCompat.START, false)
        idle()
        val content = drawer.getChildAt(0)
        assertEquals(0.9f, content.scaleX, 0.001f)
        assertEquals(20f, content.elevation, 0.001f)
        activity.tapNav(R.id.supportNavBtn)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)

        activity.tapNav(R.id.rateUsNavBtn)
        assertNotNull(latestDialogHas(R.id.rateNowBtn))

        storage.putBoolean("Gaming0", true)
        activity.tapNav(R.id.favNavBtn)
        // The drawer only starts the favourites intent. The container is built from that intent
        // here to check that the one marked template is listed.
        val favourites = Robolectric.buildActivity(MainContainerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val grid = favourites.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(waitFor { grid.adapter?.itemCount == 1 })

        // Toggling from light stores the dark theme and switches night mode at once.
        activity.tapNav(R.id.changeThemeNavBtn)
        assertEquals(LocalStorage.darkTheme, storage.getCurrentTheme())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Switching back to light before the next start avoids a night-mode recreation during the
        // language check.
        storage.putString(LocalStorage.isTheme(), LocalStorage.lightTheme)
        activity = start()
        activity.tapNav(R.id.changeLanguageNavBtn)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // The test expects row 13 of the language list to store French. Choosing it restarts
        // MainActivity in a new, cleared task.
        shadowOf(picker.listView).performItemClick(13)
        idle()
        assertEquals(LocalStorage.french, storage.getString(LocalStorage.islanguage))
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        val restarted = start(restart)
        // The restarted activity applies the stored language to its resources.
        assertEquals("fr", restarted.resources.configuration.locales[0].language)
    }

    @Test
    fun backPressAsksBeforeQuitting() {
        val activity = start()
        // A back press alone opens the quit dialog and leaves the activity running; only the quit
        // button finishes it.
        activity.onBackPressed()
        val quit = latestDialogHas(R.id.quitBtn)!!
        assertTrue(activity.isFinishing.not())
        quit.performClick()
        assertTrue(activity.isFinishing)
    }
}
