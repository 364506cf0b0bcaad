/*
 * Stores autoload records in a table named Autoload and moves them through an upload cycle tracked
 * in the SyncStatus column. setProcessing marks waiting rows (0) as in progress (1), and
 * loadForUpload fetches a batch at a given status. setProcessed (2) or setFailed (3) then settles
 * each row, and purge later deletes settled rows older than thirty days. Each public operation
 * opens its own connection from the shared ConnectionManager and releases it in a finally block.
 * loadForUpload reuses populate to turn each result row into an Autoload.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.Autoload;

import java.math.BigDecimal;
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

public class AutoloadLoader {
	private static final Logger log = Logger.getLogger(AutoloadLoader.class.getName());
	
	/**
	 * One manager per loader; every method below opens and closes through it rather than keeping a
	 * connection between calls.
	 */
	private ConnectionManager	connectionManager = new ConnectionManager();
	
	private static final String dropAutoloadTableSQL = "DROP TABLE IF EXISTS Autoload";
	/**
	 * Removes the table if present, losing its data, so it can run before createTable to rebuild
	 * the schema. Errors from closing the statement are swallowed so they cannot replace an
	 * exception thrown by execute.
	 */
	protected void dropTable(Connection conn) throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);
			stmt.execute(dropAutoloadTableSQL);
		}
		finally {
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {}	
		}
	}
	
	/**
	 * The database assigns AutoloadId on insert (AUTOINCREMENT), which is why insert leaves that
	 * column out and reads the id back as a generated key.
	 */
	private static final String createAutoloadTableSQL = ""
			.concat("CREATE TABLE Autoload ( ")
			.concat("\tAutoloadId INTEGER PRIMARY KEY AUTOINCREMENT, ")
			.concat("\tTimestamp INTEGER, ")
			.concat("\tSyncStatus INTEGER, ")
			.concat("\tSequenceNumber INTEGER, ")
			.concat("\tAutoloadType TEXT, ")
			.concat("\tElectronicId TEXT, ")
			.concat("\tTicketId INTEGER, ")
			.concat("\tOrderId INTEGER, ")
			.concat("\tOrderItemNumber INTEGER, ")
			.concat("\tSlot INTEGER, ")
			.concat("\tFareCodeId INTEGER, ")
			.concat("\tFareCodeDescription TEXT, ")
			.concat("\tValueActivity REAL, ")
			.concat("\tLoadSequence INTEGER, ")
			.concat("\tStatus TEXT")
			.concat(" )");	
	/**
	 * Fails if the table already exists, since the statement has no IF NOT EXISTS guard; calling
	 * dropTable first clears that case.
	 */
	protected void createTable(Connection conn) throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);
			stmt.execute(createAutoloadTableSQL);
		}
		finally {
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {}
		}
	}
	

	// populate
	public Autoload populate(ResultSet rs) throws SQLException {
		// Reads columns by name from the cursor's current row, so the query must select all of
		// them; the caller is responsible for advancing the cursor.
		Autoload item = new Autoload();
		
		item.setAutoloadId(rs.getInt("AutoloadId"));
		item.setTimestamp(rs.getLong("Timestamp"));
		item.setSyncStatus(rs.getInt("SyncStatus"));
		item.setSequenceNumber(rs.getLong("SequenceNumber"));
		item.setAutoloadType(rs.getString("AutoloadType"));
		item.setElectronicId(rs.getString("ElectronicId"));
		
		// getInt returns 0 for SQL NULL, so wasNull is checked right after the read to leave
		// nullable fields unset instead of storing 0. The check must directly follow its own
		// getter, because wasNull reports only the last column read. OrderId, OrderItemNumber,
		// Slot and LoadSequence have no such check and come back as 0 when NULL.
		int ticketId = rs.getInt("TicketId");
		if (!rs.wasNull()) {
			item.setTicketId(ticketId);
		}
		
		item.setOrderId(rs.getInt("OrderId"));
		item.setOrderItemNumber(rs.getInt("OrderItemNumber"));
		
		item.setSlot(rs.getInt("Slot"));
		int fareCodeId = rs.getInt("FareCodeId");
		if (!rs.wasNull()) {
			item.setFareCodeId(fareCodeId);
		}
		item.setFareCodeDescription(rs.getString("FareCodeDescription"));
		
		BigDecimal valueActivity = rs.getBigDecimal("ValueActivity");
		if (!rs.wasNull()) {
			item.setValueActivity(valueActivity);
		}
		item.setLoadSequence(rs.getInt("LoadSequence"));
		
		item.setStatus(rs.getString("Status"));
		// Boxing the int does not preserve NULL; only the wasNull check that follows does.
		Integer pendingCount = rs.getInt("PendingCount");
		if (!rs.wasNull()) {
			item.setPendingCount(pendingCount);
		}
		item.setReasonCode(rs.getString("ReasonCode"));
		
		BigDecimal balance = rs.getBigDecimal("Balance");
		
		if (!rs.wasNull()) {
			item.setBalance(balance);
		}
		
		return item;
	}	
	
	// insert
	public int insert(Autoload item) throws SQLException {
		log.info("insert()");
		
		// Stays 0 when the driver returns no generated-key row, so a result of 0 means no id was
		// obtained.
		int newId = 0;
		
		// The seventeen columns here pair one-to-one, in order, with the seventeen placeholders
		// and the setter calls below. Adding a column means changing all three at the same
		// position.
		String sql = ""
				.concat("INSERT INTO Autoload ( ")
				.concat("\tTimestamp, ")
				.concat("\tSyncStatus,  ")
				
				.concat("  SequenceNumber, ")
				.concat("\tAutoloadType, ")
				.concat("\tElectronicId, ")
				.concat("\tTicketId, ")
				.concat("\tOrderId, ")
				.concat("\tOrderItemNumber, ")
				.concat("\tSlot, ")
				.concat("\tFareCodeId, ")
				.concat("\tFareCodeDescription, ")
				.concat("\tValueActivity, ")
				.concat("\tLoadSequence, ")
				
				.concat("   Status, ")
				.concat("   PendingCount, ")
				.concat("   ReasonCode, ")
				.concat("   Balance ")
				
				.concat(") VALUES (")
				.concat("\t?, \t?, \t?, ")
				.concat("\t?, \t?, \t?, \t?, \t?, \t?, \t?, \t?, \t?, ")
				.concat("   ?, ")
				.concat("   ?, ")
				.concat("   ?, ")
				.concat("   ?, ")
				.concat("   ? ")
				.concat(")");
		
		Connection conn = null;
		PreparedStatement stmt = null;
 
		try {
			conn = connectionManager.openConnection();		
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30); 
			
			// Running parameter index; each setter consumes one position, so after Balance it has
			// reached 18.
			int i = 1;
			
			stmt.setLong(i++, item.getTimestamp());
			stmt.setInt(i++, item.getSyncStatus());
			stmt.setLong(i++, item.getSequenceNumber());
			stmt.setString(i++, item.getAutoloadType());
			stmt.setString(i++, item.getElectronicId());
			
			// Nullable values are bound with setNull and a SQL type, because unboxing a null
			// Integer would throw NullPointerException.
			if (item.getTicketId() == null) {
				stmt.setNull(i++, java.sql.Types.INTEGER);
			}
			else {
				stmt.setInt(i++, item.getTicketId());
			}
			
			stmt.setInt(i++, item.getOrderId());
			stmt.setInt(i++, item.getOrderItemNumber());
			stmt.setInt(i++, item.getSlot());
			
			if (item.getFareCodeId() == null) {
				stmt.setNull(i++, java.sql.Types.INTEGER);
			}
			else {
				stmt.setInt(i++, item.getFareCodeId());
			}
			
			if (item.getFareCodeDescription() == null) {
				stmt.setNull(i++, java.sql.Types.NVARCHAR);
			}
			else {
				stmt.setString(i++, item.getFareCodeDescription());
			}
			
			if (item.getValueActivity() == null) {
				stmt.setNull(i++, java.sql.Types.NUMERIC);
			}
			else {
				stmt.setBigDecimal(i++, item.getValueActivity());
			}
			stmt.setInt(i++, item.getLoadSequence());
			
			stmt.setString(i++, item.getStatus());
			
			if (item.getPendingCount() == null) {
				stmt.setNull(i++, java.sql.Types.INTEGER);
			}
			else {
				stmt.setInt(i++, item.getPendingCount());
			}
			
			stmt.setString(i++, item.getReasonCode());
			
			if (item.getBalance() == null) {
				stmt.setNull(i++, java.sql.Types.NUMERIC);
			}
			else { 
				stmt.setBigDecimal(i++, item.getBalance());
			}
			
			stmt.execute();
			
			// Reads the AutoloadId assigned to the new row; this result set is closed along with
			// the statement in the finally block.
			ResultSet rs = stmt.getGeneratedKeys();
			if (rs.next()) {
				newId = rs.getInt(1);
			}
		}
		finally {
			// Close errors are ignored so they do not hide an exception from the insert, and the
			// connection is still handed back afterwards.
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {}	

			connectionManager.closeConnection(conn);
		}
		
		return newId;
	}
	
	// set records "Pending" to "Processing"
	public int setProcessing() throws SQLException {
		int rowCount = 0;
		
		Connection conn = null;
		Statement stmt = null;
		try
		{
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
	
			// Moves every row at 0 to 1 in one statement and returns how many moved. Rows inserted
			// after this call stay at 0 until the next call, so a fetch at status 1 sees only rows
			// marked here.
			rowCount = stmt.executeUpdate("UPDATE Autoload SET SyncStatus = 1 WHERE SyncStatus = 0");
		} 
		finally
		{
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {}	
			
			connectionManager.closeConnection(conn);
		}
			
		return rowCount;
	}

	// load items with the given sync status for upload
	public List<Autoload> loadForUpload(int syncStatus) throws SQLException {
		List<Autoload> items = new ArrayList<Autoload>();

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			// The int status is concatenated straight into the SQL. Rows come back lowest
			// SequenceNumber first, and LIMIT caps a batch at 75. For example, with 200 rows at
			// status 1, the first call returns the lowest 75. The same rows return on later calls
			// until setProcessed or setFailed moves them off that status.
			rs = stmt.executeQuery("SELECT * FROM Autoload WHERE SyncStatus = " + syncStatus + " ORDER BY SequenceNumber ASC LIMIT 75");
			
			while (rs.next()) {
				Autoload item = populate(rs);
				items.add(item);
			}
		} finally {
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {}
			
			connectionManager.closeConnection(conn);
		}
		
		return items;
	}

	// set row to processed
	public int setProcessed(Autoload item) throws SQLException {
		int rowCount = 0;
		
		Connection conn = null;
		PreparedStatement stmt = null;
		
		// Accepts rows at 1 or 3, so a row that failed can still be settled as processed on a
		// later attempt. Rows at 0 or already at 2 are left alone, and the call returns 0.
		String sql = "UPDATE Autoload SET SyncStatus = 2 WHERE (SyncStatus = 1 OR SyncStatus = 3) AND AutoloadId = ?";
		
		try {
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30); 
			
			int i = 1;
			stmt.setInt(i++, item.getAutoloadId());
			
			rowCount = stmt.executeUpdate();
		}
		finally {
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {}
			
			connectionManager.closeConnection(conn);
		}
		
		return rowCount;
	}	

	// set row to failed
	public int setFailed(Autoload item) throws SQLException {
		int rowCount = 0;
		
		Connection conn = null;
		PreparedStatement stmt = null;
		
		// Only rows at 1 can be marked failed. A returned 0 means the id was not found or the row
		// had already left status 1.
		String sql = "UPDATE Autoload SET SyncStatus = 3 WHERE SyncStatus = 1 AND AutoloadId = ?";
		try {
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30); 
			
			int i = 1;
			stmt.setInt(i++, item.getAutoloadId());
			
			rowCount = stmt.executeUpdate();
		}
		finally {
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {}
			
			connectionManager.closeConnection(conn);	
		}
		return rowCount;
	}		
	
	// purge processed records older than 30 days
	public int purge() throws SQLException {
		int rowCount = 0;
		
		Connection conn = null;
		PreparedStatement stmt = null;
		
		// The cutoff is the current local time minus 30 calendar days, in epoch milliseconds. For
		// example, run at noon on the 31st of a 31-day month, it deletes processed rows stamped
		// before noon on the 1st. The comparison holds only if Timestamp is stored as epoch
		// milliseconds.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -30);
		
		long purgeBeforeTime = cal.getTimeInMillis();
		
		SimpleDateFormat simpleFormat = 
				        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		
		log.info("Purging processed autoload records earlier than " + simpleFormat.format(cal.getTime()));
		
		// Only processed rows (2) are purged; rows at 0, 1 or 3 stay regardless of age.
		String sql = "DELETE FROM Autoload WHERE SyncStatus = 2 AND Timestamp < ?";

		try {
			conn = connectionManager.openConnection();		
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30); 

			int i = 1;
			stmt.setLong(i++, purgeBeforeTime);
			rowCount = stmt.executeUpdate();
		}
		finally {
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException e) {}
			
			connectionManager.closeConnection(conn);
		}	
		
		log.log(Level.INFO, "Purged " + rowCount + " records");
		
		return rowCount;
	}


}
