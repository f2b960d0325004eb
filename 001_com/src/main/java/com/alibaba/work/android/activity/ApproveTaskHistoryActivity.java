/*
 * Shows an approval task's history as a list, one row per RecordEntity taken from the Intent's
 * parcelable array list extra. onCreate reads the records, hands them to a RecordAdapter on the
 * ListView and wires the back button to finish the activity. Each row shows a processor with
 * clickable links, then the stage, operation, remark and a reformatted time.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.approvetaskdetail.RecordEntity;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.BaseListAdapter;
import com.alibaba.work.android.utils.DateUtils;
import com.alibaba.work.android.utils.LinkTextHelper;
import com.alibaba.work.android.utils.common.StringUtils2;
import com.alibaba.work.android.widget.LinkClickTextView;

import java.util.ArrayList;
import java.util.List;

public class ApproveTaskHistoryActivity extends BaseActivity implements View.OnClickListener {
	private ListView historyList;
	private RecordAdapter adapter;
	/**
	 * Replaced by the Intent's list in onCreate; this empty list remains only if reading the extra
	 * throws.
	 */
	private ArrayList<RecordEntity> records = new ArrayList<RecordEntity>();
	
	private ImageButton backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.approve_task_history);
		
		try {
			records = this.getIntent().getParcelableArrayListExtra("com.alibaba.work.android.activity.taskHistory");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		historyList = (ListView)findViewById(R.id.historyLv);
		
		adapter = new RecordAdapter(this, records);
		historyList.setAdapter(adapter);
		
		backButton = (ImageButton)findViewById(R.id.btnBackTask);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Binds each RecordEntity to an approve_task_history_item row and caches the row's TextViews
	 * in a ViewHolder.
	 */
	public class RecordAdapter extends BaseListAdapter<RecordEntity> {

		public RecordAdapter(Activity activity, List<RecordEntity> items) {
			super(activity, items);
		}

		@Override
		public View getView(int position, View retView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
            // A new row is inflated only when there is no recycled view; the holder is stored as
            // the tag so reused rows skip the findViewById lookups.
            if (retView == null) {
                retView = activity.getLayoutInflater().inflate(R.layout.approve_task_history_item, null);

                holder.operatorView = (TextView)retView.findViewById(R.id.historyOperator);
                holder.stageView = (TextView)retView.findViewById(R.id.historyStage);
                holder.operationView = (TextView)retView.findViewById(R.id.historyOperation);
                holder.commentView = (TextView)retView.findViewById(R.id.historyComment);
                holder.timeView = (TextView)retView.findViewById(R.id.historyTime);
                
                retView.setTag(holder);
            } else {
            	holder = (ViewHolder)retView.getTag();
            }
            
            RecordEntity item = items.get(position);
            // A null item leaves the row's text untouched, so a recycled row keeps what it showed
            // before.
            if(item != null) {
            	try {
	            	String operatorStr = item.getOperatorDisplayName();
	            	String stageStr = item.getStage();
	            	String operationStr = item.getOperation();
	            	String commentStr = item.getComment();
	            	String timeStr = item.getOperatingTime();
	            	
	            	// A blank time is shown as received. Any other time is parsed and then
	            	// reformatted by DateUtils, or shown as received if that fails.
	            	if(StringUtils2.isNotBlank(timeStr)) {
	            		try {
	            			timeStr = DateUtils.formatDateTime(DateUtils.parseDateTime(timeStr));
	            		} catch (Exception e) {
	            			e.printStackTrace();
	            		}
	            	}
	            	//处理人,链接,
					operatorStr = LinkTextHelper.linkifyNameIds(operatorStr);
					holder.operatorView.setText(Html.fromHtml("处理人: " + operatorStr));
					holder.operatorView.setMovementMethod(LinkClickTextView.LinkClickMethod.getInstance());
					LinkTextHelper.replaceSpans(holder.operatorView);
	            	
	            	holder.stageView.setText("阶段: " + stageStr);
	            	holder.operationView.setText("操作: " + operationStr);
	            	holder.commentView.setText("备注: " + commentStr);
	            	holder.timeView.setText(timeStr);
            	} catch (Exception e) {
            		e.printStackTrace();
				}
            }
            
			return retView;
		}
		
        class ViewHolder {
            TextView operatorView;
            TextView stageView;
            TextView operationView;
            TextView commentView;
            TextView timeView;
        }
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view this listener is registered on.
		if(v.getId() == this.backButton.getId()) {
			finish();
		}
	}
	
}
