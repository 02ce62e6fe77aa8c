/*
 * Empty class: declares no fields or methods and holds no data.
 */
package com.garnevio.dexuan.entity.resp;

public class OrderGoodsBean {
}
