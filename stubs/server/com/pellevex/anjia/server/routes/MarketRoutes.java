/*
 * Stand-in for the app's servers: routes of the market part — the community forum (categories, posts
 * with their comments and replies, praise and collect, reports, a user's forum page), the global search,
 * the shop (categories, goods and their details, reviews and questions, the checkout cart, orders and
 * their payment, cancel and receipt, complaints), delivery addresses with the region directory, and
 * crowdfunding (projects, partner and shop-keeper orders, partners, earnings).
 * Tables of this part: "forumClassify", "forumPosts", "forumComments", "forumMarks" (userName,
 * contentId, commentId, type Praise / Collection), "forumReports", "goodsCategories", "goods",
 * "goodsReviews", "goodsConsultations", "carts" (a user's checkout: product and quantity), "shopOrders"
 * (paid from the wallet or by Alipay's or WeChat's notice), "orderComplaints", "b2bOrders" (orders of the
 * web shop pages), "regions", "crowdProjects", "crowdOrders", "crowdIncome".
 * Shared: "addresses" (delivery addresses: userName, consignee, phone, areaId / adCode, areaName,
 * address, zipCode, isDefault), also read and written by the laundry screens (same paths); the wallet
 * balance in the "users" row ("balance", yuan); community names from "communities".
 * The shop's own desk (putting goods on sale, shipping an order) and the crowdfunding office (opening a
 * project, booking a project's earnings) have no app screen: the static methods under "desk" do them.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MarketRoutes implements Routes {
    static final String FORUM = "/relievedAssist/";
    static final String ORDER = "/ws/order/";
    static final String CROWD = "/crowdfund/";
    /** The router, so that goods put on sale later get their detail page. */
    private static Router router;

    @Override
    public void register(Router r) {
        router = r;
        seed();
        r.on(FORUM + "searchClassify.jhtml", this::classify);
        r.on(FORUM + "searchCollectionPraise.jhtml", this::posts);
        r.on(FORUM + "praiseCollection.jhtml", this::praiseCollection);
        r.on(FORUM + "postComment.jhtml", this::postComment);
        r.on(FORUM + "postContent.jhtml", this::postContent);
        r.on(FORUM + "contentReport.jhtml", this::report);
        r.on(FORUM + "searchUserInfo.jhtml", this::forumUser);
        r.on("/openplatform/api/b2bOrder.jhtml", this::b2bOrder);
        r.on("/search/biu.jhtml", this::search);
        r.on("/search/suggest.jhtml", this::suggest);

        r.on("/ws/goods/getCategory.jhtml", this::categories);
        r.on("/ws/goods/list.jhtml", this::goodsList);
        r.on("/ws/goods/reviewlist.jhtml", req -> page(req, "goodsReviews"));
        r.on("/ws/goods/reviewsave.jhtml", this::reviewSave);
        r.on("/ws/goods/consultationlist.jhtml", req -> page(req, "goodsConsultations"));
        r.on("/ws/goods/consultationsave.jhtml", this::consultationSave);
        for (String type : new String[]{"general", "pricing", "noPricing"}) {
            r.on(ORDER + type + "/orderReceive.jhtml", this::receive);
        }
        r.on(ORDER + "general/checkoutOrder.jhtml", this::checkout);
        r.on(ORDER + "pricing/checkoutOrderService.jhtml", this::checkout);
        r.on(ORDER + "noPricing/checkoutOrderService.jhtml", this::checkout);
        r.on(ORDER + "general/createOrderGenerate.jhtml", this::createOrder);
        r.on(ORDER + "pricing/createOrderService.jhtml", this::createOrder);
        r.on(ORDER + "noPricing/createOrderService.jhtml", this::createOrder);
        r.on(ORDER + "general/checkOrderPrice.jhtml", this::payOrder);
        r.on(ORDER + "noPricing/twopayNopriceOrder.jhtml", this::payOrder);
        r.on(ORDER + "general/getPayInfo.jhtml", this::payInfo);
        for (String plugin : new String[]{"alipayDirectPaymentPlugin", "wechatWapPaymentPlugin"}) {
            for (String page : new String[]{"notify", "notify_nopricing"}) {
                r.on("/ws/payment/plugin_notify/" + plugin + "/" + page + ".jhtml", req -> shopPaid(req, plugin.startsWith("wechat")));
            }
        }
        r.on(ORDER + "noPricing/getPayInfo.jhtml", this::payInfo);
        r.on(ORDER + "general/orderlist.jhtml", req -> orderList(req, false));
        r.on(ORDER + "general/bizorderlist.jhtml", req -> orderList(req, true));
        r.on("shop.example" + ORDER + "general/orderlist.jhtml", this::goodsOrders);
        r.on(ORDER + "general/ordercount.jhtml", this::orderCount);
        r.on(ORDER + "general/orderdel.jhtml", this::orderDelete);
        r.on(ORDER + "general/orderDetails.jhtml", this::orderDetail);
        r.on(ORDER + "general/orderCancel.jhtml", this::cancel);
        r.on(ORDER + "pricing/orderCancel.jhtml", this::cancel);
        r.on(ORDER + "general/complainOrderReceive.jhtml", this::complain);
        r.on(ORDER + "noPricing/cancelNopriceOrder.jhtml", req -> {
            Object answer = complain(req);
            if (mine(req) != null && ((JSONObject) answer).getIntValue("code") == 200) {
                cancel(req);
            }
            return answer;
        });

        r.on("/ws/address/list.jhtml", this::addresses);
        r.on("/ws/address/save.jhtml", this::addressSave);
        r.on("/ws/address/edit.jhtml", this::addressEdit);
        r.on("/ws/address/update.jhtml", this::addressSave);
        r.on("/ws/address/delete.jhtml", this::addressDelete);
        r.on("/ws/address/area.jhtml", this::area);

        r.on(CROWD + "selectMyProject.jhtml", this::projects);
        r.on(CROWD + "selectPartner.jhtml", this::partners);
        r.on(CROWD + "reqPreferential.jhtml", this::preferential);
        r.on(CROWD + "crowdfunding.jhtml", this::partnerOrder);
        r.on(CROWD + "repPaymentOrder.jhtml", this::unpaidOrder);
        r.on(CROWD + "reqShop.jhtml", this::shopInfo);
        r.on(CROWD + "reqShopApply.jhtml", this::shopOrder);
        r.on(CROWD + "paymentOrder.jhtml", this::crowdPay);
        r.on(CROWD + "cancelOrder.jhtml", this::crowdCancel);
        r.on(CROWD + "reqIncome.jhtml", this::income);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String nick(String userName) {
        JSONObject u = Users.find(userName);
        return u == null ? null : u.getString("nickname");
    }

    static String communityName(String number) {
        JSONObject c = number == null ? null : Store.first("communities", x -> number.equals(x.getString("communityNumber")));
        return c == null ? null : c.getString("communityName");
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static List<JSONObject> pageOf(List<JSONObject> rows, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    // ------------------------------------------------------------------ reference data

    /** Forum categories, the shop's categories and first goods, the region directory (once per JVM). */
    static synchronized void seed() {
        if (!Store.table("forumClassify").isEmpty()) {
            return;
        }
        String[] classes = {"邻里互助", "闲置转让", "生活分享"};
        for (int i = 0; i < classes.length; i++) {
            JSONObject c = new JSONObject(true);
            c.put("classifyId", i + 1);
            c.put("classifyName", classes[i]);
            Store.add("forumClassify", c);
        }
        category(101, "粮油副食");
        category(102, "家政服务");
        desk.putOnSale(101, "东北大米 5kg", "general", "59.90", null);
        desk.putOnSale(101, "纯棉毛巾", "general", "19.90", new String[]{"白色", "蓝色"});
        desk.putOnSale(102, "上门保洁 2小时", "pricing", "80.00", null);
        region("440000", "广东省", null);
        region("440300", "深圳市", "440000");
        region("440305", "南山区", "440300");
        region("440304", "福田区", "440300");
        region("440100", "广州市", "440000");
        region("440106", "天河区", "440100");
        region("330000", "浙江省", null);
        region("330100", "杭州市", "330000");
        region("330106", "西湖区", "330100");
    }

    static void category(long id, String name) {
        JSONObject c = new JSONObject(true);
        c.put("id", id);
        c.put("name", name);
        c.put("parentId", 47);
        Store.add("goodsCategories", c);
    }

    static void region(String value, String name, String parent) {
        JSONObject r = new JSONObject(true);
        r.put("value", value);
        r.put("name", name);
        r.put("parentId", parent);
        Store.add("regions", r);
    }

    // ------------------------------------------------------------------ forum

    Object classify(Request req) {
        JSONObject d = new JSONObject();
        d.put("classifyLists", Store.table("forumClassify"));
        return Reply.ok(d);
    }

    static List<JSONObject> marks(String type, Long contentId, Long commentId) {
        return Store.find("forumMarks", m -> type.equals(m.getString("type")) && eq(m.get("contentId"), contentId)
                && (commentId == null ? m.get("commentId") == null : eq(m.get("commentId"), commentId)));
    }

    static boolean marked(String type, String userName, Long contentId, Long commentId) {
        for (JSONObject m : marks(type, contentId, commentId)) {
            if (eq(m.get("userName"), userName)) {
                return true;
            }
        }
        return false;
    }

    /** A comment and, nested, its replies, as the app's ContentListsBean reads them. */
    static JSONArray commentTree(Long contentId, Long parentId, Long only, String viewer) {
        JSONArray out = new JSONArray();
        for (JSONObject c : Store.find("forumComments", x -> eq(x.get("contentId"), contentId)
                && (parentId == null ? x.get("commentId") == null : eq(x.get("commentId"), parentId)))) {
            if (only != null && !eq(c.get("id"), only)) {
                continue;
            }
            Long id = c.getLong("id");
            JSONArray replies = commentTree(contentId, id, null, viewer);
            JSONObject b = new JSONObject(true);
            for (String k : new String[]{"id", "userName", "avatar", "comment", "createDate", "communityNumber"}) {
                b.put(k, c.get(k));
            }
            b.put("nickName", nick(c.getString("userName")));
            b.put("praiseNumber", marks("Praise", contentId, id).size());
            b.put("isPraise", marked("Praise", viewer, contentId, id));
            b.put("commentsNumber", String.valueOf(replies.size()));
            b.put("commentsLists", replies.toJSONString());
            out.add(b);
        }
        return out;
    }

    static JSONObject postBean(JSONObject p, String viewer, Long onlyComment) {
        Long id = p.getLong("id");
        JSONObject b = new JSONObject(true);
        for (String k : new String[]{"id", "userName", "avatar", "content", "createDate", "classifyName", "communityNumber",
                "communityName", "positioningInfo", "gradeName", "assistImage"}) {
            b.put(k, p.get(k));
        }
        b.put("nickName", nick(p.getString("userName")));
        b.put("praiseNumber", marks("Praise", id, null).size());
        b.put("collectionNumber", marks("Collection", id, null).size());
        b.put("isPraise", marked("Praise", viewer, id, null));
        b.put("isCollection", marked("Collection", viewer, id, null));
        JSONArray comments = commentTree(id, null, onlyComment, viewer);
        b.put("commentsNumber", String.valueOf(Store.find("forumComments", c -> eq(c.get("contentId"), id)).size()));
        b.put("commentsLists", comments.toJSONString());
        return b;
    }

    /**
     * Posts: one by contentId (its comments, or only the comment commentId with its replies); a user's
     * own (type "") / praised / collected posts; or a community's posts of one category. Newest first,
     * or by praises or collections.
     */
    Object posts(Request req) {
        String viewer = req.param("userName");
        Long contentId = req.params.containsKey("contentId") ? Long.valueOf(req.param("contentId")) : null;
        Long commentId = req.params.containsKey("commentId") ? Long.valueOf(req.param("commentId")) : null;
        String who = req.param("queryUserName");
        String type = req.param("type", "");
        String community = req.param("communityNumber");
        String classifyId = req.param("classifyId");
        List<JSONObject> rows;
        if (contentId != null) {
            rows = Store.find("forumPosts", p -> eq(p.get("id"), contentId));
        } else if (who != null) {
            if (type.isEmpty()) {
                rows = Store.find("forumPosts", p -> who.equals(p.getString("userName")));
            } else {
                rows = Store.find("forumPosts", p -> marked(type, who, p.getLong("id"), null));
            }
        } else {
            rows = Store.find("forumPosts", p -> (community == null || community.equals(p.getString("communityNumber")))
                    && (classifyId == null || eq(p.get("classifyId"), classifyId)));
        }
        String sort = req.param("sort", "Release");
        Comparator<JSONObject> order = Comparator.comparing((JSONObject p) -> p.getLong("id")).reversed();
        if ("More_Praise".equals(sort)) {
            order = Comparator.comparing((JSONObject p) -> marks("Praise", p.getLong("id"), null).size()).reversed().thenComparing(order);
        } else if ("More_Collection".equals(sort)) {
            order = Comparator.comparing((JSONObject p) -> marks("Collection", p.getLong("id"), null).size()).reversed().thenComparing(order);
        }
        rows.sort(order);
        JSONArray list = new JSONArray();
        for (JSONObject p : pageOf(rows, req.intParam("pageNo", 1), req.intParam("pageSize", 10))) {
            list.add(postBean(p, viewer, commentId));
        }
        String counted = who != null ? who : viewer;
        JSONObject d = new JSONObject(true);
        d.put("totalContent", Store.find("forumMarks", m -> "Praise".equals(m.getString("type")) && eq(m.get("userName"), counted)).size());
        d.put("totalUserCount", Store.find("forumMarks", m -> "Collection".equals(m.getString("type")) && eq(m.get("userName"), counted)).size());
        d.put("contentLists", list);
        return Reply.ok(d);
    }

    /** Praise or collect a post (or praise a comment); a second time takes it back. */
    Object praiseCollection(Request req) {
        String userName = req.param("userName");
        String type = req.param("type");
        Long contentId = req.params.containsKey("contentId") ? Long.valueOf(req.param("contentId")) : null;
        Long commentId = req.params.containsKey("commentId") ? Long.valueOf(req.param("commentId")) : null;
        if (Users.find(userName) == null) {
            return Reply.fail(401, "请先登录");
        }
        if (contentId == null || Store.first("forumPosts", p -> eq(p.get("id"), contentId)) == null) {
            return Reply.fail(10001, "安心帮帮帖子不存在或已被删除");
        }
        if (!"Praise".equals(type) && !"Collection".equals(type)) {
            return Reply.fail(400, "参数错误");
        }
        int removed = Store.remove("forumMarks", m -> type.equals(m.getString("type")) && eq(m.get("userName"), userName)
                && eq(m.get("contentId"), contentId) && (commentId == null ? m.get("commentId") == null : eq(m.get("commentId"), commentId)));
        if (removed == 0) {
            JSONObject m = new JSONObject(true);
            m.put("userName", userName);
            m.put("type", type);
            m.put("contentId", contentId);
            m.put("commentId", commentId);
            Store.add("forumMarks", m);
        }
        return Reply.envelope(200, removed == 0 ? "操作成功" : "已取消", null);
    }

    Object postComment(Request req) {
        String userName = req.param("userName");
        String text = req.param("comment");
        Long contentId = req.params.containsKey("contentId") ? Long.valueOf(req.param("contentId")) : null;
        if (Users.find(userName) == null) {
            return Reply.fail(401, "请先登录");
        }
        if (contentId == null || Store.first("forumPosts", p -> eq(p.get("id"), contentId)) == null) {
            return Reply.fail(10001, "安心帮帮帖子不存在或已被删除");
        }
        if (text == null || text.trim().isEmpty()) {
            return Reply.fail(400, "请输入回复内容");
        }
        JSONObject c = new JSONObject(true);
        c.put("contentId", contentId);
        c.put("commentId", req.params.containsKey("commentId") ? Long.valueOf(req.param("commentId")) : null);
        c.put("userName", userName);
        c.put("comment", text);
        c.put("type", req.param("type"));
        c.put("communityNumber", req.param("communityNumber"));
        c.put("createDate", now());
        Store.add("forumComments", c);
        return Reply.ok(null);
    }

    /** A new post with its pictures (the multipart "assistImage" parts, each kept as a file path). */
    Object postContent(Request req) {
        String userName = req.param("userName");
        if (Users.find(userName) == null) {
            return Reply.fail(401, "请先登录");
        }
        String content = req.param("content");
        JSONObject classify = Store.first("forumClassify", c -> eq(c.get("classifyId"), req.param("classifyId")));
        if (content == null || content.trim().isEmpty() || classify == null) {
            return Reply.fail(400, "发布失败");
        }
        JSONObject p = new JSONObject(true);
        p.put("id", Store.nextId());
        p.put("userName", userName);
        p.put("content", content);
        p.put("contentType", req.param("contentType"));
        p.put("classifyId", classify.get("classifyId"));
        p.put("classifyName", classify.get("classifyName"));
        p.put("communityNumber", req.param("communityNumber"));
        p.put("communityName", communityName(req.param("communityNumber")));
        p.put("positioningInfo", req.param("positioningInfo"));
        int pictures = req.body.split("name=\"assistImage\"", -1).length - 1;
        if (pictures > 0) {
            JSONArray paths = new JSONArray();
            for (int i = 1; i <= pictures; i++) {
                paths.add("relievedAssist/" + p.get("id") + "_" + i + ".jpg");
            }
            p.put("assistImage", paths.toJSONString());
        }
        p.put("createDate", now());
        Store.add("forumPosts", p);
        return Reply.ok(null);
    }

    Object report(Request req) {
        String userName = req.param("userName");
        String contentId = req.param("contentId");
        String commentId = req.param("commentId");
        if (Store.first("forumPosts", p -> eq(p.get("id"), contentId)) == null) {
            return Reply.fail(10001, "安心帮帮帖子不存在或已被删除");
        }
        if (commentId != null && Store.first("forumComments", c -> eq(c.get("id"), commentId)) == null) {
            return Reply.fail(10002, "安心帮帮帖子回复不存在或已被删除");
        }
        if (Store.first("forumReports", x -> eq(x.get("userName"), userName) && eq(x.get("contentId"), contentId)
                && eq(String.valueOf(x.get("commentId")), String.valueOf(commentId))) != null) {
            return Reply.fail(10000, "您已经提交了举报信息");
        }
        JSONObject r = new JSONObject(true);
        r.put("userName", userName);
        r.put("contentId", contentId);
        r.put("commentId", commentId);
        r.put("reportType", req.param("reportType"));
        r.put("reportDescription", req.param("reportDescription"));
        Store.add("forumReports", r);
        return Reply.ok(null);
    }

    /** A user's forum page: profile, number of posts, praises and collections given and received. */
    Object forumUser(Request req) {
        String who = req.param("queryUserName");
        JSONObject u = Users.find(who);
        if (u == null) {
            return Reply.fail(10003, "用户不存在");
        }
        List<JSONObject> own = Store.find("forumPosts", p -> who.equals(p.getString("userName")));
        int praised = 0;
        int collected = 0;
        for (JSONObject p : own) {
            praised += marks("Praise", p.getLong("id"), null).size();
            collected += marks("Collection", p.getLong("id"), null).size();
        }
        JSONObject d = new JSONObject(true);
        d.put("userName", who);
        d.put("nickName", u.getString("nickname"));
        d.put("avatar", u.getString("avatar"));
        d.put("communityName", communityName(req.param("communityNumber")));
        d.put("contentNumber", own.size());
        d.put("praiseNumber", Store.find("forumMarks", m -> "Praise".equals(m.getString("type")) && who.equals(m.getString("userName"))
                && m.get("commentId") == null).size());
        d.put("collectionNumber", Store.find("forumMarks", m -> "Collection".equals(m.getString("type")) && who.equals(m.getString("userName"))).size());
        d.put("praisedNumber", praised);
        d.put("collectedNumber", collected);
        return Reply.ok(d);
    }

    /** A web shop page's order (the forum's shop pages, "我的" shopping): answers flat, errcode 0 when made. */
    Object b2bOrder(Request req) {
        JSONObject o = new JSONObject(true);
        String goods = req.param("commodityData");
        String notify = req.param("notifyUrl", "");
        if (goods == null || goods.isEmpty() || req.intParam("payPrice", 0) <= 0) {
            o.put("errcode", 80000);
        } else if (!notify.isEmpty() && !notify.startsWith("http")) {
            o.put("errcode", 80001);
        } else {
            JSONObject order = new JSONObject(true);
            order.put("axdOrderNo", "B" + System.currentTimeMillis() + Store.nextId());
            order.put("orderNo", req.param("orderNo"));
            order.put("axdUserID", req.param("axdUserID"));
            order.put("commodityData", goods);
            order.put("totalFee", req.intParam("payPrice", 0));
            order.put("notifyUrl", notify);
            order.put("businessNum", "SHOP0001");
            Store.add("b2bOrders", order);
            o.put("errcode", 0);
            o.put("axdOrderNo", order.get("axdOrderNo"));
            o.put("totalFee", order.get("totalFee"));
            o.put("businessNum", order.get("businessNum"));
        }
        return o;
    }

    /** Goods and forum posts whose name or text holds the keyword. */
    Object search(Request req) {
        String key = req.param("keyword", "");
        JSONArray goods = new JSONArray();
        for (JSONObject g : Store.find("goods", g -> !key.isEmpty() && g.getString("name").contains(key))) {
            JSONObject a = new JSONObject(true);
            a.put("text", g.getString("name"));
            a.put("url", g.getString("thumbnail"));
            a.put("price", g.getString("price"));
            goods.add(a);
        }
        JSONArray posts = new JSONArray();
        for (JSONObject p : Store.find("forumPosts", p -> !key.isEmpty() && p.getString("content").contains(key))) {
            JSONObject a = new JSONObject(true);
            a.put("text", p.getString("content"));
            a.put("url", String.valueOf(p.get("id")));
            posts.add(a);
        }
        JSONObject d = new JSONObject(true);
        d.put("anxingou", goods);
        d.put("anxinbangbang", posts);
        return Reply.ok(d);
    }

    Object suggest(Request req) {
        String key = req.param("keyword", "");
        JSONArray s = new JSONArray();
        for (JSONObject g : Store.find("goods", g -> !key.isEmpty() && g.getString("name").contains(key))) {
            s.add(g.getString("name"));
        }
        JSONObject d = new JSONObject();
        d.put("suggests", s.toJSONString());
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ goods

    Object categories(Request req) {
        String parent = req.param("productCategoryId");
        JSONObject d = new JSONObject();
        d.put("list", Store.find("goodsCategories", c -> eq(c.get("parentId"), parent)));
        return Reply.ok(d);
    }

    static BigDecimal price(JSONObject g) {
        return new BigDecimal(g.getString("price"));
    }

    /** A category's goods on sale, by page, in the order asked for (price, sales, score). */
    Object goodsList(Request req) {
        List<JSONObject> rows = Store.find("goods", g -> eq(g.get("categoryId"), req.param("productCategoryId")));
        String order = req.param("orderType", "");
        if ("priceAsc".equals(order)) {
            rows.sort(Comparator.comparing(MarketRoutes::price));
        } else if ("priceDesc".equals(order)) {
            rows.sort(Comparator.comparing(MarketRoutes::price).reversed());
        } else if ("salesDesc".equals(order)) {
            rows.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("sales")).reversed());
        } else if ("scoreDesc".equals(order)) {
            rows.sort(Comparator.comparing((JSONObject g) -> g.getFloatValue("score")).reversed());
        }
        JSONArray list = new JSONArray();
        for (JSONObject g : pageOf(rows, req.intParam("pageNumber", 1), req.intParam("pageSize", 10))) {
            JSONObject b = new JSONObject(true);
            for (String k : new String[]{"id", "name", "image", "thumbnail", "price", "sales", "score", "scoreCount", "phone", "mobile", "coordinate"}) {
                b.put(k, g.get(k));
            }
            list.add(b);
        }
        JSONObject d = new JSONObject();
        d.put("goodlist", list);
        return Reply.ok(d);
    }

    static Object goodsDetail(long id) {
        JSONObject g = Store.first("goods", x -> eq(x.get("id"), id));
        if (g == null) {
            return Reply.fail(404, "商品已下架");
        }
        JSONObject good = g.clone();
        good.put("reviews", Store.find("goodsReviews", x -> eq(x.get("goodsId"), g.get("gid"))));
        JSONObject d = new JSONObject();
        d.put("good", good);
        return Reply.ok(d);
    }

    /** Reviews or questions of a goods, newest first, by page. */
    Object page(Request req, String table) {
        List<JSONObject> rows = Store.find(table, x -> eq(x.get("goodsId"), req.param("goodsId")));
        rows.sort(Comparator.comparing((JSONObject x) -> x.getLong("id")).reversed());
        JSONObject d = new JSONObject(true);
        d.put("total", rows.size());
        d.put("list", pageOf(rows, req.intParam("pageNumber", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    /** A review of a bought goods: the order (given, or the user's completed one) must hold it, not yet reviewed. */
    Object reviewSave(Request req) {
        String userName = req.param("userName");
        String sn = req.param("sn", "");
        JSONObject order = Store.first("shopOrders", o -> eq(o.get("userName"), userName) && (sn.isEmpty()
                ? "completed".equals(o.getString("status1")) && o.getJSONArray("orderItems").getJSONObject(0).getString("gid").equals(req.param("goodsId"))
                : eq(o.get("sn"), sn)));
        if (order == null) {
            return Reply.fail(404, "订单不存在");
        }
        JSONObject item = null;
        for (Object o : order.getJSONArray("orderItems")) {
            if (eq(((JSONObject) o).get("gid"), req.param("goodsId"))) {
                item = (JSONObject) o;
            }
        }
        if (item == null || !"completed".equals(order.getString("status1"))) {
            return Reply.fail(400, "订单完成后才能评价");
        }
        if (item.getBooleanValue("hasreview")) {
            return Reply.fail(400, "您已评价过该商品");
        }
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(400, "请输入内容！");
        }
        JSONObject r = new JSONObject(true);
        r.put("goodsId", req.param("goodsId"));
        r.put("userName", userName);
        r.put("content", content);
        r.put("score", (int) Math.round(Double.parseDouble(req.param("score", "0"))));
        r.put("createDate", now());
        Store.add("goodsReviews", r);
        item.put("hasreview", true);
        JSONObject g = Store.first("goods", x -> eq(x.get("gid"), req.param("goodsId")));
        if (g != null) {
            g.put("score", g.getFloatValue("score") + r.getIntValue("score"));
            g.put("scoreCount", String.valueOf(g.getIntValue("scoreCount") + 1));
        }
        return Reply.envelope(200, "评价成功", null);
    }

    Object consultationSave(Request req) {
        String content = req.param("content");
        if (Users.of(req) == null) {
            return Reply.fail(401, "请先登录");
        }
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(400, "请输入内容！");
        }
        JSONObject c = new JSONObject(true);
        c.put("goodsId", req.param("goodsId"));
        c.put("userName", req.param("userName"));
        c.put("content", content);
        c.put("createDate", now());
        c.put("replyConsultations", new JSONArray());
        Store.add("goodsConsultations", c);
        return Reply.envelope(200, "提交成功,请等待商家回复", null);
    }

    // ------------------------------------------------------------------ cart and orders

    /** The goods and unit price of a product id (a goods' own id, or one of its products). */
    static JSONObject[] product(String productId) {
        for (JSONObject g : Store.table("goods")) {
            if (eq(g.get("id"), productId)) {
                return new JSONObject[]{g, g};
            }
            JSONArray products = g.getJSONArray("products");
            for (int i = 0; products != null && i < products.size(); i++) {
                if (eq(products.getJSONObject(i).get("id"), productId)) {
                    return new JSONObject[]{g, products.getJSONObject(i)};
                }
            }
        }
        return null;
    }

    static BigDecimal balance(JSONObject user) {
        BigDecimal b = user.getBigDecimal("balance");
        return b == null ? BigDecimal.ZERO : b;
    }

    static JSONObject defaultAddress(String userName) {
        JSONObject a = Store.first("addresses", x -> userName.equals(x.getString("userName")) && x.getBooleanValue("isDefault"));
        return a != null ? a : Store.first("addresses", x -> userName.equals(x.getString("userName")));
    }

    /** Checkout: the product and quantity become the user's cart; answers what the order will be. */
    Object checkout(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        JSONObject[] p = product(req.param("productId"));
        int quantity = req.intParam("quantity", 0);
        if (p == null) {
            return Reply.fail(404, "商品已下架");
        }
        if (quantity < 1) {
            return Reply.fail(400, "请输入正确的数量");
        }
        String userName = user.getString("userName");
        Store.remove("carts", c -> userName.equals(c.getString("userName")));
        JSONObject cart = new JSONObject(true);
        cart.put("userName", userName);
        cart.put("productId", req.param("productId"));
        cart.put("quantity", quantity);
        cart.put("type", p[0].getString("type"));
        Store.add("carts", cart);

        BigDecimal unit = new BigDecimal(p[1].getString("price"));
        BigDecimal total = unit.multiply(BigDecimal.valueOf(quantity));
        JSONObject item = new JSONObject(true);
        item.put("name", p[0].getString("name"));
        item.put("thumbnail", p[0].getString("thumbnail"));
        item.put("price", unit);
        item.put("quantity", quantity);
        item.put("vouchers", 0);
        JSONObject d = new JSONObject(true);
        d.put("type", p[0].getString("type"));
        d.put("orderItems", new JSONArray(java.util.Collections.singletonList(item)));
        JSONObject a = defaultAddress(userName);
        if (a != null) {
            JSONObject rcv = new JSONObject(true);
            rcv.put("id", a.get("id"));
            rcv.put("consignee", a.get("consignee"));
            rcv.put("phone", a.get("phone"));
            rcv.put("address", a.getString("areaName") + " " + a.getString("address"));
            d.put("receivers", rcv);
        }
        if ("general".equals(p[0].getString("type"))) {
            d.put("shippingMethod", JSON.parseArray("[{\"id\":1,\"name\":\"快递配送\"},{\"id\":2,\"name\":\"到店自提\"}]"));
        }
        d.put("paymentMethod", new JSONArray());
        d.put("freight", 0);
        d.put("amount", total);
        d.put("totalprice", total);
        d.put("vouchers", 0);
        d.put("rewardPoint", 0);
        d.put("exchangePoint", 0);
        d.put("balance", balance(user));
        return Reply.ok(d);
    }

    static final String[][] STATUS = {
            {"pendingPayment", "待付款"}, {"pendingDelivery", "待发货"}, {"delivered", "已发货"},
            {"completed", "已完成"}, {"canceled", "已取消"}};

    static void status(JSONObject order, String code) {
        for (String[] s : STATUS) {
            if (s[0].equals(code)) {
                order.put("status1", code);
                order.put("status", s[1]);
                order.put("otherstatus", code);
                order.put("otherstatus1", s[1]);
            }
        }
    }

    /** Pays what it can of an order from the wallet when asked (useBalance 0); a new payment number each time. */
    static JSONObject settle(JSONObject order, JSONObject user, boolean useBalance) {
        if (useBalance) {
            BigDecimal due = order.getBigDecimal("amountPayable");
            BigDecimal used = balance(user).min(due);
            user.put("balance", balance(user).subtract(used));
            order.put("balance", order.getBigDecimal("balance").add(used));
            order.put("amountPaid", order.getBigDecimal("amountPaid").add(used));
            order.put("amountPayable", due.subtract(used));
            if (order.getBigDecimal("amountPayable").signum() == 0) {
                status(order, "pendingDelivery");
                order.put("paymentMethodName", "余额支付");
            }
        }
        order.put("ordersn", "P" + System.currentTimeMillis() + Store.nextId());
        JSONObject d = new JSONObject(true);
        d.put("sn", order.get("sn"));
        d.put("ordersn", order.get("ordersn"));
        d.put("amountPayable", order.get("amountPayable"));
        return d;
    }

    /** Makes the order from the user's cart, to the chosen address (goods) or service address. */
    Object createOrder(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String userName = user.getString("userName");
        JSONObject cart = Store.first("carts", c -> userName.equals(c.getString("userName")));
        if (cart == null) {
            return Reply.fail(400, "购物车为空");
        }
        JSONObject[] p = product(cart.getString("productId"));
        if (p == null) {
            return Reply.fail(404, "商品已下架");
        }
        String type = p[0].getString("type");
        JSONObject order = new JSONObject(true);
        if ("general".equals(type)) {
            JSONObject a = Store.first("addresses", x -> userName.equals(x.getString("userName")) && eq(x.get("id"), req.param("receiverId")));
            if (a == null) {
                return Reply.fail(400, "请填写你的收货地址!");
            }
            String way = "1".equals(req.param("shippingMethodId")) ? "快递配送" : "2".equals(req.param("shippingMethodId")) ? "到店自提" : null;
            if (way == null) {
                return Reply.fail(400, "请选择一种配送方式");
            }
            order.put("consignee", a.get("consignee"));
            order.put("phone", a.get("phone"));
            order.put("address", a.getString("areaName") + " " + a.getString("address"));
            order.put("zipCode", a.get("zipCode"));
            order.put("shippingMethodName", way);
        } else {
            if (req.param("memberAddress", "").isEmpty()) {
                return Reply.fail(400, "请设置服务地址");
            }
            order.put("consignee", user.getString("nickname"));
            order.put("phone", userName);
            order.put("memberAddress", req.param("memberAddress"));
            order.put("memberPoint", req.param("memberPoint"));
        }
        int quantity = cart.getIntValue("quantity");
        BigDecimal unit = new BigDecimal(p[1].getString("price"));
        BigDecimal amount = unit.multiply(BigDecimal.valueOf(quantity));
        order.put("sn", "O" + System.currentTimeMillis() + Store.nextId());
        order.put("userName", userName);
        order.put("type", type);
        order.put("createDate", now());
        order.put("amount", amount);
        order.put("price", amount);
        order.put("amountPayable", amount);
        order.put("amountPaid", BigDecimal.ZERO);
        order.put("balance", BigDecimal.ZERO);
        order.put("vouchers", 0);
        order.put("freight", 0);
        order.put("paymentMethodName", "alipayDirectPaymentPlugin".equals(req.param("paymentPluginId")) ? "支付宝" : "微信支付");
        JSONObject item = new JSONObject(true);
        item.put("gid", p[0].get("gid"));
        item.put("sn", order.get("sn") + "-1");
        item.put("name", p[0].get("name"));
        item.put("thumbnail", p[0].get("thumbnail"));
        item.put("price", unit);
        item.put("quantity", quantity);
        item.put("subtotal", amount);
        item.put("voucher", 0);
        item.put("hasreview", false);
        item.put("type", type);
        item.put("bizname", p[0].get("nickname"));
        item.put("bizcompanyname", p[0].get("companyName"));
        item.put("bizphone", p[0].get("phone"));
        item.put("bizaddress", p[0].get("ctaddress"));
        item.put("coordinate", p[0].get("coordinate"));
        order.put("orderItems", new JSONArray(java.util.Collections.singletonList(item)));
        status(order, "pendingPayment");
        Store.add("shopOrders", order);
        Store.remove("carts", c -> userName.equals(c.getString("userName")));
        p[0].put("sales", String.valueOf(p[0].getIntValue("sales") + quantity));
        return Reply.ok(settle(order, user, "0".equals(req.param("useBalance"))));
    }

    static JSONObject mine(Request req) {
        String userName = req.param("userName");
        String sn = req.param("sn");
        return Store.first("shopOrders", o -> eq(o.get("sn"), sn) && eq(o.get("userName"), userName));
    }

    /** Paying an unpaid order again (with the wallet first when asked). */
    Object payOrder(Request req) {
        JSONObject order = mine(req);
        JSONObject user = Users.of(req);
        if (order == null || user == null) {
            return Reply.fail(404, "订单不存在");
        }
        if (!"pendingPayment".equals(order.getString("status1"))) {
            return Reply.fail(400, "订单已支付或已取消");
        }
        return Reply.ok(settle(order, user, "0".equals(req.param("useBalance"))));
    }

    /** Alipay's or WeChat's notice of a paid order (out_trade_no: its ordersn, for the amount payable): it waits for delivery. */
    static synchronized Object shopPaid(Request req, boolean wx) {
        Map<String, String> in = wx ? CoreRoutes.xml(req.body) : req.params;
        JSONObject o = Store.first("shopOrders", x -> eq(x.get("ordersn"), in.get("out_trade_no")));
        boolean ok = o != null && (wx ? "SUCCESS".equals(in.get("result_code")) : "TRADE_SUCCESS".equals(in.get("trade_status")))
                && String.valueOf(in.get("total_fee")).matches("\\d+(\\.\\d+)?")
                && new BigDecimal(in.get("total_fee")).movePointLeft(wx ? 2 : 0).compareTo(o.getBigDecimal("amountPayable")) == 0;
        if (ok && "pendingPayment".equals(o.getString("status1"))) {
            o.put("amountPaid", o.getBigDecimal("amountPaid").add(o.getBigDecimal("amountPayable")));
            o.put("amountPayable", BigDecimal.ZERO);
            o.put("paymentMethodName", wx ? "微信支付" : "支付宝");
            status(o, "pendingDelivery");
        }
        return wx ? "<xml><return_code><![CDATA[" + (ok ? "SUCCESS" : "FAIL") + "]]></return_code></xml>" : ok ? "success" : "fail";
    }

    Object payInfo(Request req) {
        JSONObject order = mine(req);
        JSONObject user = Users.of(req);
        if (order == null || user == null) {
            return Reply.fail(404, "订单不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("balance", balance(user));
        d.put("amountPayable", order.get("amountPayable"));
        return Reply.ok(d);
    }

    /** The filter a tab sends: "" all, else one status. */
    static List<JSONObject> orders(String userName, String status) {
        return orders(userName, status, false);
    }

    /** A user's orders, or a merchant's: those of the goods the merchant sells (an item's bizphone is the merchant's account). */
    static List<JSONObject> orders(String userName, String status, boolean merchant) {
        List<JSONObject> rows = Store.find("shopOrders", o -> (merchant ? o.getJSONArray("orderItems") != null
                && o.getJSONArray("orderItems").stream().anyMatch(i -> eq(((JSONObject) i).get("bizphone"), userName))
                : eq(o.get("userName"), userName))
                && (status == null || status.isEmpty() || status.equals(o.getString("status1"))));
        rows.sort(Comparator.comparing((JSONObject o) -> o.getLong("id")).reversed());
        return rows;
    }

    /** The buyer's order list, or a merchant's (MyOrderActivity with userType merchants: bizorderlist), in one shape. */
    Object orderList(Request req, boolean merchant) {
        List<JSONObject> rows = orders(req.param("userName"), req.param("status"), merchant);
        JSONObject d = new JSONObject(true);
        d.put("total", rows.size());
        d.put("orderList", pageOf(rows, req.intParam("pageNumber", 1), req.intParam("pageSize", 10)));
        return Reply.ok(d);
    }

    /** The same list as "我的订单" (my.activities.OrderActivity) reads it: "orderlist", each order's items as JSON text. */
    Object goodsOrders(Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject o : pageOf(orders(req.param("userName"), req.param("status")), req.intParam("pageNumber", 1), req.intParam("pageSize", 10))) {
            JSONObject b = o.clone();
            b.put("orderItems", o.getJSONArray("orderItems").toJSONString());
            list.add(b);
        }
        JSONObject d = new JSONObject();
        d.put("orderlist", list);
        return Reply.ok(d);
    }

    Object orderCount(Request req) {
        String userName = req.param("userName");
        JSONArray counts = new JSONArray();
        for (String name : new String[]{"all", "delivered", "pendingDelivery", "pendingPayment", "completed"}) {
            JSONObject c = new JSONObject(true);
            c.put("name", name);
            String status = "all".equals(name) ? null : name;
            // type 1: a merchant's counts
            c.put("value", String.valueOf(orders(userName, status, "1".equals(req.param("type"))).size()));
            counts.add(c);
        }
        JSONObject d = new JSONObject();
        d.put("ordercount", counts);
        return Reply.ok(d);
    }

    Object orderDelete(Request req) {
        JSONObject order = mine(req);
        if (order == null) {
            return Reply.fail(404, "订单不存在");
        }
        Store.remove("shopOrders", o -> o == order);
        return Reply.envelope(200, "删除成功", null);
    }

    Object orderDetail(Request req) {
        JSONObject order = mine(req);
        if (order == null) {
            return Reply.fail(404, "订单不存在");
        }
        JSONObject d = order.clone();
        d.put("hasExpired", false);
        return Reply.ok(d);
    }

    /** Cancel an unpaid order, or take back a paid one not yet shipped (what was paid goes back to the wallet). */
    Object cancel(Request req) {
        JSONObject order = mine(req);
        JSONObject user = Users.of(req);
        if (order == null || user == null) {
            return Reply.fail(404, "订单不存在");
        }
        String s = order.getString("status1");
        if (!"pendingPayment".equals(s) && !"pendingDelivery".equals(s)) {
            return Reply.fail(400, "订单已发货，不能取消");
        }
        user.put("balance", balance(user).add(order.getBigDecimal("amountPaid")));
        order.put("refundAmount", order.get("amountPaid"));
        status(order, "canceled");
        return Reply.envelope(200, "pendingPayment".equals(s) ? "订单已取消" : "退款成功", null);
    }

    Object receive(Request req) {
        JSONObject order = mine(req);
        if (order == null) {
            return Reply.fail(404, "订单不存在");
        }
        if (!"delivered".equals(order.getString("status1"))) {
            return Reply.fail(400, "订单尚未发货");
        }
        status(order, "completed");
        return Reply.envelope(200, "确认收货成功", null);
    }

    /** A complaint (or a refund request) about an order, with the user's text. */
    Object complain(Request req) {
        JSONObject order = mine(req);
        String text = req.param("memo", req.param("content"));
        if (order == null) {
            return Reply.fail(404, "订单不存在");
        }
        if (text == null || text.trim().isEmpty()) {
            return Reply.fail(400, "请填写内容！");
        }
        JSONObject c = new JSONObject(true);
        c.put("sn", order.get("sn"));
        c.put("userName", order.get("userName"));
        c.put("content", text);
        c.put("createDate", now());
        Store.add("orderComplaints", c);
        return Reply.envelope(200, "提交成功", null);
    }

    // ------------------------------------------------------------------ addresses

    static JSONObject addressBean(JSONObject a) {
        JSONObject b = a.clone();
        b.remove("userName");
        return b;
    }

    Object addresses(Request req) {
        String userName = req.param("userName");
        if (Users.find(userName) == null) {
            return Reply.fail(401, "请先登录");
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : Store.find("addresses", x -> userName.equals(x.getString("userName")))) {
            list.add(addressBean(a));
        }
        JSONObject d = new JSONObject();
        d.put("receiver", list);
        return Reply.ok(d);
    }

    /** The region and its parents' names, e.g. "广东省 深圳市 南山区". */
    static String areaName(String value) {
        List<String> names = new ArrayList<>();
        for (JSONObject r = Store.first("regions", x -> eq(x.get("value"), value)); r != null; ) {
            names.add(0, r.getString("name"));
            String parent = r.getString("parentId");
            r = parent == null ? null : Store.first("regions", x -> eq(x.get("value"), parent));
        }
        return String.join(" ", names);
    }

    /** Save a new address (no id) or update one (id); the default one is the only default. */
    Object addressSave(Request req) {
        String userName = req.param("userName");
        if (Users.find(userName) == null) {
            return Reply.fail(401, "请先登录");
        }
        String consignee = req.param("consignee");
        String phone = req.param("phone");
        String address = req.param("address");
        if (consignee == null || consignee.isEmpty() || phone == null || !phone.matches("1\\d{10}") || address == null || address.isEmpty()) {
            return Reply.fail(400, "收货人、手机号码和详细地址不能为空");
        }
        String id = req.param("id");
        JSONObject a;
        if (id != null && !id.isEmpty()) {
            a = Store.first("addresses", x -> userName.equals(x.getString("userName")) && eq(x.get("id"), id));
            if (a == null) {
                return Reply.fail(404, "收货地址不存在");
            }
        } else {
            a = new JSONObject(true);
            a.put("id", (int) Store.nextId());
            a.put("userName", userName);
        }
        String areaId = req.param("areaId", req.param("adCode"));
        if (areaId != null && !areaId.isEmpty()) {
            a.put("areaId", Integer.parseInt(areaId));
            a.put("adCode", areaId);
            a.put("areaName", areaName(areaId));
        }
        a.put("consignee", consignee);
        a.put("phone", phone);
        a.put("address", address);
        a.put("zipCode", req.param("zipCode"));
        boolean first = Store.find("addresses", x -> userName.equals(x.getString("userName"))).isEmpty();
        boolean isDefault = first || "true".equals(req.param("isDefault"));
        if (isDefault) {
            for (JSONObject x : Store.find("addresses", x -> userName.equals(x.getString("userName")))) {
                x.put("isDefault", false);
            }
        }
        a.put("isDefault", isDefault);
        if (id == null || id.isEmpty()) {
            Store.add("addresses", a);
        }
        return Reply.envelope(200, "保存成功", null);
    }

    Object addressEdit(Request req) {
        String userName = req.param("userName");
        JSONObject a = Store.first("addresses", x -> eq(x.get("userName"), userName) && eq(x.get("id"), req.param("id")));
        return a == null ? Reply.fail(404, "收货地址不存在") : Reply.ok(addressBean(a));
    }

    Object addressDelete(Request req) {
        String userName = req.param("userName");
        int n = Store.remove("addresses", x -> eq(x.get("userName"), userName) && eq(x.get("id"), req.param("id")));
        return n == 0 ? Reply.fail(404, "收货地址不存在") : Reply.envelope(200, "删除成功", null);
    }

    /** Provinces (no parentId), or the cities / districts under one. */
    Object area(Request req) {
        String parent = req.param("parentId");
        JSONArray list = new JSONArray();
        for (JSONObject r : Store.find("regions", x -> parent == null ? x.get("parentId") == null : eq(x.get("parentId"), parent))) {
            JSONObject m = new JSONObject(true);
            m.put("name", r.get("name"));
            m.put("value", r.get("value"));
            list.add(m);
        }
        JSONObject d = new JSONObject();
        d.put("area", list);
        return Reply.ok(d);
    }

    // ------------------------------------------------------------------ crowdfunding (success code 0)

    static JSONObject crowdOk(Object extrDatas) {
        return Reply.envelope(0, "成功", extrDatas);
    }

    static JSONObject project(String id) {
        return id == null ? null : Store.first("crowdProjects", p -> id.equals(p.getString("project_id")));
    }

    static List<JSONObject> paidPartners(String projectId) {
        return Store.find("crowdOrders", o -> projectId.equals(o.getString("project_id")) && "partner".equals(o.getString("kind"))
                && o.getBooleanValue("paid"));
    }

    static int raised(String projectId) {
        int sum = 0;
        for (JSONObject o : paidPartners(projectId)) {
            sum += o.getIntValue("payment_amount");
        }
        return sum;
    }

    static JSONObject projectBean(JSONObject p) {
        JSONObject b = p.clone();
        b.put("crowdfunding_amount", raised(p.getString("project_id")));
        b.put("partner_count", paidPartners(p.getString("project_id")).size());
        return b;
    }

    /** One project by its id, or the user's projects (as shop-keeper or paid partner) of one status. */
    Object projects(Request req) {
        String userName = req.param("userName");
        String id = req.param("project_id");
        JSONArray list = new JSONArray();
        if (id != null) {
            JSONObject p = project(id);
            if (p != null) {
                list.add(projectBean(p));
            }
        } else {
            for (JSONObject p : Store.find("crowdProjects", p -> eq(p.get("shop_status"), req.param("shop_status"))
                    && (userName.equals(p.getString("shopkeeper")) || Store.first("crowdOrders", o -> eq(o.get("project_id"), p.get("project_id"))
                    && userName.equals(o.getString("userName")) && o.getBooleanValue("paid")) != null))) {
                list.add(projectBean(p));
            }
        }
        JSONObject d = new JSONObject();
        d.put("projectList", list.isEmpty() ? "0" : list);
        return crowdOk(d);
    }

    Object partners(Request req) {
        JSONObject p = project(req.param("project_id"));
        JSONArray list = new JSONArray();
        if (p != null) {
            for (JSONObject o : Store.find("crowdOrders", o -> eq(o.get("project_id"), p.get("project_id")) && o.getBooleanValue("paid"))) {
                JSONObject b = new JSONObject(true);
                b.put("shopkeeper_partner", "shop".equals(o.getString("kind")) ? 1 : 0);
                b.put("username", o.getString("username_real"));
                b.put("mobile", o.getString("mobile"));
                b.put("crowdfunding_amount", o.get("payment_amount"));
                list.add(b);
            }
        }
        JSONObject d = new JSONObject();
        d.put("partnerList", list.isEmpty() ? "0" : list);
        return crowdOk(d);
    }

    Object preferential(Request req) {
        JSONObject p = project(req.param("project_id"));
        if (p == null) {
            return Reply.fail(-5001, "项目不存在");
        }
        JSONObject d = new JSONObject();
        d.put("preferential_description", p.getString("preferential_description"));
        return crowdOk(d);
    }

    static JSONObject crowdOrder(Request req, String kind, JSONObject p, Object amount) {
        JSONObject o = new JSONObject(true);
        o.put("order_no", "CF" + System.currentTimeMillis() + Store.nextId());
        o.put("kind", kind);
        o.put("userName", req.param("userName", req.param("user_name")));
        o.put("project_id", p.getString("project_id"));
        o.put("shop_name", p.getString("shop_name"));
        o.put("community_name", p.getString("community_name"));
        o.put("community_number", p.getString("community_number"));
        o.put("payment_amount", amount);
        o.put("username_real", req.param("username_real"));
        o.put("mobile", req.param("mobile", req.param("user_name")));
        o.put("version", req.param("version"));
        o.put("ordertime", now());
        o.put("paid", false);
        o.put("canceled", false);
        return Store.add("crowdOrders", o);
    }

    static JSONObject orderBean(JSONObject o) {
        JSONObject b = new JSONObject(true);
        for (String k : new String[]{"order_no", "ordertime", "payment_amount", "project_id", "shop_name", "version", "community_name", "community_number"}) {
            b.put(k, o.get(k));
        }
        return b;
    }

    /** A partner's order for some shares of a project that is still raising money. */
    Object partnerOrder(Request req) {
        JSONObject p = project(req.param("project_id"));
        if (p == null) {
            return Reply.fail(-5001, "项目不存在");
        }
        int amount;
        try {
            amount = Integer.parseInt(req.param("payment_amount"));
        } catch (RuntimeException e) {
            return Reply.fail(-5002, "请输入正确的金额");
        }
        if (p.getIntValue("shop_status") != 1) {
            return Reply.fail(-5011, "众筹已结束");
        }
        if (raised(p.getString("project_id")) + amount > p.getIntValue("partner_amount")) {
            return Reply.fail(-5011, "众筹已满");
        }
        JSONObject o = crowdOrder(req, "partner", p, amount);
        JSONObject d = new JSONObject();
        d.put("orderNo", o.get("order_no"));
        return crowdOk(d);
    }

    Object unpaidOrder(Request req) {
        String userName = req.param("userName");
        JSONObject o = Store.first("crowdOrders", x -> eq(x.get("project_id"), req.param("project_id")) && userName.equals(x.getString("userName"))
                && !x.getBooleanValue("paid") && !x.getBooleanValue("canceled"));
        return o == null ? Reply.fail(-5055, "没有未支付的订单") : crowdOk(orderBean(o));
    }

    Object shopInfo(Request req) {
        JSONObject p = project(req.param("project_id"));
        if (p == null) {
            return Reply.fail(-5001, "项目不存在");
        }
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"community_address", "community_name", "crowdfunding_days", "crowdfunding_start_date", "equity_ratio",
                "least_partner_amount", "partner_amount", "partner_count_max", "partner_count_min", "project_id", "shop_name", "shopkeeper_amount"}) {
            d.put(k, p.get(k) == null ? null : String.valueOf(p.get(k)));
        }
        return crowdOk(d);
    }

    /** The shop-keeper's order: one shop-keeper a project, one open order a user. */
    Object shopOrder(Request req) {
        JSONObject p = project(req.param("project_id"));
        String userName = req.param("userName");
        if (p == null) {
            return Reply.fail(-5001, "项目不存在");
        }
        if (p.getString("shopkeeper") != null) {
            return Reply.fail(-5011, "该项目已有店主");
        }
        if (Store.first("crowdOrders", x -> eq(x.get("project_id"), p.get("project_id")) && userName.equals(x.getString("userName"))
                && "shop".equals(x.getString("kind")) && !x.getBooleanValue("paid") && !x.getBooleanValue("canceled")) != null) {
            return Reply.fail(-5110, "您已有该项目的开店订单，请先支付");
        }
        return crowdOk(orderBean(crowdOrder(req, "shop", p, p.get("shopkeeper_amount"))));
    }

    /** Pays a crowdfunding order (again answers the same once paid); a full project refuses (-5011). */
    Object crowdPay(Request req) {
        JSONObject o = Store.first("crowdOrders", x -> eq(x.get("order_no"), req.param("order_no")) && eq(x.get("userName"), req.param("userName")));
        if (o == null || o.getBooleanValue("canceled")) {
            return Reply.fail(-5003, "订单不存在或已取消");
        }
        JSONObject p = project(o.getString("project_id"));
        if (!o.getBooleanValue("paid")) {
            if ("shop".equals(o.getString("kind")) ? p.getString("shopkeeper") != null
                    : raised(p.getString("project_id")) + o.getIntValue("payment_amount") > p.getIntValue("partner_amount")) {
                return Reply.fail(-5011, "众筹已满");
            }
            o.put("paid", true);
            if ("shop".equals(o.getString("kind"))) {
                p.put("shopkeeper", o.getString("userName"));
            }
        }
        return crowdOk(orderBean(o));
    }

    Object crowdCancel(Request req) {
        JSONObject o = Store.first("crowdOrders", x -> eq(x.get("order_no"), req.param("order_no")) && eq(x.get("userName"), req.param("userName")));
        if (o == null || o.getBooleanValue("paid")) {
            return Reply.fail(-5004, "订单不存在或已支付");
        }
        o.put("canceled", true);
        JSONObject d = new JSONObject();
        d.put("order_no", o.get("order_no"));
        d.put("project_id", o.get("project_id"));
        return crowdOk(d);
    }

    /** A project's earnings of one kind of period (w week, m month, y year). */
    Object income(Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject i : Store.find("crowdIncome", x -> eq(x.get("project_id"), req.param("project_id")) && eq(x.get("inquire"), req.param("inquire")))) {
            JSONObject b = new JSONObject(true);
            b.put("income_start_time", i.get("income_start_time"));
            b.put("income_end_time", i.get("income_end_time"));
            b.put("income_money", i.get("income_money"));
            list.add(b);
        }
        JSONObject d = new JSONObject();
        d.put("incomeList", list.isEmpty() ? "0" : list);
        return crowdOk(d);
    }

    // ------------------------------------------------------------------ desk (no app screen)

    /** The shop's desk and the crowdfunding office. */
    public static final class desk {
        private desk() {
        }

        /** Puts goods on sale (with colour specifications when given); answers its id. */
        public static synchronized long putOnSale(long categoryId, String name, String type, String price, String[] colours) {
            long id = Store.nextId();
            JSONObject g = new JSONObject(true);
            g.put("id", id);
            g.put("gid", String.valueOf(id));
            g.put("sn", "G" + id);
            g.put("categoryId", categoryId);
            g.put("name", name);
            g.put("type", type);
            g.put("price", price);
            g.put("marketPrice", new BigDecimal(price).multiply(new BigDecimal("1.2")).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            g.put("image", "http://assets.example/files/goods/" + id + ".jpg");
            g.put("thumbnail", "http://assets.example/files/goods/" + id + "_s.jpg");
            g.put("productImages", JSON.parseArray("[{\"large\":\"http://assets.example/files/goods/" + id + ".jpg\"}]"));
            g.put("sales", "0");
            g.put("score", 0);
            g.put("scoreCount", "0");
            g.put("companyName", "安家便民店");
            g.put("nickname", "店长");
            g.put("phone", "0755-80001234");
            g.put("ctaddress", "深圳市南山区安家花园商铺1号");
            g.put("coordinate", "113.9305,22.5333");
            g.put("introduction", name);
            JSONArray products = new JSONArray();
            if (colours != null) {
                JSONArray entries = new JSONArray();
                for (int i = 0; i < colours.length; i++) {
                    long valueId = Store.nextId();
                    JSONObject e = new JSONObject(true);
                    e.put("id", valueId);
                    e.put("value", colours[i]);
                    e.put("isSelected", true);
                    entries.add(e);
                    JSONObject p = new JSONObject(true);
                    p.put("id", String.valueOf(Store.nextId()));
                    p.put("price", new BigDecimal(price).add(BigDecimal.valueOf(2L * i)).toPlainString());
                    p.put("specificationValueIds", new JSONArray(java.util.Collections.singletonList(String.valueOf(valueId))));
                    products.add(p);
                }
                JSONObject item = new JSONObject(true);
                item.put("name", "颜色");
                item.put("entries", entries);
                g.put("specificationItem", new JSONArray(java.util.Collections.singletonList(item)));
            }
            g.put("hasSpecification", colours != null);
            g.put("products", products);
            g.put("parameterValues", JSON.parseArray("[{\"group\":\"基本参数\",\"entries\":[{\"name\":\"产地\",\"value\":\"中国\"}]}]"));
            Store.add("goods", g);
            if (router != null) {
                router.on("/app/goods/" + id + ".html", req -> goodsDetail(id));
            }
            return id;
        }

        /** The shop ships a paid order. */
        public static void ship(String sn) {
            JSONObject o = Store.first("shopOrders", x -> eq(x.get("sn"), sn));
            if (o != null && "pendingDelivery".equals(o.getString("status1"))) {
                status(o, "delivered");
            }
        }

        /** Opens a project raising money for a community's shop. */
        public static JSONObject openProject(String communityNumber, String communityName, String shopName, int target, int share, int maxShares) {
            JSONObject p = new JSONObject(true);
            p.put("project_id", "PJ" + Store.nextId());
            p.put("community_number", communityNumber);
            p.put("community_name", communityName);
            p.put("community_address", "社区服务中心一楼");
            p.put("shop_name", shopName);
            p.put("partner_amount", target);
            p.put("least_partner_amount", share);
            p.put("crowdfunding_count_max", maxShares);
            p.put("partner_count_min", 1);
            p.put("partner_count_max", target / share);
            p.put("crowdfunding_days", 30);
            p.put("crowdfunding_start_date", now().substring(0, 10));
            p.put("equity_ratio", "30");
            p.put("shopkeeper_amount", target / 2);
            p.put("shop_status", 1);
            p.put("preferential_description", "元洗车券（有效期5年）");
            return Store.add("crowdProjects", p);
        }

        /** Books a project's earnings for one period (inquire w, m or y). */
        public static void income(String projectId, String inquire, String start, String end, int money) {
            JSONObject i = new JSONObject(true);
            i.put("project_id", projectId);
            i.put("inquire", inquire);
            i.put("income_start_time", start);
            i.put("income_end_time", end);
            i.put("income_money", money);
            Store.add("crowdIncome", i);
        }
    }
}
