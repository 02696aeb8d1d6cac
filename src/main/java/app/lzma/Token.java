package app.lzma;

import com.google.zxing.common.BitArray;

/**
 * One piece of encoder output. Tokens form a chain from the newest back to {@link #INITIAL}.
 */
public abstract class Token {
   /** The empty start of every chain. */
   public static final Token INITIAL = new DirectBits(null, 0, 0);

   public final Token previous;

   public Token(Token previous) {
      this.previous = previous;
   }

   /**
    * Appends this token's bits; literal runs read their bytes from data.
    */
   public abstract void encode(BitArray writer, byte[] data);
}
