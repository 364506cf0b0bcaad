package com.zentalio.cloud.device.person;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The users list: the clerks who may log in on the terminal. The root element is PersonAPI (see
 * ObjectFactory.createPersonAPI).
 * <pre>
 * &lt;complexType name="PersonAPIType">
 *   &lt;sequence>
 *     &lt;element name="Person" type="{http://zentalio.com/cloud/device/person}PersonType" maxOccurs="unbounded" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonAPIType", propOrder = { "person" })
public class PersonAPIType {

	@XmlElement(name = "Person")
	protected List<PersonType> person;

	// Lazily created and never null. There is no setter, so callers add to this live list, and
	// JAXB fills it through the field.
	public List<PersonType> getPerson() {
		if (person == null) {
			person = new ArrayList<PersonType>();
		}
		return this.person;
	}

}
