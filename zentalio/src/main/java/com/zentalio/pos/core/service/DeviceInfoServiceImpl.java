package com.zentalio.pos.core.service;

import com.zentalio.pos.core.converters.DeviceInfoFrontEndConverter;
import com.zentalio.pos.core.data.loader.DeviceInfoLoader;
import com.zentalio.pos.core.data.model.DeviceInfo;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads/saves the DeviceInfo record for this device
 */
public class DeviceInfoServiceImpl {
    private static final Logger log = Logger.getLogger(DeviceInfoServiceImpl.class.getName());
    private DeviceInfoLoader deviceInfoLoader = new DeviceInfoLoader();


    /**
     * Loads the one and only device info record.  Returns a new one if no record exists yet.
     *
     * @return
     *  Loaded device info record or an empty DeviceInfo if not set up yet
     */
    public DeviceInfo load() {
        // Returned unchanged if load(1) throws SQLException.
        DeviceInfo deviceInfo = new DeviceInfo();

        try {
            // Only row id 1 is used, and an id of 0 means no row exists yet. If the insert below
            // throws, the record returned has id 1 although no row was written.
            deviceInfo = deviceInfoLoader.load(1);

            // Set up an empty device info record if one does not exist already
            if (deviceInfo.getDeviceInfoId() == 0) {
                deviceInfo.setDeviceInfoId(1);
                deviceInfoLoader.insert(deviceInfo);

                // Reloaded so the caller gets what load(1) reads back after the insert.
                deviceInfo = deviceInfoLoader.load(1);
            }
        } catch (SQLException e) {
            log.log(Level.WARNING, "Error loading device info!", e);
        }

        return deviceInfo;
    }

    /**
     * Saves the given DeviceInfo database object to the database
     *
     * @param deviceInfo Device info to save to the database
     */
    public void save(DeviceInfo deviceInfo) {
        try {
            // An insert always uses id 1, so repeated saves of new records never create a second
            // row.
            if (deviceInfo.getDeviceInfoId() == 0) {
                // Set up new device info record if one does not exist already
                deviceInfo.setDeviceInfoId(1);
                deviceInfoLoader.insert(deviceInfo);
            } else {
                // Update existing device info record
                deviceInfoLoader.update(deviceInfo);
            }
        } catch (SQLException e) {
            // Failures are only logged, so the caller cannot tell whether the save happened.
            log.log(Level.WARNING, "Error loading device info!", e);
        }
    }

    /**
     * Goes through load(), so the first call may insert the empty row.
     */
    public String getJSON() {
        DeviceInfo deviceInfo = load();
        DeviceInfoFrontEndConverter converter = new DeviceInfoFrontEndConverter();
        return converter.makeJSON(deviceInfo);
    }
}
