/*
 * Drives a remote barcode scan obtained from device binder 24. Each scan passes the bundle last
 * given to setData, or null before any setData call, and a CallbackAdapter wrapping the caller's
 * listener. A remote failure becomes a -1 result delivered on the main thread.
 */
package app.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import aidl.Barcode;
import app.reader.ReaderCallbackBase;

public final class CardSession extends ReaderCallbackBase {
    /**
     * Main-looper handler, so failure results reach the listener on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Bundle resultData;
    public Barcode service;

    public CardSession(DeviceContext deviceContext) {
        this.service = Barcode.Stub.asInterface(deviceContext.getDeviceBinder(24));
    }

    @Override
    public final void startScan(ReaderCallbackBase.ReaderCallbackProxy listener) {
        try {
            this.service.startScan(this.resultData, new CallbackAdapter(this, listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            // The caller is told of the failure as a scan result of -1.
            this.handler.post(new ResultDispatcher(listener, -1, null));
        }
    }

    @Override
    public final void setData(Bundle bundle) {
        this.resultData = bundle;
    }
}
