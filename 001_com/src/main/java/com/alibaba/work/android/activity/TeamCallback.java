/*
 * Rebuilds the team activity's member list from the server response, one map per person holding
 * emplId, display name and jobDesc. It then asks the UI thread to refresh the adapter through
 * TeamNotifyRunnable. Leaders move to the front, and the activity's currentEmplId, currentMember
 * and leaderFound fields record who heads the list. Failures are ignored, so the previous list
 * stays unchanged.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.approvetaskdetail.RelationPersonInfo;
import com.alibaba.aliwork.framework.domains.person.PersonTeamDomain;
import com.alibaba.aliwork.framework.domains.person.PersonTeamDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TeamCallback extends
		ResultHandler<PersonTeamDomainResult> {
	final WorkMyTeamActivity activity;

	TeamCallback(final WorkMyTeamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(PersonTeamDomainResult data, Response response) {
		// A null response or null content returns before the list is cleared, so the old list
		// stays shown.
		if ((data == null) || (data.getContent() == null)) {
			return;
		}

		PersonTeamDomain dataResult = data.getContent();
		List<RelationPersonInfo> teamMembers = dataResult.getValues();

		// members is cleared in place, and teamMembers must be non-null for the loop.
		this.activity.members.clear();
		String name;
		for (RelationPersonInfo m : teamMembers) {
			Map<String, Object> temp = new HashMap<String, Object>();
			name = m.getName();
			String nickName = m.getNickNameCn(); // 昵称
			// Example: name "A" with nickname "B" is shown as A(B); a blank nickname leaves the
			// name unchanged.
			if ((nickName != null) && (!nickName.trim().equals(""))) {
				name = new StringBuilder(String.valueOf(name)).append("(")
						.append(nickName).append(")").toString();
			}

			temp.put("emplId", m.getEmplId());
			temp.put("name", name);
			temp.put("jobDesc", m.getJobDesc());

			// While leaderFound is false, leaders go to the front. A leader matching workId sets
			// leaderFound, so later leaders are appended in order.
			if (!this.activity.leaderFound) {
				if (m.isLeader()) {
					this.activity.currentEmplId = ((String) temp.get("emplId"));
					// Each leader goes to index 0, so among several leaders the later ones end up
					// ahead of the earlier ones.
					this.activity.members.add(0, temp);
					if (((String) temp.get("emplId"))
							.equals(this.activity.workId)) {
						this.activity.leaderFound = true;
					}
					if (((String) temp.get("emplId"))
							.equals(this.activity.superId))
						this.activity.currentMember = temp;
				} else {
					this.activity.members.add(temp);
				}
			} else {
				this.activity.members.add(temp);
			}
		}

		// If no leader matched workId but a currentMember is set, that member moves to index 0 and
		// its emplId becomes currentEmplId.
		if (!this.activity.leaderFound && this.activity.currentMember != null) {
			this.activity.members.remove(this.activity.currentMember);
			this.activity.members.add(0, this.activity.currentMember);
			this.activity.currentEmplId = ((String) this.activity.currentMember
					.get("emplId"));
		}

		// The adapter refresh is skipped once the activity is finishing.
		if (!this.activity.isFinishing())
			this.activity
					.runOnUiThread(new TeamNotifyRunnable(this));
	}

	@Override
	public void onFailure(Request request, IOException exception) {
	}
}
