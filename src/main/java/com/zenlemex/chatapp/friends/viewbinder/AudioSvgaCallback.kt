package com.zenlemex.chatapp.friends.viewbinder

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Plays the parsed audio animation in svgaImageView; if it can't be read, the adapter resets the player.
 */
class AudioSvgaCallback(private val svgaImageView: SVGAImageView, private val adapter: FriendsListBaseAdapter) :
    SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        // The view becomes visible only after a successful parse, so a failed parse leaves it as
        // it was.
        svgaImageView.visibility = View.VISIBLE
        svgaImageView.setImageDrawable(SVGADrawable(videoItem))
        svgaImageView.startAnimation()
    }

    override fun onError() {
        // A failed parse stops the playback through the adapter, not in this view.
        adapter.resetPlay()
    }
}
