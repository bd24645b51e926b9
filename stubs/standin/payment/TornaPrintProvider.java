// Stand-in for the Torna app's print content provider (authority com.torna.posapi.fileprovider),
// used by the start command (-Dstart.app=torna) and the tests. It keeps what is written to a
// content URI as a file of the same path under the folder "torna" in the folder of setting
// standin.pages (default target/pages), e.g. torna/print_images/image.jpg, where Torna's
// PrintApiActivity would take it from.
package standin.payment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;

public final class TornaPrintProvider extends ContentProvider {
    public static final String AUTHORITY = "com.torna.posapi.fileprovider";

    /** Registers the provider with Robolectric's content resolver, as installing Torna does. */
    public static void register() {
        Robolectric.setupContentProvider(TornaPrintProvider.class, AUTHORITY);
    }

    /** The file that keeps what was written to uri. */
    public static File file(Uri uri) {
        return new File(new File(System.getProperty("standin.pages", "target/pages"), "torna"), uri.getPath());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath().endsWith(".jpg") ? "image/jpeg" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
