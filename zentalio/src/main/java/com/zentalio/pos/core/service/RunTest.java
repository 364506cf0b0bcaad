/*
 * Standalone check that runs a BCrypt match of the literal "test" against a stored hash and logs
 * whether it matched.
 */
package com.zentalio.pos.core.service;

import java.util.logging.Logger;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * Test class
 *
 */
public class RunTest {

    private static final Logger log = Logger.getLogger(RunTest.class.getName());

    public static void main(String[] args){
        log.info("Starting...");

        // The strength of 10 sets the cost used when encoding; matches takes the cost from the
        // stored hash itself.
        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder(10);

        String hashedPassword = "$2a$10$tdfDLBjvr7y02w.dn7JVa.sUbPBYdY6QzkViLeUPUhb97yd57aceK";

        boolean isMatch = encoder.matches("test", hashedPassword);

        if(isMatch) {
            log.info("matched!");
        } else {
            log.info("no match!");
        }

        log.info("Finished!");
    }
}
