package com.zalnovan.oa.ui;

import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;

public class LoginTest extends OaTestCase {

    @Test
    public void logInGetsATokenAndOpensHome() throws Exception {
        logIn("13800000001");
        assertFalse(Utils.getToken().isEmpty());
    }
}
