package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.SchemaVersion;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.logging.Logger;

/**
 * Reads and writes SchemaVersion. The row with the highest Version counts as the current schema.
 */
public class SchemaVersionLoader
	{

	private static final Logger log = Logger.getLogger(SchemaVersionLoader.class.getName());
	private ConnectionManager connectionManager = new ConnectionManager();

	private static final String dropSchemaVersionTableSQL =
		"DROP TABLE IF EXISTS SchemaVersion";

	/**
	 * Version is INTEGER PRIMARY KEY, so it is the row id itself, and inserting a version that
	 * already exists is rejected.
	 */
	private static final String createSchemaVersionTableSQL =
		"CREATE TABLE SchemaVersion ( "
		+ " 	Version INTEGER PRIMARY KEY, "
		+ " 	AppliedTimestamp INTEGER, "
		+ " 	Notes TEXT "
		+ " )";

	
	/**
	 * The caller owns conn; only the statement is closed here.
	 */
	protected void dropTable(Connection conn) throws SQLException
	{
		Statement stmt = null;

		try {
			// Create and execute the drop table statement
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);
			
			stmt.execute(dropSchemaVersionTableSQL);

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
	 * Throws if the table already exists; drop it first when rebuilding.
	 */
	protected void createTable(Connection conn) throws SQLException
	{
		Statement stmt = null;

		try {
			// Create and execute the create table statement
			stmt = conn.createStatement();
			stmt.setQueryTimeout(30);
			
			stmt.execute(createSchemaVersionTableSQL);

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

	public SchemaVersion populate(ResultSet rs) throws SQLException
	{
		SchemaVersion item = new SchemaVersion();

		item.setVersion(rs.getInt("Version"));
		item.setAppliedTimestamp(rs.getLong("AppliedTimestamp"));
		item.setNotes(rs.getString("Notes"));


		return item;
	}

	/**
	 * The generated key read back is the inserted Version, because that column is the row id. A
	 * duplicate Version throws SQLException.
	 */
	public int insert(SchemaVersion item) throws SQLException
	{
		log.info("insert()");

		int newId = 0;
		String sql =
			"INSERT INTO SchemaVersion ( "
			+ " 	Version, "
			+ " 	AppliedTimestamp, "
			+ " 	Notes "
			+ " ) VALUES ("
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
			int i = 1;
			stmt.setInt(i++, item.getVersion());
			stmt.setLong(i++, item.getAppliedTimestamp());
			// A null Notes is bound as SQL NULL explicitly instead of being passed to setString.
			if (item.getNotes() == null)
				stmt.setNull(i++, Types.NVARCHAR);
			else
				stmt.setString(i++, item.getNotes());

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
			
			connectionManager.closeConnection(conn);			
		}

		return newId;
	}
	
	/**
	 * On an empty table this returns a new SchemaVersion with default field values, not null.
	 * Callers can only tell it from a real row by its fields.
	 */
	public SchemaVersion loadCurrentVersion() throws SQLException
	{
		ResultSet rs = null;
		Connection conn = null;
		SchemaVersion item = new SchemaVersion();
		Statement stmt = null;
		
		try
		{
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
	
			// Load the row with the highest version value
			rs = stmt.executeQuery("SELECT * FROM SchemaVersion WHERE Version = "
					+ "(SELECT MAX(Version) FROM SchemaVersion)");
					
			// Version is unique, so at most one row matches the MAX subquery and a single next()
			// is enough.
			if (rs.next())
			{
				item = populate(rs);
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
		
		return item;
	}


}
