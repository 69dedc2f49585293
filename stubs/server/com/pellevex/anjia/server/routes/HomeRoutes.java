/*
 * Stand-in for the app's servers: routes of the home part — what the start asks for (service addresses,
 * user, cars, smart devices) and the sign-in screens (password and SMS-code login, register, forgotten
 * password, session check, logout).
 * Tables other parts fill and the smart-device answer reads: "cars" (userName, License_plate_number,
 * License_plate_id, ...), "devolutions" (cars lent to a user), "locks", "equipments", "propertyFees".
 */
package com.pellevex.anjia.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.server.Reply;
import com.pellevex.anjia.server.Request;
import com.pellevex.anjia.server.Router;
import com.pellevex.anjia.server.Routes;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;

import java.util.List;

public class HomeRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.on("/common/configurationInfo/getAppConfigInfo.jhtml", this::appConfig);
        r.on("/common/SMSCode/getSMSCode.jhtml", this::smsCode);
        r.on("/PellevexBackstage/smController/register.jhtml", this::register);
        r.on("/PellevexBackstage/newLogin/passwordLogin.jhtml", this::login);
        r.on("/PellevexBackstage/update/updatePassword.jhtml", this::resetPassword);
        r.on("/backstage/newLogin/documentLogin.jhtml", this::sessionCheck);
        r.on("/PellevexBackstage/newLogin/logout.jhtml", this::logout);
        r.on("/PellevexBackstage/updateUserInfo/secUserInfo.jhtml", this::userInfo);
        r.on("/backstage/updateUserInfo/secUserInfo.jhtml", this::userInfo);
        r.on("/licensePlate/myLicensePlates.jhtml", this::myCars);
        r.on("/carbrighter/smart/reqSmartDevice.jhtml", this::smartDevices);
        r.on("/carbrighter/smart/reqUserCustomIcon.jhtml", this::serviceIcons);
    }

    /** The app's code fields take 4 digits (MessageLoginActivity, BindingPhoneActivity ...): the code sent is cut to its last 4. */
    static String issue(String phone, String type) {
        String code = SmsCodes.issue(phone, type);
        if (code.length() > 4) {
            code = code.substring(code.length() - 4);
            Store.first("sms", r -> phone.equals(r.getString("phone"))).put("code", code);
            System.out.println("SERVER: SMS to " + phone + " (4 digits): " + code);
        }
        return code;
    }

    /** The user's own service grid: nothing reaches the grid editor (AllServiceActivity), so none is saved and the app shows its default grid. */
    Object serviceIcons(Request req) {
        JSONObject d = new JSONObject(true);
        d.put("customFunctionList", new JSONArray());
        return Reply.ok(d);
    }

    /** Where the app finds files, adverts, the lock and shop servers. */
    Object appConfig(Request req) {
        JSONObject d = new JSONObject(true);
        d.put("adImgUrl", "http://assets.example/ad/");
        d.put("fileUrl", "http://assets.example/files/");
        d.put("smartLockServer", "https://api.doorservice.example/");
        d.put("baiduGeoAk", "");
        d.put("AXD_B2B_SERVER", "https://shop.example/");
        d.put("anxinShop", "https://shop.example/");
        return Reply.ok(d);
    }

    Object smsCode(Request req) {
        String phone = req.param("userName", req.param("user_name"));
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Reply.fail(110, "请输入正确的手机号");
        }
        if ("Login".equals(req.param("codeType")) && Users.find(phone) == null) {
            return Reply.fail(402, "该手机号还未注册");
        }
        JSONObject d = new JSONObject(true);
        d.put("smsCode", SmsCodes.md5(issue(phone, req.param("codeType"))));
        d.put("aliveTime", "300");
        return Reply.ok(d);
    }

    /** One endpoint: with the phone alone it sends a code; with password and code it registers. */
    Object register(Request req) {
        String phone = req.param("userName", req.param("user_name"));
        String password = req.param("password");
        String code = req.param("smsRandomCode");
        if (phone == null || phone.isEmpty()) {
            return codeOnly("101", "请填写完整后再提交");
        }
        if (!phone.matches("1\\d{10}")) {
            return codeOnly("110", "请输入正确的手机号");
        }
        if (Users.find(phone) != null) {
            return codeOnly("102", "用户已存在，请直接登录");
        }
        if (password == null && code == null) {
            issue(phone, "Register");
            return codeOnly("103", "验证码已发送");
        }
        if (password == null || password.isEmpty() || code == null || code.isEmpty()) {
            return codeOnly("101", "请填写完整后再提交");
        }
        switch (SmsCodes.check(phone, code)) {
            case EXPIRED:
                return codeOnly("104", "验证码已过期");
            case OK:
                break;
            default:
                return codeOnly("105", "验证码不正确");
        }
        JSONObject user = Users.create(phone, password);
        return codeOnly(Users.newSession(user), "注册成功");
    }

    /** Password login, or SMS-code login when smsRandomCode is sent; success is code 10004. */
    Object login(Request req) {
        String phone = req.param("user_name", req.param("userName"));
        JSONObject user = Users.find(phone);
        if (user == null) {
            return Reply.fail(10002, "该用户不存在，请先注册");
        }
        String code = req.param("smsRandomCode");
        if (code != null && !code.isEmpty()) {
            SmsCodes.Check c = SmsCodes.check(phone, code);
            if (c != SmsCodes.Check.OK) {
                return Reply.fail(10003, c == SmsCodes.Check.EXPIRED ? "验证码已过期" : "验证码不正确");
            }
        } else if (!user.getString("password").equals(req.param("password"))) {
            return Reply.fail(10001, "用户名或密码错误");
        }
        JSONObject d = new JSONObject(true);
        d.put("avatar", user.getString("avatar"));
        d.put("documentCode", Users.newSession(user));
        d.put("openId", user.getString("openId"));
        return Reply.envelope(10004, "登录成功", d);
    }

    /** Forgotten password: the phone alone sends a code (403); with password and code it resets. */
    Object resetPassword(Request req) {
        String phone = req.param("userName", req.param("user_name"));
        String password = req.param("password");
        String code = req.param("smsRandomCode");
        if (phone == null || phone.isEmpty()) {
            return codeOnly("401", "请求参数缺失");
        }
        JSONObject user = Users.find(phone);
        if (user == null) {
            return codeOnly("402", "该手机号还未注册");
        }
        if (password == null && code == null) {
            issue(phone, "Reset");
            return codeOnly("403", "验证码已发送");
        }
        if (password == null || code == null) {
            return codeOnly("401", "请求参数缺失");
        }
        switch (SmsCodes.check(phone, code)) {
            case EXPIRED:
                return codeOnly("405", "验证码已过期");
            case OK:
                break;
            default:
                return codeOnly("404", "验证码不正确");
        }
        user.put("password", password);
        return codeOnly(Users.newSession(user), "密码重置成功");
    }

    /** 10001: this session was replaced by a login elsewhere. */
    Object sessionCheck(Request req) {
        JSONObject user = Users.of(req);
        if (user == null || !String.valueOf(user.getString("documentCode")).equals(req.param("documentCode"))) {
            return Reply.fail(10001, "账号在别处登录");
        }
        return Reply.ok(null);
    }

    Object logout(Request req) {
        JSONObject user = Users.of(req);
        if (user != null) {
            user.remove("documentCode");
        }
        return Reply.ok(null);
    }

    /** The profile answers flat, with the string code "30000". */
    Object userInfo(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return codeOnly("30001", "用户不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("code", "30000");
        d.put("msg", "操作成功");
        for (String k : user.keySet()) {
            if (!"password".equals(k) && !"documentCode".equals(k)) {
                d.put(k, user.get(k));
            }
        }
        return d;
    }

    Object myCars(Request req) {
        String userName = req.param("userName", req.param("user_name"));
        JSONObject d = new JSONObject();
        d.put("licenseList", Store.find("cars", c -> userName != null && userName.equals(c.getString("user_name"))));
        return Reply.ok(d);
    }

    Object smartDevices(Request req) {
        String userName = req.param("userName", req.param("user_name"));
        JSONObject d = new JSONObject(true);
        JSONArray plates = new JSONArray();
        for (JSONObject c : Store.find("cars", c -> userName != null && userName.equals(c.getString("user_name")))) {
            JSONObject p = new JSONObject(true);
            p.put("LicensePlateNumber", c.getString("License_plate_number"));
            p.put("LicensePlateId", c.getString("License_plate_id"));
            p.put("userName", userName);
            p.put("lockNumber", c.getIntValue("lockNumber"));
            p.put("deviceType", "1");
            plates.add(p);
        }
        d.put("licensePlateList", plates);
        d.put("devolutionLicensePlateList", mine("devolutions", userName));
        d.put("smartlock", mine("locks", userName));
        d.put("equipmentlist", mine("equipments", userName));
        d.put("propertyFeeInfo", mine("propertyFees", userName));
        d.put("weather", new JSONArray());
        d.put("advertising", new JSONArray());
        return Reply.ok(d);
    }

    static List<JSONObject> mine(String table, String userName) {
        return Store.find(table, row -> userName != null && userName.equals(row.getString("userName")));
    }

    static JSONObject codeOnly(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }
}
