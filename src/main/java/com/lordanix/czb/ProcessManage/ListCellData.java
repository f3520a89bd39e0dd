/*
 * Holds one running-process record for a list row, plus a tick flag that starts true. toString
 * returns the process name, so a record built with the no-argument constructor needs its process
 * set first.
 */
package com.lordanix.czb.ProcessManage;

import android.app.ActivityManager.RunningAppProcessInfo;

public class ListCellData {
	private RunningAppProcessInfo processInfo=null;
	private boolean check=true;
	
	 public ListCellData() { }


	public ListCellData(RunningAppProcessInfo run)
	{
		setProcessInfo(run);
	}
	public void setCheck(boolean check)
	{
		
		this.check=check;
	}
	
	public boolean isCheck()
	{
		return check;
	}
	
	public void setProcessInfo(RunningAppProcessInfo processInfo) {
		this.processInfo = processInfo;
	}
	
	public RunningAppProcessInfo getProcessInfo()
	{
		return processInfo;
	}
	@Override
	public String toString(){
		return processInfo.processName;
	}
}
