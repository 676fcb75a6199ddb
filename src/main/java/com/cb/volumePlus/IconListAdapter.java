/*
 * Fills a list row with an icon and a text for each position, reusing recycled rows through an
 * IconViewHolder kept in the row's tag. The text comes from items and the icon from a drawable
 * whose resource name sits at the same index of a string array. Both lists must therefore line up
 * index for index.
 */
package com.cb.volumePlus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class IconListAdapter extends ArrayAdapter {
	private Context context;
	private List items;
	private final int layoutId;
	private List iconNames;

	public IconListAdapter(Context context, List items, int namesId) {
		super(context, R.layout.custom_list, items);
		this.context = context;
		this.items = items;
		this.layoutId = R.layout.custom_list;
		// Copies the string array into a list of drawable names, where entry i names the icon for
		// item i.
		this.iconNames = new ArrayList<String>(Arrays.asList(this.context.getResources().getStringArray(namesId)));
		return;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		IconViewHolder viewHolder;
		// A null convertView means there is no recycled row, so one is inflated and its two child
		// views are cached in the tag; a recycled row reuses that holder without calling
		// findViewById again.
		if (convertView == null) {
			rowView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(this.layoutId, null);
			viewHolder = new IconViewHolder();
			viewHolder.icon = (ImageView)rowView.findViewById(R.id.list_icon);
			viewHolder.text = (TextView)rowView.findViewById(R.id.list_text);
			rowView.setTag(viewHolder);
		} else {
			rowView = convertView;
			viewHolder = (IconViewHolder)rowView.getTag();
		}
		String itemText = (String)this.items.get(position);
		// A null item leaves the row showing whatever a recycled view last held.
		if (itemText != null) {
			String resName = (String)this.iconNames.get(position);
			// getIdentifier returns 0 when the app package has no drawable with this name.
			int iconId = this.context.getResources().getIdentifier(resName, "drawable", this.context.getPackageName());
			viewHolder.icon.setImageResource(iconId);
			viewHolder.text.setText(itemText);
		}
		return rowView;
	}
}
