/*
 * Maps DeviceInfo objects to and from a DeviceInfo table of sync timestamps and a last-sync flag,
 * keyed by a DeviceInfoId the caller supplies. The protected dropTable and createTable run schema
 * statements on a connection that the caller passes in and still owns. insert, update and load
 * each open their own connection through the ConnectionManager field and close it in a finally
 * block. Rows read back all pass through populate, so the create statement, the insert and update
 * parameter orders and populate must all name the same ten columns.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.DeviceInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

public class DeviceInfoLoader {

    private static final Logger log = Logger.getLogger(DeviceInfoLoader.class.getName());

    /**
     * Each loader instance has its own ConnectionManager, and the public methods open and close a
     * connection through it per call rather than keeping one open between calls.
     */
    private ConnectionManager connectionManager = new ConnectionManager();

    private static final String dropDeviceInfoTableSQL = "DROP TABLE IF EXISTS DeviceInfo";

    /**
     * DeviceInfoId is declared without AUTOINCREMENT, so the key comes from the caller on insert;
     * the timestamps and LastSyncSuccess are INTEGER columns that populate reads back as long or
     * int.
     */
    private static final String createDeviceInfoTableSQL = "CREATE TABLE DeviceInfo ("
            + " \tDeviceInfoId INTEGER PRIMARY KEY,"
            + "    AttemptedSyncTimestamp INTEGER,"
            + "    SuccessfulSyncTimestamp INTEGER,"
            + "    LastSyncSuccess INTEGER,"
            + " \tFareTableSyncTimestamp INTEGER,"
            + " \tActionListSyncTimestamp INTEGER,"
            + " \tPeopleListSyncTimestamp INTEGER,"
            + " \tProductCatalogSyncTimestamp INTEGER,"
            + " \tTerminalConfigSyncTimestamp INTEGER,"
            + " \tUploadSyncTimestamp INTEGER"
            + " )";

    //********************************************************************************************************************
    // Instance Methods
    //********************************************************************************************************************

    /** Drops the DeviceInfo Table */
    protected void dropTable(Connection conn) throws SQLException
    {
        Statement stmt = null;

        try
        {
            stmt = conn.createStatement();
            // The timeout is in seconds; only the statement is closed in finally, and the
            // connection stays open because the caller passed it in.
            stmt.setQueryTimeout(30);

            stmt.execute(dropDeviceInfoTableSQL);
        }
        finally
        {
            // Clean-up environment
            try
            {
                // Errors from close are swallowed so they cannot replace an exception thrown by
                // execute.
                if(stmt != null && !stmt.isClosed()) stmt.close();
            }
            catch (SQLException sqle) {}
        }
    }

    /** Creates the DeviceInfo Table */
    protected void createTable(Connection conn) throws SQLException
    {
        Statement stmt = null;

        try
        {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30);

            // This is a plain CREATE TABLE without IF NOT EXISTS, so it throws when the table is
            // already there; running dropTable first avoids that.
            stmt.execute(createDeviceInfoTableSQL);
        }
        finally
        {
            // Clean-up environment
            try
            {
                if(stmt != null && !stmt.isClosed()) stmt.close();
            }
            catch (SQLException sqle) {}
        }
    }

    /** Takes a ResultSet and populates a DeviceInfo object */
    public DeviceInfo populate(ResultSet rs) throws SQLException {
        // Reads by column name from whatever row the cursor is on, so the caller must already have
        // called next() and got true; a NULL column comes back as 0 from getInt or getLong, so a
        // missing timestamp and a zero timestamp look the same.
        DeviceInfo item = new DeviceInfo();
        item.setDeviceInfoId(rs.getInt("DeviceInfoId"));
        item.setAttemptedSyncTimestamp(rs.getLong("AttemptedSyncTimestamp"));
        item.setSuccessfulSyncTimestamp(rs.getLong("SuccessfulSyncTimestamp"));
        item.setLastSyncSuccess(rs.getInt("LastSyncSuccess"));
        item.setFareTableSyncTimestamp(rs.getLong("FareTableSyncTimestamp"));
        item.setActionListSyncTimestamp(rs.getLong("ActionListSyncTimestamp"));
        item.setPeopleListSyncTimestamp(rs.getLong("PeopleListSyncTimestamp"));
        item.setProductCatalogSyncTimestamp(rs.getLong("ProductCatalogSyncTimestamp"));
        item.setTerminalConfigSyncTimestamp(rs.getLong("TerminalConfigSyncTimestamp"));
        item.setUploadSyncTimestamp(rs.getLong("UploadSyncTimestamp"));
        return item;
    }

    /** Inserts the item values to the DeviceInfo table with the assigned id, which is returned */
    public int insert(DeviceInfo item) throws SQLException
    {
        int newId = 0;
        String sql = "INSERT INTO DeviceInfo ("
                + "    DeviceInfoId,"
                + "    AttemptedSyncTimestamp,"
                + "    SuccessfulSyncTimestamp,"
                + "    LastSyncSuccess,"
                + "    FareTableSyncTimestamp,"
                + "    ActionListSyncTimestamp,"
                + "    PeopleListSyncTimestamp,"
                + "    ProductCatalogSyncTimestamp,"
                + "    TerminalConfigSyncTimestamp,"
                + "    UploadSyncTimestamp"
                + " ) VALUES ("
                + "   ?,"
                + "    ?,"
                + "    ?,"
                + "    ?,"
                + "    ?,"
                + "    ?,"
                + "    ?,"
                + "    ?,"
                + "    ?,"
                + "    ?"
                + " )";
        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            conn = connectionManager.openConnection();
            // checkIfSetup is called after the connection is opened and before the statement is
            // prepared, so whatever it does happens ahead of the insert.
            connectionManager.checkIfSetup();
            stmt = conn.prepareStatement(sql);
            stmt.setQueryTimeout(30);
            // i is the 1-based JDBC parameter index, and each set call fills the next placeholder
            // in the column order of the SQL above; a new column must go at the same position in
            // both the SQL and these calls.
            int i = 1;

            stmt.setInt(i++, item.getDeviceInfoId());
            stmt.setLong(i++, item.getAttemptedSyncTimestamp());
            stmt.setLong(i++, item.getSuccessfulSyncTimestamp());
            stmt.setInt(i++, item.getLastSyncSuccess());
            stmt.setLong(i++, item.getFareTableSyncTimestamp());
            stmt.setLong(i++, item.getActionListSyncTimestamp());
            stmt.setLong(i++, item.getPeopleListSyncTimestamp());
            stmt.setLong(i++, item.getProductCatalogSyncTimestamp());
            stmt.setLong(i++, item.getTerminalConfigSyncTimestamp());
            stmt.setLong(i++, item.getUploadSyncTimestamp());

            stmt.execute();
            newId = item.getDeviceInfoId();
        }
        finally {
            // Clean-up environment
            try    {
                if(stmt != null && !stmt.isClosed()) stmt.close();
            }
            catch (SQLException sqle) {}
            connectionManager.closeConnection(conn);
        }

        return newId;
    }


    /** Updates the item values based on DeviceInfoId */
    public int update(DeviceInfo item) throws SQLException
    {
        // updateCount ends up as the number of rows whose DeviceInfoId matched: 1 when the row
        // exists and 0 when it does not, so a 0 tells the caller nothing was written.
        int updateCount = 0;
        String sql = "UPDATE DeviceInfo SET"
                + "    AttemptedSyncTimestamp = ?,"
                + "    SuccessfulSyncTimestamp = ?,"
                + "    LastSyncSuccess = ?,"
                + "    FareTableSyncTimestamp = ?,"
                + "    ActionListSyncTimestamp = ?,"
                + "    PeopleListSyncTimestamp = ?,"
                + "    ProductCatalogSyncTimestamp = ?,"
                + "    TerminalConfigSyncTimestamp = ?,"
                + "    UploadSyncTimestamp = ?"
                + " WHERE"
                + "    DeviceInfoId = ? ";
        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            conn = connectionManager.openConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setQueryTimeout(30);
            int i = 1;

            stmt.setLong(i++, item.getAttemptedSyncTimestamp());
            stmt.setLong(i++, item.getSuccessfulSyncTimestamp());
            stmt.setInt(i++, item.getLastSyncSuccess());
            stmt.setLong(i++, item.getFareTableSyncTimestamp());
            stmt.setLong(i++, item.getActionListSyncTimestamp());
            stmt.setLong(i++, item.getPeopleListSyncTimestamp());
            stmt.setLong(i++, item.getProductCatalogSyncTimestamp());
            stmt.setLong(i++, item.getTerminalConfigSyncTimestamp());
            stmt.setLong(i++, item.getUploadSyncTimestamp());
            // The id is bound last because its placeholder sits in the WHERE clause after the nine
            // SET placeholders, making it parameter 10.
            stmt.setInt(i++, item.getDeviceInfoId());

            stmt.execute();
            updateCount = stmt.getUpdateCount();
        } finally {
            // Clean-up environment
            try    {
                if(stmt != null && !stmt.isClosed()) stmt.close();
            }
            catch (SQLException sqle) {}
            connectionManager.closeConnection(conn);
        }

        return updateCount;
    }

    /** Loads a DeviceInfo item by id */
    public DeviceInfo load(int id) throws SQLException {
        ResultSet rs = null;
        Connection conn = null;
        // item starts as a freshly constructed DeviceInfo, so when no row has the id this blank
        // object is returned instead of null, and callers cannot test for null to spot a missing
        // row.
        DeviceInfo item = new DeviceInfo();
        PreparedStatement stmt = null;

        try {
            conn = connectionManager.openConnection();
            // No query timeout is set on this read, unlike the write methods.
            String sql = "SELECT * FROM DeviceInfo WHERE DeviceInfoId = ?";
            stmt = conn.prepareStatement(sql);
            stmt.setInt(1, id);
            rs = stmt.executeQuery();
            // DeviceInfoId is the primary key, so at most one row matches and only that one is
            // read.
            if(rs.next())
            {
                item = populate(rs);
            }
        }
        finally
        {
            // Clean-up environment
            try
            {
                // Under JDBC rules, closing the statement also closes its ResultSet, so rs is not
                // closed separately.
                if(stmt != null && !stmt.isClosed()) stmt.close();
            }
            catch (SQLException sqle) {}
            connectionManager.closeConnection(conn);
        }

        return item;
    }


}
