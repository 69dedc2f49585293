/* Stand-in for the app's servers: routes of the my part — the user's centre: wallet (balance, bank
 * accounts, withdrawal, top-up orders (credited by Alipay's or WeChat's notice), asset records, coupon
 * codes), vouchers and wash cards, points and
 * daily sign-in, car-wash orders, cars (default, delete, details, certification, lending by phone or QR code, giving
 * back, revoking), profile, communities and regions, settings, feedback and customer service, messages,
 * rooms' residents.
 * Tables of this part: "bankAccounts" (userName, bankNumber, bankName, realName), "walletRecords"
 * (userName, type < 49 in / >= 49 out, amount, comment, operateTime), "chargeOrders" (out_trade_no,
 * userName, total_fee, paid), "coupons" (codes the car-wash office issued: redemptionCode, businessNum,
 * packageName, times, discountPrice, usedBy), "merchants" (shops that give vouchers: businessNum,
 * businessName, address, lat, lng, discount), "voucherOffers" (their vouchers a user may claim:
 * MerchanVoucherDto's fields), "pointRecords" (userName, comment, pointType 1 earned / 2 spent, pointSub,
 * operateTime), "uploads" (images sent: path, size), "releases" (the app's published versions,
 * VersionDto's fields: the one the app is, once per JVM, and what a test publishes; each one's file
 * is served at its download address), "appArticles"
 * (type 1 the user agreement, 2 the help; content), "advices" (feedback: userName, user_advice, phone,
 * user_type), "messages" (userName, msgId, title, msgContent, createDate, contentType, extras,
 * msgStatus 0 unread / 1 read; message(...) adds one for any part), "lendingCodes" (userName,
 * devolutionCode: the code a lending QR carries).
 * Shared: "users" (wallet: basic "balance" and "giftAccount" in yuan, "points", profile fields:
 * nickname, realName, gender, birth, address, areaCode, areaInfo, industry, avatar, community_number,
 * community_name); "cars" (user_name, License_plate_number, License_plate_id, carEngine, carCode; this
 * part adds isDefault; licenseList(...) is what HomeRoutes' myLicensePlates answers); "devolutions" (a
 * car lent: userName the borrower, owner, LicensePlateNumber, LicensePlateId, devoluteStartTime,
 * devoluteEndTime in ms); CarRoutes' "washCards" (a redeemed code becomes one), "washOrders" (read by
 * findMyOrders) and "vouchers" (userName, vouchersNum, vouchersType 0 wash / 5 gift / 6 merchant, used,
 * effectiveEndDate in ms, MyVouchersDto's fields; gifts also voucherName, voucherNumber, communityNumber,
 * endDate); PropertyRoutes' "communities", "rooms", "parkRates" and "roomBinds" (a resident the
 * householder added has userType FAMILY_MEMBER, TENANT or MANAGER; a manager is asked first).
 */
package com.pellevex.anjia.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.server.Reply;
import com.pellevex.anjia.server.Request;
import com.pellevex.anjia.server.Router;
import com.pellevex.anjia.server.Routes;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyRoutes implements Routes {
    static final String WALLET = "/memberAccount/order/";
    /** The router, so that a release published later serves its file. */
    private static Router router;

    @Override
    public void register(Router r) {
        router = r;
        seedCoupons();
        r.on(WALLET + "findMemberAccount.jhtml", this::memberAccount);
        r.on(WALLET + "getBankAccounts.jhtml", this::bankAccounts);
        r.on(WALLET + "addBankAccount.jhtml", this::addBankAccount);
        r.on(WALLET + "delBankAccount.jhtml", this::delBankAccount);
        r.on(WALLET + "applyWithdraw.jhtml", this::withdraw);
        r.on(WALLET + "getAccountTransferRecords.jhtml", this::walletRecords);
        r.on(WALLET + "getRechargeGift.jhtml", this::rechargeGift);
        r.on(WALLET + "accountChargeOrderRecord.jhtml", this::chargeOrder);
        r.on(WALLET + "chargeAlipayConfirm.jhtml", req -> "TRADE_SUCCESS".equals(req.param("trade_status"))
                && charged(req.param("out_trade_no"), req.param("total_fee")) ? "success" : "fail");
        r.on(WALLET + "chargeWeixinConfirm.jhtml", req -> {
            java.util.Map<String, String> in = CoreRoutes.xml(req.body);
            boolean ok = "SUCCESS".equals(in.get("result_code")) && in.get("total_fee") != null
                    && charged(in.get("out_trade_no"), new BigDecimal(in.get("total_fee")).movePointLeft(2).toPlainString());
            return "<xml><return_code><![CDATA[" + (ok ? "SUCCESS" : "FAIL") + "]]></return_code></xml>";
        });
        r.on("/carbrighter/order/reqCoupons.jhtml", this::redeemCoupon);
        seedMerchants();
        r.on("/carbrighter/order/voucherTypeCount.jhtml", this::voucherCounts);
        r.on("/carbrighter/order/findMyVouchers.jhtml", this::myVouchers);
        r.on("/present/gift/findGift.jhtml", this::myGifts);
        r.on("/carbrighter/order/findReceiveVouchers.jhtml", this::voucherOffers);
        r.on("/carbrighter/order/viewOffers.jhtml", this::businessOffers);
        r.on(WALLET + "getMemberPointRecords.jhtml", this::pointRecords);
        r.on(WALLET + "userSign.jhtml", this::sign);
        r.on("/member/info/updateMemberInfo.jhtml", this::updateProfile);
        r.on("/member/info/getAllIndustries.jhtml", this::industries);
        r.on("/carbrighter/order/uploadImages.jhtml", this::uploadAvatar);
        seedReleases();
        r.on("/PellevexBackstage/updateUserInfo/isSendPush.jhtml", req -> notification(req, "isSendPush"));
        r.on("/PellevexBackstage/updateUserInfo/isSendMessage.jhtml", req -> notification(req, "isSendMessage"));
        r.on("/PellevexBackstage/versionCode/findVersionCode.jhtml", this::releases);
        r.on("/ws/appArticle/getAppArticle.jhtml", this::article);
        r.on("/PellevexBackstage/userAdvice/addAdvice.jhtml", this::advice);
        r.on("/rongcloud/api/distributionCustomer.jhtml", this::customerAgent);
        r.on("api.cn.ronghub.com/user/getToken.json", this::chatToken);
        r.on("/propertyMgr/roomMgr/queryRoomHousehold.jhtml", this::roomHousehold);
        r.on("api.example/propertyMgr/roomMgr/bindRoom.jhtml", this::addResident);
        r.on("/propertyMgr/roomMgr/unbindTenement.jhtml", this::removeResidents);
        r.on("/propertyMgr/roomMgr/setTenementsUserType.jhtml", this::residentType);
        r.on("/propertyMgr/roomMgr/confirmManager.jhtml", this::confirmManager);
        r.on("/tool/realTime/getMyMessage.jhtml", this::myMessages);
        r.on("/tool/realTime/operateMessage.jhtml", this::operateMessages);
        r.on("/licensePlate/setDefaultLicense.jhtml", this::defaultCar);
        r.on("/PellevexBackstage/addLicensePlate/addLicensePlate.jhtml", this::deleteCar);
        r.on("/licensePlate/reqLicensePlateInfo.jhtml", this::carDetail);
        r.on("/PellevexBackstage/licensePlateVerification/licensePlateVerification.jhtml", this::certifyCar);
        r.on("/licensePlate/devoluteLicenseByUserName.jhtml", this::lendToPhone);
        r.on("/PellevexBackstage/devolutionLicense/devolutionCodeObtain.jhtml", this::lendingCode);
        r.on("/PellevexBackstage/devolutionLicense/devolutionLicense.jhtml", this::lendByCode);
        r.on("/licensePlate/relieveMyDevolutedLicense.jhtml", this::giveBack);
        r.on("/licensePlate/relieveOthersDevolutedLicense.jhtml", this::revoke);
        r.on("/carbrighter/order/findMyOrders.jhtml", this::washOrders);
        r.on("/backstage/secUserComInfo/secUserComInfor.jhtml", this::myCommunity);
        r.on("/backstage/updateUserInfo/userSecCom.jhtml", this::chooseCommunity);
        // the region file under the start's adImgUrl (HomeRoutes' config: http://assets.example/ad/)
        r.on("/resources/commoncfg/shengshiqu.json", req -> regions());
        r.on("/ad//resources/commoncfg/shengshiqu.json", req -> regions());
    }

    // ------------------------------------------------------------------ wallet

    static BigDecimal money(JSONObject user, String key) {
        BigDecimal v = user.getBigDecimal(key);
        return v == null ? BigDecimal.ZERO : v;
    }

    /** Adds a line to the user's asset records (type < 49 money in, >= 49 money out). */
    static void record(String userName, int type, BigDecimal amount, String comment) {
        JSONObject row = new JSONObject(true);
        row.put("userName", userName);
        row.put("type", type);
        row.put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("comment", comment);
        row.put("operateTime", System.currentTimeMillis());
        Store.add("walletRecords", row);
    }

    Object memberAccount(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONObject account = new JSONObject(true);
        account.put("basicAccount", money(user, "balance"));
        account.put("giftAccount", money(user, "giftAccount"));
        JSONObject d = new JSONObject(true);
        d.put("account", account);
        d.put("hasBankAccount", !HomeRoutes.mine("bankAccounts", user.getString("userName")).isEmpty());
        return Reply.ok(d);
    }

    Object bankAccounts(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONObject d = new JSONObject();
        d.put("records", HomeRoutes.mine("bankAccounts", user.getString("userName")));
        return Reply.ok(d);
    }

    Object addBankAccount(Request req) {
        JSONObject user = Users.of(req);
        String number = req.param("bankNumber");
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        if (number == null || !number.matches("\\d{12,19}") || req.param("bankName", "").isEmpty()
                || req.param("realName", "").isEmpty()) {
            return Reply.fail(101, "请填写完整的银行账户信息");
        }
        String userName = user.getString("userName");
        if (Store.first("bankAccounts", b -> userName.equals(b.getString("userName")) && number.equals(b.getString("bankNumber"))) != null) {
            return Reply.fail(102, "该银行账户已绑定");
        }
        JSONObject row = new JSONObject(true);
        row.put("userName", userName);
        row.put("bankNumber", number);
        row.put("bankName", req.param("bankName"));
        row.put("realName", req.param("realName"));
        Store.add("bankAccounts", row);
        return Reply.ok(null);
    }

    Object delBankAccount(Request req) {
        JSONObject user = Users.of(req);
        String number = req.param("bankNumber");
        if (user == null || Store.remove("bankAccounts", b -> user.getString("userName").equals(b.getString("userName"))
                && String.valueOf(number).equals(b.getString("bankNumber"))) == 0) {
            return Reply.fail(404, "未找到该银行账户");
        }
        return Reply.ok(null);
    }

    /** Withdraws from the basic balance (gift money can't be withdrawn) to one of the user's accounts. */
    Object withdraw(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        String userName = user.getString("userName");
        String number = req.param("bankNumber");
        if (Store.first("bankAccounts", b -> userName.equals(b.getString("userName")) && String.valueOf(number).equals(b.getString("bankNumber"))) == null) {
            return Reply.fail(404, "请选择正确的银行账户");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.param("amount"));
        } catch (RuntimeException e) {
            return Reply.fail(101, "请输入正确的金额");
        }
        if (amount.signum() <= 0) {
            return Reply.fail(101, "请输入正确的金额");
        }
        synchronized (user) {
            BigDecimal basic = money(user, "balance");
            if (basic.compareTo(amount) < 0) {
                return Reply.fail(103, "可提现余额不足");
            }
            user.put("balance", basic.subtract(amount));
        }
        record(userName, 50, amount, "提现");
        return Reply.envelope(200, "提现申请已提交", null);
    }

    Object walletRecords(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        List<JSONObject> rows = new ArrayList<>(HomeRoutes.mine("walletRecords", user.getString("userName")));
        Collections.reverse(rows);
        JSONObject d = new JSONObject();
        d.put("records", page(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    static List<JSONObject> page(List<JSONObject> rows, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    /** The top-up offer: 5 % of the amount is given on top, for amounts of 100 yuan and more. */
    Object rechargeGift(Request req) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.param("amount"));
        } catch (RuntimeException e) {
            return Reply.fail(101, "请输入正确的金额");
        }
        BigDecimal proportion = proportion(amount);
        BigDecimal gift = amount.multiply(proportion).setScale(2, RoundingMode.HALF_UP);
        JSONObject d = new JSONObject(true);
        d.put("giftAmount", gift);
        d.put("totalAmount", amount.add(gift));
        d.put("giftProportion", proportion);
        return Reply.ok(d);
    }

    static BigDecimal proportion(BigDecimal amount) {
        return amount.compareTo(new BigDecimal(100)) >= 0 ? new BigDecimal("0.05") : BigDecimal.ZERO;
    }

    /** The provider's notice of a paid top-up (the amount it was made for): the wallet gets it and its gift, once. */
    static synchronized boolean charged(String outTradeNo, String totalFee) {
        JSONObject o = Store.first("chargeOrders", x -> x.getString("out_trade_no").equals(outTradeNo));
        if (o == null || totalFee == null || !totalFee.matches("\\d+(\\.\\d+)?") || o.getBigDecimal("total_fee").compareTo(new BigDecimal(totalFee)) != 0) {
            return false;
        }
        if (!o.getBooleanValue("paid")) {
            o.put("paid", true);
            BigDecimal amount = o.getBigDecimal("total_fee");
            JSONObject user = Users.find(o.getString("userName"));
            user.put("balance", money(user, "balance").add(amount));
            user.put("giftAccount", money(user, "giftAccount").add(amount.multiply(proportion(amount)).setScale(2, RoundingMode.HALF_UP)));
            record(o.getString("userName"), 1, amount, "福袋充值");
        }
        return true;
    }

    /** A top-up order to pay; the payment provider's notice (chargeAlipayConfirm / chargeWeixinConfirm) credits it. */
    Object chargeOrder(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        BigDecimal fee;
        try {
            fee = new BigDecimal(req.param("total_fee")).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return Reply.fail(101, "请输入正确的金额");
        }
        if (fee.signum() <= 0) {
            return Reply.fail(101, "请输入正确的金额");
        }
        JSONObject row = new JSONObject(true);
        row.put("out_trade_no", "CZ" + Store.nextId() + System.currentTimeMillis());
        row.put("userName", user.getString("userName"));
        row.put("total_fee", fee);
        row.put("subject", req.param("subject"));
        row.put("paid", false);
        Store.add("chargeOrders", row);
        JSONObject d = new JSONObject(true);
        d.put("out_trade_no", row.getString("out_trade_no"));
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ coupon codes

    /** Codes the car-wash office has issued (once per JVM); each can be redeemed once. */
    static synchronized void seedCoupons() {
        if (!Store.table("coupons").isEmpty()) {
            return;
        }
        String[][] codes = {{"AJWASH2026A1", "洗车体验卡", "3"}, {"AJWASH2026B2", "洗车体验卡", "3"},
                {"AJWASH2026C3", "精洗月卡", "8"}, {"AJWASH2026D4", "精洗月卡", "8"}};
        for (String[] c : codes) {
            JSONObject row = new JSONObject(true);
            row.put("redemptionCode", c[0]);
            row.put("packageName", c[1]);
            row.put("times", Integer.parseInt(c[2]));
            row.put("discountPrice", 0);
            row.put("businessNum", "CB1001");
            Store.add("coupons", row);
        }
    }

    /** Redeems a typed (1) or scanned (0) code: the user gets the coupon's wash card. */
    Object redeemCoupon(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        String code = req.param("redemptionCode", "");
        JSONObject coupon = Store.first("coupons", c -> c.getString("redemptionCode").equalsIgnoreCase(code));
        if (coupon == null) {
            return Reply.fail(404, "兑换码不存在");
        }
        synchronized (coupon) {
            if (coupon.getString("usedBy") != null) {
                return Reply.fail(405, "该兑换码已被使用");
            }
            coupon.put("usedBy", user.getString("userName"));
        }
        addWashCard(user.getString("userName"), coupon, 30);
        JSONObject d = new JSONObject(true);
        d.put("discountPrice", coupon.getIntValue("discountPrice"));
        return Reply.ok(d);
    }

    /** A wash card of the coupon's car-wash business (CarRoutes' "washCards"), valid for the given days from now. */
    public static JSONObject addWashCard(String userName, JSONObject coupon, int days) {
        JSONObject p = new JSONObject(true);
        JSONObject b = Store.first("washBusinesses", x -> x.getString("businessNum").equals(coupon.getString("businessNum")));
        if (b != null) {
            for (String k : new String[]{"businessNum", "businessName", "businessAddress", "businessPhone", "businessHours", "businessPic"}) {
                p.put(k, b.get(k));
            }
        }
        p.put("userName", userName);
        p.put("packageName", coupon.getString("packageName"));
        p.put("packageDesc", coupon.getString("packageName") + "，共" + coupon.getIntValue("times") + "次");
        p.put("times", coupon.getIntValue("times"));
        p.put("usedTimes", 0);
        p.put("status", 0);
        p.put("feePayStatus", 1);
        long end = System.currentTimeMillis() + days * 86_400_000L;
        p.put("endTime", end);
        p.put("endTimeNum", end / 1000);
        p.put("startTimeNum", System.currentTimeMillis() / 1000);
        return Store.add("washCards", p);
    }

    // ------------------------------------------------------------------ vouchers

    /** A voucher's state: 0 usable, 1 used, 2 expired. */
    static int voucherStatus(JSONObject v) {
        if (v.getBooleanValue("used")) {
            return 1;
        }
        long end = v.containsKey("effectiveEndDate") ? v.getLongValue("effectiveEndDate") : v.getLongValue("endDate");
        return end > 0 && end < System.currentTimeMillis() ? 2 : 0;
    }

    static List<JSONObject> vouchersOf(String userName, int type, int status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : HomeRoutes.mine("vouchers", userName)) {
            if (v.getIntValue("vouchersType") == type && voucherStatus(v) == status) {
                JSONObject row = new JSONObject(true);
                row.putAll(v);
                row.put("usedStatus", status);
                row.put("status", String.valueOf(status));
                out.add(row);
            }
        }
        return out;
    }

    Object voucherCounts(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        String userName = user.getString("userName");
        JSONArray counts = new JSONArray();
        for (int type : new int[]{0, 5, 6}) {
            JSONObject c = new JSONObject(true);
            c.put("vouchersType", type);
            c.put("vouchersCount", vouchersOf(userName, type, 0).size());
            counts.add(c);
        }
        JSONObject d = new JSONObject(true);
        d.put("packagetypeCount", Store.find("washCards", c -> userName.equals(c.getString("userName"))
                && c.getIntValue("usedTimes") < c.getIntValue("times") && c.getLongValue("endTime") > System.currentTimeMillis()).size());
        d.put("vouchers", counts);
        return Reply.ok(d);
    }

    /** A page of the user's vouchers of one type (0 wash, 6 merchant) in one state (0 unused, 1 used, 2 expired). */
    Object myVouchers(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        List<JSONObject> rows = vouchersOf(user.getString("userName"), req.intParam("vouchersType", 0), req.intParam("status", 0));
        JSONObject d = new JSONObject();
        d.put("vouchersList", page(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 20)));
        return Reply.ok(d);
    }

    /** Gift coupons (vouchers of type 5): status UNUSED, or EXPIRED for the used and expired ones. */
    Object myGifts(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        String userName = user.getString("userName");
        List<JSONObject> rows = vouchersOf(userName, 5, 0);
        if ("EXPIRED".equals(req.param("status"))) {
            rows = vouchersOf(userName, 5, 2);
            rows.addAll(vouchersOf(userName, 5, 1));
        }
        JSONObject d = new JSONObject();
        d.put("giftList", req.param("pageNo") == null ? rows : page(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    /** The merchants (once per JVM) and the vouchers they give out. */
    static synchronized void seedMerchants() {
        if (!Store.table("merchants").isEmpty()) {
            return;
        }
        merchant("M3001", "安家小厨", "深圳市安家花园商业街8号", 22.5436, 114.0583, 0.9,
                new Object[][]{{"小厨满100减20", 20, "100"}, {"招牌菜体验券", 0, "9.9"}});
        merchant("M3002", "安家便利店", "深圳市安家名苑1楼", 22.6003, 114.1205, 1.0,
                new Object[][]{{"便利店满50减5", 5, "50"}});
    }

    static void merchant(String num, String name, String address, double lat, double lng, double discount, Object[][] offers) {
        JSONObject m = new JSONObject(true);
        m.put("businessNum", num);
        m.put("businessName", name);
        m.put("address", address);
        m.put("lat", String.valueOf(lat));
        m.put("lng", String.valueOf(lng));
        m.put("discount", discount);
        Store.add("merchants", m);
        for (Object[] o : offers) {
            JSONObject v = new JSONObject(true);
            v.put("businessNum", num);
            v.put("vouchersName", o[0]);
            v.put("vouchersMoney", o[1]);
            v.put("useAmount", o[2]);
            v.put("effectiveDate", System.currentTimeMillis() + 90 * 86_400_000L);
            v.put("receiveDescription", "每人限领一张");
            v.put("useDescription", "仅限" + name + "使用");
            JSONArray where = new JSONArray();
            JSONObject at = new JSONObject(true);
            at.put("lat", lat);
            at.put("lng", lng);
            where.add(at);
            v.put("business", where.toJSONString());
            Store.add("voucherOffers", v);
        }
    }

    /** A merchant voucher the user has claimed (what the claim gives): a "vouchers" row of type 6. */
    public static JSONObject claim(String userName, JSONObject offer) {
        JSONObject m = Store.first("merchants", x -> x.getString("businessNum").equals(offer.getString("businessNum")));
        JSONObject v = new JSONObject(true);
        v.put("userName", userName);
        v.put("vouchersNum", "V" + Store.nextId());
        v.put("offerId", offer.getLongValue("id"));
        v.put("vouchersType", 6);
        v.put("vouchersName", offer.getString("vouchersName"));
        v.put("vouchersMoney", offer.getIntValue("vouchersMoney"));
        v.put("useAmount", offer.getString("useAmount"));
        v.put("businessNum", offer.getString("businessNum"));
        v.put("effectiveStartDate", System.currentTimeMillis());
        v.put("effectiveEndDate", offer.getLongValue("effectiveDate"));
        v.put("useRules", offer.getString("useDescription"));
        JSONArray list = new JSONArray();
        JSONObject b = new JSONObject(true);
        for (String k : new String[]{"businessName", "address", "lat", "lng"}) {
            b.put(k, m.get(k));
        }
        list.add(b);
        v.put("list", list.toJSONString());
        v.put("used", false);
        return Store.add("vouchers", v);
    }

    /** Vouchers the merchants give out; vouchersStatus 0 may be claimed, 5 this user has it. */
    Object voucherOffers(Request req) {
        JSONObject user = Users.of(req);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : Store.table("voucherOffers")) {
            JSONObject row = new JSONObject(true);
            row.putAll(o);
            boolean mine = user != null && Store.first("vouchers", v -> user.getString("userName").equals(v.getString("userName"))
                    && o.getLongValue("id") == v.getLongValue("offerId")) != null;
            row.put("vouchersStatus", mine ? 5 : 0);
            out.add(row);
        }
        JSONObject d = new JSONObject();
        d.put("record", out);
        return Reply.ok(d);
    }

    /** What paying this amount at a merchant can use: its discount, the user's wallet and his unused vouchers of that merchant. */
    Object businessOffers(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        String num = req.param("businessNum", "");
        JSONObject m = Store.first("merchants", x -> x.getString("businessNum").equals(num));
        if (m == null) {
            return Reply.fail(404, "商家不存在");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.param("consumptionAmount", "0"));
        } catch (RuntimeException e) {
            return Reply.fail(101, "请输入正确的金额");
        }
        double discount = m.getDoubleValue("discount");
        JSONObject d = new JSONObject(true);
        d.put("businessName", m.getString("businessName"));
        d.put("discountAmount", amount.multiply(BigDecimal.valueOf(discount)).setScale(2, RoundingMode.HALF_UP));
        d.put("discountDescription", discount < 1 ? "全单" + BigDecimal.valueOf(discount * 10).stripTrailingZeros().toPlainString() + "折" : "");
        d.put("walletBalance", money(user, "balance"));
        JSONArray vouchers = new JSONArray();
        for (JSONObject v : vouchersOf(user.getString("userName"), 6, 0)) {
            if (num.equals(v.getString("businessNum"))) {
                JSONObject o = new JSONObject(true);
                o.put("id", v.getLongValue("id"));
                o.put("useAmount", v.getDouble("useAmount"));
                o.put("vouchersMoney", v.getIntValue("vouchersMoney"));
                o.put("vouchersName", v.getString("vouchersName"));
                o.put("effectiveEndDate", v.getLongValue("effectiveEndDate"));
                vouchers.add(o);
            }
        }
        d.put("vouchers", vouchers);
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ points

    static final int SIGN_POINTS = 5;
    static final int SIGN_CYCLE = 7;

    Object pointRecords(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        List<JSONObject> rows = new ArrayList<>(HomeRoutes.mine("pointRecords", user.getString("userName")));
        Collections.reverse(rows);
        JSONObject d = new JSONObject();
        d.put("records", page(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    /** The daily sign-in: once a day, for a user with a community; gives SIGN_POINTS points. */
    Object sign(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(202, "请先登录");
        }
        if (req.param("communityNumber", "").isEmpty()) {
            return Reply.fail(204, "请先绑定小区");
        }
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        synchronized (user) {
            if (today.equals(user.getString("lastSignDay"))) {
                return Reply.fail(1002, "今天已经签到过了");
            }
            user.put("lastSignDay", today);
            user.put("signCount", user.getIntValue("signCount") + 1);
            user.put("points", user.getLongValue("points") + SIGN_POINTS);
            user.put("isSign", 1);
        }
        JSONObject r = new JSONObject(true);
        r.put("userName", user.getString("userName"));
        r.put("comment", "每日签到");
        r.put("pointType", 1);
        r.put("pointSub", SIGN_POINTS);
        r.put("operateTime", System.currentTimeMillis());
        Store.add("pointRecords", r);
        JSONObject d = new JSONObject(true);
        d.put("point", String.valueOf(SIGN_POINTS));
        d.put("cycle", String.valueOf(SIGN_CYCLE));
        d.put("signCount", user.getString("signCount"));
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ profile

    static final String[] INDUSTRIES = {"信息技术", "金融", "教育", "医疗", "制造业", "服务业", "其他"};

    /**
     * One field a request (the app sends the one the user changed); gender, which the app always
     * sends, is taken only when no other field comes with it.
     */
    Object updateProfile(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        boolean other = false;
        for (String k : new String[]{"nickname", "realName", "address", "areaCode", "birth"}) {
            String v = req.param(k);
            if (v != null && !v.trim().isEmpty()) {
                user.put(k, v.trim());
                other = true;
            }
        }
        JSONObject area = areaInfo(req.param("areaCode"));
        if (area != null) {
            user.put("areaInfo", area.toJSONString());
        }
        String industry = req.param("industry");
        if (industry != null && !industry.isEmpty()) {
            int n;
            try {
                n = Integer.parseInt(industry);
            } catch (NumberFormatException e) {
                n = 0;
            }
            if (n < 1 || n > INDUSTRIES.length) {
                return Reply.fail(101, "行业不存在");
            }
            user.put("industry", INDUSTRIES[n - 1]);
            other = true;
        }
        if (!other) {
            int gender = req.intParam("gender", -1);
            if (gender != 0 && gender != 1) {
                return Reply.fail(101, "没有要修改的资料");
            }
            user.put("gender", gender);
        }
        return Reply.envelope(200, "修改成功", null);
    }

    Object industries(Request req) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < INDUSTRIES.length; i++) {
            JSONObject o = new JSONObject(true);
            o.put("num", String.valueOf(i + 1));
            o.put("name", INDUSTRIES[i]);
            list.add(o);
        }
        JSONObject d = new JSONObject();
        d.put("industries", list);
        return Reply.ok(d);
    }

    /** Images of type 2 are the user's avatar: kept and given back as its path under the file server. */
    Object uploadAvatar(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        if (req.files.isEmpty()) {
            return Reply.fail(101, "请选择图片");
        }
        String path = "avatar/" + user.getString("userName") + "-" + Store.nextId() + ".jpg";
        JSONObject file = new JSONObject(true);
        file.put("path", path);
        file.put("size", req.files.values().iterator().next().length);
        Store.add("uploads", file);
        user.put("avatar", path);
        JSONObject d = new JSONObject();
        d.put("avatar", path);
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ settings

    /**
     * The push (isSendPush) and SMS (isSendMessage) switches: "0" sends, "1" doesn't (the profile's
     * values); 31003 now on, 31002 now off, 31005 no such user, 31006 no value.
     */
    Object notification(Request req, String key) {
        JSONObject user = Users.of(req);
        String v = req.param(key);
        JSONObject o = new JSONObject(true);
        if (user == null) {
            o.put("code", 31005);
        } else if (!"0".equals(v) && !"1".equals(v)) {
            o.put("code", 31006);
        } else {
            user.put(key, v);
            o.put("code", "0".equals(v) ? 31003 : 31002);
        }
        return o;
    }

    static synchronized void seedReleases() {
        if (Store.table("releases").isEmpty()) {
            publishRelease("1.0", "[\"首个版本\"]");
        }
    }

    /** The operator publishes a version of the app (no app screen does it). */
    public static JSONObject publishRelease(String version, String descriptions) {
        JSONObject r = new JSONObject(true);
        r.put("androidCurrentVersion", version);
        r.put("androidDownloadurl", "https://app.example/download/anjia-" + version + ".apk");
        r.put("forceUpdate", false);
        r.put("descriptionList", descriptions);
        if (router != null) {
            router.on("app.example/download/anjia-" + version + ".apk", req -> releaseFile(r));
        }
        return Store.add("releases", r);
    }

    /** The release's package, built when asked: a small zip that names its version and what is new. */
    static byte[] releaseFile(JSONObject release) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("release.txt"));
            zip.write(("anjia " + release.getString("androidCurrentVersion") + "\n"
                    + release.getString("descriptionList") + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** The newest published version, as a bare array of one (the app asks for nothing else). */
    Object releases(Request req) {
        List<JSONObject> all = Store.table("releases");
        JSONArray out = new JSONArray();
        out.add(all.get(all.size() - 1));
        return out;
    }

    static synchronized List<JSONObject> articles() {
        if (Store.table("appArticles").isEmpty()) {
            String[][] texts = {{"1", "<h3>安家用户协议</h3><p>欢迎使用安家。注册即表示您同意本协议：请妥善保管账号和密码，"
                    + "不得利用本应用从事违法活动；我们依法保护您的个人信息。</p>"},
                    {"2", "<h3>使用帮助</h3><p>在“我的”页面可管理车辆、房屋、钱包和卡券。</p>"}};
            for (String[] t : texts) {
                JSONObject a = new JSONObject(true);
                a.put("type", Integer.parseInt(t[0]));
                a.put("content", t[1]);
                Store.add("appArticles", a);
            }
        }
        return Store.table("appArticles");
    }

    Object article(Request req) {
        int type = req.intParam("type", 0);
        for (JSONObject a : articles()) {
            if (a.getIntValue("type") == type) {
                JSONObject d = new JSONObject();
                d.put("content", a.getString("content"));
                return Reply.ok(d);
            }
        }
        return Reply.fail(202, "文章不存在");
    }

    // ------------------------------------------------------------------ feedback and customer service

    /** Feedback: 311001 taken, 311002 longer than 128, 311003 no user, 311004 not a phone number, 311005 no phone. */
    Object advice(Request req) {
        JSONObject user = Users.of(req);
        String text = req.param("user_advice", "");
        String phone = req.param("phone", "");
        int code;
        if (user == null) {
            code = 311003;
        } else if (phone.isEmpty()) {
            code = 311005;
        } else if (!phone.matches("1\\d{10}")) {
            code = 311004;
        } else if (text.trim().isEmpty() || text.length() > 128) {
            code = 311002;
        } else {
            JSONObject a = new JSONObject(true);
            a.put("userName", user.getString("userName"));
            a.put("user_advice", text);
            a.put("phone", phone);
            a.put("user_type", req.param("user_type"));
            a.put("time", System.currentTimeMillis());
            Store.add("advices", a);
            code = 311001;
        }
        return Reply.envelope(code, "", null);
    }

    static final String[][] AGENTS = {{"4000123401", "客服小安"}, {"4000123402", "客服小家"}};

    /** The customer-service agent who takes this user's chat (the same one each time). */
    Object customerAgent(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        String[] agent = AGENTS[Math.abs(user.getString("userName").hashCode()) % AGENTS.length];
        JSONObject d = new JSONObject(true);
        d.put("phone", agent[0]);
        d.put("fullName", agent[1]);
        return Reply.ok(d);
    }

    /** The chat service's token for a user id (the chat server itself can't be had: RongIM's stand-in never connects). */
    Object chatToken(Request req) {
        // Unlike RongCloud's getToken, which checks the App-Key, Nonce, Timestamp and Signature
        // headers, this stub checks no header. It never contacts RongCloud: the token it returns
        // is an MD5 of "chat:" plus the user id, so the same id always gets the same token.
        String userId = req.param("userId", "");
        JSONObject o = new JSONObject(true);
        if (userId.isEmpty()) {
            o.put("code", 1002);
            o.put("errorMessage", "userId is required");
            return o;
        }
        o.put("code", 200);
        o.put("userId", userId);
        o.put("token", com.pellevex.anjia.server.SmsCodes.md5("chat:" + userId));
        return o;
    }

    // ------------------------------------------------------------------ rooms' residents

    static JSONObject holderOf(String roomNumber) {
        return Store.first("roomBinds", b -> String.valueOf(roomNumber).equals(b.getString("roomNumber"))
                && b.getIntValue("householder") == 1 && b.getIntValue("status") == 1);
    }

    static JSONObject resident(JSONObject b, int kind) {
        JSONObject u = Users.find(b.getString("userName"));
        JSONObject o = new JSONObject(true);
        o.put("userName", b.getString("userName"));
        o.put("realName", b.getString("realName"));
        o.put("houseHolder", kind == 0 ? b.getString("realName") : null);
        o.put("avatarUrl", u == null ? null : u.getString("avatar"));
        o.put("boundNumber", b.getString("boundNumber"));
        o.put("houseHolderOrTenement", kind);
        o.put("status", b.getIntValue("status") == 3 ? 0 : b.getIntValue("status"));
        o.put("propertyAudit", b.getIntValue("propertyAudit"));
        o.put("userType", b.getString("userType"));
        return o;
    }

    /** A room's people: "roomUser" its householders, "roomSubuser" the others (1 family, 2 tenant or manager), and the review counts. */
    Object roomHousehold(Request req) {
        JSONObject user = Users.of(req);
        String roomNumber = req.param("roomNumber");
        if (user == null || roomNumber == null) {
            return Reply.fail(1001, "房间不存在");
        }
        List<JSONObject> binds = Store.find("roomBinds", b -> roomNumber.equals(b.getString("roomNumber")) && b.getIntValue("status") != 2);
        // type 1: a resident looks at his room; none: someone binding the room looks for its householders
        if (binds.stream().noneMatch(b -> user.getString("userName").equals(b.getString("userName")))
                && "1".equals(req.param("type"))) {
            return Reply.fail(1002, "您不是该房间的住户");
        }
        JSONArray holders = new JSONArray();
        JSONArray others = new JSONArray();
        int pendingHolders = 0;
        for (JSONObject b : binds) {
            if (b.getIntValue("householder") == 1) {
                holders.add(resident(b, 0));
                if (b.getIntValue("status") != 1) {
                    pendingHolders++;
                }
            } else {
                others.add(resident(b, "FAMILY_MEMBER".equals(b.getString("userType")) ? 1 : 2));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("roomUser", holders);
        d.put("roomSubuser", others);
        d.put("propertyUpload", (int) binds.stream().filter(b -> b.getIntValue("uploaded") == 1).count());
        d.put("propertyAudit", (int) binds.stream().filter(b -> b.getIntValue("propertyAudit") == 1).count());
        d.put("householdReview", (int) binds.stream().filter(b -> b.getIntValue("bindHouseholderAudit") == 1 && b.getIntValue("householder") == 0).count());
        d.put("householdsAdded", pendingHolders);
        return Reply.ok(d);
    }

    /** The householder adds a family member, tenant or manager to his room; a manager is asked first (a message). */
    Object addResident(Request req) {
        JSONObject user = Users.of(req);
        String roomNumber = req.param("roomNumber");
        JSONObject holder = holderOf(roomNumber);
        if (user == null || holder == null || !user.getString("userName").equals(holder.getString("userName"))) {
            return Reply.fail(1002, "只有业主可以添加住户");
        }
        String phone = req.param("phone", "");
        String type = req.param("type", "TENANT");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(1003, "请输入正确的手机号码");
        }
        if (req.param("realName", "").isEmpty()) {
            return Reply.fail(1004, "请输入成员昵称");
        }
        if (Store.first("roomBinds", b -> roomNumber.equals(b.getString("roomNumber")) && phone.equals(b.getString("userName"))
                && b.getIntValue("status") != 2) != null) {
            return Reply.fail(1005, "该住户已在房间中");
        }
        JSONObject b = new JSONObject(true);
        b.put("userName", phone);
        b.put("realName", req.param("realName"));
        b.put("phone", phone);
        b.put("communityNumber", holder.getString("communityNumber"));
        b.put("roomNumber", roomNumber);
        b.put("householder", 0);
        b.put("userType", type);
        b.put("status", "MANAGER".equals(type) ? 0 : 1);
        b.put("propertyAudit", 0);
        b.put("bindHouseholderAudit", 1);
        b.put("sponsor", user.getString("userName"));
        b.put("boundDate", System.currentTimeMillis());
        b.put("boundNumber", "B" + Store.nextId());
        Store.add("roomBinds", b);
        JSONObject extras = new JSONObject(true);
        extras.put("boundNumber", b.getString("boundNumber"));
        extras.put("roomNumber", roomNumber);
        if ("MANAGER".equals(type)) {
            extras.put("managerStatus", "invite");
            // "…房间<room>管理员": the message screen takes the room's name from between 间 and 管
            JSONObject r = Store.first("rooms", x -> roomNumber.equals(x.getString("roomNumber")));
            String where = r == null ? roomNumber : r.getString("building") + r.getString("unit") + r.getString("room");
            message(phone, "房屋管理员邀请", holder.getString("realName") + "邀请您成为房间" + where + "管理员", "ROOM_ADD_MANAGER", extras);
        } else {
            message(phone, "您已加入房屋", holder.getString("realName") + "已将您添加为房屋住户", "ROOM_ADD_USER", extras);
        }
        return Reply.envelope(200, "邀请已发送", null);
    }

    /** Removes residents (comma-separated boundNumbers): the householder removes anyone of his room, a resident himself. */
    Object removeResidents(Request req) {
        JSONObject user = Users.of(req);
        String numbers = req.param("boundNumbers", "");
        if (user == null || numbers.isEmpty()) {
            return Reply.fail(1001, "请选择要删除的住户");
        }
        String userName = user.getString("userName");
        List<JSONObject> gone = new ArrayList<>();
        for (String n : numbers.split(",")) {
            JSONObject b = Store.first("roomBinds", x -> n.trim().equals(x.getString("boundNumber")));
            if (b == null) {
                return Reply.fail(1001, "住户不存在");
            }
            JSONObject holder = holderOf(b.getString("roomNumber"));
            if (!userName.equals(b.getString("userName")) && (holder == null || !userName.equals(holder.getString("userName")))) {
                return Reply.fail(1002, "无权删除该住户");
            }
            gone.add(b);
        }
        Store.table("roomBinds").removeAll(gone);
        return Reply.envelope(200, "删除成功", null);
    }

    /** The householder changes a resident's kind (FAMILY_MEMBER, TENANT, MANAGER). */
    Object residentType(Request req) {
        JSONObject user = Users.of(req);
        String n = req.param("subBoundNumber", "");
        String type = req.param("userType", "");
        JSONObject b = Store.first("roomBinds", x -> n.equals(x.getString("boundNumber")));
        JSONObject holder = b == null ? null : holderOf(b.getString("roomNumber"));
        if (user == null || holder == null || !user.getString("userName").equals(holder.getString("userName"))) {
            return Reply.fail(1002, "只有业主可以设置住户类型");
        }
        if (!type.matches("FAMILY_MEMBER|TENANT|MANAGER")) {
            return Reply.fail(1003, "住户类型不正确");
        }
        b.put("userType", type);
        return Reply.envelope(200, "设置成功", null);
    }

    /** The invited user accepts (ACCEPT / accept) or refuses (REJECT / refuse) to manage the room. */
    Object confirmManager(Request req) {
        JSONObject user = Users.of(req);
        String n = req.param("subBoundNumber", "");
        JSONObject b = Store.first("roomBinds", x -> n.equals(x.getString("boundNumber")));
        if (user == null || b == null || !user.getString("userName").equals(b.getString("userName"))) {
            return Reply.fail(1001, "邀请不存在");
        }
        if (b.getIntValue("status") != 0) {
            return Reply.fail(1003, "该邀请已处理");
        }
        boolean accept = "ACCEPT".equalsIgnoreCase(req.param("managerStatus"));
        b.put("status", accept ? 1 : 2);
        String msgId = req.param("msgId");
        JSONObject m = msgId == null ? null : Store.first("messages", x -> msgId.equals(x.getString("msgId")));
        if (m != null) {
            JSONObject extras = com.alibaba.fastjson.JSON.parseObject(m.getString("extras"));
            extras.put("managerStatus", accept ? "ACCEPT" : "REJECT");
            m.put("extras", extras.toJSONString());
        }
        return Reply.envelope(200, accept ? "已接受邀请" : "已拒绝邀请", null);
    }

    // ------------------------------------------------------------------ messages

    /** A message from the servers to a user (any part's routes may send one). */
    public static JSONObject message(String userName, String title, String content, String contentType, JSONObject extras) {
        JSONObject m = new JSONObject(true);
        m.put("userName", userName);
        m.put("msgId", "M" + Store.nextId());
        m.put("title", title);
        m.put("msgContent", content);
        m.put("createDate", System.currentTimeMillis());
        m.put("contentType", contentType);
        m.put("extras", extras == null ? null : extras.toJSONString());
        m.put("msgStatus", 0);
        return Store.add("messages", m);
    }

    /** The user's messages, newest first, optionally only unread ones (msgStatus 0), and the unread count. */
    Object myMessages(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        List<JSONObject> mine = new ArrayList<>(HomeRoutes.mine("messages", user.getString("userName")));
        Collections.reverse(mine);
        String status = req.param("msgStatus", "");
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject m : mine) {
            if (status.isEmpty() || status.equals(m.getString("msgStatus"))) {
                shown.add(m);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("unreadCount", (int) mine.stream().filter(m -> m.getIntValue("msgStatus") == 0).count());
        d.put("records", page(shown, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    /** Marks messages read (READ) or deletes them (DELETED); msgIds "-1" means all of the user's. */
    Object operateMessages(Request req) {
        JSONObject user = Users.of(req);
        String ids = req.param("msgIds", "");
        String type = req.param("type", "");
        if (user == null || ids.isEmpty()) {
            return Reply.fail(1001, "请选择消息");
        }
        List<String> chosen = java.util.Arrays.asList(ids.split(","));
        List<JSONObject> mine = Store.find("messages", m -> user.getString("userName").equals(m.getString("userName"))
                && ("-1".equals(ids) || chosen.contains(m.getString("msgId"))));
        if ("DELETED".equals(type)) {
            Store.table("messages").removeAll(mine);
        } else if ("READ".equals(type)) {
            mine.forEach(m -> m.put("msgStatus", 1));
        } else {
            return Reply.fail(1002, "操作类型不正确");
        }
        return Reply.ok(null);
    }

    // ------------------------------------------------------------------ cars

    static List<JSONObject> ownCars(String userName) {
        return Store.find("cars", c -> userName.equals(c.getString("user_name")));
    }

    static List<JSONObject> lentNow(String owner, String plate) {
        long now = System.currentTimeMillis();
        return Store.find("devolutions", d -> owner.equals(d.getString("owner")) && plate.equals(d.getString("LicensePlateNumber"))
                && d.getLongValue("devoluteEndTime") > now);
    }

    /** The user's cars and the cars lent to him, as MyCarsActivity's list (LicenseListDto) reads them. */
    public static List<JSONObject> licenseList(String userName) {
        List<JSONObject> out = new ArrayList<>();
        if (userName == null) {
            return out;
        }
        long now = System.currentTimeMillis();
        for (JSONObject c : ownCars(userName)) {
            JSONObject o = c.clone();
            String plate = c.getString("License_plate_number");
            o.put("license", plate);
            o.put("licensePlateId", c.getString("License_plate_id"));
            o.put("frameNumebr", c.getString("carCode"));
            o.put("isDefault", c.getBooleanValue("isDefault"));
            o.put("isByDevoluted", false);
            o.put("isDevoluted", !lentNow(userName, plate).isEmpty());
            o.put("isVerification", c.getBooleanValue("isVerification"));
            JSONObject rate = Store.first("parkRates", r -> plate.equals(r.getString("licensePlateNumber")) && userName.equals(r.getString("userName")));
            o.put("isMonthly", rate != null);
            o.put("isMonthlyExpired", rate != null && rate.getLongValue("licenseEndTime") < now);
            out.add(o);
        }
        for (JSONObject d : HomeRoutes.mine("devolutions", userName)) {
            if (d.getLongValue("devoluteEndTime") > now) {
                JSONObject o = new JSONObject(true);
                o.put("license", d.getString("LicensePlateNumber"));
                o.put("licensePlateId", d.getString("LicensePlateId"));
                o.put("isDefault", d.getBooleanValue("isDefault"));
                o.put("isByDevoluted", true);
                out.add(o);
            }
        }
        return out;
    }

    /** One default car a user: his own or one lent to him (byDevoluted). */
    Object defaultCar(Request req) {
        JSONObject user = Users.of(req);
        String plate = req.param("license", "");
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        String userName = user.getString("userName");
        boolean lent = "true".equals(req.param("byDevoluted"));
        List<JSONObject> mine = ownCars(userName);
        List<JSONObject> borrowed = HomeRoutes.mine("devolutions", userName);
        JSONObject chosen = (lent ? borrowed : mine).stream().filter(c -> plate.equals(
                c.getString(lent ? "LicensePlateNumber" : "License_plate_number"))).findFirst().orElse(null);
        if (chosen == null) {
            return Reply.fail(1001, "没有查询到该车牌信息");
        }
        mine.forEach(c -> c.put("isDefault", false));
        borrowed.forEach(c -> c.put("isDefault", false));
        chosen.put("isDefault", true);
        return Reply.ok(null);
    }

    /** cd "d" removes the user's car (and what he lent of it); the result code comes back in license_plate_id. */
    Object deleteCar(Request req) {
        JSONObject user = Users.of(req);
        String plate = req.param("license_plate_number", "");
        JSONObject o = new JSONObject(true);
        if (user == null || plate.isEmpty() || !"d".equals(req.param("cd"))) {
            o.put("license_plate_id", 100010);
            return o;
        }
        String userName = user.getString("userName");
        if (Store.remove("cars", c -> userName.equals(c.getString("user_name")) && plate.equals(c.getString("License_plate_number"))) == 0) {
            o.put("license_plate_id", 10007);
            return o;
        }
        Store.remove("devolutions", d -> userName.equals(d.getString("owner")) && plate.equals(d.getString("LicensePlateNumber")));
        o.put("license_plate_id", 10006);
        o.put("license_plate_number", true);
        return o;
    }

    /** A car's detail: engine and frame numbers, the communities where it has a monthly rent, whom it is lent to. */
    Object carDetail(Request req) {
        JSONObject user = Users.of(req);
        String plate = req.param("license", "");
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        String userName = user.getString("userName");
        JSONObject d = new JSONObject(true);
        if ("true".equals(req.param("byDevoluted"))) {
            JSONObject lent = HomeRoutes.mine("devolutions", userName).stream()
                    .filter(x -> plate.equals(x.getString("LicensePlateNumber"))).findFirst().orElse(null);
            if (lent == null) {
                return Reply.fail(1001, "没有查询到该车牌信息");
            }
            d.put("devoluteEndTime", lent.getLongValue("devoluteEndTime"));
            d.put("boundCommunities", new JSONArray());
            return Reply.ok(d);
        }
        JSONObject car = ownCars(userName).stream().filter(c -> plate.equals(c.getString("License_plate_number"))).findFirst().orElse(null);
        if (car == null) {
            return Reply.fail(1001, "没有查询到该车牌信息");
        }
        d.put("engineNumbers", car.getString("carEngine"));
        d.put("frameNumebr", car.getString("carCode"));
        JSONArray communities = new JSONArray();
        for (JSONObject r : Store.find("parkRates", x -> plate.equals(x.getString("licensePlateNumber")) && userName.equals(x.getString("userName")))) {
            JSONObject c = new JSONObject(true);
            c.put("communityNumber", r.getString("communityNumber"));
            JSONObject community = Store.first("communities", x -> x.getString("communityNumber").equals(r.getString("communityNumber")));
            c.put("communityName", community == null ? r.getString("communityName") : community.getString("communityName"));
            c.put("monthlyEndTime", r.getLongValue("licenseEndTime"));
            c.put("isParkingFeeOnline", true);
            communities.add(c);
        }
        d.put("boundCommunities", communities);
        JSONArray users = new JSONArray();
        for (JSONObject l : lentNow(userName, plate)) {
            JSONObject u = new JSONObject(true);
            u.put("userName", l.getString("userName"));
            u.put("devoluteEndTime", l.getLongValue("devoluteEndTime"));
            users.add(u);
        }
        d.put("devolutedUsers", users);
        return Reply.ok(d);
    }

    /** Certifies the user's own car with its frame (carcode) and engine numbers; success is code 0. */
    Object certifyCar(Request req) {
        JSONObject user = Users.of(req);
        String plate = req.param("carnumber", "");
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONObject car = ownCars(user.getString("userName")).stream().filter(c -> plate.equals(c.getString("License_plate_number"))).findFirst().orElse(null);
        if (car == null) {
            return Reply.fail(1001, "没有查询到该车牌信息");
        }
        if (req.param("carcode", "").isEmpty() || req.param("engineNumber", "").length() < 6) {
            return Reply.fail(101, "车架号或发动机号有误");
        }
        car.put("carCode", req.param("carcode"));
        car.put("carEngine", req.param("engineNumber"));
        return Reply.envelope(0, "认证成功", null);
    }

    /** Lends the owner's car to another account until the end time. */
    static JSONObject lend(JSONObject car, String borrower, long end) {
        Store.remove("devolutions", d -> borrower.equals(d.getString("userName")) && car.getString("License_plate_number").equals(d.getString("LicensePlateNumber")));
        JSONObject d = new JSONObject(true);
        d.put("userName", borrower);
        d.put("owner", car.getString("user_name"));
        d.put("LicensePlateNumber", car.getString("License_plate_number"));
        d.put("LicensePlateId", car.getString("License_plate_id"));
        d.put("devoluteStartTime", System.currentTimeMillis());
        d.put("devoluteEndTime", end);
        d.put("deviceType", "1");
        return Store.add("devolutions", d);
    }

    static long time(String text) {
        if (text == null || text.isEmpty()) {
            return -1;
        }
        if (text.matches("\\d{10,}")) {
            return Long.parseLong(text);
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                // a day alone lasts until its end
                return new java.text.SimpleDateFormat(f).parse(text).getTime() + (f.length() == 10 ? 86_400_000L - 1 : 0);
            } catch (java.text.ParseException e) {
                // next form
            }
        }
        return -1;
    }

    /** 1001 no such car of the user, 1002 already lent to him, 1004 it is his own car, 1005 no such account or time. */
    Object lendToPhone(Request req) {
        JSONObject user = Users.of(req);
        String plate = req.param("license", "");
        String to = req.param("devoluteToUserName", "");
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONObject car = ownCars(user.getString("userName")).stream().filter(c -> plate.equals(c.getString("License_plate_number"))).findFirst().orElse(null);
        if (car == null) {
            return Reply.fail(1001, "没有查询到该车牌信息");
        }
        if (Users.find(to) == null) {
            return Reply.fail(1005, "该手机号还未注册");
        }
        if (ownCars(to).stream().anyMatch(c -> plate.equals(c.getString("License_plate_number")))) {
            return Reply.fail(1004, "对方已绑定此车牌");
        }
        if (lentNow(user.getString("userName"), plate).stream().anyMatch(d -> to.equals(d.getString("userName")))) {
            return Reply.fail(1002, "已授权");
        }
        long end = time(req.param("endTime"));
        if (end <= System.currentTimeMillis()) {
            return Reply.fail(1005, "请选择正确的授权时间");
        }
        lend(car, to, end);
        return Reply.envelope(200, "授权成功", null);
    }

    /** A one-time code for a lending QR the user shows; flat answer. */
    Object lendingCode(Request req) {
        JSONObject user = Users.of(req);
        JSONObject o = new JSONObject(true);
        if (user == null) {
            o.put("code", "45001");
            return o;
        }
        String code = String.valueOf(100000 + (Store.nextId() * 7919) % 900000);
        Store.remove("lendingCodes", c -> user.getString("userName").equals(c.getString("userName")));
        JSONObject row = new JSONObject(true);
        row.put("userName", user.getString("userName"));
        row.put("devolutionCode", code);
        Store.add("lendingCodes", row);
        o.put("code", "44000");
        o.put("devolutionCode", code);
        return o;
    }

    /** The scanned lending QR (JSON body): the owner's qrCodeIdentifier and other_user_name, who scanned it. */
    Object lendByCode(Request req) {
        JSONObject o = new JSONObject(true);
        JSONObject body;
        try {
            body = com.alibaba.fastjson.JSON.parseObject(req.body);
        } catch (RuntimeException e) {
            body = null;
        }
        // QRCodeActivity posts the QR's qrCodeIdentifier itself with other_user_name added
        JSONObject qr = body == null ? null : body.containsKey("qrCodeIdentifier") ? body.getJSONObject("qrCodeIdentifier") : body;
        String borrower = body == null ? null : body.getString("other_user_name");
        if (qr == null || Users.find(borrower) == null) {
            o.put("code", "43004");
            return o;
        }
        String owner = qr.getString("user_name");
        if (Users.find(owner) == null) {
            o.put("code", "43005");
            return o;
        }
        JSONObject issued = Store.first("lendingCodes", c -> owner.equals(c.getString("userName")));
        if (issued == null || !issued.getString("devolutionCode").equals(qr.getString("devolutionCode"))) {
            o.put("code", "43002");
            return o;
        }
        String plate = qr.getString("license_plate_number");
        JSONObject car = ownCars(owner).stream().filter(c -> String.valueOf(plate).equals(c.getString("License_plate_number"))).findFirst().orElse(null);
        if (car == null) {
            o.put("code", "43003");
            return o;
        }
        long end = time(qr.getString("end_time"));
        if (end <= System.currentTimeMillis()) {
            o.put("code", "43001");
            return o;
        }
        lend(car, borrower, end);
        Store.table("lendingCodes").remove(issued);
        o.put("code", "43000");
        return o;
    }

    /** The borrower gives a lent car back. */
    Object giveBack(Request req) {
        JSONObject user = Users.of(req);
        String plate = req.param("license", "");
        if (user == null || Store.remove("devolutions", d -> user.getString("userName").equals(d.getString("userName"))
                && plate.equals(d.getString("LicensePlateNumber"))) == 0) {
            return Reply.fail(1001, "没有查询到该授权");
        }
        return Reply.envelope(200, "解除授权成功", null);
    }

    /** The owner revokes what he lent of a car: to one account (devolutedUserName) or to all. */
    Object revoke(Request req) {
        JSONObject user = Users.of(req);
        String plate = req.param("license", "");
        String to = req.param("devolutedUserName");
        if (user == null || Store.remove("devolutions", d -> user.getString("userName").equals(d.getString("owner"))
                && plate.equals(d.getString("LicensePlateNumber")) && (to == null || to.equals(d.getString("userName")))) == 0) {
            return Reply.fail(1001, "没有查询到该授权");
        }
        return Reply.envelope(200, "解除授权成功", null);
    }

    // ------------------------------------------------------------------ orders

    /** The user's car-wash orders (CarRoutes' "washOrders"), newest first: of one status, or of one card (packageRecordId). */
    Object washOrders(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        String status = req.param("status", "");
        String card = req.param("packageRecordId", "0");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : HomeRoutes.mine("washOrders", user.getString("userName"))) {
            if ((status.isEmpty() || status.equals(o.getString("status"))) && ("0".equals(card) || card.equals(o.getString("cardId")))) {
                rows.add(0, o);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("data", page(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        d.put("totalNum", rows.size());
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ communities and regions

    static final Object[][] REGIONS = {
            {440000, "广东省", new Object[][]{
                    {"440300", "深圳市", "S", new Object[][]{{440304, "福田区"}, {440305, "南山区"}}},
                    {"440100", "广州市", "G", new Object[][]{{440106, "天河区"}}}}},
            {110000, "北京市", new Object[][]{
                    {"110100", "北京市", "B", new Object[][]{{110105, "朝阳区"}}}}}};

    /** The province / city / district file the region pickers read. */
    static JSONObject regions() {
        JSONArray provinces = new JSONArray();
        for (Object[] p : REGIONS) {
            JSONObject province = new JSONObject(true);
            province.put("no", p[0]);
            province.put("areaname", p[1]);
            JSONArray cities = new JSONArray();
            for (Object[] c : (Object[][]) p[2]) {
                JSONObject city = new JSONObject(true);
                city.put("no", c[0]);
                city.put("areaname", c[1]);
                city.put("sortLetters", c[2]);
                JSONArray districts = new JSONArray();
                for (Object[] d : (Object[][]) c[3]) {
                    JSONObject district = new JSONObject(true);
                    district.put("no", d[0]);
                    district.put("areaname", d[1]);
                    districts.add(district);
                }
                city.put("districts", districts);
                cities.add(city);
            }
            province.put("cities", cities);
            provinces.add(province);
        }
        JSONObject o = new JSONObject();
        o.put("provinces", provinces);
        return o;
    }

    /** The names of a district code, as the profile's areaInfo (AreaInfoDto) carries them; null for an unknown code. */
    static JSONObject areaInfo(String code) {
        for (Object[] p : REGIONS) {
            for (Object[] c : (Object[][]) p[2]) {
                for (Object[] d : (Object[][]) c[3]) {
                    if (String.valueOf(d[0]).equals(code)) {
                        JSONObject a = new JSONObject(true);
                        a.put("no", String.valueOf(d[0]));
                        a.put("areaName", d[1]);
                        a.put("upperNo", c[0]);
                        a.put("upperAreaname", c[1]);
                        a.put("upperNo2", String.valueOf(p[0]));
                        a.put("upperAreaname2", p[1]);
                        return a;
                    }
                }
            }
        }
        return null;
    }

    /** The user's community with its region names; flat, "31400" when there is one. */
    Object myCommunity(Request req) {
        JSONObject user = Users.of(req);
        JSONObject o = new JSONObject(true);
        String number = user == null ? null : user.getString("community_number");
        JSONObject c = number == null ? null : Store.first("communities", x -> number.equals(x.getString("communityNumber")));
        if (c == null) {
            o.put("code", "31401");
            o.put("msg", "未绑定小区");
            return o;
        }
        o.put("code", "31400");
        o.put("msg", "操作成功");
        o.put("community_name", c.getString("communityName"));
        o.put("community_number", number);
        String cityNo = c.getString("cityNo");
        o.put("area_name", "");
        for (Object[] p : REGIONS) {
            for (Object[] city : (Object[][]) p[2]) {
                if (city[0].equals(cityNo)) {
                    o.put("province_name", p[1]);
                    o.put("city_name", city[1]);
                }
            }
        }
        return o;
    }

    /** The user picks his community (39000); 39001 no user, 39004 no number, 39005 no such community. */
    Object chooseCommunity(Request req) {
        JSONObject user = Users.of(req);
        String number = req.param("community_number", "");
        JSONObject o = new JSONObject(true);
        JSONObject c = Store.first("communities", x -> number.equals(x.getString("communityNumber")));
        o.put("code", user == null ? 39001 : number.isEmpty() ? 39004 : c == null ? 39005 : 39000);
        if (o.getIntValue("code") == 39000) {
            user.put("community_number", number);
            user.put("community_name", c.getString("communityName"));
        }
        return o;
    }
}
