/*
 * Lets a subclass fill in each list row. getView reuses the recycled row or inflates the cell
 * layout, then passes the row to iniCell before returning it.
 */
package com.lordanix.czb.ProcessManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**自定义适配器
 * @param <T>*/
public abstract class OtherAdapter<T> extends ArrayAdapter<T> {
	
	private int cellViewId;
	public OtherAdapter(Context context,  int resource,
			int cellViewId) {
		super(context, resource, cellViewId);
		this.cellViewId=cellViewId;
	}

	/**
	 * The cell layout id is also the base adapter's resource.
	 */
	public OtherAdapter(Context context, int cellViewId) {
		super(context, cellViewId);
		this.cellViewId=cellViewId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		if(convertView!=null)
			view=convertView;
		else{
			view=LayoutInflater.from(getContext()).inflate(cellViewId,null);
		}
		iniCell(position, view, parent);
		return view;
	}
	/**
	 * Runs for every row on each getView call, on a new or recycled view, so it has to set every
	 * widget's state itself.
	 */
	public abstract void iniCell(int position, View convertView, ViewGroup parent);
}
