package media.image;

import android.graphics.Bitmap;
import android.os.Bundle;

import aidl.PrinterListener;

public abstract class ReceiptStore extends remote.RemoteStub {
    public ReceiptStore() {
        // Every subclass starts with kind 2; subclasses supply the int-returning operations.
        kind = 2;
    }
    public abstract int processBitmap(Bitmap bitmap);
    public abstract int getType();
    public abstract int restoreState(Bundle bundle);

    public abstract int handleRequest(PrinterListener printerListener);
}
