package norsatix.yoom.solladex.common;

/**
 * Attribute arrays for obtainStyledAttributes, each with index constants that give where each
 * attribute's value sits in the returned TypedArray. An array and its constants must always change
 * together. The index constants are compile-time ints and are inlined into callers, so changing
 * one only takes effect after the callers are recompiled. A getter at an index whose attribute was
 * not set in XML or style returns the default passed to it.
 */
public final class R$styleable {
        /**
         * Holder of constants only; never instantiated.
         */
        private R$styleable() {}

        /**
         * PrefixTextView has 50 entries. Positions 0 to 43 are the platform text attributes
         * documented below, from textAppearance to textLocale. Positions 44 to 49 are the six
         * R$attr values, in order: prefixPadding, prefixText, prefixTextColor, suffixPadding,
         * suffixText, suffixTextColor. The values rise through the whole array. Each
         * PrefixTextView_ constant is a position in this array, so adding, removing or moving an
         * entry shifts every later index, and the constants below must be renumbered to match.
         * Example: PrefixTextView_prefixText is 45, so getText(45) on the TypedArray reads
         * prefixText. PrefixTextView_suffixTextColor is 49, the last valid index. Adding a seventh
         * custom attribute after it would make it index 50 and the array length 51.
         */
        public static final int[] PrefixTextView = {
            16842804, 16842901, 16842902, 16842903,
            16842904, 16842905, 16842906, 16842907,
            16842923, 16842927, 16842928, 16843039,
            16843040, 16843071, 16843072, 16843087,
            16843088, 16843089, 16843091, 16843094,
            16843095, 16843098, 16843099, 16843100,
            16843101, 16843104, 16843110, 16843111,
            16843112, 16843117, 16843118, 16843119,
            16843120, 16843121, 16843287, 16843288,
            16843296, 16843660, 16843666, 16843667,
            16843692, 16843958, 16844165, 16844178,
            2130904079, 2130904080, 2130904082, 2130904223,
            2130904224, 2130904226,
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textAppearance}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:textAppearance
        */
        public static final int PrefixTextView_android_textAppearance = 0;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textSize}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:textSize
        */
        public static final int PrefixTextView_android_textSize = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#typeface}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:typeface
        */
        public static final int PrefixTextView_android_typeface = 2;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textStyle}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:textStyle
        */
        public static final int PrefixTextView_android_textStyle = 3;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textColor}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:textColor
        */
        public static final int PrefixTextView_android_textColor = 4;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textColorHighlight}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:textColorHighlight
        */
        public static final int PrefixTextView_android_textColorHighlight = 5;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textColorHint}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:textColorHint
        */
        public static final int PrefixTextView_android_textColorHint = 6;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textColorLink}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:textColorLink
        */
        public static final int PrefixTextView_android_textColorLink = 7;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#ellipsize}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:ellipsize
        */
        public static final int PrefixTextView_android_ellipsize = 8;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#gravity}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:gravity
        */
        public static final int PrefixTextView_android_gravity = 9;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#autoLink}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:autoLink
        */
        public static final int PrefixTextView_android_autoLink = 10;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#maxWidth}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:maxWidth
        */
        public static final int PrefixTextView_android_maxWidth = 11;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#maxHeight}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:maxHeight
        */
        public static final int PrefixTextView_android_maxHeight = 12;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minWidth}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:minWidth
        */
        public static final int PrefixTextView_android_minWidth = 13;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minHeight}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:minHeight
        */
        public static final int PrefixTextView_android_minHeight = 14;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#text}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:text
        */
        public static final int PrefixTextView_android_text = 15;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#hint}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:hint
        */
        public static final int PrefixTextView_android_hint = 16;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textScaleX}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:textScaleX
        */
        public static final int PrefixTextView_android_textScaleX = 17;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#maxLines}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:maxLines
        */
        public static final int PrefixTextView_android_maxLines = 18;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minLines}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:minLines
        */
        public static final int PrefixTextView_android_minLines = 19;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#maxEms}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:maxEms
        */
        public static final int PrefixTextView_android_maxEms = 20;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minEms}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:minEms
        */
        public static final int PrefixTextView_android_minEms = 21;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#scrollHorizontally}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:scrollHorizontally
        */
        public static final int PrefixTextView_android_scrollHorizontally = 22;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#password}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:password
        */
        public static final int PrefixTextView_android_password = 23;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#singleLine}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:singleLine
        */
        public static final int PrefixTextView_android_singleLine = 24;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#maxLength}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:maxLength
        */
        public static final int PrefixTextView_android_maxLength = 25;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#digits}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:digits
        */
        public static final int PrefixTextView_android_digits = 26;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#phoneNumber}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:phoneNumber
        */
        public static final int PrefixTextView_android_phoneNumber = 27;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#inputMethod}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:inputMethod
        */
        public static final int PrefixTextView_android_inputMethod = 28;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#drawableTop}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:drawableTop
        */
        public static final int PrefixTextView_android_drawableTop = 29;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#drawableBottom}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:drawableBottom
        */
        public static final int PrefixTextView_android_drawableBottom = 30;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#drawableLeft}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:drawableLeft
        */
        public static final int PrefixTextView_android_drawableLeft = 31;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#drawableRight}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:drawableRight
        */
        public static final int PrefixTextView_android_drawableRight = 32;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#drawablePadding}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:drawablePadding
        */
        public static final int PrefixTextView_android_drawablePadding = 33;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#lineSpacingExtra}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:lineSpacingExtra
        */
        public static final int PrefixTextView_android_lineSpacingExtra = 34;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#lineSpacingMultiplier}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:lineSpacingMultiplier
        */
        public static final int PrefixTextView_android_lineSpacingMultiplier = 35;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#inputType}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:inputType
        */
        public static final int PrefixTextView_android_inputType = 36;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textAllCaps}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:textAllCaps
        */
        public static final int PrefixTextView_android_textAllCaps = 37;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#drawableStart}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:drawableStart
        */
        public static final int PrefixTextView_android_drawableStart = 38;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#drawableEnd}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:drawableEnd
        */
        public static final int PrefixTextView_android_drawableEnd = 39;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#fontFamily}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:fontFamily
        */
        public static final int PrefixTextView_android_fontFamily = 40;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#letterSpacing}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:letterSpacing
        */
        public static final int PrefixTextView_android_letterSpacing = 41;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textFontWeight}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:textFontWeight
        */
        public static final int PrefixTextView_android_textFontWeight = 42;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textLocale}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr name android:textLocale
        */
        public static final int PrefixTextView_android_textLocale = 43;
        /**
          <p>This symbol is the offset where the {@code prefixPadding}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr description
          属性前置文本填充距离
        */
        public static final int PrefixTextView_prefixPadding = 44;
        /**
          <p>This symbol is the offset where the {@code prefixText}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr description
          属性前置文本
        */
        public static final int PrefixTextView_prefixText = 45;
        /**
          <p>This symbol is the offset where the {@code prefixTextColor}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr description
          前置文本颜色
        */
        public static final int PrefixTextView_prefixTextColor = 46;
        /**
          <p>This symbol is the offset where the {@code suffixPadding}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr description
          属性后置文本填充距离
        */
        public static final int PrefixTextView_suffixPadding = 47;
        /**
          <p>This symbol is the offset where the {@code suffixText}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr description
          属性后置文本
        */
        public static final int PrefixTextView_suffixText = 48;
        /**
          <p>This symbol is the offset where the {@code suffixTextColor}
          attribute's value can be found in the {@link #PrefixTextView} array.
          @attr description
          后置文本颜色
        */
        public static final int PrefixTextView_suffixTextColor = 49;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#radius}
          attribute's value can be found in the {@link #ScrollLeftDeleteLayout} array.
          @attr name android:radius
        */
        public static final int ScrollLeftDeleteLayout_android_radius = 0;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#topLeftRadius}
          attribute's value can be found in the {@link #ScrollLeftDeleteLayout} array.
          @attr name android:topLeftRadius
        */
        public static final int ScrollLeftDeleteLayout_android_topLeftRadius = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#topRightRadius}
          attribute's value can be found in the {@link #ScrollLeftDeleteLayout} array.
          @attr name android:topRightRadius
        */
        public static final int ScrollLeftDeleteLayout_android_topRightRadius = 2;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#bottomLeftRadius}
          attribute's value can be found in the {@link #ScrollLeftDeleteLayout} array.
          @attr name android:bottomLeftRadius
        */
        public static final int ScrollLeftDeleteLayout_android_bottomLeftRadius = 3;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#bottomRightRadius}
          attribute's value can be found in the {@link #ScrollLeftDeleteLayout} array.
          @attr name android:bottomRightRadius
        */
        public static final int ScrollLeftDeleteLayout_android_bottomRightRadius = 4;

        /**
         * ScrollLeftDeleteLayout has 5 entries for indices 0 to 4: radius, topLeftRadius,
         * topRightRadius, bottomLeftRadius and bottomRightRadius. It holds only platform
         * attributes and no custom ones. Its index constants are declared above the array. They
         * are compile-time ints that do not depend on the array's position in the class. They must
         * still match the entry order here. Example:
         * ScrollLeftDeleteLayout_android_bottomRightRadius is 4, the last entry, so a sixth
         * attribute would take index 5.
         */
        public static final int[] ScrollLeftDeleteLayout = {
            16843176, 16843177, 16843178, 16843179,
            16843180
        };
    }
