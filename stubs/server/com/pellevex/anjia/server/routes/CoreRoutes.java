/* Stand-in for the app's servers: routes of the core part — the payment settings a pay screen loads
 * (getPaymentSettings: the merchant's WeChat and Alipay keys, made once per merchant type), WeChat's
 * unified order (api.mch.weixin.qq.com, checks the request's signature with that key and gives a
 * prepay id; paying stays with the WeChat app's stand-in, which tells /pay/paid, and WeChat's notice then
 * goes to the order's notify_url), wallet payment, Alipay's and WeChat's notices of paid orders to the
 * payment callback gateway (and to the older property-fee screen's and ECC's own notice addresses), the voice phrases of a
 * device (set with the recorded file, get, delete), the barrier authorization of a plate
 * (saveAxdPlate), and the video-intercom door station (DoorStation, UDP), started here.
 * Tables of this part: "paySettings" (type, number, wx_*, ali_*), "wxOrders" (prepay_id, out_trade_no,
 * total_fee, notify_url, paid), "walletPayments" (outTradeNo, userName, totalFee, payType: the gateway's
 * paid orders, from the wallet or by a provider's notice, read by each part's orders; a notice is also
 * handed to the parts' noticed: Car, Home, Access), "voices" (userName, deviceType,
 * identifyRef, type, text, voiceName, duration, resourceUrl, size).
 * Shared: "users" (balance, giftAccount: the wallet in yuan, read and lowered by wallet pay),
 * "cars" and "devolutions" (HomeRoutes'; saveAxdPlate marks a plate open/shut there).
 */
package com.pellevex.anjia.server.routes;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.server.Handler;
import com.pellevex.anjia.server.Reply;
import com.pellevex.anjia.server.Request;
import com.pellevex.anjia.server.Router;
import com.pellevex.anjia.server.Routes;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;

import java.math.BigDecimal;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreRoutes implements Routes {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** the device types of the voice phrases as the app's GetVoiceDto counts them */
    private static final List<String> DEVICE_TYPES = java.util.Arrays.asList(
            "USER_CAR", "DEVOLUTE_CAR", "ACCESS_USER", "SMART_LOCK", "ACCESS_AUTHORIZATION");

    @Override
    public void register(Router r) {
        r.on("/common/configurationInfo/getPaymentSettings.jhtml", this::paySettings);
        r.on("/pay/unifiedorder", this::wxUnifiedOrder);
        r.on("/pay/paid", this::wxPaid);
        r.on("/paymentCallbackGateway/walletAccountCallback.jhtml", this::walletPay);
        Handler alipay = req -> "TRADE_SUCCESS".equals(req.param("trade_status"))
                && noticed(req.param("out_trade_no"), req.param("total_fee"), "ALIPAY") ? "success" : "fail";
        Handler weixin = req -> {
            Map<String, String> in = xml(req.body);
            boolean ok = "SUCCESS".equals(in.get("result_code")) && in.get("total_fee") != null
                    && noticed(in.get("out_trade_no"), new BigDecimal(in.get("total_fee")).movePointLeft(2).toPlainString(), "WEIXIN");
            return "<xml><return_code><![CDATA[" + (ok ? "SUCCESS" : "FAIL") + "]]></return_code></xml>";
        };
        r.on("/paymentCallbackGateway/alipayCallback.jhtml", alipay);
        r.on("/paymentCallbackGateway/weixinCallback.jhtml", weixin);
        // the notices that the older property-fee screen and ECC by WeChat sign into their orders
        r.on("/ws/payment/propretyInfoAlipay.jhtml", alipay);
        r.on("/ws/payment/propretyInfoWeixin.jhtml", weixin);
        r.on("/PellevexBackstage/vipRecordInformation/vipConfirm.jhtml", weixin);
        r.on("/smartVoice/setVoiceByDevice.jhtml", this::setVoice);
        r.on("/smartVoice/getVoiceByDevice.jhtml", this::getVoices);
        r.on("/smartVoice/delVoice.jhtml", this::deleteVoice);
        r.on("/backstage/lockLicesnePlate/saveAxdPlate.jhtml", this::plate);
        r.on("/Backstage/lockLicesnePlate/saveAxdPlate.jhtml", this::plate);
        try {
            DoorStation.start();
        } catch (Exception e) {
            throw new IllegalStateException("door station", e);
        }
    }

    // ------------------------------------------------------------------ payment

    /** The merchant's keys for a pay type (and number, e.g. a community); made once, then the same. */
    Object paySettings(Request req) throws Exception {
        String type = req.param("type");
        if (type == null || type.isEmpty()) {
            return Reply.fail(400, "缺少支付类型");
        }
        return Reply.ok(paySettings(type, req.param("number", "")));
    }

    static synchronized JSONObject paySettings(String type, String number) throws Exception {
        JSONObject s = Store.first("paySettings", x -> type.equals(x.getString("type")) && number.equals(x.getString("number")));
        if (s == null) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024, RANDOM);
            KeyPair keys = gen.generateKeyPair();
            s = new JSONObject(true);
            s.put("type", type);
            s.put("number", number);
            s.put("wx_app_id", "wx" + hex(8));
            s.put("wx_mch_id", String.valueOf(1000000000L + RANDOM.nextInt(900000000)));
            s.put("wx_api_key", hex(16));
            s.put("ali_partner", "2088" + (100000000000L + (long) (RANDOM.nextDouble() * 800000000000L)));
            s.put("ali_seller", "pay-" + type.toLowerCase() + "@merchant.example");
            s.put("ali_rsa_private", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
            s.put("ali_rsa_public", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
            Store.add("paySettings", s);
        }
        return s;
    }

    /** WeChat's unified order: XML in, XML out, signed with the merchant's API key. */
    Object wxUnifiedOrder(Request req) {
        Map<String, String> in = xml(req.body);
        Map<String, String> out = new TreeMap<>();
        String appId = in.getOrDefault("appid", "");
        JSONObject merchant = Store.first("paySettings", x -> appId.equals(x.getString("wx_app_id"))
                && String.valueOf(in.get("mch_id")).equals(x.getString("wx_mch_id")));
        if (appId.length() != 18) {
            out.put("return_code", "FAIL");
            out.put("return_msg", "appid参数长度有误");
        } else if (merchant == null || !wxSign(in, merchant.getString("wx_api_key")).equals(in.get("sign"))) {
            out.put("return_code", "FAIL");
            out.put("return_msg", "签名错误");
        } else if (!String.valueOf(in.get("total_fee")).matches("[1-9]\\d*") || in.get("out_trade_no") == null) {
            out.put("return_code", "FAIL");
            out.put("return_msg", "参数错误");
        } else {
            String prepayId = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + hex(8);
            JSONObject order = new JSONObject(true);
            order.put("prepay_id", prepayId);
            order.put("out_trade_no", in.get("out_trade_no"));
            order.put("total_fee", in.get("total_fee"));
            order.put("notify_url", in.get("notify_url"));
            Store.add("wxOrders", order);
            out.put("return_code", "SUCCESS");
            out.put("return_msg", "OK");
            out.put("appid", appId);
            out.put("mch_id", in.get("mch_id"));
            out.put("nonce_str", hex(16));
            out.put("result_code", "SUCCESS");
            out.put("prepay_id", prepayId);
            out.put("trade_type", in.getOrDefault("trade_type", "APP"));
            out.put("sign", wxSign(out, merchant.getString("wx_api_key")));
        }
        StringBuilder sb = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : out.entrySet()) {
            sb.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue()).append("]]></").append(e.getKey()).append('>');
        }
        return sb.append("</xml>").toString();
    }

    static Map<String, String> xml(String body) {
        Map<String, String> in = new TreeMap<>();
        Matcher m = Pattern.compile("<(?!xml>)(\\w+)>(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</\\1>", Pattern.DOTALL).matcher(body);
        while (m.find()) {
            in.put(m.group(1), m.group(2));
        }
        return in;
    }

    /** WeChat's servers hear from the WeChat app that a prepay id was paid, then notify the order's notify_url. */
    Object wxPaid(Request req) throws Exception {
        String prepayId = xml(req.body).get("prepay_id");
        JSONObject order = Store.first("wxOrders", o -> o.getString("prepay_id").equals(prepayId) && !o.getBooleanValue("paid"));
        if (order == null) {
            return Reply.fail(404, "no such prepay id");
        }
        order.put("paid", true);
        String notice = "<xml><result_code>SUCCESS</result_code><out_trade_no>" + order.getString("out_trade_no")
                + "</out_trade_no><total_fee>" + order.getString("total_fee") + "</total_fee></xml>";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(order.getString("notify_url")).openConnection();
        c.setDoOutput(true);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(notice.getBytes("UTF-8"));
        }
        return Reply.ok(c.getResponseCode());
    }

    /** A provider's notice of a paid order: the gateway keeps it with the wallet payments (once an order). */
    static boolean noticed(String outTradeNo, String totalFee, String payType) {
        if (outTradeNo == null || outTradeNo.isEmpty() || totalFee == null || !totalFee.matches("\\d+(\\.\\d+)?")) {
            return false;
        }
        if (Store.first("walletPayments", p -> outTradeNo.equals(p.getString("outTradeNo"))) == null) {
            JSONObject p = new JSONObject(true);
            p.put("outTradeNo", outTradeNo);
            p.put("totalFee", new BigDecimal(totalFee));
            p.put("payType", payType);
            Store.add("walletPayments", p);
            CarRoutes.noticed(outTradeNo);
            HomeRoutes.noticed(outTradeNo);
            AccessRoutes.noticed(outTradeNo);
        }
        return true;
    }

    static String wxSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty() && !"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return SmsCodes.md5(sb.append("key=").append(key).toString()).toUpperCase();
    }

    /** Pays an order from the user's wallet: the basic account first, then the gift account. */
    Object walletPay(Request req) {
        JSONObject user = Users.of(req);
        if (user == null || !String.valueOf(user.getString("documentCode")).equals(req.param("documentCode"))) {
            return Reply.fail(201, "登录已失效，请重新登录");
        }
        String outTradeNo = req.param("outTradeNo");
        BigDecimal fee;
        try {
            fee = new BigDecimal(req.param("totalFee"));
        } catch (RuntimeException e) {
            return Reply.fail(400, "支付金额有误");
        }
        if (outTradeNo == null || outTradeNo.isEmpty() || fee.signum() <= 0) {
            return Reply.fail(400, "订单信息有误");
        }
        if (Store.first("walletPayments", p -> outTradeNo.equals(p.getString("outTradeNo"))) != null) {
            return Reply.fail(402, "该订单已支付");
        }
        synchronized (user) {
            BigDecimal basic = amount(user, "balance");
            BigDecimal gift = amount(user, "giftAccount");
            if (basic.add(gift).compareTo(fee) < 0) {
                return Reply.fail(401, "余额不足，请充值");
            }
            BigDecimal fromBasic = basic.min(fee);
            user.put("balance", basic.subtract(fromBasic));
            user.put("giftAccount", gift.subtract(fee.subtract(fromBasic)));
        }
        JSONObject p = new JSONObject(true);
        p.put("outTradeNo", outTradeNo);
        p.put("userName", user.getString("userName"));
        p.put("totalFee", fee);
        p.put("payType", "WALLET_ACCOUNT");
        Store.add("walletPayments", p);
        return Reply.ok(null);
    }

    static BigDecimal amount(JSONObject row, String key) {
        BigDecimal v = row.getBigDecimal(key);
        return v == null ? BigDecimal.ZERO : v;
    }

    // ------------------------------------------------------------------ voice phrases

    /** Saves a recorded phrase of a device (multipart, file part "voice"); one open and one close each. */
    Object setVoice(Request req) {
        String userName = req.param("userName", req.param("user_name"));
        String deviceType = req.param("deviceType");
        String identifyRef = req.param("identifyRef");
        String type = req.param("type");
        // the request's one file part, "voice" (read by the part's file name while Request takes
        // the last name="..." of its header for the part's name)
        byte[] file = req.files.containsKey("voice") ? req.files.get("voice")
                : req.files.isEmpty() ? null : req.files.values().iterator().next();
        if (Users.find(userName) == null) {
            return Reply.fail(201, "请先登录");
        }
        if (!DEVICE_TYPES.contains(deviceType) || identifyRef == null || identifyRef.isEmpty()
                || !("OPEN".equals(type) || "CLOSE".equals(type))) {
            return Reply.fail(400, "设备信息有误");
        }
        if (file == null || file.length == 0) {
            return Reply.fail(400, "未收到录音文件");
        }
        if (req.param("voiceName", "").isEmpty()) {
            return Reply.fail(400, "请输入语音名称");
        }
        int code = "OPEN".equals(type) ? 1 : 0;
        Store.remove("voices", v -> mine(v, userName, deviceType, identifyRef) && v.getIntValue("type") == code);
        JSONObject v = new JSONObject(true);
        long id = Store.nextId();
        v.put("id", id);
        v.put("userName", userName);
        v.put("deviceTypeName", deviceType);
        v.put("deviceType", DEVICE_TYPES.indexOf(deviceType));
        v.put("identifyRef", identifyRef);
        v.put("type", code);
        v.put("isSelect", 0);
        v.put("text", req.param("text", ""));
        v.put("voiceName", req.param("voiceName"));
        v.put("duration", req.intParam("duration", 0));
        v.put("resourceUrl", "voice/" + id + ".wav");
        v.put("size", file.length);
        v.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Store.add("voices", v);
        return Reply.ok(null);
    }

    Object getVoices(Request req) {
        String userName = req.param("userName", req.param("user_name"));
        List<JSONObject> list = Store.find("voices", v -> mine(v, userName, req.param("deviceType"), req.param("identifyRef")));
        if (list.isEmpty()) {
            return Reply.fail(1001, "暂无语音锁");
        }
        list.sort((a, b) -> b.getIntValue("type") - a.getIntValue("type"));
        JSONObject d = new JSONObject();
        d.put("records", list);
        return Reply.ok(d);
    }

    Object deleteVoice(Request req) {
        String userName = req.param("userName", req.param("user_name"));
        String id = req.param("id", "");
        int n = Store.remove("voices", v -> id.equals(v.getString("id")) && userName != null && userName.equals(v.getString("userName")));
        return n > 0 ? Reply.envelope(200, "删除成功", null) : Reply.fail(404, "该语音锁不存在");
    }

    static boolean mine(JSONObject v, String userName, String deviceType, String identifyRef) {
        return userName != null && userName.equals(v.getString("userName")) && String.valueOf(deviceType).equals(v.getString("deviceTypeName"))
                && String.valueOf(identifyRef).equals(v.getString("identifyRef"));
    }

    // ------------------------------------------------------------------ barrier authorization

    /**
     * Authorizes ("1") or withdraws ("3") the barrier for a plate of the user's own or lent cars; the
     * answer is flat (OpenBrakeDto): 50005 done, timeoutPeroid in minutes.
     */
    Object plate(Request req) {
        String userName = req.param("userName", req.param("user_name"));
        String plate = req.param("licensePlate", "");
        String command = req.param("commderParameter", "");
        if (Users.find(userName) == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONObject car = Store.first("cars", c -> userName.equals(c.getString("user_name")) && plate.equals(c.getString("License_plate_number")));
        if (car == null) {
            car = Store.first("devolutions", c -> userName.equals(c.getString("userName"))
                    && (plate.equals(c.getString("licensePlateNumber")) || plate.equals(c.getString("License_plate_number"))));
        }
        if (car == null) {
            return Reply.fail(50006, "未找到该车辆，请先添加");
        }
        if (!"1".equals(command) && !"3".equals(command)) {
            return Reply.fail(50008, "操作指令有误");
        }
        int minutes = req.intParam("timeoutPeriod", 10);
        car.put("open", "1".equals(command));
        car.put("openTime", "1".equals(command) ? System.currentTimeMillis() : null);
        car.put("timeoutPeroid", minutes);
        JSONObject d = Reply.envelope(50005, "1".equals(command) ? "授权成功" : "锁闸成功", null);
        d.put("timeoutPeroid", minutes);
        d.put("giftCash", 0);
        d.put("giftPoint", 0);
        return d;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
