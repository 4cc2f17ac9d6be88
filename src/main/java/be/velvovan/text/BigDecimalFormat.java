package be.velvovan.text;

import be.velvovan.math.BigDecimal;
import be.velvovan.math.MathContext;

import java.io.Serializable;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * <code>BigDecimalFormat</code> formats and parses <code>be.velvovan.math.BigDecimal</code>
 * values; other <code>Number</code> types are converted to <i>BigDecimal</i>
 * before formatting. The pattern syntax follows <code>java.text.DecimalFormat</code>:
 * <pre>
 *    pattern    := subpattern [';' subpattern]
 *    subpattern := [prefix] number [exponent] [suffix]
 *    number     := integer ['.' fraction]
 *    integer    := '#'* '0'*
 *    fraction   := '0'* '#'*
 *    exponent   := 'E' '+'? '0'* '#'*
 *    padding    := '^' padding-character
 * </pre>
 * A padding specifier may appear before or after the prefix, before the
 * exponent and before or after the suffix. Non-zero digits in the integer
 * and fraction part define the smallest module values are rounded to;
 * non-zero digits in the exponent define the exponent increment.
 * Characters with special meaning inside affixes must be quoted; two
 * consecutive quotes stand for a literal quote.
 * <p>
 * Besides the <code>DecimalFormat</code> features, the class supports an
 * exponent increment, a smallest module, retaining the zero tail of the
 * fraction, overflow signalling and selectable parsing strictness.
 * <p>
 * Instances are not synchronized.
 */
public class BigDecimalFormat extends Format implements Cloneable, Serializable
{
    /**
     * Quote symbol.
     */
    public final static char                      QUOTE                         = '\'';

    /**
     * Percent symbol.
     */
    public final static char                      PERCENT_SIGN                  = '%';

    /**
     * Per mille symbol.
     */
    public final static char                      PER_MILLE_SIGN                = '\u2030';

    /**
     * Currency symbol.
     */
    public final static char                      CURRENCY_SIGN                 = '\u00A4';

    /**
     * Field pointing to Prefix section.
     */
    public final static int                       PREFIX_FIELD                  = 2;

    /**
     * Field pointing to Integer section.
     */
    public final static int                       INTEGER_FIELD                 = 4;

    /**
     * Field pointing to Decimal Separator field.
     */
    public final static int                       DECIMAL_SEPARATOR_FIELD       = 8;

    /**
     * Field pointing to Decimal Fraction section.
     */
    public final static int                       DECIMAL_FRACTION_FIELD        = 16;

    /**
     * Field pointing to Base Number section.
     */
    public final static int                       BASE_NUMBER_FIELD             = 512;

    /**
     * Field pointing to Exponent Symbol field.
     */
    public final static int                       EXPONENT_SYMBOL_FIELD         = 32;

    /**
     * Field pointing to Exponent Sign field.
     */
    public final static int                       EXPONENT_SIGN_FIELD           = 64;

    /**
     * Field pointing to Exponent Value field.
     */
    public final static int                       EXPONENT_VALUE_FIELD          = 128;

    /**
     * Field pointing to Exponent section.
     */
    public final static int                       EXPONENT_FIELD                = 256;

    /**
     * Field pointing to Number section.
     */
    public final static int                       NUMBER_FIELD                  = 1024;

    /**
     * Field pointing to Suffix section.
     */
    public final static int                       SUFFIX_FIELD                  = 2048;

    /**
     * Field pointing to Padding section.
     */
    public final static int                       PADDING_FIELD                 = 4096;

    /**
     * Pad before prefix padding position.
     */
    public final static int                       PAD_BEFORE_PREFIX             = 2;

    /**
     * Pad after prefix padding position.
     */
    public final static int                       PAD_AFTER_PREFIX              = 3;

    /**
     * Pad before exponent padding position.
     */
    public final static int                       PAD_BEFORE_EXPONENT           = 256;

    /**
     * Pad before suffix padding position.
     */
    public final static int                       PAD_BEFORE_SUFFIX             = 2048;

    /**
     * Pad after suffix padding position.
     */
    public final static int                       PAD_AFTER_SUFFIX              = 2049;

    /**
     * Lenient parsing strictness mode.
     */
    public final static int                       PARSE_LENIENT                 = 0;

    /**
     * Strictness flag: a missing prefix is an error when both prefixes
     * are defined, and sign characters before the number are not accepted.
     */
    public final static int                       PARSE_MATCH_PREFIX            = 1;

    /**
     * Strictness flag: a missing suffix is an error when a non-empty
     * suffix is expected.
     */
    public final static int                       PARSE_MATCH_SUFFIX            = 2;

    /**
     * Combination of {@code PARSE_MATCH_PREFIX | PARSE_MATCH_SUFFIX}.
     */
    public final static int                       PARSE_MATCH_AFFIXES           = 3;

    /**
     * Strictness flag: only the padding character is accepted as padding,
     * otherwise spaces are accepted as well.
     */
    public final static int                       PARSE_MATCH_PADDING_CHAR      = 4;

    /**
     * Strictness flag: padding is only accepted at the padding position.
     */
    public final static int                       PARSE_MATCH_PADDING_POS       = 8;

    /**
     * Strictness flag: the parsed text must span exactly the padding width.
     */
    public final static int                       PARSE_MATCH_PADDING_WIDTH     = 16;

    /**
     * Strictness flag: only the symbol minus sign and plus sign are accepted,
     * otherwise ASCII {@code '-'} and {@code '+'} are accepted as well.
     */
    public final static int                       PARSE_MATCH_SIGN_CHARS        = 32;

    /**
     * Strictness flag: only the symbol decimal separator is accepted,
     * otherwise {@code '.'} and {@code ','} are recognized as separators as well.
     */
    public final static int                       PARSE_MATCH_SEPARATOR_CHARS   = 64;

    /**
     * Strictness flag: only the exponent symbol is accepted, otherwise
     * {@code 'E'} and {@code 'e'} are accepted as well.
     */
    public final static int                       PARSE_MATCH_EXPONENT_SYMBOL   = 128;

    /**
     * Strictness flag: an integer part with more digits than the grouping
     * size and no grouping separator is an error.
     */
    public final static int                       PARSE_MATCH_GROUPING          = 256;

    /**
     * Strict parsing mode, all strictness flags combined.
     */
    public final static int                       PARSE_STRICT                  = 511;

    /**
     * Used when no position is given. Formatting writes indexes into it that this class never
     * reads.
     */
    private final static FieldPosition            fpSTUB                        = new FieldPosition(INTEGER_FIELD);

    /**
     * Shared instance; the multiplier checks in format and parse compare by identity.
     */
    private final static BigDecimal               bd100                         = BigDecimal.valueOf(100L);

    private final static BigDecimal               bd1000                        = BigDecimal.valueOf(1000L);

    /**
     * This class never changes it in place, only replaces it.
     */
    private DecimalFormatSymbols                  dfsSymbols;

    private String                                sExponentSymbol               = "E";

    /**
     * Written in exponents and accepted as a sign when parsing.
     */
    private char                                  cPlusSign                     = '+';

    private boolean                               swSignalOverflow              = false;

    /**
     * Resolved affix text; when the matching pattern field is non-null, it is derived from that
     * pattern.
     */
    private String                                sPositivePrefix;

    private String                                sPositiveSuffix;

    private String                                sNegativePrefix;

    private String                                sNegativeSuffix;

    /**
     * Affix with quote escapes; null when the affix is literal.
     */
    private String                                sPositivePrefixPattern;

    private String                                sPositiveSuffixPattern;

    private String                                sNegativePrefixPattern;

    private String                                sNegativeSuffixPattern;

    private boolean                               swCurrencyFormat;

    /**
     * Compared by identity with bd100 and bd1000.
     */
    private BigDecimal                            bdMultiplier;

    /**
     * 0 means no grouping.
     */
    private int                                   iGroupingSize;

    private int                                   iMaximumIntegerDigits;

    private int                                   iMinimumIntegerDigits;

    private boolean                               swDecimalSeparatorAlwaysShown;

    private boolean                               swParseIntegerOnly            = false;

    /**
     * A bit set of PARSE_ flags.
     */
    private int                                   iParsingStrictness            = PARSE_LENIENT;

    private int                                   iMaximumDecimalPlaces;

    private int                                   iMinimumDecimalPlaces;

    private boolean                               swRetainZeroTail;

    /**
     * null means no rounding to a module.
     */
    private BigDecimal                            bdSmallestModule;

    /**
     * Holds the rounding mode.
     */
    private MathContext                           mcFullPrecision               = new MathContext(0);

    private boolean                               swExponentialNotation;

    private boolean                               swExponentSignAlwaysShown;

    private int                                   iMaximumExponentDigits;

    private int                                   iMinimumExponentDigits;

    /**
     * 0 means the increment is taken from the digit limits, see getExponentIncrement.
     */
    private int                                   iExponentIncrement;

    /**
     * -1 means the zero digit pads.
     */
    private int                                   iZeroPaddingChar              = -1;

    private char                                  cPaddingChar;

    /**
     * -1 means the width is derived from the pattern.
     */
    private int                                   iPaddingWidth;

    /**
     * One of the PAD_ constants.
     */
    private int                                   iPaddingPosition;

    /**
     * Creates a format based on the default <code>DecimalFormat</code>.
     */
    public BigDecimalFormat()
    {
        this(new DecimalFormat());
    }

    /**
     * Creates a format based on the given number
     * format.
     *
     * @param format number format to base the format on
     */
    public BigDecimalFormat(DecimalFormat format)
    {
        // Symbols come first, because applying the pattern resolves affixes from them; toPattern
        // gives the non-localized form.
        dfsSymbols = format.getDecimalFormatSymbols();
        applyPattern(format.toPattern(), false);
        // Not part of the pattern, so it is copied separately.
        swParseIntegerOnly = format.isParseIntegerOnly();
    }

    /**
     * Creates a format with the symbols of the default locale
     * and the given pattern.
     *
     * @param pattern pattern applied to the format
     */
    public BigDecimalFormat(String pattern)
    {
        this(pattern, Locale.getDefault());
    }

    /**
     * Creates a format with the symbols of the given locale
     * and the given pattern.
     *
     * @param pattern pattern applied to the format
     * @param locale formatting locale
     */
    public BigDecimalFormat(String pattern, Locale locale)
    {
        dfsSymbols = new DecimalFormatSymbols(locale);
        applyPattern(pattern, false);
    }

    /**
     * Creates a format with the given symbols and the given pattern.
     *
     * @param pattern pattern applied to the format
     * @param symbols symbols provided to the format
     */
    public BigDecimalFormat(String pattern, DecimalFormatSymbols symbols)
    {
        // Copies the symbols before the pattern, whose affixes are resolved from them.
        setDecimalFormatSymbols(symbols);
        applyPattern(pattern, false);
    }

    /**
     * Checks whether the given object is a format of the
     * same class with the same settings.
     *
     * @param other object to compare with
     *
     * @return true if formats are equal, otherwise false.
     */
    public boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        }

        if (this == other)
        {
            return true;
        }

        if (getClass() != other.getClass())
        {
            return false;
        }

        BigDecimalFormat format = (BigDecimalFormat) other;

        // Affixes match when both pattern fields are the same reference (normally both null) and
        // the literal text is equal, or when the patterns are equal. Equal patterns with equal
        // symbols resolve alike.
        return (dfsSymbols.equals(format.dfsSymbols) && sExponentSymbol.equals(format.sExponentSymbol) && swSignalOverflow == format.swSignalOverflow && (sPositivePrefixPattern == format.sPositivePrefixPattern && sPositivePrefix
                .equals(format.sPositivePrefix) || sPositivePrefixPattern != null && sPositivePrefixPattern.equals(format.sPositivePrefixPattern)) && (sPositiveSuffixPattern == format.sPositiveSuffixPattern && sPositiveSuffix
                .equals(format.sPositiveSuffix) || sPositiveSuffixPattern != null && sPositiveSuffixPattern.equals(format.sPositiveSuffixPattern)) && (sNegativePrefixPattern == format.sNegativePrefixPattern && sNegativePrefix
                .equals(format.sNegativePrefix) || sNegativePrefixPattern != null && sNegativePrefixPattern.equals(format.sNegativePrefixPattern)) && (sNegativeSuffixPattern == format.sNegativeSuffixPattern && sNegativeSuffix
                .equals(format.sNegativeSuffix) || sNegativeSuffixPattern != null && sNegativeSuffixPattern.equals(format.sNegativeSuffixPattern)) && swCurrencyFormat == format.swCurrencyFormat && bdMultiplier.equals(format.bdMultiplier) && iGroupingSize == format.iGroupingSize && iMaximumIntegerDigits == format.iMaximumIntegerDigits && iMinimumIntegerDigits == format.iMinimumIntegerDigits
                && swDecimalSeparatorAlwaysShown == format.swDecimalSeparatorAlwaysShown && swParseIntegerOnly == format.swParseIntegerOnly && iParsingStrictness == format.iParsingStrictness && iMaximumDecimalPlaces == format.iMaximumDecimalPlaces && iMinimumDecimalPlaces == format.iMinimumDecimalPlaces
                && (bdSmallestModule == format.bdSmallestModule || bdSmallestModule != null && bdSmallestModule.equals(format.bdSmallestModule)) && mcFullPrecision.equals(format.mcFullPrecision) && swExponentialNotation == format.swExponentialNotation && swExponentSignAlwaysShown == format.swExponentSignAlwaysShown && iMaximumExponentDigits == format.iMaximumExponentDigits
                && iMinimumExponentDigits == format.iMinimumExponentDigits && iExponentIncrement == format.iExponentIncrement && iZeroPaddingChar == format.iZeroPaddingChar && cPaddingChar == format.cPaddingChar && iPaddingWidth == format.iPaddingWidth && iPaddingPosition == format.iPaddingPosition);
    }

    /**
     * Returns a hash code based on the digit limits and the negative prefix.
     *
     * @return hash code
     */
    public int hashCode()
    {
        // Uses only values that equals requires to match, so equal formats hash alike.
        return iMaximumIntegerDigits * 37 + iMaximumDecimalPlaces * 31 + sNegativePrefix.hashCode();
    }

    /**
     * Clones the format.
     *
     * @return clone of the format
     */
    public Object clone()
    {
        try
        {
            // The copy is shallow and shares the symbols; this class never changes them in place,
            // only replaces them.
            return super.clone();
        }
        catch (Exception ex)
        {
            // Cannot happen, since the class is Cloneable.
            throw new InternalError();
        }
    }

    /**
     * Formats the given number and appends it to the given buffer.
     *
     * @param obj Object representing the value to be formatted
     * @param buffer buffer holding the resulting string
     * @param position position of the appended value
     *
     * @return StringBuffer holding formatted value as its string
     */
    public StringBuffer format(Object obj, StringBuffer buffer, FieldPosition position)
    {
        if (position == null)
        {
            position = fpSTUB;
        }

        // Order matters here. The library's own BigDecimal comes first, whole numbers go through
        // long, Float is widened to double, and other Number types go through toString. null
        // matches none and is rejected.
        if (obj instanceof BigDecimal)
        {
            return format((BigDecimal) obj, buffer, position);
        }

        if (obj instanceof Short || obj instanceof Integer || obj instanceof Long)
        {
            return format(((Number) obj).longValue(), buffer, position);
        }

        if (obj instanceof Double || obj instanceof Float)
        {
            return format(((Number) obj).doubleValue(), buffer, position);
        }

        if (obj instanceof BigInteger)
        {
            return format((BigInteger) obj, buffer, position);
        }

        if (obj instanceof java.math.BigDecimal)
        {
            return format((java.math.BigDecimal) obj, buffer, position);
        }

        if (obj instanceof Number)
        {
            return format((Number) obj, buffer, position);
        }

        throw new IllegalArgumentException("Cannot format given Object as a Number: " + obj);
    }

    /**
     * Parses the given string into a <i>BigDecimal</i>.
     *
     * @param source string ready to be converted
     * @param position position to start parsing at
     *
     * @return parsed value or null on error
     */
    public Object parseObject(String source, ParsePosition position)
    {
        return parse(source, position);
    }

    /*
     * Formats the given double value.
     *
     * @param value number being formatted
     *
     * @return string holding formatted number.
     */
    public String format(double value)
    {
        return format(value, new StringBuffer(), fpSTUB).toString();
    }

    /*
     * Formats the given long value.
     *
     * @param value number being formatted
     *
     * @return string holding formatted number.
     */
    public String format(long value)
    {
        return format(value, new StringBuffer(), fpSTUB).toString();
    }

    /*
     * Formats the given BigInteger value.
     *
     * @param value number being formatted
     *
     * @return string holding formatted number.
     */
    public String format(BigInteger value)
    {
        return format(value, new StringBuffer(), fpSTUB).toString();
    }

    /*
     * Formats the given java.math.BigDecimal value.
     *
     * @param value number being formatted
     *
     * @return string holding formatted number.
     */
    public String format(java.math.BigDecimal value)
    {
        return format(value, new StringBuffer(), fpSTUB).toString();
    }

    /*
     * Formats the given <code>Number</code> value through its string form.
     *
     * @param value number being formatted
     *
     * @return string holding formatted number.
     */
    public String format(Number value)
    {
        return format(value, new StringBuffer(), fpSTUB).toString();
    }

    /*
     * Formats the given <code>be.velvovan.math.BigDecimal</code> value.
     *
     * @param value number being formatted
     *
     * @return string holding formatted number.
     */
    public final String format(BigDecimal value)
    {
        return format(value, new StringBuffer(), fpSTUB).toString();
    }

    /*
     * Formats a double value putting the result into the string buffer provided.
     * NaN and infinity are written with the symbols' texts.
     *
     * @param value number being formatted
     * @param buffer string buffer to put formatted number to
     * @param position field position exposed to the format
     *
     * @return reference the given string buffer with the
     * formatted number appended.
     */
    public StringBuffer format(double value, StringBuffer buffer, FieldPosition position)
    {
        // NaN and infinity have no BigDecimal form and are written as the symbols' text.
        if (!(Double.isNaN(value) || Double.isInfinite(value)))
        {
            return format(BigDecimal.valueOf(value), buffer, position);
        }

        if (position == null)
        {
            position = fpSTUB;
        }

        int field = position.getField();

        int begin = 0;
        int end = 0;

        String sValue;
        String sPrefix;
        String sSuffix;

        if (Double.isNaN(value))
        {
            sValue = dfsSymbols.getNaN();
            // NaN gets no affixes; infinity takes the affixes of its sign.
            sSuffix = sPrefix = "";
        }
        else
        {
            sValue = dfsSymbols.getInfinity();

            if (value < 0)
            {
                sPrefix = sNegativePrefix;
                sSuffix = sNegativeSuffix;
            }
            else
            {
                sPrefix = sPositivePrefix;
                sSuffix = sPositiveSuffix;
            }
        }

        // Width minus the text and affixes; pad writes nothing when this is negative.
        int iSpacing = Math.abs(getPaddingWidth()) - sValue.length() - sPrefix.length() - sSuffix.length();

        if (iPaddingPosition == PAD_BEFORE_PREFIX)
        {
            pad(buffer, iSpacing, position);
        }

        if (field == PREFIX_FIELD)
        {
            begin = buffer.length();
        }

        buffer.append(sPrefix);

        if (field == PREFIX_FIELD)
        {
            end = buffer.length();
        }

        if (iPaddingPosition == PAD_AFTER_PREFIX)
        {
            pad(buffer, iSpacing, position);
        }

        if (field == NUMBER_FIELD)
        {
            begin = buffer.length();
        }

        buffer.append(sValue);

        // Number subfields get an empty range right after the text.
        if (field == BASE_NUMBER_FIELD || field == INTEGER_FIELD
                || field == DECIMAL_SEPARATOR_FIELD || field == DECIMAL_FRACTION_FIELD)
        {
            begin = buffer.length();
            end = buffer.length();
        }

        if (iPaddingPosition == PAD_BEFORE_EXPONENT)
        {
            pad(buffer, iSpacing, position);
        }

        // Exponent fields get an empty range after any before-exponent padding.
        if (field == EXPONENT_FIELD || field == EXPONENT_SYMBOL_FIELD || field == EXPONENT_SIGN_FIELD
                || field == EXPONENT_VALUE_FIELD)
        {
            begin = buffer.length();
            end = buffer.length();
        }

        if (field == NUMBER_FIELD)
        {
            end = buffer.length();
        }

        if (iPaddingPosition == PAD_BEFORE_SUFFIX)
        {
            pad(buffer, iSpacing, position);
        }

        if (field == SUFFIX_FIELD)
        {
            begin = buffer.length();
        }

        buffer.append(sSuffix);

        if (field == SUFFIX_FIELD)
        {
            end = buffer.length();
        }

        if (iPaddingPosition == PAD_AFTER_SUFFIX)
        {
            pad(buffer, iSpacing, position);
        }

        // For PADDING_FIELD, pad() has already recorded the range.
        if (position.getField() != PADDING_FIELD)
        {
            position.setBeginIndex(begin);
            position.setEndIndex(end);
        }

        return buffer;
    }

    /*
     * Formats a long value putting the result into the string buffer provided.
     *
     * @param value number being formatted
     * @param buffer string buffer to put formatted number to
     * @param position field position exposed to the format
     *
     * @return reference the given string buffer with the
     * formatted number appended.
     */
    public StringBuffer format(long value, StringBuffer buffer, FieldPosition position)
    {
        return format(BigDecimal.valueOf(value), buffer, position);
    }

    /*
     * Formats a <i>BigInteger</i> value putting the result into the string
     * buffer provided.
     *
     * @param value number being formatted
     * @param buffer string buffer to put formatted number to
     * @param position field position exposed to the format
     *
     * @return reference the given string buffer with the
     * formatted number appended.
     */
    public StringBuffer format(BigInteger value, StringBuffer buffer, FieldPosition position)
    {
        return format(new BigDecimal(value), buffer, position);
    }

    /*
     * Formats a <i>java.math.BigDecimal</i> value putting the result into the string
     * buffer provided.
     *
     * @param value number being formatted
     * @param buffer string buffer to put formatted number to
     * @param position field position exposed to the format
     *
     * @return reference the given string buffer with the
     * formatted number appended.
     */
    public StringBuffer format(java.math.BigDecimal value, StringBuffer buffer, FieldPosition position)
    {
        return format(new BigDecimal(value), buffer, position);
    }

    /*
     * Formats a <code>Number</code> value putting the result into the string buffer provided.
     *
     * @param value number being formatted
     * @param buffer string buffer to put formatted number to
     * @param position field position exposed to the format
     *
     * @return reference the given string buffer with the
     * formatted number appended.
     */
    public StringBuffer format(Number value, StringBuffer buffer, FieldPosition position)
    {
        // Goes through toString; a string the BigDecimal constructor rejects makes this fail.
        return format(new BigDecimal(value.toString()), buffer, position);
    }

    /*
     * Formats a <code>be.velvovan.math.BigDecimal</code> value putting the result into the string
     * buffer provided.
     *
     * @param value number being formatted
     * @param buffer string buffer to put formatted number to
     * @param position field position exposed to the format
     *
     * @return reference the given string buffer with the
     * formatted number appended.
     */
    public StringBuffer format(BigDecimal value, StringBuffer buffer, FieldPosition position)
    {
        if (position == null)
        {
            position = fpSTUB;
        }

        char cZero = dfsSymbols.getZeroDigit();
        // -1 means there is no separate zero-pad character and the zero digit is used.
        char cZeroPad = (iZeroPaddingChar == -1 ? cZero : (char) iZeroPaddingChar);
        char cGrouping = dfsSymbols.getGroupingSeparator();
        char cDecimal = (swCurrencyFormat ? dfsSymbols.getMonetaryDecimalSeparator() : dfsSymbols.getDecimalSeparator());

        // setMultiplier stores 100 and 1000 as these exact instances, so the identity test takes
        // the exact point shift. Other multipliers multiply under the format's context.
        if (bdMultiplier != BigDecimal.ONE)
        {
            if (bdMultiplier == bd100 || bdMultiplier == bd1000)
            {
                value = value.movePointRight(bdMultiplier == bd100 ? 2 : 3);
            }
            else
            {
                value = value.multiply(bdMultiplier, mcFullPrecision);
            }
        }

        if (bdSmallestModule != null)
        {
            // Rounds to a multiple of the module with the rounding mode. With module 0.05, 1.23 /
            // 0.05 = 24.6 becomes 25 when rounding to nearest, and 25 × 0.05 = 1.25.
            value = value.divide(bdSmallestModule, 0, getRoundingMode()).multiply(bdSmallestModule, mcFullPrecision);
        }

        int exponentIncrement = getExponentIncrement();

        if (swExponentialNotation)
        {
            int integerDigits;

            if (exponentIncrement != 0)
            {
                // Java's % keeps the dividend's sign, so a negative exponent is brought into 0 ..
                // increment - 1. With increment 3, 0.00012345 has exponent -4: -4 % 3 = -1, plus 3
                // gives 2, so three integer digits show, as in 123.45E-6.
                if ((integerDigits = (value.signum() == 0 ? 0 : value.getExponent()) % exponentIncrement) < 0)
                {
                    integerDigits += exponentIncrement;
                }

                ++integerDigits;
            }
            else
            {
                integerDigits = iMinimumIntegerDigits;
            }

            // Significant digits kept are the integer digits plus the maximum decimal places. This
            // rounding runs before the exponent is taken again below, so a carry such as 9.996 to
            // 10.0 shows up in the printed exponent.
            int precision = iMaximumDecimalPlaces + integerDigits;

            if (value.getDigits() > precision)
            {
                value = value.plus(new MathContext(precision, 1, false, getRoundingMode()));
            }
        }
        else
        {
            // Without exponential notation the limit is on decimal places, not on significant
            // digits.
            if (value.scale() > iMaximumDecimalPlaces)
            {
                value = value.setScale(iMaximumDecimalPlaces, getRoundingMode());
            }
        }

        // Stripping the zero tail leaves only the minimum decimal places to force trailing zeros.
        if (!swRetainZeroTail)
        {
            value = value.normalize();
        }

        int inputNumberLength = value.getDigits();
        int signum = value.signum();

        // Zero writes no significant digits; its one printed zero comes from the leading or
        // trailing zero counts.
        if (signum == 0)
        {
            inputNumberLength = 0;
        }

        int leadingZeros = 0;
        int exponentDigits = 0;
        int actualExponent = 0;
        int edgeGrouping = 0;
        int exponentZeros = 0;
        int exponentSymbolLength = 0;
        int decimalPointPosition = -1;
        int minimumIntegerDigits = iMinimumIntegerDigits;
        boolean negativeExponent = false;

        if (swExponentialNotation)
        {
            exponentSymbolLength = sExponentSymbol.length();

            if (exponentIncrement != 0)
            {
                // Zero is given exponent 0.
                int exponent = (signum == 0 ? 0 : value.getExponent());

                if ((minimumIntegerDigits = exponent % exponentIncrement) < 0)
                {
                    minimumIntegerDigits += exponentIncrement;
                }

                // The printed exponent stays a multiple of the increment; in the example above it
                // is -4 - 2 = -6.
                actualExponent = exponent - minimumIntegerDigits;
                minimumIntegerDigits++;

                if (minimumIntegerDigits < iMinimumIntegerDigits)
                {
                    minimumIntegerDigits = iMinimumIntegerDigits;
                }
            }
            else
            {
                // Without an increment, the first minimumIntegerDigits digits stand before the
                // point: 12345 with two minimum integer digits prints as 12.345E3.
                actualExponent = (signum == 0 ? 0 : (value.getExponent() - (minimumIntegerDigits - 1)));
            }
        }

        // Power of ten of the last digit, relative to the printed exponent. A positive value is
        // the count of zeros written after the digits in the integer part. 1200 with its zero tail
        // stripped has 2 digits and exponent 3, giving 3 - 1 - 0 = 2.
        int scale = value.getExponent() - (value.getDigits() - 1) - actualExponent;
        int trailingZeros;

        if (scale >= 0)
        {
            if (minimumIntegerDigits > inputNumberLength + scale)
            {
                leadingZeros = minimumIntegerDigits - (inputNumberLength + scale);
            }

            if (swDecimalSeparatorAlwaysShown || iMinimumDecimalPlaces > 0)
            {
                decimalPointPosition = leadingZeros + inputNumberLength + scale;
            }

            if (iGroupingSize > 0)
            {
                // Number of separators in the integer part: 7 integer digits with size 3 give (7 -
                // 1) / 3 = 2.
                edgeGrouping = (leadingZeros + inputNumberLength + scale - 1) / iGroupingSize;
            }

            // Zeros implied by the scale plus those filling the minimum decimal places. 1200 with
            // two minimum places writes 2 + 2 = 4 zeros, giving 1200.00.
            trailingZeros = scale + iMinimumDecimalPlaces;

            if (trailingZeros == 0 && inputNumberLength == 0 && leadingZeros == 0)
            {
                trailingZeros++; // a zero value still gets one digit
            }
        }
        else
        {
            // A negative scale counts fraction digits, so the point sits that far left of the last
            // digit. For 0.05 (one digit, scale -2) it falls at -1. With one minimum integer
            // digit, two leading zeros are added and the point moves to 1, giving 0.05.
            decimalPointPosition = inputNumberLength + scale;

            if (decimalPointPosition < minimumIntegerDigits)
            {
                leadingZeros = minimumIntegerDigits - decimalPointPosition;
                decimalPointPosition = minimumIntegerDigits;
            }

            if (iGroupingSize > 0)
            {
                edgeGrouping = (decimalPointPosition - 1) / iGroupingSize;
            }

            // 1.5 with two minimum decimal places gets one zero here.
            trailingZeros = scale + iMinimumDecimalPlaces;

            if (trailingZeros < 0)
            {
                trailingZeros = 0;
            }
        }

        String sExponent = "";

        if (swExponentialNotation)
        {
            if (actualExponent < 0)
            {
                actualExponent = -actualExponent;
                negativeExponent = true;
            }

            if (actualExponent != 0)
            {
                sExponent = Integer.toString(actualExponent);
                exponentDigits = sExponent.length();
            }

            if ((exponentZeros = iMinimumExponentDigits - exponentDigits) < 0)
            {
                exponentZeros = 0;
            }
        }

        if (swSignalOverflow)
        {
            // Integer digits are counted before the separators are added to the point index below,
            // so this check must run before that shift. Without a decimal point, every written
            // digit is an integer digit.
            int integerPartLength = decimalPointPosition;

            if (decimalPointPosition < 0)
            {
                integerPartLength = trailingZeros + inputNumberLength + leadingZeros;
            }

            if (integerPartLength > getMaximumIntegerDigits() || exponentDigits > iMaximumExponentDigits)
            {
                throw new FormatOverflowException();
            }
        }

        // From here on the point is an index into the character array, so it counts the separators
        // in front of it.
        if (decimalPointPosition >= 0)
        {
            decimalPointPosition += edgeGrouping;
        }

        // Length of the number body: digits, zeros, separators, point, and the exponent symbol,
        // sign and digits. Affixes and padding outside the body are not counted.
        int currentPosition = leadingZeros + inputNumberLength + trailingZeros + edgeGrouping
                + (decimalPointPosition < 0 ? 0 : 1) // decimal point
                + exponentZeros + exponentDigits
                + ((exponentDigits == 0 && exponentZeros == 0) ? 0 : exponentSymbolLength + ((swExponentSignAlwaysShown || negativeExponent) ? 1 : 0));

        // Padding still needed to reach the width. It may be negative, and pad() then writes
        // nothing.
        int padding = Math.abs(getPaddingWidth()) - currentPosition - (signum < 0 ? sNegativePrefix.length() + sNegativeSuffix.length() : sPositivePrefix.length() + sPositiveSuffix.length());

        // Padding before the exponent is written inside the body, so the array grows by it.
        if (iPaddingPosition == PAD_BEFORE_EXPONENT && padding > 0)
        {
            currentPosition += padding;
        }

        // the number is written from right to left
        char[] charRepresentation = new char[currentPosition];

        int beginIndex = -1;
        int endIndex = -1;

        int field = position.getField();

        if (field == NUMBER_FIELD)
        {
            endIndex = currentPosition;
        }

        if (exponentDigits > 0 || exponentZeros > 0)
        {
            if (field == EXPONENT_VALUE_FIELD || field == EXPONENT_FIELD)
            {
                endIndex = currentPosition;
            }

            // A zero exponent with a minimum digit count prints one real zero; any further ones
            // use the zero-pad character.
            if (exponentDigits == 0)
            {
                charRepresentation[--currentPosition] = cZero;
                exponentZeros--;
            }

            while (exponentDigits-- > 0)
            {
                // The exponent string has ASCII digits; each is moved onto the symbols' zero
                // digit.
                charRepresentation[--currentPosition] = (char) (sExponent.charAt(exponentDigits) - '0' + cZero);
            }

            while (exponentZeros-- > 0)
            {
                charRepresentation[--currentPosition] = cZeroPad;
            }

            if (field == EXPONENT_VALUE_FIELD)
            {
                beginIndex = currentPosition;
            }
            else if (field == EXPONENT_SIGN_FIELD)
            {
                endIndex = currentPosition;
            }

            if (negativeExponent)
            {
                charRepresentation[--currentPosition] = dfsSymbols.getMinusSign();
            }
            else if (swExponentSignAlwaysShown)
            {
                charRepresentation[--currentPosition] = getPlusSign();
            }

            if (field == EXPONENT_SIGN_FIELD)
            {
                beginIndex = currentPosition;
            }
            else if (field == EXPONENT_SYMBOL_FIELD)
            {
                endIndex = currentPosition;
            }

            currentPosition -= exponentSymbolLength;
            sExponentSymbol.getChars(0, exponentSymbolLength, charRepresentation, currentPosition);

            if (field == EXPONENT_SYMBOL_FIELD || field == EXPONENT_FIELD)
            {
                beginIndex = currentPosition;
            }
        }
        else if (field == EXPONENT_FIELD || field == EXPONENT_SYMBOL_FIELD || field == EXPONENT_SIGN_FIELD || field == EXPONENT_VALUE_FIELD)
        {
            endIndex = currentPosition;
            beginIndex = currentPosition;
        }

        if (iPaddingPosition == PAD_BEFORE_EXPONENT)
        {
            if (field == PADDING_FIELD)
            {
                endIndex = currentPosition;
            }

            while (padding-- > 0)
            {
                charRepresentation[--currentPosition] = cPaddingChar;
            }

            if (field == PADDING_FIELD)
            {
                beginIndex = currentPosition;
            }
        }

        if (field == DECIMAL_FRACTION_FIELD || field == BASE_NUMBER_FIELD)
        {
            endIndex = currentPosition;
        }

        if (decimalPointPosition >= 0)
        {
            if (field == DECIMAL_FRACTION_FIELD)
            {
                beginIndex = (decimalPointPosition + 1);
            }
            else if (field == DECIMAL_SEPARATOR_FIELD)
            {
                endIndex = (decimalPointPosition + 1);
                beginIndex = decimalPointPosition;
            }
            else if (field == INTEGER_FIELD)
            {
                endIndex = decimalPointPosition;
            }
        }
        else if (field == DECIMAL_FRACTION_FIELD)
        {
            beginIndex = currentPosition;
        }
        else if (field == DECIMAL_SEPARATOR_FIELD)
        {
            beginIndex = currentPosition;
            endIndex = currentPosition;
        }
        else if (field == INTEGER_FIELD)
        {
            endIndex = currentPosition;
        }

        // Countdown of integer digits until the next separator. With no grouping size it starts at
        // -1 and only counts further below zero, so no separator is written. With size 3, 1234567
        // fills the array from the right as 1,234,567.
        int grouping = (iGroupingSize > 0 ? iGroupingSize : -1);

        // Digits of the value taken as an integer, read from the end. Only inputNumberLength of
        // them are used, so anything in front of the digits, such as a sign, is never copied.
        char[] valueDigits = value.movePointLeft(value.getExponent() - (value.getDigits() - 1)).toCharArray();
        int digitPosition = valueDigits.length;

        while (currentPosition-- > 0)
        {
            // Reaching the point index writes the separator and steps past it in the same pass.
            if (currentPosition == decimalPointPosition)
            {
                charRepresentation[currentPosition--] = cDecimal;
            }

            if (decimalPointPosition < 0 || currentPosition < decimalPointPosition)
            {
                if (grouping-- == 0)
                {
                    grouping = iGroupingSize - 1;
                    // With a custom zero-pad character, separators reached after all real digits
                    // become pad characters too. 12 with six minimum integer digits, size 3 and
                    // '*' prints *****12.
                    charRepresentation[currentPosition--] = (iZeroPaddingChar != -1 && trailingZeros <= 0 && inputNumberLength <= 0 ? cZeroPad : cGrouping);
                }
            }

            if (trailingZeros-- > 0)
            {
                // Zeros in the fraction use the zero-pad character, zeros in the integer part the
                // real zero digit. 1.5 with three minimum places and '*' prints 1.5**.
                charRepresentation[currentPosition] = (decimalPointPosition >= 0 && currentPosition >= decimalPointPosition ? cZeroPad : cZero);
            }
            else if (inputNumberLength-- > 0)
            {
                charRepresentation[currentPosition] = (char) (valueDigits[--digitPosition] - '0' + cZero);
            }
            else if (leadingZeros-- > 0)
            {
                // Leading zeros use the zero-pad character, except the one just before the point
                // and those after it. So 0.05 keeps its zeros, while 12 with five minimum integer
                // digits and '*' prints ***12.
                charRepresentation[currentPosition] = (decimalPointPosition >= 0 && currentPosition >= decimalPointPosition - 1 ? cZero : cZeroPad);
            }
        }

        // Number-wide fields start at the first body character.
        if (field == INTEGER_FIELD || field == BASE_NUMBER_FIELD || field == NUMBER_FIELD)
        {
            beginIndex = 0;
        }

        if (iPaddingPosition == PAD_BEFORE_PREFIX)
        {
            pad(buffer, padding, position);
        }

        if (field == PREFIX_FIELD)
        {
            beginIndex = buffer.length();
        }

        buffer.append((signum < 0) ? sNegativePrefix : sPositivePrefix);

        if (field == PREFIX_FIELD)
        {
            endIndex = buffer.length();
        }

        if (iPaddingPosition == PAD_AFTER_PREFIX)
        {
            pad(buffer, padding, position);
        }

        // Indexes found while building the body are relative to it and are shifted by where it
        // lands. Prefix and suffix indexes are already absolute, and padding outside the body is
        // recorded by pad().
        if (field != PREFIX_FIELD && field != SUFFIX_FIELD && (field != PADDING_FIELD || iPaddingPosition == PAD_BEFORE_EXPONENT))
        {
            int offset = buffer.length();
            beginIndex += offset;
            endIndex += offset;
        }

        buffer.append(charRepresentation);

        if (iPaddingPosition == PAD_BEFORE_SUFFIX)
        {
            pad(buffer, padding, position);
        }

        if (field == SUFFIX_FIELD)
        {
            beginIndex = buffer.length();
        }

        buffer.append((signum < 0) ? sNegativeSuffix : sPositiveSuffix);

        if (field == SUFFIX_FIELD)
        {
            endIndex = buffer.length();
        }

        if (iPaddingPosition == PAD_AFTER_SUFFIX)
        {
            pad(buffer, padding, position);
        }

        // When padding lies outside the body, pad() has already set the range.
        if (position.getField() != PADDING_FIELD || iPaddingPosition == PAD_BEFORE_EXPONENT)
        {
            position.setBeginIndex(beginIndex);
            position.setEndIndex(endIndex);
        }

        return buffer;
    }

    /**
     * Parses the given string counting for padding characters,
     * digits, sign characters, prefix and suffix.
     *
     * @param text given string to parse
     *
     * @return BigDecimal containing parsed value.
     *
     * @throws ParseException In case if string doesn't match the pattern.
     */
    public BigDecimal parse(String text) throws ParseException
    {
        ParsePosition parsePosition = new ParsePosition(0);

        BigDecimal result = parse(text, parsePosition);

        // parse(String, ParsePosition) only moves the index on success, so index 0 means failure.
        // The exception offset is always 0.
        if (parsePosition.getIndex() == 0)
        {
            throw new ParseException("Unparseable number: \"" + text + "\"", 0);
        }

        return result;
    }

    /*
     * Parses the given string counting for padding characters,
     * digits, sign characters, prefix and suffix. On failure the
     * error index of the position is set and null is returned.
     *
     * @param text given string to parse
     * @param pos current position for the parsing
     *
     * @return BigDecimal containing parsed value, or null.
     */
    public BigDecimal parse(String text, ParsePosition pos)
    {
        int scanNumber = pos.getIndex();

        if (scanNumber < 0)
        {
            throw new IllegalArgumentException("ParsePosition index is negative : " + scanNumber);
        }

        int length = text.length();
        int spacing = Math.abs(getPaddingWidth());
        // End of the padded field: the start plus the padding width, capped at the text length.
        // Width checks and trailing padding never go past it; with no width it equals the start.
        int end = Math.min(spacing + scanNumber, length);

        boolean padded = false;
        int iSign = 0;
        char cZero = dfsSymbols.getZeroDigit();
        char cNine = (char) (cZero + 9);
        char cGroupingSeparator = dfsSymbols.getGroupingSeparator();
        char cDecimalSeparator = dfsSymbols.getDecimalSeparator();
        char cMonetaryDecimalSeparator = (swCurrencyFormat ? dfsSymbols.getMonetaryDecimalSeparator() : cDecimalSeparator);
        char cMinus = dfsSymbols.getMinusSign();
        String sExponent = sExponentSymbol;
        char cZeroPad = (iZeroPaddingChar == -1 ? cZero : (char) iZeroPaddingChar);

        boolean matchSeparators = (iParsingStrictness & PARSE_MATCH_SEPARATOR_CHARS) != 0;
        boolean matchPrefix = (iParsingStrictness & PARSE_MATCH_PREFIX) != 0;
        boolean matchPaddingChar = (iParsingStrictness & PARSE_MATCH_PADDING_CHAR) != 0;
        boolean matchSignChars = (iParsingStrictness & PARSE_MATCH_SIGN_CHARS) != 0;
        boolean matchPaddingWidth = (iParsingStrictness & PARSE_MATCH_PADDING_WIDTH) != 0;
        // Exact width with no width set forces position matching, with a position that matches
        // nothing, so padding is accepted nowhere.
        boolean matchPaddingPos = (iParsingStrictness & PARSE_MATCH_PADDING_POS) != 0 || (matchPaddingWidth && spacing == 0);
        int paddingPos = (matchPaddingWidth && spacing == 0 ? -1 : iPaddingPosition);
        // Prefixes are only looked for before the first digit; text with no digit cannot be
        // parsed.
        int firstDigitPos = indexOfDigit(text, scanNumber, cZero);

        if (firstDigitPos < 0)
        {
            return setErrorIndex(pos, scanNumber);
        }

        int negativePrefixPos = -1;
        int positivePrefixPos = -1;
        int negativeSuffixPos = -1;
        int positiveSuffixPos = -1;
        int posSuffix = -1;
        int negativePrefixLength = sNegativePrefix.length();
        int negativeSuffixLength = sNegativeSuffix.length();
        int positivePrefixLength = sPositivePrefix.length();
        int positiveSuffixLength = sPositiveSuffix.length();

        if (negativePrefixLength > 0)
        {
            negativePrefixPos = text.indexOf(sNegativePrefix, scanNumber);

            // A prefix found after the first digit does not count.
            if (negativePrefixPos > firstDigitPos)
            {
                negativePrefixPos = -1;
            }
        }

        if (positivePrefixLength > 0)
        {
            positivePrefixPos = text.indexOf(sPositivePrefix, scanNumber);

            if (positivePrefixPos > firstDigitPos)
            {
                positivePrefixPos = -1;
            }
        }

        // When both prefixes occur, the earlier one wins, and at the same index the longer one. At
        // the same index with the same length both stay, and the suffix decides the sign.
        if (positivePrefixPos >= 0 && negativePrefixPos >= 0)
        {
            if (positivePrefixPos < negativePrefixPos)
            {
                negativePrefixPos = -1;
            }
            else if (negativePrefixPos < positivePrefixPos)
            {
                positivePrefixPos = -1;
            }
            else if (positivePrefixLength > negativePrefixLength) // Prefer longer match
            {
                negativePrefixPos = -1;
            }
            else if (negativePrefixLength > positivePrefixLength)
            {
                positivePrefixPos = -1;
            }
        }

        int globalPrefixPos;

        if (negativePrefixPos >= 0)
        {
            globalPrefixPos = negativePrefixPos;

            // Negative only when the positive prefix was not kept at the same place.
            if (positivePrefixPos < 0)
            {
                iSign = -1; // negative
            }
        }
        else
        {
            globalPrefixPos = positivePrefixPos;

            if (positivePrefixPos >= 0)
            {
                iSign = 1; // positive
            }
        }

        // Strict prefixes: with both prefixes non-empty one must appear; with only one non-empty,
        // its absence means the other sign.
        if (matchPrefix && globalPrefixPos < 0) // should have some prefix
        {
            if (negativePrefixLength > 0 && positivePrefixLength > 0)
            {
                return setErrorIndex(pos, scanNumber);
            }
            else if (negativePrefixLength > 0)
            {
                iSign = 1;
            }
            else if (positivePrefixLength > 0)
            {
                iSign = -1;
            }
        }

        // Where padding may not come before the prefix, the prefix must start at the parse
        // position. Otherwise everything before it must be padding: the padding character, or a
        // space when lenient, within the field width when that is matched.
        if (matchPaddingPos && paddingPos != PAD_BEFORE_PREFIX)
        {
            if (globalPrefixPos >= 0 && scanNumber != globalPrefixPos)
            {
                return setErrorIndex(pos, scanNumber);
            }
        }
        else
        {
            // padding before the prefix
            for (int i = scanNumber; i < globalPrefixPos && (!matchPaddingWidth || i < end); i++)
            {
                char c = text.charAt(i);

                if (c != cPaddingChar && (matchPaddingChar || c != ' '))
                {
                    return setErrorIndex(pos, i);
                }

                padded = true;
            }
        }

        // skip prefix
        if (negativePrefixPos >= 0)
        {
            scanNumber = negativePrefixPos + negativePrefixLength;
        }
        else if (positivePrefixPos >= 0)
        {
            scanNumber = positivePrefixPos + positivePrefixLength;
        }

        // A prefix that covers the digit found earlier moves the search for the first digit past
        // the prefix.
        if (firstDigitPos < scanNumber)
        {
            firstDigitPos = indexOfDigit(text, scanNumber, cZero);

            if (firstDigitPos < 0)
            {
                return setErrorIndex(pos, scanNumber);
            }
        }

        StringBuffer digits = new StringBuffer();
        boolean zeroPadded = false;
        boolean fractionalMode = false;

        // characters between the prefix and the first digit
        for (; scanNumber < firstDigitPos; scanNumber++)
        {
            char c = text.charAt(scanNumber);

            // A character here counts as content when padding is not allowed at this spot or it is
            // not padding. Content may be zero padding, a sign character (only when prefixes are
            // not strict), or a decimal separator directly before the first digit, as in ".5".
            if (matchPaddingPos && paddingPos != PAD_AFTER_PREFIX && (globalPrefixPos >= 0 || paddingPos != PAD_BEFORE_PREFIX) || c != cPaddingChar && (matchPaddingChar || c != ' '))
            {
                if (c == cZeroPad)
                {
                    zeroPadded = true;
                }
                else if (!matchPrefix && (c == cMinus || c == cPlusSign || !matchSignChars && (c == '-' || c == '+')))
                {
                    // A sign fails after zero padding, or when the sign is already known from a
                    // prefix or an earlier sign.
                    if (zeroPadded || iSign != 0)
                    {
                        return setErrorIndex(pos, scanNumber);
                    }

                    // ±2 marks a sign taken from a sign character rather than an affix. It is
                    // rejected together with any suffix found for only one sign.
                    iSign = getSign(c) * 2;
                }
                else
                {
                    if (!(matchSeparators ? c == (swCurrencyFormat ? cMonetaryDecimalSeparator : cDecimalSeparator)
                            : c == cMonetaryDecimalSeparator || c == cDecimalSeparator || c == '.' || c == ',')
                            || scanNumber < firstDigitPos - 1 || swParseIntegerOnly)
                    {
                        return setErrorIndex(pos, scanNumber);
                    }

                    fractionalMode = true;
                    digits.append('.');
                }
            }
            else
            {
                // Padding may not follow zero padding, nor lie past the field width when that is
                // matched.
                if (zeroPadded || matchPaddingWidth && scanNumber >= end)
                {
                    return setErrorIndex(pos, scanNumber);
                }

                padded = true;
            }
        }

        int grouping = -1;
        int groupingStart = -1;
        int integerSymbols = 0;
        int previousGroupingPos = firstDigitPos;

        for (scanNumber = firstDigitPos; scanNumber < length; scanNumber++)
        {
            char cNumber = text.charAt(scanNumber);

            int i = cNumber - cZero;

            // Digits outside the symbols' ten digits still count through their Unicode value.
            if (i < 0 || i > 9) // non default symbol sets
            {
                i = Character.digit(cNumber, 10);
            }

            if (i >= 0)
            {
                digits.append((char) (i + '0'));

                if (!fractionalMode)
                {
                    // grouping is -1 until the first separator and then counts the digits of the
                    // current group. integerSymbols counts the digits before the first separator.
                    if (grouping >= 0)
                    {
                        ++grouping;
                    }
                    else
                    {
                        ++integerSymbols;
                    }
                }
            }
            else
            {
                if (fractionalMode)
                {
                    break;
                }

                // In lenient mode the first '.' or ',' of the integer part is ambiguous, so it is
                // remembered as the grouping character. Later copies of it are group separators,
                // and the other of the two becomes the decimal point, so "1.234,5" reads as
                // 1234.5.
                if (!matchSeparators && (cNumber == '.' || cNumber == ',') && grouping < 0)
                {
                    // first separator: grouping or decimal, decided after the scan
                    cGroupingSeparator = cNumber;
                    // groupingStart is where a '.' goes into the digit buffer if the separator
                    // turns out to be decimal. A later group separator or decimal point clears it.
                    groupingStart = digits.length();
                    grouping = 0;
                    previousGroupingPos = scanNumber;
                }
                else if (cNumber == cGroupingSeparator)
                {
                    groupingStart = -1;

                    // A separator right after another one, or after a group that is not exactly
                    // the grouping size, fails at once. The first group is checked after the scan.
                    if (grouping == 0 || (grouping > 0 && grouping != iGroupingSize))
                    {
                        return setErrorIndex(pos, scanNumber);
                    }

                    grouping = 0;
                    previousGroupingPos = scanNumber;
                }
                else
                {
                    // Any other decimal separator character starts the fraction; once in the
                    // fraction, any non-digit ends the number.
                    if (!(matchSeparators ? cNumber == (swCurrencyFormat ? cMonetaryDecimalSeparator : cDecimalSeparator)
                            : cNumber == cMonetaryDecimalSeparator || cNumber == cDecimalSeparator || cNumber == '.' || cNumber == ','))
                    {
                        break;
                    }

                    groupingStart = -1;
                    fractionalMode = true;

                    // Integer-only parsing stops on the separator without consuming it, so the
                    // index points at it.
                    if (swParseIntegerOnly)
                    {
                        break;
                    }

                    digits.append('.');
                }
            }
        }

        // the first separator is taken as decimal separator
        if (groupingStart >= 0 && (cGroupingSeparator == cDecimalSeparator || swCurrencyFormat && cGroupingSeparator == cMonetaryDecimalSeparator
                || cGroupingSeparator != dfsSymbols.getGroupingSeparator()
                && (integerSymbols <= 0 || integerSymbols > iGroupingSize || grouping == 0 || grouping != iGroupingSize)))
        {
            // The tentative separator is a decimal point when it equals the decimal symbol (or the
            // monetary one in currency format). It is also a decimal point when it differs from
            // the symbols' grouping separator and the groups around it are not valid: the first
            // group is empty or longer than the grouping size, or the last group is not exactly
            // that size. With ',' grouping and '.' decimal, "1.234" reads as 1.234 and "1,234" as
            // 1234. "1,2345" stays grouped and fails below.
            digits.insert(groupingStart, '.');
            fractionalMode = true;

            if (swParseIntegerOnly)
            {
                // Integer-only parsing drops the fraction and moves the index back onto the
                // separator. For "12.34" read from index 0, the buffer "12.34" is cut to "12" and
                // the index goes from 5 back to 2.
                scanNumber -= (digits.length() - groupingStart);
                digits.setLength(groupingStart);
            }

            grouping = -1;
        }

        // After grouping, the first group must hold 1 to grouping-size digits and the last group
        // exactly grouping-size digits. The error index is the first separator, or the last digit
        // of the short group.
        if (grouping > 0)
        {
            if (integerSymbols <= 0 || integerSymbols > iGroupingSize)
            {
                return setErrorIndex(pos, firstDigitPos + integerSymbols);
            }

            if (grouping != iGroupingSize)
            {
                return setErrorIndex(pos, previousGroupingPos + grouping);
            }
        }
        else if ((iParsingStrictness & PARSE_MATCH_GROUPING) != 0 && iGroupingSize > 0 && integerSymbols > iGroupingSize)
        {
            // Strict grouping rejects a long ungrouped integer at the place of its first missing
            // separator. "1234567" with size 3 fails one past the first digit, since 7 % 3 = 1.
            return setErrorIndex(pos, firstDigitPos + (integerSymbols % iGroupingSize));
        }

        // When integer-only parsing stopped at a separator, no exponent or suffix is read and the
        // parse ends there.
        if (!swParseIntegerOnly || !fractionalMode)
        {
            boolean hasExponent = false;

            if (swExponentialNotation)
            {
                // The symbol may appear anywhere ahead; it is only taken when nothing but zero
                // padding and padding lies between it and the mantissa.
                int posExponent = text.indexOf(sExponent, scanNumber);

                // 'E' and 'e' are accepted as well, the nearest one wins
                if ((iParsingStrictness & PARSE_MATCH_EXPONENT_SYMBOL) == 0)
                {
                    String[] samples = { "E", "e" };

                    for (int i = 0; i < samples.length; i++)
                    {
                        int posE = text.indexOf(samples[i], scanNumber);

                        if (posE >= 0 && (posExponent < 0 || posExponent > posE))
                        {
                            posExponent = posE;
                            sExponent = samples[i];
                        }
                    }
                }

                int padPosition = scanNumber;

                while (padPosition < posExponent && text.charAt(padPosition) == cZeroPad)
                {
                    ++padPosition;
                }

                if (!matchPaddingPos || paddingPos == PAD_BEFORE_EXPONENT)
                {
                    char c;

                    while (padPosition < posExponent && (!matchPaddingWidth || padPosition < end)
                            && ((c = text.charAt(padPosition)) == cPaddingChar || !matchPaddingChar && c == ' '))
                    {
                        ++padPosition;
                        padded = true;
                    }
                }

                // After padding, a symbol starting exactly at the end of the padded field lies
                // outside it and is not taken.
                if (matchPaddingWidth && padded && posExponent == end)
                {
                    posExponent = -1;
                }

                if (padPosition == posExponent)
                {
                    padPosition += sExponent.length(); // after the exponent symbol

                    int exponentSign = 0;
                    char c;

                    if (padPosition < length && ((c = text.charAt(padPosition)) == cMinus || c == cPlusSign || !matchSignChars && (c == '-' || c == '+')))
                    {
                        ++padPosition;
                        exponentSign = getSign(c);
                    }

                    // Spaces may follow the symbol when the padding position is not strict and a
                    // space is acceptable padding.
                    if (!matchPaddingPos && (!matchPaddingChar || cPaddingChar == ' '))
                    {
                        while (padPosition < length && (!matchPaddingWidth || padPosition < end) && text.charAt(padPosition) == ' ')
                        {
                            ++padPosition;
                            padded = true;
                        }
                    }

                    // A zero-pad character that is not a digit is skipped; a digit one would be
                    // read as exponent value anyway.
                    if ((cZeroPad < cZero || cZeroPad > cNine) && !Character.isDigit(cZeroPad))
                    {
                        while (padPosition < length && text.charAt(padPosition) == cZeroPad)
                        {
                            ++padPosition;
                        }
                    }

                    if (exponentSign == 0 && padPosition < length && ((c = text.charAt(padPosition)) == cMinus || c == cPlusSign || !matchSignChars && (c == '-' || c == '+')))
                    {
                        ++padPosition;
                        exponentSign = getSign(c);
                    }

                    // Without a digit the exponent is dropped. The index stays at the end of the
                    // mantissa, leaving the symbol to the suffix search.
                    if (padPosition < length && ((c = text.charAt(padPosition)) >= cZero && c <= cNine || Character.isDigit(c)))
                    {
                        hasExponent = true;
                        // Built as "E-12" for the BigDecimal string constructor; a plus sign is
                        // not written.
                        digits.append('E');

                        if (exponentSign < 0)
                        {
                            digits.append('-');
                        }

                        for (scanNumber = padPosition; scanNumber < length; scanNumber++)
                        {
                            char cDigit = text.charAt(scanNumber);
                            int iDigit = cDigit - cZero;

                            if (iDigit < 0 || iDigit > 9)
                            {
                                iDigit = Character.digit(cDigit, 10);
                            }

                            if (iDigit < 0)
                            {
                                break;
                            }

                            digits.append((char) (iDigit + '0'));
                        }
                    }
                }
            }

            if (negativeSuffixLength > 0)
            {
                // Suffixes are searched anywhere ahead and chosen like prefixes: the earlier
                // first, then the longer.
                negativeSuffixPos = text.indexOf(sNegativeSuffix, scanNumber);
            }

            if (positiveSuffixLength > 0)
            {
                positiveSuffixPos = text.indexOf(sPositiveSuffix, scanNumber);
            }

            if (positiveSuffixPos >= 0 && negativeSuffixPos >= 0)
            {
                if (positiveSuffixPos < negativeSuffixPos)
                {
                    negativeSuffixPos = -1;
                }
                else if (negativeSuffixPos < positiveSuffixPos)
                {
                    positiveSuffixPos = -1;
                }
                else if (positiveSuffixLength > negativeSuffixLength) // Prefer longer match
                {
                    negativeSuffixPos = -1;
                }
                else if (negativeSuffixLength > positiveSuffixLength)
                {
                    positiveSuffixPos = -1;
                }
            }

            posSuffix = (negativeSuffixPos >= 0 ? negativeSuffixPos : positiveSuffixPos);

            int padPosition = scanNumber;

            // Zero padding before the suffix is only allowed without an exponent, where it follows
            // the fraction digits.
            if (!hasExponent)
            {
                while (padPosition < posSuffix && text.charAt(padPosition) == cZeroPad)
                {
                    ++padPosition;
                }
            }

            if (!matchPaddingPos || paddingPos == PAD_BEFORE_SUFFIX || (!hasExponent && paddingPos == PAD_BEFORE_EXPONENT))
            {
                char c;

                while (padPosition < posSuffix && (!matchPaddingWidth || padPosition < end)
                        && ((c = text.charAt(padPosition)) == cPaddingChar || !matchPaddingChar && c == ' '))
                {
                    ++padPosition;
                    padded = true;
                }
            }

            if (matchPaddingWidth && padded && posSuffix == end)
            {
                posSuffix = -1;
            }

            // Padding must lead exactly to the suffix; otherwise no suffix is counted.
            if (padPosition != posSuffix)
            {
                positiveSuffixPos = -1;
                negativeSuffixPos = -1;
                posSuffix = -1;
            }

            // A suffix found for one sign only either sets the sign or must agree with the prefix.
            // A sign from a sign character (±2) always conflicts with it.
            if (negativeSuffixPos >= 0)
            {
                if (positiveSuffixPos < 0) // definitely negative
                {
                    if (iSign == 0)
                    {
                        iSign = -1;
                    }
                    else if (iSign > 0 || iSign < -1)
                    {
                        return setErrorIndex(pos, negativeSuffixPos);
                    }
                }
            }
            else if (positiveSuffixPos >= 0)
            {
                if (iSign == 0)
                {
                    iSign = 1;
                }
                else if (iSign < 0 || iSign > 1)
                {
                    return setErrorIndex(pos, positiveSuffixPos);
                }
            }

            if (negativeSuffixPos >= 0)
            {
                scanNumber = negativeSuffixPos + negativeSuffixLength;
            }
            else if (positiveSuffixPos >= 0)
            {
                scanNumber = positiveSuffixPos + positiveSuffixLength;
            }

            // Padding after the suffix, or before-suffix padding when no suffix matched, is
            // consumed only up to the field end.
            if ((paddingPos == PAD_AFTER_SUFFIX) || (posSuffix < 0 && (paddingPos == PAD_BEFORE_SUFFIX || (!hasExponent && paddingPos == PAD_BEFORE_EXPONENT))))
            {
                char c;

                while (scanNumber < end && (!matchPaddingWidth || scanNumber < end)
                        && ((c = text.charAt(scanNumber)) == cPaddingChar || !matchPaddingChar && c == ' '))
                {
                    ++scanNumber;
                    padded = true;
                }
            }
        }

        // Strict suffixes: a missing suffix fails when both suffixes are non-empty, or when the
        // suffix of the known sign is non-empty.
        if ((iParsingStrictness & PARSE_MATCH_SUFFIX) != 0 && posSuffix < 0 && ((negativeSuffixLength > 0 && positiveSuffixLength > 0) || (iSign < 0 && negativeSuffixLength > 0) || (iSign > 0 && positiveSuffixLength > 0)))
        {
            return setErrorIndex(pos, scanNumber);
        }

        if (matchPaddingWidth)
        {
            // Fewer characters than the width always fail; more fail only when padding was used.
            // The error index is the start plus the smaller of the two.
            int iWidth = (scanNumber - pos.getIndex());

            if ((padded && iWidth > spacing) || iWidth < spacing)
            {
                return setErrorIndex(pos, pos.getIndex() + Math.min(iWidth, spacing));
            }
        }

        if (iSign == 0)
        {
            // Sign from missing prefixes: an absent non-empty positive prefix means negative, and
            // an absent non-empty negative one means positive. When both are non-empty and both
            // absent, the two rules contradict and the parse fails.
            if (positivePrefixPos < 0 && negativePrefixPos < 0 && !sPositivePrefix.equals(sNegativePrefix)) // no prefix found
            {
                if (positivePrefixLength != 0)
                {
                    if (iSign > 0)
                    {
                        return setErrorIndex(pos, firstDigitPos);
                    }

                    iSign = -1; // No positive prefix found, so this is negative
                }

                if (negativePrefixLength != 0)
                {
                    if (iSign < 0)
                    {
                        return setErrorIndex(pos, firstDigitPos);
                    }

                    iSign = 1; // no negative prefix - so, this is positive
                }
            }

            // The same rule, applied to suffixes.
            if (positiveSuffixPos < 0 && negativeSuffixPos < 0 && !sPositiveSuffix.equals(sNegativeSuffix)) // no suffix found
            {
                if (positiveSuffixLength != 0)
                {
                    if (iSign > 0)
                    {
                        return setErrorIndex(pos, scanNumber);
                    }

                    iSign = -1; // No positive suffix found, so this is negative
                }

                if (negativeSuffixLength != 0)
                {
                    if (iSign < 0)
                    {
                        return setErrorIndex(pos, scanNumber);
                    }

                    iSign = 1;
                }
            }
        }

        // The sign is still unknown when both signs share the same affixes.
        if (iSign == 0)
        {
            return setErrorIndex(pos, firstDigitPos);
        }

        if (iSign < 0)
        {
            digits.insert(0, '-');
        }

        BigDecimal bdValue;

        try
        {
            bdValue = new BigDecimal(digits.toString());
        }
        catch (NumberFormatException ex)
        {
            // A digit string the constructor rejects fails at the first digit.
            return setErrorIndex(pos, firstDigitPos);
        }

        if (bdMultiplier != BigDecimal.ONE)
        {
            if (bdMultiplier == bd100 || bdMultiplier == bd1000)
            {
                bdValue = bdValue.movePointLeft(bdMultiplier == bd100 ? 2 : 3);
            }
            else
            {
                // Other multipliers divide at the parsed value's digit count: with multiplier 3,
                // "10" gives 3.3.
                bdValue = bdValue.divide(bdMultiplier,
                        new MathContext(bdValue.getDigits(), 1, false, getRoundingMode()));
            }
        }

        // The index moves only on success; every failure leaves it in place and sets the error
        // index.
        pos.setIndex(scanNumber);

        return bdValue;
    }

    /*
     * Applies the given pattern to the format for
     * non-localized context.
     *
     * @param pattern pattern applied to the format
     */
    public void applyPattern(String pattern)
    {
        applyPattern(pattern, false);
    }

    /*
     * Applies the given pattern to the format using the
     * localized special symbols of the format's symbols.
     *
     * @param pattern pattern applied to the format
     */
    public void applyLocalizedPattern(String pattern)
    {
        applyPattern(pattern, true);
    }

    /*
     * Returns a copy of the current DecimalFormatSymbols.
     *
     * @return DecimalFormatSymbols copy
     */
    public DecimalFormatSymbols getDecimalFormatSymbols()
    {
        try
        {
            // A copy, so callers cannot change the format's symbols.
            return (DecimalFormatSymbols) dfsSymbols.clone();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /*
     * Provides new symbols to the format and
     * immediately reapplies affix patterns.
     *
     * @param symbols DecimalFormatSymbols used with the format
     */
    public void setDecimalFormatSymbols(DecimalFormatSymbols symbols)
    {
        try
        {
            dfsSymbols = (DecimalFormatSymbols) symbols.clone();
            // Affixes held as patterns follow the new symbols.
            applyAffixPatterns();
        }
        catch (Exception e)
        {
        }
    }

    /*
     * Returns exponent symbol used by the format.
     *
     * @return String exponent symbol
     */
    public String getExponentSymbol()
    {
        return sExponentSymbol;
    }

    /*
     * Sets up exponent symbol of the format, used for
     * formatting and parsing.
     *
     * @param symbol new exponent symbol
     */
    public void setExponentSymbol(String symbol)
    {
        sExponentSymbol = symbol;
    }

    /*
     * Returns the plus sign written in exponents and
     * accepted as sign when parsing.
     */
    public char getPlusSign()
    {
        return cPlusSign;
    }

    /*
     * Sets up the plus sign written in exponents and
     * accepted as sign when parsing.
     */
    public void setPlusSign(char cPlus)
    {
        cPlusSign = cPlus;
    }

    /*
     * Returns whether formatting throws FormatOverflowException
     * when the integer digits exceed the maximum integer digits
     * or the exponent digits exceed the maximum exponent digits.
     */
    public boolean getSignalOverflow()
    {
        return swSignalOverflow;
    }

    /*
     * Sets up whether formatting throws FormatOverflowException
     * when the integer digits exceed the maximum integer digits
     * or the exponent digits exceed the maximum exponent digits.
     */
    public void setSignalOverflow(boolean swOverflow)
    {
        swSignalOverflow = swOverflow;
    }

    /*
     * Returns the positive prefix applied
     * to the value being formatted.
     *
     * @return String containing positive prefix
     */
    public String getPositivePrefix()
    {
        return sPositivePrefix;
    }

    /*
     * Sets up the literal positive prefix of the format.
     *
     * @param prefix new positive number format prefix
     */
    public void setPositivePrefix(String prefix)
    {
        // Clears the pattern so that a change of symbols does not overwrite this literal.
        sPositivePrefixPattern = null;
        sPositivePrefix = prefix;
    }

    /*
     * Returns the positive suffix applied
     * to the value being formatted.
     *
     * @return String containing positive suffix
     */
    public String getPositiveSuffix()
    {
        return sPositiveSuffix;
    }

    /*
     * Sets up the literal positive suffix of the format.
     *
     * @param suffix new positive number format suffix
     */
    public void setPositiveSuffix(String suffix)
    {
        sPositiveSuffixPattern = null;
        sPositiveSuffix = suffix;
    }

    /*
     * Returns the negative prefix applied
     * to the value being formatted.
     *
     * @return String containing negative prefix
     */
    public String getNegativePrefix()
    {
        return sNegativePrefix;
    }

    /*
     * Sets up the literal negative prefix of the format.
     *
     * @param prefix new negative number format prefix
     */
    public void setNegativePrefix(String prefix)
    {
        sNegativePrefixPattern = null;
        sNegativePrefix = prefix;
    }

    /*
     * Returns the negative suffix applied
     * to the value being formatted.
     *
     * @return String containing negative suffix
     */
    public String getNegativeSuffix()
    {
        return sNegativeSuffix;
    }

    /*
     * Sets up the literal negative suffix of the format.
     *
     * @param suffix new negative number format suffix
     */
    public void setNegativeSuffix(String suffix)
    {
        sNegativeSuffixPattern = null;
        sNegativeSuffix = suffix;
    }

    /*
     * Returns currency format indicator showing whether
     * the format uses monetary decimal separator symbol for
     * its fractional part.
     *
     * @return boolean indicator value
     */
    public boolean getCurrencyFormat()
    {
        return swCurrencyFormat;
    }

    /*
     * Sets up currency format indicator making the format
     * use monetary decimal separator symbol for
     * its fractional part, both when formatting and parsing.
     *
     * @param currency boolean currency format indicator value
     */
    public void setCurrencyFormat(boolean currency)
    {
        swCurrencyFormat = currency;
    }

    /*
     * Returns multiplier value used by the format.
     * Values are multiplied by it when formatting
     * and divided by it when parsing.
     *
     * @return integer multiplier value
     */
    public int getMultiplier()
    {
        return bdMultiplier.intValue();
    }

    /*
     * Sets up the multiplier value used by the
     * format. Values are multiplied by it when formatting
     * and divided by it when parsing.
     *
     * @param multiplier integer multiplier value
     */
    public void setMultiplier(int multiplier)
    {
        if (multiplier > 0)
        {
            if (multiplier == 100)
            {
                // Stored as the shared instance so that format and parse take the exact point
                // shift.
                bdMultiplier = bd100;
            }
            else if (multiplier == 1000)
            {
                bdMultiplier = bd1000;
            }
            else
            {
                bdMultiplier = BigDecimal.valueOf(multiplier);
            }
        }
        else
        {
            throw new IllegalArgumentException("Multiplier must be > 0 : " + multiplier);
        }
    }

    /*
     * Returns grouping size of basic number
     * output. The value zero implies no grouping
     * to be used.
     *
     * @return int grouping size
     */
    public int getGroupingSize()
    {
        return iGroupingSize;
    }

    /*
     * Sets up grouping size.
     *
     * @param groupingSize grouping size integer value
     */
    public void setGroupingSize(int groupingSize)
    {
        if (groupingSize >= 0)
        {
            iGroupingSize = groupingSize;
        }
        else
        {
            throw new IllegalArgumentException("Grouping size  must be >= 0 : " + groupingSize);
        }
    }

    /*
     * Returns the maximum number of integer digits.
     *
     * @return integer maximum integer digits value
     */
    public int getMaximumIntegerDigits()
    {
        return iMaximumIntegerDigits;
    }

    /*
     * Sets up the maximum number of integer digits, lowering
     * the minimum if needed.
     *
     * @param maximumInteger maximum integer digits value to set up
     */
    public void setMaximumIntegerDigits(int maximumInteger)
    {
        if (maximumInteger >= 0)
        {
            iMaximumIntegerDigits = maximumInteger;

            // Keeps the minimum at or below the maximum.
            if (iMaximumIntegerDigits < getMinimumIntegerDigits())
            {
                setMinimumIntegerDigits(iMaximumIntegerDigits);
            }
        }
        else
        {
            throw new IllegalArgumentException("Maximum integer digits must be >= 0 : " + maximumInteger);
        }
    }

    /*
     * Returns minimum integer digits value, the formatted
     * integer part is filled up with leading zeroes to it.
     *
     * @return integer minimum integer digits value
     */
    public int getMinimumIntegerDigits()
    {
        return iMinimumIntegerDigits;
    }

    /*
     * Sets up minimum integer digits value, raising
     * the maximum if needed.
     *
     * @param minimumInteger minimum integer digits value to set up
     */
    public void setMinimumIntegerDigits(int minimumInteger)
    {
        if (minimumInteger >= 0)
        {
            iMinimumIntegerDigits = minimumInteger;

            if (iMinimumIntegerDigits > getMaximumIntegerDigits())
            {
                setMaximumIntegerDigits(iMinimumIntegerDigits);
            }
        }
        else
        {
            throw new IllegalArgumentException("Minimum integer digits must be >= 0 : " + minimumInteger);
        }
    }

    /*
     * Returns indicator showing whether decimal separator
     * must be always shown (even for an empty fractional part).
     *
     * @return Boolean indicator. True means that decimal
     * separator will be always shown in the outcoming
     * string.
     */
    public boolean getDecimalSeparatorAlwaysShown()
    {
        return swDecimalSeparatorAlwaysShown;
    }

    /*
     * Sets up indicator making decimal separator
     * always shown (even for an empty fractional part).
     *
     * @param separatorAlwaysShown Boolean indicator. True means that
     * decimal separator will be always shown in the outcoming
     * string.
     */
    public void setDecimalSeparatorAlwaysShown(boolean separatorAlwaysShown)
    {
        swDecimalSeparatorAlwaysShown = separatorAlwaysShown;
    }

    /*
     * Returns indicator of format parsing mode showing whether
     * format should parse integers only.
     *
     * @return Boolean indicator. True means that parsing stops
     * at the decimal separator.
     */
    public boolean getParseIntegerOnly()
    {
        return swParseIntegerOnly;
    }

    /*
     * Sets up format parsing mode indicator controlling
     * whether format should parse integers only.
     *
     * @param parseIntegerOnly Boolean indicator. True means that parsing
     * stops at the decimal separator.
     */
    public void setParseIntegerOnly(boolean parseIntegerOnly)
    {
        swParseIntegerOnly = parseIntegerOnly;
    }

    /*
     * Returns maximum decimal places value; values with
     * more decimal places are rounded when formatted.
     *
     * @return integer maximum decimal places value
     */
    public int getMaximumDecimalPlaces()
    {
        return iMaximumDecimalPlaces;
    }

    /*
     * Sets up maximum decimal places, lowering the
     * minimum if needed.
     *
     * @param decimal maximum number of decimal places to set up
     */
    public void setMaximumDecimalPlaces(int decimal)
    {
        if (decimal >= 0)
        {
            iMaximumDecimalPlaces = decimal;

            if (iMaximumDecimalPlaces < getMinimumDecimalPlaces())
            {
                setMinimumDecimalPlaces(iMaximumDecimalPlaces);
            }
        }
        else
        {
            throw new IllegalArgumentException("Maximum decimal places must be >= 0 : " + decimal);
        }
    }

    /*
     * Returns minimum decimal places value; the formatted
     * fraction is filled up with trailing zeroes to it.
     *
     * @return integer minimum decimal places value
     */
    public int getMinimumDecimalPlaces()
    {
        return iMinimumDecimalPlaces;
    }

    /*
     * Sets up minimum decimal places value, raising
     * the maximum if needed.
     *
     * @param minimumDecimals minimum decimal places value to set up
     */
    public void setMinimumDecimalPlaces(int minimumDecimals)
    {
        if (minimumDecimals >= 0)
        {
            iMinimumDecimalPlaces = minimumDecimals;

            if (minimumDecimals > getMaximumDecimalPlaces())
            {
                setMaximumDecimalPlaces(iMinimumDecimalPlaces);
            }
        }
        else
        {
            throw new IllegalArgumentException("Minimum decimal places must be >= 0 : " + minimumDecimals);
        }
    }

    /*
     * Returns tail zeroes retainment indicator.
     *
     * @return true means that trailing zeroes of the value
     * are kept, false means they are stripped.
     */
    public boolean getRetainZeroTail()
    {
        return swRetainZeroTail;
    }

    /*
     * Sets up tail zeroes retainment indicator.
     *
     * @param retainTail indicator showing
     * required behaviour.
     */
    public void setRetainZeroTail(boolean retainTail)
    {
        swRetainZeroTail = retainTail;
    }

    /*
     * Returns smallest module used by the format, or null
     * when values are not rounded to a module. Formatted
     * values are rounded to a multiple of the module.
     *
     * @return smallest module value used by the format.
     */
    public BigDecimal getSmallestModule()
    {
        return bdSmallestModule;
    }

    /*
     * Sets up the smallest module; formatted values are rounded
     * to a multiple of it using the rounding mode. The value
     * must be null or greater than zero.
     *
     * @param smallestModule new smallest module
     */
    public void setSmallestModule(BigDecimal smallestModule)
    {
        // format divides by the module, so it must be positive.
        if (smallestModule == null || smallestModule.signum() > 0)
        {
            bdSmallestModule = smallestModule;
        }
        else
        {
            throw new IllegalArgumentException("Smallest module must be null or > 0 : " + smallestModule);
        }
    }

    /*
     * Returns rounding mode used by the format.
     *
     * @return current rounding mode
     */
    public int getRoundingMode()
    {
        return mcFullPrecision.getRoundingMode();
    }

    /*
     * Sets up rounding mode used by the format.
     *
     * @param roundingMode new rounding mode
     */
    public void setRoundingMode(int roundingMode)
    {
        // Used for module rounding, decimal limits, significant digits in exponential notation,
        // and parse division.
        mcFullPrecision = new MathContext(0, 1, false, roundingMode);
    }

    /*
     * Returns true if the format uses exponential notation.
     *
     * @return value showing whether exponential notation
     * is used.
     */
    public boolean getExponentialNotation()
    {
        return swExponentialNotation;
    }

    /*
     * Sets up exponential notation flag used by the format.
     *
     * @param exponentialNotation new value of exponential notation flag
     */
    public void setExponentialNotation(boolean exponentialNotation)
    {
        swExponentialNotation = exponentialNotation;
    }

    /*
     * Returns maximum number of digits in exponent.
     *
     * @return maximum number of exponent digits
     */
    public int getMaximumExponentDigits()
    {
        return iMaximumExponentDigits;
    }

    /*
     * Sets up exponent maximum number of digits, lowering
     * the minimum if needed.
     *
     * @param maximumExponentDigits maximum number of digits in exponent
     */
    public void setMaximumExponentDigits(int maximumExponentDigits)
    {
        if (maximumExponentDigits < 0)
        {
            throw new IllegalArgumentException("Maximum exponent digits must be >= 0 : " + maximumExponentDigits);
        }
        iMaximumExponentDigits = maximumExponentDigits;

        if (iMaximumExponentDigits < getMinimumExponentDigits())
        {
            setMinimumExponentDigits(iMaximumExponentDigits);
        }
    }

    /*
     * Returns minimum number of digits in exponent.
     * With zero, a zero exponent is not shown.
     *
     * @return minimum number of digits in an exponent
     */
    public int getMinimumExponentDigits()
    {
        return iMinimumExponentDigits;
    }

    /*
     * Sets up exponent minimum number of digits, raising
     * the maximum if needed. With zero, a zero exponent
     * is not shown.
     *
     * @param minimumExponentDigits minimum number of digits in exponent
     */
    public void setMinimumExponentDigits(int minimumExponentDigits)
    {
        if (minimumExponentDigits < 0)
        {
            throw new IllegalArgumentException("Minimum exponent digits must be >= 0 : " + minimumExponentDigits);
        }
        iMinimumExponentDigits = minimumExponentDigits;

        if (iMinimumExponentDigits > getMaximumExponentDigits())
        {
            setMaximumExponentDigits(iMinimumExponentDigits);
        }
    }

    /*
     * Returns exponent increment. Without an explicit
     * increment, the maximum integer digits are used when
     * they exceed the minimum integer digits, otherwise zero.
     *
     * @return exponent value increment used
     */
    public int getExponentIncrement()
    {
        if (iExponentIncrement == 0)
        {
            // "##0.##E0" gives 3 (maximum 3 > minimum 1). "0.00E0" gives 0, and the minimum
            // integer digits set the exponent.
            return iMaximumIntegerDigits > iMinimumIntegerDigits ? iMaximumIntegerDigits : 0;
        }
        return iExponentIncrement;
    }

    /*
     * Sets up exponent increment; the formatted exponent
     * is kept a multiple of it. Zero means no explicit
     * increment.
     *
     * @param iIncrement new exponent increment
     */
    public void setExponentIncrement(int iIncrement)
    {
        if (iIncrement < 0)
        {
            throw new IllegalArgumentException("Exponent increment must be >= 0 : " + iIncrement);
        }
        iExponentIncrement = iIncrement;

        if (iMinimumExponentDigits > getMaximumExponentDigits())
        {
            setMaximumExponentDigits(iMinimumExponentDigits);
        }
    }

    /*
     * Returns indicator showing whether exponent
     * sign is always shown in the formatted value.
     *
     * @return flag showing whether exponent sign
     * is always shown.
     */
    public boolean getExponentSignAlwaysShown()
    {
        return swExponentSignAlwaysShown;
    }

    /*
     * Sets up exponent sign shown indicator.
     *
     * @param signAlwaysShown value of the exponent sign
     * shown flag to set up.
     */
    public void setExponentSignAlwaysShown(boolean signAlwaysShown)
    {
        swExponentSignAlwaysShown = signAlwaysShown;
    }

    public int getZeroPaddingChar()
    {
        return iZeroPaddingChar;
    }

    public void setZeroPaddingChar(int cZeroPaddingChar)
    {
        if (cZeroPaddingChar == -1 || (cZeroPaddingChar >= 0 && cZeroPaddingChar <= Character.MAX_VALUE))
        {
            iZeroPaddingChar = cZeroPaddingChar;
        }
        else
        {
            throw new IllegalArgumentException("Invalid zero padding character : " + cZeroPaddingChar);
        }
    }

    public char getPaddingChar()
    {
        return cPaddingChar;
    }

    public void setPaddingChar(char cValue)
    {
        cPaddingChar = cValue;
    }

    /*
     * Returns the padding width. When the width is -1 it is
     * derived from the pattern and returned negated.
     */
    public int getPaddingWidth()
    {
        if (iPaddingWidth == -1)
        {
            // For "^*#,##0.00": 4 integer + 2 decimal + 1 for the longer affix pair ("-" against
            // "") + 1 separator + 1 point = 9, so 1.5 prints as *****1.50.
            int iTotal = iMaximumIntegerDigits + iMaximumDecimalPlaces + Math.max(sPositivePrefix.length() + sPositiveSuffix.length(), sNegativePrefix.length() + sNegativeSuffix.length());

            if (iGroupingSize > 0)
            {
                iTotal += (iMaximumIntegerDigits - 1) / iGroupingSize;
            }

            if (swDecimalSeparatorAlwaysShown || iMaximumDecimalPlaces > 0)
            {
                ++iTotal;
            }

            if (swExponentialNotation)
            {
                iTotal += sExponentSymbol.length() + 1 + iMaximumExponentDigits;
            }

            // Negated so callers can tell a derived width from an explicit one; they use its
            // absolute value.
            return -iTotal;
        }
        return iPaddingWidth;
    }

    public void setPaddingWidth(int iValue)
    {
        // -1 means the width is derived from the pattern.
        if (iValue >= -1)
        {
            iPaddingWidth = iValue;
        }
        else
        {
            throw new IllegalArgumentException("Illegal padding width : " + iValue);
        }
    }

    public int getPaddingPosition()
    {
        return iPaddingPosition;
    }

    public void setPaddingPosition(int iValue)
    {
        switch (iValue)
        {
            // All valid positions fall through to one assignment.
            case PAD_BEFORE_PREFIX:
            {
            }
            case PAD_AFTER_PREFIX:
            {
            }
            case PAD_BEFORE_EXPONENT:
            {
            }
            case PAD_BEFORE_SUFFIX:
            {
            }
            case PAD_AFTER_SUFFIX:
            {
                iPaddingPosition = iValue;
                break;
            }
            default:
            {
                throw new IllegalArgumentException("Illegal padding position : " + iValue);
            }
        }
    }

    public int getParsingStrictness()
    {
        return iParsingStrictness;
    }

    public void setParsingStrictness(int value)
    {
        // Any combination of the nine flags, from 0 to 511.
        if (value >= PARSE_LENIENT && value <= PARSE_STRICT)
        {
            iParsingStrictness = value;
        }
        else
        {
            throw new IllegalArgumentException("Parsing strictness less than PARSE_LENIENT or more than PARSE_STRICT");
        }
    }

    private void pad(StringBuffer buffer, int padding, FieldPosition position)
    {
        // The range is recorded even when nothing is written.
        if (position.getField() == PADDING_FIELD)
        {
            position.setBeginIndex(buffer.length());
        }

        while (padding-- > 0)
        {
            buffer.append(cPaddingChar);
        }

        if (position.getField() == PADDING_FIELD)
        {
            position.setEndIndex(buffer.length());
        }
    }

    /**
     * Finds index of digit starting from given
     * start position within the given string.
     *
     * @param string string to look for digit
     * @param start starting search position
     * @param cZeroDigit zero digit of current locale
     *
     * @return digit index or -1 if none found.
     */
    private int indexOfDigit(String string, int start, char cZeroDigit)
    {
        char cNine = (char) (cZeroDigit + 9);
        int iLength = string.length();

        for (int i = start; i < iLength; i++)
        {
            char c = string.charAt(i);

            // Accepts the symbols' ten digits or any Unicode digit.
            if ((c >= cZeroDigit && c <= cNine) || Character.isDigit(c))
            {
                return i;
            }
        }

        return -1;
    }

    private int getSign(char sign)
    {
        // The plus sign is tested first, so it wins if it equals a minus character; 0 means the
        // character is not a sign.
        if (sign == cPlusSign)
        {
            return 1;
        }
        else if (sign == dfsSymbols.getMinusSign())
        {
            return -1;
        }
        else if (sign == '-')
        {
            return -1;
        }
        else if (sign == '+')
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    private void applyPattern(String pattern, boolean localized)
    {
        char patternSeparatorChar = ';';

        if (localized)
        {
            patternSeparatorChar = dfsSymbols.getPatternSeparator();
        }

        // Quotes toggle, so a doubled quote changes nothing; the separator counts only outside
        // quotes.
        boolean insideQuote = false;
        String positivePattern = pattern;
        String negativePattern = null;
        int length = pattern.length();

        for (int i = 0; i < length; i++)
        {
            char c = pattern.charAt(i);

            if (c == QUOTE)
            {
                insideQuote = insideQuote == false;
            }
            else if (insideQuote == false && c == patternSeparatorChar)
            {
                // A second unquoted separator is rejected.
                if (negativePattern != null)
                {
                    throw new IllegalArgumentException("Unquoted special character '" + c + "' in \"" + pattern + '"');
                }

                positivePattern = pattern.substring(0, i);
                negativePattern = pattern.substring(i + 1);
            }
        }

        if (insideQuote)
        {
            throw new IllegalArgumentException("Unmatched quote in \"" + pattern + '"');
        }

        applySubpatterns(positivePattern, negativePattern, localized);
    }

    /*
     * Parses a subpattern. With a null positive pattern only the
     * affixes of the negative subpattern are returned; otherwise
     * the settings are applied to the format.
     */
    private String[] applySubpatterns(String positivePattern, String negativePattern, boolean localized)
    {
        String[] negativeAffixes = null;
        String sPattern;

        if (positivePattern != null)
        {
            if (negativePattern != null)
            {
                // The negative subpattern is read first and yields only its affixes.
                negativeAffixes = applySubpatterns(null, negativePattern, localized);
            }

            sPattern = positivePattern;
        }
        else
        {
            sPattern = negativePattern;
        }

        // Non-localized patterns use fixed ASCII specials; localized ones take them from the
        // symbols. The padding marker is always '^'.
        char cZero = '0';
        char cGrouping = ',';
        char cDecimal = '.';
        char cPercent = PERCENT_SIGN;
        char cPerMille = PER_MILLE_SIGN;
        char cDigit = '#';
        char cPlus = '+';
        String sExponent = "E";
        char cPad = '^';

        if (localized)
        {
            cZero = dfsSymbols.getZeroDigit();
            cGrouping = dfsSymbols.getGroupingSeparator();
            cDecimal = dfsSymbols.getDecimalSeparator();
            cPercent = dfsSymbols.getPercent();
            cPerMille = dfsSymbols.getPerMill();
            cDigit = dfsSymbols.getDigit();
            cPlus = getPlusSign();
            sExponent = getExponentSymbol();
        }

        char cNine = (char) (cZero + 9);

        String positivePrefix = "";
        String positiveSuffix = "";
        boolean swGrouping = false;
        boolean swExpSign = false;
        boolean swExponent = false;
        boolean swCurrency = false;
        boolean swDecimal = false;
        int iIntegerHashes = 0;
        int iIntegerZeros = 0;
        int iDecimalHashes = 0;
        int iDecimalZeros = 0;
        int iExpHashes = 0;
        int iExpZeros = 0;
        int iExponentInc = 0;
        int iPadPosition = -1;
        char cPadChar = 0;
        int iEdgeGrouping = 0;
        int iMultiplier = 1;
        BigDecimal bdSmallest = null;
        boolean swQuote = false;
        StringBuffer sbBuffer = new StringBuffer();
        // States reuse the field constants, which lets padding positions be computed from them.
        int iState = PREFIX_FIELD;
        int iPatternLength = sPattern.length();

        for (int i = 0; i < iPatternLength; i++)
        {
            char c = sPattern.charAt(i);

            switch (iState)
            {
                case PREFIX_FIELD:
                case SUFFIX_FIELD:
                {
                    if (c == QUOTE)
                    {
                        // A single quote toggles quoting and is not copied; quoted text is copied
                        // plain.
                        if (i + 1 >= iPatternLength || sPattern.charAt(i + 1) != QUOTE)
                        {
                            swQuote = swQuote == false;
                            continue;
                        }

                        // a doubled quote stays doubled in the affix pattern
                        sbBuffer.append(QUOTE);
                        ++i;
                    }
                    else if (!swQuote)
                    {
                        // Percent and per mille set the multiplier and are stored escaped, so the
                        // affix shows the symbols' sign. Mixing the two fails.
                        if (c == cPercent || c == cPerMille)
                        {
                            int iPrevious = iMultiplier;

                            if (c == cPercent)
                            {
                                iMultiplier = 100;
                                c = PERCENT_SIGN;
                            }
                            else
                            {
                                iMultiplier = 1000;
                                c = PER_MILLE_SIGN;
                            }

                            if (iPrevious != 1 && iMultiplier != iPrevious)
                            {
                                throw new IllegalArgumentException("Contradicting percent/permille characters in pattern \"" + sPattern + '"');
                            }

                            sbBuffer.append(QUOTE);
                        }
                        else if (c == CURRENCY_SIGN)
                        {
                            // Currency is stored escaped; a doubled sign stands for the
                            // international symbol.
                            sbBuffer.append(QUOTE);

                            if ((i + 1 < iPatternLength) && (sPattern.charAt(i + 1) == CURRENCY_SIGN))
                            {
                                sbBuffer.append(CURRENCY_SIGN);
                                ++i;
                            }

                            swCurrency = true;
                        }
                        else
                        {
                            char cNext;

                            // The prefix ends at '#', a digit, or a decimal separator followed by
                            // '#' or a digit. That character is read again in the integer state.
                            if (iState == PREFIX_FIELD
                                    && (c == cDigit || (c == cDecimal && (i + 1 < sPattern.length()) && ((cNext = sPattern.charAt(i + 1)) == cDigit || cNext >= cZero && cNext <= cNine)) || (c >= cZero && c <= cNine)))
                            {
                                positivePrefix = sbBuffer.toString();
                                sbBuffer.setLength(0);
                                iState = INTEGER_FIELD;
                                --i;
                                continue;
                            }

                            if (c == cPad)
                            {
                                if (iPadPosition >= 0)
                                {
                                    throw new IllegalArgumentException("Multiple padding specifiers in pattern \"" + sPattern + '"');
                                }

                                if (++i >= iPatternLength)
                                {
                                    throw new IllegalArgumentException("Invalid padding specifier: no padding character in pattern \"" + sPattern + '"');
                                }

                                cPadChar = sPattern.charAt(i);

                                // a quote as padding character must be doubled
                                if (cPadChar == QUOTE && (++i >= iPatternLength || sPattern.charAt(i) != QUOTE))
                                {
                                    throw new IllegalArgumentException("Invalid padding specifier (single quote) in pattern \"" + sPattern + '"');
                                }

                                // The padding position is the state, plus one when affix text
                                // precedes it. This gives 2 before the prefix, 3 after the prefix,
                                // 2048 before the suffix and 2049 after the suffix, matching the
                                // PAD_ constants.
                                iPadPosition = iState + (sbBuffer.length() == 0 ? 0 : 1);
                                continue;
                            }

                            // Padding placed after affix text must be the last part of that affix.
                            if (iPadPosition >= 0 && (iPadPosition & 1) != 0 && iPadPosition - 1 == iState)
                            {
                                throw new IllegalArgumentException("Invalid padding specifier: invalid padding position in pattern \"" + sPattern + '"');
                            }
                        }
                    }

                    sbBuffer.append(c);
                    break;
                }

                case INTEGER_FIELD:
                {
                    // Each separator restarts the count, so the grouping size is the number of
                    // digits after the last one: "#,##,###" gives 3.
                    if (c == cGrouping)
                    {
                        swGrouping = true;
                        iEdgeGrouping = 0;
                    }
                    else if (c == cDecimal)
                    {
                        // The point enters the module only when integer module digits precede it.
                        if (sbBuffer.length() > 0)
                        {
                            sbBuffer.append('.');
                        }

                        iState = DECIMAL_FRACTION_FIELD;
                    }
                    else
                    {
                        if (c == cDigit)
                        {
                            // '#' may not follow '0'.
                            if (iIntegerZeros > 0)
                            {
                                throw new IllegalArgumentException("Unexpected digit in pattern \"" + sPattern + '"');
                            }

                            ++iIntegerHashes;
                        }
                        else
                        {
                            if (c < cZero || c > cNine)
                            {
                                iState = EXPONENT_SYMBOL_FIELD;
                                --i;
                                continue;
                            }

                            // Leading zeros are dropped and non-zero digits are kept to build the
                            // smallest module: "#50" gives 50.
                            if (sbBuffer.length() > 0 || c > cZero)
                            {
                                sbBuffer.append(c);
                            }

                            ++iIntegerZeros;
                        }

                        if (swGrouping)
                        {
                            ++iEdgeGrouping;
                        }
                    }

                    break;
                }

                case DECIMAL_FRACTION_FIELD:
                {
                    if (c == cDigit)
                    {
                        ++iDecimalHashes;
                    }
                    else if (c >= cZero && c <= cNine)
                    {
                        if (iDecimalHashes > 0)
                        {
                            throw new IllegalArgumentException("Unexpected digit in pattern \"" + sPattern + '"');
                        }

                        if (sbBuffer.length() > 0 || c > cZero)
                        {
                            // The first non-zero fraction digit writes the point and the zeros
                            // before it: "#.05" builds ".05", a module of 0.05.
                            if (sbBuffer.length() <= 0)
                            {
                                sbBuffer.append('.');

                                for (int iZeros = iDecimalZeros; iZeros-- > 0;)
                                {
                                    sbBuffer.append('0');
                                }
                            }

                            sbBuffer.append(c);
                        }

                        ++iDecimalZeros;
                    }
                    else
                    {
                        // A decimal separator with no fraction digits, as in "#.", is always
                        // shown.
                        if (iDecimalHashes == 0 && iDecimalZeros == 0)
                        {
                            swDecimal = true;
                        }

                        iState = EXPONENT_SYMBOL_FIELD;
                        --i;
                    }

                    break;
                }

                case EXPONENT_SYMBOL_FIELD:
                {
                    if (sbBuffer.length() > 0)
                    {
                        // Only the positive subpattern sets the module.
                        if (positivePattern != null)
                        {
                            bdSmallest = new BigDecimal(sbBuffer.toString());
                        }

                        sbBuffer.setLength(0);
                    }

                    if (c == cPad)
                    {
                        if (iPadPosition >= 0)
                        {
                            throw new IllegalArgumentException("Multiple padding specifiers in pattern \"" + sPattern + '"');
                        }

                        if (++i >= iPatternLength)
                        {
                            throw new IllegalArgumentException("Invalid padding specifier: no padding character in pattern \"" + sPattern + '"');
                        }

                        cPadChar = sPattern.charAt(i);

                        if (cPadChar == QUOTE && (++i >= iPatternLength || sPattern.charAt(i) != QUOTE))
                        {
                            throw new IllegalArgumentException("Invalid padding specifier (single quote) in pattern \"" + sPattern + '"');
                        }

                        iPadPosition = PAD_BEFORE_EXPONENT;
                        ++i;
                    }

                    // The symbol counts only when something follows it.
                    if ((sPattern.startsWith(sExponent, i)) && (i + sExponent.length() < iPatternLength))
                    {
                        swExponent = true;
                        iState = EXPONENT_FIELD;
                        i += sExponent.length();
                    }
                    else
                    {
                        iState = SUFFIX_FIELD;

                        if (iPadPosition == PAD_BEFORE_EXPONENT)
                        {
                            iPadPosition = PAD_BEFORE_SUFFIX; // no exponent follows
                        }
                    }

                    --i;

                    break;
                }

                case EXPONENT_FIELD:
                {
                    // '+' is allowed once, before any exponent digits, and not as the last
                    // character.
                    if (c == cPlus && iExpZeros == 0 && iExpHashes == 0 && i + 1 < iPatternLength && !swExpSign)
                    {
                        swExpSign = true;
                    }
                    else if (c == cDigit)
                    {
                        ++iExpHashes;
                    }
                    else if (c >= cZero && c <= cNine)
                    {
                        if (iExpHashes > 0)
                        {
                            throw new IllegalArgumentException("Unexpected digit in pattern \"" + sPattern + '"');
                        }

                        if (sbBuffer.length() > 0 || c > cZero)
                        {
                            sbBuffer.append(c);
                        }

                        ++iExpZeros;
                    }
                    else
                    {
                        if (iExpZeros == 0 && iExpHashes == 0) // no exponent digits: the symbol belongs to the suffix
                        {
                            if (swExpSign)
                            {
                                --i;
                                swExpSign = false;
                            }

                            i -= sExponent.length();
                            swExponent = false;

                            if (iPadPosition == PAD_BEFORE_EXPONENT)
                            {
                                iPadPosition = PAD_BEFORE_SUFFIX;
                            }
                        }
                        else if (sbBuffer.length() > 0)
                        {
                            // Non-zero exponent digits give the exponent increment: "0.0E3" gives
                            // 3.
                            iExponentInc = Integer.parseInt(sbBuffer.toString());
                            sbBuffer.setLength(0);
                        }

                        --i;
                        iState = SUFFIX_FIELD;
                    }

                    break;
                }
            }
        }

        // A pattern ending right after the separator always shows it.
        if (iState == DECIMAL_FRACTION_FIELD && iDecimalHashes == 0 && iDecimalZeros == 0)
        {
            swDecimal = true;
        }

        if (iDecimalHashes == 0 && iDecimalZeros == 0 && iIntegerHashes == 0 && iIntegerZeros == 0)
        {
            throw new IllegalArgumentException("Incomplete pattern: no digits.");
        }

        if (iState == INTEGER_FIELD || iState == DECIMAL_FRACTION_FIELD || iState == EXPONENT_SYMBOL_FIELD)
        {
            if (sbBuffer.length() > 0)
            {
                if (positivePattern != null)
                {
                    bdSmallest = new BigDecimal(sbBuffer.toString());
                }

                sbBuffer.setLength(0);
            }
        }
        else if (iState == EXPONENT_FIELD)
        {
            if (sbBuffer.length() > 0)
            {
                iExponentInc = Integer.parseInt(sbBuffer.toString());
                sbBuffer.setLength(0);
            }
        }
        else if (iState == SUFFIX_FIELD)
        {
            positiveSuffix = sbBuffer.toString();
        }

        // at least one mandatory digit
        if ((iIntegerZeros + iDecimalZeros) == 0 && (iIntegerHashes + iDecimalHashes) > 0 && (iDecimalHashes > 0 || swDecimal))
        {
            // "#.##" gets one integer zero, and ".##" one fraction zero.
            if (iIntegerHashes == 0)
            {
                iDecimalZeros = 1;
                --iDecimalHashes;
            }
            else
            {
                iIntegerZeros = 1;
                --iIntegerHashes;
            }
        }

        // Rejects patterns such as "#,", which have no digits after the separator.
        if (swGrouping && iEdgeGrouping <= 0)
        {
            throw new IllegalArgumentException("Grouping separator with no digits following");
        }

        // The negative subpattern's digits, grouping and module are not used.
        if (positivePattern == null)
        {
            return new String[]
            {
                positivePrefix, positiveSuffix
            };
        }

        // The sign flag only matters in exponential notation.
        setExponentSignAlwaysShown(swExponent ? swExpSign : true);
        setExponentialNotation(swExponent);
        setCurrencyFormat(swCurrency);
        setDecimalSeparatorAlwaysShown(swDecimal);
        // The minimum never exceeds the maximum here, so the coupling in the setters leaves both
        // at the pattern's values.
        setMaximumIntegerDigits(iIntegerZeros + iIntegerHashes);
        setMinimumIntegerDigits(iIntegerZeros);
        setMaximumDecimalPlaces(iDecimalZeros + iDecimalHashes);
        setMinimumDecimalPlaces(iDecimalZeros);
        setMaximumExponentDigits(iExpZeros + iExpHashes);
        setMinimumExponentDigits(iExpZeros);
        setExponentIncrement(iExponentInc);

        if (iPadPosition >= 0)
        {
            // -1 lets getPaddingWidth derive the width from the pattern.
            setPaddingWidth(-1);
            setPaddingPosition(iPadPosition);
            setPaddingChar(cPadChar);
        }
        else
        {
            setPaddingWidth(0);
            setPaddingPosition(PAD_BEFORE_PREFIX);
            setPaddingChar(' ');
        }

        setGroupingSize(iEdgeGrouping);
        setMultiplier(iMultiplier);
        setSmallestModule(bdSmallest);

        // Affixes without escapes are stored as literals. Escaped ones are kept as patterns and
        // resolved from the symbols, again whenever the symbols change.
        if (positivePrefix.indexOf(QUOTE) < 0)
        {
            setPositivePrefix(positivePrefix);
        }
        else
        {
            sPositivePrefixPattern = positivePrefix;
        }

        if (positiveSuffix.indexOf(QUOTE) < 0)
        {
            setPositiveSuffix(positiveSuffix);
        }
        else
        {
            sPositiveSuffixPattern = positiveSuffix;
        }

        String negativePrefix;
        String negativeSuffix;

        // The negative subpattern's affixes count only when they differ from the positive ones;
        // otherwise the negative prefix is the symbols' minus sign plus the positive prefix.
        if (negativeAffixes != null && (!negativeAffixes[0].equals(positivePrefix) || !negativeAffixes[1].equals(positiveSuffix)))
        {
            negativePrefix = negativeAffixes[0];
            negativeSuffix = negativeAffixes[1];
        }
        else
        {
            // negative affixes derived from the positive ones
            negativePrefix = new StringBuffer().append(QUOTE).append('-').append(positivePrefix).toString();
            negativeSuffix = positiveSuffix;
        }

        if (negativePrefix.indexOf(QUOTE) < 0)
        {
            setNegativePrefix(negativePrefix);
        }
        else
        {
            sNegativePrefixPattern = negativePrefix;
        }

        if (negativeSuffix.indexOf(QUOTE) < 0)
        {
            setNegativeSuffix(negativeSuffix);
        }
        else
        {
            sNegativeSuffixPattern = negativeSuffix;
        }

        applyAffixPatterns();

        return null;
    }

    private void applyAffixPatterns()
    {
        StringBuffer buffer = new StringBuffer();

        if (sPositivePrefixPattern != null)
        {
            sPositivePrefix = applyAffixPatterns(sPositivePrefixPattern, buffer);
        }

        if (sPositiveSuffixPattern != null)
        {
            sPositiveSuffix = applyAffixPatterns(sPositiveSuffixPattern, buffer);
        }

        if (sNegativePrefixPattern != null)
        {
            sNegativePrefix = applyAffixPatterns(sNegativePrefixPattern, buffer);
        }

        if (sNegativeSuffixPattern != null)
        {
            sNegativeSuffix = applyAffixPatterns(sNegativeSuffixPattern, buffer);
        }
    }

    private String applyAffixPatterns(String pattern, StringBuffer buffer)
    {
        // The buffer is shared by the four affixes, so it is cleared each time.
        buffer.setLength(0);

        for (int index = 0, length = pattern.length(); index < length;)
        {
            char c = pattern.charAt(index++);

            // After a quote: ¤ is the currency symbol, ¤¤ the international symbol, and a second
            // quote a literal quote. '-', '%' and '‰' become the symbols' minus, percent and per
            // mille; anything else fails.
            if (c == QUOTE)
            {
                c = pattern.charAt(index++);

                switch (c)
                {
                    case CURRENCY_SIGN:
                    {
                        if (index < length && pattern.charAt(index) == CURRENCY_SIGN)
                        {
                            ++index;
                            buffer.append(dfsSymbols.getInternationalCurrencySymbol());
                        }
                        else
                        {
                            buffer.append(dfsSymbols.getCurrencySymbol());
                        }

                        continue;
                    }
                    case QUOTE:
                    {
                        break;
                    }
                    case '-':
                    {
                        c = dfsSymbols.getMinusSign();
                        break;
                    }
                    case PERCENT_SIGN:
                    {
                        c = dfsSymbols.getPercent();
                        break;
                    }
                    case PER_MILLE_SIGN:
                    {
                        c = dfsSymbols.getPerMill();
                        break;
                    }
                    default:
                    {
                        throw new IllegalArgumentException("Invalid affix pattern: " + pattern);
                    }
                }
            }
            buffer.append(c);
        }

        return buffer.toString();
    }

    private BigDecimal setErrorIndex(ParsePosition position, int errorIndex)
    {
        // Returns null so callers can fail in one statement; the index is left unchanged.
        position.setErrorIndex(errorIndex);
        return null;
    }
}
