/*
 * Creating an instance only runs EPXAuthorization's static configuration load.
 */
package com.zentalio.pos.core.device.epx;

public class TestClass {

	public static void main(String[] args) {
		
		new EPXAuthorization(2d);
		
	}
}
