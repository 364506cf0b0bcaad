/*
 * Stores and reads payment records in a Payment table, each linked to a PosTransaction by
 * TransactionId. Its methods drop and create the schema on a caller's connection, insert one
 * payment and return its generated key, list the payments of one transaction, total payments by
 * method for a shift, and delete the payments of old synced transactions. Each public method opens
 * its own connection through connectionManager and closes it in finally, so calls share no
 * connection state. The report method takes times in seconds and converts them to milliseconds,
 * and purge computes its cutoff directly in epoch milliseconds.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.Payment;
import com.zentalio.pos.core.data.model.PosPaymentReport;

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

public class PaymentLoader {

    private static final Logger log = Logger.getLogger(PaymentLoader.class.getName());
    private ConnectionManager connectionManager = new ConnectionManager();

    private static final String dropPaymentTableSQL = "DROP TABLE IF EXISTS Payment";

    /**
     * Because PaymentId is AUTOINCREMENT, insert leaves it out and reads back the key the database
     * assigns.
     */
    private static final String createPaymentTableSQL = "CREATE TABLE Payment ( "
        + "\tPaymentId INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "\tTransactionId INTEGER, "
        + "\tPaymentMethod TEXT, "
        + "\tPaymentAmount REAL, "
        + "\tPaymentComment TEXT, "
        + "\tGatewayTransactionNumber INTEGER, "
        + "\tGatewayReturnCode INTEGER, "
        + "\tGatewayReturnText TEXT, "
        + "\tGatewayTimeStamp TEXT, "
        + "\tToken TEXT "
        + ")";

    /**
     * Uses the caller's connection and leaves it open. IF EXISTS makes the drop a no-op when there
     * is no table, and close errors are swallowed so they cannot hide an execute failure.
     */
    protected void dropTable(Connection conn) throws SQLException {

        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30); // set timeout to 30 sec.
            stmt.execute(dropPaymentTableSQL);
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
     * Fails with SQLException if Payment already exists, so dropTable runs first when the table is
     * rebuilt.
     */
    protected void createTable(Connection conn) throws SQLException {

        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30); // set timeout to 30 sec.
            stmt.execute(createPaymentTableSQL);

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
     * Maps one row of loadByPaymentGroup. Some branches alias the sum as PaymentAmount and others
     * as paymentAmount; JDBC label lookup ignores case, so both are read by this getter.
     */
    public PosPaymentReport populatePaymentReport(ResultSet rs) throws SQLException {

        PosPaymentReport item = new PosPaymentReport();
        item.setPaymentAmount(rs.getBigDecimal("paymentAmount"));
        item.setPaymentMethod(rs.getString("paymentMethod"));
        item.setPaymentMethodCount(rs.getInt("paymentMethodCount"));
        return item;
    }

    /**
     * Reads a full Payment row by column name. A column missing from the result set makes its
     * getter throw SQLException. By JDBC rules, getInt turns SQL NULL into 0, while getString and
     * getBigDecimal return null.
     */
    public Payment populate(ResultSet rs) throws SQLException {

        Payment item = new Payment();
        item.setPaymentId(rs.getInt("PaymentId"));
        item.setTransactionId(rs.getInt("TransactionId"));
        item.setPaymentMethod(rs.getString("PaymentMethod"));
        item.setPaymentAmount(rs.getBigDecimal("PaymentAmount"));
        item.setPaymentComment(rs.getString("PaymentComment"));
        item.setGatewayTransactionNumber(rs.getInt("GatewayTransactionNumber"));
        item.setGatewayReturnCode(rs.getInt("GatewayReturnCode"));
        item.setGatewayReturnText(rs.getString("GatewayReturnText"));
        item.setGatewayTimeStamp(rs.getString("GatewayTimeStamp"));
        item.setToken(rs.getString("Token"));
        item.setStoredValueElectronicId(rs.getString("StoredValueElectronicId"));
        item.setStoredValueSlot(rs.getInt("StoredValueSlot"));
        item.setStoredValueBalance(rs.getBigDecimal("StoredValueBalance"));
        item.setFareCode(rs.getString("fareCode"));

        return item;
    }

    /**
     * Writes one payment using 13 bound parameters and returns the PaymentId the database
     * generated, or 0 if no key row comes back. The statement asks for RETURN_GENERATED_KEYS so
     * that getGeneratedKeys can supply that id.
     */
    public int insert(Payment item) throws SQLException {
        log.info("insert()");

        int newId = 0;

        String sql = "INSERT INTO Payment ( "
            + "\tTransactionId, "
            + "\tPaymentMethod, "
            + "\tPaymentAmount, "
            + "\tPaymentComment, "
            + "\tGatewayTransactionNumber, "
            + "\tGatewayReturnCode, "
            + "\tGatewayReturnText, "
            + "\tGatewayTimeStamp, "
            + "\tToken, "
            + "\tStoredValueElectronicId, "
            + "\tStoredValueSlot, "
            + "\tStoredValueBalance, "
            + "\tfareCode "
            + ") VALUES ("
            + "\t?, "
            + "\t?, "
            + "\t?, "
            + "\t?, "
            + "\t?, "
            + "\t?, "
            + "\t?, " + "\t?, "
            + "\t?, "
            + "\t?, "
            + "\t?, "
            + "\t?, "
            + "\t? "
            + ")";

        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = this.connectionManager.openConnection();

            stmt = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            stmt.setQueryTimeout(30); // set timeout to 30 sec.

            // Indexes 1 to 13 follow the order of the column list above. Adding, removing or
            // reordering a column means renumbering every setter after it.
            stmt.setInt(1, item.getTransactionId());
            stmt.setString(2, item.getPaymentMethod());
            stmt.setBigDecimal(3, item.getPaymentAmount());
            stmt.setString(4, item.getPaymentComment());
            stmt.setInt(5, item.getGatewayTransactionNumber());
            stmt.setInt(6, item.getGatewayReturnCode());
            stmt.setString(7, item.getGatewayReturnText());
            stmt.setString(8, item.getGatewayTimeStamp());
            stmt.setString(9, item.getToken());
            stmt.setString(10, item.getStoredValueElectronicId());
            stmt.setInt(11, item.getStoredValueSlot());
            stmt.setBigDecimal(12, item.getStoredValueBalance());
            stmt.setString(13, item.getFareCode());

            stmt.execute();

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
            // Closes the connection in finally, after the statement, so a failed insert still
            // releases it.
            this.connectionManager.closeConnection(conn);
        }
        return newId;
    }

    /**
     * Returns every payment with the given TransactionId, in whatever order the database returns
     * them, or an empty list when there are none.
     */
    public List<Payment> loadByPosTransaction(int transactionId) throws SQLException {

        ResultSet rs = null;
        Connection conn = null;
        List<Payment> items = new ArrayList<>();

        PreparedStatement stmt = null;
        try {
            conn = this.connectionManager.openConnection();

            String sql = "SELECT * FROM Payment WHERE TransactionId = ?";
            stmt = conn.prepareStatement(sql);
            stmt.setInt(1, transactionId);

            rs = stmt.executeQuery();

            while (rs.next()) {
                Payment item = populate(rs);
                items.add(item);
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
            this.connectionManager.closeConnection(conn);
        }

        return items;
    }

    /**
     * Totals payment count and amount per payment method. When allUsers is true and allUserShiftId
     * is 1, it adds shift-type-0 payments in the shift window to non-refunded type-1 payments in
     * the all-user window, using UNION ALL and then summing per method. In every other case it
     * reports shiftId alone over its own window. A window end of 0 means no upper bound. The
     * numbers are concatenated straight into the SQL, so no parameters are bound.
     */
    public List<PosPaymentReport> loadByPaymentGroup(boolean allUsers, int shiftId, long shiftStartTimeStamp, long
        endTimeStamp, long allUserShiftId, long allUserStartShiftTimeStamp, long allUserEndShiftTimeStamp) throws
        SQLException {

        ResultSet rs = null;
        Connection conn = null;
        List<PosPaymentReport> items = new ArrayList<PosPaymentReport>();

        Statement stmt = null;
        // Converts seconds to milliseconds, for example 1200 becomes 1200000. Zero stays zero, so
        // the tests against 0 below still detect an open end.
        shiftStartTimeStamp = shiftStartTimeStamp * 1000;
        endTimeStamp = endTimeStamp * 1000;
        allUserStartShiftTimeStamp = allUserStartShiftTimeStamp * 1000;
        allUserEndShiftTimeStamp = allUserEndShiftTimeStamp * 1000;

        String sql = "";

        try {
            conn = this.connectionManager.openConnection();
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30); // set timeout to 30 sec.

            // The four inner branches cover the combinations of which window has an end. Exactly
            // one of them builds the SQL.
            if (allUsers && allUserShiftId == 1) {
                // Shift-type-0 payments are capped at endTimeStamp, while the all-user window has
                // no end.
                if (endTimeStamp > 0 && allUserEndShiftTimeStamp == 0) {

                    sql =
                        "SELECT RES.paymentMethod AS paymentMethod,SUM(RES.paymentMethodCount) AS paymentMethodCount,SUM(RES.PaymentAmount)AS paymentAmount "
                        + "FROM (SELECT  paymentMethod,count(paymentMethod) as paymentMethodCount,"
                        + "sum(paymentAmount) as PaymentAmount from "
                        + "Payment pay LEFT JOIN posTransaction ptr on pay.TransactionId = ptr.TransactionId "
                        + "where ptr.ShiftType = 0  and ptr.TimeStamp > " + shiftStartTimeStamp
                        + " and ptr.TimeStamp < " + endTimeStamp + "  group by paymentMethod "
                        + "UNION ALL SELECT  paymentMethod,count(paymentMethod) as paymentMethodCount,"
                        + "sum(paymentAmount) as PaymentAmount from "
                        + "Payment pay LEFT JOIN posTransaction ptr on pay.TransactionId = ptr.TransactionId "
                        + "where ptr.ShiftType = " + allUserShiftId + " AND ptr.Refunded !=1 "
                        + "and ptr.TimeStamp >" + allUserStartShiftTimeStamp + " group by paymentMethod) "
                        + "as RES group by RES.paymentMethod";

                } else if (endTimeStamp == 0 && allUserEndShiftTimeStamp > 0) {
                    // The shift-type-0 window is open, while the all-user window is capped at
                    // allUserEndShiftTimeStamp.
                    sql =
                        "SELECT RES. paymentMethod AS paymentMethod,SUM(RES.paymentMethodCount) AS paymentMethodCount,SUM(RES.PaymentAmount)AS paymentAmount "
                        + "FROM (SELECT  paymentMethod,count(paymentMethod) as paymentMethodCount,"
                        + "sum(paymentAmount) as PaymentAmount from "
                        + "Payment pay LEFT JOIN posTransaction ptr on pay.TransactionId = ptr.TransactionId "
                        + "where ptr.ShiftType = 0 and ptr.TimeStamp > " + shiftStartTimeStamp
                        + "  group by paymentMethod "
                        + "UNION ALL SELECT  paymentMethod,count(paymentMethod) as paymentMethodCount,sum(paymentAmount) as PaymentAmount from "
                        + "Payment pay LEFT JOIN posTransaction ptr on pay.TransactionId = ptr.TransactionId "
                        + "where ptr.ShiftType = " + allUserShiftId + " AND ptr.Refunded !=1  "
                        + "and ptr.TimeStamp > " + allUserStartShiftTimeStamp
                        + " and  ptr.TimeStamp < " + allUserEndShiftTimeStamp + "   group by paymentMethod) "
                        + "as RES group by RES.paymentMethod";

                } else if (endTimeStamp == 0 && allUserEndShiftTimeStamp == 0) {
                    // Both windows are open and bounded only by their start times.
                    sql =
                        "SELECT RES. paymentMethod AS paymentMethod,SUM(RES.paymentMethodCount) AS paymentMethodCount,SUM(RES.PaymentAmount)AS paymentAmount "
                        + "FROM (SELECT  paymentMethod,count(paymentMethod) as paymentMethodCount,sum(paymentAmount) as PaymentAmount from "
                        + "Payment pay LEFT JOIN posTransaction ptr on pay.TransactionId = ptr.TransactionId "
                        + "where ptr.ShiftType = 0  and ptr.TimeStamp > " + shiftStartTimeStamp + "  group by paymentMethod "
                        + "UNION ALL SELECT  paymentMethod,count(paymentMethod) as paymentMethodCount,sum(paymentAmount) as PaymentAmount from "
                        + "Payment pay LEFT JOIN posTransaction ptr on pay.TransactionId = ptr.TransactionId "
                        + "where ptr.ShiftType = " + allUserShiftId + " AND ptr.Refunded !=1 "
                        + "and ptr.TimeStamp > " + allUserStartShiftTimeStamp + "  group by paymentMethod) AS RES group by RES.paymentMethod";

                } else {

                    // Reached when neither end is 0, for example both positive, and then caps both
                    // windows at their ends.
                    sql =
                        "SELECT RES. paymentMethod AS paymentMethod,SUM(RES.paymentMethodCount) AS paymentMethodCount,SUM(RES.PaymentAmount)AS paymentAmount "
                        + "FROM (SELECT  paymentMethod,count(paymentMethod) as paymentMethodCount,sum(paymentAmount) as PaymentAmount from "
                        + "Payment pay LEFT JOIN posTransaction ptr on pay.TransactionId = ptr.TransactionId "
                        + "where ptr.ShiftType = 0  and ptr.TimeStamp > " + shiftStartTimeStamp
                        + " and  ptr.TimeStamp < " + endTimeStamp + "  group by paymentMethod "
                        + "UNION ALL SELECT  paymentMethod,count(paymentMethod) as paymentMethodCount,"
                        + "sum(paymentAmount) as PaymentAmount from "
                        + "Payment pay LEFT JOIN posTransaction ptr on pay.TransactionId = ptr.TransactionId "
                        + "where ptr.ShiftType = " + allUserShiftId + " AND ptr.Refunded !=1 and ptr.TimeStamp > " +
                        allUserStartShiftTimeStamp
                        + " and  ptr.TimeStamp < " + allUserEndShiftTimeStamp + "  group by paymentMethod) "
                        + "as RES group by RES.paymentMethod";
                }
            } else {
                // The Refunded test sits in the join condition, but the WHERE clause then tests
                // ptr.ShiftType. Payments whose transaction does not join, refunded ones included,
                // therefore drop out, just as with an inner join.
                if (endTimeStamp == 0) {
                    sql =
                        "SELECT  paymentMethod,count(paymentMethod) as paymentMethodCount,sum(paymentAmount) as PaymentAmount from "
                        + "Payment pay LEFT JOIN posTransaction ptr on pay.TransactionId = ptr.TransactionId AND ptr.Refunded !=1 "
                        + "where ptr.ShiftType = " + shiftId + "   and ptr.TimeStamp >" + shiftStartTimeStamp + "   "
                        + "group by paymentMethod";

                } else {

                    sql =
                        "SELECT  paymentMethod,count(paymentMethod) as paymentMethodCount,sum(paymentAmount) as paymentAmount from "
                        + "Payment pay LEFT JOIN posTransaction ptr on pay.TransactionId = ptr.TransactionId AND ptr.Refunded !=1 "
                        + "where ptr.ShiftType = " + shiftId + " and ptr.TimeStamp > " + shiftStartTimeStamp + " and  "
                        + "ptr.TimeStamp < " + endTimeStamp + "  group by paymentMethod";
                }
            }
            // Each result row goes through populatePaymentReport. No matching payments gives an
            // empty list.
            rs = stmt.executeQuery(sql);

            while (rs.next()) {
                PosPaymentReport item = populatePaymentReport(rs);
                items.add(item);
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
            this.connectionManager.closeConnection(conn);
        }

        return items;
    }

    /**
     * Deletes the payments of transactions whose syncstatus is 2 and whose Timestamp is before a
     * cutoff 30 days back from now. It returns the number of rows deleted.
     */
    public int purge() throws SQLException {

        // Purges processed records older than 30 days
        int rowCount = 0;

        Connection conn = null;
        PreparedStatement stmt = null;

        Calendar cal = Calendar.getInstance();

        // Going back by Calendar.DATE steps across month and year boundaries. The cutoff keeps the
        // current time of day.
        cal.add(Calendar.DATE, -30);
        long purgeBeforeTime = cal.getTimeInMillis();
        // Only used to make the cutoff readable in the log. The query binds purgeBeforeTime as
        // epoch milliseconds.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.info("Purging processed payment records earlier than " + simpleFormat.format(cal.getTime()));

        String sql =
            "DELETE FROM Payment WHERE TransactionId IN (SELECT pt.TransactionId FROM PosTransaction pt WHERE pt" +
            ".syncstatus = 2 AND pt.Timestamp < ?)";

        try {

            conn = this.connectionManager.openConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setQueryTimeout(30); // set timeout to 30 sec.

            int i = 1;
            // The single placeholder is the cutoff, compared with PosTransaction.Timestamp in
            // milliseconds.
            stmt.setLong(i++, purgeBeforeTime);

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
        // Runs only when the delete succeeded. An exception propagates after the finally block and
        // skips this log line.
        log.log(Level.INFO, "Purged " + rowCount + " records");

        return rowCount;
    }
}
