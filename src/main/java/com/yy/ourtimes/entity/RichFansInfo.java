/*
 * Public-field entry for one fan in a ranked list, holding identity, avatar URL, sex, rank
 * position, an int value and a verified flag; toString prints all eight fields.
 */
package com.yy.ourtimes.entity;

public class RichFansInfo {
    public long uid;
    public String userName;
    public String nick;
    public String headerUrl;
    public int sex;
    public int rank;
    public int value;
    public boolean verified;

    @Override
    public String toString() {
        return "RichFansInfo{"
                + "uid=" + uid
                + ", userName='" + userName + '\''
                + ", nick='" + nick + '\''
                + ", headerUrl='" + headerUrl + '\''
                + ", sex=" + sex
                + ", rank=" + rank
                + ", value=" + value
                + ", verified=" + verified
                + '}';
    }
}
