// Stand-in for the ad SDK's entry point, so the app builds and runs without it: it shows no ad.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
	/**
	 * Ignores every argument, both ids and returnAds, while the SDK's init uses them to start ad
	 * serving.
	 */
	public static void init(Activity activity, String devId, String appId, boolean returnAds) {
	}
}
