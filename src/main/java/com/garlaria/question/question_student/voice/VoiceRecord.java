/*
 * Records microphone audio to an AMR-NB file in a "voice" folder under the app's cache directory.
 * While it records, a background thread reads the recorder's peak amplitude every 100 ms and posts
 * it to the handler as a message code from 0 to 13. startRecording first discards any earlier
 * recording, then prepares and starts the recorder. stopRecoding releases the recorder, keeps the
 * file and returns the elapsed whole seconds, while discardRecording also deletes the file. The
 * isRecording flag and the levelThread field are shared with the sampling thread and are what end
 * its loop.
 */
package com.garlaria.question.question_student.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * 录音（MediaRecorder，AMR 格式）。录音期间每 100 毫秒向 handler 发送音量等级（msg.what = 0..13）。
 */
public class VoiceRecord {
    /**
     * 音量等级数，对应界面上的话筒图片
     */
    public static final int LEVELS = 14;

    private final Handler handler;
    private MediaRecorder recorder;
    private volatile boolean isRecording = false;
    private volatile Thread levelThread;
    private long startTime;
    private String voiceFilePath = null;
    private File file;

    public VoiceRecord(Handler handler) {
        this.handler = handler;
    }

    /**
     * 开始录音，文件保存在应用的缓存目录
     */
    public String startRecording(Context context) throws IOException {
        // Calling this first means a second start deletes the previous unfinished file and
        // releases its recorder instead of leaving it open.
        discardRecording();
        // getExternalCacheDir returns null when shared storage is unavailable, so internal cache
        // is used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp keeps each recording's file name distinct.
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            releaseRecorder();
            file = null;
            throw e;
        } catch (RuntimeException e) {
            releaseRecorder();
            file = null;
            throw new IOException("录音初始化失败", e);
        }
        // Set only after start succeeds; the sampling thread reads this flag to keep looping.
        isRecording = true;
        startTime = SystemClock.elapsedRealtime();
        voiceFilePath = file.getAbsolutePath();
        levelThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop also stops once a newer start has replaced levelThread, so an old
                // sampler exits even if isRecording is true again for the new recording.
                while (isRecording && levelThread == Thread.currentThread()) {
                    try {
                        // A local copy is used because releaseRecorder may set the field to null
                        // from another thread between the check and the call.
                        MediaRecorder r = recorder;
                        if (r != null && handler != null) {
                            // getMaxAmplitude gives the peak since the last call, 0 to 32767; e.g.
                            // 16384 * 14 / 32768 = 7, and the clamp keeps the result within 0..13.
                            int level = r.getMaxAmplitude() * LEVELS / 32768;
                            handler.sendEmptyMessage(Math.max(0, Math.min(LEVELS - 1, level)));
                        }
                        Thread.sleep(100);
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        });
        levelThread.start();
        return voiceFilePath;
    }

    /**
     * 放弃录音：停止并删除文件
     */
    public void discardRecording() {
        isRecording = false;
        releaseRecorder();
        if (file != null && file.exists() && !file.isDirectory()) {
            file.delete();
        }
        file = null;
        voiceFilePath = null;
    }

    /**
     * 停止录音
     *
     * @return 录音时长（秒）
     */
    public int stopRecoding() {
        // With no active recorder (never started, or already stopped) this returns 0 and leaves
        // the path unchanged.
        if (recorder == null) {
            return 0;
        }
        isRecording = false;
        releaseRecorder();
        if (file == null) {
            voiceFilePath = null;
            return 0;
        }
        // Integer division truncates, so 2.9 seconds of recording reports 2.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 录音文件路径，未录音或已放弃时为 null
     */
    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /**
     * stop can throw, for example when no audio has been captured yet; release is still attempted
     * and the field is cleared either way.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
            try {
                recorder.release();
            } catch (Exception ignored) {
            }
            recorder = null;
        }
    }
}
