/*
 * Declares native calls to create and destroy a handle and to load image or arrow bytes by id,
 * backed by the MediaLoader library.
 */
package com.sysazo.components.routesearch.guidance;

public class NTNvGuidanceIllustLoader{

	private native long create(long engineId, String guidanceIndexPath);
	private native void destroy(long handle);
	
	
	private native byte[] loadImage(long handle, int imageId);
	private native byte[] loadArrow(long handle, int imageId);

	static {
		System.loadLibrary("MediaLoader");
	}
}
