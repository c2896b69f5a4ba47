/*
 * Shows one author's quotes as cards with edit, copy, share and favorite buttons. The constructor
 * loads the stored favorites once into two index-aligned lists: one of Quotes objects and one of
 * their texts. Each bind marks a quote as a favorite when its text is in the text list. Tapping
 * the heart flips the item's flag and calls setFavoriteQuotes, which updates both lists and writes
 * the Quotes list back to shared preferences as JSON. Copy and share build the same formatted
 * string from the quote, getAuthor and the package name.
 */
package com.evtavia.quotescreator.adapters;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtavia.quotescreator.CreateQuotesActivity;
import com.evtavia.quotescreator.Helper;
import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.classes.Quotes;
import com.evtavia.quotescreator.utils.Constants;
import com.evtavia.quotescreator.utils.Functions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AuthorQuotesListAdapter extends RecyclerView.Adapter<AuthorQuotesListAdapter.MyViewHolder> {

    /**
     * The adapter writes the favorite flag on these items as they are bound and toggled.
     */
    private ArrayList<Quotes> dataSet;
    Context mContext;
    /**
     * The single author passed in, which getAuthor returns for every position.
     */
    String strAuthor = "";
    SharedPreferences mPreference;
    /**
     * Texts of the stored favorites, where index i matches alFavorite at index i. Lookups and
     * removals go by text.
     */
    ArrayList<String> alFavoriteQuotes;
    /**
     * Favorite Quotes objects as loaded, plus any added here. This whole list is what gets saved.
     */
    ArrayList<Quotes> alFavorite;

    public AuthorQuotesListAdapter(Context context, ArrayList<Quotes> data, String strAuthor) {
        dataSet = data;
        this.strAuthor = strAuthor;
        mContext = context;
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        alFavoriteQuotes = new ArrayList<>();
        alFavorite = new ArrayList<>();
        // Filling the favorite lists here, before any bind, lets onBindViewHolder mark hearts from
        // the first draw.
        getFavoriteQuotes();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuote;
        RelativeLayout rlEditQuotes,rlCopyContent,rlShare,rlFavoriteQuotes;
        ImageView ivFavoriteQuotes;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvQuote = (TextView) itemView.findViewById(R.id.tv_quote);
            rlEditQuotes = (RelativeLayout) itemView.findViewById(R.id.rl_edit_quotes);
            rlCopyContent = (RelativeLayout) itemView.findViewById(R.id.rl_copy_content);
            rlShare = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            rlFavoriteQuotes = (RelativeLayout) itemView.findViewById(R.id.rl_favorite_quotes);
            ivFavoriteQuotes = (ImageView) itemView.findViewById(R.id.iv_favorite_quotes);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotes_list, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // The typeface is loaded from assets again on every bind.
        myViewHolder.tvQuote.setTypeface(Typeface.createFromAsset(mContext.getAssets(), Helper.FontStylsh));
        myViewHolder.tvQuote.setText(dataSet.get(position).getQuotes());
        // Each button carries its position as a tag, and the listeners read it back when clicked.
        myViewHolder.rlEditQuotes.setTag(position);
        myViewHolder.rlShare.setTag(position);
        myViewHolder.rlCopyContent.setTag(position);
        myViewHolder.rlFavoriteQuotes.setTag(position);
        // Matching is by quote text, so any item whose text equals a stored favorite shows as a
        // favorite. Writing the flag onto the item keeps it in step with the icon for the heart
        // listener.
        if(alFavoriteQuotes.contains(dataSet.get(position).getQuotes())) {
            try {
                myViewHolder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite);
                dataSet.get(position).setFavorite(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                myViewHolder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
                dataSet.get(position).setFavorite(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        myViewHolder.rlEditQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the tapped quote as a sticky event before starting CreateQuotesActivity,
                // so the quote is already on the bus when that screen opens.
                EventBus.getDefault().postSticky(dataSet.get(Integer.parseInt(v.getTag().toString())));
                mContext.startActivity(new Intent(mContext, CreateQuotesActivity.class));
            }
        });

        myViewHolder.rlCopyContent.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                // Below Honeycomb only the older text ClipboardManager exists, and it takes plain
                // text. Later versions set a ClipData labelled with the quote string resource.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setText(mContext.getString(R.string.copy_quote, dataSet.get(position).getQuotes(), getAuthor(position), mContext.getPackageName()));
                    Functions.showToast(mContext, mContext.getString(R.string.copied), Toast.LENGTH_SHORT);
                } else {
                    ((android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(mContext.getString(R.string.quote), mContext.getString(R.string.copy_quote, dataSet.get(position).getQuotes(), getAuthor(position), mContext.getPackageName())));
                    Functions.showToast(mContext, mContext.getString(R.string.copied), Toast.LENGTH_SHORT);
                }
            }
        });

        myViewHolder.rlShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    int position = Integer.parseInt(v.getTag().toString());
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // Uses the same copy_quote text as the copy button, offered through a chooser
                    // titled with share_via.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT,  mContext.getString(R.string.copy_quote, dataSet.get(position).getQuotes(), getAuthor(position), mContext.getPackageName()));
                    mContext.startActivity(Intent.createChooser(sharingIntent, mContext.getString(R.string.share_via)));
                    return;
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                    return;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });

        myViewHolder.rlFavoriteQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                // Flips the flag and icon first. setFavoriteQuotes then reads the new flag to
                // decide whether to add or remove.
                if (dataSet.get(position).getFavorite() == 1) {
                    try {
                        dataSet.get(position).setFavorite(0);
                        myViewHolder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite_border);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        dataSet.get(position).setFavorite(1);
                        myViewHolder.ivFavoriteQuotes.setImageResource(R.drawable.ic_favorite);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                setFavoriteQuotes(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * The author named when the quote at this position is copied or shared: this list's one
     * author.
     */
    protected String getAuthor(int position) {
        return strAuthor;
    }

    public void getFavoriteQuotes(){
        // Appends rather than replaces. The constructor calls it once, on empty lists.
        alFavorite.addAll(Functions.getFavoriteQuotes(mContext));
        for (int i=0; i<alFavorite.size(); i++){
            alFavoriteQuotes.add(alFavorite.get(i).getQuotes());
        }
    }

    @SuppressLint("WrongConstant")
    public void setFavoriteQuotes(int position) {
        // Adding appends to both lists without checking whether the text is already there, saves,
        // toasts and returns.
        if (dataSet.get(position).getFavorite() == 1) {
            try {
                alFavoriteQuotes.add(dataSet.get(position).getQuotes());
                alFavorite.add(dataSet.get(position));
                // apply() writes asynchronously. The whole alFavorite list is stored as JSON under
                // PREF_FAVORITE_QUOTES.
                mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES,  new Gson().toJson(alFavorite)).apply();
                Toast.makeText(mContext, mContext.getString(R.string.favorite_string), Toast.LENGTH_SHORT).show();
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
        int selectedPosition = -1;
        // The loop doesn't stop at a match, so the last matching index wins. Example: with texts
        // A, B, A, unfavoriting A sets selectedPosition to 2 and removes only that entry, leaving
        // A, B.
        for (int i=0; i<alFavoriteQuotes.size(); i++){
            if (alFavoriteQuotes.get(i).equals(dataSet.get(position).getQuotes())){
                selectedPosition = i;
            }
        }
        // When the text isn't found nothing is removed, but the list is still saved and the
        // unfavorite toast is still shown.
        if (selectedPosition != -1){
            try {
                alFavoriteQuotes.remove(selectedPosition);
                // Removing at the same index in both lists keeps them aligned.
                alFavorite.remove(selectedPosition);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        mPreference.edit().putString(Constants.PREF_FAVORITE_QUOTES,  new Gson().toJson(alFavorite)).apply();
        Toast.makeText(mContext, mContext.getResources().getString(R.string.unfavorite_string), Toast.LENGTH_SHORT).show();
    }
}
