package com.zenlemex.chatapp.friends.viewbinder

import android.view.View
import com.opensource.svgaplayer.SVGACallback
import kotlinx.android.synthetic.main.item_user_list.*

/**
 * Hides the row's pick-up animation once it has played.
 */
class PickUpSvgaCallback(private val holder: FriendsListBaseAdapter.DataHolder) : SVGACallback {
    // Called once the animation has played through; GONE, not INVISIBLE, so the finished animation
    // also gives back its space in the row.
    override fun onFinished() {
        holder.ivPickUpSvga.visibility = View.GONE
    }
}
