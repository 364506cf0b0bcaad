/*
 * Stores diagnostic records in a Diagnostic table with a database-generated id and moves them
 * between integer SyncStatus values for upload. insert stores whatever SyncStatus the item
 * carries; setProcessing moves every row at 0 to 1, loadForUpload fetches up to 75 rows at a
 * chosen status, setFailed moves one row from 1 to 3, and setProcessed moves one row from 1 or 3
 * to 2. purge deletes rows at status 2 whose Timestamp is more than 30 days old. Each public
 * method opens and closes its own connection through the ConnectionManager field.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.Diagnostic;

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

public class DiagnosticLoader {

	private static final Logger log = Logger.getLogger(DiagnosticLoader.class.getName());

	private ConnectionManager connectionManager = new ConnectionManager();

	private static final String dropDiagnosticTableSQL = "DROP TABLE IF EXISTS Diagnostic";

	/**
	 * DiagnosticId is AUTOINCREMENT, so insert leaves it out and reads the key back; upload order
	 * comes from SequenceNumber, not from the id.
	 */
	private static final String createDiagnosticTableSQL = "CREATE TABLE Diagnostic ("
			+ " \tDiagnosticId INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " \tTimestamp INTEGER,"
			+ " \tSyncStatus INTEGER,"
			+ " \tSequenceNumber INTEGER,"
			+ " \tTestId INTEGER,"
			+ " \tIterationNumber INTEGER,"
			+ " \tReason TEXT,"
			+ " \tAdditionalData TEXT"
			+ " )";

	//********************************************************************************************************************
	// Instance Methods
	//********************************************************************************************************************

	/** Drops the Diagnostic Table */
	protected void dropTable(Connection conn) throws SQLException
	{
		Statement stmt = null;

		try
		{
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);

			stmt.execute(dropDiagnosticTableSQL);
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

	/** Creates the Diagnostic Table */
	protected void createTable(Connection conn) throws SQLException
	{
		Statement stmt = null;

		try
		{
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);

			stmt.execute(createDiagnosticTableSQL);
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

	/** Takes a ResultSet and populates a Diagnostic object */
	public Diagnostic populate(ResultSet rs) throws SQLException {
		// Reads the current row by column name, so next() must already have returned true; NULL
		// integer columns come back as 0, while a NULL Reason or AdditionalData stays null.
		Diagnostic item = new Diagnostic();
		item.setDiagnosticId(rs.getInt("DiagnosticId"));
		item.setTimestamp(rs.getLong("Timestamp"));
		item.setSyncStatus(rs.getInt("SyncStatus"));
		item.setSequenceNumber(rs.getLong("SequenceNumber"));
		item.setTestId(rs.getInt("TestId"));
		item.setIterationNumber(rs.getInt("IterationNumber"));
		item.setReason(rs.getString("Reason"));
		item.setAdditionalData(rs.getString("AdditionalData"));
		return item;
	}

	/** Inserts the item values to the Diagnostic table and returns the generated id */
	public int insert(Diagnostic item) throws SQLException
	{
		log.info("insert()");
		int newId = 0;
		// DiagnosticId is missing from the column list so that the database assigns it.
		String sql = "INSERT INTO Diagnostic ("
				+ " \tTimestamp,"
				+ " \tSyncStatus,"
				+ "    SequenceNumber,"
				+ " \tTestId,"
				+ " \tIterationNumber,"
				+ " \tReason,"
				+ " \tAdditionalData"
				+ " ) VALUES ("
				+ "\t?,"
				+ " \t?,"
				+ " \t?,"
				+ " \t?,"
				+ " \t?,"
				+ " \t?,"
				+ " \t?"
				+ " )";
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30);
			int i = 1;

			stmt.setLong(i++, item.getTimestamp());
			stmt.setInt(i++, item.getSyncStatus());
			stmt.setLong(i++, item.getSequenceNumber());
			stmt.setInt(i++, item.getTestId());
			stmt.setInt(i++, item.getIterationNumber());
			stmt.setString(i++, item.getReason());
			stmt.setString(i++, item.getAdditionalData());

			stmt.execute();

			// The first column of the first generated-key row, if there is one, becomes the
			// returned id; if there is no such row, newId stays 0.
			ResultSet rs = stmt.getGeneratedKeys();
			if (rs.next()) {
				newId = rs.getInt(1);
			}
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

	/** Updates the SyncStatus value from 0 to PROCESSING (1) for all Diagnostics */
	public int setProcessing() throws SQLException
	{
		int rowCount = 0;
		Connection conn = null;
		Statement stmt = null;

		try
		{
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();

			// One statement moves every row at status 0, so rows inserted after this call stay at
			// 0 until the next call; rowCount is the number of rows moved.
			rowCount = stmt.executeUpdate("UPDATE Diagnostic SET SyncStatus = 1 WHERE SyncStatus = 0");
		}
		finally {
			// Clean-up environment
			try    {
				if(stmt != null && !stmt.isClosed()) stmt.close();
			}
			catch (SQLException sqle) {}
			connectionManager.closeConnection(conn);
		}
		return rowCount;
	}

	/** Loads up to 75 Diagnostics with the given SyncStatus, ordered by SequenceNumber */
	public List<Diagnostic> loadForUpload(int syncStatus) throws SQLException
	{
		List<Diagnostic> items = new ArrayList<>();
		ResultSet rs = null;
		Connection conn = null;
		Statement stmt = null;

		try
		{
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			// The int status is concatenated into the SQL, and results are ordered by
			// SequenceNumber ascending and capped at 75; because there is no offset, the same
			// first 75 rows come back on each call until they leave that status, so 200 waiting
			// rows take at least three rounds of load and status change.
			rs = stmt.executeQuery("SELECT * FROM Diagnostic WHERE SyncStatus = " + syncStatus + " ORDER BY SequenceNumber ASC LIMIT 75");

			// An empty list, not null, is returned when no row matches.
			while (rs.next())
			{
				Diagnostic item = populate(rs);
				items.add(item);
			}
		}
		finally {
			// Clean-up environment
			try    {
				if(stmt != null && !stmt.isClosed()) stmt.close();
			}
			catch (SQLException sqle) {}
			connectionManager.closeConnection(conn);
		}
		return items;
	}

	/**
	 * Sets one row to status 2 only if it is at 1 or 3; returns 1 when the row changed, and 0 when
	 * the id is unknown or the row is at another status such as 0 or already 2.
	 */
	public int setProcessed(Diagnostic item) throws SQLException
	{
		int rowCount = 0;
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "UPDATE Diagnostic SET SyncStatus = 2 WHERE (SyncStatus = 1 OR SyncStatus = 3) AND DiagnosticId = ?";

		try {
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30);
			int i = 1;

			stmt.setInt(i++, item.getDiagnosticId());

			rowCount = stmt.executeUpdate();
		} finally {
			// Clean-up environment
			try    {
				if(stmt != null && !stmt.isClosed()) stmt.close();
			}
			catch (SQLException sqle) {}
			connectionManager.closeConnection(conn);
		}
		return rowCount;
	}

	/**
	 * Moves one row from 1 to 3 only; a row at 0, 2 or 3 is left alone and 0 is returned, and a
	 * row at 3 can still reach 2 through setProcessed.
	 */
	public int setFailed(Diagnostic item) throws SQLException
	{
		int rowCount = 0;
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "UPDATE Diagnostic SET SyncStatus = 3 WHERE SyncStatus = 1 AND DiagnosticId = ?";

		try {
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30);
			int i = 1;

			stmt.setInt(i++, item.getDiagnosticId());

			rowCount = stmt.executeUpdate();
		} finally {
			// Clean-up environment
			try    {
				if(stmt != null && !stmt.isClosed()) stmt.close();
			}
			catch (SQLException sqle) {}
			connectionManager.closeConnection(conn);
		}
		return rowCount;
	}

	public int purge() throws SQLException
	{
		int rowCount = 0;
		Connection conn = null;
		PreparedStatement stmt = null;

		// The cutoff is now minus 30 calendar days in epoch milliseconds, so with now at T ms it
		// is about T − 2,592,000,000 (30 × 86,400,000), shifted by an hour if a daylight-saving
		// change falls in between; Timestamp must hold epoch milliseconds for the comparison to
		// mean 30 days.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -30);
		long purgeBeforeTime = cal.getTimeInMillis();

		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		log.info("Purging processed diagnostic records earlier than " + simpleFormat.format(cal.getTime()));
		// Only rows at status 2 are deleted; rows at 0, 1 or 3 are kept however old they are.
		String sql = "DELETE FROM Diagnostic WHERE SyncStatus = 2 AND Timestamp < ?";

		try {
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30);
			int i = 1;

			stmt.setLong(i++, purgeBeforeTime);

			rowCount = stmt.executeUpdate();
		} finally {
			// Clean-up environment
			try    {
				if(stmt != null && !stmt.isClosed()) stmt.close();
			}
			catch (SQLException sqle) {}
			connectionManager.closeConnection(conn);
		}
		// The count is logged only when the delete succeeded, because an exception leaves the
		// method from the finally block before this line.
		log.log(Level.INFO, "Purged " + rowCount + " records");
		return rowCount;
	}

}
