/*
 * Stand-in for the app's servers: routes of the access part — community doors (Bluetooth unit doors and
 * gates, Wi-Fi doors, video-intercom doors), door passwords, door cards, visitors, door grants, the
 * smart-lock server (locks, their users, passwords and unlock records, push messages, the lock station
 * on http://203.0.113.10:5050, and the Wi-Fi module of a lock's gateway box, WifiModule, started here),
 * smart locks on instalments, ECC membership, and paying a merchant by its QR code.
 * Tables of this part: "accessCommunities" (communityNumber, communityAccessType: the kind of doors the
 * access company fitted, see install), "accessDevices" (a community's doors: communityNumber,
 * accessName, accessType 1 unit door / 3 gate, building, unit, bluetoothMac, accessNum; made with the
 * community, see doorsOf), "accessPasswords" (roomNumber, bluetoothMac, passwd), "accessCards"
 * (cardNum, chipNum, roomNumber, userName, status), "guests" (visitor requests of a room),
 * "guestKeys", "applyResp", "accessGrants", "doorOpenings", "cardOrders", "lockUsers",
 * "unlockRecords", "lockMessages", "lockTypes" (smart locks sold on instalments), "lockOrders" (an
 * order with its payments, "funds"), "fundsOrders" (outTradeNo → the payments it pays), "eccPackages"
 * (the operator's ECC gift packages), "eccCodes" (exchange codes the operator hands out, see
 * issueEccCode), "eccOrders", "merchantOrders".
 * Shared: "users" (ECC membership "vip" 1; the chosen community "community_number"; the wallet
 * "balance"/"giftAccount" in yuan, lowered by an ECC order or a merchant order paid from it), "messages"
 * (MyRoutes': a visitor's request to each resident of the room), "locks" (LocksDto fields, one row a user and lock: userName,
 * bluetoothMac, lockName, ...; read by HomeRoutes' reqSmartDevice), "rooms", "communities" and
 * "roomBinds" (the property part's, read here), "merchants" (MyRoutes'), "walletPayments" (core's: an
 * order paid from the wallet, by outTradeNo).
 * roomAccess(roomNumber) gives a room's communityAccessType, roomIndex and smartaccess doors, for the
 * room answers.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccessRoutes implements Routes {
    static final String ACCESS = "/intelligent/access/";
    /** the lock server (Constant.Gateway.smartLockRootUrl, from the start's smartLockServer) */
    static final String LOCK = "/smartapi/";
    /** the lock station of Wi-Fi locks (gateway boxes), http://203.0.113.10:5050 */
    static final String STATION = "/arf-lock-station/smartapi/user/";

    @Override
    public void register(Router r) {
        r.on(ACCESS + "queryAccessUserPasswd.jhtml", this::roomPasswords);
        r.on(ACCESS + "modifyAccessUserPasswd.jhtml", this::setRoomPassword);
        r.on(ACCESS + "getMyAccessCard.jhtml", this::myCards);
        r.on(ACCESS + "getAccessCardInfo.jhtml", this::cardInfo);
        r.on(ACCESS + "authencateAccessCard.jhtml", this::authencateCard);
        r.on(ACCESS + "wifi/reqAccessCard.jhtml", this::wifiCards);
        r.on(ACCESS + "wifi/activateAccessCard.jhtml", this::wifiActivate);
        r.on(ACCESS + "wifi/lostAccessCard.jhtml", this::wifiLost);
        r.on(ACCESS + "getAccessCardPrice.jhtml", this::cardPrice);
        r.on(ACCESS + "orderAccessCard.jhtml", this::cardOrder);
        r.on(ACCESS + "guest/getGuestRecords.jhtml", this::guests);
        r.on(ACCESS + "guest/getMyBlacklistGuest.jhtml", this::blacklist);
        r.on(ACCESS + "guest/deleteGuestRecords.jhtml", this::deleteGuests);
        r.on(ACCESS + "guest/allowGuestAccess.jhtml", this::allowGuest);
        r.on(ACCESS + "guest/shieldingGuest.jhtml", this::shieldGuest);
        r.on(ACCESS + "guest/sendAccessBarcode.jhtml", this::guestKey);
        r.on(ACCESS + "getApplyResp.jhtml", this::applyResp);
        r.on("/propertyMgr/roomMgr/setApplyResp.jhtml", this::setApplyResp);
        r.on("/propertyMgr/roomMgr/delApplyBindRecord.jhtml", this::delApplyBind);
        r.on(ACCESS + "reqAccessList.jhtml", this::myDoors);
        r.on(ACCESS + "reqRoomAccessList.jhtml", this::roomDoors);
        r.on(ACCESS + "authorizeAccess.jhtml", this::grant);
        r.on(ACCESS + "reqAccessAuthorizeList.jhtml", this::grants);
        r.on(ACCESS + "temporaryPwdRecovery.jhtml", this::revoke);
        r.on(ACCESS + "wifi/remoteOpen.jhtml", this::wifiOpen);
        r.on(ACCESS + "remoteOpenDoor.jhtml", this::remoteOpen);
        r.on(LOCK + "smartLock/getLocksByUser.do", this::locks);
        r.on(LOCK + "smartLock/addSmartLock.do", this::addLock);
        r.on(LOCK + "smartLock/deleteLock.do", this::deleteLock);
        r.on(LOCK + "smartLock/getUsersByLock.do", this::lockUsers);
        r.on(LOCK + "smartLock/addSubUser.do", this::addLockUser);
        r.on(LOCK + "smartLock/deleteSubUser.do", this::deleteLockUser);
        r.on(LOCK + "smartLock/confirmAddLock.do", this::confirmLock);
        r.on(LOCK + "user/modifyUserInfo.do", this::renameLockUser);
        r.on(LOCK + "smartLock/modifyManagerPwd.do", this::lockAdminPassword);
        r.on(LOCK + "smartLock/modifyUnlockPwd.do", this::lockOpenPassword);
        r.on(LOCK + "smartLock/getUnLockRecords.do", this::unlockRecords);
        r.on(LOCK + "smartLock/batchDelUnlockRecord", this::deleteUnlockRecords);
        r.on(LOCK + "smartLock/syncSmartLock.do", this::syncLock);
        r.on(LOCK + "smartLock/getPushMessage.jhtml", this::lockMessages);
        r.on(STATION + "unlockOperate", this::stationUnlock);
        r.on(STATION + "addDelUserSecret", this::stationUserKey);
        r.on("/Backstage/paymentRecord/ktEccMoney.jhtml", this::eccOpen);
        r.on("/Backstage/secUserComInfo/secUserComInfor.jhtml", this::userCommunity);
        r.on("/ECC/getEccGiftPackages.jhtml", this::eccPackages);
        r.on("/carbrighter/merchant/scanCode.jhtml", this::merchantOrder);
        r.on("/ECC/openECCOrder.jhtml", this::eccOrder);
        r.on("/installment/smartlock/getIntroductions.jhtml", this::lockOffer);
        r.on("/installment/smartlock/getNotice.jhtml", req -> "<html><body><h3>购买须知</h3><p>分期付款，按期还款；逾期按日收取滞纳金。</p></body></html>");
        r.on("/installment/getInstallmentTypes.jhtml", this::lockTypes);
        r.on("/installment/smartlock/genInstallmentOrder.jhtml", this::lockOrder);
        r.on("/installment/smartlock/genFundsOrder.jhtml", this::lockFundsOrder);
        r.on("/installment/smartlock/getMyInstallmentFunds.jhtml", this::myLockOrders);
        r.on("/installment/smartlock/applyRefund.jhtml", this::lockRefund);
        seedEccPackages();
        seedLockTypes();
        try {
            WifiModule.start();
        } catch (Exception e) {
            throw new IllegalStateException("wifi module", e);
        }
    }

    // ------------------------------------------------------------------ doors of a community

    /**
     * A community's doors, installed once: a gate, and a unit door for each building and unit of its
     * rooms. communityAccessType: 0 Bluetooth doors, 1 Wi-Fi doors, 2 video intercom (by community).
     */
    static synchronized List<JSONObject> doorsOf(String communityNumber) {
        List<JSONObject> doors = Store.find("accessDevices", d -> d.getString("communityNumber").equals(communityNumber));
        if (!doors.isEmpty() || communityNumber == null) {
            return doors;
        }
        int type = accessTypeOf(communityNumber);
        door(communityNumber, type, "小区大门", 3, null, null);
        List<String> seen = new ArrayList<>();
        for (JSONObject room : Store.find("rooms", x -> communityNumber.equals(x.getString("communityNumber")))) {
            String key = room.getString("building") + room.getString("unit");
            if (!seen.contains(key)) {
                seen.add(key);
                door(communityNumber, type, room.getString("building") + room.getString("unit") + "单元门", 1,
                        room.getString("building"), room.getString("unit"));
            }
        }
        return Store.find("accessDevices", d -> d.getString("communityNumber").equals(communityNumber));
    }

    static int accessTypeOf(String communityNumber) {
        JSONObject c = Store.first("accessCommunities", x -> x.getString("communityNumber").equals(communityNumber));
        return c == null ? 0 : c.getIntValue("communityAccessType");
    }

    /**
     * The access company fits a community with doors of one kind: 0 Bluetooth (what a community has
     * unless told otherwise), 1 Wi-Fi, 2 video intercom (office desk, no app screen).
     */
    public static synchronized void install(String communityNumber, int communityAccessType) {
        Store.remove("accessCommunities", x -> x.getString("communityNumber").equals(communityNumber));
        JSONObject c = new JSONObject(true);
        c.put("communityNumber", communityNumber);
        c.put("communityAccessType", communityAccessType);
        Store.add("accessCommunities", c);
        for (JSONObject d : Store.find("accessDevices", d -> d.getString("communityNumber").equals(communityNumber))) {
            d.put("communityAccessType", communityAccessType);
        }
    }

    static void door(String communityNumber, int communityAccessType, String name, int accessType, String building, String unit) {
        JSONObject d = new JSONObject(true);
        long id = Store.nextId();
        d.put("id", id);
        d.put("communityNumber", communityNumber);
        d.put("communityAccessType", communityAccessType);
        d.put("accessName", name);
        d.put("accessType", accessType);
        d.put("accessNum", String.valueOf(id));
        d.put("accessNumber", String.valueOf(id));
        d.put("building", building == null ? "" : building);
        d.put("unit", unit == null ? "" : unit);
        // Bluetooth doors (and the Bluetooth card reader of intercom doors) have a MAC of their own
        d.put("bluetoothMac", String.format("A4:C1:38:%02X:%02X:%02X", (id >> 16) & 0xFF, (id >> 8) & 0xFF, id & 0xFF));
        d.put("authencateAccessType", accessType == 3 ? 0 : 1);
        Store.add("accessDevices", d);
    }

    /** The doors a room's residents use: the gate, and the unit door of the room's building and unit. */
    static List<JSONObject> doorsOfRoom(JSONObject room) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : doorsOf(room.getString("communityNumber"))) {
            if (d.getIntValue("accessType") == 3 || (d.getString("building").equals(room.getString("building"))
                    && d.getString("unit").equals(room.getString("unit")))) {
                out.add(d);
            }
        }
        return out;
    }

    /** Room index on the unit's door: the room's number within its unit, four digits ("101" → "0101"). */
    static String roomIndex(JSONObject room) {
        String digits = room.getString("room").replaceAll("\\D", "");
        while (digits.length() < 4) {
            digits = "0" + digits;
        }
        return digits;
    }

    static JSONObject roomOf(String roomNumber) {
        return roomNumber == null ? null : Store.first("rooms", r -> roomNumber.equals(r.getString("roomNumber")));
    }

    /** For the room answers: communityAccessType, roomIndex and the room's doors (smartaccess). */
    public static JSONObject roomAccess(String roomNumber) {
        JSONObject room = roomOf(roomNumber);
        JSONObject o = new JSONObject(true);
        if (room == null) {
            return o;
        }
        o.put("communityAccessType", accessTypeOf(room.getString("communityNumber")));
        o.put("roomIndex", roomIndex(room));
        o.put("smartaccess", doorsOfRoom(room));
        return o;
    }

    // ------------------------------------------------------------------ door passwords

    /** The room's unit doors with the password set on each (passList). */
    Object roomPasswords(Request req) {
        JSONObject room = roomOf(req.param("roomNumber"));
        if (room == null || !room.getString("communityNumber").equals(req.param("communityNumber"))) {
            return Reply.fail(201, "未找到该房间");
        }
        JSONArray list = new JSONArray();
        for (JSONObject d : doorsOfRoom(room)) {
            if (d.getIntValue("accessType") != 1) {
                continue;
            }
            JSONObject p = new JSONObject(true);
            p.put("communityNumber", room.getString("communityNumber"));
            p.put("bluetoothMac", d.getString("bluetoothMac"));
            p.put("accessType", 1);
            p.put("roomNumber", room.getString("roomNumber"));
            p.put("roomIndex", roomIndex(room));
            p.put("building", room.getString("building"));
            p.put("unit", room.getString("unit"));
            p.put("floor", room.getString("floor"));
            p.put("room", room.getString("room"));
            p.put("accessName", d.getString("accessName"));
            p.put("accessNum", d.getLongValue("id"));
            JSONObject set = Store.first("accessPasswords", x -> room.getString("roomNumber").equals(x.getString("roomNumber"))
                    && d.getString("bluetoothMac").equals(x.getString("bluetoothMac")));
            if (set != null) {
                p.put("passwd", set.getString("passwd"));
                p.put("setPassDate", set.getString("setPassDate"));
                p.put("setPassUserName", set.getString("userName"));
            }
            list.add(p);
        }
        JSONObject d = new JSONObject();
        d.put("passList", list);
        return Reply.ok(d);
    }

    /** The door took the password over Bluetooth; the server keeps it for the room's list. */
    Object setRoomPassword(Request req) {
        String roomNumber = req.param("roomNumber");
        String mac = req.param("mac");
        String pwd = req.param("passWord");
        if (Users.of(req) == null) {
            return Reply.fail(10002, "请先登录");
        }
        if (roomOf(roomNumber) == null || mac == null || pwd == null || !pwd.matches("\\d{6}")) {
            return Reply.fail(201, "参数错误");
        }
        Store.remove("accessPasswords", x -> roomNumber.equals(x.getString("roomNumber")) && mac.equals(x.getString("bluetoothMac")));
        JSONObject p = new JSONObject(true);
        p.put("roomNumber", roomNumber);
        p.put("bluetoothMac", mac);
        p.put("passwd", pwd);
        p.put("userName", req.param("userName"));
        p.put("setPassDate", now());
        Store.add("accessPasswords", p);
        return Reply.ok(null);
    }

    // ------------------------------------------------------------------ door cards (Bluetooth and intercom doors)

    /** The office hands a card to a room's resident; the resident authenticates it in the app. */
    public static JSONObject issueCard(String roomNumber, String cardNum) {
        JSONObject c = new JSONObject(true);
        c.put("cardNum", cardNum);
        c.put("roomNumber", roomNumber);
        c.put("issued", true);
        return Store.add("accessCards", c);
    }

    /** A card by its number, or by the number's last digits as the user types them. */
    static JSONObject card(String cardNum, String roomNumber) {
        if (cardNum == null || cardNum.isEmpty()) {
            return null;
        }
        return Store.first("accessCards", c -> c.getString("cardNum").endsWith(cardNum)
                && (roomNumber == null || roomNumber.equals(c.getString("roomNumber"))));
    }

    /** The room's authenticated cards of one kind (authencateType Bluetooth or Internet). */
    Object myCards(Request req) {
        String roomNumber = req.param("roomNumber");
        // the room's cards that a door's reader took (Bluetooth and intercom doors both take them over
        // Bluetooth), whatever type the list asks for: a room's doors are all of one kind
        List<JSONObject> cards = Store.find("accessCards", c -> c.getString("chipNum") != null
                && c.getString("roomNumber").equals(roomNumber) && !"wifi".equals(c.getString("authencateType")));
        JSONArray list = new JSONArray();
        for (JSONObject c : cards) {
            JSONObject o = new JSONObject(true);
            JSONObject room = roomOf(roomNumber);
            JSONObject community = room == null ? null : Store.first("communities", x -> room.getString("communityNumber").equals(x.getString("communityNumber")));
            o.put("communityName", community == null ? "" : community.getString("communityName"));
            for (String k : new String[]{"cardNum", "chipNum", "roomNumber", "realName", "userName", "status", "endDate", "createDate"}) {
                o.put(k, c.get(k));
            }
            list.add(o);
        }
        JSONObject d = new JSONObject(true);
        d.put("accessCards", list);
        d.put("verifiedAccessCardTotal", Store.find("accessCards", c -> roomNumber != null && roomNumber.equals(c.getString("roomNumber"))).size());
        d.put("verifiedAccessCardCount", cards.size());
        return Reply.ok(d);
    }

    /** A card handed out and not yet authenticated, by the last digits of its number. */
    Object cardInfo(Request req) {
        JSONObject c = Store.first("accessCards", x -> x.getString("chipNum") == null
                && req.param("cardNum") != null && req.param("cardNum").length() >= 3 && x.getString("cardNum").endsWith(req.param("cardNum")));
        if (c == null) {
            return Reply.fail(201, "未找到该门禁卡，请核对卡号");
        }
        return Reply.ok(null);
    }

    /**
     * GET: the validity the door writes onto the card. POST: the door took the card (authenticate),
     * reported it lost (status REPORT_LOST) or took it again (authencateStatus Active).
     */
    Object authencateCard(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        String roomNumber = req.param("roomNumber");
        if ("GET".equals(req.method)) {
            JSONObject c = "Active".equals(req.param("authencateStatus")) ? card(req.param("cardNum"), null)
                    : card(req.param("cardNum"), roomNumber);
            if (c == null) {
                return Reply.fail(201, "该门禁卡不属于此房间");
            }
            JSONObject d = new JSONObject();
            d.put("endDate", "2099-12-31");
            return Reply.ok(d);
        }
        if ("REPORT_LOST".equals(req.param("status"))) {
            JSONObject c = Store.first("accessCards", x -> req.param("chipNum") != null && req.param("chipNum").equals(x.getString("chipNum")));
            if (c == null) {
                return Reply.fail(201, "未找到该门禁卡");
            }
            c.put("status", 1);
            return Reply.ok(null);
        }
        String chip = req.param("chipNum");
        if (chip == null || chip.isEmpty()) {
            return Reply.fail(201, "未读到门禁卡芯片号");
        }
        if ("Active".equals(req.param("authencateStatus"))) {
            JSONObject c = Store.first("accessCards", x -> chip.equals(x.getString("chipNum")));
            if (c == null) {
                return Reply.fail(201, "未找到该门禁卡");
            }
            c.put("status", 0);
            return Reply.ok(null);
        }
        JSONObject c = card(req.param("cardNum"), roomNumber);
        if (c == null) {
            return Reply.fail(201, "该门禁卡不属于此房间");
        }
        if (c.getString("chipNum") != null && !chip.equals(c.getString("chipNum"))) {
            return Reply.fail(202, "该门禁卡已被认证");
        }
        c.put("chipNum", chip);
        c.put("bluetoothMac", req.param("bluetoothMac"));
        c.put("boundNumber", req.param("boundNumber"));
        c.put("authencateType", req.param("authencateType"));
        c.put("userName", user.getString("userName"));
        c.put("realName", user.getString("realName"));
        c.put("status", 0);
        c.put("endDate", day("2099-12-31"));
        c.put("createDate", System.currentTimeMillis());
        return Reply.ok(null);
    }

    // ------------------------------------------------------------------ Wi-Fi door cards

    /** Status 0 in use, 1 lost; the Wi-Fi doors take the change from the server. */
    Object wifiCards(Request req) {
        String roomNumber = req.param("roomNumber");
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.find("accessCards", x -> "wifi".equals(x.getString("authencateType"))
                && x.getString("roomNumber").equals(roomNumber))) {
            JSONObject o = new JSONObject(true);
            JSONObject room = roomOf(roomNumber);
            o.put("id", c.getLongValue("id"));
            o.put("cardNumber", c.getString("cardNum"));
            o.put("cardType", 1);
            o.put("roomNumber", roomNumber);
            o.put("communityNumber", room == null ? null : room.getString("communityNumber"));
            o.put("communityName", communityName(room));
            o.put("realName", c.getString("realName"));
            o.put("userName", c.getString("userName"));
            o.put("phone", c.getString("userName"));
            o.put("startEffective", c.getLongValue("createDate"));
            o.put("endEffective", c.getLongValue("endDate"));
            o.put("createDate", c.getLongValue("createDate"));
            o.put("status", c.getIntValue("status"));
            list.add(o);
        }
        JSONObject d = new JSONObject();
        d.put("cardList", list);
        return Reply.ok(d);
    }

    /** Authenticate a handed-out card by its number (1000 not a card of this room, 1001 taken), or take a lost one again (loss "0"). */
    Object wifiActivate(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        String number = req.param("cardNumber");
        JSONObject c = number == null ? null : Store.first("accessCards", x -> number.equals(x.getString("cardNum"))
                && x.getString("roomNumber").equals(req.param("roomNumber")));
        if (c == null) {
            return Reply.fail(1000, "此卡号无效");
        }
        if (req.param("loss") != null) {
            c.put("status", 0);
            return Reply.ok(null);
        }
        if (c.getString("authencateType") != null) {
            return Reply.fail(1001, "此卡号已被添加");
        }
        c.put("authencateType", "wifi");
        c.put("chipNum", number);
        c.put("userName", user.getString("userName"));
        c.put("realName", user.getString("realName"));
        c.put("status", 0);
        c.put("endDate", day("2099-12-31"));
        c.put("createDate", System.currentTimeMillis());
        return Reply.ok(null);
    }

    Object wifiLost(Request req) {
        String number = req.param("cardNumber");
        JSONObject c = number == null ? null : Store.first("accessCards", x -> number.equals(x.getString("cardNum"))
                && "wifi".equals(x.getString("authencateType")));
        if (c == null) {
            return Reply.fail(1000, "此卡号无效");
        }
        c.put("status", 1);
        return Reply.ok(null);
    }

    // ------------------------------------------------------------------ buying a door card

    static final String CARD_PRICE = "10.00";

    Object cardPrice(Request req) {
        if (req.param("communityNumber") == null) {
            return Reply.fail(201, "缺少小区编号");
        }
        int count = Math.max(1, req.intParam("count", 1));
        JSONObject d = new JSONObject(true);
        d.put("productName", "门禁卡");
        d.put("realPrice", new java.math.BigDecimal(CARD_PRICE).multiply(new java.math.BigDecimal(count)).toPlainString());
        return Reply.ok(d);
    }

    /** An order for one card; the pay screen pays it (wallet, WeChat, Alipay), the office then hands the card out. */
    Object cardOrder(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        if (req.param("communityNumber") == null || req.param("roomBoundNumber") == null) {
            return Reply.fail(201, "缺少房间信息");
        }
        JSONObject o = new JSONObject(true);
        o.put("outTradeNo", "AC" + Store.nextId());
        o.put("totalFee", CARD_PRICE);
        o.put("productName", "门禁卡");
        o.put("userName", user.getString("userName"));
        o.put("roomBoundNumber", req.param("roomBoundNumber"));
        o.put("payType", req.param("payType"));
        Store.add("cardOrders", o);
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"outTradeNo", "totalFee", "productName"}) {
            d.put(k, o.get(k));
        }
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ visitors

    /** A visitor asks at a room's door (or through a shared key page); every resident of the room sees it. */
    public static JSONObject guestApplies(String roomNumber, String nickname, String reason) {
        JSONObject room = roomOf(roomNumber);
        JSONObject g = new JSONObject(true);
        long id = Store.nextId();
        g.put("id", String.valueOf(id));
        g.put("guestIdentifyId", "G" + nickname.hashCode());
        g.put("guestType", "0");
        g.put("status", "0");
        g.put("nickname", nickname);
        g.put("reason", reason);
        g.put("roomNumber", roomNumber);
        g.put("building", room.getString("building"));
        g.put("unit", room.getString("unit"));
        g.put("buildingName", room.getString("building"));
        g.put("unitName", room.getString("unit"));
        g.put("applyDate", now());
        Store.add("guests", g);
        // each resident of the room gets a message to allow, refuse or blacklist the visitor (ACCESS_GUEST_APPLY)
        for (JSONObject b : Store.find("roomBinds", b -> roomNumber.equals(b.getString("roomNumber")) && b.getIntValue("status") == 1)) {
            JSONObject x = new JSONObject(true);
            x.put("id", g.getString("id"));
            x.put("guestIdentifyId", g.getString("guestIdentifyId"));
            x.put("status", "NEW");
            x.put("msgContent", nickname + "申请来访");
            x.put("reason", reason);
            MyRoutes.message(b.getString("userName"), "访客申请", nickname + "申请来访", "ACCESS_GUEST_APPLY", x);
        }
        return g;
    }

    /** A visitor message answered (msgId): its buttons are gone when it is opened again. */
    static void guestMessageDone(Request req, String status) {
        JSONObject m = req.param("msgId") == null ? null : Store.first("messages", x -> req.param("msgId").equals(x.getString("msgId")));
        if (m != null) {
            m.put("extras", com.alibaba.fastjson.JSON.parseObject(m.getString("extras")).fluentPut("status", status).toJSONString());
        }
    }

    /** The rooms a user lives in (bindings the office passed). */
    static List<String> roomsOf(String userName) {
        List<String> out = new ArrayList<>();
        for (JSONObject b : Store.find("roomBinds", b -> userName.equals(b.getString("userName")) && b.getIntValue("status") == 1)) {
            out.add(b.getString("roomNumber"));
        }
        return out;
    }

    static final String[] GUEST_STATUS = {"APPLYING", "ACCESSIBLE", "DECLINE", "", "SHIELDING"};

    /** Visitor requests to my rooms in one state (APPLYING, ACCESSIBLE, DECLINE, SHIELDING), 10 a page. */
    Object guests(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        int status = java.util.Arrays.asList(GUEST_STATUS).indexOf(req.param("status", ""));
        List<String> rooms = roomsOf(user.getString("userName"));
        List<JSONObject> all = Store.find("guests", g -> rooms.contains(g.getString("roomNumber"))
                && g.getIntValue("status") == status && !(g.getJSONArray("deletedBy") != null && g.getJSONArray("deletedBy").contains(user.getString("userName"))));
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = (Math.max(1, req.intParam("pageNo", 1)) - 1) * size;
        JSONObject d = new JSONObject();
        d.put("records", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        return Reply.ok(d);
    }

    Object blacklist(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        List<String> rooms = roomsOf(user.getString("userName"));
        JSONArray list = new JSONArray();
        for (JSONObject g : Store.find("guests", g -> rooms.contains(g.getString("roomNumber")) && g.getIntValue("status") == 4)) {
            JSONObject o = new JSONObject(true);
            o.put("guestRecordId", g.getString("id"));
            for (String k : new String[]{"guestIdentifyId", "guestType", "nickname", "avatarUrl", "applyDate"}) {
                o.put(k, g.get(k));
            }
            list.add(o);
        }
        JSONObject d = new JSONObject();
        d.put("records", list);
        return Reply.ok(d);
    }

    /** Removes the records from this user's lists only. */
    Object deleteGuests(Request req) {
        JSONObject user = Users.of(req);
        String ids = req.param("idList");
        if (user == null || ids == null || ids.isEmpty()) {
            return Reply.fail(201, "参数错误");
        }
        for (String id : ids.split(",")) {
            JSONObject g = Store.first("guests", x -> x.getString("id").equals(id.trim()));
            if (g != null) {
                JSONArray by = g.getJSONArray("deletedBy");
                if (by == null) {
                    g.put("deletedBy", by = new JSONArray());
                }
                by.add(user.getString("userName"));
            }
        }
        return Reply.ok(null);
    }

    /** Allow (ACCESSIBLE) or refuse (DECLINE) a visitor: 1001 no such request, 1002 blacklisted. */
    Object allowGuest(Request req) {
        JSONObject g = Store.first("guests", x -> x.getString("id").equals(req.param("visitorId")));
        if (g == null) {
            return Reply.fail(1001, "没有查询到该访客申请记录");
        }
        if (g.getIntValue("status") == 4) {
            return Reply.fail(1002, "您已拉黑该用户");
        }
        String type = req.param("authType");
        if (!"ACCESSIBLE".equals(type) && !"DECLINE".equals(type)) {
            return Reply.fail(201, "参数错误");
        }
        g.put("status", "ACCESSIBLE".equals(type) ? "1" : "2");
        g.put("operator", req.param("userName"));
        guestMessageDone(req, type);
        return Reply.ok(null).fluentPut("msg", "ACCESSIBLE".equals(type) ? "已允许访客进入" : "已拒绝访客");
    }

    /** Blacklist a visitor (SHIELDING; 1001 when already) or take them off it (CANCEL). */
    Object shieldGuest(Request req) {
        JSONObject g = Store.first("guests", x -> x.getString("id").equals(req.param("guestRecordId")));
        if (g == null) {
            return Reply.fail(201, "没有查询到该访客记录");
        }
        if ("SHIELDING".equals(req.param("type"))) {
            if (g.getIntValue("status") == 4) {
                return Reply.fail(1001, "已拉黑");
            }
            g.put("statusBefore", g.getString("status"));
            g.put("status", "4");
            guestMessageDone(req, "SHIELDING");
            return Reply.ok(null).fluentPut("msg", "已拉黑该访客");
        }
        g.put("status", g.getString("statusBefore") == null ? "2" : g.getString("statusBefore"));
        return Reply.ok(null).fluentPut("msg", "已取消拉黑");
    }

    /** A temporary door key for a visitor: a page to share and a password good for 24 hours. */
    Object guestKey(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        if (roomOf(req.param("roomNumber")) == null) {
            return Reply.fail(201, "请先绑定房屋");
        }
        JSONObject k = new JSONObject(true);
        long id = Store.nextId();
        k.put("accessBarcode", "K" + id);
        k.put("accessTempPasswd", String.format("%06d", (id * 7919) % 1000000));
        k.put("expiration_hours", "24");
        k.put("shareUrl", "https://web.example/guest/key.html?code=K" + id);
        k.put("sendType", req.param("sendType"));
        k.put("roomNumber", req.param("roomNumber"));
        k.put("userName", user.getString("userName"));
        Store.add("guestKeys", k);
        JSONObject d = new JSONObject(true);
        for (String key : new String[]{"shareUrl", "accessTempPasswd", "expiration_hours", "accessBarcode"}) {
            d.put(key, k.get(key));
        }
        return Reply.ok(d);
    }

    /** Whether visitor requests ring this resident (enableApplyResp 1) or not (0). */
    Object applyResp(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        String roomNumber = req.param("roomNumber");
        JSONObject setting = Store.first("applyResp", x -> x.getString("roomNumber").equals(roomNumber)
                && x.getString("userName").equals(user.getString("userName")));
        JSONObject o = new JSONObject(true);
        o.put("avatarUrl", user.getString("avatar"));
        o.put("enableApplyResp", setting == null ? 1 : setting.getIntValue("enable"));
        o.put("mobile", user.getString("userName"));
        o.put("realName", user.getString("realName"));
        o.put("subBoundNumber", roomNumber);
        JSONArray list = new JSONArray();
        list.add(o);
        JSONObject d = new JSONObject();
        d.put("applyResp", list);
        return Reply.ok(d);
    }

    Object setApplyResp(Request req) {
        JSONObject user = Users.of(req);
        String roomNumber = req.param("subBoundNumber");
        String enable = req.param("enable");
        if (user == null || roomNumber == null || !("ENABLE".equals(enable) || "DISABLE".equals(enable))) {
            return Reply.fail(201, "参数错误");
        }
        Store.remove("applyResp", x -> x.getString("roomNumber").equals(roomNumber) && x.getString("userName").equals(user.getString("userName")));
        JSONObject s = new JSONObject(true);
        s.put("roomNumber", roomNumber);
        s.put("userName", user.getString("userName"));
        s.put("enable", "ENABLE".equals(enable) ? 1 : 0);
        Store.add("applyResp", s);
        return Reply.ok(null).fluentPut("msg", "ENABLE".equals(enable) ? "已开启访客应答" : "已关闭访客应答");
    }

    /** The user takes back a room binding that is still in review (or was refused). */
    Object delApplyBind(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        String userName = user.getString("userName");
        int n = Store.remove("roomBinds", b -> userName.equals(b.getString("userName")) && b.getString("roomNumber").equals(req.param("roomNumber"))
                && b.getString("communityNumber").equals(req.param("communityNumber")) && (b.getIntValue("status") == 0 || b.getIntValue("status") == 2));
        if (n == 0) {
            return Reply.fail(201, "没有找到该申请记录");
        }
        JSONObject d = new JSONObject();
        d.put("bindingSituation", Store.find("roomBinds", b -> userName.equals(b.getString("userName")) && b.getIntValue("status") == 0));
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ my doors, grants, opening

    static String communityName(JSONObject room) {
        if (room == null) {
            return "";
        }
        JSONObject c = Store.first("communities", x -> room.getString("communityNumber").equals(x.getString("communityNumber")));
        return c == null ? "" : c.getString("communityName");
    }

    /** The doors of my rooms, one entry a room (communityList). */
    Object myDoors(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        JSONArray list = new JSONArray();
        for (JSONObject b : Store.find("roomBinds", b -> user.getString("userName").equals(b.getString("userName")) && b.getIntValue("status") == 1)) {
            JSONObject room = roomOf(b.getString("roomNumber"));
            JSONObject o = new JSONObject(true);
            o.put("id", b.getLongValue("id"));
            o.put("communityNumber", room.getString("communityNumber"));
            o.put("communityName", communityName(room));
            o.put("roomBoundNumber", b.getString("boundNumber"));
            o.put("authorizePermissions", b.getIntValue("householder"));
            o.put("smartaccess", doorsOfRoom(room));
            list.add(o);
        }
        JSONObject d = new JSONObject();
        d.put("communityList", list);
        return Reply.ok(d);
    }

    static JSONObject bindOf(String boundNumber) {
        return boundNumber == null ? null : Store.first("roomBinds", b -> boundNumber.equals(b.getString("boundNumber")));
    }

    /** The doors a householder may grant to someone else, for one room binding. */
    Object roomDoors(Request req) {
        JSONObject b = bindOf(req.param("roomBoundNumber"));
        if (b == null) {
            return Reply.fail(201, "未找到该房间");
        }
        JSONObject room = roomOf(b.getString("roomNumber"));
        JSONObject d = new JSONObject(true);
        d.put("communityName", communityName(room));
        d.put("communityNumber", room.getString("communityNumber"));
        d.put("roomNumber", room.getString("roomNumber"));
        d.put("roomBoundNumber", b.getString("boundNumber"));
        for (String k : new String[]{"building", "unit", "floor", "room"}) {
            d.put(k, room.get(k));
        }
        JSONArray list = new JSONArray();
        for (JSONObject door : doorsOfRoom(room)) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "accessName", "accessType", "accessNum", "bluetoothMac"}) {
                o.put(k, door.get(k));
            }
            list.add(o);
        }
        d.put("accessList", list);
        return Reply.ok(d);
    }

    /** A householder lets someone use some doors for good or for a while. */
    Object grant(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        String to = req.param("authorizeUserName");
        if (to == null || !to.matches("1\\d{10}")) {
            return Reply.fail(201, "请输入正确的手机号");
        }
        if (req.param("accessList") == null || req.param("accessList").isEmpty()) {
            return Reply.fail(201, "请选择门禁");
        }
        // authorizeDuration in minutes; 0 for good, -1 until authorizeCustomizeDate
        long end;
        int minutes = req.intParam("authorizeDuration", 0);
        if (minutes == -1 && req.param("authorizeCustomizeDate") != null) {
            end = day(req.param("authorizeCustomizeDate").replaceAll("[年月/]", "-").replace("日", "").substring(0, 10));
        } else if (minutes > 0) {
            end = System.currentTimeMillis() + minutes * 60_000L;
        } else {
            end = day("2099-12-31");
        }
        JSONObject g = new JSONObject(true);
        g.put("id", String.valueOf(Store.nextId()));
        g.put("communityNumber", req.param("communityNumber"));
        g.put("grantor", user.getString("userName"));
        g.put("userName", to);
        g.put("nickName", req.param("nickName"));
        g.put("accessList", req.param("accessList"));
        g.put("authorizeEndDate", end);
        Store.add("accessGrants", g);
        return Reply.ok(null).fluentPut("msg", "授权成功");
    }

    /** The people a householder has let in (communityList, one entry a community). */
    Object grants(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        JSONObject d = new JSONObject();
        JSONArray list = new JSONArray();
        JSONObject one = new JSONObject();
        one.put("smartaccess", Store.find("accessGrants", g -> user.getString("userName").equals(g.getString("grantor"))
                && (req.param("communityNumber") == null || req.param("communityNumber").equals(g.getString("communityNumber")))));
        list.add(one);
        d.put("communityList", list);
        return Reply.ok(d);
    }

    /** Takes a grant back (operating DELETE). */
    Object revoke(Request req) {
        JSONObject user = Users.of(req);
        if (user == null || !"DELETE".equals(req.param("operating"))) {
            return Reply.fail(201, "参数错误");
        }
        int n = Store.remove("accessGrants", g -> g.getString("id").equals(req.param("id"))
                && (user.getString("userName").equals(g.getString("grantor")) || user.getString("userName").equals(g.getString("userName"))));
        return n == 0 ? Reply.fail(201, "没有找到该授权") : Reply.ok(null).fluentPut("msg", "删除成功");
    }

    /** The doors a user may open: those of the rooms they live in, and those granted to them and not expired. */
    static boolean mayOpen(String userName, JSONObject door) {
        for (String roomNumber : roomsOf(userName)) {
            for (JSONObject d : doorsOfRoom(roomOf(roomNumber))) {
                if (d.getLongValue("id") == door.getLongValue("id")) {
                    return true;
                }
            }
        }
        for (JSONObject g : Store.find("accessGrants", g -> userName.equals(g.getString("userName")))) {
            if (g.getLongValue("authorizeEndDate") > System.currentTimeMillis()
                    && java.util.Arrays.asList(g.getString("accessList").split(",")).contains(door.getString("id"))) {
                return true;
            }
        }
        return false;
    }

    Object openDoor(Request req, JSONObject door) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        if (door == null) {
            return Reply.fail(201, "门禁不存在");
        }
        if (!mayOpen(user.getString("userName"), door)) {
            return Reply.fail(202, "您没有该门禁的开门权限");
        }
        JSONObject o = new JSONObject(true);
        o.put("accessId", door.getLongValue("id"));
        o.put("userName", user.getString("userName"));
        o.put("openTime", now());
        Store.add("doorOpenings", o);
        return Reply.ok(null).fluentPut("msg", "开门成功");
    }

    /** A Wi-Fi door opens on the server's word. */
    Object wifiOpen(Request req) {
        String number = req.param("accessNumber");
        return openDoor(req, number == null ? null : Store.first("accessDevices", d -> number.equals(d.getString("accessNumber"))));
    }

    /** A Bluetooth door that the server opens through its own link (authencateAccessType 0), by its number or, from the device sheet, its MAC. */
    Object remoteOpen(Request req) {
        String num = req.param("accessNum", "").isEmpty() ? null : req.param("accessNum");
        String mac = req.param("accessMac", "").isEmpty() ? null : req.param("accessMac");
        return openDoor(req, num == null && mac == null ? null : Store.first("accessDevices", d -> (num == null || num.equals(d.getString("accessNum")))
                && (mac == null || mac.equalsIgnoreCase(d.getString("bluetoothMac")))));
    }

    // ------------------------------------------------------------------ smart locks

    /** The lock server's plain answer: code and msg at the top, a list beside them. */
    static JSONObject lockReply(int code, String msg, Object list) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        if (list != null) {
            o.put("list", list);
        }
        return o;
    }

    static JSONObject lockOf(String userName, String mac) {
        return mac == null ? null : Store.first("locks", l -> mac.equals(l.getString("bluetoothMac")) && userName.equals(l.getString("userName")));
    }

    static JSONObject adminLock(String mac) {
        return mac == null ? null : Store.first("locks", l -> mac.equals(l.getString("bluetoothMac")) && l.getIntValue("type") == 1);
    }

    /** My locks: the ones I added (type 1, admin) and the ones shared with me (type 0). */
    Object locks(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return lockReply(10002, "请先登录", null);
        }
        return lockReply(200, "操作成功", HomeRoutes.mine("locks", user.getString("userName")));
    }

    /** A lock set up over Bluetooth (or through a gateway box) becomes the adder's, as its admin. */
    Object addLock(Request req) {
        JSONObject user = Users.of(req);
        String mac = req.param("bluetoothMac");
        if (user == null) {
            return lockReply(10002, "请先登录", null);
        }
        if (mac == null || req.param("managerPassword") == null || req.param("unlockPassword") == null) {
            return lockReply(201, "参数错误", null);
        }
        if ("E_Home".equals(req.param("supplierType")) && !mac.equals(WifiModule.pairedLock(req.param("gatewayAddress")))) {
            return lockReply(201, "门锁未与网关配对", null);
        }
        JSONObject admin = adminLock(mac);
        if (admin != null) {
            return admin.getString("userName").equals(user.getString("userName"))
                    ? lockReply(40001, "您已添加过该门锁", null) : lockReply(201, "该门锁已被他人添加", null);
        }
        JSONObject l = new JSONObject(true);
        l.put("userName", user.getString("userName"));
        l.put("currentUserName", user.getString("userName"));
        l.put("bluetoothMac", mac);
        l.put("lockName", req.param("lockName"));
        l.put("managerPassword", req.param("managerPassword"));
        l.put("unlockPassword", req.param("unlockPassword"));
        l.put("tempPassword", String.format("%06d", Store.nextId() * 7907 % 1000000));
        l.put("type", 1);
        l.put("supplierType", "E_Home".equals(req.param("supplierType")) ? 1 : 0);
        l.put("gatewayAddress", req.param("gatewayAddress"));
        l.put("smartEquipmentType", 0);
        l.put("status", 0);
        l.put("battery", 100);
        l.put("accreditType", 0);
        l.put("communicateCode", req.param("unlockPassword"));
        l.put("createTime", System.currentTimeMillis());
        Store.add("locks", l);
        JSONObject u = new JSONObject(true);
        u.put("id", (int) Store.nextId());
        u.put("bluetoothMac", mac);
        u.put("userName", user.getString("userName"));
        u.put("aliasName", user.getString("realName"));
        u.put("type", 1);
        u.put("status", 1);
        Store.add("lockUsers", u);
        return lockReply(200, "添加成功", null);
    }

    /** Only the admin deletes a lock; it goes for everyone it was shared with. */
    Object deleteLock(Request req) {
        JSONObject user = Users.of(req);
        String mac = req.param("bluetoothMac");
        JSONObject admin = adminLock(mac);
        if (user == null || admin == null || !admin.getString("userName").equals(user.getString("userName"))) {
            return lockReply(201, "只有管理员可以删除门锁", null);
        }
        Store.remove("locks", l -> mac.equals(l.getString("bluetoothMac")));
        Store.remove("lockUsers", u -> mac.equals(u.getString("bluetoothMac")));
        return lockReply(200, "删除成功", null);
    }

    /** A lock's users: the admin (type 1), people (0x00 password) and cards (0x02 door card, 0x03 ID card). */
    Object lockUsers(Request req) {
        String mac = req.param("bluetoothMac");
        return lockReply(200, "操作成功", Store.find("lockUsers", u -> mac != null && mac.equals(u.getString("bluetoothMac"))));
    }

    /**
     * The admin adds a user the lock took over Bluetooth: a person by phone (asked to confirm in a
     * message) or a card.
     */
    Object addLockUser(Request req) {
        JSONObject user = Users.of(req);
        String mac = req.param("bluetoothMac");
        JSONObject admin = adminLock(mac);
        if (user == null || admin == null || !admin.getString("userName").equals(user.getString("userName"))) {
            return lockReply(201, "只有管理员可以添加用户", null);
        }
        int type = req.intParam("type", 0);
        String sub = req.param("subUserName");
        if (type == 0 && (sub == null || !sub.matches("1\\d{10}"))) {
            return lockReply(201, "请输入正确的手机号", null);
        }
        if (type == 0 && Store.first("lockUsers", u -> mac.equals(u.getString("bluetoothMac")) && sub.equals(u.getString("userName"))) != null) {
            return lockReply(201, "该用户已添加", null);
        }
        JSONObject u = new JSONObject(true);
        int id = (int) Store.nextId();
        u.put("id", id);
        u.put("bluetoothMac", mac);
        u.put("userName", sub);
        u.put("aliasName", req.param("aliasName"));
        u.put("type", type);
        u.put("status", type == 0 ? 0 : 1);
        u.put("accreditType", req.intParam("accreditType", 0));
        u.put("accreditEnd", parseTime(req.param("accreditEnd")));
        u.put("communicateCode", req.param("communicateCode"));
        Store.add("lockUsers", u);
        if (type == 0) {
            // the person is asked to take the lock (2); the admin keeps the grant's record (4)
            lockMessage(sub, 2, user.getString("userName") + "把门锁“" + admin.getString("lockName") + "”授权给您使用", u);
            lockMessage(user.getString("userName"), 4, "您把门锁“" + admin.getString("lockName") + "”授权给了" + sub, u);
        }
        return lockReply(200, "添加成功", null);
    }

    static void lockMessage(String to, int contentType, String text, JSONObject lockUser) {
        JSONObject m = new JSONObject(true);
        m.put("id", String.valueOf(Store.nextId()));
        m.put("userName", to);
        m.put("createTime", System.currentTimeMillis());
        m.put("title", "门锁授权");
        m.put("msgContent", text);
        m.put("category", 2);
        m.put("contentType", contentType);
        m.put("status", 0);
        m.put("smartlockUserId", lockUser.getIntValue("id"));
        m.put("communicateCode", lockUser.getString("communicateCode"));
        m.put("bluetoothMac", lockUser.getString("bluetoothMac"));
        m.put("accreditType", lockUser.getIntValue("accreditType"));
        m.put("accreditEnd", lockUser.getLongValue("accreditEnd"));
        m.put("LUtype", lockUser.getIntValue("type"));
        m.put("subUserName", lockUser.getString("userName"));
        Store.add("lockMessages", m);
    }

    static long parseTime(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The person a lock was shared with takes it: it is now among their locks. */
    Object confirmLock(Request req) {
        JSONObject user = Users.of(req);
        JSONObject u = Store.first("lockUsers", x -> String.valueOf(x.getIntValue("id")).equals(req.param("id")));
        if (user == null || u == null || !user.getString("userName").equals(u.getString("userName"))) {
            return lockReply(201, "授权已失效", null);
        }
        JSONObject admin = adminLock(u.getString("bluetoothMac"));
        u.put("status", 1);
        if (lockOf(user.getString("userName"), u.getString("bluetoothMac")) == null && admin != null) {
            JSONObject l = new JSONObject(true);
            for (String k : new String[]{"bluetoothMac", "lockName", "supplierType", "gatewayAddress", "smartEquipmentType", "status", "battery"}) {
                l.put(k, admin.get(k));
            }
            l.put("userName", user.getString("userName"));
            l.put("currentUserName", user.getString("userName"));
            l.put("type", 0);
            l.put("accreditType", u.getIntValue("accreditType"));
            l.put("communicateCode", u.getString("communicateCode"));
            l.put("createTime", System.currentTimeMillis());
            Store.add("locks", l);
        }
        for (JSONObject m : Store.find("lockMessages", m -> m.getIntValue("smartlockUserId") == u.getIntValue("id"))) {
            m.put("status", 1);
        }
        return lockReply(200, "已添加门锁", null);
    }

    /** The admin removes a user (subUserName), or a user leaves a shared lock (no subUserName). */
    Object deleteLockUser(Request req) {
        JSONObject user = Users.of(req);
        String mac = req.param("bluetoothMac");
        if (user == null || mac == null) {
            return lockReply(201, "参数错误", null);
        }
        String sub = req.param("subUserName");
        JSONObject admin = adminLock(mac);
        boolean isAdmin = admin != null && admin.getString("userName").equals(user.getString("userName"));
        String who = sub == null || sub.isEmpty() ? user.getString("userName") : sub;
        if (!isAdmin && !who.equals(user.getString("userName"))) {
            return lockReply(201, "只有管理员可以删除用户", null);
        }
        if (isAdmin && who.equals(user.getString("userName"))) {
            return lockReply(201, "管理员不能删除自己", null);
        }
        int n = Store.remove("lockUsers", u -> mac.equals(u.getString("bluetoothMac")) && who.equals(u.getString("userName")));
        Store.remove("locks", l -> mac.equals(l.getString("bluetoothMac")) && who.equals(l.getString("userName")));
        return n == 0 ? lockReply(201, "该用户不存在", null) : lockReply(200, "删除成功", null);
    }

    Object renameLockUser(Request req) {
        JSONObject u = Store.first("lockUsers", x -> String.valueOf(x.getIntValue("id")).equals(req.param("lockUserId")));
        if (u == null) {
            return lockReply(201, "该用户不存在", null);
        }
        if (req.param("aliasName") != null) {
            u.put("aliasName", req.param("aliasName"));
        }
        return lockReply(200, "修改成功", null);
    }

    /** The lock took the new admin password over Bluetooth; the old one must match the server's. */
    Object lockAdminPassword(Request req) {
        JSONObject user = Users.of(req);
        JSONObject l = user == null ? null : lockOf(user.getString("userName"), req.param("bluetoothMac"));
        if (l == null || l.getIntValue("type") != 1) {
            return lockReply(201, "只有管理员可以修改管理员密码", null);
        }
        if (!l.getString("managerPassword").equals(req.param("oldPassword"))) {
            return lockReply(201, "原管理员密码错误", null);
        }
        l.put("managerPassword", req.param("password"));
        return lockReply(200, "修改成功", null);
    }

    Object lockOpenPassword(Request req) {
        JSONObject user = Users.of(req);
        JSONObject l = user == null ? null : lockOf(user.getString("userName"), req.param("bluetoothMac"));
        if (l == null || l.getIntValue("type") != 1) {
            return lockReply(201, "只有管理员可以修改开锁密码", null);
        }
        if (!l.getString("managerPassword").equals(req.param("managePassword"))) {
            return lockReply(201, "管理员密码错误", null);
        }
        l.put("unlockPassword", req.param("password"));
        l.put("communicateCode", req.param("communicateCode"));
        return lockReply(200, "修改成功", null);
    }

    /** A lock's unlock records, newest first, pageSize a page; list is JSON text (the app's RecordDto). */
    Object unlockRecords(Request req) {
        String mac = req.param("bluetoothMac");
        List<JSONObject> all = Store.find("unlockRecords", r -> mac != null && mac.equals(r.getString("bluetoothMac")));
        java.util.Collections.reverse(all);
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = (Math.max(1, req.intParam("pageNo", 1)) - 1) * size;
        JSONArray page = new JSONArray();
        for (JSONObject r : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "userName", "type", "unlockTime"}) {
                o.put(k, r.get(k));
            }
            page.add(o);
        }
        return lockReply(200, "操作成功", page.toJSONString());
    }

    /** ids: the app's id array as text, e.g. ["3","4"]. */
    Object deleteUnlockRecords(Request req) {
        String ids = req.param("ids");
        if (ids == null || ids.isEmpty()) {
            return lockReply(201, "请选择记录", null);
        }
        List<String> list = new ArrayList<>();
        for (Object id : com.alibaba.fastjson.JSON.parseArray(ids)) {
            list.add(String.valueOf(id));
        }
        int n = Store.remove("unlockRecords", r -> list.contains(String.valueOf(r.get("id"))));
        return n == 0 ? lockReply(201, "删除失败", null) : lockReply(200, "删除成功", null);
    }

    /** A lock was opened (the app's records of Bluetooth opening, or the station's). */
    public static void unlocked(String mac, String userName, int type, String time) {
        JSONObject r = new JSONObject(true);
        r.put("id", (int) Store.nextId());
        r.put("bluetoothMac", mac);
        r.put("userName", userName);
        r.put("type", type);
        r.put("unlockTime", time);
        Store.add("unlockRecords", r);
    }

    /** The app hands over what the lock reported: battery, temporary password, unlock records. */
    Object syncLock(Request req) {
        JSONObject user = Users.of(req);
        String mac = req.param("bluetoothMac");
        if (user == null || mac == null) {
            return lockReply(201, "参数错误", null);
        }
        for (JSONObject l : Store.find("locks", l -> mac.equals(l.getString("bluetoothMac")))) {
            if (req.param("battery") != null) {
                l.put("battery", req.intParam("battery", l.getIntValue("battery")));
            }
            if (req.param("tempPassword") != null && !req.param("tempPassword").isEmpty()) {
                l.put("tempPassword", req.param("tempPassword"));
            }
        }
        String records = req.param("unlockRecords");
        if (records != null && records.startsWith("[")) {
            for (JSONObject r : com.alibaba.fastjson.JSON.parseArray(records, JSONObject.class)) {
                unlocked(mac, r.getString("userName"), r.getIntValue("type"), r.getString("date"));
            }
        }
        return lockReply(200, "同步成功", null);
    }

    /**
     * Messages of the lock server to me, of one kind (contentType 2: lock grants: 2 a lock shared with
     * me to take, 4 the record of one I shared; status 1 once taken), 10 a page.
     */
    Object lockMessages(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        int type = req.intParam("contentType", 0);
        List<JSONObject> all = Store.find("lockMessages", m -> user.getString("userName").equals(m.getString("userName"))
                && (type == 0 || m.getIntValue("category") == type));
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = (Math.max(1, req.intParam("pageNo", 1)) - 1) * size;
        return lockReply(200, "操作成功", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** A Wi-Fi lock opens through its gateway box when the secret is its unlock password. */
    Object stationUnlock(Request req) {
        JSONObject user = Users.of(req);
        String mac = req.param("bluetoothMac");
        JSONObject l = user == null ? null : lockOf(user.getString("userName"), mac);
        if (l == null) {
            return lockReply(201, "您没有该门锁", null);
        }
        JSONObject admin = adminLock(mac);
        if (!mac.equals(WifiModule.pairedLock(req.param("gatewayAddress")))) {
            return lockReply(201, "网关不在线", null);
        }
        if (admin == null || !admin.getString("unlockPassword").equals(req.param("secret"))) {
            return lockReply(201, "开锁密码错误", null);
        }
        unlocked(mac, user.getString("userName"), 0, now());
        return lockReply(200, "开锁成功", null);
    }

    /** The gateway box writes (operInstr add) or removes a user's key on the lock, with the admin password. */
    Object stationUserKey(Request req) {
        String mac = req.param("bluetoothMac");
        JSONObject admin = adminLock(mac);
        if (admin == null) {
            return lockReply(201, "门锁未添加", null);
        }
        if (!mac.equals(WifiModule.pairedLock(req.param("gatewayAddress")))) {
            return lockReply(201, "网关不在线", null);
        }
        if (!admin.getString("managerPassword").equals(req.param("managerSecret"))) {
            return lockReply(201, "管理员密码错误", null);
        }
        if (req.param("userSecret") == null || req.param("userSecret").isEmpty()) {
            return lockReply(201, "参数错误", null);
        }
        return lockReply(200, "操作成功", null);
    }

    // ------------------------------------------------------------------ ECC membership

    static synchronized void seedEccPackages() {
        if (!Store.table("eccPackages").isEmpty()) {
            return;
        }
        eccPackage("ECC会员礼包", "98.00", 1, "开通ECC会员，赠送洗车券", "洗车券", 20, 5);
        eccPackage("智能门锁礼包", "1999.00", 3, "开通ECC会员，赠送智能门锁", "智能门锁", 1999, 1);
    }

    static void eccPackage(String name, String amount, int background, String description, String gift, double giftAmount, int count) {
        JSONObject p = new JSONObject(true);
        p.put("id", Store.nextId());
        p.put("packageName", name);
        p.put("packageAmount", amount);
        p.put("packageDescription", description);
        p.put("backgroundType", background);
        JSONObject item = new JSONObject(true);
        item.put("giftName", gift);
        item.put("giftTotalAmount", giftAmount * count);
        item.put("giftCount", count);
        item.put("useScope", "全部门店");
        item.put("useRules", "每次限用一张");
        JSONArray items = new JSONArray();
        items.add(item);
        p.put("packageList", items);
        Store.add("eccPackages", p);
    }

    /** The operator hands out a code that opens ECC membership once. */
    public static void issueEccCode(String code) {
        JSONObject c = new JSONObject(true);
        c.put("exchangeCode", code);
        Store.add("eccCodes", c);
    }

    /** Alipay's or WeChat's notice of a paid gift package order (CoreRoutes' payment gateway hands it on): the user is a VIP. */
    static synchronized void noticed(String no) {
        JSONObject order = Store.first("eccOrders", o -> no.equals(o.getString("outTradeNo")) && !o.getBooleanValue("paid"));
        if (order != null) {
            order.put("paid", true);
            Users.find(order.getString("userName")).put("vip", 1);
        }
    }

    /** Whether ECC membership can be opened (flat: code true / false with the reason's code in msg). */
    Object eccOpen(Request req) {
        JSONObject o = new JSONObject(true);
        boolean known = Users.of(req) != null;
        o.put("code", known);
        o.put("msg", known ? "" : "d315003");
        return o;
    }

    /** The user's community (flat, code "31400"): the one the user chose (users' community_number). */
    Object userCommunity(Request req) {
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
        o.put("msg", "查询成功");
        o.put("community_name", c.getString("communityName"));
        o.put("community_number", number);
        o.put("city_name", c.getString("cityName"));
        return o;
    }

    Object eccPackages(Request req) {
        JSONObject d = new JSONObject();
        d.put("giftPackaes", Store.table("eccPackages"));
        return Reply.ok(d);
    }

    /**
     * Opening ECC membership: with an exchange code, or by buying a gift package (paymentType 1
     * WeChat and 2 Alipay leave the order to be paid there, 3 pays it from the wallet at once).
     */
    Object eccOrder(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        String code = req.param("exchangeCode");
        if (req.params.containsKey("exchangeCode")) {
            JSONObject c = code == null ? null : Store.first("eccCodes", x -> code.equals(x.getString("exchangeCode")));
            if (c == null || c.getString("usedBy") != null) {
                return Reply.fail(201, c == null ? "兑换码无效" : "兑换码已使用");
            }
            c.put("usedBy", user.getString("userName"));
            user.put("vip", 1);
            return Reply.ok(null).fluentPut("msg", "开通成功");
        }
        JSONObject pkg = Store.first("eccPackages", p -> p.getString("id").equals(req.param("eccPkgId")));
        if (pkg == null) {
            return Reply.fail(201, "礼包不存在");
        }
        java.math.BigDecimal fee = new java.math.BigDecimal(pkg.getString("packageAmount"));
        JSONObject order = new JSONObject(true);
        order.put("outTradeNo", "ECC" + Store.nextId());
        order.put("userName", user.getString("userName"));
        order.put("eccPkgId", pkg.getString("id"));
        order.put("totalFee", fee);
        order.put("paymentType", req.param("paymentType"));
        if ("3".equals(req.param("paymentType"))) {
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
            order.put("paid", true);
            user.put("vip", 1);
        }
        Store.add("eccOrders", order);
        JSONObject d = new JSONObject();
        d.put("outTradeNo", order.getString("outTradeNo"));
        return Reply.envelope(200, "3".equals(req.param("paymentType")) ? "开通成功" : "下单成功", d);
    }

    // ------------------------------------------------------------------ paying a merchant by its QR code

    /**
     * An order at a merchant (MyRoutes' "merchants") for the discounted amount less a chosen voucher
     * (MyRoutes' "vouchers"): payType 0 is paid from the user's wallet ("balance", what the offers show
     * as walletBalance) at once, 1 and 2 are left to WeChat and Alipay.
     */
    Object merchantOrder(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(201, "请先登录");
        }
        JSONObject m = Store.first("merchants", x -> x.getString("businessNum").equals(req.param("businessNum", "")));
        if (m == null) {
            return Reply.fail(404, "商家不存在");
        }
        java.math.BigDecimal amount;
        java.math.BigDecimal discount;
        try {
            amount = new java.math.BigDecimal(req.param("amount"));
            discount = new java.math.BigDecimal(req.param("discountAmount", "0"));
        } catch (RuntimeException e) {
            return Reply.fail(101, "请输入正确的金额");
        }
        // discountAmount: the amount after the merchant's discount; a chosen voucher (id) comes off it
        java.math.BigDecimal pay = discount;
        JSONObject voucher = req.param("id") == null ? null : Store.first("vouchers", v -> req.param("id").equals(v.getString("id"))
                && user.getString("userName").equals(v.getString("userName")) && v.getIntValue("vouchersType") == 6 && !v.getBooleanValue("used"));
        if (voucher != null) {
            pay = pay.subtract(voucher.getBigDecimal("vouchersMoney"));
        }
        pay = pay.max(java.math.BigDecimal.ZERO);
        if (discount.compareTo(amount) > 0) {
            return Reply.fail(101, "金额有误");
        }
        int payType = req.intParam("payType", -1);
        if (payType == 0) {
            synchronized (user) {
                java.math.BigDecimal balance = CoreRoutes.amount(user, "balance");
                if (balance.compareTo(pay) < 0) {
                    return Reply.fail(401, "福袋余额不足");
                }
                user.put("balance", balance.subtract(pay));
            }
        } else if (payType != 1 && payType != 2) {
            return Reply.fail(201, "请选择支付方式");
        }
        JSONObject o = new JSONObject(true);
        o.put("orderNo", "MO" + Store.nextId());
        o.put("userName", user.getString("userName"));
        o.put("businessNum", m.getString("businessNum"));
        o.put("amount", amount);
        o.put("payAmount", pay);
        o.put("payType", payType);
        o.put("cityCode", req.param("cityCode"));
        o.put("paid", payType == 0);
        Store.add("merchantOrders", o);
        if (voucher != null && payType == 0) {
            voucher.put("used", true);
        }
        JSONObject d = new JSONObject();
        d.put("orderNo", o.getString("orderNo"));
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ smart locks on instalments

    static synchronized void seedLockTypes() {
        if (!Store.table("lockTypes").isEmpty()) {
            return;
        }
        JSONObject t = new JSONObject(true);
        t.put("typeNum", "SL-A1");
        t.put("typeName", "安家智能门锁");
        t.put("model", "A1");
        t.put("type", 1);
        t.put("marketPrice", 2999.0);
        t.put("installmentPrice", 2699.0);
        t.put("firstFunds", 299.0);
        t.put("installationFee", 100.0);
        t.put("optionalPeriods", "12,24");
        t.put("prePayPoint", 100);
        t.put("interest", "0");
        t.put("overdueFineDay", 1.0);
        t.put("createDate", now());
        Store.add("lockTypes", t);
    }

    static List<JSONObject> lockOrdersOf(String userName) {
        return Store.find("lockOrders", o -> userName.equals(o.getString("userName")));
    }

    /** The offer page; buyLimit 1 while the user has no order, 0 once they have one. */
    Object lockOffer(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        JSONObject t = Store.table("lockTypes").get(0);
        JSONObject d = new JSONObject(true);
        d.put("introductions", "<h3>" + t.getString("typeName") + "</h3><p>首付" + t.getString("firstFunds") + "元，"
                + t.getString("optionalPeriods").split(",")[0] + "期免息</p>");
        d.put("buyLimit", lockOrdersOf(user.getString("userName")).isEmpty() ? 1 : 0);
        return Reply.ok(d);
    }

    Object lockTypes(Request req) {
        JSONObject d = new JSONObject();
        d.put("installmentTypes", "SMART_LOCK".equals(req.param("productType")) ? Store.table("lockTypes") : new JSONArray());
        return Reply.ok(d);
    }

    static JSONObject funds(String orderNo, int period, int periods, java.math.BigDecimal amount, long deadline) {
        JSONObject f = new JSONObject(true);
        f.put("fundsNo", orderNo + "-" + period);
        f.put("currentPeriod", period);
        f.put("totalPeriods", periods);
        f.put("amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        f.put("payDeadline", deadline);
        f.put("fundsType", period == 1 ? 0 : 1);
        return f;
    }

    /**
     * An order for a lock: paid at once (one payment: price and fitting), or on instalments (the first
     * payment with the fitting, then the rest in equal monthly payments). Answers the first payment.
     */
    Object lockOrder(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        JSONObject t = Store.first("lockTypes", x -> x.getString("typeNum").equals(req.param("typeNum")));
        if (t == null) {
            return Reply.fail(201, "该门锁已下架");
        }
        if (!lockOrdersOf(user.getString("userName")).isEmpty()) {
            return Reply.fail(202, "每位用户限购一把");
        }
        boolean installment = "true".equals(req.param("installment"));
        int periods = installment ? req.intParam("installmentPeriods", 12) : 1;
        if (installment && !java.util.Arrays.asList(t.getString("optionalPeriods").split(",")).contains(String.valueOf(periods))) {
            return Reply.fail(201, "分期期数有误");
        }
        java.math.BigDecimal fee = t.getBigDecimal("installationFee");
        java.math.BigDecimal price = t.getBigDecimal("installmentPrice");
        java.math.BigDecimal first = t.getBigDecimal("firstFunds");
        String orderNo = "LK" + Store.nextId();
        long month = 30L * 86_400_000L;
        JSONArray funds = new JSONArray();
        if (installment) {
            funds.add(funds(orderNo, 1, periods + 1, first.add(fee), System.currentTimeMillis()));
            java.math.BigDecimal each = price.subtract(first).divide(new java.math.BigDecimal(periods), 2, java.math.RoundingMode.HALF_UP);
            for (int i = 2; i <= periods + 1; i++) {
                funds.add(funds(orderNo, i, periods + 1, each, System.currentTimeMillis() + (i - 1) * month));
            }
        } else {
            funds.add(funds(orderNo, 1, 1, price.add(fee), System.currentTimeMillis()));
        }
        JSONObject o = new JSONObject(true);
        for (String k : t.keySet()) {
            if (!"id".equals(k)) {
                o.put(k, t.get(k));
            }
        }
        o.put("orderNo", orderNo);
        o.put("userName", user.getString("userName"));
        o.put("realName", req.param("realName"));
        o.put("userPhone", req.param("userPhone"));
        o.put("cityNo", req.param("cityNo"));
        o.put("fullCityName", req.param("fullCityName"));
        o.put("address", req.param("address"));
        o.put("installmentPeriods", periods);
        o.put("buyDate", System.currentTimeMillis());
        o.put("status", 0);
        o.put("funds", funds);
        Store.add("lockOrders", o);
        return fundsOrder(java.util.Collections.singletonList(funds.getJSONObject(0).getString("fundsNo")), funds.getJSONObject(0).getBigDecimal("amount"));
    }

    static JSONObject fundsOrder(List<String> fundsNos, java.math.BigDecimal total) {
        JSONObject f = new JSONObject(true);
        f.put("outTradeNo", "LF" + Store.nextId());
        f.put("fundsNos", fundsNos);
        f.put("totalFee", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        Store.add("fundsOrders", f);
        JSONObject d = new JSONObject(true);
        d.put("outTradeNo", f.getString("outTradeNo"));
        d.put("totalFee", f.getString("totalFee"));
        return Reply.ok(d);
    }

    /** Whether a payment of an order was paid (a funds order holding it was paid from the wallet). */
    static boolean paid(String fundsNo) {
        for (JSONObject f : Store.find("fundsOrders", f -> f.getJSONArray("fundsNos").contains(fundsNo))) {
            if (Store.first("walletPayments", p -> f.getString("outTradeNo").equals(p.getString("outTradeNo"))) != null) {
                return true;
            }
        }
        return false;
    }

    /** Paying some of an order's payments (fundsNo: their numbers, comma-separated). */
    Object lockFundsOrder(Request req) {
        JSONObject user = Users.of(req);
        String list = req.param("fundsNo");
        if (user == null || list == null || list.isEmpty()) {
            return Reply.fail(201, "请选择要支付的期数");
        }
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        List<String> nos = java.util.Arrays.asList(list.split(","));
        for (String no : nos) {
            JSONObject f = null;
            for (JSONObject o : lockOrdersOf(user.getString("userName"))) {
                for (Object x : o.getJSONArray("funds")) {
                    if (no.equals(((JSONObject) x).getString("fundsNo"))) {
                        f = (JSONObject) x;
                    }
                }
            }
            if (f == null || paid(no)) {
                return Reply.fail(201, f == null ? "没有该期账单" : "该期已支付");
            }
            total = total.add(f.getBigDecimal("amount"));
        }
        return fundsOrder(nos, total);
    }

    /** My orders, each with its payments as JSON text (fundsRecord), payStatus 1 once paid. */
    Object myLockOrders(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        JSONArray list = new JSONArray();
        for (JSONObject o : lockOrdersOf(user.getString("userName"))) {
            JSONObject out = new JSONObject(true);
            for (String k : o.keySet()) {
                if (!"funds".equals(k)) {
                    out.put(k, o.get(k));
                }
            }
            JSONArray funds = new JSONArray();
            boolean waiting = true;
            int unpaid = 0;
            for (Object x : o.getJSONArray("funds")) {
                JSONObject f = ((JSONObject) x).clone();
                boolean done = paid(f.getString("fundsNo"));
                f.put("payStatus", done ? 1 : 0);
                f.put("typeNum", o.getString("typeNum"));
                f.put("isWaitPay", !done && waiting);
                if (!done) {
                    waiting = false;
                    unpaid++;
                }
                funds.add(f);
            }
            out.put("fundsClear", unpaid == 0 ? 1 : 0);
            out.put("fundsRecord", funds.toJSONString());
            list.add(out);
        }
        if (list.isEmpty()) {
            return Reply.fail(1001, "用户未购买安心锁分期乐");
        }
        JSONObject d = new JSONObject();
        d.put("installmentOrders", list);
        return Reply.ok(d);
    }

    /** A refund asked for an order (its status 1, refund applied); answers the request's serial number. */
    Object lockRefund(Request req) {
        JSONObject user = Users.of(req);
        JSONObject o = user == null ? null : Store.first("lockOrders", x -> x.getString("orderNo").equals(req.param("orderNo"))
                && user.getString("userName").equals(x.getString("userName")));
        if (o == null) {
            return Reply.fail(201, "没有查询到订单记录");
        }
        if (req.param("reason") == null || req.param("reason").isEmpty()) {
            return Reply.fail(201, "请选择退款原因");
        }
        if (o.getIntValue("status") == 1) {
            return Reply.fail(202, "已经申请过退货(款)了,无需再次申请");
        }
        o.put("status", 1);
        o.put("refundType", "true".equals(req.param("installed")) ? 1 : 0);
        o.put("applyRefundDate", System.currentTimeMillis());
        o.put("refundReason", req.param("reason"));
        JSONObject d = new JSONObject();
        d.put("serialNumber", "RF" + Store.nextId());
        return Reply.ok(d);
    }

    static long day(String yyyyMMdd) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
