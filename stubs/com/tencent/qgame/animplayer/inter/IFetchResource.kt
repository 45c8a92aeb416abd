// Stand-in for the VAP player (com.tencent.qgame.animplayer), which is not served: see AnimView.
package com.tencent.qgame.animplayer.inter

import android.graphics.Bitmap
import com.tencent.qgame.animplayer.mix.Resource

/** Supplies the pictures and texts of an effect's mixed slots, and takes them back when the play is over. */
interface IFetchResource {
    fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit)
    fun fetchText(resource: Resource, result: (String?) -> Unit)
    fun releaseResource(resources: List<Resource>)
}
