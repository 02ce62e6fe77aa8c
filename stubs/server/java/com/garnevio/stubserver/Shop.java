// Stand-in for the app's shop server: its in-memory state (seeded from stubserver/shop.json) and the
// rules the API answers share (prices, tax, stock, paging, times).
package com.garnevio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Shop {
    /** goods_type values the app compares with Constant.GOODS_TYPE_NORMAL / _CROSS_BORDER. */
    static final String TYPE_NORMAL = "0", TYPE_CROSS = "1";
    static final int PAGE_SIZE = 12;
    static final long PAY_WINDOW_S = 1800;

    static class Data {
        String sms_code, service_phone;
        Account account;
        List<Storehouse> storehouses;
        List<Brand> brands;
        List<Goods> goods;
        JsonObject active, ads, version, me;
        JsonArray magic, regions, nations, tabbar;
        List<Address> addresses;
        List<Purchaser> purchasers;
        List<Customer> customers;
        List<Member> dealers, partners;
        List<Rebate> rebates;
        List<MsgType> msg_types, notice_types;
        List<Message> messages, notices;
        List<NoticeSwitch> notice_switches;
        List<String> search_history, search_words;
        boolean red_point;
        List<Order> orders;
        List<CartItem> cart;
    }

    static class Account {
        String phone, shop_id, customer_id, nickname, head_img, shop_name, describe, logo, level, payword, wx_unionid = "";
        double balance;
    }

    static class Storehouse {
        String id, name;
        double freight, free_over;
    }

    static class Brand {
        String id, name, img, head_img, url;
    }

    static class Goods {
        String id, name, brand_id, storehouse_id, intro, video;
        boolean cross, recommend, pack, on_sale = true;
        double price, market_price, min_price, cost, tax_rate;
        Double active_price;
        int stock, sold;
        List<String> images = new ArrayList<>(), tags = new ArrayList<>();
    }

    static class Address {
        String id, consignee, mobile, province, city, area = "", addr, zip = "", def_addr = "2";
    }

    static class Purchaser {
        String id, name, idcard, is_default = "0";
    }

    static class Customer {
        String id, nickname, phone, head_img;
    }

    static class Member {
        String nickname, phone, create_time, head_img;
        List<Sales> sales = new ArrayList<>();
    }

    static class Sales {
        int months_ago;
        String goods_value, income, nums;
    }

    static class Rebate {
        String money_type, order_no, create_time, status, type, kind, money;
    }

    static class MsgType {
        String id, title, type_img, app_type, app_url;
    }

    static class Message {
        String message_id, type_id, title, content, img = "", app_type = "0", app_url = "", create_time, is_read = "0";
    }

    /** A push switch of the message settings: value "1" on, "0" off. */
    static class NoticeSwitch {
        String key, option, value;
    }

    static class Line {
        String goods_id;
        int quantity;
        double price, tax;
    }

    /** state: unpaid, paid, shipped, done, cancelled, refunded. */
    static class Order {
        String id, order_no, buy_status = "1", customer_id = "", state, create_time, pay_time = "", delivery_time = "",
                pay_no = "", storehouse_id, note = "", logistics_no = "", logistics_code = "", wai_status = "";
        Address address;
        Purchaser purchaser;
        List<Line> lines = new ArrayList<>();
        double freight;
    }

    static class CartItem {
        String goods_id;
        int quantity;
        boolean selected;
    }

    final String base;
    final Data data;
    final Set<String> tokens = new HashSet<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsTimes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<CartItem> cart = new ArrayList<>();
    private final Map<String, String> regionNames = new HashMap<>();
    private final Map<String, String> regionParents = new HashMap<>();
    int nextId = 9000;

    Shop(String base) {
        this.base = base;
        Reader in = new InputStreamReader(Shop.class.getResourceAsStream("/stubserver/shop.json"), StandardCharsets.UTF_8);
        JsonElement tree = JsonParser.parseReader(in);
        data = new Gson().fromJson(expand(tree), Data.class);
        indexRegions(data.regions, "");
        if (data.cart != null) cart.addAll(data.cart);
        for (Order o : data.orders) {
            for (Line l : o.lines) {
                Goods g = goods(l.goods_id);
                // customers (推广) pay the shop's price, the shop's own orders (自购) its cost price
                l.price = "2".equals(o.buy_status) ? g.price : g.cost;
                l.tax = tax(g, l.price);
            }
            ship(o);
        }
    }

    /** Data-file shorthands: "@img/x" -> image URL, "@h5/x" -> page URL, "@t-3d" (m/h/d) -> time. */
    private JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(expand(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, expand(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("@img/")) return new JsonPrimitive(img(s.substring(5)));
            if (s.startsWith("@h5/")) return new JsonPrimitive(base + "h5/" + s.substring(4));
            Matcher m = Pattern.compile("^@t([+-]\\d+)([mhd])$").matcher(s);
            if (m.find()) {
                long unit = m.group(2).equals("m") ? 60_000L : m.group(2).equals("h") ? 3_600_000L : 86_400_000L;
                return new JsonPrimitive(time(System.currentTimeMillis() + Long.parseLong(m.group(1)) * unit));
            }
        }
        return e;
    }

    String img(String name) {
        return base + "img/" + name + ".png";
    }

    private void indexRegions(JsonArray list, String parent) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            String id = o.get("id").getAsString();
            regionNames.put(id, o.get("name").getAsString());
            regionParents.put(id, parent);
            indexRegions(o.has("cityList") ? o.getAsJsonArray("cityList") : o.getAsJsonArray("districtList"), id);
        }
    }

    String regionName(String id) {
        String n = regionNames.get(id);
        return n == null ? "" : n;
    }

    boolean regionIn(String id, String parent) {
        return regionNames.containsKey(id) && regionParents.get(id).equals(parent);
    }

    // ---- times, money, paging ----

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static long ms(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static <T> List<T> page(List<T> all, ShopServer.Req r) {
        int size = Math.max(1, r.i("pagesize", PAGE_SIZE)), from = (Math.max(1, r.i("page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Page count (listCount), at least 1. */
    static int pages(int total, ShopServer.Req r) {
        int size = Math.max(1, r.i("pagesize", PAGE_SIZE));
        return Math.max(1, (total + size - 1) / size);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static ShopServer.ApiError error(String code, String msg) {
        return new ShopServer.ApiError(code, msg);
    }

    // ---- goods ----

    Goods goods(String id) {
        for (Goods g : data.goods) if (g.id.equals(id)) return g;
        return null;
    }

    Goods goodsOrFail(String id) {
        Goods g = goods(id);
        if (g == null) throw error("8001", "商品不存在或已下架");
        return g;
    }

    Storehouse storehouse(String id) {
        for (Storehouse s : data.storehouses) if (s.id.equals(id)) return s;
        return null;
    }

    String activeStart() {
        return data.active.get("start_time").getAsString();
    }

    String activeEnd() {
        return data.active.get("end_time").getAsString();
    }

    /** -1 not in the group-buy, 0 not started, 1 running, 2 ended. */
    int activeState(Goods g) {
        if (g.active_price == null) return -1;
        long now = System.currentTimeMillis();
        return now < ms(activeStart()) ? 0 : now <= ms(activeEnd()) ? 1 : 2;
    }

    double showPrice(Goods g) {
        return activeState(g) == 1 ? g.active_price : g.price;
    }

    double tax(Goods g, double price) {
        return round(price * g.tax_rate);
    }

    /** Why the goods can't be bought now, or null. */
    String saleIssue(Goods g) {
        if (!g.on_sale) return "商品已下架";
        if (g.stock <= 0) return "商品已售罄";
        int a = activeState(g);
        return a == 0 ? "活动未开始" : a == 2 ? "活动已结束" : null;
    }

    /** The goods card of lists (GoodsBean and its look-alikes). */
    Map<String, Object> card(Goods g, boolean login) {
        double show = showPrice(g);
        Map<String, Object> m = obj("goods_id", g.id, "goods_name", g.name, "goods_type", g.cross ? TYPE_CROSS : TYPE_NORMAL,
                "img_url", g.images.get(0), "show_price", money(show), "tags", g.tags,
                "percent", String.valueOf(round((double) g.sold / Math.max(1, g.sold + g.stock))));
        if (login) {
            m.put("button_name", "分享赚¥" + money(show - g.cost));
            m.put("purchase_price", money(g.cost + tax(g, g.cost)));
        }
        return m;
    }

    /** An order ships from its first goods' storehouse, free over that storehouse's threshold. */
    void ship(Order o) {
        o.storehouse_id = goods(o.lines.get(0).goods_id).storehouse_id;
        Storehouse s = storehouse(o.storehouse_id);
        o.freight = s == null || goodsValue(o) >= s.free_over ? 0 : s.freight;
    }

    static double goodsValue(Order o) {
        double v = 0;
        for (Line l : o.lines) v += l.price * l.quantity;
        return round(v);
    }

    static double taxValue(Order o) {
        double v = 0;
        for (Line l : o.lines) v += l.tax * l.quantity;
        return round(v);
    }

    static double charge(Order o) {
        return round(goodsValue(o) + taxValue(o) + o.freight);
    }

    /** Marks one message (msg_id) read, else all of a type (or all when no type is given). */
    static ShopServer.Msg markRead(List<Message> messages, ShopServer.Req r) {
        int n = 0;
        for (Message m : messages) {
            boolean hit = r.s("msg_id").isEmpty() ? r.s("type").isEmpty() || r.s("type").equals(m.type_id)
                    : r.s("msg_id").equals(m.message_id);
            if (hit && "0".equals(m.is_read)) {
                m.is_read = "1";
                n++;
            }
        }
        return new ShopServer.Msg("已读" + n + "条", obj());
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    // ---- web pages ----

    String page(String name, Map<String, String> q) {
        String title, body;
        Goods g = name.startsWith("goods") ? goods(q.containsKey("goods_id") ? q.get("goods_id") : "") : null;
        if (g != null) {
            title = g.name;
            StringBuilder b = new StringBuilder("<p>" + (g.intro == null ? "" : g.intro) + "</p>");
            // the goods screen's page bridge: a tapped picture opens full screen
            for (String i : g.images) b.append("<img style=\"width:100%\" src=\"").append(i).append("\" onclick=\"android.tapApp(this.src)\"/>");
            body = b.toString();
        } else {
            String[][] known = {{"user", "用户服务协议"}, {"privacy", "隐私政策"}, {"finance", "财务中心"},
                    {"assessment", "考核说明"}, {"agreement", "店铺经营协议"}, {"brand", "品牌馆"}, {"repay", "找人代付"},
                    {"target", "业绩目标"}, {"notice", "活动公告"}};
            title = "页面";
            for (String[] k : known) if (name.startsWith(k[0])) title = k[1];
            body = "<p>本页由测试用的替身商城服务提供,内容仅作示例。</p>";
            if (name.startsWith("brand")) {
                // the in-app web page bridge (H5Activity): a goods row opens its detail, 分享 shares it
                StringBuilder b = new StringBuilder(body + "<script>function tap(t,id){android.tapApp(JSON.stringify({type:t,id:id}))}</script>");
                for (Goods x : data.goods) {
                    if (x.on_sale && (!q.containsKey("brand_id") || x.brand_id.equals(q.get("brand_id")))) {
                        b.append("<p onclick=\"tap('1','").append(x.id).append("')\">").append(x.name)
                                .append(" <button onclick=\"event.stopPropagation();tap('2','").append(x.id).append("')\">分享</button></p>");
                    }
                }
                body = b.toString();
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
