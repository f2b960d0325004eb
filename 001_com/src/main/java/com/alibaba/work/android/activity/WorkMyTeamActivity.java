/*
 * Shows the members of the team given by the "workId" extra, with a title built from the
 * "lastName" extra. onCreate returns before any view setup when workId, lastName or superId is
 * missing. Otherwise it binds MemberAdapter to the members list and calls loadMembers, which asks
 * PersonApi for one page of pageSize members at offset and passes a TeamCallback built on this
 * activity. MemberAdapter fills in name and job description, highlights the row whose emplId
 * equals currentEmplId, and loads each member's small photo.
 */
package com.alibaba.work.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.aliwork.api.PersonApi;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.define.ServerConfig;
import com.alibaba.work.android.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WorkMyTeamActivity extends BaseActivity {
    private ImageButton returnButton;
    private TextView titleText;
    private ListView memberListView;
    SimpleAdapter memberAdapter;
    String workId;
    String currentEmplId;
    private String lastName;
    String superId;
    /**
     * Sent as request parameters; as set here, loadMembers asks for at most 50 members starting at
     * offset 0.
     */
    private int offset = 0;
    private int pageSize = 50;
    boolean leaderFound = false;
    /**
     * Each map supplies "name" and "jobDesc" for the text views and "emplId" for highlighting and
     * the photo URL.
     */
    List<Map<String, Object>> members;
    Map<String, Object> currentMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_my_team);
        
        Intent intent = getIntent();
        workId = intent.getStringExtra("workId");
        lastName = intent.getStringExtra("lastName");
        superId = intent.getStringExtra("superId");
        // Returning here leaves the layout shown but with no adapter, title or listeners attached.
        if (workId == null || lastName == null || superId == null) {
        	return;
        }

        memberListView = (ListView) findViewById(R.id.list_share_message);
        returnButton = (ImageButton) this.findViewById(R.id.returnBtn);
        returnButton.setOnClickListener(new FinishClickListener(this));
        titleText = (TextView) this.findViewById(R.id.bus_route_title);
        titleText.setText(lastName + "的团队");

        memberListView.setOnItemClickListener(new TeamItemClickListener(this));

        members = new ArrayList<Map<String, Object>>();
        // The "name" key fills member_name and the "jobDesc" key fills member_position.
        memberAdapter = new MemberAdapter(
                context,
                members,
                R.layout.my_team_list_item,
                new String[] { "name", "jobDesc" },
                new int[] {
                    R.id.member_name, R.id.member_position
                }
        );

        memberListView.setAdapter(memberAdapter);
        loadMembers();
    }

    private void loadMembers() {
        Map<String, String> initParas = new HashMap<String, String>();
        initParas.put("emplId", workId);
        initParas.put("size", String.valueOf(pageSize));
        initParas.put("offset", String.valueOf(offset));
        PersonApi.getTeamMembers(initParas, new TeamCallback(this));
    }

    private class MemberAdapter extends SimpleAdapter {
        public MemberAdapter(
                Context context,
                List<? extends Map<String, ?>> data,
                int resource,
                String[] from,
                int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The parent binds the two text fields first, so the color and background changes
            // below override its defaults.
            View view = super.getView(position, convertView, parent);
            ImageView userLogoImgView = (ImageView) view
                    .findViewById(R.id.member_userLogo);
            Map member = (Map) getItem(position);
            // Both branches set the same properties because rows are recycled: without the else
            // branch a reused view would keep the white highlight style. The cast requires every
            // member's emplId to be a non-null String.
            if (((String) member.get("emplId")).equals(currentEmplId)) {
            	view.setBackgroundResource(R.drawable.team_bg);
            	((TextView) view.findViewById(R.id.member_name)).setTextColor(getResources().getColor(R.color.white));
            	((TextView) view.findViewById(R.id.member_position)).setTextColor(getResources().getColor(R.color.white));
				view.findViewById(R.id.right_arrow).setBackgroundResource(R.drawable.icon_arrow_white);
				view.findViewById(R.id.divider_line).setVisibility(View.GONE);
            } else {
            	view.setBackgroundResource(R.drawable.list_view_item_click_bg);
            	((TextView) view.findViewById(R.id.member_name)).setTextColor(getResources().getColor(R.color.black));
            	((TextView) view.findViewById(R.id.member_position)).setTextColor(getResources().getColor(R.color.person_text_grey));
            	view.findViewById(R.id.right_arrow).setBackgroundResource(R.drawable.search_arrow);
            	view.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            }
            
            String emplId = (String) member.get("emplId");
            // For emplId "123" this gives the server URL followed by "/photo/123.50x50.jpg", whose
            // scheme is then normalized.
            String logoUrl = ServerConfig.serverUrl + "/photo/" + emplId + ".50x50.jpg";
            logoUrl = ImageUtils.normalizeUrlScheme(logoUrl);
            String accessToken = ImageUtils.getAccessTokenSuffix(logoUrl);
            // Objects.toString with an empty default means a null token suffix adds nothing to the
            // URL.
            ImageLoader.getInstance().displayImage(logoUrl + Objects.toString(accessToken, ""), userLogoImgView, XyjApplication.userLogoOptions);
            return view;
        }
    }
};
