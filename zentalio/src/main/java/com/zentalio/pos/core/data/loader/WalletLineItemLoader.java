/*
 * Stores wallet line items in a SQLite table named WalletLineItem through plain JDBC. Each public
 * data method opens its own connection from ConnectionManager and closes it in a finally block.
 * Rows are mapped by populate, which also runs a second query through WalletContentLoader to
 * attach each item's child contents. insert writes the parent row, reads back its generated id,
 * and then inserts every child content tagged with that id. dropTable and createTable work on a
 * connection the caller supplies, and the caller keeps ownership of it. purge removes line items
 * that belong to synced transactions older than 30 days.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.WalletContent;
import com.zentalio.pos.core.data.model.WalletLineItem;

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

public class WalletLineItemLoader {

	private static final Logger log = Logger.getLogger(WalletLineItemLoader.class.getName());

	/**
	 * Each loader instance builds its own ConnectionManager and WalletContentLoader, so nothing
	 * here is shared between instances.
	 */
	private ConnectionManager connectionManager = new ConnectionManager();
	private WalletContentLoader walletContentLoader = new WalletContentLoader();
	
	
	/**
	 * Drop WalletLineItem table provided SQL command.
	 * 
	 * @param conn
	 * @throws SQLException
	 */
    protected void dropTable(Connection conn) throws SQLException {
    	// Only the statement is closed here; the connection belongs to the caller and stays open.
    	Statement stmt = null;
    	try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30);
            stmt.execute(dropWalletLineItemTableSQL);
		} finally {
			try {
				// An exception from close is swallowed so it cannot hide an exception already
				// thrown by execute.
				if(null != stmt && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {
			}
		}	
    }

	/**
	 * Create WalletLineItem table provided SQL command.
	 * 
	 * @param conn
	 * @throws SQLException
	 */
    protected void createTable(Connection conn) throws SQLException {
    	Statement stmt = null;
    	try {
            stmt = conn.createStatement();
            stmt.setQueryTimeout(30);
            // Runs the CREATE TABLE constant without IF NOT EXISTS, so this call fails if the
            // table already exists. Call dropTable first on an existing database.
            stmt.execute(createWalletLineItemTableSQL);
		} finally {
			try {
				if(null != stmt && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {
			}
		}	
    }
    
    /**
     * Maps the row the cursor is on and does not move the cursor; the caller drives rs.next().
     * Column labels must match the names in the CREATE statement.
     */
    public WalletLineItem populate(ResultSet rs) throws SQLException {
    	WalletLineItem item = new WalletLineItem();
    	
    	item.setWalletLineItemId(rs.getInt("WalletLineItemId"));
    	item.setTransactionId(rs.getInt("TransactionId"));
    	item.setElectronicId(rs.getString("ElectronicId"));
    	item.setProductIdentifier(rs.getString("ProductIdentifier"));
    	item.setQuantity(rs.getInt("Quantity"));
    	item.setUnitPrice(rs.getBigDecimal("UnitPrice"));
    	// For SQL NULL, getInt and getLong return 0. A personId that insert stored as NULL
    	// therefore comes back as 0 here, not null.
    	item.setExpirationDate(rs.getLong("ExpirationDate"));
    	item.setTimestamp(rs.getLong("Timestamp"));
    	item.setShiftType(rs.getInt("ShiftType"));
    	item.setPersonId(rs.getInt("personId"));

    	// This needs the id set on the line above, and it issues one more query for each row while
    	// the caller's result set is still open.
    	List<WalletContent> walletContents = walletContentLoader.loadByWalletLineItem(item.getWalletLineItemId());
    	item.setWalletContents(walletContents);
    	
    	return item;
    }
   
    /**
     * Returns the generated WalletLineItemId. If no generated-key row comes back, it returns 0,
     * and that 0 is also what the child contents get as their parent id.
     */
    public int insert(WalletLineItem item) throws SQLException {
    	// Logs the whole item through its toString before the write.
    	log.info("jdoe()"+item);
    	int newId = 0;
    	
        String sql = "INSERT INTO WalletLineItem ( "
        		+ "\tTransactionId, "
        		+ "\tElectronicId, "
        		+ "\tProductIdentifier, "
        		+ "\tQuantity, "
        		+ "\tUnitPrice, "
        		+ "   ExpirationDate, "
        		+ "\tTimestamp, "
        		+ "\tShiftType, "
        		+ "   personId "
        		+ ") VALUES ("
        		+ "\t?, "  /* TransactionId */
        		+ "\t?, "  /* ElectronicId */
        		+ "\t?, "  /* ProductIdentifier */
        		+ "\t?, "  /* Quantity */
        		+ "\t?, "  /* UnitPrice */
        		+ "\t?, "  /* ExpirationDate */
        		+ "\t?, "  /* Timestamp */
        		+ "   ?, "  /* ShiftType */
        		+ "   ?  "  /* personId */
        		+ ")";

        Connection conn = null;
        PreparedStatement stmt = null;
        try {
        	conn = connectionManager.openConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setQueryTimeout(30);
     	
            // bind parameters
            stmt.setInt(1, item.getTransactionId());
            // A null ElectronicId is bound as an explicit typed NULL rather than passed to
            // setString.
            if(null != item.getElectronicId()) {
            	stmt.setString(2, item.getElectronicId());
            } else {
            	stmt.setNull(2, java.sql.Types.NVARCHAR);
            }
            // ProductIdentifier and UnitPrice have no null branch; they are handed to the driver
            // as they are.
            stmt.setString(3, item.getProductIdentifier());
            stmt.setInt(4, item.getQuantity());
            stmt.setBigDecimal(5, item.getUnitPrice());
            stmt.setLong(6, item.getExpirationDate());
            stmt.setLong(7, item.getTimestamp());
            stmt.setInt(8, item.getShiftType());
            // personId is checked before setInt, because unboxing a null Integer into setInt's int
            // parameter would throw NullPointerException.
            if(null != item.getPersonId()) {
            	stmt.setInt(9, item.getPersonId());
            } else {
            	stmt.setNull(9, java.sql.Types.INTEGER);
            }
        
            stmt.execute();

            // Only the first column of the first key row is read, which is the AUTOINCREMENT
            // WalletLineItemId.
            ResultSet rs = stmt.getGeneratedKeys();
            if (rs.next()) {
                newId = rs.getInt(1);
            }
		} finally {
			try {
				if(null != stmt && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {
			}

			// Runs whether or not the insert succeeded, so the connection is released even on
			// failure.
			connectionManager.closeConnection(conn);			
		}	
		
		// Children are written only after the parent connection is closed, and each goes through
		// WalletContentLoader.insert on its own. A failure partway through leaves the parent and
		// any earlier children already stored.
		if(item.getWalletContents() != null) {
			for(WalletContent walletContent : item.getWalletContents()) {
				walletContent.setWalletLineItemId(newId);
				walletContentLoader.insert(walletContent);
			}
		}
        return newId;
    }
    

    /**
     * Returns an empty list when the transaction has no line items. Row order is whatever SQLite
     * yields, because the query has no ORDER BY.
     */
    public List<WalletLineItem> loadByPosTransaction(int transactionId) throws SQLException {
		
		ResultSet rs = null;
		Connection conn = null;
		List<WalletLineItem> items = new ArrayList<WalletLineItem>();
		PreparedStatement stmt = null;
		try {
			conn = connectionManager.openConnection();

			String sql = "SELECT * FROM WalletLineItem WHERE TransactionId = ?"; 				

			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, transactionId);

			rs = stmt.executeQuery();
			while (rs.next()) {
				WalletLineItem item = populate(rs);
				items.add(item);
			}
			
		} finally {
			try {
				// Closing the statement also closes the ResultSet it produced, so rs is not closed
				// separately.
				if(null != stmt && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {
			}

			connectionManager.closeConnection(conn);			
		}				

		return items;
    }
	
    
	/**
	 * Returns the number of deleted rows as reported by executeUpdate. This deletes only line
	 * items; their wallet contents are not touched here.
	 */
	public int purge() throws SQLException {
		int rowCount = 0;
		Connection conn = null;
		PreparedStatement stmt = null;
		
		// default to 30 days back
		int daysBack = -30;
		
		// The cutoff is the current local time minus 30 calendar days, in epoch milliseconds. If
		// it runs on day 31 at 10:00, the cutoff is day 1 at 10:00.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, daysBack);
		long purgeBeforeTime = cal.getTimeInMillis();
		
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		log.info("Purging processed wallet line item records earlier than " + simpleFormat.format(cal.getTime()));
		
		// A line item is deleted only when its transaction has syncstatus exactly 2 and a
		// Timestamp before the cutoff. PosTransaction.Timestamp must therefore hold epoch
		// milliseconds for the comparison to hold.
		String sql = "DELETE FROM WalletLineItem "
				+ "WHERE TransactionId in "
				+ "(SELECT pt.TransactionId FROM PosTransaction pt "
				+ "WHERE pt.syncstatus = 2"
				+ " AND pt.Timestamp < ?)";
			
		 try {
	        	conn = connectionManager.openConnection();
	            stmt = conn.prepareStatement(sql);
	            stmt.setQueryTimeout(30);
	            
	            int i = 1;
	            stmt.setLong(i++, purgeBeforeTime);
	            
	            rowCount = stmt.executeUpdate();
			} finally {
				try {
					if(null != stmt && !stmt.isClosed()) {
						stmt.close();
					}
				} catch (SQLException e) {
				}
			connectionManager.closeConnection(conn);
		}	
		 
		 log.log(Level.INFO, "Purged " + rowCount + " records");
		 
		return rowCount;    	
	}    
	
    /**
     * SQLite syntax required to create WalletLineItem table. 
     */
	private static final String dropWalletLineItemTableSQL = "DROP TABLE IF EXISTS WalletLineItem";
    /**
     * WalletLineItemId is AUTOINCREMENT, and insert reads this value back as the generated key.
     */
    private static final String createWalletLineItemTableSQL = "CREATE TABLE WalletLineItem ( "
		+ "\tWalletLineItemId INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "\tTransactionId INTEGER,    ElectronicId TEXT, "
		+ "\tProductIdentifier TEXT, "
		+ "\tQuantity INTEGER, "
		+ "\tUnitPrice REAL, "
		+ "\tTimestamp INTEGER, "
		+ "\tShiftType INTEGER, "
		+ "   personId INTEGER "
		+ ")";
}
