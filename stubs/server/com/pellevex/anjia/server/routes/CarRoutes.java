/*
 * Stand-in for the app's servers: routes of the car part — car-wash businesses and their packages, the
 * packages a user buys (wash cards), wash orders and their states, the key cabinets, reviews, laundry
 * orders and delivery addresses, the refuel card, the parking gold card, monthly parking rent and
 * temporary parking fees as the carsebright screens ask for them.
 * Tables of this part: "washBusinesses" (service points: businessNum, businessServiceType "1" wash /
 * "3" gas station, lat, lng, ...), "washPackages" (packages a business sells), "cabinets" (key cabinets of
 * a business: cabinetNum, boxes), "washCards" (packages bought: userName, times, usedTimes, endTime),
 * "washOrders" (car-wash orders, MyOrderDto fields; status 0 new, 1 to serve, 2 cancelled, 3 key stored,
 * 4 in service, 5 key to fetch, 6 done, 7 rated), "pkgOrders" (package orders waiting for a payment),
 * "vouchers" (a user's wash vouchers), "reviews".
 * Shared: wallet balance "balance" (yuan) and "points" of the "users" row.
 * The businesses' own desk (accepting, washing, handing back an order) has no app screen: the static
 * methods under "business desk" do it.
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
    static final long DAY = 24L * 3600 * 1000;
    private static final Random RANDOM = new Random();

    @Override
    public void register(Router r) {
        seedBusinesses();
        r.on(ORDER + "reqNearbyBusiness.jhtml", this::nearbyBusinesses);
        r.on(ORDER + "reqBusiness.jhtml", this::business);
        r.on(ORDER + "findMyPackages.jhtml", this::myPackages);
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
            cards.add(0, c);
        }
        JSONObject d = new JSONObject();
        d.put("data", req.param("pageNo") == null ? cards : page(cards, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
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
        if (req.files.containsKey("fileslocationImage")) {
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

    /** A review of a finished order: a car wash (CarBrighter) or a laundry order (LaundryService). */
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
        if (req.files.containsKey("filesImages")) {
            r.put("images", JSONArray.toJSONString(Collections.singletonList("review/" + no + "_1.jpg")));
        }
        r.put("createDate", System.currentTimeMillis());
        Store.add("reviews", r);
        order.put("reviewed", true);
        if ("CarBrighter".equals(type)) {
            order.put("status", 7);
        }
        return Reply.ok(null);
    }
}
