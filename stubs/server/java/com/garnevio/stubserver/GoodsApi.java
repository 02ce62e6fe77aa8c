// Stand-in for the app's shop server: home page and its bottom bar, brands, search, goods detail and share info,
// group-buy, invite goods, and the shop's goods-price management.
package com.garnevio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.garnevio.stubserver.Shop.error;
import static com.garnevio.stubserver.Shop.money;
import static com.garnevio.stubserver.Shop.obj;
import static com.garnevio.stubserver.Shop.page;
import static com.garnevio.stubserver.Shop.pages;
import static com.garnevio.stubserver.ShopServer.route;

/**
 * Answers the shop's goods endpoints from the shared Shop.Data held in d. register binds each path
 * to a handler, and each handler reads brands, goods, ads and account settings, while the Shop
 * instance works out cards, prices, taxes, storehouses and group-buy times. Of these handlers only
 * the search, the history delete and the price change write to that data, so a new history word or
 * price shows up in later responses. Paged lists go through page and pages, which take their
 * paging from the request r.
 */
final class GoodsApi {
    private final Shop shop;
    private final Shop.Data d;

    GoodsApi(Shop shop) {
        this.shop = shop;
        this.d = shop.data;
    }

    void register() {
        route("/api/v2/index/index", false, this::home);
        route("/mall2b/Tabbar/list", false, r -> d.tabbar);
        route("/api/v2/index/activeGoods", false, r -> obj("img", d.active.get("img"), "active", active(r.login)));
        // The list always starts with a fixed entry of brand_id "0" and type "1", followed by one
        // type "2" entry per brand in d.brands order.
        route("/api/v2/brand/getClassify", false, r -> {
            List<Object> list = new ArrayList<>();
            list.add(obj("name", "今日推荐", "brand_id", "0", "type", "1"));
            for (Shop.Brand b : d.brands) list.add(obj("name", b.name, "brand_id", b.id, "type", "2"));
            return list;
        });
        route("/api/v2/brand/activeGoods", false, r -> {
            List<Object> list = new ArrayList<>();
            // Only goods flagged both recommend and on_sale are included, in d.goods order.
            for (Shop.Goods g : d.goods) if (g.recommend && g.on_sale) list.add(shop.card(g, r.login));
            return list;
        });
        route("/api/v1/index/brandDetail", false, this::brandDetail);
        route("/api/v1/index/searchGoods", false, this::search);
        route("/wxmall/b14/Goods/getHistorySearch", true, r -> obj("history", obj("title", "历史搜索", "list", d.search_history),
                "discover", obj("title", "为您推荐", "list", d.search_words)));
        // Clears the shared list in place, so the next getHistorySearch returns an empty history
        // until a new first-page search adds a word.
        route("/wxmall/b14/Goods/delHistorySearch", true, r -> {
            d.search_history.clear();
            return new ShopServer.Msg("删除成功", obj());
        });
        route("/api/v1/goods/goodsDetail", false, this::detail);
        route("/api/v1/goods/getShareInfo", true, this::shareInfo);
        route("/api/v1/packGoods/goodsList", true, r -> {
            List<Object> goods = new ArrayList<>();
            for (Shop.Goods g : d.goods) {
                // Pack goods that are on sale are listed; each needs at least one image, because
                // get(0) throws on an empty image list.
                if (g.pack && g.on_sale) {
                    goods.add(obj("goods_id", g.id, "goods_name", g.name, "show_price", money(shop.showPrice(g)),
                            "img_url", g.images.get(0), "button_type", "1"));
                }
            }
            return obj("img_url", d.ads.get("pack_banner"), "goods", goods, "can_share", true);
        });
        route("/api/v1/shopManage/goodsManage", true, this::manageList);
        route("/api/v1/shopManage/changeGoodsPrice", true, this::changePrice);
    }

    /**
     * Keeps the input order and hands the same login flag to every card, so prices in the cards
     * follow the caller's login state.
     */
    private List<Object> cards(List<Shop.Goods> goods, boolean login) {
        List<Object> list = new ArrayList<>();
        for (Shop.Goods g : goods) list.add(shop.card(g, login));
        return list;
    }

    /** The running or coming group-buy (ActiveBean), null once it has ended. */
    private Object active(boolean login) {
        List<Shop.Goods> goods = new ArrayList<>();
        // Goods whose activeState is 0 or 1 are kept, as long as they are on sale. The null
        // returned for an empty list is passed unchanged into both home and activeGoods.
        for (Shop.Goods g : d.goods) if (g.on_sale && (shop.activeState(g) == 0 || shop.activeState(g) == 1)) goods.add(g);
        if (goods.isEmpty()) return null;
        return obj("goods", cards(goods, login), "start_time", shop.activeStart(), "end_time", shop.activeEnd(), "now_time", Shop.now());
    }

    private Object home(ShopServer.Req r) {
        List<Object> brands = new ArrayList<>();
        for (Shop.Brand b : d.brands) {
            List<Shop.Goods> goods = new ArrayList<>();
            // Keeps at most the first six on-sale goods of each brand in d.goods order; a brand
            // with eight on-sale goods shows the first six, and a brand with none still appears
            // with an empty list.
            for (Shop.Goods g : d.goods) if (g.brand_id.equals(b.id) && g.on_sale && goods.size() < 6) goods.add(g);
            brands.add(obj("img", b.img, "url", b.url, "goods", cards(goods, r.login)));
        }
        List<Object> magic = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : d.magic) {
            // Works on a deep copy so that time_status is never written into the stored d.magic,
            // and each call works the status out again.
            JsonObject m = e.getAsJsonObject().deepCopy();
            // With start 10:00 and end 12:00, a call at 09:00 gives 0, at 11:00 gives 1, and at
            // 13:00 gives 2. The end check runs last, so it wins if both tests hold.
            int status = 1;
            if (m.has("start_time") && now < Shop.ms(m.get("start_time").getAsString())) status = 0;
            if (m.has("end_time") && now > Shop.ms(m.get("end_time").getAsString())) status = 2;
            m.addProperty("time_status", status);
            magic.add(obj("magic", m));
        }
        JsonObject ad = new JsonObject();
        // Only the corner-marker ad is sent under ad.
        ad.add("index_corner_marker", d.ads.get("index_corner_marker"));
        return obj("brand_recommend", d.ads.get("brand_recommend"), "all_brand_url", shop.base + "h5/brand.html",
                "brand", brands, "magic", magic, "active", active(r.login), "ad", ad);
    }

    private Object brandDetail(ShopServer.Req r) {
        Shop.Brand brand = null;
        // The loop does not break, so if two brands share an id the last one wins; an unknown id
        // ends in error 8001.
        for (Shop.Brand b : d.brands) if (b.id.equals(r.s("brand_id"))) brand = b;
        if (brand == null) throw error("8001", "品牌不存在");
        List<Shop.Goods> goods = new ArrayList<>();
        for (Shop.Goods g : d.goods) if (g.brand_id.equals(brand.id) && g.on_sale) goods.add(g);
        // listCount is sent as a string here, whereas search sends it as a number.
        return obj("brand_img", brand.head_img, "list", cards(page(goods, r), r.login),
                "listCount", String.valueOf(pages(goods.size(), r)));
    }

    private Object search(ShopServer.Req r) {
        String k = r.s("keywords").toLowerCase();
        // The word is recorded only for a logged-in caller, only for a non-empty keyword and only
        // on page 1, so paging through the same search never reorders the history.
        if (r.login && !k.isEmpty() && r.i("page", 1) == 1) {
            // the shop's search history: newest first, each word once, at most 10
            d.search_history.remove(r.s("keywords"));
            d.search_history.add(0, r.s("keywords"));
            // remove(Object) drops an earlier copy, so a repeated word only moves to the front. A
            // new word in a full list of ten makes eleven, and removing index 10 drops the oldest.
            // The stored word keeps its original case, while matching uses the lower-cased k.
            if (d.search_history.size() > 10) d.search_history.remove(10);
        }
        List<Shop.Goods> hits = new ArrayList<>();
        for (Shop.Goods g : d.goods) {
            String brand = "";
            // The brand name comes from the last brand with a matching id, or stays empty if there
            // is none. An empty keyword is contained in every string, so it matches every on-sale
            // goods.
            for (Shop.Brand b : d.brands) if (b.id.equals(g.brand_id)) brand = b.name;
            if (g.on_sale && (g.name + " " + brand).toLowerCase().contains(k)
                    && (r.s("brand_id").isEmpty() || r.s("brand_id").equals(g.brand_id))) {
                hits.add(g);
            }
        }
        return obj("list", cards(page(hits, r), r.login), "listCount", pages(hits.size(), r));
    }

    private Object detail(ShopServer.Req r) {
        // selfTax is the tax on the cost price and backs the logged-in business prices. A null
        // saleIssue means the goods can be bought; otherwise its text becomes show_str.
        Shop.Goods g = shop.goodsOrFail(r.s("goods_id"));
        double show = shop.showPrice(g), selfTax = shop.tax(g, g.cost);
        String issue = shop.saleIssue(g);
        Shop.Storehouse s = shop.storehouse(g.storehouse_id);
        // prom_type checks pack before active_price, so a pack goods with a group-buy price is
        // still "3". Group-buy goods can be bought but not put in the cart. Free freight is
        // written as 包邮. shop_id must be a decimal integer string, or parseInt throws. With show
        // 99 and cost 60, a logged-in caller sees 分享赚¥ followed by money(39).
        Map<String, Object> m = obj("goods_id", g.id, "goods_name", g.name, "goods_type", g.cross ? Shop.TYPE_CROSS : Shop.TYPE_NORMAL,
                "goods_img", g.images, "video", g.video == null ? "" : shop.base + "video/" + g.video, "video_img", g.video == null ? "" : g.images.get(0), "show_price", money(show), "tax_price", money(shop.tax(g, show)),
                "line_price", money(g.market_price), "tags", g.tags, "storehouse_name", s.name,
                "freight", s.freight == 0 ? "包邮" : "¥" + money(s.freight) + " (满" + money(s.free_over) + "包邮)",
                "prom_type", g.pack ? "3" : g.active_price != null ? "2" : "1",
                "intro", shop.base + "h5/goods.html?goods_id=" + g.id, "service_explain", "",
                "show_str", issue == null ? "" : issue, "can_buy", issue == null,
                "can_in_cart", issue == null && g.active_price == null, "can_share", true,
                "show_business_price", r.login, "button_name", r.login ? "分享赚¥" + money(show - g.cost) : "", "button_type", "1",
                "shop_info", obj("name", d.account.shop_name, "describe", d.account.describe, "logo", d.account.logo,
                        "shop_id", Integer.parseInt(d.account.shop_id)));
        // With cost 60 and a tax of 6 on it, business_inctax_price is money(66),
        // business_tax_price is money(6), and income is show minus cost.
        if (r.login) {
            m.put("business_inctax_price", money(g.cost + selfTax));
            m.put("business_tax_price", money(selfTax));
            m.put("income", money(show - g.cost));
        }
        // Goods with a group-buy price also carry the activity's name, background and the shared
        // start, end and current times.
        if (g.active_price != null) {
            m.put("active_name", d.active.get("name").getAsString());
            m.put("prom_background", d.active.get("img").getAsString());
            m.put("start_time", shop.activeStart());
            m.put("end_time", shop.activeEnd());
            m.put("now_time", Shop.now());
        }
        return m;
    }

    private Object shareInfo(ShopServer.Req r) {
        Shop.Goods g = shop.goodsOrFail(r.s("goods_id"));
        // Unlike detail, shop_id is passed on as a string, inside share_url.
        return obj("goods_name", g.name, "show_price", money(shop.showPrice(g)), "goods_img", g.images,
                "share_desc", d.account.shop_name + "为您推荐: " + g.name,
                "share_url", shop.base + "h5/goods.html?goods_id=" + g.id + "&shop_id=" + d.account.shop_id,
                "shop_info", obj("name", d.account.shop_name, "describe", d.account.describe, "logo", d.account.logo));
    }

    private Object manageList(ShopServer.Req r) {
        List<Shop.Goods> hits = new ArrayList<>();
        for (Shop.Goods g : d.goods) {
            // Pack goods are excluded, but off-sale goods are kept. An empty goods_id or
            // goods_name matches all goods, and the name test is case-sensitive, unlike search.
            if (!g.pack && (r.s("goods_id").isEmpty() || r.s("goods_id").equals(g.id)) && g.name.contains(r.s("goods_name"))) {
                hits.add(g);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Shop.Goods g : page(hits, r)) {
            // shop_price is the current price, which changePrice may have set, while stock_price
            // is the market price.
            list.add(obj("goods_id", g.id, "goods_name", g.name, "img_url", g.images.get(0), "shop_price", money(g.price),
                    "stock_price", money(g.market_price), "min_price", money(g.min_price)));
        }
        return obj("list", list, "listCount", String.valueOf(pages(hits.size(), r)));
    }

    private Object changePrice(ShopServer.Req r) {
        Shop.Goods g = shop.goodsOrFail(r.s("goods_id"));
        double price;
        try {
            // A price that cannot be parsed gives error 4001; a parsed price is rounded before the
            // limit checks.
            price = Shop.round(Double.parseDouble(r.s("price")));
        } catch (NumberFormatException e) {
            throw error("4001", "请输入正确的价格");
        }
        // The allowed range is min_price to market_price, both ends included. With min 50 and
        // market 120, "130" gives 8003, "40" gives 8002 and "80" is accepted.
        if (price < g.min_price) throw error("8002", "售价不能低于最低限价¥" + money(g.min_price));
        if (price > g.market_price) throw error("8003", "售价不能高于市场价¥" + money(g.market_price));
        // The price is written to the shared goods object, so later manageList calls and any other
        // handler reading g.price see the new value.
        g.price = price;
        return new ShopServer.Msg("改价成功", obj());
    }
}
