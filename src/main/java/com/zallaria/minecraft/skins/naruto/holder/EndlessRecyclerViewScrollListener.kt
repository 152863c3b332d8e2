/*
 * Calls onLoadMore with the next page number whenever the last item is in view.
 */
package com.zallaria.minecraft.skins.naruto.holder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A layout pass (0, 0) loads more only if the list grew, so an empty last page stops it. */
abstract class EndlessRecyclerViewScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private var page = 1
    private var lastTotal = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        // Example: 10 items, row 9 visible, dy 40 gives onLoadMore(2, 10) on the first hit, since
        // page starts at 1.
        if (layoutManager.findLastVisibleItemPosition() >= total - 1 && (dy != 0 || total > lastTotal)) {
            onLoadMore(++page, total)
        }
        // Tracked on every pass, loaded or not.
        lastTotal = total
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)
}
