/*
 * Loads images into views, either through Glide or by decoding local files directly, and saves a
 * snapshot of a view to the system image gallery. showPic first checks a weakly held
 * path-to-bitmap map. On a miss it sizes the decode from the view via resolveTargetSize, samples
 * it down through decodeSampledBitmap and calculateInSampleSize, and stores the result in the map.
 * saveViewToMediaStore writes the view to a temporary PNG and inserts it into MediaStore. It then
 * resolves the new entry's file path with getFilePathFromUri and queryMediaPathAndTitle and asks
 * the media scanner to pick it up.
 */
package com.weldeno.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldeno.context.ContextHolder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具
 * 
 * 
 */
public class PicUtil {

    private static final String TAG = "PicUtil";

    /**
     * The map is held only weakly, so once the collector clears the reference every cached bitmap
     * goes at once. Keys are the exact path strings passed to showPic, so a file changed on disk
     * under the same path is still served from here while the map survives.
     */
    private static WeakReference<Map<String, Bitmap>> bitmapCache = null;

    /**
     * 带默认图片的显示
     */
    public static void loadWithPlaceholder(ImageView imageView, String imagePath, int placeres) {
        // Uses the application context, so Glide ties the request to the application's lifecycle
        // rather than to an activity; dontAnimate shows the loaded image without a transition from
        // the placeholder.
        Glide.with(ContextHolder.getContext().getApplicationContext())
                .load(imagePath)
                .placeholder(placeres)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 当前只获取 Looper，不清除任何缓存
     */
    public static void clearMemoryCache(Context context) {
        try {
            Looper myLooper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
        } catch (Exception e) {
            Logger2.debug(e, "clearMemoryCache");
        }
    }

    /**
     * 图片预加载
     */
    public static void preloadPic(String imagePath) {
        // Fetches the image into Glide's caches without a target view, so a later load of the same
        // path can be served from cache.
        Glide.with(ContextHolder.getContext().getApplicationContext())
                .load(imagePath)
                .preload();
    }

    /**
     * 本地图片加载
     */
    public static void showPic(ImageView imageView, final String imagePath) {
        Logger2.debug(TAG, "showPic", imagePath);
        // The reference is null before the first successful decode, and its map is null after
        // collection; either case falls through to decoding the file.
        if (bitmapCache != null) {
            Map<String, Bitmap> map = bitmapCache.get();
            if (map != null) {
                Bitmap bitmap = map.get(imagePath);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    Logger2.debug(TAG, "showPic hit cache");
                    return;
                }
            }
        }

        File fileImg = new File(imagePath);
        if (fileImg.exists()) {
            // Passing 0 for both explicit sizes lets the view's layout params decide the target,
            // then its maximum size, and finally the screen size.
            int[] targetSize = resolveTargetSize(imageView, 0, 0);
            int targetWidth = targetSize[0];
            int targetHeight = targetSize[1];

            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(imagePath);
                // Decoding happens on the calling thread. RGB_565 stores 2 bytes per pixel instead
                // of ARGB_8888's 4 and drops alpha, halving memory for the cached bitmap.
                Bitmap bitmap = decodeSampledBitmap(inputStream, targetWidth, targetHeight,
                        Bitmap.Config.RGB_565);
                if (bitmap != null) {
                    Logger2.debug(TAG, "showPic no cache:maxwidth" + targetWidth + ", maxheight" + targetHeight);
                    Logger2.debug(TAG, "bitmap:width" + bitmap.getWidth() + ", height" + bitmap.getHeight());
                    imageView.setImageBitmap(bitmap);
                    Map<String, Bitmap> map = null;
                    if (bitmapCache != null) {
                        map = bitmapCache.get();
                        // The old reference is cleared and a new one is built around the same map.
                        // Meanwhile the local variable holds the map strongly, so it cannot be
                        // collected while the entry is added.
                        bitmapCache.clear();
                    }
                    if (map == null) {
                        map = new HashMap<String, Bitmap>();
                    }
                    map.put(imagePath, bitmap);
                    bitmapCache = new WeakReference<Map<String, Bitmap>>(map);
                } else {
                    // A null decode result is only logged; the view keeps whatever image it had.
                    Logger2.debug(TAG, "decodeSampledBitmapFromDescriptor null");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger2.debug(e, TAG, "showPic");
            } finally {
                // The stream is closed here on success and failure alike, because
                // decodeSampledBitmap only borrows its descriptor.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            Logger2.debug(TAG, "showPic file not exists");
        }
    }

    /**
     * 按目标宽高采样解码文件流中的图片，失败时返回 null
     */
    public static Bitmap decodeSampledBitmap(FileInputStream imageStream, int reqWidth, int reqHeight,
            Bitmap.Config preferredConfig) {
        // Decoding goes through the stream's file descriptor, so the stream stays owned by the
        // caller and is not closed here.
        FileDescriptor fd = null;
        try {
            fd = imageStream.getFD();
        } catch (IOException e) {
            Logger2.debug(new Object[]{e, TAG, "decodeSampledBitmapFromDescriptor"});
        }
        if (fd == null) {
            Logger2.debug(TAG, "decodeSampledBitmapFromDescriptor fd == null");
            return null;
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills outWidth and outHeight without allocating pixels, which
        // calculateInSampleSize needs before the real decode.
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;

        BitmapFactory.decodeFileDescriptor(fd, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // A null config leaves the decoder's default pixel configuration in place.
        if (preferredConfig != null) {
            options.inPreferredConfig = preferredConfig;
        }

        Bitmap bitmap = null;
        try {
            // A null result is retried once. Any Throwable, OutOfMemoryError included, is logged
            // and ends in a null return.
            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            if (bitmap == null) {
                Logger2.debug(TAG, "decodeSampledBitmapFromDescriptor decodeFileDescriptor retry");
                bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            }
        } catch (Throwable e) {
            Logger2.error(e, TAG, "decodeSampledBitmapFromDescriptor decodeFileDescriptor");
        }

        return bitmap;
    }


    /**
     * Calculate an inSample size for use in a {@link BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link BitmapFactory}. The size starts from the ratio
     * of the smaller side and is increased while the total pixels exceed twice the requested amount.
     *
     * @param options   An options object with out* params already populated (run through a decode*
     *                  method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        Logger2.debug("calculateInSampleSize width:" + width + ", height:" + height);
        int inSampleSize = 1;

        // An image within the requested size on both sides keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                // The ratio is taken on the shorter side; e.g. 4000x3000 requested at 1080x1920
                // gives round(3000/1920) = 2.
                inSampleSize = Math.round((float) height / reqHeight);
            } else {
                inSampleSize = Math.round((float) width / reqWidth);
            }

            // In case the image has a strange aspect ratio the total pixels might
            // still be too large, so increase the inSampleSize until the total
            // pixels are no more than the requested amount.
            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixels = 2 * (reqWidth * reqHeight);

            // Continuing the example: 12,000,000 / 4 = 3,000,000 is under 2 × 1080 × 1920 =
            // 4,147,200, so 2 stays. A thin image can round to 0, e.g. 3000x500 gives
            // round(500/1920) = 0. Dividing the float total by 0 gives infinity, so the loop lifts
            // the size to 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixels) {
                inSampleSize++;
            }
        }
        Logger2.debug("calculateInSampleSize inSampleSize:" + inSampleSize);
        return inSampleSize;
    }

    public static int[] resolveTargetSize(View targetView, int explicitWidth, int explicitHeight) {
        // Explicit sizes are used unchanged only when both are positive. A single positive one can
        // still be overridden below.
        if (explicitWidth > 0 && explicitHeight > 0) {
            return new int[]{explicitWidth, explicitHeight};
        }
        int targetWidth = explicitWidth;
        int targetHeight = explicitHeight;

        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        if (layoutParams != null) {
            // A fixed positive layout size wins. MATCH_PARENT and other values besides
            // WRAP_CONTENT take the view's current width, which is 0 before layout. WRAP_CONTENT
            // keeps the explicit value.
            if (layoutParams.width > 0) {
                targetWidth = layoutParams.width;
            } else if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                targetWidth = targetView.getWidth();
            }

            if (layoutParams.height > 0) {
                targetHeight = layoutParams.height;
            } else if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                targetHeight = targetView.getHeight();
            }
        }

        // Sizes still unknown fall back first to the ImageView's maximum, then to the screen.
        if (targetWidth <= 0) {
            targetWidth = readMaxDimension(targetView, "mMaxWidth");
        }
        if (targetHeight <= 0) {
            targetHeight = readMaxDimension(targetView, "mMaxHeight");
        }

        int[] screenSize = getScreenSize(targetView.getContext());
        if (targetWidth <= 0) {
            targetWidth = screenSize[0];
        }
        if (targetHeight <= 0) {
            targetHeight = screenSize[1];
        }

        return new int[]{targetWidth, targetHeight};
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taken from the context's current display metrics, so width and height swap with
        // orientation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    private static int readMaxDimension(Object target, String fieldName) {
        // Only ImageView declares these fields; any other view yields 0.
        if (!(target instanceof ImageView)) {
            return 0;
        }
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(target);
            int size = value instanceof Integer ? (Integer) value : 0;
            // Integer.MAX_VALUE and non-positive values count as no limit and give 0, as does any
            // reflection failure, so the caller then uses the screen size.
            return size > 0 && size < Integer.MAX_VALUE ? size : 0;
        } catch (Throwable e) {
            // 反射失败时返回 0
        }
        return 0;
    }


    /**
     * 截屏
     */
    public static String saveViewToMediaStore(Context context, View view,String photoName){
        // The PNG is first written to a temporary file in the directory from
        // FileUtil.getSaveDirPath and deleted once the gallery copy exists.
        String dir = FileUtil.getSaveDirPath(context);

        // E.g. photoName "a" gives Example_Crop_a.png; an existing file with that name is deleted
        // first.
        String picName = "Example_Crop_" + photoName + ".png";
        File file = new File(dir, picName);
        FileOutputStream fis = null;
        String filePath = null;
        try {
            FileUtil.ensureParentDirs(file.getAbsolutePath());
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fis = new FileOutputStream(file);

            if (fis != null) {
                // The drawing cache must be enabled for getDrawingCache to build a bitmap, and
                // finally disables it even if compress throws. PNG is lossless, so the quality
                // value 90 is ignored.
                view.setDrawingCacheEnabled(true);
                try {
                    view.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 90, fis);
                } finally {
                    view.setDrawingCacheEnabled(false);
                }
                fis.flush();
                fis.close();
            }
            // insertImage returns the new entry's content URI as a string, or null. The next line
            // turns that URI into the file path the gallery stored the image under.
            filePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), picName, photoName);
            filePath = getFilePathFromUri(context, filePath);
            if(!TextUtils.isEmpty(filePath)){
                // The scan broadcast is sent only when a real path was found.
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(filePath)));
                context.sendBroadcast(localIntent);
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            // A null drawing cache or any failure before insertImage ends here with null returned
            // and the temporary file removed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
            file.delete();
        }
        return filePath;
    }



    /**
     * Takes the URI as a string. Empty input, a failed query and a missing _data value all give
     * null; the title from the query is ignored.
     */
    public static String getFilePathFromUri(Context context, String uri) {
        if(TextUtils.isEmpty(uri)){
            return null;
        }
        String[] result = queryMediaPathAndTitle(context, Uri.parse(uri));
        if(result==null){
            return null;
        }
        String mediaPath = result[0];
        if (!TextUtils.isEmpty(mediaPath)) {
            return mediaPath;
        }
        return null;
    }


    public static String[] queryMediaPathAndTitle(Context context, Uri uri) {
        Cursor localCursor = null;
        try {
            // _data holds a media entry's stored file path. Both columns are read from the first
            // row only.
            String[] arrayOfString = new String[] { "_data", "title" };
            localCursor = context.getContentResolver().query(uri, arrayOfString, null, null, null);
            // A null cursor throws here and, like any other exception, is caught and gives null.
            // The finally block closes the cursor on every path where one was returned.
            if (!localCursor.moveToFirst()){
                return null;
            }
            return new String[] { localCursor.getString(0), localCursor.getString(1) };
        } catch (Exception localException) {
            Logger2.error(""+localException.getMessage());
            localException.printStackTrace();
            return null;
        } finally {
            if (localCursor != null){
                localCursor.close();
            }
        }
    }

}
