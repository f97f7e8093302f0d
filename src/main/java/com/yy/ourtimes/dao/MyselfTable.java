package com.yy.ourtimes.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table of the myself notices in the notification database.
 */
@DatabaseTable(tableName = "myself_notice")
public class MyselfTable {

    @DatabaseField(generatedId = true)
    public int id;
}
