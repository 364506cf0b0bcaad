/*
 * Stores point-of-sale transactions in the PosTransaction table and reads them back, together with
 * their wallet line items, product line items and payments, which are handled by the child
 * loaders. Each public method opens its own connection through ConnectionManager and closes it in
 * a finally block. The SyncStatus column drives the upload cycle: setProcessing moves new rows
 * from 0 to 1, loadForUpload reads them in batches, setProcessed or setFailed records the outcome
 * as 2 or 3, and purge deletes rows at 2 once they are 30 days old. LogRefundTransaction writes a
 * reversal of an earlier sale and marks the original as refunded. fetchRefundableTransactions
 * reports what the newest recent sale on a card would refund.
 */
package com.zentalio.pos.core.data.loader;

import com.zentalio.pos.core.data.model.LogRecord;
import com.zentalio.pos.core.data.model.Payment;
import com.zentalio.pos.core.data.model.PosTransaction;
import com.zentalio.pos.core.data.model.ProductLineItem;
import com.zentalio.pos.core.data.model.Refund;
import com.zentalio.pos.core.data.model.RefundableProduct;
import com.zentalio.pos.core.data.model.WalletContent;
import com.zentalio.pos.core.data.model.WalletLineItem;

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

public class PosTransactionLoader {
	/**
	 * Messages go to java.util.logging under this class's name, mostly at INFO level.
	 */
	private static final Logger log = Logger.getLogger( PosTransactionLoader.class.getName() );
	
	/**
	 * Written to the Refunded column on both the reversal and the original.
	 * fetchRefundableTransactions only offers a transaction whose Refunded value is 0.
	 */
	private static final int TRANSACTION_REFUNDED = 0x01;
	
	/**
	 * Each instance builds its own connection manager and child loaders in the constructor.
	 * populate and insert use them to read and write the child rows of a transaction.
	 */
	private ConnectionManager connectionManager;
	private WalletLineItemLoader walletLineItemLoader;
	private ProductLineItemLoader productLineItemLoader;
	private PaymentLoader paymentLoader;
	
	private static final BigDecimal REVERSAL_MODIFIER = new BigDecimal( -1 );
	
	/**
	 * IF EXISTS makes the drop succeed when the table has not been created yet.
	 */
	private static final String dropTransactionTableSQL =
			"DROP TABLE IF EXISTS PosTransaction";
	
	/**
	 * TransactionId is assigned by the database and is the key the WalletLineItem, ProductLineItem
	 * and Payment queries below filter on. Timestamp holds epoch milliseconds, since purge
	 * compares it with Calendar.getTimeInMillis. SyncStatus takes the values 0 to 3 used by the
	 * upload methods.
	 */
	private static final String createTransactionTableSQL =
			"CREATE TABLE PosTransaction ( "
				+"\tTransactionId INTEGER PRIMARY KEY AUTOINCREMENT, "
				+"   LogRecordId INTEGER, "
				+"\tTimestamp INTEGER, "
				+"\tSyncStatus INTEGER, "
				+"\tTransType INTEGER, "
				+"\tFrontEndTransactionId INTEGER, "
				+"\tRefunded INTEGER, "
				+"  SequenceNumber INTEGER, "
				+"\tType TEXT, "
				+"\tUserId INTEGER, "
				+"\tTransactionValue REAL,"
				+"\tSalesAmount REAL, "
				+"\tTaxAmount REAL, "
				+"  ShiftType INTEGER "
			+")";
	
	/**
	 * The collaborators are created here and are not shared with other loader instances.
	 */
	public PosTransactionLoader() {
		this.connectionManager = new ConnectionManager();
		this.walletLineItemLoader = new WalletLineItemLoader();
		this.productLineItemLoader = new ProductLineItemLoader();
		this.paymentLoader = new PaymentLoader();
	}
	
	/**
	 * The caller owns the connection and must close it. Only the statement is closed here. An
	 * error from that close is swallowed so that any exception from execute still reaches the
	 * caller.
	 */
	protected void dropTable( Connection conn ) throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			stmt.setQueryTimeout( 30 );
			stmt.execute( dropTransactionTableSQL );
		} finally {
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
		}
	}
	
	/**
	 * The CREATE statement has no IF NOT EXISTS, so it fails when the table is already there. To
	 * rebuild the table, call dropTable first on the same connection.
	 */
	protected void createTable( Connection conn ) throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			stmt.setQueryTimeout( 30 );
			stmt.execute( createTransactionTableSQL );
		} finally {
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
		}
	}
	
	/**
	 * Maps the row the cursor is on and does not move the cursor. Under JDBC rules a NULL integer
	 * column reads as 0 and a NULL REAL column reads as a null BigDecimal. The three child lists
	 * are then fetched by further loads keyed on the row's TransactionId, so one call issues three
	 * more queries.
	 */
	public PosTransaction populate( ResultSet rs ) throws SQLException {
		PosTransaction item = new PosTransaction();
		item.setTransactionId( rs.getInt( "TransactionId" ) );
		item.setTimestamp( rs.getLong( "Timestamp" ) );
		item.setSyncStatus( rs.getInt( "SyncStatus" ) );
		item.setSequenceNumber( rs.getLong( "SequenceNumber" ) );
		item.setTransactionType( rs.getString( "Type" ) );
		item.setUserId( rs.getInt( "UserId" ) );
		item.setTransactionValue( rs.getBigDecimal( "TransactionValue" ) );
		item.setSalesAmount( rs.getBigDecimal( "SalesAmount" ) );
		item.setTaxAmount( rs.getBigDecimal( "TaxAmount" ) );
		item.setFrontEndTransactionId( rs.getLong( "FrontEndTransactionId" ) );
		item.setIsRefunded( rs.getInt( "Refunded" )); 
		item.setLogRecordId( rs.getInt("LogRecordId"));
		item.setShiftType( rs.getInt( "ShiftType" ) );
		item.setTransType( rs.getInt( "TransType" ) );
		
		// Populate the child lists of WalletLineItems, ProductLineItems and Payments
		List<WalletLineItem> walletLineItems = walletLineItemLoader.loadByPosTransaction(item.getTransactionId());
		// The child lists are loaded after the scalar fields because each load needs the
		// TransactionId read above.
		item.setWalletLineItems( walletLineItems );
		
		List<ProductLineItem> productLineItems = productLineItemLoader.loadByPosTransaction(item.getTransactionId());
		item.setProductLineItems( productLineItems );
		
		List<Payment> payments = paymentLoader.loadByPosTransaction( item.getTransactionId() );
		item.setPayments( payments );
		
		return item;
	}
	
	/**
	 * Inserts the transaction row, reads back the key the database generated, then inserts each
	 * child row under that key. The children are written through the child loaders after this
	 * method's own connection is closed, so the parent row and its children are not written as one
	 * unit. If no key comes back, newId stays 0 and the children are inserted with TransactionId
	 * 0.
	 */
	public int insert( PosTransaction item ) throws SQLException {
		
		log.info( "insert()" );
		if(item != null)
			System.out.println("Item is not null!");
		System.out.println("SeqNo: "+item.getSequenceNumber());
		int newId = 0;
		
		// TransactionId is left out so the database assigns it. The 13 placeholders must keep the
		// same order as the setter calls below.
		String sql = 
				"INSERT INTO PosTransaction ( "
					+"\tSequenceNumber, "
					+"\tLogRecordId, "
					+"\tTimestamp, "
					+"\tSyncStatus, "
					+"\tTransType, "
					+"\tFrontEndTransactionId, "
					+"\tRefunded, "
					+"\tType, "
					+"\tUserId, "
					+"\tTransactionValue, "
					+"\tSalesAmount, "
					+"\tTaxAmount, "
					+"  ShiftType "
				+") VALUES ("
					+"\t?, "
					+"\t?, "
					+"\t?, "
					+"\t?, "
					+"\t?, "
					+"\t?, "
					+"\t?, "
					+"\t?, "
					+"\t?, "
					+"\t?, "
					+"\t?, "
					+"\t?, "
					+"\t? "
				+")";
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = connectionManager.openConnection();
			// RETURN_GENERATED_KEYS is what lets getGeneratedKeys return the new TransactionId
			// after execute.
			stmt = conn.prepareStatement( sql, Statement.RETURN_GENERATED_KEYS );
			stmt.setQueryTimeout( 30 );
			
			// Parameter positions come from i++ in sequence. A new column needs its placeholder
			// and its setter at the same position in both lists.
			int i = 1;
			stmt.setLong( i++, item.getSequenceNumber() );
			stmt.setLong( i++, item.getLogRecordId());
			stmt.setLong( i++, item.getTimestamp() );
			stmt.setInt( i++, item.getSyncStatus() );
			stmt.setInt( i++, item.getTransType());
			
			stmt.setLong( i++, item.getFrontEndTransactionId() );
			stmt.setInt( i++, item.getIsRefunded() );
			
			stmt.setString( i++, item.getTransactionType() );
			stmt.setInt( i++, item.getUserId() );
			stmt.setBigDecimal( i++, item.getTransactionValue() );
			stmt.setBigDecimal( i++, item.getSalesAmount() );
			stmt.setBigDecimal( i++, item.getTaxAmount() );
			stmt.setInt( i++, item.getShiftType() );
			stmt.execute();
			ResultSet rs = stmt.getGeneratedKeys();
			if( rs.next() )
				newId = rs.getInt( 1 );
		} finally {
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			connectionManager.closeConnection( conn );
		}
		
		// The caller's child objects are changed: each gets the new TransactionId before it is
		// inserted. A null list is skipped, and an empty list inserts nothing.
		if( item.getWalletLineItems() != null ) {
			for( WalletLineItem walletLineItem : item.getWalletLineItems() ) {
				walletLineItem.setTransactionId( newId );
				walletLineItemLoader.insert( walletLineItem );
			}
		}
		
		if( item.getProductLineItems() != null ) {
			for( ProductLineItem productLineItem : item.getProductLineItems() ) {
				productLineItem.setTransactionId( newId );
				productLineItemLoader.insert( productLineItem );
			}
		}
		
		if( item.getPayments() != null ) {
			for( Payment payment : item.getPayments() ) {
				payment.setTransactionId( newId );
				paymentLoader.insert( payment );
			}
		}
		
		return newId;
	}
	
	/**
	 * Only the transaction's id is read from the argument. The return value is the number of rows
	 * updated, which is 0 when no row has that id.
	 */
	public int updateTransactionRefundStatus(PosTransaction transaction, int refunded) throws SQLException {
		
		log.log(Level.INFO, "refunded "+ refunded + " updateTransactionRefundStatus......");
		
		int rowCount = 0;
		
		Connection conn = null;
		Statement stmt = null;
		try {
			
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			stmt.setQueryTimeout( 30 );
			
			// The Refunded value and the id are joined directly into the SQL text instead of being
			// bound as parameters.
			String PosTransactionString = "UPDATE PosTransaction SET "
					+" Refunded = " + refunded  
					+" WHERE "
					+" TransactionId = "+transaction.getTransactionId()+""
					;
			
			rowCount = stmt.executeUpdate( PosTransactionString );
			
			
		} finally {
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			connectionManager.closeConnection( conn );
		}
		
		return rowCount;
		
	}
	
	/**
	 * Returns every ProductLineItem row of the transaction, each mapped by
	 * ProductLineItemLoader.populate. The list is empty when there are none.
	 */
	public List<ProductLineItem> getProductRecordsByTransaction(int transID) throws SQLException {
		log.log(Level.INFO, "transID "+ transID + " getProductRecordsByTransaction");
		ResultSet rs = null;
		Connection conn = null;
		Statement stmt = null;
		ProductLineItem product_record = null;
		List<ProductLineItem> productList = new ArrayList<ProductLineItem>();
		
		
		try {
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			stmt.setQueryTimeout( 30 );
			
			String ProductRecordString = "SELECT * FROM ProductLineItem where TransactionId = " + transID+"";
			rs = stmt.executeQuery(ProductRecordString);
			ProductLineItemLoader productLoader = new ProductLineItemLoader();
			while(rs.next()){	
				product_record = productLoader.populate( rs );
				productList.add(product_record);
			}
		}
		finally {
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			connectionManager.closeConnection( conn );
		}
		
		return productList;
	}
	
	/**
	 * Returns the wallet line items of the transaction, each mapped by
	 * WalletLineItemLoader.populate. The list is empty when there are none.
	 */
	public List<WalletLineItem> getWalletRecordByTransactionId(int transID)throws SQLException {
		log.log(Level.INFO, "transID "+ transID + " getWalletRecordByTransactionId");

		ResultSet rs = null;
		Connection conn = null;
		Statement stmt = null;
		WalletLineItem wallet_record = null;
		List<WalletLineItem> walletLineItemList = new ArrayList<WalletLineItem>();
		
		try {
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			stmt.setQueryTimeout( 30 );
			
			String walletLineItemString = "SELECT  * FROM WalletLineItem  where TransactionId  = " +transID+"";
			rs = stmt.executeQuery(walletLineItemString);
			WalletLineItemLoader walletLoader = new WalletLineItemLoader();
			
			while(rs.next()){	
				wallet_record = walletLoader.populate( rs );
				walletLineItemList.add(wallet_record);
			}
		}
		finally {
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			connectionManager.closeConnection( conn );
		}
		
		return walletLineItemList;
	}
	
	/**
	 * The parameter is matched against WalletLineItemId, so it takes a wallet line item id. The
	 * result lists that item's wallet contents, or is empty when there are none.
	 */
	public List<WalletContent> getWalletContentRecordsByWalletID(int WalletID) throws SQLException {
		log.log(Level.INFO, " WalletID "+ WalletID + " getWalletContentRecordsByWalletID");

		ResultSet rs = null;
		Connection conn = null;
		Statement stmt = null;
		WalletContent wallet_content_record = null;
		List<WalletContent> walletContentList= new ArrayList<WalletContent>();
		
		try {
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			stmt.setQueryTimeout( 30 );
			
			String walletContentString = "SELECT  * FROM WalletContent  where WalletLineItemId  = " +WalletID+"";
			rs = stmt.executeQuery(walletContentString);
			WalletContentLoader walletcontentLoader = new WalletContentLoader();
			
			while(rs.next()){	
				wallet_content_record = walletcontentLoader.populate( rs );
				walletContentList.add(wallet_content_record);
			}
			
		}
		finally {
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			connectionManager.closeConnection( conn );
		}
		
		return walletContentList;
	}
	
	/**
	 * Returns the transaction's Payment rows mapped by PaymentLoader.populate, or an empty list
	 * when there are none.
	 */
	public List<Payment> getPaymentRecordsByTransactionId(int TransID) throws SQLException {
		log.log(Level.INFO, " TransID "+ TransID + " getPaymentRecordsByTransactionId");

		ResultSet rs = null;
		Connection conn = null;
		Statement stmt = null;
		Payment payment_record = null;
		List<Payment> paymentList = new ArrayList<Payment>();
		
		try {
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			stmt.setQueryTimeout( 30 );
			
			String PaymentString = "SELECT  * FROM Payment  where TransactionId  = " +TransID+"";
			rs = stmt.executeQuery(PaymentString);
			PaymentLoader paymentLoader = new PaymentLoader();
			
			while(rs.next()){	
				payment_record = paymentLoader.populate( rs );
				paymentList.add(payment_record);
			}
			
		}
		finally {
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			connectionManager.closeConnection( conn );
		}
		
		return paymentList;
	}
	
	/**
	 * Writes a reversal of transaction transID in this order: a new log record, the reversal
	 * transaction, copies of its wallet items with their wallet contents, copies of its product
	 * items, copies of its payments, and finally the refund mark on the original. It returns true
	 * when every step completed. Any exception is logged and makes it return false, and rows
	 * inserted before the failing step stay in place.
	 */
	public boolean LogRefundTransaction(int transID, String cardPrintedID, String userID, long transactionTime) {	
		
		// totalTransCost adds up the integer part of every copied wallet content's unit price. It
		// decides below whether payments are copied.
		int record_id = 0;
		int refunded_trans_id = 0;
		int refund_wallet_id = 0;
		int card_balance = 0;
		int pending_count = 0;
		int totalTransCost = 0;
		
		
		try {
			// When no row has this id the result is null. The getTransactionValue call further
			// down then throws, and the catch returns false after the new log record has already
			// been inserted.
			PosTransaction originalTransaction = getTransactionRecordByTransID(transID);
			log.info("originalTransaction..............."+originalTransaction);
			PosTransaction refundedTransaction = new PosTransaction();
			
			// log refund transaction Log record 
			LogRecord newLogRecord = new LogRecord();
			// The refund log record uses terminal 0 and the time the caller supplied, not the
			// clock.
			newLogRecord.setTerminalID(0);
			newLogRecord.setTimestamp(transactionTime);
			LogRecordLoader loader = new LogRecordLoader();
			PosTransactionLoader posloader = new PosTransactionLoader();
			record_id = loader.insert(newLogRecord);
			
			// link the refund transaction to the new log record
			refundedTransaction.setLogRecordId(record_id);
			
			// The caller's time doubles as the sequence number, which is the sort key
			// loadForUpload uses.
			refundedTransaction.setSequenceNumber(transactionTime);
			
			int userId = 0;
			// The reversal gets TransType 2 and user 0. Its SyncStatus of 0 lets setProcessing
			// pick it up for upload. Its Refunded value of 1 keeps fetchRefundableTransactions
			// from ever offering the reversal itself as refundable.
			refundedTransaction.setTransType(2);
			refundedTransaction.setUserId(userId);
			refundedTransaction.setSyncStatus(0);
			refundedTransaction.setIsRefunded(TRANSACTION_REFUNDED);
			refundedTransaction.setTimestamp(System.currentTimeMillis());
			refundedTransaction.setTransactionType("Reverse");
			// Only TransactionValue is copied from the original. SalesAmount, TaxAmount, ShiftType
			// and FrontEndTransactionId are not set.
			refundedTransaction.setTransactionValue(originalTransaction.getTransactionValue());
			
				
			// The reversal has no child lists attached, so insert writes only the transaction row.
			// The loops below add the copied children under the returned id.
			refunded_trans_id = posloader.insert(refundedTransaction);
			
			//get wallet record 
			List<WalletLineItem> originalWallets = getWalletRecordByTransactionId(transID);
			//get product records
			List<ProductLineItem> originalProducts = getProductRecordsByTransaction(transID);
			
			// Each wallet item is copied under the reversal's id. The id returned by its insert
			// becomes the parent of the copied contents.
			for(WalletLineItem originalWallet : originalWallets){
				
				WalletLineItem refundWallet = new WalletLineItem();
				
				refundWallet.setTransactionId(refunded_trans_id);
				refundWallet.setElectronicId(originalWallet.getElectronicId());
				refundWallet.setProductIdentifier(originalWallet.getProductIdentifier());
				refundWallet.setQuantity(originalWallet.getQuantity());
				refundWallet.setUnitPrice(originalWallet.getUnitPrice());
				refundWallet.setExpirationDate(originalWallet.getExpirationDate());
				
				WalletLineItemLoader walletlineitemloader = new WalletLineItemLoader();
				refund_wallet_id = walletlineitemloader.insert(refundWallet);
				
				// One WalletContent object is reused for every content row of this wallet item.
				// Each field copied below is set again before each insert.
				WalletContent refundTicket = new WalletContent();
				
				List<WalletContent> originalTickets = getWalletContentRecordsByWalletID(originalWallet.getWalletLineItemId());
				
				for(WalletContent tix : originalTickets){
					log.info("Logging refund ticket: ");
					refundTicket.setWalletLineItemId(refund_wallet_id);
					refundTicket.setProductIdentifier(tix.getProductIdentifier());
					refundTicket.setQuantity(tix.getQuantity());
					refundTicket.setSlot(tix.getSlot());
					refundTicket.setUnitPrice(tix.getUnitPrice());
					// intValue drops the fraction, so a unit price of 2.75 adds 2 and a price of
					// 0.50 adds 0.
					totalTransCost += tix.getUnitPrice().intValue();
					
					//deduct the added value from the card balance
					
					log.info("logRefundTransaction(): card balance: "+tix.getBalance());
					log.info("logRefundTransaction(): added value: "+tix.getAddedValue());
					log.info("logRefundTransaction(): ticket type: "+tix.getTicketType());
					log.info("logRefundTransaction(): quantity: "+tix.getQuantity());
					
					// Ticket type 1 gets a balance of 0 when the quantity equals the pending count
					// plus one, and keeps the stored balance otherwise. Every other type has the
					// added value subtracted unless the result would be negative. For example,
					// balance 1000 and added value 400 give 600, while balance 300 and added value
					// 400 keep 300.
					if(1 == tix.getTicketType()){
						if(tix.getQuantity() == tix.getPendingCount()+1)
							card_balance = 0;
						else
							card_balance = tix.getBalance().intValue();
					}else{
						if(0 <= (tix.getBalance().intValue()-tix.getAddedValue().intValue())){
							card_balance = tix.getBalance().intValue()-tix.getAddedValue().intValue();
						}else{
							card_balance = tix.getBalance().intValue();
						}
					}
					
					refundTicket.setAddedValue(tix.getAddedValue());
					// The whole-number result is divided by 100 before it is stored, so 600 is
					// written as 6.00.
					refundTicket.setBalance(BigDecimal.valueOf(card_balance).movePointLeft(2));
					refundTicket.setFareCodes(tix.getFareCodes());
					refundTicket.setExpirationDate(tix.getExpirationDate());
					refundTicket.setStatus(tix.getStatus());
					
					log.info("logRefundTransaction(): pending count: "+tix.getPendingCount());
					log.info("logRefundTransaction(): pending added: "+tix.getRechargesPending());
					
					//remove the pending recharges from the pending count unless it would go negative
					if(0 <= (tix.getPendingCount() - tix.getRechargesPending().intValue())){
						pending_count = (tix.getPendingCount() - tix.getRechargesPending().intValue());
					}else{
						pending_count = tix.getPendingCount();
					}
					
					refundTicket.setPendingCount(pending_count);

					WalletContentLoader walletcontentLoader = new WalletContentLoader();
					walletcontentLoader.insert(refundTicket);	
				}
				
			}
			
			// Products are copied with the offering, product identifier, quantity and unit price
			// only, under the reversal's id.
			for(ProductLineItem originalProduct : originalProducts){
				
				ProductLineItem refundProduct = new ProductLineItem();
				
				refundProduct.setTransactionId(refunded_trans_id);
				refundProduct.setOfferingId(originalProduct.getOfferingId());
				refundProduct.setProductIdentifier(originalProduct.getProductIdentifier());
				refundProduct.setQuantity(originalProduct.getQuantity());
				refundProduct.setUnitPrice(originalProduct.getUnitPrice());
				
				ProductLineItemLoader productItemloader = new ProductLineItemLoader();
				productItemloader.insert(refundProduct);
			}
			
			
			// The totalTransCost test does not depend on the payment, so either every original
			// payment is copied or none is. None is copied when every unit price was below 1. A
			// single Payment object is reused for each insert.
			List<Payment> originalPayments = this.getPaymentRecordsByTransactionId(transID);
			Payment  newPayment = new Payment();
			
			for(Payment pay : originalPayments){

				if( 0 < totalTransCost){
					newPayment.setTransactionId(refunded_trans_id);
					newPayment.setPaymentMethod(pay.getPaymentMethod());
					newPayment.setPaymentComment(pay.getPaymentComment());
					newPayment.setPaymentAmount(pay.getPaymentAmount());

					PaymentLoader paymentloader = new PaymentLoader();
					paymentloader.insert(newPayment);

				}
			}
						
			// The original is marked refunded only after all copies are written. If an earlier
			// step throws, the original keeps Refunded 0 and can still be offered for refund.
			updateTransactionRefundStatus(originalTransaction, TRANSACTION_REFUNDED);
		 
		} catch(Exception e) {
			// Only the exception's toString is logged, not its stack trace.
			log.info(e.toString());
			return(false);
		}
		
		return(true);
	}
	
	/**
	 * Claims every new row (status 0) for upload by setting it to 1, and returns how many rows
	 * changed. Call it before loadForUpload(1) so that rows written later stay at 0 for the next
	 * cycle.
	 */
	public int setProcessing() throws SQLException {
		
		int rowCount = 0;
		
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			rowCount = stmt.executeUpdate( "UPDATE PosTransaction SET SyncStatus = 1 WHERE SyncStatus = 0" );
		} finally {
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			connectionManager.closeConnection( conn );
		}
		
		return rowCount;
	}
	
	/**
	 * Returns at most 25 rows with the given status, lowest SequenceNumber first. Draining a
	 * larger backlog takes repeated calls. Each row is fully populated, so one call runs up to 75
	 * more child loads.
	 */
	public List<PosTransaction> loadForUpload(int syncStatus) throws SQLException {
		
		List<PosTransaction> items = new ArrayList<PosTransaction>();
		ResultSet rs = null;
		Connection conn = null;
		Statement stmt = null;
		
		try {
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery( "SELECT * FROM PosTransaction WHERE SyncStatus = "+syncStatus+" ORDER BY SequenceNumber ASC LIMIT 25" );
				
			while( rs.next() ) {
				PosTransaction item = populate( rs );
				items.add( item );
			}
			
		} finally {
			
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			
			connectionManager.closeConnection( conn );
			
		}
		
		return items;
	}
	
	/**
	 * Only rows at status 1 or 3 move to 2, so a failed row can still be marked done on a later
	 * try. A row at 0 or already at 2 is left alone, and the call returns 0.
	 */
	public int setProcessed(PosTransaction item) throws SQLException {

		int rowCount = 0;
		
		Connection conn = null;
		PreparedStatement stmt = null;
		
		String sql = "UPDATE PosTransaction SET SyncStatus = 2 WHERE (SyncStatus = 1 OR SyncStatus = 3) AND TransactionId = ?";
		
		try {
			
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout( 30 );
			int i = 1;
			stmt.setInt(i++, item.getTransactionId() );
			
			rowCount = stmt.executeUpdate();
			
		} finally {
			
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			
			connectionManager.closeConnection( conn );
			
		}
		
		return rowCount;
	}
	
	/**
	 * Only a row at status 1 moves to 3. It can later be read with loadForUpload(3) and finished
	 * with setProcessed.
	 */
	public int setFailed(PosTransaction item) throws SQLException {
		
		int rowCount = 0;
		
		Connection conn = null;
		PreparedStatement stmt = null;
		
		String sql = "UPDATE PosTransaction SET SyncStatus = 3 WHERE SyncStatus = 1 AND TransactionId = ?";
		
		try {
			
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout( 30 );
			int i = 1;
			stmt.setInt(i++, item.getTransactionId() );
			
			rowCount = stmt.executeUpdate();
			
		} finally {
			
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			
			connectionManager.closeConnection( conn );
			
		}
		
		return rowCount;
	}
	
	/**
	 * Deletes only uploaded rows (status 2) older than the cutoff, and returns how many were
	 * deleted.
	 */
	public int purge() throws SQLException {
		
		int rowCount = 0;
		
		Connection conn = null;
		PreparedStatement stmt = null;
		
		Calendar cal = Calendar.getInstance(); 
		// The cutoff is the current time minus 30 calendar days in the default time zone. Uploaded
		// rows with a Timestamp after it are kept.
		cal.add(Calendar.DATE, -30); 
		long purgeBeforeTime = cal.getTimeInMillis();
		
		SimpleDateFormat simpleFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		
		log.info( "Purging processed transaction records earlier than "+simpleFormat.format( cal.getTime() ) );
		
		String sql = "DELETE FROM PosTransaction WHERE SyncStatus = 2 AND Timestamp < ?";
		
		try {
			
			conn = connectionManager.openConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setQueryTimeout( 30 );
	
			int i = 1;
			stmt.setLong(i++, purgeBeforeTime );
			
			rowCount = stmt.executeUpdate();
			
		} finally {
			
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			
			connectionManager.closeConnection( conn );
			
		}
		
		log.log(Level.INFO, "Purged " + rowCount + " records" );
		
		return rowCount;
	}
	
	/**
	 * Returns null when no row matches. The loop keeps the last row read, but the primary key
	 * allows at most one match.
	 */
	public PosTransaction getTransactionRecordByTransID(int transID) throws SQLException {
		
		log.log(Level.INFO, "transID "+ transID + " getTransactionRecordByTransID");
		ResultSet rs = null;
		Connection conn = null;
		Statement stmt = null;
		PosTransaction transaction_record = null;
		try {
			
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			stmt.setQueryTimeout( 30 );
			
			String posTransactionString = "SELECT * FROM PosTransaction where TransactionId  = "+transID+"";
			
			rs = stmt.executeQuery(posTransactionString);
			
			while(rs.next()){	
				transaction_record = populate( rs );
			}
		}
		finally {
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			
			connectionManager.closeConnection( conn );
		}
		
		return transaction_record;
	}
	
	/**
	 * Looks up by LogRecordId, not TransactionId. If several rows share the log record, the last
	 * one in result order is returned, and null is returned when there is none.
	 */
	public PosTransaction getTransactionRecord(int recordID) throws SQLException {
		
		log.info(recordID + " getTransactionRecord.......");
		ResultSet rs = null;
		Connection conn = null;
		Statement stmt = null;
		PosTransaction transaction_record = null;
		try {
			
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			stmt.setQueryTimeout( 30 );
			
			String posTransactionString = "SELECT * FROM posTransaction where LogRecordId  =  "+recordID+"";
			
			rs = stmt.executeQuery(posTransactionString);
			
			while(rs.next()){	
				transaction_record = populate( rs );
			}
			
		}
		finally {
			try {
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			
			connectionManager.closeConnection( conn );
		}
		
		return transaction_record;
	}
	
/**
 * Looks only at the newest log record from the last refundPeriod minutes. It returns null when
 * there is none. If that record's transaction is missing or already refunded, it returns a Refund
 * holding zero ids, a zero timestamp and an empty product list.
 */
public Refund fetchRefundableTransactions(int refundPeriod, long cardID) throws SQLException {
		
		List<RefundableProduct> productList= new ArrayList<RefundableProduct>();
		Refund refund = null;

		long oneMinute = 60*1000;
		long timeRange = oneMinute*refundPeriod;
		long currentTime = System.currentTimeMillis();
		// A period of 15 gives 15 * 60 * 1000 = 900000 ms, so with now = 1000000 the oldest accepted
		// log timestamp is above 100000.
		long oldestTimestamp = currentTime-timeRange;
		
		log.info("fetch Refundable Transactions  ........oldestTimestamp:." +oldestTimestamp);
		
		
		ResultSet rs = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		
		Connection conn = null;
		
		Statement stmt = null;
		Statement stmt1 = null;
		Statement stmt2 = null;
		
		PosTransaction transaction_record = new PosTransaction();
		
		// These stay 0 when the newest log record's transaction is missing or already refunded.
		// That is how the zero-valued Refund is built.
		int LogRecordID = 0;
		int transID = 0;
		long transactionTimestamp = 0;
		long frontEndTransID = 0;
		
		try {
			
			conn = connectionManager.openConnection();
			stmt = conn.createStatement();
			stmt.setQueryTimeout( 30 );
			
			// Newest means the highest LogRecordId, not the latest timestamp. The strict
			// greater-than excludes a record stamped exactly at the start of the window.
			String LogRecordString = "SELECT * FROM LogRecord where TimeStamp  > "+oldestTimestamp+"  ORDER BY LogRecordId DESC  LIMIT 1";
			
			log.info(LogRecordString+" LogRecordString.......");
			
			rs = stmt.executeQuery(LogRecordString);
			
			// LIMIT 1 means this body runs at most once. A Refund is created only inside it, so an
			// empty window returns null.
			while(rs.next()){	
				
				LogRecordID = (rs.getInt("LogRecordId"));
				long LogRecordTimestamp = (rs.getLong("Timestamp"));
				
				//get TransactionID from transaction record
					
					transaction_record = getTransactionRecord(LogRecordID);
					
					log.info(transaction_record +" transaction_record.......");
					// add non-refunded condition
					if(null != transaction_record && 0 == transaction_record.getIsRefunded()){ 	
						
						transID = transaction_record.getTransactionId();
						log.info("refund transaction record ID: "+transID);
						frontEndTransID = transaction_record.getFrontEndTransactionId();
						transactionTimestamp = LogRecordTimestamp;
						
						//get product items for refund
						stmt1 = conn.createStatement();
						stmt1.setQueryTimeout( 30 );
						
						// Wallet items are filtered by the card's ElectronicId, so items for other
						// cards in the same transaction are not offered.
						String LogRecordString1 = "SELECT * FROM walletLineItem where TransactionID  = "+transID+" AND ElectronicId ="+cardID+"";
						
						log.info(LogRecordString1 +" LogRecordString1.......");
						rs1 = stmt1.executeQuery(LogRecordString1);
						
						while(rs1.next()){
							stmt2 = conn.createStatement();
							stmt2.setQueryTimeout( 30 );
							
							
							// The id of each matching wallet item selects its content rows, and
							// each content row becomes one refundable product.
							int wallet_id = rs1.getInt("WalletLineItemId");
							log.info("refund wallet_id: "+wallet_id);
							
							String LogRecordString2 = "SELECT * FROM walletContent where WalletLineItemId  = "+wallet_id+"";
							
							log.info(LogRecordString2 +" LogRecordString2.......");
							
							rs2 = stmt2.executeQuery(LogRecordString2);
							
							while(rs2.next()){
								
								RefundableProduct product = new RefundableProduct();
								
								product.setOfferingID(rs2.getInt("OfferingID"));
								product.setUnitPrice(rs2.getInt("UnitPrice"));
								product.setQuantity(rs2.getInt("Quantity"));
								productList.add(product);
								
							}
							// The inner statement is closed after each wallet item, and a new one
							// is created for the next item.
							stmt2.close();
							
						}
					}
					
					log.info( transactionTimestamp +" transactionTimestamp.......");
					
					refund = new Refund(transID, frontEndTransID, transactionTimestamp);
					
					if(null != refund){
						refund.setRefundableProducts(productList);
					}

			}
		}finally {
			// Statements are closed innermost first, then the connection is returned to
			// ConnectionManager.
			try {
				if( stmt2 != null && !stmt2.isClosed() )
					stmt2.close();
				if( stmt1 != null && !stmt1.isClosed() )
					stmt1.close();
				if( stmt != null && !stmt.isClosed() )
					stmt.close();
			} catch( SQLException e ) {
				// ignore
			}
			
			connectionManager.closeConnection( conn );
		}
		
		return refund;
	}
}
