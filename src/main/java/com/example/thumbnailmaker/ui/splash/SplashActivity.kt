/*
 * Asks PlayPurchases for the current premium status. The callback then opens MainActivity and
 * finishes this screen, so Back does not come back to it. The retry button repeats the same
 * request.
 */
package com.example.thumbnailmaker.ui.splash

import android.content.Intent
import android.os.Bundle
import com.example.thumbnailmaker.MainActivity
import com.example.thumbnailmaker.databinding.ActivitySplashBinding
import com.example.thumbnailmaker.helpers.BaseActivity
import com.example.thumbnailmaker.helpers.PlayPurchases

class SplashActivity : BaseActivity() {

    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.retryBtnSplash.setOnClickListener { checkPremiumStatus() }
        checkPremiumStatus()
    }

    private fun checkPremiumStatus() {
        PlayPurchases.shared.getCurrentPremiumStatus(this) {
            startActivity(Intent(this, MainActivity::class.java))
            // Removes the splash screen from the back stack.
            finish()
        }
    }
}
