/*
 * Supplies pages to a fragment-state pager from a TableItemData description. A page is either a
 * fragment created by reflection from an intent, or a ListItemFragment bound to a nested
 * TableItemData. TableItemData holds the tab labels, two content lists and styling fields. Its
 * factory methods fill the list that matches itemType and leave the other one null. getItemCount
 * and createFragment both branch on itemType and read the same list, so positions match the count.
 * The fragment factories store each class as an intent: the action is the class name and the
 * extras become the fragment's arguments.
 */
package com.garberex.appcompat.adapter

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.garberex.appcompat.tablist.ListItemFragment
import com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmName

@Suppress("NAME_SHADOWING")
open class COUIMultiTabAdapter : COUIFragmentStateAdapter {

    /**
     * A null value yields zero pages in getItemCount. createFragment requires a non-null value and
     * throws on null.
     */
    var tableItemData: TableItemData? = null

    constructor(fragment: Fragment, tableItemData: TableItemData) : super(fragment) {
        this.tableItemData = tableItemData
    }

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        tableItemData: TableItemData
    ) : super(fragmentManager, lifecycle) {
        this.tableItemData = tableItemData
    }

    constructor(
        fragmentActivity: FragmentActivity,
        tableItemData: TableItemData
    ) : super(fragmentActivity) {
        this.tableItemData = tableItemData
    }

    override fun getItemCount(): Int {
        // With no data the pager shows no pages.
        val tableItemData = tableItemData ?: return 0
        // Content type counts intents and List type counts nested items. The list that matches
        // itemType must be non-null, or the !! throws.
        val size = if (tableItemData.itemType.value == ItemType.Content.value) {
            tableItemData.layoutContent!!
        } else {
            tableItemData.listContent!!
        }
        return size.size
    }

    override fun createFragment(position: Int): Fragment {
        val tableItemData = tableItemData!!
        val fragment: Fragment = if (tableItemData.itemType.value == ItemType.Content.value) {
            // The position indexes the same list whose size getItemCount reported.
            val intent = tableItemData.layoutContent!![position]
            // The intent action carries the fragment class name.
            val temp = Class.forName(intent.action).newInstance()
            (temp as Fragment).apply {
                // When the intent has no extras, no arguments are set on the new fragment.
                intent.extras?.let {
                    arguments = it
                }
            }
        } else {
            // Each List page gets its own nested TableItemData, which can itself describe further
            // tabs.
            ListItemFragment().apply {
                setItemData(tableItemData.listContent!![position])
            }
        }
        return fragment
    }

    @Parcelize
    data class TabData(
        @DrawableRes val resourceId: Int,
        val name: String?,
        val isRedDot: Boolean,
        val pointNum: Int
    ) : Parcelable {

        companion object {

            fun ofResourceId(@DrawableRes resourceId: Int, pointNum: Int): TabData {
                // A non-negative pointNum turns the red dot on. For example, pointNum 0 gives
                // isRedDot true and pointNum -1 gives false.
                return TabData(resourceId, null, pointNum >= 0, pointNum)
            }

            fun ofName(name: String, pointNum: Int): TabData {
                // Name-based tabs use -1 as the resourceId because they carry no drawable.
                return TabData(-1, name, pointNum >= 0, pointNum)
            }
        }

        /**
         * This is declared in the class body, so Parcelize does not write it to the parcel, and
         * equals, hashCode and copy ignore it.
         */
        var tabViewBackground: Drawable? = null
    }

    @Parcelize
    data class TableItemData(
        val tabNames: MutableList<TabData>,
        val listContent: MutableList<TableItemData>?,
        val layoutContent: MutableList<Intent>?,
        val itemType: ItemType
    ) : Parcelable {

        /**
         * Like the styling fields below, the paddings live in the class body, so they are not
         * parceled and a copy starts from the defaults.
         */
        var topPadding = 0
        var leftPadding = 0
        var bottomPadding = 0
        var rightPadding = 0

        var tabLayoutBackground: Drawable? = null

        var textNormalColor: Int = -1

        var textSelectedColor: Int = -1

        var selectedTabIndicatorColor: Int = -1

        var textSize: Float = -1F

        var isAutoBold: Boolean = true

        companion object {

            fun createLayoutItems(
                tabName: MutableList<TabData>,
                layoutContent: MutableList<Intent>
            ): TableItemData {
                return TableItemData(
                    tabName,
                    null,
                    layoutContent,
                    ItemType.Content
                )
            }

            fun createListItems(
                tabName: MutableList<TabData>,
                listContent: MutableList<TableItemData>
            ): TableItemData {
                return TableItemData(
                    tabName,
                    listContent,
                    null,
                    ItemType.List
                )
            }

            fun createLayoutTabs(
                tabName: MutableList<String>,
                layoutContent: MutableList<Intent>
            ): TableItemData {
                val tabData = ArrayList<TabData>()
                for (name in tabName) {
                    // A pointNum of -1 gives a plain text tab with no red dot.
                    tabData.add(TabData.ofName(name, -1))
                }
                return createLayoutItems(tabData, layoutContent)
            }

            fun createListTabs(
                tabName: MutableList<String>,
                listContent: MutableList<TableItemData>
            ): TableItemData {
                val tabData = ArrayList<TabData>()
                for (name in tabName) {
                    tabData.add(TabData.ofName(name, -1))
                }
                return createListItems(tabData, listContent)
            }

            fun <T : Fragment> createFragmentTabs(
                tabName: MutableList<String>,
                classContent: MutableList<Class<T>>,
                arguments: MutableList<Bundle?>? = null
            ): TableItemData {
                val tabData = ArrayList<TabData>()
                for (name in tabName) {
                    tabData.add(TabData.ofName(name, -1))
                }
                return createFragmentItems(tabData, classContent, arguments)
            }

            /**
             * Java callers see this method under the name createLayout3.
             */
            @JvmName("createLayout3")
            fun <T : Fragment> createFragmentItems(
                tabName: MutableList<TabData>,
                classContent: MutableList<Class<T>>,
                arguments: MutableList<Bundle?>? = null
            ): TableItemData {
                // A null arguments list skips the check. Three classes with two bundles would
                // throw.
                if (arguments != null && arguments.size != classContent.size) {
                    throw IllegalArgumentException("classContent.size must be as with arguments.size")
                }
                val intents = ArrayList<Intent>()
                for ((index, clazz) in classContent.withIndex()) {
                    val intent = Intent().apply {
                        // createFragment later passes this action to Class.forName and
                        // newInstance, so the class needs an accessible no-argument constructor.
                        action = clazz.name
                        arguments?.get(index)?.let {
                            putExtras(it)
                        }
                    }
                    intents.add(intent)
                }
                return TableItemData(tabName, null, intents, ItemType.Content)
            }
        }

    }

    /**
     * Both adapter methods compare value rather than the enum constant itself.
     */
    enum class ItemType(val value: Int) {

        Content(0),

        List(1),

    }

}
