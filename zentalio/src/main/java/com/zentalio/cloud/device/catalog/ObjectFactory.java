/*
 * Gives JAXB a create method for each catalog class, including the anonymous wrappers nested in
 * CatalogAPIType, ProductType, PricingType, AttributesType and ParentProductType. It also declares
 * the CatalogAPI root element. Each create method returns a new, empty instance.
 */
package com.zentalio.cloud.device.catalog;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB registry of the catalog package. CatalogAPI is the root element; a context built from this
 * class unmarshals it into a JAXBElement holding a CatalogAPIType.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Must match the namespace in the catalog package-info, or the root element would not resolve
     * to CatalogAPIType.
     */
    private final static QName _CatalogAPI_QNAME = new QName("http://zentalio.com/cloud/device/catalog", "CatalogAPI");

    /**
     * JAXB instantiates the registry reflectively, so it needs a public no-argument constructor.
     */
    public ObjectFactory() {
    }

    public CatalogAPIType createCatalogAPIType() {
        return new CatalogAPIType();
    }

    public CatalogAPIType.Products createCatalogAPITypeProducts() {
        return new CatalogAPIType.Products();
    }

    public CatalogAPIType.ProductHierarchy createCatalogAPITypeProductHierarchy() {
        return new CatalogAPIType.ProductHierarchy();
    }

    public ProductType createProductType() {
        return new ProductType();
    }

    public ProductType.Farecodes createProductTypeFarecodes() {
        return new ProductType.Farecodes();
    }

    public PricingType createPricingType() {
        return new PricingType();
    }

    public PricingType.Price createPricingTypePrice() {
        return new PricingType.Price();
    }

    public AttributesType createAttributesType() {
        return new AttributesType();
    }

    public AttributesType.Attribute createAttributesTypeAttribute() {
        return new AttributesType.Attribute();
    }

    public ParentProductType createParentProductType() {
        return new ParentProductType();
    }

    public ParentProductType.Children createParentProductTypeChildren() {
        return new ParentProductType.Children();
    }

    /**
     * Registers CatalogAPI as a global element whose content is CatalogAPIType.
     */
    @XmlElementDecl(namespace = "http://zentalio.com/cloud/device/catalog", name = "CatalogAPI")
    public JAXBElement<CatalogAPIType> createCatalogAPI(CatalogAPIType value) {
        // The null scope makes this a global declaration rather than one scoped to an enclosing
        // class.
        return new JAXBElement<CatalogAPIType>(_CatalogAPI_QNAME, CatalogAPIType.class, null, value);
    }

}
