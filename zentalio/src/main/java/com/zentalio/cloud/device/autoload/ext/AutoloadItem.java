package com.zentalio.cloud.device.autoload.ext;

/**
 * Shared view of the autoload item types, so mixed items can be sorted together by load sequence.
 */
public interface AutoloadItem extends Comparable<AutoloadItem> {
	
	public String getAutoloadType();
	public void setAutoloadType(String value);
	
	public String getElectronicId();
	public void setElectronicId(String value);
	
	public byte getLoadSequence();
	public void setLoadSequence(byte value);
	
    /**
     * Gets the value of the orderId property.
     * 
     */
	public int getOrderId();
	public void setOrderId(int value);

    /**
     * Gets the value of the orderItemNumber property.
     * 
     */
	public int getOrderItemNumber();
	public void setOrderItemNumber(int value);

}
