package com.alibaba.work.android.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aliwork.framework.domains.approvetaskdetail.RelationPersonInfo;
import com.alibaba.aliwork.framework.domains.approvetasks.ApproveTask;
import com.alibaba.aliwork.framework.domains.approvetasks.ApproveTaskEntity;
import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.DateUtils;
import com.alibaba.work.android.utils.common.StringUtils2;

import java.util.Date;
import java.util.List;

public class ApproveTaskAdapter extends BaseListAdapter<ApproveTaskEntity> {

    private String tabType;

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public ApproveTaskAdapter(Activity activity, List<ApproveTaskEntity> items)
    {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null)
        {
            convertView = getActivity().getLayoutInflater().inflate(R.layout.approve_task_list_item, null);
            holder.subjectText = (TextView) convertView.findViewById(R.id.approveTaskListItemSubject);
            holder.sourceText = (TextView) convertView.findViewById(R.id.approveTaskListItemSource);
            holder.createTimeText = (TextView) convertView.findViewById(R.id.approveTaskListItemCreateTime);
            holder.creatorText = (TextView) convertView.findViewById(R.id.approveTaskListItemCreator);
            holder.endTimeText = (TextView) convertView.findViewById(R.id.approveTaskListItemEndTime);
            holder.messageCountText = (TextView) convertView.findViewById(R.id.message_count);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        ApproveTaskEntity entity = items.get(position);
        if (entity != null) {

            ApproveTask task = entity.getTask();
            RelationPersonInfo creator = entity.getCreatorVO();
            RelationPersonInfo assignee = entity.getAssigneeVO();

            // Category "1" rows hide the time and creator lines and use the count badge instead.
            if("1".equals(task.getCategory())){
                holder.messageCountText.setVisibility(View.VISIBLE);
                final int count = task.getCount();
                if(count > 0){
                    Resources resources = getActivity().getResources();
                    if("todo".equals(tabType)) {
                        holder.messageCountText.setBackgroundResource(R.drawable.work_num_bg);
                        holder.messageCountText.setText(count > 99 ? "99+" : Integer.toString(count));
                        holder.messageCountText.setTextColor(resources.getColor(R.color.white));
                    }else{
                        holder.messageCountText.setBackgroundResource(0);
                        holder.messageCountText.setText(String.format("(%d)", count));
                        holder.messageCountText.setTextColor(resources.getColor(R.color.gray));
                    }
                }else{
                    // A zero or negative count hides the badge.
                    holder.messageCountText.setVisibility(View.GONE);
                }
                holder.createTimeText.setVisibility(View.GONE);
                holder.creatorText.setVisibility(View.GONE);
                holder.endTimeText.setVisibility(View.GONE);
            }else{
                // Each visibility is set in both branches so rows recycled from the other branch
                // display correctly.
                holder.messageCountText.setVisibility(View.GONE);
                holder.createTimeText.setVisibility(View.VISIBLE);
                holder.creatorText.setVisibility(View.VISIBLE);
                holder.endTimeText.setVisibility(View.VISIBLE);
                // The value from getCreateTime is passed to Date as epoch milliseconds.
                holder.createTimeText.setText("发起: " + DateUtils.formatDateTime(new Date(task.getCreateTime())));

                String taskStatus = task.getTaskStatus();

                // creator and assignee must be non-null on this path. The creator's nickname is
                // added after a space, the assignee's without one.
                String creatorName = creator.getName();
                if(StringUtils2.isNotBlank(creator.getNickNameCn())) {
                    creatorName += " (" + creator.getNickNameCn() + ")";
                }

                String assigneeName = assignee.getName();
                if (StringUtils2.isNotBlank(assignee.getNickNameCn())) {
                    assigneeName += "(" + assignee.getNickNameCn() + ")";
                }
                // In the create tab the line shows the task status instead of the creator: a
                // waiting-for-the-assignee text for NEW, fixed text for CANCLED and COMPLETED, and
                // blank otherwise. taskStatus must be non-null here.
                if (tabType.equals("create")) {
                    if (taskStatus.equals("NEW")) {

                        holder.creatorText.setText("待" + assigneeName + "处理");

                    } else if (taskStatus.equals("CANCLED")) {

                        holder.creatorText.setText("已取消");

                    } else if (taskStatus.equals("COMPLETED")) {

                        holder.creatorText.setText("已完成");

                    } else {
                        holder.creatorText.setText("");
                    }

                } else {
                    holder.creatorText.setText(creatorName);
                }

                String strEndTime = task.getEndTime();
                // The literal string "null" and blank values give an empty end time. Any other
                // value must parse as a long of epoch milliseconds, or Long.valueOf throws
                // NumberFormatException.
                String endTime = !"null".equals(strEndTime) && StringUtils2.isNotBlank(strEndTime) ? "截至: " + DateUtils.formatDate(new Date(Long.valueOf(strEndTime))) : "";

                holder.endTimeText.setText(endTime);
            }

            // Colour is applied on every bind, so reused rows take the current tab's colour.
            int textColor = "done".equals(tabType) ? getActivity().getResources().getColor(R.color.gray) : getActivity().getResources().getColor(R.color.black);
            holder.subjectText.setTextColor(textColor);
            holder.sourceText.setTextColor(textColor);

            holder.subjectText.setText(task.getSubject());
            String sourceName = "来源: " + task.getSourceName();

            // The task type is added in parentheses only when it is present, e.g. source "HR" with
            // type "Leave" gives the prefix followed by "HR(Leave)".
            if (StringUtils2.isNotBlank(task.getTaskType())) {
                sourceName += "(" + task.getTaskType() + ")";
            }
            holder.sourceText.setText(sourceName);
        }

        return convertView;
    }

    /* datastruct just for saving reference */
    static class ViewHolder
    {
        TextView subjectText;
        TextView sourceText;
        TextView createTimeText;
        TextView creatorText;
        TextView endTimeText;
        TextView messageCountText;
    }
}
