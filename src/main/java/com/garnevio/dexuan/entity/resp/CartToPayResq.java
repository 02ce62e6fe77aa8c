/*
 * Models the response for moving cart contents to payment: the delivery options to choose from,
 * one cart summary with its goods lines, and the coupons that apply. Data goes in through setters
 * or a reflection-based JSON mapper and comes back out through getters, with no logic or checks in
 * between. Every amount, count and flag is a String, so callers must parse values and handle null
 * or text that is not a number. List getters return the stored list itself, so any change a caller
 * makes is seen by every other holder of this object.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class CartToPayResq {

    /**
     * Each entry is one delivery option; which option is chosen is carried in each entry's own
     * selected fields, not here.
     */
    private List<LogisticsListBean>           logistics_list;
    /**
     * A single cart summary object rather than a list, holding the totals and the goods lines.
     */
    private CatBean                           cat;
    /**
     * Reuses the coupon type of the coupon-list response, so a change to that class changes what
     * this field holds.
     */
    private List<CouponListResq.CouponBean> coupon_list;

    public List<LogisticsListBean> getLogistics_list() {
        return logistics_list;
    }

    public void setLogistics_list(List<LogisticsListBean> logistics_list) {
        this.logistics_list = logistics_list;
    }

    public CatBean getCat() {
        return cat;
    }

    public void setCat(CatBean cat) {
        this.cat = cat;
    }

    public List<CouponListResq.CouponBean> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<CouponListResq.CouponBean> coupon_list) {
        this.coupon_list = coupon_list;
    }

    /**
     * Cart totals and the goods in the cart. Amounts such as charge, freight, goods_value and
     * tax_price arrive as text, and nothing here checks that they add up.
     */
    public static class CatBean {
        private String               charge;
        /**
         * Freight for the whole cart, kept apart from the freight each delivery option carries;
         * nothing here reconciles the two.
         */
        private String               freight;
        private String               goods_value;
        /**
         * Kept as a String, not a boolean, so whatever value marks selection must be compared as
         * text.
         */
        private String               group_selected;
        private String               key_name;
        private String               other;
        /**
         * The summary has its own tax_price, and so does each goods line; the two are set
         * independently.
         */
        private String               tax_price;
        /**
         * Stays null until set, so callers iterating it must check for null first.
         */
        private List<GoodsListBean> goods_list;

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getGoods_value() {
            return goods_value;
        }

        public void setGoods_value(String goods_value) {
            this.goods_value = goods_value;
        }

        public String getGroup_selected() {
            return group_selected;
        }

        public void setGroup_selected(String group_selected) {
            this.group_selected = group_selected;
        }

        public String getKey_name() {
            return key_name;
        }

        public void setKey_name(String key_name) {
            this.key_name = key_name;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public String getTax_price() {
            return tax_price;
        }

        public void setTax_price(String tax_price) {
            this.tax_price = tax_price;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * One line of goods in the cart, with its ids, name, image, spec, several prices and tax
         * figures, quantities and flags, all held as text.
         */
        public static class GoodsListBean {
            private String         base_sku_num;
            private String         brand_name;
            private String         cat_count;
            private String         cat_id;
            /**
             * The only capitalized field name. A reflection-based mapper matches it by that exact
             * spelling, so renaming it to lower case would change which key fills it.
             */
            private String         Invalid;
            private String         goods_id;
            private String         goods_img;
            private String         goods_name;
            /**
             * goods_number, limit_number and cat_count are counts held as text, so comparing them
             * means parsing each one first.
             */
            private String         goods_number;
            private String         goods_sales_name;
            private String         goods_type;
            private String         inctax_price;
            private String         limit_number;
            /**
             * price, sale_price, inctax_price and tax_price are separate text values. Nothing here
             * derives one from another, so each must be set before it can be read back.
             */
            private String         price;
            private String         sale_price;
            /**
             * A flag held as text, like group_selected above; its meaning rests on the values the
             * sender uses.
             */
            private String         selected;
            private String         seller_goods_num;
            private String         shop_id;
            /**
             * spec_key and spec_key_name are separate fields, and setting one does not update the
             * other.
             */
            private String         spec_key;
            private String         spec_key_name;
            private String         tax;
            private String         tax_price;
            /**
             * A text value read alongside tax and tax_price; its allowed values are not checked
             * here.
             */
            private String         tax_show_mode;
            /**
             * xj and xj_goods_value are separate text values, held as sent.
             */
            private String         xj;
            private String         xj_goods_value;
            /**
             * Stays null until set, so a line with no tags may return null rather than an empty
             * list.
             */
            private List<String> goods_tag_name;

            public String getTax_show_mode() {
                return tax_show_mode;
            }

            public void setTax_show_mode(String tax_show_mode) {
                this.tax_show_mode = tax_show_mode;
            }

            public String getInvalid() {
                return Invalid;
            }

            /**
             * The parameter is lower case and the field is upper case, so the assignment needs no
             * this prefix. Renaming either one so that they match would make this line assign the
             * parameter to itself.
             */
            public void setInvalid(String invalid) {
                Invalid = invalid;
            }

            public String getBase_sku_num() {
                return base_sku_num;
            }

            public void setBase_sku_num(String base_sku_num) {
                this.base_sku_num = base_sku_num;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public String getCat_count() {
                return cat_count;
            }

            public void setCat_count(String cat_count) {
                this.cat_count = cat_count;
            }

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(String goods_img) {
                this.goods_img = goods_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getGoods_sales_name() {
                return goods_sales_name;
            }

            public void setGoods_sales_name(String goods_sales_name) {
                this.goods_sales_name = goods_sales_name;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public String getInctax_price() {
                return inctax_price;
            }

            public void setInctax_price(String inctax_price) {
                this.inctax_price = inctax_price;
            }

            public String getLimit_number() {
                return limit_number;
            }

            public void setLimit_number(String limit_number) {
                this.limit_number = limit_number;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSale_price() {
                return sale_price;
            }

            public void setSale_price(String sale_price) {
                this.sale_price = sale_price;
            }

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }

            public String getSeller_goods_num() {
                return seller_goods_num;
            }

            public void setSeller_goods_num(String seller_goods_num) {
                this.seller_goods_num = seller_goods_num;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public String getSpec_key() {
                return spec_key;
            }

            public void setSpec_key(String spec_key) {
                this.spec_key = spec_key;
            }

            public String getSpec_key_name() {
                return spec_key_name;
            }

            public void setSpec_key_name(String spec_key_name) {
                this.spec_key_name = spec_key_name;
            }

            public String getTax() {
                return tax;
            }

            public void setTax(String tax) {
                this.tax = tax;
            }

            public String getTax_price() {
                return tax_price;
            }

            public void setTax_price(String tax_price) {
                this.tax_price = tax_price;
            }

            public String getXj() {
                return xj;
            }

            public void setXj(String xj) {
                this.xj = xj;
            }

            public String getXj_goods_value() {
                return xj_goods_value;
            }

            public void setXj_goods_value(String xj_goods_value) {
                this.xj_goods_value = xj_goods_value;
            }

            public List<String> getGoods_tag_name() {
                return goods_tag_name;
            }

            public void setGoods_tag_name(List<String> goods_tag_name) {
                this.goods_tag_name = goods_tag_name;
            }
        }
    }

    /**
     * One delivery option, with its code, name, logo, freight and charge limit, plus two selection
     * fields and a free text field, all held as strings.
     */
    public static class LogisticsListBean {
        private String charge_limit;
        private String freight;
        private String key;
        private String logistics_code;
        private String logo;
        private String name;
        /**
         * selected and selected_log are two separate text flags. Nothing here keeps them in step
         * with each other or with the other options in the list.
         */
        private String selected;
        private String selected_log;
        private String text1;

        public String getCharge_limit() {
            return charge_limit;
        }

        public void setCharge_limit(String charge_limit) {
            this.charge_limit = charge_limit;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLogistics_code() {
            return logistics_code;
        }

        public void setLogistics_code(String logistics_code) {
            this.logistics_code = logistics_code;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public String getSelected_log() {
            return selected_log;
        }

        public void setSelected_log(String selected_log) {
            this.selected_log = selected_log;
        }

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }
    }
}
