/*
 * Delivers the outcome of a contactless card search on whichever thread runs it;
 * ContactlessCardPos posts it to the main looper when polling cannot start. On a zero result it
 * reads the card's ATR and type from the owning printer-status checker's card device and logs
 * both. It then stores the card record as hex text on that owner and fires the success callback.
 * Any other result goes to the error callback with its code. The listener must be a
 * ContactlessCardTaskCallback, since run casts it unconditionally.
 */
package app.device;

import android.util.Log;
import util.HashMixer;
import app.pos.PrinterStatusChecker;
import app.pos.PrinterStatusChecker.ContactlessCardTaskCallback;
import card.CardData;

public final class CardInfoRunnable implements Runnable {
    public final CardData.CardEventListener callback;
    public final int resultCode;

    /**
     * The middle argument is ignored; only resultCode is kept.
     */
    public CardInfoRunnable(CardData.CardEventListener callback, int event, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        ContactlessCardTaskCallback contactlessCardTaskCallback = (ContactlessCardTaskCallback) callback;
        if (resultCode == 0) {
            StringBuilder sb = new StringBuilder();
            // readAtr fills up to 256 bytes; only the first atrLength are logged, and a zero or negative
            // count logs just the prefix.
            byte[] atr = new byte[256];
            int atrLength = contactlessCardTaskCallback.owner.cardDevice.readAtr(atr);
            sb.append("Power On ATR:");
            if (atrLength > 0) {
                for (int i = 0; i < atrLength; i++) {
                    sb.append(String.format("%02X ", Byte.valueOf(atr[i])));
                }
            }
            Log.d("ContactlessCard", sb.toString());
            StringBuilder sb2 = new StringBuilder();
            // Codes 1 to 9 and 256 each get their own name, and any other value, including 0,
            // falls into the A_CPU branch; for example, 9 gives MP_4K_SL2 and 12 gives A_CPU.
            int cardType = contactlessCardTaskCallback.owner.cardDevice.getCardType();
            if (cardType == 256) {
                sb2.append("Get Card Type: B_CPU");
            } else if (cardType == 1) {
                sb2.append("Get Card Type: CLASSIC_MINI");
            } else if (cardType == 2) {
                sb2.append("Get Card Type: CLASSIC_1K");
            } else if (cardType == 3) {
                sb2.append("Get Card Type: CLASSIC_4K");
            } else if (cardType == 4) {
                sb2.append("Get Card Type: UL_64");
            } else if (cardType == 5) {
                sb2.append("Get Card Type: UL_192");
            } else if (cardType == 6) {
                sb2.append("Get Card Type: MP_2K_SL1");
            } else if (cardType == 7) {
                sb2.append("Get Card Type: MP_4K_SL1");
            } else if (cardType == 8) {
                sb2.append("Get Card Type: MP_2K_SL2");
            } else if (cardType != 9) {
                sb2.append("Get Card Type: A_CPU");
            } else {
                sb2.append("Get Card Type: MP_4K_SL2");
            }
            Log.d("ContactlessCard", sb2.toString());
            CardData.CardRecord record = contactlessCardTaskCallback.owner.cardDevice.getCardRecord();
            // A null record leaves cardData unchanged; otherwise cardData receives the record
            // bytes as spaced hex, e.g. {0x0A,0xFF} gives "0A FF ".
            if (record != null) {
                PrinterStatusChecker printerStatusChecker = contactlessCardTaskCallback.owner;
                String hex = "";
                for (byte b : record.data) {
                    StringBuilder builder = HashMixer.stringBuilder(hex);
                    builder.append(String.format("%02X ", Byte.valueOf(b)));
                    hex = builder.toString();
                }
                printerStatusChecker.cardData = hex;
            }
            StringBuilder sb3 = new StringBuilder();
            // This check only chooses a log line. 0 and 256 count as APDU cards, and 2 and 3
            // (classic 1K and 4K) count as M1. Every other code, including classic mini and the
            // ultralight types, is logged as not defined.
            if (cardType == 0 || cardType == 256) {
                sb3.append("It is ContactlessCardReaderIOApdu");
            } else if (cardType == 2 || cardType == 3) {
                sb3.append("It is ContactlessCardReaderIO_M1");
            } else {
                sb3.append("It is non defined ContactlessCardReaderIOApdu");
            }
            Log.d("ContactlessCard", sb3.toString());
            // Success is reported only after the record is stored, so cardData on the owner is
            // already updated when the success callback runs.
            contactlessCardTaskCallback.successCallback.invoke();
            return;
        }
        // Any non-zero result, including the -1 posted when polling cannot start, reaches the
        // error callback unchanged.
        contactlessCardTaskCallback.errorCallback.invoke(resultCode);
    }
}
