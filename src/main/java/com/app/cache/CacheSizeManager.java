/*
 * Keeps a cache directory within a byte limit and a file-count limit by deleting the least
 * recently used files. The sizes and lastUsage maps hold each tracked file's length and last-use
 * time, and cacheSize is their running byte total. get refreshes a file's time. put records a
 * written file, then evicts the oldest entries until both limits hold. The constructor seeds the
 * maps from files already in the directory, using their modification times.
 */
package com.app.cache;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 缓存文件的容量管理: 超过总字节数或文件数时删除最久未用的文件。
 */
public class CacheSizeManager {
	/**
	 * Byte total of all tracked files, kept public so callers can read it.
	 */
	public final AtomicLong cacheSize = new AtomicLong();
	private final File dir;
	private final long maxBytes;
	private final int maxCount;
	/** 文件 -> 最后使用时间 */
	private final Map<File, Long> lastUsage = new HashMap<File, Long>();
	/**
	 * Last counted length of each tracked file, so eviction or a rewrite subtracts exactly what
	 * was added.
	 */
	private final Map<File, Long> sizes = new HashMap<File, Long>();

	public CacheSizeManager(File dir, int maxBytes, int maxCount) {
		this.dir = dir;
		this.maxBytes = maxBytes;
		this.maxCount = maxCount;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				track(file, file.lastModified());
			}
		}
	}

	/**
	 * key 对应的缓存文件 (可能还不存在)。
	 */
	public File newFile(String key) {
		// The file name is the key's hashCode, so keys with equal hash codes map to the same file.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	/**
	 * 取 key 的缓存文件, 从不返回 null; 存在时记为最近使用。
	 */
	public synchronized File get(String key) {
		File file = newFile(key);
		if (file.exists()) {
			long now = System.currentTimeMillis();
			file.setLastModified(now);
			lastUsage.put(file, now);
		}
		return file;
	}

	/**
	 * 记录写入的文件, 超限时淘汰最旧的文件。
	 */
	public synchronized void put(File file) {
		if (file == null) {
			return;
		}
		track(file, System.currentTimeMillis());
		// Stops when both limits hold, when only one file is tracked, or when only the new file is
		// left to delete; the just-written file is never evicted. Example: maxCount 2 with three
		// files removes the one with the smallest time.
		while ((cacheSize.get() > maxBytes || lastUsage.size() > maxCount) && lastUsage.size() > 1) {
			if (!removeOldest(file)) {
				break;
			}
		}
	}

	private void track(File file, long time) {
		// put returns the earlier length, so rewriting a tracked file adds only the difference: a
		// file grown from 100 to 150 bytes adds 50.
		Long old = sizes.put(file, file.length());
		cacheSize.addAndGet(file.length() - (old == null ? 0 : old));
		lastUsage.put(file, time);
	}

	private boolean removeOldest(File keep) {
		File oldest = null;
		long oldestTime = Long.MAX_VALUE;
		for (Iterator<Map.Entry<File, Long>> it = lastUsage.entrySet().iterator(); it.hasNext();) {
			Map.Entry<File, Long> entry = it.next();
			// Skips the file being kept and picks the smallest time; on equal times the first one
			// found stays chosen.
			if (!entry.getKey().equals(keep) && entry.getValue() < oldestTime) {
				oldest = entry.getKey();
				oldestTime = entry.getValue();
			}
		}
		if (oldest == null) {
			return false;
		}
		lastUsage.remove(oldest);
		Long size = sizes.remove(oldest);
		cacheSize.addAndGet(-(size == null ? 0 : size));
		oldest.delete();
		return true;
	}
}
