/*
 * Backs the favourites list. Each row shows a bhajan's id and name and a delete button; the button
 * clears the entry's favourite flag in the database and drops the entry from the list on screen.
 * AddAll replaces the list and refreshes it, and getView reuses rows through a FavViewHolder kept
 * in the view's tag. The click listener is attached only when a row is first inflated, so it reads
 * the row's position from the button's tag at click time, and getView rewrites that tag on every
 * bind. The constructor opens the adapter's own database helper, which the delete handler writes
 * through.
 */
package com.obvelin.adapterall;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvelin.R;
import com.obvelin.storedata.SqlLiteDbHelper;

import java.io.IOException;
import java.util.ArrayList;

public class BhajanFavAdapter extends BaseAdapter {
    public ArrayList<Bhajan_Tableinfo> bhajans = new ArrayList<>();
    public Context context;
    public Typeface typeface;
    public SqlLiteDbHelper dbHelper;

    public BhajanFavAdapter(Context context){
        this.context = context;
        initDatabase(context);
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
    }

    /**
     * Replaces the list rather than appending to it; a null list makes addAll throw.
     */
    public  void AddAll(ArrayList<Bhajan_Tableinfo> bhajanlist){
        bhajans.clear();
        this.bhajans.addAll(bhajanlist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bhajans.size();
    }

    @Override
    public Bhajan_Tableinfo getItem(int i) {
        return bhajans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift after a delete.
        return i;
    }

    public class FavViewHolder {
        public TextView nameView;
        public TextView idView;
        public ImageButton deleteButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final FavViewHolder favViewHolder;
        if (convertView == null) {
            favViewHolder = new FavViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.row_fav, null);
            favViewHolder.idView = view.findViewById(R.id.text1_id);
            favViewHolder.nameView = view.findViewById(R.id.text_name);
            favViewHolder.deleteButton = view.findViewById(R.id.btnDel);
            favViewHolder.nameView.setTypeface(typeface);
            view.setTag(favViewHolder);
            // Attached once per inflated row. The position is not captured here because this row
            // will later show other items.
            favViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After getView binds position 3 the tag is 3, so the click updates and
                    // removes the fourth entry.
                    int index = (Integer) v.getTag();
                    ContentValues userContentvalues = new ContentValues();
                    userContentvalues.put("favourite","0");
                    // Sets favourite to "0" in table bhajan for the row whose bhajan_id equals the
                    // item's id. This runs before the removal because the id is read from the list
                    // entry.
                    dbHelper.updateZero(userContentvalues,"bhajan","bhajan_id",""+getItems().get(index).id);
                    // remove(int) drops the entry by index. notifyDataSetChanged then redraws the
                    // rows, so every button gets its new position tag.
                    getItems().remove(index);
                    notifyDataSetChanged();
                }
            });
        } else {
            view = convertView;
            favViewHolder = (FavViewHolder) convertView.getTag();
        }
        // Recycled rows show other items, so the delete button carries the row's current position
        favViewHolder.deleteButton.setTag(position);
        favViewHolder.idView.setText(bhajans.get(position).id+".");
        favViewHolder.nameView.setText(bhajans.get(position).name);
        return view;
    }
    /**
     * The list itself, not a copy, so removals through it change what getCount and getView
     * see.
     */
    private ArrayList<Bhajan_Tableinfo> getItems(){
        return this.bhajans;
    }
    /**
     * Copying from assets comes before opening. An IOException is only printed, so dbHelper may be
     * left unopened.
     */
    public final void initDatabase(Context context){
        dbHelper = new SqlLiteDbHelper(context);
        try {
            dbHelper.CopyDataBaseFromAsset();
            dbHelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
