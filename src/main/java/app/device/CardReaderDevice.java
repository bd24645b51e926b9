/*
 * Wraps one card-reading service, chosen by type: type 1 uses the magnetic-stripe interface and
 * any other type uses the external-reader interface. Both are fetched as binders from the device
 * context at construction. open, close, getTrackData and startReading each branch on the same type
 * and use only the matching field, so the other field stays null. startReading asks the service to
 * wait for a card and delivers the outcome to a track processor on the main thread. Service
 * failures come back as -1 or null rather than as exceptions.
 */
package app.device;

import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import aidl.ExternalCardReader;
import aidl.ExternalCardReaderListener;
import aidl.MagStripeCardReaderListener;
import aidl.MagneticStripeCardReader;
import card.ReaderService;
import app.pos.TrackProcessor;

public final class CardReaderDevice extends ReaderService
{
    public String logTag;
    public CardReaderListener listener;
    /**
     * Handler on the main looper; read results are posted through it, both here and by
     * CardReaderCallbackAdapter.
     */
    public Handler mainHandler;
    public MagneticStripeCardReader magStripeReader;
    public ExternalCardReader externalReader;

    public CardReaderDevice(DeviceContext deviceContext, int type)
    {
        logTag = "CPos" + CardReaderDevice.class.getSimpleName() + "-SDK:";
        MagneticStripeCardReader magneticReader = null;
        ExternalCardReader cardReader = null;
        listener = null;
        mainHandler = new Handler(Looper.getMainLooper());
        this.type = type;
        // The binder is null when the service has none for this type. The reader field then stays
        // null, startReading skips the request, and the other calls end in their catch blocks.
        IBinder binder = deviceContext.getDeviceBinder(type);
        if(type == 1)
        {
            if(binder != null)
            {
                IInterface localInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.IMagneticStripeCardReader");
                // A binder from the same process yields the local object directly; otherwise a
                // proxy is built to marshal calls across processes.
                if(localInterface != null && localInterface instanceof MagneticStripeCardReader)
                    magneticReader = (MagneticStripeCardReader)localInterface;
                else
                    magneticReader = new MagneticStripeCardReader.Stub.Proxy(binder);
            }
            magStripeReader = magneticReader;
        } else
        {
            if(binder != null)
            {
                IInterface localInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.IExternalCardReader");
                if(localInterface != null && localInterface instanceof ExternalCardReader)
                    cardReader = (ExternalCardReader)localInterface;
                else
                    cardReader = new ExternalCardReader.Stub.Proxy(binder);
            }
            externalReader = cardReader;
        }
        // Created last; open registers this listener with the stripe reader.
        listener = new CardReaderListener();
    }

    @Override
    public final int open()
    {
        int i;
        try {
            // closed is cleared before the remote call, so it reads false even when registration
            // then fails.
            closed = false;
            if (type == 1) {
                i = magStripeReader.setListener(listener);
            } else {
                // External readers get a fresh listener with no overrides on each open.
                i = externalReader.setListener(new ExternalCardReaderListener.Stub() {
                });
            }
        } catch (Exception e) {
            Log.e(logTag, "open failed " + e.getMessage());
            i = -1;
        }
        return i;
    }

    @Override
    public final int close()
    {
        int i;
        try {
            closed = true;
            // State 242 is stored before the remote close and stays even if close then fails.
            state = 242;
            Log.e(logTag, "mIMStripeCardReader:" + magStripeReader);
            if (type == 1) {
                i = magStripeReader.close();
            } else {
                i = externalReader.close();
            }
        } catch (Exception e) {
            Log.e(logTag, "close failed " + e.getMessage());
            i = -1;
        }
        return i;
    }

    @Override
    public final int getState()
    {
        synchronized(this)
        {
            return state;
        }
    }

    @Override
    public final byte[] getTrackData(int i)
    {
        byte result[];
        try
        {
            // The service fills a 256-byte buffer and returns a byte count.
            byte buffer[] = new byte[256];
            int j;
            if(type == 1)
            {
                j = magStripeReader.transceive(i, buffer);
            } else
            {
                j = externalReader.transceive(i, buffer);
            }
            // A positive count j gives a copy of exactly j bytes, e.g. 37 gives a 37-byte array.
            // Zero, a negative count or a remote error gives null.
            if(j > 0)
            {
                result = new byte[j];
                System.arraycopy(buffer, 0, result, 0, j);
            } else
            {
                result = null;
            }
        }
        catch(Exception exception)
        {
            result = null;
        }
        return result;
    }

    @Override
    public final void startReading(TrackProcessor processor)
    {
        // The check is on the reader of the active type; only that field is set.
        MagneticStripeCardReader magneticReader = magStripeReader;
        if(type == 1 ? magneticReader != null : externalReader != null)
            try
            {
                if(type == 1)
                {
                    // Stripe readers report through CardReaderCallbackAdapter and external readers
                    // through ProgressCallback; both are handed this device and the processor.
                    magneticReader.waitForCard(new CardReaderCallbackAdapter(this, processor));
                } else
                {
                    externalReader.waitForCard(new ProgressCallback(this, processor));
                }
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
                // The processor is told of the failure as a read result of -1.
                mainHandler.post(new CardReaderResultPoster(processor, -1));
            }
    }

    public final class CardReaderListener extends MagStripeCardReaderListener.Stub
    {
    }
}
