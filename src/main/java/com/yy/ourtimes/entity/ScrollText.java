/*
 * One scrolling-text item: text, a seq held as a string, an image link, a duration and a stopX
 * position, none validated.
 */
package com.yy.ourtimes.entity;

public class ScrollText {

    public String text;
    public String seq;
    public String imgUrl;
    public long duration;
    public int stopX;
}
