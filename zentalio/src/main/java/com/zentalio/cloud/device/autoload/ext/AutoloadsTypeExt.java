package com.zentalio.cloud.device.autoload.ext;

import com.zentalio.cloud.device.autoload.AutoloadsType;

import javax.xml.bind.annotation.XmlTransient;

/**
 * XmlTransient hides this subclass from JAXB, which maps the parent type instead.
 */
@XmlTransient
public class AutoloadsTypeExt extends AutoloadsType {
	
	// Basic getters and setters inherited from AutoloadsType
	
}
