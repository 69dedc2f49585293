/*
 * Captures one decoded video frame on request and saves it as a JPEG, both to external storage and
 * in memory. snapshot builds the target path, raises a request flag and sleeps 400 ms. Meanwhile
 * the downstream callback acts on the next frame it receives: it clears the flag, converts the raw
 * bytes to ARGB pixels using the color format packed in param, and compresses the bitmap. The
 * path, the flag and the result array are shared through volatile fields, so snapshot returns
 * whatever the callback stored in time, or null.
 */
package com.pellevex.anjia.visualentrance.wsc;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.TelreMex.QuickVisionLite.QVColorConvert;
import com.TelreMex.QuickVisionLite.QVStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.IntBuffer;

public class MyQVStream extends QVStream{
    private static String TAG =MyQVStream.class.getSimpleName();

    /**
     * Last frame size and color format. They start at -1, so the first captured frame always
     * allocates the buffers.
     */
    private int mWidth = -1, mHeight = -1, mColor = -1;

    private volatile boolean m_bStartSnapshot = false;
    /**
     * Holds the Snapshot directory first, then the full file path once snapshot has created the
     * folders. The callback writes to whatever path it holds when it runs.
     */
    private volatile String SDCARD_FILE_WITH_PATH = null;

    private volatile byte[] m_bytLastSnapshot = null;
    private ByteArrayOutputStream m_bytArrayOutStreamLastSnapshot = null;

    /**
     * One int per pixel, width*height in all, matching the ARGB_8888 layout of m_ObjBmp.
     */
    private IntBuffer m_objRGBBuf = null;
    private Bitmap m_ObjBmp = null;

    //strUID:文件夹名
    public byte[] snapshot(String strUID, String strJpgName)
    {
        // Stays null when a folder cannot be created or when no frame is captured within the wait.
        byte[] bytReturn = null;

        SDCARD_FILE_WITH_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Snapshot/";

        File objPath = new File(SDCARD_FILE_WITH_PATH);
        File objChildPath = new File(SDCARD_FILE_WITH_PATH + strUID);

        // Creates the Snapshot directory first, then the strUID subfolder beneath it. A
        // SecurityException at either step ends the call with null.
        if (!objPath.exists()) {
            try {
                objPath.mkdir();
            }
            catch(SecurityException e) {
                return bytReturn;
            }
        }

        if (!objChildPath.exists()) {
            try {
                objChildPath.mkdir();
            }
            catch (SecurityException e) {
                return bytReturn;
            }
        }


        // Example: strUID "A" and strJpgName "1.jpg" give <storage>/Snapshot/A/1.jpg.
        SDCARD_FILE_WITH_PATH = objChildPath.getAbsolutePath() + "/" + strJpgName;

        // Cleared before the flag is raised, so a result left from an earlier capture is not
        // returned for this one.
        m_bytLastSnapshot = null;

        m_bStartSnapshot = true;
        // give the stream callback time to capture the next frame
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Only a frame converted and compressed by the callback within those 400 ms is seen here.
        bytReturn = m_bytLastSnapshot;

        return bytReturn;
    }

    @Override
    public void QVOnDownStreamListener(byte[] data, int data_len, long param){
        // A zero param carries no size or format, so the frame is dropped and a pending request
        // stays set for the next frame.
        if (param == 0) {
            Log.e(TAG, "QVOnDownStreamListener param is 0");
            return;
        }

        if (m_bStartSnapshot == true) {
            // Cleared before any work, so each request captures at most one frame, even when the
            // decoded width or height is zero.
            m_bStartSnapshot = false;

            // param packs width (bits 0-11), height (bits 12-23) and color format (bits 24+)
            int nHeight = (int)((param >> 12) & 0xFFF);
            // Example: (2<<24)|(480<<12)|640 decodes to width 640, height 480 and color 2.
            int nWidth = (int)(param & 0xFFF);

            mColor = (int)(param >> 24);

            // The buffers are refreshed only when the size changes.
            if (!(nHeight == mHeight && nWidth == mWidth)) {
                mHeight = nHeight;
                mWidth = nWidth;

                m_objRGBBuf = IntBuffer.allocate(mHeight*mWidth);
                m_ObjBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            }

            Log.i(TAG,"jpg file mColor="+mColor+", mWidth="+mWidth+", mHeight="+mHeight+
                    ", data.length="+data.length+", data_len="+data_len);

            if (mHeight > 0 && mWidth > 0) {

                // Color values 1, 2 and 3 each pick a specific converter. Any other value,
                // including 0, is treated as YUV420SP.
                if (mColor == 1) {
                    QVColorConvert.QCOM2RGB(data, mWidth, mHeight,m_objRGBBuf.array());
                } else if (mColor == 2) {
                    QVColorConvert.I4202RGB(data, mWidth, mHeight, m_objRGBBuf.array());
                } else if (mColor == 3){
                    QVColorConvert.RGB2RGB(data, mWidth, mHeight,m_objRGBBuf.array());
                }else{
                    QVColorConvert.YUV420SP2RGB(data, mWidth, mHeight,m_objRGBBuf.array());
                }
                m_ObjBmp.copyPixelsFromBuffer(m_objRGBBuf);
                // copyPixelsFromBuffer advances the position by the pixels it reads, so the
                // position is reset for the next capture.
                m_objRGBBuf.position(0);

                // The same bitmap is compressed twice at quality 80: once to this file and once to
                // memory for snapshot to return.
                File file = new File(SDCARD_FILE_WITH_PATH);
                try {
                    OutputStream os = new FileOutputStream(file);
                    m_ObjBmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The previous in-memory stream is closed and replaced, so each capture writes
                    // into an empty one.
                    if (m_bytArrayOutStreamLastSnapshot != null) {
                        try {
                            m_bytArrayOutStreamLastSnapshot.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        m_bytArrayOutStreamLastSnapshot = null;
                    }
                    m_bytArrayOutStreamLastSnapshot = new ByteArrayOutputStream();
                    m_ObjBmp.compress(Bitmap.CompressFormat.JPEG, 80, m_bytArrayOutStreamLastSnapshot);
                    m_bytLastSnapshot = m_bytArrayOutStreamLastSnapshot.toByteArray();

                    Log.i(TAG,"jpg snap ok. "+SDCARD_FILE_WITH_PATH);

                } catch (FileNotFoundException e) {
                    // If the file cannot be opened, the in-memory copy is skipped too and the
                    // result stays null.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Upstream data is ignored; only downstream frames feed snapshots.
     */
    @Override
    public void QVOnUpStreamListener(byte[] data, int data_len, long param) {

    }
}
