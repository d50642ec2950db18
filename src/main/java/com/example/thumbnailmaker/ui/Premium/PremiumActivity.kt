/*
 * Shows a one-time-purchase paywall: onCreate sets which exit controls are visible from Constants
 * flags, then asks PlayPurchases for product details and fills the lifetime price label from the
 * ONETIME_ID product. The buy button stays disabled until that callback stores the product list,
 * so a click can find the product and start the purchase flow. On success the user is marked
 * premium both in memory and in the Room preference table, then the screen closes with a
 * slide-down transition. A shine animation loops on an image, and Back closes the screen only when
 * config allows it.
 */
package com.example.thumbnailmaker.ui.Premium

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.ProductDetails
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.room.AppDatabase
import com.example.thumbnailmaker.databinding.ActivityPremiumBinding
import com.example.thumbnailmaker.extensions.openUrl
import com.example.thumbnailmaker.helpers.BaseActivity
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.helpers.MixPanelClass
import com.example.thumbnailmaker.helpers.PlayPurchases
import com.example.thumbnailmaker.ui.Premium.model.PremiumSliderModel
import com.example.thumbnailmaker.ui.Premium.vm.PremiumScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PremiumActivity : BaseActivity() {

    lateinit var binding: ActivityPremiumBinding
    lateinit var localStorage: LocalStorage
    private var slidersList: List<PremiumSliderModel> = listOf()
    private var premiumArrayList: List<ProductDetails> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ActivityPremiumBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        localStorage = LocalStorage(this)

        MixPanelClass.shared.premiumScreenVisited("OneTime")

        // The "or" divider and the continue link share one flag, so they are always shown or
        // hidden together.
        if (Constants.isContinueEnabledOnPaywall) {
            binding.orText.visibility = View.VISIBLE
            binding.continueLimitedTxt.visibility = View.VISIBLE
        } else {
            binding.orText.visibility = View.GONE
            binding.continueLimitedTxt.visibility = View.GONE
        }

        if (Constants.isCrossBtnEnabledOnPaywall) {
            binding.icCloseBtn.visibility = View.VISIBLE
        } else {
            binding.icCloseBtn.visibility = View.GONE
        }

        val model = ViewModelProvider(this)[PremiumScreenViewModel::class.java]

        // The button starts disabled because its click handler searches premiumArrayList, which
        // stays empty until the PlayPurchases callback below fills it.
        binding.buyPremiumBtnReal.isEnabled = false
        // The callback's UI work is wrapped in runOnUiThread, so this code does not rely on being
        // called on the main thread.
        PlayPurchases.shared.initializeClass(this) {

            Log.v("testingPurchases__", "Responsehere::  ${it.size}")
            it.find {
                it.productId == Constants.ONETIME_ID
            }?.let {

                runOnUiThread {
                    // The label shows the one-time price followed by the localized lifetime suffix.
                    val lifeTimeText = it.oneTimePurchaseOfferDetails?.formattedPrice + " / " + resources.getString(
                        R.string.lifetime
                    )

                    binding.lifeTimePackageText.text = lifeTimeText

                }


            }

            runOnUiThread {
                binding.buyPremiumBtnReal.isEnabled = true
                // The delivered list is copied into a new ArrayList before it is stored. The
                // button is enabled even when ONETIME_ID is not in the list.
                premiumArrayList = ArrayList(it)

            }


        }


        binding.icCloseBtn.setOnClickListener {
            finishScreen()
        }

        binding.continueLimitedTxt.setOnClickListener {
            finishScreen()
        }

        // The product is looked up again at click time. If ONETIME_ID is absent, the click does
        // nothing and shows no message.
        binding.buyPremiumBtnReal.setOnClickListener {

            premiumArrayList.find {
                it.productId == Constants.ONETIME_ID
            }?.let {
                PlayPurchases.shared.purchasePackageNow(
                    it,
                    this
                ) { isSuccess, message ->

                    if (isSuccess) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                        MixPanelClass.shared.planUpgraded()
                        // The in-memory flag changes at once. The database write runs on an IO
                        // scope that is not tied to this activity, so it can still finish after
                        // finishScreen closes the screen.
                        Constants.isPremiumUser = true
                        CoroutineScope(Dispatchers.IO).launch {
                            AppDatabase.getInstance(this@PremiumActivity).daoPref().updatePrefData(true)

                        }

                        finishScreen()


                    } else {

                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

                    }


                }
            }

        }

        binding.privacyPolicyTxt.setOnClickListener {
            openUrl("https://app.example/privacy.html")
        }

        binding.termsConditionsTxt.setOnClickListener {
            openUrl("https://app.example/terms-of-use")
        }

        shineAnimation()
    }

    /**
     * Each time the animation ends, its listener starts it again, so the shine repeats for as long
     * as the view exists.
     */
    private fun shineAnimation() {
        val anim =
            AnimationUtils.loadAnimation(this, R.anim.shine_custom_animation)

        binding.animationIv.startAnimation(anim)

        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Restart so the shine loops
                binding.animationIv.startAnimation(anim)

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
    }

    /**
     * The pending transition is passed 0 for the incoming screen, so only this screen animates,
     * sliding out to the bottom.
     */
    fun finishScreen() {
        finish()
        overridePendingTransition(0, R.anim.slide_out_to_bottom_original)
    }

    /**
     * When the flag is false, the press is consumed with no effect, leaving the close button or
     * continue link, if shown, as the only exits.
     */
    override fun onBackPressed() {
        // Back only closes the paywall when allowed by config
        if (Constants.backBtnAvailableOnPremiumScreen) {
            super.onBackPressed()
        }
    }
}
