/*
 * A bottom sheet that shows three premium packages, fills in their store prices and starts a Play
 * purchase for the one the user selects. onCreateView first adds placeholder models, then binds
 * them to an adapter whose selection callback calls updateBuyButton. When
 * PlayPurchases.initializeClass delivers the ProductDetails, the code keeps them in
 * premiumArrayList and copies each price into the list entry at a fixed index. It then enables the
 * continue button on the UI thread. A click maps the selected position to a product id, buys it
 * and, on success, marks the user premium in memory and in Room before closing both the sheet and
 * its host activity.
 */
package com.example.thumbnailmaker.ui.Premium

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.billingclient.api.ProductDetails
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.room.AppDatabase
import com.example.thumbnailmaker.databinding.LayoutViewAllPackagesDialogBinding
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.PlayPurchases
import com.example.thumbnailmaker.ui.Premium.model.PremiumPackageModel
import com.example.thumbnailmaker.ui.Premium.presentation.PremiumPackageAbAdapter
import com.example.thumbnailmaker.ui.utils.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewAllPackagesDialog : BottomSheetDialogFragment() {
    lateinit var binding: LayoutViewAllPackagesDialogBinding
    /**
     * The order of this list is the contract for the whole sheet: index 0 is monthly, 1 is yearly
     * and 2 is lifetime. Price filling, the click handler and updateBuyButton all index by these
     * positions.
     */
    var premiumPackageList: ArrayList<PremiumPackageModel> = ArrayList()
    lateinit var premiumPackageAdapter: PremiumPackageAbAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This waits for the show event because the Material sheet container exists only after the
        // dialog is laid out. If the lookup or cast fails, the sheet keeps its default background
        // and state.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(
                R.id.design_bottom_sheet
            ) as? FrameLayout
            if (bottomSheet != null) {
                // A transparent container lets the layout's own background and shape show through.
                // Forcing STATE_EXPANDED opens the sheet fully instead of at its peek height.
                bottomSheet.setBackgroundResource(android.R.color.transparent)
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    // Half of the screen height
    private fun getBottomSheetDialogDefaultHeight(): Int {
        // The code multiplies before dividing so that integer math does not turn 50 / 100 into 0.
        // A 2400 px screen gives 2400 * 50 / 100 = 1200.
        return SizeUtils.getScreenHeight() * 50 / 100
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned root itself.
        binding = LayoutViewAllPackagesDialogBinding.inflate(LayoutInflater.from(context), container, false)
        // These hard-coded values stay on screen until store data arrives. They also stay for good
        // for any product id the store does not return.
        premiumPackageList.add(PremiumPackageModel("$1.99", false, "Basic", "", "Monthly"))
        premiumPackageList.add(
            PremiumPackageModel(
                "$8.99",
                true,
                "82%\nOFF",
                "3 days free trial",
                "Yearly"
            )
        )
        premiumPackageList.add(
            PremiumPackageModel(
                "$10.99",
                false,
                "50%\nOFF",
                "",
                "Lifetime"
            )
        )
        binding.premiumPackagesRecycler.apply {
            // The adapter reports each new selection through this lambda, so the button text
            // follows the highlighted package.
            premiumPackageAdapter =
                PremiumPackageAbAdapter(premiumPackageList) { selectedItemPosition ->
                    updateBuyButton(selectedItemPosition)

                }
            adapter = premiumPackageAdapter
            layoutManager =
                LinearLayoutManager(context)
        }

        // The button stays disabled until the product callback has run and premiumArrayList is
        // filled.
        binding.acPremiumContinueBtn.isEnabled = false

        // Fill the package list with the store prices once the products are loaded
        PlayPurchases.shared.initializeClass(requireContext()) { inApps ->
            premiumArrayList = ArrayList(inApps)
            // Only the first product that matches the id is used, and the code reads the first
            // pricing phase of its first offer. The !! calls expect that offer to exist. The
            // amount in micros is divided as a Long, so the fraction is dropped: 1,990,000 /
            // 1,000,000 gives 1.
            inApps.filter { it.productId == Constants.MONTHLY_SUB_ID }.apply products@{
                if (this.isNotEmpty()) {
                    premiumPackageList[0].apply {
                        this.price =
                            this@products[0].subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                        this.packageSpan = "Monthly"
                        this.packagePriceInDigits =
                            this@products[0].subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].priceAmountMicros / 1000000.toLong()
                        this.priceCurrencyCode =
                            this@products[0].subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].priceCurrencyCode
                    }
                }
            }
            // The yearly product goes into slot 1. Its formatted price also feeds the trial line
            // that updateBuyButton builds.
            inApps.filter { it.productId == Constants.YEARLY_SUB_ID }.apply products@{
                if (this.isNotEmpty()) {
                    premiumPackageList[1].apply {
                        this.price =
                            this@products[0].subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].formattedPrice
                        this.packageSpan = "Yearly"
                        this.packagePriceInDigits =
                            this@products[0].subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].priceAmountMicros / 1000000.toLong()
                        this.priceCurrencyCode =
                            this@products[0].subscriptionOfferDetails?.get(0)!!.pricingPhases.pricingPhaseList[0].priceCurrencyCode
                    }
                }
            }
            // The lifetime item is a one-time product, so its price comes from
            // oneTimePurchaseOfferDetails instead of subscription offers. Its span label comes
            // from a string resource.
            inApps.filter { it.productId == Constants.ONETIME_ID }.apply products@{
                if (this.isNotEmpty()) {
                    premiumPackageList[2].apply {
                        this.price =
                            this@products[0].oneTimePurchaseOfferDetails!!.formattedPrice
                        this.packageSpan = getString(R.string.lifetime)
                        this.packagePriceInDigits =
                            this@products[0].oneTimePurchaseOfferDetails!!.priceAmountMicros / 1000000.toLong()
                        this.priceCurrencyCode =
                            this@products[0].oneTimePurchaseOfferDetails!!.priceCurrencyCode
                    }
                }
            }
            // The billing callback may arrive off the main thread, so view updates are posted to
            // the UI thread. If the fragment has no activity by then, nothing runs and the button
            // stays disabled.
            activity?.runOnUiThread {
                binding.acPremiumContinueBtn.isEnabled = true
                // This call re-renders the button for the current selection now that slot 1 holds
                // the store price. notifyDataSetChanged then redraws every row with the new
                // prices.
                updateBuyButton(premiumPackageAdapter.currentlySelectedPosition)
                premiumPackageAdapter.notifyDataSetChanged()
            }
        }

        binding.acPremiumContinueBtn.setOnClickListener {
            // Each position maps to one product id, in the same order as premiumPackageList.
            // Positions other than 0, 1 or 2 do nothing.
            when (premiumPackageAdapter.currentlySelectedPosition) {
                0 -> {
                    var productDetails =
                        premiumArrayList.filter { it.productId == Constants.MONTHLY_SUB_ID }
                    // If the store did not return this product, the click does nothing.
                    if (productDetails.isNotEmpty()) {
                        if (productDetails.isNotEmpty()) {
                            // The cast expects the fragment's context to be an Activity, because
                            // that activity hosts the Play purchase flow.
                            PlayPurchases.shared.purchasePackageNow(
                                productDetails[0],
                                context as Activity
                            ) { status, msg ->
                                if (status) {
                                    Toast.makeText(
                                        context,
                                        "$msg",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    // The in-memory flag changes at once. The Room write runs in
                                    // its own IO coroutine, and nothing waits for it to finish.
                                    Constants.isPremiumUser = true
                                    CoroutineScope(Dispatchers.IO).launch {
                                        AppDatabase.getInstance(requireContext()).daoPref()
                                            .updatePrefData(isPremiumUser = true)
                                    }
                                    // After a successful purchase, the code dismisses the sheet
                                    // and then finishes the host activity. Any exception from the
                                    // cast or finish is ignored.
                                    dismiss()
                                    try {
                                        (getContext() as Activity).finish()
                                    } catch (exception: Exception) {
                                    }
                                } else {
                                    // On failure the code only shows the message, and the sheet
                                    // stays open so the user can try again.
                                    Toast.makeText(
                                        context,
                                        "$msg",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }

                // This branch is the same flow as position 0, but for the yearly subscription id.
                1 -> {
                    var productDetails =
                        premiumArrayList.filter { it.productId == Constants.YEARLY_SUB_ID }
                    if (productDetails.isNotEmpty()) {
                        if (productDetails.isNotEmpty()) {
                            PlayPurchases.shared.purchasePackageNow(
                                productDetails[0],
                                context as Activity
                            ) { status, msg ->
                                if (status) {
                                    Toast.makeText(
                                        context,
                                        "$msg",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    Constants.isPremiumUser = true
                                    CoroutineScope(Dispatchers.IO).launch {
                                        AppDatabase.getInstance(requireContext()).daoPref()
                                            .updatePrefData(isPremiumUser = true)
                                    }
                                    dismiss()
                                    try {
                                        (getContext() as Activity).finish()
                                    } catch (exception: Exception) {
                                    }

                                } else {
                                    Toast.makeText(
                                        context,
                                        "$msg",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
                // This branch is the same flow again, for the one-time lifetime product id.
                2 -> {
                    var productDetails =
                        premiumArrayList.filter { it.productId == Constants.ONETIME_ID }
                    if (productDetails.isNotEmpty()) {
                        if (productDetails.isNotEmpty()) {
                            PlayPurchases.shared.purchasePackageNow(
                                productDetails[0],
                                context as Activity
                            ) { status, msg ->
                                if (status) {
                                    Toast.makeText(context, "$msg", Toast.LENGTH_SHORT)
                                        .show()
                                    Constants.isPremiumUser = true
                                    CoroutineScope(Dispatchers.IO).launch {
                                        AppDatabase.getInstance(requireContext()).daoPref()
                                            .updatePrefData(isPremiumUser = true)
                                    }
                                    dismiss()
                                    try {
                                        (getContext() as Activity).finish()
                                    } catch (exception: Exception) {
                                    }

                                } else {
                                    Toast.makeText(
                                        context,
                                        "$msg",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
            }
        }

        return binding.root
    }

    /**
     * The detail line is visible only for position 1, and its text is built from slot 1's current
     * price. Before prices load, it reads "Then $8.99 / Year After Trial". Positions 0 and 1 get
     * their own labels, and every other position shows "Purchase".
     */
    private fun updateBuyButton(selectedItemPosition: Int) {
        binding.premiumBtnDetailText.visibility =
            if (selectedItemPosition == 1) View.VISIBLE else View.GONE
        when (selectedItemPosition) {
            0 -> {
                binding.premiumBtnText.text = "Subscribe"
            }
            1 -> {
                binding.premiumBtnText.text = "Try 3 days free trial"
                binding.premiumBtnDetailText.text =
                    "Then ${premiumPackageList[selectedItemPosition].price} / Year After Trial"
            }
            else -> binding.premiumBtnText.text = "Purchase"
        }

    }

    /**
     * The callback replaces this list wholesale with the ProductDetails it receives. The click
     * handler reads it to find the product to buy.
     */
    private var premiumArrayList: List<ProductDetails> = ArrayList()
}
