/*
 * Runs the app's home screen: a side drawer and a four-tab bottom bar that swap MainFragment,
 * BackgroundsFragment, DraftsFragment or SettingsFragment into fragment_container_view. onCreate
 * applies the stored theme, starts the ad SDKs and the AWS client, and records the screen size in
 * SizeUtils. It then runs startup steps in a fixed order: font extraction and download on an IO
 * coroutine, anonymous Firebase sign-in, country lookup, and a choice between the rate-us dialog,
 * the paywall or an update check. Last comes a live Firebase "config" listener that fills
 * AdConfig. The localStorage instance holds theme, language, counters and flags across launches,
 * while Constants, Properties and AdConfig are global values that this activity writes for other
 * screens to read.
 */
package com.example.thumbnailmaker

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.example.thumbnailmaker.data.FontDownloader
import com.example.thumbnailmaker.data.FontModel
import com.example.thumbnailmaker.databinding.ActivityMainBinding
import com.example.thumbnailmaker.extensions.getPremiumIntent
import com.example.thumbnailmaker.extensions.sendSupportMail
import com.example.thumbnailmaker.extensions.showAppQuitDialog
import com.example.thumbnailmaker.extensions.showRateUsDialog
import com.example.thumbnailmaker.extensions.safeRemainder
import com.example.thumbnailmaker.helpers.AWSClient
import com.example.thumbnailmaker.helpers.AdConfig
import com.example.thumbnailmaker.helpers.BaseActivity
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.FileManager
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.helpers.LocaleManager
import com.example.thumbnailmaker.helpers.MixPanelClass
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.helpers.RemoteConfig
import com.example.thumbnailmaker.helpers.UpdateAppModel
import com.example.thumbnailmaker.helpers.UpdateAppViewModel
import com.example.thumbnailmaker.helpers.ads.AdsManager
import com.example.thumbnailmaker.helpers.advanceNavView.Advance3DDrawerLayout
import com.example.thumbnailmaker.ui.background.BackgroundsFragment
import com.example.thumbnailmaker.ui.draft.presentation.DraftsFragment
import com.example.thumbnailmaker.ui.homeScreen.HomeFragment
import com.example.thumbnailmaker.ui.homeScreen.MainContainerActivity
import com.example.thumbnailmaker.ui.homeScreen.MainFragment
import com.example.thumbnailmaker.ui.settings.SettingsFragment
import com.example.thumbnailmaker.ui.utils.SizeUtils
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging

import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Serves as the callback target for both MainFragment and HomeFragment, so either fragment can ask
 * this activity to open or close the drawer.
 */
class MainActivity : BaseActivity(), MainFragment.SendCallback, HomeFragment.SendCallbackToHome {
    private lateinit var binding: ActivityMainBinding
    /**
     * Holds the update dialog currently shown, if any, so that applyUpdateModel and
     * showAppUpdateDialog can dismiss the old one before another appears.
     */
    private var updateDialog: Dialog? = null
    /**
     * Holds the listener registered on the "config" node so that onDestroy can remove that same
     * instance.
     */
    private var configListener: ValueEventListener? = null
    /**
     * The lazy delegate creates the LocalStorage on first access; the first access is in onCreate,
     * after super.onCreate, when the activity can serve as a context.
     */
    val localStorage: LocalStorage by lazy {
        LocalStorage(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar for the whole activity window.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        binding = ActivityMainBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Only the lightTheme value selects day mode; any other stored value, including one that
        // was never set, falls to night mode.
        if (localStorage.getCurrentTheme() == LocalStorage.lightTheme) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        // Both ad SDKs are initialized before setupFirebaseKeys can reach AdsManager and load
        // rewarded or interstitial ads.
        MobileAds.initialize(this)
        AudienceNetworkAds.initialize(this)
        AWSClient.shared.initClient(this)
        // Real metrics include system bars, so the first width and height are the full physical
        // display; if display is null on Android R or later, the metrics stay at their zero
        // defaults.
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.getRealMetrics(metrics);
        } else {
            @Suppress("DEPRECATION")
            (windowManager)?.defaultDisplay?.getRealMetrics(metrics)
        }
        SizeUtils.setScreenWidth(metrics.widthPixels)
        SizeUtils.setScreenHeight(metrics.heightPixels)
        // Runs after the first layout pass and replaces the stored height with the root view's
        // measured height; until then SizeUtils holds the full display height.
        binding.root.post {
            SizeUtils.setScreenHeight(binding.root.height)
        }
        // Shows MainFragment at once; setupBottomBar later selects the templates tab, which
        // commits one more MainFragment replacement.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container_view,
                MainFragment.newInstance()
            ).commit()
        // The drawer and its buttons must be wired before the bottom bar's menu icon can toggle
        // the drawer.
        onNavigationItemClick()
        extractFontsFromAssets()
        signUserUpIfNotAlready()
        // Must run before setupPremiumRateUsDialog, which reads Properties.userCountry to choose
        // the paywall frequency.
        getUserCountry()
        setupPremiumRateUsDialog()
        setupFirebaseKeys()
        setupBottomBar()

        // Fetches remote config independently of the "config" listener set up by
        // setupFirebaseKeys.
        RemoteConfig.getShared().fetchConfig(this)
    }

    /**
     * Back does not leave at once: super.onBackPressed runs only from the quit dialog's callback.
     */
    override fun onBackPressed() {
        showAppQuitDialog {
            super.onBackPressed()
        }
    }

    /**
     * Runs on every resume, including the first one after onCreate, so the model status is reset
     * to "started" and checked again each time.
     */
    override fun onResume() {
        super.onResume()
        checkIfBgEraserModelExist()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A recreated or later MainActivity adds its own listener.
        configListener?.let { FirebaseDatabase.getInstance().getReference("config").removeEventListener(it) }
    }

    /**
     * Wires the bottom bar and the header buttons; the tab handlers all follow the same steps, and
     * the last line selects the templates tab as the initial state.
     */
    private fun setupBottomBar() {
        binding.templatesBottomBtn.setOnClickListener {
            onBottomTemplatesClick()
        }
        binding.draftsBottomBtn.setOnClickListener {
            onBottomDraftClick()
        }
        binding.settingsBottomBtn.setOnClickListener {
            onBottomSettingsClick()
        }
        binding.backgroundsBottomBtn.setOnClickListener {
            onBottomBackgroundsClick()
        }
        // Custom creation is not a tab: it opens MainContainerActivity with CUSTOM_SCREEN and
        // leaves the tab highlight unchanged.
        binding.customBottomBtn.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    MainContainerActivity::class.java
                ).putExtra(
                    Constants.WHICH_SCREEN_TO_SHOW,
                    Constants.CUSTOM_SCREEN
                )
            )
        }
        // Goes through the HomeFragment callback path, so the menu icon toggles the drawer open or
        // closed.
        binding.menuIcon.setOnClickListener {
            sendDataFromHome("menu", null)
        }
        // Premium users get no response; everyone else sees the paywall.
        binding.icPremiumBtn.setOnClickListener {
            if (Constants.isPremiumUser) {
                return@setOnClickListener
            }
            startActivity(
                getPremiumIntent()
            )
            // Slides the paywall in from the bottom with no exit animation for this activity.
            overridePendingTransition(R.anim.slide_in_to_top, 0)
        }

        // Highlights the templates tab and commits MainFragment so that the bar and the content
        // match on launch.
        onBottomTemplatesClick()
    }

    /**
     * Resets only the indicator bars (INVISIBLE keeps their layout space) and their backgrounds;
     * text and icon tints are not touched here, so each tab handler sets all four of them itself.
     */
    private fun hideAllBottomBars() {
        binding.templatesBottomBar.visibility = View.INVISIBLE
        binding.backgroundsBottomBar.visibility = View.INVISIBLE
        binding.draftsBottomBar.visibility = View.INVISIBLE
        binding.settingsBottomBar.visibility = View.INVISIBLE
        binding.templatesBottomBarBg.setBackgroundColor(Color.TRANSPARENT)
        binding.backgroundsBottomBarBg.setBackgroundColor(Color.TRANSPARENT)
        binding.draftsBottomBarBg.setBackgroundColor(Color.TRANSPARENT)
        binding.settingsBottomBarBg.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Highlights templates in blueAppColor, greys the other three labels and icons, then shows a
     * new MainFragment.
     */
    private fun onBottomTemplatesClick() {
        hideAllBottomBars()
        binding.templatesBottomBarBg.background =
            resources.getDrawable(R.drawable.selected_semi_transparent_bottom_bg)
        binding.templatesBottomBar.visibility = View.VISIBLE
        binding.templateText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.blueAppColor)
            )
        )
        binding.draftsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )
        binding.settingsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )
        binding.backgroundsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )


        binding.templateImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.blueAppColor
            )
        )
        binding.draftsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )
        binding.settingsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )
        binding.backgroundsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )

        // Replace drops whatever tab fragment was showing; no back stack entry is added, so back
        // goes to onBackPressed and its quit dialog.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container_view,
                MainFragment.newInstance()
            ).commit()
    }

    /**
     * Same steps as the templates tab, with backgrounds highlighted and BackgroundsFragment shown.
     */
    private fun onBottomBackgroundsClick() {
        hideAllBottomBars()
        binding.backgroundsBottomBarBg.background =
            resources.getDrawable(R.drawable.selected_semi_transparent_bottom_bg)
        binding.backgroundsBottomBar.visibility = View.VISIBLE
        binding.templateText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )
        binding.draftsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )
        binding.settingsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )
        binding.backgroundsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.blueAppColor)
            )
        )

        binding.templateImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )
        binding.draftsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )
        binding.settingsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )
        binding.backgroundsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.blueAppColor
            )
        )

        // A new BackgroundsFragment instance is made on each tap, even when this tab is already
        // selected.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container_view,
                BackgroundsFragment.newInstance()
            ).commit()
    }

    /**
     * Same steps as the other tabs, with settings highlighted and SettingsFragment shown.
     */
    private fun onBottomSettingsClick() {
        hideAllBottomBars()
        binding.settingsBottomBar.visibility = View.VISIBLE
        binding.settingsBottomBarBg.background =
            resources.getDrawable(R.drawable.selected_semi_transparent_bottom_bg)
        binding.templateText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )
        binding.draftsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )
        binding.settingsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.blueAppColor)
            )
        )
        binding.backgroundsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )

        binding.templateImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )
        binding.draftsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )
        binding.settingsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.blueAppColor
            )
        )
        binding.backgroundsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )

        // Each tap recreates SettingsFragment, so it loses any state it held in memory.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container_view,
                SettingsFragment.newInstance()
            ).commit()
    }

    /**
     * Same steps as the other tabs, with drafts highlighted; the drawer's drafts entry also calls
     * this, so the bar and content stay in step.
     */
    private fun onBottomDraftClick() {
        hideAllBottomBars()
        binding.draftsBottomBar.visibility = View.VISIBLE
        binding.draftsBottomBarBg.background =
            resources.getDrawable(R.drawable.selected_semi_transparent_bottom_bg)
        binding.templateText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )
        binding.draftsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.blueAppColor)
            )
        )
        binding.settingsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )
        binding.backgroundsText.setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.gray)
            )
        )

        binding.templateImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )
        binding.draftsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.blueAppColor
            )
        )
        binding.settingsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )
        binding.backgroundsImg.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext, R.color.gray
            )
        )

        // Replaces the container with a new DraftsFragment, which therefore reloads each time the
        // tab is chosen.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container_view,
                DraftsFragment.newInstance()
            ).commit()
    }

    /**
     * Sets up the drawer's look and binds every drawer entry; each handler except the premium one
     * closes the drawer before acting.
     */
    private fun onNavigationItemClick() {
        val drawerLayout = findViewById<Advance3DDrawerLayout>(R.id.drawer_layout)
        val navView = findViewById<NavigationView>(R.id.nav_view)
        // The drawer's start side shrinks the content view to 90% scale with corner radius 35 and
        // elevation 20 while it is open.
        drawerLayout.setViewScale(
            Gravity.START,
            0.9f
        )
        drawerLayout.setRadius(
            Gravity.START,
            35f
        )
        drawerLayout.setViewElevation(
            Gravity.START,
            20f
        )
        // The label names the mode the button switches to: under the dark theme it reads "light
        // mode", and the other way round.
        if (localStorage.getCurrentTheme() == LocalStorage.darkTheme) {
            navView.findViewById<TextView>(R.id.themeTxtNavBar)
                .setText(resources.getString(R.string.light_mode))
        } else {
            navView.findViewById<TextView>(R.id.themeTxtNavBar)
                .setText(resources.getString(R.string.dark_mode))
        }

        // Stores the new theme before calling setDefaultNightMode, so that the onCreate check at
        // launch reads the same value; the label text is set only when this method runs.
        navView.findViewById<LinearLayout>(R.id.changeThemeNavBtn).setOnClickListener {
            closeDrawer()
            if (localStorage.getCurrentTheme() == LocalStorage.darkTheme) {
                localStorage.putString(LocalStorage.isTheme(), LocalStorage.lightTheme)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                localStorage.putString(LocalStorage.isTheme(), LocalStorage.darkTheme)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        }
        // Goes through the same tab handler as the bottom bar, so the drafts tab becomes
        // highlighted as well.
        navView.findViewById<LinearLayout>(R.id.draftsNavBtn).setOnClickListener {
            closeDrawer()
            onBottomDraftClick()
        }
        // Favourites open in MainContainerActivity with FAVOURITE_SCREEN rather than as a tab
        // fragment.
        navView.findViewById<LinearLayout>(R.id.favNavBtn).setOnClickListener {
            closeDrawer()
            startActivity(
                Intent(
                    this,
                    MainContainerActivity::class.java
                ).putExtra(
                    Constants.WHICH_SCREEN_TO_SHOW,
                    Constants.FAVOURITE_SCREEN
                )
            )
        }
        // For premium users the handler returns before closeDrawer, so the drawer stays open and
        // nothing else happens.
        navView.findViewById<LinearLayout>(R.id.upgradeToProNavBtn).setOnClickListener {
            if (Constants.isPremiumUser) {
                return@setOnClickListener
            }
            closeDrawer()
            startActivity(
                getPremiumIntent()
            )
            overridePendingTransition(R.anim.slide_in_to_top, 0)
        }
        // Closes the drawer first so it is already closed when the user comes back from the mail
        // screen.
        navView.findViewById<LinearLayout>(R.id.supportNavBtn).setOnClickListener {
            closeDrawer()
            sendSupportMail()
        }
        // Passes true, unlike the launch-time call in setupPremiumRateUsDialog, which uses the
        // default argument.
        navView.findViewById<LinearLayout>(R.id.rateUsNavBtn).setOnClickListener {
            closeDrawer()
            showRateUsDialog(true)
        }
        // Opens a single-choice language dialog; choosing an entry stores its code, applies it and
        // restarts the activity.
        navView.findViewById<LinearLayout>(R.id.changeLanguageNavBtn).setOnClickListener {
            // The order of this array must match the indexes returned by
            // getIndexOfCurrentlySelectedLanguage: for example, "vi" maps to 9 and langs[9] is
            // "Vietnamese".
            val langs = arrayOf(
                "English",
                "Arabic",
                "Chinese",
                "Portuguese",
                "Filipino",
                "Russian",
                "Turkish",
                "Thai",
                "Polish",
                "Vietnamese",
                "Italian",
                "Spanish",
                "German",
                "French"
            )
            // Marks the stored language as the checked entry, or English when none is stored.
            val currentlySelectedIndex = getIndexOfCurrentlySelectedLanguage()
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle(getString(R.string.extract_language))
            // The when matches on the display name at the tapped index, so renaming an array entry
            // without changing its branch would store nothing for it.
            alertDialog.setSingleChoiceItems(
                langs,
                currentlySelectedIndex
            ) { dialog, which ->
                when (langs[which]) {
                    "English" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.english)
                    "Arabic" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.arabic)
                    "Chinese" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.chinese)
                    "German" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.german)
                    "French" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.french)
                    "Italian" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.italian)
                    "Spanish" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.spanish)
                    "Portuguese" -> {
                        localStorage.putString(
                            LocalStorage.islanguage,
                            LocalStorage.portuguese
                        )
                    }
                    "Russian" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.russian)
                    "Vietnamese" -> {
                        localStorage.putString(
                            LocalStorage.islanguage,
                            LocalStorage.vietnamese
                        )
                    }
                    "Filipino" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.filipino)
                    "Turkish" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.turkish)
                    "Polish" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.polish)
                    "Thai" -> localStorage.putString(LocalStorage.islanguage, LocalStorage.thai)
                }
                // LocaleManager applies the newly stored code before the restart, so the recreated
                // activity comes up in the chosen language.
                LocaleManager.setNewLocale(this)
                val intent = Intent(this, MainActivity::class.java)
                // NEW_TASK together with CLEAR_TASK clears the whole task and starts a fresh
                // MainActivity in it; the flags are distinct bits, so + gives the same value as
                // or.
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                // Dismiss runs after finish(), and any exception it throws is ignored.
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                }
            }
            // The button is added to the created dialog so that its handler can refer to alert
            // itself.
            val alert = alertDialog.create()
            // The positive slot carries the cancel label and only dismisses; the stored language
            // is unchanged.
            alert.setButton(
                DialogInterface.BUTTON_POSITIVE,
                resources.getString(R.string.cancel)
            ) { _, _ ->
                alert.dismiss()
            }
            alert.show()
            // The drawer closes behind the dialog, which is already showing.
            closeDrawer()
        }
    }

    /**
     * Turns the stored language code into a position in the langs array for the dialog's checked
     * item.
     */
    private fun getIndexOfCurrentlySelectedLanguage(): Int {
        val lang = localStorage.getString(LocalStorage.islanguage)

        return when (lang) {
            "en" -> {
                0
            }
            "ar" -> {
                1
            }
            "zh" -> {
                2
            }
            "pt" -> {
                3
            }
            "fil" -> {
                4
            }
            "ru" -> {
                5
            }
            "tr" -> {
                6
            }
            "th" -> {
                7
            }
            "pl" -> {
                8
            }
            "vi" -> {
                9
            }
            "it" -> {
                10
            }
            "es" -> {
                11
            }
            "de" -> {
                12
            }
            "fr" -> {
                13
            }
            else -> {
                // An unknown or missing code checks English (index 0), though nothing is written
                // to storage.
                0
            }
        }
    }

    /**
     * Checks the state first, so calling this while the drawer is already closed does nothing.
     */
    private fun closeDrawer() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            binding.drawerLayout.closeDrawer(Gravity.LEFT)
        }
    }

    private fun checkPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()

        } else {
            ActivityCompat.checkSelfPermission(
                this, WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun askPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                intent.action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION

            intent.data = Uri.fromParts("package", this.packageName, null)
            startActivityForResult(intent, 1313)
        } else {

            ActivityCompat.requestPermissions(
                this, arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), 1212
            )
        }
    }

    /**
     * Runs on an IO coroutine. On the first launch, fonts are extracted from assets, then the font
     * list is loaded, fonts that already exist are dropped, and the rest are downloaded.
     */
    private fun extractFontsFromAssets() {
        CoroutineScope(Dispatchers.IO).launch {
            // The flag stores the extraction callback's result, so a false result leads to another
            // extraction on the next launch.
            if (!localStorage.getBoolean("fontsExtracted")) {
                FontDownloader().extractFontsFromAssets(this@MainActivity) {
                    localStorage.putBoolean("fontsExtracted", it)
                    // Runs inside the extraction callback, so downloads start only after
                    // extraction has reported back.
                    val fontsList = FontModel.load(false)
                    fontsList.removeAll { it.exists }
                    FontDownloader().downloadFonts(this@MainActivity, fontsList)

                }
            } else {
                // Later launches skip extraction but still download any font whose file is not
                // present.
                val fontsList = FontModel.load(false)
                fontsList.removeAll { it.exists }
                FontDownloader().downloadFonts(this@MainActivity, fontsList)

            }
        }
    }

    /**
     * Publishes the background-eraser model status in Constants.bgModelDownloaded as "started",
     * then "done" or "error", for other screens to read.
     */
    private fun checkIfBgEraserModelExist() {
        Constants.bgModelDownloaded = "started"
        FileManager.shared.checkIfBgEraserFileExistsOrDownload(
            object : FileManager.StorageFileListener {
                override fun onCompletion(success: Boolean) {
                    if (success) {
                        Constants.bgModelDownloaded = "done"
                        val intent = Intent()
                        // On success, sends a broadcast with this action so that components
                        // listening for it learn the model is ready.
                        intent.action = "com.example.broadcast.MY_NOTIFICATION"
                        sendBroadcast(intent)
                    } else {
                        Constants.bgModelDownloaded = "error"
                    }
                }

                override fun onProgress(progress: Long) {
                }

                // An error callback marks the status the same way as a failed completion.
                override fun onError(title: String, message: String) {
                    Constants.bgModelDownloaded = "error"
                }
            }, this
        )
    }

    /**
     * Handles MainFragment requests; "menu" toggles the left drawer, and any other type changes
     * nothing here.
     */
    override fun sendData(type: String, visibility: Int?) {
        when (type) {
            "menu" -> {
                if (!binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    binding.drawerLayout.openDrawer(Gravity.LEFT)

                } else {
                    binding.drawerLayout.closeDrawer(Gravity.LEFT)
                }
            }
            "bottomBar" -> {

            }
        }
    }

    /**
     * Handles HomeFragment and menu-icon requests; "menu" toggles the left drawer, and other types
     * are only logged.
     */
    override fun sendDataFromHome(type: String, visibility: Int?) {
        Log.v("sendingCallback__", "In MainAct")
        when (type) {
            "menu" -> {
                Log.v("sendingCallback__", "Type Menu")
                if (!binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    binding.drawerLayout.openDrawer(Gravity.LEFT)

                } else {
                    binding.drawerLayout.closeDrawer(Gravity.LEFT)
                }
            }
        }
    }

    /**
     * Runs only when no Firebase user is signed in; after a successful anonymous sign-in it
     * fetches the messaging token.
     */
    private fun signUserUpIfNotAlready() {
        if (FirebaseAuth.getInstance().currentUser == null) {
            FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(OnCompleteListener { task ->
                if (task.isSuccessful) {
                    // If the token request fails, nothing is logged or stored.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { tokenResult ->
                        if (!tokenResult.isSuccessful) {
                            return@addOnCompleteListener
                        }
                        MixPanelClass.shared.userSignedUp(FirebaseAuth.getInstance().currentUser!!.uid, tokenResult.result)
                        // Writes the token under Users/Android/<uid>/token, the uid coming from
                        // the user signed in just before.
                        FirebaseDatabase.getInstance().reference.child("Users").child("Android").child(FirebaseAuth.getInstance().currentUser!!.uid)
                            .child("token").setValue(tokenResult.result)
                    }
                }
            })
        }
    }

    /**
     * Chooses one launch-time prompt: the rate-us dialog when getDialogToShow returns 1, otherwise
     * the paywall on a launch count that matches the frequency, and otherwise an update check.
     */
    private fun setupPremiumRateUsDialog() {

        // getDialogToShow can advance stored counters, so it is called once and its result kept.
        val whichDialogToToShow = getDialogToShow()
        if (whichDialogToToShow == 1) {
            showRateUsDialog()
        } else {
            // Counts launches that reach this branch; the counter advances even for premium users,
            // because the premium check comes later.
            val appStartCount = localStorage.getIncrementedValue("AppStartedCount")
            // Users whose country is in the premium locales list get the separate paywall
            // frequency.
            val freq = if (Properties.premiumLocales.contains(Properties.userCountry)) {
                Constants.paywallfrequencyPremiumContry
            } else {
                Constants.paywallfrequencyOnAppLaunch
            }

            // The paywall opens when safeRemainder of the launch count by the frequency is 0.
            if (appStartCount.safeRemainder(freq.toInt()) == 0) {
                // Premium users skip the paywall and the update check for this launch.
                if (Constants.isPremiumUser) {
                    return
                }
                MixPanelClass.shared.premiumScreenAppearsOnAppLaunch("default")
                startActivity(
                    getPremiumIntent()
                )
                overridePendingTransition(R.anim.slide_in_to_top, 0)
            } else {
                // The installed versionName is read once and compared against each update model
                // delivered below.
                val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                // The ViewModel is scoped to this activity, and the observer stops when the
                // activity is destroyed.
                ViewModelProvider(this@MainActivity).get(UpdateAppViewModel::class.java)
                    .getUpdateAppData()
                    .observe(this@MainActivity) {
                        // The first model is applied when none is cached; later ones are applied
                        // only if softUpdate, status or version differ from
                        // Constants.updateAppModel, so identical data does not reopen the dialog.
                        if (Constants.updateAppModel != null) {
                            if (Constants.updateAppModel?.softUpdate != it.softUpdate) {
                                applyUpdateModel(it, this@MainActivity, pInfo)
                            } else if (Constants.updateAppModel?.status != it.status) {
                                applyUpdateModel(it, this@MainActivity, pInfo)
                            } else if (Constants.updateAppModel?.version != it.version) {
                                applyUpdateModel(it, this@MainActivity, pInfo)
                            }
                        } else {
                            applyUpdateModel(it, this@MainActivity, pInfo)
                        }
                    }
            }
        }

    }

    /**
     * Caches the model, closes any open update dialog, and shows a new one when the update
     * applies.
     */
    private fun applyUpdateModel(
        updateAppModel: UpdateAppModel,
        activity: MainActivity,
        pInfo: PackageInfo
    ) {
        Constants.updateAppModel = updateAppModel
        activity.updateDialog?.dismiss()
        // Compares version strings for inequality, not order: with an installed "2.1", a remote
        // "2.1" shows nothing, while a remote "2.0" or "2.2" with status true shows the dialog.
        if (updateAppModel.status && updateAppModel.version != pInfo.versionName) {
            activity.showAppUpdateDialog(updateAppModel.softUpdate)
        }
    }

    /**
     * Returns 1 to show the rate-us dialog and 2 otherwise; because && short-circuits, each
     * counter advances only when the conditions before it hold.
     */
    private fun getDialogToShow(): Int {
        // Applies when a thumbnail has been saved, this launch does not carry the
        // ThumbnailSavedKey extra, and this is the first counted open after saving.
        if (!intent.hasExtra("ThumbnailSavedKey") && localStorage.getBoolean("ThumbnailSavedKey")
            && localStorage.getIncrementedValue("AppOpenedAfterSavingKey") == 1
        ) {
            return 1
        }
        // Each call with the saved flag set advances AppOpenedKey, and every fourth value (4, 8,
        // 12) shows the rate-us dialog.
        if (localStorage.getBoolean("ThumbnailSavedKey")
            && (localStorage.getIncrementedValue("AppOpenedKey") % 4) == 0
        ) {
            return 1
        }
        // Also the result whenever the saved flag is false, in which case neither counter moves.
        return 2
    }

    /**
     * Reads the device's system configuration rather than this activity's, so an in-app language
     * change does not alter the country; a locale without a region gives an empty string.
     */
    private fun getUserCountry() {
        Properties.userCountry = Resources.getSystem().configuration.locales[0].country
    }

    /**
     * Watches the "config" node to choose ad unit ids by time zone and to read ad flags and limits
     * into AdConfig.
     */
    private fun setupFirebaseKeys() {

        val path = FirebaseDatabase.getInstance().getReference("config")
        // addValueEventListener fires once with the current data and again on every later change
        // under config, until onDestroy removes it. Each change rewrites the ad ids and limits and
        // triggers a new load of the ads.
        configListener = path.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Ad unit ids are stored as ids/<ad type>/<region key>.
                val ids = snapshot.child("ids")
                // The device time zone id, not the locale, picks the region key: for example,
                // "Asia/Kolkata" reads ids/interstitial/in.
                val tz = TimeZone.getDefault()
                val rewardedDefaultId =
                    "YOUR_REWARDED_AD_UNIT_ID"
                val interstitialDefaultId =
                    "YOUR_INTERSTITIAL_AD_UNIT_ID"
                val bannerDefaultId =
                    "YOUR_BANNER_AD_UNIT_ID"
                val nativeDefaultId =
                    "YOUR_NATIVE_AD_UNIT_ID"

                // In each listed zone, a missing or non-string value falls back to that ad type's
                // default id.
                when (tz.id) {
                    "Asia/Karachi" -> {
                        AdConfig.REWARDED_ID = ids.child("rewarded").child("pk").value as? String
                            ?: rewardedDefaultId
                        AdConfig.INTERSTITIAL_ID =
                            ids.child("interstitial").child("pk").value as? String
                                ?: interstitialDefaultId
                        AdConfig.NATIVE_ID = ids.child("native").child("pk").value as? String
                            ?: nativeDefaultId
                        AdConfig.BANNER_ID.value = ids.child("banner").child("pk").value as? String
                            ?: bannerDefaultId
                    }
                    "Asia/Dhaka" -> {
                        AdConfig.REWARDED_ID = ids.child("rewarded").child("ban").value as? String
                            ?: rewardedDefaultId
                        AdConfig.INTERSTITIAL_ID =
                            ids.child("interstitial").child("ban").value as? String
                                ?: interstitialDefaultId
                        AdConfig.NATIVE_ID = ids.child("native").child("ban").value as? String
                            ?: nativeDefaultId
                        AdConfig.BANNER_ID.value = ids.child("banner").child("ban").value as? String
                            ?: bannerDefaultId
                    }
                    "Asia/Kolkata" -> {
                        AdConfig.REWARDED_ID = ids.child("rewarded").child("in").value as? String
                            ?: rewardedDefaultId
                        AdConfig.INTERSTITIAL_ID =
                            ids.child("interstitial").child("in").value as? String
                                ?: interstitialDefaultId
                        AdConfig.NATIVE_ID = ids.child("native").child("in").value as? String
                            ?: nativeDefaultId
                        AdConfig.BANNER_ID.value = ids.child("banner").child("in").value as? String
                            ?: bannerDefaultId
                    }
                    else -> {
                        // Every other zone uses fixed ids and never reads the ids node.
                        AdConfig.NATIVE_ID =
                            "YOUR_NATIVE_AD_UNIT_ID"
                        AdConfig.REWARDED_ID =
                            "YOUR_REWARDED_AD_UNIT_ID"
                        AdConfig.INTERSTITIAL_ID =
                            "YOUR_INTERSTITIAL_AD_UNIT_ID"
                        AdConfig.BANNER_ID.value =
                            "YOUR_BANNER_AD_UNIT_ID"
                    }
                }
                // Each key below keeps the current AdConfig value when it is missing or has
                // another type, so a partial config changes only the keys it contains.
                val keys = snapshot.child("android").child("keys")
                AdConfig.showUnlockDialog = keys.child("show_unlock_dialog").value as? Boolean
                    ?: AdConfig.showUnlockDialog
                AdConfig.rewardAdEnabled =
                    keys.child("reward_ad_enable").value as? Boolean ?: AdConfig.rewardAdEnabled
                AdConfig.continueAfterRewardAdNotLoaded =
                    keys.child("continue_reward_ad_not_loaded").value as? Boolean
                        ?: AdConfig.continueAfterRewardAdNotLoaded
                AdConfig.continueAfterInterstitialAdNotLoaded =
                    keys.child("continue_interstitial_ad_not_loaded").value as? Boolean
                        ?: AdConfig.continueAfterInterstitialAdNotLoaded
                // Firebase returns whole numbers as Long, so a stored 5 is accepted, while 5.5
                // comes back as a Double, fails the cast and keeps the old limit.
                AdConfig.rewardAdDailyLimit =
                    keys.child("reward_ad_daily_limit").value as? Long
                        ?: AdConfig.rewardAdDailyLimit
                AdConfig.rewardAdSessionLimit =
                    keys.child("reward_ad_session_limit").value as? Long
                        ?: AdConfig.rewardAdSessionLimit
                AdConfig.interstitialAdDailyLimit =
                    keys.child("interstitial_ad_daily_limit").value as? Long
                        ?: AdConfig.interstitialAdDailyLimit
                AdConfig.interstitialAdSessionLimit =
                    keys.child("interstitial_ad_session_limit").value as? Long
                        ?: AdConfig.interstitialAdSessionLimit
                // A missing or non-boolean ads_enabled counts as false, so no ads load.
                val areAdsEnabled = keys.child("ads_enabled").value as? Boolean ?: false

                // The ads load again on every config change while the flag is true.
                if (areAdsEnabled) {
                    AdsManager.shared.loadRewardAd(this@MainActivity)
                    AdsManager.shared.loadInterstitialAd(this@MainActivity)
                }
            }

            override fun onCancelled(error: DatabaseError) {

            }

        })
    }

    /**
     * Builds the update prompt from force_update_dialog; a soft update can be dismissed, while a
     * forced one hides "not now" and ignores back and outside taps.
     */
    private fun showAppUpdateDialog(softUpdate: Boolean) {
        // Any dialog still open is dismissed and dropped before the new one is created.
        try {
            updateDialog?.dismiss()
            updateDialog = null
        } catch (e: Exception) {
        }
        val builder = AlertDialog.Builder(this)
        val view =
            LayoutInflater.from(this).inflate(R.layout.force_update_dialog, null, false)
        builder.setView(view)
        // The cancelable flag is set again in the branch below; the false set right after create
        // only holds until that branch runs.
        updateDialog = builder.create()
        updateDialog?.setCancelable(false)
        val notNowButton = view.findViewById<TextView>(R.id.notNowUpdateDialog)
        val updateButton = view.findViewById<TextView>(R.id.updateUpdateDialog)
        // The update flag decides both the cancelable state and whether "not now" is visible.
        if (softUpdate) {
            updateDialog?.setCancelable(true)
            notNowButton.visibility = View.VISIBLE
        } else {
            updateDialog?.setCancelable(false)
            notNowButton.visibility = View.GONE
        }
        // Dismisses without recording anything, so a later model with different values can show
        // the prompt again.
        notNowButton.setOnClickListener {
            updateDialog?.dismiss()
        }
        updateButton.setOnClickListener {
            // A market: URI targets an installed store app; when no activity can handle it, the
            // catch opens the web store page instead.
            val uri = Uri.parse("market://details?id=" + this.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            // The store intent uses NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK, so the store opens
            // as its own document task and is not kept in history.
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)
                    )
                )
            } finally {
                // Runs after either launch attempt, so even a forced-update dialog closes once the
                // store is opened.
                updateDialog?.dismiss()
            }
        }
        // The transparent window background lets the inflated layout's own shape show; if showing
        // throws, the trace is printed and no dialog appears.
        try {
            updateDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            updateDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDefaultLanguage() {


        var locale: Locale? = Locale.getDefault()
        Log.v("defaultLanguageCheck__", "Before Locale:: $locale")
        Log.v("defaultLanguageCheck__", "Before LocaleApplied:: ${Locale.getDefault()}")

        val language: String = localStorage.getString(LocalStorage.islanguage) ?: ""


        when (language) {
            "" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.english)
                locale = Locale("en")
            }
            "en" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.english)
                locale = Locale("en")
            }
            "ar" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.arabic)
                locale = Locale("ar")
            }
            "zh" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.chinese)
                locale = Locale("zh")
            }
            "pt" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.portuguese)
                locale = Locale("pt")
            }
            "fil" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.filipino)
                locale = Locale("fil")
            }
            "th" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.russian)
                locale = Locale("th")
            }
            "tr" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.turkish)
                locale = Locale("tr")
            }
            "pl" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.polish)
                locale = Locale("pl")
            }
            "vi" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.russian)
                locale = Locale("vi")
            }
            "ru" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.russian)
                locale = Locale("ru")
            }
            "fr" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.russian)
                locale = Locale("fr")
            }
            "es" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.russian)
                locale = Locale("es")
            }
            "it" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.russian)
                locale = Locale("it")
            }
            "de" -> {
                localStorage.putString(LocalStorage.islanguage, LocalStorage.russian)
                locale = Locale("de")
            }
        }
        Log.v("defaultLanguageCheck__", "After Locale:: $locale")
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLayoutDirection(Locale.ENGLISH)
        config.locale = locale
        resources.updateConfiguration(config, null)

        Log.v("defaultLanguageCheck__", "After LocaleApplied:: ${Locale.getDefault()}")

    }

}
