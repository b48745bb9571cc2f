/*
 * Shows the controller models as a single-choice list built in code and checks the model stored in
 * ConfigModelDB. A tap saves the chosen model and finishes with RESULT_OK.
 */
package com.lorsator.followspot;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorsator.followspot.bean.ConfigModel;
import com.lorsator.followspot.db.ConfigModelDB;

/** Item i of the list is model i + 1. */
public class SetControllerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ConfigModelDB configModelDB = new ConfigModelDB(this);
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.controller_models)));
        // Models count from 1 and rows from 0, so with the default model 5 the fifth row is
        // checked.
        listView.setItemChecked(configModelDB.getConfigModel().getModel() - 1, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping row 0 stores model 1.
                configModelDB.update(new ConfigModel(position + 1));
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(listView);
    }
}
