/*
 * Base for the Robolectric tests: before each test every MediaPlayer data source is given a 60 s
 * duration, and after each test the statics that activities change are set back, since they
 * outlive a single activity. The helpers share the "setting" preferences file with the app, keep
 * the MainActivity controller so tests can drive its lifecycle, and find list rows after letting
 * pending layout run.
 */
package ir.quarizo.faraj;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import ir.quarizo.faraj.utils.Constant;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the device's media decoder, the app's statics, the settings file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<MainActivity> main;

    @Before
    public void decoder() {
        // MediaInfo(duration, preparation delay): 60000 ms long and prepared with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void resetStatics() {
        // 2 is the value Constant starts with, so tests that set another store do not leak it.
        Constant.market = 2;
        Setting_activity.changemadah = false;
        MainActivity.PlayingItemPos = 0;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    MainActivity startMain() {
        // setup() runs create, start, post-create, resume and makes the window visible.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The list's row at a position, once the list has laid out its new adapter. */
    static View row(Activity activity, int position) {
        // Runs posted work first; findViewByPosition returns null for a row that has not been laid
        // out.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.main_list);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
