/*
 * Hosts one of several screens in a single fragment container, chosen by a string extra on the
 * launching intent. onCreate inflates the view binding, reads the extra (falling back to the main
 * screen only when the key is absent), then puts the matching fragment in the container and sets
 * the heading text to go with it. A value that matches none of the constants leaves the container
 * empty and the heading as the layout defines it. The back button closes the activity, and the
 * premium button opens the premium screen unless the user is already premium.
 */
package com.example.thumbnailmaker.ui.homeScreen

import android.os.Bundle
import android.view.LayoutInflater
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.databinding.ActivityMainContainerBinding
import com.example.thumbnailmaker.extensions.getPremiumIntent
import com.example.thumbnailmaker.helpers.BaseActivity
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.ui.coverMaker.presentation.CoverSizeFragment
import com.example.thumbnailmaker.ui.customDesign.CustomTemplateFragment
import com.example.thumbnailmaker.ui.draft.presentation.DraftsFragment
import com.example.thumbnailmaker.ui.favourites.FavouritesFragment
import com.example.thumbnailmaker.ui.youtubePosts.presentation.YoutubePostsFragment
import com.example.thumbnailmaker.ui.youtubeStories.presentation.YoutubeStoriesFragment

class MainContainerActivity : BaseActivity() {

    lateinit var binding: ActivityMainContainerBinding
    /**
     * Nullable because getStringExtra can return null even when the key is present; the initial
     * empty string is always overwritten in onCreate before it is compared.
     */
    var whichScreen: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before any binding access below;
        // reading the lateinit field earlier throws.
        binding = ActivityMainContainerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Only a missing key falls back to MAIN_SCREEN; a key present with a null value leaves
        // whichScreen null, so no branch below matches.
        if (intent.hasExtra(Constants.WHICH_SCREEN_TO_SHOW)) {
            whichScreen = intent.getStringExtra(Constants.WHICH_SCREEN_TO_SHOW)
        } else {
            whichScreen = Constants.MAIN_SCREEN
        }
        // Each branch pairs one fragment with one heading string, and replace leaves exactly one
        // fragment in the container; this also runs on recreation, so a fragment restored by the
        // fragment manager is swapped for a fresh instance.
        if (whichScreen == Constants.MAIN_SCREEN) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, MainFragment.newInstance()).commit()
            binding.headingTitle.text = resources.getString(R.string.yt_templates)

        } else if (whichScreen == Constants.CUSTOM_SCREEN) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container_view, CustomTemplateFragment.newInstance()).commit()
            binding.headingTitle.text = resources.getString(R.string.custom)

        } else if (whichScreen == Constants.DRAFTS_SCREEN) {

            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, DraftsFragment.newInstance()).commit()
            binding.headingTitle.text = resources.getString(R.string.drafts)

        } else if (whichScreen == Constants.FAVOURITE_SCREEN) {

            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, FavouritesFragment.newInstance()).commit()
            binding.headingTitle.text = resources.getString(R.string.favourites)

        } else if (whichScreen == Constants.COVER_MAKER) {

            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, CoverSizeFragment.newInstance()).commit()
            binding.headingTitle.text = resources.getString(R.string.choose_your_size)
        } else if (whichScreen == Constants.YOUTUBE_POSTS) {

            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, YoutubePostsFragment.newInstance())
                .commit()
            binding.headingTitle.text = resources.getString(R.string.instagram_posts)
        } else if (whichScreen == Constants.YOUTUBE_STORIES) {

            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, YoutubeStoriesFragment.newInstance())
                .commit()
            binding.headingTitle.text = resources.getString(R.string.instagram_stories)
        }




        binding.backBtn.setOnClickListener {
            finish()
        }
        binding.icPremiumBtn.setOnClickListener {
            // The premium flag is read at click time, so a change in status takes effect without
            // recreating the activity.
            if (Constants.isPremiumUser) {
                return@setOnClickListener
            }
            val intent = getPremiumIntent(this)
            startActivity(intent)
            // Called right after startActivity so the new screen slides in from the bottom; 0
            // gives this activity no exit animation.
            overridePendingTransition(R.anim.slide_in_to_top, 0)
        }
    }

}
