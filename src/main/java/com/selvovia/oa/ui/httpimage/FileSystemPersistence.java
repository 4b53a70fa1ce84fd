/*
 * Backs the BitmapCache contract with plain files: getFile hashes each key to a fixed name in the
 * base folder, storeData copies a stream into it, loadData decodes it at a sample size, and
 * exists, invalidate and clear work on those same files. Hashing lets any key, such as a URL,
 * become a valid file name.
 */
package com.selvovia.oa.ui.httpimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps each entry as a file in the base folder, named by the MD5 of its key. storeData takes the
 * image bytes as an InputStream; loadData decodes the file.
 */
public class FileSystemPersistence implements BitmapCache {

	private static final String TAG = FileSystemPersistence.class.getSimpleName();

	private final File mBaseDir;

	public FileSystemPersistence(String baseDir) {
		mBaseDir = new File(baseDir);
	}

	@Override
	public Bitmap loadData(String key) {
		return loadData(key, 1);
	}

	@Override
	public Bitmap loadData(String key, Integer sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 decodes at half the width and height, a quarter of the pixels.
		options.inSampleSize = sampleSize;
		try {
			InputStream in = new FileInputStream(getFile(key));
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing file raises FileNotFoundException, an IOException, so it also ends here
			// and returns null.
			Log.e(TAG, "Could not read " + key, e);
			return null;
		}
	}

	@Override
	public boolean exists(String key) {
		return getFile(key).exists();
	}

	/**
	 * Writes the stream to a temporary file first and renames it, so a reader on another thread
	 * never sees a half-written entry. The stream is read to its end but not closed.
	 */
	@Override
	public void storeData(String key, Object data) {
		File file = getFile(key);
		File tmp = new File(file.getPath() + ".tmp");
		try {
			OutputStream out = new FileOutputStream(tmp);
			try {
				InputStream in = (InputStream) data;
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
			tmp.renameTo(file);
		} catch (IOException e) {
			Log.e(TAG, "Could not store " + key, e);
			// A failed copy removes only the temporary file; an entry already stored under the key
			// is left as it was.
			tmp.delete();
		}
	}

	@Override
	public void invalidate(String key) {
		getFile(key).delete();
	}

	@Override
	public void clear() {
		for (File file : mBaseDir.listFiles()) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	private File getFile(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			// BigInteger.toString(16) drops leading zeros, so names can be shorter than 32
			// characters; the same key still always gives the same name.
			return new File(mBaseDir, new BigInteger(1, digest).toString(16));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
