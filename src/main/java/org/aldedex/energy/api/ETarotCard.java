/*
 * Twenty-three cards, TRC0 to TRC22; byIndex maps an ordinal to its card and throws
 * ArrayIndexOutOfBoundsException outside 0 to 22.
 */
package org.aldedex.energy.api;

/**
 * Tarot cards, addressed by index.
 */
@SuppressWarnings("unused")
public enum ETarotCard {
	TRC0,
	TRC1,
	TRC2,
	TRC3,
	TRC4,
	TRC5,
	TRC6,
	TRC7,
	TRC8,
	TRC9,
	TRC10,
	TRC11,
	TRC12,
	TRC13,
	TRC14,
	TRC15,
	TRC16,
	TRC17,
	TRC18,
	TRC19,
	TRC20,
	TRC21,
	TRC22;

	public static ETarotCard byIndex(int i) { return values()[i]; }
}
