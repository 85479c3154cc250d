/*
 * Renders text into QR code bitmaps with ZXing. generateQRCodeWithLogo encodes with UTF-8 and no
 * quiet zone, paints modules black on a near-white background, then, if a logo is given, centers
 * it after capping it at one fifth of each side. generateColorfulQRCode keeps ZXing's default
 * margin and paints modules in a caller-given color on opaque white. Both return null when
 * encoding fails; the logo variant also returns null on any other exception.
 */
package com.game.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

public class CustomQRCodeGenerator {

    public static Bitmap generateQRCodeWithLogo(String content, int size, Bitmap originalLogo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A margin of 0 removes the quiet zone, so modules run to the bitmap edge.
            hints.put(EncodeHintType.MARGIN, 0);
            MultiFormatWriter writer = new MultiFormatWriter();
            // The matrix is scaled by ZXing to size by size pixels; any failure here lands in the
            // catch below and yields null.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);

            Bitmap bitmap = bitMatrixToBitmap(bitMatrix);
            if (originalLogo != null) {
                bitmap = addLogoToQRCode(bitmap, originalLogo);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap addLogoToQRCode(Bitmap qrCode, Bitmap originalLogo) {
        // A null logo returns the QR code unchanged.
        if (qrCode == null || originalLogo == null) return qrCode;

        int qrCodeWidth = qrCode.getWidth();
        int qrCodeHeight = qrCode.getHeight();

          // 获取原始Logo宽高
         int originalLogoWidth = originalLogo.getWidth();
          int originalLogoHeight = originalLogo.getHeight();


        Bitmap tempLogo = originalLogo;  // 需要处理的临时Logo

           // 计算需要的尺寸
           int maxLogoWidth = qrCodeWidth / 5;
           int maxLogoHeight = qrCodeHeight / 5;

        // If either side is too large, the logo is stretched to exactly the maximum box without
        // keeping its aspect: on a 500 px code a 300 by 150 logo becomes 100 by 100, while an 80
        // by 60 logo is drawn as it is.
        if (originalLogoWidth > maxLogoWidth || originalLogoHeight > maxLogoHeight) {
            tempLogo = Bitmap.createScaledBitmap(originalLogo, maxLogoWidth, maxLogoHeight, false);
            originalLogoWidth = maxLogoWidth;
            originalLogoHeight = maxLogoHeight;
        }

          // Drawing into a new bitmap leaves the passed-in QR bitmap untouched.
          Bitmap resultBitmap = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(resultBitmap);

        // 绘制二维码
         canvas.drawBitmap(qrCode,0, 0, null);

        // 绘制logo
         int logoX = (qrCodeWidth - originalLogoWidth) / 2;
         int logoY = (qrCodeHeight - originalLogoHeight) / 2;

        canvas.drawBitmap(tempLogo, logoX, logoY, null);

          return resultBitmap;


    }



    public static Bitmap generateColorfulQRCode(String content, int size, int color) {
        try {
            // 设置二维码参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // With no MARGIN hint, ZXing's default quiet zone stays around the code.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            
            // 生成二维码矩阵
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            
            // 将BitMatrix转换为彩色Bitmap
            return colorBitMatrixToBitmap(bitMatrix, color);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap colorBitMatrixToBitmap(BitMatrix matrix, int color) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row at y * width + x. The color must include alpha:
                // 0xFF0000FF gives opaque blue, while 0x0000FF would be fully transparent.
                pixels[y * width + x] = matrix.get(x, y) ? color : 0xFFFFFFFF;
            }
        }
        
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static Bitmap bitMatrixToBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.parseColor("#fbfbfd");
            }
        }
        
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
