/*
 * Converts the device product catalog between XML, JAXB objects and JSON, and flattens it into the
 * offerings JSON used by the point-of-sale front end. The two makeProductCatalog overloads
 * unmarshal XML into a CatalogAPIType, which makeXML and makeJSON serialize back out.
 * convertToFrontEnd takes such a catalog plus a fare table and builds Offering beans in two
 * passes. The first pass turns MEDIA, FARE and MERCHANDISE products into offerings and records
 * each valid MEDIA product's wallet type; the second numbers the offerings and links each FARE
 * ticket to its parents' wallet types. Parse and serialization errors are logged and give null or
 * an empty string instead of an exception.
 */
package com.zentalio.pos.core.converters;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.zentalio.cloud.device.catalog.AttributesType;
import com.zentalio.cloud.device.catalog.CatalogAPIType;
import com.zentalio.cloud.device.catalog.ObjectFactory;
import com.zentalio.cloud.device.catalog.ParentProductType;
import com.zentalio.cloud.device.catalog.PricingType;
import com.zentalio.cloud.device.catalog.ProductType;
import com.zentalio.cloud.device.catalog.ProductTypeEnum;
import com.zentalio.cloud.device.common.FareCodeType;
import com.zentalio.cloud.device.common.ext.ObjectFactoryExt;
import com.zentalio.cloud.device.common.ext.TicketTypeExt;
import com.zentalio.cloud.device.fare.FareTableAPIType;
import com.zentalio.pos.core.data.frontend.OfferingsFrontEnd;
import com.zentalio.pos.core.data.model.FareCode;
import com.zentalio.pos.core.data.model.Offering;
import com.zentalio.pos.core.data.model.Ticket;
import com.zentalio.pos.core.data.model.TicketType;
import com.zentalio.pos.core.data.model.WalletType;
import com.zentalio.pos.core.data.model.Zone;
import com.zentalio.pos.core.device.Terminal;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

public class ProductCatalogConverter {

	private static final Logger log = Logger.getLogger(ProductCatalogConverter.class.getName());

	/**
	 * Terminal singleton, fetched when the converter is created; convertToFrontEnd matches zoneId
	 * attributes against its zone list.
	 */
	private Terminal terminal = Terminal.getInstance();

	/**
	 * @param is InputStream of XML file
	 */
	public CatalogAPIType makeProductCatalog(InputStream is) {

		// Stays null if parsing throws, so the method returns null instead of propagating the
		// error.
		JAXBElement<CatalogAPIType> productCatalog = null;

		try {
			// A new context is built on every call from the generated ObjectFactory, which is how
			// JAXB learns the catalog's root element.
			JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			// This JAXB reference-implementation property makes the unmarshaller create objects
			// through ObjectFactoryExt instead of the plain generated factory.
			jaxbUnmarshaller.setProperty("com.sun.xml.bind.ObjectFactory", new ObjectFactoryExt());

			// parse without DTDs or external entities
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

			// The cast assumes the root is a declared element, for which unmarshal returns a
			// JAXBElement wrapper; the payload is unwrapped below.
			productCatalog = (JAXBElement<CatalogAPIType>) jaxbUnmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(is));
		} catch (JAXBException | XMLStreamException ex) {
			log.log(Level.WARNING, "Error creating product catalog from XML", ex);
		}

		if (productCatalog != null) {
			return productCatalog.getValue();
		} else {
			return null;
		}
	}

	/**
	 * @param xmlString XML in String form
	 */
	public CatalogAPIType makeProductCatalog(String xmlString) {

		// Same steps as the stream overload; only the source differs, with the string read through
		// a StringReader.
		JAXBElement<CatalogAPIType> productCatalog = null;

		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			jaxbUnmarshaller.setProperty("com.sun.xml.bind.ObjectFactory", new ObjectFactoryExt());

			// parse without DTDs or external entities
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

			productCatalog = (JAXBElement<CatalogAPIType>) jaxbUnmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(new StringReader(xmlString)));
		} catch (JAXBException | XMLStreamException ex) {
			log.log(Level.WARNING, "Error creating product catalog from XML", ex);
		}

		if (productCatalog != null) {
			return productCatalog.getValue();
		} else {
			return null;
		}
	}

	public String makeXML(CatalogAPIType productCatalog) {
		log.info("Make XML from CatalogAPIType");

		try {
			ObjectFactory objectFactory = new ObjectFactory();
			// The catalog type alone carries no root element name, so it is wrapped through the
			// factory before marshalling; JAXB cannot write a bare type as a document.
			JAXBElement<CatalogAPIType> productCatalogJaxb = objectFactory.createCatalogAPI(productCatalog);

			JAXBContext jaxbContext = JAXBContext.newInstance(CatalogAPIType.class);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			StringWriter sw = new StringWriter();

			// Indented output, so the returned string is readable.
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			jaxbMarshaller.marshal(productCatalogJaxb, sw);

			return sw.toString();
		} catch (JAXBException ex) {
			log.log(Level.WARNING, "Error converting object to XML!", ex);
		}

		// Reached only when marshalling threw.
		return null;
	}

	public String makeJSON(CatalogAPIType productCatalog) {
		log.info("Make JSON from CatalogAPIType.");

		if (productCatalog == null) {
			return null;
		}

		String json = null;

		// serialize JAXB object into JSON
		ObjectMapper objectMapper = new ObjectMapper();
		// With this module Jackson reads the JAXB annotations on the generated classes, so JSON
		// names and inclusion follow those annotations.
		JaxbAnnotationModule module = new JaxbAnnotationModule();
		objectMapper.registerModule(module);

		try {
			json = objectMapper.writeValueAsString(productCatalog);
		} catch (JsonProcessingException ex) {
			log.log(Level.WARNING, "Error generating JSON!", ex);
		}

		// Null when serialization failed.
		return json;
	}

	/**
	 * @return The offerings, wrapped in an OfferingsFrontEnd object
	 */
	public String convertToFrontEnd(CatalogAPIType productCatalog, FareTableAPIType fareTable) {
		log.info("Converting data to front end.");

		// offerings collects results in catalog order; wallets maps each valid MEDIA product
		// identifier to its WalletType; childrenToParents maps a child identifier to every parent
		// that lists it.
		List<Offering> offerings = new ArrayList();
		HashMap<String, WalletType> wallets = new HashMap();
		HashMap<String, List<String>> childrenToParents = new HashMap();


		// create map of children to parent products
		for (ParentProductType parent : productCatalog.getProductHierarchy().getParent()) {
			for (String childIdentifier : parent.getChildren().getChild()) {

				List<String> parentIdentifiers;
				// Example: if parents P1 and P2 both list child C, C maps to [P1, P2]; a parent
				// listing the same child twice appears twice.
				if (childrenToParents.containsKey(childIdentifier)) {
					parentIdentifiers = childrenToParents.get(childIdentifier);
				} else {
					parentIdentifiers = new ArrayList();
				}

				parentIdentifiers.add(parent.getIdentifier());

				childrenToParents.put(childIdentifier, parentIdentifiers);
			}
		}

		// loop through all products in product catalog, wrapping them in the right JavaBeans
		for (ProductType productData : productCatalog.getProducts().getProduct()) {

			/*
			PARENT (MEDIA) CLASS
			 */
			if (productData.getType() == ProductTypeEnum.MEDIA) {

				// A MEDIA product yields one offering with a wallet type and no ticket, kept only
				// when a positive wallettypeId attribute and at least one price exist.
				Offering offering = new Offering();
				boolean validOffering = true;
                                
				offering.setProductIdentifier(productData.getIdentifier());
				offering.setDescription(productData.getName());
				offering.setTaxRate(productData.getTaxRate());
				offering.setIsTaxable(false);
				offering.setIsMerchandise(false);

				offering.setIsAccountBased(productData.isIsAccountBased());
				offering.setIsCardBased(productData.isIsCardBased());


				WalletType walletType = new WalletType();
				// Zero means unset; a missing or unparseable wallettypeId leaves it at 0 and marks
				// the offering invalid below.
				int walletTypeId = 0;

				// find attributes for walletType
				for (AttributesType.Attribute productAttribute : productData.getAttributes().getAttribute()) {

					try {
						// Only wallettypeId is read here; other keys are ignored without a
						// warning, unlike the FARE branch.
						switch (productAttribute.getKey()) {
							case "wallettypeId":
								walletTypeId = Integer.parseInt(productAttribute.getValue());
								break;
							default:
								break;
						}
					} catch (NumberFormatException e) {
						log.severe("Error parsing product attribute "
								+ productAttribute.getKey() + " [" + productAttribute.getValue() + "]");
					}
				}

				if (walletTypeId > 0) {
					walletType.setWalletTypeId(walletTypeId);
					walletType.setDescription(productData.getName());
				} else {
					log.warning("WallettypeId not set for MEDIA "
							+ productData.getName());
					validOffering = false;
				}

				offering.setWalletType(walletType);
				offering.setTicket(null);

				// Only the first price entry is used; any further entries are ignored.
				if (productData.getPricing().getPrice().size() > 0) {
					// Set price for the offering
					PricingType.Price pricing = productData.getPricing().getPrice().get(0);
					offering.setPrice(pricing.getValue());
				} else {
					log.warning("No pricing set for MEDIA " + productData.getIdentifier());
					validOffering = false;
				}

				if (validOffering) {
					offerings.add(offering);
					// Recorded only for valid offerings, so the linking pass attaches wallet types
					// of usable parents only.
					wallets.put(offering.getProductIdentifier(), offering.getWalletType());
				}
				
				/*
			FARE (child) CLASS
				 */
			} else if (productData.getType() == ProductTypeEnum.FARE) {

				// A FARE product yields one ticket, and so one offering, per usable price entry.
				List<Ticket> tickets = new ArrayList();
				boolean validOffering = true;

				if (productData.getPricing().getPrice().size() == 0) {
					log.warning("No pricing set for FARE " + productData.getIdentifier());
					validOffering = false;
				}

				// Construct ticket type object
				TicketType ticketType = new TicketType();

				// The three value categories map to ticket type 1, Stored Ride to 2 and the three
				// pass categories to 3; any other category drops the product.
				switch (productData.getCategory()) {
					case "Stored Value":
					case "Stepped Value":
					case "Stored Fixed Value":
						ticketType.setTicketTypeId(1);
						break;
					case "Stored Ride":
						ticketType.setTicketTypeId(2);
						break;
					case "Fixed Period Pass":
					case "Floating Period Pass":
					case "Period Pass":
						ticketType.setTicketTypeId(3);
						break;
					default:
						log.warning("Unhandled category " + productData.getCategory()
								+ " for FARE " + productData.getIdentifier());
						validOffering = false;

				}

				// An invalid product is skipped here before its prices, fare codes or attributes
				// are processed.
				if (!validOffering) {
					continue;
				}

				ticketType.setDescription(productData.getCategory());

				for (PricingType.Price pricing : productData.getPricing().getPrice()) {

					Ticket ticket = new Ticket();
					ticket.setName(productData.getName());
					ticket.setDescription(productData.getDescription());

					// All tickets of this product share this one ticketType instance, except
					// variable ones, which get their own.
					ticket.setTicketType(ticketType);

					// For variable pricing, skip the price and add a default variable ticket instead.
					if (pricing.isVariable()) {
						// A variable price produces a ticket only for type 1; for types 2 and 3 it
						// is dropped without a log entry. Example: a Stored Value fare with prices
						// [variable, 5.00/5.00] gives a type-4 ticket at 0.0 and a type-1 ticket
						// priced and valued at 5.00.
						if (ticketType.getTicketTypeId() == 1) {
							TicketType variableTicketType = new TicketType();
							variableTicketType.setTicketTypeId(4);
							ticket.setTicketType(variableTicketType);
							ticket.setPrice(BigDecimal.valueOf(0.0));
							ticket.setValue(BigDecimal.valueOf(0.0));

							tickets.add(ticket);
						}
					} else if (pricing.getValue() != null && pricing.getProductValue() != null) {
						// Set price and (for SVs) value for ticket
						ticket.setPrice(pricing.getValue());
						// Reached only when both the price charged and the product value are
						// present; a fixed entry missing either is logged and skipped.
						ticket.setValue(pricing.getProductValue());

						tickets.add(ticket);
					} else {
						log.warning("Invalid pricing data (" + pricing.getValue() + ", " + pricing.getProductValue() + ") for FARE " + productData.getIdentifier());
					}

				}

				List<FareCode> fareCodes = new ArrayList();

				// Every ticket of this product later receives this same list instance.
				for (FareCodeType fareCodeType : productData.getFarecodes().getFareCode()) {
					FareCode fareCode = new FareCode();
					fareCode.setFareCodeId(fareCodeType.getFareCodeId());
					fareCode.setDescription(fareCodeType.getDescription());
					fareCodes.add(fareCode);
				}

				// find attributes for ticket object
				Integer ticketId = 0;
				Zone zone = null;
				Integer group = 0;
				Integer designator = 0;
				boolean subscribable = false;

				for (AttributesType.Attribute productAttribute : productData.getAttributes().getAttribute()) {

					try {
						switch (productAttribute.getKey()) {
							case "ticketId":
								ticketId = Integer.parseInt(productAttribute.getValue());
								break;
							case "zoneId":
								int zoneId = Integer.parseInt(productAttribute.getValue());
								if (zoneId > 0) {
									// A positive zoneId is matched against the terminal's zones;
									// if none matches, zone stays null without a warning.
									for (Zone z : terminal.getZones()) {
										if (z.getZoneId() == zoneId) {
											zone = z;
											break;
										}
									}
								}
								break;
							case "group":
								group = Integer.parseInt(productAttribute.getValue());
								break;
							case "designator":
								designator = Integer.parseInt(productAttribute.getValue());
								break;
							case "subscribable":
								subscribable = Boolean.parseBoolean(productAttribute.getValue());
								break;
							// These keys are accepted without effect, so they raise no
							// unhandled-attribute warning.
							case "zone":
							case "valueUse":
								break;
							default:
								log.warning("Unhandled product attribute: " 
										+ productAttribute.getKey());
								break;
						}
					} catch (NumberFormatException e) {
						// A bad number leaves that field at its previous value; for ticketId that
						// is usually 0, which then invalidates the product.
						log.severe("Error parsing product attribute "
								+ productAttribute.getKey() + " [" + productAttribute.getValue() + "]");
					}
				}

				if (ticketId == 0) {
					log.warning("Ticket ID not set for FARE "
							+ productData.getIdentifier());
					validOffering = false;
				}

				// The lookup still runs for ticketId 0; either failure marks the product invalid,
				// and validOffering is what keeps fareTableTicket from being dereferenced when
				// null.
				TicketTypeExt fareTableTicket = findTicketType(fareTable, ticketId);
				if (fareTableTicket == null) {
					log.warning("No ticket found in fare table for FARE "
						+ productData.getIdentifier() + ", Ticket ID " + ticketId);
					validOffering = false;
				}
				
				
				if (validOffering) {
					for (Ticket t : tickets) {

						// The ticket id comes from the matching fare-table entry, and the validity
						// dates and expiration settings below come from the fare table, not the
						// catalog.
						t.setTicketId(fareTableTicket.getTicketId());
						t.setFareCodes(fareCodes);
						t.setZone(zone);
						t.setGroup(group);
						t.setDesignator(designator);
						t.setIsSubscribable(subscribable);
						// time data from fare table
						t.setDateStartEpochDays(fareTableTicket.getDateStartEpochDays());
						t.setDateExpiresEpochDays(fareTableTicket.getDateExpiresEpochDays());
						t.setExpirationTypeId(fareTableTicket.getExpirationTypeId());
						t.setExpirationTime(fareTableTicket.getExpirationTime());

						// Each ticket becomes its own offering with the product's identifier, so
						// one FARE product can appear several times in the result.
						Offering offering = new Offering();
						offering.setProductIdentifier(productData.getIdentifier());
						offering.setDescription(productData.getName());
						offering.setTaxRate(productData.getTaxRate());
						offering.setIsTaxable(false);
						offering.setIsMerchandise(false);

						// Catalog dates become epoch milliseconds via GregorianCalendar; both
						// dates are dereferenced, so valid fares need them in the catalog.
						offering.setDateEffective(productData.getDateEffective().getValue().toGregorianCalendar().getTimeInMillis());
						offering.setDateExpires(productData.getDateExpires().getValue().toGregorianCalendar().getTimeInMillis());

						offering.setIsAccountBased(productData.isIsAccountBased());
						offering.setIsCardBased(productData.isIsCardBased());

						offering.setPrice(t.getPrice());
						offering.setWalletType(null);
						offering.setTicket(t);

						offerings.add(offering);
					}
				}

				/*
			MERCHANDISE CLASS
				 */
			} else if (productData.getType() == ProductTypeEnum.MERCHANDISE) {

				// Merchandise is priced like MEDIA, from the first price, but carries neither
				// wallet type nor ticket and is flagged as merchandise.
				boolean validOffering = true;
				Offering offering = new Offering();
				offering.setProductIdentifier(productData.getIdentifier());
				offering.setDescription(productData.getName());
				offering.setTaxRate(productData.getTaxRate());
				offering.setIsTaxable(false);
				offering.setIsMerchandise(true);

				offering.setIsAccountBased(productData.isIsAccountBased());
				offering.setIsCardBased(productData.isIsCardBased());

				if (productData.getPricing().getPrice().size() > 0) {
					// Set price for the offering
					PricingType.Price pricing = productData.getPricing().getPrice().get(0);
					offering.setPrice(pricing.getValue());
				} else {
					log.warning("No pricing set for MERCHANDISE "
							+ productData.getIdentifier());
					validOffering = false;
				}

				offering.setWalletType(null);
				offering.setTicket(null);

				if (validOffering) {
					offerings.add(offering);
				}
			}
		}

		// Now find all FARE children and link them to the matching wallettype object
		int offeringId = 0;
		for (Offering offering : offerings) {
			offeringId++;
			offering.setOfferingid(offeringId);

			Ticket ticket = offering.getTicket();

			// Only FARE offerings carry a ticket.
			if (ticket != null) {
				// try to find the matching parent product
				List<String> parents = childrenToParents.get(offering.getProductIdentifier());

				// A fare with no parent entry gets no wallet type list set; parents absent from
				// wallets, being non-MEDIA or invalid, are skipped.
				if (parents != null) {
					List<WalletType> walletTypes = new ArrayList();
					for (String parentIdentifier : parents) {
						WalletType walletType = wallets.get(parentIdentifier);
						if (walletType != null) {
							walletTypes.add(walletType);
						}
					}
					// The list is set even when it ends up empty, for example when every parent
					// was invalid.
					ticket.setWalletType(walletTypes);
				}
			}
		}

		log.info("Offerings count: " + offerings.size());

		// pack everything in the frontend
		OfferingsFrontEnd offeringsFrontEnd = new OfferingsFrontEnd();
		offeringsFrontEnd.setOfferings(offerings);

		// serialize offerings into JSON
		ObjectMapper objectMapper = new ObjectMapper();
		String json = "";

		try {
			json = objectMapper.writeValueAsString(offeringsFrontEnd);
		} catch (Exception e) {
			log.log(Level.WARNING, "Error generating JSON!", e);
		}
		
		// Empty string, not null, when serialization failed.
		return json;
	}
	
	/**
	 * Linear scan of the fare table's tickets; if several share the id the last one wins, and a
	 * null fare table gives null. The cast requires matching tickets to be TicketTypeExt
	 * instances, or it throws ClassCastException.
	 */
	private TicketTypeExt findTicketType(FareTableAPIType fareTable, int ticketId) {
		TicketTypeExt result = null;
		
		if (fareTable != null) {
			for (com.zentalio.cloud.device.common.TicketType ticket : fareTable.getTickets().getTicket()) {
				if (ticket.getTicketId() == ticketId) {
					result = (TicketTypeExt) ticket; 
				}
			}
		}
		
		return result;
	}
	

}
