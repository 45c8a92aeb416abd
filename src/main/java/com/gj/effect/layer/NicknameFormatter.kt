package com.gj.effect.layer

/** A nickname as an effect's text slot shows it: empty when unknown, cut to MAX_LENGTH characters with "...". */
object NicknameFormatter {
    private const val MAX_LENGTH = 6

    @JvmStatic
    fun format(name: String?): String {
        if (name == null) return ""
        if (name.codePointCount(0, name.length) <= MAX_LENGTH) return name
        // The cut is made by code points, so a surrogate pair is never split. A name of 8 code
        // points gives its first 6 plus "...".
        return name.substring(0, name.offsetByCodePoints(0, MAX_LENGTH)) + "..."
    }
}
