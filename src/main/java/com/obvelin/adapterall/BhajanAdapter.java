/*
 * Supplies the rows for a list of bhajans. AddAll replaces the held list and refreshes the view,
 * and getView binds each entry's id and name into a row. The constructor opens a database helper
 * and loads the asset font used by the name column, so both are ready before any row is drawn.
 * Each row keeps its two text views in a ViewHolder stored as the view's tag, so a reused row
 * skips the view lookups.
 */
package com.obvelin.adapterall;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvelin.R;
import com.obvelin.storedata.SqlLiteDbHelper;

import java.io.IOException;
import java.util.ArrayList;

public class BhajanAdapter extends BaseAdapter {
    public ArrayList<Bhajan_Tableinfo> bhajans = new ArrayList<>();
    public Typeface typeface;
    public Context context;
    public SqlLiteDbHelper dbHelper;
    public BhajanAdapter( Context context){
        this.context = context;
        initDatabase(context);
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
    }

    /**
     * Clears before adding, so afterwards the adapter shows exactly bhajanlist; a null list makes
     * addAll throw.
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
    public Bhajan_Tableinfo getItem(int position) {
        return bhajans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an entry's id changes when the list is reloaded in a
        // different order.
        return position;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView idView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so one is inflated, its views are
        // found once, the font is applied and the holder is kept in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.row_itemlist, null);
            viewHolder.idView = view.findViewById(R.id.txt_id);
            viewHolder.nameView = view.findViewById(R.id.txt_viw);
            viewHolder.nameView.setTypeface(typeface);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The id is shown with a trailing dot, so an id of 12 appears as "12.".
        viewHolder.idView.setText(bhajans.get(position).id+".");
        viewHolder.nameView.setText(bhajans.get(position).name);
        return view;
    }
    /**
     * Copies the database from assets before opening it. An IOException from either step is only
     * printed, which leaves dbHelper set but possibly not open.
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
