/*
 * Shows the app's settings screen and keeps its controls in step with stored preferences. onCreate
 * loads the layout and fonts, wires the back, share and gift buttons by the market value in
 * Constant, and calls nightmod to paint the theme and wire the night switch. It then restores the
 * translation switch, seven font buttons with a live preview, the vibration switch (via
 * SwitchVibrate) and three recitation buttons from storage, and attaches listeners that write each
 * change back. shpSetting must be assigned before nightmod and SwitchVibrate run, because both
 * read it. The madah fields must be assigned before any click reaches checkbutton.
 */
package ir.quarizo.faraj;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import ir.quarizo.faraj.utils.Constant;
import ir.quarizo.faraj.utils.Links;
import ir.quarizo.faraj.utils.Setting;

public class Setting_activity extends AppCompatActivity {
    Setting setting= new Setting();
    Links lin= new Links();
    Context context;
    /**
     * Static, so it outlives this activity instance; this class only ever sets it to true, on
     * every madah click, even when the already selected option is clicked again.
     */
    public static boolean changemadah=false;
    SharedPreferences shpSetting;
    /**
     * Kept as fields rather than locals because checkbutton needs all three; they are assigned
     * near the end of onCreate, before any of their click handlers can run.
     */
    RadioButton madah1, madah2, madah3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Saved so the anonymous listeners below can pass the activity as a Context; inside them,
        // a bare this would be the listener object.
        context=Setting_activity.this;

        // Loaded from the font folder of the assets, while the preview fonts further down are
        // loaded from the assets root by bare file name; createFromAsset throws if the file is not
        // there.
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/sans.ttf");
        setting.FontForAll(context);
        ((TextView)findViewById(R.id.textView)).setTypeface(tf);

        // This file holds the tarjome, font_type, vibre and night keys used on this screen.
        shpSetting = this.getSharedPreferences("setting", MODE_PRIVATE);

        // The image with id menu acts as a back button and simply finishes this activity.
        ImageView back = (ImageView) this.findViewById(R.id.menu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setting_activity.this.finish();
            }
        });

        // Market 1 shows the ad label, while 2 and 3 hide it with INVISIBLE, which still keeps its
        // space in the layout; any other value leaves the layout's own visibility untouched.
        if (Constant.market == 1) {
            ((TextView) this.findViewById(R.id.ad)).setVisibility(View.VISIBLE);
        }
        if (Constant.market == 2) {
            ((TextView) this.findViewById(R.id.ad)).setVisibility(View.INVISIBLE);
        }
        if (Constant.market == 3) {
            ((TextView) this.findViewById(R.id.ad)).setVisibility(View.INVISIBLE);
        }

        ((ImageView) this.findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most one branch matches, so exactly one share_ method of Links runs for
                // markets 1 to 3, and a click does nothing for any other value.
                if (Constant.market == 1)
                    lin.share_googleplay(context);
                if (Constant.market == 2)
                    lin.share_bazaar(context);
                if (Constant.market == 3)
                    lin.share_myket(context);
            }
        });
        ((ImageView) this.findViewById(R.id.imageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dispatch as the share button, but calling the gift_ method for the current
                // market.
                if (Constant.market == 1)
                    lin.gift_googleplay(context);
                if (Constant.market == 2)
                    lin.gift_bazaar(context);
                if (Constant.market == 3)
                    lin.gift_myket(context);
            }
        });
        // Must come after shpSetting is assigned, since nightmod reads the night switch state from
        // it.
        nightmod();

        final SwitchCompat switch1 = (SwitchCompat) findViewById(R.id.switch1);
        final RadioButton font1 = (RadioButton) findViewById(R.id.font1);
        final RadioButton font2 = (RadioButton) findViewById(R.id.font2);
        final RadioButton font3 = (RadioButton) findViewById(R.id.font3);
        final RadioButton font4 = (RadioButton) findViewById(R.id.font4);
        final RadioButton font5 = (RadioButton) findViewById(R.id.font5);
        final RadioButton font6 = (RadioButton) findViewById(R.id.font6);
        final RadioButton font7 = (RadioButton) findViewById(R.id.font7);
        final TextView test = (TextView) findViewById(R.id.testtext1);

        // All seven font buttons, and later the three recitation buttons, go through
        // setting.SetFont with the same third argument 4.
        setting.SetFont(context, font1, 4);
        setting.SetFont(context, font2, 4);
        setting.SetFont(context, font3, 4);
        setting.SetFont(context, font4, 4);
        setting.SetFont(context, font5, 4);
        setting.SetFont(context, font6, 4);
        setting.SetFont(context, font7, 4);

        // The default of 1 means the switch shows on when tarjome has never been saved; any stored
        // value other than 0 also shows on.
        if ( shpSetting.getInt("tarjome",1)==0)
            switch1.setChecked(false);
        else
            switch1.setChecked(true);

        // Each test reads the preference again with Neirizi.ttf as the default. With nothing
        // saved, the name resolves to Neirizi.ttf and only font2 is checked. A saved name that
        // matches none of the seven leaves every button unchecked, though the preview below still
        // tries to load it.
        if (shpSetting.getString("font_type","Neirizi.ttf").equals("AlQalamQuran.ttf"))
            font1.setChecked(true);
        if (shpSetting.getString("font_type","Neirizi.ttf").equals("Neirizi.ttf"))
            font2.setChecked(true);
        if (shpSetting.getString("font_type","Neirizi.ttf").equals("Mj_Cordoba.ttf"))
            font3.setChecked(true);
        if (shpSetting.getString("font_type","Neirizi.ttf").equals("Mj_Moshfegh.ttf"))
            font4.setChecked(true);
        if (shpSetting.getString("font_type","Neirizi.ttf").equals("OsmanTaha.ttf"))
            font5.setChecked(true);
        if (shpSetting.getString("font_type","Neirizi.ttf").equals("PDMS_Saleem.ttf"))
            font6.setChecked(true);
        if (shpSetting.getString("font_type","Neirizi.ttf").equals("QuranTaha.ttf"))
            font7.setChecked(true);

        // set font for text preview
        Typeface tf_dynamic = Typeface.createFromAsset(this.getAssets(), shpSetting.getString("font_type","Neirizi.ttf"));
        // The preview uses whatever name is stored, so it matches the checked button whenever the
        // name is one of the seven.
        test.setTypeface(tf_dynamic);

        // Also depends on shpSetting being assigned above.
        SwitchVibrate();
        // Attached after setChecked, so restoring the saved state above does not trigger a write;
        // only user toggles store 1 or 0.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    shpSetting.edit().putInt("tarjome",1).apply();
                else
                    shpSetting.edit().putInt("tarjome",0).apply();
            }
        });
        // Each font handler clears the other six buttons by hand and checks its own, so exactly
        // one stays checked whatever grouping the layout uses. It then saves the file name with
        // apply, which does not wait for the disk write, and reloads the preview from the same
        // name.
        font1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font1.setChecked(true);
                font2.setChecked(false);
                font3.setChecked(false);
                font4.setChecked(false);
                font5.setChecked(false);
                font6.setChecked(false);
                font7.setChecked(false);
                shpSetting.edit().putString("font_type","AlQalamQuran.ttf").apply();
                // A fresh Typeface is created from assets on every click; nothing is cached
                // between clicks.
                Typeface tf_dynamic = Typeface.createFromAsset(context.getAssets(), "AlQalamQuran.ttf");
                test.setTypeface(tf_dynamic);
            }
        });
        // Neirizi.ttf stored here is the same name used as the default when font_type is absent.
        font2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font1.setChecked(false);
                font2.setChecked(true);
                font3.setChecked(false);
                font4.setChecked(false);
                font5.setChecked(false);
                font6.setChecked(false);
                font7.setChecked(false);
                shpSetting.edit().putString("font_type","Neirizi.ttf").apply();
                Typeface tf_dynamic = Typeface.createFromAsset(context.getAssets(), "Neirizi.ttf");
                test.setTypeface(tf_dynamic);
            }
        });
        // Same pattern as the other font handlers; the stored string and the asset name must stay
        // identical, or the restore logic above will not find a button to check.
        font3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font1.setChecked(false);
                font2.setChecked(false);
                font3.setChecked(true);
                font4.setChecked(false);
                font5.setChecked(false);
                font6.setChecked(false);
                font7.setChecked(false);
                shpSetting.edit().putString("font_type","Mj_Cordoba.ttf").apply();
                Typeface tf_dynamic = Typeface.createFromAsset(context.getAssets(), "Mj_Cordoba.ttf");
                test.setTypeface(tf_dynamic);
            }
        });
        font4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font1.setChecked(false);
                font2.setChecked(false);
                font3.setChecked(false);
                font4.setChecked(true);
                font5.setChecked(false);
                font6.setChecked(false);
                font7.setChecked(false);
                shpSetting.edit().putString("font_type","Mj_Moshfegh.ttf").apply();
                Typeface tf_dynamic = Typeface.createFromAsset(context.getAssets(), "Mj_Moshfegh.ttf");
                test.setTypeface(tf_dynamic);
            }
        });
        font5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font1.setChecked(false);
                font2.setChecked(false);
                font3.setChecked(false);
                font4.setChecked(false);
                font5.setChecked(true);
                font6.setChecked(false);
                font7.setChecked(false);
                shpSetting.edit().putString("font_type","OsmanTaha.ttf").apply();
                Typeface tf_dynamic = Typeface.createFromAsset(context.getAssets(), "OsmanTaha.ttf");
                test.setTypeface(tf_dynamic);
            }
        });
        font6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font1.setChecked(false);
                font2.setChecked(false);
                font3.setChecked(false);
                font4.setChecked(false);
                font5.setChecked(false);
                font6.setChecked(true);
                font7.setChecked(false);
                shpSetting.edit().putString("font_type","PDMS_Saleem.ttf").apply();
                Typeface tf_dynamic = Typeface.createFromAsset(context.getAssets(), "PDMS_Saleem.ttf");
                test.setTypeface(tf_dynamic);
            }
        });
        // Last of the seven handlers; adding a font means a new button, a new equals test in the
        // restore block and an extra setChecked(false) in every handler.
        font7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font1.setChecked(false);
                font2.setChecked(false);
                font3.setChecked(false);
                font4.setChecked(false);
                font5.setChecked(false);
                font6.setChecked(false);
                font7.setChecked(true);
                shpSetting.edit().putString("font_type","QuranTaha.ttf").apply();
                Typeface tf_dynamic = Typeface.createFromAsset(context.getAssets(), "QuranTaha.ttf");
                test.setTypeface(tf_dynamic);
            }
        });



        // The radio ids soot8, soot7 and soot2 map in that order to the stored values 1, 2 and 3.
        madah1 = (RadioButton) this.findViewById(R.id.soot8);
        madah2 = (RadioButton) this.findViewById(R.id.soot7);
        madah3 = (RadioButton) this.findViewById(R.id.soot2);

        setting.SetFont(context, madah1, 4);
        setting.SetFont(context, madah2, 4);
        setting.SetFont(context, madah3, 4);

        // Read with default 1, so madah1 is checked when nothing is saved; a stored value outside
        // 1 to 3 leaves all three unchecked. The value is read again for each comparison.
        if (setting.ReadPreference(context, setting.KeyShared(0), 1) == 1)
            madah1.setChecked(true);
        if (setting.ReadPreference(context, setting.KeyShared(0), 1) == 2)
            madah2.setChecked(true);
        if (setting.ReadPreference(context, setting.KeyShared(0), 1) == 3)
            madah3.setChecked(true);
        madah1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check state is updated before the new value is written through
                // setting.WritePreference under the same KeyShared(0) key that was read above.
                checkbutton(madah1);
                setting.WritePreference(context, setting.KeyShared(0), 1);
                changemadah = true;
            }
        });
        madah2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbutton(madah2);
                setting.WritePreference(context, setting.KeyShared(0), 2);
                changemadah = true;
            }
        });

        madah3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbutton(madah3);
                setting.WritePreference(context, setting.KeyShared(0), 3);
                changemadah = true;
            }
        });
    }

    /**
     * Clears all three buttons first and only then checks temp; in the reverse order the clear
     * would also uncheck temp. For example, clicking madah2 ends with only madah2 checked.
     */
    private void checkbutton(RadioButton temp) {
        madah1.setChecked(false);
        madah2.setChecked(false);
        madah3.setChecked(false);
        temp.setChecked(true);
    }

    /**
     * Restores the vibration switch from vibre, which defaults to 1 (on), then wires it to save
     * changes.
     */
    private void SwitchVibrate() {
        SwitchCompat switch3 = (SwitchCompat) findViewById(R.id.switch3);
        if (shpSetting.getInt("vibre", 1) == 0)
            switch3.setChecked(false);
        else
            switch3.setChecked(true);

        // Added after setChecked, so the restore above does not run setting.Vibre or rewrite
        // vibre.
        switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Called on every toggle, in both directions, before the new value is stored.
                setting.Vibre(context);
                if (isChecked) {
                    shpSetting.edit().putInt("vibre", 1).apply();
                } else {
                    shpSetting.edit().putInt("vibre", 0).apply();
                }
            }
        });
    }

    /**
     * The initial theme is chosen from setting.ReadPreference with key night and default 0, while
     * the switch position below comes from shpSetting with the same key and default. A value of 0
     * gives a white background with black labels, and anything else gives the night background
     * image with white labels.
     */
    private void nightmod(){
        if(setting.ReadPreference(context,"night",0)==0){
            ((LinearLayout)this.findViewById(R.id.mainbackground)).setBackgroundColor(Color.WHITE);
            ((TextView)findViewById(R.id.temp1)).setTextColor(Color.BLACK);
            ((TextView)findViewById(R.id.temp2)).setTextColor(Color.BLACK);
            ((TextView)findViewById(R.id.temp3)).setTextColor(Color.BLACK);
            ((TextView)findViewById(R.id.temp4)).setTextColor(Color.BLACK);
            ((TextView)findViewById(R.id.temp5)).setTextColor(Color.BLACK);
            ((TextView)findViewById(R.id.temp4_1_1)).setTextColor(Color.BLACK);
        }else{
            ((LinearLayout)this.findViewById(R.id.mainbackground)).setBackgroundResource(R.mipmap.app_bg_night);
            ((TextView)findViewById(R.id.temp1)).setTextColor(Color.WHITE);
            ((TextView)findViewById(R.id.temp2)).setTextColor(Color.WHITE);
            ((TextView)findViewById(R.id.temp3)).setTextColor(Color.WHITE);
            ((TextView)findViewById(R.id.temp4)).setTextColor(Color.WHITE);
            ((TextView)findViewById(R.id.temp5)).setTextColor(Color.WHITE);
            ((TextView)findViewById(R.id.temp4_1_1)).setTextColor(Color.WHITE);
        }

        // Default 0, so the switch shows off when night has never been saved to shpSetting.
        SwitchCompat switch2 = (SwitchCompat) findViewById(R.id.switch2);
        if (shpSetting.getInt("night", 0) == 0)
            switch2.setChecked(false);
        else
            switch2.setChecked(true);

        // Attached after the switch is restored, so only user toggles repaint and save. Each
        // branch sets the same six labels as the initial paint above, so a new label added there
        // must also be added in both branches here.
        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Night mode uses an image resource as the background rather than a plain
                    // color.
                    shpSetting.edit().putInt("night",1).apply();
                    ((LinearLayout)findViewById(R.id.mainbackground)).setBackgroundResource(R.mipmap.app_bg_night);
                    ((TextView)findViewById(R.id.temp1)).setTextColor(Color.WHITE);
                    ((TextView)findViewById(R.id.temp2)).setTextColor(Color.WHITE);
                    ((TextView)findViewById(R.id.temp3)).setTextColor(Color.WHITE);
                    ((TextView)findViewById(R.id.temp4)).setTextColor(Color.WHITE);
                    ((TextView)findViewById(R.id.temp4_1_1)).setTextColor(Color.WHITE);
                    ((TextView)findViewById(R.id.temp5)).setTextColor(Color.WHITE);
                }else{
                    // Day mode sets a plain white color, which replaces the night image set
                    // earlier.
                    shpSetting.edit().putInt("night",0).apply();
                    ((LinearLayout)findViewById(R.id.mainbackground)).setBackgroundColor(Color.WHITE);
                    ((TextView)findViewById(R.id.temp1)).setTextColor(Color.BLACK);
                    ((TextView)findViewById(R.id.temp2)).setTextColor(Color.BLACK);
                    ((TextView)findViewById(R.id.temp3)).setTextColor(Color.BLACK);
                    ((TextView)findViewById(R.id.temp4)).setTextColor(Color.BLACK);
                    ((TextView)findViewById(R.id.temp5)).setTextColor(Color.BLACK);
                    ((TextView)findViewById(R.id.temp4_1_1)).setTextColor(Color.BLACK);
                }
            }
        });
    }

}
