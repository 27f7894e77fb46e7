/*
 * Builds the list from appClass.rows_item in order, so a row's position on screen equals its index
 * in that list. A tap returns that row's id and name as the result and closes the screen. The
 * caller sets the title through the "title" extra and must fill rows_item first. Pressing back
 * ends the screen with the default canceled result and no extras.
 */
package com.lanranix.adm.activitiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanranix.adm.Model.Model_List_Values;
import com.lanranix.adm.Other_class.appClass;
import com.lanranix.adm.R;

import java.util.ArrayList;

/**
 * Lists the names in appClass.rows_item; the one tapped is handed back as "ID" and "Name".
 */
public class Select_Record extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_record);
        setTitle(getIntent().getStringExtra("title"));
        ArrayList<String> names = new ArrayList<>();
        for (Model_List_Values row : appClass.rows_item) {
            names.add(row.getName());
        }
        ListView listRecord = findViewById(R.id.listRecord);
        listRecord.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same position indexes both the adapter and rows_item, so this lookup relies
                // on rows_item staying unchanged while the list is shown.
                Model_List_Values row = appClass.rows_item.get(position);
                Intent data = new Intent();
                data.putExtra("ID", row.getId());
                data.putExtra("Name", row.getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
