/*
 * Immutable state for costing bit encodings: each with method returns a new state whose previous
 * chain gains DirectBits or LiteralRun tokens and whose cost grows by their bit widths. Literal
 * bytes are only counted until flushLiteral turns them into one LiteralRun, so pending literals
 * must be flushed before withRepMatch or withMatch, which reset the count to zero without
 * recording them.
 */
package app.lzma;

public final class EncoderState {
   public static final EncoderState START = new EncoderState(Token.INITIAL, 0, 0, 0);
   public final Token previous;
   public final int stateIndex;
   public final int literalCount;
   // Total number of bits emitted so far
   public final int cost;

   public EncoderState(Token previous, int stateIndex, int literalCount, int cost) {
      this.previous = previous;
      this.stateIndex = stateIndex;
      this.literalCount = literalCount;
      this.cost = cost;
   }

   public final EncoderState withLiteral(int index) {
      Token token = this.previous;
      int mode = this.stateIndex;
      int cost = this.cost;
      if (mode == 4 || mode == 2) {
         // PRICE_TABLE entries pack the latch bit length in the high 16 bits and the latch code in
         // the low 16 bits; modes 4 and 2 latch back to mode 0 before a literal.
         int latch = EncoderTables.PRICE_TABLE[mode][0];
         int latchBits = latch >> 16;
         token = new DirectBits(token, 0xffff & latch, latchBits);
         cost += latchBits;
         mode = 0;
      }

      int count = this.literalCount;
      byte extraBits;
      // Per-byte price mirrors LiteralRun.encode: the 1st and 32nd byte each pay a 10-bit header
      // plus 8 data bits (18), and the 63rd pays 9 because a run over 62 trades two 5-bit lengths
      // for one 16-bit length, one bit more.
      if (count != 0 && count != 31) {
         if (count == 62) {
            extraBits = 9;
         } else {
            extraBits = 8;
         }
      } else {
         extraBits = 18;
      }

      cost += extraBits;
      EncoderState next = new EncoderState(token, mode, this.literalCount + 1, cost);
      // Runs are capped at 2078 bytes; index + 1 makes the flushed run include the byte just
      // counted, e.g. bytes 0..2077 flush as start 0, length 2078.
      if (next.literalCount == 2078) {
         next = next.flushLiteral(index + 1);
      }

      return next;
   }

   public final EncoderState flushLiteral(int index) {
      if (this.literalCount == 0) {
         return this;
      } else {
         Token token = this.previous;
         return new EncoderState(new LiteralRun(token, index - this.literalCount, this.literalCount), this.stateIndex, 0, this.cost);
      }
   }

   // True if this state, switched to the other's mode, costs no more than the other.
   public final boolean isCheaperThan(EncoderState other) {
      // Adds the price of latching into the other's mode, then the difference in header bits
      // between the two pending runs (0, 10, 20 or 21 by length); e.g. 0 against 5 pending
      // literals adds 10.
      int total = this.cost + (EncoderTables.PRICE_TABLE[this.stateIndex][other.stateIndex] >> 16);
      if (this.literalCount < other.literalCount) {
         total += (other.literalCount > 62 ? 21 : (other.literalCount > 31 ? 20 : (other.literalCount > 0 ? 10 : 0))) - (this.literalCount > 62 ? 21 : (this.literalCount > 31 ? 20 : (this.literalCount > 0 ? 10 : 0)));
      } else if (this.literalCount > other.literalCount && other.literalCount > 0) {
         total += 10;
      }

      boolean cheaper;
      if (total <= other.cost) {
         cheaper = true;
      } else {
         cheaper = false;
      }

      return cheaper;
   }

   public final EncoderState withRepMatch(int mode, int value) {
      Token token = this.previous;
      int cost = this.cost;
      int current = this.stateIndex;
      if (mode != current) {
         int latch = EncoderTables.PRICE_TABLE[current][mode];
         int latchBits = latch >> 16;
         token = new DirectBits(token, 0xffff & latch, latchBits);
         cost += latchBits;
      }

      if (mode == 2) {
         cost += 4;
         token = new DirectBits(token, value, 4);
      } else {
         cost += 5;
         token = new DirectBits(token, value, 5);
      }

      return new EncoderState(token, mode, 0, cost);
   }

   public final EncoderState withMatch(int mode, int value) {
      Token token = this.previous;
      int current = this.stateIndex;
      int shiftBits;
      if (current == 2) {
         shiftBits = 4;
      } else {
         shiftBits = 5;
      }

      // The shift lasts for this match only, so stateIndex is kept; the 4- or 5-bit shift code is
      // followed by a payload that is always 5 bits.
      int shiftCode = EncoderTables.SHIFT_TABLE[current][mode];
      DirectBits shift = new DirectBits(token, shiftCode, shiftBits);
      DirectBits payload = new DirectBits(shift, value, 5);
      return new EncoderState(payload, this.stateIndex, 0, this.cost + shiftBits + 5);
   }

   @Override
   public final String toString() {
      return String.format("%s bits=%d bytes=%d", EncoderTables.STATE_NAMES[this.stateIndex], Integer.valueOf(this.cost), Integer.valueOf(this.literalCount));
   }
}
