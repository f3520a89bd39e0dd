package com.lordanix.czb.ProcessManage;

import android.app.ActivityManager.RunningAppProcessInfo;

public class ListCellData {
	private RunningAppProcessInfo temp=null;
	private boolean check=true;
	
	 public ListCellData() { }


	public ListCellData(RunningAppProcessInfo run)
	{
		setTemp(run);
	}
	public void setCheck(boolean check)
	{
		
		this.check=check;
	}
	
	public boolean isCheck()
	{
		return check;
	}
	
	public void setTemp(RunningAppProcessInfo temp) {
		this.temp = temp;
	}
	
	public RunningAppProcessInfo getTemp()
	{
		return temp;
	}
	@Override
	public String toString(){
		return temp.processName;
	}
}
