package com.garnevio.commlib.common;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * @Description: Matisse 图片加载引擎 (Glide). The picker in use draws its own thumbnails, so the
 * engine is asked for nothing.
 */
public class GlideEngine implements ImageEngine {
}
