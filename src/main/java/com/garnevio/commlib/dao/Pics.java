package com.garnevio.commlib.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成的分享海报文件 (paths), deleted when the share dialog closes.
 */
public class Pics {
    public static List<String> picPaths = new ArrayList<>();
}
