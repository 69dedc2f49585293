/*
 * Stand-in for the app's servers: routes of the car part — car-wash businesses and their packages, the
 * packages a user buys (wash cards), wash orders and their states, the key cabinets, reviews, laundry
 * orders, the refuel card, the parking gold card, monthly parking rent and temporary parking fees, and
 * the map service's reverse geocoder (api.map.baidu.com/geocoder/v2/, from a small gazetteer of districts).
 * Tables of this part: "washBusinesses" (service points: businessNum, businessServiceType "1" wash /
 * "3" gas station, lat, lng, ...), "washPackages" (packages a business sells), "cabinets" (key cabinets of
 * a business: cabinetNum, boxes), "washCards" (packages bought: userName, times, usedTimes, endTime),
 * "washOrders" (car-wash orders, MyOrderDto fields; status 0 new, 1 to serve, 2 cancelled, 3 key stored,
 * 4 in service, 5 key to fetch, 6 done, 7 rated), "pkgOrders" (package orders waiting for a payment),
 * "vouchers" (a user's vouchers, MyRoutes' shape; vouchersType 0 wash), "reviews", "laundryBusinesses"
 * (businessNum, businessName, businessPhone, the community numbers it serves, categories), "laundryOrders"
 * (WashClothesOrderDto fields; status 0 to confirm, 1 cancelled, 2 confirmed, 3 refused, 4 washing,
 * 5 sent back, 6 done), "goldCardTypes" (parking gold cards on sale), "goldCards" (a user's card:
 * balance, endDate), "goldCardCodes" (exchange codes a business gave out), "goldCardOrders" (purchases),
 * "goldCardTransfers" (the card's money in and out), "tempParkings" (a car in a community's car park as
 * its barrier recorded it: license, communityNum, parkingStartTime ms, feePerHour yuan, paid),
 * "gasMembers" (refuel card, MembersDto fields; memberStatus 0 registering, 3 in review, 1 card open,
 * 4 refused with firstReviewResult; cardStatus 0 not active, 1 in use, 2 reported lost; amounts in fen),
 * "gasRecharges" (a card's recharge orders), "gasOrders" (fuel orders at the pump: orderStatus 0 to pay,
 * 1 paid).
 * Shared: wallet "balance" and "giftAccount" (yuan) and "points" of the "users" row, and the user's
 * community "community_number" there; "cars" (HomeRoutes': the user's plates); "addresses"
 * (MarketRoutes' /ws/address/*, the laundry pick-up addresses too); "parkRates" (a car's monthly rent in
 * a community, kept by the property office: userName, licensePlateNumber, communityNumber,
 * pricetPerMonth in fen, licenseEndTime ms, maxPay months 0 = any, singlePay "0" or "1,3,6") and
 * "parkRateOrders" (outTradeNo, userName, licensePlateNumber, communityNumber, totalFee yuan, months,
 * feePayType, paid); "payOrders" (PropertyRoutes': a wash machine's order, kind "selfWash"; a temporary
 * parking fee, kind "tempParking"); "walletPayments" (CoreRoutes': a refuel recharge paid from the wallet).
 * The desks of the businesses, gas stations and car parks (accepting and washing an order, pricing
 * laundry, giving out gold card codes, reviewing a refuel application, a pump's order, a car entering)
 * have no app screen: the public static methods do it.
 */
package com.pellevex.anjia.server.routes;

import com.alibaba.fastjson.JSON;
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
import java.util.Random;

public class CarRoutes implements Routes {
    static final String ORDER = "/carbrighter/order/";
    static final String GOLD = "/goldCard/user/";
    static final String GAS = "/gas/";
    static final long DAY = 24L * 3600 * 1000;
    private static final Random RANDOM = new Random();

    @Override
    public void register(Router r) {
        seedBusinesses();
        seedGoldCards();
        r.on(ORDER + "reqNearbyBusiness.jhtml", this::nearbyBusinesses);
        r.on(ORDER + "reqBusiness.jhtml", this::business);
        r.on(ORDER + "findMyPackages.jhtml", this::myPackages);
        r.on(ORDER + "selectPackage.jhtml", this::communityPackages);
        r.on(ORDER + "useVoucher.jhtml", this::canUseCard);
        r.on(ORDER + "generatePkgOrder.jhtml", this::packageOrder);
        r.on(ORDER + "bookingOrder.jhtml", this::bookingOrder);
        r.on(ORDER + "cancelOrder.jhtml", this::cancelOrder);
        r.on(ORDER + "findCommunityCabinets.jhtml", this::cabinets);
        r.on(ORDER + "findBoxVoucherCode.jhtml", this::boxCode);
        r.on(ORDER + "storeKey.jhtml", req -> keyStep(req, "存放", 3));
        r.on(ORDER + "fetchKey.jhtml", req -> keyStep(req, "取出", 6));
        r.on("/review/user/findReview.jhtml", this::findReviews);
        r.on("/review/user/addReview.jhtml", this::addReview);
        r.on("/laundry/user/getLaundryBusiness.jhtml", this::laundryBusiness);
        r.on("/laundry/user/bookOrder.jhtml", this::laundryBook);
        r.on("/laundry/user/getOrders.jhtml", this::laundryOrders);
        r.on("/laundry/user/cancelOrder.jhtml", req -> laundryStep(req, "取消", 1));
        r.on("/laundry/user/promptOrder.jhtml", req -> laundryStep(req, "提醒", -1));
        r.on("/laundry/user/receivedOrder.jhtml", req -> laundryStep(req, "确认收货", 6));
        r.on("/laundry/user/payOrder.jhtml", this::laundryPay);
        r.on(GOLD + "findGoldCardTypes.jhtml", this::goldCardTypes);
        r.on(GOLD + "getMyGoldCards.jhtml", this::myGoldCard);
        r.on(GOLD + "genGoldCardOrder.jhtml", this::goldCardOrder);
        r.on(GOLD + "exchangeGoldCardCode.jhtml", this::goldCardExchange);
        r.on(GOLD + "getGoldCardOrders.jhtml", this::goldCardExchanges);
        r.on(GOLD + "getGoldCardTransfers.jhtml", this::goldCardTransfers);
        r.on("/geocoder/v2/", this::reverseGeocode);
        r.on("/carbrighter/parking/findTempParkingCar.jhtml", this::tempParkings);
        r.on(GAS + "userGas/refuel/verifyCode.jhtml", this::gasVerifyCode);
        r.on(GAS + "userGas/uploadData.jhtml", this::gasUpload);
        r.on(GAS + "user/reqMemberInfo.jhtml", this::gasMembers);
        r.on(GAS + "user/setPayPassword.jhtml", this::gasSetPassword);
        r.on(GAS + "userGas/reqOilTypeStation.jhtml", this::gasStation);
        r.on(GAS + "userGas/reqRechargeConf.jhtml", this::gasRechargeConf);
        r.on(GAS + "userGas/rechargeOilCard.jhtml", this::gasRecharge);
        r.on(GAS + "userGas/reqRechargeOrder.jhtml", this::gasRechargeOrders);
        r.on(GAS + "userGas/reqOilOrder.jhtml", this::gasOilOrders);
        r.on(GAS + "userGas/reqNotPayOrder.jhtml", this::gasUnpaidOrders);
        r.on(GAS + "userGas/oilUnifiedPay.jhtml", this::gasPay);
        r.on(GAS + "user/oilCardActivationLost.jhtml", this::gasCardLost);
        r.on(GAS + "user/unbindLicense.jhtml", this::gasUnbind);
        r.on(GAS + "userGas/reqGasLicense.jhtml", this::gasLicenses);
        r.on(GAS + "user/loadLatestAdvertisements.jhtml", this::gasAdverts);
        r.on("/PellevexBackstage/paymentSeting/getScret.jhtml", this::tempParkingAccounts);
        r.on("/carbrighter/parking/genTempParkingRecord.jhtml", this::tempParkingPay);
        r.on("/backstage/parkRate/parkRateService.jhtml", this::parkRateService);
        r.on("/backstage/parkRate/parkRateOrderRecord.jhtml", this::parkRateOrder);
    }

    // ---------------------------------------------------------------- the businesses' catalogue

    /** The service points the platform has signed up, with what they sell and their key cabinets. */
    static synchronized void seedBusinesses() {
        if (!Store.table("washBusinesses").isEmpty()) {
            return;
        }
        JSONObject west = business("CB1001", "安家洗车西湖店", "杭州市西湖区文三路100号", "0571-88880001", 30.2750, 120.1560, "1", "西湖花园");
        JSONObject east = business("CB1002", "安家洗车钱江店", "杭州市上城区钱江路8号", "0571-88880002", 30.2450, 120.2100, "1", "钱江新城");
        JSONObject gas = business("GS2001", "安家加油文一站", "杭州市西湖区文一路66号", "0571-88880003", 30.2860, 120.1400, "3", "文一社区");
        gas.put("gasNum", "G2001");
        gas.put("gasName", "安家加油文一站");
        pkg(west, 501, "单次精洗", "STB1001-1", 30.0, 1, "30");
        pkg(west, 502, "智能柜洗车月卡", "OTB1001-1", 120.0, 4, "45");
        pkg(east, 503, "单次快洗", "STB1002-1", 25.0, 1, "20");
        JSONObject cabinet = new JSONObject(true);
        cabinet.put("cabinetNum", "12");
        cabinet.put("businessNum", "CB1001");
        cabinet.put("cabinetAddress", "西湖花园3号楼地下车库");
        cabinet.put("areaName", "西湖花园");
        cabinet.put("boxes", 6);
        Store.add("cabinets", cabinet);
    }

    static JSONObject business(String num, String name, String address, String phone, double lat, double lng, String type, String community) {
        JSONObject b = new JSONObject(true);
        b.put("businessNum", num);
        b.put("businessName", name);
        b.put("businessAddress", address);
        b.put("businessPhone", phone);
        b.put("businessHours", "00:00-23:59");
        b.put("businessGrade", 4.5);
        b.put("businessServiceType", type);
        b.put("communityName", community);
        b.put("lat", lat);
        b.put("lng", lng);
        return Store.add("washBusinesses", b);
    }

    static JSONObject pkg(JSONObject business, long id, String name, String typeNum, double price, int times, String minutes) {
        JSONObject p = new JSONObject(true);
        p.put("id", id);
        p.put("packageName", name);
        p.put("packageTypeNum", typeNum);
        p.put("packageDesc", name + "，共" + times + "次");
        p.put("packagePrice", price);
        p.put("giftAmount", 0);
        p.put("times", times);
        p.put("longService", minutes);
        p.put("washVouchersSupport", "0");
        p.put("pointsSupport", "0");
        p.put("isEnabled", 0);
        p.put("businessNum", business.getString("businessNum"));
        return Store.add("washPackages", p);
    }

    static JSONObject businessOf(String num) {
        return num == null ? null : Store.first("washBusinesses", b -> num.equals(b.getString("businessNum")));
    }

    /** Metres between two points (haversine). */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static double num(Request req, String name) {
        try {
            return Double.parseDouble(req.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Service points of one kind, nearest first, one page. */
    Object nearbyBusinesses(Request req) {
        if (Users.of(req) == null) {
            return Reply.fail(401, "请先登录");
        }
        double lat = num(req, "lat"), lng = num(req, "lng");
        String type = req.param("businessServiceType", "1");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject b : Store.find("washBusinesses", b -> type.equals(b.getString("businessServiceType")))) {
            JSONObject row = new JSONObject(true);
            row.putAll(b);
            row.put("distance", distance(lat, lng, b.getDoubleValue("lat"), b.getDoubleValue("lng")));
            row.put("businessComment", String.valueOf(reviewsOf(b.getString("businessNum")).size()));
            all.add(row);
        }
        all.sort((a, b) -> Integer.compare(a.getIntValue("distance"), b.getIntValue("distance")));
        JSONObject d = new JSONObject();
        d.put("businessList", page(all, req.intParam("pageNo", 1), req.intParam("pageSize", 20)));
        return Reply.ok(d);
    }

    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** A business with its packages for sale, the user's vouchers and points. */
    Object business(Request req) {
        JSONObject user = Users.of(req);
        JSONObject b = businessOf(req.param("businessNum"));
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        if (b == null) {
            return Reply.fail(404, "商家不存在");
        }
        JSONObject d = new JSONObject(true);
        d.putAll(b);
        d.put("businessComment", String.valueOf(reviewsOf(b.getString("businessNum")).size()));
        d.put("packageList", Store.find("washPackages", p -> b.getString("businessNum").equals(p.getString("businessNum"))));
        JSONObject voucher = new JSONObject(true);
        voucher.put("washSingleAmount", 10);
        voucher.put("washMaxAmount", 50);
        voucher.put("washSuperimposed", "0");
        List<JSONObject> mine = Store.find("vouchers", v -> user.getString("userName").equals(v.getString("userName")) && !v.getBooleanValue("used"));
        voucher.put("vouchersList", mine);
        voucher.put("vouchersTotalNum", mine.size());
        d.put("vouchers", Collections.singletonList(voucher));
        JSONObject points = new JSONObject(true);
        points.put("points", user.getLongValue("points"));
        points.put("pointsSingleAmount", 10);
        points.put("pointsMaxCount", 1000);
        points.put("pointsDeduction", 100);
        d.put("points", Collections.singletonList(points));
        return Reply.ok(d);
    }

    static String userName(Request req) {
        JSONObject u = Users.of(req);
        return u == null ? null : u.getString("userName");
    }

    /** The user's paid cards, newest first; status "0" keeps those that can still be used. */
    Object myPackages(Request req) {
        String user = userName(req);
        if (user == null) {
            return Reply.fail(202, "请先登录");
        }
        String businessNum = req.param("businessNum");
        boolean usable = "0".equals(req.param("status"));
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject c : Store.find("washCards", c -> user.equals(c.getString("userName")))) {
            if (businessNum != null && !businessNum.isEmpty() && !businessNum.equals(c.getString("businessNum"))) {
                continue;
            }
            if (usable && !cardUsable(c)) {
                continue;
            }
            // status 1: the used-up and expired cards (HasFailureWashCardFragment, FailureCardActivity)
            if ("1".equals(req.param("status")) && cardUsable(c)) {
                continue;
            }
            cards.add(0, c);
        }
        JSONObject d = new JSONObject();
        d.put("data", req.param("pageNo") == null ? cards : page(cards, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    /** The package shop (GoodsActivity): the packages the car washes of a community sell, the community named by the directory or the user's own. */
    Object communityPackages(Request req) {
        String number = req.param("communityNumber", "");
        JSONObject c = PropertyRoutes.communityOf(number);
        JSONObject user = Users.of(req);
        String name = c != null ? c.getString("communityName")
                : user != null && number.equals(user.getString("community_number")) ? user.getString("community_name") : null;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : Store.find("washBusinesses", b -> b.getString("communityName").equals(name))) {
            for (JSONObject p : Store.find("washPackages", p -> b.getString("businessNum").equals(p.getString("businessNum")))) {
                JSONObject o = p.clone();
                o.put("businessName", b.getString("businessName"));
                out.add(o);
            }
        }
        JSONObject d = new JSONObject();
        d.put("data", page(out, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    static boolean cardUsable(JSONObject c) {
        return c.getIntValue("usedTimes") < c.getIntValue("times") && c.getLongValue("endTime") > System.currentTimeMillis();
    }

    static JSONObject cardOf(String user, String id) {
        return id == null ? null : Store.first("washCards", c -> id.equals(c.getString("id")) && c.getString("userName").equals(user));
    }

    /** Whether a card can be used for a new order: it has washes left and no open order. */
    Object canUseCard(Request req) {
        String user = userName(req);
        JSONObject card = cardOf(user, req.param("packageId"));
        if (card == null) {
            return Reply.fail(201, "卡券不存在");
        }
        if (!cardUsable(card)) {
            return Reply.fail(203, "卡券已用完或已过期");
        }
        if (Store.first("washOrders", o -> card.getString("id").equals(o.getString("cardId")) && open(o)) != null) {
            return Reply.fail(204, "该卡券有未完成的订单，请等待商家服务");
        }
        return Reply.ok(null);
    }

    static boolean open(JSONObject order) {
        int s = order.getIntValue("status");
        return s != 2 && s < 6;
    }

    // ---------------------------------------------------------------- buying a package

    /**
     * A package order. The wallet (3) pays at once (code 102); WeChat (1) and Alipay (2) wait for
     * their payment callback, and the code 102 hands the app the trade number to pay.
     */
    Object packageOrder(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String typeNum = first(req.param("packageTypeNum"));
        JSONObject p = typeNum == null ? null : Store.first("washPackages", x -> typeNum.equals(x.getString("packageTypeNum")));
        if (p == null) {
            return Reply.fail(201, "套餐不存在");
        }
        if (p.getIntValue("isEnabled") != 0) {
            return Reply.fail(202, "该套餐已下架");
        }
        BigDecimal fee = BigDecimal.valueOf(p.getDoubleValue("packagePrice")).subtract(BigDecimal.valueOf(p.getDoubleValue("giftAmount")));
        String voucherNum = first(req.param("vouchersNum"));
        JSONObject voucher = voucherNum == null ? null
                : Store.first("vouchers", v -> voucherNum.equals(v.getString("vouchersNum")) && user.getString("userName").equals(v.getString("userName")) && !v.getBooleanValue("used"));
        if (voucherNum != null && voucher == null) {
            return Reply.fail(203, "代金券不可用");
        }
        if (voucher != null) {
            fee = fee.subtract(BigDecimal.valueOf(Math.min(voucher.getDoubleValue("vouchersMoney"), 50)));
        }
        long points = Math.max(0, req.intParam("points", 0));
        if (points > user.getLongValue("points")) {
            return Reply.fail(204, "积分不足");
        }
        fee = fee.subtract(BigDecimal.valueOf(points).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)).max(BigDecimal.ZERO);
        JSONObject o = new JSONObject(true);
        o.put("outTradeNo", "PKG" + Store.nextId());
        o.put("userName", user.getString("userName"));
        o.put("packageId", p.getLongValue("id"));
        o.put("license", req.param("license"));
        o.put("vouchersNum", voucherNum);
        o.put("points", points);
        o.put("totalFee", fee);
        o.put("paid", false);
        Store.add("pkgOrders", o);
        int payType = req.intParam("feePayType", 0);
        if (payType == 3 || fee.signum() == 0) {
            BigDecimal balance = user.getBigDecimal("balance") == null ? BigDecimal.ZERO : user.getBigDecimal("balance");
            if (balance.compareTo(fee) < 0) {
                return Reply.fail(105, "钱包余额不足，请充值或选择其他支付方式");
            }
            user.put("balance", balance.subtract(fee));
            packagePaid(o);
        } else if (payType != 1 && payType != 2) {
            return Reply.fail(104, "请选择支付方式");
        }
        JSONObject d = new JSONObject();
        d.put("outTradeNo", o.getString("outTradeNo"));
        return Reply.envelope(102, "下单成功", d);
    }

    /** The first value of an array parameter, sent as ["a","b"] or as plain text. */
    static String first(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        if (value.startsWith("[")) {
            JSONArray a = JSON.parseArray(value);
            return a.isEmpty() ? null : a.getString(0);
        }
        return value;
    }

    /**
     * Alipay's or WeChat's notice of a paid order of this part (CoreRoutes' payment gateway hands it on):
     * a package, laundry, temporary parking, gold card or monthly rent order is then paid as the wallet pays it.
     */
    static synchronized void noticed(String no) {
        JSONObject pkg = Store.first("pkgOrders", o -> no.equals(o.getString("outTradeNo")));
        if (pkg != null) {
            packagePaid(pkg);
        }
        JSONObject laundry = Store.first("laundryOrders", o -> no.equals(o.getString("outTradeNo")));
        if (laundry != null) {
            laundry.put("feePayStatus", 1);
        }
        JSONObject stay = Store.first("tempParkings", o -> no.equals(o.getString("outTradeNo")));
        if (stay != null) {
            stay.put("paid", true);
        }
        JSONObject card = Store.first("goldCardOrders", o -> no.equals(o.getString("outTradeNo")) && !o.getBooleanValue("paid"));
        if (card != null) {
            JSONObject type = Store.first("goldCardTypes", t -> card.getString("typeNum").equals(t.getString("typeNum")));
            type.put("stock", type.getIntValue("stock") - 1);
            goldCardCredit(card.getString("userName"), type, 3, "购买" + type.getString("cardName"));
            card.put("paid", true);
        }
        JSONObject rent = Store.first("parkRateOrders", o -> no.equals(o.getString("outTradeNo")) && !o.getBooleanValue("paid"));
        if (rent != null) {
            JSONObject rate = parkRateOf(rent.getString("userName"), rent.getString("licensePlateNumber"), rent.getString("communityNumber"));
            java.util.Calendar end = java.util.Calendar.getInstance();
            end.setTimeInMillis(rate.getLongValue("licenseEndTime"));
            end.add(java.util.Calendar.MONTH, rent.getIntValue("months"));
            rate.put("licenseEndTime", end.getTimeInMillis());
            rent.put("paid", true);
        }
    }

    /** A paid package order becomes the user's wash card. */
    public static void packagePaid(JSONObject order) {
        if (order.getBooleanValue("paid")) {
            return;
        }
        order.put("paid", true);
        JSONObject user = Users.find(order.getString("userName"));
        String voucherNum = order.getString("vouchersNum");
        if (voucherNum != null) {
            JSONObject v = Store.first("vouchers", x -> voucherNum.equals(x.getString("vouchersNum")));
            if (v != null) {
                v.put("used", true);
            }
        }
        user.put("points", user.getLongValue("points") - order.getLongValue("points"));
        long pkgId = order.getLongValue("packageId");
        JSONObject p = Store.first("washPackages", x -> x.getLongValue("id") == pkgId);
        JSONObject b = businessOf(p.getString("businessNum"));
        JSONObject card = new JSONObject(true);
        card.putAll(p);
        card.remove("id");
        card.put("userName", order.getString("userName"));
        card.put("usedTimes", 0);
        card.put("status", 0);
        card.put("feePayStatus", 1);
        card.put("license", order.getString("license"));
        for (String k : new String[]{"businessName", "businessAddress", "businessPhone", "businessHours", "businessPic"}) {
            card.put(k, b.get(k));
        }
        long end = System.currentTimeMillis() + 90 * DAY;
        card.put("endTime", end);
        card.put("endTimeNum", end / 1000);
        card.put("startTimeNum", System.currentTimeMillis() / 1000);
        Store.add("washCards", card);
    }

    // ---------------------------------------------------------------- wash orders

    /** Books a wash on a card; a key-cabinet order (cabinetNum) gets a free box and its code. */
    Object bookingOrder(Request req) {
        String user = userName(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        JSONObject card = cardOf(user, req.param("id"));
        if (card == null) {
            return Reply.fail(201, "卡券不存在");
        }
        if (!cardUsable(card)) {
            return Reply.fail(203, "卡券已用完或已过期");
        }
        String license = req.param("license");
        String phone = req.param("phone");
        if (license == null || license.isEmpty() || phone == null || !phone.matches("1\\d{10}")) {
            return Reply.fail(202, "请填写车牌和正确的手机号码");
        }
        JSONObject b = businessOf(req.param("businessNum", card.getString("businessNum")));
        if (b == null) {
            return Reply.fail(204, "商家不存在");
        }
        JSONObject o = new JSONObject(true);
        long id = Store.nextId();
        o.put("id", id);
        o.put("orderId", id);
        o.put("orderNo", "CW" + id);
        o.put("orderType", 0);
        o.put("status", 0);
        o.put("userName", user);
        o.put("cardId", card.getString("id"));
        o.put("businessNum", b.getString("businessNum"));
        o.put("packageName", card.getString("packageName"));
        o.put("packageTypeNum", card.getString("packageTypeNum"));
        o.put("times", card.getIntValue("times"));
        o.put("currentTimes", card.getIntValue("usedTimes") + 1);
        for (String k : new String[]{"businessName", "businessAddress", "businessPhone"}) {
            o.put(k, b.get(k));
        }
        o.put("license", license);
        o.put("phone", phone);
        o.put("address", req.param("address"));
        o.put("message", req.param("message"));
        o.put("whetherKey", req.intParam("whetherKey", 1));
        o.put("bluetoothMac", req.param("bluetoothMac"));
        String cabinetNum = req.param("cabinetNum");
        if (cabinetNum != null && !cabinetNum.isEmpty()) {
            JSONObject cabinet = cabinetOf(b.getString("businessNum"), cabinetNum);
            Integer box = cabinet == null ? null : freeBox(cabinet);
            if (box == null) {
                return Reply.fail(205, "您选择的柜子暂时没有可用位置");
            }
            o.put("cabinetNum", cabinetNum);
            o.put("boxNum", String.valueOf(box));
            o.put("cabinetAddress", cabinet.getString("cabinetAddress"));
            o.put("bluetoothCertificate", String.format("%08d", RANDOM.nextInt(100000000)));
        }
        JSONArray pics = new JSONArray();
        if (!req.files.isEmpty()) {
            pics.add("wash/" + o.getString("orderNo") + "_1.jpg");
        }
        o.put("locationImage", pics.isEmpty() ? null : pics.toJSONString());
        o.put("waitingNum", Store.find("washOrders", x -> b.getString("businessNum").equals(x.getString("businessNum"))
                && x.getIntValue("status") != 2 && x.getIntValue("status") < 5).size());
        o.put("createDate", System.currentTimeMillis());
        Store.add("washOrders", o);
        card.put("usedTimes", card.getIntValue("usedTimes") + 1);
        JSONObject d = new JSONObject();
        d.put("order", o);
        return Reply.ok(d);
    }

    static JSONObject cabinetOf(String businessNum, String cabinetNum) {
        return Store.first("cabinets", c -> c.getString("businessNum").equals(businessNum) && c.getString("cabinetNum").equals(cabinetNum));
    }

    /** The lowest box of a cabinet that no open order holds, or null. */
    static Integer freeBox(JSONObject cabinet) {
        List<JSONObject> held = Store.find("washOrders", o -> cabinet.getString("cabinetNum").equals(o.getString("cabinetNum"))
                && cabinet.getString("businessNum").equals(o.getString("businessNum")) && open(o));
        for (int box = 1; box <= cabinet.getIntValue("boxes"); box++) {
            String b = String.valueOf(box);
            if (held.stream().noneMatch(o -> b.equals(o.getString("boxNum")))) {
                return box;
            }
        }
        return null;
    }

    static JSONObject orderOf(Request req, String key) {
        String user = userName(req);
        String id = req.param(key);
        return id == null || user == null ? null
                : Store.first("washOrders", o -> id.equals(o.getString("orderId")) && user.equals(o.getString("userName")));
    }

    /** Only a new order (not yet accepted) can be cancelled; its wash goes back onto the card. */
    Object cancelOrder(Request req) {
        JSONObject o = orderOf(req, "id");
        if (o == null) {
            return Reply.fail(201, "订单不存在");
        }
        if (o.getIntValue("status") != 0) {
            return Reply.fail(202, o.getIntValue("status") == 2 ? "订单已取消" : "商家已接单，无法取消订单");
        }
        o.put("status", 2);
        JSONObject card = Store.first("washCards", c -> c.getString("id").equals(o.getString("cardId")));
        if (card != null) {
            card.put("usedTimes", Math.max(0, card.getIntValue("usedTimes") - 1));
        }
        return Reply.ok(null);
    }

    /** A business's key cabinets with their free boxes. */
    Object cabinets(Request req) {
        String businessNum = req.param("businessNum");
        JSONObject b = businessOf(businessNum);
        if (b == null) {
            return Reply.fail(201, "商家不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.find("cabinets", c -> businessNum.equals(c.getString("businessNum")))) {
            JSONObject row = new JSONObject(true);
            row.put("cabinetNum", c.getString("cabinetNum"));
            row.put("cabinetAddress", c.getString("cabinetAddress"));
            row.put("areaName", c.getString("areaName"));
            int held = Store.find("washOrders", o -> c.getString("cabinetNum").equals(o.getString("cabinetNum"))
                    && businessNum.equals(o.getString("businessNum")) && open(o)).size();
            row.put("boxRemainingCount", c.getIntValue("boxes") - held);
            list.add(row);
        }
        JSONObject d = new JSONObject(true);
        d.put("communityNumber", req.param("communityNumber"));
        d.put("communityName", b.getString("communityName"));
        d.put("totalNum", list.size());
        d.put("cabinetList", list);
        return Reply.ok(d);
    }

    /** The box's open code while the order waits for its key to be stored or fetched. */
    Object boxCode(Request req) {
        JSONObject o = orderOf(req, "orderId");
        if (o == null || o.getString("bluetoothCertificate") == null) {
            return Reply.fail(201, "订单不存在");
        }
        int s = o.getIntValue("status");
        if (s != 0 && s != 1 && s != 5) {
            return Reply.fail(202, "您的订单已经过期,请重新下单!");
        }
        JSONObject d = new JSONObject();
        d.put("bluetoothCertificate", o.getString("bluetoothCertificate"));
        return Reply.ok(d);
    }

    /** The user confirms the key is in the box (store) or taken out (fetch). */
    Object keyStep(Request req, String what, int next) {
        JSONObject o = orderOf(req, "orderId");
        if (o == null) {
            return Reply.fail(201, "订单不存在");
        }
        int s = o.getIntValue("status");
        boolean ok = next == 3 ? (s == 0 || s == 1) : s == 5;
        if (!ok) {
            return Reply.fail(202, "当前订单不能" + what + "钥匙");
        }
        o.put("status", next);
        if (next == 6) {
            o.put("completeDate", System.currentTimeMillis());
        }
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- business desk

    /** The business moves an order on: 4 in service, 5 washed (key to fetch), 6 done. */
    public static void businessSetsStatus(String orderNo, int status) {
        JSONObject o = Store.first("washOrders", x -> orderNo.equals(x.getString("orderNo")));
        o.put("status", status);
        if (status >= 5) {
            o.put("serviceDate", System.currentTimeMillis());
            o.put("completeDate", System.currentTimeMillis());
        }
    }

    /** A self-service wash machine shows a QR code for its order: an unpaid "selfWash" order in "payOrders" (PropertyRoutes' wallet payment of api.service.example pays it). */
    public static String washMachineOrder(double fee) {
        JSONObject o = new JSONObject(true);
        o.put("outTradeNo", "SW" + Store.nextId());
        o.put("kind", "selfWash");
        o.put("totalFee", BigDecimal.valueOf(fee));
        o.put("refs", "CB1001");
        o.put("paid", false);
        return Store.add("payOrders", o).getString("outTradeNo");
    }

    // ---------------------------------------------------------------- reviews

    static List<JSONObject> reviewsOf(String businessNum) {
        return Store.find("reviews", r -> businessNum.equals(r.getString("businessNum")));
    }

    Object findReviews(Request req) {
        String businessNum = req.param("businessNum");
        if (businessOf(businessNum) == null) {
            return Reply.fail(201, "商家不存在");
        }
        List<JSONObject> all = reviewsOf(businessNum);
        Collections.reverse(all);
        int withPics = (int) all.stream().filter(r -> r.getString("images") != null).count();
        if ("1".equals(req.param("isImages"))) {
            all.removeIf(r -> r.getString("images") == null);
        }
        JSONObject d = new JSONObject(true);
        d.put("totalList", page(all, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        d.put("havePicCount", withPics);
        return Reply.ok(d);
    }

    /** A review of a finished order: a car wash (CarBrighter), a laundry order (LaundryService) or a violation order (Violation, the property part's). */
    Object addReview(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String no = req.param("orderNo");
        int score = req.intParam("score", 0);
        if (score < 1 || score > 5) {
            return Reply.fail(202, "请对本次服务进行评分");
        }
        String type = req.param("type");
        JSONObject order;
        if ("LaundryService".equals(type)) {
            order = no == null ? null : Store.first("laundryOrders", o -> no.equals(o.getString("outTradeNo")) && user.getString("userName").equals(o.getString("userName")));
        } else if ("Violation".equals(type)) {
            order = no == null ? null : Store.first("violationOrders", o -> no.equals(o.getString("orderNo")) && user.getString("userName").equals(o.getString("userName")));
        } else {
            order = no == null ? null : Store.first("washOrders", o -> no.equals(o.getString("orderNo")) && user.getString("userName").equals(o.getString("userName")));
        }
        if (order == null) {
            return Reply.fail(201, "订单不存在");
        }
        if (order.getBooleanValue("reviewed")) {
            return Reply.fail(203, "该订单已评价");
        }
        JSONObject r = new JSONObject(true);
        r.put("businessNum", order.getString("businessNum"));
        r.put("type", type);
        r.put("orderNo", no);
        r.put("username", user.getString("userName"));
        r.put("nickname", user.getString("nickname"));
        r.put("score", score);
        r.put("content", req.param("content"));
        if (!req.files.isEmpty()) {
            r.put("images", JSONArray.toJSONString(Collections.singletonList("review/" + no + "_1.jpg")));
        }
        r.put("createDate", System.currentTimeMillis());
        Store.add("reviews", r);
        order.put("reviewed", true);
        order.put("userGraded", true);
        order.put("gradeScore", score);
        order.put("gradeRemark", req.param("content"));
        if ("CarBrighter".equals(type)) {
            order.put("status", 7);
        } else if ("Violation".equals(type)) {
            order.put("reviewed", 1);
            order.put("reviewedScore", score);
            order.put("reviewedContent", req.param("content"));
        }
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- laundry

    /** The laundries signed up, each with the communities it collects from and what it washes (once per JVM). */
    static synchronized JSONObject laundryFor(String community) {
        if (Store.table("laundryBusinesses").isEmpty()) {
            JSONObject l = new JSONObject(true);
            l.put("businessNum", "LD3001");
            l.put("businessName", "安家洗衣");
            l.put("businessPhone", "0755-80000009");
            l.put("communities", JSON.parseArray("[\"4403000001\",\"4403000002\"]"));
            l.put("categories", JSON.parseArray("[\"衣物\",\"鞋类\",\"家纺\"]"));
            Store.add("laundryBusinesses", l);
        }
        return community == null ? null : Store.first("laundryBusinesses", l -> l.getJSONArray("communities").contains(community));
    }

    /** The laundry that serves the user's community. */
    Object laundryBusiness(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String community = user.getString("community_number");
        if (community == null || community.isEmpty()) {
            return Reply.fail(404, "您还没有绑定小区");
        }
        JSONObject laundry = laundryFor(community);
        if (laundry == null) {
            return Reply.fail(1001, "附近不存在服务商家");
        }
        if (laundry.getJSONArray("categories").isEmpty()) {
            return Reply.fail(1002, "服务商家没有能服务的洗衣类别");
        }
        JSONObject d = new JSONObject();
        d.put("businessNum", laundry.getString("businessNum"));
        return Reply.ok(d);
    }

    Object laundryBook(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String taking = req.param("takingDate", "");
        JSONObject laundry = laundryFor(user.getString("community_number"));
        if (laundry == null || !laundry.getString("businessNum").equals(req.param("businessNum"))) {
            return Reply.fail(1001, "附近不存在服务商家");
        }
        if (req.param("address", "").isEmpty() || !req.param("phone", "").matches("1\\d{10}") || req.param("realName", "").isEmpty()
                || !taking.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d(:\\d\\d)?,\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d(:\\d\\d)?")) {
            return Reply.fail(202, "请填写完整的取衣地址、联系人和取衣时间");
        }
        JSONObject o = new JSONObject(true);
        o.put("outTradeNo", "LDRY" + Store.nextId());
        o.put("userName", user.getString("userName"));
        o.put("status", 0);
        o.put("feePayStatus", 0);
        o.put("userGraded", false);
        o.put("address", req.param("address"));
        o.put("areaCode", req.param("areaCode"));
        o.put("userRealName", req.param("realName"));
        o.put("userPhone", req.param("phone"));
        o.put("remark", req.param("remark"));
        o.put("businessNum", laundry.getString("businessNum"));
        o.put("businessPhone", laundry.getString("businessPhone"));
        o.put("takingDate", taking);
        o.put("createDate", System.currentTimeMillis());
        Store.add("laundryOrders", o);
        return Reply.ok(null);
    }

    static JSONObject laundryOf(Request req) {
        String user = userName(req);
        String no = req.param("outTradeNo");
        return user == null || no == null ? null
                : Store.first("laundryOrders", o -> no.equals(o.getString("outTradeNo")) && user.equals(o.getString("userName")));
    }

    /** The user's laundry orders, newest first, one page. */
    Object laundryOrders(Request req) {
        String user = userName(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        List<JSONObject> all = Store.find("laundryOrders", o -> user.equals(o.getString("userName")));
        Collections.reverse(all);
        String no = req.param("outTradeNo");
        if (no != null && !no.isEmpty()) {
            all.removeIf(o -> !no.equals(o.getString("outTradeNo")));
        }
        JSONObject d = new JSONObject();
        d.put("orders", page(all, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    /** Cancel (1) an order not yet collected, remind (-1) the laundry of an order to confirm, or confirm receipt (6). */
    Object laundryStep(Request req, String what, int next) {
        JSONObject o = laundryOf(req);
        if (o == null) {
            return Reply.fail(201, "订单不存在");
        }
        int s = o.getIntValue("status");
        boolean ok = next == 1 ? s == 0 || s == 2 : next == -1 ? s == 0 : s == 5 && o.getIntValue("feePayStatus") == 1;
        if (!ok) {
            return Reply.fail(202, "当前订单不能" + what);
        }
        if (next == -1) {
            o.put("reminded", o.getIntValue("reminded") + 1);
            return Reply.envelope(200, "已提醒商家尽快确认", null);
        }
        o.put("status", next);
        o.put(next == 1 ? "cancelDate" : "finishedDate", System.currentTimeMillis());
        return Reply.envelope(200, what + "成功", null);
    }

    /** Pays a priced order: from the wallet (5) at once; WeChat (1) and Alipay (2) wait for their callback. */
    Object laundryPay(Request req) {
        JSONObject o = laundryOf(req);
        if (o == null) {
            return Reply.fail(201, "订单不存在");
        }
        if (o.getIntValue("feePayStatus") == 1 || (o.getIntValue("status") != 4 && o.getIntValue("status") != 5)) {
            return Reply.fail(202, "该订单不需要支付");
        }
        int type = req.intParam("payType", 0);
        if (type == 5) {
            String fail = walletPays(Users.of(req), o.getBigDecimal("totalFee"));
            if (fail != null) {
                return Reply.fail(203, fail);
            }
            o.put("feePayStatus", 1);
        } else if (type != 1 && type != 2) {
            return Reply.fail(204, "请选择支付方式");
        }
        o.put("payType", type);
        return Reply.ok(null);
    }

    /** Takes the fee from the wallet (the basic balance first, then the gift account); null when paid, else why not. */
    static String walletPays(JSONObject user, BigDecimal fee) {
        BigDecimal basic = user.getBigDecimal("balance") == null ? BigDecimal.ZERO : user.getBigDecimal("balance");
        BigDecimal gift = user.getBigDecimal("giftAccount") == null ? BigDecimal.ZERO : user.getBigDecimal("giftAccount");
        if (basic.add(gift).compareTo(fee) < 0) {
            return "钱包余额不足，请充值或选择其他支付方式";
        }
        BigDecimal fromBasic = basic.min(fee);
        user.put("balance", basic.subtract(fromBasic));
        user.put("giftAccount", gift.subtract(fee.subtract(fromBasic)));
        return null;
    }

    /** The laundry confirms (2) or refuses (3) an order, prices it after collecting (4), sends it back (5). */
    public static void laundryDesk(String outTradeNo, int status, double... itemFees) {
        JSONObject o = Store.first("laundryOrders", x -> outTradeNo.equals(x.getString("outTradeNo")));
        o.put("status", status);
        if (status == 2) {
            o.put("businessConfirmDate", System.currentTimeMillis());
        }
        if (status == 4) {
            JSONArray items = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (double fee : itemFees) {
                JSONObject item = new JSONObject(true);
                item.put("superCategoryName", "衣物");
                item.put("categoryName", "衬衫");
                item.put("price", String.valueOf(fee));
                item.put("itemsCount", 1);
                item.put("itemsFee", String.valueOf(fee));
                items.add(item);
                total = total.add(BigDecimal.valueOf(fee));
            }
            o.put("laundryOrderItems", items.toJSONString());
            o.put("totalFee", total);
        }
        if (status == 5) {
            o.put("businessCompleteDate", System.currentTimeMillis());
        }
    }

    // ---------------------------------------------------------------- parking gold card

    static synchronized void seedGoldCards() {
        if (!Store.table("goldCardTypes").isEmpty()) {
            return;
        }
        goldCardType("GC100", "月度停车卡", 100, 90, 1, "#F97952");
        goldCardType("GC300", "季度停车卡", 300, 255, 3, "#4A90E2");
        goldCardType("GC1200", "年度停车卡", 1200, 960, 12, "#7ED321");
    }

    static void goldCardType(String typeNum, String name, double face, double price, int months, String color) {
        JSONObject t = new JSONObject(true);
        t.put("typeNum", typeNum);
        t.put("cardName", name);
        t.put("faceValue", face);
        t.put("price", price);
        t.put("periodType", "月");
        t.put("usefulPeriod", months);
        t.put("stock", 100);
        t.put("themeColor", color);
        Store.add("goldCardTypes", t);
    }

    Object goldCardTypes(Request req) {
        seedGoldCards();
        JSONObject d = new JSONObject();
        d.put("goldCardTypes", Store.find("goldCardTypes", t -> t.getIntValue("stock") > 0));
        return Reply.ok(d);
    }

    static JSONObject goldCardOf(String user) {
        return Store.first("goldCards", c -> user.equals(c.getString("userName")));
    }

    Object myGoldCard(Request req) {
        String user = userName(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        JSONObject card = goldCardOf(user);
        JSONObject d = new JSONObject();
        if (card != null) {
            JSONObject c = new JSONObject(true);
            c.put("balance", card.getBigDecimal("balance").setScale(2, RoundingMode.HALF_UP).toPlainString());
            c.put("endDate", card.getLongValue("endDate"));
            d.put("goldCard", c);
        }
        return Reply.ok(d);
    }

    /** Adds a card type's face value to the user's card and makes it valid its period longer. */
    public static void goldCardCredit(String user, JSONObject type, int transferType, String remark) {
        JSONObject card = goldCardOf(user);
        if (card == null) {
            card = new JSONObject(true);
            card.put("userName", user);
            card.put("balance", BigDecimal.ZERO);
            card.put("endDate", System.currentTimeMillis());
            Store.add("goldCards", card);
        }
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.setTimeInMillis(Math.max(card.getLongValue("endDate"), System.currentTimeMillis()));
        end.add(java.util.Calendar.MONTH, type.getIntValue("usefulPeriod"));
        card.put("endDate", end.getTimeInMillis());
        card.put("balance", card.getBigDecimal("balance").add(type.getBigDecimal("faceValue")));
        goldCardTransfer(user, type.getBigDecimal("faceValue"), transferType, remark);
    }

    static void goldCardTransfer(String user, BigDecimal amount, int type, String remark) {
        JSONObject t = new JSONObject(true);
        t.put("userName", user);
        t.put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        t.put("type", type);
        t.put("payType", type < 3 ? 0 : 1);
        t.put("remark", remark);
        t.put("createDate", System.currentTimeMillis());
        Store.add("goldCardTransfers", t);
    }

    /** Buys a card type: from the wallet at once; by Alipay or WeChat once their callback comes. */
    Object goldCardOrder(Request req) {
        seedGoldCards();
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String typeNum = req.param("typeNum", "");
        JSONObject type = Store.first("goldCardTypes", t -> typeNum.equals(t.getString("typeNum")));
        if (type == null || type.getIntValue("stock") <= 0) {
            return Reply.fail(201, "该停车卡已售完");
        }
        String payType = req.param("payType", "");
        JSONObject o = new JSONObject(true);
        o.put("outTradeNo", "GCO" + Store.nextId());
        o.put("userName", user.getString("userName"));
        o.put("typeNum", typeNum);
        o.put("totalFee", type.getBigDecimal("price"));
        o.put("payType", payType);
        if ("Paid_Account".equals(payType)) {
            String fail = walletPays(user, type.getBigDecimal("price"));
            if (fail != null) {
                return Reply.fail(202, fail);
            }
            type.put("stock", type.getIntValue("stock") - 1);
            goldCardCredit(user.getString("userName"), type, 3, "购买" + type.getString("cardName"));
            o.put("paid", true);
        } else if (!"Paid_Alipay".equals(payType) && !"Paid_WeiXin".equals(payType)) {
            return Reply.fail(203, "请选择支付方式");
        }
        Store.add("goldCardOrders", o);
        JSONObject d = new JSONObject(true);
        d.put("outTradeNo", o.getString("outTradeNo"));
        d.put("totalFee", type.getDoubleValue("price"));
        return Reply.ok(d);
    }

    /** A code a business gave out becomes its card type's value on the user's card, once. */
    Object goldCardExchange(Request req) {
        seedGoldCards();
        String user = userName(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String code = req.param("exchangeCode", "").trim();
        JSONObject c = Store.first("goldCardCodes", x -> code.equalsIgnoreCase(x.getString("exchangeCode")));
        if (c == null) {
            return Reply.fail(201, "兑换码不存在");
        }
        if (c.getString("userName") != null) {
            return Reply.fail(202, "该兑换码已被使用");
        }
        JSONObject type = Store.first("goldCardTypes", t -> c.getString("typeNum").equals(t.getString("typeNum")));
        c.put("userName", user);
        c.put("exchangeDate", System.currentTimeMillis());
        c.put("createDate", System.currentTimeMillis());
        for (String k : new String[]{"cardName", "faceValue", "price", "periodType", "themeColor"}) {
            c.put(k, type.get(k));
        }
        c.put("pusefulPeriod", type.getIntValue("usefulPeriod"));
        c.put("cardNo", "NO" + Store.nextId());
        goldCardCredit(user, type, 4, "兑换" + type.getString("cardName"));
        return Reply.ok(type);
    }

    /** The codes the user has exchanged, newest first. */
    Object goldCardExchanges(Request req) {
        String user = userName(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        List<JSONObject> all = Store.find("goldCardCodes", c -> user.equals(c.getString("userName")));
        Collections.reverse(all);
        JSONObject d = new JSONObject();
        d.put("records", page(all, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    Object goldCardTransfers(Request req) {
        String user = userName(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        List<JSONObject> all = Store.find("goldCardTransfers", t -> user.equals(t.getString("userName")));
        Collections.reverse(all);
        JSONObject d = new JSONObject();
        d.put("records", page(all, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    /** A business gives out an exchange code for a gold card type. */
    public static String goldCardCode(String typeNum, String businessName) {
        seedGoldCards();
        JSONObject c = new JSONObject(true);
        String code = "GC" + Store.nextId();
        c.put("exchangeCode", code);
        c.put("typeNum", typeNum);
        c.put("businessName", businessName);
        c.put("grantDate", System.currentTimeMillis());
        c.put("batchNum", "B" + typeNum);
        Store.add("goldCardCodes", c);
        return code;
    }

    // ---------------------------------------------------------------- monthly parking rent

    static JSONObject parkRateOf(String user, String plate, String community) {
        return plate == null || community == null ? null : Store.first("parkRates", r -> plate.equals(r.getString("licensePlateNumber"))
                && community.equals(r.getString("communityNumber")) && (user == null || user.equals(r.getString("userName"))));
    }

    /** A car's monthly rent in a community, with what the user can pay it from (code 63003). */
    Object parkRateService(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONObject rate = parkRateOf(user.getString("userName"), req.param("licensePlateNumber"), req.param("communityNumber"));
        if (rate == null) {
            return Reply.fail(63004, "该车辆在本小区没有月租车位");
        }
        JSONObject d = new JSONObject(true);
        d.put("name", rate.getString("communityName"));
        d.put("propretyID", rate.getIntValue("propretyID"));
        d.put("pricetPerMonth", rate.getIntValue("pricetPerMonth"));
        d.put("licenseEndTime", rate.getLongValue("licenseEndTime"));
        d.put("memberAccount", money(user, "balance").add(money(user, "giftAccount")).doubleValue());
        JSONObject card = goldCardOf(user.getString("userName"));
        d.put("goldCardAccount", card == null || card.getLongValue("endDate") < System.currentTimeMillis() ? 0 : card.getBigDecimal("balance").doubleValue());
        JSONObject o = Reply.envelope(63003, "查询成功", d);
        o.put("singlePay", rate.getString("singlePay") == null ? "0" : rate.getString("singlePay"));
        o.put("maxPay", rate.getIntValue("maxPay"));
        return o;
    }

    static BigDecimal money(JSONObject row, String key) {
        return row.getBigDecimal(key) == null ? BigDecimal.ZERO : row.getBigDecimal(key);
    }

    /**
     * A renewal order (code 71005): the wallet (Paid_Account) and the gold card (Paid_GoldCard) pay at
     * once and move the rent's end; Alipay and WeChat wait for their callback.
     */
    Object parkRateOrder(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(71002, "请先登录");
        }
        JSONObject rate = parkRateOf(user.getString("userName"), req.param("licensePlateNumber"), req.param("communityNumber"));
        if (rate == null) {
            return Reply.fail(71015, "本小区未开通月租缴费功能");
        }
        String no = req.param("out_trade_no");
        if (no == null || no.isEmpty() || Store.first("parkRateOrders", x -> no.equals(x.getString("outTradeNo"))) != null) {
            return Reply.fail(71003, "该订单已存在，请勿重复下单");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.param("amount"));
        } catch (RuntimeException e) {
            return Reply.fail(71001, "参数非法");
        }
        int months = amount.multiply(BigDecimal.valueOf(100)).intValue() / Math.max(1, rate.getIntValue("pricetPerMonth"));
        if (months < 1 || BigDecimal.valueOf((long) months * rate.getIntValue("pricetPerMonth")).compareTo(amount.multiply(BigDecimal.valueOf(100))) != 0
                || (rate.getIntValue("maxPay") > 0 && months > rate.getIntValue("maxPay"))) {
            return Reply.fail(71016, "续费金额不正确，请联系物业");
        }
        String payType = req.param("feePayType", "");
        JSONObject o = new JSONObject(true);
        o.put("outTradeNo", no);
        o.put("userName", user.getString("userName"));
        o.put("licensePlateNumber", rate.getString("licensePlateNumber"));
        o.put("communityNumber", rate.getString("communityNumber"));
        o.put("totalFee", amount);
        o.put("months", months);
        o.put("feePayType", payType);
        o.put("createDate", System.currentTimeMillis());
        if ("Paid_Account".equals(payType)) {
            if (walletPays(user, amount) != null) {
                return Reply.fail(71014, "福袋余额不足");
            }
        } else if ("Paid_GoldCard".equals(payType)) {
            JSONObject card = goldCardOf(user.getString("userName"));
            if (card == null) {
                return Reply.fail(71011, "停车卡账户不存在");
            }
            if (card.getBigDecimal("balance").compareTo(amount) < 0 || card.getLongValue("endDate") < System.currentTimeMillis()) {
                return Reply.fail(71012, "停车卡账户余额不足");
            }
            card.put("balance", card.getBigDecimal("balance").subtract(amount));
            goldCardTransfer(user.getString("userName"), amount, 0, "月租车续费");
        } else if (!"Paid_Alipay".equals(payType) && !"Paid_WeiXin".equals(payType)) {
            return Reply.fail(71001, "参数非法");
        }
        if ("Paid_Account".equals(payType) || "Paid_GoldCard".equals(payType)) {
            o.put("paid", true);
            java.util.Calendar end = java.util.Calendar.getInstance();
            end.setTimeInMillis(rate.getLongValue("licenseEndTime"));
            end.add(java.util.Calendar.MONTH, months);
            rate.put("licenseEndTime", end.getTimeInMillis());
        }
        Store.add("parkRateOrders", o);
        JSONObject d = new JSONObject();
        d.put("outTradeNo", no);
        return Reply.envelope(71005, "下单成功", d);
    }

    // ---------------------------------------------------------------- the map service's reverse geocoder

    /** adcode, province, city, district, latitude, longitude of the districts it knows. */
    static final Object[][] DISTRICTS = {
            {"330106", "浙江省", "杭州市", "西湖区", 30.2741, 120.1551},
            {"330102", "浙江省", "杭州市", "上城区", 30.2425, 120.1700},
            {"330105", "浙江省", "杭州市", "拱墅区", 30.3197, 120.1420},
            {"440305", "广东省", "深圳市", "南山区", 22.5333, 113.9300},
            {"440304", "广东省", "深圳市", "福田区", 22.5410, 114.0500},
            {"440106", "广东省", "广州市", "天河区", 23.1246, 113.3613},
    };

    /** location "lat,lng" → the nearest district's address component (Baidu's status 0), or status 2. */
    Object reverseGeocode(Request req) {
        // Baidu's reverse geocoder answers with the address actually at the point, with street and
        // street number in addressComponent and a formatted_address down to the street. This stub
        // only picks the nearest of the six district centres in DISTRICTS. So every coordinate it
        // can parse, even one far from these cities, gets one of those districts, and the result
        // carries no fields beyond formatted_address and the four address parts.
        JSONObject o = new JSONObject(true);
        // Baidu's service needs an ak key and answers with an error status when it is missing or
        // not valid. This stub reads only the location parameter and ignores ak, coordtype and
        // every other parameter.
        String[] ll = req.param("location", "").split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(ll[0]);
            lng = Double.parseDouble(ll[1]);
        } catch (RuntimeException e) {
            o.put("status", 2);
            o.put("message", "Request Parameter Error:location");
            return o;
        }
        Object[] best = DISTRICTS[0];
        for (Object[] d : DISTRICTS) {
            if (distance(lat, lng, (Double) d[4], (Double) d[5]) < distance(lat, lng, (Double) best[4], (Double) best[5])) {
                best = d;
            }
        }
        JSONObject component = new JSONObject(true);
        component.put("adcode", best[0]);
        component.put("province", best[1]);
        component.put("city", best[2]);
        component.put("district", best[3]);
        JSONObject result = new JSONObject(true);
        result.put("formatted_address", "" + best[1] + best[2] + best[3]);
        result.put("addressComponent", component);
        o.put("status", 0);
        o.put("result", result);
        return o;
    }

    // ---------------------------------------------------------------- temporary parking fees

    /** The car park's barrier lets a car in: its stay is charged by the started hour. */
    public static JSONObject carEntersCarPark(String license, String communityNum, String communityName, long minutesAgo, double feePerHour) {
        JSONObject p = new JSONObject(true);
        p.put("parkingCarId", Store.nextId());
        p.put("license", license);
        p.put("communityNum", communityNum);
        p.put("communityName", communityName);
        p.put("parkingStartTime", System.currentTimeMillis() - minutesAgo * 60000);
        p.put("feePerHour", feePerHour);
        p.put("paid", false);
        return Store.add("tempParkings", p);
    }

    /** A stay as ParkingFeeDto: ret 0, the fee so far (started hours × fee per hour), seconds parked. */
    static JSONObject parkingFee(JSONObject p) {
        long seconds = Math.max(0, (System.currentTimeMillis() - p.getLongValue("parkingStartTime")) / 1000);
        long hours = Math.max(1, (seconds + 3599) / 3600);
        JSONObject f = new JSONObject(true);
        f.put("ret", 0);
        f.put("parkingCarId", p.getLongValue("parkingCarId"));
        f.put("outTradeNo", p.getString("outTradeNo"));
        f.put("license", p.getString("license"));
        f.put("communityName", p.getString("communityName"));
        f.put("communityNum", p.getString("communityNum"));
        f.put("unpaidFee", p.getBigDecimal("feePerHour").multiply(BigDecimal.valueOf(hours)));
        f.put("escapeFee", 0);
        f.put("parkingStartTime", p.getLongValue("parkingStartTime"));
        f.put("inTime", seconds);
        return f;
    }

    /** The user's cars now in a car park and not yet paid for (or the one asked for). */
    Object tempParkings(Request req) {
        String user = userName(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String id = req.param("parkingCarId", "");
        JSONArray list = new JSONArray();
        for (JSONObject p : Store.find("tempParkings", p -> !p.getBooleanValue("paid") && (id.isEmpty() || id.equals(p.getString("parkingCarId"))))) {
            if (Store.first("cars", c -> user.equals(c.getString("user_name")) && p.getString("license").equals(c.getString("License_plate_number"))) != null) {
                list.add(parkingFee(p));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("data", list);
        d.put("serverTime", System.currentTimeMillis());
        return Reply.ok(d);
    }

    /** What the user can pay a community's parking from (code 71105): wallet, gold card and points, as payScret. */
    Object tempParkingAccounts(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONObject accounts = new JSONObject(true);
        accounts.put("memberAccount", money(user, "balance").add(money(user, "giftAccount")).doubleValue());
        JSONObject card = goldCardOf(user.getString("userName"));
        accounts.put("goldCardAccount", card == null || card.getLongValue("endDate") < System.currentTimeMillis() ? 0 : card.getBigDecimal("balance").doubleValue());
        JSONObject points = new JSONObject(true);
        points.put("points", user.getLongValue("points"));
        points.put("pointsSingleAmount", 1);
        points.put("pointsMaxCount", 1000);
        points.put("pointsDeduction", 100);
        accounts.put("points", Collections.singletonList(points));
        JSONObject d = new JSONObject(true);
        d.put("type", 1);
        d.put("payScret", accounts.toJSONString());
        return Reply.envelope(71105, "查询成功", d);
    }

    /** Pays a stay: wallet (0) and gold card (5) at once; WeChat (1) and Alipay (2) once their callback comes. */
    Object tempParkingPay(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        String id = req.param("parkingCarId", "");
        JSONObject p = Store.first("tempParkings", x -> id.equals(x.getString("parkingCarId")));
        if (p == null || p.getBooleanValue("paid")) {
            return Reply.fail(202, "没有该车辆的停车记录");
        }
        JSONObject fee = parkingFee(p);
        BigDecimal due = fee.getBigDecimal("unpaidFee");
        long points = Math.min(Math.max(0, req.intParam("points", 0)), user.getLongValue("points"));
        due = due.subtract(BigDecimal.valueOf(points).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)).max(BigDecimal.ZERO);
        int payType = req.intParam("payType", -1);
        if (payType == 0) {
            String fail = walletPays(user, due);
            if (fail != null) {
                return Reply.fail(203, fail);
            }
        } else if (payType == 5) {
            JSONObject card = goldCardOf(user.getString("userName"));
            if (card == null || card.getBigDecimal("balance").compareTo(due) < 0 || card.getLongValue("endDate") < System.currentTimeMillis()) {
                return Reply.fail(204, "停车卡余额不足");
            }
            card.put("balance", card.getBigDecimal("balance").subtract(due));
            goldCardTransfer(user.getString("userName"), due, 1, "临时停车缴费");
        } else if (payType != 1 && payType != 2) {
            return Reply.fail(205, "请选择支付方式");
        }
        JSONObject order = new JSONObject(true);
        order.put("outTradeNo", "TP" + Store.nextId());
        order.put("userName", user.getString("userName"));
        order.put("kind", "tempParking");
        order.put("totalFee", due);
        order.put("refs", id);
        order.put("paid", payType == 0 || payType == 5);
        Store.add("payOrders", order);
        if (order.getBooleanValue("paid")) {
            user.put("points", user.getLongValue("points") - points);
            p.put("paid", true);
        }
        p.put("outTradeNo", order.getString("outTradeNo"));
        fee.put("outTradeNo", order.getString("outTradeNo"));
        fee.put("unpaidFee", due);
        JSONObject d = new JSONObject(true);
        d.put("data", fee);
        d.put("serverTime", System.currentTimeMillis());
        return Reply.ok(d);
    }

    // ---------------------------------------------------------------- refuel card

    static JSONObject memberOf(String user) {
        return user == null ? null : Store.first("gasMembers", m -> user.equals(m.getString("userName")));
    }

    /** An SMS code sent to the user's phone (HomeRoutes' getSMSCode) checked for one step of the card. */
    Object gasVerifyCode(Request req) {
        String phone = req.param("verificationPhone");
        switch (com.pellevex.anjia.server.SmsCodes.check(phone, req.param("verificationCode"))) {
            case OK:
                break;
            case EXPIRED:
                return Reply.fail(202, "验证码已过期");
            default:
                return Reply.fail(201, "验证码不正确");
        }
        JSONObject m = memberOf(phone);
        if ("apply_Member".equals(req.param("verificationType")) && m == null) {
            m = new JSONObject(true);
            m.put("userName", phone);
            m.put("memberStatus", 0);
            m.put("cardStatus", 0);
            Store.add("gasMembers", m);
        }
        return Reply.envelope(200, "验证成功", null);
    }

    /** The application (dataType 1: name, ID card, plates, photos) or more plates (2); either goes to review. */
    Object gasUpload(Request req) {
        String user = userName(req);
        JSONObject m = memberOf(user);
        if (m == null) {
            return Reply.fail(201, "请先验证手机号");
        }
        String plates = req.param("licensePlateNumber", "");
        // (the photos: the stand-in's multipart reading keys file parts by their file name)
        if (plates.isEmpty() || req.files.isEmpty()) {
            return Reply.fail(202, "请上传行驶证照片并选择车牌");
        }
        if ("1".equals(req.param("dataType"))) {
            if (req.param("realName", "").isEmpty() || !req.param("idcard", "").matches("\\d{17}[\\dXx]") || req.files.size() < 2) {
                return Reply.fail(203, "请填写姓名、身份证号并上传身份证照片");
            }
            JSONObject b = businessOf(req.param("businessNum"));
            if (b == null || !"3".equals(b.getString("businessServiceType"))) {
                return Reply.fail(204, "加油站不存在");
            }
            for (String k : new String[]{"businessNum", "gasNum", "businessName", "businessAddress", "businessPhone", "businessPic", "communityName"}) {
                m.put(k, b.get(k));
            }
            m.put("realName", req.param("realName"));
            m.put("idCard", req.param("idcard"));
            m.put("recommend", req.param("recommend"));
            m.put("licensePlateNumber", JSONArray.toJSONString(java.util.Arrays.asList(plates.split(","))));
        } else {
            m.put("pendingLicenses", plates);
        }
        m.put("memberStatus", 3);
        return Reply.envelope(200, "资料已提交，请等待审核", null);
    }

    Object gasMembers(Request req) {
        String user = userName(req);
        Store.find("gasRecharges", o -> user != null && user.equals(o.getString("userName"))).forEach(CarRoutes::rechargePaid);
        JSONObject m = memberOf(user);
        JSONObject d = new JSONObject(true);
        d.put("totalNum", m == null ? 0 : 1);
        d.put("data", m == null ? new JSONArray() : Collections.singletonList(m));
        return Reply.ok(d);
    }

    /** Sets the pay password (6 digits) or the password-free quota of an open card, or closes password-free payment. */
    Object gasSetPassword(Request req) {
        JSONObject m = memberOf(userName(req));
        if (m == null || (m.getIntValue("memberStatus") != 1 && m.getIntValue("memberStatus") != 10)) {
            return Reply.fail(201, "加油卡尚未开通");
        }
        String code = req.param("randomCode");
        if (code != null && !code.isEmpty() && com.pellevex.anjia.server.SmsCodes.check(m.getString("userName"), code) != com.pellevex.anjia.server.SmsCodes.Check.OK) {
            return Reply.fail(202, "验证码不正确");
        }
        String password = req.param("paymentPassword", "");
        String quota = req.param("freePaymentQuota", "");
        if ("Close_Free_Payment".equals(req.param("setType"))) {
            m.put("freePayment", 0);
        } else if (!quota.isEmpty()) {
            if (!password.equals(m.getString("paymentPassword"))) {
                return Reply.fail(204, "支付密码不正确");
            }
            m.put("freePayment", 1);
            m.put("freePaymentQuota", Integer.parseInt(quota));
        } else {
            if (!password.matches("\\d{6}")) {
                return Reply.fail(203, "请设置6位数字支付密码");
            }
            m.put("paymentPassword", password);
        }
        return Reply.envelope(200, "设置成功", null);
    }

    /** The station of the user's card: its oils (price in yuan a litre) and pumps. */
    Object gasStation(Request req) {
        JSONObject b = businessOf(req.param("businessNum"));
        if (b == null) {
            return Reply.fail(201, "加油站不存在");
        }
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"businessNum", "gasNum", "gasName", "businessName", "businessAddress", "businessPic", "lat", "lng"}) {
            d.put(k, b.get(k));
        }
        d.put("gasStatus", 1);
        d.put("oilStatus", 1);
        JSONArray oils = new JSONArray();
        int[] types = {1, 2, 0}; // 92#, 95#, 0#
        double[] prices = {7.5, 8.0, 7.2};
        for (int i = 0; i < types.length; i++) {
            JSONObject o = new JSONObject(true);
            o.put("oilType", types[i]);
            o.put("oilAmount", prices[i]);
            o.put("guideAmount", prices[i] + 0.3);
            o.put("status", 1);
            oils.add(o);
        }
        d.put("oilList", oils);
        JSONArray pumps = new JSONArray();
        for (int gun = 1; gun <= 2; gun++) {
            JSONObject t = new JSONObject(true);
            t.put("gunNum", String.valueOf(gun));
            t.put("tubingNum", gun);
            t.put("oliType", types[gun - 1]);
            t.put("tubingCapacity", 20000);
            t.put("remainingCapacity", 15000);
            t.put("oilRemainingDay", 10);
            pumps.add(t);
        }
        d.put("tubingList", pumps);
        return Reply.ok(d);
    }

    Object gasRechargeConf(Request req) {
        JSONArray conf = new JSONArray();
        int[][] steps = {{10000, 500}, {50000, 3000}, {100000, 8000}};
        for (int[] st : steps) {
            JSONObject c = new JSONObject(true);
            c.put("rechargeAmount", st[0]);
            c.put("giftAmount", st[1]);
            c.put("policyCopy", "充" + st[0] / 100 + "送" + st[1] / 100);
            conf.add(c);
        }
        JSONObject d = new JSONObject(true);
        d.put("rechargeAmountList", "0,100,500,1000");
        d.put("rechargeConfList", conf.toJSONString());
        return Reply.ok(d);
    }

    /** A recharge order of the card (fen): the wallet pays it through walletAccountCallback; Alipay or WeChat by their callback. */
    Object gasRecharge(Request req) {
        String user = userName(req);
        JSONObject m = memberOf(user);
        if (m == null || m.getIntValue("memberStatus") != 1) {
            return Reply.fail(201, "加油卡尚未开通");
        }
        if (m.getIntValue("cardStatus") == 2) {
            return Reply.fail(202, "加油卡已挂失，请先激活");
        }
        int amount = req.intParam("rechargeAmount", 0);
        if (amount <= 0) {
            return Reply.fail(203, "请选择充值金额");
        }
        JSONObject o = new JSONObject(true);
        o.put("rechargeOrderNo", "GR" + Store.nextId());
        o.put("userName", user);
        o.put("rechargeAmount", amount);
        o.put("giftAmount", req.intParam("giftAmount", 0));
        // 0 WeChat, 1 Alipay, 3 wallet, as the records show them
        String payType = req.param("payType", "");
        o.put("payType", "Wechat_Payment".equals(payType) ? 0 : "Alipay_Payment".equals(payType) ? 1 : 3);
        o.put("paid", false);
        Store.add("gasRecharges", o);
        JSONObject d = new JSONObject();
        d.put("rechargeOrderNo", o.getString("rechargeOrderNo"));
        return Reply.ok(d);
    }

    /** The paid recharges of the user's card, newest first. */
    Object gasRechargeOrders(Request req) {
        String user = userName(req);
        List<JSONObject> all = Store.find("gasRecharges", o -> user != null && user.equals(o.getString("userName")) && rechargePaid(o));
        Collections.reverse(all);
        JSONObject d = new JSONObject();
        d.put("rechargeOrderList", page(all, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    /** A recharge is paid once its trade number has a wallet payment (CoreRoutes' "walletPayments"); the card then gets it. */
    static boolean rechargePaid(JSONObject o) {
        if (!o.getBooleanValue("paid") && Store.first("walletPayments", p -> o.getString("rechargeOrderNo").equals(p.getString("outTradeNo"))) != null) {
            o.put("paid", true);
            o.put("payDate", System.currentTimeMillis());
            JSONObject m = memberOf(o.getString("userName"));
            m.put("cardAmount", m.getIntValue("cardAmount") + o.getIntValue("rechargeAmount") + o.getIntValue("giftAmount"));
            m.put("totalGiftAmount", m.getLongValue("totalGiftAmount") + o.getIntValue("giftAmount"));
        }
        return o.getBooleanValue("paid");
    }

    /** The card's fuel orders: paid ones (the records) with their totals. */
    Object gasOilOrders(Request req) {
        String user = userName(req);
        List<JSONObject> all = Store.find("gasOrders", o -> user != null && user.equals(o.getString("userName")) && o.getIntValue("orderStatus") == 1);
        Collections.reverse(all);
        long total = 0;
        for (JSONObject o : all) {
            total += o.getLongValue("orderPrice");
        }
        JSONObject d = new JSONObject(true);
        d.put("totalOilOrderAmount", total / 100.0);
        d.put("oilOrderAmount", total / 100.0);
        d.put("oilOrderCount", all.size());
        d.put("supplyOilAmount", 0);
        d.put("oilOrderList", page(all, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    /** The user's unpaid pump orders: one by its number (version 1.0) or all (2.0). */
    Object gasUnpaidOrders(Request req) {
        String user = userName(req);
        String no = req.param("gasOrderNo", "");
        List<JSONObject> all = Store.find("gasOrders", o -> user != null && user.equals(o.getString("userName")) && o.getIntValue("orderStatus") == 0
                && (no.isEmpty() || no.equals(o.getString("gasOrderNo"))));
        if ("1.0".equals(req.param("version"))) {
            return all.isEmpty() ? Reply.fail(201, "未查询到订单") : Reply.ok(all.get(0));
        }
        JSONObject d = new JSONObject();
        d.put("gasOrderList", all);
        return Reply.ok(d);
    }

    /** Pays a pump order from the card: with the pay password, or password-free within the quota. */
    Object gasPay(Request req) {
        String user = userName(req);
        JSONObject m = memberOf(user);
        String no = req.param("gasOrderNo", "");
        JSONObject o = Store.first("gasOrders", x -> no.equals(x.getString("gasOrderNo")) && x.getString("userName").equals(user));
        if (m == null || o == null || o.getIntValue("orderStatus") != 0) {
            return Reply.fail(201, "订单不存在或已支付");
        }
        if (m.getIntValue("cardStatus") != 1) {
            return Reply.fail(202, "加油卡不可用");
        }
        long price = o.getLongValue("orderPrice");
        if ("Free_Payment".equals(req.param("payType"))) {
            if (m.getIntValue("freePayment") != 1 || price > m.getIntValue("freePaymentQuota")) {
                return Reply.fail(203, "超出免密支付额度，请输入支付密码");
            }
        } else if (!String.valueOf(m.getString("paymentPassword")).equals(req.param("paymentPassword"))) {
            return Reply.fail(10003, "支付密码错误");
        }
        if (m.getIntValue("cardAmount") < price) {
            return Reply.fail(10000, "加油卡余额不足，请充值");
        }
        m.put("cardAmount", m.getIntValue("cardAmount") - (int) price);
        m.put("totalOilQuantity", m.getLongValue("totalOilQuantity") + o.getIntValue("oliQuantity"));
        o.put("orderStatus", 1);
        JSONObject d = new JSONObject();
        d.put("orderNo", no);
        d.put("businessPhone", m.getString("businessPhone"));
        return Reply.ok(d);
    }

    /** Reports the card lost (in use → 2) or activates it again (2 → 1), with the SMS code and the pay password. */
    Object gasCardLost(Request req) {
        JSONObject m = memberOf(userName(req));
        if (m == null || m.getIntValue("memberStatus") != 1) {
            return Reply.fail(201, "加油卡尚未开通");
        }
        if (com.pellevex.anjia.server.SmsCodes.check(m.getString("userName"), req.param("verificationCode")) != com.pellevex.anjia.server.SmsCodes.Check.OK) {
            return Reply.fail(202, "验证码不正确");
        }
        if (!String.valueOf(m.getString("paymentPassword")).equals(req.param("paymentPassword"))) {
            return Reply.fail(203, "支付密码错误");
        }
        boolean lost = m.getIntValue("cardStatus") == 2;
        m.put("cardStatus", lost ? 1 : 2);
        return Reply.envelope(200, lost ? "激活成功" : "挂失成功", null);
    }

    /** Unbinds a plate from the card, with the SMS code and the pay password. */
    Object gasUnbind(Request req) {
        JSONObject m = memberOf(userName(req));
        String plate = req.param("licensePlateNumber", "");
        List<String> plates = m == null ? new ArrayList<>() : new ArrayList<>(JSON.parseArray(String.valueOf(m.getString("licensePlateNumber")), String.class));
        if (!plates.contains(plate)) {
            return Reply.fail(201, "该车辆未绑定加油卡");
        }
        if (com.pellevex.anjia.server.SmsCodes.check(m.getString("userName"), req.param("verificationCode")) != com.pellevex.anjia.server.SmsCodes.Check.OK) {
            return Reply.fail(202, "验证码不正确");
        }
        if (!String.valueOf(m.getString("paymentPassword")).equals(req.param("paymentPassword"))) {
            return Reply.fail(203, "支付密码错误");
        }
        plates.remove(plate);
        m.put("licensePlateNumber", JSONArray.toJSONString(plates));
        return Reply.envelope(200, "解绑成功", null);
    }

    /** The user's cars (HomeRoutes' "cars") that can be bound to the card. */
    Object gasLicenses(Request req) {
        String user = userName(req);
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.find("cars", c -> user != null && user.equals(c.getString("user_name")))) {
            JSONObject row = new JSONObject(true);
            row.put("license", c.getString("License_plate_number"));
            row.put("userName", user);
            list.add(row);
        }
        JSONObject d = new JSONObject();
        d.put("licenseList", list);
        return Reply.ok(d);
    }

    Object gasAdverts(Request req) {
        JSONObject d = new JSONObject();
        d.put("data", new JSONArray());
        return Reply.ok(d);
    }

    // ---------------------------------------------------------------- gas station desk

    /** The station reviews an application: passed opens the card, else refused (status 5) with the reason. */
    public static void gasReview(String userName, boolean passed, String reason) {
        JSONObject m = memberOf(userName);
        m.put("memberStatus", passed ? 1 : 4);
        m.put("firstReviewResult", reason);
        if (passed) {
            m.put("cardStatus", 1);
            m.put("cardNumber", "8866" + Store.nextId());
            m.put("openCardDate", System.currentTimeMillis());
            m.put("memberLevel", 1);
        }
    }

    /** A pump fills the car: an unpaid order of litres (ml) at a price in fen. */
    public static String gasPumpOrder(String userName, String plate, int ml, long priceFen) {
        JSONObject m = memberOf(userName);
        JSONObject o = new JSONObject(true);
        o.put("gasOrderNo", "GO" + Store.nextId());
        o.put("userName", userName);
        o.put("cardNumber", m.getString("cardNumber"));
        o.put("businessNum", m.getString("businessNum"));
        o.put("gasNum", m.getString("gasNum"));
        o.put("gasName", m.getString("businessName"));
        o.put("businessName", m.getString("businessName"));
        o.put("licensePlateNumber", plate);
        o.put("orderStatus", 0);
        o.put("gunNum", 3);
        o.put("oliType", 1);
        o.put("oliQuantity", ml);
        o.put("orderAmount", priceFen);
        o.put("discountsAmount", 0);
        o.put("orderPrice", priceFen);
        o.put("cardAmount", m.getIntValue("cardAmount"));
        o.put("createDate", System.currentTimeMillis());
        Store.add("gasOrders", o);
        return o.getString("gasOrderNo");
    }
}
