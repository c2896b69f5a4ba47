/*
 * Shows saved quote images full-screen in a swipeable ViewPager and shares the current one to a
 * chosen app. It depends on state left by other screens: the pages come from
 * MyQuotesImageActivity.alSavedQuotepath and the starting page from QuotesImageAdapter.pos, so
 * both must be set before this screen opens. Helper.FullViewPostion tracks the visible page; it is
 * set at start, updated by the page listener, and read by onClick to pick the file to attach. Each
 * share button builds the same ACTION_SEND intent with a FileProvider content URI and restricts it
 * to one target package.
 */
package com.evtavia.quotescreator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evtavia.quotescreator.adapters.QuotesImageAdapter;

import java.io.File;

@SuppressLint({"SetJavaScriptEnabled", "NewApi", "WrongConstant"})
public class QuotePreviewActivity extends AppCompatActivity implements OnClickListener {
    // A copy of the path list taken when the pager adapter is built; the page count and each
    // page's file come from this array, not from the live list.
    public static String[] IMAGE_URLS;
    Context mContext;
    RelativeLayout rlBack, rlDone;
    TextView tvHeaderTitle;
    ImageView ivDone;
    ImageView facebook;
    ImageView twitter;
    ImageView instagram;
    ImageView whatsapp;
    private AdView mBannerAd;

    // Only onPageSelected does anything: it stores the visible index in Helper.FullViewPostion,
    // which onClick later reads to choose the shared file.
    OnPageChangeListener myOnPageChangeListener= new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Helper.FullViewPostion=position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotepreviewactivity);
        mContext = QuotePreviewActivity.this;

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlDone = (RelativeLayout) findViewById(R.id.rl_done);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText("Share Quotes Image");
        ivDone = (ImageView) findViewById(R.id.iv_done);
        ivDone.setImageResource(R.drawable.ic_add);
        rlDone.setVisibility(View.VISIBLE);


        facebook = (ImageView) findViewById(R.id.facebook);
        facebook.setOnClickListener(this);

        whatsapp = (ImageView) findViewById(R.id.whatsapp);
        whatsapp.setOnClickListener(this);

        twitter = (ImageView) findViewById(R.id.twitter);
        twitter.setOnClickListener(this);

        instagram = (ImageView) findViewById(R.id.instagram);
        instagram.setOnClickListener(this);

        // The listener is attached only after setCurrentItem, so this assignment, not
        // onPageSelected, supplies the index for the first page shown.
        Helper.FullViewPostion = QuotesImageAdapter.pos;
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Building the adapter copies the current path list into IMAGE_URLS.
        pager.setAdapter(new ImageAdapter(this));
        pager.setCurrentItem(Helper.FullViewPostion);

        pager.setOnPageChangeListener(myOnPageChangeListener);

        rlBack.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rlDone.setOnClickListener(new OnClickListener() {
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

        // The ad is requested regardless of connectivity; being offline only hides the view.
        mBannerAd = (AdView) findViewById(R.id.banner_AdView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mBannerAd.loadAd(adRequest);
        if (isOnline()) {
            mBannerAd.setVisibility(View.VISIBLE);
        } else {
            mBannerAd.setVisibility(View.GONE);
        }

    }


    // True only when an active network exists and it is connected or connecting.
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // Built once, before the switch: every button shares the same type, text and attached
        // file, and differs only in the target package.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, Helper.share_string + " Create By : " + Helper.package_name);
        // The file is the entry at Helper.FullViewPostion in the shared path list, so the
        // attachment matches the page on screen. The authority is the package name plus
        // ".fileprovider" and must match the app's declared provider. This call runs outside the
        // try blocks below.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, Helper.packagenane + ".fileprovider", new File(MyQuotesImageActivity.alSavedQuotepath.get(Helper.FullViewPostion))));

        String fb_packagename = "com.facebook.katana";

        // setPackage limits the intent to one app; if that app is not installed, startActivity
        // throws ActivityNotFoundException, which is caught and shown as a toast.
        switch (v.getId()) {


            case R.id.facebook:
                try {
                    intent.setPackage(fb_packagename);
                    this.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.whatsapp:
                try {
                    intent.setPackage("com.whatsapp");
                    this.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.twitter:
                try {
                    intent.setPackage("com.twitter.android");
                    this.startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.instagram:
                try {
                    intent.setPackage("com.instagram.android");
                    this.startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // Static, so it holds no reference to the activity and reads only static fields. Each page is
    // a new ImageView decoded from disk when the pager creates it, and it is removed from the
    // container when the pager destroys it.
    private static class ImageAdapter extends PagerAdapter {

        ImageAdapter(Context context) {

            IMAGE_URLS = new String[MyQuotesImageActivity.alSavedQuotepath.size()];
            IMAGE_URLS = MyQuotesImageActivity.alSavedQuotepath.toArray(IMAGE_URLS);

        }

        @Override
        public int getCount() {
            return IMAGE_URLS.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The ImageView itself is returned as the page key, which is why isViewFromObject can
         * compare with equals.
         */
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            ImageView imageView = new ImageView(view.getContext());
            imageView.setImageDrawable(getImageFromSdCard(IMAGE_URLS[position]));
            view.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return imageView;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null saves no adapter state across recreation, and restoreState has nothing to
         * read.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    // Decodes the whole file at full size with no downsampling; the result is null only when
    // IllegalArgumentException is thrown and swallowed.
    public static Drawable getImageFromSdCard(String path) {
        Drawable d = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            d = new BitmapDrawable(bitmap);
        } catch (IllegalArgumentException e) {

        }
        return d;
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    // Back key is intentionally ignored on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
