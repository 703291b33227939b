/*
 * Shows a scrolling list of items read from a database and plays an audio track, scrolling the
 * list to the row named for the current playback time. On first launch an empty database is filled
 * by copying a bundled asset, and refreshDisplay then binds the list. A saved preference picks one
 * of three raw audio files in mplayer, and gotoLine uses the same value to pick a subtitle asset,
 * so the two stay paired. A handler task polls the player once a second and, while it plays,
 * rebinds the list, calls gotoLine and shows the elapsed time. The static fields mp, play,
 * main_ls, assetManager and the playing positions are shared between the task, the lifecycle
 * methods and other classes.
 */
package ir.quarizo.faraj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import ir.quarizo.faraj.database.DBAdapter;
import ir.quarizo.faraj.database.Doa;
import ir.quarizo.faraj.database.Rc_doaAdapter;
import ir.quarizo.faraj.liveall.BaseActivity;
import ir.quarizo.faraj.utils.Constant;
import ir.quarizo.faraj.utils.Links;
import ir.quarizo.faraj.utils.Setting;
import ir.quarizo.faraj.utils.Typefaceutil;
import ir.quarizo.faraj.utils.Utilities;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity {

	// mp is the media player reference, mHandler drives the periodic update,
	// play is the play/pause button

	Setting setting = new Setting();
	/**
	 * Holds the activity itself so the anonymous listeners below can pass it as a Context.
	 */
	Context context = this;
	/**
	 * Static so gotoLine and refreshDisplay reach the same list; it is set in onCreate before the
	 * first update tick can use it.
	 */
	static RecyclerView main_ls;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; a second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce=false;
    TextView text;
    DrawerLayout drawer;
    public static ImageView play;
	Typeface font;
	SharedPreferences shpSetting;
	List<Doa> doa_itm;
	Rc_doaAdapter adapter;
	DBAdapter db;
	Links lin = new Links();
	/**
	 * PlayingItemPos is the list position of the line now recited; PrevPlayingItemPos keeps the
	 * value it replaced.
	 */
	public static int PlayingItemPos = 0;
	public static int PrevPlayingItemPos = 0;
	/**
	 * The player is shared with the update task and onResume and is null after onDestroy, so later
	 * code must check it, as onResume and onBackPressed do.
	 */
	public static MediaPlayer mp;
	/**
	 * Created during construction on the main thread, so posted tasks run on the main looper only
	 * after onCreate returns.
	 */
	public Handler mHandler = new Handler();
	private Utilities utils;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Typefaceutil.overrideFont(getApplicationContext(), "SERIF", "sans.ttf");
        // Private preferences file holding font_size, which the zoom buttons change.
        shpSetting = getSharedPreferences("setting",MODE_PRIVATE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setting.FontForAll(context);
        Pushe.initialize(this,true);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        setting.ShowDrawerItem(context,drawer);

		// The first tick is delayed by 100 ms and runs only after onCreate has finished, so mp is
		// already created by mplayer() below.
		updateProgressBar(context);

		((ImageView)findViewById(R.id.menu)).
				setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawer.openDrawer(Gravity.RIGHT);
                    }
                });


		setting.SetFont(context,(TextView)findViewById(R.id.textView),1);
		main_ls  = (RecyclerView) findViewById(R.id.main_list);
		font = Typeface.createFromAsset(getAssets(), "sans.ttf");
		db = new DBAdapter(getBaseContext());


		utils = new Utilities();
		text = (TextView)findViewById(R.id.text);
		mplayer();

		main_ls.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
		///database

		String outFileName;
		// The list is read once here; an empty result means the bundled database has not yet been
		// copied, so the asset is copied in and the query repeated before binding.
		db.open();
		doa_itm = db.getAllItem();
		if (doa_itm.size() == 0) {
			try {

			// The app's databases folder, which db.open() above has created.
			outFileName = getDatabasePath("doa_komeil").getParent();

			//Open your local db as the input stream
			InputStream myInput = getAssets().open("doa_komeil");

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName+"/doa_komeil");

			// transfer bytes from the input file to the output file
			CopyDB(myInput,myOutput);
			Log.i("devuser","database copy shod");
				doa_itm = db.getAllItem();
				refreshDisplay();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			refreshDisplay();
		}
        ((ImageView)findViewById(R.id.cam)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting.Vibre(context);
                startActivity(new Intent(context,BaseActivity.class));
            }
        });
		((ImageView)findViewById(R.id.setting)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setting.Vibre(context);
				startActivity(new Intent(context,Setting_activity.class));
			}
		});

        // Static so onResume can reset the same button's icon when the player is rebuilt.
        play =(ImageView)findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting.Vibre(context);
                // Toggles between start and pause; pause keeps the position so the next start
                // resumes, and the icon follows the new state.
                if (mp.isPlaying() == false){
                    mp.start();
                    play.setImageResource(R.drawable.pause_circle);
                }else {
                    mp.pause();
                    play.setImageResource(R.drawable.play_circle);
                }
            }
        });

		final ImageView zoom_in = (ImageView)findViewById(R.id.zoomin);
		final ImageView zoom_out = (ImageView)findViewById(R.id.zoomout);
		zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting.Vibre(context);
				// font_size defaults to 12 and has no upper bound here; each tap adds one and
				// rebinds the list.
				shpSetting.edit().putInt("font_size", (shpSetting.getInt("font_size",12))+1).apply();
				refreshDisplay();
            }
        });

		zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting.Vibre(context);
				// Decrements only while the size is above 5, so the smallest stored size is 5:
				// from 6 one tap gives 5, and further taps change nothing.
				if (shpSetting.getInt("font_size", 12) > 5) {
					shpSetting.edit().putInt("font_size", (shpSetting.getInt("font_size", 12)) - 1).apply();
					refreshDisplay();
				}
            }
        });

        ((ImageView)findViewById(R.id.setting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting.Vibre(context);
                startActivity(new Intent(context,Setting_activity.class));
            }
        });

        // Constant.market selects which of three link helpers the share and gift buttons call;
        // value 1 also shows the ad text view, while 2 and 3 hide it.
        if (Constant.market == 1){
            ((TextView)findViewById(R.id.ad)).setVisibility(View.VISIBLE);
        }
        if (Constant.market == 2){
            ((TextView)findViewById(R.id.ad)).setVisibility(View.INVISIBLE);
        }
        if (Constant.market == 3){
            ((TextView)findViewById(R.id.ad)).setVisibility(View.INVISIBLE);
        }

        ((ImageView)findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.market == 1){
                    lin.share_googleplay(context);
                }
                if (Constant.market == 2){
                    lin.share_bazaar(context);
                }
                if (Constant.market == 3){
                    lin.share_myket(context);
                }
            }
        });
        ((ImageView)findViewById(R.id.imageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.market == 1){
                    lin.gift_googleplay(context);
                }
                if (Constant.market == 2){
                    lin.gift_bazaar(context);
                }
                if (Constant.market == 3){
                    lin.gift_myket(context);
                }
            }
        });

	}


	/**
	 * Builds a new player for the value stored under preference KeyShared(0), default 1, where 1,
	 * 2 and 3 each map to one raw resource; gotoLine maps the same values to subtitle assets.
	 */
	private void mplayer() {
			mp = new MediaPlayer();
			AssetFileDescriptor afd = null;
			try {
                if (setting.ReadPreference(context,setting.KeyShared(0), 1) == 1) {
                    afd = context.getResources().openRawResourceFd(R.raw.farahmand);
                }
                 if (setting.ReadPreference(context,setting.KeyShared(0), 1) == 2) {
                    afd = context.getResources().openRawResourceFd(R.raw.basem);
                }
                 if (setting.ReadPreference(context,setting.KeyShared(0), 1) == 3) {
                    afd = context.getResources().openRawResourceFd(R.raw.samavati);
                }


                // A raw resource sits inside the package file, so its start offset and length are
                // passed to read just that slice; the descriptor can be closed once the data
                // source is set.
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
				// prepare blocks until the audio is ready, so the play button can call start at
				// once.
				mp.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}


    static AssetManager assetManager;
	/**
	 * Keeps the asset manager in a static field for gotoLine and schedules the first run of
	 * mUpdateTimeTask.
	 */
	public void updateProgressBar(Context context) {
		MainActivity.assetManager = context.getAssets();
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}


	/**
	 * Reposts itself every second whether or not audio is playing, until onDestroy removes it;
	 * refreshDisplay runs before gotoLine updates the position and scrolls.
	 */
	private Runnable mUpdateTimeTask = new Runnable() { public void run() {
			if (mp.isPlaying() == true) {
				refreshDisplay();
					gotoLine();
					// Shows the elapsed time from miliSecondFormat followed by the raw
					// milliseconds, for example 02:05 and then 125000.
					text.setText(miliSecondFormat(mp.getCurrentPosition()) + "   " + mp.getCurrentPosition());
				}

			// Running this thread every second
			mHandler.postDelayed(this, 1000);
		}

	};

	/**
	 * Reads the subtitle asset for the stored value, finds the latest tag at or before the current
	 * playback time and scrolls to the list position written inside it.
	 */
	private void gotoLine() {
		// scrolls the list to the line matching the current playback position

		InputStream inputS = null;
		try{
			long time = mp.getCurrentPosition();
			if(setting.ReadPreference(context,setting.KeyShared(0), 1) == 1)
				inputS = MainActivity.assetManager.open("sub_farahmand.txt");
			if(setting.ReadPreference(context,setting.KeyShared(0), 1) == 2)
				inputS = MainActivity.assetManager.open("sub_basem.txt");
			if(setting.ReadPreference(context,setting.KeyShared(0), 1) == 3)
				inputS = MainActivity.assetManager.open("sub_samavati.txt");



			String s;
			// available() is used as the asset's full length, and the whole file is read in one
			// call and decoded with the platform default charset.
			byte[] buffer2 = new byte[inputS.available()];
			inputS.read(buffer2);
			inputS.close();
			s = new String(buffer2);


			// step back one second at a time until a timestamp tag matches
			String timetext = utils.milliSecondsToTimer(time);
			// A tag pair is <T>, whitespace, a body and </T>, with T the timer text; (?s) lets the
			// body span line breaks and group 1 captures it.
			Pattern p = Pattern.compile("(?s)<" + timetext + ">\\s(.*)</" + timetext + ">");
			Matcher w = p.matcher(s);
			// Each miss moves back 1000 ms and rebuilds the pattern, so the match found is the
			// nearest tag at or before the current time in whole-second steps.
			while(! w.find()){
				time=time-1000;
				timetext = utils.milliSecondsToTimer(time);
				p = Pattern.compile("(?s)<" + timetext + ">\\s(.*)</" + timetext + ">");
				w = p.matcher(s);
			}

			// The pattern has one capture group, so this loop runs once.
			for( int groupIndex = 1 ; groupIndex <= w.groupCount() ; groupIndex++ ){
				// Line breaks and surrounding spaces are stripped so the body parses as an integer
				// list position.
				int pos = Integer.valueOf(w.group(groupIndex).replaceAll("\\n","").trim());
				// "pos" is the list position of the line being recited

				PrevPlayingItemPos = PlayingItemPos;
				PlayingItemPos = pos;

				LinearLayoutManager llm = (LinearLayoutManager) main_ls.getLayoutManager();
				// Places the current row 20 pixels below the top edge of the list.
				llm.scrollToPositionWithOffset(pos,20);            }
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(),"" + e.toString(),Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Formats milliseconds as mm:ss below one hour: 125,000 ms gives 2 minutes and 125 % 60 = 5
	 * seconds, so 02:05.
	 */
	public static String miliSecondFormat(int mili){
		String timerString = "";

		// Hours
		int hours = (int) TimeUnit.MILLISECONDS.toHours(mili);

		// Add hours if there
		if (hours > 0) {
			// Hours show from one hour on: 3,725,000 ms gives 01:02:05.
			timerString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mili), TimeUnit.MILLISECONDS.toMinutes(mili) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(mili) % TimeUnit.MINUTES.toSeconds(1));
		} else {
			timerString = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mili), TimeUnit.MILLISECONDS.toSeconds(mili) % TimeUnit.MINUTES.toSeconds(1));
		}

		return timerString;
	}

	/**
	 * The first call creates the adapter and a linear layout manager; later calls keep the layout
	 * manager, note the first visible row, bind a new adapter over the same doa_itm and scroll
	 * back to that row so rebinding does not jump to the top.
	 */
	public void refreshDisplay() {
		if(adapter == null) {
			adapter = new Rc_doaAdapter(context, doa_itm);
			main_ls.setLayoutManager(new LinearLayoutManager(this));
			main_ls.setAdapter(adapter);
		}else{
			int index = ((LinearLayoutManager) main_ls.getLayoutManager()).findFirstVisibleItemPosition();
			adapter = new Rc_doaAdapter(context, doa_itm);
			main_ls.setAdapter(adapter);
			main_ls.getLayoutManager().scrollToPosition(index);
		}
		// Turns off change animations on the default animator type; any other animator is left as
		// it is.
		RecyclerView.ItemAnimator animator = main_ls.getItemAnimator();
		if(animator instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
		}
	}


	/**
	 * The loop ends when read returns -1 at end of stream, or 0.
	 */
	public void CopyDB(InputStream inputStream,
					   OutputStream outputStream) throws IOException {
		//---copy 1K bytes at a time---
		byte[] buffer = new byte[1024];
		int length;
		try {
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
		} finally {
			// This method closes both streams it is given, also when the copy fails.
			inputStream.close();
			outputStream.close();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Callbacks are removed before mp is nulled, because each tick calls mp.isPlaying.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mp.release();
        mp = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // changemadah is a static flag on Setting_activity; when it is set, the player is stopped,
        // released and rebuilt so the newly chosen audio loads, the play icon is reset and the
        // flag is cleared so later resumes skip this.
        if (Setting_activity.changemadah){
			if (mp != null){
                mp.stop();
                mp.reset();
                mp.release();
                play.setImageResource(R.drawable.play_circle);
				mplayer();
			}
            refreshDisplay();
            Setting_activity.changemadah = false;
        }else {
            refreshDisplay();
        }
        // Preference night at its default 0 picks the day background and footer colour; any other
        // value picks the night ones.
        if (setting.ReadPreference(context,"night",0) == 0){
            ((LinearLayout)findViewById(R.id.mainbackground)).setBackgroundResource(R.mipmap.app_bg);
            ((RelativeLayout)findViewById(R.id.mainfooter)).setBackgroundColor(getResources().getColor(R.color.color2));
        }else {
            ((LinearLayout)findViewById(R.id.mainbackground)).setBackgroundResource(R.mipmap.app_bg_night);
            ((RelativeLayout)findViewById(R.id.mainfooter)).setBackgroundColor(getResources().getColor(R.color.color4));
        }

    }

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			// mp is static; it is stopped here before finishing, and onDestroy releases it.
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
				}
			}
            super.onBackPressed();
            return;
        }

        // The first press only sets the flag and shows a short toast; the delayed task clears it
        // after 2000 ms.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this,"برای خروج دوباره لمس کنید.", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

}
