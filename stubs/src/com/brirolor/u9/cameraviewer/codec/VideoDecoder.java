/*
 * Stand-in for the camera viewer's native VideoDecoder (com.brirolor.u9.cameraviewer.codec, its
 * native library is not available): no decoder exists here, so init fails with -1.
 */
package com.brirolor.u9.cameraviewer.codec;

public class VideoDecoder {

	/** 返回 -1：没有解码器 */
	public int init(int type, int width, int height, int scaleWidth, int scaleHeight) {
		return -1;
	}

	/** 未初始化成功，不解码，返回 -1 */
	public int decode(byte[] in, int length, byte[] outRGB565) {
		return -1;
	}

	public void release() {
	}
}
