/*
 * Feeds a ViewPager one TabbedTemplatesFragment per category. The page count follows the list
 * size, and only the visible page's fragment is resumed.
 */
package com.example.thumbnailmaker.ui.tabbedCategories.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.thumbnailmaker.ui.tabbedCategories.TabbedTemplatesFragment
import com.example.thumbnailmaker.ui.templates.model.CategoryModel

/**
 * One page per category, each a TabbedTemplatesFragment showing that category's templates.
 */
class TabbedCategoriesAdapter(
    fm: FragmentManager,
    private val categories: MutableList<CategoryModel>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = categories.size

    /**
     * A fresh fragment for each call, carrying its category in its arguments so it can be rebuilt
     * after recreation.
     */
    override fun getItem(position: Int): Fragment =
        TabbedTemplatesFragment.newInstance(categories[position])
}
