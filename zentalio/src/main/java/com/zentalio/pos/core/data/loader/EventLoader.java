/*
 * Stores POS events in a local Event table and moves them through a numeric SyncStatus cycle for
 * upload. insert adds a row with whatever status the caller sets. setProcessing moves every
 * status-0 row to 1, loadForUpload reads a batch of one status through populate, and setProcessed
 * or setFailed then moves each row to 2 or 3. purge deletes status-2 rows older than 30 days.
 * Public methods get their own connection from connectionManager and hand it back in finally,
 * while dropTable and createTable work on a connection the caller passes in.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.Event;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventLoader {
    
    private static final Logger log = Logger.getLogger(EventLoader.class.getName());
    
    private ConnectionManager connectionManager = new ConnectionManager();

    private static final String dropEventTableSQL =
            "DROP TABLE IF EXISTS Event";

    /**
     * EventId is filled in by the database, so insert never writes it. purge compares Timestamp
     * with epoch milliseconds.
     */
    private static final String createEventTableSQL =
                "CREATE TABLE Event ( " +
                "	EventId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "	Timestamp INTEGER, " +
                "	SyncStatus INTEGER, " +
                "	SequenceNumber INTEGER, " +
                "	EventCode TEXT, " +
                "	EventData TEXT " +
                ")";

    /**
     * Runs on the caller's connection and leaves it open; only the statement is closed. IF EXISTS
     * means a missing table is not an error.
     */
    protected void dropTable(Connection conn) throws SQLException {

        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30);

            stmt.execute(dropEventTableSQL);

        } finally {
            // Errors from close are swallowed, so an exception thrown by execute is the one that
            // reaches the caller.
            try {
            	if (stmt != null && !stmt.isClosed()) {
                    stmt.close();
            	}
            } catch (SQLException ignore) { }
        }
    }

    /**
     * The DDL has no IF NOT EXISTS, so it fails when Event already exists; a rebuild has to call
     * dropTable first.
     */
    protected void createTable(Connection conn) throws SQLException {

        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30);

            stmt.execute(createEventTableSQL);

        } finally {
            try {
            	if (stmt != null && !stmt.isClosed()) {
                    stmt.close();
            	}
            } catch (SQLException ignore) { }
        }
    }
    
    /**
     * Reads the current row by column name without moving the cursor, so the query must return all
     * six columns. A SQL NULL in a numeric column comes back as 0.
     */
    public Event populate(ResultSet rs) throws SQLException {
        
        Event item = new Event();

        item.setEventId(rs.getInt("EventId"));
        item.setTimestamp(rs.getLong("Timestamp"));
        item.setSyncStatus(rs.getInt("SyncStatus"));
        item.setSequenceNumber(rs.getLong("SequenceNumber"));
        
        item.setEventCode(rs.getString("EventCode"));
        item.setEventData(rs.getString("EventData"));

        return item;
    }

    
    /**
     * Returns the new EventId, or 0 when no generated-key row comes back.
     */
    public int insert(Event item) throws SQLException {
        
        log.info("insert()");

        int newId = 0;
        
        String sql =
            "INSERT INTO Event ( " +
            "	Timestamp, " +
            "	SyncStatus, " +
            "   SequenceNumber, " +
            "	EventCode, " +
            "	EventData " +
            ") VALUES (" +
            "	?, " +
            "	?, " +
            "	?, " +
            "	?, " +
            "	? " +
            ")";

        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = connectionManager.openConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setQueryTimeout(30);
            
            // Parameter positions follow the INSERT column list, so a new column must go in at the
            // same position in both places.
            int i = 1;
            
            stmt.setLong(i++, item.getTimestamp());
            stmt.setInt(i++, item.getSyncStatus());
            stmt.setLong(i++, item.getSequenceNumber());
            
            stmt.setString(i++, item.getEventCode());
            stmt.setString(i++, item.getEventData());
            
            stmt.execute();
            
            ResultSet rs = stmt.getGeneratedKeys();
            if (rs.next()) {
                newId = rs.getInt(1);
            }

        } finally {
            try {
            	if (stmt != null && !stmt.isClosed()) {
                    stmt.close();
            	}
            } catch (SQLException ignore) { }

            connectionManager.closeConnection(conn);
        }

        return newId;
    }
    
    /**
     * Moves every waiting row from SyncStatus 0 to 1 in one statement and returns how many moved.
     * Rows inserted after this call stay at 0 until the next call.
     */
    public int setProcessing() throws SQLException {
        
        int rowCount = 0;

        Connection conn = null;
        Statement stmt = null;
        try {
            conn = connectionManager.openConnection();
            stmt = conn.createStatement();
 
            rowCount = stmt.executeUpdate("UPDATE Event SET SyncStatus = 1 WHERE SyncStatus = 0");

        } finally {
            try {
            	if (stmt != null && !stmt.isClosed()) {
                    stmt.close();
            	}
            } catch (SQLException ignore) { }

            connectionManager.closeConnection(conn);
        }

        return rowCount;
    }    

    /**
     * Returns at most 75 rows of the given status, lowest SequenceNumber first. For example, with
     * 200 rows at status 1, the first call returns the 75 smallest, and the others come back only
     * after those rows leave that status. An empty list means nothing matched.
     */
    public List<Event> loadForUpload(int syncStatus) throws SQLException {
        
        List<Event> items = new ArrayList<>();
        
        ResultSet rs = null;
        Connection conn = null;
        Statement stmt = null;
        try {
            conn = connectionManager.openConnection();
            stmt = conn.createStatement();
            
            rs = stmt.executeQuery("SELECT * FROM Event WHERE SyncStatus = " + syncStatus + " ORDER BY SequenceNumber ASC LIMIT 75");

            while (rs.next()) {
                
                Event item = populate(rs);
                items.add(item);
            }

        } finally {
            try {
            	if (stmt != null && !stmt.isClosed()) {
                    stmt.close();
            	}
            } catch (SQLException ignore) { }

            connectionManager.closeConnection(conn);
        }
        
        return items;
    }
    
    /**
     * Accepts rows at status 1 or 3, so an event that failed earlier can still be marked done on a
     * later retry. Returns 0 when the id is unknown or the row is in another status.
     */
    public int setProcessed(Event item) throws SQLException {
        
        int rowCount = 0;

        Connection conn = null;
        PreparedStatement stmt = null;
        
        String sql = "UPDATE Event SET SyncStatus = 2 WHERE (SyncStatus = 1 OR SyncStatus = 3) AND EventId = ?";
        try {
            conn = connectionManager.openConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setQueryTimeout(30);
            
            int i = 1;
            
            stmt.setInt(i++, item.getEventId());
 
            rowCount = stmt.executeUpdate();

        } finally {
            try {
            	if (stmt != null && !stmt.isClosed()) {
                    stmt.close();
            	}
            } catch (SQLException ignore) { }

            connectionManager.closeConnection(conn);
        }

        return rowCount;
    }
    
    /**
     * Only a status-1 row moves to 3, so a row already at 2 never goes back to failed. In that
     * case, or for an unknown id, the result is 0.
     */
    public int setFailed(Event item) throws SQLException {
        
        int rowCount = 0;

        Connection conn = null;
        PreparedStatement stmt = null;
        
        String sql = "UPDATE Event SET SyncStatus = 3 WHERE SyncStatus = 1 AND EventId = ?";
        try {
            conn = connectionManager.openConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setQueryTimeout(30);
            
            int i = 1;
            
            stmt.setInt(i++, item.getEventId());
 
            rowCount = stmt.executeUpdate();

        } finally {
            try {
            	if (stmt != null && !stmt.isClosed()) {
                    stmt.close();
            	}
            } catch (SQLException ignore) { }

            connectionManager.closeConnection(conn);
        }
        return rowCount;
    }

    public int purge() throws SQLException {
        
        int rowCount = 0;

        Connection conn = null;
        PreparedStatement stmt = null;
        
        // purge those processed event records that are more than 30 days old
        Calendar cal = Calendar.getInstance();
        // The cutoff is 30 calendar days before now, so a status-2 row stamped 31 days ago is
        // deleted and one stamped 29 days ago is kept. Rows at 0, 1 or 3 are kept at any age.
        cal.add(Calendar.DATE, -30);
        long purgeBeforeTime = cal.getTimeInMillis();
        
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.info("Purging processed event records earlier than " + simpleFormat.format(cal.getTime()));
        
        String sql = "DELETE FROM Event WHERE SyncStatus = 2 AND Timestamp < ?";
        try {
            conn = connectionManager.openConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setQueryTimeout(30);
            
            int i = 1;
            
            stmt.setLong(i++, purgeBeforeTime);
 
            rowCount = stmt.executeUpdate();

        } finally {
            try {
                if (stmt != null && !stmt.isClosed()) {
                    stmt.close();
                }
            } catch (SQLException ignore) { }

            connectionManager.closeConnection(conn);
        }

        log.log(Level.INFO, "Purged " + rowCount + " records");

        return rowCount;
    }    
    
}
