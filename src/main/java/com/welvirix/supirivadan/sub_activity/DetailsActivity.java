/*
 * Shows one quote post. onCreate first makes sure the bundled vadan.db exists at the app's
 * database path, then getQuote reads the row whose id came in the intent, and the stored image
 * name is turned into a .jpg asset name that is decoded into the image view. The share buttons
 * capture whatever the image view shows as a bitmap. Download checks storage permission; if it has
 * to ask, onRequestPermissionsResult resumes the download under request code 10. A banner ad is
 * added at the end of onCreate and destroyed in onDestroy.
 */
package com.welvirix.supirivadan.sub_activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.welvirix.supirivadan.MainActivity;
import com.welvirix.supirivadan.R;
import com.welvirix.supirivadan.database.MyDatabaseHelper;
import com.welvirix.supirivadan.utils.Posts;
import com.welvirix.supirivadan.utils.ShareUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DetailsActivity extends AppCompatActivity {

    Bitmap bitmap;
    ImageButton fb, insta, download, twit;
    private AdView adView;
    String title;
    String img;
    String status;
    String category;
    String date;
    String des;
    String id;
    MyDatabaseHelper myDB;
    /**
     * imgUrl holds the asset name of the shown image, set in onCreate and passed to
     * ShareUtils.download.
     */
    String imgUrl, num, uname, uid, like;
    ImageView image ,favorite;
    /**
     * Id extra from the launching intent; it is null when the extra is missing.
     */
    String Ids;
    TextView count;

    /**
     * Gets one Posts entry per row read by getQuote.
     */
    List<Posts> items = new ArrayList<>();
    TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getSupportActionBar().hide();
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        count = findViewById(R.id.count);

        image = findViewById(R.id.quotes_image);
        back = findViewById(R.id.back);
        TextView user_name = findViewById(R.id.user_name);

        back = findViewById(R.id.back);
        favorite=findViewById(R.id.favorite);
        Intent intent = getIntent();
        Ids = intent.getStringExtra("id");

         myDB = new MyDatabaseHelper(this);
        // The copy runs only when no database file exists yet. getReadableDatabase first makes the
        // helper create the database file and its folder, and the copy then overwrites that file.
        if (!getApplicationContext().getDatabasePath("vadan.db").exists()) {
            myDB.getReadableDatabase();
            if (!copyDBFromResource(this)) {
                Toast.makeText(this, "Copy data error", Toast.LENGTH_SHORT).show();
                // On copy failure onCreate returns here, so no button listeners, quote, image or
                // ads are set up.
                return;
            } else {
                System.out.println("Copy database succes");
            }
        }

        fb = findViewById(R.id.fbButton);
        insta = findViewById(R.id.instaButton);
        download = findViewById(R.id.downloadButton);
        twit = findViewById(R.id.twitterButton);

        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is taken from the image view at click time, so it matches what is on
                // screen.
                Bitmap icon = ShareUtils.getBitmapFromView(image);
                ShareUtils.startShare(DetailsActivity.this, icon, ShareUtils.INSTA);
            }
        });
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap icon = ShareUtils.getBitmapFromView(image);
                ShareUtils.startShare(DetailsActivity.this, icon, ShareUtils.FB);
            }
        });
        twit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap icon = ShareUtils.getBitmapFromView(image);
                ShareUtils.startShare(DetailsActivity.this, icon, ShareUtils.TWIT);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });

        // getQuote fills img and the other fields from the row. If no row matches, img stays null,
        // the substring below throws, and the catch only logs it, leaving the image empty.
        getQuote(Ids);
        try {
            // The stored image name's 4-character extension is replaced with ".jpg" to find the asset
            img = img.substring(0, img.length() - 4);
            // For example, a stored name photo.png becomes photo.jpg, and that asset name is also
            // kept in imgUrl for download.
            img = img + ".jpg";
            imgUrl = img;
            AssetManager manager = getResources().getAssets();
            InputStream imageStream = manager.open(img);
            Bitmap bitmapImage = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
            image.setImageBitmap(bitmapImage);
        }catch (Exception e){
            Log.d("error", String.valueOf(e));
        }

        // Runs even when the image step failed, because the catch above does not return.
        initAds();

    }

    /**
     * Streams assets/vadan.db to the database path in 1024-byte chunks and returns true once it is
     * flushed. An IOException is printed and yields false. Both streams are closed by
     * try-with-resources.
     */
    private boolean copyDBFromResource(Context context) {
        try (InputStream inputStream = context.getAssets().open("vadan.db");
             OutputStream outputStream =  Files.newOutputStream(Paths.get(context.getDatabasePath("vadan.db").getPath()))) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Maps cursor columns 0 to 9 by position into the activity fields and into a new Posts for
     * each row. If several rows match, the fields keep the last row's values. The cursor and
     * database are closed after reading. Any exception, such as from a null cursor, is only logged
     * and leaves the fields as they were.
     */
    public void getQuote(String id) {
        try {
            Cursor cursor = myDB.readQuote(id);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    num = cursor.getString(0);
                    this.id = cursor.getString(1);
                    status = cursor.getString(2);
                    category = cursor.getString(3);
                    img = cursor.getString(4);
                    title = cursor.getString(5);
                    date = cursor.getString(6);
                    uname = cursor.getString(7);
                    uid = cursor.getString(8);
                    like = cursor.getString(9);

                    items.add(new Posts(
                            num,
                            this.id,
                            status,
                            category,
                            img,
                            title,
                            date,
                            uname,
                            uid,
                            like
                    ));
                }
            }
            cursor.close();
            myDB.closeDatabase();
        } catch (Exception e) {
            Log.d("error", String.valueOf(e));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the request made by
        // download.
        boolean StoragePermission = (grantResults.length > 0) &&
                (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        if (StoragePermission) {
            Toast.makeText(this, "Permission granted", Toast.LENGTH_LONG).show();
            // Request code 10 is the one download uses, so a grant resumes the download.
            if (10 == requestCode) {
                download();
            }
        } else {
            Toast.makeText(this, "Permission not granted", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up item starts MainActivity and finishes this activity, and the item is still passed
        // on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent intent=new Intent(DetailsActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initAds() {
        // A banner 50 units high uses the placement id from resources. The layout must contain the
        // adsBar container it is added to.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.adsBar);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is null when onCreate returned early before initAds.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Checks only READ_EXTERNAL_STORAGE. If it is not granted, it asks for read and write under
     * code 10 and returns, and onRequestPermissionsResult calls back here once granted. Otherwise
     * it hands imgUrl, which is null if onCreate never reached the image step, to
     * ShareUtils.download.
     */
    public void download() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    ,
                    10);
        } else {

            ShareUtils.download(imgUrl, this);
        }
    }

}
