/*
 * Shows a paywall with monthly, yearly and lifetime plans, an auto-scrolling feature slider and a
 * looping shine animation, and starts a purchase for the selected plan. Placeholder prices fill
 * premiumPackageList first. When PlayPurchases.shared.initializeClass returns the store's
 * ProductDetails, matching entries get store prices, the list redraws and the continue button is
 * enabled. The continue handler maps the adapter's selected position to a product id in
 * premiumArrayList and passes it to purchasePackageNow. On success, the premium flag is set in
 * memory and in the Room preference table before the screen closes.
 */
package com.example.thumbnailmaker.ui.Premium

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.databinding.ActivityPremiumWsubsBinding
import com.example.thumbnailmaker.data.room.AppDatabase
import com.example.thumbnailmaker.extensions.openUrl
import com.example.thumbnailmaker.helpers.BaseActivity
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.helpers.MixPanelClass
import com.example.thumbnailmaker.helpers.PlayPurchases
import com.example.thumbnailmaker.ui.Premium.model.PremiumPackageModel
import com.example.thumbnailmaker.ui.Premium.model.PremiumSliderModel
import com.example.thumbnailmaker.ui.Premium.presentation.PackagesAdapter
import com.example.thumbnailmaker.ui.Premium.presentation.PremiumAbSliderAdapter
import com.example.thumbnailmaker.ui.Premium.vm.PremiumScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PremiumActivityWSubs : BaseActivity() {


    lateinit var binding: ActivityPremiumWsubsBinding
    lateinit var localStorage: LocalStorage
    /**
     * Positions are fixed: 0 is monthly, 1 is yearly and 2 is lifetime, and both the click handler
     * and the billing callback index into this list by those positions.
     */
    private var premiumPackageList = ArrayList<PremiumPackageModel>()

    private var slidersList: List<PremiumSliderModel> = ArrayList()
    /**
     * Filled by the billing callback; until then it is empty, so the continue handler would find
     * no product.
     */
    private var premiumArrayList: List<ProductDetails> = ArrayList()
    lateinit var premiumAdapter: PackagesAdapter
    lateinit var premiumSliderAdapter: PremiumAbSliderAdapter

    /**
     * The ?. calls skip posting while this is null; it is set in onCreate and cleared of
     * mStatusChecker in onDestroy.
     */
    private var mHandler: Handler? = null
    /**
     * Delay in milliseconds between slider steps; 1000 / 25 gives 40 steps a second, and at 2 px a
     * step that is about 80 px per second.
     */
    private val mInterval = 25

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumWsubsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        localStorage = LocalStorage(this)

        MixPanelClass.shared.premiumScreenVisited("Subscriptions Premium")


        binding.acBackPremium.setOnClickListener {
            finishScreen()
        }

        // The prices here are placeholders until store prices arrive; yearly starts selected so it
        // matches the trial text set below.
        premiumPackageList.add(PremiumPackageModel("$1.99", selected = false, resources.getString(R.string.basic), getString(R.string.subscribe), getString(R.string.monthly)))
        premiumPackageList.add(PremiumPackageModel("$8.99", selected = true, "82%\nOFF", getString(R.string.subscribe), getString(R.string.yearly)))
        premiumPackageList.add(PremiumPackageModel("$10.99", selected = false, "50%\nOFF", getString(R.string.purchase), getString(R.string.lifetime)))


        // Index 1 (yearly) starts selected, so the trial detail line is filled from its
        // placeholder price; it shows the real price once prices arrive.
        binding.premiumBtnDetailText.text = "Then ${premiumPackageList[1].price} / Year After Trial"
        val viewModel = ViewModelProvider(this)[PremiumScreenViewModel::class.java]
        val premiumSlidersABTest =  viewModel.getPremiumSliderABTesting(this)

        premiumSliderAdapter = PremiumAbSliderAdapter(premiumSlidersABTest)
        binding.premiumSliderRecycler.adapter =  premiumSliderAdapter
        binding.premiumSliderRecycler.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // The callback gets the tapped position and relabels the button by plan; for example,
        // tapping 1 shows the trial label plus the detail line with the current yearly price.
        // premiumAdapter is assigned in also, so this callback, which runs later, can refer to it.
        binding.packagesRecycler.adapter = PackagesAdapter(premiumPackageList, onItemClicked = {
            for ((index, item) in premiumPackageList.withIndex()) {
                // Leaves exactly one entry selected, the tapped one.
                item.selected = index == it

            }
            when (it) {
                0 -> {
                    binding.premiumBtnText.text = binding.packagesRecycler.resources.getString(R.string.subscribe)
                    binding.premiumBtnDetailText.visibility = View.GONE
                }

                1 -> {
                    binding.premiumBtnText.text = binding.packagesRecycler.resources.getString(R.string.try_3_days_trial_free)
                    binding.premiumBtnDetailText.visibility = View.VISIBLE
                    binding.premiumBtnDetailText.text = "Then ${premiumPackageList[it].price} / Year After Trial"

                }
                else -> {
                    binding.premiumBtnText.text = binding.packagesRecycler.resources.getString(R.string.purchase)
                    binding.premiumBtnDetailText.visibility = View.GONE
                }
            }
            premiumAdapter.notifyDataSetChanged()

        }).also {
            premiumAdapter = it
        }
        binding.packagesRecycler.layoutManager = LinearLayoutManager(this)


        // Stays disabled until prices load, so a purchase can't start while premiumArrayList is
        // still empty.
        binding.acPremiumContinueBtn.isEnabled = false
        PlayPurchases.shared.initializeClass(this) {
            premiumArrayList = ArrayList(it)

            //Subs with offers
            val monthlyProduct = it.find {it1 ->
                it1.productId == Constants.MONTHLY_SUB_ID
            }

            monthlyProduct?.let {
                // Shows the first offer's first pricing phase as the monthly price; if the product
                // is missing from the store list, the placeholder stays.
                premiumPackageList[0].price = monthlyProduct.subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                premiumPackageList[0].packageSpan = "MONTHLY"
            }

            val yearlyProduct = it.find {it1 ->
                it1.productId == Constants.YEARLY_SUB_ID
            }

            yearlyProduct?.let {
                premiumPackageList[1].price = yearlyProduct.subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                premiumPackageList[1].packageSpan = "YEARLY"
            }


            //One-Time-Purchase product
            val lifetimeProduct = it.find {it1 ->
                it1.productId == Constants.ONETIME_PREMIUM_ID
            }

            lifetimeProduct?.let {
                // One-time products carry their price in oneTimePurchaseOfferDetails rather than
                // in subscription offers.
                premiumPackageList[2].price = lifetimeProduct.oneTimePurchaseOfferDetails!!.formattedPrice
                premiumPackageList[2].packageSpan = "LIFETIME"
            }

            // runOnUiThread runs the block at once on the main thread or posts it there otherwise,
            // so view changes happen on the main thread.
            runOnUiThread {
                //Packages done
                premiumAdapter.notifyDataSetChanged()
                // Replaces the placeholder yearly price in the trial line with the store price.
                binding.premiumBtnDetailText.text = "Then ${premiumPackageList[1].price} / Year After Trial"
                binding.acPremiumContinueBtn.isEnabled = true
            }
        }

        binding.acPremiumContinueBtn.setOnClickListener {
            val selectedItemPosition = premiumAdapter.currentlySelectedPosition

            // Any position outside 0..2 gives null, and the tap then does nothing.
            val premiumProduct: ProductDetails? = when(selectedItemPosition) {
                0 -> {
                    premiumArrayList.find {it.productId == Constants.MONTHLY_SUB_ID}
                }

                1 -> {
                    premiumArrayList.find { it.productId == Constants.YEARLY_SUB_ID }
                }

                2 -> {
                    premiumArrayList.find { it.productId == Constants.ONETIME_PREMIUM_ID }
                }

                else -> {
                    null
                }
            }
            // A product the store didn't return also gives null, so no purchase flow starts.
            premiumProduct?.let {productDetails ->
                PlayPurchases.shared.purchasePackageNow(productDetails, this) {success, message ->
                    if (success) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                        MixPanelClass.shared.planUpgraded()
                        // Premium is set in memory for the running app and stored through the
                        // preference DAO on the IO dispatcher, which keeps the write off the main
                        // thread.
                        Constants.isPremiumUser = true
                        CoroutineScope(Dispatchers.IO).launch {
                            AppDatabase.getInstance(this@PremiumActivityWSubs).daoPref().updatePrefData(true)
                        }
                        finishScreen()
                    } else {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

        }


        binding.restorePurchaseBtn.setOnClickListener {
            // The callback only reports the result in a toast; this handler does not change
            // isPremiumUser.
            PlayPurchases.shared.getCurrentPremiumStatus(this) { isPremium ->
                Toast.makeText(this, if (isPremium) "Purchase restored" else "No purchase to restore", Toast.LENGTH_SHORT).show()
            }
        }

        binding.privacyPolicyBtn.setOnClickListener {
            openUrl("https://app.example/privacy.html")
        }

        binding.termsOfUseBtn.setOnClickListener {
            openUrl("https://app.example/terms-of-use")
        }

        mHandler = Handler()
        // One direct run starts the loop, because each run posts itself again after mInterval.
        mStatusChecker.run()
        shineAnimation()
    }

    // Slowly auto-scrolls the slider and jumps back to the start at the end
    private var mStatusChecker: Runnable = object : Runnable {
        override fun run() {
            try {
                // The farthest the parent can scroll is the content width minus the visible width;
                // for example, 1500 px of content in a 1080 px parent gives 420, and after that it
                // scrolls back to 0.
                val maxScroll =
                    binding.premiumSliderRecycler.width - binding.sliderRecyclerParent.width
                if (binding.sliderRecyclerParent.scrollX >= maxScroll) {
                    binding.sliderRecyclerParent.smoothScrollTo(0, 0)
                } else {
                    binding.sliderRecyclerParent.smoothScrollBy(2, 0)

                }
            } finally {
                // Re-posting in finally keeps the loop going even if a step throws, until
                // onDestroy removes it.
                mHandler?.postDelayed(this, mInterval.toLong())
            }
        }
    }

    private fun shineAnimation() {
        val shimmerAnimation = AnimationUtils.loadAnimation(this, R.anim.shine_custom_animation)
        binding.animationIv.startAnimation(shimmerAnimation)


        shimmerAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Restarting on each end makes the shine repeat for as long as the animation keeps
                // ending.
                binding.animationIv.startAnimation(shimmerAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Without this, the runnable keeps re-posting after the activity is gone.
        mHandler?.removeCallbacks(mStatusChecker)
    }

    override fun onBackPressed() {
        // Back is ignored unless the flag allows it; the on-screen close button still exits
        // through finishScreen.
        if (Constants.backBtnAvailableOnPremiumScreen) {
            super.onBackPressed()
        }
    }



    //Screen Finishing Animations Section
    fun finishScreen() {
        finish()
        // The screen slides out downward, with no enter animation for the screen beneath.
        overridePendingTransition(0, R.anim.slide_out_to_bottom_original)
    }

}
