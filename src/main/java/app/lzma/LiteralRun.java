/*
 * A Token that emits data bytes start through start+length-1 as one literal run, each byte as 8
 * bits after an escape-31 header; toString prints that inclusive range.
 */
package app.lzma;

import com.google.zxing.common.BitArray;

public final class LiteralRun extends Token {
   public final short start;
   public final short length;

   public LiteralRun(Token previous, int start, int length) {
      super(previous);
      this.start = (short)start;
      this.length = (short)length;
   }

   @Override
   public final void encode(BitArray writer, byte[] data) {
      for(int index = 0; index < this.length; ++index) {
         int position = index + this.start;
         // Run header: escape code followed by the run length
         if (index == 0 || index == 31 && this.length <= 62) {
            writer.appendBits(31, 5);
            int count = this.length;
            if (count > 62) {
               writer.appendBits(count - 31, 16);
            } else if (index == 0) {
               writer.appendBits(Math.min((int)this.length, 31), 5);
            } else {
               writer.appendBits(count - 31, 5);
            }
         }

         writer.appendBits(data[position], 8);
      }

   }

   @Override
   public final String toString() {
      int first = this.start;
      int begin = this.start;
      int count = this.length;
      return "<" + first + "::" + (begin + count - 1) + ">";
   }
}
