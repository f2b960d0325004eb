/*
 * Robolectric tests of the phone tab: the size of the dial-pad keys, contact search across the
 * device address book and the server's colleagues, settings kept in the server profile, SMS-code
 * registration of a number, and call-back requests. phoneTab sets up each test: it stores the
 * registered number, signs in, opens tab 3 and returns its PhoneDialerFragment. The @After method
 * empties that number again. The server's side is checked through stubserver.Data lists
 * (phoneProfiles, phoneSms, phoneCalls). ConnectActivityTest reuses waitFor and phoneTab-style
 * setup.
 */
package com.alibaba.phone.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.phone.util.PhoneSettings;
import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Data;
import stubserver.PhoneRecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneTabTest {

    @After
    public void forgetRegisteredNumber() {
        // An empty number means none is registered, so the next test starts with no registration
        // unless it sets one.
        PhoneSettings.setMyRegisterNum("", true);
    }

    @Test
    public void theDialPadsDigitsFitTheirKeysOnTheStartsScreenSize() throws Exception {
        PhoneDialerFragment tab = phoneTab("13800000001");
        // All twelve keys of the pad: ten digits and the two special keys.
        for (int id : new int[] {R.id.phone_num_1, R.id.phone_num_2, R.id.phone_num_3, R.id.phone_num_4, R.id.phone_num_5,
            R.id.phone_num_6, R.id.phone_num_7, R.id.phone_num_8, R.id.phone_num_9, R.id.phone_num_spe, R.id.phone_num_0,
            R.id.phone_num_spe2}) {
            TextView key = (TextView) tab.getView().findViewById(id);
            // Room is the key's height less its compound top and bottom padding. For example, a 40
            // px key with 5 px of padding on each side leaves 30 px: 24 px text needs 28.8 and
            // fits, while 26 px text needs 31.2 and fails.
            int room = key.getHeight() - key.getCompoundPaddingTop() - key.getCompoundPaddingBottom();
            // a line of text takes about 1.2 times its size
            assertTrue(key.getText() + ": " + key.getTextSize() + " px text in " + room, key.getTextSize() * 1.2f <= room);
        }
    }

    @Test
    public void searchFindsPhoneContactsAndColleagues() throws Exception {
        PhoneDialerFragment tab = phoneTab("13800000001");
        final PhoneContactSearchActivity search = openSearch(tab, "lisi");
        JSONObject lisi = Data.user("lisi");
        // Expects the colleague as name(nickname), with the extension from PhoneRecords.extension
        // labelled 分机 and the mobile labelled 手机, plus the local address-book entry 李四(家). That
        // entry is stored as '0571 8888 0001' but must show without spaces, labelled 本地.
        waitFor(() -> AppScreens.visibleTexts(search).containsAll(Arrays.asList(
                lisi.getString("name") + "(" + lisi.getString("nickName") + ")",
                PhoneRecords.extension(lisi.getString("workId")), "分机", lisi.getString("mobile"), "手机",
                "李四(家)", "057188880001", "本地")));
        // The other address-book contact does not match the typed key and must not appear.
        assertFalse(AppScreens.visibleTexts(search).contains("老王"));
    }

    @Test
    public void settingsKeepForwardingOnTheServerAndAnsweringOnThePhone() throws Exception {
        PhoneDialerFragment tab = phoneTab("13800000001");
        // The server's forwarding number before the screen changes anything; both openings below
        // must show it.
        final String before = profile().getString("transferPhone");
        // A profile whose ring types were never set opens as well.
        final Object ringTypes = profile().remove("ringTypes");
        ActivityController<PhoneSettingActivity> unset = openSettings(tab);
        waitFor(() -> before.equals(((EditText) unset.get().findViewById(R.id.phone_move_num)).getText().toString()));
        unset.pause().stop().destroy();
        waitFor(() -> profile().get("ringTypes") != null);
        // Puts back the original ring types, so the second opening starts from the profile the
        // test began with.
        profile().put("ringTypes", ringTypes);
        ActivityController<PhoneSettingActivity> shown = openSettings(tab);
        final PhoneSettingActivity first = shown.get();
        waitFor(() -> before.equals(((EditText) first.findViewById(R.id.phone_move_num)).getText().toString()));
        assertTrue(((CheckBox) first.findViewById(R.id.phone_move_checktxt)).isChecked());
        assertEquals("13800000001", ((TextView) first.findViewById(R.id.local_user_phone_num)).getText().toString());

        // Toggles the answer checkbox and sets a new forwarding number; both are saved only when
        // the screen is closed.
        first.findViewById(R.id.phone_answer_checktxt).performClick();
        ((EditText) first.findViewById(R.id.phone_move_num)).setText("13911112222");
        first.findViewById(R.id.diagnoize_btn).performClick();
        // The diagnosis button opens a dialog whose message includes the registration status text.
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("注册状态"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        first.findViewById(R.id.back_button).performClick();
        assertTrue(first.isFinishing());
        shown.pause().stop().destroy();
        // Waits for both edits to reach the server; after the answer checkbox was toggled,
        // ringTypes contains TYPE_MOBILE.
        waitFor(() -> "13911112222".equals(profile().getString("transferPhone"))
                && profile().getString("ringTypes").contains("TYPE_MOBILE"));

        // A fresh screen must load the saved values from the server, not from the closed activity.
        final PhoneSettingActivity second = openSettings(tab).get();
        waitFor(() -> "13911112222".equals(((EditText) second.findViewById(R.id.phone_move_num)).getText().toString()));
        assertTrue(((CheckBox) second.findViewById(R.id.phone_move_checktxt)).isChecked());
        assertFalse(((CheckBox) second.findViewById(R.id.phone_answer_checktxt)).isChecked());
    }

    @Test
    public void smsCodeRegistersTheNumber() throws Exception {
        // With no registered number, opening the tab leads to the registration screen.
        phoneTab("");
        PhoneRegisterActivity register = (PhoneRegisterActivity) AppScreens.awaitNext(5000);
        ((EditText) register.findViewById(R.id.phone_num_edit)).setText("13900001111");
        register.findViewById(R.id.registe_next_btn).performClick();
        final PhoneVerifyActivity verify = (PhoneVerifyActivity) AppScreens.awaitNext(5000);
        // verifyCode is set once the app has requested a code, and by then the server has recorded
        // the SMS.
        waitFor(() -> verify.verifyCode != null);
        JSONObject sms = null;
        // Keeps the last SMS sent to this number, so an earlier code for the same number cannot be
        // picked.
        for (Object o : Data.list("phoneSms")) {
            sms = "13900001111".equals(((JSONObject) o).getString("to")) ? (JSONObject) o : sms;
        }
        String code = sms.getString("code");

        // Sends a code that always differs from the real one: 4321 when the real code is 1234, and
        // 1234 otherwise.
        receiveSms("您的验证码为" + (code.equals("1234") ? "4321" : "1234"));
        assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the phone without a registered number.
        assertEquals("", PhoneSettings.getMyRegisterNum());

        // The server's own SMS text: the app reads the code out of it, fills the field, registers
        // the number and closes the screen.
        receiveSms(sms.getString("text"));
        assertEquals(code, ((EditText) verify.findViewById(R.id.verify_num)).getText().toString());
        assertEquals("13900001111", PhoneSettings.getMyRegisterNum());
        assertTrue(verify.isFinishing());
        // Registration ends by starting the main screen again.
        assertEquals(WorkMainFragmentActivity.class.getName(), AppScreens.awaitStarted(2000).getComponent().getClassName());
    }

    @Test
    public void callBackAsksTheServerToCallBothEnds() throws Exception {
        PhoneDialerFragment tab = phoneTab("13800000001");
        final PhoneContactSearchActivity search = openSearch(tab, "laowang");
        // The list may carry header rows, so the first contact sits at the header count.
        final ListView list = search.pullToRefreshList.getRefreshableView();
        waitFor(() -> AppScreens.visibleTexts(search).contains("13800000003"));
        int row = list.getHeaderViewsCount();
        // Clicks the first contact row, passing that row as both the position and the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView callBack = (TextView) menu.getContentView().findViewById(R.id.middle_btn);
        assertEquals("免费回拨", callBack.getText().toString());
        // The count before the tap; the request this tap causes is the record at this index.
        final int calls = Data.list("phoneCalls").size();
        callBack.performClick();

        final PhoneRedialNumActivity redial = (PhoneRedialNumActivity) AppScreens.awaitNext(5000);
        final JSONObject wangwu = Data.user("wangwu");
        // The contact's number is a colleague's mobile, so the call-back screen names that
        // colleague.
        waitFor(() -> AppScreens.visibleTexts(redial).contains(wangwu.getString("name") + "(" + wangwu.getString("nickName") + ")")
                && Data.list("phoneCalls").size() > calls);
        JSONObject call = Data.list("phoneCalls").getJSONObject(calls);
        // Owner 10001 is the signed-in user (the same employeeId that profile() looks up).
        // employeeId is the colleague called, and originator is the number registered in phoneTab.
        assertEquals(Arrays.asList("10001", "10003", "13800000003", "13800000001", "CallOut"), Arrays.asList(
                call.getString("owner"), call.getString("employeeId"), call.getString("callNumber"),
                call.getString("originator"), call.getString("direction")));

        // When the phone goes off hook, which is how the server's call-back is picked up, the
        // call-back screen closes.
        Shadows.shadowOf((TelephonyManager) redial.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(redial.isFinishing());
    }

    /**
     * zhangsan signed in on the main screen with its phone tab open, the given number registered
     * for the phone (empty: none).
     */
    public static PhoneDialerFragment phoneTab(String registered) throws Exception {
        // PhoneSettings has to be initialised before the number is stored.
        PhoneSettings.init();
        PhoneSettings.setMyRegisterNum(registered, true);
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        WorkMainFragmentActivity main = (WorkMainFragmentActivity) AppScreens.awaitNext(10000);
        WorkMainFragmentActivity.tabHost.setCurrentTab(3);
        // Gives the tab 300 ms to build its view before the fragment is looked up by the current
        // tab's tag.
        AppScreens.pump(300);
        return (PhoneDialerFragment) main.getSupportFragmentManager()
                .findFragmentByTag(WorkMainFragmentActivity.tabHost.getCurrentTabTag());
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times, 25 ms apart (about 5 s); the final assert checks the condition
        // once more, so a timeout fails with a clear assertion.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            AppScreens.pump(25);
        }
        assertTrue(condition.call());
    }

    /** The search from the dial pad's search box, with the phone's address book, and the key typed. */
    private static PhoneContactSearchActivity openSearch(PhoneDialerFragment tab, String key) throws Exception {
        // Registered under the contacts authority, so the app's contact queries reach this
        // provider; it has to exist before the search screen loads.
        Robolectric.buildContentProvider(AddressBook.class).create("com.android.contacts");
        tab.getView().findViewById(R.id.search_box).performClick();
        PhoneContactSearchActivity search = (PhoneContactSearchActivity) AppScreens.awaitNext(5000);
        ((EditText) search.findViewById(R.id.search_input)).setText(key);
        return search;
    }

    private static ActivityController<PhoneSettingActivity> openSettings(PhoneDialerFragment tab) throws Exception {
        tab.getView().findViewById(R.id.info_setting).performClick();
        // awaitStarted returns the intent the settings button started, and the screen is built
        // from it by hand.
        return Robolectric.buildActivity(PhoneSettingActivity.class, AppScreens.awaitStarted(5000)).setup();
    }

    /** zhangsan's phone settings on the server. */
    private static JSONObject profile() {
        // Looks up the profile by employeeId 10001, the signed-in user. When none matches it
        // returns a new, empty object that is kept nowhere.
        for (Object o : Data.list("phoneProfiles")) {
            if ("10001".equals(((JSONObject) o).getString("employeeId"))) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    /** An SMS with this text arriving on the phone (one SMS-DELIVER PDU, UCS-2). */
    private static void receiveSms(String text) throws Exception {
        // UCS-2 as big-endian UTF-16: two bytes per character, so a six-character text gives a
        // 12-byte body. The fixed header ends with that length.
        byte[] body = text.getBytes("UTF-16BE");
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] {0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
                0x42, 0x60, 0x30, 0x01, 0x00, 0x00, 0x00, (byte) body.length});
        pdu.write(body);
        // Delivered the way the system delivers an incoming SMS: an array of PDUs under the "pdus"
        // extra. The pump then lets the app's receiver run before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}));
        AppScreens.pump(100);
    }

    /**
     * The phone's address book: 李四(家) and 老王 (who has 王五's mobile), in the tables and columns
     * ContactsContract names.
     */
    public static class AddressBook extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, rebuilt each time the provider is created.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table raw_contacts (contact_id integer, display_name, display_name_source, display_name_alt, sort_key)");
            db.execSQL("create table data (contact_id integer, mimetype)");
            db.execSQL("create table contacts (_id integer, has_phone_number integer)");
            db.execSQL("create table phones (contact_id integer, data1)");
            db.execSQL("insert into raw_contacts values (1, '李四(家)', 40, '李四(家)', 'li si jia'), (2, '老王', 40, '老王', 'lao wang')");
            db.execSQL("insert into contacts values (1, 1), (2, 1)");
            // Numbers are stored with spaces, as a phone's address book may hold them; the search
            // screen shows them without.
            db.execSQL("insert into phones values (1, '0571 8888 0001'), (2, '138 0000 0003')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> path = uri.getPathSegments();
            String table = path.contains("phones") ? "phones" : path.get(0);
            // Selection, arguments and order pass straight to SQLite, with no grouping.
            return db.query(table, projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            // Reads are all the app needs, so type, insert, delete and update return null or 0 and
            // change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
