/*
 * Serializable base class adding a public isSelected flag that starts as false.
 */
package com.garnevio.dexuan.entity.resp;

import java.io.Serializable;

/**
 * 选中一基类
 */
public class BaseSelectBean implements Serializable {
    public boolean isSelected = false;
}
