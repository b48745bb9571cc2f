/*
 * Lets the user pick a static light colour and brightness and send it to the connected light. A
 * colour can come from touching the palette image, tapping a saved preset in a six-column grid, or
 * moving the brightness bar. Each of these writes the shared red, green, blue, white and
 * brightness fields and calls ledcom_staticcolor. That method scales the channels, repaints the
 * preview circle, fills a buffer from mApplication and sends it, then keeps the power switch in
 * step. A long press on a preset opens ChooseColorActivity, and its result replaces that preset in
 * the database and in the list.
 */
package com.lorsator.followspot;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lorsator.followspot.adapter.StaticColorAdapter;
import com.lorsator.followspot.bean.StaticColor;
import com.lorsator.followspot.db.ConfigModelDB;
import com.lorsator.followspot.db.StaticColorDB;
import com.lorsator.followspot.util.Logger;
import com.lorsator.followspot.widget.CircleView;
import com.lorsator.followspot.widget.GridLayoutItemDecoration;
import com.lorsator.followspot.widget.RecyclerViewItemClickListener;

import java.util.List;

public class StaticColorActivity extends BaseActivity {
    private ImageView mImageView;
    private SwitchCompat switchCompat;
    private CircleView mCircleView;
    private StaticColorDB mStaticColorDB;
    //存储数据库中数据
    private List<StaticColor> mStaticColors;
    private StaticColorAdapter mAdapter;
    //点击的位置
    private int mPosition = -1;
    private ConfigModelDB mConfigModelDB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_color);
        mStaticColorDB = new StaticColorDB(this);
        mConfigModelDB = new ConfigModelDB(this);
        Log.d("", "onCreate db  success ");
        mImageView = findViewById(R.id.search_imageView);
        switchCompat = findViewById(R.id.static_switchCompat);
        // This listener also runs when ledcom_staticcolor or onResume changes the checked state,
        // so such a change sends the buffer a second time.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mApplication.setLight(true);
                    byte[] sendBuffer = mApplication.ledcom_tempbyte(18);
                    // Same scaling as ledcom_staticcolor, truncated by integer division: red 200
                    // at brightness 128 gives 25600 / 255 = 100.
                    int realRed = red * brightness / 255;
                    int realGreen = green * brightness / 255;
                    int realBlue = blue * brightness / 255;
                    int realWhite = white * brightness / 255;
                    // When the config model is 5 or above, command byte 0x30 is used and byte 4
                    // carries white; below 5, byte 0x05 is used with RGB only.
                    if (mConfigModelDB.getConfigModel().getModel() >= 5) {
                        sendBuffer[0] = 0x30;
                        // byteValue keeps the low eight bits, so 200 becomes -56, which is still
                        // 0xC8 on the wire.
                        sendBuffer[4] = Integer.valueOf(realWhite).byteValue();
                    } else {
                        sendBuffer[0] = 0x05;
                    }
                    sendBuffer[1] = Integer.valueOf(realRed).byteValue();
                    sendBuffer[2] = Integer.valueOf(realGreen).byteValue();
                    sendBuffer[3] = Integer.valueOf(realBlue).byteValue();
                    mApplication.sendData(sendBuffer);
                } else {
                    // Turning off sends the same command layout as turning on, with every colour
                    // byte set to 0.
                    byte[] sendBuffer = mApplication.ledcom_tempbyte(18);
                    mApplication.setLight(false);
                    if (mConfigModelDB.getConfigModel().getModel() >= 5) {
                        sendBuffer[0] = 0x30;
                        sendBuffer[4] = 0;
                    } else {
                        sendBuffer[0] = 0x05;
                    }
                    sendBuffer[1] = 0;
                    sendBuffer[2] = 0;
                    sendBuffer[3] = 0;
                    mApplication.sendData(sendBuffer);
                }
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });


        ImageView settingImageView = findViewById(R.id.setting_imageView);
        settingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StaticColorActivity.this, SetControllerActivity.class);
                // Request code 15 is matched in onActivityResult.
                startActivityForResult(intent, 15);
            }
        });

        mCircleView = findViewById(R.id.circle_view);
        final ImageView colorImageView = findViewById(R.id.color_imageView);
        // The cast needs the image's drawable to be a BitmapDrawable, and touch coordinates are
        // used directly as bitmap pixel indices with no scaling between the view and the bitmap.
        final Bitmap bitmap = ((BitmapDrawable) colorImageView.getDrawable()).getBitmap();
        colorImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger only queues message 0, and the handler does nothing with it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Logger.w("StaticColorActivity/onTouch3-->");
                    mHandler.sendEmptyMessageDelayed(0, 250);
                }else {
                    int imageX = (int) event.getX();
                    int imageY = (int) event.getY();
                    // The strict > 0 test also drops row 0 and column 0 of the bitmap.
                    if (imageX > 0 && imageY > 0 && imageX < bitmap.getWidth() && imageY < bitmap.getHeight()) {
                        int pixel = bitmap.getPixel(imageX, imageY);
                        int r = Color.red(pixel);
                        int g = Color.green(pixel);
                        int b = Color.blue(pixel);
                        // A pixel is skipped if any channel is exactly 0, so pure red (255, 0, 0)
                        // is never picked. Channels at 30 or below snap to 0 and channels at 225
                        // or above snap to 255, so (20, 128, 230) becomes (0, 128, 255).
                        if (r != 0 && g != 0 && b != 0) {
                            if (r <= 30) {
                                r = 0;
                            }
                            if (g <= 30) {
                                g = 0;
                            }
                            if (b <= 30) {
                                b = 0;
                            }
                            if (r >= 225) {
                                r = 255;
                            }
                            if (g >= 225) {
                                g = 255;
                            }
                            if (b >= 225) {
                                b = 255;
                            }
                            red = r;
                            green = g;
                            blue = b;
                            // White is cleared so that a palette pick lights RGB only.
                            white = 0;
                            ledcom_staticcolor();
                        }
                    }
                }
                return true;
            }
        });
        final AppCompatSeekBar seekBar = findViewById(R.id.brightness_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the 0–255 scale factor, and each change sends a new
                // buffer.
                brightness = progress;
                ledcom_staticcolor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.sendEmptyMessageDelayed(0, 250);
            }
        });
        // The adapter is given this same list object, and onActivityResult later replaces entries
        // in it.
        mStaticColors = mStaticColorDB.getAll();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new StaticColorAdapter(this, mStaticColors);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new GridLayoutItemDecoration(6, getResources().getDimensionPixelOffset(R.dimen.x10), true));
        recyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(this, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.w("StaticColorActivity/onItemClick-->" + position);
                StaticColor staticColor = mStaticColors.get(position);
                Logger.w("StaticColorActivity/onItemClick-->" + staticColor.toString());

                // Masking keeps each value in 0..255, so a stored byte of -56 is read as 200.
                red = staticColor.getRed() & 0xff;
                green = staticColor.getGreen() & 0xff;
                blue = staticColor.getBlue() & 0xff;
                white = staticColor.getWhite() & 0xff;
                brightness = staticColor.getBrightness() & 0xff;
                // If the value changes, setProgress fires onProgressChanged, which sends the
                // colour again before the next line does.
                seekBar.setProgress(brightness);
                ledcom_staticcolor();
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Logger.w("StaticColorActivity/onItemLongClick-->" + position);
                // The position goes with the request and comes back with the result from
                // ChooseColorActivity, request code 0, which replaces this same entry.
                mPosition = position;
                Intent intent = new Intent(StaticColorActivity.this, ChooseColorActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("staticColor", mStaticColors.get(mPosition));
                intent.putExtra("position", mPosition);
                startActivityForResult(intent, 0);

            }
        }));
    }


    /**
     * These start at full white and full brightness, and every send path reads them.
     */
    private int red = 255;
    private int green = 255;
    private int blue = 255;
    private int white = 255;
    private int brightness = 255;

    /**
     * Scales each channel by brightness / 255, shows the result on the preview circle, and sends
     * it. When the model is 5 or above and RGB scale to zero, the preview shows white as grey, for
     * example white 255 at brightness 128 gives rgb(128, 128, 128).
     */
    private void ledcom_staticcolor() {
        int realRed = red * brightness / 255;
        int realGreen = green * brightness / 255;
        int realBlue = blue * brightness / 255;
        int realWhite = white * brightness / 255;
        // getConfigModel is read separately at each model check in this method.
        if (mConfigModelDB.getConfigModel().getModel() >= 5 && realRed == 0 && realGreen == 0 && realBlue == 0) {
            mCircleView.setColor(Color.rgb(realWhite, realWhite, realWhite));
        } else {
            mCircleView.setColor(Color.rgb(realRed, realGreen, realBlue));
        }
        byte[] sendBuffer = mApplication.ledcom_tempbyte(18);
        if (mConfigModelDB.getConfigModel().getModel() >= 5) {
            sendBuffer[0] = 0x30;
            sendBuffer[4] = Integer.valueOf(realWhite).byteValue();
        } else {
            sendBuffer[0] = 0x05;
        }
        sendBuffer[1] = Integer.valueOf(realRed).byteValue();
        sendBuffer[2] = Integer.valueOf(realGreen).byteValue();
        sendBuffer[3] = Integer.valueOf(realBlue).byteValue();
        mApplication.sendData(sendBuffer);
        // The switch and the app's light flag go off only when every channel that was sent is
        // zero, and white counts only for model 5 and above.
        if (mConfigModelDB.getConfigModel().getModel() >= 5) {
            if (realRed == 0 && realGreen == 0 && realBlue == 0 && realWhite == 0) {
                switchCompat.setChecked(false);
                mApplication.setLight(false);
            } else {
                switchCompat.setChecked(true);
                mApplication.setLight(true);
            }
        } else {
            if (realRed == 0 && realGreen == 0 && realBlue == 0) {
                switchCompat.setChecked(false);
                mApplication.setLight(false);
            } else {
                switchCompat.setChecked(true);
                mApplication.setLight(true);
            }
        }
    }

    /**
     * The callback ignores every message and returns false, so the delayed messages 0 and 3 have
     * no effect.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the switch into line with the app-wide light flag, and because the listener is
        // already attached, a change here sends a buffer.
        switchCompat.setChecked(mApplication.isLight());
        Logger.w("StaticColorActivity/onResume-->");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.w("StaticColorActivity/onStop-->");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.w("StaticColorActivity/onPause-->");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.w("StaticColorActivity/onActivityResult-->" + requestCode);
        // The edited preset is saved first, then put back at the position returned from the
        // editor. Passing -1 to the adapter refreshes the list without marking any entry as
        // selected.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            StaticColor staticColor = (StaticColor) data.getSerializableExtra("staticColor");
            mStaticColorDB.update(staticColor);
            mPosition = data.getIntExtra("position", mPosition);
            mStaticColors.set(mPosition, staticColor);
            mAdapter.setStaticColors(mStaticColors, -1);
        }
        if (requestCode == 15 && resultCode == RESULT_OK) {
            Logger.w("StaticColorActivity/onActivityResult-->" + mPosition);
            mHandler.sendEmptyMessageDelayed(3, 1500);
        }
    }

    private void search() {
        // The cast needs this activity to be hosted inside MainTabActivity.
        final MainTabActivity mainTabActivity = (MainTabActivity) getParent();
        // While connected, the user must confirm before the scan starts, because it disconnects
        // first.
        if (mApplication.bleConnected) {
            new AlertDialog.Builder(this)
                    .setTitle("Device connection")
                    .setMessage("If you want to continue scanning, the connection will be disconnected")

                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mainTabActivity.disConnect();
                            mainTabActivity.search();
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            mainTabActivity.search();
        }
    }

}
