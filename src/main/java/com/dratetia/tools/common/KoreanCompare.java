/*
 * Tests whether a search string matches the start of a stored name, ignoring spaces and letter
 * case. The constructor prepares three forms of the name, each one character per position: the
 * space-free upper-cased text, each character passed through Korean.getFirstChar, and each
 * character passed through Korean.getFirstMiddleChar. isInclude compares the search text against
 * these forms position by position, and allows extra matching rules only for its last character.
 */
package com.dratetia.tools.common;

public class KoreanCompare {
	private String name;
	private char[] nonSpaceName;
	private char[] consonantName;
	private char[] exceptFinalConsonantName;

	public KoreanCompare(String name){
		if (name == null) name = "";
		this.name = name;
		this.nonSpaceName = getNonSpace(name).toUpperCase().toCharArray();
		this.consonantName = getConsonant(nonSpaceName).toCharArray();
		this.exceptFinalConsonantName = getExceptFinalConsonant(nonSpaceName).toCharArray();
	}

	public String getName(){
		return name;
	}

	public boolean isInclude(String str){
		char[] target = getNonSpace(str).toUpperCase().toCharArray();

		// Matching works as a prefix from index 0. For the name "Hong Gil" the stored form is
		// "HONGGIL", so "hong" matches while "gil" fails at its first character. An empty search
		// string never matches, and neither does one longer than the name.
		if (target.length > nonSpaceName.length) return false;
		if (target.length == 0) return false;

		for (int i = 0; i < target.length; i++){
			if ((target[i] == nonSpaceName[i]) || (target[i] == consonantName[i]))
				continue;

			// A mismatch at any character before the last one fails at once. Only the last
			// character gets the Korean table rules below.
			if (i == target.length - 1) {
				if (target[i] == exceptFinalConsonantName[i])
					continue;

				//target로 StringLength가 name보다 작을경우 초성 합성체를 체크한다.
				int nonSpaceNameLastCharIdx = Korean.getLastCharIndex(nonSpaceName[i]);

				//따라서 붙는 한글군을 처리한다.(받침이 없는 한글 이웅 대이)
				if ((nonSpaceNameLastCharIdx > 0) && (Korean.LAST_CHAR_DIVIDE_FRONT_ARRAY[nonSpaceNameLastCharIdx] != 0)){
					char cchar = (char)(nonSpaceName[i] + Korean.LAST_CHAR_DIVIDE_FRONT_ARRAY[nonSpaceNameLastCharIdx]);
					if (target[i] == cchar) continue;
				}

				// From here on, the last character is split and also checked against the next
				// position of the name. The search must therefore be shorter than the name, so
				// that consonantName[i + 1] exists.
				if (target.length >= nonSpaceName.length) return false;

				//target의 마지막 단어가 받침이 있고 중간 글자가 걸려있는 단어인가를 체크해 본다.(글 이상만 중간에 걸려있는지 체크해 본다. 글씨상으로 반드시
				//혼용경향을 체크해 봐야 한다.)
				int idx = Korean.getLastCharIndex(target[i]);
				if ((idx == -1) || (idx == 0)) return false;

				if (Korean.LAST_CHAR_CONVERT_ARRAY[idx] >= 0){
					char pre = (char) (target[i] - idx);
					char nex = Korean.FIRST_CHAR[Korean.LAST_CHAR_CONVERT_ARRAY[idx]];

					if (pre != nonSpaceName[i]) return false;
					if (nex != consonantName[i + 1]) return false;
				}else {
					char pre = (char)(target[i] + Korean.LAST_CHAR_DIVIDE_FRONT_ARRAY[idx]);
					char nex = Korean.FIRST_CHAR[Korean.LAST_CHAR_DIVIDE_REAR_ARRAY[idx]];

					if (pre != nonSpaceName[i]) return false;
					if (nex != consonantName[i + 1]) return false;
				}
			}else {
				return false;
			}
		}

		return true;
	}

	public static String getNonSpace(String str){
		if (str == null) return "";
		// Input made only of whitespace gives an empty string. Otherwise only the ASCII space is
		// removed, so tabs and other blank characters are kept.
		if (str.trim().length() == 0) return "";
		StringBuffer buffer = new StringBuffer();
		char[] chars = str.toCharArray();

		for (int i = 0; i < chars.length; i++){
			if (chars[i] == 0x0020) continue;
			buffer.append(chars[i]);
		}

		return buffer.toString();
	}

	public static String getConsonant(String str){
		if (str == null) return "";
		return getConsonant(str.toCharArray());
	}

	public static String getConsonant(char[] str){
		if (str == null) return "";
		if (str.length == 0) return "";

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < str.length; i++){
			buffer.append(Korean.getFirstChar(str[i]));
		}

		return buffer.toString();
	}

	public static String getExceptFinalConsonant(String str){
		if (str == null) return "";
		return getExceptFinalConsonant(str.toCharArray());
	}

	public static String getExceptFinalConsonant(char[] str){
		if (str == null) return "";
		if (str.length == 0) return "";

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < str.length; i++){
			buffer.append(Korean.getFirstMiddleChar(str[i]));
		}

		return buffer.toString();
	}
}
