package com.zentalio.pos.core.data.model;

import java.util.List;

/**
 * A clerk from the synced user list. personId starts at 0 and the rest null. The field name
 * hashedPassword is what PersonConverter's mix-in hides from the JSON given to the page.
 */
public class Person {
    private Integer personId = 0;
    private String username;
    private String firstName;
    private String lastName;
    private String hashedPassword;
    private String pin;
    private List<String> permissions;

    public Integer getPersonId() {
        return personId;
    }

    public void setPersonId(Integer personId) {
        this.personId = personId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getHashedPassword() {
        return hashedPassword;
    }

    public void setHashedPassword(String hashedPassword) {
        this.hashedPassword = hashedPassword;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
