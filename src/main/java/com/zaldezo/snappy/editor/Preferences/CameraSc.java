/*
 * Compares the app's lowercased package name with Base64-decoded text and finishes the calling
 * activity when it does not match.
 */
package com.zaldezo.snappy.editor.Preferences;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.util.Locale;

public class CameraSc {


    /**
     * The context must be an Activity, because on a mismatch it is cast and finished, and any
     * other Context would throw ClassCastException.
     */
    public static void cameraAllowed(Context context)
    {
        byte[] partOne = Base64.decode("b20uYmVhdXR5Y2E=",0);
        byte[] partTwo = Base64.decode("eWNhbWVyYS5zbmE=",0);
        byte[] partThree = Base64.decode("LnNuYXBweS5lZGl0b3I=",0);
        // The same default locale lowercases both sides, so the containment checks ignore case.
        String packageName = context.getPackageName().toLowerCase(Locale.getDefault());
        byte[] lengthBytes = Base64.decode("MzA=",0);

        // The required length is also decoded text parsed as an integer, and non-numeric text
        // would throw NumberFormatException.
        int expectedLength = Integer.valueOf(new String(lengthBytes));

        // the activity is closed unless the package name matches all expected parts
        if(packageName.length() == expectedLength
                && packageName.contains(new String(partThree).toLowerCase(Locale.getDefault()))
                && packageName.contains(new String(partOne).toLowerCase(Locale.getDefault()))
                && packageName.contains(new String(partTwo).toLowerCase(Locale.getDefault()))){
        }
        else
        {
            ((Activity)context).finish();
        }
    }
}
