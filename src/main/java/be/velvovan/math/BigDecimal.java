package be.velvovan.math;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.math.BigInteger;

/**
 * Signed decimal numbers of (almost) any size, stored as words of seven decimal digits.
 */
public class BigDecimal extends Number implements Serializable, Comparable {
    protected static final int iRADIX = 100;

    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    static final long serialVersionUID = 2533501154602368578L;

    public static final String copy = " EVALUATION VERSION Copyright (c) Example Vendor 1998, 1999. All rights reserved. ";

    // Powers of ten 10^0 .. 10^9
    private static final int[] M10 = new int[10];

    public static final BigDecimal ZERO;

    public static final BigDecimal ONE;

    public static final BigDecimal TWO;

    public static final BigDecimal TEN;

    public static final int ROUND_UP = 0;

    public static final int ROUND_DOWN = 1;

    public static final int ROUND_CEILING = 2;

    public static final int ROUND_FLOOR = 3;

    public static final int ROUND_HALF_UP = 4;

    public static final int ROUND_HALF_DOWN = 5;

    public static final int ROUND_HALF_EVEN = 6;

    public static final int ROUND_UNNECESSARY = 7;

    private static final MathContext mcPLAIN;

    // Sign: -1, 0 or 1
    private int iTkn;

    // Notation: 0 plain, 1 scientific, 2 engineering
    private int iNot;

    // aiWrd[0]: number of digits in the leading word
    // aiWrd[1..]: words of seven decimal digits, most significant first
    private int[] aiWrd;

    // Power of ten the digits are multiplied by
    private int iM10;

    static {
        M10[0] = 1;

        // 10^9 is the largest power of ten an int holds; 10^10 would overflow.
        for (int i = 1; i < 10; i++) {
            M10[i] = M10[i - 1] * 10;
        }

        // These must run after M10 is filled, since the short constructor counts digits with
        // getDigits(int), which reads M10. ZERO must also exist before any int, long or string
        // constructor meets a zero value, because those reuse ZERO.aiWrd.
        ZERO = new BigDecimal((short) 0);
        ONE = new BigDecimal((short) 1);
        TWO = new BigDecimal((short) 2);
        TEN = new BigDecimal((short) 10);
        // plain() takes a rounding mode, as divide(bd, iRnd) shows. This context serves every
        // method called without a MathContext.
        mcPLAIN = MathContext.plain(ROUND_HALF_UP);
    }

    /**
     * Every instance keeps value = sign × digits × 10^iM10, with the digits in words of 0..9999999
     * after a header slot holding the leading word's digit count. Example: 1234567890 is {3, 123,
     * 4567890}. Zero's words are {1, 0}. For any other value the leading word is non-zero, which
     * compareTo() relies on when it compares digit counts. Word arrays are shared between
     * instances (the copy constructor, ZERO, ONE), so an array may only be written by code that
     * allocated or copied it. The boolean flags passed through the arithmetic record this
     * ownership.
     */
    private BigDecimal() {
        iNot = 0;
    }

    /**
     * Creates a BigDecimal number which is a copy of the specified BigDecimal.
     *
     * @param bd
     *        The BigDecimal to construct a copy of.
     */

    public BigDecimal(BigDecimal bd) {
        // The words array is shared, not copied. Paths that change a copy's words go through
        // grow(..., false) or round(..., false), which allocate before writing.
        iTkn = bd.iTkn;
        iM10 = bd.iM10;
        iNot = bd.iNot;
        aiWrd = bd.aiWrd;
    }

    /**
     * Constructs a new BigDecimal that is the equivalent of the specified short.
     *
     * @param i
     *        The short to construct the BigDecimal number with.
     */

    private BigDecimal(short i) {
        // Only used for the small constants. A short's magnitude, at most 32768, always fits one
        // word. Example: 10 becomes {2, 10}.
        this();
        int iNbr;

        if (i < 0) {
            iTkn = -1;
            iNbr = -i;
        } else {
            iTkn = (i == 0) ? 0 : 1;
            iNbr = i;
        }

        aiWrd = new int[2];
        aiWrd[0] = getDigits(iNbr);
        aiWrd[1] = iNbr;
    }

    /**
     * Constructs a new BigDecimal that is the equivalent of the specified int.
     *
     * @param i
     *        the integer to construct the BigDecimal number with
     */
    public BigDecimal(int i) {
        this();

        if (i == 0) {
            iTkn = 0;
            aiWrd = BigDecimal.ZERO.aiWrd;

            return;
        }

        // Work with the negative value so Integer.MIN_VALUE fits
        if (i > 0) {
            iTkn = 1;
            i = -i;
        } else {
            iTkn = -1;
        }

        // Eight or more digits need two words. Example: 123456789 gives leading word 12 and
        // trailing word 3456789, stored as {2, 12, 3456789}. Integer.MIN_VALUE gives {3, 214,
        // 7483648}.
        if (i <= -10000000) {
            int iFirst = -(i / 10000000); // Leading word

            aiWrd = new int[3];
            aiWrd[0] = getDigits(iFirst);
            aiWrd[1] = iFirst;
            aiWrd[2] = -(i + (iFirst * 10000000)); // Trailing word
        } else {
            aiWrd = new int[2];
            aiWrd[0] = getDigits(i);
            aiWrd[1] = -i;
        }
    }

    /**
     * Constructs a BigDecimal number equal to the specified long.
     *
     * @param l
     *        the long to construct the BigDecimal number with
     */

    public BigDecimal(long l) {
        this();

        if (l == 0) {
            iTkn = 0;
            aiWrd = BigDecimal.ZERO.aiWrd;

            return;
        }

        // Work with the negative value so Long.MIN_VALUE fits
        if (l > 0) {
            iTkn = 1;
            l = -l;
        } else {
            iTkn = -1;
        }

        if (l <= -10000000) {

            // Fifteen or more digits need three words; a long has at most 19. Example:
            // Long.MIN_VALUE splits into {5, 92233, 7203685, 4775808}.
            if (l <= -100000000000000l) {
                int iFirst = -(int) (l / 100000000000000l); // Leading word
                // The factor is a long literal, so the product is computed in long.
                long lRest = l + iFirst * 100000000000000l;
                int iNext = -(int) (lRest / 10000000l);

                aiWrd = new int[4];
                aiWrd[0] = getDigits(iFirst);
                aiWrd[1] = iFirst;
                aiWrd[2] = iNext;
                aiWrd[3] = -(int) (lRest + (iNext * 10000000l));
            }

            else {
                int iFirst = -(int) (l / 10000000); // Leading word

                aiWrd = new int[3];
                aiWrd[0] = getDigits(iFirst);
                aiWrd[1] = iFirst;
                aiWrd[2] = -(int) (l + (iFirst * 10000000l)); // Trailing word
            }
        } else {
            aiWrd = new int[2];
            aiWrd[0] = getDigits((int) l);
            aiWrd[1] = -(int) l;
        }
    }

    /**
     * Constructs a BigDecimal number with the exact value of the specified double.
     *
     * @param d
     *        The double to create a BigDecimal number from
     */

    public BigDecimal(double d) {
        this();

        if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new NumberFormatException("Infinite or NaN");
        }

        long v = Double.doubleToLongBits(d);

        iTkn = (v >= 0) ? 1 : -1;

        // This is the biased 11-bit exponent field. A value of 0 marks zero and subnormal values,
        // which have no implicit leading one.
        int iExp = ((int) (v >>> 52) & ((1 << 11) - 1));
        // A subnormal's fraction is shifted left once instead of taking the implicit bit, so the
        // common bias below serves it too: fraction × 2^-1074 equals (fraction << 1) × 2^-1075.
        long m = iExp == 0 ? v << 1 : v | 0x0010000000000000l;

        // Keeps the 53 mantissa bits, dropping sign and exponent.
        m &= ((1l << 53) - 1);

        // Only ±0.0 reach here; both give an unsigned zero.
        if (m == 0) {
            aiWrd = BigDecimal.ZERO.aiWrd;
            iTkn = 0;

            return;
        }

        // 1075 = 1023 (bias) + 52 (fraction bits), so the value is exactly m × 2^iExp.
        iExp -= 1075; // Remove bias and mantissa length

        // Stripping trailing zero bits leaves m odd, so the power of two, and with it the number
        // of decimal places, is as small as possible. Example: 0.75 ends as m = 3, iExp = -2.
        while ((m & 1) == 0) {
            m >>>= 1;
            iExp++;
        }

        BigDecimal bm = BigDecimal.valueOf(iTkn * m);
        BigDecimal be;

        // 2^-k has exactly k decimal places, so dividing at scale k is exact. Example: 3 / 4 at
        // scale 2 gives 0.75.
        if (iExp < 0) {
            be = bm.divideAndRemainder(BigDecimal.TWO.pow(-iExp), BigDecimal.mcPLAIN, -iExp, false, false)[0];
        } else {
            be = bm.multiply(BigDecimal.TWO.pow(iExp));
        }

        // The words are shared with the intermediate result. iTkn came from the sign bit, and the
        // notation stays plain.
        aiWrd = be.aiWrd;
        iM10 = be.iM10;
    }

    /**
     * Constructs a new BigDecimal number from the specified java.math.BigDecimal.
     *
     * @param bd
     *        the BigDecimal to construct the BigDecimal number with
     */

    public BigDecimal(java.math.BigDecimal bd) {
        // java.math.BigDecimal.toString() may use an exponent, such as "1E+3". The parser then
        // marks the result as scientific notation.
        this(bd.toString());
    }

    /**
     * Constructs a BigDecimal number equivalent to the specified java.math.BigInteger.
     *
     * @param bi
     *        the BigInteger to construct the BigDecimal number with
     */

    public BigDecimal(BigInteger bi) {
        this(bi.toString(10));
    }

    /**
     * Constructs a BigDecimal number.
     *
     * @param bi
     *        The unscaled value
     * @param iScl
     *        The scale of the new BigDecimal number
     */

    public BigDecimal(BigInteger bi, int iScl) {
        this(bi.toString(10));

        // The scale is checked only after parsing, so an unparsable digit string is reported
        // first. A zero BigInteger still gets the scale as its exponent.
        if (iScl < 0) {
            throw new NumberFormatException("Negative scale: " + iScl);
        }

        iM10 = -iScl;
    }

    /**
     * Constructs a BigDecimal number whose contents is the specified String.
     *
     * @param q
     *        the String to construct the BigDecimal number with
     */

    public BigDecimal(String q) {
        this(q.toCharArray(), 0, q.length(), '.');
    }

    /**
     * Constructs a BigDecimal number whose contents is the specified String, but use the specified character <code>chComma</code> instead of a period as a decimal point.
     *
     * @param q
     *        the String to construct the BigDecimal number with
     * @param chComma
     *        the character to use for a decimal point
     */

    public BigDecimal(String q, char chComma) {
        this(q.toCharArray(), 0, q.length(), chComma);
    }

    /**
     * Constructs a BigDecimal number whose contents is the specified byte array.
     *
     * @param ab
     *        The array of <code>byte</code>s to use as source of this BigDecimal number
     */

    public BigDecimal(byte[] ab) {
        this(ab, 0, ab.length, '.');
    }

    /**
     * Constructs a BigDecimal number whose contents is the specified byte array, but use the specified character <code>chComma</code> instead of a period as a decimal point.
     *
     * @param ab
     *        The array of <code>byte</code>s to use as source of this BigDecimal number
     * @param chComma
     *        the character to use for a decimal point
     */

    public BigDecimal(byte[] ab, char chComma) {
        this(ab, 0, ab.length, chComma);
    }

    /**
     * Constructs a BigDecimal number whose contents is a subset of the specified array of <code>byte</code>s.
     *
     * @param ab
     *        The array of <code>byte</code>s to use as source of this BigDecimal number
     * @param iOffset
     *        The index of the first <code>byte</code> in <code>ab</code> to use for this BigDecimal number
     * @param iLength
     *        The number of consecutive <code>byte</code>s to use for this BigDecimal number
     */

    public BigDecimal(byte[] ab, int iOffset, int iLength) {
        this(ab, iOffset, iLength, '.');
    }

    /**
     * Constructs a BigDecimal number whose contents is a subset of the specified array of <code>byte</code>s, but use the specified character <code>chComma</code> instead of a period as a decimal point.
     *
     * @param ab
     *        The array of <code>byte</code>s to use as source of this BigDecimal number
     * @param iOffset
     *        The index of the first <code>byte</code> in <code>ab</code> to use for this BigDecimal number
     * @param iLength
     *        The number of consecutive <code>byte</code>s to use for this BigDecimal number
     * @param chComma
     *        the character to use for a decimal point
     */

    public BigDecimal(byte[] ab, int iOffset, int iLength, char chComma) {
        this();

        parse: {
            int iEnd;

            // The range must be non-empty and inside the array. Every "break scan" or "break
            // parse" below ends in the NumberFormatException at the bottom.
            if (ab.length >= (iEnd = iOffset + iLength) && iOffset >= 0 && iLength > 0) {
                iTkn = 1;

                switch (ab[iOffset]) {

                case '-':
                    iTkn = -1;
                    // fall through
                case '+':

                    // A lone sign with no digits is rejected.
                    if (++iOffset >= iEnd) {
                        break parse;
                    }

                    break;

                default:
                    break;
                }

                boolean bExpValue = false;
                int iMantEnd = iEnd;
                int iField = iEnd - 1;
                // This gives 2 + 9 = 11 characters: the exponent marker, an optional sign and at
                // most nine exponent digits. Only that many trailing characters are searched for an
                // exponent.
                int iMaxExpDigit = 2 + getDigits(999999999);

                scan: while (true) {
                    exponent: {
                        // Scan backwards for an exponent or the decimal point
                        if (--iField > iOffset && iEnd - iField <= iMaxExpDigit) {
                            byte bo;

                            // The first character is never taken as the marker, since a mantissa
                            // must precede it. The last character is skipped, since at least one
                            // exponent digit must follow.
                            if ((bo = ab[iField]) == 'e' || bo == 'E') {
                                iMantEnd = iField;
                                iField++;

                                byte boExp = ab[iField];
                                boolean bNeg;

                                if ((bNeg = boExp == '-') || boExp == '+') {

                                    if (++iField >= iEnd) {
                                        break scan;
                                    }

                                    boExp = ab[iField];
                                }

                                // More than nine exponent digits are rejected.
                                if (iEnd - iField > iMaxExpDigit - 2) {
                                    break scan;
                                }

                                while (true) {
                                    int iExpDigit = boExp - '0';

                                    if (iExpDigit < 0 || iExpDigit > 9) {
                                        break;
                                    }

                                    // The exponent is accumulated in iM10 before the mantissa is
                                    // read, and the mantissa scan then adds the decimal point's
                                    // shift. Example: "1.5E3" ends with iM10 = 3 - 1 = 2.
                                    iM10 = iM10 * 10 + iExpDigit;

                                    // Rejects exponent magnitudes above 999999999, the exponent
                                    // range used throughout the class.
                                    if (iM10 > 999999999) {
                                        break;
                                    }

                                    // An exponent counts only if it runs to the end of the input;
                                    // a non-digit after the marker rejects the whole string.
                                    if (++iField >= iEnd) {

                                        if (bNeg) {
                                            iM10 = -iM10;
                                        }

                                        bExpValue = true;

                                        break exponent;
                                    }

                                    boExp = ab[iField];
                                }

                                break scan;
                            }

                            // Meeting the decimal point ends the search, since an exponent marker
                            // cannot stand before the point.
                            if (bo != (byte) chComma) {
                                continue scan;
                            }
                        }
                    }

                    int iLen = iMantEnd - iOffset; // Length of the mantissa
                    int iPoint = -1; // Position of the decimal point
                    int iLeading = 0; // Leading zeroes and point

                    // iMantEnd now indexes the last mantissa character. The leading-zero loop
                    // stops before it, so an all-zero mantissa such as "000" keeps one digit.
                    iMantEnd--;

                    for (int i = iOffset; i < iMantEnd; i++) {
                        byte bo = ab[i];

                        if (bo == (byte) chComma && iPoint < 0) {
                            iPoint = i - iOffset;
                            iLen--;
                            // A point among the leading characters fixes the exponent from the
                            // digits that follow it. Example: in "0.25" iPoint is 1, two digits
                            // remain and one character was skipped before the point, so iM10 gains
                            // 1 - (2 + 1) = -2.
                            iM10 += iPoint - (iLen + iLeading);
                        } else {

                            if (bo != '0') {
                                break;
                            }

                            iLen--;
                        }

                        iLeading++;
                    }

                    // No point among the leading zeroes, so the search continues further right.
                    // Example: "12.5" finds it at position 2 and gets iM10 = 2 - 3 = -1 for the
                    // three digits 125.
                    if (iPoint < 0) {

                        for (int i = iOffset + iLeading; i <= iMantEnd; i++) {

                            if (ab[i] == (byte) chComma) {

                                // The point is the last character and everything before it was
                                // skipped as leading zeroes, as in "0.". One zero is taken back as
                                // the digit. A lone "." ends with no digit and is rejected below.
                                if ((iPoint = i - iOffset - iLeading) == 0) {
                                    iLeading--;
                                    iLen++;
                                    iPoint++;
                                }

                                if (i == iMantEnd) {
                                    iMantEnd--;
                                }

                                iLen--;
                                iM10 += iPoint - iLen;

                                if (iLen + iLeading <= 0) {
                                    break scan;
                                }

                                break;
                            }
                        }
                    } else {
                        // The point lay among the skipped leading characters. iPoint turns
                        // negative, so the digit loop never skips a character.
                        iPoint -= iLeading;

                        // The mantissa needs at least one character besides the point.
                        if (iLen + iLeading - 1 <= 0) {
                            break scan;
                        }
                    }

                    int iRead = iLeading + iOffset;
                    int iWords;

                    // One header slot plus ceil(iLen / 7) words; iMid is the leading word's digit
                    // count, 1..7. Example: 9 digits give two words and a leading word of 9 - 14 +
                    // 7 = 2 digits.
                    aiWrd = new int[1 + (iWords = (iLen + 6) / 7)];

                    int iMid;

                    if ((iMid = iLen - iWords * 7) <= 0) {
                        iMid += 7;
                    }

                    aiWrd[0] = iMid;

                    int iDigit = 0;
                    int iWC = 0;
                    int iAcc = 0;

                    while (iDigit < iLen) {

                        // Steps over the decimal point inside the digits.
                        if (iDigit == iPoint) {
                            iRead++;
                        }

                        int iValue;

                        // Any other character in the mantissa rejects the input.
                        if ((iValue = ab[iRead] - '0') < 0 || iValue > 9) {
                            break scan;
                        }

                        int iSum = iAcc + iValue;

                        // Digits fill the leading word first. Each full word is stored and the
                        // accumulator restarts.
                        if (--iMid <= 0) {
                            iMid = 7;
                            aiWrd[++iWC] = iSum;
                            iAcc = 0;
                        } else {
                            iAcc = iSum * 10;
                        }

                        iDigit++;
                        iRead++;
                    }

                    // Leading zeroes were skipped, so a zero leading word means the whole mantissa
                    // is zero. Zero keeps a negative exponent as its scale ("0.000" keeps -3) but
                    // never a positive one. Zero written with an exponent always becomes plain 0.
                    if (aiWrd[1] == 0) {
                        iTkn = 0;

                        if (iM10 > 0) {
                            iM10 = 0;
                        }

                        if (bExpValue) {
                            aiWrd = BigDecimal.ZERO.aiWrd;
                            iM10 = 0;
                        }
                    } else if (bExpValue) {
                        // The adjusted exponent, that of the leading digit, must stay within
                        // ±999999999 too. Example: "12.5E7" has iM10 = 6 and three digits, so 6 +
                        // 3 - 1 = 8.
                        int iExp = iM10 + getDigits() - 1;

                        if ((iExp > 999999999) || (iExp < -999999999)) {
                            break scan;
                        }

                        // Input written with an exponent is kept in scientific notation (iNot 1).
                        iNot = 1;
                    }

                    return;
                }
            }
        }

        throw new NumberFormatException("Not a number: " + new String(ab));
    }

    /**
     * Constructs a BigDecimal number whose contents is the specified array of characters.
     *
     * @param ach
     *        The array of characters to use as source of this BigDecimal number
     */

    public BigDecimal(char[] ach) {
        this(ach, 0, ach.length, '.');
    }

    /**
     * Constructs a BigDecimal number whose contents is the specified array of characters, but use the specified character <code>chComma</code> instead of a period as a decimal point.
     *
     * @param ach
     *        The array of characters to use as source of this BigDecimal number
     * @param chComma
     *        the character to use for a decimal point
     */

    public BigDecimal(char[] ach, char chComma) {
        this(ach, 0, ach.length, chComma);
    }

    /**
     * Constructs a BigDecimal number whose contents is a subset of the specified array of characters.
     *
     * @param ach
     *        The array of characters to use as source of this BigDecimal number
     * @param iOffset
     *        The index of the first <code>char</code> in <code>ach</code> to use for this BigDecimal number
     * @param iLength
     *        The number of consecutive <code>char</code>s to use for this BigDecimal number
     */

    public BigDecimal(char[] ach, int iOffset, int iLength) {
        this(ach, iOffset, iLength, '.');
    }

    /**
     * Constructs a BigDecimal number whose contents is a subset of the specified array of characters, but use the specified character <code>chComma</code> instead of a period as a decimal point.
     *
     * @param ach
     *        The array of characters to use as source of this BigDecimal number
     * @param iOffset
     *        The index of the first <code>char</code> in <code>ach</code> to use for this BigDecimal number
     * @param iLength
     *        The number of consecutive <code>char</code>s to use for this BigDecimal number
     * @param chComma
     *        the character to use for a decimal point
     */

    public BigDecimal(char[] ach, int iOffset, int iLength, char chComma) {
        // Same rules as the byte parser. In addition, characters above '9' that Character.digit()
        // accepts as decimal digits are read with their digit value, in the exponent and in the
        // mantissa.
        this();

        parse: {
            int iEnd;

            if (ach.length >= (iEnd = iOffset + iLength) && iOffset >= 0 && iLength > 0) {
                iTkn = 1;

                switch (ach[iOffset]) {

                case '-':
                    iTkn = -1;
                    // fall through
                case '+':

                    if (++iOffset >= iEnd) {
                        break parse;
                    }

                    break;

                default:
                    break;
                }

                boolean bExpValue = false;
                int iMantEnd = iEnd;
                int iField = iEnd - 1;
                int iMaxExpDigit = 2 + getDigits(999999999);

                scan: while (true) {
                    exponent: {
                        // Scan backwards for an exponent or the decimal point
                        if (--iField > iOffset && iEnd - iField <= iMaxExpDigit) {
                            char cc;

                            if ((cc = ach[iField]) == 'e' || cc == 'E') {
                                iMantEnd = iField;
                                iField++;

                                char ce = ach[iField];
                                boolean bNeg;

                                if ((bNeg = ce == '-') || ce == '+') {

                                    if (++iField >= iEnd) {
                                        break scan;
                                    }

                                    ce = ach[iField];
                                }

                                if (iEnd - iField > iMaxExpDigit - 2) {
                                    break scan;
                                }

                                while (true) {
                                    int iExpDigit;

                                    // Characters below '0' are rejected outright; only those above
                                    // '9' are looked up with Character.digit().
                                    if ((iExpDigit = ce - '0') < 0 || iExpDigit > 9 && (iExpDigit = Character.digit(ce, 10)) < 0) {
                                        break;
                                    }

                                    iM10 = iM10 * 10 + iExpDigit;

                                    if (iM10 > 999999999) {
                                        break;
                                    }

                                    if (++iField >= iEnd) {

                                        if (bNeg) {
                                            iM10 = -iM10;
                                        }

                                        bExpValue = true;

                                        break exponent;
                                    }

                                    ce = ach[iField];
                                }

                                break scan;
                            }

                            if (cc != chComma) {
                                continue scan;
                            }
                        }
                    }

                    int iLen = iMantEnd - iOffset; // Length of the mantissa
                    int iPoint = -1; // Position of the decimal point
                    int iLeading = 0; // Leading zeroes and point

                    iMantEnd--;

                    for (int i = iOffset; i < iMantEnd; i++) {
                        char cc = ach[i];

                        if (cc == chComma && iPoint < 0) {
                            iPoint = i - iOffset;
                            iLen--;
                            iM10 += iPoint - (iLen + iLeading);
                        } else {

                            // Zeroes of other scripts count as leading zeroes too.
                            if (cc != '0' && (cc <= '9' || Character.digit(cc, 10) != 0)) {
                                break;
                            }

                            iLen--;
                        }

                        iLeading++;
                    }

                    if (iPoint < 0) {

                        for (int i = iOffset + iLeading; i <= iMantEnd; i++) {

                            if (ach[i] == chComma) {

                                if ((iPoint = i - iOffset - iLeading) == 0) {
                                    iLeading--;
                                    iLen++;
                                    iPoint++;
                                }

                                if (i == iMantEnd) {
                                    iMantEnd--;
                                }

                                iLen--;
                                iM10 += iPoint - iLen;

                                if (iLen + iLeading <= 0) {
                                    break scan;
                                }

                                break;
                            }
                        }
                    } else {
                        iPoint -= iLeading;

                        if (iLen + iLeading - 1 <= 0) {
                            break scan;
                        }
                    }

                    int iRead = iLeading + iOffset;
                    int iWords;

                    aiWrd = new int[1 + (iWords = (iLen + 6) / 7)];

                    int iMid;

                    if ((iMid = iLen - iWords * 7) <= 0) {
                        iMid += 7;
                    }

                    aiWrd[0] = iMid;

                    int iDigit = 0;
                    int iWC = 0;
                    int iAcc = 0;

                    while (iDigit < iLen) {

                        if (iDigit == iPoint) {
                            iRead++;
                        }

                        char cc = ach[iRead];
                        int iValue;

                        if ((iValue = cc - '0') < 0 || iValue > 9 && (iValue = Character.digit(cc, 10)) < 0) {
                            break scan;
                        }

                        int iSum = iAcc + iValue;

                        if (--iMid <= 0) {
                            iMid = 7;
                            aiWrd[++iWC] = iSum;
                            iAcc = 0;
                        } else {
                            iAcc = iSum * 10;
                        }

                        iDigit++;
                        iRead++;
                    }

                    if (aiWrd[1] == 0) {
                        iTkn = 0;

                        if (iM10 > 0) {
                            iM10 = 0;
                        }

                        if (bExpValue) {
                            aiWrd = BigDecimal.ZERO.aiWrd;
                            iM10 = 0;
                        }
                    } else if (bExpValue) {
                        int iExp = iM10 + getDigits() - 1;

                        if ((iExp > 999999999) || (iExp < -999999999)) {
                            break scan;
                        }

                        iNot = 1;
                    }

                    return;
                }
            }
        }

        throw new NumberFormatException("Not a number: " + new String(ach));
    }

    /**
     * Get the absolute value of the BigDecimal number.
     *
     * @return the absolute value of the BigDecimal number
     */
    public BigDecimal abs() {
        return abs(BigDecimal.mcPLAIN);
    }

    /**
     * Get the absolute value of the BigDecimal number.
     *
     * @param mc
     *        the context to use
     *
     * @return the absolute value of the BigDecimal number
     */
    public BigDecimal abs(MathContext mc) {
        // Goes through negate() or plus() so that mc's rounding and notation apply to the result.
        return (iTkn < 0) ? negate(mc) : plus(mc);
    }

    // Number of decimal digits of |i|
    static int getDigits(int i) {
        // Zero counts as one digit. Example: 4711 gives 4 and 9999999 gives 7.
        int iNbr = i < 0 ? -i : i;
        int iChar = BigDecimal.M10.length;

        while ((--iChar > 0) && ((iNbr) < BigDecimal.M10[iChar]))
            ;

        return iChar + 1;
    }

    /**
     * Add the BigDecimal number to another BigDecimal number.
     *
     * @param bd
     *        the BigDecimal number to add to the BigDecimal number
     *
     * @return the result of the addition
     */

    public BigDecimal add(BigDecimal bd) {
        return add(bd, BigDecimal.mcPLAIN);
    }

    /**
     * Add the BigDecimal number to another BigDecimal number.
     *
     * @param bd
     *        the BigDecimal number to add to the BigDecimal number
     * @param mc
     *        The {@link MathContext} to use for the addition
     *
     * @return the result of the addition
     */

    public BigDecimal add(BigDecimal bd, MathContext mc) {

        // Outside plain form a zero operand is ignored entirely, its exponent included. The result
        // is the other operand passed through plus(mc).
        if (mc.form != 0) {

            if (iTkn == 0) {
                return bd.plus(mc);
            }

            if (bd.iTkn == 0) {
                return plus(mc);
            }
        }

        boolean bLCh = false;
        boolean bRCh = false;
        BigDecimal bl = this;
        int iDigits;

        // Operands longer than the precision are rounded first, on copies. bLCh and bRCh
        // record whether the word array of bl or bd is now owned here and may be overwritten by
        // the word adder.
        if ((iDigits = mc.digits) > 0) {

            if (getDigits() > iDigits) {
                bLCh = (bl = new BigDecimal(this)).round(mc, false);
            }

            if (bd.getDigits() > iDigits) {
                bRCh = (bd = new BigDecimal(bd)).round(mc, false);
            }
        }

        BigDecimal be = new BigDecimal();

        int iLead;
        int iTail;

        if (bl.iM10 == bd.iM10) {
            be.iM10 = bl.iM10;

            iLead = bl.getDigits();
            iTail = bd.getDigits();
        } else {
            BigDecimal bh;
            BigDecimal bs;
            boolean bHCh;

            if (bl.iM10 > bd.iM10) {
                bh = bl;
                bs = bd;
                bHCh = bLCh;
            } else {
                bs = bl;
                bh = bd;
                bHCh = bRCh;
            }

            // The sum aligns with the lower exponent
            int iHD = bh.getDigits();
            int iLD = bs.getDigits();
            // This is the number of digits the higher-exponent operand spans once aligned to the
            // lower exponent. Example: 12 with exponent 3, against an operand with exponent 0,
            // spans 2 + 3 - 0 = 5 digits.
            int iDelta = (iHD + bh.iM10) - bs.iM10; // Needed digits

            if ((iDigits > 0) && (iDelta - iLD > iDigits)) {
                // The smaller operand lies entirely below the precision
                be.iM10 = bh.iM10;
                be.iTkn = bh.iTkn;

                int iPad;

                // The larger operand is padded with zeroes up to the precision, its exponent
                // lowered by the same amount. The smaller operand is dropped.
                if ((iPad = iDigits - iHD) > 0) {
                    be.aiWrd = BigDecimal.grow(bh.aiWrd, iPad, bHCh);
                    bHCh = true;
                    be.iM10 -= iPad;
                } else {
                    be.aiWrd = bh.aiWrd;
                }

                return be.format(mc, false, bHCh);
            }

            be.iM10 = bs.iM10;

            // Only one digit beyond the precision is kept from the lower part. The iCut lowest
            // digits of the smaller operand are dropped by raising the result's exponent. Example:
            // with a precision of 5 and iDelta 9, iCut is 3 and the span becomes 6.
            if ((iDigits > 0) && (iDelta > iDigits + 1)) {
                int iCut = iDelta - iDigits - 1;

                iDelta = iDigits + 1;
                iLD -= iCut;
                be.iM10 += iCut;
            }

            if (iDelta > iHD) {
                iHD = iDelta;
            }

            // iLead and iTail are the aligned digit counts of bl and bd. They go to the word adder
            // as negative numbers.
            if (bl.iM10 >= bd.iM10) {
                iLead = iHD;
                iTail = iLD;
            } else {
                iTail = iHD;
                iLead = iLD;
            }
        }

        // A zero left operand still gives a provisional positive sign; format() clears the sign if
        // the sum is zero.
        be.iTkn = bl.iTkn != 0 ? bl.iTkn : 1;

        int[] aiTL = bl.aiWrd;
        int[] aiTR = bd.aiWrd;
        int iSgnR;

        if ((bl.iTkn < 0) == (bd.iTkn < 0)) {
            int iSpare;

            // Let the operand with more room take the result
            if ((iSpare = iLead - (aiTL.length - 1) * 7) > 0 && iSpare > iTail - (aiTR.length - 1) * 7) {
                int[] aiTS = aiTL;

                aiTL = aiTR;
                aiTR = aiTS;

                int iRW = iLead;

                iLead = iTail;
                iTail = iRW;

                boolean bTr = bLCh;

                bLCh = bRCh;
                bRCh = bTr;
            }

            iSgnR = 1;
        } else {
            // With opposite signs the smaller magnitude is subtracted from the larger. The result
            // takes the larger one's sign, which is why be.iTkn flips on a swap.
            iSgnR = -1;

            int iAL = 0;
            int iAR = 0;

            if (iTail == iLead) {
                // Compare the magnitudes word by word
                int iDelta = aiTL[0] - aiTR[0];
                int iMul;
                int iDiv;

                if (iDelta != 0) {
                    // The leading words hold different digit counts, so one side's words are
                    // re-cut to line up digit by digit. Example: leading counts 3 and 1 give iMul
                    // 100 and iDiv 100000. The shifted side's word then contributes its low five
                    // digits times 100 plus the top two digits of its next word.
                    iMul = BigDecimal.M10[(iDelta > 0) ? iDelta : -iDelta];
                    iDiv = 10000000 / iMul;
                } else {
                    iMul = 1;
                    iDiv = 1;
                }

                int iRW = 1;
                int iLL = aiTL.length - 1;
                int iLR = aiTR.length - 1;

                while (iAL == iAR) {

                    if (iRW > iLL && iRW > iLR) {

                        if (mc.form != 0) { // 0-0=0 when
                            return BigDecimal.ZERO; //  form != PLAIN
                        }

                        break;
                    }

                    if (iDelta == 0) {
                        iAL = (iRW > iLL) ? 0 : aiTL[iRW];
                        iAR = (iRW > iLR) ? 0 : aiTR[iRW];
                    } else if (iDelta > 0) {
                        iAL = (iRW > iLL) ? 0 : aiTL[iRW];
                        iAR =
                                (iRW > iLR) ? 0 : (aiTR[iRW] % iDiv) * iMul +
                                ((iRW == iLR) ? 0 : (aiTR[iRW + 1] / iDiv));
                    } else {
                        iAL =
                                (iRW > iLL) ? 0 : (aiTL[iRW] % iDiv) * iMul +
                                ((iRW == iLL) ? 0 : (aiTL[iRW + 1] / iDiv));
                        iAR = (iRW > iLR) ? 0 : aiTR[iRW];
                    }

                    iRW++;
                }
            }

            if ((iTail > iLead && aiTR[1] != 0) || (iTail < iLead && aiTL[1] == 0) ||
                    (iAL < iAR)) {
                int[] aiTS = aiTL;

                aiTL = aiTR;
                aiTR = aiTS;

                int iRW = iTail;

                iTail = iLead;
                iLead = iRW;
                be.iTkn = -be.iTkn;

                boolean bTr = bLCh;

                bLCh = bRCh;
                bRCh = bTr;
            }
        }

        int[] aiTS = be.aiWrd =
                add(aiTL, -iLead, bLCh, false, aiTR, -iTail, bRCh, iSgnR);

        // The result's ownership flag follows the array it lives in: the matching input's flag
        // when the adder reused that array, true for a fresh one.
        return be.format(mc, false, (aiTS == aiTL) ? bLCh : ((aiTS == aiTR)
                ? bRCh
                : true));
    }

    /**
     * Internal method which adds two words together, returns the shortest representation (length of first argument if possible).
     *
     * @param aiTL
     *        Left word
     * @param iSL
     *        End of the left word, or minus its aligned digit count
     * @param bSL
     *        Left word may be overwritten
     * @param bTL
     *        Left word may be used even if longer than needed
     * @param aiTR
     *        Right word
     * @param iSR
     *        same system as iSL
     * @param bSR
     *        Right word may be overwritten
     * @param iSgnR
     *        Multiplier of right side with respect to left
     *
     * @return the resulting word
     */

    private static int[] add(int[] aiTL, int iSL, boolean bSL, boolean bTL, int[] aiTR, int iSR, boolean bSR, int iSgnR) {
        int iTop;

        // With end indexes on both sides the words are already aligned; only the leading digit
        // count comes from the longer side.
        if (iSL >= 0 && iSR >= 0) {

            if (iSL >= iSR && (iSL != iSR || aiTL[0] >= aiTR[0])) {
                iTop = aiTL[0];
            } else {
                iTop = aiTR[0];
            }
        } else {
            // Align both words on the same digit positions
            int iDL = -iSL;
            // Each side is brought to its aligned digit count. The part of the shift that is not a
            // whole word goes through grow(). Whole words become virtual zero words past the
            // array's end, which the summing loop reads as 0.
            int iDR = -iSR;

            iTop = iDL > iDR ? iDL : iDR;

            int iShL;
            int iModL;

            if ((iModL = (iShL = iDL - getDigits(aiTL)) % 7) != 0) {

                if (iModL < 0 && !bSL && iDL < iDR) {
                    aiTL = grow(aiTL, iShL, bSL);
                    iSL = aiTL.length;
                } else {
                    aiTL = grow(aiTL, iModL, bSL);
                    iSL = aiTL.length + iShL / 7;
                }

                // grow() has either allocated or written into an owned array, so the left words
                // are owned from here on.
                bSL = true;
            } else {
                iSL = aiTL.length + iShL / 7;
            }

            int iShR;
            int iModR;

            if ((iModR = (iShR = iDR - getDigits(aiTR)) % 7) < 0) {

                if (iModR < 0 && !bSR && iDR <= iSL) {
                    aiTR = grow(aiTR, iShR, bSR);
                    iSR = aiTR.length;
                } else {
                    aiTR = grow(aiTR, iModR, bSR);
                    iSR = aiTR.length + iShR / 7;
                }

                bSR = true;
            } else {
                // A right-side shift of 0..6 digits is applied through the multiplier instead.
                // Each right word times 10^iModR, with the excess carried in lc, equals appending
                // iModR zero digits.
                iSgnR *= BigDecimal.M10[iModR];
                iSR = aiTR.length + iShR / 7;
            }
        }

        int iLenL = aiTL.length;
        int iLenR = aiTR.length;
        int iSize = iSL;

        if (iSR > iSize) {
            iSize = iSR;
        }

        // The result reuses the left array when it is owned and has the needed size (or may be
        // longer, with bTL). Otherwise it reuses the right array when that is owned and exactly
        // sized, otherwise a new array. An array not marked as owned is not chosen.
        int[] aiTS = bSL && (bTL && iSize <= iLenL || iSize == iLenL) ? aiTL : bSR && iSize == iLenR ? aiTR : new int[iSize];
        long lc = 0;
        long lSR = iSgnR;
        int ctr = iSize;
        int iOver;

        // The right side ends in virtual zero words. Over that stretch the result words are the
        // left words themselves, copied or left in place rather than summed, and zero where the
        // left side has no words either.
        if ((iOver = iSR - iLenR) > 0) {
            int iFree;

            if (aiTS == aiTL && !bTL && (iFree = iSL - iLenL) > 0) {

                if (iFree > iOver) {
                    iFree = iOver;
                }

                iSR -= iFree;
                iSL -= iFree;
                iOver -= iFree;

                while (iFree-- > 0) {
                    ctr--;
                    aiTS[ctr] = 0; // Fill
                }
            }

            int iCopy = iOver;

            if (iOver > 0) {

                if (iCopy >= iLenL) {
                    iCopy = iLenL - 1;
                }

                if (iCopy >= iSL) {
                    iCopy = iSL - 1;
                }

                int iFrom = iSL - iCopy;

                ctr -= iCopy;

                if (aiTS != aiTL || iFrom != ctr) {
                    System.arraycopy(aiTL, iFrom, aiTS, ctr, iCopy);
                }

                iSR -= iOver;

                int iFill = iOver - iCopy;

                iSL = iFrom - iFill;

                while (iFill-- > 0) {
                    ctr--;
                    aiTS[ctr] = 0; // Fill
                }
            }
        }

        while ((--ctr) > 0) {

            // Index 0 is the header. Indexes at or past the array length are the virtual zero
            // words.
            if (--iSL > 0 && iSL < iLenL) {
                lc += aiTL[iSL];
            }

            int iTR;

            if (--iSR > 0 && iSR < iLenR && (iTR = aiTR[iSR]) != 0) {
                lc += iTR * lSR;
            }

            if (lc >= 0) {

                if (lc < 10000000l) {
                    aiTS[ctr] = (int) lc;
                    lc = 0;
                } else {
                    aiTS[ctr] = (int) (lc % 10000000l);
                    lc = lc / 10000000l;
                }
            } else {
                // Borrow from the next word
                int iLow = (int) ((lc + 100000000000000l) % 10000000l);

                // Adding 10^14, a multiple of 10^7, makes the remainder non-negative for any lc
                // above -10^14. Example: lc = -3 gives the word 9999997 and a borrow of -1, and lc
                // = -10000000 gives 0 and -1.
                aiTS[ctr] = iLow;
                lc = lc / 10000000l - ((iLow == 0) ? 0 : 1);
            }
        }

        if (lc != 0) {
            // Carry out of the leading word needs one more word
            iSize++;

            int[] aiOld = aiTS;

            aiTS = bSL && (bTL && iSize <= iLenL || iSize == iLenL) ? aiTL : bSR && iSize == iLenR ? aiTR : new int[iSize];

            // Words shift down one slot to make room for the carry at the top.
            System.arraycopy(aiOld, 1, aiTS, 2, iSize - 2);
            iTop = getDigits(aiTS[1] = (int) lc);
        }

        int iLead;

        // The leading word is credited with at least iTop % 7 digits (7 if that is zero), even
        // when subtraction left it with fewer or made it zero. format() later recomputes the count
        // from the first non-zero word.
        if ((iLead = iTop % 7) == 0) {
            iLead = 7;
        }

        if ((aiTS[0] = getDigits(aiTS[1])) < iLead) {
            aiTS[0] = iLead;
        }

        return aiTS;
    }

    /**
     * Get a byte holding the value of the BigDecimal. If the value does not fit into a byte or has a non-zero decimal part an exception is thrown.
     *
     * @return the value of the BigDecimal number, converted to a byte
     */
    public byte byteValueExact() throws ArithmeticException {
        int i = intValueExact();

        if ((i > Byte.MAX_VALUE) || (i < Byte.MIN_VALUE)) {
            throw new ArithmeticException("Conversion overflow: " + toString());
        }

        return (byte) i;
    }

    /**
     * See BigDecimal.compareTo(BigDecimal bd, MathContext mc) .
     */

    public int compareTo(Object obj) {
        // Anything but a BigDecimal causes a ClassCastException.
        return compareTo((BigDecimal) obj, BigDecimal.mcPLAIN);
    }

    /**
     * See BigDecimal.compareTo(BigDecimal bd, MathContext mc) .
     */

    public int compareTo(BigDecimal bd) {
        return compareTo(bd, BigDecimal.mcPLAIN);
    }

    /**
     * Compares the BigDecimal number to another BigDecimal number.
     *
     * @param md
     *        The BigDecimal to compare with
     * @param mc
     *        The {@link MathContext} to use for the comparison
     *
     * @return 0 if the BigDecimal numbers are equal, >0 if the BigDecimal is larger, and <0 if the number is smaller.
     */

    public int compareTo(BigDecimal md, MathContext mc) {

        // Mode 8 is not a rounding mode. round() then throws only if a non-zero digit lies beyond
        // mc.digits, and it returns without changing either number.
        if (mc.lostDigits && (mc.digits > 0)) {
            round(mc.digits, 8, false, true);
            md.round(mc.digits, 8, false, true);
        }

        if (iTkn < md.iTkn) {
            return -1;
        }

        if (iTkn > md.iTkn) {
            return 1;
        }

        // With equal exponents the digit counts decide. The word-by-word test is exact only when
        // no rounding to mc.digits applies. Otherwise, and for different exponents, the sign of
        // the difference decides, so 2.0 and 2.00 compare equal.
        if (iM10 == md.iM10) {
            int iLead = getDigits();
            int iTail = md.getDigits();

            if (iLead < iTail) {
                return -iTkn;
            }

            if (iLead > iTail) {
                return iTkn;
            }

            if ((mc.digits == 0) || (iLead <= mc.digits)) {
                int[] aiPS = aiWrd;
                int[] aiCW = md.aiWrd;
                int iC0 = aiPS.length;
                int i = 1;

                while (i < iC0) {

                    if (aiPS[i] < aiCW[i]) {
                        return -iTkn;
                    }

                    if (aiPS[i] > aiCW[i]) {
                        return iTkn;
                    }

                    i++;
                }

                return 0;
            }
        }

        return subtract(md, mc).iTkn;
    }

    /**
     * Divide the BigDecimal number by another BigDecimal number, keeping the scale of this number.
     *
     * @param bd
     *        the BigDecimal number to divide by
     *
     * @return the result of the division
     */

    public BigDecimal divide(BigDecimal bd) {
        // The quotient keeps this number's scale (iL -1 in the worker) and rounds half up.
        return divideAndRemainder(bd, BigDecimal.mcPLAIN, -1, false, false)[0];
    }

    /**
     * Divide the BigDecimal number by another BigDecimal number, keeping the scale of this number.
     *
     * @param bd
     *        the BigDecimal number to divide by
     * @param iRnd
     *        the rounding mode to use
     *
     * @return the result of the division
     */

    public BigDecimal divide(BigDecimal bd, int iRnd) {
        return divideAndRemainder(bd, MathContext.plain(iRnd), -1, false, false)[0];
    }

    /**
     * Divide the BigDecimal number by another BigDecimal number.
     *
     * @param bd
     *        the BigDecimal number to divide by
     * @param iScl
     *        the scale to use for the division
     * @param iRnd
     *        the rounding mode to use
     *
     * @return the result of the division
     */

    public BigDecimal divide(BigDecimal bd, int iScl, int iRnd) {

        if (iScl < 0) {
            throw new ArithmeticException("Negative scale: " + iScl);
        }

        return divideAndRemainder(bd, MathContext.plain(iRnd), iScl, false, false)[0];
    }

    /**
     * Divide the BigDecimal number by another BigDecimal number.
     *
     * @param bd
     *        the BigDecimal number to divide by
     * @param mc
     *        The {@link MathContext} to use for the division
     *
     * @return the result of the division
     */

    public BigDecimal divide(BigDecimal bd, MathContext mc) {
        return divideAndRemainder(bd, mc, -1, false, false)[0];
    }

    /**
     * Divide the BigDecimal number by another BigDecimal and return the integer quotient and the remainder.
     *
     * @param bd
     *        the BigDecimal number to divide by
     *
     * @return the divided value and the remainder
     */

    public BigDecimal[] divideAndRemainder(BigDecimal bd) {
        // Integer quotient and remainder: scale 0, both flags set.
        return divideAndRemainder(bd, BigDecimal.mcPLAIN, 0, true, true);
    }

    /**
     * Divide the BigDecimal number by another BigDecimal and return the integer quotient and the remainder.
     *
     * @param bd
     *        the BigDecimal number to divide by
     * @param mc
     *        The {@link MathContext} to use for the division
     *
     * @return the divided value and the remainder
     */

    public BigDecimal[] divideAndRemainder(BigDecimal bd, MathContext mc) {
        return divideAndRemainder(bd, mc, 0, true, true);
    }

    // iL: scale of the result or -1; bV: integer quotient wanted; bR: remainder wanted
    private BigDecimal[] divideAndRemainder(BigDecimal bd, MathContext mc, int iL, boolean bV, boolean bR) {

        if (bd.iTkn == 0) { // zero-divide
            throw new ArithmeticException("Divide by 0");
        }

        BigDecimal[] abe = new BigDecimal[(bV && bR) ? 2 : 1];

        // A zero dividend gives zero. Outside plain form that is the shared ZERO; otherwise it is
        // this number, or this number at scale iL.
        if (iTkn == 0) {

            if (mc.form != 0) {
                abe[0] = BigDecimal.ZERO;
            } else {

                if (iL == -1) {
                    abe[0] = this;
                } else {
                    abe[0] = setScale(iL);
                }
            }

            // Quotient and remainder share the same zero instance.
            if (abe.length == 2) {
                abe[1] = abe[0];
            }

            return abe;
        }

        boolean bLCh = false;
        boolean bRCh = false;
        BigDecimal bl = this;
        int iLead = getDigits();
        int iHead = bd.getDigits();
        int iPrc;

        // With a precision, longer operands are rounded first on copies; bLCh and bRCh record
        // ownership of the new arrays.
        if ((iPrc = mc.digits) > 0) {

            if (iLead > iPrc) {
                bLCh = (bl = new BigDecimal(this)).round(mc, false);
                iLead = iPrc;
            }

            if (iHead > iPrc) {
                bRCh = (bd = new BigDecimal(bd)).round(mc, false);
                iHead = iPrc;
            }
        } else {

            // Calculate a sensible precision...

            if (iL == -1) {
                iL = scale();
            }

            // Without a precision, the division works with enough digits for a quotient down to
            // scale iL, but never fewer than either operand has. Example: 10 / 3 at scale 2 gives
            // 2 + 0 + 2 - (1 + 0 - 1) = 4.
            iPrc = iLead + iM10 + iL - (iHead + bd.iM10 - 1);

            if (iPrc < iLead) {
                iPrc = iLead;
            }

            if (iPrc < iHead) {
                iPrc = iHead;
            }
        }

        int iMl;

        // This is the distance between the positions of the operands' leading digits. Below zero
        // the dividend is smaller in magnitude than the divisor, so the integer quotient is 0 and
        // the remainder is the dividend. Example: 0.5 / 7 gives (-1 + 1) - (0 + 1) = -1.
        if ((iMl = bl.iM10 + iLead - (bd.iM10 + iHead)) < 0 && (bV || bR)) {

            if (bR) {
                abe[abe.length - 1] = new BigDecimal(bl).format(mc, false, bLCh);
            }

            if (bV) {
                abe[0] = BigDecimal.ZERO;
            }

            return abe;
        }

        int iDtl = 2 * iPrc + 1; // Digits of the working dividend
        int iAlg = 0;
        int iTop;

        // This is the lowest quotient digit position to produce. A plain divide goes one below
        // scale iL, and that extra digit drives rounding. An unscaled divide has no lower bound,
        // so the precision ends it. Integer division stops at the units digit.
        if (!bV && !bR) {

            if (iL >= 0) {
                iTop = -iL - 1;
            } else {
                iTop = Integer.MIN_VALUE;
            }
        } else {
            iTop = 0;
        }

        if (iTop < iMl && iTop != Integer.MIN_VALUE && (iAlg = (iTop - iMl) % 7) < 0) {
            iAlg += 7;
        }

        int[] aiNbr = BigDecimal.grow(bl.aiWrd, iDtl - iLead, false);
        int iL1 = aiNbr.length;
        int iStop = iMl + iAlg;
        int iL0 = (iDtl + iAlg + 13) / 7;
        int iLst = (iDtl - iHead + iAlg) % 7;
        int[] aiDiv = (iLst == 0) ? bd.aiWrd : BigDecimal.grow(bd.aiWrd, iLst, bRCh);
        // The divisor estimates are rounded up by one unit when lower words follow, so a trial
        // quotient never exceeds the true one. The loop repeats the subtraction until the window
        // is smaller than the divisor.
        long lDiv =
                aiDiv[1] * 10000000l +
                (aiDiv.length > 2 ? aiDiv[2] + (aiDiv.length > 3 ? 1 : 0) : 0l);
        int iH = aiDiv[1] + (aiDiv.length > 2 ? 1 : 0);
        BigDecimal bq = new BigDecimal();

        abe[0] = bq;
        bq.iTkn = bl.iTkn * bd.iTkn;

        int[] aiQ;

        bq.aiWrd = aiQ = new int[(iPrc + 21) / 7];

        int iSL = 1;

        divide: while (true) {
            int iP1 = 0; // Current quotient word

            while (true) {
                digit: {

                    if (iL1 >= iL0) {
                        long lm = aiNbr[1] * 10000000l + (iL1 > 2 ? aiNbr[2] : 0l);
                        int im;

                        if (iL1 == iL0) {

                            if (lDiv >= lm) {
                                int iW = 1;
                                int iRst = 0;

                                while (iRst == 0) {

                                    if (iW >= iL1) {
                                        // Remainder is exactly zero
                                        aiQ[iSL++] = iP1 + (iW > 1 ? 1 : 0);
                                        aiNbr[1] = 0;

                                        break divide;
                                    }

                                    iRst = aiNbr[iW] - (iW < aiDiv.length ? aiDiv[iW] : 0);

                                    if (iRst < 0) {
                                        break digit;
                                    }

                                    iW++;
                                }
                            }

                            im = (int) (lm / lDiv);
                        } else {
                            im = (int) (lm / iH);
                        }

                        // Forces progress when the rounded-up estimate gives 0 but the window was
                        // found not to be smaller than the divisor.
                        if (im == 0) {
                            im = 1;
                        }

                        iP1 += im;

                        boolean bExt = false;

                        if (iL0 < aiDiv.length) {
                            bExt = true;
                            iL1++;
                            iL0++;
                        }

                        // Subtracts im times the divisor from the working dividend in place. The
                        // dividend array is owned here; the divisor's is not.
                        aiNbr = add(aiNbr, iL1, true, true, aiDiv, iL0, false, -im);

                        int iW;

                        // Skip leading zero words
                        for (iW = 1; iL1 != 1 && aiNbr[iW] == 0; iW++, iL1--) {
                        }

                        if (iL1 == 1) {
                            iL1 = 2;
                        } else if (iW != 1) {
                            System.arraycopy(aiNbr, iW, aiNbr, 1, iL1 - 1);
                            // The vacated words are cleared, since a later step may extend the
                            // window over the first of them.
                            java.util.Arrays.fill(aiNbr, iL1, iL1 + iW - 1, 0);
                        }

                        aiNbr[0] = getDigits(aiNbr[1]);

                        if (bExt) {
                            iL1--;
                            iL0--;
                        }

                        continue;
                    }
                }

                // Leading zero quotient words are not stored. Division stops when the quotient
                // array is full or the remainder is exactly zero.
                if (iSL != 1 || iP1 != 0) {
                    aiQ[iSL++] = iP1;

                    if (iSL >= aiQ.length || aiNbr[1] == 0) {
                        break divide;
                    }
                }

                // Slides the window down one word (seven digits) while quotient positions above
                // iTop remain.
                if (iStop > iTop) {
                    iL0--;
                    iStop -= 7;

                    break;
                }

                break divide;
            }
        }

        if (iSL == 1) {
            iSL = 2;
        }

        int iQD;

        aiQ[0] = iQD = getDigits(aiQ[1]);

        if (iSL > 2) {
            iQD += (iSL - 2) * 7;
        }

        if (!bV && !bR) {
            int iLastQ;

            // A non-zero remainder must not look like an exact half
            if (aiNbr[1] != 0 && (iLastQ = aiQ[iSL - 1]) % 5 == 0) {
                // Example: a last word ending in 5 becomes ...6, which half-rounding then treats
                // as above half. One ending in 0 becomes ...1, so modes that round any non-zero
                // tail still see one.
                aiQ[iSL - 1] = iLastQ + 1;
            }
        } else {

            // An integer quotient needing more digits than the working precision is refused.
            if (iQD + iStop > iPrc) {
                throw new ArithmeticException("Integer overflow");
            }

            if (bR) {

                if (aiQ[1] == 0) {
                    abe[abe.length - 1] = new BigDecimal(bl).format(mc, false, bLCh);
                } else if (aiNbr[1] == 0) {
                    abe[abe.length - 1] = BigDecimal.ZERO;
                } else {
                    BigDecimal brm = bV ? new BigDecimal() : bq;

                    brm.iTkn = bl.iTkn;

                    int iExpR = iStop + bl.iM10 + iLead - iDtl;
                    int iFree = (aiNbr.length - iL1) * 7;
                    int iMax = getDigits(aiNbr) - 1;
                    int iLow;

                    if ((iLow = ((bl.iM10 < bd.iM10) ? bl.iM10 : bd.iM10) - iExpR + iFree) < iMax) {
                        iMax = iLow;

                        if (iMax < 0) {
                            iMax = 0;
                        }
                    }

                    // Strip trailing zeroes down to the smaller exponent
                    int iStrip;

                    for (iStrip = iFree; --iL1 > 1 && aiNbr[iL1] == 0 && iStrip < iMax; iStrip += 7) {
                    }

                    int iLast = aiNbr[iL1];

                    for (; iStrip < iMax && iLast != 0 && iLast % 10 == 0; iStrip++, iLast /= 10) {
                    }

                    if (iStrip > iMax) {
                        iStrip = iMax;
                    }

                    // The remainder keeps the working array, which is owned here, shortened by the
                    // stripped zeroes.
                    brm.aiWrd = (iStrip == 0) ? aiNbr : BigDecimal.grow(aiNbr, -iStrip);
                    brm.iM10 = iExpR + iStrip - iFree;
                    abe[abe.length - 1] = brm.format(mc, false, true);
                }

                if (!bV) {
                    return abe;
                }
            }
        }

        if (iL >= 0) {
            bq.iM10 = iStop - (iPrc + 1 - iQD);

            int iExtra = getDigits(aiQ) - (iPrc + 1);

            // Rounds the quotient to scale iL with the context's rounding mode.
            bq.round(bq.iM10 + iPrc + 1 + iL, mc.roundingMode, true, false);
            bq.iM10 -= iExtra;

            // If rounding moved the exponent off -iL (a carry out of the top digit), one appended
            // zero restores the scale.
            if (bq.iM10 != -iL) {
                bq.aiWrd = BigDecimal.grow(bq.aiWrd, 1);
                bq.iM10--;
            }
        } else {

            // An exact quotient moves the trailing zeroes of its last word into the exponent.
            if (aiNbr[1] == 0) {
                int iZeros = 0;

                for (int iW = aiQ[iSL - 1]; iW != 0 && iW % 10 == 0; iW /= 10) {
                    iZeros++;
                }

                iQD -= iZeros;
                iStop += iZeros;
            }

            bq.iM10 = iStop;

            // The quotient reached precision + 1 digits; the extra digit is rounded away with the
            // context's mode.
            if (iQD == iPrc + 1) {
                bq.iM10 += iQD - getDigits(aiQ);
                bq.round(mc.digits, mc.roundingMode, true, false);
            } else {

                if (aiQ[1] == 0) {
                    abe[0] = BigDecimal.ZERO;

                    return abe;
                }

                bq.aiWrd = BigDecimal.grow(aiQ, iQD - getDigits(aiQ));
            }
        }

        abe[0] = bq.format(mc, true, true);

        return abe;
    }

    /**
     * Calculates the integer part of the result of dividing the BigDecimal number by another BigDecimal number.
     *
     * @param bd
     *        the BigDecimal to divide by, the divisor
     *
     * @return as described above
     */

    public BigDecimal divideInteger(BigDecimal bd) {
        return divideAndRemainder(bd, BigDecimal.mcPLAIN, 0, true, false)[0];
    }

    /**
     * Calculates the integer part of the result of dividing the BigDecimal number by another BigDecimal number.
     *
     * @param bd
     *        the BigDecimal to divide by, the divisor
     * @param mc
     *        the context to use
     *
     * @return as described above
     */

    public BigDecimal divideInteger(BigDecimal bd, MathContext mc) {
        return divideAndRemainder(bd, mc, 0, true, false)[0];
    }

    /**
     * Get a double holding the value of the BigDecimal. No exception is thrown when the value overflows, but precision may be lost.
     *
     * @return the value of the BigDecimal number, converted to a double, and probably losing precision
     */
    public double doubleValue() {
        // Parsed through the decimal string, so Double.valueOf() performs the conversion. It also
        // accepts the exponent form toString() may produce.
        return Double.valueOf(toString()).doubleValue();
    }

    /**
     * Compares the BigDecimal number to the specified object.
     *
     * @param obj
     *        The object to compare with
     *
     * @return <code>true</code> if the objects are the same; <code>false</code> otherwise.
     */

    public boolean equals(Object obj) {

        // Equality follows the printed form, not just the value: sign, digits and layout must
        // match. So 2.0 and 2.00 differ although compareTo() returns 0, while a plain 1 with
        // exponent 3 equals a plain 1000.
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof BigDecimal)) {
            return false;
        }

        BigDecimal bd = (BigDecimal) obj;

        if (iTkn != bd.iTkn) {
            return false;
        }

        int iFill = 0;
        int iFillBd = 0;
        int iDigits = getDigits();
        int iDigitsBd = bd.getDigits();

        if (iDigits + iM10 != iDigitsBd + bd.iM10) {
            return false;
        }

        // Adjust decimal point if necessary; note that other might be in ENG
        // form
        if ((iNot != 1) && (bd.iNot != 1)) {
            int iHead;
            int iBefore;

            if (iNot == 0) {
                iHead = 0;
                iBefore = iDigits + iM10;

                // A plain number with a positive exponent prints that exponent as trailing zeroes,
                // so those zeroes are appended before the words are compared.
                if (iM10 > 0) {
                    iFill = iM10;
                }
            } else {
                int iExp = iM10 + iDigits - 1;

                // In engineering notation the exponent is reduced to a multiple of three, with
                // 1..3 digits before the point. Digits short of that are padded with zeroes, as
                // toString() does.
                iBefore = mod3(iExp);
                iHead = iExp - iBefore;

                if (iDigits <= ++iBefore) {
                    iFill = iBefore - iDigits;
                }
            }

            if (bd.iNot == 0) {

                if (iHead != 0) {
                    return false;
                }

                if (iBefore != iDigitsBd + bd.iM10) {
                    return false;
                }

                if (bd.iM10 > 0) {
                    iFillBd = bd.iM10;
                }
            } else {
                int iExpBd = bd.iM10 + iDigitsBd - 1;
                int iBeforeBd = mod3(iExpBd);

                if (iHead != iExpBd - iBeforeBd) {
                    return false;
                }

                if (iBefore != ++iBeforeBd) {
                    return false;
                }

                if (iDigitsBd <= iBeforeBd) {
                    iFillBd = iBeforeBd - iDigitsBd;
                }
            }

            if (iDigits + iFill != iDigitsBd + iFillBd) {
                return false;
            }
        } else {

            // With scientific notation on either side, exponents and digits must match exactly.
            // Notations may only differ where the output coincides: an adjusted exponent of 0
            // between plain and scientific, or a multiple of three between scientific and
            // engineering.
            if (iM10 != bd.iM10) {
                return false;
            }

            if (iNot != bd.iNot) {

                if ((iNot != 2) && (bd.iNot != 2)) {

                    if (iNot == 0) {

                        if (iDigitsBd + bd.iM10 != 1) {
                            return false;
                        }
                    } else if (iDigits + iM10 != 1) {
                        return false;
                    }
                } else if ((iDigits + iM10 - 1) % 3 != 0) {
                    return false;
                }
            }
        }

        int[] aiCM = (iFill == 0) ? aiWrd : BigDecimal.grow(aiWrd, iFill, false);
        int[] aiCW =
                (iFillBd == 0) ? bd.aiWrd : BigDecimal.grow(bd.aiWrd, iFillBd, false);
        int i = aiCM.length;

        while ((--i) > 0) {

            if (aiCM[i] != aiCW[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Get a float holding the value of the BigDecimal. No exception is thrown when the value overflows, but precision may be lost.
     *
     * @return the value of the BigDecimal number, converted to a float, and probably losing precision
     */
    public float floatValue() {
        return Float.valueOf(toString()).floatValue();
    }

    /**
     * Applies mc to a freshly computed result, in place. It drops leading zero words, rounds to
     * mc.digits, normalizes zero, strips trailing zeroes when bP is set outside plain form, picks
     * the notation and checks the exponent range. bC tells whether aiWrd is owned by this
     * instance.
     */
    private BigDecimal format(MathContext mc, boolean bP, boolean bC) {
        int i = 1;
        int iLen = aiWrd.length;

        // Remove leading zero words
        while (i < iLen) {

            if (aiWrd[i] == 0) {
                i++;

                continue;
            }

            if (i > 1) {
                int iCW[] = new int[(iLen - i) + 1];

                System.arraycopy(aiWrd, i, iCW, 1, iLen - i);
                aiWrd = iCW;
                // The new array is owned.
                bC = true;
            }

            // Recomputes the leading digit count, which the word adder may have left too high.
            aiWrd[0] = getDigits(aiWrd[1]);

            break;
        }

        if (mc.digits > 0) {
            bC = round(mc.digits, mc.roundingMode, bC, false);
        }

        if (aiWrd[1] == 0) {
            aiWrd = BigDecimal.ZERO.aiWrd;
            iTkn = 0;
            iNot = 0;

            // Plain zero keeps a non-positive exponent as its scale; otherwise its exponent
            // becomes 0.
            if ((mc.form == 0) && (iM10 <= 0)) {

                if (iM10 < -999999999) {
                    throw new ArithmeticException("Exponent Overflow: " + iM10);
                }
            } else {
                iM10 = 0;
            }

            return this;
        }

        if (bP && (mc.form != 0)) {
            // Strip trailing zeroes
            int iStrip = 0;
            int i9 = aiWrd.length;

            while ((--i9) > 0) {
                int iWord;

                if ((iWord = aiWrd[i9]) != 0) {
                    // The leading word keeps at least one digit, so a value is never stripped to
                    // nothing. Each zero word counts as seven stripped digits.
                    int iRem = (i9 == 1) ? (aiWrd[0] - 1) : 7;

                    while ((iRem-- > 0) && (iWord % 10 == 0)) {
                        iStrip++;
                        iWord /= 10;
                    }

                    break;
                }

                iStrip += 7;
            }

            if (iStrip != 0) {
                aiWrd = BigDecimal.grow(aiWrd, -iStrip, bC);
                iM10 += iStrip;
            }
        }

        i = iM10 + getDigits() - 1; // exponent calculation

        // Exponent notation is chosen when the adjusted exponent reaches the precision or falls
        // below -6. Example: 0.0000001 has adjusted exponent -7 and takes mc.form.
        if (((mc.digits > 0) && (i >= mc.digits)) || (i < -6)) {
            iNot = mc.form;
        } else {
            iNot = 0;
        }

        if ((i >= -999999999) && (i <= 999999999)) {
            return this;
        }

        // In engineering notation the printed exponent is lowered to a multiple of three, which
        // may bring it back into range.
        if (iNot == 2) {
            i -= mod3(i);

            if ((i >= -999999999) && (i <= 999999999)) {
                return this;
            }
        }

        throw new ArithmeticException("Exponent Overflow: " + i);
    }

    /**
     * Get a string holding the value of the BigDecimal, using scientific notation if needed.
     *
     * @param iBef
     *        -1 or # of digits before the decimal point
     * @param iAft
     *        -1 or # of digits after the decimal point
     *
     * @return the value of the BigDecimal number as a string
     */

    public String format(int iBef, int iAft) {
        // Form 1 is scientific notation
        return format(iBef, iAft, -1, -1, 1, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Get a string holding the value of the BigDecimal, using exponential notation if needed. The BigDecimal may be rounded before formatting.
     *
     * @param iBef
     *        -1 or # of digits before the decimal point
     * @param iAft
     *        -1 or # of digits after the decimal point
     * @param iExp
     *        -1 or # of digits in exponent
     * @param iExp2
     *        -1 or switch to exponential form if exponent larger than this
     * @param iTrigger
     *        -1, 1 for scientific or 2 for engineering notation
     * @param iRnd
     *        how to round
     *
     * @return the value of the BigDecimal number as a string, rounded before formatting if needed
     */

    public String format(int iBef, int iAft, int iExp, int iExp2, int iTrigger, int iRnd) {
        int iWR;
        int i;

        // On a bad argument, iWR names it in the exception (1 iBef, 2 iAft, 3 iExp, 4 iExp2, 5
        // iTrigger, 6 iRnd) and i holds its value.
        bad: {

            // An iExp2 below -1 is rejected.
            if (iExp2 >= -1) {

                if (iTrigger == -1) {
                    iTrigger = 1;
                } else if ((iTrigger != 1) && (iTrigger != 2)) {
                    iWR = 5;
                    i = iTrigger;

                    break bad;
                }

                if (iRnd == -1) {
                    iRnd = BigDecimal.ROUND_HALF_UP;
                } else if ((iRnd < BigDecimal.ROUND_UP) || (iRnd > BigDecimal.ROUND_UNNECESSARY)) {
                    iWR = 6;
                    i = iRnd;

                    break bad;
                }

                BigDecimal bd = new BigDecimal(this);
                boolean bR = false;
                int i1 = iM10 + bd.getDigits();

                // Zero always prints plain, and an iExp2 of -1 never switches. Otherwise exponent
                // form is used when the digits before the point exceed iExp2 or the adjusted
                // exponent falls below -6.
                bd.iNot = ((iTkn != 0) && (iExp2 >= 0) &&
                        ((i1 > iExp2) || (i1 < -5))) ? iTrigger : 0;

                if (iAft >= 0) {

                    while (true) {
                        int iDP;

                        // Digits after the decimal point

                        if (bd.iNot == 2) {

                            if ((iDP = bd.getDigits() - mod3(bd.iM10 + bd.getDigits() - 1) - 1) < 0) {
                                iDP = 0;
                            }
                        } else {
                            // Digits after the point: -iM10 in plain form (negative means padding
                            // is needed), all but the first digit in scientific form.
                            iDP = (bd.iNot == 0) ? -bd.iM10 : bd.getDigits() - 1;
                        }

                        int iSurplus;

                        // Too few decimals: zeroes are appended and the exponent lowered to match.
                        if ((iSurplus = iDP - iAft) <= 0) {
                            bd.aiWrd = BigDecimal.grow(bd.aiWrd, -iSurplus, bR);

                            if ((bd.iM10 += iSurplus) < -999999999) {
                                throw new ArithmeticException("Exponent Overflow: " +
                                        bd.iM10);
                            }

                            break;
                        }

                        int iDLen = bd.getDigits() - iSurplus;
                        int iLogE = bd.iM10;

                        bR = bd.round(iDLen, iRnd, bR, false);

                        // A carry can move the point: 9.96 rounded to one decimal gives 10 with no
                        // decimal left. The loop runs again and pads it to 10.0.
                        if (iSurplus == (bd.iM10 - iLogE)) {
                            break;
                        }
                    }
                } else if (iAft != -1) {
                    iWR = 2;
                    i = iAft;

                    break bad;
                }

                char[] ach = bd.toCharArray();
                StringBuffer sb = new StringBuffer(ach.length);

                sb.append(ach);

                if (iBef > 0) {
                    int iPos = 0;
                    int iLSB = sb.length();
                    char ac;

                    // Counts the characters before the point or the exponent marker, the sign
                    // included.
                    for (; (iPos < iLSB) && (((ac = sb.charAt(iPos)) != '.') && (ac != 'E')); iPos++) {
                    }

                    if (iPos < iBef) { // Insert spaces up front
                        int iPad = iBef - iPos;

                        // A few spaces are inserted one by one; more go in with a single insert.
                        if (iPad < 5) {
                            int iD2 = 0;

                            while ((iPad--) > 0) {
                                sb.insert(iD2++, ' ');
                            }
                        } else {
                            char[] achBlank = new char[iPad];

                            while ((iPad--) > 0) {
                                achBlank[iPad] = ' ';
                            }

                            sb.insert(0, achBlank);
                        }
                    } else if (iPos > iBef) {
                        // The integer part does not fit in iBef characters.
                        iWR = 1;
                        i = iBef;

                        break bad;
                    }
                } else if (iBef != -1) {
                    // An iBef of 0 or below -1 is rejected.
                    iWR = 1;
                    i = iBef;

                    break bad;
                }

                if (iExp > 0) {
                    int iLSB = sb.length();

                    // Find the exponent marker
                    while ((iLSB-- > 0) && (sb.charAt(iLSB) != 'E')) {
                    }

                    if (iLSB < 0) { // No E, add spaces !
                        // Without an exponent, blanks the width of "E+" plus iExp digits keep the
                        // columns aligned.
                        int iPad = iExp + 2;

                        while ((iPad--) > 0) {
                            sb.append(' ');
                        }

                        return sb.toString();
                    }

                    // Skips the 'E' and its sign to the first exponent digit.
                    iLSB += 2;

                    int iP2;

                    if ((iP2 = sb.length() - iLSB) < iExp) { // Re-pad
                        int iPad = iExp - iP2;

                        if (iPad < 5) {

                            while ((iPad--) > 0) {
                                sb.insert(iLSB++, '0');
                            }
                        } else {
                            char[] achZero = new char[iPad];

                            while ((iPad--) > 0) {
                                achZero[iPad] = '0';
                            }

                            sb.insert(iLSB, achZero);
                        }

                        return sb.toString();
                    }

                    if (iP2 <= iExp) {
                        return sb.toString();
                    }

                    // The exponent needs more than iExp digits.
                    iWR = 3;
                    i = iExp;
                } else {

                    if (iExp == -1) {
                        return sb.toString();
                    }

                    // An iExp of 0 or below -1 is rejected.
                    iWR = 3;
                    i = iExp;
                }
            } else {
                iWR = 4;
                i = iExp2;
            }
        }

        throw new IllegalArgumentException("Bad argument " + iWR +
                " to format: " + i);
    }

    /**
     * Get the number of digits in the BigDecimal. If the numerical value is nul, 1 is returned.
     *
     * @return the number of digits in the BigDecimal
     */

    public int getDigits() {
        return getDigits(aiWrd);
    }

    /**
     * Leading word's digits plus seven per further word. Example: {3, 123, 4567890} gives 10.
     */
    static int getDigits(int[] aiIn) {
        return (aiIn[0] + ((aiIn.length - 2) * 7));
    }

    /**
     * Get the exponent of the BigDecimal number as if it was in scientific notation with one non-zero digit before the decimal point.
     *
     * @return the exponent of the BigDecimal number as if it was in scientific notation with one non-zero digit before the decimal point
     */
    public int getExponent() {
        // Example: 123.45 has 5 digits and exponent -2, so 5 - 1 - 2 = 2.
        return getDigits() - 1 + iM10;
    }

    // Appends iMsp zero digits (or drops -iMsp trailing digits)
    private static int[] grow(int[] ai, int iMsp) {

        if (iMsp == 0) {
            return ai;
        }

        int iDGS;
        int iLEN;
        int iCW;
        // The new length is the header plus ceil(new digit count / 7). When that equals the old
        // length, ai itself is rewritten. Callers therefore pass arrays they own, or go through
        // grow(ai, iMsp, bChg). Dropped digits are cut off without rounding.
        int[] aiDW = (iCW = ((iLEN = (iDGS = getDigits(ai)) + iMsp) + 13) / 7) == ai.length ? ai : new int[iCW];

        if (iCW > ai.length) {
            iCW = ai.length;
        }

        // A shift by whole words keeps every word's contents and the leading word's digit count;
        // only the number of words changes.
        if ((iMsp % 7) == 0) {
            System.arraycopy(ai, 0, aiDW, 0, iCW);
        } else {
            int iAmp = 7 - ai[0];
            int iCdn;

            if ((iCdn = 7 - (iLEN % 7)) == 7) {
                iCdn = 0;
            }

            // iAmp is the leading word's free digit slots before the shift and iCdn the free slots
            // after it. Their difference is the digit shift applied to every word.
            int iShift = iAmp - iCdn;

            if (iShift > 0) { // Move digits to the left
                // Example: {3, 123, 4567890} grown by 2 has a shift of 4 - 2 = 2. The words become
                // 12345 and 6789000, giving {5, 12345, 6789000}.
                int i10 = M10[iShift];
                int imA = M10[7 - iShift];
                boolean bExt;

                if (bExt = (iCW >= ai.length)) {
                    iCW--;
                }

                int iCarry = ai[1] / imA;
                int iIdx = 1;

                while (iIdx < iCW) {
                    int ici = iIdx;
                    int ic = (ai[iIdx] - iCarry * imA) * i10;

                    iIdx++;

                    aiDW[ici] = ic + (iCarry = ai[iIdx] / imA);
                }

                if (bExt) {
                    aiDW[iCW] = (ai[iCW] - iCarry * imA) * i10;
                }
            } else { // Move digits to the right
                int i10 = M10[-iShift];
                int iA0 = M10[7 + iShift];
                int iCarry;

                if (aiDW.length > iCW) {
                    int iDst = iCW--;

                    aiDW[iDst] = (ai[iCW] - (iCarry = ai[iCW] / i10) * i10) * iA0;
                } else {
                    iCW--;
                    iCarry = ai[iCW] / i10;
                }

                while (iCW > 1) {
                    int ici = iCW;

                    iCW--;
                    aiDW[ici] = iCarry + (ai[iCW] - (iCarry = ai[iCW] / i10) * i10) * iA0;
                }

                aiDW[1] = iCarry;
            }

            if ((aiDW[0] = (iDGS + iMsp) % 7) == 0) {
                aiDW[0] = 7;
            }
        }

        return aiDW;
    }

    // Like grow(ai, iMsp), but works on a copy when ai may not be changed and the length stays
    private static int[] grow(int[] ai, int iMsp, boolean bChg) {

        // These shifts stay within the leading word and may keep the word count, in which case
        // grow() would write into ai itself. The words are copied first unless ai is owned.
        if (!bChg &&
                (((iMsp >= 0) && (iMsp <= 7 - ai[0])) ||
                ((iMsp < 0) && (-iMsp <= ai[0])))) {
            int[] aiW = new int[ai.length];

            System.arraycopy(ai, 0, aiW, 0, ai.length);

            return grow(aiW, iMsp);
        }

        return grow(ai, iMsp);
    }

    /**
     * Get a hash code for the BigDecimal number.
     *
     * @return a hash code for the BigDecimal number
     */

    public int hashCode() {

        // All zeros hash to 0, whatever their exponent.
        if (iTkn == 0) {
            return 0;
        }

        int[] aiCW = aiWrd;

        int iHsh = 0;

        if (iNot == 0) {

            // Matches equals(): a plain positive exponent is hashed as the trailing zeroes it
            // prints, and the non-plain forms mix in the printed exponent.
            if (iM10 > 0) {
                aiCW = grow(aiCW, iM10, false);
            }
        } else {
            int iDGS = getDigits();
            int iExp = iM10 + iDGS - 1;

            if (iNot == 2) {
                int im1 = mod3(iExp);

                iExp -= im1;
                im1++;

                if (iDGS < im1) {
                    aiCW = grow(aiCW, im1 - iDGS, false);
                }
            }

            iHsh = iExp;
        }

        int i = aiCW.length;

        while ((--i) > 0) {
            iHsh = (iHsh * 37) + aiCW[i];
        }

        return iHsh * iTkn;
    }

    // True if any digit after the first iFrom digits is non-zero
    private static boolean hasTail(int[] ai, int iFrom) {

        // A negative iFrom counts as 0. Example: for {3, 123, 4567890} and iFrom 5, the last
        // word's low five digits 67890 are non-zero, so the result is true.
        if (iFrom <= 0) {
            iFrom = 0;
        }

        int iDigits = getDigits(ai);
        int iCW = ai.length - 1;

        iCW -= ((iDigits - iFrom) / 7);

        int iLst = (iDigits - iFrom) % 7;

        if (iLst == 0) {
            iCW++;
        } else if (ai[iCW++] % M10[iLst] != 0) {
            return true;
        }

        for (int iV = ai.length; iCW < iV; iCW++) {

            if (ai[iCW] != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get a int holding the value of the BigDecimal. No exception is thrown when the value overflows, but precision may be lost.
     *
     * @return the value of the BigDecimal number, converted to a int, truncated if necessary
     */
    public int intValue() {
        return intValue(0);
    }

    // iA: 0 truncates, -1 throws when not exact, 1 returns 0 when not exact
    private int intValue(int iA) {

        if (iTkn == 0) {
            return 0;
        }

        int iDigits = getDigits();
        int iL;
        int[] ai;

        // A negative exponent means fractional digits; iL counts the integer digits.
        if (iM10 < 0) {
            iL = iDigits + iM10;

            if (iA != 0 && hasTail(aiWrd, iL)) {

                if (iA > 0) {
                    return 0;
                }

                throw new ArithmeticException("Decimal part non-zero: " +
                        toString());
            }

            if (iL <= 0) {
                return 0;
            }

            // Drops the fractional digits.
            ai = grow(aiWrd, iM10, false);
        } else {
            ai = aiWrd;
            iL = iDigits + iM10;
        }

        scan: {

            // An int has at most ten digits, so longer values are only handled when truncating.
            if ((iA == 0) || (iL <= 10)) {
                // Accumulate negatively so Integer.MIN_VALUE fits
                int i2 = 0;

                scan0: {

                    switch (ai.length) {

                    // One word always fits. For the fit test (iA > 0), a value needing no
                    // power-of-ten scaling is reported as fitting by returning 1.
                    case 2:

                        if (iA > 0 && iM10 <= 0) {
                            return 1;
                        }

                        i2 = -ai[1];

                        break scan0;

                    case 3:

                        // 214 and 7483648 are the words of 2147483648, the magnitude of
                        // Integer.MIN_VALUE; anything larger does not fit.
                        if (ai[1] >= 214 && (ai[1] != 214 || ai[2] > 7483648)) {
                            break;
                        }

                        // A positive 2147483648 does not fit and goes on to the overflow check.
                        if (iA > 0 && iM10 <= 0 &&
                                (iTkn < 0 || ai[1] != 214 || ai[2] != 7483648)) {
                            return 1;
                        }

                        // -2 147 483 648

                        i2 = (ai[1] * -10000000) - ai[2];

                        break scan0;

                    default:
                        break;
                    }

                    if (iA != 0) {
                        break scan;
                    }

                    int iLen = ai.length;

                    for (int i = 1; i < iLen; i++) {
                        i2 = (i2 * 10000000) - ai[i];
                    }
                }

                if (i2 != 0) {
                    int iExp;

                    // Powers of ten above 10^7 are applied in steps of 10^7 before the final
                    // factor.
                    for (iExp = iM10; iExp > 7; iExp -= 7) {
                        i2 *= BigDecimal.M10[7];
                    }

                    if (iExp > 0) {
                        int iMul = BigDecimal.M10[iExp];

                        // In the exact and fit modes, a final product beyond Integer.MIN_VALUE is
                        // an overflow.
                        if ((iA != 0) && (i2 < (Integer.MIN_VALUE / iMul))) {
                            break scan;
                        }

                        i2 *= iMul;
                    }
                }

                // The negative accumulator can hold -2147483648, but a positive value of that
                // magnitude is an overflow except when truncating.
                if ((iA == 0) || (iTkn <= 0) || (i2 != Integer.MIN_VALUE)) {
                    return (iTkn < 0) ? i2 : -i2;
                }
            }
        }

        if (iA > 0) {
            return 0;
        }

        throw new ArithmeticException("Conversion overflow: " + toString());
    }

    /**
     * Get a int holding the value of the BigDecimal. If the value does not fit into a int or if there is a non-zero decimal part, an exception is thrown.
     *
     * @return the value of the BigDecimal number, converted to a int
     */
    public int intValueExact() throws ArithmeticException {
        return intValue(-1);
    }

    /**
     * Check if the value of the BigDecimal fits into a byte. No decimal places allowed.
     *
     * @return true, if the value does fit in a byte
     */

    public boolean isByteValue() {
        int iby;

        return (iTkn == 0) ||
                ((isIntValue()) &&
                ((iby = intValue()) <= Byte.MAX_VALUE) && (iby >= Byte.MIN_VALUE));
    }

    /**
     * Check if the value of the BigDecimal fits into a int. No decimal places allowed.
     *
     * @return true, if the value does fit in a int
     */

    public boolean isIntValue() {
        // intValue(1) returns 0 for anything that does not fit or has a fractional part. A
        // non-zero value that fits does not yield 0, which is why zero is tested separately.
        return (iTkn == 0) || (intValue(1) != 0);
    }

    /**
     * Check if the value of the BigDecimal fits into a long. No decimal places allowed.
     *
     * @return true, if the value does fit in a long
     */

    public boolean isLongValue() {
        return (iTkn == 0) || (longValue(1) != 0);
    }

    /**
     * Check if the value of the BigDecimal fits into a short. No decimal places allowed.
     *
     * @return true, if the value does fit in a short
     */

    public boolean isShortValue() {
        int ish;

        return (iTkn == 0) ||
                ((isIntValue()) &&
                ((ish = intValue()) <= Short.MAX_VALUE) && (ish >= Short.MIN_VALUE));
    }

    /**
     * Get a long holding the value of the BigDecimal. No exception is thrown when the value overflows, but precision may be lost.
     *
     * @return the value of the BigDecimal number, converted to a long, truncated if necessary
     */
    public long longValue() {
        return longValue(0);
    }

    // iA: 0 truncates, -1 throws when not exact, 1 returns 0 when not exact
    private long longValue(int iA) {

        if (iTkn == 0) {
            return 0;
        }

        int iDigits = getDigits();

        scan: {
            int iL;
            int[] ai;

            if (iM10 < 0) {
                iL = iDigits + iM10;

                if (iA != 0 && hasTail(aiWrd, iL)) {

                    if (iA > 0) {
                        break scan;
                    }

                    throw new ArithmeticException("Decimal part non-zero: " +
                            toString());
                }

                if (iL <= 0) {
                    return 0;
                }

                ai = grow(aiWrd, iM10, false);
            } else {
                ai = aiWrd;
                iL = iDigits + iM10;
            }

            // A long has at most 19 digits.
            if ((iA == 0) || (iL <= 19)) {
                // Accumulate negatively so Long.MIN_VALUE fits
                long l = 0;

                scan0: {

                    switch (ai.length) {

                    case 2:

                        if (iA > 0 && iM10 <= 0) {
                            return 1;
                        }

                        l = -ai[1];

                        break scan0;

                    // Up to 14 digits always fit a long.
                    case 3:

                        if (iA > 0 && iM10 <= 0) {
                            return 1;
                        }

                        l = (ai[1] * -10000000l) - ai[2];

                        break scan0;

                    case 4:

                        // 92233, 7203685 and 4775808 are the words of 9223372036854775808, the
                        // magnitude of Long.MIN_VALUE; anything larger does not fit.
                        if (ai[1] >= 92233 &&
                                (ai[1] != 92233 || ai[2] >= 7203685 && (ai[2] != 7203685 || ai[3] > 4775808))) {
                            break;
                        }

                        if (iA > 0 && iM10 <= 0 &&
                                (iTkn < 0 || ai[1] != 92233 || ai[2] != 7203685 || ai[3] != 4775808)) {
                            return 1;
                        }

                        // -9 223 372 036 854 775 808

                        l = ((ai[1] * 10000000l) + ai[2]) * -10000000l - ai[3];

                        break scan0;

                    default:
                        break;
                    }

                    if (iA != 0) {
                        break scan;
                    }

                    int iLen = ai.length;

                    for (int i = 1; i < iLen; i++) {
                        l = (l * 10000000l) - ai[i];
                    }
                }

                if (l != 0) {

                    // Scales by the positive exponent in steps of at most 10^7, checking each step
                    // for overflow unless truncating.
                    for (int iExp = iM10; iExp > 0; iExp -= 7) {
                        int im = BigDecimal.M10[(iExp > 7) ? 7 : iExp];

                        if ((iA != 0) && (l < (Long.MIN_VALUE / im))) {
                            break scan;
                        }

                        l *= im;
                    }
                }

                // As for int, the magnitude of Long.MIN_VALUE fits only as a negative number.
                if ((iA == 0) || (iTkn <= 0) || (l != Long.MIN_VALUE)) {
                    return iTkn > 0 ? -l : l;
                }
            }
        }

        if (iA > 0) {
            return 0;
        }

        throw new ArithmeticException("Conversion overflow: " + toString());
    }

    /**
     * Get a long holding the value of the BigDecimal. If the value does not fit into a long or if there is a non-zero decimal part, an exception is thrown.
     *
     * @return the value of the BigDecimal number, converted to a long
     */
    public long longValueExact() throws ArithmeticException {
        return longValue(-1);
    }

    /**
     * Get the larger of the BigDecimal number and another BigDecimal number.
     *
     * @param bd
     *        the other BigDecimal number to compare
     *
     * @return the larger value of the BigDecimal number and the other BigDecimal number
     */

    public BigDecimal max(BigDecimal bd) {
        return max(bd, BigDecimal.mcPLAIN);
    }

    /**
     * Get the larger of the BigDecimal number and another BigDecimal number.
     *
     * @param bd
     *        the other BigDecimal number to compare
     * @param mc
     *        The {@link MathContext} to use
     *
     * @return the larger value of the BigDecimal number and the other BigDecimal number
     */

    public BigDecimal max(BigDecimal bd, MathContext mc) {
        // Ties return this number. Either way the result passes through plus(mc), so mc's
        // precision and form apply.
        return ((compareTo(bd, mc) >= 0) ? this : bd).plus(mc);
    }

    /**
     * Get the smaller value of the BigDecimal number and another BigDecimal number.
     *
     * @param bd
     *        the other BigDecimal number to compare
     *
     * @return the smaller value of the BigDecimal number and the other BigDecimal number
     */

    public BigDecimal min(BigDecimal bd) {
        return min(bd, BigDecimal.mcPLAIN);
    }

    /**
     * Get the smaller value of the BigDecimal number and another BigDecimal number.
     *
     * @param bd
     *        the other BigDecimal number to compare
     * @param mc
     *        The {@link MathContext} to use
     *
     * @return the smaller value of the BigDecimal number and the other BigDecimal number
     */

    public BigDecimal min(BigDecimal bd, MathContext mc) {
        return ((compareTo(bd, mc) <= 0) ? this : bd).plus(mc);
    }

    /**
     * The remainder lies in 0..2 even for negative input, as engineering notation needs. Example:
     * mod3(-4) is 2, so exponent -4 prints as 100E-6.
     */
    static int mod3(int i) {
        int m = i % 3;

        return m < 0 ? m + 3 : m;
    }

    /**
     * Move the decimal point of the BigDecimal n places left.
     *
     * @param n
     *        the decimal places to move
     *
     * @return the value of the BigDecimal number with the decimal point moved to the left
     */

    public BigDecimal movePointLeft(int n) {
        // Only the exponent changes. The words stay shared with this number, and format() checks
        // the new exponent against the allowed range.
        BigDecimal bd = new BigDecimal(this);

        bd.iM10 -= n;

        return bd.format(BigDecimal.mcPLAIN, false, false);
    }

    /**
     * Move the decimal point of the BigDecimal n places right.
     *
     * @param n
     *        the decimal places to move
     *
     * @return the value of the BigDecimal number with the decimal point moved to the right
     */

    public BigDecimal movePointRight(int n) {
        BigDecimal bd = new BigDecimal(this);

        bd.iM10 += n;

        return bd.format(BigDecimal.mcPLAIN, false, false);
    }

    /**
     * Multiply the BigDecimal number by another BigDecimal number.
     *
     * @param bd
     *        the BigDecimal number to multiply by
     *
     * @return the result of the multiplication
     */

    public BigDecimal multiply(BigDecimal bd) {
        return multiply(bd, BigDecimal.mcPLAIN);
    }

    /**
     * Multiply the BigDecimal number by another BigDecimal number.
     *
     * @param bd
     *        the BigDecimal number to multiply by
     * @param mc
     *        the {@link MathContext} to use for the multiplication
     *
     * @return the result of the multiplication, the result may be rounded
     */

    public BigDecimal multiply(BigDecimal bd, MathContext mc) {
        BigDecimal be;
        // Squaring rounds the operand once and uses the same copy for both sides.
        boolean bSqr = (this == bd);
        BigDecimal bl = this;
        int iHV = 0; // Digit shift applied to the product
        int i;

        if ((i = mc.digits) > 0) {

            if (getDigits() > i) {
                (bl = new BigDecimal(this)).round(mc, false);
            }

            if (bSqr) {
                bd = bl;
            } else if (bd.getDigits() > i) {
                (bd = new BigDecimal(bd)).round(mc, false);
            }
        } else if (((bl.iM10 < 0) ? 1 : 0) != ((bd.iM10 < 0) ? 1 : 0)) {
            // The result's scale is the sum of the operands' scale() values: when only one
            // exponent is negative, the other's positive exponent becomes real trailing zeroes.
            // Example: 1E+2 times 0.5 gives digit 5 at exponent 2 - 1 - 2 = -1, padded to 500,
            // which is 50.0.
            iHV = (bl.iM10 < 0) ? bd.iM10 : bl.iM10; // Move decimal to right !
        }

        // Use the shorter operand for the outer loop
        int[] aiTL = (bl.aiWrd.length < bd.aiWrd.length)
                ? bl.aiWrd
                : bd.aiWrd;
        int[] aiTR = (bl.aiWrd.length < bd.aiWrd.length)
                ? bd.aiWrd
                : bl.aiWrd;
        // Slots for the header plus both word counts, enough for any product.
        int[] aiPP =
                new int[aiTR.length + aiTL.length - 1]; // Zeroed
        long lc = 0;
        long lWord;
        int iLd;
        int iLT;
        int iMc = aiTL.length;

        while ((--iMc) > 0) {

            if ((lWord = aiTL[iMc]) == 0) {
                continue;
            } else {
                lc = 0;
            }

            iLd = aiTR.length;
            iLT = iMc + iLd; // Right aligned

            while ((--iLd) > 0) {
                iLT--;
                // A word product stays below 10^14 and the carry near 10^7, so the sum stays well
                // inside a long.
                lc = lc + (aiPP[iLT] + (aiTR[iLd] * lWord));

                if (lc < 10000000l) {
                    aiPP[iLT] = (int) lc;
                    lc = 0;
                } else {
                    aiPP[iLT] = (int) (lc % 10000000l);
                    lc = lc / 10000000l;
                }
            }

            // The row's final carry lands in the slot just above its highest product word, which
            // no earlier row has written.
            aiPP[iMc] = (int) lc;
        }

        be = new BigDecimal();
        be.iTkn = bl.iTkn * bd.iTkn;
        be.iM10 = (bl.iM10 + bd.iM10) - iHV;

        // Drop an empty leading word
        if (aiPP[1] == 0) {
            // Removing an empty leading word shifts the value up by 10^7. Lowering iHV by 7 makes
            // grow() drop the appended zero word again.
            System.arraycopy(aiPP, 2, aiPP, 1, aiPP.length - 2);
            aiPP[aiPP.length - 1] = 0;
            iHV -= 7;
        }

        aiPP[0] = getDigits(aiPP[1]);

        if (iHV != 0) {
            be.aiWrd = BigDecimal.grow(aiPP, iHV, true);
        } else {
            be.aiWrd = aiPP;
        }

        return be.format(mc, false, true);
    }

    /**
     * Get a BigDecimal number whose value is the negative of the BigDecimal number.
     *
     * @return a BigDecimal number whose value is the negative of the BigDecimal number
     */
    public BigDecimal negate() {
        return negate(BigDecimal.mcPLAIN);
    }

    /**
     * Get a BigDecimal number whose value is the negative of the BigDecimal number.
     *
     * @param mc
     *        the {@link MathContext} to use for the negative
     *
     * @return a BigDecimal number whose value is the negative of the BigDecimal number
     */

    public BigDecimal negate(MathContext mc) {
        BigDecimal be = new BigDecimal(this);
        boolean bCh;

        be.iTkn = -be.iTkn;
        // Rounding happens on the copy; the words stay shared when no rounding is needed.
        bCh = (mc.digits == 0) ? false : be.round(mc, false);

        return be.format(mc, false, bCh);
    }

    /**
     * Get a BigDecimal number whose value is equal to the BigDecimal number but has any trailing zeroes removed.
     *
     * @return the value of the BigDecimal with any trailing zeroes removed
     */
    public BigDecimal normalize() {
        // format() strips trailing zeroes only when bP is set and the context's form is not plain.
        return (new BigDecimal(this))
                .format(new MathContext(0, 1), true, false);
    }

    /**
     * Get a BigDecimal number whose value is the same as the BigDecimal number.
     *
     * @return the BigDecimal number itself, or a copy in plain notation
     */
    public BigDecimal plus() {
        return plus(BigDecimal.mcPLAIN);
    }

    /**
     * Get a BigDecimal number whose value is the same as the BigDecimal number, formatted according to the specified {@link MathContext} . If the math context specifies a precision, the BigDecimal number may be rounded.
     *
     * @param mc
     *        the {@link MathContext} to use for the plus
     *
     * @return the value of the BigDecimal as described above
     */

    public BigDecimal plus(MathContext mc) {
        BigDecimal be;
        boolean bCh = false;

        if ((mc.digits == 0) || (getDigits() <= mc.digits)) {

            if ((iNot != 0) || (mc.form != 0)) {
                be = new BigDecimal(this);
            } else {
                // Returns this very instance when neither rounding nor a notation change is
                // needed.
                return this;
            }
        } else {
            be = new BigDecimal(this);

            bCh = be.round(mc, false);
        }

        return be.format(mc, false, bCh);
    }

    /**
     * Raise the BigDecimal number to the specified power.
     *
     * @param n
     *        the power to raise the number to
     *
     * @return the value of the BigDecimal raised to the specified power
     */

    public BigDecimal pow(int n) {
        return pow(n, BigDecimal.mcPLAIN);
    }

    /**
     * Raise the BigDecimal number to the specified power.
     *
     * @param n
     *        the power to raise the numer to
     * @param mc
     *        the {@link MathContext} for the power
     *
     * @return the value of the BigDecimal the number raised to the specified power
     */

    public BigDecimal pow(int n, MathContext mc) {
        MathContext mc1;

        BigDecimal bc = this;
        int iP = mc.digits;

        if (iP > 0) {

            // An exponent with more digits than the precision is refused. The working precision
            // adds those digits plus one.
            if (getDigits(n) > iP) {
                throw new ArithmeticException("Too many digits: " + n);
            }

            if (getDigits() > iP) {
                (bc = new BigDecimal(this)).round(mc, false);
            }

            mc1 = new MathContext(getDigits(n) + iP + 1, mc.form, false,
                    mc.roundingMode);
        } else {

            if (n < 0) {
                throw new ArithmeticException("Negative power: " + n);
            }

            if (mc.lostDigits) {
                mc1 = new MathContext(0, mc.form, false, mc.roundingMode);
            } else {
                mc1 = mc;
            }
        }

        // This bound also keeps 2n + 1 below Integer.MAX_VALUE for the bit scan.
        if ((n < -999999999) || (n > 999999999)) {
            throw new ArithmeticException("Conversion overflow: " + n);
        }

        if ((n == 0)) { // x**0==1,also 0**0
            return BigDecimal.ONE;
        }

        boolean bInv = false;

        if (n < 0) {
            bInv = true;
            n = -n;
        }

        // A marker bit is appended below n's bits, then the highest set bit is shifted into the
        // sign bit. Bits are consumed from the top until only the marker is left. Example: n = 5
        // (binary 101) multiplies, squares, squares and multiplies, giving x, x^2, x^4, x^5.
        int iQuot = (n << 1) + 1;
        int iA;

        // Shift the highest set bit into the sign bit
        while ((iA = iQuot) > 0) {
            iQuot = iQuot << 1;
        }

        BigDecimal be = BigDecimal.ONE; // Accumulator

        while (true) {

            if (iA < 0) {
                be = be.multiply(bc, mc1); // E = E * residual
            }

            if ((iA = iA << 1) == Integer.MIN_VALUE) { // only the marker bit left
                break;
            } else {
                be = be.multiply(be, mc1); // E = E ** 2
            }
        }

        if (bInv) { // invert...
            // A negative power is the reciprocal of the positive power, computed at the working
            // precision. Plain contexts refuse negative powers earlier.
            be = BigDecimal.ONE.divideAndRemainder(be, mc1, -1, false, false)[0];
        }

        return be.format(mc, true, true);
    }

    /**
     * Raise the BigDecimal number to the specified power.
     *
     * @param bn
     *        the power to raise the BigDecimal number to
     *
     * @return the value of the BigDecimal the number raised to the specified power
     */

    public BigDecimal pow(BigDecimal bn) {
        return pow(bn, BigDecimal.mcPLAIN);
    }

    /**
     * Raise the BigDecimal number to the specified power (exponent).
     *
     * @param bn
     *        the power to raise the number to
     * @param mc
     *        the {@link MathContext} to use for the power
     *
     * @return the value of the BigDecimal the number raised to the specified power
     */

    public BigDecimal pow(BigDecimal bn, MathContext mc) {
        // Throws if bn is not an integer or lies outside the int range.
        int iU = bn.intValue(-1);

        try {
            return pow(iU, mc);
        } catch (final ArithmeticException ex) {
            // Known failures are re-thrown with a message naming bn; others pass through
            // unchanged.
            int iP = mc.digits;

            if (iP > 0) {

                if (bn.getDigits() > iP) {
                    throw new ArithmeticException("Too many digits: " + bn);
                }
            } else if (iU < 0) {
                throw new ArithmeticException("Negative power: " + bn);
            }

            if ((iU < -999999999) || (iU > 999999999)) {
                throw new ArithmeticException("Conversion overflow: " + bn);
            }

            throw ex;
        }
    }

    /**
     * Get the remainder when dividing the BigDecimal number by another BigDecimal number.
     *
     * @param bd
     *        the number to divide by to calculate the remainder
     *
     * @return the remainder when dividing the BigDecimal number by another BigDecimal number
     */

    public BigDecimal remainder(BigDecimal bd) {
        // Only the remainder is requested, so the array's single slot holds it.
        return divideAndRemainder(bd, BigDecimal.mcPLAIN, -1, false, true)[0];
    }

    /**
     * Get the remainder when dividing the BigDecimal number by another BigDecimal number.
     *
     * @param bd
     *        the divisor of the divide
     * @param mc
     *        the {@link MathContext} to calculate the remainder
     *
     * @return the value of the remainder
     */

    public BigDecimal remainder(BigDecimal bd, MathContext mc) {
        return divideAndRemainder(bd, mc, -1, false, true)[0];
    }

    /**
     * Round the BigDecimal number according to the specified {@link MathContext} .
     *
     * @param mc
     *        the MathContext to use
     *
     * @return the rounded value of the BigDecimal
     */

    public BigDecimal round(MathContext mc) {
        return plus(mc);
    }

    private boolean round(MathContext mc, boolean bCh) {
        return round(mc.digits, mc.roundingMode, bCh, mc.lostDigits);
    }

    // Rounds this number in place to iPrc digits; mode 8 only checks for lost digits
    private boolean round(int iPrc, int iRm, boolean bDCh, boolean bLost) {
        int iIC; // Digits to drop

        // With nothing to drop, the ownership flag passes through unchanged.
        if ((iIC = getDigits() - iPrc) <= 0) {
            return bDCh;
        }

        boolean bFR = ((iRm == BigDecimal.ROUND_HALF_UP) || (iRm == BigDecimal.ROUND_HALF_DOWN) ||
                (iRm == BigDecimal.ROUND_HALF_EVEN));
        int iCW;

        if (bFR) {
            // First dropped digit, raised by one if more non-zero digits follow
            if (iPrc >= 0) {
                int iW = aiWrd.length - 1 - ((iIC - 1) / 7);

                iCW = aiWrd[iW] / M10[(iIC - 1) % 7] % 10;
            } else {
                // Dropping more digits than exist puts the first dropped digit beyond the number,
                // so it counts as a virtual 0.
                iCW = 0;
            }

            // Raising a 5 to 6 marks it above half, and raising a 0 to 1 keeps a non-zero tail
            // from being lost. Example: dropping 500 leaves a first dropped digit of 5, an exact
            // half, while dropping 501 gives 6.
            if (((iCW == 0) || (iCW == 5)) && hasTail(aiWrd, iPrc + 1)) {
                iCW++;
            }
        } else {
            // The non-half modes only need to know whether any dropped digit is non-zero.
            iCW = hasTail(aiWrd, iPrc) ? 1 : 0;
        }

        if (bLost) {

            if (iCW != 0) {
                throw new ArithmeticException("Too many digits: " + toString());
            }

            if (iRm == 8) {
                return bDCh;
            }
        }

        // iInc starts as the sign, so CEILING and FLOOR can test the direction against it; 0 means
        // no increment. ROUND_UP keeps it whenever something non-zero was dropped.
        int iInc = iTkn; // Non-zero when the magnitude has to be increased

        if (iCW == 0) {
            iInc = 0;
        } else if (bFR) {

            if ((iCW < 5) || ((iCW == 5) && (iRm == BigDecimal.ROUND_HALF_DOWN))) {
                iInc = 0;
            }
        } else if (iRm == BigDecimal.ROUND_DOWN) {
            iInc = 0;
        } else if (iRm == BigDecimal.ROUND_CEILING) {

            if (iInc < 0) {
                iInc = 0;
            }
        } else if (iRm == BigDecimal.ROUND_FLOOR) {

            if (iInc > 0) {
                iInc = 0;
            }
        } else if (iRm == BigDecimal.ROUND_UNNECESSARY) {
            // Any non-zero dropped digit is an error in this mode.
            throw new ArithmeticException("Rounding necessary");
        }

        boolean bCh;

        // Keeping no digits leaves zero; an increment below then turns it into one unit at the new
        // exponent. Example: 0.7 rounded up to no digits gives 1.
        if (iPrc > 0) { // round in mantissa
            aiWrd = BigDecimal.grow(aiWrd, -iIC, bDCh);
            bCh = true;
        } else {
            aiWrd = BigDecimal.ZERO.aiWrd;
            iTkn = 0;
            bCh = false;
        }

        // A word's parity equals its last digit's parity, since 10^7 is even. An exact half
        // therefore leaves an even last digit unchanged.
        if ((iRm == BigDecimal.ROUND_HALF_EVEN) && (iCW == 5) &&
                ((aiWrd[aiWrd.length - 1] & 1) == 0)) {
            iInc = 0;
        }

        done: {

            if (iInc != 0) {

                if (iTkn != 0) {
                    int[] aiO = aiWrd;
                    int iCx = aiO.length;

                    if (!bCh) { // Copy before changing
                        aiWrd = new int[iCx];
                        bCh = true;
                    }

                    while ((--iCx) > 0) {

                        if (aiO[iCx] < 9999999) {
                            aiWrd[iCx] = aiO[iCx] + 1;

                            break;
                        }

                        aiWrd[iCx] = 0;
                    }

                    if (iCx == 0) { // All nines carried out
                        aiWrd[0] = 7;
                        aiWrd[1] = 10000000;
                    } else if (aiO[0] >= getDigits(aiWrd[1])) {

                        if (aiO != aiWrd) { // Has been copied: copy rest
                            System.arraycopy(aiO, 0, aiWrd, 0, iCx);
                        }

                        break done;
                    }

                    // One digit too many: shift right by one digit
                    iM10++;

                    int[] aiW = aiWrd;
                    int ic = aiW.length - 1;
                    int imc = aiW[ic] / 10;

                    while (ic > 1) {
                        int ici = ic;

                        ic--;
                        // Each word's last digit moves to the top of the next word. Example:
                        // 9999999 + 1 became 10000000, which shifts to 1000000 with the exponent
                        // one higher.
                        aiW[ici] = imc + (aiW[ic] - (imc = aiW[ic] / 10) * 10) * 1000000;
                    }

                    aiW[1] = imc;
                } else {
                    // Every digit was dropped and an increment is due. The result is one unit with
                    // the value's sign at the new exponent, sharing ONE's words.
                    aiWrd = BigDecimal.ONE.aiWrd;
                    iTkn = iInc;
                    bCh = false;
                }
            }
        }

        // The exponent rises by the number of dropped digits.
        iM10 += iIC;

        if (iM10 > 999999999) {
            throw new ArithmeticException("Exponent Overflow: " + iM10);
        }

        // Tells the caller whether aiWrd is now owned by this instance.
        return bCh;
    }

    /**
     * Get the scale of the BigDecimal number. The scale is the number of digits behind the decimal point.
     *
     * @return the value of the scale of the BigDecimal number
     */
    public int scale() {
        // A positive exponent gives scale 0, so scales are never negative.
        return (iM10 >= 0) ? 0 : -iM10;
    }

    /**
     * Set the scale of the BigDecimal number. The scale is the number of digits behind the decimal point. The mathematical value is kept; an exception is thrown if rounding would be necessary.
     *
     * @param iScl
     *        the new desired scale
     *
     * @return the a BigDecimal number with the desired scale
     */

    public BigDecimal setScale(int iScl) {
        return setScale(iScl, BigDecimal.ROUND_UNNECESSARY);
    }

    /**
     * Set scale of the BigDecimal number. The scale is the number of digits behind the decimal point. A smaller scale rounds with the specified rounding mode.
     *
     * @param iScl
     *        the new desired scale
     * @param iRndMd
     *        the rounding mode to use
     *
     * @return the a BigDecimal number with the desired scale
     */

    public BigDecimal setScale(int iScl, int iRndMd) {

        if ((iRndMd < BigDecimal.ROUND_UP) || (iRndMd > BigDecimal.ROUND_UNNECESSARY)) {
            throw new IllegalArgumentException("roundingMode " + iRndMd);
        }

        BigDecimal be;
        int iCS;

        // Returns this instance when nothing changes.
        if (((iCS = scale()) == iScl) && (iNot == 0)) {
            return this;
        }

        be = new BigDecimal(this);
        boolean bCh;

        if (iCS <= iScl) { // No rounding necessary

            if (iScl + be.iM10 != 0) {
                // Example: 1.5 (digits 15, exponent -1) at scale 3 gets two zeroes, becoming 1500
                // with exponent -3.
                be.aiWrd = BigDecimal.grow(be.aiWrd, iScl + be.iM10, false);
            }

            be.iM10 = -iScl;
        } else if (iScl >= 0) {
            // Keeps the digits that survive at the new scale.
            bCh = be.round(iScl + be.getDigits() - iCS, iRndMd, false, false);

            // A carry out of the top digit leaves the exponent one too high, and one appended zero
            // restores the scale. Example: 9.96 at scale 1 rounds to 10 with exponent 0, then
            // becomes 10.0.
            if (be.iM10 != -iScl) {
                be.aiWrd = BigDecimal.grow(be.aiWrd, 1, bCh);
                be.iM10--;
            }
        } else {
            throw new ArithmeticException("Negative scale: " + iScl);
        }

        // The result is always plain.
        be.iNot = 0;

        return be;
    }

    /**
     * Get a short holding the value of the BigDecimal. If the value does not fit into a short or if there is a non-zero decimal part, an exception is thrown.
     *
     * @return the value of the BigDecimal number, converted to a short
     */
    public short shortValueExact() throws ArithmeticException {
        int ish = intValueExact();

        if ((ish > Short.MAX_VALUE) || (ish < Short.MIN_VALUE)) {
            throw new ArithmeticException("Conversion overflow: " + toString());
        }

        return (short) ish;
    }

    /**
     * Get the sign of the BigDecimal number.
     *
     * @return the sign of the BigDecimal number: -1, 0, or 1
     */
    public int signum() {
        return iTkn;
    }

    /**
     * Subtract another BigDecimal from the BigDecimal number using the PLAIN format.
     *
     * @param bd
     *        The number to subtract
     *
     * @return the difference
     */

    public BigDecimal subtract(BigDecimal bd) {
        return subtract(bd, BigDecimal.mcPLAIN);
    }

    /**
     * Subtract another BigDecimal from the BigDecimal number using the specified format.
     *
     * @param bd
     *        The number to subtract
     * @param mc
     *        The {@link MathContext} to use for the subtract
     *
     * @return the difference
     */

    public BigDecimal subtract(BigDecimal bd, MathContext mc) {

        if (mc.lostDigits && (mc.digits > 0)) {
            // Only checks for lost digits (mode 8); bd itself is not changed.
            bd.round(mc.digits, 8, false, true);
        }

        // The negated copy shares bd's words.
        BigDecimal be = new BigDecimal(bd);

        be.iTkn = -be.iTkn;

        return add(be, mc);
    }

    /**
     * Get an equivalent java.math.BigDecimal number from the BigDecimal number.
     *
     * @return an equivalent BigDecimal number
     */

    public java.math.BigDecimal toBigDecimal() {
        // A positive exponent becomes trailing zeroes of the unscaled value at scale 0.
        return new java.math.BigDecimal(unscaledValue(), scale());
    }

    /**
     * Get the integer part of the BigDecimal number as a java.math.BigInteger.
     *
     * @return equivalent BigInteger number
     */

    public BigInteger toBigInteger() {

        if (-iM10 >= getDigits()) { // Number is < 1
            return BigInteger.valueOf(0);
        }

        // Fractional digits are cut off (truncation toward zero); a positive exponent becomes real
        // zeroes.
        int[] ai = (iM10 == 0) ? aiWrd : grow(aiWrd, iM10, false);
        int iR = ai.length - 1;
        // Words are combined with the sign applied, so negative values come out directly.
        long lHigh = iTkn * 10000000;
        long lv;
        int iIN; // Index of the last word used

        if ((iR & 1) == 0) { // Even word count: start with two words
            lv = (lHigh * ai[1]) + (iTkn * ai[2]);
            iIN = 2;
        } else {
            lv = iTkn * ai[1];
            iIN = 1;
        }

        BigInteger bi = BigInteger.valueOf(lv);

        if (iIN < iR) {
            // Two words make at most 14 digits, which fit a long; each step multiplies by 10^14.
            BigInteger biStep = BigInteger.valueOf(100000000000000l);

            // Add two words at a time
            while ((iIN += 2) <= iR) {
                bi = bi.multiply(biStep).add(BigInteger.valueOf((lHigh * ai[iIN - 1]) +
                        (iTkn * ai[iIN])));
            }
        }

        return bi;
    }

    /**
     * Get an equivalent java.math.BigInteger number from the BigDecimal number. If there is a non-zero decimal part an exception is thrown.
     *
     * @return equivalent BigInteger number
     */

    public BigInteger toBigIntegerExact() {

        if (iM10 < 0) {

            if (hasTail(aiWrd, getDigits() + iM10)) {
                throw new ArithmeticException("Decimal part non-zero: " +
                        toString());
            }
        }

        return toBigInteger();
    }

    /**
     * Get the BigDecimal as a character-array.
     *
     * @return the BigDecimal as a &quot;decimal point&quot; character-array
     */
    public final char[] toCharArray() {
        return toCharArray('.');
    }

    /**
     * Get the BigDecimal as a character-array. Use chComma instead of a decimal point.
     *
     * @param chComma
     *        the character to use for a decimal point
     *
     * @return a character-array with the BigDecimal, use chComma as "decimal point"
     */
    public final char[] toCharArray(char chComma) {
        int iAC = getDigits();
        int iBefore = 0; // Leading zeroes
        int iNR = 0; // Trailing zeroes
        int iNE = 0; // Digits of the exponent
        int iD = 0; // Exponent
        int iFD = -2; // Index of the decimal point, negative if none
        char[] ac;

        if (iNot == 0) {

            if (iM10 >= 0) {
                iNR = iM10;
            } else if ((iFD = iM10 + iAC) <= 0) {
                // Leading zeroes, including the one before the point. Example: digit 5 with
                // exponent -3 prints as "0.005" with iBefore 3.
                iBefore = 1 - iFD;
                iFD = 1;
            }
        } else {
            iD = iM10 + iAC - 1;

            int iLeadDigits;

            if (iNot == 1) { // Set decimal point at 1
                iLeadDigits = 1;
            } else {
                // Engineering: the exponent is lowered to a multiple of three, leaving 1..3 digits
                // before the point, padded with zeroes if the digits run out. Example: digits 12
                // at adjusted exponent 4 print as "12E+3".
                iLeadDigits = mod3(iD);
                iD -= iLeadDigits;
                iLeadDigits++;
            }

            if (iAC > iLeadDigits) {
                iFD = iLeadDigits;
            } else {
                iNR = iLeadDigits - iAC;
            }

            // An exponent of 0 is not printed.
            if (iD != 0) {
                iNE = getDigits(iD);
            }
        }

        if (iTkn < 0) {
            iFD++;
        }

        // Total length: digits, leading zeroes, trailing zeroes, exponent digits, the point, the
        // sign, and "E" with its sign.
        int iP = iAC + iBefore + iNR + iNE + (iFD < 0 ? 0 : 1) + (iTkn < 0 ? 1 : 0) +
                ((iNE == 0) ? 0 : 2);

        ac = new char[iP];

        // Characters are written from the right end backwards.
        if (iNE != 0) { // E12
            boolean bNeg;

            if (bNeg = iD < 0) {
                iD = -iD;
            }

            while ((iNE--) > 0) {
                ac[--iP] = (char) (iD - (iD /= 10) * 10 + '0');
            }

            ac[--iP] = bNeg ? '-' : '+';
            ac[--iP] = 'E';
        }

        while ((iNR--) > 0) {
            ac[--iP] = '0';
        }

        int i = iAC;
        int iIV = 0;
        int iAR = aiWrd.length;
        int iLive = 0;

        while ((i--) > 0) {

            if ((--iIV) <= 0) {
                iIV = 7;
                iLive = aiWrd[--iAR];
            }

            // The point goes in when the write position reaches its index.
            if (--iP == iFD) {
                ac[iP--] = chComma;
            }

            ac[iP] = (char) (iLive - (iLive /= 10) * 10 + '0');
        }

        if (iBefore > 0) {

            while ((iP--) > 0) {
                ac[iP] = '0';
            }

            // With leading zeroes, the point follows the first zero and the sign.
            ac[iTkn < 0 ? 2 : 1] = chComma;
        }

        if (iTkn < 0) {
            ac[0] = '-';
        }

        return ac;
    }

    /**
     * Get a string representation of the BigDecimal number. The decimal point is ".", E is used for exponent. The minus sign ("-") is used for negative values.
     *
     * @return a string representation of the BigDecimal number
     */

    public String toString() {
        return new String(toCharArray('.'));
    }

    /**
     * Get a string representation of the BigDecimal number. The decimal point is ch, E is used for exponent. The minus sign ("-") is used for negative values.
     *
     * @param ch
     *        the the character to use as decimal point
     *
     * @return a string representation of the BigDecimal number
     */

    public String toString(char ch) {
        return new String(toCharArray(ch));
    }

    /**
     * Get the unscaled value of the BigDecimal number: the number without its decimal point. The value may be negative.
     *
     * @return the unscaled value of the BigDecimal number
     */

    public BigInteger unscaledValue() {

        if (iM10 >= 0) {
            return toBigInteger();
        }

        BigDecimal bd = new BigDecimal(this);

        bd.iM10 = 0;

        return bd.toBigInteger();
    }

    /**
     * Creates a new BigDecimal number based on the specified double, using java.lang.Double.toString.
     *
     * @param d
     *        the double to create the BigDecimal number from
     *
     * @return a BigDecimal number from the specified double
     */

    public static BigDecimal valueOf(double d) {
        // Uses the shortest decimal that Double.toString() produces, unlike the exact double
        // constructor: valueOf(0.1) is 0.1, while new BigDecimal(0.1) holds the binary value's
        // full expansion.
        return new BigDecimal(Double.toString(d));
    }

    /**
     * Creates a new BigDecimal number based on the specified long.
     *
     * @param l
     *        the long to create the BigDecimal number from
     *
     * @return a BigDecimal number from the specified long
     */

    public static BigDecimal valueOf(long l) {
        return valueOf(l, 0);
    }

    /**
     * Creates a new BigDecimal number based the specified long and scale. The BigDecimal number will be value * 10^-scale.
     *
     * @param l
     *        the unscaled value
     * @param iSc
     *        the new scale
     *
     * @return a new BigDecimal number
     */

    public static BigDecimal valueOf(long l, int iSc) {

        if (iSc < 0) {
            throw new NumberFormatException("Negative scale: " + iSc);
        } else if (iSc == 0) {
            BigDecimal bc = null;

            if (l == 0) {
                // Common small values at scale 0 return shared constants, so callers may get the
                // same instance.
                bc = BigDecimal.ZERO;
            } else if (l == 2) {
                bc = BigDecimal.TWO;
            } else if (l == 1) {
                bc = BigDecimal.ONE;
            } else if (l == 10) {
                bc = BigDecimal.TEN;
            }

            if (bc != null) {
                return bc;
            }
        }

        BigDecimal be = new BigDecimal(l);

        // Example: valueOf(125, 2) is 1.25.
        be.iM10 = (-iSc);

        return be;
    }

    /**
     * Stores an encoded copy of the words. Each word's top two bits carry its set-bit count mod 4,
     * and slot 0 carries the XOR of the digit count, exponent, sign and all encoded words;
     * readObject() checks both. Holding the lock keeps two serializations of this instance from
     * swapping aiWrd at the same time.
     */
    private synchronized void writeObject(ObjectOutputStream s) throws IOException {

        int[] aiPlain = aiWrd;
        int ilen = aiPlain.length;

        aiWrd = new int[ilen];

        // Check value over digit count, exponent and sign
        int ia0 = aiPlain[0] ^ iM10 ^ ((iTkn + 1) << 30);

        for (; (--ilen) > 0;) {
            int i2 = aiPlain[ilen];

            int ic = 30;
            int i1 = 0; // Number of set bits

            // Words are below 10^7 < 2^24, so bits 30 and 31 are free for the tag.
            while ((ic--) > 0) {

                if ((i2 & 1) != 0) {
                    i1++;
                }

                i2 = i2 >>> 1;
            }

            // Bit count (mod 4) goes into the two top bits
            ia0 = ia0 ^ (aiWrd[ilen] = aiPlain[ilen] | ((i1 & 3) << 30));
        }

        aiWrd[0] = ia0;

        try {
            s.defaultWriteObject();
        } finally {
            // The plain words are put back after writing, also when the write fails.
            aiWrd = aiPlain;
        }
    }

    private synchronized void readObject(ObjectInputStream s) throws IOException,
                                                               ClassNotFoundException {
        s.defaultReadObject();

        // Exponent, sign and notation must be in range before the words are decoded.
        if (!((iM10 <= 999999999) && (iM10 >= -999999999) &&
                (iTkn <= 1) && (iTkn >= -1) &&
                ((iNot == 2) || (iNot == 1) || (iNot == 0)))) {
            throw new StreamCorruptedException("Not a valid number");
        }

        int[] aiCoded = aiWrd;
        int ilen = aiCoded.length;

        if (ilen >= 2) {
            aiWrd = new int[ilen];
        } else {
            throw new StreamCorruptedException("Not a valid number");
        }

        int ia0 = aiCoded[0];

        for (; (--ilen) > 0;) {
            ia0 = ia0 ^ aiCoded[ilen];

            int i2 = aiCoded[ilen];
            int iC = i2 >>> 30;

            int ic = 30;
            int i1 = 0;

            i2 = i2 & 0x3fffffff;

            // Once the tag is removed, every word must be a valid 0..9999999 word.
            if ((i2 >= 10000000) || (i2 < 0)) {
                throw new StreamCorruptedException("Not a valid number");
            } else {
                aiWrd[ilen] = i2;
            }

            while ((ic--) > 0) {

                if ((i2 & 1) != 0) {
                    i1++;
                }

                i2 = i2 >>> 1;
            }

            if ((iC & 3) != (i1 & 3)) {
                throw new StreamCorruptedException("Not a valid number");
            }
        }

        // << binds tighter than ^, so this is the same mask writeObject() used.
        ia0 = ia0 ^ (iM10 ^ (iTkn + 1) << 30);

        // The stored digit count must equal the leading word's actual digit count.
        if (ia0 == getDigits(aiWrd[1])) {
            aiWrd[0] = ia0;
        } else {
            throw new StreamCorruptedException("Not a valid number");
        }
    }
}
