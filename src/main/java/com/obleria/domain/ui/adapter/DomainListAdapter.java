/*
 * Feeds a list of Domain objects to an AdapterView, one row per item showing the IP and the note.
 * getView inflates a row only when no recycled view is passed in. It caches the row's two text
 * views in a ViewHolder kept as the view's tag.
 */
package com.obleria.domain.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obleria.domain.R;
import com.obleria.domain.bean.Domain;

import java.util.ArrayList;
import java.util.List;

public class DomainListAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	public List<Domain> ld;

	public DomainListAdapter(Context context, List<Domain> domains) {
		this.context = context;
		this.ld = domains;
		// A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
		// reference rather than copied, so later changes to it show through this adapter.
		if(this.ld == null) {
			this.ld = new ArrayList<>();
		}
	}

	@Override
	public int getCount() {
		return ld.size();
	}

	@Override
	public Object getItem(int position) {
		return ld.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when it moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if(convertView == null) {
			inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.domain_item, parent, false);
			holder = new ViewHolder();
			holder.ipText = (TextView) convertView.findViewById(R.id.text_domain_ip);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_domain_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Domain domain = ld.get(position);
		holder.ipText.setText(domain.getIp());
		holder.nameText.setText(domain.getNote());
		return convertView;
	}

	public class ViewHolder {
		public TextView ipText;
		public TextView nameText;
	}
}
