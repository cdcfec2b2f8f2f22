/*
 * An image button with a sort icon that opens a popup of album sort choices when clicked and
 * passes the chosen one to a listener set through setupMenu. Each click builds a new popup. The
 * listener is only read when an item is picked, so it can be set or replaced at any time before
 * that.
 */
package com.priratia.music.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.AppCompatImageView
import com.priratia.music.R
import listeners.AlbumSortListener

class AlbumSortMenu : AppCompatImageView {
    private var listener: AlbumSortListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setImageResource(R.drawable.ic_sort_black)
        setOnClickListener { view -> showPopupMenu(context, this, view) }
    }

    fun setupMenu(listener: AlbumSortListener?) {
        this.listener = listener
    }

    companion object {
        private fun showPopupMenu(context: Context, albumSortMenu: AlbumSortMenu, view: View) {
            val popup = PopupMenu(context, albumSortMenu)
            popup.setOnMenuItemClickListener { item -> onMenuItemClick(albumSortMenu, item) }
            popup.inflate(R.menu.album_sort_by)
            popup.show()
        }

        /**
         * Returns true for every item, including unknown ids, so each click counts as handled.
         * With no listener set, the choice is dropped.
         */
        private fun onMenuItemClick(albumSortMenu: AlbumSortMenu, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.menu_sort_by_az -> albumSortMenu.listener?.sortByAz()
                R.id.menu_sort_by_za -> albumSortMenu.listener?.sortByZa()
                R.id.menu_sort_by_year -> albumSortMenu.listener?.sortByYear()
                R.id.menu_sort_by_number_of_songs -> albumSortMenu.listener?.sortByNumberOfSongs()
                else -> {}
            }
            return true
        }
    }
}
