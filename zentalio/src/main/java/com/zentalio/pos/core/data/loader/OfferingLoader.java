/*
 * Keeps an Offering table of offering id, product identifier and description, and uses it to turn
 * a shift's sales into a summary report. The table's schema can be dropped and recreated on a
 * caller's connection, filled in bulk with one statement, or emptied of all rows. The summary
 * joins offerings with product line items, wallet line items and wallet contents, and maps each
 * result row into a PosReport. Every public method opens its own connection through
 * connectionManager and closes it in a finally block, so calls share no connection. Shift times
 * come in as seconds and are multiplied by 1000 before they are compared with the stored Timestamp
 * columns.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.frontend.DeviceOfferingFrontEnd;
import com.zentalio.pos.core.data.model.PosReport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OfferingLoader {

    private static final Logger	log									= Logger.getLogger(OfferingLoader.class.getName());
    /**
     * Each loader instance has its own ConnectionManager, and each public method opens and closes
     * one connection through it per call.
     */
    private ConnectionManager	connectionManager					= new ConnectionManager();

    private static final String	dropOfferingTableSQL				= "DROP TABLE IF EXISTS Offering";

    /**
     * OfferingId is the integer primary key, so inserting an existing OfferingId fails.
     * ProductIdentifier is not unique, which is why the summary query groups offerings by it.
     */
    private static final String	createOfferingTableSQL				= "CREATE TABLE Offering ( "
																			+ "\tOfferingId INTEGER PRIMARY KEY , "
																			+ "\tProductIdentifier INTEGER, "
																			+ "\tDescription TEXT "
																			+ ")";

    /**
     * Uses the caller's connection and leaves it open, closing only its own statement. IF EXISTS
     * makes the drop a no-op when there is no table. Errors from closing are swallowed so they
     * cannot replace an exception thrown by execute.
     */
    protected void dropTable(Connection conn) throws SQLException {

        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30); // set timeout to 30 sec.
            stmt.execute(dropOfferingTableSQL);
        } finally {

            try {
                if (stmt != null) {
                    if (!stmt.isClosed()) {
                        stmt.close();
                    }
                }
            } catch (SQLException e) {
            }
        }

    }

    /**
     * Fails with SQLException if Offering already exists, so a rebuild runs dropTable on the same
     * connection first.
     */
    protected void createTable(Connection conn) throws SQLException {

        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30); // set timeout to 30 sec.
            stmt.execute(createOfferingTableSQL);

        } finally {

            try {
                if (stmt != null) {
                    if (!stmt.isClosed()) {
                        stmt.close();
                    }
                }
            } catch (SQLException e) {
            }
        }

    }

    /**
     * Maps one row of fetchSummaryReport's result. The labels must match that query's aliases.
     * JDBC matches column labels without regard to case, so "IsMerchandise" finds the
     * isMerchandise alias.
     */
    public PosReport populate(ResultSet rs) throws SQLException {
        PosReport item = new PosReport();
        item.setDescription(rs.getString("description"));
        item.setQuantity(rs.getInt("quantity"));
        item.setValue(rs.getBigDecimal("value"));
        item.setIsMerchandise(rs.getInt("IsMerchandise"));
        return item;
    }

    /** Doubles embedded double quotes so the text stays inside its double-quoted SQL literal. */
    private static String escapeQuotes(String value) {
        // A null description comes back as null, and the caller's string concatenation then writes
        // the word null between the quotes. Example: a"b becomes a""b.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Builds one INSERT ... SELECT chained with UNION ALL so that every offering goes in with a
     * single execute. The list must not be empty, because get(0) throws IndexOutOfBoundsException.
     * Example: offerings (1, 10, "Tea") and (2, 11, "Coffee") give INSERT INTO Offering SELECT 1
     * AS OfferingId,10 AS ProductIdentifier, "Tea" AS Description UNION ALL SELECT 2 AS
     * OfferingId,11 AS ProductIdentifier, "Coffee" AS Description.
     */
    public int insert(List<DeviceOfferingFrontEnd> offeringsArray) throws Exception {
        log.info("Inside Insert....");

        DeviceOfferingFrontEnd OfferingsFirstRecord = offeringsArray.get(0);
        String sql = "INSERT INTO Offering SELECT " + OfferingsFirstRecord.getOfferingId() + " AS OfferingId,"
                + OfferingsFirstRecord.getProductIdentifier() + " AS ProductIdentifier, \""
                + escapeQuotes(OfferingsFirstRecord.getDescription()) + "\" AS Description";

        StringBuffer output = new StringBuffer(sql);

        // The first record is already in the base SELECT, so the loop starts at index 1. For a
        // one-element list the sublist is empty and no UNION ALL is added.
        for (DeviceOfferingFrontEnd item : offeringsArray.subList(1, offeringsArray.size())) {
            output.append(" UNION ALL " + "SELECT " + item.getOfferingId() + " AS OfferingId,"
                    + item.getProductIdentifier() + " AS ProductIdentifier, \""
                    + escapeQuotes(item.getDescription()) + "\"" + " AS Description");
        }

        // Stays 0 unless getGeneratedKeys yields a row, in which case it takes that row's first
        // column.
        int newId = 0;

        String NewOfferingSql = output.toString();
        Connection conn = null;
        Statement stmt = null;

        try {
            conn = this.connectionManager.openConnection();
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30); // set timeout to 30 sec.

            stmt.execute(NewOfferingSql);

            ResultSet rs = stmt.getGeneratedKeys();
            if (rs.next()) {
                newId = rs.getInt(1);
            }
        } finally {

            try {
                if (stmt != null) {
                    if (!stmt.isClosed()) {
                        stmt.close();
                    }
                }
            } catch (SQLException e) {
            }
            // Runs after the statement is closed and in finally, so the connection is released
            // even when execute throws.
            this.connectionManager.closeConnection(conn);
        }
        return newId;
    }

    /**
     * Removes every row but keeps the table. It returns the count from executeUpdate, which is 0
     * for an empty table.
     */
    public int deleteOfferingData() throws SQLException {
        log.info("deleteOfferingData()");

        int rowCount = 0;
        Connection conn = null;
        PreparedStatement stmt = null;
        String sql = "DELETE FROM  Offering";

        try {

            conn = this.connectionManager.openConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setQueryTimeout(30); // set timeout to 30 sec.

            rowCount = stmt.executeUpdate();
        } finally {

            try {
                if (stmt != null) {
                    if (!stmt.isClosed()) {
                        stmt.close();
                    }
                }
            } catch (SQLException e) {
            }
            this.connectionManager.closeConnection(conn);
        }
        log.log(Level.INFO, "Total Deleted Offering Records" + rowCount);

        return rowCount;
    }

    /**
     * Times are in seconds. An endTimeStamp of 0 leaves the shift open-ended, and any other value
     * adds an upper bound to all three selects. Rows come from product line items, from wallet
     * line items (isMerchandise fixed at 0) and from wallet contents (value taken from
     * totalValue). Refunded transactions and rows with quantity 0 or less are left out. UNION
     * merges rows that are identical across selects, and the result is sorted by quantity, largest
     * first.
     */
    public List<PosReport> fetchSummaryReport(int shiftType, long shiftStartTimeStamp, long endTimeStamp) throws SQLException {

        log.info("fetchSummaryReport .........");
        List<PosReport> items = new ArrayList<PosReport>();
        ResultSet rs = null;
        Connection conn = null;
        String productSqlString = "";
        PreparedStatement stmt = null;
        try {
        conn = this.connectionManager.openConnection();

        if(endTimeStamp == 0) {
            // Grouping Offering by productIdentifier gives each product a single offering row to
            // join. Without it, several offerings for one product would multiply the summed
            // quantities and values.
            productSqlString = "SELECT SUM(plt.quantity) AS quantity, ofr.Description as Description, SUM(plt.quantity * plt.UnitPrice) AS value, plt.IsMerchandise AS isMerchandise FROM  ProductLineItem plt JOIN"
                + " (select productIdentifier, Description from Offering group by productIdentifier) ofr"
                + " ON plt.ProductIdentifier = ofr.ProductIdentifier"
                + " JOIN PosTransaction pot ON pot.TransactionId = plt.TransactionId WHERE Refunded != 1 AND plt.shiftType = ? AND plt.Timestamp > ? AND quantity > 0 GROUP BY plt.ProductIdentifier"
                + " UNION"
                + " SELECT SUM(wl.quantity) AS quantity, ofr.Description as Description, SUM(wl.quantity * wl.UnitPrice) AS value, 0 AS isMerchandise FROM  walletLineItem wl JOIN (select productIdentifier, Description from Offering group by productIdentifier) ofr"
                + " ON wl.ProductIdentifier = ofr.ProductIdentifier"
                + " JOIN PosTransaction pot ON pot.TransactionId = wl.TransactionId AND pot.Refunded != 1 AND wl.shiftType = ? AND wl.Timestamp > ? AND quantity > 0 GROUP BY wl.ProductIdentifier"
                + " UNION"
                + " SELECT sum(wc.quantity) AS quantity, ofr.Description as Description, sum(wc.totalValue) AS value, 0 AS isMerchandise FROM walletContent wc"
                + " JOIN walletLineItem wl ON wl.walletLineItemId = wc.walletLineItemId JOIN  PosTransaction pot ON pot.TransactionId = wl.TransactionId"
                + " AND pot.Refunded != 1 JOIN (select productIdentifier, Description from Offering group by productIdentifier) ofr ON ofr.ProductIdentifier = wc.ProductIdentifier"
                + " WHERE wc.shiftType = ? AND wc.Timestamp > ? AND wc.quantity > 0 GROUP BY wc.ProductIdentifier "
                + " ORDER BY quantity DESC";

     } else {
            // With an end time, each of the three selects is capped by it.
            productSqlString ="SELECT SUM(plt.quantity) AS quantity, ofr.Description as Description, SUM(plt.quantity * plt.UnitPrice) AS value, plt.IsMerchandise AS isMerchandise "
                + "FROM productLineItem plt JOIN (select productIdentifier, Description from Offering group by productIdentifier) ofr "
                + "ON plt.ProductIdentifier = ofr.ProductIdentifier "
                + "JOIN PosTransaction pot ON pot.TransactionId = plt.TransactionId AND pot.Refunded != 1 "
                + "WHERE plt.shiftType = ? AND plt.Timestamp > ? AND plt.Timestamp < ? AND quantity > 0 GROUP BY plt.ProductIdentifier"
                + " UNION"
                + " SELECT SUM(wl.quantity) AS quantity, ofr.Description as Description, SUM(wl.quantity * wl.UnitPrice) AS value, 0 AS isMerchandise FROM walletLineItem wl JOIN (select productIdentifier, Description from Offering group by productIdentifier) ofr "
                + " ON wl.ProductIdentifier = ofr.ProductIdentifier JOIN  PosTransaction pot ON pot.TransactionId = wl.TransactionId "
                + "AND pot.Refunded != 1 WHERE wl.shiftType = ? AND wl.Timestamp > ? AND wl.Timestamp < ? AND quantity > 0 "
                + "GROUP BY wl.ProductIdentifier "
                + "UNION "
                + "SELECT sum(wc.quantity) AS quantity, ofr.Description as Description, sum(wc.totalValue) AS value, 0 AS isMerchandise "
                + "FROM walletContent wc "
                + "JOIN walletLineItem wl ON wl.walletLineItemId = wc.walletLineItemId JOIN  PosTransaction pot ON pot.TransactionId = wl.TransactionId "
                + "AND pot.Refunded != 1  LEFT JOIN (select productIdentifier, Description from Offering group by productIdentifier) ofr "
                + "on ofr.ProductIdentifier = wc.ProductIdentifier "
                + "WHERE wc.shiftType = ? AND wc.Timestamp > ? AND wc.quantity > 0 AND wc.Timestamp < ? "
                + "GROUP BY wc.ProductIdentifier "
                + "ORDER BY quantity DESC";
        }

        // The SQL text differs only in whether it has the end-time placeholders. The binding loop
        // below relies on that choice.
        stmt = conn.prepareStatement(productSqlString);

        stmt.setQueryTimeout(30); // set timeout to 30 sec.

        // Runs as a placeholder index across all three selects, so the binding continues where the
        // previous select ended.
        int i = 0;

        // Logs the SQL text before any parameter is bound or the query runs.
        log.log(Level.INFO, " after query execution" + productSqlString);

        // each of the three unioned selects takes a shift type and a start time
        for (int q = 0; q < 3; q++) {
            // With endTimeStamp 0, indexes 1 to 6 get (shiftType, start) three times. Otherwise
            // indexes 1 to 9 get (shiftType, start, end) three times, which matches the order of
            // the placeholders in each select.
            stmt.setLong(++i, shiftType);
            // Converts seconds to milliseconds. Example: a start of 1500 is bound as 1500000.
            stmt.setLong(++i, shiftStartTimeStamp*1000);
            if(endTimeStamp!=0)
            {
                // Only the second query gives each select this placeholder, the upper bound on its
                // Timestamp, so this must stay behind the same endTimeStamp check that chose the query.
                stmt.setLong(++i, endTimeStamp*1000);
            }
        }

        log.log(Level.INFO, "QUERY for Shift Summary Report: " + productSqlString + " inputs 1: "+shiftType + "2: "+ shiftStartTimeStamp+" 3:  "+endTimeStamp);

        rs = stmt.executeQuery();

        // Each row goes through populate. No rows gives an empty list, not null.
        while (rs.next()) {
            PosReport item = populate(rs);
            items.add(item);
        }
        log.log(Level.INFO, rs.getStatement().toString());
    } finally {
            // Closes the statement and then the result set, ignoring close errors. The connection
            // is closed after this try, whatever happened.
            try {
                if (stmt != null) {
                    if (!stmt.isClosed()) {
                        stmt.close();
                    }
                }
                if (rs != null) {

                    rs.close();
                }
            } catch (SQLException e) {
            }
            this.connectionManager.closeConnection(conn);
        }
        return items;
    }
}
