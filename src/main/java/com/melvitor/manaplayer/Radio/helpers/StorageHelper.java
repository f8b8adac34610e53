package com.melvitor.manaplayer.Radio.helpers;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps the stations it has fetched.
 */
public class StorageHelper {
    private final Context mContext;

    public StorageHelper(Context context) {
        mContext = context;
    }

    /** The app's own folder for saved stations, made if missing. */
    public File getCollectionDirectory() {
        File folder = new File(mContext.getFilesDir(), "Collection");
        folder.mkdirs();
        return folder;
    }
}
