/*
 * Computes a weekly-fortune content index from a birth date and time index against a comparison
 * date y7/m7/d7. getLuckIndexUtil stacks five digits: first the parity of d7, then four values
 * from getFiveElementNumber that compare the year, month, day and hour Ganji indices of both
 * dates. getLuckIndex reduces the result modulo CONTENT_COUNT, giving 0-124.
 */
package com.dratetia.tools.luck.weekly;

import com.dratetia.tools.luck.Ganji;

//주간 운세 인덱스를 구한다.
public class WeeklyLuck {
	
	public static final int CONTENT_COUNT = 125;
	
	static final int[] GAN_FIVE_ELEMENT  = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4}; //갑을 병정 무기 경신 임계
	static final int[] JI_FIVE_ELEMENT   = {4, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 4}; //자축 인묘 진사 오미 신유 술해
	
	/**
	 * Public and non-final, so changing it affects every later call.
	 */
	public static int DEFAULT_TIME_INDEX = 4; //비교 대상 날짜의 년/월/일 계산에 쓰는 기본 시간 인덱스
	
	//시(2시간)단위로 계산할 수 있다.
	//첫째 : 대상 날짜의 홀짝
	//둘째 : 년비교(오행 0~4)
	//셋째 : 월비교(오행 0~4)
	//넷째 : 날짜비교(오행 0~4)
	//다섯째 : 시간비교(오행 0~4)
	public static int getLuckIndex(int year, int month, int day, int timeIndex, int y7, int m7, int d7){
		if(timeIndex < 0 || timeIndex >= 12) timeIndex = 0;

		// E.g. digits 1, 3, 2, 4, 0 give 13240, and 13240 % 125 = 115.
		return getLuckIndexUtil(year, month, day, timeIndex, y7, m7, d7, DEFAULT_TIME_INDEX) % CONTENT_COUNT;
	}

	private static int getLuckIndexUtil(int year, int month, int day, int timeIndex, int y7, int m7, int d7, int defaultTimeIndex) {
		return 10000 * getFirstNum(year, month, day, timeIndex, y7, m7, d7, defaultTimeIndex) +
				1000 * 	getSecondNum(year, month, day, timeIndex, y7, m7, d7, defaultTimeIndex) +
				100 * getThirdNum(year, month, day, timeIndex, y7, m7, d7, defaultTimeIndex) +
				10 * getForthNum(year, month, day, timeIndex, y7, m7, d7, defaultTimeIndex) +
				getFifthNum(year, month, day, timeIndex, y7, m7, d7, defaultTimeIndex);
	}

	private static int getFirstNum(int year, int month, int day, int timeIndex, int y7, int m7,
			int d7, int defaultTimeIndex) {
		// Only the parity of d7 counts; the birth date plays no part in this digit.
		return d7 % 2; // 0 : 짝 ,, 1: 홀
	}
	
	private static int getSecondNum(int year, int month, int day, int timeIndex, int y7, int m7, int d7, int defaultTimeIndex){
		return getFiveElementNumber(Ganji.getYearGAN(year, month, day, timeIndex), Ganji.getYearJI(year, month, day, timeIndex), 
				Ganji.getYearGAN(y7, m7, d7, defaultTimeIndex), Ganji.getYearJI(y7, m7, d7, defaultTimeIndex));
	}

	private static int getThirdNum(int year, int month, int day, int timeIndex, int y7, int m7, int d7, int defaultTimeIndex) {
		return getFiveElementNumber(Ganji.getMonthGAN(year, month, day, timeIndex), Ganji.getMonthJI(year, month, day, timeIndex), 
				Ganji.getMonthGAN(y7, m7, d7, defaultTimeIndex), Ganji.getMonthJI(y7, m7, d7, defaultTimeIndex));
	}

	private static int getForthNum(int year, int month, int day, int timeIndex, int y7, int m7, int d7, int defaultTimeIndex) {
		return getFiveElementNumber(Ganji.getDayGAN(year, month, day, timeIndex), Ganji.getDayJI(year, month, day, timeIndex), 
				Ganji.getDayGAN(y7, m7, d7, defaultTimeIndex), Ganji.getDayJI(y7, m7, d7, defaultTimeIndex));
	}

	private static int getFifthNum(int year, int month, int day, int timeIndex, int y7, int m7, int d7, int defaultTimeIndex) {
		// Both dates use the caller's timeIndex here, unlike the year, month and day comparisons.
		return getFiveElementNumber(Ganji.getHourGAN(year, month, day, timeIndex), Ganji.getHourJI(year, month, day, timeIndex), 
				Ganji.getHourGAN(y7, m7, d7, timeIndex), Ganji.getHourJI(y7, m7, d7, timeIndex));
	}
	
	/**
	 * Each table maps an index to 0-4, so myG and yG must lie in 0-9 and myJ and yJ in 0-11. E.g.
	 * GAN 2 (1), JI 0 (4), GAN 9 (4) and JI 5 (1) sum to 10, and 10 % 5 = 0.
	 */
	private static int getFiveElementNumber(int myG, int myJ, int yG, int yJ) {
		return (GAN_FIVE_ELEMENT[myG] + JI_FIVE_ELEMENT[myJ] + GAN_FIVE_ELEMENT[yG] + JI_FIVE_ELEMENT[yJ]) % 5;
	}
}
