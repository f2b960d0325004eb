/*
 * Searches contacts for the typed text in two places: the device contact provider and a remote
 * suggestion service. search() empties the shared contacts list and starts both tasks. The local
 * task appends its matches in onPostExecute, and handleMessage appends any list sent as a what-101
 * message, so SearchContactAdapter shows both sources in the one pull-to-refresh list. Tapping a
 * row opens CallHelper's call options for that contact's first number. onDestroy clears the
 * handler and cancels any unfinished task.
 */
package com.alibaba.phone.activity;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.aliwork.api.SuggestionApi;
import com.alibaba.phone.bean.PhoneSearchContact;
import com.alibaba.phone.contact.SearchContactAdapter;
import com.alibaba.phone.util.CallHelper;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneContactSearchActivity extends BaseActivity implements Handler.Callback,
        View.OnClickListener, AdapterView.OnItemClickListener, SearchContactAdapter.OnItemActionListener {

    private static final String logTag = PhoneContactSearchActivity.class.getSimpleName();

    private EditText searchInput;

    PullToRefreshListView pullToRefreshList;
    private ListView resultListView;
    private SearchContactAdapter contactAdapter;
    /**
     * Backing list shared with the adapter; addResults and handleMessage change it on the main
     * thread and then call notifyDataSetChanged.
     */
    private ArrayList<PhoneSearchContact> contacts;

    private Button cancelButton;
    Button clearButton;

    private RemoteSearchTask remoteSearchTask;
    private LocalContactsTask localSearchTask;

    /**
     * Created in initViews with this activity as its callback, so handleMessage runs on the main
     * thread; onDestroy sets it to null.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_phone_contact_search);
        super.onCreate(savedInstanceState);
        initViews();
        setListeners();
    }

    private void initViews() {
        handler = new Handler(this);
        searchInput = (EditText) findViewById(R.id.search_input);
        
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.search_result);
        
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        clearButton = (Button) findViewById(R.id.input_cancel);
        // Rows go into the inner ListView of the pull-to-refresh widget; its header views shift
        // click positions, and onItemClick corrects for that shift.
        resultListView = pullToRefreshList.getRefreshableView();
        contacts = new ArrayList<PhoneSearchContact>();
        contactAdapter = new SearchContactAdapter(this, contacts);
        resultListView.setAdapter(contactAdapter);

        resultListView.setOnItemClickListener(this);
        contactAdapter.setCallback(this);

    }

    private void setListeners() {
        searchInput.setOnEditorActionListener(new ContactSearchEditorListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        pullToRefreshList.setOnRefreshListener(new ContactRefreshListener(this));
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * Both tasks read the current text themselves; clearing first drops the previous query's rows,
     * but the two sources may append in either order.
     */
    final void search() {
        contacts.clear();
        startLocalSearch();
        startRemoteSearch();
    }

    private void startRemoteSearch() {
        // An unfinished earlier task is cancelled and a new instance is created, because an
        // AsyncTask can be executed only once.
        if (remoteSearchTask != null
                && remoteSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            remoteSearchTask.cancel(true);
        }
        remoteSearchTask = new RemoteSearchTask();
        remoteSearchTask.execute();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startLocalSearch() {
        // The raw-contact columns the local query uses, such as DISPLAY_NAME_PRIMARY and
        // SORT_KEY_PRIMARY, exist only from API 11, so older devices get remote results only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (localSearchTask != null
                    && localSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
                localSearchTask.cancel(true);
            }
            localSearchTask = new LocalContactsTask();
            localSearchTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            finish();
            break;
        case R.id.input_cancel:
            searchInput.setText("");
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages and dropping the handler stops a queued what-101 message
        // from touching the adapter after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (contactAdapter != null) {
            // Detaching the adapter callback drops the adapter's reference to this activity.
            contactAdapter.setCallback(null);
        }
        if (localSearchTask != null
                && localSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            localSearchTask.cancel(true);
        }
        if (remoteSearchTask != null
                && remoteSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            remoteSearchTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count maps a list position to an index in contacts; for example,
        // with one refresh header, position 1 is contacts.get(0).
        PhoneSearchContact contact = contacts.get(position - resultListView.getHeaderViewsCount());
        // Local contacts hold plain numbers, so the first number is offered with call type 2.
        if("local".equals(contact.contactType)){
            if(contact.phoneNumList != null && contact.phoneNumList.size() > 0){
                CallHelper.showCallOptions(contact.phoneNumList.get(0), this, view, 2);
            }
        }else{
            if(contact.phoneNumList != null && contact.phoneNumList.size() > 0){
                // Remote entries hold each number as "kind,number", and only an entry that splits
                // into exactly two parts is used; for example, "remoteExtension,1234" gives number
                // 1234 with type 1.
                String[] numStrings = contact.phoneNumList.get(0).split(",");
                if(numStrings != null && numStrings.length == 2){
                    // 分机号用类型1，其余用类型2
                    int callType = "remoteExtension".equals(numStrings[0])?1:2;
                    CallHelper.showCallOptions(numStrings[1], this, view, callType);
                }
            }
        }
    }

    @Override
    public void onClicked() {
        // The adapter reports an item action here, and the soft keyboard is hidden.
        AndroidUtils.hideKeyboardSafely(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 101 is handled: obj must be a List<PhoneSearchContact>, and it is appended
        // after any rows already in contacts. Returning false lets the Handler's own handleMessage
        // run too, which does nothing for a plain Handler.
        switch (msg.what) {

        case 101:
            List<PhoneSearchContact> list = (List<PhoneSearchContact>) msg.obj;
            contacts.addAll(list);
            contactAdapter.notifyDataSetChanged();
            break;
        }
        return false;
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class LocalContactsTask extends AsyncTask<Void, Void, ArrayList<PhoneSearchContact>>{
        
        /**
         * Column order matters: queryLocalContacts reads the contact id at index 0 and the primary
         * display name at index 1.
         */
        final String[] projection = new String[] { ContactsContract.RawContacts.CONTACT_ID,
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.RawContacts.DISPLAY_NAME_SOURCE,
                ContactsContract.RawContacts.DISPLAY_NAME_ALTERNATIVE };
        
        @Override
        protected ArrayList<PhoneSearchContact> doInBackground(Void... params) {
            return queryLocalContacts();
        }

        @Override
        protected void onPostExecute(ArrayList<PhoneSearchContact> result) {
            addResults(result);
        }
        
        protected ArrayList<PhoneSearchContact> queryLocalContacts() {
            // This local list shadows the activity's contacts field; it is returned and then
            // merged on the main thread by addResults.
            ArrayList<PhoneSearchContact> contacts = new ArrayList<PhoneSearchContact>();
            String str = searchInput.getText().toString();
            // Wildcards go around and between every typed character, so "abc" becomes "%a%b%c%"
            // and matches any sort key holding a, b and c in that order; empty text gives "%",
            // which matches every raw contact.
            String pre = "%";
            for (char c : str.toCharArray()) {
                pre = pre + c + '%';
            }
            String selection = ContactsContract.RawContacts.SORT_KEY_PRIMARY + " like ? ";
            String[] selectionArgs = new String[] { pre };

            ContentResolver cr = PhoneContactSearchActivity.this.getContentResolver();
            Cursor cursor = null;
            Cursor iconCursor = null;
            Cursor contactCursor = null;
            Cursor phoneCursor = null;
            try {
            // Each matching raw contact gives its aggregate contact id, which the following
            // queries use for the photo, the phone flag and the numbers.
            cursor = cr.query(ContactsContract.RawContacts.CONTENT_URI,
                        projection, 
                        selection, 
                        selectionArgs, 
                    null);
            while (cursor.moveToNext()) {
                PhoneSearchContact contact = new PhoneSearchContact();
                    contact.contactType = "local";

                long id = cursor.getLong(0);
                String displayName = cursor.getString(1);
                contact.displayName = displayName;
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id); 
                // The Photo data row only decides whether a photo exists; the stored value is the
                // contact's photo sub-URI, not the image itself.
                iconCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, 
                        "contact_id = " + id + " AND mimetype='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", 
                        null, null);
                    if (iconCursor != null && iconCursor.moveToNext()) {
                    contact.localPersonIconUrl = Uri.withAppendedPath(contactUri,
                            ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                }
                iconCursor.close();

                // The Contacts row is read only for HAS_PHONE_NUMBER, which skips the phone query
                // for contacts with no number.
                contactCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                        ContactsContract.Contacts._ID + "  = ? ",
                        new String[] { String.valueOf(id) }, null);// 在该位置重新设置游标，取出电话。
                    if (contactCursor.moveToNext()) {
                        int phones = contactCursor.getInt(contactCursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if (phones > 0) {
                            ArrayList<String> phoneNums = new ArrayList<String>();
                        phoneCursor = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null, 
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? ",
                            new String[] { String.valueOf(id) }, null);
                        while (phoneCursor.moveToNext()) {
                            String phoneNumber = phoneCursor
                                .getString(phoneCursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                // Spaces are removed before the duplicate check, so "138 0000
                                // 1111" and "13800001111" count as one number.
                                phoneNumber = phoneNumber.replace(" ", "");//get all number, no strip parttern
                                if (!phoneNums.contains(phoneNumber)) {
                                    phoneNums.add(phoneNumber);
                                }
                            }
                        }
                            phoneCursor.close();
                            contact.phoneNumList = phoneNums;
                        }
                    }
                    contactCursor.close();
                    // Contacts without any number are skipped, and contains relies on
                    // PhoneSearchContact's equals to drop repeats.
                    if (contact.phoneNumList != null && contact.phoneNumList.size() >= 1 && !contacts.contains(contact)) {
                        contacts.add(contact);
                    }
            }
            } catch (Exception e) {
                Log.e(logTag, e.getMessage(), e);
            } finally {
            // Every cursor is also closed here, so a failure partway through does not leave one
            // open.
            if (cursor != null) {
                cursor.close();
            }
            if(iconCursor != null){
                    iconCursor.close();
            }
            if(contactCursor != null){
                    contactCursor.close();
            }
            if(phoneCursor != null){
                    phoneCursor.close();
            }
            }
            return contacts;
           
        }
        
        /**
         * Runs on the main thread from onPostExecute; this is where local results enter the shared
         * list.
         */
        protected void addResults(ArrayList<PhoneSearchContact> newContacts) {
            contacts.addAll(newContacts);
            contactAdapter.notifyDataSetChanged();
        }
        
    }
    
    class RemoteSearchTask extends AsyncTask<Void, Void, ArrayList<PhoneSearchContact>>{
        final PhoneContactSearchActivity activity = PhoneContactSearchActivity.this;

        @Override
        protected ArrayList<PhoneSearchContact> doInBackground(Void... params) {
            return searchRemote();
        }
        
        protected ArrayList<PhoneSearchContact> searchRemote(){
            // The request asks for the first ten suggestions (offset 0, size 10) for the current
            // text.
            String inputStr = searchInput.getText().toString();
            Map<String ,String> params = new HashMap<String ,String>();
            params.put("size", "10");
            params.put("offset", "0");
            params.put("key", inputStr);
            
            // Results go to SearchUserCallback rather than through the task's return value; this
            // task has no onPostExecute, so the null it returns is unused.
            SuggestionApi.searchSuggestions(params, new SearchUserCallback(this));
            
            return null;
        }
        
    }

}
