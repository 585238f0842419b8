/*
 * Stand-in for the Umeng socialize SDK (not the real SDK): an image attached to a share, from a drawable.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int drawableRes;

	public UMImage(Context context, int drawableRes) {
		this.drawableRes = drawableRes;
	}
}
