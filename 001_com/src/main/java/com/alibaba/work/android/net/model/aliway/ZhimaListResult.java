/*
 * Holds one page of credit entries as ZhimaComment items. items stays null until setItems is
 * called.
 */
package com.alibaba.work.android.net.model.aliway;

import com.alibaba.aliwork.framework.domains.weekly.model.Model;
import com.alibaba.work.android.net.model.entity.ZhimaComment;
import java.util.List;

/**
 * A page of CreditApi.getCreditList.
 */
public class ZhimaListResult extends Model<ZhimaListResult> {

	private List<ZhimaComment> items;

	public List<ZhimaComment> getItems() {
		return items;
	}

	public void setItems(List<ZhimaComment> items) {
		this.items = items;
	}
}
