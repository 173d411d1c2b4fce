// Stand-in for the ad SDK's ad, so the app builds and runs without it: it shows no ad.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {
	/**
	 * Ignores the context and does nothing, while the SDK's ad keeps it to load ads.
	 */
	public StartAppAd(Context context) {
	}

	public static void showSlider(Activity activity) {
	}
}
