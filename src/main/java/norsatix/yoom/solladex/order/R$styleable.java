/*
 * Pairs two custom view attribute sets with arrays of attribute ids and index constants into those
 * arrays.
 */
package norsatix.yoom.solladex.order;

public final class R$styleable {
    private R$styleable() {
    }

    public static final int GalleryPhotoPager_android_radius = 0;
    public static final int[] GalleryPhotoPager = { 16843176 };
    /**
     * Holds the same value as R$attr.originPrice, so reading a TypedArray built from this array at
     * PriceTextView_originPrice, index 0, returns that attribute.
     */
    public static final int[] PriceTextView = { 2130904003 };
    public static final int PriceTextView_originPrice = 0;
}
