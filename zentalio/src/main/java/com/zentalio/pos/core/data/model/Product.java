/*
 * Groups a product's identity, type, category, text, price, value, tax rate and effective and
 * expiry dates as private fields, all null by default.
 */
package com.zentalio.pos.core.data.model;

import java.math.BigDecimal;
import java.util.Date;

public class Product {

    private String identifier;

    private String productType;

    private Integer categoryId;

    private String category;

    private String name;

    private String description;

    private BigDecimal price;

    private BigDecimal value;

    private BigDecimal taxRate;

    private Date DateEffective;

    private Date DateExpires;
}
