// Stand-in for the VAP player (com.tencent.qgame.animplayer), which is not served: see AnimView.
package com.tencent.qgame.animplayer.mix

import android.graphics.Bitmap

/** One mixed slot of an effect ("img" or "txt", known by its tag) and the bitmap fetched for it. */
class Resource(val type: String, val tag: String) {
    var bitmap: Bitmap? = null
}
