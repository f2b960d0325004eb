package com.alibaba.securitysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alibaba.securitysdk.common.SDKResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 登录名输入提示: the drop-down of names used before. Each row shows a name ("name") and a
 * delete button ("deleteImage") that removes the name from the list.
 * <p>
 * The adapter works on the caller's list itself, so names the caller adds show up after
 * notifyDataSetChanged, and names deleted here are gone from the caller's list too. Typing
 * filters the rows to the names that start with the input, ignoring case.
 */
public class UserInputHintAdapter<T> extends BaseAdapter implements Filterable {
	private final Context mContext;
	private final int mResource;
	private final List<T> mObjects;
	/**
	 * The rows of the last non-empty filter, or null to show the whole list.
	 */
	private List<T> mFiltered;
	private NameFilter mFilter;

	public UserInputHintAdapter(Context context, int resource, List<T> objects) {
		this.mContext = context;
		this.mResource = resource;
		this.mObjects = objects;
	}

	private List<T> shown() {
		return mFiltered != null ? mFiltered : mObjects;
	}

	@Override
	public int getCount() {
		return shown().size();
	}

	@Override
	public T getItem(int position) {
		return shown().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(mResource, parent, false);
		}
		final T item = getItem(position);
		TextView name = (TextView) view.findViewById(SDKResource.getId(mContext, "name"));
		name.setText(String.valueOf(item));
		View delete = view.findViewById(SDKResource.getId(mContext, "deleteImage"));
		if (delete != null) {
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remove(item);
				}
			});
		}
		return view;
	}

	/**
	 * Removes the item from the caller's list and from the rows shown.
	 */
	final void remove(T item) {
		mObjects.remove(item);
		if (mFiltered != null) {
			mFiltered.remove(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new NameFilter();
		}
		return mFilter;
	}

	private class NameFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if (constraint == null || constraint.length() == 0) {
				results.values = null;
				results.count = mObjects.size();
				return results;
			}
			String prefix = constraint.toString().toLowerCase(Locale.US);
			List<T> values = new ArrayList<T>();
			List<T> copy;
			synchronized (mObjects) {
				copy = new ArrayList<T>(mObjects);
			}
			for (T value : copy) {
				if (String.valueOf(value).toLowerCase(Locale.US).startsWith(prefix)) {
					values.add(value);
				}
			}
			results.values = values;
			results.count = values.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mFiltered = (List<T>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
