/*
 * Reads and writes an Equipment row that holds a serial number, an authentication URL and
 * password, an event URL and an Env value. loadEquipment is the only public read and always asks
 * for EQUIPMENT_ID, while insert and update take the id from the item, so a row is found later
 * only if it was saved under that id. dropTable and createTable run on a connection the caller
 * owns; the other methods open and close their own connection through ConnectionManager.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.Equipment;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

public class EquipmentLoader {

	private static final Logger log = Logger.getLogger(EquipmentLoader.class.getName());

	private ConnectionManager connectionManager = new ConnectionManager();

	/**
	 * The fixed key that loadEquipment reads; a row saved under any other id is never returned by
	 * it.
	 */
	private static final int EQUIPMENT_ID = 1;

	private static final String dropEquipmentTableSQL = "DROP TABLE IF EXISTS Equipment";

	/**
	 * EquipmentId has no AUTOINCREMENT, so the key is whatever id the caller supplies.
	 */
	private static final String createEquipmentTableSQL = "CREATE TABLE Equipment ("
			+ " \tEquipmentId INTEGER PRIMARY KEY,"
			+ " \tSerialNumber TEXT,"
			+ " \tAuthenticationUrl TEXT,"
			+ " \tAuthenticationPassword TEXT,"
			+ " \tEventUrl TEXT"
			+ " )";

	//********************************************************************************************************************
	// Instance Methods
	//********************************************************************************************************************

	/** Drops the Equipment Table */
	protected void dropTable(Connection conn) throws SQLException
	{
		Statement stmt = null;

		try
		{
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);

			stmt.execute(dropEquipmentTableSQL);
		}
		finally
		{
			// Clean-up environment
			try
			{
				// Close errors are swallowed so they cannot mask an error from execute; the
				// caller's connection is left open.
				if(stmt != null && !stmt.isClosed()) stmt.close();
			}
			catch (SQLException sqle) {}
		}
	}

	/** Creates the Equipment Table */
	protected void createTable(Connection conn) throws SQLException
	{
		Statement stmt = null;

		try
		{
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);

			stmt.execute(createEquipmentTableSQL);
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

	/** Takes a ResultSet and populates an Equipment object */
	public Equipment populate(ResultSet rs) throws SQLException {
		// Reads the current row by column name, so the caller must already have moved the cursor
		// with next(); a NULL text column stays null.
		Equipment item = new Equipment();
		item.setEquipmentId(rs.getInt("EquipmentId"));
		item.setSerialNumber(rs.getString("SerialNumber"));
		item.setAuthenticationUrl(rs.getString("AuthenticationUrl"));
		item.setAuthenticationPassword(rs.getString("AuthenticationPassword"));
		item.setEventUrl(rs.getString("EventUrl"));
		item.setEnv(rs.getString("Env"));
		return item;
	}

	/** Inserts the item values to the Equipment table with the assigned id, which is returned */
	public int insert(Equipment item) throws SQLException
	{
		log.info("insert()");
		int newId = 0;
		String sql = "INSERT INTO Equipment ("
				+ "    EquipmentId,"
				+ " \tSerialNumber,"
				+ " \tAuthenticationUrl,"
				+ " \tAuthenticationPassword,"
				+ "    EventUrl,"
				+ "    Env"
				+ " ) VALUES ("
				+ "   ?,"
				+ " \t?,"
				+ " \t?,"
				+ "    ?,"
				+ "    ?,"
				+ " \t?"
				+ " )";
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = connectionManager.openConnection();
			// checkIfSetup runs after the connection opens and before the insert is prepared.
			connectionManager.checkIfSetup();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30);
			int i = 1;

			// Parameters are bound from index 1 in the column order of the SQL; a new field needs
			// matching positions in both the SQL and these calls.
			stmt.setInt(i++, item.getEquipmentId());
			stmt.setString(i++, item.getSerialNumber());
			stmt.setString(i++, item.getAuthenticationUrl());
			stmt.setString(i++, item.getAuthenticationPassword());
			stmt.setString(i++, item.getEventUrl());
			stmt.setString(i++, item.getEnv());

			stmt.execute();

			// The returned id comes from the generated-key result rather than from
			// item.getEquipmentId(); if that result has no row, newId stays 0.
			ResultSet rs = stmt.getGeneratedKeys();
			if(rs.next())
			{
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


	/** Updates the item values based on EquipmentId */
	public int update(Equipment item) throws SQLException
	{
		log.info("update()");
		int updateCount = 0;
		String sql = "UPDATE Equipment SET"
				+ " \tSerialNumber = ?,"
				+ " \tAuthenticationUrl = ?,"
				+ " \tAuthenticationPassword = ?,"
				+ "    EventUrl = ?,"
				+ "    Env = ?"
				+ "WHERE"
				+ "    EquipmentId = ? ";
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout(30);
			int i = 1;

			stmt.setString(i++, item.getSerialNumber());
			stmt.setString(i++, item.getAuthenticationUrl());
			stmt.setString(i++, item.getAuthenticationPassword());
			stmt.setString(i++, item.getEventUrl());
			stmt.setString(i++, item.getEnv());
			// The id is bound last, as parameter 6, because its placeholder follows the five SET
			// placeholders in the WHERE clause.
			stmt.setInt(i++, item.getEquipmentId());

			stmt.execute();
			// 1 when a row with that EquipmentId exists, 0 otherwise.
			updateCount = stmt.getUpdateCount();
		} finally {
			// Clean-up environment
			try    {
				if(stmt != null && !stmt.isClosed()) stmt.close();
			}
			catch (SQLException sqle) {}
			connectionManager.closeConnection(conn);
		}

		return updateCount;
	}

	/** Loads the Equipment item */
	public Equipment loadEquipment() throws SQLException {
		// Delegates to the private load with the fixed id, so outside callers cannot ask for any
		// other row.
		return load(EQUIPMENT_ID);
	}

	/** Loads an Equipment item by id */
	private Equipment load(int equipmentId) throws SQLException {
		ResultSet rs = null;
		Connection conn = null;
		// When no row matches, the blank Equipment built here is returned instead of null, with
		// fields as its constructor leaves them.
		Equipment item = new Equipment();
		PreparedStatement stmt = null;

		try {
			conn = connectionManager.openConnection();
			String sql = "SELECT * FROM Equipment WHERE EquipmentId = ?";
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, equipmentId);
			// No timeout is set on this read; EquipmentId is the primary key, so at most one row
			// matches.
			rs = stmt.executeQuery();
			if(rs.next())
			{
				item = populate(rs);
			}
		}
		finally
		{
			// Clean-up environment
			try
			{
				// Closing the statement also closes its ResultSet under JDBC rules.
				if(stmt != null && !stmt.isClosed()) stmt.close();
			}
			catch (SQLException sqle) {}
			connectionManager.closeConnection(conn);
		}

		return item;
	}


}
