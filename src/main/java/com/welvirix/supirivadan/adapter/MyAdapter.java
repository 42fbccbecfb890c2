/*
 * Binds Posts into posts_item rows. Each bind sets the title, decodes the matching JPEG from the
 * assets on the calling thread, and installs a click listener that reports the bound Posts to the
 * SelectListner given at construction.
 */
package com.welvirix.supirivadan.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirix.supirivadan.R;
import com.welvirix.supirivadan.utils.Posts;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Shows each quote as its picture and title. A tap on a row hands that row's Posts to the
 * listener.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * Used only to open assets.
     */
    private final Context context;
    /**
     * Read on every count and every bind.
     */
    private final List<Posts> items;
    private final SelectListner listner;

    public MyAdapter(Context context, List<Posts> items, SelectListner listner) {
        this.context = context;
        this.items = items;
        this.listner = listner;
    }

    /**
     * Looks up the two child views once per row view, instead of on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.post_image);
            title = view.findViewById(R.id.post_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the row's XML layout params apply, and attachToRoot false leaves
        // attaching to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.posts_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener captures this bind's item. A recycled holder gets a fresh listener on its
        // next bind, so a tap never reports an earlier row.
        final Posts posts = items.get(position);
        holder.title.setText(posts.getTitle());
        // As in DetailsActivity, the stored name's 4-character extension is replaced with ".jpg"
        String img = posts.getImg();
        // img must be at least 4 characters long, or substring throws, and that exception is not
        // caught here. Example: "quote3.png" becomes "quote3.jpg".
        try (InputStream stream = context.getAssets().open(img.substring(0, img.length() - 4) + ".jpg")) {
            holder.image.setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            // Clears the image so a recycled row does not keep the previous row's picture.
            holder.image.setImageDrawable(null);
            Log.d("error", String.valueOf(e));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onItemClicked(posts);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
