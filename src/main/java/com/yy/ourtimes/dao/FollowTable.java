package com.yy.ourtimes.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table of the follow notices in the notification database.
 */
@DatabaseTable(tableName = "follow_notice")
public class FollowTable {

    @DatabaseField(generatedId = true)
    public int id;
}
