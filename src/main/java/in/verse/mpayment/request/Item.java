package in.verse.mpayment.request;

import java.io.Serializable;

/** What is bought: its detail and the currency of its price. */
public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Currency {
		/**
		 * INR is the only currency an item can be priced in.
		 */
		INR
	}

	private final ItemDetail itemDetail;
	private final Currency currency;

	public Item(ItemDetail itemDetail, Currency currency) {
		this.itemDetail = itemDetail;
		this.currency = currency;
	}

	public ItemDetail getItemDetail() {
		return itemDetail;
	}

	public Currency getCurrency() {
		return currency;
	}
}
