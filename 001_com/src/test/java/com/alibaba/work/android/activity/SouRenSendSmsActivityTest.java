/*
 * From the signed-in main screen, searches people for "li", opens the SMS screen from the results,
 * and checks that it holds one phone per found user. It then toggles the first person in the
 * recipient dialog, types a message and sends it. The test expects one send whose last multipart
 * message goes to the final phone. Firing the sent intents with RESULT_OK must finish the screen
 * with a 短信已发送 toast. Before that, an "isms" binder service reporting subscription 1 is
 * registered, so SmsManager can resolve a default SIM.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.android.internal.telephony.ISms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SouRenSendSmsActivityTest {

    @Test
    public void theFoundPeopleWithAPhoneArePickedAndTheSmsGoesToThoseLeftPicked() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        Activity main = AppScreens.awaitNext(10000);
        // the host's SMS service, as a phone has it: the default SIM is subscription 1
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public int getPreferredSmsSubscription() {
                return 1;
            }

            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        // The service is also marked available, so lookups of "isms" find it.
        ShadowServiceManager.setServiceAvailability("isms", true);
        main.findViewById(R.id.search_box).performClick();
        WorkSearchAcitivity search = (WorkSearchAcitivity) AppScreens.awaitNext(2000);
        EditText field = (EditText) search.findViewById(R.id.search_et);
        field.setText("li");
        // The search runs through the editor action, as a keyboard search key would trigger it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final SouRenSearchResultActivity results = (SouRenSearchResultActivity) AppScreens.awaitNext(1000);
        // Results load asynchronously, so the test polls until the users list is non-empty before
        // tapping SMS.
        WorkSearchAcitivityTest.waitFor(() -> !results.users.isEmpty());
        results.findViewById(R.id.souren_result_sms).performClick();
        SouRenSendSmsActivity sms = (SouRenSendSmsActivity) AppScreens.awaitNext(1000);
        // One phone is expected per found user, so a user without a phone would fail this.
        assertEquals(results.users.size(), sms.phones.length);

        // The form is addressed by position: child 0 opens the recipient dialog, child 1 is the
        // message field and child 2 sends.
        ViewGroup form = (ViewGroup) ((ViewGroup) sms.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(0).performClick();
        AppScreens.idle(100);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Row 0 is clicked and then confirmed; the destination is later asserted to be the last
        // phone in the array.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) form.getChildAt(1)).setText("下午三点开会");
        form.getChildAt(2).performClick();
        // One tap must send exactly once.
        assertEquals(1, sms.sendCount);

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals(sms.phones[sms.phones.length - 1], sent.getDestinationAddress());
        for (PendingIntent done : sent.getSentIntents()) {
            // Each sent PendingIntent fires with RESULT_OK, as the radio reports delivery of each
            // part.
            done.send(sms, Activity.RESULT_OK, null);
        }
        // Idling lets the result handling run before finishing and the toast are checked.
        AppScreens.idle(100);
        assertTrue(sms.isFinishing());
        assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
    }
}
