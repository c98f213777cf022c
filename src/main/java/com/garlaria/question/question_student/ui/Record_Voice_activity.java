/*
 * Records microphone audio into a new .amr file on external storage, lets the user play or delete
 * it, and hands the file path and elapsed seconds back to the calling activity. myButton1 toggles
 * between starting and stopping a MediaRecorder according to isRecord, while a Chronometer shows
 * the running time. The two int flags gate the other buttons: result_button03 at 2 allows
 * playback, and result_button04 at 2 allows deletion. Playback sets result_button04 to 1 until it
 * completes or fails. onStop ends any recording that is still running in the same way as a manual
 * stop.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class Record_Voice_activity extends BaseActivity {
    /**
     * Created on each start and set to null after every release; onStop treats a non-null value as
     * a recording in progress.
     */
    private MediaRecorder mMediaRecorder01;
    private Chronometer tv_recording_time;

    /**
     * The most recent recording; replaced on each start and set to null by delete, which the
     * confirm button then reports as nothing recorded.
     */
    private File myRecAudioFile;
    private File myRecAudioDir;
    /**
     * Checked once in onCreate and never rechecked; when false, myRecAudioDir stays null and every
     * record press only shows a toast.
     */
    private boolean sdCardExit;
    private TextView myButton1;

    /**
     * Prefix for File.createTempFile, which adds a unique generated part before the ".amr" suffix.
     */
    private String strTempFile = "ex07_11_";

    /**
     * True means the next press of myButton1 starts a recording; false means it stops the current
     * one.
     */
    boolean isRecord = true;

    private TextView myButton3;
    private TextView myButton4;
    @ViewInject(R.id.btn_bottom)
    private Button btn_bottom;
    /**
     * Both flags start at 1 and become 2 only after a successful stop; result_button04 also
     * returns to 2 when playback completes or fails.
     */
    private int result_button03 = 1, result_button04 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record__voice_activity);
        ((MyAppLication) getApplication()).addActivity(this);
        ViewUtils.inject(this);
        myButton1 = (TextView) findViewById(R.id.myButton1);
        myButton3 = (TextView) findViewById(R.id.myButton3);
        myButton4 = (TextView) findViewById(R.id.myButton4);
        tv_recording_time = (Chronometer) findViewById(R.id.tv_time);
        result_button03 = 1;
        result_button04 = 1;
        // A single player is reused for every playback and released only in onDestroy.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(1.0f, 1.0f);

        //判断是否插入SD卡
        sdCardExit = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExit) {
            //取得SD卡路径
            myRecAudioDir = Environment.getExternalStorageDirectory();
        }
        //开始录音
        myButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isRecord) {
                    try {
                        if (!sdCardExit) {
                            Toast.makeText(Record_Voice_activity.this, "请插入SD Card", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Resetting the base makes the display count from 00:00 for this take;
                        // getChronometerSeconds later parses that text.
                        tv_recording_time.setBase(SystemClock.elapsedRealtime());
                        myButton1.setText("停止录音");
                        // createTempFile throws IOException when the file cannot be made, which
                        // goes to the catch below before any recorder exists.
                        myRecAudioFile = File.createTempFile(strTempFile, ".amr", myRecAudioDir);

                        //创建录音器实例
                        mMediaRecorder01 = new MediaRecorder();

                        //设置音频录入源
                        mMediaRecorder01.setAudioSource(MediaRecorder.AudioSource.MIC);

                        //设置音频输出格式
                        mMediaRecorder01.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);

                        //设置音频编码
                        mMediaRecorder01.setAudioEncoder(MediaRecorder.OutputFormat.DEFAULT);

                        //设置音频文件
                        mMediaRecorder01.setOutputFile(myRecAudioFile.getAbsolutePath());

                        // prepare must come after the source, format, encoder and output file are
                        // set, and before start.
                        mMediaRecorder01.prepare();

                        //开始录制录音
                        mMediaRecorder01.start();
                        tv_recording_time.start();
                        result_button03 = 1;
                        result_button04 = 1;
                    } catch (IOException e) {
                        // On IOException from createTempFile or prepare, any recorder is released
                        // and the label restored; isRecord stays true, so the next press tries
                        // again.
                        e.printStackTrace();
                        if (mMediaRecorder01 != null) {
                            mMediaRecorder01.release();
                            mMediaRecorder01 = null;
                        }
                        myButton1.setText("开始录音");
                        return;
                    }
                    // Reached only after start succeeded, so the next press takes the stop branch.
                    isRecord = false;
                } else {
                    // If stop() throws, for example when almost nothing was recorded, the recorder
                    // is still released and isRecord is set back to true.
                    if (myRecAudioFile != null) {
                        try {
                            //停止录音
                            mMediaRecorder01.stop();
                            mMediaRecorder01.release();
                            mMediaRecorder01 = null;
                            tv_recording_time.stop();
                            myButton1.setText("开始录音");
                            isRecord = true;
                            // The file is complete only after stop, so play and delete are enabled
                            // only here and not in the catch.
                            result_button03 = 2;
                            result_button04 = 2;

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mMediaRecorder01 != null) {
                                mMediaRecorder01.release();
                                mMediaRecorder01 = null;
                            }
                            tv_recording_time.stop();
                            myButton1.setText("开始录音");
                            isRecord = true;
                        }

                    }
                }
            }
        });
        //播放录音
        myButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deletion is blocked from the moment playback is attempted until openFile's
                // completion listener or its catch sets the flag back to 2.
                result_button04 = 1;
                if (result_button03 == 2) {
                    // After a delete, result_button03 is still 2, so this check reports that no
                    // playable file exists.
                    if (myRecAudioFile != null && myRecAudioFile.exists()) {
                        openFile(myRecAudioFile);
                    } else {
                        MySelfToast.showMsg(Record_Voice_activity.this, "尚未获取到任何可播放文件！");
                    }
                } else {
                    MySelfToast.showMsg(Record_Voice_activity.this, "请停止录音后播放！");
                }
            }
        });
        //删除录音
        myButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deleting needs a file reference and result_button04 == 2, which excludes
                // recording and playback in progress.
                if (myRecAudioFile != null) {
                    if (result_button04 == 2) {
                        if (myRecAudioFile.exists()) {
                            myRecAudioFile.delete();
                        }
                        myRecAudioFile = null;
                        MySelfToast.showMsg(Record_Voice_activity.this, "删除成功！");
                    } else {
                        MySelfToast.showMsg(Record_Voice_activity.this, "播放或录制过程中请勿删除！");
                    }
                } else {
                    MySelfToast.showMsg(Record_Voice_activity.this, "未找到文件！");
                }
            }
        });
    }

    MediaPlayer mediaPlayer;

    @Override
    protected void onDestroy() {
        // Releases the shared player; onStop has already ended any recording by the time the
        // activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.title_back)
    public void back(View view) {
        finish();
    }

    /**
     * 获取录制时间
     */
    public static String getChronometerSeconds(Chronometer ch) {
        // Chronometer text is "MM:SS" (5 chars) or "H:MM:SS" (7 chars): "02:35" gives 2*60+35 =
        // 155, and "1:02:03" gives 3600+120+3 = 3723. Any other length, such as "10:00:00", gives
        // "0".
        String cs = ch.getText().toString();
        if (cs.length() == 7) {
            String[] ss = cs.split(":");
            return String.valueOf((Integer.parseInt(ss[0]) * 3600) + (Integer.parseInt(ss[1]) * 60) + Integer.parseInt(ss[2]));
        } else if (cs.length() == 5) {
            String[] ss = cs.split(":");
            return String.valueOf((Integer.parseInt(ss[0]) * 60) + Integer.parseInt(ss[1]));
        } else {
            return String.valueOf(0);
        }
    }

    /**
     * 录音确认按钮
     */
    @OnClick(R.id.btn_bottom)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom:
                // Returns result code 666 with the path and the duration as a string of seconds,
                // both read by the caller from the intent extras.
                if (myRecAudioFile != null) {
                    Intent intent = new Intent();
                    intent.putExtra("myRecAudioFile", myRecAudioFile.getPath());
                    intent.putExtra("myRecAudiotime", getChronometerSeconds(tv_recording_time));
                    setResult(666, intent);
                    finish();
                } else {
                    MySelfToast.showMsg(Record_Voice_activity.this, "请先录制声音");
                }
                break;
        }
    }


    @Override
    protected void onStop() {
        //如果在录音的同时,用户切换到其他界面或者把此程序切换到后台,应该先停止录音,并释放资源

        if (mMediaRecorder01 != null) {
            // Mirrors the manual stop, including enabling play and delete, so returning to the
            // screen shows a finished recording.
            mMediaRecorder01.stop();
            mMediaRecorder01.release();
            mMediaRecorder01 = null;
            tv_recording_time.stop();
            myButton1.setText("开始录音");
            isRecord = true;
            result_button03 = 2;
            result_button04 = 2;
        }

        super.onStop();
    }

    private void openFile(File f) {//播放已录制文件
        try {
            // The listener is set again on every call; completion re-enables deletion.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer arg0) {
                    result_button04 = 2;
                }
            });
            // reset returns the reused player to its idle state so setDataSource is accepted after
            // an earlier playback; prepare here is synchronous.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(f.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure also re-enables deletion, so an unplayable file can still be removed.
            result_button04 = 2;
            MySelfToast.showMsg(Record_Voice_activity.this, "播放失败！");
        }
    }

    private String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
                /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
                /* 按扩展名的类型决定MimeType */
        if (end.equals("mp3") || end.equals("aac") || end.equals("aac")
                || end.equals("amr") || end.equals("mpeg") || end.equals("mp4")) {
            type = "audio";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg")) {
            type = "image";
        } else {
            type = "*";
        }
        type += "/*";
        return type;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can record time spent
        // on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
