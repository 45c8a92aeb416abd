/*
 * A RecyclerView adapter over a list of FamilyUserBean that setData replaces whole. Each row shows
 * the nickname and an identity label, and a tap passes the row's bean to the optional onClick.
 */
package com.zenlemex.chatapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quliao.tuodan.R
import com.zenlemex.chatapp.model.FamilyUserBean
import kotlinx.android.synthetic.main.item_family_user.view.*

/**
 * Rows of the family lists: the nickname and the identity in the family (or "invite" for users in none).
 */
class FamilyUserAdapter(private val onClick: ((FamilyUserBean) -> Unit)? = null) :
    RecyclerView.Adapter<FamilyUserAdapter.Holder>() {

    private var data: List<FamilyUserBean> = emptyList()

    fun setData(list: List<FamilyUserBean>?) {
        // A null list clears the rows; notifyDataSetChanged redraws every row because nothing is
        // diffed.
        data = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_family_user, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.itemView.tvName.text = item.nickname
        holder.itemView.tvIdentity.setText(
            when (item.identity) {
                1 -> R.string.family_identity_leader
                2 -> R.string.family_identity_deputy
                3 -> R.string.family_identity_member
                else -> R.string.family_invite
            }
        )
        holder.itemView.setOnClickListener { onClick?.invoke(item) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
