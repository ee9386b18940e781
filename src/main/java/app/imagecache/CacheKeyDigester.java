/*
 * Turns a cache key into the hex string of its SHA-256 digest. Lookups go first to a 1000-capacity
 * LRU map guarded by its own monitor; on a miss the digest is computed with a MessageDigest
 * borrowed from a pool of up to 10 holders and given back afterwards.
 */
package app.imagecache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cachekey.CacheKey;

import cacheutil.LruCache;
import cacheutil.Preconditions;
import cacheutil.Util;

import objectpool.ObjectPools;
import objectpool.StateVerifier;

import pooling.Pool;

/**
 * Generates a string from the SHA-256 digest of a cache key.
 */
public class CacheKeyDigester {
	private final LruCache<CacheKey, String>
			stringCache = new LruCache<CacheKey, String>(1000);
	private final Pool<DigestHolder> digestPool = ObjectPools.newPool(10,
			new ObjectPools.Factory<DigestHolder>() {
				@Override
				public DigestHolder create() {
					try {
						return new DigestHolder(MessageDigest.getInstance("SHA-256"));
					} catch (NoSuchAlgorithmException e) {
						throw new RuntimeException(e);
					}
				}
			});

	/**
	 * Returns a string from the SHA-256 digest of the given key, remembering recent results.
	 */
	public String getSafeKey(CacheKey key) {
		String safeKey;
		synchronized (stringCache) {
			safeKey = stringCache.get(key);
		}
		if (safeKey == null) {
			// Computed outside the lock, so two threads missing on the same key may both digest
			// it; both get the same string.
			safeKey = computeDigest(key);
		}
		synchronized (stringCache) {
			stringCache.put(key, safeKey);
		}
		return safeKey;
	}

	private String computeDigest(CacheKey key) {
		DigestHolder holder = Preconditions.checkNotNull(digestPool.acquire());

		try {
			key.updateDigest(holder.messageDigest);
			// digest() also resets the MessageDigest, which lets the holder be reused by the next
			// borrower.
			return Util.bytesToHex(holder.messageDigest.digest());
		} finally {
			digestPool.release(holder);
		}
	}

	private static final class DigestHolder implements ObjectPools.Poolable {
		final MessageDigest messageDigest;
		private final StateVerifier stateVerifier = StateVerifier.newInstance();

		DigestHolder(MessageDigest messageDigest) {
			this.messageDigest = messageDigest;
		}

		@Override
		public StateVerifier getVerifier() {
			return stateVerifier;
		}
	}
}
