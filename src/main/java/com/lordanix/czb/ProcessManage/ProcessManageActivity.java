/*
 * Lists the device's running app processes, one row each with name, icon, package size and
 * last-modified date, and stops them one at a time or in bulk through ActivityManager.
 * updateRunningappProcesses rebuilds the adapter, the selection in selectedNames and the static
 * count. onCreate calls it before showing the count, and each stop action calls it again and
 * rewrites the count text. The select button flips isCheck, which decides whether a rebuild
 * selects every process and whether rows are drawn ticked. At start a background thread asks su
 * for root and reports the result by toast, and ad and offer-wall services are set up as well.
 */
package com.lordanix.czb.ProcessManage;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.DomobUpdater;

import com.admogo.AdMogoLayout;
import com.nd.dianjin.DianJinPlatform;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessManageActivity extends ListActivity implements
		OnClickListener {
	/**
	 * Assigned only inside updateRunningappProcesses, so the stop actions depend on that method
	 * having run.
	 */
	private ActivityManager am;//系统管理服务
      /**
       * Process names the bulk stop buttons act on. Each list reload rebuilds it, and it grows
       * again as ticked rows are drawn, where iniCell checks contains before adding.
       */
      private List<String> selectedNames;
	final ListCellData lcd = new ListCellData();
    /**
     * appIcon and appInfo are scratch values overwritten by every row bind, not kept per row.
     */
    private Drawable appIcon;
	private ApplicationInfo appInfo;
	/**
	 * Number of running processes from the latest reload. It is static, so all instances of this
	 * activity share it.
	 */
	private static int count;
	private OtherAdapter<ListCellData> otheradapter;
	private TextView textviewId;
	private CheckBox cb;
	/**
	 * Select-all state. True ticks every row and selects every process on reload; it starts true.
	 */
	private boolean isCheck=true;
	private Button btDel,btKill,btWall,btSelect;
	/**
	 * Reassigned on every row bind from getPackageManager.
	 */
	private PackageManager pm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);// 设置主布局
		// Runs on its own thread, so that onCreate does not wait for the su shell to exit.
		new Thread() {
			@Override
			public void run() {
				reqRoot();
			}
		}.start();
		// Created before the first reload, which clears it and fills it.
		selectedNames=new ArrayList<String>();
		btDel=(Button)findViewById(R.id.btDel);
		btDel.setOnClickListener(this);
		btKill=(Button)findViewById(R.id.btKill);
		btKill.setOnClickListener(this);
		btSelect=(Button)findViewById(R.id.btSelect);
		btSelect.setOnClickListener(this);
		btWall=(Button)findViewById(R.id.btWall);
		btWall.setOnClickListener(this);
		// 更新进程表
		updateRunningappProcesses();
		// Read after the reload, so count holds the current process total.
		textviewId = (TextView) findViewById(R.id.textviewId);
		textviewId.setText("正在运行" + count
				+ "个应用程序");
		//点金初始化
		DianJinPlatform.initialize(this, 0, "YOUR_DIANJIN_APP_KEY");
		//AdMogo广告
		final LinearLayout container = (LinearLayout) findViewById(R.id.adid);
		AdMogoLayout adMogoLayoutCode = new AdMogoLayout(this, "YOUR_ADMOGO_APP_KEY");
		container.addView(adMogoLayoutCode,
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));		
		//检查更新
		DomobUpdater.checkUpdate(this, "YOUR_DOMOB_PUBLISHER_ID");
		
	}

	@Override
	protected void onDestroy() {
		//点金
		DianJinPlatform.destroy();
		// Releases the offer-wall platform set up in onCreate before the base teardown.
		super.onDestroy();
	}
	// 更新进程列表
	public void updateRunningappProcesses() {
		// Each call makes a new anonymous adapter, so rows from earlier reloads are dropped.
		// iniCell below binds each row and reads isCheck, selectedNames and am from the activity.
		otheradapter=new OtherAdapter<ListCellData>(this,R.layout.buttonxml){	
			//自定义Cell的展示
			@Override
			public void iniCell(int position, View convertView, ViewGroup parent){
			String publicSourceDir = "";
			String sourceDir = "";
			String sizeText="";
			String dateText="";
			// A row drawn ticked is in the selection again.
			if(isCheck && !selectedNames.contains(getItem(position).getProcessInfo().processName)){
				selectedNames.add(getItem(position).getProcessInfo().processName);
			}
			
			TextView tvSize = (TextView) convertView.findViewById(R.id.textSizeId);
			TextView tvDate = (TextView) convertView.findViewById(R.id.textDate);
			CheckedTextView tv = (CheckedTextView) convertView.findViewById(R.id.TreadTextId);
			tv.setText(getItem(position).getProcessInfo().processName);
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.IscheckId);
			cb.setChecked(isCheck);
			Button button = (Button) convertView.findViewById(R.id.DelectId);
			Button killBt = (Button) convertView.findViewById(R.id.killBt);
			ImageView iv = (ImageView) convertView.findViewById(R.id.TreadImageId);
			pm=getPackageManager();
			
			// Every bind fetches the full installed package list and scans all of it for a package
			// named like this process; if several match, the last one wins.
			List<PackageInfo> list=pm.getInstalledPackages(0);
			
			// publicSourceDir and sourceDir stay empty unless an installed package name equals this
			// process name.
			for(PackageInfo packageInfo:list){
				if(packageInfo.applicationInfo.packageName.equals(getItem(position).getProcessInfo().processName)){
					
					publicSourceDir=packageInfo.applicationInfo.publicSourceDir;
					sourceDir=packageInfo.applicationInfo.sourceDir;
					
					}
					
				}
			
			// The file's modification time goes through toGMTString and Utils.formatDate to become
			// year-month-day text.
			dateText =Utils.formatDate(new Date(new File(sourceDir).lastModified()).toGMTString());
			// The int cast applies to the byte length before the division. For example, 1234567
			// bytes gives 1205.6318..., which rounds half-up to 1205.63 and shows as 1205.63KB.
			sizeText=String.valueOf(Utils.round((int) new File(publicSourceDir).length()/1024.0, 2,
					BigDecimal.ROUND_HALF_UP));
			
			tvSize.setText(sizeText+"KB");  //应用程序大小
			tvDate.setText(dateText);  //上一次修改日期
			try {
				// The process name is looked up as a package name; if none matches, the row shows no
				// icon.
				appInfo = pm.getApplicationInfo(getItem(position).getProcessInfo().processName,
						PackageManager.GET_META_DATA);
				appIcon = pm.getApplicationIcon(appInfo);
				iv.setImageDrawable(appIcon);
			} catch (NameNotFoundException e1) {
				iv.setImageDrawable(null);
				e1.printStackTrace();
			}
		
			// Row stop: after confirmation it asks the system to kill this row's background
			// process, then reloads the list and refreshes the count text.
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder ab = new AlertDialog.Builder(
							ProcessManageActivity.this);
					ab.setTitle("");
					ab.setMessage("您确认要结束该进程吗？");
					// 确定 sits on the neutral button and 取消 on the positive one; cancelling only
					// closes the dialog.
					ab.setNeutralButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									am.killBackgroundProcesses(getItem(position).getProcessInfo().processName);
									updateRunningappProcesses();// 更新进程列表
									textviewId.setText("正在运行" + count + "个应用程序");
								}
							});
					ab.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					ab.show();
				}
			});
			// Row force stop: the same flow as the stop button, but through restartPackage, which
			// treats the process name as a package name.
			killBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder ab = new AlertDialog.Builder(
							ProcessManageActivity.this);
					ab.setTitle("");
					ab.setMessage("您确认要强制结束该进程吗？" + "\n\n"+"强制结束可能造成系统临时不稳定。");
					ab.setNeutralButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									am.restartPackage(getItem(position).getProcessInfo().processName);									
									updateRunningappProcesses();// 更新进程列表
									textviewId.setText("正在运行" + count + "个应用程序");									
								}
							});
					ab.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					ab.show();
				}
			});
			
		// Acts only when a box is unticked: it clears the shared lcd flag and drops this row's
		// name from the selection. Ticking adds nothing here.
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
										
					if(!cb.isChecked()){
						lcd.setCheck(false);
						selectedNames.remove(getItem(position).getProcessInfo().processName);
					}
				}
			});
			}		
		};	
		
		// The adapter is attached while still empty, then filled from the process list below.
		setListAdapter(otheradapter);
		// 获取系统管理服务
		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// 获取运行中的进程列表
		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
		
		// The selection starts anew with the list: every process while isCheck is set, else none.
		selectedNames.clear();
		for (RunningAppProcessInfo runningAppProcessInfo : list) {
			otheradapter.add(new ListCellData(runningAppProcessInfo));
			if(isCheck){
				selectedNames.add(runningAppProcessInfo.processName);
			}
		}
		
		// Set last, so callers that show count right after this method see the new total.
		count = list.size();// 进程数
	}

	@Override
	public void onClick(View v) {
		// Handles the four toolbar buttons; the row buttons have their own listeners set in
		// iniCell.
		switch (v.getId()) {
		//结束所选
		case R.id.btDel:
			AlertDialog.Builder ab = new AlertDialog.Builder(
					ProcessManageActivity.this);
			ab.setTitle("");
			ab.setMessage("您确认要结束所选进程吗？");
			ab.setNeutralButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(selectedNames!=null){
								// Stops each name currently held in selectedNames, then reloads the list.
								for(String str:selectedNames){
									am.killBackgroundProcesses(str);
								}									
							}
							updateRunningappProcesses();// 更新进程列表
							textviewId.setText("正在运行" + count + "个应用程序");
						}
					});
			ab.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
			ab.show();
			break;
			//强制结束
		case R.id.btKill:
			
			AlertDialog.Builder ab2 = new AlertDialog.Builder(
					ProcessManageActivity.this);
			ab2.setTitle("");
			ab2.setMessage("您确认要强制结束所选进程吗？" + "\n\n"+"强制结束可能造成系统临时不稳定。");
			ab2.setNeutralButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(selectedNames!=null){
								// Same bulk flow as btDel, but calls restartPackage for each
								// selected name.
								for(String str:selectedNames){
									am.restartPackage(str);
								}									
							}
							updateRunningappProcesses();// 更新进程列表
							textviewId.setText("正在运行" + count + "个应用程序");
						}
					});
			ab2.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			ab2.show();
			break;
			//广告
		case R.id.btWall:
			// Opens the offer wall and lets the device sensor choose its orientation.
			DianJinPlatform.showOfferWall(this, DianJinPlatform.Oriention.SENSOR);
			break;
			//全选
		case R.id.btSelect:
			// Flips isCheck and swaps the button image; the reload that follows then selects all
			// processes or none.
			if(isCheck){
				btSelect.setBackgroundResource(R.drawable.select_none);
				isCheck=false;
			}
			else{
				btSelect.setBackgroundResource(R.drawable.select_all);
				isCheck=true;
			}
			updateRunningappProcesses();// 更新进程列表

	
			break;
		default:
			break;
			
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Adds no menu items; the base class's result decides whether a menu shows.
		return super.onCreateOptionsMenu(menu);  
	}
	/**
	 * 点MENU后点item的方法
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press of a key hold opens the exit dialog; repeats and other keys go
		// to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle("提示");
			ab.setMessage("确定要退出进程管理器吗？");
			ab.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 销毁Activity
							finish();
						}
					});
			// A null listener makes cancel just close the dialog.
			ab.setNegativeButton("取消", null);
			ab.show();
			// 由对话框决定是否退出
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 请求ROOT权限，并提示是否获得
	 */

	private void reqRoot() {
		try {
			// Starts a su shell. An IOException here, such as when there is no su binary, is
			// reported as no root.
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(
					process.getOutputStream());
			os.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
			// 必须退出哟，才能确定之行了上边的语句。
			os.writeBytes("exit\n");
			os.flush();
			try {
				process.waitFor();
				// Exit value 255 is taken as root refused, and any other value as root granted;
				// the value is the shell's exit status after the exit line.
				if (process.exitValue() != 255) {
					showToast("已获得root权限");
				} else {
					showToast("未获得root权限");
				}
			} catch (InterruptedException e) {
				// An interruption is reported as no root, and the finally block still destroys the
				// process.
				showToast("未获得root权限");
			} finally {
				process.destroy();
			}
		} catch (IOException e) {
			showToast("未获得root权限");
		}
	}

	/**
	 * reqRoot runs on its own thread; its toasts show on the UI thread.
	 */
	private void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ProcessManageActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
