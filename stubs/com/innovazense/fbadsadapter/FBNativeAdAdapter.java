// Stand-in for innovazense's fbadsadapter (native ads placed in a list, not served by Maven
// Central): shows the wrapped adapter's rows, with no ads between them.
package com.innovazense.fbadsadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FBNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter adapter;

    private FBNativeAdAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public static class Builder {
        private final RecyclerView.Adapter adapter;

        private Builder(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(adapter);
        }

        /**
         * The interval is ignored and no ad rows are ever added, unlike the library, which places
         * a native ad between list rows at that interval.
         */
        public Builder adItemInterval(int interval) {
            return this;
        }

        public FBNativeAdAdapter build() {
            return new FBNativeAdAdapter(adapter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }
}
