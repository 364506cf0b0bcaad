/*
 * Holds the signed-in POS user in static state shared by the whole process, checked against a
 * local cache of people built from an API person list. setUserMap must run first to fill the
 * cache. authenticate then matches a lowercased username against a BCrypt hash, sets the current
 * user and the idle clock, and writes a LOGIN record. getTimedOut, checkPermission and
 * getCurrentUserJSON read that current user. logout writes a LOGOFF record and clears it, so every
 * caller in the process sees the same single user.
 */
package com.zentalio.pos.core.security;

import com.zentalio.cloud.device.person.PersonAPIType;
import com.zentalio.cloud.device.person.PersonType;
import com.zentalio.pos.core.converters.PersonConverter;
import com.zentalio.pos.core.data.loader.LoginLoader;
import com.zentalio.pos.core.data.model.Login;
import com.zentalio.pos.core.data.model.Person;
import com.zentalio.pos.core.device.Terminal;
import com.zentalio.pos.core.enums.EventCode;
import com.zentalio.pos.core.util.RecordUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * Tracks the authenticated user, based on the locally cached user map.
 * 
 * 
 */
public class UserAuthentication {

    private static final Logger log = Logger.getLogger(UserAuthentication.class.getName());

    // Static Variables
    private static Terminal terminal = Terminal.getInstance();
    
    /**
     * Keyed by lowercased username; authenticate and lookupUser lowercase their input too, so
     * username matching ignores case.
     */
    private static HashMap<String,Person> userMap = new HashMap<String,Person>();
    /**
     * Keyed by lowercased PIN and filled by setUserMap alongside userMap.
     */
    private static HashMap<String,Person> clerkMap = new HashMap<String,Person>();    
    
   
	private static final PersonConverter personConverter = new PersonConverter();
    
    /**
     * The one signed-in user for the process; null means nobody is authenticated, which
     * getAuthenticated reports directly.
     */
    private static Person currentUser = null;

    // Track that last action timestamp
    private static DateTime lastActionTime = null;
        
    /**
     * Set true after the first setUserMap call and not reset anywhere in this class.
     */
    private static boolean isUserMapInitialized = false;

    // Constructors

    /**
     * Default constructor.
     */
    public UserAuthentication() {
    }


    // Methods

    public static boolean getIsUserMapInitialized(){
    	return isUserMapInitialized;
    }
    
    public static void setUserMap(PersonAPIType people){
    	// Emptied first so that users absent from the new list can no longer be found by username.
    	userMap.clear();
		
    	// Each person is converted once and may go into both maps; a person with neither a
    	// username nor a PIN is stored in neither.
    	for (PersonType user: people.getPerson()){
    		Person person = personConverter.makePerson(user);
    		if(user.getUsername() != null){
    			userMap.put(person.getUsername().toLowerCase(), person);
    		}
    		if(user.getPin() != null){
    			clerkMap.put(person.getPin().toLowerCase(), person);
    		}			
    	}
    	isUserMapInitialized = true;
    }
    
    /**
     * Attempts to authenticate the specified username and password against the user map cached locally.
     *
     * @return true or false
     */
    public static boolean authenticate(String username, String password) {
        boolean result = false;
        // A null or blank username returns early, so no login record is written for it.
        if((username == null) || (username.trim().equals(""))){
        	log.info("Username not specified");
            return false;
        }
        username = username.trim().toLowerCase();
        // Cleared before the lookup, so any failed attempt also signs out the previous user.
        currentUser = null;
        
        if(userMap.containsKey(username)){
            Person user = userMap.get(username);
            //check for null!
            if(user != null && user.getHashedPassword() != null){
                //crypto!
                boolean isMatch = false;
            	// Cost 10 is the BCrypt work factor for encoding; matches takes the salt and cost
            	// from the stored hash itself.
            	BCryptPasswordEncoder encoder = new BCryptPasswordEncoder(10);
                isMatch = encoder.matches(password, user.getHashedPassword());
                if(isMatch){
                	log.info("Found user!");
                	currentUser = user;
                	// Starts the idle clock that getTimedOut measures against.
                	lastActionTime = DateTime.now();
                }else{
                	log.info("Invalid password");
                }
            }else{
                log.info("User or password is null");
            }
        }else{
        	log.info("User not found: "+username);
        }
        
        // A LOGIN record is written for every non-blank attempt, success or fail, and the user id
        // is set only on success.
        Login loginRecord = new Login();
    	loginRecord.setLoginType(String.valueOf(EventCode.LOGIN.getIntValue()));
    	loginRecord.setTimestamp(Calendar.getInstance().getTimeInMillis());
        Long sequenceNumber = RecordUtil.generateSequenceNumber();
        loginRecord.setSequenceNumber(sequenceNumber);
        String status = "";
    	if(currentUser != null){
    		status = "Success";
    		loginRecord.setUserId(currentUser.getPersonId());
            result = true;
    	}else{
    		status = "Fail";
            result = false;
    	}
    	loginRecord.setStatus(status);
    	// A failed insert is only logged, so the authentication result still stands.
    	try{
    		LoginLoader loginLoader = new LoginLoader();
    		loginLoader.insert(loginRecord);
    	}catch(Exception e){
    		log.log(Level.WARNING, "Error saving login record", e);
    	}
    	
        return result;
    }

    
    public static boolean getAuthenticated(){
        return (currentUser != null);
    }

    /**
     * Determines if the configured amount of time since last action has been exceeded.
     *
     * @param updateActionTime true to update the last action timestamp, false otherwise.
     * @return true if inactive timeout is exceeded, false otherwise.
     */
    public static boolean getTimedOut(boolean updateActionTime) {
        // Defaults to true, so with no signed-in user or no action time the caller is told the
        // session timed out.
        boolean timedout = true;

        if (currentUser != null && lastActionTime != null) {
            // getStandardMinutes truncates, so 4 min 59 s idle counts as 4; a negative value, from
            // a clock set back, falls into the timed-out branch.
            long inactiveMinutes = new Duration(lastActionTime, DateTime.now()).getStandardMinutes();

            log.info("IDLE TIMEOUT: "+terminal.getIdleTimeOut());
            // With an idle timeout of 5, 0 to 4 whole minutes pass and 5 or more time out. On
            // timeout lastActionTime is nulled, so later calls keep returning true until
            // authenticate runs again, even though currentUser stays set.
            if (inactiveMinutes >= 0 && inactiveMinutes < terminal.getIdleTimeOut()) {
                timedout = false;

                // Only a call that has not timed out can refresh the clock, so passing true does
                // not revive an expired session.
                if (updateActionTime) {
                    lastActionTime = DateTime.now();
                }
            }
            else {
                // Reset action time
                lastActionTime = null;
            }
        }

        return timedout;
    }

    /**
     * Checks that an authenticated user has the specified permission
     *
     * @param permissionToCheck The permission to check for.
     * @return true if user has the specified permission, false otherwise.
     */
    public static boolean checkPermission(String permissionToCheck) {
        if (permissionToCheck == null) return false;

        permissionToCheck = permissionToCheck.trim();
        // A blank or whitespace-only permission matches nothing.
        if ("".equalsIgnoreCase(permissionToCheck)) {
            return false;
        }

        if (currentUser == null || currentUser.getPermissions() == null) {
            return false;
        }

        boolean hasPermission = false;
        // The comparison is exact and case-sensitive; the loop continues after a hit, but the
        // result is the same.
        for (String permission : currentUser.getPermissions()) {
            if (permission != null && !"".equals(permission) && permission.equals(permissionToCheck)) {
                hasPermission = true;
            }
        }
        return hasPermission;
    }

    public static Person getCurrentUser(){
        return currentUser;
    }

    /**
     * Reads the cache only; it neither changes currentUser nor writes a login record.
     */
    public static Person lookupUser(String username){
        if((username == null) || (username.trim().equals(""))){
        	log.info("Lookup Username not specified");
            return null;
        }
        username = username.trim().toLowerCase();    	
        Person user = null;
        if(userMap.containsKey(username)){
            user = userMap.get(username);
        }
        return user;
    }
    
    /**
     * Returns an empty string, not null, when nobody is signed in.
     */
    public static String getCurrentUserJSON(){
    	String personJSON = "";
    	if(currentUser != null){
    		PersonConverter converter = new PersonConverter();
    		personJSON = converter.makeJSON(currentUser);
    	}
    	return personJSON;    	
    }
    
    public static boolean logout(){
    	
        Login loginRecord = new Login();
    	loginRecord.setLoginType(String.valueOf(EventCode.LOGOFF.getIntValue()));
    	loginRecord.setTimestamp(Calendar.getInstance().getTimeInMillis());
        Long sequenceNumber = RecordUtil.generateSequenceNumber();
        loginRecord.setSequenceNumber(sequenceNumber);
        // A LOGOFF record is always written, marked Fail when nobody was signed in, and the method
        // always returns true.
        if(currentUser != null){
    		loginRecord.setStatus("Success");
            loginRecord.setUserId(currentUser.getPersonId());
    	}else{
    		loginRecord.setStatus("Fail");
    	}
    	try{
    		LoginLoader loginLoader = new LoginLoader();
    		loginLoader.insert(loginRecord);
    	}catch(Exception e){
    		log.log(Level.WARNING, "Error saving login record", e);
    	}
    	// Cleared only after the record is built, so the user id can still be read for it.
    	currentUser = null;
        return true;
    }
}
