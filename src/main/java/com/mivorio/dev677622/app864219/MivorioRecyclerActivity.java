/*
 * Builds the menu grid once the base class has set the theme and the window. onCreate calls
 * initNavigation, which calls the setIndexLayout override here. The adapter holds the class-name
 * array, and each position maps to one component. That component gives both the label shown on the
 * cell and the target of a tap.
 */
package com.mivorio.dev677622.app864219;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The menu screen: a grid with one entry for each activity of getActivityClasses(), labelled as
 * the manifest labels that activity. A tap opens it through ActivityLauncher.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initNavigation sets the layout, the title and the action bar's Up arrow, so it has to
        // run after super.onCreate has built the window.
        initNavigation();
    }

    @Override
    protected void setIndexLayout() {
        setContentView(R.layout.dashboard_main);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        // getActivityClasses() is read once here, so the adapter keeps this array for the life of
        // the screen.
        recyclerView.setAdapter(new EntryAdapter(getActivityClasses()));
    }

    final class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryHolder> {
        private final String[] classNames;

        EntryAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        final class EntryHolder extends RecyclerView.ViewHolder {
            EntryHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition() gives NO_POSITION while a holder has no settled
                        // place in the adapter, for example after its item is removed. Opening
                        // nothing then avoids indexing classNames with -1.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The intent names its target explicitly, so only an activity of this
                            // package with the mapped name can start.
                            ActivityLauncher.start(MivorioRecyclerActivity.this, new Intent().setComponent(component(position)));
                        }
                    }
                });
            }
        }

        private ComponentName component(int position) {
            // Entries are relative to the package, e.g. "Foo" names "<package>.Foo".
            return new ComponentName(MivorioRecyclerActivity.this, getPackageName() + "." + classNames[position]);
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            PackageManager packageManager = getPackageManager();
            CharSequence label;
            try {
                // loadLabel uses the activity's manifest label, else the application's.
                label = packageManager.getActivityInfo(component(position), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // A class name that the manifest does not declare still gets a cell, labelled with
                // the raw relative name.
                label = classNames[position];
            }
            ((TextView) holder.itemView).setText(label);
        }
    }
}
