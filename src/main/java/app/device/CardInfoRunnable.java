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
     * The middle argument is ignored; only i2 is kept as the result code.
     */
    public CardInfoRunnable(CardData.CardEventListener cardEventListener, int i, int i2) {
        this.callback = cardEventListener;
        this.resultCode = i2;
    }

    @Override
    public final void run() {
        CardData.CardEventListener cardEventListener = this.callback;
        int i = this.resultCode;
        ContactlessCardTaskCallback contactlessCardTaskCallback = (ContactlessCardTaskCallback) cardEventListener;
        // Only code 0 runs the card probe; any other code goes straight to the error callback.
        if (i == 0) {
            StringBuilder sb = new StringBuilder();
            // readAtr fills up to 256 bytes; only the first g are logged, and a zero or negative
            // count logs just the prefix.
            byte[] bArr = new byte[256];
            int g = contactlessCardTaskCallback.owner.printerService.readAtr(bArr);
            sb.append("Power On ATR:");
            if (g > 0) {
                for (int i2 = 0; i2 < g; i2++) {
                    sb.append(String.format("%02X ", Byte.valueOf(bArr[i2])));
                }
            }
            Log.d("ContactlessCard", sb.toString());
            StringBuilder sb2 = new StringBuilder();
            int d = contactlessCardTaskCallback.owner.printerService.getCardType();
            // 256 is B_CPU; values 1 to 9 map to the named types, and every other value, including
            // 0 and -1, is logged as A_CPU.
            if (d == 256) {
                sb2.append("Get Card Type: B_CPU");
            } else if (d == 1) {
                sb2.append("Get Card Type: CLASSIC_MINI");
            } else if (d == 2) {
                sb2.append("Get Card Type: CLASSIC_1K");
            } else if (d == 3) {
                sb2.append("Get Card Type: CLASSIC_4K");
            } else if (d == 4) {
                sb2.append("Get Card Type: UL_64");
            } else if (d == 5) {
                sb2.append("Get Card Type: UL_192");
            } else if (d == 6) {
                sb2.append("Get Card Type: MP_2K_SL1");
            } else if (d == 7) {
                sb2.append("Get Card Type: MP_4K_SL1");
            } else if (d == 8) {
                sb2.append("Get Card Type: MP_2K_SL2");
            } else if (d != 9) {
                sb2.append("Get Card Type: A_CPU");
            } else {
                sb2.append("Get Card Type: MP_4K_SL2");
            }
            Log.d("ContactlessCard", sb2.toString());
            CardData.CardRecord c = contactlessCardTaskCallback.owner.printerService.getCardRecord();
            // A null record leaves lastError unchanged; otherwise lastError receives the record
            // bytes as spaced hex, e.g. {0x0A,0xFF} gives "0A FF ".
            if (c != null) {
                PrinterStatusChecker printerStatusChecker = contactlessCardTaskCallback.owner;
                String str = "";
                for (byte b : c.data) {
                    StringBuilder f = HashMixer.stringBuilder(str);
                    f.append(String.format("%02X ", Byte.valueOf(b)));
                    str = f.toString();
                }
                printerStatusChecker.lastError = str;
            }
            StringBuilder sb3 = new StringBuilder();
            // Unlike the type log, only 0 and 256 count as APDU here, and 2 or 3 select the M1
            // path.
            if (d == 0 || d == 256) {
                sb3.append("It is ContactlessCardReaderIOApdu");
            } else if (d == 2 || d == 3) {
                sb3.append("It is ContactlessCardReaderIO_M1");
            } else {
                sb3.append("It is non defined ContactlessCardReaderIOApdu");
            }
            Log.d("ContactlessCard", sb3.toString());
            // Success is reported after logging, even when the ATR read or record lookup failed.
            contactlessCardTaskCallback.successCallback.invoke();
            return;
        }
        contactlessCardTaskCallback.errorCallback.invoke(i);
    }
}
