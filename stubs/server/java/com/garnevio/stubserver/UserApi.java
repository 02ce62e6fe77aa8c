// Stand-in for the app's shop server: sign-in, the "me" pages (user center, shop info, earnings,
// customers, dealers/partners), addresses, purchasers, the feed, nation list and version.
package com.garnevio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static com.garnevio.stubserver.Shop.error;
import static com.garnevio.stubserver.Shop.money;
import static com.garnevio.stubserver.Shop.obj;
import static com.garnevio.stubserver.Shop.page;
import static com.garnevio.stubserver.Shop.pages;
import static com.garnevio.stubserver.ShopServer.route;

final class UserApi {
    private final Shop shop;
    private final Shop.Data d;

    UserApi(Shop shop) {
        this.shop = shop;
        this.d = shop.data;
    }

    void register() {
        route("/api/Sms/send", false, this::sendSms);
        route("/api/v2/login/businessLogin", false, this::login);
        route("/besrapi/v1/User/checkWxBand", false, this::checkWxBand);
        route("/besrapi/v1/User/wxLogin", false, r -> {
            throw error("8103", "微信登录暂不可用,请使用手机号验证码登录");
        });
        route("/api/publicfun/version", false, r -> {
            JsonObject ad = new JsonObject();
            ad.add("start_diagram", d.ads.get("start_diagram"));
            ad.add("index_elastic_frame", d.ads.get("index_elastic_frame"));
            return obj("service_phone", d.service_phone, "andriod", d.version, "ad", ad);
        });
        route("/besrapi/Sms/nationList", false, r -> d.nations);
        route("/api/v1/merchant/userCenter", true, r -> userCenter());
        route("/api/v1/shop/shopInfo", true, r -> obj("name", d.account.shop_name, "describe", d.account.describe,
                "logo", d.account.logo, "agreement_url", shop.base + "h5/agreement.html"));
        route("/api/v1/shop/editShopInfo", true, this::editShopInfo);
        route("/api/v1/shop/changeShopLogo", true, r -> d.account.logo = upload(r));
        route("/api/v1/financial/rebateSearch", true, r -> obj(
                "status", options("全部状态", "0", "待结算", "1", "已结算", "2"),
                "type", options("全部类型", "0", "推广收益", "1", "团队收益", "2", "提现", "3")));
        route("/api/v1/financial/rebate", true, this::rebates);
        route("/api/v1/financial/profit", true, this::profit);
        route("/api/v1/center/editUserInfo", true, r -> {
            if (r.s("nickname").isEmpty() || r.s("nickname").length() > 20) throw error("4001", "昵称为1-20个字");
            d.account.nickname = r.s("nickname");
            if (!r.s("log_url").isEmpty()) d.account.head_img = r.s("log_url");
            return new ShopServer.Msg("修改成功", obj());
        });
        route("/api/v1/center/changeLogo", true, r -> d.account.head_img = upload(r));
        route("/api/v1/userManage/userList", true, this::customers);
        route("/api/v1/userManage/userOrderList", true, this::customerOrders);
        route("/api/v1/userManage/leaderManage", true, r -> members(d.dealers, r));
        route("/api/v1/userManage/sellerManage", true, r -> members(d.partners, r));
        route("/api/v1/address/index", true, this::addresses);
        route("/api/v1/address/addressDetail", true, r -> address(addressOrFail(r.s("id"))));
        route("/api/v1/address/saveAddress", true, this::saveAddress);
        route("/api/v1/address/delAddress", true, this::delAddress);
        route("/api/publicfun/splitAddress", true, r -> splitAddress(r.s("address_str")));
        route("/api/v1/address/purchaserList", true, r -> purchasers());
        route("/api/v1/address/savePurchaser", true, this::savePurchaser);
        route("/api/v1/address/delPurchaser", true, r -> {
            Shop.Purchaser p = purchaserOrFail(r.s("id"));
            d.purchasers.remove(p);
            if ("1".equals(p.is_default) && !d.purchasers.isEmpty()) d.purchasers.get(0).is_default = "1";
            return new ShopServer.Msg("删除成功", obj());
        });
        route("/wxmall/v42/User/setDefault", true, r -> {
            Shop.Purchaser p = purchaserOrFail(r.s("id"));
            for (Shop.Purchaser o : d.purchasers) o.is_default = o == p ? "1" : "0";
            return new ShopServer.Msg("设置成功", obj());
        });
        route("/besrapi/v4/Messages/typeList", false, r -> msgTypes());
        route("/besrapi/v1/Messages/messageList", false, this::messages);
        route("/besrapi/v1/Messages/readMessage", false, r -> Shop.markRead(d.messages, r));
        route("/besrapi/v1/Messages/messageAllCount", false, r -> {
            int unread = 0;
            for (Shop.Message m : d.messages) if ("0".equals(m.is_read)) unread++;
            return obj("nums", String.valueOf(unread), "red_flag", d.red_point ? "1" : "0");
        });
    }

    // ---- sign-in ----

    private Object sendSms(ShopServer.Req r) {
        String phone = r.s("phone");
        if (!phone.matches("^1\\d{10}$")) throw error("4001", "手机号格式不正确");
        Long last = shop.smsTimes.get(phone);
        if (last != null && System.currentTimeMillis() - last < 60_000) throw error("8101", "发送过于频繁,请稍后再试");
        String code = d.sms_code != null ? d.sms_code : String.valueOf(1000 + new java.util.Random().nextInt(9000));
        shop.smsCodes.put(phone, code);
        shop.smsTimes.put(phone, System.currentTimeMillis());
        return new ShopServer.Msg("验证码已发送(测试环境验证码: " + code + ")", obj());
    }

    private void checkCode(ShopServer.Req r) {
        String code = shop.smsCodes.get(r.s("phone"));
        Long sent = shop.smsTimes.get(r.s("phone"));
        if (code == null || !code.equals(r.s("code")) || System.currentTimeMillis() - sent > 300_000) {
            throw error("8104", "验证码错误或已过期");
        }
    }

    /** is_band: "1" the shop's phone is bound to another WeChat, "2" the shop's phone, "3" a phone with no shop. */
    private Object checkWxBand(ShopServer.Req r) {
        checkCode(r);
        if (!r.s("phone").equals(d.account.phone)) return obj("is_band", "3");
        boolean other = !d.account.wx_unionid.isEmpty() && !d.account.wx_unionid.equals(r.s("unionid"));
        return obj("is_band", other ? "1" : "2");
    }

    private Object login(ShopServer.Req r) {
        String phone = r.s("phone");
        checkCode(r);
        if (!phone.equals(d.account.phone)) throw error("8102", "该手机号未开通店铺");
        shop.smsCodes.remove(phone);
        if (!r.s("unionid").isEmpty()) d.account.wx_unionid = r.s("unionid");
        String token = UUID.randomUUID().toString().replace("-", "");
        shop.tokens.add(token);
        return obj("token", token, "shop_id", d.account.shop_id, "level", d.account.level);
    }

    // ---- me ----

    private Object userCenter() {
        String month = Shop.now().substring(0, 7);
        int orders = 0, noPay = 0, noTransfer = 0, noConfirm = 0;
        double sales = 0;
        for (Shop.Order o : d.orders) {
            if ("2".equals(o.buy_status)) {
                if (o.create_time.startsWith(month) && !o.state.equals("cancelled")) {
                    orders++;
                    sales += Shop.charge(o);
                }
            } else if (o.state.equals("unpaid")) noPay++;
            else if (o.state.equals("paid")) noTransfer++;
            else if (o.state.equals("shipped")) noConfirm++;
        }
        double monthRebate = 0, allRebate = 0, cash = 0;
        for (Shop.Rebate b : d.rebates) {
            double m = Double.parseDouble(b.money);
            if ("1".equals(b.type)) {
                allRebate += m;
                if (b.create_time.startsWith(month)) monthRebate += m;
            }
            if ("2".equals(b.status)) cash += "1".equals(b.type) ? m : -m;
        }
        JsonObject card = d.me.getAsJsonObject("card").deepCopy();
        card.addProperty("current_time", Shop.now());
        Shop.Account a = d.account;
        return obj("ad", d.ads.get("me"), "card", card, "balance_money", money(a.balance), "customer_id", a.customer_id,
                "describe", a.describe, "finance_url", shop.base + "h5/finance.html", "level", a.level,
                "log_url", a.head_img, "mobile", a.phone, "nickname", a.nickname, "shop_key", a.shop_id,
                "apply_state", "1", "total_rebate", money(allRebate), "user_money", money(cash),
                "orderCount", obj("count_no_pay", String.valueOf(noPay), "count_no_transfer", String.valueOf(noTransfer),
                        "count_no_confirm", String.valueOf(noConfirm)),
                "rebate", new Object[]{obj("title", "本月订单", "rebate_money", String.valueOf(orders)),
                        obj("title", "本月销售额", "rebate_money", money(sales)),
                        obj("title", "本月收益", "rebate_money", money(monthRebate))},
                "target", d.me.get("target"), "list", d.me.get("list"));
    }

    private Object editShopInfo(ShopServer.Req r) {
        String name = r.s("name"), describe = r.s("describe");
        if (name.isEmpty() || name.length() > 12) throw error("4001", "店铺名称为1-12个字");
        if (describe.length() > 16) throw error("4001", "欢迎语不能超过16个字");
        d.account.shop_name = name;
        d.account.describe = describe;
        return new ShopServer.Msg("修改成功", obj());
    }

    /** Keeps the uploaded picture (part "file") and returns its URL. */
    private String upload(ShopServer.Req r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) throw error("4001", "请选择图片");
        String path = "/upload/logo" + shop.newId() + ".png";
        shop.uploads.put(path, file);
        return shop.base + path.substring(1);
    }

    private static List<Object> options(String... tv) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < tv.length; i += 2) l.add(obj("title", tv[i], "value", tv[i + 1]));
        return l;
    }

    private Object rebates(ShopServer.Req r) {
        String month = r.s("month"), status = r.s("status"), type = r.s("type");
        List<Shop.Rebate> hits = new ArrayList<>();
        double total = 0;
        for (Shop.Rebate b : d.rebates) {
            if (!b.create_time.startsWith(month) || !(status.isEmpty() || status.equals("0") || status.equals(b.status))
                    || !(type.isEmpty() || type.equals("0") || type.equals(b.kind))) continue;
            hits.add(b);
            total += ("1".equals(b.type) ? 1 : -1) * Double.parseDouble(b.money);
        }
        hits.sort(Comparator.comparing((Shop.Rebate b) -> b.create_time).reversed());
        List<Object> list = new ArrayList<>();
        for (Shop.Rebate b : page(hits, r)) {
            list.add(obj("money_type", b.money_type, "order_no", b.order_no, "create_time", b.create_time,
                    "status_name", "2".equals(b.status) ? "已结算" : "待结算", "type", b.type, "money", b.money));
        }
        return obj("totalRebate", money(total), "list", list, "listCount", pages(hits.size(), r));
    }

    /** The shop's income by month, newest first, with the total. */
    private Object profit(ShopServer.Req r) {
        Map<String, Double> months = new TreeMap<>(Comparator.reverseOrder());
        double total = 0;
        for (Shop.Rebate b : d.rebates) {
            if (!"1".equals(b.type)) continue;
            months.merge(b.create_time.substring(0, 7), Double.parseDouble(b.money), Double::sum);
            total += Double.parseDouble(b.money);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Double> m : months.entrySet()) list.add(obj("month", m.getKey(), "sale_income", money(m.getValue())));
        return obj("total_profit", money(total), "list", page(list, r), "listCount", pages(list.size(), r), "totalNum", list.size());
    }

    private String lastOrderTime(String customerId) {
        String last = "";
        for (Shop.Order o : d.orders) {
            if (customerId.equals(o.customer_id) && o.create_time.compareTo(last) > 0) last = o.create_time;
        }
        return last;
    }

    private Map<String, Object> customer(Shop.Customer c) {
        return obj("customer_id", c.id, "nickname", c.nickname, "phone", c.phone, "head_img", c.head_img,
                "last_time", lastOrderTime(c.id));
    }

    private Object customers(ShopServer.Req r) {
        List<Shop.Customer> all = new ArrayList<>(d.customers);
        all.sort(Comparator.comparing((Shop.Customer c) -> lastOrderTime(c.id)).reversed());
        List<Object> list = new ArrayList<>();
        for (Shop.Customer c : page(all, r)) list.add(customer(c));
        return obj("list", list, "listCount", pages(all.size(), r));
    }

    private Object customerOrders(ShopServer.Req r) {
        Shop.Customer c = null;
        for (Shop.Customer x : d.customers) if (x.id.equals(r.s("customer_id"))) c = x;
        if (c == null) throw error("8401", "客户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Shop.Order o : d.orders) {
            if (!c.id.equals(o.customer_id)) continue;
            for (Shop.Line l : o.lines) {
                Shop.Goods g = shop.goods(l.goods_id);
                rows.add(obj("order_sn", o.order_no, "status_name", TradeApi.stateName(o.state), "goods_id", g.id,
                        "img", g.images.get(0), "goods_name", g.name, "quantity", String.valueOf(l.quantity),
                        "purchase_price", money(g.cost + shop.tax(g, g.cost)), "income", money((l.price - g.cost) * l.quantity),
                        "tax_price", money(l.tax), "inctax_price", money(l.price + l.tax), "time", o.create_time));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.remove("time")).reversed());
        return obj("user_info", customer(c), "list", page(rows, r), "listCount", pages(rows.size(), r));
    }

    private Object members(List<Shop.Member> members, ShopServer.Req r) {
        String month = r.s("search_time");
        if (month.isEmpty()) month = Shop.now().substring(0, 7);
        List<Object> rows = new ArrayList<>();
        double value = 0, income = 0;
        for (Shop.Member m : members) {
            for (Shop.Sales s : m.sales) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, -s.months_ago);
                if (!new SimpleDateFormat("yyyy-MM").format(cal.getTime()).equals(month)) continue;
                value += Double.parseDouble(s.goods_value);
                income += Double.parseDouble(s.income);
                rows.add(obj("nickname", m.nickname, "phone", m.phone, "create_time", m.create_time, "head_img", m.head_img,
                        "goods_value", s.goods_value, "income", s.income, "nums", s.nums));
            }
        }
        return obj("goods_value", money(value), "income", money(income), "list", page(rows, r), "listCount", pages(rows.size(), r));
    }

    // ---- addresses ----

    Map<String, Object> address(Shop.Address a) {
        return obj("id", a.id, "consignee", a.consignee, "mobile", a.mobile, "province", a.province, "city", a.city,
                "area", a.area, "province_name", shop.regionName(a.province), "city_name", shop.regionName(a.city),
                "area_name", shop.regionName(a.area), "addr", a.addr, "zip", a.zip, "def_addr", a.def_addr);
    }

    private Shop.Address addressOrFail(String id) {
        for (Shop.Address a : d.addresses) if (a.id.equals(id)) return a;
        throw error("8201", "地址不存在");
    }

    private Object addresses(ShopServer.Req r) {
        String k = r.s("keyword");
        List<Object> list = new ArrayList<>();
        for (String def : new String[]{"1", "2"}) {
            for (Shop.Address a : d.addresses) {
                Map<String, Object> m = address(a);
                String all = a.consignee + a.mobile + m.get("province_name") + m.get("city_name") + m.get("area_name") + a.addr;
                if (def.equals(a.def_addr) && all.contains(k)) list.add(m);
            }
        }
        return list;
    }

    private Object saveAddress(ShopServer.Req r) {
        String id = r.s("id");
        Shop.Address a = id.isEmpty() || id.equals("0") ? new Shop.Address() : addressOrFail(id);
        if (r.s("consignee").isEmpty()) throw error("4001", "请填写收货人");
        if (!r.s("mobile").matches("^1\\d{10}$")) throw error("4001", "手机号格式不正确");
        if (!shop.regionIn(r.s("province"), "") || !shop.regionIn(r.s("city"), r.s("province"))
                || !(r.s("area").isEmpty() || shop.regionIn(r.s("area"), r.s("city")))) {
            throw error("4001", "请选择所在地区");
        }
        if (r.s("addr").isEmpty()) throw error("4001", "请填写详细地址");
        a.consignee = r.s("consignee");
        a.mobile = r.s("mobile");
        a.province = r.s("province");
        a.city = r.s("city");
        a.area = r.s("area");
        a.addr = r.s("addr");
        a.zip = r.s("zip");
        if (a.id == null) {
            a.id = shop.newId();
            d.addresses.add(a);
        }
        boolean def = "1".equals(r.s("def_addr")) || d.addresses.size() == 1;
        if (def) for (Shop.Address o : d.addresses) o.def_addr = "2";
        a.def_addr = def ? "1" : "2";
        return new ShopServer.Msg("保存成功", obj());
    }

    private Object delAddress(ShopServer.Req r) {
        Shop.Address a = addressOrFail(r.s("id"));
        d.addresses.remove(a);
        if ("1".equals(a.def_addr) && !d.addresses.isEmpty()) d.addresses.get(0).def_addr = "1";
        return new ShopServer.Msg("删除成功", obj());
    }

    /** Splits "name phone province city district street" (any order of name/phone) into fields. */
    private Object splitAddress(String s) {
        java.util.regex.Matcher pm = java.util.regex.Pattern.compile("1\\d{10}").matcher(s);
        String phone = pm.find() ? pm.group() : "";
        String text = s.replace(phone.isEmpty() ? "\u0000" : phone, " ");
        JsonObject[] found = new JsonObject[3];
        int start = -1, cur = 0;
        Iterable<JsonElement> level = d.regions;
        for (int depth = 0; depth < 3 && level != null; depth++) {
            int best = -1, len = 0;
            for (JsonElement e : level) {
                String name = e.getAsJsonObject().get("name").getAsString();
                String shortName = name.replaceAll("(壮族自治区|回族自治区|维吾尔自治区|自治区|特别行政区|省|市)$", "");
                for (String n : new String[]{name, shortName}) {
                    int i = n.length() < 2 ? -1 : text.indexOf(n, cur);
                    if (i >= 0 && (best < 0 || i < best || (i == best && n.length() > len))) {
                        best = i;
                        len = n.length();
                        found[depth] = e.getAsJsonObject();
                    }
                }
            }
            if (best >= 0) {
                if (start < 0) start = best;
                cur = best + len;
            } else if (depth == 1 && found[0] != null && found[0].getAsJsonArray("cityList").size() == 1) {
                found[1] = found[0].getAsJsonArray("cityList").get(0).getAsJsonObject();
            } else if (depth < 2) {
                break;
            }
            level = found[depth] == null ? null : found[depth].getAsJsonArray(depth == 0 ? "cityList" : "districtList");
        }
        if (found[0] == null || found[1] == null) throw error("8202", "未能识别地址,请手动填写");
        String rest = text.substring(cur).trim();
        String[] tail = rest.split("[\\s,，;；]+", 2);
        String addr = tail[0], others = text.substring(0, start) + " " + (tail.length > 1 ? tail[1] : "");
        String consignee = others.replaceAll("(收货人|姓名|电话|手机|地址)[:：]?", " ").trim().split("[\\s,，;；:：]+")[0];
        return obj("id", "", "consignee", consignee, "mobile", phone,
                "province", found[0].get("id").getAsString(), "province_name", found[0].get("name").getAsString(),
                "city", found[1].get("id").getAsString(), "city_name", found[1].get("name").getAsString(),
                "area", found[2] == null ? "" : found[2].get("id").getAsString(),
                "area_name", found[2] == null ? "" : found[2].get("name").getAsString(), "addr", addr, "def_addr", "2");
    }

    // ---- purchasers (订购人) ----

    Map<String, Object> purchaser(Shop.Purchaser p) {
        return obj("id", p.id, "card_id", p.id, "name", p.name, "idcard", p.idcard, "is_default", p.is_default);
    }

    Shop.Purchaser purchaserOrFail(String id) {
        for (Shop.Purchaser p : d.purchasers) if (p.id.equals(id)) return p;
        throw error("8301", "订购人不存在");
    }

    private Object purchasers() {
        List<Object> list = new ArrayList<>();
        for (Shop.Purchaser p : d.purchasers) if ("1".equals(p.is_default)) list.add(purchaser(p));
        for (Shop.Purchaser p : d.purchasers) if (!"1".equals(p.is_default)) list.add(purchaser(p));
        return obj("can_add", d.purchasers.size() < 5, "list", list);
    }

    private Object savePurchaser(ShopServer.Req r) {
        String name = r.s("name"), idcard = r.s("idcard").toUpperCase();
        try {
            name = URLDecoder.decode(name, "UTF-8").trim();
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            // not encoded
        }
        if (name.length() < 2) throw error("4001", "请填写真实姓名");
        if (!validIdCard(idcard)) throw error("4001", "身份证号码不正确");
        for (Shop.Purchaser p : d.purchasers) if (p.idcard.equals(idcard)) throw error("8302", "该订购人已存在");
        if (d.purchasers.size() >= 5) throw error("8303", "订购人数量已达上限");
        Shop.Purchaser p = new Shop.Purchaser();
        p.id = shop.newId();
        p.name = name;
        p.idcard = idcard;
        p.is_default = d.purchasers.isEmpty() ? "1" : "0";
        d.purchasers.add(p);
        return new ShopServer.Msg("添加成功", obj());
    }

    /** 18 characters, the last the ISO 7064 MOD 11-2 check character. */
    static boolean validIdCard(String s) {
        if (!s.matches("^\\d{17}[\\dX]$")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == s.charAt(17);
    }

    // ---- feed ----

    private Object msgTypes() {
        List<Object> list = new ArrayList<>();
        for (Shop.MsgType t : d.msg_types) {
            int unread = 0;
            String last = "";
            for (Shop.Message m : d.messages) {
                if (!m.type_id.equals(t.id)) continue;
                if ("0".equals(m.is_read)) unread++;
                if (m.create_time.compareTo(last) > 0) last = m.create_time;
            }
            list.add(obj("id", t.id, "title", t.title, "type_img", t.type_img, "nums", String.valueOf(unread),
                    "unread", unread, "message", last, "app_type", t.app_type, "app_url", t.app_url));
        }
        return list;
    }

    private Object messages(ShopServer.Req r) {
        List<Shop.Message> hits = new ArrayList<>();
        for (Shop.Message m : d.messages) if (r.s("type").isEmpty() || r.s("type").equals(m.type_id)) hits.add(m);
        hits.sort(Comparator.comparing((Shop.Message m) -> m.create_time).reversed());
        return obj("messages", page(hits, r), "listCount", pages(hits.size(), r));
    }
}
