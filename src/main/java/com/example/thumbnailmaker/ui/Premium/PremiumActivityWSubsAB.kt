/*
 * Shows one yearly subscription offer with a fixed placeholder price, then replaces that price
 * with store data and starts the purchase when the user continues. onCreate inflates the binding
 * and calls initViews, which seeds entry 0 of premiumPackageList and registers a billing callback.
 * That callback stores the products, copies the yearly product's pricing into entry 0, then
 * updates the button text and enables the continue button. Tapping continue looks up the yearly
 * product in the stored list and starts the purchase. On success the in-memory flag and the Room
 * preference are set before the screen closes.
 */
package com.example.thumbnailmaker.ui.Premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.ProductDetails
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.databinding.ActivityPremiumWsubsAbBinding
import com.example.thumbnailmaker.extensions.openUrl
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.MixPanelClass
import com.example.thumbnailmaker.helpers.PlayPurchases
import com.example.thumbnailmaker.data.room.AppDatabase
import com.example.thumbnailmaker.ui.Premium.model.PremiumPackageModel
import com.example.thumbnailmaker.ui.Premium.presentation.PremiumPackageAbAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PremiumActivityWSubsAB : AppCompatActivity() {

    private lateinit var binding: ActivityPremiumWsubsAbBinding
    lateinit var premiumPackageAdapter: PremiumPackageAbAdapter
    /**
     * Stays empty until the billing callback runs, so a tap before then finds no product and does
     * nothing.
     */
    private var premiumArrayList: List<ProductDetails> = ArrayList()

    /**
     * Only index 0 is ever read or written, so the seeded yearly entry must be added before the
     * billing callback can update it.
     */
    var premiumPackageList: ArrayList<PremiumPackageModel> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumWsubsAbBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        // 3 Day Free Trial(12 Months)
        premiumPackageList.add(
            PremiumPackageModel(
                "$8.99",
                true,
                "82%\nOFF",
                resources.getString(R.string.three_days_free_trial),
                getString(R.string.yearly_plan)
            )
        )
        // If no product's id matches YEARLY_SUB_ID, entry 0 keeps its seeded price, and the button
        // is still updated and enabled below.
        PlayPurchases.shared.initializeClass(
            this@PremiumActivityWSubsAB, responseCallback =  {

                this.premiumArrayList = ArrayList(it)

                val firstPackageProductDetails =
                    it.find { productDetails ->
                        productDetails.productId == Constants.YEARLY_SUB_ID
                    }
                firstPackageProductDetails?.let { productDetails ->
                    premiumPackageList[0].price =
                        productDetails.subscriptionOfferDetails?.get(0)!!.pricingPhases
                            .pricingPhaseList[0].formattedPrice
                    premiumPackageList[0].packageSpan =
                        resources.getString(R.string.yearly_plan)
                    // priceAmountMicros is in millionths of the currency unit, and the integer
                    // division truncates: 8,990,000 micros becomes 8, not 8.99.
                    premiumPackageList[0].packagePriceInDigits =
                        productDetails.subscriptionOfferDetails?.get(0)!!.pricingPhases
                            .pricingPhaseList[0].priceAmountMicros / 1000000
                    premiumPackageList[0].priceCurrencyCode =
                        productDetails.subscriptionOfferDetails?.get(0)!!.pricingPhases
                            .pricingPhaseList[0].priceCurrencyCode


                }

                runOnUiThread {
                    // The button is enabled only here, after products have arrived and entry 0 has
                    // been updated.
                    updateBuyButton()
                    binding.acPremiumContinueBtn.isEnabled = true
                }

            }

        )
        binding.acPremiumContinueBtn.setOnClickListener {
            // The yearly product is looked up again at tap time from the stored product list, not
            // from entry 0.
            val premiumPackageProductDetail = premiumArrayList.find {
                it.productId == Constants.YEARLY_SUB_ID
            }
            premiumPackageProductDetail?.let {
                PlayPurchases.shared.purchasePackageNow(
                    premiumPackageProductDetail, this@PremiumActivityWSubsAB
                ) { isSuccess, message ->
                    if (isSuccess) {
                        Toast.makeText(this@PremiumActivityWSubsAB, message, Toast.LENGTH_SHORT)
                            .show()
                        MixPanelClass.shared.planUpgraded()
                        // The in-memory flag is set at once, while the database write runs
                        // separately.
                        Constants.isPremiumUser = true
                        // This scope is not tied to the activity, so the write can continue after
                        // finishScreen closes the screen.
                        CoroutineScope(Dispatchers.IO).launch {
                            AppDatabase.getInstance(this@PremiumActivityWSubsAB).daoPref()
                                .updatePrefData(true)
                        }
                        finishScreen()
                    } else {
                        Toast.makeText(this@PremiumActivityWSubsAB, message, Toast.LENGTH_SHORT)
                            .show()
                    }

                }

            }
        }
        // The back button always closes the screen, whatever backBtnAvailableOnPremiumScreen says.
        binding.acBackPremium.setOnClickListener {
            finishScreen()
        }
        binding.viewMorePackages.setOnClickListener {
            val dialog = ViewAllPackagesDialog()
            dialog.show(supportFragmentManager, dialog.tag)
        }

        binding.termsConditionsTxt.setOnClickListener {
            val url = "https://studio.example/terms-of-use"
            openUrl(url)
        }

        binding.privacyPolicyTxt.setOnClickListener {
            val url = "https://studio.example/privacy.html"
            openUrl(url)
        }
        shineAnimation()

    }


    private fun updateBuyButton() {
        runOnUiThread {
            binding.premiumBtnDetailText.visibility = View.VISIBLE
            binding.premiumBtnText.text = resources.getString(R.string.try_3_days_trial_free)
            // Uses whichever price entry 0 holds, either the seeded placeholder or the
            // store-formatted price.
            binding.premiumBtnDetailText.text =
                "Then ${premiumPackageList[0].price} / Year After Trial"

        }


    }

    private fun shineAnimation() {
        val anim = AnimationUtils.loadAnimation(this, R.anim.shine_custom_animation)
        // The same Animation object is restarted from onAnimationEnd, so the shine loops for as
        // long as the view keeps animating.
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            // Restart the shine each time it ends so it loops
            override fun onAnimationEnd(p0: Animation?) {
                binding.animationIv.startAnimation(anim)
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }

        })
        binding.animationIv.startAnimation(anim)
    }

    internal fun finishScreen() {
        finish()
        // The 0 means no enter animation for the screen underneath, while this screen slides out
        // to the bottom.
        overridePendingTransition(0, R.anim.slide_out_to_bottom_original)
    }

    override fun onBackPressed() {
        // When the flag is false, the system back press is ignored, leaving the back button and a
        // successful purchase as the ways to close.
        if(Constants.backBtnAvailableOnPremiumScreen)
        super.onBackPressed()
    }
}
