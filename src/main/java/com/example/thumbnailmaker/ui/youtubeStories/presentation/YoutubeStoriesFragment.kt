/*
 * Reuses the whole YoutubePostsFragment screen and changes only the database node it reads and the
 * tab name it reports.
 */
package com.example.thumbnailmaker.ui.youtubeStories.presentation

import com.example.thumbnailmaker.ui.youtubePosts.presentation.YoutubePostsFragment

/**
 * YoutubePostsFragment showing the YoutubeStories node.
 */
class YoutubeStoriesFragment : YoutubePostsFragment() {

    override val nodeName = "YoutubeStories"

    companion object {
        @JvmStatic
        fun newInstance(): YoutubeStoriesFragment {
            return YoutubeStoriesFragment()
        }
    }
}
