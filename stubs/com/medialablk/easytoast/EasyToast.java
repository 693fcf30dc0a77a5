// Stand-in for the EasyToast library (com.medialablk:easytoast), which no registry here serves:
// each call shows a plain Toast with the text.
package com.medialablk.easytoast;

import android.content.Context;
import android.widget.Toast;

public class EasyToast {

    public static void success(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void warning(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void error(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
