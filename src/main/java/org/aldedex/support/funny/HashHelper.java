/*
 * Produces uppercase hexadecimal hash prefixes of text with SHA-256, falling back to
 * String.hashCode in hex when the algorithm is unavailable or hashing fails.
 */
package org.aldedex.support.funny;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * uid/key generator, helper, wrapper, adapter.
 */

public class HashHelper {

	protected final static Random random = ThreadLocalRandom.current();

	protected final static MessageDigest digest;
	static {
		// A missing algorithm leaves digest null instead of failing class loading; hashPrefix then
		// takes the fallback path.
		MessageDigest sha256;
		try {
			sha256 = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			sha256 = null;
			e.printStackTrace();
		}
		digest = sha256;
	}

	public static String hash(String text) {
		return hashPrefix(text, 16);
	}

	/**
	 * Synchronized because the one shared MessageDigest holds state between reset and digest. The
	 * 32-byte result is formatted as 64 zero-padded hex digits, then cut to size characters; a
	 * size above 64 or below zero makes substring throw, which the catch turns into the fallback.
	 */
	public synchronized static String hashPrefix(String text, final int size) {
		if (text == null) {
			return Integer.toHexString(-1956962292).toUpperCase();
		}
		if (digest == null) {
			// no digest available
			return Integer.toHexString(text.hashCode()).toUpperCase();
		}
		try {
			digest.reset();
			final byte[] hashBytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%0" + (hashBytes.length * 2) + "X", new BigInteger(1, hashBytes)).substring(0, size);
		} catch (Exception e) {
			// digest or prefix failed
			e.printStackTrace();
			return Integer.toHexString(text.hashCode()).toUpperCase();
		}
	}

}
