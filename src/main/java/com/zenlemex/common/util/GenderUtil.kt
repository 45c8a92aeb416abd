package com.zenlemex.common.util

/**
 * Sex values as the rows read them: 1 male, 2 female.
 */
object GenderUtil {
    /**
     * Any other value, male, 0 or unknown, hides the chat-with mark.
     */
    const val FEMALE = 2

    /** The "chat with" mark shows on female users' rows. */
    @JvmStatic
    fun isChatWithVisible(sex: Int) = sex == FEMALE
}
