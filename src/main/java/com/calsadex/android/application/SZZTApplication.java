/*
 * Android application class that obtains the device manager at startup, fills in the shared device
 * info once, and connects to the device service with one listener. That listener turns service
 * connect and disconnect events into local broadcasts, shows a toast when the SDK version is
 * incompatible, and reconnects after every disconnect. When the process terminates, the class
 * disconnects and clears both static references.
 */
package com.calsadex.android.application;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import device.DeviceManager;

import app.device.DeviceContext;

import deviceinfo.DeviceInfo;

import java.util.Objects;

public class SZZTApplication extends Application {
    /**
     * Static, so other code can reach the manager without the Application instance; it is null
     * when getInstance fails in onCreate and again after onTerminate.
     */
    public static DeviceManager deviceManager;
    public LocalBroadcastManager broadcastManager;
    public Intent connectedIntent;
    public Intent disconnectedIntent;
    public DeviceManager.Listener serviceListener;

    public SZZTApplication() {
        this.connectedIntent = new Intent("DEVICEMANAGER_SERVICE_CONNECTED");
        this.disconnectedIntent = new Intent("DEVICEMANAGER_SERVICE_DISCONNECTED");
        // Built in the constructor so the same listener object can be handed back to connect when
        // the service drops.
        this.serviceListener = new DeviceManager.Listener() {
            // 0: service connected, 2: incompatible SDK version, 1: service disconnected
            @Override
            public final void onResult(int event) {
                if (event == 0) {
                    Log.i("SZZTApplication", "EVENT_SERVICE_CONNECTED");
                    SZZTApplication.this.broadcastManager.sendBroadcast(SZZTApplication.this.connectedIntent);
                }
                else if (event == 2) {
                    Toast.makeText(SZZTApplication.this, "SDK Version is not compatable!!!", Toast.LENGTH_SHORT).show();
                }
                else if (event == 1) {
                    SZZTApplication.this.broadcastManager.sendBroadcast(SZZTApplication.this.disconnectedIntent);
                    // Reconnecting with the same listener means each later disconnect broadcasts
                    // again and starts another connect attempt.
                    SZZTApplication.deviceManager.connect(SZZTApplication.this.serviceListener);
                }
            }
        };
    }

    @Override
    public final void onCreate() {
        SZZTApplication.deviceManager = DeviceManager.getInstance(this);
        if (SZZTApplication.deviceManager != null) {
            DeviceContext deviceClient = DeviceManager.deviceContext;
            Objects.requireNonNull(deviceClient);
            // The device info is static, so it is built from the client's context only on the
            // first start and kept afterwards.
            if (DeviceContext.deviceInfo == null) {
                DeviceContext.deviceInfo = DeviceInfo.from(deviceClient.context);
            }
            deviceManager.connect(serviceListener);
        } else {
            Toast.makeText(this, "Service start failed!", Toast.LENGTH_SHORT).show();
        }

        // The broadcast manager is looked up only once; the listener relies on it for both the
        // connect and disconnect broadcasts.
        if (this.broadcastManager == null) {
            this.broadcastManager = LocalBroadcastManager.getInstance(this);
        }

        super.onCreate();
    }

    @Override
    public final void onTerminate() {
        if (SZZTApplication.deviceManager != null) {
            SZZTApplication.deviceManager.disconnect();
            // The context is released before the static fields are cleared, because after that
            // nothing refers to it.
            if (DeviceManager.deviceContext != null) {
                DeviceManager.deviceContext.release();
            }
            DeviceManager.deviceContext = null;
            SZZTApplication.deviceManager = null;
        }
        super.onTerminate();
    }
}
