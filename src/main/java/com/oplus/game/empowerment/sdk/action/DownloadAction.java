/*
 * Abstract hooks a host implements so games download through its market. Each method is keyed by a
 * package name, and pause, continue and cancel also carry a params string that is passed through.
 */
package com.oplus.game.empowerment.sdk.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Game download through the host's market.
 */
public abstract class DownloadAction {
    public abstract void download(String dlPkgName, String params);

    public abstract boolean supportDownload();

    public abstract float getAppDownloadProgress(String dlPkgName);

    public abstract int getAppStatus(String dlPkgName);

    /**
     * Batch form of the status query. Unlike the single-package form, it also takes a Context.
     */
    public abstract HashMap<String, Integer> getAppStatus(Context context, ArrayList<String> dlPkgNameList);

    public abstract boolean isInstalled(String dlPkgName);

    public abstract void downloadPause(String dlPkgName, String params);

    public abstract void downloadContinue(String dlPkgName, String params);

    public abstract void downloadCancel(String dlPkgName, String params);
}
