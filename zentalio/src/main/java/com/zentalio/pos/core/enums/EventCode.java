package com.zentalio.pos.core.enums;

/**
 * Enumerator for event codes used for tracking shift-level ancillary tasks.
 * 
 * 
 */
public enum EventCode {

    /**
     * EventCode for an unknown event.
     */
    UNKNOWN(1),

    /**
     * EventCode for logging login.
     */
    LOGIN(2),

    /**
     * EventCode for logging logoff.
     */
    LOGOFF(3),

    /**
     * EventCode for logging heart beat.
     */
    HEARTBEAT(4),

    /**
     * EventCode for printer diagnostics.
     */
    DIAGNOSTICS_PRINTER(5),
    
    /**
     * EventCode for encoder diagnostics.
     */
    DIAGNOSTICS_ENCODER(6),
    
    /**
     * EventCode for network diagnostics. 
     */
    DIAGNOSTICS_NETWORK(7),
    
    /**
     * EventCode for patron display diagnostics. 
     */
    DIAGNOSTICS_PATRON_DISPLAY(8),

    /**
     * EventCode for credit card processor diagnostics. 
     */
    DIAGNOSTICS_CREDIT_CARD_PROCESSOR(10),

    /**
     * EventCode for recording configuration update. 
     */
    CONFIGURATION_UPDATE(12),
    
    /**
     * EventCode for cash drawer opened. 
     */
    CASH_DRAWER_OPENED(14),
    
    /**
     * EventCode for recording when a credit transaction fails. 
     */
    CREDIT_FAILURE(15),
    
    /**
     * The shift has been opened.
     */
    SHIFT_OPEN(16),
    
    /**
     * The shift has been closed.
     */
    SHIFT_CLOSE(17),
    
    /**
     * A sync failure was detected.
     */
    SYNC_FAILURE(18),
    
    /**
     * EventCode for diagnostics upload. 
     */
    DIAGNOSTICS_UPLOAD(19);
    
    // Instance Variables
    private int value;
    
    /**
     * Codes are fixed integers, not ordinals, so gaps such as 9, 11 and 13 are allowed and
     * reordering constants leaves stored codes unchanged.
     */
    EventCode(final int value) {
        this.value = value;
    }
    
    /**
     * Login records store this number as a decimal string: LOGIN becomes "2" and LOGOFF becomes
     * "3".
     */
    public int getIntValue() {
        return this.value;
    }
    
}
