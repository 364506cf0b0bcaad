/*
 * Persists account line items, each of which owns a list of AccountBalance rows stored through
 * AccountBalanceInfoLoader. insert writes the line item, takes its generated key, stamps that key
 * on each attached balance and inserts the balances one by one. populate does the reverse: it
 * reads a line item row, then loads its balances by the same key. loadByPosTransaction collects
 * every line item of one transaction this way, and purge deletes line items whose transaction has
 * syncstatus 2 and is more than 30 days old. Each query opens and closes its own connection, so a
 * line item and its balances are written through separate connections.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.AccountBalance;
import com.zentalio.pos.core.data.model.AccountLineItem;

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

public class AccountlineItemLoader {

    private static final Logger log = Logger.getLogger(AccountlineItemLoader.class.getName());
    private ConnectionManager connectionManager = new ConnectionManager();
    /**
     * populate and insert both use this loader, so this class reads and writes balance rows only
     * through it and never with its own SQL.
     */
    private AccountBalanceInfoLoader accountBalanceLoader = new AccountBalanceInfoLoader();
    private static final String dropAccountLineItemTableSQL = "DROP TABLE IF EXISTS AccountLineItem";
    /**
     * The schema declares no foreign key to AccountBalance. The only link is the accountLineItemId
     * that insert copies into each balance.
     */
    private static final String createAccountLineItemTableSQl = "CREATE TABLE AccountLineItem(accountLineItemId INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "transactionId INTEGER,"
            + "accountId LONG,"
            + "personId INTEGER,"
            + "walletId LONG,"
            + "amount BIGDECIMAL(4,2),"
            + "shiftType INTEGER,"
            + "timestamp INTEGER)";

    protected void dropTable(Connection conn) throws SQLException {
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30);
            stmt.execute(dropAccountLineItemTableSQL);
        } finally {
            try {
                if (null != stmt && !stmt.isClosed())
                    stmt.close();
            } catch (SQLException s) {
            }
        }
    }

    /**
     * There is no IF NOT EXISTS, so this throws if the table exists, and dropTable must run first
     * when the schema is rebuilt.
     */
    protected void createTable(Connection conn) throws SQLException {
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30);
            stmt.execute(createAccountLineItemTableSQl);
        } finally {
            try {
                if (null != stmt && !stmt.isClosed())
                    stmt.close();
            } catch (SQLException s) {
            }
        }
    }



    /**
     * Reads the current row, then runs a second query for its balances while the caller's result
     * set is still open. For a row with accountLineItemId 7, that query selects AccountBalance
     * rows where accountLineItemId = 7, so n line items cost n extra queries.
     */
    public AccountLineItem populate(ResultSet rs) throws SQLException{

        AccountLineItem item = new AccountLineItem();
        item.setAccountLineItemId(rs.getInt("accountLineItemId"));
        item.setTransactionId(rs.getInt("transactionId"));
        item.setAccountId(rs.getLong("accountId"));
        item.setPersonId(rs.getInt("personId"));
        item.setWalletId(rs.getLong("walletId"));
        item.setAmount(rs.getBigDecimal("amount"));
        item.setShiftType(rs.getInt("shiftType"));
        item.setTimestamp(rs.getLong("timestamp"));

        // An item with no balance rows gets the empty list that loadByAccountLineItem builds,
        // never null.
        List<AccountBalance> accountbalance = accountBalanceLoader.loadByAccountLineItem(item.getAccountLineItemId());
        item.setAccountBalance(accountbalance);

        return item;
    }

    public int insert(AccountLineItem acLineItem) throws SQLException{
        log.info("insert()");
        int newid = 0;
        String insertsql = "INSERT INTO AccountLineItem(accountLineItemId,transactionId,accountId,personId,walletId,amount,shiftType,timestamp) VALUES (?,?,?,?,?,?,?,?)";
        Connection conn = null;
        PreparedStatement stmt = null;
        try{
            conn = connectionManager.openConnection();
            stmt = conn.prepareStatement(insertsql);
            stmt.setQueryTimeout(30);
            // Parameter order must follow the column list in insertsql. An accountLineItemId of 0
            // is bound as NULL, so AUTOINCREMENT assigns the key. personId is bound with setLong
            // into an INTEGER column.
            int i = 1;
            stmt.setObject(i++,acLineItem.getAccountLineItemId() != 0 ? acLineItem.getAccountLineItemId() : null);
            stmt.setInt(i++,acLineItem.getTransactionId());
            stmt.setLong(i++,acLineItem.getAccountId());
            stmt.setLong(i++,acLineItem.getPersonId());
            stmt.setLong(i++,acLineItem.getWalletId());
            stmt.setBigDecimal(i++,acLineItem.getAmount());
            stmt.setInt(i++,acLineItem.getShiftType());
            stmt.setLong(i++,acLineItem.getTimestamp());
            stmt.execute();

            // newid stays 0 when no key row comes back. Any balances below would then be stored
            // with accountLineItemId 0.
            ResultSet rs = stmt.getGeneratedKeys();
            if (rs.next()) {
                newid = rs.getInt(1);
            }

        }finally {
            try{
                if (null != stmt && !stmt.isClosed()){
                    stmt.close();
                }
            }catch (SQLException s){}
            connectionManager.closeConnection(conn);
        }

        // This loop runs only after the line item is written and its connection is closed. If the
        // line item insert throws, the exception leaves before the loop, so no balances are
        // written. Each balance object passed in is changed in place to carry the new key.
        if (acLineItem.getAccountBalance() != null){

            for(AccountBalance acBalance : acLineItem.getAccountBalance()){
                acBalance.setAccountLineItemId(newid);
                accountBalanceLoader.insert(acBalance);
            }
        }

        return newid;
    }

    /**
     * Each matched row goes through populate, so the returned items already carry their balances.
     * No match gives an empty list.
     */
    public List<AccountLineItem> loadByPosTransaction(int transactionId)throws SQLException{
        ResultSet rs = null;
        Connection conn = null;
        List<AccountLineItem> acLineItemsList = new ArrayList<AccountLineItem>();
        PreparedStatement stmt = null;
        try{
            conn = connectionManager.openConnection();
            String sql = "SELECT * FROM AccountLineItem WHERE TransactionId = ?";
            stmt = conn.prepareStatement(sql);
            stmt.setInt(1,transactionId);
            rs = stmt.executeQuery();
            while (rs.next()){
                AccountLineItem acLineItem = populate(rs);
                acLineItemsList.add(acLineItem);
            }
        }finally {
            try{
                if (null != stmt && !stmt.isClosed()){
                    stmt.close();
                }
            }catch (SQLException s){}
            connectionManager.closeConnection(conn);
        }

        return acLineItemsList;
    }

    public int purge() throws SQLException {
        int rowCount = 0;
        Connection conn = null;
        PreparedStatement stmt = null;

        // Counts back 30 calendar days in local time. Away from a daylight-saving change, that is
        // 30 × 86,400,000 = 2,592,000,000 ms before now.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -30);
        long purgeBeforeTime = cal.getTimeInMillis();
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.info("Purging processed account line item records earlier than " + simpleFormat.format(cal.getTime()));

        // Deletes only line items whose transaction has syncstatus 2 and a Timestamp below the
        // cut-off. The comparison assumes PosTransaction.Timestamp holds epoch milliseconds, the
        // unit of purgeBeforeTime.
        String sql = "DELETE FROM AccountLineItem WHERE TransactionId in (SELECT pt.TransactionId FROM PosTransaction pt WHERE pt.syncstatus = 2 AND pt.Timestamp < ?)";

        try {
            conn = connectionManager.openConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setQueryTimeout(30);
            int i = 1;
            stmt.setLong(i++, purgeBeforeTime);
            rowCount = stmt.executeUpdate();

        }finally {

            try{
                if (null != stmt && ! stmt.isClosed())
                    stmt.close();
            }catch(SQLException s) {}
            connectionManager.closeConnection(conn);
        }

        // rowCount is the number of deleted line item rows, and it is 0 when nothing matched.
        log.log(Level.INFO,"Purged " + rowCount + " records");
        return rowCount;
    }

}
