package com.zentalio.pos.core.device.epx;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Interface for EPX implementation
 */

public interface EPXInterface {

	/**
	 * Runs a transaction and returns a boolean indicating success or not.
	 */
	public boolean doTransaction(int amount, int timeout);

	/**
	 * Runs a credit transaction and returns a boolean indicating success or not.
	 */
	public boolean doCreditTransaction(int amount, int timeout);

	/**
	 * Runs a void credit transaction and returns a boolean indicating success
	 */
	public boolean doCreditVoidTransaction(int amount, int timeout);

	/**
	 * Cancel a transaction if needed.
	 */
	public boolean cancel();

	/**
	 * Clears the EPX message screen.
	 */
	public boolean clearScreen();

	/**
	 * Displays a message on the EPX
	 */
	public boolean displayMessage(final ByteBuffer message, final IntBuffer error);

	/**
	 * Sets the message for the idle screen.
	 */
	public boolean setIdleMessage(final ByteBuffer message, final IntBuffer error);

	/**
	 * Takes the same message and error buffers as setIdleMessage; each implementation defines what
	 * it does with them.
	 */
	public boolean setMessageTest(final ByteBuffer message, final IntBuffer error);

	/**
	 * Takes the same buffer pair as setMessageTest; the boolean result reports whether the call
	 * succeeded.
	 */
	public boolean getMessageTest(final ByteBuffer message, final IntBuffer error);

}
