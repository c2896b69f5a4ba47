/*
 * Prepares the launcher: it creates the save folders on external storage, fills the category list
 * from a bundled JSON asset and routes five buttons through one click handler to the other
 * screens. Favourites take a different path: the list is read, wrapped in a QuotesData and posted
 * as a sticky event before the favourites screen starts, so that screen finds it on the bus rather
 * than in the Intent. The rating helper is asked at every creation whether its interval has come.
 */
package com.evtavia.quotescreator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtavia.quotescreator.adapters.CategoryListAdapter;
import com.evtavia.quotescreator.classes.Category;
import com.evtavia.quotescreator.classes.QuotesData;
import com.evtavia.quotescreator.utils.Constants;
import com.evtavia.quotescreator.utils.Functions;
import com.evtavia.quotescreator.utils.RatingUtility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher: buttons to the editor, the saved designs and images, the favourites and the rating
 * dialog, over the list of bundled quote categories.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);

        // The save screens write into these folders without creating them.
        String root = Environment.getExternalStorageDirectory().toString();
        // The folder names are joined to the root by plain concatenation, so each must carry its
        // own leading separator; mkdirs reports a failure or an existing folder only through its
        // return value, which is ignored.
        for (String directory : new String[]{Constants.directory_saved_fonts, Constants.directory_saved_quotes, Constants.directory_saved_backgrounds, Constants.directory_savequotesimage}) {
            new File(root + directory).mkdirs();
        }

        findViewById(R.id.btn_create_quote).setOnClickListener(this);
        findViewById(R.id.btn_my_designs).setOnClickListener(this);
        findViewById(R.id.btn_my_images).setOnClickListener(this);
        findViewById(R.id.btn_favorites).setOnClickListener(this);
        findViewById(R.id.btn_rate_us).setOnClickListener(this);

        RecyclerView rvCategories = (RecyclerView) findViewById(R.id.rv_categories);
        rvCategories.setLayoutManager(new LinearLayoutManager(this));
        // The asset is parsed on the main thread before the list appears.
        rvCategories.setAdapter(new CategoryListAdapter(this, readCategories()));

        new RatingUtility(this).openDialogAtInterval();
    }

    /**
     * The bundled categories with their quotes, from assets/categories.json.
     */
    private ArrayList<Category> readCategories() {
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("categories.json"), "UTF-8")) {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds Category
            // objects instead of maps.
            return new Gson().fromJson(reader, new TypeToken<ArrayList<Category>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable asset yields an empty list, so the adapter is still given a non-null
            // list.
            return new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_create_quote) {
            startActivity(new Intent(this, CreateQuotesActivity.class));
        } else if (id == R.id.btn_my_designs) {
            startActivity(new Intent(this, MyQuotesDesignActivity.class));
        } else if (id == R.id.btn_my_images) {
            startActivity(new Intent(this, MyQuotesImageActivity.class));
        } else if (id == R.id.btn_favorites) {
            QuotesData quotesData = new QuotesData();
            quotesData.setAlQuotes(Functions.getFavoriteQuotes(this));
            // Posted before startActivity; a sticky event stays on the bus, so the new screen can
            // read it after it starts.
            EventBus.getDefault().postSticky(quotesData);
            startActivity(new Intent(this, FavoriteQuoteActivity.class));
        } else if (id == R.id.btn_rate_us) {
            // Opens the dialog whatever the interval.
            new RatingUtility(this).openDialogDirect();
        }
    }
}
