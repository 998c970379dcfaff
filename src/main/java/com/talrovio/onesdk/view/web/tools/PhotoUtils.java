package com.talrovio.onesdk.view.web.tools;

import android.app.Activity;
import android.content.Intent;

public class PhotoUtils {

    /**
     * Opens the image picker; the chosen image comes back in onActivityResult as the intent's
     * data string.
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
