/*
 * Pins the display-name order of UserInfoUtil.getName: remark, then nickname, then uid. Empty
 * strings count as absent, and the result is empty when all three are null. getNameWithDb uses
 * this order: given remark, stored remark, given nickname, stored nickname, uid.
 */
package com.gj.basemodule.utils;

import static org.junit.Assert.assertEquals;

import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilTest {

    @Test
    public void nameTakesRemarkThenNicknameThenUid() {
        assertEquals("remark", UserInfoUtil.getName("nick", "remark", "7"));
        // An empty remark is skipped the same way as a null one.
        assertEquals("nick", UserInfoUtil.getName("nick", "", "7"));
        assertEquals("7", UserInfoUtil.getName(null, null, "7"));
        assertEquals("", UserInfoUtil.getName(null, null, null));
    }

    @Test
    public void nameWithDbReadsTheStoredPeer() {
        store("1", "stored remark", "stored nick");
        store("2", null, "stored nick");
        // A given remark wins over the stored one; with none given, a stored remark wins over the
        // given nickname.
        assertEquals("given", UserInfoUtil.getNameWithDb("1", "nick", "given"));
        assertEquals("stored remark", UserInfoUtil.getNameWithDb("1", "nick", null));
        assertEquals("nick", UserInfoUtil.getNameWithDb("2", "nick", null));
        assertEquals("stored nick", UserInfoUtil.getNameWithDb("2", null, null));
        assertEquals("3", UserInfoUtil.getNameWithDb("3", null, null));
    }

    private static void store(String uid, String remark, String nickname) {
        // Rows go straight into the app database through the IMUserInfo dao; uid 3 is not stored,
        // so its name falls back to the uid.
        IMUserInfo info = new IMUserInfo();
        info.uid = uid;
        info.remark = remark;
        info.nickname = nickname;
        AppDatabase.getAppDataBase().imUserInfoDao().insert(info);
    }
}
