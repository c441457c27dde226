package com.zhihu.matisse.engine.impl;

/**
 * Replacement for Matisse's GlideEngine (the library is not served). The system's picker draws
 * its own thumbnails, so it holds nothing.
 */
public class GlideEngine {
}
