/*
 * Empty class: no fields or methods, so instances carry no data.
 */
package com.garnevio.dexuan.entity.resp;

public class MeKVResq {
}
