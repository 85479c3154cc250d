/*
 * Checks that generated QR bitmaps are readable. A 300-pixel code without a logo, for text with
 * non-ASCII characters, is copied into an ARGB int array, binarized and decoded with the ZXing QR
 * reader, and it must yield the same text.
 */
package com.game.sdk.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CustomQRCodeGeneratorTest {

    @Test
    public void qrCodeDecodesBackToItsText() throws Exception {
        String text = "weixin://wxpay/bizpayurl?pr=订单123";
        Bitmap bitmap = CustomQRCodeGenerator.generateQRCodeWithLogo(text, 300, null);

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // PURE_BARCODE tells the reader the image holds only an unrotated code, so it skips
        // locating it within a larger picture.
        String decoded = new QRCodeReader().decode(binary,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();

        assertEquals(text, decoded);
    }
}
