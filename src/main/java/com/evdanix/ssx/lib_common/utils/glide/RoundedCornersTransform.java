/*
 * Glide bitmap transformation that center-crops to the requested size, then rounds only the chosen
 * corners. equals, hashCode and updateDiskCacheKey all derive from the radius and a four-bit
 * corner mask. Two instances with the same settings therefore share memory and disk cache entries,
 * while changing either value yields a different key.
 */
package com.evdanix.ssx.lib_common.utils.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 变换：先居中裁剪到目标尺寸，再把选中的角（左上、右上、左下、右下）裁成半径为 radius 像素的圆角。
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final float radius;
    private final boolean leftTop;
    private final boolean rightTop;
    private final boolean leftBottom;
    private final boolean rightBottom;

    public RoundedCornersTransform(float radius) {
        this(radius, true, true, true, true);
    }

    public RoundedCornersTransform(float radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.radius = radius;
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Glide's roundedCorners takes radii in the order top-left, top-right, bottom-right,
        // bottom-left, which is why rightBottom comes before leftBottom; an unselected corner gets
        // radius 0.
        return TransformationUtils.roundedCorners(pool, cropped,
                leftTop ? radius : 0, rightTop ? radius : 0, rightBottom ? radius : 0, leftBottom ? radius : 0);
    }

    private int corners() {
        // One bit per corner: left-top 1, right-top 2, left-bottom 4, right-bottom 8; e.g. only
        // left-top and right-bottom gives 1 | 8 = 9, and all four give 15.
        return (leftTop ? 1 : 0) | (rightTop ? 2 : 0) | (leftBottom ? 4 : 0) | (rightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) return false;
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return other.radius == radius && other.corners() == corners();
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius) * 17 + corners();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes follow the class id bytes: four for the float radius and four for the int
        // corner mask.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(corners()).array());
    }
}
