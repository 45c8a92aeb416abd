package com.zenlemex.chatapp.friends.model

/**
 * One user of the friends lists, as the backend sends it. sex: 1 male, otherwise female; status 0 offline;
 * isManualGreet "0" not greeted yet.
 */
class FriendsUserBean {
    var uid: String = ""
    var nickname: String? = null
    var remark: String? = null
    var age: Int = 0
    var status: Int = 0
    var headPic: String? = null
    var sex: Int = 0
    var hasHouse: String = ""
    var hasCar: String = ""
    var annualIncome: String = ""
    var signature: String? = null
    var height: Int = 0
    var job: String = ""
    var emotionalState: String = ""
    var video: String? = null
    var isTPAuth: Boolean = false
    var identityVerify: Int = 0
    var vipLevel: Int = 0
    var novice: Boolean = false
    var wealthLevel: Int = 0
    var isManualGreet: String? = null
    /**
     * Only "0" counts as not greeted. Null or any other value counts as greeted.
     */
    val isGreeted: Boolean
        get() = isManualGreet != "0"
}
