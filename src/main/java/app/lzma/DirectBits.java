/*
 * Holds a fixed-width bit field as a Token: encode appends the low bitCount bits of value to the
 * BitArray, and toString prints those same bits zero-padded inside angle brackets.
 */
package app.lzma;

import com.google.zxing.common.BitArray;

public final class DirectBits extends Token {
   public final short value;
   public final short bitCount;

   public DirectBits(Token previous, int value, int bitCount) {
      super(previous);
      this.value = (short)value;
      this.bitCount = (short)bitCount;
   }

   @Override
   public final void encode(BitArray writer, byte[] data) {
      writer.appendBits(this.value, this.bitCount);
   }

   @Override
   public final String toString() {
      int bits = this.value & (1 << this.bitCount) - 1;
      int count = this.bitCount;
      // The extra leading bit keeps leading zeros and is cut off again.
      bits = (bits | 1 << count) | 1 << this.bitCount;
      // For value 5 and bitCount 5 the sentinel gives 100101, and the cut leaves <00101>.
      String binary = Integer.toBinaryString(bits).substring(1);
      return "<" + binary + ">";
   }
}
