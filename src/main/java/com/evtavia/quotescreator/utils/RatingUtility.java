/*
 * Shows a "rate us" dialog and keeps its counters and opt-out flags in a private preferences file
 * named "rating". Two counted entry points keep separate pairs of keys: openDialogAtInterval uses
 * "ratingcount" and "rating", and openDialog uses "ratingsavecount" and "ratingsave".
 * openDialogDirect ignores both counters and flags. In every dialog the positive button calls
 * openStore, which opens the URI held in Helper.package_name.
 */
package com.evtavia.quotescreator.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.evtavia.quotescreator.Helper;
import com.evtavia.quotescreator.R;

public class RatingUtility {
    /**
     * This one context is used to build dialogs, read strings, open preferences and start the
     * store activity, so it must be able to show a dialog.
     */
    private Context c;
    private SharedPreferences sp;
    public RatingUtility(Context c) {
        this.c = c;
        sp = c.getSharedPreferences("rating",Context.MODE_PRIVATE);
    }
    public void openDialogAtInterval() {
        // The counter is incremented before it is checked, so the first call sees 1 and the dialog
        // appears on calls 3, 6, 9 and so on. Counting continues even after the prompt has been
        // turned off.
        sp.edit().putInt("ratingcount", sp.getInt("ratingcount", 0)+1).apply();
        boolean enabled =  sp.getBoolean("rating", true);
        // This reads back the value just written; apply() updates the in-memory preferences at
        // once, so the read sees the new count.
        int count = sp.getInt("ratingcount",0);
        if(enabled&&(count%3==0)){
            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            builder.setTitle(c.getString(R.string.rate_us));
            builder.setMessage(c.getString(R.string.rate_us_note));
            builder.setPositiveButton(c.getString(R.string.rate_us_yes), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    openStore();
                }
            });
            builder.setNegativeButton(c.getString(R.string.rate_us_no), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Cancelling leaves the preferences unchanged, so the prompt appears again at
                    // the next multiple of three.
                    dialog.cancel();
                }
            });
            builder.setNeutralButton(c.getString(R.string.rate_us_never), new DialogInterface.OnClickListener()
            {
                public void onClick(final DialogInterface dialog, int which)
                {
                    // This turns off only this method's prompt, because openDialog reads a
                    // different flag.
                    sp.edit().putBoolean("rating",false).apply();
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    /**
     * Works like openDialogAtInterval with its own counter and flag, and returns whether the
     * dialog was shown. For example, the third call returns true and the fourth returns false.
     */
    public boolean openDialog() {
        sp.edit().putInt("ratingsavecount", sp.getInt("ratingsavecount", 0)+1).apply();
        boolean enabled =  sp.getBoolean("ratingsave", true);
        int count = sp.getInt("ratingsavecount",0);
        if(enabled&&(count%3==0)){
            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            builder.setTitle(c.getString(R.string.rate_us));
            builder.setMessage(c.getString(R.string.rate_us_note));
            builder.setPositiveButton(c.getString(R.string.rate_us_yes), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    openStore();
                }
            });
            builder.setNegativeButton(c.getString(R.string.rate_us_no), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                }
            });
            builder.setNeutralButton(c.getString(R.string.rate_us_never), new DialogInterface.OnClickListener()
            {
                public void onClick(final DialogInterface dialog, int which)
                {
                    sp.edit().putBoolean("ratingsave",false).apply();
                    dialog.cancel();
                }
            });
            builder.show();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Opens the app's store page.
     */
    private void openStore() {
        // Whatever Helper.package_name holds is parsed as the URI to view. If no installed app can
        // handle it, startActivity throws ActivityNotFoundException.
        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.package_name)));
    }

    /**
     * Shows the dialog on every call, with no counter or flag check.
     */
    public void openDialogDirect(){
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(c.getString(R.string.rate_us));
        builder.setMessage(c.getString(R.string.rate_us_note));
        builder.setPositiveButton(c.getString(R.string.rate_us_yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                openStore();
            }
        });
        builder.setNegativeButton(c.getString(R.string.rate_us_no), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        builder.setNeutralButton(c.getString(R.string.rate_us_never), new DialogInterface.OnClickListener()
        {
            public void onClick(final DialogInterface dialog, int which)
            {
                // This writes "ratingsave", the same flag openDialog reads, so choosing "never"
                // here stops openDialog but not openDialogAtInterval.
                sp.edit().putBoolean("ratingsave",false).apply();
                dialog.cancel();
            }
        });
        builder.show();
    }
}
