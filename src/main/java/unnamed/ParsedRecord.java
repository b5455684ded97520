/*
 * Fills its fields from one inbound message in a fixed wire order. Strings, decimals and numbers
 * are read through the message's helpers, while plain ints come straight from its ByteBuffer. Both
 * kinds of read share one buffer position, so the order of reads is the record layout.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ParsedRecord {
	public String firstText;
	public String secondText;
	public String thirdText;
	public int parsedNumber;
	public String fourthText;
	public String fifthText;
	public int firstCount;
	public int secondCount;
	public String firstDecimal;
	public String secondDecimal;
	public FieldValue firstNumber;
	public FieldValue secondNumber;
	public FieldValue thirdNumber;
	public int thirdCount;
	public int fourthCount;
	public String lastText;

	public final boolean readFrom(InboundMessage inboundMessage) {
		try {
			// The first and third strings in the layout are read only to move past them.
			inboundMessage.readString();
			ByteBuffer byteBuffer = inboundMessage.buffer;
			this.firstText = inboundMessage.readString();
			inboundMessage.readString();
			this.secondText = inboundMessage.readString();
			this.thirdText = inboundMessage.readString();
			// The parsed number is narrowed to int, so values outside int range wrap.
			this.parsedNumber = (int) NumberFormats.parseNumber(inboundMessage.readString());
			this.fourthText = inboundMessage.readString();
			this.fifthText = inboundMessage.readString();
			this.firstCount = byteBuffer.getInt();
			this.secondCount = byteBuffer.getInt();
			// Decimals are stored as plain strings, so no exponent form appears (for example 1E+3
			// becomes "1000").
			this.firstDecimal = inboundMessage.readDecimal().toPlainString();
			this.secondDecimal = inboundMessage.readDecimal().toPlainString();
			this.firstNumber = inboundMessage.readNumber();
			this.secondNumber = inboundMessage.readNumber();
			this.thirdNumber = inboundMessage.readNumber();
			this.thirdCount = byteBuffer.getInt();
			this.fourthCount = byteBuffer.getInt();
			this.lastText = inboundMessage.readString();
			return true;
		} catch (Exception e) {
			ErrorLogger.log(this, e);
			return false;
		}
	}
}
