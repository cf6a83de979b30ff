/*
 * Binds review RowItems to rows of the given layout, caching each row's three text views in a
 * ViewHolder kept as the row's tag.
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
import com.dalneria.app.objects.RowItem;

import java.util.List;

/**
 * Adapter that shows each review RowItem as one row with its user name, review and date.
 */
public class ReviewAdapter extends ArrayAdapter<RowItem> {

	Context context;
	int resource;

	public ReviewAdapter(Context context, Activity act, int resource, List<RowItem> arrListItems) {
		super(context, resource, arrListItems);
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowItem rowItem = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			// attachToRoot is false because the ListView attaches rows itself, while passing
			// parent still applies its layout params. The layout needs txtUserName, txtReview and
			// txtReviewDate.
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView.findViewById(R.id.txtUserName);
			holder.review = (TextView) convertView.findViewById(R.id.txtReview);
			holder.date = (TextView) convertView.findViewById(R.id.txtReviewDate);
			convertView.setTag(holder);
		} else {
			// The tag is set only where a row is inflated, so every recycled row already has one.
			holder = (ViewHolder) convertView.getTag();
		}

		// All three fields are rewritten, so no text from the row's previous item survives.
		holder.userName.setText(rowItem.getUserName());
		holder.review.setText(rowItem.getReview());
		holder.date.setText(rowItem.getDate());
		return convertView;
	}

	private class ViewHolder {

		TextView userName;
		TextView review;
		TextView date;
	}
}
