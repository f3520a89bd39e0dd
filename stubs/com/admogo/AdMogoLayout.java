// Stand-in for the AdMogo ad SDK's banner: it does no ad work, a plain empty view that shows no ad.
package com.admogo;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdMogoLayout extends FrameLayout {
	public AdMogoLayout(Activity activity, String appKey) {
		super(activity);
	}
}
