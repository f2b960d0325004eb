/*
 * Lets the user search people to add to a meeting and returns the picks to the caller. Each
 * refresh clears the shared searchResults list and fills it from two sources: a background query
 * of device contacts, and a remote suggestion request whose answer returns through SearchCallback
 * and SearchResultRunnable on the main thread. Both sources append to the same list and adapter,
 * so their rows land in whichever order they finish. Checking rows or removing strip entries keeps
 * pickedUsers and chosenPersons in step, and cancel, back and complete all return pickedUsers with
 * RESULT_OK.
 */
package com.alibaba.alimeeting.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.alimeeting.adapter.HorizonPersonAdapter;
import com.alibaba.alimeeting.adapter.MeetingContactAdapter;
import com.alibaba.alimeeting.bean.MeetingPerson;
import com.alibaba.aliwork.api.SuggestionApi;
import com.alibaba.aliwork.framework.domains.report.SearchUserDomain;
import com.alibaba.aliwork.framework.domains.report.SearchUserDomainResult;
import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.widget.HorizontalListView;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingSearchPersonActivity extends BaseActivity implements View.OnClickListener,
        HorizonPersonAdapter.PersonRemovedListener, MeetingContactAdapter.SelectionListener {

    private Button cancelButton;
    private Button completeButton;
    Button inputCancelButton;
    private ListView listView;
    private MeetingContactAdapter searchAdapter;
    private EditText searchInput;
    private HorizontalListView pickedUsersList;
    private HorizonPersonAdapter pickedAdapter;
    /**
     * People shown in the horizontal strip and returned as the result; onSelected rebuilds it from
     * checked search rows plus chosenPersons.
     */
    private ArrayList<MeetingPerson> pickedUsers;
    /**
     * Picks that persist across searches; contains and remove on it rely on MeetingPerson's
     * equality, because each search builds fresh row objects.
     */
    private ArrayList<MeetingPerson> chosenPersons;
    /**
     * Rows of the result list, appended to by both the local task and the remote callback and
     * emptied only in refresh.
     */
    private ArrayList<MeetingPerson> searchResults;
    /**
     * Last local contact task, kept so that a new search can cancel one still running.
     */
    private LocalContactSearchTask searchTask;
    /**
     * Carries remote results to the main thread; onDestroy nulls it so that late results are
     * dropped.
     */
    Handler handler;
    PullToRefreshListView refreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_meeting_contact_search);
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    private void initViews() {

        handler = new Handler();

        searchInput = (EditText) findViewById(R.id.search_input);
        refreshListView = (PullToRefreshListView) findViewById(R.id.search_result);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        inputCancelButton = (Button) findViewById(R.id.input_cancel);
        
        // Results are shown in the inner list of the pull-to-refresh view, which is why the
        // adapter is set on it rather than on the wrapper.
        listView = refreshListView.getRefreshableView();
        searchResults = new ArrayList<MeetingPerson>();
        searchAdapter = new MeetingContactAdapter(this, searchResults);
        searchAdapter.setSelectionListener(this);
        listView.setAdapter(searchAdapter);

        pickedUsersList = (HorizontalListView) findViewById(R.id.listPickedUsers);
        pickedUsers = new ArrayList<MeetingPerson>();
        pickedAdapter = new HorizonPersonAdapter(pickedUsers, this);
        pickedAdapter.setRemoveListener(this);
        pickedUsersList.setAdapter(pickedAdapter);

        completeButton = (Button) findViewById(R.id.btnComplete);
        // Completing returns the picks exactly as cancel and back do.
        completeButton.setOnClickListener(new SearchConfirmListener(this));

        Intent intent = getIntent();
        // chosenPersons starts with the picks passed in by the caller and also keeps later picks.
        // pickedUsers starts as a copy of them, so the strip shows them before any search runs.
        chosenPersons = intent.getParcelableArrayListExtra("choosePerson");
        
        if (chosenPersons == null) {
        	chosenPersons = new ArrayList<MeetingPerson>();
        }

        pickedUsers.addAll(chosenPersons);
        pickedAdapter.notifyDataSetChanged();

    }

	private void bindListeners() {
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
        refreshListView.setOnRefreshListener(new SearchRefreshListener(this));
        cancelButton.setOnClickListener(this);
        inputCancelButton.setOnClickListener(this);
	}

    /**
     * Clearing first drops the previous key's rows before both sources append rows for the current
     * input.
     */
    final void refresh() {
        searchResults.clear();
        startSearchTask();
        searchUsers();
    }

    /**
     * Reuses the launching intent so its other extras go back unchanged, with "choosePerson"
     * replaced by the current strip contents.
     */
    final void finishWithResult() {
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("choosePerson", pickedUsers);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    /**
     * search suggestions
     */
    private void searchUsers() {
        // Requests the first page of at most 10 suggestions for the raw input text; the response
        // goes to SearchCallback, which posts it onto handler.
        Map<String, String> params = new HashMap<String, String>();
        params.put("size", "10");
        params.put("offset", "0");
        params.put("key", searchInput.getText().toString());
        SuggestionApi.searchSuggestions(params, new SearchCallback(this));
    }

    /**
     * Handle search result
     * 
     * @param result
     */
    void handleSearchResult(SearchUserDomainResult result) {
        // A null result, content or user list leaves the list as it is, so nothing is drawn for an
        // empty response.
        if (result == null || result.getContent() == null) {
            return;
        }
        SearchUserDomain searchUserDomain = result.getContent();
        List<SearchUserItem> userList = searchUserDomain.getUserList();

        if (userList == null) {
            return;
        }

        for (SearchUserItem user : userList) {

            String phoneExtension = user.getExtensionPhone();
            String mobilePhone = user.getMobilePhone();
            String name = user.getName();
            String nickName = user.getNickNameCn();

            // With a nickname the label becomes "Name(Nick)", and both rows built for this user
            // share it.
            if (!TextUtils.isEmpty(nickName)) {
                name = String.format("%s(%s)", name, nickName);
            }

            // One user yields up to two rows, one per non-empty number: mode -1 for the extension
            // row and mode 0 for the mobile row, each with position -1. A user with neither number
            // adds no row.
            MeetingPerson extensionPerson = null;
            if (!TextUtils.isEmpty(phoneExtension)) {
                extensionPerson = new MeetingPerson();
                extensionPerson.setEmplId(user.getEmplId());
                extensionPerson.setPhoneExtension(phoneExtension);
                extensionPerson.setMode(-1);
                extensionPerson.setName(name);
                extensionPerson.setPosition(-1);
            }

            MeetingPerson mobilePersion = null;
            if (!TextUtils.isEmpty(mobilePhone)) {
                mobilePersion = new MeetingPerson();
                mobilePersion.setEmplId(user.getEmplId());
                mobilePersion.setName(name);
                mobilePersion.setPhoneExtension(mobilePhone);
                mobilePersion.setMode(0);
                mobilePersion.setPosition(-1);
            }

            // Extension only: the single row is both selected and enabled, the same flags a lone
            // local-contact number ends up with.
            if (extensionPerson != null && mobilePersion == null) {

                extensionPerson.setSelected(true);
                extensionPerson.setEnabled(true);

                // An earlier pick equal to this row is replaced by the new instance and moved to
                // the end of chosenPersons. chosenPersons then holds the object the list shows, so
                // the row appears checked and onRemoved can uncheck that same object.
                if (chosenPersons.contains(extensionPerson)) {
                    chosenPersons.remove(extensionPerson);
                    chosenPersons.add(extensionPerson);
                    extensionPerson.setChecked(true);
                }

                searchResults.add(extensionPerson);

            } else if (extensionPerson != null && mobilePersion != null) {

                // Both numbers: the extension row comes first, selected but not enabled, and the
                // mobile row follows, enabled but not selected. This is the same first/last
                // pattern queryContacts gives contacts with several numbers.
                extensionPerson.setSelected(true);
                extensionPerson.setEnabled(false);
                mobilePersion.setSelected(false);
                mobilePersion.setEnabled(true);

                if (chosenPersons.contains(extensionPerson)) {
                    chosenPersons.remove(extensionPerson);
                    chosenPersons.add(extensionPerson);
                    extensionPerson.setChecked(true);
                }

                searchResults.add(extensionPerson);

                if (chosenPersons.contains(mobilePersion)) {
                    chosenPersons.remove(mobilePersion);
                    chosenPersons.add(mobilePersion);
                    mobilePersion.setChecked(true);
                }

                searchResults.add(mobilePersion);

            } else if (extensionPerson == null && mobilePersion != null) {

                // Mobile only: the row is selected but not enabled, unlike the lone-extension case
                // above.
                mobilePersion.setSelected(true);
                mobilePersion.setEnabled(false);

                if (chosenPersons.contains(mobilePersion)) {
                    chosenPersons.remove(mobilePersion);
                    chosenPersons.add(mobilePersion);
                    mobilePersion.setChecked(true);
                }

                searchResults.add(mobilePersion);
            }
        }
        // A single notify after the loop redraws every row this response added.
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * search local contact persons
     */
    private void startSearchTask() {
        // The local search runs only on API 11 and up; on older devices only the remote
        // suggestions fill the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // cancel(true) on an unfinished task stops its onPostExecute from running, so contacts
            // for a stale key are not appended after the list was cleared.
            if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED)
                searchTask.cancel(true);
            searchTask = new LocalContactSearchTask();
            searchTask.execute(new Void[0]);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
            	finishWithResult();
                break;
            case R.id.input_cancel:
                // Clearing the input only changes the text, whereas the cancel button leaves the
                // screen and still returns the current picks.
                searchInput.setText("");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also returns the picks with RESULT_OK, so leaving the screen never discards them.
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        // With pending posts removed and handler null, SearchCallback drops any suggestion result
        // that arrives after the screen is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Runs queryContacts off the main thread and appends its rows in onPostExecute on the main
     * thread; because it is a raw AsyncTask, the arguments and the result are cast.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class LocalContactSearchTask extends AsyncTask {

        /**
         * In both projections column 0 is the contact id and column 1 the display name, so the
         * loop below reads either cursor with getLong(0) and getString(1).
         */
        final String[] contactColumns = {ContactsContract.RawContacts.CONTACT_ID,
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.RawContacts.DISPLAY_NAME_SOURCE,
                ContactsContract.RawContacts.DISPLAY_NAME_ALTERNATIVE};
        final String[] phoneColumns = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER};

        @Override
        protected Object doInBackground(Object... objects) {
            // Because execute receives the Void[0] array itself as its varargs, the cast to Void[]
            // holds.
            return queryContacts((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            addResults((ArrayList<MeetingPerson>) o);
        }

        /**
         * Queries the local contacts matching the search input.
         */
        protected ArrayList<MeetingPerson> queryContacts(Void... arg) {
            ArrayList<MeetingPerson> tempData = new ArrayList<MeetingPerson>();
            String searchKey = searchInput.getText().toString();
            ContentResolver cr = getContentResolver();
            Cursor cursor, dataCursor, personCursor;
            cursor = dataCursor = personCursor = null;

            // Input containing any non-digit searches names. All-digit input does a substring
            // match on normalized numbers, so "123" matches any number containing 123.
            if (!TextUtils.isDigitsOnly(searchKey)) {

                // Puts % around every character, so "abc" becomes "%a%b%c%" and matches sort keys
                // holding a, b and c in that order with anything in between.
                String keyword = "%";
                char[] chars = searchKey.toCharArray();
                for (char c : chars) {
                    keyword += c + "%";
                }

                // Raw Name Search
                cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI,
                        contactColumns, ContactsContract.RawContacts.SORT_KEY_PRIMARY
                                + " like ? ", new String[] {
                                keyword
                        }, null);

            } else {

                // Phone number search
                cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        phoneColumns, ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
                                + " like ? ", new String[] {
                                "%" + searchKey + "%"
                        }, null);

            }

            try {

                // Each matched row costs three more queries: a photo check, the contact row, and
                // the contact's phone numbers.
                while (cursor.moveToNext()) {

                    long contactId = cursor.getLong(0);
                    String contactName = cursor.getString(1);
                    Uri currentContactUri = ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI, contactId);

                    // Only whether a photo row exists matters; if one does, the avatar is the
                    // contact's photo URI, not data read from this cursor.
                    dataCursor = cr.query(ContactsContract.Data.CONTENT_URI, null,
                            "contact_id = " + contactId + " AND "
                                    + ContactsContract.Data.MIMETYPE + "='"
                                    + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
                            null, null);

                    Uri avatarUri = null;

                    //避免 NullPointerException
                    if (dataCursor != null && dataCursor.moveToNext()) {
                        avatarUri = Uri.withAppendedPath(currentContactUri,
                                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                    }
                    
                    dataCursor.close();

                    // The contact row is read only for HAS_PHONE_NUMBER; a contact without numbers
                    // adds nothing.
                    personCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, "_id " +
                            " = ? ", new String[] { "" + contactId }, null);

                    ArrayList<MeetingPerson> allNumbers = new ArrayList<MeetingPerson>();

                    if (personCursor.moveToNext()) {
                        if (personCursor.getInt(personCursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {

                            ArrayList<String> tempNumbers = new ArrayList<String>();
                            dataCursor = cr.query(ContactsContract.CommonDataKinds.Phone.
                                    CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? ",
                                    new String[] { "" + contactId }, null);

                            while (dataCursor.moveToNext()) {
                                String number = dataCursor.getString(dataCursor.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                                if (TextUtils.isEmpty(number)) {
                                    continue;
                                }
                                // Spaces are stripped before duplicates are checked, so "138 0000"
                                // and "1380000" give one row; every row gets mode 1 and shares the
                                // contact's name and avatar.
                                number = number.replace(" ", "");
                                if (!tempNumbers.contains(number)) {
                                    tempNumbers.add(number);
                                    MeetingPerson p = new MeetingPerson();
                                    p.setAvatar(avatarUri);
                                    p.setName(contactName);
                                    p.setPhoneExtension(number);
                                    p.setMode(1);
                                    p.setPosition(-1);
                                    allNumbers.add(p);
                                }
                            }
                            dataCursor.close();

                            // A contact's first number is selected but not enabled, its last is
                            // enabled but not selected, and any middle one is neither. Three
                            // numbers therefore give selected, neither, enabled.
                            for (int i = 0; i < allNumbers.size(); i++) {
                                MeetingPerson person = allNumbers.get(i);
                                if (i == 0) {
                                    person.setSelected(true);
                                    person.setEnabled(false);
                                }
                                if (i == (allNumbers.size() - 1)) {
                                    person.setSelected(false);
                                    person.setEnabled(true);
                                }
                                if (i != 0 && i != (allNumbers.size() - 1)) {
                                    person.setSelected(false);
                                    person.setEnabled(false);
                                }

                                // tempData.contains keeps the same person from repeating when
                                // several matching raw contacts share one contact id.
                                if (!tempData.contains(person)) {
                                    tempData.add(person);
                                }

                            }

                            // With a single number, i is both first and last, so the loop leaves
                            // it with selected false and enabled true. Setting selected back to
                            // true leaves that row both selected and enabled.
                            if (allNumbers.size() == 1) {
                                allNumbers.get(0).setSelected(true);
                            }
                        }
                    }
                    personCursor.close();

                }

            } catch (Exception e) {
                // Any failure is logged, and the rows gathered up to that point are still
                // returned.
                Log.e("SearchLocalContactTask", e.getMessage(), e);
            } finally {
                // The finally block closes whichever cursors are still held, including the last
                // ones opened when an exception stopped the loop.
                if (cursor != null) {
                    cursor.close();
                }
                if (dataCursor != null) {
                    dataCursor.close();
                }
                if (personCursor != null) {
                    personCursor.close();
                }
            }

            return tempData;
        }

        /**
         * Runs on the main thread and appends, so remote rows already in the list stay.
         */
        protected void addResults(ArrayList<MeetingPerson> result) {
            searchResults.addAll(result);
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the strip from scratch on every check change. The toggled person is first added to
     * or removed from chosenPersons according to its checked state. Checked search rows go in
     * next, followed by chosen people not yet present. Example: chosen {A}, row B checked, row C
     * unchecked gives a strip of B, A and a button label of 完成(2).
     */
    @Override
    public void onSelected(MeetingPerson person) {

        pickedUsers.clear();

        if (!person.isChecked() && chosenPersons.contains(person)) {
            chosenPersons.remove(person);
        } else if (person.isChecked() && !chosenPersons.contains(person)) {
            chosenPersons.add(person);
        }

        for (MeetingPerson result : searchResults) {
            if (result.isChecked()) {
                pickedUsers.add(result);
            }
        }
        
        if (chosenPersons != null) {
	        for (MeetingPerson chosen : chosenPersons) {
	            if (!pickedUsers.contains(chosen)) {
	                pickedUsers.add(chosen);
	            }
	        }
        }

        pickedAdapter.notifyDataSetChanged();
        completeButton.setText(String.format("完成(%s)", pickedUsers.size()));
    }

    /**
     * Removing from the strip always unchecks the person and drops them from pickedUsers. A
     * person in chosenPersons also leaves chosenPersons.
     */
    @Override
    public void onRemoved(MeetingPerson person) {
        if (chosenPersons.contains(person)) {
            chosenPersons.remove(person);
            pickedUsers.remove(person);
            // Unchecking the very object the list shows, then notifying both adapters, keeps the
            // row's check state and the strip in agreement.
            person.setChecked(false);
            searchAdapter.notifyDataSetChanged();
            pickedAdapter.notifyDataSetChanged();
        } else {
            pickedUsers.remove(person);
            person.setChecked(false);
            searchAdapter.notifyDataSetChanged();
            pickedAdapter.notifyDataSetChanged();
        }
    }
}
