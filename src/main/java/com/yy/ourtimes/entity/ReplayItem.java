/*
 * Describes one replay video with its name, mp4 and m3u8 URLs, _id, owner uid and header URL,
 * videoTime and viewer count as public fields; toString prints all eight.
 */
package com.yy.ourtimes.entity;

//回放的数据类
public class ReplayItem {
    public String name;
    public String mp4Url;
    public String m3u8Url;
    public String _id;
    public String headerUrl;
    public long uid;
    public long videoTime;
    public int totalWatchedPeople;

    @Override
    public String toString() {
        return "ReplayItem{"
                + "name='" + name + '\''
                + ", mp4Url='" + mp4Url + '\''
                + ", m3u8Url='" + m3u8Url + '\''
                + ", _id='" + _id + '\''
                + ", headerUrl='" + headerUrl + '\''
                + ", uid=" + uid
                + ", videoTime=" + videoTime
                + ", totalWatchedPeople=" + totalWatchedPeople
                + '}';
    }
}
