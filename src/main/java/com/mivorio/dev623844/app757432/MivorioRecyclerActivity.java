/*
 * Builds a tile grid from two parallel arrays: getActivityClasses() names the screen to open, and
 * getActivityTitles() gives the label at the same index. onCreate first runs the base theme and
 * licence step, then setupLayout, and only then looks up the recycler. The recycler gets a
 * two-column ColumnGridLayoutManager and the adapter. A tap turns the entry into a class in the
 * app's package and starts it through the interstitial flow.
 */
package com.mivorio.dev623844.app757432;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose layout is a grid of tiles, one for each entry of getActivityClasses(), titled from
 * the parallel getActivityTitles(). A tap opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /**
     * Column count handed to ColumnGridLayoutManager when the grid is made.
     */
    private static final int COLUMNS = 2;

    /**
     * Must be at least as long as getActivityClasses(). The adapter counts items by the classes
     * array and indexes titles by the same position, so a shorter array throws on bind.
     */
    protected abstract String[] getActivityTitles();

    @Override
    protected void initLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, since setupLayout calls initLayout, which sets the content
        // view; before it the recycler lookup finds nothing.
        setupLayout();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMNS));
        recyclerView.setAdapter(new TileAdapter(getActivityClasses(), getActivityTitles()));
    }

    final class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classes;
        private final String[] titles;

        TileAdapter(String[] classes, String[] titles) {
            this.classes = classes;
            this.titles = titles;
        }

        @Override
        public int getItemCount() {
            // The count follows the classes array alone; titles is read in step with it.
            return classes.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View tile = getLayoutInflater().inflate(R.layout.dashboard_tile, parent, false);
            // An anonymous subclass because RecyclerView.ViewHolder is abstract. No extra fields
            // are needed, since the tile itself is the TextView that gets bound.
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(titles[position]);
            // The position is read from the holder at click time rather than captured at bind, so
            // a tile that has moved since binding opens the entry it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    open(classes[holder.getAdapterPosition()]);
                }
            });
        }
    }

    private void open(String activityClass) {
        try {
            // The package name is prefixed, so "Gallery132146" becomes the app package plus
            // ".Gallery132146". The interstitial flow holds the intent and starts it when the flow
            // runs its action.
            ActivityLauncher.start(this, new Intent(this, Class.forName(getPackageName() + "." + activityClass)));
        } catch (ClassNotFoundException e) {
            // An entry with no screen behind it does nothing.
        }
    }
}
