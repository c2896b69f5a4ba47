/*
 * Lists the saved quote-design entries from external storage in a two-column grid, and lets the
 * user delete them or open the quote editor. onResume calls getSdcardFolders, which rebuilds
 * alSavedQuoteFolder from the entry names under the saved-quotes directory and binds a new
 * QuotesDesignAdapter, so the grid is re-read from storage each time the screen returns to the
 * foreground. The adapter reports clicks back through OnClick, which deletes the matching entry
 * and removes its name from the same list. The banner ad is requested only when at least one entry
 * exists.
 */
package com.evtavia.quotescreator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evtavia.quotescreator.adapters.QuotesDesignAdapter;
import com.evtavia.quotescreator.interfaces.AdapterItemOnClick;
import com.evtavia.quotescreator.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class MyQuotesDesignActivity extends AppCompatActivity implements AdapterItemOnClick {
    Context mContext;
    RelativeLayout rlBack, rlDone;
    LinearLayout llNoQuotesNote;
    TextView tvHeaderTitle;
    ImageView ivDone;
    RecyclerView rvSavedQuotesList;
    QuotesDesignAdapter adapter;
    /**
     * Entry names, not full paths, under the saved-quotes directory; OnClick uses its indices, so
     * they must match the positions the adapter shows.
     */
    ArrayList<String> alSavedQuoteFolder;
    private AdView mBannerAd;

    @SuppressLint({"WrongConstant", "ResourceType"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_quotes_design_image_activity);
        mContext = MyQuotesDesignActivity.this;
        // getSdcardFolders replaces this list on every onResume; this only keeps it non-null
        // before the first resume.
        alSavedQuoteFolder = new ArrayList<>();

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlDone = (RelativeLayout) findViewById(R.id.rl_done);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText("Quotes Design");
        llNoQuotesNote = (LinearLayout) findViewById(R.id.ll_no_quotes_note);
        ivDone = (ImageView) findViewById(R.id.iv_done);
        rvSavedQuotesList = (RecyclerView) findViewById(R.id.rv_saved_quotes_list);
        rvSavedQuotesList.setLayoutManager(new GridLayoutManager(MyQuotesDesignActivity.this, 2));
        rvSavedQuotesList.setItemAnimator(new DefaultItemAnimator());
        // The header action button gets an add icon and is made visible; like the empty-state
        // note, it opens CreateQuotesActivity.
        ivDone.setImageResource(R.drawable.ic_add);
        rlDone.setVisibility(View.VISIBLE);


        // Tapping the empty-state note starts the editor, the same as the add button; any failure
        // is only logged.
        llNoQuotesNote.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mContext, CreateQuotesActivity.class);
                    startActivity(intent);

                } catch (NoSuchMethodError e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (IllegalStateException e) {
                    e.printStackTrace();

                } catch (NumberFormatException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rlBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rlDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mContext, CreateQuotesActivity.class);
                    startActivity(intent);

                } catch (NoSuchMethodError e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (IllegalStateException e) {
                    e.printStackTrace();

                } catch (NumberFormatException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @SuppressLint("WrongConstant")
    public void getSdcardFolders() {

        // A new list on every call, so entries from an earlier resume are never duplicated.
        alSavedQuoteFolder = new ArrayList<>();

        String storagePathName = Environment.getExternalStorageDirectory().toString();
        String appPath = Constants.directory_saved_quotes;
        // OnClick appends an entry name directly after this same constant, so the constant must
        // end with a path separator for both paths to point at the same entries.
        File[] listFile = new File(storagePathName + appPath).listFiles();


        // listFiles returns null when the directory is missing or cannot be read; the list then
        // stays empty and the empty-state note is shown.
        if (listFile != null) {
            for (File file : listFile) {
                // Files and folders are both added, in whatever order listFiles returns, which is
                // not sorted.
                alSavedQuoteFolder.add(file.getName());
            }
        }
        if (alSavedQuoteFolder.size() > 0) {

            try {
                adapter = new QuotesDesignAdapter(MyQuotesDesignActivity.this, alSavedQuoteFolder);
                adapter.setClickListener(MyQuotesDesignActivity.this);
                rvSavedQuotesList.setAdapter(adapter);
                llNoQuotesNote.setVisibility(View.GONE);

                // The ad is requested even when offline; connectivity only decides whether the
                // view is shown.
                mBannerAd = (AdView) findViewById(R.id.banner_AdView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mBannerAd.loadAd(adRequest);
                if (isOnline()) {
                    mBannerAd.setVisibility(View.VISIBLE);
                } else {
                    mBannerAd.setVisibility(View.GONE);
                }
                // Returning here skips the note at the end; if any step above throws, control
                // falls through and the note is shown even though the adapter may already be
                // attached.
                return;
            } catch (NoSuchMethodError e) {
                e.printStackTrace();

            } catch (NullPointerException e) {
                e.printStackTrace();

            } catch (IllegalStateException e) {
                e.printStackTrace();

            } catch (NumberFormatException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        llNoQuotesNote.setVisibility(View.VISIBLE);
    }

    /**
     * True only when an active network exists and it is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Called by the adapter. Only flag is used, as the index into alSavedQuoteFolder, and position
     * is ignored. For example, flag 1 with the list [a, b, c] deletes the folder named b and
     * leaves [a, c].
     */
    @SuppressLint("WrongConstant")
    public void OnClick(int position, int flag) {

        String storagePathName = Environment.getExternalStorageDirectory().toString();
        String appPath = Constants.directory_saved_quotes;
        String number = alSavedQuoteFolder.get(flag);

        File dir = new File(storagePathName + appPath + number);
        if (dir.isDirectory()) {
            // Only direct children are deleted; a child that is itself a non-empty folder stays,
            // and then dir.delete() returns false without raising an error.
            for (String child : dir.list()) {
                new File(dir, child).delete();
            }
            // The directory is now empty so now it can be deleted
            dir.delete();
        }
        // The name is removed whether or not the deletion on disk succeeded.
        alSavedQuoteFolder.remove(flag);

        // Shows the empty-state note once the last entry is gone, and hides it otherwise.
        if (alSavedQuoteFolder.size()==0){
            llNoQuotesNote.setVisibility(View.VISIBLE);
        }else {
            llNoQuotesNote.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading storage on every resume means entries created while this screen was in the
        // background appear when it returns.
        getSdcardFolders();

    }


}
