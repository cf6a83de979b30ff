/*
 * Binds CategoryItem rows to the list_row_servicelist layout, showing each item's menu title and
 * menu id in two text views. The constructor passes the list to ArrayAdapter, which getItem reads
 * from, and also builds a connection detector and a titled dialog. getView inflates a row only
 * when no recycled view is offered, and keeps its two text views in a ViewHolder tag so that
 * reused rows skip the lookups.
 */
package com.dalneria.app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.objects.CategoryItem;
import com.dalneria.app.ui.dialogs.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends ArrayAdapter<CategoryItem> {
	private ArrayList<CategoryItem> items;

	Context context;
	Activity activity;

	CustomDialog customDialog;

	int resource;

	ConnectionDetector cdObj;

	public ServiceListAdapter(Context context, Activity act, int resource, List<CategoryItem> arrListItems) {
		super(context, resource, arrListItems);
		this.activity = act;
		this.context = context;
		this.items = new ArrayList<CategoryItem>();

		this.items.addAll(arrListItems);
		this.resource = resource;

		cdObj = new ConnectionDetector(context);

		customDialog =new CustomDialog(context);
		customDialog.setTitle("Radiant Wellness Studio");
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryItem rowItem =  getItem(position);

		try {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder = null;

			// A null convertView means the list has no recycled row to give, so a new row is
			// inflated and its holder stored as the tag. Otherwise the holder stored earlier on
			// that view is read back.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_row_servicelist, null);
				holder = new ViewHolder();
				try {
					holder.serviceTitle = (TextView) convertView
							.findViewById(R.id.txtServiceName);
					holder.serviceID = (TextView) convertView
							.findViewById(R.id.txtServiceId);
					convertView.setTag(holder);

				} catch (Exception e) {
					return convertView;

				}

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			holder.serviceTitle
					.setText(rowItem.getMenuTitle());
			holder.serviceID
					.setText(rowItem.getMenuId());			
		} catch (Exception e) {
			
		}

		return convertView;
	}

	private class ViewHolder {

		TextView serviceTitle;
		TextView serviceID;
	}
}
