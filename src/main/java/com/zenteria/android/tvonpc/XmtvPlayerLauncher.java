package com.zenteria.android.tvonpc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Plays a channel in the external XMTV player, or offers its store page when it is missing.
 */
public class XmtvPlayerLauncher {
    static final String XMTV_PACKAGE = "com.xmtex.videoplayer.ads";
    static final String XMTV_ACTIVITY = "org.zeipel.videoplayer.XMTVPlayer";

    public static boolean isXmtvPlayerInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(XMTV_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchXmtvPlayer(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(XMTV_PACKAGE, XMTV_ACTIVITY);
        intent.putExtra("path", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void showXmtvNotFoundDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.XmtvNotInstalled)
                .setPositiveButton(R.string.Install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + XMTV_PACKAGE)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
