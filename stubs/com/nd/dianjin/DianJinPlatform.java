// Stand-in for the DianJin ad SDK: it does no ad work; the offer wall only shows a short Toast.
package com.nd.dianjin;

import android.content.Context;
import android.widget.Toast;

public class DianJinPlatform {
	public enum Oriention {
		SENSOR
	}

	public static void initialize(Context context, int appId, String appKey) {
	}

	public static void destroy() {
	}

	public static void showOfferWall(Context context, Oriention oriention) {
		Toast.makeText(context, "推荐应用（广告替身）", Toast.LENGTH_SHORT).show();
	}
}
