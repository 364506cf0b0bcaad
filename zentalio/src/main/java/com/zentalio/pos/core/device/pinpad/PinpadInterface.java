/*
 * Declares the native pinpad driver functions that PinpadManager binds through JNA, each method
 * mapping by name to a library function. Text getters fill a caller-supplied ByteBuffer. Their
 * one-element IntBuffer is set by PinpadManager to the buffer capacity before the call and read
 * back as the byte count afterward. Number getters write into a one-element IntBuffer.
 */
package com.zentalio.pos.core.device.pinpad;

import com.sun.jna.Library;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Pinpad interface
 * 
 * Uses JNA to interface with Pinpad drivers
 *
 */
public interface PinpadInterface extends Library {

	/**
	 * PinpadManager calls this once right after loading the library, before any other method is
	 * used.
	 */
	public void init();
	public boolean isOpen();
	public boolean open();
	public boolean openPort(int port);
	public boolean close();
	public boolean doTransaction(int amount, int timeoutSeconds);
	public boolean doCreditTransaction(int amount, int timeoutSeconds);
	public boolean doCreditVoidTransaction(int amount, int timeoutSeconds);
	public boolean getTransactionStatus(IntBuffer status);
	public void getTransactionCardIssuer(IntBuffer val);
	public void getTransactionLast4(ByteBuffer byteBuffer, IntBuffer intBuffer);
	public void getTransactionAuthCode(ByteBuffer byteBuffer, IntBuffer intBuffer);
	public void getTransactionXML(ByteBuffer byteBuffer, IntBuffer intBuffer);
	public void getTransactionId(IntBuffer id);
	public void getTransactionResponseCode(ByteBuffer byteBuffer, IntBuffer intBuffer);
	public void getTransactionHostMessage(ByteBuffer byteBuffer, IntBuffer intBuffer);
	public boolean getDiagnostics();
	public boolean getStats();
	public boolean getStatus();
	public boolean reset();
	public boolean reboot();
	public boolean cancel();
	public boolean clearScreen();
	public boolean displayMessage(ByteBuffer message,IntBuffer len);
	public boolean setIdleMessage(ByteBuffer message, IntBuffer len); 
	// Test methods
	public boolean setMessageTest(ByteBuffer message,IntBuffer len);
	public boolean getMessageTest(ByteBuffer messageBuffer,IntBuffer len);
		
}
