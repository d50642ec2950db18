/*
 * Builds a screen that lists the categories stored under one Realtime Database node, each category
 * a row of templates, and opens a tapped template either in the editor or behind the premium lock.
 * onCreateView wires up a TemplatesParentAdapter, tags it with nodeName and gives it a click
 * handler. It then observes the node, ordered by each child's index field, and pushes every update
 * into the adapter. Subclasses change only nodeName.
 */
package com.example.thumbnailmaker.ui.youtubePosts.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.editing.util.TemplateUtils
import com.example.thumbnailmaker.ui.templates.data.TemplatesLiveData
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import com.example.thumbnailmaker.ui.templates.presentation.TemplatesParentAdapter
import com.example.thumbnailmaker.ui.utils.recyclerview.RecyclerBottomMargin
import com.google.firebase.database.FirebaseDatabase

/**
 * The categories of one catalogue node, shown like a tab of the home screen. Also the
 * implementation of YoutubeStoriesFragment, which only names another node.
 */
open class YoutubePostsFragment : Fragment() {

    /**
     * This is the path of the database node read in onCreateView and also the tab name handed to
     * the adapter. It is read only there, after construction, so an override in a subclass is
     * already in effect.
     */
    open val nodeName = "YoutubePosts"

    companion object {
        @JvmStatic
        fun newInstance(): YoutubePostsFragment {
            return YoutubePostsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_youtube_posts, container, false)
        val sectionAdapter = TemplatesParentAdapter()
        sectionAdapter.parentTabName = nodeName
        sectionAdapter.onClickListener = { item, index ->
            // items past this index are premium-only for non-premium users
            val freeIndex: Int = if (Properties.premiumLocales.contains(Properties.userCountry)) {
                // In premium locales the cut is fixed at 3. Elsewhere it is half the category's
                // count: a count of 4 gives 2, so index 2 opens free and index 3 is locked for a
                // non-premium user.
                3
            } else {
                (item.count / 2).toInt()
            }
            // Posts and Stories templates are Logos-format archives, opened as the Logos tab does.
            activity?.let {
                // Nothing loads when the fragment is no longer attached to an activity. The flag
                // passed is true only for a template past the cut that is tapped by a non-premium
                // user.
                TemplateUtils.loadTemplate(
                    it, CategoryTemplatedModel(item.name, index.toString()),
                    index > freeIndex && !Constants.isPremiumUser
                )
            }
        }
        view.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = sectionAdapter
            addItemDecoration(RecyclerBottomMargin(20))
        }
        // Observing with viewLifecycleOwner ties the updates to this view, so they stop once the
        // view is destroyed and start again with a new one.
        TemplatesLiveData(FirebaseDatabase.getInstance().getReference(nodeName).orderByChild("index"))
            .observe(viewLifecycleOwner) {
                sectionAdapter.setValue(it)
            }
        return view
    }
}
