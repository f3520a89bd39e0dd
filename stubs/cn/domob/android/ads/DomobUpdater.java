// Stand-in for the Domob ad SDK's updater: it does no ad work and, with no update server, checks nothing.
package cn.domob.android.ads;

import android.content.Context;

public class DomobUpdater {
	public static void checkUpdate(Context context, String publisherId) {
	}
}
