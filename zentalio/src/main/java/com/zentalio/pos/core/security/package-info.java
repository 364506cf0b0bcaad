/**
 * Binds this package's XML elements to the security namespace, fully qualified.
 */
@XmlSchema(namespace = "http://zentalio.com/pos/core/security", elementFormDefault = XmlNsForm.QUALIFIED)
package com.zentalio.pos.core.security;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
