/*
 * Robolectric tests of three paywall screens: the lifetime-only PremiumActivity, the subscription
 * PremiumActivityWSubs and its A/B variant PremiumActivityWSubsAB. open() sets the subscription
 * and A/B flags in Constants and launches whichever class getPremiumIntent() names, so each test
 * also checks that routing. Prices, purchases and restore come back asynchronously, so waitFor
 * advances the main looper in 20 ms steps until a condition holds. tearDown resets each Constants
 * flag the tests change, since those globals outlive a test.
 */
package com.example.thumbnailmaker.premium

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.deliverPurchase
import com.android.billingclient.api.ownPurchase
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.room.AppDatabase
import com.example.thumbnailmaker.extensions.getPremiumIntent
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.PlayPurchases
import com.example.thumbnailmaker.ui.Premium.PremiumActivity
import com.example.thumbnailmaker.ui.Premium.PremiumActivityWSubs
import com.example.thumbnailmaker.ui.Premium.PremiumActivityWSubsAB
import com.example.thumbnailmaker.ui.Premium.ViewAllPackagesDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    @Before
    fun setUp() = standin.StandIns.start()

    @After
    fun tearDown() {
        // Defaults restored here: isCrossBtnEnabledOnPaywall goes back to true, the other flags to
        // false.
        Constants.isSubscriptionEnabled = false
        Constants.premiumScreenABTesting = false
        Constants.backBtnAvailableOnPremiumScreen = false
        Constants.isCrossBtnEnabledOnPaywall = true
        Constants.isPremiumUser = false
    }

    /** Opens the paywall the app's premium intent picks for the given flags. */
    private fun open(subscriptions: Boolean = false, ab: Boolean = false): AppCompatActivity {
        Constants.isSubscriptionEnabled = subscriptions
        Constants.premiumScreenABTesting = ab
        // The app extension picks the paywall class from the flags; its component name is loaded
        // reflectively and must be an AppCompatActivity subclass.
        val intent = RuntimeEnvironment.getApplication().getPremiumIntent()
        val type = Class.forName(intent.component!!.className).asSubclass(AppCompatActivity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun waitFor(check: () -> Boolean) {
        // At most 200 rounds, each idling 20 ms of looper time and sleeping 20 ms of real time,
        // before fail ends the test.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /**
     * Depth-first list of the text of every TextView under this view, used to find prices wherever
     * the package rows put them.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> listOf()
    }

    private fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun AppCompatActivity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun AppCompatActivity.openedUrl(id: Int): String {
        tap(id)
        // Consumes the started intent, requires ACTION_VIEW and returns its URI as text.
        return shadowOf(this).nextStartedActivity.also { assertEquals(Intent.ACTION_VIEW, it.action) }.dataString!!
    }

    @Test
    fun catalogueFillsThePricesOfEachPaywall() {
        val lifetime = open()
        assertTrue(lifetime is PremiumActivity)
        // The buy button is enabled once prices arrive; the lifetime package then reads price /
        // Lifetime.
        waitFor { lifetime.findViewById<View>(R.id.buyPremiumBtnReal).isEnabled }
        assertEquals("$49.99 / Lifetime", lifetime.text(R.id.lifeTimePackageText))

        val subs = open(subscriptions = true)
        assertTrue(subs is PremiumActivityWSubs)
        val packages = subs.findViewById<RecyclerView>(R.id.packages_recycler)
        // With subscriptions on, the three prices show in the package rows and the detail line
        // names the yearly price after the trial.
        waitFor { packages.texts().containsAll(listOf("$6.99", "$29.99", "$39.99")) }
        assertEquals("Then $29.99 / Year After Trial", subs.text(R.id.premiumBtnDetailText))

        val ab = open(subscriptions = true, ab = true)
        assertTrue(ab is PremiumActivityWSubsAB)
        waitFor { ab.text(R.id.premiumBtnDetailText) == "Then $29.99 / Year After Trial" }
    }

    @Test
    fun buyingStaysOpenUnpaidAndClosesOnAHandedPurchase() {
        val subs = open(subscriptions = true)
        waitFor { subs.findViewById<View>(R.id.ac_premium_continue_btn).isEnabled }
        // Selecting the first package row sets the main button text to Subscribe.
        subs.findViewById<RecyclerView>(R.id.packages_recycler).getChildAt(0).performClick()
        assertEquals("Subscribe", subs.text(R.id.premiumBtnText))

        // The first purchase attempt ends canceled: a toast shows, the screen stays open and
        // premium stays off.
        subs.tap(R.id.ac_premium_continue_btn)
        waitFor { ShadowToast.getTextOfLatestToast() == "User Canceled" }
        assertFalse(subs.isFinishing)
        assertFalse(Constants.isPremiumUser)

        // The second attempt is answered by deliverPurchase(), after which the screen finishes,
        // the premium flag turns on and the Room table pref_data holds isPremiumUser 1; that write
        // lands later, hence the second wait.
        subs.tap(R.id.ac_premium_continue_btn)
        PlayPurchases.shared.mBillingClient.deliverPurchase()
        waitFor { subs.isFinishing }
        assertTrue(Constants.isPremiumUser)
        waitFor {
            AppDatabase.getInstance(subs).openHelper.readableDatabase
                .query("SELECT isPremiumUser FROM pref_data").use { it.moveToFirst() && it.getInt(0) == 1 }
        }
    }

    @Test
    fun restoreTellsThePremiumStatusThatOnlyAnOwnedPurchaseTurnsOn() {
        val subs = open(subscriptions = true)
        // With no owned purchase, restore reports nothing to restore and leaves premium off.
        subs.tap(R.id.restorePurchaseBtn)
        waitFor { ShadowToast.getTextOfLatestToast() == "No purchase to restore" }
        assertFalse(Constants.isPremiumUser)
        ownPurchase(true)
        try {
            subs.tap(R.id.restorePurchaseBtn)
            waitFor { ShadowToast.getTextOfLatestToast() == "Purchase restored" }
            assertTrue(Constants.isPremiumUser)
        } finally {
            // Runs in finally so the owned purchase does not carry into later tests, even when an
            // assertion fails.
            ownPurchase(false)
        }
    }

    @Test
    fun closingFollowsTheCrossAndBackFlags() {
        // Without the cross, the close icon is gone and back does not finish the lifetime screen.
        Constants.isCrossBtnEnabledOnPaywall = false
        val noCross = open()
        assertEquals(View.GONE, noCross.findViewById<View>(R.id.icCloseBtn).visibility)
        noCross.onBackPressed()
        assertFalse(noCross.isFinishing)

        Constants.isCrossBtnEnabledOnPaywall = true
        val cross = open()
        cross.tap(R.id.icCloseBtn)
        assertTrue(cross.isFinishing)

        // Both subscription screens ignore back by default but finish on their own back button.
        for (ab in listOf(false, true)) {
            val paywall = open(subscriptions = true, ab = ab)
            paywall.onBackPressed()
            assertFalse(paywall.isFinishing)
            paywall.tap(R.id.ac_back_premium)
            assertTrue(paywall.isFinishing)
        }

        // With backBtnAvailableOnPremiumScreen on, back finishes all three screens.
        Constants.backBtnAvailableOnPremiumScreen = true
        for (paywall in listOf(open(), open(subscriptions = true), open(subscriptions = true, ab = true))) {
            paywall.onBackPressed()
            assertTrue(paywall.isFinishing)
        }
    }

    @Test
    fun viewMorePackagesOpensTheSheetWithThreePackages() {
        val ab = open(subscriptions = true, ab = true)
        ab.tap(R.id.viewMorePackages)
        waitFor { ab.supportFragmentManager.fragments.any { it is ViewAllPackagesDialog } }
        val sheet = ab.supportFragmentManager.fragments.filterIsInstance<ViewAllPackagesDialog>().single()
        val packages = sheet.binding.premiumPackagesRecycler
        // The sheet lists three packages; their prices fill in asynchronously.
        assertEquals(3, packages.adapter!!.itemCount)
        waitFor { packages.texts().containsAll(listOf("$6.99", "$29.99", "$49.99")) }

        // Child 1 is a trial package, so the button offers the trial and the detail line names the
        // yearly price.
        packages.getChildAt(1).performClick()
        assertEquals("Try 3 days free trial", sheet.binding.premiumBtnText.text.toString())
        assertEquals("Then $29.99 / Year After Trial", sheet.binding.premiumBtnDetailText.text.toString())
        // Selecting a package relays out the list; waiting until no layout is requested keeps
        // getChildAt(2) pointing at the laid-out row.
        waitFor { !packages.isLayoutRequested }
        packages.getChildAt(2).performClick()
        // Child 2 is a one-time purchase: the button says Purchase and the detail line is hidden.
        assertEquals("Purchase", sheet.binding.premiumBtnText.text.toString())
        assertEquals(View.GONE, sheet.binding.premiumBtnDetailText.visibility)
        // Continuing from the sheet, answered by deliverPurchase(), finishes the whole A/B screen
        // and turns premium on.
        sheet.binding.acPremiumContinueBtn.performClick()
        PlayPurchases.shared.mBillingClient.deliverPurchase()
        waitFor { ab.isFinishing }
        assertTrue(Constants.isPremiumUser)
    }

    @Test
    fun privacyAndTermsOpenTheirUrls() {
        val lifetime = open()
        // The lifetime and subscription screens share one host for privacy and terms while the A/B
        // screen uses another; the button ids also differ by screen.
        assertEquals("https://app.example/privacy.html", lifetime.openedUrl(R.id.privacyPolicyTxt))
        assertEquals("https://app.example/terms-of-use", lifetime.openedUrl(R.id.termsConditionsTxt))
        val subs = open(subscriptions = true)
        assertEquals("https://app.example/privacy.html", subs.openedUrl(R.id.privacyPolicyBtn))
        assertEquals("https://app.example/terms-of-use", subs.openedUrl(R.id.termsOfUseBtn))
        val ab = open(subscriptions = true, ab = true)
        assertEquals("https://studio.example/privacy.html", ab.openedUrl(R.id.privacyPolicyTxt))
        assertEquals("https://studio.example/terms-of-use", ab.openedUrl(R.id.termsConditionsTxt))
    }
}
