package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.ProductLineItem;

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

/**
 * Reads and writes the ProductLineItem table. Each public call opens its own connection from
 * connectionManager and hands it back in its finally block.
 */
public class ProductLineItemLoader
	{

	private static final Logger log = Logger.getLogger(ProductLineItemLoader.class.getName());
	private ConnectionManager connectionManager = new ConnectionManager();

	private static final String dropProductLineItemTableSQL =
		"DROP TABLE IF EXISTS ProductLineItem";

	private static final String createProductLineItemTableSQL =
		"CREATE TABLE ProductLineItem ( "
		+ " 	ProductLineItemId INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ " 	TransactionId INTEGER, "
		+ " 	ProductIdentifier TEXT, "
		+ " 	Quantity INTEGER, "
		+ " 	UnitPrice REAL, "
		+ " 	Timestamp INTEGER, "
		+ " 	ShiftType INTEGER, "
		+ " 	IsMerchandise INTEGER,  "
		+ " OfferingId INTEGER "
		+ " )";
	
	/**
	 * The caller owns conn and must close it; only the statement is closed here. IF EXISTS makes
	 * this a no-op on a fresh database.
	 */
	protected void dropTable(Connection conn) throws SQLException
	{
		Statement stmt = null;

		try {
			// Create and execute the drop table statement
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);
			
			stmt.execute(dropProductLineItemTableSQL);

		} finally {
			// Make sure the statement is closed, but don't propagate any new exception
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {
				// We already have an exception to return, so we won't propagate any new exception
			}
		}
	}

	/**
	 * The CREATE has no IF NOT EXISTS, so it throws if the table already exists; call dropTable
	 * first when rebuilding.
	 */
	protected void createTable(Connection conn) throws SQLException
	{
		Statement stmt = null;

		try {
			// Create and execute the create table statement
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);
			
			stmt.execute(createProductLineItemTableSQL);

		} finally {
			// Make sure the statement is closed, but don't propagate any new exception
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {
				// We already have an exception to return, so we won't propagate any new exception
			}
		}
	}

	/**
	 * Columns are read by name, so the column order of SELECT * does not matter. A NULL integer
	 * column reads as 0 and a NULL UnitPrice as null. UnitPrice is stored as REAL, so a value such
	 * as 2.50 comes back as 2.5 and loses its scale.
	 */
	public ProductLineItem populate(ResultSet rs) throws SQLException
	{
		ProductLineItem item = new ProductLineItem();

		item.setProductLineItemId(rs.getInt("ProductLineItemId"));
		item.setTransactionId(rs.getInt("TransactionId"));
		item.setProductIdentifier(rs.getString("ProductIdentifier"));
		item.setQuantity(rs.getInt("Quantity"));
		item.setUnitPrice(rs.getBigDecimal("UnitPrice"));
		item.setTimestamp(rs.getLong("Timestamp"));
		item.setShiftType(rs.getInt("ShiftType"));
		item.setIsMerchandise(rs.getInt("IsMerchandise"));
		item.setOfferingId(rs.getInt("OfferingId"));


		return item;
	}


	/**
	 * Returns the generated ProductLineItemId. That column is never bound because AUTOINCREMENT
	 * assigns it.
	 */
	public int insert(ProductLineItem item) throws SQLException
	{
		log.info("insert()");

		int newId = 0;
		String sql =
			"INSERT INTO ProductLineItem ( "
			+ " 	TransactionId, "
			+ " 	ProductIdentifier, "
			+ " 	Quantity, "
			+ " 	UnitPrice, "
			+ " 	Timestamp, "
			+ " 	ShiftType,  "
			+ " 	IsMerchandise,   "
			+ " 	OfferingId "
			+ " ) VALUES ("
			+ "	?, "
			+ "	?, "
			+ "	?, "
			+ "	?, "
			+ "	?, "
			+ "	?, "
			+ "	?, "
			+ "	? "
			+ " )";

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// Open a connection and create a statement
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30);
					
			// Set the parameters			
			stmt.setInt(1, item.getTransactionId());
			// Parameter indexes must follow the INSERT column list above, one for one.
			stmt.setString(2, item.getProductIdentifier());
			stmt.setInt(3, item.getQuantity());
			stmt.setBigDecimal(4, item.getUnitPrice());
			stmt.setLong(5, item.getTimestamp());
			stmt.setInt(6, item.getShiftType());
			stmt.setInt(7, item.getIsMerchandise());
			stmt.setInt(8, item.getOfferingId());

			// Execute the script, and get the primary key
			stmt.execute();
			
			ResultSet rs = stmt.getGeneratedKeys();
			if (rs.next()) {
				newId = rs.getInt(1);
			}
			

		} finally {
			// Make sure the statement is closed, but don't propagate any new exception
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {
				// We already have an exception to return, so we won't propagate any new exception
			}
			
			// The statement is closed before the connection is handed back. Closing the statement
			// also closes the generated-keys result set.
			connectionManager.closeConnection(conn);			
		}

		return newId;
	}

	/**
	 * Returns an empty list, never null, when the transaction has no items.
	 */
	public List<ProductLineItem> loadByPosTransaction(int transactionId) throws SQLException 
	{
		ResultSet rs = null;
		Connection conn = null;
		List<ProductLineItem> items = new ArrayList<ProductLineItem>();
		PreparedStatement stmt = null;
		
		try	{
   			conn = connectionManager.openConnection();			
   			
   			// Create a select prepared statement to load the product line items for the desired transaction
   			String sql = 
   				"SELECT * FROM ProductLineItem WHERE TransactionId = ?";
   			
   			stmt = conn.prepareStatement(sql);
   			stmt.setInt(1, transactionId);   	
   			rs = stmt.executeQuery();
			
			while (rs.next())
			{
				ProductLineItem item = populate(rs);
				items.add(item);
			}
			
		}
		finally {
			// Make sure the statement is closed, but don't propagate any new exception
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {
				// We already have an exception to return, so we won't propagate any new exception
			}
			
			connectionManager.closeConnection(conn);
		}
		
		return items;
	}

	/**
	 * Delete all product line items associated with transactions that were uploaded and confirmed
	 * (i.e. SyncStatus == 2) prior to a point in time calculated from the current time minus
	 * 30 days.
	 * @return the number of deleted records
	 * @throws SQLException
	 */
	public int purge() throws SQLException
	{
		
		int rowCount = 0;		
		Connection conn = null;
		PreparedStatement stmt = null;
		
		
		// Calculate the time that is 30 days ago
		Calendar cal = Calendar.getInstance();
		// Goes back 30 calendar days in the default time zone and keeps the local clock time. That
		// is 30 × 86,400,000 = 2,592,000,000 ms earlier, or an hour more or less when a
		// daylight-saving change falls in between.
		cal.add(Calendar.DATE, -30);
		long purgeBeforeTime = cal.getTimeInMillis();
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		log.info("Purging processed product line item records earlier than " + simpleFormat.format(cal.getTime()));
		
		// Calculate purge
		String sql = 
			"DELETE FROM ProductLineItem "
			+ " WHERE TransactionId IN ("
			+ "		SELECT pt.TransactionId FROM PosTransaction pt "
			// Only process transactions that have been uploaded and confirmed
			+ " 		WHERE pt.syncstatus = 2 "
			// Only transactions timestamped before the purge date
			+ " 		AND pt.Timestamp < ?"
			+ ")"
			;		
		
		// Run this before PosTransaction rows are purged. Items whose transaction row is already
		// gone no longer match the subquery and are never deleted.
		try {
			// Open a connection and create a statement
			conn = connectionManager.openConnection();			
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30);
					
			// Set the parameters			
			int i = 1;
			// The cutoff is in epoch milliseconds, so PosTransaction.Timestamp must hold
			// milliseconds for the 30-day window to hold.
			stmt.setLong(i++, purgeBeforeTime);

			// Execute the script
			rowCount = stmt.executeUpdate();		

		} finally {
			// Make sure the statement is closed, but don't propagate any new exception
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {
				// We already have an exception to return, so we won't propagate any new exception
			}
			
			connectionManager.closeConnection(conn);			
		}
		
		log.log(Level.INFO, "Purged " + rowCount + " records");
		return rowCount;
	}


}
