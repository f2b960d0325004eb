/*
 * Lets the user pick meeting participants from a pull-to-refresh list of recent contacts, shows
 * the picks in a horizontal bar and counts them on the complete button. loadRecentContacts sends
 * at most one MeetingApi request at a time. RecentContactCallback posts the reply to handler, and
 * RecentContactRunnable clears requestId and calls showRecentContacts. Three lists hold the
 * selection and are kept in step by onSelected, onRemoved and onActivityResult: contacts backs the
 * list, pickedPersons holds people returned by the search screen, and chosenPersons, the bar's
 * data, is their union. Every contains and remove goes through MeetingPerson.equals, which
 * compares name and phone extension.
 */
package com.alibaba.alimeeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.alimeeting.adapter.HorizonPersonAdapter;
import com.alibaba.alimeeting.adapter.MeetingContactAdapter;
import com.alibaba.alimeeting.bean.MeetingPerson;
import com.alibaba.aliwork.api.MeetingApi;
import com.alibaba.aliwork.framework.domains.alimeeting.RecentContact;
import com.alibaba.aliwork.framework.domains.alimeeting.RecentContactDomainResult;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseFragment;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.work.android.widget.HorizontalListView;
import com.alibaba.work.android.widget.PullToRefreshBase;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 最近联系人.
 */
public class MeetingSelectPersonFragment extends BaseFragment implements View.OnClickListener,
                HorizonPersonAdapter.PersonRemovedListener, MeetingContactAdapter.SelectionListener,
                PullToRefreshBase.OnRefreshListener {

  private PullToRefreshListView contactListView;
  private HorizontalListView pickedListView;
  private MeetingContactAdapter contactAdapter;

  /**
   * People returned by the search screen under request code 100. onActivityResult replaces the
   * whole list, and it may then be null.
   */
  private ArrayList<MeetingPerson> pickedPersons;
  /**
   * The contact adapter holds this same list object, so it is cleared and refilled in place rather
   * than reassigned.
   */
  private ArrayList<MeetingPerson> contacts;

  private EditText searchEditText;
  private Button completeButton;
  /**
   * The picked-bar adapter holds this same list object, and it is also the list passed on to the
   * search and meeting screens.
   */
  private ArrayList<MeetingPerson> chosenPersons;
  private HorizonPersonAdapter pickedAdapter;
  private RelativeLayout searchLayout;

  /**
   * Callbacks post results here and stop posting once onDestroyView has set it to null, so late
   * replies never touch destroyed views.
   */
  Handler handler = new Handler();

  /**
   * Non-zero while a recent-contact request is in flight. RecentContactRunnable resets it to 0,
   * after a failure too.
   */
  int requestId = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_meeting_select_person, null);
    initViews(v);
    return v;
  }

  private void initViews(View v) {

    searchLayout = (RelativeLayout) v.findViewById(R.id.rel_search);
    searchLayout.setOnClickListener(this);

    searchEditText = (EditText) v.findViewById(R.id.search_et);
    searchEditText.setOnClickListener(this);

    contactListView = (PullToRefreshListView) v.findViewById(R.id.common_user_list);
    contacts = new ArrayList<>();
    contactAdapter = new MeetingContactAdapter(getActivity(), contacts);
    contactAdapter.setSelectionListener(this);
    contactListView.getRefreshableView().setAdapter(contactAdapter);
    contactListView.setOnRefreshListener(this);

    pickedListView = (HorizontalListView) v.findViewById(R.id.listPickedUsers);
    chosenPersons = new ArrayList<>();
    pickedAdapter = new HorizonPersonAdapter(chosenPersons, getActivity());
    pickedAdapter.setRemoveListener(this);
    pickedListView.setAdapter(pickedAdapter);

    completeButton = (Button) v.findViewById(R.id.btnComplete);
    completeButton.setOnClickListener(this);

    pickedPersons = new ArrayList<>();
    loadRecentContacts();
  }

  private void loadRecentContacts() {

    // A pull-to-refresh while a request is pending sends nothing; the pending reply's
    // showRecentContacts still ends that refresh.
    if (requestId == 0) {
      requestId = new Random().nextInt();

      HashMap<String, String> params = new HashMap<>();
      params.put("ownerId", XyjApplication.encodedWorkId);
      MeetingApi.getMostUsedContacts(requestId, params, new RecentContactCallback(this));
    }
  }

  void showRecentContacts(RecentContactDomainResult recentContact) {
    // Ends the refresh before the result check so the spinner also stops on failure. On failure
    // the previous list stays as it was.
    contactListView.onRefreshComplete();

    if (recentContact == null || recentContact.getContent() == null
                    || recentContact.getContent().getData() == null) {
      ToastHelper.showToast(getActivity(), "获取最近联系人失败，请检查网络后重试");
      return;
    }

    List<RecentContact> data = recentContact.getContent().getData();
    // Each load builds new MeetingPerson objects, so every check mark in the list starts cleared.
    contacts.clear();
    for (RecentContact contact : data) {

      MeetingPerson person = new MeetingPerson();
      person.setEmplId(contact.getEmplId());

      String name = contact.getLastName();
      String chineseNickname = contact.getChineseNickname();
      if (!TextUtils.isEmpty(chineseNickname)) {
        // Appends the nickname in parentheses: last name A with nickname B gives A(B). With no
        // nickname the name is the last name alone.
        name = String.format("%s(%s)", name, chineseNickname);
      }
      person.setName(name);

      // Every loaded contact starts unchecked, selected and enabled, with mode -1.
      person.setChecked(false);
      person.setPhoneExtension(contact.getPhoneExtension());
      person.setMode(-1);
      person.setSelected(true);
      person.setEnabled(true);
      contacts.add(person);
    }

    contactAdapter.notifyDataSetChanged();
  }

  @Override
  public void onRefresh() {
    loadRecentContacts();
  }

  @Override
  public void onDestroyView() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }

    super.onDestroyView();
  }

  @Override
  public void onRemoved(MeetingPerson person) {
    // A person in pickedPersons is removed from both lists. Otherwise the check mark is cleared
    // and the person is removed from the picked bar.
    if (pickedPersons.contains(person)) {
      pickedPersons.remove(person);
      chosenPersons.remove(person);
      person.setChecked(false);
      
      contactAdapter.notifyDataSetChanged();
      pickedAdapter.notifyDataSetChanged();
    } else {
      person.setChecked(false);
      chosenPersons.remove(person);
      contactAdapter.notifyDataSetChanged();
      pickedAdapter.notifyDataSetChanged();
      completeButton.setText(String.format("完成(%s)", chosenPersons.size()));
    }
  }

  @Override
  public void onSelected(MeetingPerson person) {

    // Rebuilds chosenPersons from scratch: checked contacts first, then picked people not already
    // in it.
    chosenPersons.clear();

    // An unchecked person is also dropped from pickedPersons, or else the loop below would add
    // them back.
    if (!person.isChecked()) {
      if (pickedPersons.contains(person)) {
        pickedPersons.remove(person);
      }
    }

    for (MeetingPerson p : contacts) {
      if (p.isChecked()) {
        chosenPersons.add(p);
      }
    }

    // pickedPersons is null when the search screen returned no list.
    if (pickedPersons != null) {
      for (MeetingPerson p : pickedPersons) {

        if (!chosenPersons.contains(p)) {
          chosenPersons.add(p);
        }
      }
    }

    pickedAdapter.notifyDataSetChanged();

    // Example: contact A is checked, contact B is unchecked and pickedPersons is [B, C].
    // Unchecking B leaves pickedPersons [C], chosenPersons [A, C] and the label 完成(2).
    completeButton.setText(String.format("完成(%s)", chosenPersons.size()));
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.rel_search:
      case R.id.search_et:

        // Request code 100 ties the reply to onActivityResult, and the current picks go along
        // under choosePerson.
        Intent searchIntent = new Intent(getActivity(), MeetingSearchPersonActivity.class);
        searchIntent.putExtra("choosePerson", chosenPersons);
        startActivityForResult(searchIntent, 100);
        break;

      case R.id.btnComplete:

        // Starts the meeting screen with the chosen people under the same choosePerson key.
        Intent intent = new Intent(getActivity(), MeetingActivity.class);
        intent.putExtra("choosePerson", chosenPersons);
        startActivity(intent);
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    switch (requestCode) {
      case 100:
        if (data == null) {
          break;
        }
        // The returned list replaces both pickedPersons and chosenPersons. Each contact is then
        // checked exactly when it equals a returned person by name and extension.
        pickedPersons = data.getParcelableArrayListExtra("choosePerson");
        if (pickedPersons != null) {
          chosenPersons.clear();
          chosenPersons.addAll(pickedPersons);

          for (MeetingPerson p : contacts) {
            if (pickedPersons.contains(p)) {
              p.setChecked(true);
            } else {
              p.setChecked(false);
            }
          }
        }

        // Both adapters are refreshed even when no list came back.
        contactAdapter.notifyDataSetChanged();
        pickedAdapter.notifyDataSetChanged();
        break;
    }
  }

}
