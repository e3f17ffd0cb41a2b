/*
 * Holds one purchasable point package: price, points, title and subtitle. getPriceIncludeTax
 * formats the amount from VersionControl.SERVICE.getIncludeTax with a comma before the last three
 * digits. getSubtitle puts that price, followed by "원", under the coloured subtitle.
 */
package com.dratetia.orient.harmony;

public class PointItem
{
    public int price;
    public int point;
    private String title;
    public String subtitle;

    public PointItem(int price, int point, String title, String subtitle)
    {
        this.price = price;
        this.point = point;
        this.title = title;
        this.subtitle = subtitle;

        // An empty subtitle stops getSubtitle from printing the text "null".
        if (this.subtitle == null)
            this.subtitle = "";
    }

    public String getTitle()
    {
        return title;
    }

    public String getPriceIncludeTax()
    {
        String tmp = String.valueOf(VersionControl.SERVICE.getIncludeTax(price));
        // Inserts one comma before the last three digits; for example 11000 becomes "11,000".
        return tmp.substring(0, tmp.length() - 3) + "," + tmp.substring(tmp.length() - 3);
    }

    public String getSubtitle()
    {
        return "<font color=#e8c51c>" + subtitle + "</font><br>"
                + getPriceIncludeTax() + "원";
    }

}
