package com.zentalio.cloud.device.terminal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The real-time monitoring block of the terminal config. The terminal reads nothing from it:
 * whether monitoring runs is the RtmEnabled attribute, so the element is kept only as a place in
 * the document.
 * <pre>
 * &lt;complexType name="RealTimeMonitoringType">
 *   &lt;sequence/>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RealTimeMonitoringType")
public class RealTimeMonitoringType {

}
