/*
 * Runs a single title search when the activity is created and copies every cursor row into a Posts
 * before closing the database. It then lists the results with MyAdapter. A tap opens
 * DetailsActivity for that row's num.
 */
package com.welvirix.supirivadan;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirix.supirivadan.adapter.MyAdapter;
import com.welvirix.supirivadan.adapter.SelectListner;
import com.welvirix.supirivadan.database.MyDatabaseHelper;
import com.welvirix.supirivadan.sub_activity.DetailsActivity;
import com.welvirix.supirivadan.utils.Posts;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the quotes whose title contains the "text" extra that the options menu's search submits.
 */
public class SearchActivity extends AppCompatActivity implements SelectListner {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the home tab's layout for its recycler_view.
        setContentView(R.layout.fragment_home);
        List<Posts> items = new ArrayList<>();
        MyDatabaseHelper myDB = new MyDatabaseHelper(this);
        // searchTitles wraps the text as "%text%" for LIKE, and SQLite's LIKE ignores ASCII case.
        // For example, "love" matches both "Love is…" and "Lost love…".
        Cursor res = myDB.searchTitles(getIntent().getStringExtra("text"));
        while (res.moveToNext()) {
            // Indexes 0 to 9 follow the Posts constructor order: num, id, status, category, img,
            // title, date, uname, uid, like.
            items.add(new Posts(res.getString(0), res.getString(1), res.getString(2), res.getString(3),
                    res.getString(4), res.getString(5), res.getString(6), res.getString(7),
                    res.getString(8), res.getString(9)));
        }
        // The cursor and database are closed only after every row has been copied. The list holds
        // only strings, so it does not depend on either.
        res.close();
        myDB.closeDatabase();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MyAdapter(this, items, this));
    }

    @Override
    public void onItemClicked(Posts posts) {
        Intent in = new Intent(this, DetailsActivity.class);
        // The "id" extra carries the num column, not the id column.
        in.putExtra("id", posts.getNum());
        startActivity(in);
    }
}
