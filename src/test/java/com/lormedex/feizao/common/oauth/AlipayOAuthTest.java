/*
 * Checks AlipayOAuth: start() runs the Alipay AuthTask sign-in and binds the returned account to
 * the backend user u1, emitting one OAuthResult. A null account completes with no value, and
 * refusals from the backend arrive as ApiException codes. The static AuthTask.account decides
 * which account the sign-in returns, so tearDown restores it after tests that change it. The
 * install check asks the package manager for the Alipay package and shows a toast when it is
 * missing.
 */
package com.lormedex.feizao.common.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.AuthTask;
import com.lormedex.user.oauth.OAuthResult;
import com.lormedex.user.oauth.OAuthUtils;
import com.zenlemex.backend.BackendServer;
import com.zenlemex.backend.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.observers.TestObserver;
import tv.zenlemex.core.network.exception.ApiException;

@RunWith(RobolectricTestRunner.class)
public class AlipayOAuthTest {
    /**
     * The default account, saved so tearDown can put it back.
     */
    private static final String ACCOUNT = AuthTask.account;
    private BackendServer server;
    private AlipayOAuth oauth;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start("u1");
        oauth = new AlipayOAuth(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
        AuthTask.account = ACCOUNT;
    }

    @Test
    public void goodSignInBindsTheAlipayUserAndEmitsTheResult() {
        // Asserting completion right after test() requires the sign-in to finish before start()
        // returns.
        TestObserver<OAuthResult> result = oauth.start().test();
        result.assertComplete().assertValueCount(1);
        OAuthResult r = result.values().get(0);
        assertEquals(ACCOUNT, r.userId);
        assertFalse(r.authCode.isEmpty());
        // The backend binds the account to the logged-in user u1.
        assertEquals("u1", server.user.alipayBindings.get(ACCOUNT));
    }

    @Test
    public void cancelledSignInCompletesEmptyAndRefusalsError() {
        // A null account behaves as a cancelled sign-in: it completes with no value and binds
        // nothing.
        AuthTask.account = null;
        oauth.start().test().assertComplete().assertNoValues();
        assertTrue(server.user.alipayBindings.isEmpty());

        AuthTask.account = ACCOUNT;
        // An account already bound to another user is refused with code 10005.
        server.user.alipayBindings.put(ACCOUNT, "u2");
        oauth.start().test().assertError(e -> ((ApiException) e).getCode() == 10005);
        // With the session cookie emptied, the refusal arrives as code 40001.
        com.gj.basemodule.cookie.CookieStorage.getInstance().setCookie(BackendServer.SESSION_COOKIE, "");
        oauth.start().test().assertError(e -> ((ApiException) e).getCode() == 40001);
    }

    @Test
    public void installIsAskedOfThePackageManagerAndTheCheckToasts() {
        assertFalse(oauth.isAppInstall());
        // With no package installed the check returns false and shows the install toast.
        assertFalse(AlipayInstallCheck.INSTANCE.test(false));
        assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = OAuthUtils.ALIPAY_PACKAGE;
        // Registering a package under ALIPAY_PACKAGE is enough for the check to pass.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        assertTrue(oauth.isAppInstall());
        assertTrue(AlipayInstallCheck.INSTANCE.test(true));
        // A passing check shows no new toast, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
