/*
 * Declares file and cache storage operations. They cover space checks, cache and temp locations,
 * time-ordered listing, deletion, touching files, directory creation, reading stored values, and
 * reading package data from archive files.
 */
package com.ralvivo.aaa.e.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface CacheStorageApi {
    boolean hasEnoughSpace(Context context, long expectedBytes);

    String getCacheDir(Context context);

    List<File> listFilesByTime(File targetDir);

    String readValueFromFile(Context context, String key);

    void deleteFile(String filePath);

    File getTempFile(Context context);

    void touch(File file) throws IOException;

    String getPackageNameFromApk(Context context, String fileName);

    void ensureDirectory(File dir) throws IOException;

    boolean hasPackageArchive(Context context, String apkFilePath);
}
