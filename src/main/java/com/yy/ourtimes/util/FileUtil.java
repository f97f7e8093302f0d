/*
 * Static helpers for the app's storage: fixed directory paths under external storage, downloading
 * URLs into cache files, saving bitmaps as JPEGs, listing and grouping device images, trimming and
 * deleting directories, zipping and unzipping, and parsing path strings. Downloads go through
 * downloadFile, which writes to a ".part" sibling and renames it into place, using retryUntilTrue
 * with small Func0 actions for delete, mkdirs, create and rename. getWebpFileOrDownload and
 * downloadThemeConfig build cache paths from the URL and then call it. Directory constants are
 * computed once at class load; createAppDirs creates them, and getPortraitPath and downloadFile
 * also create parents on demand. The class holds no mutable state, and background work runs on
 * threads or tasks created per call.
 */
package com.yy.ourtimes.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.hjc.platform.FP;
import com.yy.androidlib.util.apache.StringUtils;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.callback.FileCallback;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import rx.functions.Func0;

public class FileUtil {
    private static final String LOG_TAG = "FileUtil";
    /**
     * Tag for getWebpFileOrDownload's warnings; it is LOG_TAG with a "WebP:" prefix.
     */
    private static final String WEBP_LOG_TAG = "WebP:" + LOG_TAG;

    public static final String WEBP_SUFFIX = ".webp";

    /**
     * Suffix added to a download's destination path while bytes are still arriving; downloadFile
     * renames the part file to the real name only after the whole body is written.
     */
    public static final String PART_SUFFIX = ".part";

    /**
     * Separator that getFileNameWithoutExtension and getFileExtension find with lastIndexOf, so
     * only the last dot counts.
     */
    public static final String EXT_SEPARATOR = ".";

    private static final String APP_DIR_NAME = "ourtimes";

    /**
     * Resolved once when the class loads; the getters below return these fixed File objects only
     * while isSdCardMounted is true and throw FileNotFoundException otherwise.
     */
    private static final File EXTERNAL_ROOT_DIR = Environment.getExternalStorageDirectory();
    private static final File DCIM_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    private static final File PICTURES_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    /**
     * Root of all app data on external storage; every other directory constant below is built
     * under it.
     */
    public static final String APP_DIR = Environment.getExternalStorageDirectory() + "/" + APP_DIR_NAME;
    public static final String GIFT_ICON_DIR = APP_DIR + "/giftIcon";
    /**
     * Gift icons are stored here, not in GIFT_ICON_DIR: the leading dot gives a hidden directory
     * name, and createAppDirs removes the non-hidden one.
     */
    public static final String GIFT_HIDDEN_DIR = APP_DIR + "/." + "giftIcon";

    /**
     * Theme downloads and their unzipped contents land here; see downloadThemeConfig and
     * isThemeDownloaded.
     */
    public static final String THEME_ICON_DIR = APP_DIR + "/." + "themeIcon";
    public static final String AD_CACHE_DIR = APP_DIR + "/." + "adCache";
    public static final String PORTRAIT_DIR = APP_DIR + "/." + "portrait";
	
	/**
	 * Two nested hidden levels, ".rank" then ".host" or ".guest"; mkdirs in createAppDirs also
	 * makes the shared ".rank" parent.
	 */
	public static final String RANK_HOST_DIR = APP_DIR + "/." + "rank/." +"host";
	public static final String RANK_GUEST_DIR = APP_DIR + "/." + "rank/." +"guest";

    /**
     * Creates each app directory that is missing; every step checks existence first, so repeat
     * calls only recreate what is gone, except that the non-hidden gift directory is removed on
     * each call.
     */
    public static void createAppDirs() {
        File appDir = new File(APP_DIR);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        // Icons live in GIFT_HIDDEN_DIR; deleteFileWithRetry retries its delete action up to three
        // times.
        File giftDir = new File(GIFT_ICON_DIR);
        if (giftDir.exists()) {
            deleteFileWithRetry(giftDir);
        }

        File hiddenDir = new File(GIFT_HIDDEN_DIR);
        if (!hiddenDir.exists()) {
            hiddenDir.mkdirs();
        }

        File adCacheDir = new File(getAdCacheDir());
        if (!adCacheDir.exists()) {
            adCacheDir.mkdirs();
        }

        File portraitDir = new File(getPortraitDir());
        if (!portraitDir.exists()) {
            portraitDir.mkdirs();
        }

        // The "default" subfolder holds the fallback portrait that getPortraitPath writes on
        // demand.
        File portraitDefaultDir = new File(getPortraitDir() + File.separator + "default");
        if (!portraitDefaultDir.exists()) {
            portraitDefaultDir.mkdirs();
        }

        // Also checked with isDirectory, so mkdirs is called when the path is missing or is not a
        // directory.
        File themeDir = new File(THEME_ICON_DIR);
        if(!themeDir.exists() || !themeDir.isDirectory()){
            themeDir.mkdirs();
        }
		
		File rankHostDir = new File(RANK_HOST_DIR);
		if (!rankHostDir.exists()) {
			rankHostDir.mkdirs();
		}
		
		File rankGuestDir = new File(RANK_GUEST_DIR);
		if (!rankGuestDir.exists()) {
			rankGuestDir.mkdirs();
		}
    }

    /**
     * Returns the entries of the hidden gift directory, or an empty list when it is missing, not a
     * directory, or cannot be listed; subdirectories are included as entries, in whatever order
     * listFiles gives.
     */
    public static List<File> listGiftIcons() {
        List<File> files = new ArrayList<File>();
        File giftDir = new File(GIFT_HIDDEN_DIR);

        if (giftDir.exists() && giftDir.isDirectory()) {
            File[] listFiles = giftDir.listFiles();
            if (listFiles != null) {
                Collections.addAll(files, listFiles);
            }
        }

        return files;
    }

    /**
     * Cache names come from String.hashCode, so the same URL always maps to the same name; the
     * hash can be negative, giving names such as "-42.png".
     */
    public static String hashToPngName(String str) {
        return str.hashCode() + ".png";
    }

    public static String getGiftIconPath(String iconUrl) {
        return GIFT_HIDDEN_DIR + "/" + hashToPngName(iconUrl);
    }

    /**
     * Same hash as getGiftIconPath but with no extension.
     */
    public static String getGiftCachePath(String iconUrl) {
        return GIFT_HIDDEN_DIR + "/" + iconUrl.hashCode();
    }

    /**
     * WebP cache path; a URL hashing to 42 gives GIFT_HIDDEN_DIR + "/42.webp", the target
     * getWebpFileOrDownload downloads into.
     */
    public static String getWebpPath(String url) {
        return GIFT_HIDDEN_DIR + "/" + url.hashCode() + WEBP_SUFFIX;
    }

    /**
     * Same as downloadWebpsInBackground with reDecompose set to false.
     */
    public static void downloadWebps(Collection<String> urlCollection) {
        downloadWebpsInBackground(urlCollection, false);
    }

    /**
     * 在后台线程下载一组webp
     *
     * @param webpCollection 要下载的url
     */
    public static void downloadWebpsInBackground(Collection<String> webpCollection, boolean reDecompose) {
        Log.v(LOG_TAG, "downloadWebpsFromNet, urls count: " + FP.size(webpCollection));

        // Work starts only for a non-empty collection; a new thread at minimum priority runs
        // WebpDecomposeRunnable with the collection and flag, and this method returns at once
        // without waiting.
        if (FP.size(webpCollection) > 0) {
            Thread thread = new Thread(new WebpDecomposeRunnable(webpCollection, reDecompose));
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    /**
     * Returns the local WebP path for url, downloading it first when it is absent or forceDownload
     * is set; returns the empty string when the old file cannot be deleted, the parent cannot be
     * prepared, or the download fails. It blocks for the whole download.
     */
    static String getWebpFileOrDownload(String url, boolean forceDownload) {
        String dest = getWebpPath(url);
        File theFile = new File(dest);

        if (theFile.exists()) {
            if (forceDownload) {
                // With forceDownload, an existing file that cannot be deleted ends the call with
                // the empty string rather than downloading over it.
                if (!deleteFileWithRetry(theFile)) {
                    Logger.warn(WEBP_LOG_TAG, "forceDownload, but can not delete existed file: %s", dest);
                    return StringUtils.EMPTY;
                }
            } else {
                return dest;
            }
        }

        // A plain file sitting where the gift directory should be is deleted here; downloadFile
        // then creates the missing directory itself.
        File parentFile = theFile.getParentFile();
        if (!parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                Logger.warn(WEBP_LOG_TAG, "can not make parent dir of: %s", dest);
                return StringUtils.EMPTY;
            }
        } else if (!parentFile.isDirectory()) {
            if (!parentFile.delete()) {
                Logger.warn(WEBP_LOG_TAG, "parent file is not a directory, but can not be deleted: %s", dest);
                return StringUtils.EMPTY;
            }
        }

        int errorCode = downloadFile(url, dest);

        // downloadFile returns 0 on success and only negative codes on failure, so ">= 0" accepts
        // only success.
        return errorCode >= 0 ? dest : StringUtils.EMPTY;
    }

    /**
     * Runs DeleteFileFunc up to three times and returns true on the first success, false after
     * three failures.
     */
    public static boolean deleteFileWithRetry(File file) {
        return retryUntilTrue(new DeleteFileFunc(file), 3);
    }

    public static File getExternalDcimDir() throws IOException {
        if (isSdCardMounted()) {
            return DCIM_DIR;
        }

        throw new FileNotFoundException("sd card not found");
    }

    public static File getExternalRootDir() throws IOException {
        if (isSdCardMounted()) {
            return EXTERNAL_ROOT_DIR;
        }

        throw new FileNotFoundException("sd card not found");
    }

    public static String getAppDirPath() throws IOException {
        if (isSdCardMounted()) {
            return APP_DIR;
        }

        throw new FileNotFoundException("sd card not found");
    }

    public static File getExternalPicturesDir() throws FileNotFoundException {
        if (isSdCardMounted()) {
            return PICTURES_DIR;
        }

        throw new FileNotFoundException("sd card not found");
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only mounts and every other state count as
     * unmounted.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void scanDcimMedia(Context context) {
        scanMediaFile(context, DCIM_DIR);
    }

    public static void scanPicturesMedia(Context context) {
        scanMediaFile(context, PICTURES_DIR);
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the file's URI so the system media scanner
     * indexes it and MediaStore queries can see it; scanDcimMedia and scanPicturesMedia pass whole
     * directories.
     */
    public static void scanMediaFile(Context context, File file) {
        Uri dirUri = Uri.fromFile(file);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(dirUri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * The result of delete is ignored; a path that exists but cannot be deleted stays without any
     * report.
     */
    public static void deleteFileIfExists(String fullPath) {
        File file = new File(fullPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named "IMG" plus the current millisecond time plus
     * ".jpg" and returns the full path; returns null when bitmap is null or any exception occurs
     * while opening or compressing. Two saves in the same millisecond target the same name.
     */
    public static String saveBitmapToDir(Bitmap bitmap, String dirPath) {
        String filePath = null;
        if (bitmap == null)
            return filePath;

        filePath = dirPath + "/IMG" + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            bitmap.compress(CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return filePath;
    }

    /**
     * Saves into the public Pictures directory; naming and return values are those of
     * saveBitmapToDir.
     */
    public static String saveBitmapToPictures(Bitmap bitmap) {
        String dirPath = null;
        try {
            dirPath = getExternalPicturesDir().getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return saveBitmapToDir(bitmap, dirPath);
    }

    public static String saveBitmapToDcim(Bitmap bitmap) {
        String dirPath = null;
        try {
            dirPath = getExternalDcimDir().getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return saveBitmapToDir(bitmap, dirPath);
    }

    /**
     * Saves to the app's private files directory through openFileOutput with MODE_PRIVATE; the
     * absolute path is built only after the stream closes without error, and null means the bitmap
     * was null or writing failed.
     */
    public static String saveBitmapToFilesDir(Context context, Bitmap bitmap) {
        String filePath = null;
        if (bitmap == null)
            return filePath;
        String fName = "IMG" + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream fos = context.openFileOutput(fName, Context.MODE_PRIVATE)) {
            bitmap.compress(CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        }
        filePath = context.getFilesDir().getAbsolutePath() + "/" + fName;
        return filePath;
    }

    /**
     * Asks MediaStore for the DATA paths of external images larger than 5120 bytes, newest
     * modification first; a null cursor gives an empty list, and rows without the column are
     * skipped.
     */
    public static List<String> queryImagePaths(Context context) {
        List<String> imagePathlist = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.DATA}, Media.SIZE + ">5120", null, Media.DATE_MODIFIED + " DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(Media.DATA);
                if (columnIndex > -1) {
                    imagePathlist.add(cursor.getString(columnIndex));
                }
            }
            cursor.close();
        }

        return imagePathlist;
    }

    /**
     * Creates a LoadAlbumsTask for the context and list view and calls execute on it.
     */
    public static void startImageListLoad(Context context, ListView listView) {
        new LoadAlbumsTask(context, listView).execute();
    }

    /**
     * Builds an ordered map from album name to image paths: first an entry under the
     * photo_all_cache string holding queryImagePaths (only images over 5120 bytes), then one entry
     * per folder name in the order folders first appear in a newest-first scan of every image.
     * Keys are only the last folder name, so images in two folders both named Camera share one
     * list.
     */
    public static Map<String, List<String>> groupImagesByFolder(Context context) {
        Map<String, List<String>> albumMap = new LinkedHashMap<String, List<String>>();

        List<String> allImages = queryImagePaths(context);
        if (allImages != null && !allImages.isEmpty()) {
            albumMap.put(context.getString(R.string.photo_all_cache), allImages);
        }

        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.DATA}, null, null, Media.DATE_MODIFIED + " DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(Media.DATA);
                if (columnIndex > -1) {
                    String filePath = cursor.getString(columnIndex);

                    // For ".../DCIM/Camera/a.jpg" getParentPath drops the file name and
                    // getFileName takes the last remaining segment, giving the key "Camera".
                    String key = getFileName(getParentPath(filePath));
                    List<String> list = albumMap.get(key);
                    if (list != null) {
                        list.add(filePath);
                    } else {
                        list = new ArrayList<String>();
                        list.add(filePath);
                        albumMap.put(key, list);
                    }
                }
            }
            cursor.close();
        }

        return albumMap;
    }

    /**
     * Lists image files directly inside dirPath, sorted with LastModifiedComparator; a name
     * matches when it contains one of six extensions anywhere, case-insensitively, so "a.JPG" and
     * "a.jpg.bak" both match. Subdirectories are not entered, and results join dirPath and the
     * name with "/".
     */
    public static List<String> listImagesInDir(String dirPath) {
        List<String> imageList = new ArrayList<String>();

        File dir = new File(dirPath);

        // The null check covers a directory that cannot be listed; listFiles is called again
        // below.
        if (dir.exists() && dir.isDirectory() && dir.listFiles() != null) {

            File[] albumFileList = sortFilesByTime(dir.listFiles());
            for (int filePosition = 0; filePosition < albumFileList.length; filePosition++) {
                if (albumFileList[filePosition].getName().toLowerCase().contains(".jpeg")
                        || albumFileList[filePosition].getName().toLowerCase().contains(".jpg")
                        || albumFileList[filePosition].getName().toLowerCase().contains(".png")
                        || albumFileList[filePosition].getName().toLowerCase().contains(".bmp")
                        || albumFileList[filePosition].getName().toLowerCase().contains(".webp")
                        || albumFileList[filePosition].getName().toLowerCase().contains(".gif")) {
                    imageList.add(dirPath + "/" + albumFileList[filePosition].getName());
                }
            }

        }
        return imageList;
    }

    /**
     * Same extension test as listImagesInDir, but over every file below dirPath found by
     * collectFiles, returning absolute paths in traversal order without sorting.
     */
    public static List<String> listImagesRecursively(String dirPath) {
        List<String> imageList = new ArrayList<String>();

        File dir = new File(dirPath);

        if (dir.exists() && dir.isDirectory()) {
            List<File> files = collectFiles(dirPath, new ArrayList<File>());
            if (files != null) {
                for (int filePosition = 0; filePosition < files.size(); filePosition++) {
                    if (files.get(filePosition).getName().toLowerCase().contains(".jpeg")
                            || files.get(filePosition).getName().toLowerCase().contains(".jpg")
                            || files.get(filePosition).getName().toLowerCase().contains(".png")
                            || files.get(filePosition).getName().toLowerCase().contains(".bmp")
                            || files.get(filePosition).getName().toLowerCase().contains(".webp")
                            || files.get(filePosition).getName().toLowerCase().contains(".gif")) {
                        imageList.add(files.get(filePosition).getAbsolutePath());
                    }
                }
            }
        }

        return imageList;
    }

    /**
     * Formats formatStr with the 1-based index and returns the first path containing the result;
     * format "img_%d" with index 0 looks for "img_1", which also matches "img_10". Returns "" when
     * nothing matches or formatting throws.
     */
    public static String findImageByIndex(int index, List<String> imagePaths, String formatStr) {
        try {
            String matcherStr = String.format(formatStr, index + 1);
            for (String filePath : imagePaths) {
                if (filePath.contains(matcherStr)) {
                    return filePath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Splits on "/" and rejoins every segment but the last, each prefixed with "/"; an empty path
     * or one with no "/" gives "". The result feeds getFileName in groupImagesByFolder.
     */
    public static String getParentPath(String path) {
        String parentPath = "";
        if (!TextHelper.isEmpty(path)) {
            String[] names = path.split("/");
            for (int i = 0; i < names.length - 1; i++)
                parentPath += "/" + names[i];
        }
        return parentPath;
    }

    /**
     * Returns the text after the last "/"; String.split drops trailing empty pieces, so "a/b/"
     * gives "b", and a path with no "/" is returned whole.
     */
    public static String getFileName(String path) {
        String key = "";
        String[] keys = path.split("/");
        key = keys[keys.length - 1];
        return key;
    }

    /**
     * Sorts the given array in place and returns that same array.
     */
    private static File[] sortFilesByTime(File[] files) {
        Arrays.sort(files, new LastModifiedComparator());
        return files;
    }

    /**
     * 判断缓存是否存在
     */
    public static boolean hasAdCache(String url) {
        // Only the last path segment of url becomes the file name, through joinPath.
        return isFileInDirExists(AD_CACHE_DIR, url);
    }

    /**
     * False for an empty file name or directory; otherwise true only when the joined path is an
     * existing regular file, not a directory.
     */
    public static boolean isFileInDirExists(String dirDir, String fileName) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(dirDir)) {
            return false;
        }
        return isFileExists(joinPath(dirDir, fileName));
    }

    /**
     * 获取缓存路径地址
     */
    public static String getAdCachePath(String url) {
        // Builds the same path hasAdCache checks, so a file saved here is found by it.
        return joinPath(getAdCacheDir(), url);
    }

    /**
     * Appends only the part of part2 after its last "/": joinPath("/x", "img/a.png") gives
     * "/x/a.png", and a part2 with no "/" is used whole because lastIndexOf returns -1 and
     * substring starts at 0.
     */
    public static String joinPath(String part1, String part2) {
        String lastPathPart = part2.substring(part2.lastIndexOf("/") + 1);
        return part1 + File.separator + lastPathPart;
    }

    /**
     * 获取头像的缓存路径
     */
    public static String getPortraitPath(Context context, String url) {
        // Returns the cached portrait for url when that file exists; otherwise returns the default
        // portrait path, creating its folder and writing the portrait_default drawable there the
        // first time. A missing cache entry is not downloaded here.
        String portraitPath = joinPath(getPortraitDir(), url);

        if (!new File(portraitPath).exists()) { // 如果缓存不存在
            File file = new File(getPortraitDir() + File.separator + "default");
            if (!file.exists() || !file.isDirectory()) { // 是否存在default文件夹
                file.mkdirs();
            }

            // 判断默认头像是否存在
            portraitPath = joinPath(getPortraitDir() + File.separator + "default" + File.separator, "portrait_default.jpg");
            if (!new File(portraitPath).exists()) { // 如果默认头像也不存在
                ImageLoader.saveResourceToFile(context, R.drawable.portrait_default, portraitPath);
            }
        }
        return portraitPath;
    }

    public static String getAdCacheDir() {
        return AD_CACHE_DIR;
    }

    public static String getPortraitDir() {
        return PORTRAIT_DIR;
    }

    /**
     * Starts a BitmapSaveThread with the bitmap, url and callback and returns at once.
     */
    public static void saveBitmapAsync(Bitmap bitmap, String imgUrl, FileCallback.saveFile callback) {
        BitmapSaveThread bitmapSaveThread = new BitmapSaveThread(bitmap, callback, imgUrl);
        bitmapSaveThread.start();
    }

    /**
     * 同步保存图片到本地文件
     */
    public static void saveBitmapToFile(Bitmap bitmap, String filePath) {

        // The whole JPEG is encoded into memory first, then written only if createNewFile
        // succeeds, so an existing file at filePath is left untouched and nothing is written. IO
        // errors are printed, not thrown.
        ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.JPEG, 100, byteOS);

        File file = new File(filePath);
        FileOutputStream fileOS = null;
        try {
            if (file.createNewFile()) {
                fileOS = new FileOutputStream(file);
                fileOS.write(byteOS.toByteArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOS != null) {
                try {
                    fileOS.close();
                    byteOS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /********** 文件清理 ******************/

    public static void trimDirAsync(String path, int maxSize) {
        // Runs the trim on a new DirCleanupThread and returns at once; maxSize is passed on as
        // given.
        DirCleanupThread trimThread = new DirCleanupThread(path, maxSize);
        trimThread.start();
    }

    /**
     * 按照修改时间文件删除
     *
     * @param files    文件集合
     * @param maxCount 最大文件数量
     */
    static void trimFileList(List<File> files, int maxCount) {
        if ((files == null) || files.isEmpty())
            return;

        // After sorting with LastModifiedComparator, deletes from the front of the list until at
        // most maxCount remain; a file whose delete fails stays in the list and the loop moves on,
        // so fewer may be removed. With 10 files and maxCount 7, the first three that can be
        // deleted go. The caller's list is sorted and shrunk in place.
        Comparator<File> modifiedSort = new LastModifiedComparator();
        Collections.sort(files, modifiedSort);
        final Iterator<File> iterator = files.iterator();
        while ((files.size() > maxCount) && iterator.hasNext()) {
            File next = iterator.next();

            if (next.delete()) {
                iterator.remove();
                Logger.info(LOG_TAG, "delete  file success------------>");
            }
        }
    }

    /**
     * Trims only the regular files directly inside dirPath; subdirectories are neither counted nor
     * deleted.
     */
    public static void trimDirectory(String dirPath, int maxCount) {
        File dir = new File(dirPath);
        List<File> files = new ArrayList<File>();
        if (dir.isDirectory() && dir.exists()) {
            File[] fileArr = dir.listFiles();
            if (fileArr != null) {
                for (File file : fileArr) {
                    if (!file.isDirectory()) {
                        files.add(file);
                    }
                }
            }

            trimFileList(files, maxCount);
        }
    }

    /**
     * 收集文件夹下面所有的文件
     *
     * @param dirPath  文件夹路径
     * @param fileList 装载文件的集合
     */
    public static List<File> collectFiles(String dirPath, List<File> fileList) {
        // Depth-first walk that appends every non-directory below dirPath into fileList and
        // returns that same list; a path that is not a directory adds nothing.
        File directory = new File(dirPath);
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        collectFiles(file.getAbsolutePath(), fileList);
                    } else {
                        fileList.add(file);
                    }
                }
            }
        }
        return fileList;
    }

    /**
     * Deletes children before the directory itself, since File.delete cannot remove a non-empty
     * directory; failures are ignored and nothing is reported.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
                file.delete();
            }
        }
    }

    /**
     * Scales by 1024 per step and rounds half-up to two decimals: 2048 gives gbSize 2 and mbSize
     * about 0.002, so the result is "2.00KB"; 3145728 gives "3.00MB". Values under 1024 come back
     * unscaled with a "B" suffix, such as "500.0B".
     */
    public static String formatSize(double size) {
        String formatResult = "";
        double gbSize = size / 1024;
        if (gbSize == 0) {
            formatResult = size + "M";
        } else if (gbSize < 1) {
            formatResult = size + "B";
        } else {
            double mbSize = gbSize / 1024;
            if (mbSize < 1) {
                BigDecimal bd = new BigDecimal(Double.toString(gbSize));
                formatResult = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double tbSize = mbSize / 1024;
                if (tbSize < 1) {
                    BigDecimal bd = new BigDecimal(Double.toString(mbSize));
                    formatResult = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double peSize = tbSize / 1024;
                    if (peSize < 1) {
                        BigDecimal result = new BigDecimal(Double.toString(tbSize));
                        formatResult = result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    }
                }

            }
        }
        return formatResult;
    }

    public static String getFormattedDirSize(File dir) {
        long size = getDirSize(dir);
        return formatSize(size);
    }

    /**
     * Sums file lengths recursively; unlistable directories add 0, and any exception is printed
     * and the sum reached so far is returned.
     */
    public static long getDirSize(File dir) {
        long dirSize = 0;
        try {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        dirSize += getDirSize(files[i]);
                    } else {
                        dirSize += files[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    /**
     * Checks the ".png" path from getGiftIconPath, not the ".webp" or extension-less cache names.
     */
    public static boolean isGiftIconExists(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return false;
        }

        String iconPath = getGiftIconPath(iconUrl);
        return isFileExists(iconPath);
    }

    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * Calls func0 up to maxRetryCount times, stopping at the first true; with 3 it makes at most
     * three calls, and with 0 or less it never calls and returns false. There is no delay between
     * attempts.
     */
    public static boolean retryUntilTrue(Func0<Boolean> func0, int maxRetryCount) {
        int retryCount = 0;
        while (retryCount++ < maxRetryCount) {
            if (func0.call()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载一个文件
     *
     * @param srcUrl   远程地址，必须是HTTP协议
     * @return -5参数错误；-4移文件失败、-3输出流关闭失败；-2下载或写文件失败；-1创建文件或父文件夹失败；0成功
     */
    public static int downloadFile(String srcUrl, String destPath) {
        // Fetches srcUrl into destPath + ".part", then renames it to destPath, so the final name
        // appears only after the full body is written. Codes: 0 success, -5 empty argument, -1
        // existing file, parent or part file could not be handled, -2 any error while connecting,
        // reading or writing, -3 closing the output failed, -4 rename failed. It blocks on network
        // IO.
        if (FP.size(srcUrl) <= 0 || FP.size(destPath) <= 0) {
            return -5;
        }

        // 当前文件存在，但是删除不了了，直接返回
        File existedFile = new File(destPath);
        // An old destination is deleted up front so the later rename has a free target.
        if (existedFile.exists() && !deleteFileWithRetry(existedFile)) {
            return -1;
        }

        Logger.info(LOG_TAG, "download: filePath---------->" + destPath);

        FileOutputStream fos = null;
        BufferedInputStream bis = null;

        File partFile = new File(destPath + PART_SUFFIX);
        int errorCode = 0;

        // When a plain file holds the parent directory's name, it is deleted and a directory
        // created in its place.
        File parentFile = partFile.getParentFile();
        boolean shouldCreateDir = false;
        if (parentFile.exists()) {
            if (!parentFile.isDirectory()) {
                if (deleteFileWithRetry(parentFile)) {
                    shouldCreateDir = true;
                } else {
                    Logger.error(LOG_TAG, "create parent dir failed, same name file exists but can not be deleted, filePath---------->" + destPath);
                    return -1;
                }
            }
        } else {
            shouldCreateDir = true;
        }

        if (shouldCreateDir && !retryUntilTrue(new MakeDirsFunc(parentFile), 3)) {
            Logger.error(LOG_TAG, "create parent dir failed, filePath---------->" + destPath);
            return -1;
        }

        try {
            if (!retryUntilTrue(new CreateFileFunc(partFile), 3)) {
                Logger.error(LOG_TAG, "Create new file failed, %s", partFile.getPath());
                return -1;
            }

            URL url = new URL(srcUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            InputStream is = conn.getInputStream();

            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(partFile);

            // Copies in 3 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[3 * 1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();
            conn.disconnect();
        } catch (Throwable e) {
            Logger.error(LOG_TAG, e);
            errorCode = -2;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable e) {
                    Logger.error(LOG_TAG, e);
                    // A failed close replaces any earlier code with -3, and the part file is then
                    // discarded below like any other failure.
                    errorCode = -3;
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (Throwable e) {
                    Logger.error(LOG_TAG, e);
                }
            }
        }

        // On any failure the .part file is deleted, and the log records whether that worked.
        if (errorCode < 0) {
            Logger.error(LOG_TAG, "download %s failed and delete %s",
                    srcUrl, deleteFileWithRetry(partFile) ? "succeed." : "failed.");
            return errorCode;
        }

        // existedFile still names destPath even though it was deleted above, so it serves as the
        // rename target.
        if (!retryUntilTrue(new RenameFileFunc(partFile, existedFile), 3)) {
            Logger.error(LOG_TAG, "download %s succeed but rename to %s failed.", srcUrl, destPath);
            return -4;
        }

        return errorCode;
    }

    /**
     * 解压zip文件
     *
     * @param zipPath 压缩文件路径
     * @param decPath 解压后的路径
     * @return 1成功；-1失败
     */
    public static int unzipFile(String zipPath, String decPath) {
        // Extracts every entry of the zip at zipPath under decPath, creating directories as
        // listed, and returns 1 on success or -1 after any exception. Entries are read one byte at
        // a time, and existing files are overwritten.
        try {
            File destDir = new File(decPath);
            if (!destDir.isDirectory()) {
                destDir.mkdirs();
            }

            // The canonical form resolves ".." and links, so isWithinDir compares real locations.
            String destCanonicalPath = destDir.getCanonicalPath();
            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry = null;
            try {
                while ((entry = zin.getNextEntry()) != null) {
                    String nameFilePath = decPath + File.separator + entry.getName();
                    // An entry such as "../x" resolves outside destCanonicalPath and is skipped
                    // instead of written.
                    if (!isWithinDir(destCanonicalPath, new File(nameFilePath))) {
                        Logger.warn(LOG_TAG, "skip zip entry outside of target dir: %s", entry.getName());
                        continue;
                    }
                    if (entry.isDirectory()) {
                        File newDir = new File(nameFilePath);
                        if (!newDir.isDirectory()) {
                            newDir.mkdirs();
                        }
                    } else {
                        // Any file entry whose path contains "DS_Store" is skipped, wherever it
                        // appears in the path.
                        if (nameFilePath.contains("DS_Store")) {
                            continue;
                        }
                        FileOutputStream fout = new FileOutputStream(nameFilePath, false);
                        try {
                            int read = zin.read();
                            while (read != -1) {
                                fout.write(read);
                                read = zin.read();
                            }

                            zin.closeEntry();
                        } finally {
                            fout.close();
                        }
                    }
                }
            } finally {
                zin.close();
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(LOG_TAG, "Unzip exception------>" + e);
            return -1;
        }
    }


    /**
     * True for the directory itself or a path under it; the separator is appended before
     * startsWith so that, for directory "/a/b", the path "/a/bc/x" does not count as inside.
     */
    private static boolean isWithinDir(String dirCanonicalPath, File file) throws IOException {
        String filePath = file.getCanonicalPath();
        return filePath.equals(dirCanonicalPath)
                || filePath.startsWith(dirCanonicalPath.endsWith(File.separator)
                ? dirCanonicalPath : dirCanonicalPath + File.separator);
    }

    /**
     * True when anything, file or directory, exists at THEME_ICON_DIR plus the last segment of
     * iconUrl, which is where downloadThemeConfig saves the download.
     */
    public static boolean isThemeDownloaded(String iconUrl) {
        String filePath = joinPath(THEME_ICON_DIR, iconUrl);

        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读取文件
     */
    public static String readFileString(String dirPath) {
        // Reads the whole file as UTF-8 one char at a time; returns the empty string on any
        // IOException, so an empty file and a failed read look alike.
        StringBuilder sb = new StringBuilder();
        Reader in = null;

        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(dirPath), "UTF-8"));
            int temp;
            while ((temp = in.read()) > -1) {
                sb.append((char) temp);
            }

            in.close();

            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return StringUtils.EMPTY;
    }

    /**
     * Downloads iconUrl into THEME_ICON_DIR, unzips it there when the saved name ends in ".zip",
     * then reads themeconfig.json from the first "2x" folder findFirstSubdirPath reaches. Returns
     * that JSON text, or the empty string when the download fails or the config file is missing. A
     * non-zip download skips extraction and counts as success.
     */
    public static String downloadThemeConfig(String iconUrl) {
        String configResult = StringUtils.EMPTY;

        String filePath = joinPath(THEME_ICON_DIR, iconUrl);
        int result = downloadFile(iconUrl, filePath);

        if (result < 0) {
            Logger.info(LOG_TAG, "downLoadFileFromNet is failed------->");
            return StringUtils.EMPTY;
        } else {
            Logger.info(LOG_TAG, "downLoadFileFromNet is success------->");
            String zipPath = joinPath(THEME_ICON_DIR, iconUrl);
            boolean success;
            // A failed unzip only sets success to false; the method then returns the still-empty
            // configResult.
            if (zipPath.endsWith(".zip") && unzipFile(zipPath, THEME_ICON_DIR) != 1) {
                Logger.info(LOG_TAG, "Unzip is failed--------->");
                success = false;
            } else {
                Logger.info(LOG_TAG, "Unzip is success--------->");
                success = true;
            }

            if (success) {
                // When no "2x" folder is reached, findFirstSubdirPath returns empty and the path
                // becomes the bare relative name "themeconfig.json".
                String path = findFirstSubdirPath(new File(THEME_ICON_DIR)) + "themeconfig.json";
                Logger.info(LOG_TAG, "the resources path is------->" + path);
                if (new File(path).exists()) {
                    configResult = readFileString(path);
                } else {
                    Logger.info(LOG_TAG, "readFileString is success--------->");
                    return StringUtils.EMPTY;
                }
            }
        }

        return configResult;
    }


    /**
     * 删除指定目录下面的所有文件并重建
     */
    public static void resetDir(String dirPath) {
        // Deletes the directory tree, then recreates the directory empty; deleteRecursively
        // ignores failures, so files it could not remove stay.
        File file = new File(dirPath);
        FileUtil.deleteRecursively(file);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * 沿每层第一个子文件夹向下寻找名为2x的文件夹
     */
    public static String findFirstSubdirPath(File dir) {
        // Follows only the first subdirectory listFiles returns at each level: returns its path
        // with a trailing separator if it is named "2x", otherwise recurses into it and never
        // tries its siblings. Returns empty when a level has no subdirectory; with several
        // subdirectories, the branch taken depends on listFiles order.
        if (dir.exists() && dir.isDirectory()) {
            File[] listFiles = dir.listFiles();
            if (listFiles != null) {
                for (File subFile : listFiles) {
                    if (subFile.isDirectory()) {
                        if (TextHelper.isSameString("2x", subFile.getName())) {
                            return subFile.getPath() + File.separator;
                        } else {
                            return findFirstSubdirPath(subFile);
                        }
                    }
                }
            }
        }

        return StringUtils.EMPTY;
    }

    /**
     * Same single-branch descent as findFirstSubdirPath, but matching dirName and returning the
     * path without a trailing separator.
     */
    public static String findSubdirMatching(File dir, String dirName) {
        if (dir.exists() && dir.isDirectory()) {
            File[] listFiles = dir.listFiles();
            if (listFiles != null) {
                for (File subFile : listFiles) {
                    if (subFile.isDirectory()) {
                        if (TextHelper.isSameString(dirName, subFile.getName())) {
                            return subFile.getPath();
                        } else {
                            return findSubdirMatching(subFile, dirName);
                        }
                    }
                }
            }
        }

        return StringUtils.EMPTY;
    }

    /**
     * True for any existing file or directory; an empty path gives false.
     */
    public static boolean isPathExisting(String path) {
        if (TextHelper.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        return file.exists();
    }

    /**
     * Returns the name between the last separator and the last dot: "/d/x.tar.gz" gives "x.tar",
     * "/d.v/x" gives "x" because the dot is before the slash, and "x.txt" gives "x". Empty or null
     * input is returned unchanged.
     */
    public static String getFileNameWithoutExtension(String fullPathSource) {
        String filenameWithoutExtension = fullPathSource;
        String fullPath = "";

        if (!TextUtils.isEmpty(fullPathSource)) {
            fullPath = fullPathSource;
            int dotPosSource = fullPath.lastIndexOf(EXT_SEPARATOR);
            int slash = fullPath.lastIndexOf(File.separator);

            if (slash == -1) {
                if (dotPosSource == -1)
                    filenameWithoutExtension = fullPath;
                else
                    filenameWithoutExtension = fullPath.substring(0, dotPosSource);
            } else {
                if (dotPosSource == -1)
                    filenameWithoutExtension = fullPath.substring(slash + 1);
                else if (slash < dotPosSource)
                    filenameWithoutExtension = fullPath.substring(slash + 1, dotPosSource);
                else
                    filenameWithoutExtension = fullPath.substring(slash + 1);
            }
        }

        return filenameWithoutExtension;
    }

    public static void deleteDirContents(final File dir) throws IOException {

        // Deletes every entry inside dir but not dir itself; a missing dir, a non-directory or an
        // unlistable one only logs a warning. Each entry is attempted even after a failure, and
        // the last IOException seen is rethrown once all are tried.
        if (dir == null) {
            return;
        }

        if ((dir != null) && (!dir.exists())) {
            Log.w(LOG_TAG, dir + " does not exist");
        } else if ((dir != null) && (!dir.isDirectory())) {
            Log.w(LOG_TAG, dir + " is not a directory");
        } else {
            final File[] files = dir.listFiles();
            if (files == null) {

                Log.w(LOG_TAG, "Failed to list contents of " + dir);
            } else {
                IOException exception = null;
                for (final File file : files) {
                    try {
                        deleteFileOrDir(file);
                    } catch (final IOException ioe) {

                        exception = ioe;
                    }
                }
                if (exception != null) {
                    throw exception;
                }
            }
        }
    }

    /**
     * Directories go through deleteDirectory; for files, FileNotFoundException is thrown when the
     * file was already absent and IOException when it exists but delete failed.
     */
    public static void deleteFileOrDir(final File fileToDelete) throws IOException {

        if (fileToDelete == null) {
            return;
        }

        if (fileToDelete.isDirectory()) {
            deleteDirectory(fileToDelete);

        } else {
            final boolean filePresent = fileToDelete.exists();
            if (!fileToDelete.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + fileToDelete);
                }
                final String message =
                        "Unable to delete file: " + fileToDelete;
                throw new IOException(message);
            }
        }
    }

    /**
     * Deletes a directory tree; a null or missing directory returns silently, and IOException is
     * thrown when the emptied directory cannot be removed.
     */
    public static void deleteDirectory(final File directory) throws IOException {

        if ((directory == null) || (!directory.exists())) {

            return;
        }

        // For a symbolic link the target's contents are left alone and only the link itself is
        // removed below.
        if (!isSymlink(directory)) {
            deleteDirContents(directory);
        }

        if (!directory.delete()) {
            final String message =
                    "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    /**
     * Detects a link by canonicalizing the parent first, then comparing the canonical and absolute
     * forms of the file inside it; they differ only when the last path component itself resolves
     * elsewhere. A file with no parent is compared as given.
     */
    public static boolean isSymlink(final File file) throws IOException {

        if (file == null)
            throw new NullPointerException("File must not be null");

        File fileInCanonicalDir = null;

        if (file.getParent() == null) {
            fileInCanonicalDir = file;
        } else {
            final File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }

        if (fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取文件名
     */
    public static String getFileNameWithExt(String fullPathSource) {
        // Text after the last separator, or the whole input when there is none; empty or null
        // input is returned unchanged.
        String filename = fullPathSource;
        String fullPath = "";

        if (!TextUtils.isEmpty(fullPathSource)) {
            fullPath = fullPathSource;
            int slash = fullPath.lastIndexOf(File.separator);

            if (slash == -1) {
                filename = fullPath;
            } else {
                filename = fullPath.substring(slash + 1);
            }
        }

        return filename;
    }

    /**
     * Text before the last separator: "/a/b.txt" gives "/a", while "b.txt" and "/b" both give "".
     * Empty or null input is returned unchanged.
     */
    public static String getParentDirPath(String fullPath) {
        String parentDirPath = fullPath;
        if (!TextUtils.isEmpty(fullPath)) {
            int slash = fullPath.lastIndexOf(File.separator);
            if (slash == -1) {
                parentDirPath = "";
            } else {
                parentDirPath = fullPath.substring(0, slash);
            }
        }
        return parentDirPath;
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileExtension(String fullPathSource) {
        // Returns the text after the last dot when that dot follows the last separator:
        // "/d/x.tar.gz" gives "gz", while "/d.v/x" and "/d/x" give "". Blank input is returned
        // unchanged rather than as empty.
        String fileSeparator = File.separator;
        String separate = EXT_SEPARATOR;

        String extension = fullPathSource;
        String fullPath = StringUtils.EMPTY;

        if (!StringUtils.isBlank(fullPathSource)) {
            fullPath = fullPathSource;
            int dotPosSource = fullPath.lastIndexOf(separate);
            int slash = fullPath.lastIndexOf(fileSeparator);

            if (dotPosSource == -1) {
                extension = StringUtils.EMPTY;
            } else {
                if (slash >= dotPosSource) {
                    extension = StringUtils.EMPTY;
                } else {
                    extension = fullPath.substring(dotPosSource + 1);
                }
            }
        }

        return extension;
    }


    /**
     * 将单个文件压缩到目标路径
     *
     * @param oldPathFile 源文件路径
     * @param newPathFile 目标zip文件路径
     * @return 是否成功
     */
    public static boolean copyFile(String oldPathFile, String newPathFile) {

        // Writes a zip archive at newPathFile holding oldPathFile as its only entry, and returns
        // true when that entry was added.
        return zipSingleFile(new File(oldPathFile), new File(newPathFile));
    }

    /**
     * 压缩文件
     *
     * @param file source
     * @param zip  target
     * @return success
     */
    public static boolean zipSingleFile(File file, File zip) {
        // True only when the one file was added to the archive.
        List<File> singleFile = new ArrayList<File>(1);
        singleFile.add(file);

        return zipFiles(singleFile, zip) > 0;
    }

    public static int zipPaths(List<String> paths, String destZip) {
        // Null paths are dropped; the rest are zipped in order and the number of added files is
        // returned.
        List<File> files = new ArrayList<File>(paths.size());
        for (String path : paths) {
            if (path != null) {
                File file = new File(path);
                files.add(file);
            }
        }

        return zipFiles(files, new File(destZip));
    }

    /**
     * 压缩文件
     *
     * @return 压缩成功的文件数
     */
    public static int zipFiles(List<File> files, File zip) {
        // Each file becomes one entry named by its bare name, so directory structure is not kept.
        // A file that cannot be opened is logged and skipped without counting; any other
        // IOException ends the whole job and returns 0. The zip file is created or truncated even
        // when nothing is added.
        int zipFlags = 0;
        try (ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files) {
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    ZipEntry entry = new ZipEntry(file.getName());
                    outZip.putNextEntry(entry);

                    // 写入zip文件
                    byte[] content = new byte[1024 * 10];
                    int read = 0;
                    while ((read = fileInputStream.read(content)) != -1) {
                        outZip.write(content, 0, read);
                    }
                    outZip.closeEntry();
                    ++zipFlags;
                } catch (FileNotFoundException fileNotFoundException) {
                    Log.e(LOG_TAG, fileNotFoundException.toString(), fileNotFoundException);
                }
            }
            outZip.finish();
        } catch (IOException e) {
            Log.e(LOG_TAG, e.toString(), e);
            zipFlags = 0;
        }

        return zipFlags;
    }

    /**
     * 获取文件长度
     */
    public static long getFileLength(String strFilePath) {
        // -1 marks a blank path, a missing file or a directory, keeping it distinct from a real
        // empty file's 0.
        long length = -1L;
        if (!StringUtils.isBlank(strFilePath)) {
            File file = new File(strFilePath);
            if (file.exists() && file.isFile()) {
                length = file.length();
            }
        }

        return length;
    }

    /**
     * Allocates a buffer of file.length() bytes, cast to int, and fills it with a single read
     * call; IOExceptions propagate after the stream is closed.
     */
    public static byte[] readFileBytes(String path) throws IOException {
        BufferedInputStream bis = null;
        try {
            File file = new File(path);
            int fileLen = (int) file.length();

            bis = new BufferedInputStream(new FileInputStream(file));
            byte[] fileBytes = new byte[fileLen];

            bis.read(fileBytes, 0, fileBytes.length);

            return fileBytes;
        } catch (IOException e) {
            throw e;
        } finally {
            if (bis != null) {
                bis.close();
            }
        }
    }

    /**
     * 获取当前屏幕展示的图片
     */
    public static Bitmap captureScreenshot(Activity activity) {
        // Copies the decor view's drawing cache, cropped from the top-left corner to the display's
        // pixel width and height from DisplayMetrics, then frees the cache.
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        view.setDrawingCacheEnabled(true);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, width, height);

        view.destroyDrawingCache();

        return bitmap;
    }

}
