/* Stand-in for Matisse's Glide engine (not served): see ImageEngine - nothing is loaded through it. */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
