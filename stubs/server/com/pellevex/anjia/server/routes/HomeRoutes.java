/*
 * Stand-in for the app's servers: routes of the home part — what the start asks for (service addresses,
 * user, cars, smart devices) and the sign-in screens (password and SMS-code login, register, forgotten
 * password, session check, logout).
 * Tables other parts fill and the smart-device answer reads: "cars" (userName, License_plate_number,
 * License_plate_id, ...), "devolutions" (cars lent to a user), "locks", "equipments", "propertyFees"; the
 * device sheet also lists the doors of the user's passed rooms ("roomBinds", AccessRoutes.roomAccess).
 * The home page: what the operator publishes (no app screen adds it; a test adds the rows as the
 * operator's desk would): "articles" (Article fields, guest 1 shown to guests, top 1 first), "popupAds"
 * (PopupAdListDataDto fields, cityCode; imgUrl e.g. picture.jhtml?id=P1, under the files host (fileUrl)), "pictures" (id, png:
 * the picture's bytes in base64, as the operator uploaded it), "cloudStyles" (the centre button's style: LoadCloudStyleDto
 * fields, cityCode), "shopkeeperRecommends" (RecommendBean fields, communityNumber); "expresses"
 * (parcels the desk took in: id, userName, title, mainTitle, snippet, msgContent, createDate).
 * Pay devices (a coin-operated machine's QR code, deviceCode=...): "payDevices" (deviceCode, coinCountOnce,
 * businessAddress, the operator's); a use of one is an order of PropertyRoutes' "payOrders" (kind "payDevice",
 * refs the deviceCode).
 * Third-party sign-in: the platform's user id kept in the "users" row (wxOpenId, wxUnionid, wxNickName,
 * qqOpenId, qqNickName, weiboUid, weiboNickName).
 * Kept here: "guidance" (userName, json: the newcomer guides seen), "unlockLogs" (door openings the app
 * reported), "clickTimes" (userName, times: taps on the centre button), "serviceCatalogue" (the service grid's
 * entries: ServiceEntityDto fields) and the user's "serviceOrder" (their ids as the grid editor saved them).
 * Car insurance: "insuranceStaff" (the insurer's desk: loginName, the phone the user calls, and responseTime,
 * when it answers, e.g. "30分钟内"), "insuranceApplications" (userName, loginName, fileName, the licence
 * photo in base64), "insuranceOrders" (the orders the insurer makes from an application: CarInsuranceOrderDto
 * fields, userName; status 0 unconfirmed, 1 to pay, 2 cancelled, 3 in hand; buyingDate in ms).
 * Read here: "roomBinds", "communities" (property part's), "parkRates", "violations" (the violation query),
 * "tempParkings" (car part's: the user's cars now in the community's car park) and "voucherOffers" (my part's:
 * a merchant voucher claimed from the coupons page becomes the user's, MyRoutes.claim).
 */
package com.pellevex.anjia.server.routes;

import com.alibaba.fastjson.JSON;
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
        r.on("/carbrighter/smart/modifyUserCustomIcon.jhtml", this::saveServiceOrder);
        r.on("/anxinshop/user/getHotArticles.jhtml", this::hotArticles);
        r.on("/community/express/getExpressList.jhtml", this::expresses);
        r.on("/community/express/getExpressDetail.jhtml", this::expressDetail);
        r.on("/Backstage/netbuff/checkIllegalInfo.jhtml", this::peccancies);
        r.on("/community/express/getIntegratedList.jhtml", this::integratedList);
        r.on("/carbrighter/advertisements/loadPopupAd.jhtml", this::popupAds);
        r.on("/carbrighter/advertisements/loadCloudStyle.jhtml", this::cloudStyle);
        r.on("/carbrighter/advertisements/saveClickTimes.jhtml", this::clickTimes);
        r.on("/shopkeeper/recommend/shopkeeperRecommend.jhtml", this::shopkeeperRecommend);
        r.on("/common/configurationInfo/getGuidanceStatus.jhtml", this::guidance);
        r.on("/intelligent/access/accessUnlockLog.jhtml", this::unlockLog);
        r.on("/appLocation/getCommunities.jhtml", this::myCommunities);
        r.on("/PellevexBackstage/addLicensePlate/addLicense.jhtml", this::addCar);
        r.on("/Backstage/newLogin/thirdPartyLogin.jhtml", this::thirdPartyLogin);
        r.on("/PellevexBackstage/userInfo/bindThirdParty.jhtml", this::bindThirdParty);
        r.on("/PellevexBackstage/userInfo/queryThirdParty.jhtml", this::queryThirdParty);
        r.on("/royalstar/api/resolvePayQRCode.jhtml", this::payDevice);
        r.on("/files/picture.jhtml", this::picture);
        r.on("/carinsurance/order/reqApplication.jhtml", this::insuranceApply);
        r.on("/carinsurance/order/customerOrders.jhtml", this::insuranceOrders);
        r.on("/carinsurance/order/findOrder.jhtml", this::insuranceOrderPage);
        r.on("/carinsurance/order/cancelOrder.jhtml", this::insuranceCancel);
        r.on("/carinsurance/order/orderPayment.jhtml", this::insurancePay);
        r.on("/carbrighter/order/receiveVouchers.jhtml", this::receiveVoucher);
    }

    /** A merchant's voucher claimed (one each): it becomes the user's. */
    Object receiveVoucher(Request req) {
        String userName = req.param("userName");
        if (Users.find(userName) == null) {
            return Reply.fail(201, "请先登录");
        }
        String id = req.param("id", "");
        JSONObject offer = Store.first("voucherOffers", o -> id.equals(o.getString("id")));
        if (offer == null) {
            return Reply.fail(404, "该优惠券不存在");
        }
        if (Store.first("vouchers", v -> userName.equals(v.getString("userName")) && offer.getLongValue("id") == v.getLongValue("offerId")) != null) {
            return Reply.fail(300, "已经领取过了");
        }
        MyRoutes.claim(userName, offer);
        return Reply.ok(null);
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

    /** The operator's catalogue of services (ServiceEntityDto fields), the grid's entries with the app's icons. */
    static synchronized List<JSONObject> serviceCatalogue() {
        if (Store.table("serviceCatalogue").isEmpty()) {
            String[] names = {"月租缴费", "物业缴费", "点滴洗", "e停车", "安心停车卡", "洗衣帮帮", "车保超市", "快递驿站",
                    "社区农场", "违章查询", "接受来访", "家加油"};
            int[] marks = {1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 13, 14};
            for (int i = 0; i < names.length; i++) {
                JSONObject s = new JSONObject(true);
                s.put("customType", i == 0 ? 1 : i == 1 ? 3 : 2);
                s.put("iconMark", marks[i]);
                s.put("iconName", names[i]);
                Store.add("serviceCatalogue", s);
            }
        }
        return Store.table("serviceCatalogue");
    }

    /** The service grid: the catalogue in the order the user saved ("serviceOrder", ids), the rest after it. */
    Object serviceIcons(Request req) {
        List<JSONObject> all = new java.util.ArrayList<>(serviceCatalogue());
        JSONObject user = Users.of(req);
        JSONArray list = new JSONArray();
        if (user != null && user.getString("serviceOrder") != null) {
            for (String id : user.getString("serviceOrder").split(",")) {
                all.stream().filter(s -> id.equals(s.getString("id"))).findFirst().ifPresent(s -> {
                    list.add(s);
                    all.remove(s);
                });
            }
        }
        list.addAll(all);
        JSONObject d = new JSONObject(true);
        d.put("customFunctionList", list);
        return Reply.ok(d);
    }

    /** The order the grid editor (AllServiceActivity) sends: each id once, all from the catalogue. */
    Object saveServiceOrder(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        String[] ids = req.param("iconOrderList", "").split(",");
        java.util.Set<String> known = new java.util.HashSet<>();
        serviceCatalogue().forEach(s -> known.add(s.getString("id")));
        if (!known.containsAll(java.util.Arrays.asList(ids)) || new java.util.HashSet<>(java.util.Arrays.asList(ids)).size() != ids.length) {
            return Reply.fail(300, "服务异常,操作失败");
        }
        user.put("serviceOrder", String.join(",", ids));
        return Reply.ok(null);
    }

    /** Where the app finds files, adverts, the lock and shop servers. */
    Object appConfig(Request req) {
        JSONObject d = new JSONObject(true);
        d.put("adImgUrl", "http://assets.example/ad/");
        d.put("fileUrl", "http://assets.example/files/");
        d.put("smartLockServer", "https://api.doorservice.example/");
        d.put("baiduGeoAk", "");
        d.put("AXD_B2B_SERVER", "https://shop.example");
        d.put("anxinShop", "https://shop.example");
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
        if ("ThirdPartyLogin".equals(req.param("codeType")) && Users.find(phone) != null) {
            return Reply.fail(403, "用户已注册"); // the app then has the user log in with the password and bind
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

    /** Password login, or SMS-code login when smsRandomCode is sent; success is code 10004. The phone last logged in from is kept ("users" deviceName). */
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
        } else if (user.getString("deviceName") != null && !user.getString("deviceName").equals(req.param("deviceName"))) {
            return Reply.fail(1099, "新设备登录，请验证"); // a password login on another phone than the last one: the app asks for an SMS code
        }
        if (req.param("deviceName") != null) {
            user.put("deviceName", req.param("deviceName"));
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
        // SettingActivity's logout (the only caller) takes 10005 as success
        return Reply.envelope(10005, "注销成功", null);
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
        // no community chosen yet: the profile's community fields are empty (SelectCell2Activity binds without asking)
        d.putIfAbsent("community_name", "");
        d.putIfAbsent("community_number", "");
        return d;
    }

    Object myCars(Request req) {
        String userName = req.param("userName", req.param("user_name"));
        JSONObject d = new JSONObject();
        d.put("licenseList", MyRoutes.licenseList(userName));   // the fields the car lists read (LicenseListDto)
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
            p.put("smartVoiceRecord", voiceRecords(userName, "USER_CAR", c.getString("License_plate_number")));
            plates.add(p);
        }
        d.put("licensePlateList", plates);
        d.put("devolutionLicensePlateList", mine("devolutions", userName));
        JSONArray locks = new JSONArray();
        locks.addAll(mine("locks", userName));
        // the doors of the user's passed rooms, as access points (smartEquipmentType 1, type 1: ACCESS_USER)
        java.util.Set<Long> doors = new java.util.HashSet<>();
        for (JSONObject b : Store.find("roomBinds", b -> userName != null && userName.equals(b.getString("userName")) && b.getIntValue("status") == 1)) {
            JSONArray inRoom = AccessRoutes.roomAccess(b.getString("roomNumber")).getJSONArray("smartaccess");
            for (int i = 0; inRoom != null && i < inRoom.size(); i++) {
                JSONObject door = inRoom.getJSONObject(i);
                if (doors.add(door.getLongValue("id"))) {
                    JSONObject a = new JSONObject(true);
                    for (String k : new String[]{"id", "accessName", "bluetoothMac", "authencateAccessType", "communityNumber"}) {
                        a.put(k, door.get(k));
                    }
                    a.put("communityName", AccessRoutes.communityName(AccessRoutes.roomOf(b.getString("roomNumber"))));
                    a.put("smartEquipmentType", 1);
                    a.put("type", 1);
                    locks.add(a);
                }
            }
        }
        d.put("smartlock", locks);
        d.put("equipmentlist", mine("equipments", userName));
        d.put("propertyFeeInfo", mine("propertyFees", userName));
        d.put("weather", new JSONArray());
        d.put("advertising", new JSONArray());
        return Reply.ok(d);
    }

    /** The phrases the user recorded for a device (CoreRoutes' "voices", type 1 opens) as SmartVoiceRecord: text, type 0 opens, 1 shuts. */
    static JSONArray voiceRecords(String userName, String deviceType, String ref) {
        JSONArray out = new JSONArray();
        for (JSONObject v : Store.find("voices", v -> CoreRoutes.mine(v, userName, deviceType, ref))) {
            JSONObject r = new JSONObject(true);
            r.put("text", v.getString("text"));
            r.put("type", v.getIntValue("type") == 1 ? 0 : 1);
            out.add(r);
        }
        return out;
    }

    /** The featured articles; a guest sees those marked guest 1 (the app filters too). */
    Object hotArticles(Request req) {
        JSONObject d = new JSONObject(true);
        d.put("articles", Store.table("articles"));
        return Reply.ok(d);
    }

    Object expresses(Request req) {
        String userName = req.param("userName");
        JSONObject d = new JSONObject(true);
        d.put("expresses", mine("expresses", userName));
        return Reply.ok(d);
    }

    /** A car's violations as the traffic office recorded them (PropertyRoutes' "violations"); the query answers 59999. */
    Object peccancies(Request req) {
        String plate = req.param("extrDatas.carnumber", "");
        JSONArray records = new JSONArray();
        for (JSONObject v : Store.find("violations", x -> plate.equals(x.getString("license")))) {
            JSONObject o = new JSONObject(true);
            o.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(v.getLongValue("time"))));
            o.put("location", v.getString("location"));
            o.put("locationName", v.getString("locationName"));
            o.put("reason", v.getString("reason"));
            o.put("count", v.getBigDecimal("fineAmount").stripTrailingZeros().toPlainString());
            o.put("degree", v.getString("fineMarks"));
            o.put("status", v.getIntValue("status") == 0 ? "0" : "1");
            records.add(o);
        }
        JSONObject info = new JSONObject(true);
        info.put("errorCode", 0);
        info.put("records", records);
        JSONObject d = new JSONObject(true);
        d.put("data", info.toJSONString());
        return Reply.envelope(59999, "查询成功", d);
    }

    /** One of the user's parcels by its id: its text (msgContent). */
    Object expressDetail(Request req) {
        String id = req.param("id", "");
        JSONObject e = Store.first("expresses", r -> id.equals(r.getString("id")) && r.getString("userName") != null
                && r.getString("userName").equals(req.param("userName")));
        if (e == null) {
            return Reply.fail(1001, "没有找到该快报");
        }
        JSONObject d = new JSONObject(true);
        d.put("msgContent", e.getString("msgContent"));
        return Reply.ok(d);
    }

    /**
     * The home page's cards for the chosen community: the user's cars in temporary parking there, the
     * room bindings under review (auditorType: who reviews it), and isBind 1 while the user has no room
     * bound or asked for there.
     */
    Object integratedList(Request req) {
        String userName = req.param("userName");
        String community = req.param("communityNumber");
        if (Users.find(userName) == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONArray parking = new JSONArray();
        for (JSONObject p : Store.find("tempParkings", p -> !p.getBooleanValue("paid")
                && (community == null || community.equals(p.getString("communityNum"))))) {
            if (Store.first("cars", c -> userName.equals(c.getString("user_name")) && p.getString("license").equals(c.getString("License_plate_number"))) != null) {
                JSONObject t = new JSONObject(true);
                t.put("license", p.getString("license"));
                t.put("userName", userName);
                t.put("arriveTime", p.getLongValue("parkingStartTime"));
                t.put("serverTime", System.currentTimeMillis());
                t.put("parkindCarId", p.getLongValue("parkingCarId"));
                t.put("parkingId", p.getString("communityNum"));
                t.put("parkingName", p.getString("communityName"));
                parking.add(t);
            }
        }
        JSONArray binds = new JSONArray();
        boolean any = false;
        for (JSONObject b : Store.find("roomBinds", b -> userName.equals(b.getString("userName"))
                && (community == null || community.equals(b.getString("communityNumber"))))) {
            any = true;
            if (b.getIntValue("status") == 1) {
                continue;
            }
            JSONObject room = PropertyRoutes.roomOf(b.getString("roomNumber"));
            JSONObject c = PropertyRoutes.communityOf(b.getString("communityNumber"));
            JSONObject o = new JSONObject(true);
            o.put("auditorType", b.getIntValue("status") == 2 ? "Property_Audit_Refuse"
                    : b.getIntValue("propertyAudit") == 1 ? "Property_Audit" : "Owner_Audit");
            o.put("boundNumber", b.getString("boundNumber"));
            for (String k : new String[]{"building", "unit", "floor", "room"}) {
                o.put(k, room == null ? null : room.getString(k));
            }
            o.put("communityName", c == null ? null : c.getString("communityName"));
            o.put("communityNumber", b.getString("communityNumber"));
            o.put("contact", c == null ? null : c.getString("propertyOfficePhone"));
            JSONObject holder = PropertyRoutes.householder(b.getString("roomNumber"));
            String holderPhone = holder == null ? "" : holder.getString("userName");
            o.put("houseHolderShortMobile", holderPhone.length() > 4 ? holderPhone.substring(holderPhone.length() - 4) : holderPhone);
            o.put("realName", b.getString("realName"));
            o.put("roomNumber", b.getString("roomNumber"));
            binds.add(o);
        }
        JSONObject d = new JSONObject(true);
        d.put("parkingList", parking);
        d.put("bindingSituation", binds);
        d.put("isBind", any ? 0 : 1);
        return Reply.ok(d);
    }

    /** The popup adverts of the city (none for a city in excludeCities). */
    Object popupAds(Request req) {
        String city = req.param("cityCode", "");
        JSONObject d = new JSONObject(true);
        d.put("popupList", Store.find("popupAds", a -> (a.getString("cityCode") == null || city.equals(a.getString("cityCode")))
                && !String.valueOf(a.getString("excludeCities")).contains(city)));
        return Reply.ok(d);
    }

    /** The centre button's style for the city; without one the app keeps its own. */
    Object cloudStyle(Request req) {
        String city = req.param("cityCode", "");
        JSONObject style = Store.first("cloudStyles", a -> a.getString("cityCode") == null || city.equals(a.getString("cityCode")));
        JSONObject d = new JSONObject(true);
        if (style != null) {
            d.put("cloudStyle", style);
        }
        return style == null ? Reply.envelope(200, "暂无按钮样式", d) : Reply.ok(d);
    }

    Object clickTimes(Request req) {
        String userName = req.param("userName");
        JSONObject row = Store.first("clickTimes", c -> String.valueOf(userName).equals(c.getString("userName")));
        if (row == null) {
            row = new JSONObject();
            row.put("userName", userName);
            Store.add("clickTimes", row);
        }
        row.put("times", row.getIntValue("times") + 1);
        return Reply.ok(null);
    }

    Object shopkeeperRecommend(Request req) {
        String community = req.param("communityNumber", "");
        JSONObject rec = null;
        for (JSONObject r : Store.find("shopkeeperRecommends", r -> community.equals(r.getString("communityNumber")))) {
            rec = r; // the latest
        }
        if (rec == null) {
            return Reply.fail(202, "暂无店长推荐");
        }
        JSONObject d = new JSONObject(true);
        d.put("recommend", rec);
        return Reply.ok(d);
    }

    /** The newcomer guides a user has seen: SELECT reads them, SAVE keeps what the app sends. */
    Object guidance(Request req) {
        String userName = req.param("userName");
        if (Users.find(userName) == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONObject row = Store.first("guidance", g -> userName.equals(g.getString("userName")));
        if ("SAVE".equals(req.param("guidanceOptype"))) {
            if (row == null) {
                row = new JSONObject();
                row.put("userName", userName);
                Store.add("guidance", row);
            }
            row.put("json", com.alibaba.fastjson.JSON.parseObject(req.param("guidanceJSONString", "{}")));
        }
        JSONObject d = new JSONObject(true);
        d.put("guidanceJSONString", row == null ? new JSONObject() : row.getJSONObject("json"));
        // read as NewBaseDto, whose serverCurrentTime is a date as new Date(String) takes it
        return PropertyRoutes.ok(d);
    }

    Object unlockLog(Request req) {
        JSONObject row = new JSONObject(true);
        for (String k : new String[]{"userName", "bluetoothMac", "unlockDevice", "unlockResp"}) {
            row.put(k, req.param(k));
        }
        row.put("time", System.currentTimeMillis());
        Store.add("unlockLogs", row);
        return Reply.ok(null);
    }

    /** The communities where the user has a room bound (property) or a car on monthly rent (parking). */
    Object myCommunities(Request req) {
        String userName = req.param("userName");
        if (Users.find(userName) == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONArray property = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JSONObject b : Store.find("roomBinds", b -> userName.equals(b.getString("userName")) && b.getIntValue("status") == 1)) {
            JSONObject c = PropertyRoutes.communityOf(b.getString("communityNumber"));
            if (c != null && seen.add(c.getString("communityNumber"))) {
                JSONObject o = new JSONObject(true);
                o.put("communityName", c.getString("communityName"));
                o.put("communityNumber", c.getString("communityNumber"));
                o.put("cityno", c.getString("cityNo"));
                property.add(o);
            }
        }
        JSONArray parkrate = new JSONArray();
        seen.clear();
        java.util.Set<String> plates = new java.util.HashSet<>();
        for (JSONObject c : Store.find("cars", c -> userName.equals(c.getString("user_name")))) {
            plates.add(c.getString("License_plate_number"));
        }
        for (JSONObject r : Store.find("parkRates", r -> userName.equals(r.getString("userName"))
                || plates.contains(r.getString("licensePlateNumber")))) {
            JSONObject c = PropertyRoutes.communityOf(r.getString("communityNumber"));
            if (c != null && seen.add(c.getString("communityNumber"))) {
                JSONObject o = new JSONObject(true);
                o.put("communityName", c.getString("communityName"));
                o.put("communityNumber", c.getString("communityNumber"));
                parkrate.add(o);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("propertyCommunityList", property);
        d.put("parkrateCommunityList", parkrate);
        return Reply.ok(d);
    }

    /** A plate for the user (AddCarActivity): a flat answer, code 1 added, 0 refused with the reason. */
    Object addCar(Request req) {
        String userName = req.param("userName");
        String plate = req.param("extrDatas.licensePlateNumber", "");
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        if (Users.find(userName) == null) {
            o.put("msg", "请先登录");
        } else if (Store.first("cars", c -> plate.equals(c.getString("License_plate_number"))
                && userName.equals(c.getString("user_name"))) != null) {
            o.put("msg", "您已添加过该车牌");
        } else {
            JSONObject car = new JSONObject(true);
            car.put("user_name", userName);
            car.put("License_plate_number", plate);
            car.put("License_plate_id", Store.nextId());
            car.put("communityNumber", req.param("extrDatas.communityNumber"));
            Store.add("cars", car);
            o.put("code", 1);
            o.put("msg", "添加成功");
        }
        return o;
    }

    /** The "users" fields of a platform: its id and nickname. */
    static String[] platform(String accountMarked) {
        if ("qq".equals(accountMarked)) {
            return new String[]{"qqOpenId", "qqNickName"};
        }
        if ("weibo".equals(accountMarked)) {
            return new String[]{"weiboUid", "weiboNickName"};
        }
        return "wechat".equals(accountMarked) ? new String[]{"wxOpenId", "wxNickName"} : null;
    }

    static void bind(JSONObject user, String[] keys, Request req) {
        user.put(keys[0], req.param("openId"));
        user.put(keys[1], req.param("nickName"));
        if ("wxOpenId".equals(keys[0])) {
            user.put("wxUnionid", req.param("unionid"));
        }
    }

    /**
     * Sign-in through a platform: an account bound to this platform id logs in (10004); without one,
     * 10000 asks for a phone; with the phone's SMS code (and a password for a new account) the phone's
     * account is bound and logs in.
     */
    Object thirdPartyLogin(Request req) {
        String[] keys = platform(req.param("accountMarked"));
        String openId = req.param("openId");
        if (keys == null || openId == null || openId.isEmpty()) {
            return Reply.fail(10002, "授权信息不完整");
        }
        JSONObject user;
        String phone = req.param("userName");
        String code = req.param("smsRandomCode");
        if (code == null || code.isEmpty()) {
            user = Store.first("users", u -> openId.equals(u.getString(keys[0])));
            if (user == null) {
                return Reply.fail(10000, "请绑定手机号");
            }
        } else {
            switch (SmsCodes.check(phone, code)) {
                case OK:
                    break;
                case EXPIRED:
                    return Reply.fail(10003, "验证码已过期");
                default:
                    return Reply.fail(10003, "验证码不正确");
            }
            user = Users.find(phone);
            if (user == null) {
                user = Users.create(phone, req.param("password"));
            }
            bind(user, keys, req);
        }
        JSONObject d = new JSONObject(true);
        d.put("userName", user.getString("userName"));
        d.put("documentCode", Users.newSession(user));
        d.put("opened", openId);
        d.put("avatar", user.getString("avatar"));
        return Reply.envelope(10004, "登录成功", d);
    }

    /** Binds (operateType Bind) or unbinds (Unbundled) a platform to the signed-in user. */
    Object bindThirdParty(Request req) {
        JSONObject user = Users.of(req);
        String[] keys = platform(req.param("accountMarked"));
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        if (keys == null) {
            return Reply.fail(10002, "授权信息不完整");
        }
        if ("Bind".equals(req.param("operateType"))) {
            String openId = req.param("openId");
            JSONObject other = Store.first("users", u -> openId != null && openId.equals(u.getString(keys[0])) && u != user);
            if (other != null) {
                return Reply.fail(10001, "该账号已绑定其他手机号");
            }
            bind(user, keys, req);
        } else {
            user.remove(keys[0]);
            user.remove(keys[1]);
        }
        JSONObject d = new JSONObject(true);
        d.put("wxOpenId", user.getString("wxOpenId"));
        d.put("wxUnionid", user.getString("wxUnionid"));
        return Reply.ok(d);
    }

    Object queryThirdParty(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONObject d = new JSONObject(true);
        d.put("userName", user.getString("userName"));
        for (String k : new String[]{"wxOpenId", "wxUnionid", "wxNickName", "qqOpenId", "qqNickName", "weiboUid", "weiboNickName"}) {
            d.put(k, user.getString(k));
        }
        return Reply.ok(d);
    }

    /** A scanned pay device: a new order for one use of it (paid later from the pay screen). */
    Object payDevice(Request req) {
        JSONObject user = Users.of(req);
        String deviceCode = req.param("deviceCode", "");
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONObject device = Store.first("payDevices", d -> deviceCode.equals(d.getString("deviceCode")));
        if (device == null) {
            return Reply.fail(404, "未找到该设备");
        }
        // the pay screen's wallet pays it as an order of "payOrders" (PropertyRoutes.walletPay)
        JSONObject order = PropertyRoutes.newOrder(user.getString("userName"), "payDevice",
                new java.math.BigDecimal(device.getString("coinCountOnce")), deviceCode);
        JSONObject d = new JSONObject(true);
        d.put("coinCountOnce", device.getString("coinCountOnce"));
        d.put("orderNo", order.getString("outTradeNo"));
        d.put("businessAddress", device.getString("businessAddress"));
        return Reply.ok(d);
    }

    /** An advert's picture as the operator uploaded it. */
    Object picture(Request req) {
        String id = req.param("id", "");
        JSONObject p = Store.first("pictures", x -> id.equals(x.getString("id")));
        return p == null ? Reply.fail(404, "图片不存在") : java.util.Base64.getDecoder().decode(p.getString("png"));
    }

    /** An application with the driving licence's photo (part filesdrivinglicensePic); the desk's staff calls back. */
    Object insuranceApply(Request req) {
        JSONObject user = signedIn(req);
        if (user == null) {
            return Reply.fail(201, "登录已失效，请重新登录");
        }
        byte[] photo = req.files.get("filesdrivinglicensePic");
        if (photo == null || photo.length == 0) {
            return Reply.fail(400, "请上传行驶证图片");
        }
        JSONObject staff = Store.first("insuranceStaff", x -> true);
        if (staff == null) {
            return Reply.fail(500, "暂无工作人员受理，请稍后再试");
        }
        JSONObject a = new JSONObject(true);
        a.put("userName", user.getString("userName"));
        a.put("loginName", staff.getString("loginName"));
        a.put("picture", java.util.Base64.getEncoder().encodeToString(photo));
        Store.add("insuranceApplications", a);
        JSONObject d = new JSONObject(true);
        d.put("loginName", staff.getString("loginName"));
        d.put("responseTime", staff.getString("responseTime"));
        return Reply.ok(d);
    }

    /** The user's insurance orders (InsuranceOrderActivity), as a JSON text under "order". */
    Object insuranceOrders(Request req) {
        JSONObject user = signedIn(req);
        if (user == null) {
            return Reply.fail(201, "登录已失效，请重新登录");
        }
        JSONObject d = new JSONObject(true);
        d.put("order", JSON.toJSONString(mine("insuranceOrders", user.getString("userName"))));
        return Reply.ok(d);
    }

    /** One page of the user's insurance orders (CarInsuranceOrderActivity), under "insuranceList". */
    Object insuranceOrderPage(Request req) {
        JSONObject user = signedIn(req);
        if (user == null) {
            return Reply.fail(201, "登录已失效，请重新登录");
        }
        List<JSONObject> all = mine("insuranceOrders", user.getString("userName"));
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.min(all.size(), (Math.max(1, req.intParam("pageNo", 1)) - 1) * size);
        JSONObject d = new JSONObject(true);
        d.put("insuranceList", JSON.toJSONString(all.subList(from, Math.min(all.size(), from + size))));
        return Reply.ok(d);
    }

    /** Cancels an order not yet paid (status 0 or 1). */
    Object insuranceCancel(Request req) {
        JSONObject order = myInsuranceOrder(req);
        if (order == null) {
            return Reply.fail(404, "订单不存在");
        }
        synchronized (order) {
            int status = order.getIntValue("status");
            if (status != 0 && status != 1) {
                return Reply.fail(403, "订单当前状态不能取消");
            }
            order.put("status", 2);
            order.put("orderCancelDate", System.currentTimeMillis());
        }
        return Reply.envelope(200, "订单已取消", null);
    }

    /** Alipay's or WeChat's notice of a paid insurance order (CoreRoutes' payment gateway hands it on): it is in hand (3). */
    static void noticed(String no) {
        JSONObject order = Store.first("insuranceOrders", o -> no.equals(o.getString("orderNo")));
        if (order != null) {
            synchronized (order) {
                if (order.getIntValue("status") == 1) {
                    order.put("status", 3);
                }
            }
        }
    }

    /** Pays a confirmed order (status 1): feePayType 5 from the wallet (basic account, then gift account),
     * then the order is in hand (3); WeChat (1) and Alipay (2) get the order number for their own payment. */
    Object insurancePay(Request req) {
        JSONObject order = myInsuranceOrder(req);
        if (order == null) {
            return Reply.fail(404, "订单不存在");
        }
        JSONObject user = Users.of(req);
        java.math.BigDecimal fee;
        try {
            fee = new java.math.BigDecimal(req.param("fee"));
        } catch (RuntimeException e) {
            return Reply.fail(400, "支付金额有误");
        }
        synchronized (order) {
            if (order.getIntValue("status") != 1) {
                return Reply.fail(403, "订单不是待支付状态");
            }
            if (fee.compareTo(new java.math.BigDecimal(order.getString("fee"))) != 0) {
                return Reply.fail(400, "支付金额与订单不符");
            }
            if ("5".equals(req.param("feePayType"))) {
                synchronized (user) {
                    java.math.BigDecimal basic = CoreRoutes.amount(user, "balance");
                    java.math.BigDecimal gift = CoreRoutes.amount(user, "giftAccount");
                    if (basic.add(gift).compareTo(fee) < 0) {
                        return Reply.fail(401, "余额不足，请充值");
                    }
                    java.math.BigDecimal fromBasic = basic.min(fee);
                    user.put("balance", basic.subtract(fromBasic));
                    user.put("giftAccount", gift.subtract(fee.subtract(fromBasic)));
                }
                order.put("status", 3);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("orderNo", order.getString("orderNo"));
        return Reply.ok(d);
    }

    /** The signed-in user's order named by orderNo, or null (also when the session is not valid). */
    static JSONObject myInsuranceOrder(Request req) {
        JSONObject user = signedIn(req);
        String orderNo = req.param("orderNo", "");
        return user == null ? null : Store.first("insuranceOrders",
                o -> orderNo.equals(o.getString("orderNo")) && user.getString("userName").equals(o.getString("userName")));
    }

    static JSONObject signedIn(Request req) {
        JSONObject user = Users.of(req);
        return user != null && String.valueOf(user.getString("documentCode")).equals(req.param("documentCode")) ? user : null;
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
