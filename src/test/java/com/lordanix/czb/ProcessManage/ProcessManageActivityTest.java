/*
 * Drives ProcessManageActivity under Robolectric by feeding fake running processes to the shadow
 * ActivityManager, launching the activity and reading its list rows, label, dialogs and toasts.
 * start() must run first in each test, because it fills the shared activity field that row(),
 * label() and click() read. Each action that posts work or opens a dialog is followed by idle(),
 * so that queued main-looper messages run before the assertions. Ended processes are checked
 * through getBackgroundPackage, which the shadow sets from the last killBackgroundProcesses call.
 */
package com.lordanix.czb.ProcessManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.admogo.AdMogoLayout;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProcessManageActivityTest {
	private ProcessManageActivity activity;

	/**
	 * The activity and the test both reach this one shadowed ActivityManager, so a list set here
	 * is what the activity reads, and the kills it makes are recorded here.
	 */
	private ShadowActivityManager am() {
		return shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE));
	}

	/**
	 * Replaces the whole fake list and fills only processName. A later call changes only what the
	 * next refresh sees, not the rows already shown.
	 */
	private void setProcesses(String... names) {
		List<RunningAppProcessInfo> list = new ArrayList<RunningAppProcessInfo>();
		for (String name : names) {
			RunningAppProcessInfo info = new RunningAppProcessInfo();
			info.processName = name;
			list.add(info);
		}
		am().setProcesses(list);
	}

	/**
	 * The processes are set before setupActivity because onCreate reads them. The idle()
	 * afterwards lets posted work build the rows.
	 */
	private void start(String... names) {
		setProcesses(names);
		activity = Robolectric.setupActivity(ProcessManageActivity.class);
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getChildAt counts only laid-out rows from the first visible one and gives null past them.
	 */
	private View row(int i) {
		return ((ListView) activity.findViewById(android.R.id.list)).getChildAt(i);
	}

	private String label() {
		return ((TextView) activity.findViewById(R.id.textviewId)).getText().toString();
	}

	/**
	 * A null row searches the whole activity, which is how the bottom-bar buttons are reached.
	 */
	private void click(View row, int id) {
		(row == null ? activity.findViewById(id) : row.findViewById(id)).performClick();
	}

	/**
	 * Presses a button on the most recently shown dialog, so a dialog must already be open.
	 */
	private void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void launchListsEveryRunningProcess() throws Exception {
		File hold = new File("target/su-hold"); // su waits while it exists, as on a grant prompt
		hold.createNewFile();
		try {
			start("com.a", "com.b", "com.c");
		} finally {
			hold.delete();
		}
		assertEquals("正在运行3个应用程序", label());
		assertEquals(3, ((ListView) activity.findViewById(android.R.id.list)).getChildCount());
		assertEquals("com.c", ((TextView) row(2).findViewById(R.id.TreadTextId)).getText().toString());
		assertTrue(((LinearLayout) activity.findViewById(R.id.adid)).getChildAt(0) instanceof AdMogoLayout);
		// onCreate did not wait for su: the grant, given only now, still reaches its toast.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals("已获得root权限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowShowsSizeDateAndIconOfItsPackage() throws Exception {
		// 2048000 bytes / 1024 = 2000.0 KB, the size asserted for row 0.
		File apk = File.createTempFile("app", ".apk");
		RandomAccessFile file = new RandomAccessFile(apk, "rw");
		file.setLength(2048000);
		file.close();
		apk.setLastModified(1592222400000L); // 2020-06-15 12:00 GMT
		PackageInfo info = new PackageInfo();
		info.packageName = "com.known";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.known";
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		Drawable icon = new ColorDrawable(0xff00ff00);
		pm.setApplicationIcon("com.known", icon);
		// com.unknown is not installed, so its row falls back to 0.0KB, an epoch (1970) date and
		// no icon.
		start("com.known", "com.unknown");

		assertEquals("2000.0KB", ((TextView) row(0).findViewById(R.id.textSizeId)).getText().toString());
		assertEquals("2020年06月15", ((TextView) row(0).findViewById(R.id.textDate)).getText().toString());
		assertSame(icon, ((ImageView) row(0).findViewById(R.id.TreadImageId)).getDrawable());
		assertTrue(((CheckBox) row(0).findViewById(R.id.IscheckId)).isChecked());
		assertEquals("0.0KB", ((TextView) row(1).findViewById(R.id.textSizeId)).getText().toString());
		assertTrue(((TextView) row(1).findViewById(R.id.textDate)).getText().toString().startsWith("1970"));
		assertNull(((ImageView) row(1).findViewById(R.id.TreadImageId)).getDrawable());
	}

	@Test
	public void rowButtonsEndTheirProcessOnConfirmOnly() {
		start("com.a", "com.b");
		click(row(0), R.id.killBt);
		// On these row dialogs the positive button cancels and the neutral one confirms, so
		// nothing is killed yet.
		answer(AlertDialog.BUTTON_POSITIVE); // 取消
		assertNull(am().getBackgroundPackage());

		// The list is cut to com.b before the kill is confirmed, so the refresh that follows shows
		// one row.
		setProcesses("com.b");
		click(row(0), R.id.killBt);
		answer(AlertDialog.BUTTON_NEUTRAL); // 确定
		assertEquals("com.a", am().getBackgroundPackage());
		assertEquals("正在运行1个应用程序", label());

		// Row 0 is now com.b, and DelectId ends it through the same confirmation dialog.
		click(row(0), R.id.DelectId);
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("com.b", am().getBackgroundPackage());
	}

	@Test
	public void bottomButtonsEndTheSelection() {
		start("com.a", "com.b");
		((CheckBox) row(1).findViewById(R.id.IscheckId)).setChecked(false);
		click(null, R.id.btDel);
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("com.a", am().getBackgroundPackage());

		// getBackgroundPackage keeps only the last package, so com.b shows that btKill reached
		// com.b even though its box was cleared. The fake list is unchanged, so the label still
		// counts 2.
		click(null, R.id.btKill);
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("com.b", am().getBackgroundPackage());
		assertEquals("正在运行2个应用程序", label());
	}

	@Test
	public void selectButtonFlipsEveryCheckbox() {
		start("com.a", "com.b");
		View select = activity.findViewById(R.id.btSelect);
		click(null, R.id.btSelect);
		idle();
		// getCreatedFromResId tells which drawable resource the background came from. The first
		// press switches it to select_none and clears every box.
		assertEquals(R.drawable.select_none, shadowOf(select.getBackground()).getCreatedFromResId());
		assertFalse(((CheckBox) row(0).findViewById(R.id.IscheckId)).isChecked());
		assertFalse(((CheckBox) row(1).findViewById(R.id.IscheckId)).isChecked());

		click(null, R.id.btSelect);
		idle();
		assertEquals(R.drawable.select_all, shadowOf(select.getBackground()).getCreatedFromResId());
		assertTrue(((CheckBox) row(1).findViewById(R.id.IscheckId)).isChecked());
	}

	@Test
	public void wallButtonOpensTheOfferWall() {
		start("com.a");
		click(null, R.id.btWall);
		// The expected text is the toast that the DianJin stub's showOfferWall shows.
		assertEquals("推荐应用（广告替身）", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeExit() {
		start("com.a");
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Unlike the row dialogs, here the negative button keeps the activity and the positive one
		// finishes it.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出进程管理器吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void utilsConvertAsCommented() {
		assertEquals("2020年06月15", Utils.formatDate("15 Jun 2020 12:00:00 GMT"));
		// Expected results: 1.2050781 to 2 places gives 1.21, and 2.675 gives 2.68.
		assertEquals(1.21, Utils.round(1.2050781, 2, 4), 0);
		assertEquals(2.68, Utils.round(2.675, 2, 4), 0);
		// 100 / 1.5 = 66.67 is expected as 67, so the result is rounded rather than truncated; 100
		// × 1.5 = 150.
		assertEquals(67, Utils.pxToDip(1.5f, 100));
		assertEquals(150, Utils.dipToPx(1.5f, 100));
	}
}
