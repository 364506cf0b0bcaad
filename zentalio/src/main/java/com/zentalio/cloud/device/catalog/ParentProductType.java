package com.zentalio.cloud.device.catalog;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One parent of the product hierarchy and the identifiers of the products that go onto it.
 * <pre>
 * &lt;complexType name="ParentProductType">
 *   &lt;sequence>
 *     &lt;element name="Identifier" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;element name="Children">
 *       &lt;complexType>
 *         &lt;sequence>
 *           &lt;element name="Child" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;/sequence>
 *       &lt;/complexType>
 *     &lt;/element>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParentProductType", propOrder = { "identifier", "children" })
public class ParentProductType {

    @XmlElement(name = "Identifier", required = true)
    protected String identifier;
    @XmlElement(name = "Children", required = true)
    protected ParentProductType.Children children;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }

    public ParentProductType.Children getChildren() {
        return children;
    }

    public void setChildren(ParentProductType.Children value) {
        this.children = value;
    }

    // Wrapper for the Children element; each Child holds a product identifier.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "child" })
    public static class Children {

        @XmlElement(name = "Child", required = true)
        protected List<String> child;

        public List<String> getChild() {
            if (child == null) {
                child = new ArrayList<String>();
            }
            return this.child;
        }
    }

}
