/*
 * Static helpers for date text, decimal rounding and conversion between pixels and dip.
 */
package com.lordanix.czb.ProcessManage;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	//将时间转换为（年月日）
	public static String formatDate(String datestr){
		 // Parses with the deprecated Date(String) constructor, which accepts the toGMTString form
		 // the activity passes in.
		 Date date = new Date(datestr);
	     DateFormat df = new SimpleDateFormat("yyyy年MM月dd");    //时间格式
	     return df.format(date);					
	}
	
	//按指定小数位数和舍入模式取舍
	 public static double round(double v, int scale,int roundingMode){   
		        // roundingMode is a BigDecimal rounding mode; 4 is ROUND_HALF_UP, so
		        // round(1.2050781, 2, 4) gives 1.21.
		        return BigDecimal.valueOf(v).setScale(scale, roundingMode).doubleValue();   
		    }
	 
	    //像素转换dip
	    public static int pxToDip(float density, int pxValue){
	    	// Adding 0.5 before the int cast rounds to the nearest value: 75 px at density 1.5
	    	// gives 50.5, which becomes 50.
	    	return (int) (pxValue / density + 0.5f);
	    }

	    //dip转换像素
	    public static int dipToPx(float density, int dipValue){
	    	return (int) (dipValue * density + 0.5f);
	    }
}
