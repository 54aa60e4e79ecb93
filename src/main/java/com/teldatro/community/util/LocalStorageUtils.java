/*
 * get() never gives null, since withInitial makes an empty StorageInfo on a thread's first call.
 * Call remove() when a request ends, or a pooled thread keeps the last caller's data.
 */
package com.teldatro.community.util;

import com.teldatro.community.pojo.StorageInfo;

/**
 * Holds one StorageInfo per request thread.
 */
public class LocalStorageUtils {

    private static final ThreadLocal<StorageInfo> STORAGE = ThreadLocal.withInitial(StorageInfo::new);

    public static StorageInfo getStorageInfo() {
        return STORAGE.get();
    }

    public static void setStorageInfo(StorageInfo storageInfo) {
        STORAGE.set(storageInfo);
    }

    public static void remove() {
        STORAGE.remove();
    }

}
