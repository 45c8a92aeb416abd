package com.zenlemex.chatapp.friends.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import kotlinx.android.extensions.LayoutContainer

/**
 * The friends lists' adapter: rows of mItems in the layout getLayoutRes(), bound by onBindViewHolder(holder,
 * position, userBean); the friends page hands in itemClickListener.
 */
abstract class FriendsListBaseAdapter : RecyclerView.Adapter<FriendsListBaseAdapter.DataHolder>() {

    /**
     * Callers that change this list must notify the adapter themselves.
     */
    val mItems = ArrayList<FriendsUserBean>()
    var itemClickListener: OnItemClickListener? = null

    abstract fun getLayoutRes(): Int

    abstract fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DataHolder(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false))

    /**
     * Hands the row's user to subclasses, so they never index mItems.
     */
    override fun onBindViewHolder(holder: DataHolder, position: Int) = onBindViewHolder(holder, position, mItems[position])

    override fun getItemCount() = mItems.size

    /** The users of ids have been greeted. */
    open fun updateStatus(ids: Array<String>) {}

    open fun startPlay() {}

    /**
     * Does nothing unless a subclass plays audio. AudioSvgaCallback calls it when an animation
     * can't be read.
     */
    open fun resetPlay() {}

    interface OnItemClickListener {
        fun onItemClick(userBean: FriendsUserBean)

        fun onPickUpClick(userBean: FriendsUserBean)
    }

    /**
     * LayoutContainer lets synthetic view lookups on containerView be cached per holder.
     */
    class DataHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
}
