package com.fenviza;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.fenviza.model.Peyk;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the one preferences file, the app font and the state shared
 * between screens.
 */
public class MyApplication extends Application {

    public static Typeface typeface;
    public static Typeface typeface_bold;
    /**
     * The support phone number sent by the version check.
     */
    public static String FenvizaPhone;
    /**
     * The restaurant tab chosen last; -1 lets the home screen pick one from the hour.
     */
    public static int lastSelectedTab = -1;
    /**
     * The delivery places of the current city, in the order the place index refers to.
     */
    public static List<Peyk> nearPlaseList = new ArrayList<>();
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_path));
        typeface_bold = Typeface.createFromAsset(getAssets(), "fonts/iran_sans_bold.ttf");
    }

    public static Context getContext() {
        return context;
    }

    public static SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("fenviza", Context.MODE_PRIVATE);
    }

    /**
     * Takes key/value pairs, e.g. ("city_name", name, "city_id", id). Integer values are stored
     * with putInt, the others as strings.
     */
    public static void saveLocalData(Object... keyValues) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        for (int i = 1; i < keyValues.length; i = i + 2) {
            String key = String.valueOf(keyValues[i - 1]);
            if (keyValues[i] instanceof Integer) {
                editor.putInt(key, (Integer) keyValues[i]);
            } else {
                editor.putString(key, (String) keyValues[i]);
            }
        }
        editor.apply();
    }
}
