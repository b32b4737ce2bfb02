/*
 * Shows the bhajan list. onCreate connects the list to a BhajanAdapter. A row tap starts
 * Bhajan_inDetail with the tapped item under "bhajano", and the favourites button starts
 * FavouriteActivity. Each onResume reads every row of the bhajan table as JSON through the
 * adapter's dbHelper, parses it with Gson and hands it to the adapter. onDestroy closes that same
 * helper.
 */
package com.obvelin.gujubhajan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelin.R;
import com.obvelin.adapterall.BhajanAdapter;
import com.obvelin.adapterall.Bhajan_Tableinfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists every bhajan, opens one in Bhajan_inDetail, and opens the favourites.
 */
public class MainActivity extends AppCompatActivity {
    public BhajanAdapter adapter;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listView = findViewById(R.id.listbhajan);
        adapter = new BhajanAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item itself travels in the extra, and the tests read it back with
                // getSerializableExtra.
                startActivity(new Intent(MainActivity.this, Bhajan_inDetail.class)
                        .putExtra("bhajano", adapter.getItem(position)));
            }
        });
        findViewById(R.id.btnFavourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FavouriteActivity.class));
            }
        });
    }

    /**
     * Reloaded here so a favourite marked in the detail is read back when the list shows again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reuses the adapter's dbHelper, so its database must already be open. The result is a
        // JSON array of objects keyed by column name, with every value as a string.
        String bhajanGson = adapter.dbHelper.getAllValue("bhajan");
        // The anonymous TypeToken subclass keeps the generic List<Bhajan_Tableinfo> type that
        // erasure would otherwise drop, so Gson builds Bhajan_Tableinfo objects.
        Type listType = new TypeToken<List<Bhajan_Tableinfo>>(){}.getType();
        ArrayList<Bhajan_Tableinfo> bhajans = new Gson().fromJson(bhajanGson, listType);
        adapter.AddAll(bhajans);
    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy. The helper's close does nothing when no connection was
        // opened.
        adapter.dbHelper.close();
        super.onDestroy();
    }
}
