/*
 * Holds an item's id, name and price, set once in the constructor and only read after that. It is
 * Serializable so it can be written out as part of an Item.
 */
package in.verse.mpayment.request;

import java.io.Serializable;
import java.math.BigDecimal;

/** The item's id, name and price. */
public class ItemDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String itemId;
	private final String itemName;
	/**
	 * BigDecimal keeps the price exact in decimal, e.g. 10.10 stays 10.10 where a double would
	 * not.
	 */
	private final BigDecimal preferredPrice;

	public ItemDetail(String itemId, String itemName, BigDecimal preferredPrice) {
		this.itemId = itemId;
		this.itemName = itemName;
		this.preferredPrice = preferredPrice;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public BigDecimal getPreferredPrice() {
		return preferredPrice;
	}
}
