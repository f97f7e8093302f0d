package com.yy.ourtimes.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table of the system notices in the notification database.
 */
@DatabaseTable(tableName = "system_notice")
public class SystemTable {

    @DatabaseField(generatedId = true)
    public int id;
}
