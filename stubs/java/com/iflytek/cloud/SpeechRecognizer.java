// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a speech engine that can't be had: a plain
// recognizer. startListening begins a take (onBeginOfSpeech); stopListening ends it (onEndOfSpeech),
// writes what the microphone stand-in captured, half a second of silence, to the asr_audio_path as a
// WAV file, and answers that nothing was said (onError 10118). Only a test's own call of
// setTestAnswer makes it recognize a text instead (onResult, in the engine's JSON form).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final int SAMPLE_RATE = 16000;
    private static String testAnswer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    /** For tests only: the text the next takes are recognized as (null: nothing was said). */
    public static void setTestAnswer(String text) {
        testAnswer = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener recognizerListener) {
        listener = recognizerListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                recognizerListener.onBeginOfSpeech();
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener take = listener;
        listener = null;
        if (take == null) return;
        final String audioPath = params.get(SpeechConstant.ASR_AUDIO_PATH);
        final String answer = testAnswer;
        handler.post(new Runnable() {
            @Override
            public void run() {
                take.onEndOfSpeech();
                if (audioPath != null) {
                    try {
                        writeSilence(new File(audioPath));
                    } catch (IOException e) {
                        take.onError(new SpeechError(20010, "录音文件保存失败"));
                        return;
                    }
                }
                if (answer == null) {
                    take.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
                } else {
                    take.onResult(new RecognizerResult(toJson(answer)), true);
                }
            }
        });
    }

    /** Ends the take under way, if any, with no answer. */
    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }

    /** The engine's result form: {"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}. */
    private static String toJson(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text).put("sc", 0);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Half a second of 16 kHz, 16-bit mono silence as a WAV file. */
    private static void writeSilence(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        int dataBytes = SAMPLE_RATE; // 0.5 s * 16000 samples/s * 2 bytes
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataBytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataBytes));
            out.write(new byte[dataBytes]);
        }
    }
}
