/*
 * Lists saved quote images from external storage in a two-column grid, with delete and an add
 * button that opens the editor. onResume calls getSdcardFolders, which rebuilds two parallel
 * public static lists, entry names and absolute paths, and binds both to a new QuotesImageAdapter.
 * Because the lists are static, other screens read them: QuotePreviewActivity pages through
 * alSavedQuotepath. OnClick, called by the adapter, deletes an entry and removes the same index
 * from both lists so they stay aligned.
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

import com.evtavia.quotescreator.adapters.QuotesImageAdapter;
import com.evtavia.quotescreator.interfaces.AdapterItemOnClick;
import com.evtavia.quotescreator.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class MyQuotesImageActivity extends AppCompatActivity implements AdapterItemOnClick {
    /**
     * Parallel lists: index i in both refers to the same storage entry, holding its name in one
     * and its absolute path in the other. They are static, so they outlive this instance and are
     * read by other screens.
     */
    public static ArrayList<String> alSavedQuote, alSavedQuotepath;
    Context mContext;
    RelativeLayout rlBack, rlDone;
    LinearLayout llNoQuotesNote;
    TextView tvHeaderTitle;
    ImageView ivDone;
    RecyclerView rvSavedQuotesList;
    QuotesImageAdapter adapter;

    @SuppressLint({"WrongConstant", "ResourceType"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_quotes_design_image_activity);
        mContext = MyQuotesImageActivity.this;
        // getSdcardFolders replaces both lists on every onResume; these keep the fields non-null
        // until then.
        alSavedQuote = new ArrayList<>();
        alSavedQuotepath = new ArrayList<>();

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlDone = (RelativeLayout) findViewById(R.id.rl_done);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText("Quotes Image");
        llNoQuotesNote = (LinearLayout) findViewById(R.id.ll_no_quotes_note);
        ivDone = (ImageView) findViewById(R.id.iv_done);
        rvSavedQuotesList = (RecyclerView) findViewById(R.id.rv_saved_quotes_list);
        rvSavedQuotesList.setLayoutManager(new GridLayoutManager(MyQuotesImageActivity.this, 2));
        rvSavedQuotesList.setItemAnimator(new DefaultItemAnimator());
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

        // New list objects are stored in the static fields, so code that reads a field after this
        // call sees the rebuilt contents.
        alSavedQuote = new ArrayList<>();
        alSavedQuotepath = new ArrayList<>();

        String storagePathName = Environment.getExternalStorageDirectory().toString();
        String appPath = Constants.directory_savequotesimage;
        // listFiles returns null when the directory is missing or cannot be read, which leaves
        // both lists empty and shows the note.
        File[] listFile = new File(storagePathName + appPath).listFiles();

        if (listFile != null) {
            for (File file : listFile) {
                alSavedQuote.add(file.getName());
                // Both lists are appended in the same iteration, so the nth file lands at index n
                // in each; for example, the second file is at index 1 in both.
                alSavedQuotepath.add(file.getAbsolutePath());
            }
        }
        if (alSavedQuote.size() > 0) {
            try {
                adapter = new QuotesImageAdapter(MyQuotesImageActivity.this, alSavedQuote, alSavedQuotepath);
                adapter.setClickListener(MyQuotesImageActivity.this);
                rvSavedQuotesList.setAdapter(adapter);
                llNoQuotesNote.setVisibility(View.GONE);
                // Returning here skips showing the note; if adapter setup throws, control falls
                // through and the note is shown.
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
     * Called by the adapter; only flag is used, as the shared index into both lists, and position
     * is ignored.
     */
    @SuppressLint("WrongConstant")
    public void OnClick(int position, int flag) {

        String storagePathName = Environment.getExternalStorageDirectory().toString();
        String appPath = Constants.directory_savequotesimage;
        String number = alSavedQuote.get(flag);
        File dir = new File(storagePathName + appPath + number);
        // A directory entry is emptied first; then the entry, directory or plain file, is deleted.
        if (dir.isDirectory()) {
            for (String child : dir.list()) {
                new File(dir, child).delete();
            }
        }
        dir.delete();
        // The same index is removed from both lists to keep them aligned; this happens whether or
        // not the delete succeeded.
        alSavedQuote.remove(flag);
        alSavedQuotepath.remove(flag);

        // Shows the empty-state note once nothing is left, and hides it otherwise.
        if (alSavedQuote.size()==0){
            llNoQuotesNote.setVisibility(View.VISIBLE);
        }else {
            llNoQuotesNote.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds both static lists on every resume, so the grid and any later preview use the
        // current storage contents.
        getSdcardFolders();

    }
}
