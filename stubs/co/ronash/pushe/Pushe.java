// Stand-in for the Pushe push-notification SDK, which no registry here serves: it only lets the app
// start. It registers with no server and delivers no notifications.
package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

public class Pushe {
    public static void initialize(Context context, boolean showDialog) {
        Log.i("Pushe", "stand-in: push service not available");
    }
}
