package com.dratetia.tools.luck.sinsal;

import com.dratetia.tools.luck.Ganji;

import java.util.Vector;

/**
 * 사주 네 기둥(년, 월, 일, 시)에 끼어있는 신살. getIndex() is the num key of the SINSAL table and is
 * always 0..17:
 * <pre>
 *  0 겁살   1 재살   2 천살   3 지살   4 연살(도화)   5 월살   6 망신살   7 장성살
 *  8 반안살   9 역마살   10 육해살   11 화개살
 *  12 천을귀인   13 문창귀인   14 양인살   15 백호살   16 괴강살   17 홍염살
 * </pre>
 * Stems and branches are Ganji's indexes: 갑0 을1 병2 정3 무4 기5 경6 신7 임8 계9 and
 * 자0 축1 인2 묘3 진4 사5 오6 미7 신8 유9 술10 해11.
 */
public class Sinsal {
	/**
	 * 12신살: the branch triads 신자진, 인오술, 사유축, 해묘미 have 지살 at 신, 인, 사, 해. Indexed by
	 * base branch % 4, which is the same for the three branches of one triad.
	 */
	private static final int[] JISAL_JI = {8, 5, 2, 11};

	/** 천을귀인 by day stem: 갑무경 축미, 을기 자신, 병정 해유, 신 인오, 임계 사묘. */
	private static final int[][] CHUNEUL_JI = {{1, 7}, {0, 8}, {11, 9}, {11, 9}, {1, 7}, {0, 8}, {1, 7}, {2, 6}, {5, 3}, {5, 3}};
	/** 문창귀인 by day stem: 갑사 을오 병신 정유 무신 기유 경해 신자 임인 계묘. */
	private static final int[] MUNCHANG_JI = {5, 6, 8, 9, 8, 9, 11, 0, 2, 3};
	/** 양인살 by day stem, yang stems only (-1 for yin stems): 갑묘 병오 무오 경유 임자. */
	private static final int[] YANGIN_JI = {3, -1, 6, -1, 6, -1, 9, -1, 0, -1};
	/** 홍염살 by day stem: 갑오 을오 병인 정미 무진 기진 경술 신유 임자 계신. */
	private static final int[] HONGYEOM_JI = {6, 6, 2, 7, 4, 4, 10, 9, 0, 8};
	/** 백호살: a pillar that is itself 갑진, 을미, 병술, 정축, 무진, 임술 or 계축 ({stem, branch}). */
	private static final int[][] BAEKHO_GANJI = {{0, 4}, {1, 7}, {2, 10}, {3, 1}, {4, 4}, {8, 10}, {9, 1}};
	/** 괴강살: a pillar that is itself 경진, 경술, 임진 or 임술. */
	private static final int[][] GOEGANG_GANJI = {{6, 4}, {6, 10}, {8, 4}, {8, 10}};

	protected int index = -1;

	/**
	 * The sinsal that fall on one pillar, in ascending index order, each index at most once; never
	 * null, and never empty, since every pillar is read against at least one base branch.
	 * <ul>
	 * <li>12신살 (0..11): the pillar's branch read from the year branch and from the day branch, the
	 * base pillar itself left out (year pillar: day branch only; day pillar: year branch only).
	 * Counting from 지살 of the base's triad, the branches run 지살, 연살, 월살, 망신살, 장성살, 반안살,
	 * 역마살, 육해살, 화개살, 겁살, 재살, 천살.</li>
	 * <li>천을귀인, 문창귀인, 양인살, 홍염살 (12, 13, 14, 17): the pillar's branch read from the day stem
	 * (the day pillar included).</li>
	 * <li>백호살, 괴강살 (15, 16): the pillar's own stem and branch.</li>
	 * </ul>
	 *
	 * @param birthTime 0..11; an unknown hour (12) or any other value outside 0..11 is read as 0 (자시),
	 *                  as Saju and Samjae do, so the hour pillar (말년) is the 자시 pillar of that day.
	 * @param part 0 year (초년), 1 month (장년), 2 day (중년), 3 hour (말년).
	 */
	public static Vector<Sinsal> getSinsalList(int solarYear, int solarMonth, int solarDay, int birthTime, int part) {
		Vector<Sinsal> sinsalVec = new Vector<Sinsal>();
		if (birthTime < 0 || birthTime >= 12)
			birthTime = 0;

		int[][] ganji = Ganji.getGANJI(solarYear, solarMonth, solarDay, birthTime);
		// part must be 0..3 to index the four pillars.
		int gan = ganji[part][0];
		int ji = ganji[part][1];
		int dayGan = ganji[2][0];
		// One flag per index, so results come out in ascending order, and an index found from both
		// bases is added once.
		boolean[] found = new boolean[18];

		if (part != 0)
			found[getTwelveIndex(ganji[0][1], ji)] = true;
		if (part != 2)
			found[getTwelveIndex(ganji[2][1], ji)] = true;

		// Every pillar, the day pillar included, is read against the day stem.
		found[12] = (ji == CHUNEUL_JI[dayGan][0] || ji == CHUNEUL_JI[dayGan][1]);
		found[13] = (ji == MUNCHANG_JI[dayGan]);
		// The -1 of a yin stem matches no branch, so yin stems never get 양인살.
		found[14] = (ji == YANGIN_JI[dayGan]);
		found[15] = contains(BAEKHO_GANJI, gan, ji);
		found[16] = contains(GOEGANG_GANJI, gan, ji);
		found[17] = (ji == HONGYEOM_JI[dayGan]);

		for (int i = 0; i < found.length; i++) {
			if (found[i])
				sinsalVec.add(new Sinsal(i));
		}
		return sinsalVec;
	}

	protected Sinsal(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * 겁살 is three branches before 지살, so index 0 (겁살) falls on 지살 - 3 and index 3 on 지살.
	 * For example base 자 (triad 신자진, 지살 신): 사 is 겁살 (0), 유 연살 (4), 인 역마 (9), 진 화개 (11).
	 */
	private static int getTwelveIndex(int baseJi, int ji) {
		// The added 12 keeps the value non-negative. Base 오 (오 % 4 = 2, 지살 인 2) with 자 gives (0 -
		// 2 + 15) % 12 = 1, 재살.
		return (ji - JISAL_JI[baseJi % 4] + 3 + 12) % 12;
	}

	private static boolean contains(int[][] ganjiArray, int gan, int ji) {
		for (int i = 0; i < ganjiArray.length; i++) {
			if (ganjiArray[i][0] == gan && ganjiArray[i][1] == ji)
				return true;
		}
		return false;
	}
}
