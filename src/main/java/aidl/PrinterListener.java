package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.pos.PrinterNotifyTask;
import app.pos.PrinterUtil;

/**
 * Subclasses must be PrinterUtil.Notifier, because transaction 1 casts this to reach the printer
 * and the callbacks of the print job.
 */
public interface PrinterListener extends IInterface {
    abstract class Stub extends Binder implements PrinterListener {
        public Stub() {
            attachInterface(this, "com.calsadex.sdk.device.aidl.IPrinterListener");
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // The descriptor returned here must equal the one passed to attachInterface.
                    reply.writeString("com.calsadex.sdk.device.aidl.IPrinterListener");
                    return true;
                case 1: {
                    // Throws SecurityException when the caller wrote a different token, before the
                    // code is read.
                    data.enforceInterface("com.calsadex.sdk.device.aidl.IPrinterListener");
                    // 0 when the page is done; any other value is an error code.
                    int retCode = data.readInt();
                    // A subclass that is not a PrinterUtil.Notifier throws ClassCastException
                    // here, after the code has been read.
                    PrinterUtil.Notifier notifier = (PrinterUtil.Notifier) this;
                    // Posted to the printer's main-thread handler, so the next page and the error
                    // dialog start there rather than on the binder thread.
                    notifier.printer.handler.post(new PrinterNotifyTask(notifier, retCode, notifier.endCallback, notifier.delay, notifier.errorCallback));
                    // Success is reported once the task is queued; the page result is handled
                    // later on the handler.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
