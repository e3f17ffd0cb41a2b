package com.dratetia.tools.common;

/**
 * Hangul syllable decomposition: a syllable is 0xAC00 + (first * 21 + middle) * 28 + last.
 */
public class Korean
{
	/**
	 * 0xAC00 is 가 and 0xD7A3 is 힣, spanning 19 * 21 * 28 = 11172 syllables.
	 */
	private static final char HANGUL_BASE = 0xAC00;
	private static final char HANGUL_END = 0xD7A3;

	/** Initial consonants as compatibility jamo, the form a keyboard types them in. */
	public static final char[] FIRST_CHAR = {
		'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ',
		'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'
	};

	/**
	 * Per final consonant index (0 none, 1 ㄱ .. 27 ㅎ): the FIRST_CHAR index the final becomes when
	 * it moves to the next syllable, or -1 for no final and for the double finals, which split.
	 */
	public static final int[] LAST_CHAR_CONVERT_ARRAY = {
		-1, 0, 1, -1, 2, -1, -1, 3, 5, -1, -1, -1, -1, -1,
		-1, -1, 6, 7, -1, 9, 10, 11, 12, 14, 15, 16, 17, 18
	};

	/** For a double final: the offset from it to the syllable that keeps only its front part. */
	public static final int[] LAST_CHAR_DIVIDE_FRONT_ARRAY = {
		0, 0, 0, -2, 0, -1, -2, 0, 0, -1, -2, -3, -4, -5,
		-6, -7, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	/** For a double final: the FIRST_CHAR index of its rear part. */
	public static final int[] LAST_CHAR_DIVIDE_REAR_ARRAY = {
		0, 0, 0, 9, 0, 12, 18, 0, 0, 0, 6, 7, 9, 16,
		17, 18, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	private static boolean isSyllable(char c)
	{
		return (c >= HANGUL_BASE) && (c <= HANGUL_END);
	}

	/** -1 for a character that is not a Hangul syllable. */
	public static int getFirstCharIndex(char c)
	{
		if ( ! isSyllable(c)) return -1;
		// 한 is 0xD55C, offset 10588: 10588 / 588 = 18 (ㅎ), and the remainder 4 gives middle 4 / 28
		// = 0 (ㅏ) and last 4 (ㄴ).
		return (c - HANGUL_BASE) / (21 * 28);
	}

	public static int getMiddleCharIndex(char c)
	{
		if ( ! isSyllable(c)) return -1;
		// 0..20 for a syllable.
		return ((c - HANGUL_BASE) % (21 * 28)) / 28;
	}

	/** 0 when the syllable has no final consonant, -1 for a non-syllable. */
	public static int getLastCharIndex(char c)
	{
		if ( ! isSyllable(c)) return -1;
		return (c - HANGUL_BASE) % 28;
	}

	/** The initial consonant of a syllable; any other character is returned unchanged. */
	public static char getFirstChar(char c)
	{
		int index = getFirstCharIndex(c);
		if (index < 0) return c;
		// FIRST_CHAR is in the same order as the initial index.
		return FIRST_CHAR[index];
	}

	/** The syllable without its final consonant; any other character is returned unchanged. */
	public static char getFirstMiddleChar(char c)
	{
		int index = getLastCharIndex(c);
		if (index < 0) return c;
		// Subtracting the final index leaves final 0, so 한 minus 4 is 하.
		return (char) (c - index);
	}
}
