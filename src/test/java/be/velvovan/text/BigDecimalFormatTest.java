/*
 * Exercises the pattern-driven formatter and parser with JUnit 4 tests; formats are built for
 * Locale.US unless a test swaps the symbols or the locale. Helpers format one value, report the
 * span a FieldPosition records, and render a parse either as the value with the end index or as
 * the error index. Several tests change a format between assertions, so the order of setter calls
 * and assertions inside a test matters; tests share no state.
 */
package be.velvovan.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import be.velvovan.math.BigDecimal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import org.junit.Test;

public class BigDecimalFormatTest
{
    private static BigDecimalFormat format(String pattern)
    {
        return new BigDecimalFormat(pattern, Locale.US);
    }

    private static String format(String pattern, String value)
    {
        return format(pattern).format(new BigDecimal(value));
    }

    /**
     * The position tracks the requested field during formatting; the result shows its begin and
     * end indexes and the text between them, such as 0..1 ( for a negative prefix.
     */
    private static String field(BigDecimalFormat format, String value, int field)
    {
        FieldPosition position = new FieldPosition(field);
        String text = format.format(new BigDecimal(value), new StringBuffer(), position).toString();

        return position.getBeginIndex() + ".." + position.getEndIndex() + " " + text.substring(position.getBeginIndex(), position.getEndIndex());
    }

    /**
     * A null value marks a failure, reported by getErrorIndex; otherwise the index just past the
     * parsed text is shown.
     */
    private static String parse(BigDecimalFormat format, String text)
    {
        ParsePosition position = new ParsePosition(0);
        BigDecimal value = format.parse(text, position);

        return value == null ? "error at " + position.getErrorIndex() : value + " at " + position.getIndex();
    }

    @Test
    public void testFormatPatterns()
    {
        // Two decimals give .89, and grouping every three integer digits inserts the commas.
        assertEquals("1,234,567.89", format("#,##0.00", "1234567.891"));
        // The part after the semicolon is the negative subpattern, so parentheses replace the
        // minus sign.
        assertEquals("(1,234.50)", format("#,##0.00;(#,##0.00)", "-1234.5"));
        assertEquals("-0.5", format("0.0##", "-0.5"));
        // The percent sign multiplies by 100 and the per-mille sign by 1000: 1.2345 becomes
        // 1234.5, shown as 1,235 with no decimals.
        assertEquals("12.34%", format("0.00%", "0.1234"));
        assertEquals("1,235\u2030", format("#,##0\u2030", "1.2345"));
        // For the US locale one currency sign gives the symbol and two give the ISO code.
        assertEquals("$1,234.50", format("\u00a4#,##0.00", "1234.5"));
        assertEquals("USD 1,234.50", format("\u00a4\u00a4 #,##0.00", "1234.5"));
        // Quoted text is copied literally and a doubled quote stands for one quote; the 0.0 part
        // rounds 12.34 to 12.3.
        assertEquals("#12.3 'x", format("'#'#0.0 '''x'", "12.34"));
        assertEquals("000012", format("000000", "12"));
        // A point with no decimal digits after it in the pattern is still printed.
        assertEquals("12.", format("#.", "12"));
        // The plus forces the exponent sign and the two zeros set its minimum width; 12345 is
        // 1.2345 times ten to 4, rounded to 1.23.
        assertEquals("1.23E+04", format("0.00E+00", "12345"));
        assertEquals("1.23E-02", format("0.00E+00", "0.012345"));
        // Two integer zeros give the mantissa two integer digits, so 12345 becomes 12.35E3.
        assertEquals("12.35E3", format("00.00E0", "12345"));
        // ^ followed by * makes * the padding character, placed before the number.
        assertEquals("*****1.50", format("^*#,##0.00", "1.5"));
        // German symbols swap the roles: the point groups and the comma separates decimals.
        assertEquals("1.234.567,89", new BigDecimalFormat("#,##0.00", Locale.GERMANY).format(new BigDecimal("1234567.891")));

        BigDecimalFormat format = format("0.00");

        // ROUND_DOWN truncates 1.239 to 1.23; the multiplier 3 then scales 1.5 to 4.5 before
        // formatting.
        format.setRoundingMode(BigDecimal.ROUND_DOWN);
        assertEquals("1.23", format.format(new BigDecimal("1.239")));
        format.setMultiplier(3);
        assertEquals("4.50", format.format(new BigDecimal("1.5")));
    }

    @Test
    public void testFormatNumberTypes()
    {
        BigDecimalFormat format = format("0.00;(0.00)");

        // NaN and the infinities print no pattern digits, yet negative infinity still gets the
        // parentheses of the negative subpattern.
        assertEquals("NaN", format.format(Double.NaN));
        assertEquals("\u221e", format.format(Double.POSITIVE_INFINITY));
        assertEquals("(\u221e)", format.format(Double.NEGATIVE_INFINITY));
        assertEquals("1.50", format.format(1.5));
        assertEquals("(12.00)", format.format(-12L));
        assertEquals("123.00", format.format(new BigInteger("123")));
        // As a java.math.BigDecimal, 1.005 is an exact tie and rounds up to 1.01.
        assertEquals("1.01", format.format(new java.math.BigDecimal("1.005")));
        // The cast sends a Byte through the Number overload.
        assertEquals("3.00", format.format((Number) Byte.valueOf((byte) 3)));
        assertEquals("7.00", format.format(Integer.valueOf(7)));
        assertEquals("0.25", format.format(Float.valueOf(0.25f)));
        assertEquals("2.50", format.format(new BigDecimal("2.5")));

        // A String is not a number, so the call throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> format.format("12"));
    }

    @Test
    public void testFieldPositions()
    {
        BigDecimalFormat format = format("#,##0.00;(#,##0.00)");

        // -1234.5 prints as (1,234.50): the prefix is at index 0, the point at 6 and the fraction
        // at 7 to 9.
        assertEquals("0..1 (", field(format, "-1234.5", BigDecimalFormat.PREFIX_FIELD));
        assertEquals("6..7 .", field(format, "-1234.5", BigDecimalFormat.DECIMAL_SEPARATOR_FIELD));
        assertEquals("7..9 50", field(format, "-1234.5", BigDecimalFormat.DECIMAL_FRACTION_FIELD));
        assertEquals("1..9 1,234.50", field(format, "-1234.5", BigDecimalFormat.NUMBER_FIELD));
        assertEquals("9..10 )", field(format, "-1234.5", BigDecimalFormat.SUFFIX_FIELD));

        format = format("^*0.00E00");

        // "**1.23E03" and "*1.23E-03"
        assertEquals("2..6 1.23", field(format, "1234.5", BigDecimalFormat.BASE_NUMBER_FIELD));
        assertEquals("6..9 E03", field(format, "1234.5", BigDecimalFormat.EXPONENT_FIELD));
        assertEquals("6..7 E", field(format, "1234.5", BigDecimalFormat.EXPONENT_SYMBOL_FIELD));
        // The two stars come from padding; only the negative exponent of 0.0012345 has a sign
        // field, the minus at index 6.
        assertEquals("0..2 **", field(format, "1234.5", BigDecimalFormat.PADDING_FIELD));
        assertEquals("6..7 -", field(format, "0.0012345", BigDecimalFormat.EXPONENT_SIGN_FIELD));
        assertEquals("7..9 03", field(format, "0.0012345", BigDecimalFormat.EXPONENT_VALUE_FIELD));
    }

    @Test
    public void testIntegerFieldEndsAtSeparator()
    {
        // INTEGER_FIELD covers the grouped digits 1,234 and stops before the point, excluding the
        // parenthesis.
        assertEquals("1..6 1,234", field(format("#,##0.00;(#,##0.00)"), "-1234.5", BigDecimalFormat.INTEGER_FIELD));
        // In exponent form only the mantissa's single integer digit counts.
        assertEquals("0..1 1", field(format("0.00E00"), "1234.5", BigDecimalFormat.INTEGER_FIELD));
        assertEquals("0..5 1,234", field(format("#,##0"), "1234", BigDecimalFormat.INTEGER_FIELD));
    }

    @Test
    public void testSignalOverflow()
    {
        // ##0.00 allows three integer digits, one fewer than 1234.5 has.
        BigDecimalFormat integers = format("##0.00");
        BigDecimalFormat exponent = format("0.0E0");

        assertEquals("1234.50", integers.format(new BigDecimal("1234.5")));
        // Overflow is checked only once the flag is set; before that, 1234.5 printed all four
        // integer digits.
        integers.setSignalOverflow(true);
        exponent.setSignalOverflow(true);
        assertEquals("123.40", integers.format(new BigDecimal("123.4")));
        assertThrows(FormatOverflowException.class, () -> integers.format(new BigDecimal("1234.5")));
        // 0.0E0 allows one exponent digit: exponent 9 fits and 10 does not.
        assertEquals("1.5E9", exponent.format(new BigDecimal("1.5E+9")));
        assertThrows(FormatOverflowException.class, () -> exponent.format(new BigDecimal("1.5E+10")));
    }

    @Test
    public void testParse() throws ParseException
    {
        BigDecimalFormat format = format("#,##0.00;(#,##0.00)");

        // The parentheses match the negative subpattern, so the value is negative and keeps the
        // text's trailing zero.
        assertEquals("-1234.50", format.parse("(1,234.50)").toString());
        // Leniently, 1.234,5 with swapped separators still reads as 1234.5 and uses all seven
        // characters.
        assertEquals("1234.5 at 7", parse(format, "1.234,5"));
        assertEquals("1234.5", format.parseObject("1,234.5").toString());

        // Parsing starts at index 3, after ab and the space, and stops at 7, before the trailing
        // text.
        ParsePosition position = new ParsePosition(3);

        assertEquals("12.5", format.parse("ab 12.5 cd", position).toString());
        assertEquals(7, position.getIndex());
        // The percent suffix divides by 100, so 12.5% becomes 0.125; by default a lowercase e
        // counts as the exponent symbol.
        assertEquals("0.125 at 5", parse(format("0.00%"), "12.5%"));
        assertEquals("1.5E+3 at 5", parse(format("0.0E0"), "1.5e3"));

        format = format("0.00");
        // Parsing divides by the multiplier, so the text 10 gives 3.3.
        format.setMultiplier(3);
        assertEquals("3.3 at 2", parse(format, "10"));
    }

    @Test
    public void testConfigure() throws Exception
    {
        // A format built from a DecimalFormat takes over its pattern and symbols and equals one
        // built from the same pattern.
        BigDecimalFormat format = new BigDecimalFormat(new DecimalFormat("#,##0.0#", new DecimalFormatSymbols(Locale.US)));

        assertEquals("1,234.5", format.format(new BigDecimal("1234.5")));
        assertEquals(format("#,##0.0#"), format);
        assertEquals("1.5", new BigDecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(new BigDecimal("1.5")));

        // applyPattern replaces the whole pattern, so grouping goes away and the quoted suffix
        // appears.
        format.applyPattern("0.00 'u'");
        assertEquals("1.50 u", format.format(new BigDecimal("1.5")));

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);

        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        format.setDecimalFormatSymbols(symbols);
        // A localized pattern is read with the current symbols, so here the point groups and the
        // comma marks decimals.
        format.applyLocalizedPattern("#.##0,00");
        assertEquals("1.234,50", format.format(new BigDecimal("1234.5")));

        format.setGroupingSize(2);
        format.setMinimumIntegerDigits(3);
        format.setMaximumDecimalPlaces(3);
        format.setMinimumDecimalPlaces(1);
        format.setPositivePrefix("+");
        format.setNegativeSuffix("-");
        format.setNegativePrefix("");
        format.setPaddingChar('_');
        format.setPaddingWidth(10);
        format.setPaddingPosition(BigDecimalFormat.PAD_AFTER_PREFIX);
        format.setRoundingMode(BigDecimal.ROUND_UP);
        // Three integer places and grouping by 2 give 0.01, ROUND_UP with at most three decimals
        // lifts 1.2341 to ,235, and one underscore after + fills the width to 10.
        assertEquals("+_0.01,235", format.format(new BigDecimal("1.2341")));
        // The negative prefix is empty and the suffix is -; at least one decimal leaves ,5, and
        // three underscores fill the width to 10.
        assertEquals("___0.01,5-", format.format(new BigDecimal("-1.5")));

        // The clone is equal but separate: changing its rounding mode leaves the original as it
        // was, and the two are no longer equal.
        BigDecimalFormat copy = (BigDecimalFormat) format.clone();

        assertEquals(format, copy);
        assertEquals(format.hashCode(), copy.hashCode());
        copy.setRoundingMode(BigDecimal.ROUND_DOWN);
        assertNotEquals(format, copy);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);

        oos.writeObject(format);
        oos.close();

        // After the round trip the format is equal and still applies every setting made above.
        Object read = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();

        assertEquals(format, read);
        assertEquals("+_0.01,235", ((BigDecimalFormat) read).format(new BigDecimal("1.2341")));
    }

    @Test
    public void testSmallestModuleAndExponentIncrement()
    {
        // #0.05 rounds to multiples of 0.05: 1.23 is 24.6 steps, so 25 steps give 1.25, and 1.22
        // is 24.4 steps, giving 1.20.
        assertEquals("1.25", format("#0.05", "1.23"));
        assertEquals("1.20", format("#0.05", "1.22"));
        // #50 rounds 1234, which is 24.68 steps of 50, to 25 steps, 1250.
        assertEquals("1250", format("#50", "1234"));
        // ##0 keeps the exponent a multiple of three, with up to three integer digits, so
        // 0.00012345 becomes 123.45E-6.
        assertEquals("123.45E-6", format("##0.00E0", "0.00012345"));
        assertEquals("12.3E3", format("0.0E3", "12345"));

        BigDecimalFormat format = format("0.00E0");

        // An exponent increment of 2 keeps exponents even, so 1234.5 becomes 12.345 times ten to
        // 2, printed with a forced sign and two exponent digits.
        format.setExponentIncrement(2);
        format.setExponentSignAlwaysShown(true);
        format.setMinimumExponentDigits(2);
        assertEquals("12.35E+02", format.format(new BigDecimal("1234.5")));
    }

    @Test
    public void testPaddingPositions()
    {
        // The quoted < and > form the prefix and suffix, so each padding position puts the two
        // stars at a different place in the 10-character result.
        BigDecimalFormat format = format("'<'0.00E0'>'");
        int[] positions = {
            BigDecimalFormat.PAD_BEFORE_PREFIX, BigDecimalFormat.PAD_AFTER_PREFIX, BigDecimalFormat.PAD_BEFORE_EXPONENT,
            BigDecimalFormat.PAD_BEFORE_SUFFIX, BigDecimalFormat.PAD_AFTER_SUFFIX
        };
        String[] texts = { "**<1.50E0>", "<**1.50E0>", "<1.50**E0>", "<1.50E0**>", "<1.50E0>**" };

        format.setPaddingChar('*');
        format.setPaddingWidth(10);

        for (int i = 0; i < positions.length; i++)
        {
            format.setPaddingPosition(positions[i]);
            assertEquals(texts[i], format.format(new BigDecimal("1.5")));
        }

        // In a pattern, the place of ^* sets the padding position: before the number, before the
        // exponent, before the suffix or after it.
        assertEquals("x*****1.50", format("'x'^*#,##0.00", "1.5"));
        assertEquals("1.50**E00", format("0.00^*E00", "1.5"));
        assertEquals("1.50** u", format("#0.00^* 'u'", "1.5"));
        assertEquals("1.50 u**", format("#0.00 'u'^*", "1.5"));
    }

    @Test
    public void testRetainZeroTail()
    {
        // Optional decimals drop trailing zeros unless the zero tail is retained; the value's own
        // zeros are then kept up to the four allowed, so 1.50 stays 1.50.
        BigDecimalFormat format = format("0.0###");

        assertEquals("1.5", format.format(new BigDecimal("1.5000")));
        format.setRetainZeroTail(true);
        assertEquals("1.5000", format.format(new BigDecimal("1.5000")));
        assertEquals("1.50", format.format(new BigDecimal("1.50")));
    }

    @Test
    public void testSettersRefuseNonPositive()
    {
        BigDecimalFormat format = format("0.00");

        // A smallest module or a multiplier that is zero or negative is refused.
        assertThrows(IllegalArgumentException.class, () -> format.setSmallestModule(BigDecimal.ZERO));
        assertThrows(IllegalArgumentException.class, () -> format.setSmallestModule(new BigDecimal("-0.05")));
        assertThrows(IllegalArgumentException.class, () -> format.setMultiplier(0));
        assertThrows(IllegalArgumentException.class, () -> format.setMultiplier(-100));
    }

    @Test
    public void testParseFailures()
    {
        BigDecimalFormat format = format("#,##0.00");

        // The throwing parse reports offset 0 when no number starts the text.
        assertEquals(0, assertThrows(ParseException.class, () -> format.parse("abc")).getErrorOffset());

        ParsePosition position = new ParsePosition(2);

        // A failed parse leaves the index at 2, where it began; the error index 5 is the end of
        // the text, after the two-digit group 23.
        assertNull(format.parse("x 1,23", position));
        assertEquals(2, position.getIndex());
        assertEquals(5, position.getErrorIndex());
        assertNull(format.parseObject("x", new ParsePosition(0)));
        // The suffixes u and n tell the signs apart, so text with neither suffix fails at index 4,
        // just after the digits.
        assertEquals("error at 4", parse(format("0.00 'u';0.00 'n'"), "5.00"));
    }

    @Test
    public void testParseStrictnessFlags()
    {
        DecimalFormatSymbols tilde = new DecimalFormatSymbols(Locale.US);
        DecimalFormatSymbols colon = new DecimalFormatSymbols(Locale.US);

        tilde.setMinusSign('~');
        colon.setDecimalSeparator(':');

        // Each row gives a pattern, optional symbols, one strictness flag, the text, and the
        // result before and after only that flag is set; for example with
        // PARSE_MATCH_EXPONENT_SYMBOL, e no longer counts, so parsing stops at 4.
        Object[][] cases = {
            { "0.00;(0.00)", null, BigDecimalFormat.PARSE_MATCH_PREFIX, "-5.00", "-5.00 at 5", "error at 0" },
            { "0.00 'u'", null, BigDecimalFormat.PARSE_MATCH_SUFFIX, "5.00", "5.00 at 4", "error at 4" },
            { "^*0.00", null, BigDecimalFormat.PARSE_MATCH_PADDING_CHAR, "  5.00", "5.00 at 6", "error at 0" },
            { "^*'x'0.00", null, BigDecimalFormat.PARSE_MATCH_PADDING_POS, "x**5.00", "5.00 at 7", "error at 1" },
            { "^*0.00", null, BigDecimalFormat.PARSE_MATCH_PADDING_WIDTH, "5.00", "5.00 at 4", "error at 4" },
            { "0.00;(0.00)", tilde, BigDecimalFormat.PARSE_MATCH_SIGN_CHARS, "-5.00", "-5.00 at 5", "error at 0" },
            { "0.00", colon, BigDecimalFormat.PARSE_MATCH_SEPARATOR_CHARS, ".25", "0.25 at 3", "error at 0" },
            { "0.00E0", null, BigDecimalFormat.PARSE_MATCH_EXPONENT_SYMBOL, "5.25e3", "5.25E+3 at 6", "5.25 at 4" },
            { "#,##0", null, BigDecimalFormat.PARSE_MATCH_GROUPING, "1234", "1234 at 4", "error at 1" },
        };

        for (Object[] c : cases)
        {
            // A new format for each row keeps the flags from adding up across rows.
            BigDecimalFormat format = format((String) c[0]);

            if (c[1] != null)
            {
                format.setDecimalFormatSymbols((DecimalFormatSymbols) c[1]);
            }

            assertEquals(c[0] + " lenient", c[4], parse(format, (String) c[3]));
            format.setParsingStrictness((Integer) c[2]);
            assertEquals(c[0] + " strict", c[5], parse(format, (String) c[3]));
        }
    }

    @Test
    public void testParseIntegerOnly()
    {
        BigDecimalFormat format = format("#,##0.00");

        // Integer-only parsing stops at the decimal point: 1,234.5 gives 1234 at index 5, and .5
        // has no integer digits, so it fails at 0.
        format.setParseIntegerOnly(true);
        assertEquals("1234 at 5", parse(format, "1,234.5"));
        assertEquals("12 at 2", parse(format, "12.34"));
        assertEquals("error at 0", parse(format, ".5"));
    }
}
