package ir.selritix.pmdinterface.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import ir.selritix.pmdinterface.MainActivity;

public class AppLauncher extends BroadcastReceiver{

    // 1. باید نام این متد onReceive باشد و دقیقاً به همین شکل نوشته شود.
    // 2. آرگومان‌ها نیز باید Context و Intent باشند.
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A toast shows for any broadcast, but only BOOT_COMPLETED launches anything.
        if (context != null) {
            // اضافه کردن یک Toast برای نمایش زنده بودن گیرنده
            Toast.makeText(context, "Start PosBridge Launcher !", Toast.LENGTH_LONG).show();

            // بررسی می‌کند که آیا رویداد دریافت شده، رویداد روشن شدن سیستم است یا خیر
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                // The package is started only when installed, since getLaunchIntentForPackage
                // returns null otherwise. MainActivity is started in either case.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.lanmedor.mehrana");
                if (launchIntent != null) {
                    context.startActivity(launchIntent);
                }
                // باز کردن صفحه اصلی برنامه
                Intent mi = new Intent(context, MainActivity.class);
                // Starting an activity from a receiver's context, which is not an Activity,
                // requires FLAG_ACTIVITY_NEW_TASK.
                mi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mi);

                // اضافه کردن یک Toast برای تأیید عملکرد
                Toast.makeText(context, "Start PosBridge!", Toast.LENGTH_LONG).show();
            }
        }
    }


}
