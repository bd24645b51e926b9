/*
 * Runs as an entry screen that another app starts with an action extra (Purchase, txnInquiry,
 * Print, CardRead or BarCoder) and answers through setResult. onCreate checks the stored PSPType
 * and PrivateKey, then dispatches the action. A payment goes either through PosLauncher or to an
 * external payment app. That app's reply comes back in onActivityResult under request code 1002 or
 * 1006, or, for pspCode 3, as a Transaction extra read in onCreate. Result extras such as
 * terminalNo, RRN, amount and maskedPan are added to the launching intent held in the intent
 * field, which is then passed to setResult. Many paths end in finishWithCode, whose code tells the
 * caller which case was hit.
 */
package ir.selritix.pmdinterface;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import media.image.ReceiptStore;
import app.license.LicenseVerifier;
import app.license.StringPair;
import app.result.PaymentEventListener;
import app.result.ReaderHelper;
import androidx.core.app.ActivityCompat;
import app.pos.CallbackHolder;
import app.pos.Callback;
import app.pos.CallbackPair;
import app.pos.ClickListener;
import app.pos.InquiryCallback;
import app.pos.PosLauncher;
import app.pos.PrinterUtil;
import app.pos.SafeDialogCallback;
import receipt.Receipt;
import androidx.core.content.ContextCompat;

/**
 * Fields are filled during onCreate and then shared by the payment, print and reader paths; the
 * extras built on the intent field are what a caller finally receives.
 */
public class MainActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public String logTag = "CardAct";
    public TextView messageView;
    public String action = "";
    public LottieAnimationView failedView;
    public LottieAnimationView defaultView;
    public Button returnButton;
    /**
     * Terminal kind handed to PosLauncher.startPurchase and startInquiry; it is set only when
     * pspCode is 1 and otherwise stays 0.
     */
    public int terminalType;
    /**
     * Amount from the "amount" extra, 0 when that extra is missing or not a whole number; a value
     * of 0 or less stops a purchase with code 4.
     */
    public long amount = 0;
    /**
     * Caller's PurchaseID, echoed back as the reserveNumber extra; it stays empty until a Purchase
     * action reads it, and becomes null if that extra is absent.
     */
    public String purchaseId = "";
    /**
     * The launching intent; result extras are added to it and it is the data passed to setResult,
     * so the caller gets back its own extras together with the new ones.
     */
    public Intent intent;
    /**
     * Same object as this, used as the context for toasts.
     */
    public MainActivity currentActivity;
    /**
     * These listeners are created lazily by startNfcRead and reused if it runs again.
     */
    public Callback cardListener;
    public ReaderHelper errorListener;
    public EmptyCallback callback;
    public ImageView image;

    /**
     * Private preferences named ShPref; onCreate reads PSPType, a number stored as text, and
     * PrivateKey from it.
     */
    public SharedPreferences preferences;

    /**
     * Steps run in order: bind views, check setup, handle a returned Transaction extra, then
     * dispatch on the action extra. Views must be bound first because finishWithCode changes them.
     * Calls to finish return normally, so the click listener at the end is attached on every path.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        returnButton = (Button) findViewById(R.id.btnReturnToApp);
        returnButton.setVisibility(View.INVISIBLE);


        image = findViewById(R.id.img);
        messageView = (TextView) findViewById(R.id.Message);
        failedView = (LottieAnimationView) findViewById(R.id.FailedView);
        defaultView = (LottieAnimationView) findViewById(R.id.defaultView);
        preferences = getSharedPreferences("ShPref", MODE_PRIVATE);


        currentActivity = MainActivity.this;
        this.intent = getIntent();


        // PSPType picks the payment route: 1 uses the PosLauncher terminal layer, 2
        // startPnaPayment, 3 startTechPayment and 4 startTornaPayment, while -100 is rejected
        // further down.
        String psp = preferences.getString("PSPType", null);

        if (psp == null) {
            Toast.makeText(getApplicationContext(), "دوست عزیز ! تنظیمات دستگاه بدرستی انجام نشده است", Toast.LENGTH_LONG).show();
            // With no PSPType stored, the caller gets code 11 and nothing else runs.
            finishWithCode(11);
            return;
        }

        // Parsed outside any try block, so a non-numeric PSPType makes onCreate throw here.
        final int pspCode = Integer.parseInt(psp);
        // With pspCode 3, a Transaction extra on the launching intent is handled as a payment
        // reply, before the PrivateKey check and the action dispatch.
        if (this.intent != null && pspCode == 3) {
            String transaction = this.intent.getStringExtra("Transaction");
            if (transaction != null) {
                try {
                    // split the result and get data
                    if (transaction == "" || !transaction.contains(",")) {
                        Toast.makeText(getApplicationContext(), "خطا در دریافت پارامتر از سوپیچ", Toast.LENGTH_LONG).show();
                        finishWithCode(-3);
                        return;
                    }
                    // Only a reply of exactly 12 comma-separated fields is read; any other count
                    // is ignored and the flow moves on to the action dispatch.
                    String[] myData = transaction.split(",");
                    if (myData.length == 12) {
                        // Every double quote and every '[' is removed from a field, so a first
                        // field written as ["0" yields 0 and selects the success case.
                        String resultCode = myData[0].replaceAll("\"", "").replace("[", "");

                        switch (resultCode) {
                            case "0":
                                // Field positions used: 1 amount, 5 masked card number, 6 RRN, 7
                                // STAN, 9 terminal ID and 10 merchant ID; the other fields are
                                // ignored.
                                String amount = myData[1].replaceAll("\"", "").replace("[", "");
                                String merchantId = myData[10].replaceAll("\"", "").replace("[", "");
                                String terminalID = myData[9].replaceAll("\"", "").replace("[", "");
                                String maskedPan = myData[5].replaceAll("\"", "").replace("[", "");
                                String rrn = myData[6].replaceAll("\"", "").replace("[", "");
                                String stan = myData[7].replaceAll("\"", "").replace("[", "");

                                // Same result keys as the payment replies in onActivityResult.
                                // ref, txnDate and txnTime are sent empty, and reserveNumber is
                                // still empty here because purchaseId is only read later.
                                intent.putExtra("terminalNo", terminalID);
                                intent.putExtra("merchantId", merchantId);
                                intent.putExtra("posSerial", LicenseVerifier.getDeviceSerial(this));
                                intent.putExtra("reserveNumber", purchaseId);
                                intent.putExtra("traceNumber", stan);
                                intent.putExtra("RRN", rrn);
                                intent.putExtra("ref", "");
                                intent.putExtra("amount", amount);
                                intent.putExtra("txnDate", "");
                                intent.putExtra("txnTime", "");
                                intent.putExtra("maskedPan", maskedPan);
                                // Result code 0 marks a successful payment.
                                setResult(0, intent);
                                finish();
                                break;
                            // A user cancel returns -2, the same code onActivityResult uses for a
                            // reply without data.
                            case "cancel by user":
                                Toast.makeText(getApplicationContext(), "تراکنش توسط کاربر لغو شد", Toast.LENGTH_LONG).show();
                                finishWithCode(-2);
                                break;
                            // A result of "null", like any unmatched result, leaves the activity
                            // open and lets the action dispatch run.
                            case "null":
                                break;


                        }
                    }


                } catch (Exception ex) {
                    // Parsing failures are only logged, and the flow continues.
                    Log.i("****LOOOG", "app package name is " + ex.getMessage());
                }
            }

        }


        try {
            // With no PrivateKey stored, ActivitionFrom is opened under request code 100 instead
            // of any action, and its result ends this activity with code 100 in onActivityResult.
            String privateKey = preferences.getString("PrivateKey", "");
            if (psp != null) {
                if (privateKey == "") {
                    Intent intnt = new Intent(this, ActivitionFrom.class);
                    startActivityForResult(intnt, 100);

                } else {
                    if (pspCode == 1) {
                        // For the PosLauncher route, the terminal kind comes from
                        // ConfigApp.pspCode; when that is 0, it is detected with detectPosApp, and
                        // getStatus is called afterwards.
                        int bankPosId = ConfigApp.pspCode;
                        if (bankPosId == 0) {
                            bankPosId = 0;
                        }
                        terminalType = bankPosId;
                        if (bankPosId == 0) {

                            terminalType = PosLauncher.detectPosApp(this.getApplicationContext());
                            PosLauncher.getStatus();
                        }

                    }
                    // A PSPType of -100 shows a long toast and returns code 11.
                    if (pspCode == -100) {
                        Toast.makeText(getApplicationContext(), "دوست عزیز ! شما چند اپ پرداخت نصب کرده اید لطفا تنها یکی را فعال کنید و مابقی را حذف نمایید", Toast.LENGTH_LONG).show();
                        finishWithCode(11);
                    } else {

                        // any payment action from intent
                        if (this.intent != null && this.intent.getExtras() != null && this.intent.getStringExtra("action") != null) {
                            // Trimmed so surrounding spaces do not defeat the case match, but the
                            // match is case-sensitive: "purchase" finds no case and returns code
                            // 1.
                            this.action = this.intent.getStringExtra("action").trim();
                            Toast.makeText(currentActivity, action, Toast.LENGTH_LONG).show();

                            // An action that is blank after trimming returns code 2.
                            if (action == null || action.isEmpty()) {
                                finishWithCode(2);
                            } else switch (action) {
                                case "Purchase":
                                    //کد پرداخت
                                    String amountValue = this.intent.getStringExtra("amount");
                                    long am;
                                    try {
                                        // A null or non-numeric amount, or one with a decimal
                                        // point such as "12.5", parses as 0 here.
                                        am = Long.parseLong(amountValue);
                                    } catch (Exception ex) {
                                        am = 0;
                                    }
                                    this.amount = am;

                                    // get purchase id from intent
                                    this.purchaseId = this.intent.getStringExtra("PurchaseID");

                                    // Example: an amount extra of "-5" or "abc" gives 0 or less,
                                    // and the caller gets code 4.
                                    if (this.amount > 0) {

                                        // The pspCode checks are separate ifs; a PSPType outside 1
                                        // to 4 starts no payment and leaves the activity open.
                                        if (pspCode == 1) {
                                            try {
                                                // PaymentEventListener is built around this activity
                                                // and passed along with the amount as a decimal
                                                // string; a throw while starting returns code -1.
                                                PaymentEventListener purchaseListener = new PaymentEventListener(this);
                                                PosLauncher.startPurchase(this, terminalType, String.valueOf(this.amount), purchaseId, purchaseListener);
                                            } catch (Exception ex) {
                                                finishWithCode(-1);
                                            }

                                        }
                                        if (pspCode == 2) {
                                            // The reply comes back through onActivityResult under
                                            // request code 1002.
                                            startPnaPayment(this.amount);
                                        }
                                        if (pspCode == 3) {
                                            // Reads this.amount itself instead of taking a
                                            // parameter.
                                            startTechPayment();
                                        }
                                        if (pspCode == 4) {
                                            // The reply comes back through onActivityResult under
                                            // request code 1006.
                                            startTornaPayment(this.amount);
                                        }
                                    } else {
                                        //finish by class code
                                        finishWithCode(4);
                                    }
                                    break;
                                case "txnInquiry":

                                    // TrackNum is required, and a missing or empty one returns
                                    // code 8; TrackType may be absent and is mapped in
                                    // startTrackInquiry.
                                    String track = this.intent.getStringExtra("TrackNum");
                                    String trackType = this.intent.getStringExtra("TrackType");
                                    if (track != null && !track.isEmpty()) {
                                        startTrackInquiry(trackType, track);
                                    } else {
                                        // finish by class code
                                        finishWithCode(8);
                                    }
                                    break;
                                case "Print":
                                    // With pspCode 4 the image is handed to another app: it is
                                    // written as a JPEG to that app's content URI, its print
                                    // activity is started, and the caller gets code 6.
                                    if (pspCode == 4) {
                                        try {
                                            // Storage permissions are only requested here; the
                                            // request is asynchronous, so the writing below goes
                                            // ahead without waiting for the user's answer.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                Context context = this.getApplicationContext();
                                                //storage
                                                int permissionCheckRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                                                int permissionCheckWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                                // Verify that the storage permissions have been granted.
                                                if (permissionCheckRead != PackageManager.PERMISSION_GRANTED ||
                                                        permissionCheckWrite != PackageManager.PERMISSION_GRANTED) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        ActivityCompat.requestPermissions(this,
                                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                                    }
                                                }
                                            }

                                            // imageToPrint must be present: a null array throws,
                                            // and the surrounding catch returns code 1.
                                            byte[] imgBytes = this.intent.getByteArrayExtra("imageToPrint");

                                            Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                                            Context context = this.getApplicationContext();
                                            // A fixed URI inside the print app's file provider;
                                            // each print writes to this same name at JPEG quality
                                            // 100.
                                            Uri contentUri = Uri.parse("content://com.torna.posapi.fileprovider/print_images/image.jpg");
                                            if (contentUri != null) {
                                                try {
                                                    OutputStream out = context.getContentResolver().openOutputStream(contentUri);
                                                    if (out != null) {
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                                        out.close();
                                                    }
                                                } catch (IOException e) {
                                                    // A failed write is only logged, and the print
                                                    // activity is still started.
                                                    Log.e("FileSaver", "Failed to save file", e);
                                                }
                                            }


                                            Intent implicitIntent = new Intent();
                                            // An explicit component: if that package is missing,
                                            // startActivity throws and the catch returns code 1.
                                            implicitIntent.setComponent(new ComponentName("com.torna.pos", "com.torna.pos.PrintApiActivity"));
                                            implicitIntent.putExtra("PrnSetGray_Api", "15");
                                            this.startActivity(implicitIntent);


                                            // Code 6 reports printing; this overload sets no data
                                            // intent, so the caller gets no extras back.
                                            setResult(6);
                                            finish();
                                        } catch (Exception ex) {
                                            finishWithCode(1);
                                        }

                                    } else {
                                        // printType chooses between a raw bitmap and JSON receipt
                                        // fields. Any other value leaves the activity open, and a
                                        // null one makes the switch throw into the outer catch,
                                        // which shows a toast.
                                        String printType = this.intent.getStringExtra("printType");

                                        switch (printType) {
                                            case "bitmap": {
                                                byte[] imgBytes = this.intent.getByteArrayExtra("imageToPrint");

                                                Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                                                // Locked on this activity, the same lock
                                                // startTrackInquiry holds around its PosLauncher
                                                // call.
                                                synchronized (this) {
                                                    PosLauncher.printBitmap(this, bitmap);
                                                }


                                                // Code 6 is returned as soon as printBitmap returns.
                                                finishWithCode(6);
                                                break;
                                            }

                                            case "json": {

                                                try {
                                                    // receiptData holds the receipt as a JSON object of
                                                    // field names and values, later flattened by
                                                    // printReceipt.
                                                    JSONObject jsonObject = new JSONObject(this.intent.getStringExtra("receiptData"));
                                                    byte[] imgBytes = this.intent.getByteArrayExtra("logo");

                                                    if (imgBytes != null) {
                                                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                                                    } else {
                                                        // A missing logo returns code 1 before anything is
                                                        // printed.
                                                        finishWithCode(1);
                                                        break;
                                                    }
                                                    printReceipt(jsonObject);
                                                } catch (JSONException e) {
                                                    // Malformed receiptData is only printed to the log,
                                                    // and the activity stays open.
                                                    e.printStackTrace();
                                                }

                                                break;
                                            }

                                        }


                                    }

                                    break;
                                case "CardRead":

                                    // Shows the NFC prompt image; the card id comes back through
                                    // the listener set in startNfcRead, with result code 1000.
                                    returnButton.setVisibility(View.INVISIBLE);
                                    image.setImageResource(R.drawable.payment_nfc);
                                    image.setVisibility(View.VISIBLE);
                                    startNfcRead();


                                    break;
                                case "BarCoder":

                                    // Result handling is left to the two ReaderHelper objects
                                    // built in startBarcodeScan.
                                    startBarcodeScan();
                                    break;
                                default:
                                    // Any other action string returns code 1.
                                    this.finishWithCode(1);
                            }
                        } else {
                            // When launched without an action, a short toast is shown and then
                            // code 3 is returned.
                            Toast.makeText(currentActivity, "waiting to do tasks ... ", Toast.LENGTH_SHORT).show();

                            this.finishWithCode(3);
                        }
                    }
                }

            }

        } catch (Exception ex) {

            // Any exception thrown above only shows a toast with its message; the activity is not
            // finished.
            Toast.makeText(this, " پیکربندی دستگاه بدرستی تنظیم نشده است یا پارامترهای دستور بدرستی تنظیم نشده اند" + ex.getMessage(), Toast.LENGTH_LONG).show();

        }


        // Attached on every path, even after a finish was requested.
        ClickListener listener = new ClickListener(this, 2);
        returnButton.setOnClickListener(listener);


    }

    /**
     * When leaving the screen, closes the shared printer's receipt store unless its status is 242;
     * a missing printer or store is skipped, and super.onStop runs last.
     */
    @Override
    public final void onStop() {
        PrinterUtil printer = PosLauncher.printer;
        if (printer != null) {

            ReceiptStore vDevice = printer.receiptStore;
            if (vDevice != null) {
                if (vDevice.getStatus() != 242) {
                    printer.receiptStore.close();
                }
            }

        }

        super.onStop();

    }

    /**
     * Configures PosLauncher.scanner with type 1 and a beep, then starts a scan with the two
     * ReaderHelper objects (modes 0 and 1) passed together as a CallbackPair. The scanner and its
     * device must already exist, or this throws.
     */
    public final void startBarcodeScan() {

        ReaderHelper scannerActivityHelper = new ReaderHelper(this, 0);
        ReaderHelper readerHelper = new ReaderHelper(this, 1);
        CallbackHolder barcode = PosLauncher.scanner;
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putBoolean("beep", true);
        barcode.device.setData(bundle);
        barcode.device.startScan(new CallbackPair(scannerActivityHelper, readerHelper));

    }

    /**
     * Turns each top-level key of the JSON object into a StringPair of key and string value, in
     * the object's iteration order. It then builds a Receipt from them and hands it to the shared
     * printer.
     */
    public final void printReceipt(JSONObject jsonObject) {
        ArrayList<StringPair> items = new ArrayList<>();
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String Key = iterator.next();
                // getString turns numbers and booleans into text; a failure stops the loop and
                // shows a toast, and the pairs read so far are still printed.
                items.add(new StringPair(Key, jsonObject.getString(Key)));
            }

        } catch (JSONException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        Receipt receipt = new Receipt(items);

        PrinterUtil p = PosLauncher.printer;
        if (p != null) {
            // The dialog callback is assigned before printView is called, with this receipt and
            // activity.
            p.dialogCallback = new SafeDialogCallback(p, this, receipt);
            p.printView(this, receipt, 70, 2, true, null);
        }


        // Code 6 is returned even when no printer exists and nothing was printed.
        finishWithCode(6);

    }


    /**
     * Handles replies by request code: 100 from the ActivitionFrom screen, 1002 from
     * startPnaPayment and 1006 from startTornaPayment. Any exception escaping the branches is
     * swallowed by the outer catch, leaving the activity open.
     */
    @Override
    public final void onActivityResult(int requestCode, int res, Intent data) {
        super.onActivityResult(requestCode, res, data);

        try {
            // A payment app that returns no result data is taken as a cancel.
            if (data == null && (requestCode == 1002 || requestCode == 1006)) {
                finishWithCode(-2);
                return;
            }

            // The activation screen's own result code is ignored; the caller gets 100.
            if (requestCode == 100) {

                finishWithCode(100);
            }

            if (requestCode == 1002) {
                try {
                    // The reply carries a JSON string under Result, and a Status of OK in any
                    // letter case is treated as success.
                    Bundle bundles = data.getExtras();

                    JSONObject inResultObj = null;
                    inResultObj = new JSONObject(bundles.getString("Result"));

                    String resultStatus = inResultObj.getString("Status");
                    if (resultStatus.equalsIgnoreCase("OK")) {
                        // Each reply key is optional and falls back to an empty string.
                        String TerminalID = inResultObj.has("TerminalID") ? inResultObj.getString("TerminalID") : "";
                        String merchantId = inResultObj.has("MerchantId") ? inResultObj.getString("MerchantId") : "";
                        String stanRcpt = inResultObj.has("STAN") ? inResultObj.getString("STAN") : "";
                        String rrn = inResultObj.has("RRN") ? inResultObj.getString("RRN") : "";
                        String maskedPan = inResultObj.has("CustomerCardNO") ? inResultObj.getString("CustomerCardNO") : "";
                        String txnDate = "";
                        String txnTime = "";
                        try {
                            // TransactionDateTime is read as time, a space, then date: a value "T
                            // D" gives txnTime T and txnDate D without slashes, so a/b/c becomes
                            // abc. Fewer than two parts leaves both empty.
                            String dateTime = inResultObj.getString("TransactionDateTime");
                            String[] txnDateTime = dateTime.split(" ");
                            txnDate = txnDateTime[1].replace("/", "");
                            txnTime = txnDateTime[0];

                        } catch (Exception e) {
                            txnDate = "";
                            txnTime = "";
                        }

                        intent.putExtra("terminalNo", TerminalID);
                        intent.putExtra("merchantId", merchantId);
                        intent.putExtra("posSerial", LicenseVerifier.getDeviceSerial(this));
                        intent.putExtra("reserveNumber", purchaseId);
                        intent.putExtra("traceNumber", stanRcpt);
                        intent.putExtra("RRN", rrn);
                        intent.putExtra("ref", "");
                        intent.putExtra("amount", amount);
                        intent.putExtra("txnDate", txnDate);
                        intent.putExtra("txnTime", txnTime);
                        intent.putExtra("maskedPan", maskedPan);

                        setResult(0, intent);
                        finish();


                    } else {

                        // On failure, Description becomes errorDescription, trace number and RRN
                        // are sent empty, and result code -3 is set.
                        String TerminalID = inResultObj.has("TerminalID") ? inResultObj.getString("TerminalID") : "";
                        String ErrorMessage = inResultObj.has("Description") ? inResultObj.getString("Description") : "";
                        String maskedPan = inResultObj.has("CustomerCardNO") ? inResultObj.getString("CustomerCardNO") : "";
                        String txnDate = "";
                        String txnTime = "";
                        // Date and time are parsed only when the key exists, using the same split
                        // as the success case.
                        if (inResultObj.has("TransactionDateTime")) {
                            try {
                                String dateTime = inResultObj.getString("TransactionDateTime");
                                String[] txnDateTime = dateTime.split(" ");
                                txnDate = txnDateTime[1].replace("/", "");
                                txnTime = txnDateTime[0];

                            } catch (Exception e) {
                                txnDate = "";
                                txnTime = "";
                            }
                        }
                        String merchantId = inResultObj.has("MerchantId") ? inResultObj.getString("MerchantId") : "";
                        this.intent.putExtra("errorDescription", ErrorMessage);
                        intent.putExtra("terminalNo", TerminalID);
                        intent.putExtra("merchantId", merchantId);
                        intent.putExtra("posSerial", LicenseVerifier.getDeviceSerial(this));
                        intent.putExtra("reserveNumber", purchaseId);
                        intent.putExtra("traceNumber", "");
                        intent.putExtra("RRN", "");
                        intent.putExtra("ref", "");
                        intent.putExtra("amount", amount);
                        intent.putExtra("txnDate", txnDate);
                        intent.putExtra("txnTime", txnTime);
                        intent.putExtra("maskedPan", maskedPan);

                        setResult(-3, intent);
                        finish();


                    }

                    setResult(-1, intent);
                    finish();

                } catch (JSONException ex) {
                    // A reply whose Result is not valid JSON is only logged.
                    ex.printStackTrace();

                }
            }

// torna
            if (requestCode == 1006) {
                try {


                    // Every value is read as a string, and any of them may be null.
                    Bundle bundle = data.getExtras();
                    String resultCode = bundle.getString("result");
                    String amount = bundle.getString("amount");
                    String txnDate = bundle.getString("date");
                    String txnTime = bundle.getString("time");
                    String terminalNo = bundle.getString("terminal");
                    String merchantId = bundle.getString("merchant");
                    String maskedPan = bundle.getString("card");
                    String Bank = bundle.getString("bank");
                    String rrn = bundle.getString("rrn");
                    String stanRcpt = bundle.getString("tracking");
                    String ErrorMessage = bundle.getString("error");
                    if (amount != null) {
                        // Keeps only digits and dots, so "12,000" becomes 12000 and text with no
                        // digits becomes empty.
                        amount = amount.replaceAll("[^\\d.]", "");

                        this.intent.putExtra("errorDescription", ErrorMessage);
                        intent.putExtra("terminalNo", terminalNo);
                        intent.putExtra("merchantId", merchantId);
                        intent.putExtra("posSerial", LicenseVerifier.getDeviceSerial(this));
                        intent.putExtra("reserveNumber", purchaseId);
                        intent.putExtra("traceNumber", stanRcpt);
                        intent.putExtra("RRN", rrn);
                        intent.putExtra("ref", "");
                        intent.putExtra("amount", amount);
                        // Slashes are removed from the date, and a null date is sent as empty.
                        intent.putExtra("txnDate", txnDate == null ? "" : txnDate.replace("/", ""));
                        intent.putExtra("txnTime", txnTime);
                        intent.putExtra("maskedPan", maskedPan);
                        intent.putExtra("Bank", Bank);
                        // Zero when no digit but 0 is left, an empty amount included.
                        if (amount.matches("[0.]*")) {
                            // Setting this error text makes the check below treat the reply as
                            // failed.
                            ErrorMessage = "درخواست خرید لغو شد . از اتصال اینترنت خود اطمینان حاصل نمایید";

                        }

                        intent.putExtra("error", ErrorMessage);
                        // A non-blank error sets result -3 and finishes.
                        if (ErrorMessage != null && ErrorMessage.trim().length() > 0) {
                            if (amount != "0") {
                                setResult(-3, intent);
                                finish();
                            }
                        }
                        // RESULT_OK is -1; for any other code the method returns here, without
                        // finishing unless the error branch above already did.
                        if (res != RESULT_OK)
                            return;
                        setResult(0, intent);

                        finish();

                    } else {

                        // A reply without an amount counts as a cancel: code -2 is returned with
                        // whatever error text came back.
                        this.intent.putExtra("error", ErrorMessage);

                        setResult(-2, intent);
                        finish();
                    }
                } catch (Exception ex) {
                    // Missing extras or other failures show the exception message in a toast and
                    // leave the activity open.
                    Toast.makeText(this, "Error->" + ex.getMessage(), Toast.LENGTH_LONG).show();

                }


            }
        } catch (Exception ex) {


        }

    }

    /**
     * Closes the contactless reader on every destroy, whichever action ran.
     */
    @Override
    public final void onDestroy() {

        PosLauncher.closeContactlessReader();

        super.onDestroy();
    }


    @Override
    public final void onResume() {
        super.onResume();
    }


    /**
     * Starts the external payment activity by explicit component in api mode, with the amount as a
     * decimal string such as "15000" and a fixed additionalData text; the reply arrives under
     * request code 1006.
     */
    public final void startTornaPayment(long amount) {
        // mode information
        Intent implicitIntent = new Intent();
        implicitIntent.setComponent(new ComponentName("com.torna.pos", "com.torna.pos.MainActivity"));
        implicitIntent.putExtra("mode", "api");

        // save the data in intent variable
        implicitIntent.putExtra("amount", String.valueOf(amount));
        implicitIntent.putExtra("additionalData", "additional Data");
        startActivityForResult(implicitIntent, 1006);
    }

    public final void startTrackInquiry(String trackType, String track) {
        int trackTypeParam = 1;
        // A null TrackType is matched as empty. RRN maps to 3 and TraceNo to 2, while anything
        // unmatched keeps 1, the same value as OrderId.
        switch (trackType == null ? "" : trackType) {
            case "RRN":
                trackTypeParam = 3;
                break;
            case "OrderId":
                trackTypeParam = 1;
                break;
            case "TraceNo":
                trackTypeParam = 2;
                break;
        }
        synchronized (this) {
            // The outcome goes to an InquiryHandler that holds this activity.
            PosLauncher.startInquiry(this, terminalType, trackTypeParam, track, new InquiryHandler(this));
        }
    }

    /**
     * Host of a transaction inquiry; the mehrana receiver sets the result on this activity and
     * finishes it, ErrorToastListener shows a toast and finishes it.
     */
    public static final class InquiryHandler implements InquiryCallback {
        /**
         * The activity that receives the inquiry outcome.
         */
        public final MainActivity outer;

        public InquiryHandler(MainActivity outer) {
            this.outer = outer;
        }
    }


    //for pna


    public final void startPnaPayment(long amount) {
        // The action string plus setPackage limit the request to that one app; its reply comes
        // back under request code 1002.
        Intent intent = new Intent("ir.co.pna.pos.view.cart.IAPCActivity");
        // mode information
        intent.setPackage("ir.co.pna.pos");
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject();
        try {
            // Amount and OriginalAmount both carry the amount as a number, the other fields are
            // fixed strings, and the whole object is sent as text under the Data key.
            jsonObject.put("AndroidPosMessageHeader", "@@PNA@@");
            jsonObject.put("ECRType", "1");
            jsonObject.put("Amount", amount);
            jsonObject.put("TransactionType", "00");
            jsonObject.put("BillNo", "123456");
            jsonObject.put("AdditionalData", "123456");
            jsonObject.put("OriginalAmount", amount);
            jsonObject.put("SwipeCardTimeout", "50000");
            jsonObject.put("ReceiptType", "1");

        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with the fields added so
            // far.
            e.printStackTrace();
        }
        bundle.putString("Data", jsonObject.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, 1002);

    }


    /**
     * Opens the payment app's launcher activity with the amount and this app's package name as
     * extras. If that app is not installed, the launch intent is null and nothing happens, leaving
     * this activity open.
     */
    public final void startTechPayment() {
        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tech.pay");
            String appPackageName = getApplicationContext().getPackageName();

            Log.i("****LOOOG", "app package name is " + appPackageName);

            if (launchIntent != null) {

                launchIntent.putExtra("amount", String.valueOf(this.amount));
                launchIntent.putExtra("packageName", appPackageName);
                startActivity(launchIntent);//null pointer check in case package name was not found
            }

        } catch (Exception ex2) {
            // An exception shows a toast only when it carries a message.
            String msg = ex2.getMessage();
            if (msg != null) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shows the waiting animation and message, then finishes with the given code and the shared
     * intent as data. The views must already be bound, so this only works after setContentView and
     * the findViewById calls in onCreate.
     */
    public final void finishWithCode(int resultCode) {
        failedView.setVisibility(View.INVISIBLE);
        defaultView.setVisibility(View.VISIBLE);
        returnButton.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText("لطفا صبر نمائید ...");
        this.setResult(resultCode, intent);
        this.finish();
    }


    /**
     * Starts a contactless read through PosLauncher with a no-op callback, a card listener and an
     * error listener; each listener is built once and kept in its field.
     */
    public final void startNfcRead() {
        if (callback == null) {
            callback = new EmptyCallback();
        }
        if (cardListener == null) {
            cardListener = new Callback() {
                @Override
                public void invoke(Object... args) {
                    // The card data is read from PosLauncher.contactlessReader, not from the
                    // callback arguments.
                    String entire = PosLauncher.contactlessReader.cardData;
                    // skip the first 9 characters of the read data
                    final String data = entire.substring(9).replace(" ", "");
                    // Example: if the text after the first nine characters is "04 A1 B2", CardId
                    // becomes 04A1B2. A remainder of only spaces keeps the activity waiting, and
                    // data shorter than nine characters makes substring throw.
                    if (!data.isEmpty()) {
                        intent.putExtra("CardId", data);
                        setResult(1000, intent);
                        // The reader is closed before finishing, and onDestroy closes it again.
                        PosLauncher.closeContactlessReader();
                        finish();
                    }
                }
            };
        }

        if (errorListener == null) {
            // The error listener is a ReaderHelper built with mode 2.
            errorListener = new ReaderHelper(this, 2);
        }
        PosLauncher.readContactlessCard(callback, cardListener, errorListener);

    }


}
