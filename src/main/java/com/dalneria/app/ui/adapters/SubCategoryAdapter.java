/*
 * Binds ServiceDetailItem rows to the same list_row_servicelist layout that ServiceListAdapter
 * uses, showing each item's service name and service id in the two text views. The constructor
 * passes the list to ArrayAdapter, which getItem reads from, and also sets up a connection
 * detector and a titled dialog. getView recycles rows through a ViewHolder kept in each view's
 * tag.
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
import com.dalneria.app.objects.ServiceDetailItem;
import com.dalneria.app.ui.dialogs.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends ArrayAdapter<ServiceDetailItem> {
	private ArrayList<ServiceDetailItem> items;

	Context context;
	Activity activity;

	CustomDialog customDialog;

	int resource;

	ConnectionDetector cdObj;

	public SubCategoryAdapter(Context context, Activity act, int resource, List<ServiceDetailItem> arrListItems) {
		super(context, resource, arrListItems);
		this.activity = act;
		this.context = context;
		this.items = new ArrayList<ServiceDetailItem>();

		this.items.addAll(arrListItems);
		this.resource = resource;

		cdObj = new ConnectionDetector(context);

		customDialog =new CustomDialog(context);
		customDialog.setTitle("Radiant Wellness Studio");
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceDetailItem rowItem =  getItem(position);

		try {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder = null;

			// A new row is inflated only when the list offers no recycled view. Its holder is then
			// attached with setTag, and reused views get it back with getTag.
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
					.setText(rowItem.getServiceName());
			holder.serviceID
					.setText(rowItem.getServiceId());
		} catch (Exception e) {
			
		}

		return convertView;
	}

	/**
	 * Holds the row's two text views, found once per inflated row, so later binds only call
	 * setText.
	 */
	private class ViewHolder {

		TextView serviceTitle;
		TextView serviceID;
	}
}
