/*
 * Checks the common answer envelope as fastjson parses it. A data field is converted on request to
 * the type the caller asks for, and a missing one reads as null. Reading a 201 code sends the
 * logout broadcast once per parsed envelope, and only while a user is signed in. Each test starts
 * from Host.prepare.
 */
package com.pellevex.anjia.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.base.NewBaseDto;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The answer envelope every model reads: its data as the caller's type, and code 201 (signed in elsewhere). */
@RunWith(RobolectricTestRunner.class)
public class BaseDtoTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @Test
    public void extrDatasComesAsTheAskedType() {
        // One parsed envelope serves both reads below: once as a plain JSONObject, once converted
        // to BankAccountListDto.
        BaseDto dto = JSON.parseObject("{\"code\":200,\"msg\":\"ok\",\"extrDatas\":{\"records\":[{\"bankName\":\"招商银行\"}]}}", BaseDto.class);
        assertEquals(200, dto.getCode());
        assertEquals("招商银行", dto.getExtrDatas(JSONObject.class).getJSONArray("records").getJSONObject(0).getString("bankName"));
        assertEquals("招商银行", dto.getExtrDatas(BankAccountListDto.class).getRecords().get(0).getBankName());
        // An answer with no extrDatas gives null rather than throwing.
        assertNull(JSON.parseObject("{\"code\":1001,\"msg\":\"none\"}", BaseDto.class).getExtrDatas(JSONObject.class));
    }

    /** A 201 answer logs the signed-in user out once, however often its code is read. */
    @Test
    public void signedInElsewhereLogsOutOnce() throws Exception {
        Host.signIn("13900002161");
        // Puts a profile in the signed-in user's store if none is there, so the logout runs with a
        // user on record.
        if (SharedPreferencesUtil.read("user_13900002161", "userInfo", UserDto.class, null) == null) {
            SharedPreferencesUtil.write("user_13900002161", "userInfo", new UserDto()); // the profile a login fetches
        }
        // Collects the msg of every Loginout broadcast sent during the test.
        List<String> logouts = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logouts.add(intent.getStringExtra("msg"));
            }
        }, new IntentFilter("com.pellevex.anjia.HomeFragment.Loginout"));
        String answer = "{\"code\":201,\"msg\":\"账号在别处登录\"}";
        BaseDto dto = JSON.parseObject(answer, BaseDto.class);
        // The generic NewBaseDto form, parsed through a TypeReference, must act like BaseDto.
        NewBaseDto<JSONObject> typed = JSON.parseObject(answer, new TypeReference<NewBaseDto<JSONObject>>() { });
        // Each envelope's code is read twice, yet exactly two broadcasts are expected: one per
        // envelope, none for a repeated read.
        assertEquals(201, dto.getCode());
        assertEquals(201, dto.getCode());
        assertEquals(201, typed.getCode());
        assertEquals(201, typed.getCode());
        // The broadcasts may arrive after the reads, so the count is awaited first and only then
        // checked to be exactly 2.
        Host.waitFor("logout broadcasts", () -> logouts.size() >= 2);
        assertEquals(2, logouts.size());
        assertEquals("账号在别处登录", logouts.get(0));

        // With no signed-in user, a 201 read must send nothing.
        Constant.isLogin = false;
        JSON.parseObject(answer, BaseDto.class).getCode();
        // The condition is true at once; the call only pauses before the count is checked again.
        Host.waitFor("idle", () -> true);
        assertTrue("no logout without a signed-in user", logouts.size() == 2);
    }
}
