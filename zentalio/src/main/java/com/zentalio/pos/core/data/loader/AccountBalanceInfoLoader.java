/*
 * Stores balance snapshots in the AccountBalance table over JDBC. createTable and dropTable run on
 * a connection the caller supplies and leave it open. insert and loadByAccountLineItem each open
 * their own connection through ConnectionManager and close it in a finally block. insert writes
 * one row and returns its generated key. loadByAccountLineItem reads every row for one line item
 * back through populate, the row mapper.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.AccountBalance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class AccountBalanceInfoLoader {
    private static final Logger log = Logger.getLogger(AccountBalanceInfoLoader.class.getName());
    /**
     * Each loader instance owns its own ConnectionManager, and no connection is kept between
     * calls.
     */
    private ConnectionManager connectionManager = new ConnectionManager();
    private static final String dropAccountBalanceTableSQL = "DROP TABLE IF EXISTS AccountBalance";
    /**
     * insert binds its parameters against this column order. The INTEGER PRIMARY KEY AUTOINCREMENT
     * declaration is what lets a NULL balanceId produce a new key.
     */
    private static final String createAccountBalanceTableSQl = "CREATE TABLE AccountBalance(balanceId INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "accountLineItemId LONG,"
            + "addedAmount decimal(4,2),"
            + "balance decimal(4,2),"
            + "totalValue decimal(4,2),"
            + "shiftType INTEGER,"
            + "status TEXT,"
            + "timestamp INTEGER)";

    /**
     * Closes only the statement it creates. An error while closing is swallowed, so it cannot
     * replace the exception from the drop itself.
     */
    protected void dropTable(Connection conn) throws SQLException {
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30);
            stmt.execute(dropAccountBalanceTableSQL);
        } finally {
            try {
                if (null != stmt && !stmt.isClosed())
                    stmt.close();
            } catch (SQLException s) {
            }
        }
    }

    /**
     * There is no IF NOT EXISTS, so this throws when the table is already there. dropTable must
     * run first when the schema is rebuilt.
     */
    protected void createTable(Connection conn) throws SQLException {
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30);
            stmt.execute(createAccountBalanceTableSQl);
        } finally {
            try {
                if (null != stmt && !stmt.isClosed())
                    stmt.close();
            } catch (SQLException s) {
            }
        }
    }



    /**
     * Maps the row the cursor is on without advancing it. If balanceId is SQL NULL, the other
     * columns are not read and a default AccountBalance is returned instead of null.
     */
    public AccountBalance populate(ResultSet rs) throws SQLException {
        AccountBalance balance = new AccountBalance();


        if (rs.getObject("balanceId") != null) {
            balance.setBalanceId(rs.getInt("balanceId"));
            balance.setAccountLineItemId(rs.getInt("accountLineItemId"));
            balance.setAddedAmount(rs.getBigDecimal("addedAmount"));
            balance.setBalance(rs.getBigDecimal("balance"));
            balance.setTotalValue(rs.getBigDecimal("totalValue"));
            balance.setShiftType(rs.getInt("shiftType"));
            balance.setStatus(rs.getString("status"));
            balance.setTimestamp(rs.getLong("timestamp"));
        }
        return balance;
    }



    public int insert(AccountBalance acbalance) throws SQLException{
        log.info("insert()");
        int newid = 0;
        String insertsql = "INSERT INTO AccountBalance(balanceId,accountLineItemId,addedAmount,balance,totalValue,shiftType,status,timestamp) "
                + "VALUES (?,?,?,?,?,?,?,?)";
        Connection conn = null;
        PreparedStatement stmt = null;
        try{
            conn = connectionManager.openConnection();
            stmt = conn.prepareStatement(insertsql);
            stmt.setQueryTimeout(30);
            // Parameter order must follow the column list in insertsql. A balanceId of 0 is bound
            // as NULL, so AUTOINCREMENT assigns the key.
            int i = 1;
            stmt.setObject(i++,acbalance.getBalanceId() != 0 ? acbalance.getBalanceId() : null);
            stmt.setInt(i++,acbalance.getAccountLineItemId());
            stmt.setBigDecimal(i++,acbalance.getAddedAmount());
            stmt.setBigDecimal(i++,acbalance.getBalance());
            stmt.setBigDecimal(i++,acbalance.getTotalValue());
            stmt.setInt(i++,acbalance.getShiftType());
            stmt.setString(i++,acbalance.getStatus());
            stmt.setLong(i++,acbalance.getTimestamp());
            stmt.execute();

            // If the driver returns no key row, newid stays 0 and 0 is returned. Closing the
            // statement in the finally block also closes this result set.
            ResultSet rs = stmt.getGeneratedKeys();
            if (rs.next()) {
                newid = rs.getInt(1);
            }
        }
        finally{
            try{
                if (null != stmt && !stmt.isClosed()){
                    stmt.close();
                }
            }catch (SQLException se){}
            // The connection is released even when prepare or execute throws, and the exception
            // still propagates to the caller.
            connectionManager.closeConnection(conn);
        }
        return newid;
    }

    public List<AccountBalance> loadByAccountLineItem(int acLineItemId) throws SQLException{
        ResultSet rs = null;
        Connection conn = null;
        List<AccountBalance> balancelist = new ArrayList<AccountBalance>();

        PreparedStatement stmt = null;
        try{
            conn = connectionManager.openConnection();
            String sql = "SELECT * FROM AccountBalance WHERE accountLineItemId = ?";
            stmt = conn.prepareStatement(sql);
            stmt.setInt(1,acLineItemId);

            rs = stmt.executeQuery();
            // Builds one AccountBalance per matching row. With no ORDER BY, the list follows
            // whatever order the database returns, and no match gives an empty list rather than
            // null.
            while (rs.next()){
                AccountBalance balance = populate(rs);
                balancelist.add(balance);
            }
        }finally {
            try {
                if (null != stmt && !stmt.isClosed()) {
                    stmt.close();
                }
            } catch (SQLException s) {}
            connectionManager.closeConnection(conn);
        }
        return balancelist;
    }
}
