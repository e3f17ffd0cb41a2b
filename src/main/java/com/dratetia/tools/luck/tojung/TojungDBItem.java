/*
 * Holds one fortune-text record: a code, section texts with their guides, sentences naming lucky
 * and unlucky months, and twelve monthly texts. getFortunateMonth reads month numbers out of the
 * fortunate and unfortunate sentences, and toString writes every field as one tab-separated line.
 */
package com.dratetia.tools.luck.tojung;

import com.dratetia.tools.common.Utility;

public class TojungDBItem {
    public int code;
    public String summary;
    
    public String total;
    public String totalGuide;
    public String totalGuidePoint;
    
    public String love;
    public String loveGuide;
    public String loveGuidePoint;
    
    public String money;
    public String moneyGuide;
    public String moneyGuidePoint;
    
    public String health;
    public String healthGuide;
    public String healthGuidePoint;

    public String job;
    public String fortunate;
    public String unfortunate;
    
    public String han;
    public String chn;
    
    public String[] month = new String[12];
    
    /**
     * Marks two months taken from fortunate with 1 and two taken from unfortunate with -1. Because
     * the unfortunate writes come last, a month named in both ends at -1. The arguments 1, 2, 3
     * and 4 are the fallback months.
     */
    public int[] getFortunateMonth() {
        int[] result = new int[12];
        result[fortunateMonthUtil(fortunate, "달은 ", 1) - 1] = 1;
        result[fortunateMonthUtil(fortunate, "월과 ", 2) - 1] = 1;
        result[fortunateMonthUtil(unfortunate, "달은 ", 3) - 1] = -1;
        result[fortunateMonthUtil(unfortunate, "월과 ", 4) - 1] = -1;
        return result;
    }
    
    /**
     * Parses the two characters after key with 월 removed, so "달은 11월" yields 11 and "달은 3월" yields
     * 3. Any exception, such as one from a null text, returns def.
     */
    private static int fortunateMonthUtil(String txt, String key, int def) {
        try {
            int temp = txt.indexOf(key);
            return Utility.parseInt(txt.substring(temp + key.length(), temp + key.length() + 2).replace("월", "").trim(), def);
        } catch(Exception ex) {
            return def;
        }
    }

    @Override
    public String toString() {
        String tab = "\t";
        return code + tab
                + summary + tab
                + total + tab
                + totalGuide + tab
                + totalGuidePoint + tab
                + love + tab
                + loveGuide + tab
                + loveGuidePoint + tab
                + money + tab
                + moneyGuide + tab
                + moneyGuidePoint + tab
                + health + tab
                + healthGuide + tab
                + healthGuidePoint + tab
                + job + tab
                + fortunate + tab
                + unfortunate + tab + han + tab + chn + tab
                + month[0] + tab + month[1] + tab + month[2] + tab + month[3] + tab
                + month[4] + tab + month[5] + tab + month[6] + tab + month[7] + tab
                + month[8] + tab + month[9] + tab + month[10] + tab + month[11];
    }
}
