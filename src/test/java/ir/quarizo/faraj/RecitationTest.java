/*
 * Checks recitation on the shadow MediaPlayer, whose 60 s duration comes from AppTest: the play
 * button toggles playback and its icon, PlayingItemPos follows the chosen reciter's subtitle file
 * as time passes, choosing a reciter in settings gives a new, stopped player on resume, and a
 * second back press within the window exits, releases the player and leaves no scheduled updates.
 */
package ir.quarizo.faraj;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecitationTest extends AppTest {

    /**
     * Gives the drawable's source resource id, so the icon compares with R.drawable ids.
     */
    static int icon(MainActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Advancing the main looper moves the shadow player's position and runs the posted updates
     * together.
     */
    static void play(MainActivity activity, long millis) {
        click(activity, R.id.play);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playButtonPlaysAndPauses() {
        MainActivity activity = startMain();
        click(activity, R.id.play);
        assertTrue(MainActivity.mp.isPlaying());
        assertEquals(R.drawable.pause_circle, icon(activity));
        click(activity, R.id.play);
        assertFalse(MainActivity.mp.isPlaying());
        assertEquals(R.drawable.play_circle, icon(activity));
    }

    @Test
    public void listFollowsTheRecitationBySubtitle() {
        MainActivity activity = startMain();
        play(activity, 27_500); // the last tick is at 27.1 s; sub_farahmand.txt gives line 6 from 0:26
        assertEquals(6, MainActivity.PlayingItemPos);
        // The text view shows the elapsed time, here beginning with "00:27" after 27.5 s.
        assertTrue(((TextView) activity.findViewById(R.id.text)).getText().toString().startsWith("00:27"));
        // The playing row must have a laid-out view once pending work has run.
        assertNotNull(row(activity, 6));
    }

    @Test
    public void reciterChosenInSettingsReloadsAudioOnResume() {
        MainActivity activity = startMain();
        click(activity, R.id.play);
        MediaPlayer first = MainActivity.mp;
        click(activity, R.id.setting);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Pausing and stopping main as the settings screen covers it lets the later resume run the
        // reload path.
        main.pause().stop();
        // soot7 picks another reciter and raises Setting_activity.changemadah.
        click(Robolectric.buildActivity(Setting_activity.class, settings).setup().get(), R.id.soot7);
        // On resume MainActivity sees the flag and loads the new reciter's audio.
        main.restart().start().resume();

        // The old player is replaced; the new one is idle, the icon shows play again and the flag
        // is cleared, so a later resume does not reload once more.
        assertNotSame(first, MainActivity.mp);
        assertFalse(MainActivity.mp.isPlaying());
        assertEquals(R.drawable.play_circle, icon(activity));
        assertFalse(Setting_activity.changemadah);
        play(activity, 27_500); // sub_basem.txt gives line 5 from 0:27
        assertEquals(5, MainActivity.PlayingItemPos);
    }

    @Test
    public void secondBackWithinTwoSecondsStopsLeavesAndReleases() {
        MainActivity activity = startMain();
        click(activity, R.id.play);
        // The first press only shows the exit prompt toast.
        activity.onBackPressed();
        assertEquals("برای خروج دوباره لمس کنید.", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the 2 s window, so the next press counts as a first press again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed(); // too late: asks again
        assertFalse(activity.isFinishing());
        // A press right after the previous one falls within the window and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(MainActivity.mp.isPlaying());
        MediaPlayer player = MainActivity.mp;
        main.pause().stop().destroy(); // the updates stop and the player is let go
        // State END means release() was called on the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 s more no task is still queued, so the position updates were not scheduled
        // again.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}
