/*
 * Gift catalogue data: BaseGiftData plus the list of Gift entries held in propsList.
 */
package com.yy.ourtimes.entity.gift;

import java.util.List;

public class GiftList extends BaseGiftData {

    private List<Gift> propsList;


    public List<Gift> getPropsList() {
        return propsList;
    }

    public void setPropsList(List<Gift> propsList) {
        this.propsList = propsList;
    }
}
