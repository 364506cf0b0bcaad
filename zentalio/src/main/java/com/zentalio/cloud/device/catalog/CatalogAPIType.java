package com.zentalio.cloud.device.catalog;

import com.zentalio.cloud.device.header.DeviceHeaderType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The product catalog: every product the terminal sells, and which FARE products go onto which
 * MEDIA parent. The root element is CatalogAPI (see ObjectFactory.createCatalogAPI).
 * <pre>
 * &lt;complexType name="CatalogAPIType">
 *   &lt;sequence>
 *     &lt;element name="Header" type="{http://zentalio.com/cloud/device/header}DeviceHeaderType"/>
 *     &lt;element name="Products">
 *       &lt;complexType>
 *         &lt;sequence>
 *           &lt;element name="Product" type="{http://zentalio.com/cloud/device/catalog}ProductType" maxOccurs="unbounded"/>
 *         &lt;/sequence>
 *       &lt;/complexType>
 *     &lt;/element>
 *     &lt;element name="ProductHierarchy">
 *       &lt;complexType>
 *         &lt;sequence>
 *           &lt;element name="Parent" type="{http://zentalio.com/cloud/device/catalog}ParentProductType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;/sequence>
 *       &lt;/complexType>
 *     &lt;/element>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CatalogAPIType", propOrder = { "header", "products", "productHierarchy" })
public class CatalogAPIType {

    @XmlElement(name = "Header", required = true)
    protected DeviceHeaderType header;
    @XmlElement(name = "Products", required = true)
    protected CatalogAPIType.Products products;
    // Null when the document has no ProductHierarchy element.
    @XmlElement(name = "ProductHierarchy", required = true)
    protected CatalogAPIType.ProductHierarchy productHierarchy;

    public DeviceHeaderType getHeader() {
        return header;
    }

    public void setHeader(DeviceHeaderType value) {
        this.header = value;
    }

    public CatalogAPIType.Products getProducts() {
        return products;
    }

    public void setProducts(CatalogAPIType.Products value) {
        this.products = value;
    }

    public CatalogAPIType.ProductHierarchy getProductHierarchy() {
        return productHierarchy;
    }

    public void setProductHierarchy(CatalogAPIType.ProductHierarchy value) {
        this.productHierarchy = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "product" })
    public static class Products {

        @XmlElement(name = "Product", required = true)
        protected List<ProductType> product;

        public List<ProductType> getProduct() {
            if (product == null) {
                product = new ArrayList<ProductType>();
            }
            return this.product;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "parent" })
    public static class ProductHierarchy {

        @XmlElement(name = "Parent")
        protected List<ParentProductType> parent;

        public List<ParentProductType> getParent() {
            if (parent == null) {
                parent = new ArrayList<ParentProductType>();
            }
            return this.parent;
        }
    }

}
