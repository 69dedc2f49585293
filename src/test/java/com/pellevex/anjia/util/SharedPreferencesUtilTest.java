/*
 * Writes values through SharedPreferencesUtil's static write and reads them back with a target
 * class and a default, for plain values, a DTO holding an inner-class object and a list of DTOs.
 * The second test expects the key isle to be absent although the first test writes it, which holds
 * because Robolectric gives each test fresh preferences.
 */
package com.pellevex.anjia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.home.dto.ServiceEntityDto;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app keeps its state in preferences through SharedPreferencesUtil: what is written reads back. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

    @Test
    public void valuesReadBackAsWritten() {
        SharedPreferencesUtil.write("AXD", "userId", "13900002191");
        SharedPreferencesUtil.write("AXD", "isle", false);
        SharedPreferencesUtil.write("AXD", "count", 3);
        assertEquals("13900002191", SharedPreferencesUtil.read("AXD", "userId", String.class, ""));
        assertEquals(false, SharedPreferencesUtil.read("AXD", "isle", Boolean.class, true));
        assertEquals(Integer.valueOf(3), SharedPreferencesUtil.read("AXD", "count", Integer.class, 0));

        LoginDto login = new LoginDto();
        // extrDatas is an inner class of LoginDto, so it can only be created from an outer
        // instance.
        login.setExtrDatas(login.new extrDatas());
        login.getExtrDatas().setDocumentCode("doc-19");
        SharedPreferencesUtil.write("user_13900002191", "loginInfo", login);
        // The chained getter fails unless the nested object comes back filled, not just the outer
        // DTO.
        assertEquals("doc-19", SharedPreferencesUtil.read("user_13900002191", "loginInfo", LoginDto.class, null)
                .getExtrDatas().getDocumentCode());

        List<ServiceEntityDto> services = new ArrayList<>();
        ServiceEntityDto s = new ServiceEntityDto();
        s.setIconName("洗车");
        services.add(s);
        SharedPreferencesUtil.write("AXD", "allService", services);
        // Read with the raw List class, so the element type has to come from what was stored; the
        // instanceof check that follows proves it did.
        List<?> back = SharedPreferencesUtil.read("AXD", "allService", List.class, null);
        assertTrue("list items come back as their own class", back.get(0) instanceof ServiceEntityDto);
        assertEquals("洗车", ((ServiceEntityDto) back.get(0)).getIconName());
    }

    @Test
    public void missingOrUnreadableGivesTheDefaultAndNullRemoves() {
        assertEquals(true, SharedPreferencesUtil.read("AXD", "isle", Boolean.class, true));
        SharedPreferencesUtil.write("AXD", "userId", "13900002192");
        // A stored string that can't be read as a LoginDto gives the default null instead of
        // throwing.
        assertNull(SharedPreferencesUtil.read("AXD", "userId", LoginDto.class, null));
        // Writing null removes the key, so the next read falls back to its default.
        SharedPreferencesUtil.write("AXD", "userId", null);
        assertEquals("", SharedPreferencesUtil.read("AXD", "userId", String.class, ""));
    }
}
