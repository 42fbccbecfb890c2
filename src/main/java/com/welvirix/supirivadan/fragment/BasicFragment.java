/*
 * Shows a list of Posts read from a local SQLite database that is copied out of the app's assets
 * on first run, with a search box, a rate prompt and an exit item in the options menu.
 * onCreateView makes sure the database file exists. getQuotes then picks a query from the
 * subclass's getActivityId and appends each row as a Posts to items, which MyAdapter displays with
 * this fragment as its SelectListner. StoreAdapter binds LoveQuotesResponse entries to rows with a
 * like button that calls the API and records the photo in Firebase, plus share and download
 * buttons.
 */
package com.welvirix.supirivadan.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.innovazense.fbadsadapter.FBNativeAdAdapter;
import com.welvirix.supirivadan.R;
import com.welvirix.supirivadan.SearchActivity;
import com.welvirix.supirivadan.adapter.MyAdapter;
import com.welvirix.supirivadan.adapter.SelectListner;
import com.welvirix.supirivadan.database.MyDatabaseHelper;
import com.welvirix.supirivadan.response.LoveQuotesResponse;
import com.welvirix.supirivadan.service.ApiClient;
import com.welvirix.supirivadan.sub_activity.DetailsActivity;
import com.welvirix.supirivadan.utils.Posts;
import com.welvirix.supirivadan.utils.ShareUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Abstract because each screen decides which query fills its list and what happens when a row is
 * tapped; MyAdapter reaches onItemClicked through the SelectListner this class implements.
 */
public abstract class BasicFragment extends Fragment implements SelectListner {
    private static final String TAG = "BasicFragment";
    RecyclerView recyclerView;
    private StoreAdapter mAdapter;
    /**
     * Points at the "favorite_love_quotes" node once onCreateView runs; StoreAdapter keeps a field
     * of the same name that it uses instead.
     */
    private DatabaseReference databaseQuotes;
    private List<LoveQuotesResponse> responses, responseList_photo;
    private ArrayList<String> image_path_list;

    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    MyDatabaseHelper myDB;
    /**
     * Scratch values overwritten for each cursor row in getQuotes, holding columns 0 to 9 in the
     * order the Posts constructor takes them.
     */
    String num,id,status,category,img,title,date,uname,uid,like;
    public abstract String getUrl();
    /**
     * Any value other than 1, 2 or 3 matches no branch in getQuotes, so items stays empty and the
     * list shows no rows.
     */
    protected abstract int getActivityId();
    Thread thread;

    /**
     * Owned by the fragment and shared by reference with MyAdapter; it outlives a recreated view,
     * which is why onCreateView clears it before refilling.
     */
    List<Posts> items =new ArrayList<>();
    public BasicFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Binds each LoveQuotesResponse in loveQuotes to a love_list row showing title, date, like
     * count and photo, with tap, like, share and download handlers set on every bind.
     */
    class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.MyViewHolder> {
        private Context context;
        private List<LoveQuotesResponse> loveQuotes;
        private ArrayList<String> image_paths;
        /**
         * Shadows the fragment's field of the same name; it stays null until the first
         * MyViewHolder is built, and uploadFavorite relies on that having happened.
         */
        private DatabaseReference databaseQuotes;


        /**
         * Stores the lists themselves, not copies, so later changes to them show after a notify
         * call.
         */
        StoreAdapter(Context context, List<LoveQuotesResponse> loveQuotes, ArrayList<String> image_paths) {
            this.context = context;
            this.loveQuotes = loveQuotes;
            this.image_paths = image_paths;
        }

        /**
         * Looks up each child view once per holder, then hides review and delete and shows the
         * share bar, states that no bind changes.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title, date, count_of_favorite, review;
            ImageView thumbnail, favorite, delete;
            ImageButton fb, insta, download, twit;
            /**
             * True only after a like request for the current binding succeeded; onBindViewHolder
             * resets it to false.
             */
            Boolean isClickFavoriteButton;
            LinearLayout shareBar;


            MyViewHolder(View view) {
                super(view);

                // Each new holder reassigns the adapter's databaseQuotes to the same node, which
                // gives uploadFavorite a non-null reference once any row has been created.
                databaseQuotes = FirebaseDatabase.getInstance().getReference("favorite_love_quotes");

                shareBar = view.findViewById(R.id.shareBar);
                title = view.findViewById(R.id.title);
                date = view.findViewById(R.id.date);
                thumbnail = view.findViewById(R.id.quotes_image);
                count_of_favorite = view.findViewById(R.id.count_of_favorite);
                review = view.findViewById(R.id.review);
                favorite = view.findViewById(R.id.favorite);
                delete = view.findViewById(R.id.delete);
                fb = view.findViewById(R.id.fbButton);
                insta = view.findViewById(R.id.instaButton);
                download = view.findViewById(R.id.downloadButton);
                twit = view.findViewById(R.id.twitterButton);
                review.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                shareBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.love_list, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * push() makes a fresh key on every call, so liking the same photo twice writes two
         * separate children, each storing the photo and its own key.
         */
        private void uploadFavorite(String photo) {
            String id = databaseQuotes.push().getKey();
            LoveQuotesResponse model = new LoveQuotesResponse(photo, id);
            databaseQuotes.child(id).setValue(model);
        }


        @Override
        public void onBindViewHolder(final StoreAdapter.MyViewHolder holder, final int position) {
            // position is fixed at bind time; the click listeners below read
            // loveQuotes.get(position) when tapped, so they see whatever entry sits at that index
            // then.
            final LoveQuotesResponse loveQuotesResponse = loveQuotes.get(position);
            holder.title.setText(loveQuotesResponse.title);
            holder.date.setText(loveQuotesResponse.date);
            holder.count_of_favorite.setText(String.valueOf(loveQuotesResponse.like_count));

            // Holders are reused across positions, so the like flag, icon and button are reset on
            // every bind rather than carried from the previous row.
            holder.isClickFavoriteButton = false;
            holder.favorite.setBackgroundResource(R.drawable.ic_favorite_n);
            holder.favorite.setEnabled(true);
            // Glide fetches the photo off the main thread and sets it on the thumbnail when ready.
            Glide.with(context)
                    .load(loveQuotesResponse.photo)
                    .into(holder.thumbnail);


            // Opens DetailsActivity with the count currently shown, so a like made in this row is
            // included, then finishes the host activity; the cast holds because the fragment
            // passes getActivity() as context.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("activity", "home");
                    intent.putExtra("count", holder.count_of_favorite.getText());
                    intent.putExtra("quotes_image", loveQuotes.get(position).photo);
                    intent.putExtra("quotes_user_name", loveQuotes.get(position).user_name);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });

            holder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once a like succeeds the flag is true and the button disabled, so a later
                    // tap in the same binding sends no request.
                    if (!holder.isClickFavoriteButton) {
                        // The liked icon is shown before the reply arrives; onResponse keeps it on
                        // success, and both failure paths restore the unliked icon.
                        holder.favorite.setBackgroundResource(R.drawable.ic_favorite_y);
                        // The row's numeric id is narrowed with intValue() for the API call;
                        // enqueue runs it asynchronously, and Retrofit delivers the callbacks on
                        // the main thread on Android.
                        Call<ResponseBody> call = ApiClient.getApiService().likePost(loveQuotes.get(position).id.intValue());
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // isSuccessful means an HTTP status from 200 to 299; any other
                                // status takes the else branch even though the server answered.
                                if (response.isSuccessful()) {
                                    holder.isClickFavoriteButton = true;

                                    holder.favorite.setBackgroundResource(R.drawable.ic_favorite_y);
                                    // The Firebase write happens only after the API has accepted
                                    // the like.
                                    uploadFavorite(loveQuotes.get(position).photo);
                                    holder.favorite.setEnabled(false);

                                    // Increments the displayed label, which bind set from
                                    // String.valueOf(like_count), so "12" becomes "13"; like_count
                                    // itself is not changed.
                                    holder.count_of_favorite.setText(String.valueOf(Integer.parseInt(holder.count_of_favorite.getText().toString()) + 1));
                                } else {
                                    holder.isClickFavoriteButton = false;
                                    holder.favorite.setBackgroundResource(R.drawable.ic_favorite_n);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Network or conversion failures land here; the flag stays false
                                // so the user can tap again.
                                holder.isClickFavoriteButton = false;
                                holder.favorite.setBackgroundResource(R.drawable.ic_favorite_n);
                            }
                        });
                    }
                }
            });


            // Each share button renders the thumbnail as it currently appears into a bitmap with
            // ShareUtils and passes a target constant: INSTA, FB or TWIT.
            holder.insta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.startShare(getActivity(), ShareUtils.getBitmapFromView(holder.thumbnail), ShareUtils.INSTA);

                }
            });

            holder.fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.startShare(getActivity(), ShareUtils.getBitmapFromView(holder.thumbnail), ShareUtils.FB);
                }
            });

            holder.twit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.startShare(getActivity(), ShareUtils.getBitmapFromView(holder.thumbnail), ShareUtils.TWIT);
                }
            });

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routed through the fragment's download so the storage permission check runs
                    // first.
                    download(loveQuotesResponse.photo);
                }
            });

        }

        @Override
        public int getItemCount() {
            return loveQuotes.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setHasOptionsMenu(true) is what makes the fragment receive onCreateOptionsMenu and
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        responses = new ArrayList<>();
        responseList_photo = new ArrayList<>();
        image_path_list = new ArrayList<>();



        mAdapter = new StoreAdapter(getActivity(), responses, image_path_list);

        FBNativeAdAdapter adapter = FBNativeAdAdapter.Builder.with(getString(R.string.fb_native_ad_id), mAdapter)
                .adItemInterval(10)
                .build();

        databaseQuotes = FirebaseDatabase.getInstance().getReference("favorite_love_quotes");

        myDB = new MyDatabaseHelper(getContext());
        // On first run, copy the bundled database out of the assets
        String DB_PATH = FacebookSdk.getApplicationContext().getDatabasePath("vadan.db").toString();
        File file = new File(DB_PATH);
        // The copy runs only when no file exists at that path, so an existing database is kept as
        // it is.
        if (!file.exists()){
            // Opening the helper first creates the databases directory and an empty database file,
            // so the output stream in copyDBFromResource has a directory to write into; the copy
            // then overwrites that file.
            myDB.getReadableDatabase();
            if (copyDBFromResource(getContext())) {
                System.out.println("Copy database succes");
            } else {
                // A failed copy only shows a toast; loading continues, and getQuotes may then hit
                // its own error.
                Toast.makeText(getContext(), "Copy data error", Toast.LENGTH_SHORT).show();
            }
        }

        // getQuotes fills items synchronously before the adapter is attached below, so no change
        // notification is needed. Moving it after setAdapter would require one. A recreated view
        // starts from an empty list.
        items.clear();
        getQuotes();

        // MyAdapter receives this fragment as its SelectListner, so a row tap reaches the
        // subclass's onItemClicked.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MyAdapter(FacebookSdk.getApplicationContext(),items,this));
        return view;

    }

    /**
     * Copies the asset byte for byte, in 1 KB chunks, to the context's getDatabasePath("vadan.db"),
     * the file that onCreateView looks up. Returns false on any IOException.
     */
    private boolean copyDBFromResource(Context context){
        String outFileName = context.getDatabasePath("vadan.db").getPath();
        // Files.newOutputStream with no options creates the file or truncates an existing one, so
        // the empty database made earlier is fully replaced.
        try (InputStream inputStream = context.getAssets().open("vadan.db");
             OutputStream outStream = Files.newOutputStream(Paths.get(outFileName))) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which stops the loop; a 2500-byte asset is written
            // as 1024, 1024 and 452 bytes.
            while ((length = inputStream.read(buffer))>0){
                outStream.write(buffer, 0, length);
            }
            outStream.flush();
            // try-with-resources closes both streams before true is returned, and also on the
            // exception path.
            return true;
        }catch (IOException e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        MenuItem item = menu.findItem(R.id.search);
        // requireNonNull turns a detached fragment, where getActivity() is null, into an immediate
        // NullPointerException.
        SearchManager searchManager = (SearchManager) Objects.requireNonNull(getActivity()).getSystemService(Context.SEARCH_SERVICE);
        // The menu item or its action view may be absent, in which case no search listener is
        // installed.
        if (null != item) {
            searchView = (SearchView) item.getActionView();
        }

        if (null != searchView) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            // Integer.MAX_VALUE removes the width cap so the expanded field can span the toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    Intent i = new Intent(getActivity(), SearchActivity.class);
                    i.putExtra("text", query);
                    startActivity(i);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // false leaves typing to SearchView's default handling; no filtering happens
                    // while the user types.
                    return false;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.power) {
            logout();
            return true;
        } else if (id == R.id.rate) {
            rate();
            return true;
        } else if (id == R.id.search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The market: URI opens the store app; when no activity can handle it,
     * ActivityNotFoundException triggers the web page fallback.
     */
    protected void rate() {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
        alertBox.setIcon(R.mipmap.ic_launcher);
        alertBox.setTitle(R.string.app_name);
        alertBox.setMessage("Do you like to rate this app?");
        alertBox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + "com.welvirix.supirivadan")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id="
                                    + "com.welvirix.supirivadan")));
                }
            }
        });
        alertBox.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertBox.create().show();
    }

    /**
     * System.exit(0) terminates the whole app process, not only this screen.
     */
    private void logout() {
        System.exit(0);
    }


    private void getSearch(String searchTerm) {
        List<LoveQuotesResponse> post = new ArrayList<>();
        if (null != searchView) {
            for (LoveQuotesResponse postsData : responses) {
                if (postsData.title.toLowerCase(Locale.getDefault()).contains(searchTerm)) {
                    post.add(postsData);
                }
            }
        } else {
            post = responses;
        }

        mAdapter = new StoreAdapter(getActivity(), post, image_path_list);

        FBNativeAdAdapter adapter = FBNativeAdAdapter.Builder.with(getString(R.string.fb_native_ad_id), mAdapter)
                .adItemInterval(10)
                .build();


        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Mode 1 reads readAllData, mode 2 readLoveQuotes and mode 3 readHeartBreakQuotes. Rows are
     * appended to items, and an empty result leaves items unchanged.
     */
    private void getQuotes() {
        // getActivityId() is called again for each comparison; the three branches differ only in
        // which cursor they read.
        if (getActivityId() == 1) {
            try{
                Cursor res = myDB.readAllData();
                // Both the empty and the filled path close the cursor and then the database, in
                // that order.
                if(res.getCount() == 0) {
                    res.close();
                    myDB.closeDatabase();
                    return;
                }
                else {
                    // moveToNext starts before the first row, so the loop visits each row once;
                    // columns are read by index, so the query's column order must match the Posts
                    // constructor's argument order.
                    while (res.moveToNext()){
                        num=res.getString(0);
                        id=res.getString(1);
                        status=res.getString(2);
                        category=res.getString(3);
                        img=res.getString(4);
                        title=res.getString(5);
                        date=res.getString(6);
                        uname=res.getString(7);
                        uid=res.getString(8);
                        like=res.getString(9);
                        Posts posts = new Posts(num,id,status,category,img,title,date,uname,uid,like);
                        items.add(posts);
                    }
                    res.close();
                    myDB.closeDatabase();
                }
            }catch(Exception e){
                // Every mode shows the error to the user.
                Toast.makeText(getContext(), String.valueOf(e), Toast.LENGTH_SHORT).show();
            }

        }else if (getActivityId() == 2) {
            try{
                Cursor res = myDB.readLoveQuotes();
                // Same steps as mode 1, using readLoveQuotes.
                if(res.getCount() == 0) {
                    res.close();
                    myDB.closeDatabase();
                    return;
                }
                else {
                    while (res.moveToNext()){
                        num=res.getString(0);
                        id=res.getString(1);
                        status=res.getString(2);
                        category=res.getString(3);
                        img=res.getString(4);
                        title=res.getString(5);
                        date=res.getString(6);
                        uname=res.getString(7);
                        uid=res.getString(8);
                        like=res.getString(9);
                        Posts posts = new Posts(num,id,status,category,img,title,date,uname,uid,like);
                        items.add(posts);
                    }
                    res.close();
                    myDB.closeDatabase();
                }
            }catch(Exception e){
                // Unlike mode 1, the stack trace is also printed.
                e.printStackTrace();
                Toast.makeText(getContext(), String.valueOf(e), Toast.LENGTH_SHORT).show();
            }

        }else if (getActivityId() == 3) {
            try{
                // Same steps as mode 1, using readHeartBreakQuotes.
                Cursor res = myDB.readHeartBreakQuotes();
                if(res.getCount() == 0) {
                    res.close();
                    myDB.closeDatabase();
                    return;
                }
                else {
                    while (res.moveToNext()){
                        num=res.getString(0);
                        id=res.getString(1);
                        status=res.getString(2);
                        category=res.getString(3);
                        img=res.getString(4);
                        title=res.getString(5);
                        date=res.getString(6);
                        uname=res.getString(7);
                        uid=res.getString(8);
                        like=res.getString(9);
                        Posts posts = new Posts(num,id,status,category,img,title,date,uname,uid,like);
                        items.add(posts);
                    }
                    res.close();
                    myDB.closeDatabase();
                }
            }catch(Exception e){
                e.printStackTrace();
                Toast.makeText(getContext(), String.valueOf(e), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private static void deleteCache(Context mContext) {
        try {
            File dir = mContext.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Checks only the write permission; when it is missing, this asks for read and write with
     * request code 10 and returns without downloading, so only a later call after the grant
     * reaches ShareUtils.download.
     */
    public void download(String url) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        } else {
            ShareUtils.download(url, getActivity());
        }
    }
}
