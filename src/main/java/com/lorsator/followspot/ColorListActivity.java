/*
 * Shows the color modes stored in ColorListModeDB as a RecyclerView list and lets the user add,
 * edit and delete them through ColorEditActivity. It also sends a checked mode to the light over
 * Bluetooth through mApplication. Each add, edit or delete changes mColorListModeList, the adapter
 * and the database together, and onResume then reloads the list from the database. Sending turns
 * the mode's color string into an int array, splits it into chunks and queues one frame per chunk
 * on a single-thread executor. Meanwhile mHandler updates a progress dialog on the main thread.
 */
package com.lorsator.followspot;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.example.easypermissions.EasyPermissions;
import com.lorsator.followspot.adapter.ColorListAdapter;
import com.lorsator.followspot.bean.ColorListMode;
import com.lorsator.followspot.db.ColorListModeDB;
import com.lorsator.followspot.db.ConfigModelDB;
import com.lorsator.followspot.util.DigitalTrans;
import com.lorsator.followspot.util.Logger;
import com.lorsator.followspot.util.ToastUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ColorListActivity extends BaseActivity {

    private ColorListAdapter mAdapter;
    /**
     * Item callbacks index into this list by adapter position, so it is replaced whenever the
     * adapter is given a new list.
     */
    private List<ColorListMode> mColorListModeList;

    private ColorListModeDB mColorListModeDB;
    private ConfigModelDB mConfigModelDB;
    /**
     * Position of the last tapped item, -1 until one is tapped; only a fallback for request-1
     * results that carry no position extra.
     */
    private int mPosition = -1;
    /**
     * Bound to the label inside the freshly inflated dialog layout on each send, before any task
     * is queued, so mHandler updates the dialog currently shown.
     */
    private TextView progressTextView;

    private ProgressDialog mProgressDialog;

    /**
     * Created on the first send and reused, so frames from successive sends run one at a time in
     * the order they were queued.
     */
    private ExecutorService singleThreadExecutor;

    /**
     * Built while the activity is constructed on the main thread, so it runs there and may touch
     * views: 0 ends a send (100%, dismiss, drop keep-screen-on), 1 sends the follow-up frame after
     * unchecking, 2 shows progress.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    progressTextView.setText("100%");
                    mProgressDialog.dismiss();
                    break;
                case 1:
                    mApplication.sendData(mApplication.ledcom_tempbyte(1));
                    break;
                case 2:
                    // obj arrives as an autoboxed Float from the send task and is truncated for
                    // display, e.g. 2 * 25f shows as 50%.
                    float p = (float) msg.obj;
                    progressTextView.setText((int) p + "%");
                    break;
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_list);

        mConfigModelDB = new ConfigModelDB(this);
        mColorListModeDB = new ColorListModeDB(this);
        mColorListModeList = mColorListModeDB.getAll();
        mAdapter = new ColorListAdapter(this, mColorListModeList, false);

        RecyclerView colorRecyclerView = findViewById(R.id.color_recyclerView);
        colorRecyclerView.setAdapter(mAdapter);
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ImageView addImageView = findViewById(R.id.add_imageview);
        TextView deleteAllTextView = findViewById(R.id.delete_all_textview);

        initPermission();

        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ColorListActivity.this, ColorEditActivity.class);
                // Request 0 means a new mode; onActivityResult assigns its id and stores it.
                startActivityForResult(intent, 0);
            }
        });

        mAdapter.setOnItemClickListener(new ColorListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Logger.w("ColorListActivity/onItemClick-->" + position);
                mPosition = position;
                Intent intent = new Intent(ColorListActivity.this, ColorEditActivity.class);
                // The mode and its position both go to the editor so the result can say which row
                // to replace or remove.
                intent.putExtra("mode", mColorListModeList.get(position));
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(int position) {
                Logger.w("ColorListActivity/onItemLongClick-->" + position);
            }

            @Override
            public void onItemCheckedChanged(boolean isChecked, final int position) {
                //send data
                if (mApplication.bleConnected) {
                    // Checking selects the row and streams its colors; unchecking sends a single
                    // frame built from the value 15 and, 250 ms later through mHandler case 1, the
                    // frame from ledcom_tempbyte(1).
                    if (isChecked) {
                        mAdapter.setSelectedPosition(position);
                        //发送颜色数组
                        ColorListMode colorListMode = mColorListModeList.get(position);
                        String colors = colorListMode.getColors();
                        String[] colorsAry = colors.split("&");
                        String temp = "";
                        // Declared outside the loop, so an entry with a fifth field sets
                        // brightness for itself and any later entries without one; at 255 the
                        // channels pass through unchanged.
                        int brightness = 255;
                        for (String c : colorsAry) {
                            String[] tempAry = c.split(",");
                            if (tempAry.length == 5) {
                                brightness = Integer.valueOf(tempAry[4]);
                            }
                            // Each channel is scaled by brightness/255, multiplying before the
                            // integer division, e.g. entry 200,100,0,50,128 gives 100,50,0,25.
                            int r = Integer.valueOf(tempAry[0]) * brightness / 255;
                            int g = Integer.valueOf(tempAry[1]) * brightness / 255;
                            int b = Integer.valueOf(tempAry[2]) * brightness / 255;
                            int w = Integer.valueOf(tempAry[3]) * brightness / 255;
                            temp += r + "," + g + "," + b + "," + w + "&";
                        }

                        // When no entry was produced, one default entry is used. Both separators
                        // then become spaces, so 100,50,0,25&10,20,30,40& splits into eight
                        // tokens; the trailing separator only adds a trailing empty string, which
                        // split drops.
                        temp = TextUtils.isEmpty(temp) ? "0,0,0,255&" : temp;
                        temp = temp.replace("&", ",");
                        temp = temp.replace(",", " ");

                        String[] rgbs = temp.split(" ");
                        int[] tempAry = new int[rgbs.length];

                        int count = 0;
                        for (int i = 0; i < tempAry.length; i++) {
                            // For model 5 and above all four channels are kept. Below that the W
                            // value of each entry (tokens 3, 7, 11, ...) is skipped and later
                            // values shift left by the number skipped so far. The array keeps its
                            // full length, so its tail stays zero, e.g. the eight tokens above
                            // give 100,50,0,10,20,30,0,0.
                            if (mConfigModelDB.getConfigModel().getModel() >= 5) {
                                tempAry[i] = Integer.valueOf(rgbs[i]);
                            } else {
                                if (i == 3) {//过滤第W数据
                                    count++;
                                } else if (i > 3) {
                                    if (i - 3 == count * 4) {
                                        count++;
                                    } else {
                                        tempAry[i - count] = Integer.valueOf(rgbs[i]);
                                    }
                                } else {
                                    tempAry[i - count] = Integer.valueOf(rgbs[i]);
                                }
                            }

                        }


                        // Each element of the result is later cast to int[] and sent as one frame.
                        final Object[] subAry = DigitalTrans.splitAry(tempAry, 16);

                        Logger.w("ColorListActivity/onItemCheckedChanged-->" + subAry.length);
                        // Share of the progress label per chunk, e.g. 4 chunks give 25, so after
                        // chunks 0, 1 and 2 it reads 0%, 25% and 50%, and the last chunk sets
                        // 100%.
                        final float progress = 100f / subAry.length;
                        Logger.w("ColorListActivity/onItemCheckedChanged-->" + progress);

                        if (singleThreadExecutor == null) {
                            singleThreadExecutor = Executors.newSingleThreadExecutor();
                        }
                        //progress
                        if (mProgressDialog == null) {
                            // Not cancelable, so the user waits until message 0 dismisses it.
                            mProgressDialog = new ProgressDialog(ColorListActivity.this, R.style.CustomDialog);
                            mProgressDialog.setCancelable(false);
                            mProgressDialog.setCanceledOnTouchOutside(false);//设置进度条是否在对话框以外的地方被触摸而消失
                        }
                        mProgressDialog.show();
                        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
                                ColorListActivity.this).inflate(
                                R.layout.common_loading_dialoging_rel, null);
                        int w = getResources().getDimensionPixelOffset(R.dimen.x148);
                        int h = getResources().getDimensionPixelOffset(R.dimen.x132);
                        // A new layout replaces the dialog's content on each send, which is why
                        // progressTextView is looked up again below.
                        mProgressDialog.setContentView(relativeLayout,
                                new RelativeLayout.LayoutParams(w, h));
                        progressTextView = relativeLayout.findViewById(R.id.progress_textView);
                        TextView tipTextView = relativeLayout.findViewById(R.id.tip_textView);
                        progressTextView.setText("0%");
                        tipTextView.setText("send data...");

                        int size = subAry.length;

                        // Keeps the screen on for the whole transfer; mHandler case 0 clears it.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        for (int i = 0; i < size; i++) {
                            final int index = i;
                            singleThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Frame layout: byte 0 depends on the configured model,
                                        // byte 1 is the chunk index, and the chunk's values follow
                                        // from byte 2.
                                        byte[] temp = mApplication.ledcom_tempbyte(18);
                                        if (mConfigModelDB.getConfigModel().getModel() >= 5) {
                                            temp[0] = 49;
                                        } else {
                                            temp[0] = 14;
                                        }
                                        temp[1] = (Integer.valueOf(index).byteValue());
                                        int[] tempAry = (int[]) subAry[index];
                                        byte[] tempAry2 = new byte[tempAry.length];
                                        for (int i1 = 0; i1 < tempAry.length; i1++) {
                                            // byteValue keeps only the low 8 bits, so 200 is
                                            // stored as -56 with the same bit pattern.
                                            tempAry2[i1] = Integer.valueOf(tempAry[i1]).byteValue();
                                        }

                                        for (int i1 = 0; i1 < tempAry2.length; i1++) {
                                            temp[i1 + 2] = tempAry2[i1];
                                        }
                                        mApplication.sendData(temp);

                                        // The last chunk ends the send; the others report progress
                                        // for their own index, posted 250 ms later.
                                        if (index == subAry.length - 1) {
                                            mHandler.sendEmptyMessageDelayed(0, 250);
                                        } else {
                                            Message msg = new Message();
                                            msg.what = 2;
                                            msg.obj = index * progress;
                                            mHandler.sendMessageDelayed(msg, 250);
                                        }

                                        // Sleeping on the single worker thread spaces frames at
                                        // least 250 ms apart, since the next queued task starts
                                        // only after this one returns.
                                        Thread.sleep(250);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        //停止
                        int[] data = new int[1];
                        data[0] = 15;
                        byte[] temp = mApplication.ledcom_realdata(data);
                        mApplication.sendData(temp);
                        mHandler.sendEmptyMessageDelayed(1, 250);
                    }

                } else {
                    // Without a connection the check is undone and nothing is sent.
                    mAdapter.setSelectedPosition(-1);
                    ToastUtil.showShortToast(ColorListActivity.this, getString(R.string.bluetooth_not_connected));
                }

            }

            @Override
            public void onItemSelect(boolean isSelect, int position) {

            }

            @Override
            public void onItemDeleteClick(int position) {
                Logger.w("ColorListActivity/onItemDeleteClick-->" + position);
                // List, adapter and database are kept in step; the database row is found by the
                // mode's id, not by its position.
                ColorListMode colorListMode = mColorListModeList.remove(position);
                mAdapter.setColorListModeList(mColorListModeList, true);
                mColorListModeDB.delete(String.valueOf(colorListMode.getId()));
                Logger.w("ColorListActivity/onActivityResult-->" + colorListMode);
            }
        });

        deleteAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ColorListActivity.this)
                        .setMessage(getString(R.string.delete_all_sections))
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Clears all three stores only after the user confirms; cancel
                                // does nothing.
                                mColorListModeList.clear();
                                mAdapter.setColorListModeList(mColorListModeList, true);
                                mColorListModeDB.deleteAll();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (singleThreadExecutor != null) {
            // shutdown refuses new tasks, but frames already queued still run and send.
            singleThreadExecutor.shutdown();
            singleThreadExecutor = null;
        }
        if (mProgressDialog != null) {
            // Dismissed so the dialog window is not left attached to a destroyed activity.
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.w("ColorListActivity/onActivityResult-->" + requestCode);
        Logger.w("ColorListActivity/onActivityResult-->" + resultCode);
        // Android delivers results before onResume, so these changes reach the database first and
        // setModeData then reloads them.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ColorListMode colorListMode = (ColorListMode) data.getSerializableExtra("mode");
            // The id is set before insert, one above what getMaxId returns, e.g. 4 gives the new
            // mode 5.
            colorListMode.setId(mColorListModeDB.getMaxId() + 1);
            mColorListModeList.add(colorListMode);
            mAdapter.setColorListModeList(mColorListModeList, false);
            mColorListModeDB.insert(colorListMode);
            FileService fileService = new FileService();
            fileService.savePix(colorListMode);
        }

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                ColorListMode colorListMode = (ColorListMode) data.getSerializableExtra("mode");
                // The tapped item's position comes back with the result, so it still points to
                // the same item if this screen was recreated meanwhile.
                mPosition = data.getIntExtra("position", mPosition);
                // Replaces the row in place at the returned position and writes the returned mode
                // back to the database.
                mColorListModeList.set(mPosition, colorListMode);
                mAdapter.setColorListModeList(mColorListModeList, false);
                mColorListModeDB.update(colorListMode);
                FileService fileService = new FileService();
                fileService.savePix(colorListMode);
            } else if (resultCode == 2) {
                mPosition = data.getIntExtra("position", mPosition);
                ColorListMode colorListMode = mColorListModeList.remove(mPosition);
                mAdapter.setColorListModeList(mColorListModeList, false);
                mColorListModeDB.delete(String.valueOf(colorListMode.getId()));
                Logger.w("ColorListActivity/onActivityResult-->" + colorListMode);
            }
        }
    }

    private void initPermission() {
        // Asks with request code 200 and an empty rationale; the folder is initialized here only
        // when the permission is already held.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "", 200, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            FileService fileService = new FileService();
            fileService.initFolder();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including after returning from ColorEditActivity, so the list
        // mirrors the database.
        setModeData();
    }

    private void setModeData() {
        // Replacing the field keeps item callbacks indexing the same list the adapter now shows.
        mColorListModeList = mColorListModeDB.getAll();
        mAdapter.setColorListModeList(mColorListModeList, false);
    }
}
