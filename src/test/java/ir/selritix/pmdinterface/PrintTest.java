/*
 * Checks the print jobs a calling app sends to MainActivity with action Print. Each test gets a
 * fresh temporary directory named in standin.pages, where DeviceServer.pages() lists the printed
 * pages, and clearRun deletes that directory afterwards. The helpers encode bitmaps for the intent
 * extras and decode pages back. textLines counts dark row bands, so the layout can be checked
 * without reading any text. The tests cover bitmap slicing, printing without the device-info
 * permission, Torna's provider route for PSP type 4, a JSON receipt and the out-of-paper dialog,
 * and a completed job returns code 6.
 */
package ir.selritix.pmdinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.pos.AnnounceDialog;
import standin.device.DeviceServer;
import standin.host.Host;
import standin.payment.TornaPrintProvider;

/** Print jobs of a calling app through the device stand-in's printer (pages kept as PNG files). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    @Before
    public void startDevice() throws Exception {
        // The directory must be set before startDevice. Each test gets its own empty directory, so
        // page counts start at zero.
        System.setProperty("standin.pages", Files.createTempDirectory("pages").toString());
        Host.startDevice();
    }

    @After
    public void clearRun() throws IOException {
        try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("standin.pages")))) {
            // Reverse order lists children before their parents. Files are therefore deleted
            // before their directory, because File.delete fails on a non-empty directory.
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        System.clearProperty("standin.pages");
        // Only the out-of-paper test sets this property. Clearing it after every test keeps later
        // tests from starting with no paper.
        System.clearProperty("standin.printerStatus");
    }

    static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so the bytes decode back to the same
        // pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static MainActivity print(Intent extras) {
        // PSP type 1 sends the job to the device printer. The Print action is added to whatever
        // extras the caller supplied.
        return Host.launch(Collections.singletonMap("PSPType", "1"), extras.putExtra("action", "Print"));
    }

    static MainActivity printJson() {
        // A 20 x 20 logo plus a receipt of three fields. jsonReceiptPrintsOnePageWithItsLines
        // expects these fields as three text lines.
        Bitmap logo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        return print(new Intent().putExtra("printType", "json").putExtra("logo", png(logo))
                .putExtra("receiptData", "{\"Amount\":\"15000\",\"Terminal\":\"21004512\",\"Card\":\"603799-**-7890\"}"));
    }

    static Bitmap page(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // decodeByteArray returns null for bytes it cannot decode, so a bad page fails at the
        // caller's first use of it.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Bands of rows holding dark pixels: one per line of text. */
    static int textLines(Bitmap page) {
        // A row counts as dark when any pixel's red value is below 128, and a new band starts at
        // each dark row that follows a light one. Only red is read, so pure green (red 0) also
        // counts as dark.
        int lines = 0;
        boolean inLine = false;
        for (int y = 0; y < page.getHeight(); y++) {
            boolean dark = false;
            // The scan of a row stops at its first dark pixel.
            for (int x = 0; x < page.getWidth() && !dark; x++) {
                dark = Color.red(page.getPixel(x, y)) < 128;
            }
            if (dark && !inLine) {
                lines++;
            }
            // A band ends at the first row with no dark pixel, so a band that reaches the last row
            // still counts once.
            inLine = dark;
        }
        return lines;
    }

    @Test
    public void bitmapPrintsHeaderThreeSlicesAndFooter() throws IOException {
        // 200 x 1234 rows: red rows 0-499, green 500-999, blue 1000-1233.
        Bitmap image = Bitmap.createBitmap(200, 1234, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            paint.setColor(colors[i]);
            // The rectangle's bottom is clipped to 1234: for i = 2 it covers rows 1000 to 1234,
            // which is 234 rows.
            canvas.drawRect(0, i * 500, 200, Math.min(1234, i * 500 + 500), paint);
        }
        MainActivity activity = print(new Intent().putExtra("printType", "bitmap").putExtra("imageToPrint", png(image)));
        assertEquals(6, Host.resultCode(activity));

        List<File> pages = DeviceServer.pages();
        // Five pages: a header, one page for each slice of at most 500 rows (500, 500 and 234),
        // and a footer.
        assertEquals(5, pages.size());
        int[] heights = {500, 500, 234};
        for (int i = 0; i < 5; i++) {
            Bitmap page = page(pages.get(i));
            // Every page is 384 pixels wide while the slices keep their source heights. x 192 is
            // the centre of the page.
            assertEquals(384, page.getWidth());
            if (i == 0 || i == 4) {
                // header and footer: the watermark line of report2
                assertEquals(1, textLines(page));
            } else {
                assertEquals(heights[i - 1], page.getHeight());
                int pixel = page.getPixel(192, page.getHeight() / 2);
                int expected = colors[i - 1];
                // Each channel may be off by less than 40 from the pure colour, which leaves room
                // for colour conversion on the way to the page.
                assertTrue(Math.abs(Color.red(pixel) - Color.red(expected)) < 40
                        && Math.abs(Color.green(pixel) - Color.green(expected)) < 40
                        && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 40);
            }
        }
    }

    @Test
    public void bitmapPrintsWithoutDeviceInfoPermission() {
        // Without the device-info permission the job must still print: 100 rows make one slice,
        // plus a header and a footer, so three pages.
        Host.grant("android.permission.CLOUDPOS_GET_DEVICE_INFO", false);
        Bitmap image = Bitmap.createBitmap(384, 100, Bitmap.Config.ARGB_8888);
        MainActivity activity = print(new Intent().putExtra("printType", "bitmap").putExtra("imageToPrint", png(image)));
        assertEquals(6, Host.resultCode(activity));
        assertEquals(3, DeviceServer.pages().size());
    }

    @Test
    public void tornaPrintWritesImageToTornaAndStartsItsPrintActivity() throws IOException {
        // PSP type 4: the image goes to Torna's print content provider, not to the device printer.
        TornaPrintProvider.register();
        Bitmap image = Bitmap.createBitmap(384, 120, Bitmap.Config.ARGB_8888);
        MainActivity activity = Host.launch(Collections.singletonMap("PSPType", "4"),
                new Intent().putExtra("action", "Print").putExtra("imageToPrint", png(image)));
        assertEquals(6, Host.resultCode(activity));
        // The image is read back from the provider's print_images/image.jpg. Its height of 120
        // matches the source.
        Bitmap written = page(TornaPrintProvider.file(Uri.parse("content://com.torna.posapi.fileprovider/print_images/image.jpg")));
        assertEquals(120, written.getHeight());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torna.pos.PrintApiActivity", started.getComponent().getClassName());
        // Torna receives the gray level as the text 15.
        assertEquals("15", started.getStringExtra("PrnSetGray_Api"));
        // For type 4 nothing reaches the device printer.
        assertEquals(0, DeviceServer.pages().size());
    }

    @Test
    public void jsonReceiptPrintsOnePageWithItsLines() throws IOException {
        MainActivity activity = printJson();
        assertEquals(6, Host.resultCode(activity));
        List<File> pages = DeviceServer.pages();
        assertEquals(1, pages.size());
        // header watermark, the three receipt lines, footer watermark
        assertEquals(5, textLines(page(pages.get(0))));
    }

    @Test
    public void outOfPaperShowsDialogWhoseConfirmPrintsAgain() {
        // Status 0 means out of paper. No page is written, and the AnnounceDialog shows the paper
        // message instead.
        System.setProperty("standin.printerStatus", "0");
        printJson();
        assertEquals(0, DeviceServer.pages().size());
        AnnounceDialog dialog = (AnnounceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.body_txt)).getText().toString().startsWith("کاغذ پرینتر تمام شده است"));

        // The status returns to 1 before the click, so the reprint that confirm starts finds
        // paper. Host.idle lets that queued print run.
        System.setProperty("standin.printerStatus", "1");
        ((Button) dialog.findViewById(R.id.dialog_confirm_button)).performClick();
        Host.idle();
        assertEquals(1, DeviceServer.pages().size());
    }
}
