/*
 * Checks two WebConstants rules: the authentication page path follows MFConfig's shared
 * identity_type, and a full web address is Consts.BASE_M_URL_SERVER with the path appended.
 */
package com.gj.basemodule.common;

import static org.junit.Assert.assertEquals;

import com.zenlemex.login.model.MFConfig;

import org.junit.After;
import org.junit.Test;

public class WebConstantsTest {
    /**
     * MFConfig is a process-wide singleton, so identity_type is reset after each test to keep
     * later tests from seeing the value set here.
     */
    @After
    public void reset() {
        MFConfig.getInstance().identity_type = 0;
    }

    @Test
    public void authenticationPageFollowsIdentityType() {
        MFConfig.getInstance().identity_type = 1;
        assertEquals("/dist/makeFriends/authentication.html?needCheckLivingFace=1", WebConstants.getAuthentication());
        MFConfig.getInstance().identity_type = 2;
        assertEquals("/income/authentication", WebConstants.getAuthentication());
    }

    @Test
    public void fullWebAddressIsTheSettingPlusThePath() {
        assertEquals(Consts.BASE_M_URL_SERVER + WebConstants.VIP_CENTER, WebConstants.getFullWebMDomain(WebConstants.VIP_CENTER));
    }
}
