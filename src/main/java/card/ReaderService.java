package card;

import app.core.DeviceCommand;
import app.pos.TrackProcessor;

/**
 * Magnetic stripe reader (device type 1). open registers with the reader, startReading waits for
 * a swipe and getTrackData reads one track of the last swipe.
 */
public abstract class ReaderService extends DeviceCommand {
    public ReaderService() {
        // Passes device type 1 to DeviceCommand.
        super(1);
    }

    public abstract int open();

    public abstract void startReading(TrackProcessor processor);

    /**
     * track selects which track of the last swipe is returned.
     */
    public abstract byte[] getTrackData(int track);
}
