/*
 * Checks that each control of Setting_activity writes its choice into the "setting" preferences,
 * that the night switch recolours the settings screen at once and the main screen on its next
 * resume, and that Matn shows the reward text in a WebView, links to one store and closes on its
 * menu button.
 */
package ir.quarizo.faraj;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.quarizo.faraj.utils.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {
    /**
     * The seven font radio buttons, used to count how many are checked.
     */
    static final int[] FONTS = {R.id.font1, R.id.font2, R.id.font3, R.id.font4, R.id.font5, R.id.font6, R.id.font7};

    /**
     * The resource id that mainbackground's background drawable was created from.
     */
    static int background(Activity activity) {
        return shadowOf(activity.findViewById(R.id.mainbackground).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachControlStoresItsChoice() {
        Setting_activity activity = Robolectric.buildActivity(Setting_activity.class).setup().get();
        // switch1 and switch3 turn off translation and vibration, whose stored values default to
        // 1.
        click(activity, R.id.switch1);
        click(activity, R.id.switch3);
        assertEquals(0, prefs().getInt("tarjome", 1));
        assertEquals(0, prefs().getInt("vibre", 1));

        // Choosing font3 stores Mj_Cordoba.ttf, must leave exactly one of the seven checked and
        // also sets the preview text's font.
        click(activity, R.id.font3);
        assertEquals("Mj_Cordoba.ttf", prefs().getString("font_type", ""));
        int checked = 0;
        for (int id : FONTS) {
            checked += ((RadioButton) activity.findViewById(id)).isChecked() ? 1 : 0;
        }
        assertEquals(1, checked);
        assertTrue(((RadioButton) activity.findViewById(R.id.font3)).isChecked());
        assertEquals("Mj_Cordoba.ttf", MainActivityTest.font(activity.findViewById(R.id.testtext1)));

        // soot2 stores 3 under KeyShared(0), "madah"; reading with default 1 proves a value was
        // written.
        click(activity, R.id.soot2);
        assertEquals(3, new Setting().ReadPreference(activity, new Setting().KeyShared(0), 1));
        assertTrue(Setting_activity.changemadah);
        // The reciter buttons act as one group: choosing soot2 unchecks soot8.
        assertFalse(((RadioButton) activity.findViewById(R.id.soot8)).isChecked());
    }

    @Test
    public void nightSwitchRecoloursSettingsAndThenMainScreen() {
        MainActivity mainActivity = startMain();
        assertEquals(R.mipmap.app_bg, background(mainActivity));
        Setting_activity activity = Robolectric.buildActivity(Setting_activity.class).setup().get();
        // switch2 stores night 1, and the settings screen switches to the night background and
        // white labels at once.
        click(activity, R.id.switch2);
        assertEquals(1, prefs().getInt("night", 0));
        assertEquals(R.mipmap.app_bg_night, background(activity));
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.temp1)).getCurrentTextColor());

        // Pausing and resuming is enough for main to apply night: its background and the footer
        // colour change.
        main.pause().resume();
        assertEquals(R.mipmap.app_bg_night, background(mainActivity));
        assertEquals(mainActivity.getResources().getColor(R.color.color4),
                ((ColorDrawable) mainActivity.findViewById(R.id.mainfooter).getBackground()).getColor());
    }

    @Test
    public void matnShowsRewardTextAndSharesGooglePlay() {
        Matn activity = Robolectric.buildActivity(Matn.class).setup().get();
        assertEquals("ثواب خواندن دعای فرج", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        WebView web = activity.findViewById(R.id.webview1);
        assertEquals(activity.getString(R.string.text1), shadowOf(web).getLastLoadData().data);
        click(activity, R.id.imageView);
        assertEquals("market://details?id=ir.quarizo.faraj", shadowOf(activity).getNextStartedActivity().getDataString());
        // The menu button closes Matn.
        click(activity, R.id.menu);
        assertTrue(activity.isFinishing());
    }
}
