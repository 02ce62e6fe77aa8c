/* Stand-in for Matisse (not served): the image loader a selection is given. The stand-in picks through
 * the system picker, which draws its own thumbnails, so nothing is asked of an engine. */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
