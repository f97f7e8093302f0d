/*
 * Opens the SQLite database that stores the three notification tables through OrmLite and hands
 * out cached DAOs for them. A fresh install creates all three tables. A version change in either
 * direction runs the same routine, which creates any table that cannot be queried and adds any
 * column the entity class has but the table lacks. Existing data is kept because nothing is
 * dropped. The runtime DAO getters build their DAO on the first call and reuse it until close()
 * clears it.
 */
package com.yy.ourtimes.model.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.dao.FollowTable;
import com.yy.ourtimes.dao.MyselfTable;
import com.yy.ourtimes.dao.SystemTable;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NotificationDbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * database name
     */
    private static final String DB_NAME = "NotificationData.db";
    /**
     * database version
     */
    private static final int DB_VERSION = 11;

    private static final String TAG = "OtDbHelper";

    /**
     * Each table has a checked DAO and a runtime-exception DAO, both filled lazily by the getters
     * below and reused after that.
     */
    private Dao<MyselfTable, Integer> myselfDao = null;
    private RuntimeExceptionDao<MyselfTable, Integer> myselfRuntimeDao = null;

    private Dao<FollowTable, Integer> followDao = null;
    private RuntimeExceptionDao<FollowTable, Integer> followRuntimeDao = null;

    private Dao<SystemTable, Integer> systemDao = null;
    private RuntimeExceptionDao<SystemTable, Integer> systemRuntimeDao = null;

    /**
     * Uses the fixed database name and DB_VERSION, so raising DB_VERSION is what makes onUpgrade
     * run on devices that already hold the database.
     */
    public NotificationDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opens the database right away so that onCreate or onUpgrade runs while the helper is
        // being built, not on the first DAO call.
        getWritableDatabase();

    }

    /**
     * Unlike the default constructor, this one does not open the database, so creation or upgrade
     * waits until the first access.
     */
    public NotificationDbHelper(Context context, String databaseName,
                                SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // All three tables share one try block, so an error on one table logs it and skips the
        // tables after it.
        try {

            TableUtils.createTable(connectionSource, MyselfTable.class);
            TableUtils.createTable(connectionSource, FollowTable.class);
            TableUtils.createTable(connectionSource, SystemTable.class);
        } catch (SQLException e) {
            Logger.error(TAG, e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        // Nothing is dropped or migrated here; the only schema change is adding columns, which
        // keeps rows from earlier versions.
        try {
            addMissingColumns(database, connectionSource, FollowTable.class);
            addMissingColumns(database, connectionSource, MyselfTable.class);
            addMissingColumns(database, connectionSource, SystemTable.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the columns that the table does not have yet; creates the table if it cannot be queried.
     */
    private void addMissingColumns(SQLiteDatabase database, ConnectionSource connectionSource, Class clazz)
            throws SQLException {
        // Table metadata comes from the DAO when it is a BaseDaoImpl, and is otherwise built
        // straight from the entity class.
        Dao dao = DaoManager.createDao(connectionSource, clazz);
        DatabaseType databaseType = connectionSource.getDatabaseType();
        TableInfo tableInfo;
        if (dao instanceof BaseDaoImpl) {
            tableInfo = ((BaseDaoImpl) dao).getTableInfo();
        } else {
            tableInfo = new TableInfo(connectionSource, null, clazz);
        }
        Log.v("OrmLiteHelper", "table name:" + tableInfo.getTableName());
        Cursor cursor;
        try {
            // "limit 0" returns no rows but still reports the table's column names. If the table
            // does not exist the query throws, and that case is handled below.
            cursor = database.rawQuery("select * from " + tableInfo.getTableName() + " limit 0",
                    null);
        } catch (SQLiteException e) {
            try {
                // A table that cannot be queried is created in full from the entity class, so
                // there are no columns left to add.
                TableUtils.createTable(connectionSource, clazz);
                return;
            } catch (SQLException e2) {
                e2.printStackTrace();
                return;
            }
        }
        Set<String> columnNames = new HashSet<String>(
                Arrays.asList(cursor.getColumnNames()));

        // The ALTER TABLE prefix is built for every field, but it only runs for a field that is
        // not a foreign collection and whose column name is not already in the table. Foreign
        // collections have no column of their own.
        for (FieldType field : tableInfo.getFieldTypes()) {
            StringBuilder appendTo = new StringBuilder("ALTER TABLE ");
            databaseType.appendEscapedEntityName(appendTo,
                    tableInfo.getTableName());
            appendTo.append(" ADD ");
            if (!field.isForeignCollection() && !columnNames.contains(field.getColumnName())) {
                databaseType
                        .appendColumnArg(tableInfo.getTableName(),
                                appendTo, field, null, null, null, null);
                database.execSQL(appendTo.toString());
            }
        }

        cursor.close();
    }

    /**
     * A downgrade adds missing columns the same way an upgrade does and leaves any extra columns
     * in place.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            addMissingColumns(db, connectionSource, FollowTable.class);
            addMissingColumns(db, connectionSource, MyselfTable.class);
            addMissingColumns(db, connectionSource, SystemTable.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy getter: the first call builds the DAO through OrmLite and later calls return the cached
     * one.
     */
    private Dao<MyselfTable, Integer> getMyselfDao() throws SQLException {
        if (myselfDao == null) {
            myselfDao = getDao(MyselfTable.class);
        }
        return myselfDao;
    }

    public RuntimeExceptionDao<MyselfTable, Integer> getMyselfRuntimeDao() {
        if (myselfRuntimeDao == null) {
            myselfRuntimeDao = getRuntimeExceptionDao(MyselfTable.class);
        }
        return myselfRuntimeDao;
    }

    private Dao<FollowTable, Integer> getFollowDao() throws SQLException {
        if (followDao == null) {
            followDao = getDao(FollowTable.class);
        }
        return followDao;
    }

    public RuntimeExceptionDao<FollowTable, Integer> getFollowRuntimeDao() {
        if (followRuntimeDao == null) {
            followRuntimeDao = getRuntimeExceptionDao(FollowTable.class);
        }
        return followRuntimeDao;
    }

    private Dao<SystemTable, Integer> getSystemDao() throws SQLException {
        if (systemDao == null) {
            systemDao = getDao(SystemTable.class);
        }
        return systemDao;
    }

    public RuntimeExceptionDao<SystemTable, Integer> getSystemRuntimeDao() {
        if (systemRuntimeDao == null) {
            systemRuntimeDao = getRuntimeExceptionDao(SystemTable.class);
        }
        return systemRuntimeDao;
    }

    /**
     * Commits the dao on the read-write connection of this helper's connection source.
     */
    public void commitDao(Dao dao) throws SQLException {
        dao.commit(getConnectionSource().getReadWriteConnection());
    }

    /**
     * The runtime DAOs are cleared after the superclass closes, so a later getter call builds a
     * new one.
     */
    @Override
    public void close() {
        super.close();
        myselfRuntimeDao = null;
        followRuntimeDao = null;
        systemRuntimeDao = null;
    }

}
