// Small replacement for org.wysaid's MsgUtil (its library is not rebuilt), written from
// LiveFilterActivity's call: shows a message as a toast.
package org.wysaid.myUtils;

import android.content.Context;
import android.widget.Toast;

public class MsgUtil {

    public static void toastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
