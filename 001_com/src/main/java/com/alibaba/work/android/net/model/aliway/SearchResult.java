package com.alibaba.work.android.net.model.aliway;

import com.alibaba.aliwork.framework.domains.weekly.model.Model;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of CreditApi.searchItems.
 */
public class SearchResult extends Model<SearchResult> {

	private List<JSONObject> items;

	public List<JSONObject> getItems() {
		return items;
	}

	public void setItems(List<JSONObject> items) {
		this.items = items;
	}

	/**
	 * Keeps the items as org.json objects, as the search list reads them; the other fields of the
	 * reply are not read.
	 */
	@Override
	public SearchResult parse(Object obj) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = null;
		try {
			if (obj instanceof JSONObject) {
				array = ((JSONObject) obj).optJSONArray("items");
			} else if (obj != null) {
				array = new JSONObject(obj.toString()).optJSONArray("items");
			}
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					list.add(item);
				}
			}
		} catch (JSONException e) {
		}
		this.items = list;
		return this;
	}
}
