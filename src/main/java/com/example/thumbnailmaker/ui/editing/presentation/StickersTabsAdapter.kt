/*
 * Feeds a pager one stickers fragment per category, each tab titled by its category's display
 * name.
 */
package com.example.thumbnailmaker.ui.editing.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.thumbnailmaker.ui.editing.model.StickersModel

class StickersTabsAdapter(
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    val fragments = mutableListOf<StickersFragment>()
    val categories = mutableListOf<StickersModel>()

    /**
     * Counts categories, not fragments, so fragments must be at least as long and index-aligned,
     * or getItem throws.
     */
    override fun getCount(): Int = this.categories.size

    override fun getItem(position: Int): Fragment = this.fragments[position]

    override fun getPageTitle(position: Int): CharSequence? =
        this.categories[position].displayName

}
