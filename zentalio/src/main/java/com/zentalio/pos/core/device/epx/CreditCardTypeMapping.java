/*
 * Maps each one-letter card type from a gateway response to its integer issuer code; valueOf
 * throws for any other string.
 */
package com.zentalio.pos.core.device.epx;

/**
 * @desc Enum to map Credit card Types
 */
public enum CreditCardTypeMapping {

	V(1), M(2), R(3), S(4), N(6), J(8);
	
	private int type;
	CreditCardTypeMapping(int type)
	{
		this.type = type;
	}
	
	public int getCCType()
	{
		return type;
	}

	public static void main(String[] args)
	{
		System.out.println(CreditCardTypeMapping.valueOf("AM").getCCType());
	}
}
