// Stand-in for the app's shop server: cart, order confirmation and creation, the cashier (password
// pay works; WeChat / Alipay answer with a prepay that is never paid, as billing stand-ins), orders
// and their after-sale steps.
package com.garnevio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.garnevio.stubserver.Shop.error;
import static com.garnevio.stubserver.Shop.money;
import static com.garnevio.stubserver.Shop.obj;
import static com.garnevio.stubserver.ShopServer.route;

final class TradeApi {
    private final Shop shop;
    private final Shop.Data d;
    private final UserApi users;

    TradeApi(Shop shop, UserApi users) {
        this.shop = shop;
        this.d = shop.data;
        this.users = users;
    }

    void register() {
        route("/api/v1/cart/index", true, r -> cart());
        route("/api/v1/cart/addCart", true, this::addCart);
        route("/api/v1/cart/changeCart", true, this::changeCart);
        route("/api/v1/cart/selectGoods", true, this::selectCart);
        route("/api/v1/cart/delCart", true, r -> {
            List<String> ids = ids(r.s("goods_id"));
            shop.cart.removeIf(c -> ids.contains(c.goods_id));
            return cart();
        });
        route("/api/v1/cart/confirmOrder", true, this::confirm);
        route("/api/v1/order/create", true, this::create);
        route("/api/Cashier/paylist", true, this::payList);
        route("/api/Cashier/toPay", true, this::toPay);
        route("/wxmall/Repay/otherPay", true, r -> {
            Shop.Order o = unpaid(r.s("order_id"));
            return obj("goods_image", shop.goods(o.lines.get(0).goods_id).images.get(0), "share_title", "帮我付一下这个订单吧",
                    "share_desc", "订单" + o.order_no + " 共¥" + money(Shop.charge(o)),
                    "share_url", shop.base + "h5/repay.html?order_no=" + o.order_no, "remark", "请在订单关闭前完成代付",
                    "other_order", o.order_no, "charge", money(Shop.charge(o)));
        });
        route("/api/v1/order/orderList", true, this::orderList);
        route("/api/v1/order/orderDetail", true, r -> detail(order(r.s("order_id"))));
        route("/api/v1/order/cancel", true, r -> {
            Shop.Order o = unpaid(r.s("order_id"));
            close(o, "cancelled");
            return new ShopServer.Msg("订单已取消", obj());
        });
        route("/api/v1/order/sign", true, r -> {
            Shop.Order o = order(r.s("order_id"));
            if (!o.state.equals("shipped")) throw error("8011", "订单当前状态不能确认收货");
            o.state = "done";
            return new ShopServer.Msg("已确认收货", obj());
        });
        route("/wxmall/v25/Order/checkOrderRefund", true, r -> {
            Shop.Order o = order(r.s("order_id"));
            if (o.state.equals("paid")) {
                return obj("status", "1", "desc", "退款金额¥" + money(Shop.charge(o)) + "将原路退回,确定申请退款吗?");
            }
            return obj("status", "0", "desc", o.state.equals("shipped") || o.state.equals("done")
                    ? "订单已发货,如需售后请联系客服" : "当前订单不支持退款");
        });
        route("/api/v1/order/refund", true, r -> {
            Shop.Order o = order(r.s("order_id"));
            if (!o.state.equals("paid")) throw error("8011", "当前订单不支持退款");
            if (o.pay_no.startsWith("BAL")) d.account.balance = Shop.round(d.account.balance + Shop.charge(o));
            close(o, "refunded");
            return new ShopServer.Msg("退款申请已提交", obj());
        });
        route("/wxmall/v25/Order/checkOrderAddress", true, r -> obj("status", order(r.s("order_id")).state.equals("paid") ? "1" : "0", "desc", ""));
        route("/api/v1/order/getExpress", true, r -> express(order(r.s("order_id"))));
        route("/api/v1/order/editPurchaser", true, r -> {
            Shop.Order o = order(r.s("order_id"));
            if (!"4".equals(o.wai_status) || !o.state.equals("paid")) throw error("8011", "当前订单不能修改订购人");
            Shop.Purchaser p = users.purchaserOrFail(r.s("card_id"));
            o.purchaser = copy(p, Shop.Purchaser.class);
            o.wai_status = "";
            return new ShopServer.Msg("修改订购人身份成功", obj());
        });
    }

    // ---- cart ----

    private static List<String> ids(String json) {
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) ids.add(e.getAsString());
        } catch (RuntimeException e) {
            throw error("4001", "参数错误");
        }
        return ids;
    }

    /** The order keeps its own copy: later edits of the address book don't change it. */
    private static <T> T copy(T x, Class<T> type) {
        return new Gson().fromJson(new Gson().toJson(x), type);
    }

    private Shop.CartItem cartItem(String goodsId) {
        for (Shop.CartItem c : shop.cart) if (c.goods_id.equals(goodsId)) return c;
        return null;
    }

    private Map<String, Object> cartLine(Shop.CartItem c, Shop.Goods g, String reason) {
        double tax = shop.tax(g, g.cost);
        return obj("goods_id", g.id, "goods_name", g.name, "img", g.images.get(0), "goods_type", g.cross ? Shop.TYPE_CROSS : Shop.TYPE_NORMAL,
                "is_select", c.selected && reason == null ? "1" : "0", "quantity", String.valueOf(c.quantity),
                "inctax_price", money(g.cost + tax), "tax_price", money(tax), "reason", reason == null ? "" : reason);
    }

    /** The whole cart: valid goods by storehouse, invalid goods, and the selected totals. */
    private Object cart() {
        List<Object> groups = new ArrayList<>(), invalid = new ArrayList<>();
        double money = 0, tax = 0;
        for (Shop.Storehouse s : d.storehouses) {
            List<Object> lines = new ArrayList<>();
            boolean all = true;
            for (Shop.CartItem c : shop.cart) {
                Shop.Goods g = shop.goods(c.goods_id);
                if (!g.storehouse_id.equals(s.id) || shop.saleIssue(g) != null) continue;
                lines.add(cartLine(c, g, null));
                all &= c.selected;
                if (c.selected) {
                    money += (g.cost + shop.tax(g, g.cost)) * c.quantity;
                    tax += shop.tax(g, g.cost) * c.quantity;
                }
            }
            if (!lines.isEmpty()) groups.add(obj("storehouse_id", s.id, "name", s.name, "is_select", all ? "1" : "0", "goods_info", lines));
        }
        for (Shop.CartItem c : shop.cart) {
            Shop.Goods g = shop.goods(c.goods_id);
            if (shop.saleIssue(g) != null) invalid.add(cartLine(c, g, shop.saleIssue(g)));
        }
        return obj("cart_list", groups, "un_sale_list", invalid, "select_money", money(money), "select_tax", money(tax));
    }

    private Shop.Goods buyable(String goodsId, int quantity) {
        Shop.Goods g = shop.goodsOrFail(goodsId);
        String issue = shop.saleIssue(g);
        if (issue != null) throw error("8006", g.name + ": " + issue);
        if (quantity < 1) throw error("4001", "该商品1件起购");
        if (quantity > g.stock) throw error("8007", g.name + ": 库存不足,最多可购买" + g.stock + "件");
        return g;
    }

    private Object addCart(ShopServer.Req r) {
        Shop.CartItem c = cartItem(r.s("goods_id"));
        int quantity = r.i("quantity", 1);
        Shop.Goods g = buyable(r.s("goods_id"), quantity + (c == null ? 0 : c.quantity));
        if (g.active_price != null) throw error("8006", "活动商品请直接购买");
        if (c == null) {
            c = new Shop.CartItem();
            c.goods_id = g.id;
            shop.cart.add(c);
        }
        c.quantity += quantity;
        return new ShopServer.Msg("加入购物车成功", obj());
    }

    private Object changeCart(ShopServer.Req r) {
        Shop.CartItem c = cartItem(r.s("goods_id"));
        if (c == null) throw error("8008", "商品不在购物车中");
        int quantity = r.i("quantity", 0);
        buyable(c.goods_id, quantity);
        c.quantity = quantity;
        return cart();
    }

    private Object selectCart(ShopServer.Req r) {
        List<String> ids = "2".equals(r.s("is_select")) ? new ArrayList<>() : ids(r.s("goods_id"));
        String house = null;
        for (String id : ids) {
            if (cartItem(id) == null) throw error("8008", "商品不在购物车中");
            Shop.Goods g = shop.goods(id);
            if (shop.saleIssue(g) != null) throw error("8006", g.name + ": " + shop.saleIssue(g));
            if (house != null && !house.equals(g.storehouse_id)) throw error("8009", "一次只能结算同一仓库的商品");
            house = g.storehouse_id;
        }
        for (Shop.CartItem c : shop.cart) c.selected = ids.contains(c.goods_id);
        return cart();
    }

    // ---- confirm and create ----

    /** Checks goods_info ([{goods_id, quantity}]) and prices it as the shop's own purchase. */
    private List<Shop.Line> lines(String goodsInfo) {
        List<Shop.Line> lines = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(goodsInfo).getAsJsonArray()) {
                Shop.Line l = new Shop.Line();
                l.goods_id = e.getAsJsonObject().get("goods_id").getAsString();
                l.quantity = Integer.parseInt(e.getAsJsonObject().get("quantity").getAsString());
                lines.add(l);
            }
        } catch (RuntimeException e) {
            throw error("4001", "商品信息有误");
        }
        if (lines.isEmpty()) throw error("4001", "请选择商品");
        String house = null;
        for (Shop.Line l : lines) {
            Shop.Goods g = buyable(l.goods_id, l.quantity);
            if (house != null && !house.equals(g.storehouse_id)) throw error("8009", "一次只能结算同一仓库的商品");
            house = g.storehouse_id;
            l.price = g.cost;
            l.tax = shop.tax(g, g.cost);
        }
        return lines;
    }

    private boolean cross(List<Shop.Line> lines) {
        for (Shop.Line l : lines) if (shop.goods(l.goods_id).cross) return true;
        return false;
    }

    private Object confirm(ShopServer.Req r) {
        Shop.Order o = new Shop.Order();
        o.lines = lines(r.s("goods_info"));
        shop.ship(o);
        List<Object> goods = new ArrayList<>();
        int count = 0;
        for (Shop.Line l : o.lines) {
            Map<String, Object> m = shop.card(shop.goods(l.goods_id), false);
            m.put("img", m.get("img_url"));
            m.put("quantity", String.valueOf(l.quantity));
            m.put("tax_price", money(l.tax));
            m.put("inctax_price", money(l.price + l.tax));
            goods.add(m);
            count += l.quantity;
        }
        Object address = null, purchaser = null;
        for (Shop.Address a : d.addresses) if (address == null || "1".equals(a.def_addr)) address = users.address(a);
        boolean cross = cross(o.lines);
        for (Shop.Purchaser p : d.purchasers) if (cross && "1".equals(p.is_default)) purchaser = users.purchaser(p);
        Shop.Storehouse s = shop.storehouse(o.storehouse_id);
        return obj("all_goods_price", money(Shop.goodsValue(o)), "all_tax", money(Shop.taxValue(o)), "freight", money(o.freight),
                "all_price", money(Shop.charge(o)), "goods_count", String.valueOf(count), "need_purchaser", cross,
                "goods_list", goods, "address", address, "purchaser", purchaser,
                "coupon_list", obj("can_use", new ArrayList<>(), "no_can_use", new ArrayList<>()),
                "storehouse", obj("id", s.id, "name", s.name));
    }

    private Object create(ShopServer.Req r) {
        Shop.Order o = new Shop.Order();
        o.lines = lines(r.s("goods_info"));
        Shop.Address a = null;
        for (Shop.Address x : d.addresses) if (x.id.equals(r.s("address_id"))) a = x;
        if (a == null) throw error("8004", "请选择收货地址");
        if (a.area.isEmpty() || !a.mobile.matches("^1\\d{10}$") || a.addr.isEmpty()) {
            throw error("8005", "收货地址信息不完整,请完善后重试");
        }
        if (cross(o.lines)) {
            if (r.s("card_id").isEmpty()) throw error("8010", "购买跨境商品需要填写订购人信息");
            o.purchaser = copy(users.purchaserOrFail(r.s("card_id")), Shop.Purchaser.class);
        }
        if (!r.s("couponId").isEmpty()) throw error("8012", "优惠券不可用");
        o.address = copy(a, Shop.Address.class);
        o.id = shop.newId();
        o.create_time = Shop.now();
        o.order_no = o.create_time.replaceAll("\\D", "") + o.id;
        o.state = "unpaid";
        o.note = r.s("note");
        shop.ship(o);
        for (Shop.Line l : o.lines) {
            shop.goods(l.goods_id).stock -= l.quantity;
            shop.cart.removeIf(c -> c.goods_id.equals(l.goods_id));
        }
        d.orders.add(o);
        return obj("order_id", o.id, "id", o.id, "orderNumber", o.order_no, "amountReal", money(Shop.charge(o)),
                "amountTotle", money(Shop.goodsValue(o) + Shop.taxValue(o)), "amountLogistics", money(o.freight),
                "dateAdd", o.create_time, "identity", "", "isNeedLogistics", "1");
    }

    // ---- cashier ----

    private Object payList(ShopServer.Req r) {
        Shop.Order o = unpaid(r.s("order_id"));
        boolean enough = d.account.balance >= Shop.charge(o);
        List<Object> list = new ArrayList<>();
        list.add(obj("pay_code", "1008", "code", "recharge", "pay_name", "余额支付", "pay_icon", shop.img("pay_balance"),
                "tips", "可用余额¥" + money(d.account.balance), "pay_des", enough ? "" : "余额不足", "status", enough ? "0" : "1"));
        list.add(obj("pay_code", "1119", "code", "weixin", "pay_name", "微信支付", "pay_icon", shop.img("pay_wechat"), "status", "0"));
        list.add(obj("pay_code", "1118", "code", "alipay", "pay_name", "支付宝支付", "pay_icon", shop.img("pay_alipay"), "status", "0"));
        list.add(obj("pay_code", "1110", "code", "repay", "pay_name", "找人代付", "pay_icon", shop.img("pay_repay"),
                "pay_des", "分享给好友帮你付款", "status", "0"));
        return list;
    }

    private Object toPay(ShopServer.Req r) {
        Shop.Order o = unpaid(r.s("order_id"));
        double charge = Shop.charge(o);
        switch (r.s("pay_code")) {
            case "1008":
            case "1068":
                if (r.s("payword").isEmpty()) throw error("4001", "请输入支付密码");
                if (!r.s("payword").equals(d.account.payword)) throw error("4005", "支付密码不正确");
                if (d.account.balance < charge) throw error("4006", "余额不足");
                d.account.balance = Shop.round(d.account.balance - charge);
                o.state = "paid";
                o.pay_time = Shop.now();
                o.pay_no = "BAL" + o.order_no;
                for (Shop.Line l : o.lines) shop.goods(l.goods_id).sold += l.quantity;
                return new ShopServer.Msg("支付成功", obj());
            case "1119":
                return new ShopServer.Msg("请在微信中完成支付", obj("appid", "", "partnerid", "", "prepayid", "standin_" + o.order_no,
                        "noncestr", o.id, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "pack", "Sign=WXPay", "sign", ""));
            case "1118":
            case "1108":
                return new ShopServer.Msg("请在支付宝中完成支付", obj("sign", "standin_alipay_order=" + o.order_no));
            default:
                throw error("4001", "不支持的支付方式");
        }
    }

    // ---- orders ----

    static String stateName(String state) {
        switch (state) {
            case "unpaid": return "待付款";
            case "paid": return "待发货";
            case "shipped": return "待收货";
            case "done": return "已完成";
            case "refunded": return "已退款";
            default: return "已取消";
        }
    }

    /** The code paired with state in a {state, code, ...} table. */
    private static String code(String[] codes, String state) {
        return codes[Arrays.asList(codes).indexOf(state) + 1];
    }

    /** Unpaid orders past the payment window are cancelled and their stock comes back. */
    private void expire() {
        long now = System.currentTimeMillis();
        for (Shop.Order o : d.orders) {
            if (o.state.equals("unpaid") && now > Shop.ms(o.create_time) + Shop.PAY_WINDOW_S * 1000) close(o, "cancelled");
        }
    }

    private void close(Shop.Order o, String state) {
        o.state = state;
        for (Shop.Line l : o.lines) shop.goods(l.goods_id).stock += l.quantity;
    }

    private Shop.Order order(String id) {
        expire();
        for (Shop.Order o : d.orders) if (o.id.equals(id)) return o;
        throw error("8013", "订单不存在");
    }

    private Shop.Order unpaid(String id) {
        Shop.Order o = order(id);
        if (!o.state.equals("unpaid")) throw error("8011", "订单已支付或已关闭");
        return o;
    }

    private Object orderList(ShopServer.Req r) {
        expire();
        String status = r.s("order_status"), buy = r.s("buy_type");
        String[] listCodes = {"unpaid", "0", "paid", "1", "shipped", "2", "done", "3", "refunded", "88", "cancelled", "98"};
        List<Shop.Order> hits = new ArrayList<>();
        for (Shop.Order o : d.orders) {
            boolean byStatus = status.isEmpty() || status.equals("4") || status.equals(code(listCodes, o.state));
            boolean byBuy = buy.isEmpty() || buy.equals("0") || (buy.equals("1") ? "2" : "1").equals(o.buy_status);
            if (byStatus && byBuy) hits.add(o);
        }
        hits.sort(Comparator.comparing((Shop.Order o) -> o.create_time).reversed());
        List<Object> list = new ArrayList<>();
        for (Shop.Order o : Shop.page(hits, r)) {
            List<Object> goods = new ArrayList<>();
            for (Shop.Line l : o.lines) {
                Shop.Goods g = shop.goods(l.goods_id);
                goods.add(obj("goods_id", g.id, "show_pic", g.images.get(0), "goods_name", g.name, "quantity", String.valueOf(l.quantity),
                        "show_price", money(l.price + l.tax), "purchase_price", money(g.cost + shop.tax(g, g.cost)),
                        "profit_price", "2".equals(o.buy_status) ? money((l.price - g.cost) * l.quantity) : "", "tax_price", money(l.tax)));
            }
            list.add(obj("order_id", o.id, "order_no", o.order_no, "statusStr", stateName(o.state), "consignee", o.address.consignee,
                    "order_status", code(listCodes, o.state), "buy_status", o.buy_status,
                    "wai_status", o.wai_status, "address_button", o.state.equals("paid") ? "1" : "0",
                    "service_button", o.state.equals("paid") || o.state.equals("shipped") ? "1" : "0",
                    "logistics_code", o.logistics_code, "logistics_no", o.logistics_no, "goods", goods));
        }
        return obj("list", list, "listCount", String.valueOf(Shop.pages(hits.size(), r)));
    }

    private Object detail(Shop.Order o) {
        String[] codes = {"unpaid", "1", "paid", "2", "shipped", "4", "done", "3", "cancelled", "98", "refunded", "99"};
        List<Object> goods = new ArrayList<>();
        boolean cross = false;
        for (Shop.Line l : o.lines) {
            Shop.Goods g = shop.goods(l.goods_id);
            cross |= g.cross;
            goods.add(obj("goods_id", g.id, "img", g.images.get(0), "goods_name", g.name, "quantity", String.valueOf(l.quantity),
                    "sale_price", money(l.price), "tax_price", money(l.tax), "inctax_price", money(l.price + l.tax)));
        }
        Shop.Address a = o.address;
        Shop.Storehouse s = shop.storehouse(o.storehouse_id);
        // order_type: "1" bonded cross-border (OrderDetail shows the purchaser), "2" normal goods only (as in
        // ConfirmOrderActivity); the cashier's cross-border hint is for "0", which these goods never are
        return obj("order_id", o.id, "order_no", o.order_no, "charge", money(Shop.charge(o)), "create_time", o.create_time,
                "now_time", Shop.now(), "status", code(codes, o.state),
                "status_str", stateName(o.state), "status_desc", o.state.equals("paid") ? "商家正在备货,请耐心等待"
                        : o.state.equals("shipped") ? "您的货物已经发出,请耐心等待" : "",
                "buy_status", o.buy_status, "wai_status", o.wai_status, "order_type", cross ? "1" : "2",
                "wait_pay_expire", String.valueOf(Shop.PAY_WINDOW_S), "freight", money(o.freight), "tax", money(Shop.taxValue(o)),
                "goods_value", money(Shop.goodsValue(o)), "pay_no", o.pay_no, "pay_time", o.pay_time, "delivery_time", o.delivery_time,
                "note", o.note, "logistics_no", o.logistics_no, "logistics_code", o.logistics_code,
                "storehouse_name", s == null ? "" : s.name, "goods_info", goods,
                "address_info", obj("consignee", a.consignee, "mobile", a.mobile, "province_name", shop.regionName(a.province),
                        "city_name", shop.regionName(a.city), "area_name", shop.regionName(a.area), "addr", a.addr,
                        "idcard", o.purchaser == null ? "" : o.purchaser.idcard, "purchaser_name", o.purchaser == null ? "" : o.purchaser.name));
    }

    /** The parcel's track, computed from the dispatch time (newest first). */
    private Object express(Shop.Order o) {
        if (o.logistics_no.isEmpty() || o.delivery_time.isEmpty()) return obj("expName", "", "number", "暂无物流信息", "list", new ArrayList<>());
        String[][] names = {{"SF", "顺丰速运"}, {"YTO", "圆通速递"}, {"ZTO", "中通快递"}, {"JD", "京东物流"}};
        String exp = o.logistics_code;
        for (String[] n : names) if (n[0].equalsIgnoreCase(o.logistics_code)) exp = n[1];
        Object[][] steps = {{0, "【" + shop.storehouse(o.storehouse_id).name + "】快件已揽收"}, {6, "快件已发往转运中心"},
                {20, "快件已到达目的地城市"}, {30, "派送中,快递员正在为您派件"}, {34, "已签收,感谢使用"}};
        long start = Shop.ms(o.delivery_time), now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        for (Object[] s : steps) {
            long t = start + (Integer) s[0] * 3_600_000L;
            boolean signed = s[0].equals(34);
            if ((!signed && t <= now) || (signed && o.state.equals("done"))) {
                list.add(0, obj("time", Shop.time(Math.min(t, now)), "status", s[1]));
            }
        }
        return obj("expName", exp, "number", o.logistics_no, "list", list);
    }
}
