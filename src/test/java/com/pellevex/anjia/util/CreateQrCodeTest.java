/*
 * Opens ShareAxdActivity under Robolectric, takes the bitmap from its QR image view and decodes it
 * with ZXing's QRCodeReader, expecting the fixed download address.
 */
package com.pellevex.anjia.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pellevex.anjia.R;
import com.pellevex.anjia.my.activities.ShareAxdActivity;
import com.pellevex.anjia.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share screen shows a QR code that reads back as the app's download address. */
@RunWith(RobolectricTestRunner.class)
public class CreateQrCodeTest {

    @Test
    public void shareScreenShowsTheDownloadAddressAsQrCode() throws Exception {
        Host.prepare();
        ShareAxdActivity share = Robolectric.buildActivity(ShareAxdActivity.class).setup().get();
        // The view must hold a BitmapDrawable; any other drawable fails the cast, and with it the
        // test.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share_axd_qrcode)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads; HybridBinarizer then turns luminance into black and white for
        // the reader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://app.example/resources/access_card_download/download.html", text);
    }
}
