/*
 * Shows an icon that opens a sort-order popup and forwards the chosen order to an
 * AlbumSortListener set through setupMenu.
 */
package com.priratia.music.ui.widgets

import listeners.AlbumSortListener
import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import com.priratia.music.R

class SongSortMenu(context: Context, attrs: AttributeSet)
    :  AppCompatImageView(context, attrs) {
    private var sortListener: AlbumSortListener? = null

    init {
        setImageResource(R.drawable.ic_sort_black)
        setOnClickListener { showMenu(context, this@SongSortMenu, it) }
    }

    private fun showMenu(context: Context, menu: SongSortMenu, view: View) {
        // A new PopupMenu is built on every click, anchored to this icon.
        val popup = PopupMenu(context, menu)
        popup.setOnMenuItemClickListener { onMenuItemClick(menu, it) }
        popup.inflate(R.menu.song_sort_by)
        popup.show()
    }

    private fun onMenuItemClick(menu: SongSortMenu, menuItem: MenuItem): Boolean {
        // Unknown ids and a missing listener do nothing, yet the click is still reported as
        // handled by returning true.
        when (menuItem.itemId) {
            R.id.menu_sort_by_az -> menu.sortListener?.sortByAz()
            R.id.menu_sort_by_za -> menu.sortListener?.sortByZa()
            R.id.menu_sort_by_music -> menu.sortListener?.sortByMusic()
            R.id.menu_sort_by_duration -> menu.sortListener?.sortByDuration()
            R.id.menu_sort_by_year -> menu.sortListener?.sortByYear()
        }
        return true
    }

    /**
     * Until this is called, or after passing null, picking an order has no effect.
     */
    fun setupMenu(listener: AlbumSortListener?) {
        this.sortListener = listener
    }
}
