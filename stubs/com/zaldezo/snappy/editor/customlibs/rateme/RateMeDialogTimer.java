// Small replacement for the rate-me library's RateMeDialogTimer, which no registry serves, written
// from its callers here (MainActivity.onResume, app/CalledClass): it records the first launch and
// counts launches in SharedPreferences, and says when the rate dialog is due.
package com.zaldezo.snappy.editor.customlibs.rateme;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class RateMeDialogTimer {

    private static final String PREFS = "rate_me";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LAUNCHES = "launches";
    private static final int LAUNCHES_UNTIL_PROMPT = 3;
    private static final int DAYS_UNTIL_PROMPT = 2;

    public static void onStart(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (!preferences.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCHES, preferences.getInt(KEY_LAUNCHES, 0) + 1);
        editor.apply();
    }

    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long elapsed = System.currentTimeMillis() - preferences.getLong(KEY_FIRST_LAUNCH, 0);
        return preferences.getInt(KEY_LAUNCHES, 0) >= LAUNCHES_UNTIL_PROMPT
                && elapsed >= TimeUnit.DAYS.toMillis(DAYS_UNTIL_PROMPT);
    }
}
