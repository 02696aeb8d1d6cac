package app.lzma;

/**
 * Mode tables of the encoder. Modes are 0 upper, 1 lower, 2 digit, 3 mixed and 4 punctuation.
 */
public final class EncoderTables {
   public static final String[] STATE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

   /**
    * Latch from mode [from] to mode [to]: bit count in the high 16 bits, the codes in the low 16
    * bits. Digit mode codes are 4 bits wide, all others 5.
    */
   public static final int[][] PRICE_TABLE = {
         {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
         {(9 << 16) + (30 << 4) + 14, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
         {(4 << 16) + 14, (9 << 16) + (14 << 5) + 28, 0, (9 << 16) + (14 << 5) + 29, (14 << 16) + (14 << 10) + (29 << 5) + 30},
         {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + (29 << 5) + 30, 0, (5 << 16) + 30},
         {(5 << 16) + 31, (10 << 16) + (31 << 5) + 28, (10 << 16) + (31 << 5) + 30, (10 << 16) + (31 << 5) + 29, 0},
   };

   /**
    * One-character shift code from mode [from] to mode [to]; -1 where no shift exists.
    */
   public static final int[][] SHIFT_TABLE = {
         {-1, -1, -1, -1, 0},
         {28, -1, -1, -1, 0},
         {15, -1, -1, -1, 0},
         {-1, -1, -1, -1, 0},
         {-1, -1, -1, -1, -1},
   };

   private EncoderTables() {
   }
}
