/*
 * Resolves and manages the directories and files this component caches to. getCacheDir picks a
 * downloads folder or the internal files folder, remembers the choice in a static field and in
 * preferences, and hasEnoughSpace measures free space there. getTempFile builds on getBaseDir,
 * which tries external storage first and then the internal cache. The remaining helpers list files
 * oldest first, touch files to refresh their modification time, check directories, delete files,
 * read a key from a text file and read package names from APK archives.
 */
package com.ralvivo.aaa.e.components.misc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ralvivo.aaa.e.common.ISPUtils;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.CacheStorageApi;
import com.ralvivo.aaa.e.utils.IPermissionChecker;
import com.ralvivo.aaa.e.utils.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class CacheStorage implements CacheStorageApi {
    public static final String cacheDirKey = StringDecryptor.decrypt("");
    private static final String cacheDirName = StringDecryptor.decrypt("");
    /**
     * Shared by every instance and set only when getCacheDir resolves a real directory, so a
     * failed lookup is retried on the next call.
     */
    private static String cachedDir;

    // Free space in bytes, leaving a reserve of four blocks.
    private long availableSpace(File file) {
        StatFs statFs = new StatFs(file.getPath());
        // getAvailableBlocks returns an int, and subtracting the long 4 makes the product below a
        // long. For example, 1000 free blocks of 4096 bytes give 996 * 4096 = 4,079,616 bytes.
        // With fewer than four free blocks the result is negative.
        long blocks = statFs.getAvailableBlocks() - 4L;
        return statFs.getBlockSize() * blocks;
    }

    private void recreateFile(File file) throws IOException {
        // If the delete fails, the create is skipped and an IOException names the file.
        if (!file.delete() || !file.createNewFile()) {
            throw new IOException(StringDecryptor.decrypt("") + file);
        }
    }

    // Rewrites the last byte in place so the file's modification time changes.
    private void rewriteLastByte(File file) throws IOException {
        long length = file.length();
        // An empty file has no last byte to rewrite, so it is deleted and created again instead.
        if (length == 0) {
            recreateFile(file);
            return;
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecryptor.decrypt(""));
            randomAccessFile.seek(length - 1);
            byte readByte = randomAccessFile.readByte();
            // readByte moved the pointer past the end, so it must seek back again. Without this
            // second seek the write would append a byte instead of overwriting one.
            randomAccessFile.seek(length - 1);
            randomAccessFile.write(readByte);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    @Override
    public boolean hasEnoughSpace(Context context, long expectedBytes) {
        String cacheDir = getCacheDir(context);
        if (TextUtils.isEmpty(cacheDir)) {
            return false;
        }
        File file = new File(cacheDir);
        if (!file.exists()) {
            // Creates the directory first, because StatFs needs a path that exists.
            file.mkdirs();
        }
        return availableSpace(file) >= expectedBytes;
    }

    @Override
    public String getCacheDir(Context businessContext) {
        // Returns the remembered path without checking that it still exists or that the permission
        // still holds.
        if (!TextUtils.isEmpty(cachedDir)) {
            return cachedDir;
        }
        File defaultDir;
        if (Build.VERSION.SDK_INT >= 23) {
            IPermissionChecker permissionUtil = (IPermissionChecker) CM.use(IPermissionChecker.class);
            // A result of 0 is PackageManager.PERMISSION_GRANTED. Without that permission the
            // app-private files directory is used instead.
            if (permissionUtil.checkPermission(businessContext, StringDecryptor.decrypt("")) == 0) {
                defaultDir = businessContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            } else {
                defaultDir = businessContext.getFilesDir();
            }
        } else {
            defaultDir = businessContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        if (defaultDir != null) {
            cachedDir = defaultDir.getAbsolutePath() + File.separator + cacheDirName;
            ISPUtils prefUtil = (ISPUtils) CM.use(ISPUtils.class);
            // Saves the resolved path so that a later call can still return it when no external
            // directory is available.
            prefUtil.putString(businessContext, cacheDirKey, cachedDir);
            return cachedDir;
        }
        ISPUtils iSPUtils = (ISPUtils) CM.use(ISPUtils.class);
        // Used only when getExternalFilesDir returned null. It returns the last saved path, or a
        // default built from the package name, and leaves cachedDir unset.
        return iSPUtils.getString(businessContext, cacheDirKey, StringDecryptor.decrypt("") + businessContext.getPackageName() + StringDecryptor.decrypt(""));
    }

    @Override
    public List<File> listFilesByTime(File targetDir) {
        List<File> files = new LinkedList<>();
        File[] dirFiles = targetDir.listFiles();
        if (dirFiles == null) {
            return files;
        }
        // Arrays.asList gives a fixed-size list backed by the array. Sorting it in place is
        // allowed, but adding or removing entries is not.
        files = Arrays.asList(dirFiles);
        Collections.sort(files, new Comparator<File>() {
            public int compareByTime(File lhs, File rhs) {
                long lt = lhs.lastModified();
                long rt = rhs.lastModified();
                if (lt < rt) {
                    return -1;
                }
                // Sorts in ascending order, so the least recently modified file comes first. Files
                // with equal times compare as 0.
                return lt == rt ? 0 : 1;
            }

            @Override // java.util.Comparator
            public int compare(File file, File file2) {
                return compareByTime(file, file2);
            }
        });
        return files;
    }

    @Override
    public String readValueFromFile(Context context, String key) {
        BufferedReader reader = null;
        try {
            // The path is fixed here, so the context argument does not change which file is read.
            reader = new BufferedReader(new FileReader(StringDecryptor.decrypt("")), 4096);
            String line;
            do {
                line = reader.readLine();
            } while (line != null && !line.contains(key));
            if (line == null) {
                return null;
            }
            // Returns the second field of the matching line after the split. A missing file, a
            // read error or no matching line all give null.
            return line.split(StringDecryptor.decrypt(""))[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils ioUtil = (IoUtils) CM.use(IoUtils.class);
            // Runs on every path, including early returns, and also receives null when the reader
            // could not be opened.
            ioUtil.closeQuietly(reader);
        }
    }

    @Override
    public void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // The delete result is ignored and any exception is swallowed, so callers get no
                // signal when deletion fails.
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public File getTempFile(Context context) {
        // Passes true, so the file goes under external storage when its state allows, and
        // otherwise under the internal cache.
        return new File(getBaseDir(context, true), StringDecryptor.decrypt(""));
    }

    @Override
    public void touch(File file) throws IOException {
        // Does nothing for a missing file. Falls back to rewriting the last byte only when
        // setLastModified reports failure.
        if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
            rewriteLastByte(file);
        }
    }

    @Override
    public String getPackageNameFromApk(Context context, String fileName) {
        // The flag 1 is PackageManager.GET_ACTIVITIES. A file that cannot be parsed as an archive
        // gives null.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(fileName, 1);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        return packageInfo.packageName;
    }

    @Override
    public void ensureDirectory(File dir) throws IOException {
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                // A path that exists as a regular file is rejected rather than replaced.
                throw new IOException(StringDecryptor.decrypt("") + dir + StringDecryptor.decrypt(""));
            }
            return;
        } else if (!dir.mkdirs()) {
            throw new IOException(String.format(StringDecryptor.decrypt(""), dir.getAbsolutePath()));
        } else {
            return;
        }
    }

    private File getBaseDir(Context businessContext, boolean externalStorageIfPossible) {
        File baseDir = null;
        String externalState = "";
        try {
            // A NullPointerException from the state query is swallowed and leaves externalState as
            // an empty string.
            externalState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        if (externalStorageIfPossible && StringDecryptor.decrypt("").equals(externalState)) {
            baseDir = getExternalStorageDir(businessContext);
        }
        // Tries the external directory first when it was asked for, then the context cache
        // directory, and last a path built from the package name.
        if (baseDir == null) {
            baseDir = businessContext.getCacheDir();
        }
        if (baseDir != null) {
            return baseDir;
        }
        return new File(StringDecryptor.decrypt("") + businessContext.getPackageName() + StringDecryptor.decrypt(""));
    }

    @Override
    public boolean hasPackageArchive(Context businessContext, String apkFilePath) {
        return getPackageNameFromApk(businessContext, apkFilePath) != null;
    }

    private File getExternalStorageDir(Context businessContext) {
        // Nests four levels: two fixed folders under the external storage root, then the package
        // name, then a fixed leaf folder.
        File file = new File(new File(new File(new File(Environment.getExternalStorageDirectory(), StringDecryptor.decrypt("")), StringDecryptor.decrypt("")), businessContext.getPackageName()), StringDecryptor.decrypt(""));
        // Returns null when the folder is missing and cannot be created, so getBaseDir falls back
        // to internal storage.
        if (file.exists() || file.mkdirs()) {
            return file;
        }
        return null;
    }
}
