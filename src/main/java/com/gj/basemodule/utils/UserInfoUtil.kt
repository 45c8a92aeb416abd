/*
 * Picks a display name for a user in the order remark, nickname, uid; getName uses only its
 * arguments, while getNameWithDb also consults the stored user record.
 */
package com.gj.basemodule.utils

import com.gj.basemodule.db.AppDatabase

object UserInfoUtil {

    @JvmStatic
    @JvmOverloads
    fun getName(nickname: String? = null, remark: String? = null, uid: String? = null): String {
        // getName("Tom", "", "42") gives "Tom"; with all three null or empty the result is "" (an
        // empty uid is returned as is).
        return if (!remark.isNullOrEmpty()) {
            remark
        } else if (!nickname.isNullOrEmpty()) {
            nickname
        } else {
            uid
        } ?: ""

    }

    @JvmStatic
    @JvmOverloads
    fun getNameWithDb(uid: String, nickname: String? = null, remark: String? = null): String {
        return if (!remark.isNullOrEmpty()) {
            remark
        } else {
            // Reached only when the remark argument is null or empty; a missing record makes
            // userDb null and the safe calls fall through.
            val db = AppDatabase.getAppDataBase()
            val userDb = db.imUserInfoDao().getUserInfo(uid)
            // a non-empty name stored in the database wins over the given nickname
            val name = if (userDb?.remark.isNullOrEmpty().not()) {
                userDb?.remark
            } else nickname

            // With no stored remark, a null nickname argument and a stored nickname "Ann", the
            // result is "Ann"; with nothing stored and no nickname it is the uid.
            name ?: userDb?.nickname ?: uid
        }
    }
}
