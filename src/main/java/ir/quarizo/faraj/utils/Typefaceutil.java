package ir.quarizo.faraj.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class Typefaceutil {

    /** Puts the asset font in place of the Typeface constant with the given name (e.g. "SERIF"). */
    public static void overrideFont(Context context, String defaultFontName, String fontAssetName) {
        try {
            Typeface custom = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(defaultFontName);
            field.setAccessible(true);
            field.set(null, custom);
        } catch (Exception e) {
            // The platform may refuse to change the field; the app goes on with the default font.
            Log.e("Typefaceutil", "can't set " + fontAssetName + " as " + defaultFontName, e);
        }
    }
}
