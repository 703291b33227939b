/*
 * Drives the main screen on Robolectric: store-dependent ad label, the bundled database, zoom
 * limits, list settings, the drawer, share and gift links per store on two screens, the cam button
 * and vibration. Preferences are committed before startMain when the adapter must see them,
 * because it reads them only when built.
 */
package ir.quarizo.faraj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import ir.quarizo.faraj.liveall.BaseActivity;
import ir.quarizo.faraj.utils.Constant;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Robolectric records the asset path a Typeface was made from as its family name, so results
     * compare with file names such as "sans.ttf".
     */
    static String font(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void startShowsMainScreenWithAdLabelByMarket() {
        Constant.market = 1;
        MainActivity activity = startMain();
        TextView title = activity.findViewById(R.id.textView);
        assertEquals("دعای فرج", title.getText().toString());
        assertEquals("sans.ttf", font(title));
        assertTrue(activity.findViewById(R.id.main_list).isShown());
        assertTrue(activity.findViewById(R.id.mainfooter).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());
        assertEquals("sans.ttf", font(activity.findViewById(R.id.ad)));
        // The main screen keeps the display on while it is shown.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The label is decided when the activity is created, so a new one is started after
        // changing the store.
        Constant.market = 3;
        assertEquals(View.INVISIBLE, startMain().findViewById(R.id.ad).getVisibility());
    }

    @Test
    public void firstStartCopiesBundledDatabaseIntoList() {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.main_list);
        // The bundled asset holds 10 lines, and the copied database file must exist with content
        // after the first start.
        assertEquals(10, list.getAdapter().getItemCount());
        TextView first = row(activity, 0).findViewById(R.id.doa_text);
        assertTrue(first.getText().toString().startsWith("إِلهي عَظُمَ الْبَلاءُ"));
        assertTrue(activity.getDatabasePath("doa_komeil").length() > 0);
    }

    @Test
    public void zoomChangesRowTextSizeAndStopsAtFive() {
        // Trace: 6, zoom in to 7, then three zoom outs give 6, 5 and again 5, so 5 is the floor.
        prefs().edit().putInt("font_size", 6).commit();
        MainActivity activity = startMain();
        click(activity, R.id.zoomin);
        assertEquals(7, prefs().getInt("font_size", 0));
        // getTextSize returns pixels, so 7 sp is converted with the activity's display metrics
        // first.
        float sevenSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7, activity.getResources().getDisplayMetrics());
        assertEquals(sevenSp, ((TextView) row(activity, 0).findViewById(R.id.doa_text)).getTextSize(), 0.01);
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.zoomout);
        }
        assertEquals(5, prefs().getInt("font_size", 0));
    }

    @Test
    public void listShowsTranslationFontAndNightSettings() {
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.doa_tarjome).getVisibility());
        // With no font_type stored, the Arabic line takes the default Neirizi.ttf.
        assertEquals("Neirizi.ttf", font(row(activity, 1).findViewById(R.id.doa_text)));

        // commit() writes at once, and the second startMain builds a new adapter that reads these
        // values.
        prefs().edit().putInt("tarjome", 0).putInt("night", 1).putString("font_type", "QuranTaha.ttf").commit();
        activity = startMain();
        TextView text = row(activity, 1).findViewById(R.id.doa_text);
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.doa_tarjome).getVisibility());
        assertEquals("QuranTaha.ttf", font(text));
        assertEquals(Color.WHITE, text.getCurrentTextColor());
    }

    @Test
    public void menuOpensDrawerAtRightWhoseItemOpensMatn() {
        MainActivity activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        click(activity, R.id.menu);
        View screen = activity.getWindow().getDecorView();
        // 40 frames of 16 ms give about 640 ms of looper time for the drawer to finish opening.
        for (int frame = 0; frame < 40; frame++) { // the drawer slides as frames are drawn
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(new Canvas());
        }
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

        click(activity, R.id.drawer_item);
        // getNextStartedActivity removes the intent it returns, so each check sees only the latest
        // start.
        assertEquals(Matn.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAndGiftFollowTheMarketOnMainAndSettings() {
        // Indexed by store number minus one: first the shared web address, then the gift URI.
        String[][] byMarket = {
                {"https://play.google.com/store/apps/details?id=ir.quarizo.faraj", "market://details?id=ir.quarizo.faraj"},
                {"https://cafebazaar.ir/app/ir.quarizo.faraj", "bazaar://details?id=ir.quarizo.faraj"},
                {"https://myket.ir/app/ir.quarizo.faraj", "myket://details?id=ir.quarizo.faraj"}};
        // Both screens use imageView2 for share and imageView for gift.
        for (Activity activity : new Activity[]{
                startMain(), Robolectric.buildActivity(Setting_activity.class).setup().get()}) {
            for (int market = 1; market <= 3; market++) {
                // The store is changed without restarting, so the click handlers must read
                // Constant.market at click time.
                Constant.market = market;
                click(activity, R.id.imageView2);
                Intent chooser = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                // The SEND intent sits inside the chooser intent under EXTRA_INTENT.
                Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(byMarket[market - 1][0], share.getStringExtra(Intent.EXTRA_TEXT));
                click(activity, R.id.imageView);
                Intent gift = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, gift.getAction());
                assertEquals(byMarket[market - 1][1], gift.getDataString());
            }
        }
    }

    @Test
    public void camOpensLiveScreenAndTapsVibrateOnlyWhenOn() {
        MainActivity activity = startMain();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // With vibre 0 the cam tap must not vibrate at all, so the recorded duration stays 0.
        prefs().edit().putInt("vibre", 0).commit();
        click(activity, R.id.cam);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), live.getComponent().getClassName());

        prefs().edit().putInt("vibre", 1).commit();
        // Zoom in also calls Setting.Vibre, which vibrates for 40 ms when vibre is on.
        click(activity, R.id.zoomin);
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);

        // The live screen is built from the very intent the cam button started, and its menu
        // button finishes it.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class, live).setup().get();
        click(screen, R.id.menu);
        assertTrue(screen.isFinishing());
    }
}
