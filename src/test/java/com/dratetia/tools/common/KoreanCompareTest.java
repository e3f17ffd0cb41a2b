package com.dratetia.tools.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The prefix rule the user and dream searches rest on, through Korean's decomposition. */
public class KoreanCompareTest {
	@Test
	public void matchesWholeSyllablesInitialsAndPartialLastSyllable() {
		KoreanCompare name = new KoreanCompare("홍 길동");
		// The space in the name is skipped, so "홍길" matches across it.
		assertTrue(name.isInclude("홍길"));
		assertTrue(name.isInclude("ㅎㄱㄷ"));
		assertTrue(name.isInclude("홍기"));     // last syllable typed without its final
		assertFalse(name.isInclude("길동"));    // not a prefix
		assertFalse(name.isInclude("ㅎ길동이")); // longer than the name
		// A lone space matches nothing, though the name holds one.
		assertFalse(name.isInclude(" "));
	}

	@Test
	public void finalConsonantTypedAheadOfTheNextSyllable() {
		assertTrue(new KoreanCompare("가나").isInclude("간"));     // ㄴ moves on to 나
		// ㄴ cannot carry on to 다, so 간 fails here.
		assertFalse(new KoreanCompare("가다").isInclude("간"));
		assertTrue(new KoreanCompare("갈비").isInclude("갋"));     // ㄼ splits into 갈 + ㅂ
		assertTrue(new KoreanCompare("닭").isInclude("달"));       // double final typed half way
		assertFalse(new KoreanCompare("갈치").isInclude("갋"));
	}
}
