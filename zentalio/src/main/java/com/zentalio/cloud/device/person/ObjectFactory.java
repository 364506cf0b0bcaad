package com.zentalio.cloud.device.person;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB registry for the person package. PersonAPIType has no root-element annotation, so
 * createPersonAPI wraps it in the PersonAPI element for marshalling, and parsing a PersonAPI
 * document gives a JAXBElement of it.
 */
@XmlRegistry
public class ObjectFactory {

	private static final QName _PersonAPI_QNAME = new QName("http://zentalio.com/cloud/device/person", "PersonAPI");

	/**
	 * JAXB instantiates the registry reflectively, so a public no-argument constructor is needed.
	 */
	public ObjectFactory() {
	}

	public PersonAPIType createPersonAPIType() {
		return new PersonAPIType();
	}

	public PersonType createPersonType() {
		return new PersonType();
	}

	public PersonType.Permissions createPersonTypePermissions() {
		return new PersonType.Permissions();
	}

	@XmlElementDecl(namespace = "http://zentalio.com/cloud/device/person", name = "PersonAPI")
	public JAXBElement<PersonAPIType> createPersonAPI(PersonAPIType value) {
		return new JAXBElement<PersonAPIType>(_PersonAPI_QNAME, PersonAPIType.class, null, value);
	}

}
