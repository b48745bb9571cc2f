/*
 * Edits the color list of one ColorListMode passed as "mode", or of a new empty one when none is
 * passed. The mode's "&"-joined color string is split into entries that are shown with a color
 * swatch, and tapping an entry removes it. Add launches ChooseColorActivity, and onActivityResult
 * appends the returned color. Save joins the list back into the mode and returns it with
 * RESULT_OK. Delete returns result code 2 with the caller's extras echoed back.
 */
package com.lorsator.followspot;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsator.followspot.bean.ColorListMode;
import com.lorsator.followspot.bean.StaticColor;
import com.lorsator.followspot.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Edits one color mode: a tap removes a color; delete answers result code 2. */
public class ColorEditActivity extends BaseActivity {
    /**
     * Either the mode from the caller or a fresh one whose colors stay unset until Save.
     */
    private ColorListMode mColorListMode;
    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<String> mColors = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_edit);
        View deleteButton = findViewById(R.id.delete_button);
        mColorListMode = (ColorListMode) getIntent().getSerializableExtra("mode");
        // With no incoming mode there is nothing to delete, so the delete button is hidden.
        if (mColorListMode == null) {
            mColorListMode = new ColorListMode();
            deleteButton.setVisibility(View.GONE);
        } else {
            // Arrays.asList is fixed-size, so it is copied into the ArrayList to allow adding and
            // removing. For example, "255,0,0,0,255&0,0,255,0,255" gives two entries.
            mColors.addAll(Arrays.asList(mColorListMode.getColors().split("&")));
        }
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mColors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // Only the first three fields feed the swatch, so entries with four fields and
                // with five fields both draw. White and brightness are not shown.
                String[] c = getItem(position).split(",");
                GradientDrawable swatch = new GradientDrawable();
                swatch.setColor(Color.rgb(Integer.valueOf(c[0]), Integer.valueOf(c[1]), Integer.valueOf(c[2])));
                // Sizing the swatch to the text line height keeps it as tall as one line of the
                // row.
                swatch.setSize(textView.getLineHeight(), textView.getLineHeight());
                textView.setCompoundDrawablesWithIntrinsicBounds(swatch, null, null, null);
                return textView;
            }
        };
        ListView listView = findViewById(R.id.colors_listView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removal happens only in memory; the mode keeps its old colors until Save.
                mColors.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ColorEditActivity.this, ChooseColorActivity.class);
                // Opens the picker at full red, green and blue, white 0 and brightness 255. The id
                // 0 is dropped when the result is turned back into a string.
                intent.putExtra("staticColor", new StaticColor(0, 255, 255, 255, 0, 255));
                startActivityForResult(intent, 0);
            }
        });
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty color string can't be sent, so a mode needs at least one color.
                if (mColors.isEmpty()) {
                    ToastUtil.showShortToast(ColorEditActivity.this, getString(R.string.no_color));
                    return;
                }
                // For example, two entries join to "255,0,0,0,255&0,255,0,0,255".
                mColorListMode.setColors(TextUtils.join("&", mColors));
                setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra("mode", mColorListMode));
                finish();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller
                // can tell a deletion apart.
                setResult(2, new Intent().putExtras(getIntent()));
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the Add picker; a cancelled picker adds nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            StaticColor c = (StaticColor) data.getSerializableExtra("staticColor");
            // Appends the five-field "r,g,b,w,brightness" form.
            mColors.add(c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + c.getWhite() + "," + c.getBrightness());
            mAdapter.notifyDataSetChanged();
        }
    }
}
