/*
 * Holds one period option: day count, point cost, title and subtitle, with getters that build
 * display strings. getTitle appends the day count, for example 7 gives "title 7일". getSubtitle
 * shows the subtitle in colour, a line break, then the point cost, for example 30 gives "30p차감".
 */
package com.dratetia.orient.harmony;

public class PeriodItem
{
    public int day;
    public int point;
    private String title;
    public String subtitle;

    public PeriodItem(int day, int point, String title, String subtitle)
    {
        this.day = day;
        this.point = point;
        this.title = title;
        this.subtitle = subtitle;

        // An empty subtitle stops getSubtitle from printing the text "null".
        if (this.subtitle == null)
            this.subtitle = "";
    }

    public String getTitle()
    {
        return title + " " + day + "일";
    }

    public String getSubtitle()
    {
        return "<font color=#e8c51c>" + subtitle + "</font><br>"
                + point + "p차감";
    }

}
