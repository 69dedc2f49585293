/*
 * Checks pwdIsCanUser against an ascending run, six equal digits, a code ending in 00 and null,
 * and one mixed code that it accepts.
 */
package com.pellevex.anjia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EntrancePwdUtilsTest {

    @Test
    public void rejectsSimpleSequencesAndTrailingDoubleZero() {
        assertFalse(EntrancePwdUtils.pwdIsCanUser("123456"));
        assertFalse(EntrancePwdUtils.pwdIsCanUser("888888"));
        assertFalse(EntrancePwdUtils.pwdIsCanUser("532100"));
        assertFalse(EntrancePwdUtils.pwdIsCanUser(null));
        assertTrue(EntrancePwdUtils.pwdIsCanUser("582931"));
    }
}
