/*
 * Builds store addresses from the running app's package name; the share_ methods send a web
 * address as plain text through a chooser, and the gift_ methods open a store-specific URI so the
 * store's app shows the page. Which store's pair to call is left to the callers.
 */
package ir.quarizo.faraj.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Links {

    public void share_googleplay(Context context) {
        share(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public void share_bazaar(Context context) {
        share(context, "https://cafebazaar.ir/app/" + context.getPackageName());
    }

    public void share_myket(Context context) {
        share(context, "https://myket.ir/app/" + context.getPackageName());
    }

    public void gift_googleplay(Context context) {
        open(context, "market://details?id=" + context.getPackageName());
    }

    public void gift_bazaar(Context context) {
        open(context, "bazaar://details?id=" + context.getPackageName());
    }

    public void gift_myket(Context context) {
        open(context, "myket://details?id=" + context.getPackageName());
    }

    /** Sends the store page address as text through a chooser. */
    private void share(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, address);
        // The chooser wraps the SEND intent, which the started activity carries in EXTRA_INTENT,
        // and makes the user pick an app each time.
        context.startActivity(Intent.createChooser(intent, "اشتراک گذاری"));
    }

    /** Opens the app's page in the store's own app. */
    private void open(Context context, String address) {
        // The URI scheme decides which installed app receives the VIEW intent.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }
}
