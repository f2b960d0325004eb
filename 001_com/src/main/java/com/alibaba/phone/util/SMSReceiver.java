/*
 * Broadcast receiver for incoming SMS. For the SMS_RECEIVED action it rebuilds each message from
 * the intent's "pdus" extra, logs its sender, body and timestamp, and passes each body to the
 * registered SmsListener. A message that arrives as several parts therefore reaches the listener
 * as several separate calls. Other actions are ignored.
 */
package com.alibaba.phone.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMSReceiver extends BroadcastReceiver {

    public interface SmsListener {
        public void onSmsReceived(String msg);
    }

    private SmsListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String strAction = intent.getAction();
        if (strAction.equals("android.provider.Telephony.SMS_RECEIVED")) {
            SmsMessage[] msgs = getSmsMessages(intent);
            if (msgs != null) {
                for (SmsMessage msg : msgs) {
                    Log.i("SMSReceiver", msg.getOriginatingAddress() + " : " + msg.getDisplayOriginatingAddress()
                            + " : " + msg.getDisplayMessageBody() + " : " + msg.getTimestampMillis());
                    // Without a listener, messages are only logged.
                    if (listener != null) {
                        listener.onSmsReceived(msg.getDisplayMessageBody());
                    }
                }
            }
        }
    }

    public final SmsMessage[] getSmsMessages(Intent intent) {
        // Returns null when the extra is missing. Each element is cast to byte[], so an element of
        // any other type throws ClassCastException.
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        if (pdus != null) {
            byte[][] pduArr = new byte[pdus.length][];
            for (int i = 0; i < pdus.length; i++) {
                pduArr[i] = (byte[]) pdus[i];
            }

            byte[][] pdu = new byte[pduArr.length][];
            int pduCount = pdu.length;

            SmsMessage[] msg = new SmsMessage[pduCount];

            for (int i = 0; i < pduCount; i++) {
                pdu[i] = pduArr[i];
                msg[i] = SmsMessage.createFromPdu(pdu[i]);
            }

            return msg;
        }
        return null;
    }

    public void setListener(SmsListener listener) {
        this.listener = listener;
    }
}
