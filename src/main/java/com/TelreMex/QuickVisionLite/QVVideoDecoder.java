/*
 * Decodes encoded video frames and passes the raw output to downstream QVStream listeners, using a
 * platform MediaCodec decoder or, when asked or when that fails, the QVCodec software decoder. The
 * constructor configures one of the two codecs, Start starts it, each downstream call feeds one
 * frame through Decode or SoftDecode, and Stop releases it. The decoders share mWidth, mHeight and
 * mColor, which are refreshed whenever the codec reports a new output format. With a Surface,
 * hardware output is rendered by the codec, while software output is also drawn onto the Surface
 * through a Bitmap.
 */
package com.TelreMex.QuickVisionLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class QVVideoDecoder extends QVStream
{
	static private final String TAG = "QVVideoDecoder";

	public static final String QV_H264_CODEC_NAME = MediaFormat.MIMETYPE_VIDEO_AVC; 
	public static final String QV_HEVC_CODEC_NAME = MediaFormat.MIMETYPE_VIDEO_HEVC; 

	/**
	 * Used only to size the shared output buffer: 1920*1920*4 = 14,745,600 bytes.
	 */
	private final int QV_MAX_WIDTH = 1920;
	private final int QV_MAX_HEIGHT = 1920;

	private int mWidth;
	private int mHeight;
	/**
	 * Holds the small code sent to listeners, not the codec's raw value: 0 for semi-planar
	 * formats, 1 for the tiled format, 2 for any other, and 3 set by Create for the software
	 * decoder until it reports a format.
	 */
	private int mColor;
	private int mBitRate;

	private int[] mRGBBuf;
	private IntBuffer mBmpBuf;	
	private Bitmap mBmp;

	private Surface mSurface;
	
	private byte[] mI420;

	private final int COLOR_FormatYUV420Planar = 19;
	private final int COLOR_FormatYUV420SemiPlanar = 21;
	private final int COLOR_FormatYCbYCr = 25;
	private final int COLOR_FormatAndroidOpaque = 2130708361;
	private final int COLOR_QCOM_FormatYUV420SemiPlanar = 2141391872;
	private final int COLOR_QCOM_FormatYUV420SemiPlanar32m = 2141391876;
	private final int COLOR_QCOM_FormatYUV420PackedSemiPlanar64x32Tile2m8ka = 2141391875;
	private final int COLOR_TI_FormatYUV420PackedSemiPlanar = 2130706688;
	private final int COLOR_TI_FormatYUV420PackedSemiPlanarInterlaced = 2130706433;

	private MediaCodec mCodec = null;
	private QVCodec mSoftCodec = null;

	/**
	 * One buffer reused for every frame and handed by reference to every listener, so each
	 * listener sees the next frame's bytes overwrite it.
	 */
	private byte []mDecodedData;
	
    public QVVideoDecoder(int width, int height, int BitRate, Surface sur) 
	{
		Create(width, height, BitRate, sur, MediaFormat.MIMETYPE_VIDEO_AVC, false);
    }

    public QVVideoDecoder(int width, int height, int BitRate, Surface sur,String Mime,boolean isSoft) 
	{
		Create(width, height, BitRate, sur, Mime, isSoft);
    }

	@Override
	synchronized public void QVOnDownStreamListener(byte[] encoded, int length, long ParmasPtr)
	{		
		// With listeners, output is copied into mDecodedData; with none, the frame is still fed to
		// the codec so it keeps decoding and can render to the Surface.
		int len = 0;
		ArrayList<QVStream> alQVS = DownStreamListen();

		if(alQVS.size() > 0)
		{
			if(mDecodedData == null)
				mDecodedData = new byte[QV_MAX_WIDTH * QV_MAX_HEIGHT * 4];

			
			if(mCodec != null)
				len = Decode(encoded, length, 0, mDecodedData);
			if(mSoftCodec != null)
				len = SoftDecode(encoded, length, 0, mDecodedData);
			
			if(len > 0)
			{
				for(int i=0;i<alQVS.size();i++)
				{
					// width in bits 0-11, height from bit 12, color mode from bit 24
					long pm = (mWidth | (mHeight << 12) | (mColor << 24));
						
					alQVS.get(i).QVOnDownStreamListener(mDecodedData, len, pm);
				}
			}
		}
		else
		{
			if(length > 0)
			{
				if(mCodec != null)
					len = Decode(encoded, length, 0, null);
				if(mSoftCodec != null)
					len = SoftDecode(encoded, length, 0, null);
			}
		}
	}

	@Override
	public void QVOnUpStreamListener(byte[] data, int length, long ParmasPtr) 
	{
		// Reaches the hardware decoder directly and discards both the result and any output bytes.
		Decode(data,length,0,null);
	}

    private  void Create(int Width, int Height, int BitRate, Surface sur,String Mine,boolean isSoft)
    {
    	mWidth = Width;
    	mHeight = Height;
    	mBitRate = BitRate;

		mSurface = sur;
	    
	    mCodec = null;
	    mSoftCodec = null;

		mDecodedData = null;

		MediaFormat fmt = null;

		// Every installed codec name is only logged here; the choice below depends on the MIME
		// type alone.
		int count = MediaCodecList.getCodecCount();
		for(int i=0;i< count;i++)
		{
    		MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
    		String infoName = info.getName().toLowerCase();	    		
    		
    		Log.i(TAG,"Media Codec : "+infoName);
		}

	    if (!isSoft)
	    {
	    	try
	    	{
	    		fmt = MediaFormat.createVideoFormat(Mine, mWidth, mHeight);
	    		fmt.setInteger(MediaFormat.KEY_BIT_RATE,mBitRate);

	    		mCodec = MediaCodec.createDecoderByType(Mine);	            
		        if(mCodec != null)
		        {
		        	mCodec.configure(fmt, mSurface, null, 0);
		        	// Returning here skips the software setup; if creation or configure throws,
		        	// the partial codec is released and control falls through to the software
		        	// decoder.
		        	return ;
		        }
	    	} 
			catch (Exception e) 
			{
	        	Log.e(TAG,"Start Video Decoder Failed!!!");
	        	if(mCodec != null)
	        		mCodec.release();
	        	mCodec = null;
	            e.printStackTrace();
	        }  
	    } 

	    //软解码
	    Log.i(TAG,"Try Soft Decoder...");
		QVMediaFormat softFmt = QVMediaFormat.createVideoFormat(Mine, mWidth, mHeight);
		softFmt.setInteger(MediaFormat.KEY_BIT_RATE,mBitRate);
		mSoftCodec = QVCodec.createDecoderByType(Mine);
		if(mSoftCodec != null)
		{
			mSoftCodec.vConfigure(softFmt, mSurface,0);	    	
			mSoftCodec.setVideoScalingMode(1);	    	

			// Any later format change reported in SoftDecode replaces this value with 0, 1 or 2.
			mColor = 3;//soft
		}
    }

	public synchronized int Start()
    {
    	int nRes = -1;
    	
    	// Returns -1 when Create configured neither decoder.
    	if ((mCodec == null) && (mSoftCodec == null) )
    	{
    		Log.e(TAG,"Start video decoder while codec is NULL !!!");
    		return nRes;
    	}

		try 
		{
			if(mCodec != null)
				mCodec.start();

			if(mSoftCodec != null)
			{
				if(mSurface != null)
				{
					// Show copies each software frame through these, so they must exist before any
					// SoftDecode call with a Surface; they are sized from the dimensions known at
					// Start.
					mRGBBuf = new int[mWidth * mHeight];
					mBmpBuf = IntBuffer.wrap(mRGBBuf);
					mBmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);	
				}
				
				mSoftCodec.start();
			}

			nRes = 0;
	    	Log.i(TAG,"Start video decoder");
	    	
		} catch (Exception e) 
		{
        	Log.e(TAG,"Start Video Decoder Failed!!!");
            e.printStackTrace();
		}
    	
		return nRes;
    }
    
    public synchronized  int Stop()
    {
    	int nRes = -1;

    	try 
    	{    		
			if(mDecodedData != null)
			{
				// Dropping the buffer makes the next downstream call allocate a fresh one.
				mDecodedData = null;
			}
	    	
	    	if (mCodec != null) 
	    	{
	    		mCodec.stop();
		        mCodec.release();
		        mCodec = null;			           
	    	}

	    	if(mSoftCodec != null)
	    	{
	    		mSoftCodec.stop();
	    		mSoftCodec.release();
	    		mSoftCodec = null;
	    	}

	        nRes = 0;    	        
		} 
    	catch (Exception e)
    	{
        	Log.e(TAG,"Stop Video Decoder Failed!!!");
    		e.printStackTrace();
		}

		return nRes;
    }

	/**
	 * Each call queues at most one input frame and takes at most one output buffer, each waiting
	 * up to 100 ms, so output may lag input by one or more calls. Returns the bytes copied, 0 when
	 * nothing was copied, or -1 if anything throws.
	 */
	private int Decode(byte []in_buf, int in_size, long in_pts, byte []out_buf)
	{
	    try {

		    final int kTimeOutUs = 1000 * 100;
			int ret = 0;
			ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
			ByteBuffer[] outputBuffers = mCodec.getOutputBuffers();
			
			//等待有效输入缓存区
			int inputBufferId = mCodec.dequeueInputBuffer(kTimeOutUs);		
			if (inputBufferId >= 0) {
		        // fill inputBuffers[inputBufferId] with valid data
				ByteBuffer inputBuffer = inputBuffers[inputBufferId];
				inputBuffer.clear();
				inputBuffer.put(in_buf, 0, in_size);
				// in_pts is multiplied by 1000 before queueing; every caller here passes 0. Every
				// frame is flagged as a key frame.
				mCodec.queueInputBuffer(inputBufferId, 0, in_size, in_pts * 1000, MediaCodec.BUFFER_FLAG_KEY_FRAME);			            
			}
			else 
			{
				Log.v(TAG, "mediaDecoder:h264 decode input index=" + inputBufferId);
			}
			
		    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		    int outputBufferId = mCodec.dequeueOutputBuffer(info, kTimeOutUs);
		    
		    // This id is negative, so no data is copied on this call; only the stored size and
		    // color code change.
		    if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {			
				MediaFormat fmt = mCodec.getOutputFormat();
				mWidth = fmt.getInteger("width");
                mHeight = fmt.getInteger("height");

				mColor = fmt.getInteger("color-format");

				Log.e(TAG,"decoder fmt : " + fmt + "color : " + mColor + " w : " + mWidth + " h : " + mHeight + " size: " + info.size);

				switch(mColor)
				{
					case COLOR_FormatYUV420SemiPlanar:
					case COLOR_QCOM_FormatYUV420SemiPlanar:
					case COLOR_QCOM_FormatYUV420SemiPlanar32m:
						mColor = 0;
						break;
					case COLOR_QCOM_FormatYUV420PackedSemiPlanar64x32Tile2m8ka:
						mColor = 1;
						break;
					default:
						mColor = 2;
						break;
				}
		    } 
		    
		    //等待有效输出缓存区
		    if ((outputBufferId >= 0)) 
		    {        
				if(out_buf == null)
				{
					// The second argument renders the buffer to the Surface only when one was
					// configured.
					mCodec.releaseOutputBuffer(outputBufferId, mSurface != null);
				}
				else
				{																								
					if(out_buf != null)
					{
						ByteBuffer out = outputBuffers[outputBufferId];	
					
						out.position(info.offset);
				        out.limit(info.offset + info.size);
					
						out.get(out_buf, 0, info.size);
					}

					// The count comes from BufferInfo, so it may be smaller than out_buf; copying
					// needs info.size to fit in out_buf.
					ret = info.size;	
					mCodec.releaseOutputBuffer(outputBufferId, mSurface != null);
				}
		    } 
		    
		    return ret;
	    } 
	    catch (Throwable t) 
	      {
	    	Log.e(TAG, "mediaDecoder:Decode failed! " + t.toString());
	    	t.printStackTrace();
	      }

	    return -1;
	}

	private int SoftDecode(byte []in_buf, int in_size, long in_pts, byte []out_buf)
	{
	    try {

		    final int kTimeOutUs = 1000 * 100;
			int ret = 0;
			ByteBuffer[] inputBuffers = mSoftCodec.getInputBuffers();
			ByteBuffer[] outputBuffers = mSoftCodec.getOutputBuffers();
			
			//等待有效输入缓存区
			int inputBufferId = mSoftCodec.dequeueInputBuffer(kTimeOutUs);		
			if (inputBufferId >= 0) {
		        // fill inputBuffers[inputBufferId] with valid data
				ByteBuffer inputBuffer = inputBuffers[inputBufferId];
				inputBuffer.clear();
				inputBuffer.put(in_buf, 0, in_size);
				mSoftCodec.queueInputBuffer(inputBufferId, 0, in_size, in_pts * 1000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
			}
			else 
			{
				Log.v(TAG, "QVCodec decode input index=" + inputBufferId);
			}
			
		    QVCodec.BufferInfo info = new QVCodec.BufferInfo();
		    int outputBufferId = mSoftCodec.dequeueOutputBuffer(info, kTimeOutUs);
		    
		    // Compared with the MediaCodec constant, so QVCodec must report a format change with
		    // the same value.
		    if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				
				MediaFormat fmt = mSoftCodec.getOutputFormat();				
				mWidth = fmt.getInteger("width");
                mHeight = fmt.getInteger("height");

				mColor = fmt.getInteger("color-format");

				Log.e(TAG,"decoder fmt : " + fmt + "color : " + mColor + " w : " + mWidth + " h : " + mHeight + " size: " + info.size);

				switch(mColor)
				{
					case COLOR_FormatYUV420SemiPlanar:
					case COLOR_QCOM_FormatYUV420SemiPlanar:
					case COLOR_QCOM_FormatYUV420SemiPlanar32m:
						mColor = 0;
						break;
					case COLOR_QCOM_FormatYUV420PackedSemiPlanar64x32Tile2m8ka:
						mColor = 1;
						break;
					default:
						mColor = 2;
						break;
				}
		    } 
		    
		    //等待有效输出缓存区
		    if ((outputBufferId >= 0)) 
		    {        
				// Software output is drawn by Show here, before it is copied to out_buf, so the
				// Surface and listeners get the same frame.
				if((info.size > 0) && (mSurface != null))
				{
					ByteBuffer out = outputBuffers[outputBufferId];
					Show(out);
				}
				
				if(out_buf == null)
				{
					// Without out_buf the buffer is always released with render set to true, even
					// when there is no Surface.
					mSoftCodec.releaseOutputBuffer(outputBufferId, true);
				}
				else
				{																								
					if(out_buf != null)
					{
						ByteBuffer out = outputBuffers[outputBufferId];	
					
						out.position(info.offset);
				        out.limit(info.offset + info.size);
					
						out.get(out_buf, 0, info.size);
					}

					ret = info.size;	
					mSoftCodec.releaseOutputBuffer(outputBufferId, mSurface != null);
				}
		    } 
		    
		    return ret;
	    } 
	    catch (Throwable t) 
	      {
	    	Log.e(TAG, "mediaDecoder:Decode failed! " + t.toString());
	    	t.printStackTrace();
	      }

	    return -1;
	}

	/**
	 * Treats the buffer as packed 32-bit pixels from its current position; it must hold at least
	 * width*height ints or intBuf.get throws, which is caught and only printed.
	 */
	private void Show(ByteBuffer buff)
	{
		try {
			 IntBuffer intBuf = buff.asIntBuffer();

			 intBuf.get(mRGBBuf);
			 mBmp.copyPixelsFromBuffer(mBmpBuf);
			
			 // copyPixelsFromBuffer moves the IntBuffer's position, so it is reset for the next
			 // frame to start at the first pixel again.
			 mBmpBuf.position(0);

			Canvas cvs = mSurface.lockCanvas(null);
			if (cvs != null) {
				// 以下是将原始bitmap转化为运预览的一个固定的高宽，并且保持bitmap的原始效果的方法
				Rect dst = new Rect(0, 0, cvs.getWidth(), cvs.getHeight());
				cvs.drawBitmap(mBmp, null, dst, null);	
				mSurface.unlockCanvasAndPost(cvs);
			}

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
