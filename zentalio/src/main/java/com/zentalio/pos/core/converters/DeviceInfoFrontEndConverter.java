/*
 * Builds the JSON the front end shows for a device's sync status. It copies the terminal's remote
 * API host, formats each of eight sync timestamps from DeviceInfo as readable text, turns the
 * last-sync flag into a boolean, and serializes the resulting DeviceInfoFrontEnd with Jackson.
 * Terminal is read through its shared getInstance, so the output reflects its state at the time of
 * the call. A serialization failure is logged and yields null.
 */
package com.zentalio.pos.core.converters;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zentalio.pos.core.data.frontend.DeviceInfoFrontEnd;
import com.zentalio.pos.core.data.model.DeviceInfo;
import com.zentalio.pos.core.device.Terminal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeviceInfoFrontEndConverter
{
    private static final Logger log = Logger.getLogger(DeviceInfoFrontEndConverter.class.getName());

    public String makeJSON(DeviceInfo deviceInfo)
    {
        // The remote API host is the only value here that comes from the terminal rather than from
        // deviceInfo.
        Terminal terminal = Terminal.getInstance();
        log.info("Make JSON from DeviceInfo.");
        String json = null;

        ObjectMapper objectMapper = new ObjectMapper();

        DeviceInfoFrontEnd frontEnd = new DeviceInfoFrontEnd();

        frontEnd.setRemoteAPIAddress(terminal.getRemoteApiHost());
        // One Calendar and one formatter serve all eight timestamps; each block resets the
        // calendar with setTimeInMillis before formatting, so the blocks do not depend on one
        // another's order.
        Calendar cal = Calendar.getInstance();
        // The pattern gives month/day/four-digit year, a 24-hour clock and the zone abbreviation;
        // the formatter uses the JVM's default time zone, so the times are shown in local time.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z");
        // A value of zero or below means the sync never happened, and the field becomes an empty
        // string instead of a formatted time.
        if (deviceInfo.getAttemptedSyncTimestamp() > 0)
        {
            try
            {
                cal.setTimeInMillis(deviceInfo.getAttemptedSyncTimestamp());
                String val = simpleFormat.format(cal.getTime());
                frontEnd.setAttemptedSyncTimestamp(val);
            }
            catch (IllegalArgumentException e)
            {
                // When formatting fails the setter is skipped, so this field keeps whatever a new
                // DeviceInfoFrontEnd holds, not the empty string used for non-positive values.
                log.warning("Could not format Calendar");
            }
            
        }
        else
        {
            frontEnd.setAttemptedSyncTimestamp("");
        }

        if (deviceInfo.getSuccessfulSyncTimestamp() > 0)
        {
            try
            {
            cal.setTimeInMillis(deviceInfo.getSuccessfulSyncTimestamp());
            String val = simpleFormat.format(cal.getTime());
            frontEnd.setSuccessfulSyncTimestamp(val);
            }
            catch (IllegalArgumentException e)
            {
                log.warning("Could not format Calendar");
            }
        }
        else
        {
            frontEnd.setSuccessfulSyncTimestamp("");
        }

        // The flag is stored as an int; only exactly 1 counts as success, so 0, 2 or -1 all become
        // false.
        frontEnd.setLastSyncSuccess(deviceInfo.getLastSyncSuccess() == 1);

        // The remaining sync categories repeat the same rule: a positive millisecond value is
        // formatted, anything else becomes an empty string.
        if (deviceInfo.getFareTableSyncTimestamp() > 0)
        {
            try
            {
                cal.setTimeInMillis(deviceInfo.getFareTableSyncTimestamp());
                String val = simpleFormat.format(cal.getTime());
                frontEnd.setFareTableSyncTimestamp(val);
            }
            catch (IllegalArgumentException e)
            {
                log.warning("Could not format Calendar");
            }
        }
        else
        {
            frontEnd.setFareTableSyncTimestamp("");
        }

        if (deviceInfo.getActionListSyncTimestamp() > 0)
        {
            try
            {
                cal.setTimeInMillis(deviceInfo.getActionListSyncTimestamp());
                String val = simpleFormat.format(cal.getTime());
                frontEnd.setActionListSyncTimestamp(val);
            }
            catch (IllegalArgumentException e)
            {
                log.warning("Could not format Calendar");
            }
        }
        else
        {
            frontEnd.setActionListSyncTimestamp("");
        }

        if (deviceInfo.getPeopleListSyncTimestamp() > 0)
        {
            try
            {
                cal.setTimeInMillis(deviceInfo.getPeopleListSyncTimestamp());
                String val = simpleFormat.format(cal.getTime());
                frontEnd.setPeopleListSyncTimestamp(val);
            }
            catch (IllegalArgumentException e)
            {
                log.warning("Could not format Calendar");
            }
        }
        else
        {
            frontEnd.setPeopleListSyncTimestamp("");
        }

        if (deviceInfo.getProductCatalogSyncTimestamp() > 0)
        {
            try
            {
                cal.setTimeInMillis(deviceInfo.getProductCatalogSyncTimestamp());
                String val = simpleFormat.format(cal.getTime());
                frontEnd.setProductCatalogSyncTimestamp(val);
            }
            catch (IllegalArgumentException e)
            {
                log.warning("Could not format Calendar");
            }
        }
        else
        {
            frontEnd.setProductCatalogSyncTimestamp("");
        }

        if (deviceInfo.getTerminalConfigSyncTimestamp() > 0)
        {
            try
            {
                cal.setTimeInMillis(deviceInfo.getTerminalConfigSyncTimestamp());
                String val = simpleFormat.format(cal.getTime());
                frontEnd.setTerminalConfigSyncTimestamp(val);
            }
            catch (IllegalArgumentException e)
            {
                log.warning("Could not format Calendar");
            }
        }
        else
        {
            frontEnd.setTerminalConfigSyncTimestamp("");
        }

        if (deviceInfo.getUploadSyncTimestamp() > 0)
        {
            try
            {
                cal.setTimeInMillis(deviceInfo.getUploadSyncTimestamp());
                String val = simpleFormat.format(cal.getTime());
                frontEnd.setUploadSyncTimestamp(val);
            }
            catch (IllegalArgumentException e)
            {
                log.warning("Could not format Calendar");
            }
        }
        else
        {
            frontEnd.setUploadSyncTimestamp("");
        }

        try
        {
            // Jackson serializes the bean through its getters; catching every Exception covers
            // Jackson's processing errors and leaves json null.
            json = objectMapper.writeValueAsString(frontEnd);

            log.info("Got TerminalConfig FrontEnd JSON.");
        }
        catch (Exception e)
        {
            log.log(Level.WARNING, "Error generating JSON!", e);
        }

        // Null only when serialization failed; every timestamp field has been filled in or left
        // unset before this point.
        return json;
    }
}
