/*
 * Red packet request payloads: two empty markers, an explicit uid with lid, an int mbi, and an
 * open request carrying an id and checksum.
 */
package com.yy.ourtimes.model.request;

import com.google.gson.annotations.SerializedName;

public class RedPacketParams {

  public static class EmptyRedPacketParams {

  }

  public static class EmptyRedPacketQuery {

  }

  public static class UidLidParams {

    /**
     * Given explicitly rather than read from the session.
     */
    public long uid;
    public String lid;

    public UidLidParams(long uid, String lid) {
      this.uid = uid;
      this.lid = lid;
    }
  }


  public static class MbiParams {

    public int mbi;

    public MbiParams(int mbi) {
      this.mbi = mbi;
    }
  }

  public static class RedPacketOpenParams {

    /**
     * Gson writes and reads this field under the key hbId instead of its Java name.
     */
    @SerializedName("hbId")
    public String redPacketId;

    public String md5Sum;

    public RedPacketOpenParams(String redPacketId, String md5Sum) {
      this.redPacketId = redPacketId;
      this.md5Sum = md5Sum;
    }
  }
}
