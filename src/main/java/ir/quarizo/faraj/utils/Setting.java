package ir.quarizo.faraj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.quarizo.faraj.Matn;
import ir.quarizo.faraj.R;

public class Setting {
    /** Preference keys by index; 0 is the chosen reciter (1..3). */
    private static final String[] KEYS = {"madah"};

    public String KeyShared(int index) {
        return KEYS[index];
    }

    /** Reads an int from the "setting" preferences that the activities use too. */
    public int ReadPreference(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public void WritePreference(Context context, String key, int value) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /** A short vibration, unless vibration is turned off (vibre 0). */
    public void Vibre(Context context) {
        if (ReadPreference(context, "vibre", 1) != 0) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
        }
    }

    /** Sets the app font (assets' sans.ttf) on every TextView of the activity's content view. */
    public void FontForAll(Context context) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "sans.ttf");
        setFontInTree(((Activity) context).findViewById(android.R.id.content), font);
    }

    private void setFontInTree(View view, Typeface font) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(font);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFontInTree(group.getChildAt(i), font);
            }
        }
    }

    /**
     * Sets the font of one view by kind: 2 is the Arabic text of the prayer, in the font chosen in
     * settings; the others (1 screen titles, 3 translation, 4 option labels) take the app font.
     */
    public void SetFont(Context context, TextView view, int kind) {
        String font = kind == 2
                ? context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("font_type", "Neirizi.ttf")
                : "sans.ttf";
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
    }

    /** Wires the drawer's one item: it closes the drawer and opens the reward text (Matn). */
    public void ShowDrawerItem(final Context context, final DrawerLayout drawer) {
        drawer.findViewById(R.id.drawer_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibre(context);
                drawer.closeDrawer(Gravity.RIGHT);
                context.startActivity(new Intent(context, Matn.class));
            }
        });
    }
}
