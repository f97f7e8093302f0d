/*
 * Describes one gift as a serializable record: name, type, visibility and usability flags, a list
 * of Pricing entries and a nested Desc holding icons, animation frames and show time. getMiBiPrice
 * scans the pricing entries for the currency type held in miBiType. getDefaultGift builds a
 * placeholder gift from a string resource with only its name, default flag and show time set. Desc
 * keeps the raw comma-separated sequenceIcon and fills sequenceList from it only when
 * parseSequences is called.
 */
package com.yy.ourtimes.entity.gift;

import android.content.Context;

import com.yy.ourtimes.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Gift implements Serializable {


    /**
     * Currency type code that getMiBiPrice looks for among the pricing entries.
     */
    public static final int miBiType = 24;
    private String name;
    private int type;
    private Gift.Desc desc;
    private boolean visible;
    private boolean usable;
    private boolean isDefault;
    private ArrayList<Pricing> pricingList;
    private String seq;
    private long propsId;
    /**
     * Starts at zero, and getDefaultGift leaves it there.
     */
    private int bagCount = 0;

    public int getBagCount() {
        return bagCount;
    }

    public void setBagCount(int bagCount) {
        this.bagCount = bagCount;
    }


    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public long getPropsId() {
        return propsId;
    }

    public void setPropsId(long propsId) {
        this.propsId = propsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Gift.Desc getDesc() {
        return desc;
    }

    public void setDesc(Gift.Desc desc) {
        this.desc = desc;
    }

    public List<Pricing> getPricingList() {
        return pricingList;
    }

    public void setPricingList(ArrayList<Pricing> pricingList) {
        this.pricingList = pricingList;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }


    /**
     * Returns the amount of the first Pricing whose currency type equals miBiType, or 0 when the
     * list is null, empty or has no such entry; e.g. entries of types 3 and 24 with amounts 10 and
     * 20 give 20. A result of 0 therefore does not tell a zero price from a missing one.
     */
    public int getMiBiPrice() {
        if (pricingList != null) {
            for (Pricing pricing : pricingList) {
                if (pricing.getCurrencyType() == miBiType) {
                    return pricing.getCurrencyAmount();
                }
            }
        }

        return 0;
    }

    /**
     * Show time given to the placeholder gift's Desc, held there as the double 1.0.
     */
    public static final int DEFAULT_SHOW_TIME = 1;

    /**
     * Only name, isDefault and desc are set, so pricingList stays null and getMiBiPrice returns 0,
     * propsId and type are 0, and seq is null.
     */
    public static Gift getDefaultGift(Context context) {
        Gift defaultGift = new Gift();
        defaultGift.name = context.getString(R.string.gift_default_name);
        defaultGift.isDefault = true;
        Desc desc = new Desc();
        desc.showTime = DEFAULT_SHOW_TIME;
        defaultGift.setDesc(desc);
        return defaultGift;
    }


    @Override
    public String toString() {
        return "Gift{" +
                "propsId=" + propsId +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", desc=" + desc +
                ", seq='" + seq + '\'' +
                ", visible=" + visible +
                ", usable=" + usable +
                ", isDefault=" + isDefault +
                ", bagCount=" + bagCount +
                '}';
    }

    /**
     * Must stay Serializable because Gift, itself Serializable, holds one in its desc field.
     */
    public static class Desc implements Serializable {
        /**
         * Starts empty and is filled only by parseSequences; setSequenceIcon does not update it.
         */
        private List<String> sequenceList = new ArrayList<>();
        private String staticIcon;
        private String sequenceIcon;
        private String webpUrl;
        private float sequenceInterval;
        private double showTime;
        private String description;
        private boolean newbie;

        public String getStaticIcon() {
            return staticIcon;
        }

        public void setStaticIcon(String staticIcon) {
            this.staticIcon = staticIcon;
        }

        public String getWebpUrl() {
            return webpUrl;
        }

        public void setWebpUrl(String webpUrl) {
            this.webpUrl = webpUrl;
        }

        public double getShowTime() {
            return showTime;
        }

        /**
         * Accepts whole numbers only and widens them into the double field, e.g. 3 is stored as
         * 3.0.
         */
        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSequenceIcon() {
            return sequenceIcon;
        }

        public void setSequenceIcon(String sequenceIcon) {
            this.sequenceIcon = sequenceIcon;
        }

        public float getSequenceInterval() {
            return sequenceInterval;
        }

        public void setSequenceInterval(float sequenceInterval) {
            this.sequenceInterval = sequenceInterval;
        }

        /**
         * Splits sequenceIcon on commas and appends each piece, e.g. "a.png,b.png" adds "a.png"
         * and "b.png". A null sequenceIcon leaves the list as it is. The list is not cleared
         * first, so a second call appends the same pieces again.
         */
        public void parseSequences() {
            if (sequenceIcon != null) {
                String[] sequences = sequenceIcon.split(",");
                Collections.addAll(sequenceList, sequences);
            }
        }

        public List<String> getSequenceList() {
            return sequenceList;
        }

        @Override
        public String toString() {
            return "Desc{" +
                    "sequenceList=" + sequenceList +
                    ", staticIcon='" + staticIcon + '\'' +
                    ", sequenceIcon='" + sequenceIcon + '\'' +
                    ", webpUrl='" + webpUrl + '\'' +
                    ", sequenceInterval=" + sequenceInterval +
                    ", showTime=" + showTime +
                    ", description='" + description + '\'' +
                    '}';
        }

        public boolean isNewbie() {
            return newbie;
        }

        public void setNewbie(boolean newbie) {
            this.newbie = newbie;
        }
    }
}
