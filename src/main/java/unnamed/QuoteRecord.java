/*
 * Decodes one quote row from an InboundMessage in a fixed order: date-time, open, high, low, a run
 * of skipped numbers, then close, volume, amount, an optional extra value, bid and ask. The number
 * of values to skip is worked out on the first read and kept in static fields shared by every
 * instance. Any exception is logged and read returns false, leaving set whatever fields were read
 * before the failure.
 */
package unnamed;

import java.time.LocalDateTime;
import java.util.ArrayList;

public final class QuoteRecord {
	public boolean read(InboundMessage msg) {
		try {
			// Runs only once, so later changes to the environment setting or the feature flags are
			// not picked up.
			if (initialized == 0) {
				ProductRegistry products = ProductRegistry.getInstance();

				ArrayList<String> list = new ArrayList<>(); // internal codes that resolve to a product
				ServerSession session = ServerSession.getInstance();

				String internalCodes = session.getEnvValue(EnvSetting.ENV_SERVICE_FOREIGN_FUTURES_INTERNAL_CODES);
				if ((internalCodes != null) && (internalCodes.length() > 0)) {
					// Counts the semicolon-separated codes that match a product through code
					// lookup or equal the registry's first product code; empty entries are
					// skipped.
					for (String code : internalCodes.split(";")) {
						BasePacket product = null;
						if ((code != null) && (code.length() != 0)) {
							product = products.findByCode(code);
							if (product == null) {
								product = products.getFirst();
								if (!product.code.equals(code)) product = null;
							}
						}
						if (product != null) list.add(code);
					}
				}

				int count = list.size();
				initialized = 1;

				startIndex = 4;

				baseLength = 11 + count;
				if (FeatureFlags.fullFieldLayout == false) baseLength = 10 + count;
				if (FeatureFlags.hasExtraVolumeField == false) baseLength -= 1;
				if (FeatureFlags.hasExtraPriceField == false) baseLength -= 1;
				if (FeatureFlags.hasExtraAmountField == false) baseLength -= 1;

				// The skipped count is endIndex minus 4. With two codes and every flag true,
				// baseLength is 13 and endIndex is 22, so 18 numbers are skipped.
				endIndex = baseLength + 4 + count + 3;
				if (FeatureFlags.fullFieldLayout == false) endIndex = baseLength + 4 + count + 2;
				if (FeatureFlags.hasExtraVolumeField == false) endIndex -= 1;
				if (FeatureFlags.hasExtraPriceField == false) endIndex -= 1;
				if (FeatureFlags.hasExtraAmountField == false) endIndex -= 1;
			}

			dateTime = msg.readDateTime();
			open = msg.readNumber();
			high = msg.readNumber();
			low = msg.readNumber();

			for (int i = startIndex; i < endIndex; ++i) { // fields not kept in this record
				msg.readNumber();
			}

			close = msg.readNumber();
			volume = msg.readNumber();
			amount = msg.readNumber();
			if (FeatureFlags.hasExtraField()) extra = msg.readNumber();
			bid = msg.readNumber();
			ask = msg.readNumber();

			dateText = DateFormats.dateTimeFormat.format(dateTime);
		} catch (Exception e) {
			ErrorLogger.log(this, e);
			return false;
		}

		return true;
	}

	public LocalDateTime dateTime;
	public FieldValue open;
	public FieldValue high;
	public FieldValue low;
	public FieldValue close;
	public FieldValue volume;
	public FieldValue amount;
	public FieldValue extra;
	public FieldValue bid;
	public FieldValue ask;
	public String dateText;

	public static int initialized;
	public static int startIndex;
	public static int endIndex;
	public static int baseLength;
}
