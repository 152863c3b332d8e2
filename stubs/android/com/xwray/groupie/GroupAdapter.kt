// Stand-in for Groupie (not served here).
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class Item<VH : ViewHolder> {
    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: VH, position: Int)
}

open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

class GroupAdapter<VH : ViewHolder> : RecyclerView.Adapter<ViewHolder>() {
    private val items = ArrayList<Item<ViewHolder>>()
    private var onItemClickListener: ((Item<*>, View) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    fun add(item: Item<*>) {
        items.add(item as Item<ViewHolder>)
        notifyItemInserted(items.size - 1)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeGroup(index: Int) {
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun getItem(position: Int) = items[position]

    fun setOnItemClickListener(listener: (Item<*>, View) -> Unit) {
        onItemClickListener = listener
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        item.bind(holder, position)
        // Every bound row gets a click handler even with no listener set; Groupie attaches one
        // only when a listener is set.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(item, it) }
    }
}
