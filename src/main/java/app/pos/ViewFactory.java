/*
 * Builds a view for whatever context the caller passes in.
 */
package app.pos;

import android.content.Context;
import android.view.View;

public interface ViewFactory {
    View createView(Context context);
}
