package com.fenviza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands the text of each incoming SMS to its listener; register it for
 * android.provider.Telephony.SMS_RECEIVED.
 */
public class SmsReceiver extends BroadcastReceiver {

    public interface SmsListener {
        void messageReceived(String messageText);
    }

    private SmsListener smsListener;

    public SmsReceiver(SmsListener smsListener) {
        this.smsListener = smsListener;
    }

    /**
     * A long SMS arrives in parts; they are joined into one text.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        smsListener.messageReceived(body.toString());
    }
}
