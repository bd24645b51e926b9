/*
 * Stand-in for what a device gives the calling app: the result set when finish() is first called.
 * A Robolectric shadow of Activity (registered for all tests in robolectric.properties), used by the
 * start command and the tests through Host.resultCode / Host.resultData.
 */
package standin.host;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class FirstFinish extends ShadowActivity {
    boolean finished;
    int code;
    Intent data;

    @Implementation
    @Override
    protected void finish() {
        if (!finished) {
            finished = true;
            code = getResultCode();
            data = getResultIntent() == null ? null : new Intent(getResultIntent());
        }
        super.finish();
    }
}
