package com.dratetia.tools.luck.sinsal;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class SinsalTest {
	private static String indices(int year, int month, int day, int birthTime) {
		StringBuilder s = new StringBuilder();
		// Indices come in list order, so the expected strings fix the order as well as the set.
		for (int part = 0; part < 4; part++) {
			Vector<Sinsal> list = Sinsal.getSinsalList(year, month, day, birthTime, part);
			// An empty pillar leaves nothing between its bars.
			s.append(part == 0 ? "" : " | ");
			for (int i = 0; i < list.size(); i++)
				s.append(i == 0 ? "" : ",").append(list.get(i).getIndex());
		}
		return s.toString();
	}

	/**
	 * 1990-07-20 미시 (birthTime 7): 경오년 계미월 (after 소서) 병술일 을미시.
	 * Year base 오 and day base 술 are both in 인오술 (지살 인).
	 * 년 오: 장성 from day base (7); 양인 of day stem 병 is 오 (14).
	 * 월 미: 반안 from both bases (8).
	 * 일 병술: 화개 from year base (11); 병술 is 백호 (15).
	 * 시 을미: 반안 (8); 을미 is 백호 (15).
	 * None of 병's 천을귀인 (해, 유), 문창 (신) or 홍염 (인) appears.
	 *
	 * 1985-11-25, hour unknown (12, read as 자시): 을축년 정해월 (after 입동) 무진일 임자시.
	 * Year base 축 is in 사유축 (지살 사), day base 진 in 신자진 (지살 신).
	 * 년 축: 반안 from day base (8); 천을귀인 of 무 is 축/미 (12).
	 * 월 해: 망신 from day base (6), 역마 from year base (9).
	 * 일 무진: 천살 from year base (2); 무진 is 백호 (15); 홍염 of 무 is 진 (17).
	 * 시 임자: 장성 from day base (7), 육해 from year base (10).
	 */
	@Test
	public void sinsalFollowsThePillars() {
		assertEquals("7,14 | 8 | 11,15 | 8,15", indices(1990, 7, 20, 7));
		assertEquals("8,12 | 6,9 | 2,15,17 | 7,10", indices(1985, 11, 25, 12));
	}
}
