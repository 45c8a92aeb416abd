// Stand-in for the VAP player (com.tencent.qgame.animplayer), which is not served: see AnimView.
package com.tencent.qgame.animplayer

import com.tencent.qgame.animplayer.mix.Resource
import org.json.JSONObject
import java.io.File

/**
 * An effect file's config. The stand-in cannot decode video, so its effect file is this config as JSON:
 * {"frames": 3, "fps": 30, "mix": [{"type": "img", "tag": "[fromHeadPic]"}, {"type": "txt", "tag": "[fromNickname]"}]}
 */
class AnimConfig(val totalFrames: Int, val fps: Int, val resources: List<Resource>) {
    companion object {
        /** Throws when the file can't be read or is no such config. */
        fun read(file: File): AnimConfig {
            val json = JSONObject(file.readText())
            val mix = json.optJSONArray("mix")
            val resources = (0 until (mix?.length() ?: 0)).map {
                val slot = mix!!.getJSONObject(it)
                Resource(slot.getString("type"), slot.getString("tag"))
            }
            return AnimConfig(json.getInt("frames"), json.optInt("fps", 30), resources)
        }
    }
}
