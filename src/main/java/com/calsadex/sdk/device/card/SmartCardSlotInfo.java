/*
 * Holds the properties of one smart card slot (type, protocol, voltage, card state, timing and a
 * result code) so they can be passed through an Android Parcel. The write method stores nine bytes
 * followed by three ints, and the Parcel constructor reads them back in the same order. Both sides
 * must be changed together, or values shift into the wrong fields.
 */
package com.calsadex.sdk.device.card;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartCardSlotInfo implements Parcelable {
    /**
     * The creator rebuilds an object through the Parcel constructor, and it makes typed arrays for
     * Parcel array support.
     */
    public static final Parcelable.Creator<SmartCardSlotInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new SmartCardSlotInfo(parcel);
        }

        @Override
        public final Object[] newArray(int n) {
            return new SmartCardSlotInfo[n];
        }
    };
    public byte baudRate;
    public byte cardState;
    public byte cardType;
    public byte clockRate;
    public int maxLength;
    public byte protocol;
    public int resultCode;
    public byte slotFlags;
    public byte slotId;
    public byte slotType;
    public int timeout;
    public byte voltageClass;

    /**
     * A value of -1 marks each slot property as not yet known, while resultCode starts at 0.
     */
    public SmartCardSlotInfo() {
        this.slotId = -1;
        this.slotType = -1;
        this.protocol = -1;
        this.voltageClass = -1;
        this.cardState = -1;
        this.clockRate = -1;
        this.baudRate = -1;
        this.slotFlags = -1;
        this.cardType = -1;
        this.timeout = -1;
        this.maxLength = -1;
        this.resultCode = 0;
    }

    /**
     * The read order must match writeToParcel exactly. For example, if timeout and maxLength were
     * swapped on only one side, a timeout of 30 would arrive as maxLength.
     */
    public SmartCardSlotInfo(final Parcel parcel) {
        this.slotId = parcel.readByte();
        this.slotType = parcel.readByte();
        this.protocol = parcel.readByte();
        this.voltageClass = parcel.readByte();
        this.cardState = parcel.readByte();
        this.clockRate = parcel.readByte();
        this.baudRate = parcel.readByte();
        this.slotFlags = parcel.readByte();
        this.cardType = parcel.readByte();
        this.timeout = parcel.readInt();
        this.maxLength = parcel.readInt();
        this.resultCode = parcel.readInt();
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the object holds only primitive fields and no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeByte(this.slotId);
        parcel.writeByte(this.slotType);
        parcel.writeByte(this.protocol);
        parcel.writeByte(this.voltageClass);
        parcel.writeByte(this.cardState);
        parcel.writeByte(this.clockRate);
        parcel.writeByte(this.baudRate);
        parcel.writeByte(this.slotFlags);
        parcel.writeByte(this.cardType);
        parcel.writeInt(this.timeout);
        parcel.writeInt(this.maxLength);
        parcel.writeInt(this.resultCode);
    }
}
