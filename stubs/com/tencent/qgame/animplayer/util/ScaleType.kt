// Stand-in for the VAP player (com.tencent.qgame.animplayer), which is not served: see AnimView.
package com.tencent.qgame.animplayer.util

enum class ScaleType {
    /**
     * Only CENTER_CROP here; VAP's ScaleType also has FIT_XY and FIT_CENTER.
     */
    CENTER_CROP
}
