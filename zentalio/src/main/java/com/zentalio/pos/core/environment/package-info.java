/**
 * Binds this package's XML elements to the environment namespace, fully qualified.
 */
@XmlSchema(namespace = "http://zentalio.com/pos/core/environment", elementFormDefault = XmlNsForm.QUALIFIED)
package com.zentalio.pos.core.environment;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
