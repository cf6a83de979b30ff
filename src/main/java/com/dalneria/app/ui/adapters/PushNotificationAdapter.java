/*
 * Binds a list of PushNotificationItem to rows of the layout passed as resource, reusing rows
 * through a ViewHolder stored in each row's tag.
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
import com.dalneria.app.objects.PushNotificationItem;

import java.util.List;

/**
 * Adapter that shows each PushNotificationItem as one row with the date it was sent and its text.
 */
public class PushNotificationAdapter extends ArrayAdapter<PushNotificationItem> {

	Context context;
	int resource;

	public PushNotificationAdapter(Context context, Activity act, int resource, List<PushNotificationItem> arrListItems) {
		super(context, resource, arrListItems);
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushNotificationItem rowItem = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			// The row is inflated against the parent to get its layout params but not attached,
			// since the ListView adds the row itself. The layout must contain txtDateSent and
			// txtMessageText.
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.dateSent = (TextView) convertView.findViewById(R.id.txtDateSent);
			holder.messageText = (TextView) convertView.findViewById(R.id.txtMessageText);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so its views need no new lookup.
			holder = (ViewHolder) convertView.getTag();
		}

		// Both texts are set on every call, so a reused row keeps nothing from the item it showed
		// before.
		holder.dateSent.setText(rowItem.getDateSent());
		holder.messageText.setText(rowItem.getMessageText());
		return convertView;
	}

	private class ViewHolder {

		TextView dateSent;
		TextView messageText;
	}
}
