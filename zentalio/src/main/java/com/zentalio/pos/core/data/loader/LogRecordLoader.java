/*
 * Stores LogRecord rows, each holding a terminal id and a timestamp, in a local LogRecord table.
 * insert writes one row on a connection it gets from connectionManager and returns the generated
 * id. populate maps a result row back into a LogRecord. dropTable and createTable run their DDL on
 * a connection the caller passes in and leave that connection open.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.LogRecord;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

public class LogRecordLoader {

	private static final Logger log = Logger.getLogger(LogRecordLoader.class.getName());
	
	private ConnectionManager connectionManager = new ConnectionManager();

	private static final String dropLogRecordTableSQL =
			"DROP TABLE IF EXISTS LogRecord";
	private static final String createLogRecordTableSQL =
			"CREATE TABLE LogRecord ( " +
					"	LogRecordId INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"	TerminalID INTEGER, " +
					"	timeStamp INTEGER " +
					")";

	/**
	 * IF EXISTS means a missing table is no error. The caller's connection stays open; only the
	 * statement is closed.
	 */
	protected void dropTable(Connection conn) throws SQLException {

		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);

			stmt.execute(dropLogRecordTableSQL);

		} finally {
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException ignore) { }
		}
	}

	/**
	 * Fails if LogRecord already exists, so a rebuild calls dropTable first.
	 */
	protected void createTable(Connection conn) throws SQLException {

		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);

			stmt.execute(createLogRecordTableSQL);

		} finally {
			try {
				if (stmt != null && !stmt.isClosed()) {
					stmt.close();
				}
			} catch (SQLException ignore) { }
		}
	}
	/**
	 * Returns the generated LogRecordId, or 0 when no generated-key row comes back. The id itself
	 * is left to the database.
	 */
	public int insert(LogRecord item) throws SQLException {

		log.info("insert()");

		int newId = 0;

		String sql =
				"INSERT INTO LogRecord ( " +
						"	TerminalID, " +
						"	Timestamp " +
						") VALUES (" +
						"	?, " +
						"	? " +
						")";

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30);

			stmt.setInt(1, item.getTerminalID());
			stmt.setLong(2, item.getTimestamp());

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
	 * Reads the three columns by name from the current row without moving the cursor. A NULL
	 * integer column comes back as 0.
	 */
	public LogRecord populate(ResultSet rs) throws SQLException {

		LogRecord item = new LogRecord();

		item.setLogRecordId(rs.getInt("logRecordId"));
		item.setTerminalID(rs.getInt("terminalID"));
		item.setTimestamp(rs.getLong("timestamp"));

		return item;
	}
}
