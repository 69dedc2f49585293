/*
 * Signs a user in, then runs three request VOs through HttpUtil.convertVo2Params and reads the
 * body parameters back as a map, checking field values, skipped nulls, the text of numbers and
 * booleans, and the identity fields taken from the stored login.
 */
package com.pellevex.anjia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.illegal.vo.WalletPayVo;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.vo.OpenBrakeVo;
import com.pellevex.anjia.vo.SetDefaultCarVo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

/** How a request's VO becomes its form fields (every request of the app goes through convertVo2Params). */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @Test
    public void voFieldsAndTheUsersIdentityBecomeFormFields() throws Exception {
        String phone = "13900002181";
        Host.signIn(phone);
        // The login that signIn stored gives the documentCode the request must carry.
        LoginDto login = SharedPreferencesUtil.read("user_" + phone, "loginInfo", LoginDto.class, null);

        Map<String, String> open = fields(HttpUtil.convertVo2Params(new OpenBrakeVo("粤B18101", "1"), "https://admin.example/a.jhtml"));
        assertEquals("粤B18101", open.get("licensePlate"));
        // timeoutPeriod is not a constructor argument, yet it is sent as "10".
        assertEquals("10", open.get("timeoutPeriod"));
        assertFalse("a null field is not sent", open.containsKey("isManual"));
        // Both spellings of the user name carry the signed-in phone.
        assertEquals(phone, open.get("userName"));
        assertEquals(phone, open.get("user_name"));
        assertEquals(login.getExtrDatas().getDocumentCode(), open.get("documentCode"));
        assertEquals("android", open.get("osName"));

        WalletPayVo pay = new WalletPayVo();
        pay.setOutTradeNo("O18101");
        pay.setTotalFee(12.5);
        // The double 12.5 must reach the form as "12.5", and the false boolean on the next line as
        // "false".
        assertEquals("12.5", fields(HttpUtil.convertVo2Params(pay, "https://admin.example/b.jhtml")).get("totalFee"));
        assertEquals("false", fields(HttpUtil.convertVo2Params(new SetDefaultCarVo("粤B18101", false), "https://admin.example/c.jhtml")).get("byDevoluted"));
    }

    /**
     * Flattens the body parameters into a map: a repeated key keeps its last value, and a null
     * value is stored as null.
     */
    private static Map<String, String> fields(RequestParams params) {
        Map<String, String> out = new HashMap<>();
        for (KeyValue kv : params.getBodyParams()) {
            out.put(kv.key, kv.getValueStrOrNull());
        }
        return out;
    }
}
