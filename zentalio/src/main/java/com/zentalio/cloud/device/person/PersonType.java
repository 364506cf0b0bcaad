/*
 * JAXB-bound person record with field access: the annotations on the fields set the XML element
 * names, and propOrder fixes the order in which the elements are written. Permission strings sit
 * in a nested Permissions wrapper, so the XML reads Permissions containing repeated Permission
 * elements.
 */
package com.zentalio.cloud.device.person;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonType", propOrder = { "personId", "firstName", "lastName", "pin", "username", "hashedPassword", "permissions" })
public class PersonType {

	// This is a primitive int, so a missing PersonId element leaves 0, and the element is always
	// written, even when it was never set.
	@XmlElement(name = "PersonId")
	protected int personId;
	@XmlElement(name = "FirstName", required = true)
	protected String firstName;
	@XmlElement(name = "LastName", required = true)
	protected String lastName;
	@XmlElement(name = "Pin", required = true)
	protected String pin;
	// Username and HashedPassword are optional, and JAXB omits them when they are null.
	@XmlElement(name = "Username")
	protected String username;
	@XmlElement(name = "HashedPassword")
	protected String hashedPassword;
	@XmlElement(name = "Permissions", required = true)
	protected Permissions permissions;

	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int value) {
		this.personId = value;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String value) {
		this.firstName = value;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String value) {
		this.lastName = value;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String value) {
		this.pin = value;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String value) {
		this.username = value;
	}

	public String getHashedPassword() {
		return hashedPassword;
	}

	public void setHashedPassword(String value) {
		this.hashedPassword = value;
	}

	public Permissions getPermissions() {
		return permissions;
	}

	public void setPermissions(Permissions value) {
		this.permissions = value;
	}

	// This is an anonymous XML type (its name is ""), so it exists only as the content of the
	// Permissions element.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "permission" })
	public static class Permissions {

		@XmlElement(name = "Permission", required = true)
		protected List<String> permission;

		// There is no setter. The list is created on first access, and callers add to the live
		// list that is returned, so this never returns null.
		public List<String> getPermission() {
			if (permission == null) {
				permission = new ArrayList<String>();
			}

			return this.permission;
		}
	}

}
