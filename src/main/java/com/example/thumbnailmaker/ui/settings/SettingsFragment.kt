/*
 * Settings screen that inflates its layout in onCreateView and then attaches the button click
 * handlers. initViews reads the binding, so the binding must be assigned first.
 */
package com.example.thumbnailmaker.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.databinding.FragmentSettingsBinding
import com.example.thumbnailmaker.extensions.getPremiumIntent
import com.example.thumbnailmaker.extensions.sendSupportMail
import com.example.thumbnailmaker.extensions.showRateUsDialog
import com.example.thumbnailmaker.helpers.Constants

import kotlin.jvm.JvmStatic

class SettingsFragment : Fragment() {

    private lateinit var binding: FragmentSettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The false argument leaves attaching the view to the container to the fragment manager.
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        initViews()
        return binding.root
    }

    private fun initViews(){
        binding.upgradeToProNavBtn.setOnClickListener {
            // Premium users get no action, so the tap is ignored.
            if (Constants.isPremiumUser) return@setOnClickListener

            startActivity(context?.getPremiumIntent())
            // The slide-in animation applies to the entering screen, and 0 gives the leaving
            // screen no animation.
            activity?.overridePendingTransition(R.anim.slide_in_to_top, 0)
        }

        binding.supportNavBtn.setOnClickListener {
            // When the fragment has no context, for example because it is detached, the tap does
            // nothing.
            context?.let {
                it.sendSupportMail()
            }
        }

        binding.rateUsNavBtn.setOnClickListener {
            context?.let {
                it.showRateUsDialog(true)
            }
        }

    }

    companion object {
        @JvmStatic
        fun newInstance() = SettingsFragment()
    }
}
