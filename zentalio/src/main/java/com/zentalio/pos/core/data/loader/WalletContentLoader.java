package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.WalletContent;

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
 * Reads and writes the WalletContent table. Each public call opens its own connection and hands it
 * back in its finally block.
 */
public class WalletContentLoader
	{

	private static final Logger log = Logger.getLogger(WalletContentLoader.class.getName());
	private ConnectionManager connectionManager = new ConnectionManager();

	private static final String dropWalletContentTableSQL =
		"DROP TABLE IF EXISTS WalletContent";

	/**
	 * No IF NOT EXISTS, so this throws when the table is already present; dropTable must run first
	 * when rebuilding.
	 */
	private static final String createWalletContentTableSQL =
		"CREATE TABLE WalletContent ( "
		+ "  WalletContentId INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ " 	WalletLineItemId INTEGER, "
		+ " 	ProductIdentifier TEXT,  "
		+ "  Slot INTEGER, "
		+ " 	Quantity INTEGER, "
		+ " 	UnitPrice REAL, "
		+ " 	AddedValue REAL, "
		+ " 	Balance REAL, "
		+ " 	FareCodes TEXT, "
		+ " 	Timestamp INTEGER, "
		+ " 	ShiftType INTEGER, "
		+ "  TotalValue REAL, "
		+ "  OfferingId INTEGER, "
		+ "  PendingCount INTEGER, "
		+ "  TicketType INTEGER "
		+ " )";

	
	/**
	 * The caller owns conn and must close it. IF EXISTS keeps this from failing on a fresh
	 * database.
	 */
	protected void dropTable(Connection conn) throws SQLException
	{
		Statement stmt = null;

		try {
			// Create and execute the drop table statement
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);
			
			stmt.execute(dropWalletContentTableSQL);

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

	protected void createTable(Connection conn) throws SQLException
	{
		Statement stmt = null;

		try {
			// Create and execute the create table statement
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);
			
			stmt.execute(createWalletContentTableSQL);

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
	 * Columns are read by name, so column order does not matter. NULL integer and long columns
	 * read as 0 and NULL money columns as null. Money columns are REAL, so a BigDecimal such as
	 * 5.00 reads back as 5.0 or 5 and loses its scale.
	 */
	public WalletContent populate(ResultSet rs) throws SQLException
	{
		WalletContent item = new WalletContent();

		item.setWalletContentId(rs.getInt("WalletContentId"));
		item.setWalletLineItemId(rs.getInt("WalletLineItemId"));
		item.setProductIdentifier(rs.getString("ProductIdentifier"));
		item.setStatus(rs.getString("Status"));
		item.setSlot(rs.getInt("Slot"));
		item.setStartDate(rs.getLong("StartDate"));
		item.setExpirationDate(rs.getLong("ExpirationDate"));
		item.setAddedValue(rs.getBigDecimal("AddedValue"));
		item.setBalance(rs.getBigDecimal("Balance"));
		item.setRechargesPending(rs.getInt("RechargesPending"));
		item.setQuantity(rs.getInt("Quantity"));
		item.setUnitPrice(rs.getBigDecimal("UnitPrice"));
		item.setFareCodes(rs.getString("FareCodes"));
		item.setTimestamp(rs.getLong("Timestamp"));
		item.setShiftType(rs.getInt("ShiftType"));
		item.setTotalValue(rs.getBigDecimal("TotalValue"));
		item.setOfferingId(rs.getInt("OfferingId"));
		item.setPendingCount(rs.getInt("PendingCount"));
		item.setTicketType(rs.getInt("TicketType"));


		return item;
	}

	
	/**
	 * Returns the generated WalletContentId, which AUTOINCREMENT assigns and which is never bound.
	 */
	public int insert(WalletContent item) throws SQLException
	{
		log.info("insert()");

		int newId = 0;
		String sql =
			"INSERT INTO WalletContent ( "
			+ "  WalletLineItemId, "
			+ "  ProductIdentifier, "
			+ "  Slot, "
			+ "  Quantity, "
			+ "  UnitPrice, "
			+ "  AddedValue, "
			+ "  Balance, "
			+ "  FareCodes, "
			+ "  Status, "
			+ "  StartDate, "
			+ "  ExpirationDate, "
			+ "  RechargesPending ,"
			+ "  Timestamp, "
			+ "  ShiftType, "
			+ "  TotalValue, "
			+ "  OfferingId, "
			+ "  PendingCount, "
			+ "  TicketType "
			+ " ) VALUES ( "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ?, "
			+ "   ? "
			+ " )";

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// Open a connection and create a statement
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30);
					
			// Set the parameters				
			stmt.setInt(1, item.getWalletLineItemId());
			// Indexes follow the INSERT column list, not the CREATE TABLE order. A new column must
			// be added to that list and to this sequence at the same position.
			stmt.setString(2, item.getProductIdentifier());
			stmt.setInt(3, item.getSlot());
			stmt.setInt(4, item.getQuantity());
			stmt.setBigDecimal(5, item.getUnitPrice());
			stmt.setBigDecimal(6, item.getAddedValue());
			stmt.setBigDecimal(7, item.getBalance());
			stmt.setString(8, item.getFareCodes());
			stmt.setString(9, item.getStatus());
			stmt.setLong(10, item.getStartDate());
			stmt.setLong(11, item.getExpirationDate());
			stmt.setInt(12, item.getRechargesPending());
			stmt.setLong(13, item.getTimestamp());
			stmt.setInt(14, item.getShiftType());
			stmt.setBigDecimal(15, item.getTotalValue());
			stmt.setInt(16, item.getOfferingId());
			stmt.setInt(17, item.getPendingCount());
			stmt.setInt(18, item.getTicketType());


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
			
			// The statement is closed before the connection is handed back, which also closes the
			// generated-keys result set.
			connectionManager.closeConnection(conn);			
		}

		return newId;
	}
	

	/**
	 * Returns an empty list, never null, when the wallet line item has no contents.
	 */
	public List<WalletContent> loadByWalletLineItem(int walletLineItemId) throws SQLException 
	{
		ResultSet rs = null;
		Connection conn = null;
		List<WalletContent> items = new ArrayList<WalletContent>();
		PreparedStatement stmt = null;
		
		try	{
   			conn = connectionManager.openConnection();			
   			
   			// Create a select prepared statement to load the wallet content items for the desired wallet line item
   			String sql = 
   				"SELECT * FROM WalletContent WHERE WalletLineItemId = ?";
   			
   			stmt = conn.prepareStatement(sql);
   			stmt.setInt(1, walletLineItemId);   	
   			rs = stmt.executeQuery();
			
			while (rs.next())
			{
				WalletContent item = populate(rs);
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
	 * Delete all wallet content items associated with transactions that were uploaded and confirmed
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
		// Same cutoff as the product line item purge: 30 calendar days back at the same local
		// clock time, so an hour more or less than 2,592,000,000 ms across a daylight-saving
		// change.
		cal.add(Calendar.DATE, -30);
		long purgeBeforeTime = cal.getTimeInMillis();
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		log.info("Purging processed wallet content records earlier than " + simpleFormat.format(cal.getTime()));
		
		// Calculate purge
		String sql = 
			"DELETE FROM WalletContent "
			+ " WHERE WalletLineItemId IN ("
			+ " 	SELECT wli.WalletLineItemId FROM WalletLineItem wli "
			+ " 		INNER JOIN PosTransaction pt ON (wli.TransactionId = pt.TransactionId) "
			// Only process transactions that have been uploaded and confirmed
			+ " 		WHERE pt.syncstatus = 2 "
			// Only transactions timestamped before the purge date
			+ " 		AND pt.Timestamp < ?) "
			;		
		
		// WalletContent has no TransactionId, so the subquery reaches PosTransaction through
		// WalletLineItem. Run this before WalletLineItem or PosTransaction rows are purged.
		// Otherwise the join finds nothing and those contents stay.
		try {
			// Open a connection and create a statement
			conn = connectionManager.openConnection();			
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30);
					
			// Set the parameters			
			int i = 1;
			// Epoch milliseconds, so PosTransaction.Timestamp must be stored in milliseconds too.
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
