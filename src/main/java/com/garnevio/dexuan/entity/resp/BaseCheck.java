/*
 * Serializable base class adding a public checked flag that starts as false.
 */
package com.garnevio.dexuan.entity.resp;

import java.io.Serializable;

/**
 * 选中一基类
 *
 * @className BaseCheck
 */
public class BaseCheck implements Serializable {
    public boolean checked = false;
}
