/*
 * Lets the user edit one StaticColor passed in the "staticColor" extra. It copies the five channel
 * values into an array, builds one labeled SeekBar per entry of the channels string array, and
 * redraws a CircleView preview on every change. Save returns the incoming extras plus a new
 * StaticColor built from the array.
 */
package com.lorsator.followspot;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorsator.followspot.bean.StaticColor;
import com.lorsator.followspot.widget.CircleView;

/** Edits a StaticColor; RESULT_OK hands it back under the same id. */
public class ChooseColorActivity extends BaseActivity {
    // red, green, blue, white, brightness
    private int[] mValues;
    private CircleView mCircleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_color);
        // The caller must supply this extra; without it the first getter below throws a
        // NullPointerException.
        final StaticColor staticColor = (StaticColor) getIntent().getSerializableExtra("staticColor");
        mValues = new int[]{staticColor.getRed(), staticColor.getGreen(), staticColor.getBlue(),
                staticColor.getWhite(), staticColor.getBrightness()};
        mCircleView = findViewById(R.id.circle_view);
        LinearLayout channelsLayout = findViewById(R.id.channels_layout);
        String[] channels = getResources().getStringArray(R.array.channels);
        // Entry i of the channels array drives mValues[i], so the array must list at most five
        // channels, in the order of mValues.
        for (int i = 0; i < channels.length; i++) {
            final int index = i;
            TextView label = new TextView(this);
            label.setText(channels[i]);
            channelsLayout.addView(label);
            SeekBar seekBar = new SeekBar(this);
            // Bars span 0 to 255, the range that Color.rgb and the preview scaling assume.
            seekBar.setMax(255);
            seekBar.setProgress(mValues[i]);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only the array changes here; nothing is stored until save.
                    mValues[index] = progress;
                    showColor();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            channelsLayout.addView(seekBar);
        }
        // Draws the starting color before any bar moves.
        showColor();
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtras(getIntent()) echoes the caller's extras back, and the later putExtra
                // replaces the old staticColor. The original id is kept.
                setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra("staticColor", new StaticColor(
                        staticColor.getId(), mValues[0], mValues[1], mValues[2], mValues[3], mValues[4])));
                finish();
            }
        });
    }

    /**
     * Scales red, green and blue by brightness out of 255 and ignores white. For example, red 200
     * at brightness 128 gives 200*128/255 = 100 with integer division.
     */
    private void showColor() {
        int brightness = mValues[4];
        mCircleView.setColor(Color.rgb(mValues[0] * brightness / 255, mValues[1] * brightness / 255,
                mValues[2] * brightness / 255));
    }
}
