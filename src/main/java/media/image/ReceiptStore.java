package media.image;

import android.graphics.Bitmap;
import android.os.Bundle;

import aidl.PrinterListener;

public abstract class ReceiptStore extends app.core.DeviceCommand {
    public ReceiptStore() {
        // Every subclass starts with type 2; subclasses supply the int-returning operations.
        type = 2;
    }
    public abstract int printBitmap(Bitmap bitmap);
    public abstract int open();
    public abstract int setParams(Bundle params);

    public abstract int printData(PrinterListener listener);
}
