/*
 * Checks the decimal class with JUnit 4 tests. Each test builds values from text and compares the
 * toString result, or the type of exception thrown, with a fixed expectation. The mc helper always
 * turns the lost-digits check off, so only tests that construct MathContext directly exercise that
 * check. Serialization tests send a value through an in-memory object stream and back; one writes
 * into a stream that fails after 512 bytes, and another flips a bit near the end of the written
 * bytes. Tests share no state.
 */
package be.velvovan.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.math.BigInteger;

import org.junit.Test;

public class BigDecimalTest {
    private static BigDecimal bd(String s) {
        return new BigDecimal(s);
    }

    /**
     * Builds a context with the lost-digits check off; iForm is 0 plain, 1 scientific or 2
     * engineering, as MathContext documents it.
     */
    private static MathContext mc(int iDigits, int iForm, int iRnd) {
        return new MathContext(iDigits, iForm, false, iRnd);
    }

    /**
     * Closing the object stream before taking the bytes flushes its buffered block data, so the
     * array holds the whole encoding.
     */
    private static byte[] serialize(Object o) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);

        oos.writeObject(o);
        oos.close();

        return bos.toByteArray();
    }

    private static Object deserialize(byte[] ab) throws Exception {
        return new ObjectInputStream(new ByteArrayInputStream(ab)).readObject();
    }

    @Test
    public void testCreate() {
        // Trailing zeros and the sign survive construction from text, and 1.5e3 keeps its two
        // digits and prints as 1.5E+3 rather than 1500.
        assertEquals("-12.50", bd("-12.50").toString());
        assertEquals("1.5E+3", bd("1.5e3").toString());
        // The second argument is the decimal separator, so a comma is read where a point would
        // normally be.
        assertEquals("3.25", new BigDecimal("3,25".toCharArray(), ',').toString());
        // Offset 2 and length 4 pick -7.5 out of the bytes, so the letters around it are never
        // parsed.
        assertEquals("-7.5", new BigDecimal("ab-7.5cd".getBytes(), 2, 4).toString());
        // The minimum int and long values have no positive counterpart in their own types, which
        // makes them the edge case for the sign.
        assertEquals("-2147483648", new BigDecimal(Integer.MIN_VALUE).toString());
        assertEquals("-9223372036854775808", new BigDecimal(Long.MIN_VALUE).toString());
        // The double constructor keeps the exact binary value: 0.75 is exact in binary, while 0.1
        // expands to a 55-digit fraction; valueOf is expected to give 0.1 instead.
        assertEquals("0.75", new BigDecimal(0.75).toString());
        assertEquals("0.1000000000000000055511151231257827021181583404541015625", new BigDecimal(0.1).toString());
        assertEquals("0.1", BigDecimal.valueOf(0.1).toString());
        assertEquals("12345678901234567890", new BigDecimal(new BigInteger("12345678901234567890")).toString());
        // Scale 3 puts the point three digits from the right of the unscaled value -12345.
        assertEquals("-12.345", new BigDecimal(new BigInteger("-12345"), 3).toString());
        // The converted value keeps both its three digits and its exponent form.
        assertEquals("1.50E+3", new BigDecimal(new java.math.BigDecimal("1.50E+3")).toString());
        assertEquals("42", BigDecimal.valueOf(42L).toString());
        // -125 with scale 2 stands for -125 times ten to the minus 2.
        assertEquals("-1.25", BigDecimal.valueOf(-125L, 2).toString());
    }

    @Test
    public void testAddSubtract() {
        MathContext mc5 = mc(5, 0, BigDecimal.ROUND_HALF_UP);

        assertEquals("13.75", bd("12.5").add(bd("1.25")).toString());
        // Without a context the result takes the larger scale of the operands: 0.245 minus 1.250
        // is -1.005.
        assertEquals("-1.005", bd("0.245").subtract(bd("1.25")).toString());
        // 1.234567 is rounded to 1.2346 first
        assertEquals("101.23", bd("1.234567").add(bd("100"), mc5).toString());
        // 10 minus 0.0001 is 9.9999, exactly five digits, so this subtraction needs no rounding.
        assertEquals("9.9999", bd("10").subtract(bd("0.0001"), mc5).toString());
    }

    @Test
    public void testMultiplyPow() {
        // Without a context the product is exact; scales 2 and 2 give scale 4, and -3.0625 is the
        // full product.
        assertEquals("-3.0625", bd("1.75").multiply(bd("-1.75")).toString());
        // 1234.5 times 999 is 1233265.5; rounded half up to three digits this is 123 times ten to
        // 4, printed in scientific form as 1.23E+6.
        assertEquals("1.23E+6", bd("1234.5").multiply(bd("999"), mc(3, 1, BigDecimal.ROUND_HALF_UP)).toString());
        assertEquals("1.61051", bd("1.1").pow(5).toString());
        // The exponent may also be a BigDecimal; two to the ten is 1024.
        assertEquals("1024", BigDecimal.TWO.pow(BigDecimal.TEN).toString());
        // A negative power needs a context: 4 to the -2 is 1/16, exactly 0.0625 within nine
        // digits, whereas pow(-1) with no context throws.
        assertEquals("0.0625", bd("4").pow(-2, mc(9, 0, BigDecimal.ROUND_HALF_UP)).toString());
    }

    @Test
    public void testDivide() {
        // With no scale and no context, divide keeps the dividend's scale, so 10.00/3 gives 3.33,
        // and ROUND_UP on the next line lifts the dropped 0.0033 to give 3.34.
        assertEquals("3.33", bd("10.00").divide(bd("3")).toString());
        assertEquals("3.34", bd("10.00").divide(bd("3"), BigDecimal.ROUND_UP).toString());
        // The explicit scale 4 overrides the operands' scale 0, and HALF_EVEN rounds 0.66666 to
        // 0.6667.
        assertEquals("0.6667", bd("2").divide(bd("3"), 4, BigDecimal.ROUND_HALF_EVEN).toString());
        assertEquals("0.666667", bd("2").divide(bd("3"), mc(6, 0, BigDecimal.ROUND_HALF_UP)).toString());
        // divideInteger truncates 3.5 to 3, and remainder is 10.5 minus 3 times 3, which is 1.5.
        assertEquals("3", bd("10.5").divideInteger(bd("3")).toString());
        assertEquals("1.5", bd("10.5").remainder(bd("3")).toString());

        // The integer quotient truncates toward zero and the remainder keeps the dividend's sign:
        // -10.5 is -3 times 3 plus -1.5.
        BigDecimal[] abd = bd("-10.5").divideAndRemainder(bd("3"), mc(5, 0, BigDecimal.ROUND_HALF_UP));

        assertEquals("-3", abd[0].toString());
        assertEquals("-1.5", abd[1].toString());
    }

    @Test
    public void testCompare() {
        // compareTo ignores scale, so 2.0 and 2.00 compare equal, yet equals treats them as
        // different.
        assertEquals(0, bd("2.0").compareTo(bd("2.00")));
        // The cast to Object selects the Comparable overload of compareTo.
        assertEquals(-1, bd("-3").compareTo((Object) bd("2")));
        // With three digits, 1.234 is rounded to 1.23 before the comparison, so the two values
        // compare equal.
        assertEquals(0, bd("1.234").compareTo(bd("1.23"), mc(3, 0, BigDecimal.ROUND_HALF_UP)));
        assertFalse(bd("2.0").equals(bd("2.00")));
        assertTrue(bd("1000").equals(new BigDecimal(1000)));
        // The same unscaled value 250 with scale 2 hashes alike however the value was built.
        assertEquals(bd("2.50").hashCode(), new BigDecimal(new BigInteger("250"), 2).hashCode());
        assertEquals("7", bd("7").max(bd("-9")).toString());
        assertEquals("-9", bd("7").min(bd("-9")).toString());
        assertEquals(-1, bd("-0.01").signum());
    }

    @Test
    public void testRoundAndRescale() {
        // Here setScale only widens, padding 1.23 with zeros; narrowing 1.25 under
        // ROUND_UNNECESSARY throws, as testArithmeticExceptions checks.
        assertEquals("1.2300", bd("1.23").setScale(4).toString());
        assertEquals("1.3", bd("1.25").setScale(1, BigDecimal.ROUND_HALF_UP).toString());
        // Engineering notation keeps the exponent a multiple of three: 123456 to three digits is
        // 123 times ten to 3.
        assertEquals("123E+3", bd("123456").round(mc(3, 2, BigDecimal.ROUND_HALF_UP)).toString());
        assertEquals("1.23E+5", bd("123456").plus(mc(3, 1, BigDecimal.ROUND_HALF_UP)).toString());
        // abs with a context also rounds: 4.56 to two digits half up is 4.6.
        assertEquals("4.6", bd("-4.56").abs(mc(2, 0, BigDecimal.ROUND_HALF_UP)).toString());
        assertEquals("-4.56", bd("4.56").negate().toString());
        // Trailing zeros go away, and 1200 is expected in plain form, not 1.2E+3.
        assertEquals("1200", bd("1200.00").normalize().toString());
        assertEquals("0.5", bd("0.500").normalize().toString());
        assertEquals("0.0125", bd("1.25").movePointLeft(2).toString());
        assertEquals("1250", bd("1.25").movePointRight(3).toString());
        // scale counts the digits after the point and getDigits counts the significant digits;
        // getExponent gives the leading digit's power of ten, since 0.0125 is 1.25E-2.
        assertEquals(2, bd("1.25").scale());
        assertEquals(3, bd("1.25").getDigits());
        assertEquals(-2, bd("0.0125").getExponent());
    }

    @Test
    public void testConvert() {
        BigDecimal bd = bd("-1234.56");

        // intValue and longValue drop the fraction toward zero, so -1234.56 gives -1234.
        assertEquals(-1234, bd.intValue());
        assertEquals(-1234L, bd.longValue());
        assertEquals(-1234.56, bd.doubleValue(), 0.0);
        assertEquals(-1234.56f, bd.floatValue(), 0.0f);
        assertEquals(-128, bd("-128").byteValueExact());
        // The exact conversions accept a fraction of zeros, as in 32767.00, but throw on a
        // non-zero fraction such as 1.5.
        assertEquals(32767, bd("32767.00").shortValueExact());
        assertEquals(Integer.MIN_VALUE, bd("-2147483648").intValueExact());
        assertEquals(Long.MAX_VALUE, bd("9223372036854775807").longValueExact());
        assertEquals(new BigInteger("12"), bd("12.0").toBigIntegerExact());
        // The is...Value checks report whether the value fits the type with no fraction: 127 fits
        // a byte, 128 does not, and 1.5 is not a long.
        assertTrue(bd("127").isByteValue());
        assertFalse(bd("128").isByteValue());
        assertTrue(bd("-32768").isShortValue());
        assertFalse(bd("2147483648").isIntValue());
        assertFalse(bd("1.5").isLongValue());
        assertEquals(new BigInteger("-1234"), bd.toBigInteger());
        // unscaledValue drops the point, so -1234.56 with scale 2 gives -123456.
        assertEquals(new BigInteger("-123456"), bd.unscaledValue());
        assertEquals(new java.math.BigDecimal("-1234.56"), bd.toBigDecimal());
    }

    @Test
    public void testPrint() {
        // In scientific notation five digits leave one digit before the point; engineering
        // notation lowers the exponent 7 to 6, leaving 12.345.
        assertEquals("1.2345E+7", bd("12345000").plus(mc(5, 1, BigDecimal.ROUND_HALF_UP)).toString());
        assertEquals("12.345E+6", bd("12345000").plus(mc(5, 2, BigDecimal.ROUND_HALF_UP)).toString());
        // The character argument is printed in place of the decimal point.
        assertArrayEquals("-0,05".toCharArray(), bd("-0.05").toCharArray(','));
        assertEquals("3,5", bd("3.5").toString(','));
        // Six integer places are filled on the left with three spaces before -12, and two decimals
        // round -12.345 to -12.35.
        assertEquals("   -12.35", bd("-12.345").format(6, 2));
        // The arguments are: integer places left free, 2 decimals, 3 exponent places zero-filled,
        // 4 as the digit count beyond which exponent form is used, notation 2, and half up;
        // 12345678 becomes 12.35 times ten to 6.
        assertEquals("12.35E+006", bd("12345678").format(-1, 2, 3, 4, 2, BigDecimal.ROUND_HALF_UP));
        // Four integer places give two leading spaces, and two exponent places, unused, leave four
        // blanks where E+dd would go.
        assertEquals("  12.5    ", bd("12.5").format(4, -1, 2, -1, -1, -1));
    }

    @Test
    public void testSerialize() throws Exception {
        BigDecimal bd = bd("-1234567890.123456789E-5");

        // The round trip must give an equal value, so sign, digits and scale all survive.
        assertEquals(bd, deserialize(serialize(bd)));
        assertEquals("-12345.67890123456789", deserialize(serialize(bd("-12345.67890123456789"))).toString());

        // A write that fails midway, after the class description, leaves the words plain
        String s = "1." + new String(new char[3000]).replace('\0', '7');
        // The value has 3001 digits, so its encoding cannot fit in the 512 bytes the stream below
        // accepts.
        BigDecimal bdLong = bd(s);
        OutputStream os = new OutputStream() {
            private int iCount;

            @Override
            public void write(int i) throws IOException {
                // Every byte is counted and the write fails after 512, so writeObject stops
                // partway through the value's data.
                if (++iCount > 512) {
                    throw new IOException("full");
                }
            }
        };

        assertThrows(IOException.class, () -> new ObjectOutputStream(os).writeObject(bdLong));
        // After the failed write the value must still print exactly the text it was built from.
        assertEquals(s, bdLong.toString());
    }

    @Test
    public void testMalformedTextThrows() {
        // The strings lack digits, repeat a point, end in a bare exponent or carry the exponent
        // 1234567890, and each must throw NumberFormatException.
        for (String s : new String[] { "", "-", ".", "1e", "1.2.3", "0..5", "1E1234567890" }) {
            assertThrows(s, NumberFormatException.class, () -> bd(s));
        }
    }

    @Test
    public void testArithmeticExceptions() {
        // The calls divide by zero, drop a non-zero digit under ROUND_UNNECESSARY, ask for a
        // negative scale, convert a value outside the type or with a fraction, and take a negative
        // power with no context.
        assertThrows(ArithmeticException.class, () -> bd("1").divide(BigDecimal.ZERO));
        assertThrows(ArithmeticException.class, () -> bd("1.25").setScale(1, BigDecimal.ROUND_UNNECESSARY));
        assertThrows(ArithmeticException.class, () -> bd("1.25").setScale(-1, BigDecimal.ROUND_HALF_UP));
        assertThrows(ArithmeticException.class, () -> bd("1").divide(bd("3"), -1, BigDecimal.ROUND_HALF_UP));
        assertThrows(ArithmeticException.class, () -> bd("2147483648").intValueExact());
        assertThrows(ArithmeticException.class, () -> bd("1.5").intValueExact());
        assertThrows(ArithmeticException.class, () -> bd("9223372036854775808").longValueExact());
        assertThrows(ArithmeticException.class, () -> bd("32768").shortValueExact());
        assertThrows(ArithmeticException.class, () -> bd("-129").byteValueExact());
        assertThrows(ArithmeticException.class, () -> bd("2").pow(-1));
    }

    @Test
    public void testRoundingModes() {
        // The loop passes the row index straight to setScale as the mode, so the rows must stay in
        // the order of the mode values 0 to 6 as labelled.
        String[] as = { "2.54", "2.55", "2.56", "-2.54", "-2.55", "-2.56" };
        String[][] aas = {
            { "2.6", "2.6", "2.6", "-2.6", "-2.6", "-2.6" }, // UP
            { "2.5", "2.5", "2.5", "-2.5", "-2.5", "-2.5" }, // DOWN
            { "2.6", "2.6", "2.6", "-2.5", "-2.5", "-2.5" }, // CEILING
            { "2.5", "2.5", "2.5", "-2.6", "-2.6", "-2.6" }, // FLOOR
            { "2.5", "2.6", "2.6", "-2.5", "-2.6", "-2.6" }, // HALF_UP
            { "2.5", "2.5", "2.6", "-2.5", "-2.5", "-2.6" }, // HALF_DOWN
            { "2.5", "2.6", "2.6", "-2.5", "-2.6", "-2.6" }, // HALF_EVEN, 5 odd
        };

        for (int iRnd = 0; iRnd < aas.length; iRnd++) {
            for (int i = 0; i < as.length; i++) {
                assertEquals(iRnd + " " + as[i], aas[iRnd][i], bd(as[i]).setScale(1, iRnd).toString());
            }
        }

        // 2.45 is a tie with the even digit 4 before it, so HALF_EVEN keeps 2.4.
        assertEquals("2.4", bd("2.45").setScale(1, BigDecimal.ROUND_HALF_EVEN).toString());
        // 2.5500001 lies just above the tie, so HALF_DOWN rounds up.
        assertEquals("2.6", bd("2.5500001").setScale(1, BigDecimal.ROUND_HALF_DOWN).toString());
        // ROUND_UNNECESSARY accepts 2.50 because only a zero is dropped.
        assertEquals("2.5", bd("2.50").setScale(1, BigDecimal.ROUND_UNNECESSARY).toString());
    }

    @Test
    public void testLostDigits() {
        // true turns on the check that refuses operands with more significant digits than the
        // precision, here three.
        MathContext mc = new MathContext(3, 0, true, BigDecimal.ROUND_HALF_UP);

        // 1.23 has three digits and passes; 1.240 also passes, because its trailing zero is not
        // counted as a lost digit.
        assertEquals("2.46", bd("1.23").add(bd("1.23"), mc).toString());
        assertEquals("1.24", bd("1.240").plus(mc).toString());

        // 1.234 has four significant digits, one more than allowed, so each operation throws
        // whichever side the operand is on.
        assertThrows(ArithmeticException.class, () -> bd("1.234").add(bd("1"), mc));
        assertThrows(ArithmeticException.class, () -> bd("1").subtract(bd("1.234"), mc));
        assertThrows(ArithmeticException.class, () -> bd("1.234").multiply(bd("1"), mc));
        assertThrows(ArithmeticException.class, () -> bd("1").divide(bd("1.234"), mc));
        assertThrows(ArithmeticException.class, () -> bd("1.234").compareTo(bd("1"), mc));
        assertThrows(ArithmeticException.class, () -> bd("1.234").round(mc));
    }

    @Test
    public void testNotation() {
        MathContext mcSci = mc(3, 1, BigDecimal.ROUND_HALF_UP);
        MathContext mcEng = mc(3, 2, BigDecimal.ROUND_HALF_UP);

        // 999 fits in three digits and stays plain; 999.5 rounds up to 1000, which needs four
        // digits and so switches to exponent form.
        assertEquals("999", bd("999").plus(mcSci).toString());
        assertEquals("1.00E+3", bd("999.5").plus(mcSci).toString());
        assertEquals("1.00E+3", bd("1000").plus(mcEng).toString());
        assertEquals("12.3E+3", bd("12345").plus(mcEng).toString());
        // 0.00000123 stays plain, while 0.0000001234 is rounded to 1.23E-7 in exponent form, which
        // engineering notation writes as 123E-9.
        assertEquals("0.00000123", bd("0.00000123").plus(mcSci).toString());
        assertEquals("1.23E-7", bd("0.0000001234").plus(mcSci).toString());
        assertEquals("123E-9", bd("0.0000001234").plus(mcEng).toString());
        // Precision 0 means no limit, so 123000 keeps its six digits and no exponent.
        assertEquals("123000", bd("123000").plus(mc(0, 1, BigDecimal.ROUND_HALF_UP)).toString());
    }

    @Test
    public void testCorruptedStreamRefused() throws Exception {
        byte[] ab = serialize(bd("-1234567890.123456789"));

        // The last bytes hold the encoded words of the digits
        ab[ab.length - 2] ^= 1;

        // One flipped bit must make reading fail with StreamCorruptedException rather than return
        // a different number.
        assertThrows(StreamCorruptedException.class, () -> deserialize(ab));
    }

    @Test
    public void testFormatArguments() {
        BigDecimal bd = bd("-12.345");
        // The bad argument's number, then the six arguments
        int[][] aai = {
            { 1, 0, -1, -1, -1, -1, -1 },
            { 1, 2, -1, -1, -1, -1, -1 },
            { 2, -1, -2, -1, -1, -1, -1 },
            { 3, -1, -1, 0, -1, -1, -1 },
            { 4, -1, -1, -1, -2, -1, -1 },
            { 5, -1, -1, -1, -1, 3, -1 },
            { 6, -1, -1, -1, -1, -1, 8 },
        };

        // The rows give a zero integer width, a width of 2 too narrow for -12, a negative decimal
        // count, zero exponent places, a negative digit trigger, notation 3 and rounding mode 8.
        for (int[] ai : aai) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                    () -> bd.format(ai[1], ai[2], ai[3], ai[4], ai[5], ai[6]));

            assertTrue(e.getMessage(), e.getMessage().startsWith("Bad argument " + ai[0] + " "));
        }

        // A trigger of 0 forces exponent form; the exponent 100 needs three places but only 2 are
        // allowed, so the message names argument 3 and its value.
        assertEquals("Bad argument 3 to format: 2", assertThrows(IllegalArgumentException.class,
                () -> bd("1E+100").format(-1, -1, 2, 0, 1, BigDecimal.ROUND_HALF_UP)).getMessage());
        // A trigger of 0 forces exponent form: four exponent places write 1 as 0001, and four
        // integer places put two spaces before -1.
        assertEquals("  -1.2345E+0001", bd.format(4, -1, 4, 0, 1, -1));
        // No exponent is needed, so the width of E+0001, six characters, is padded with blanks.
        assertEquals("-12.345      ", bd.format(-1, -1, 4, -1, -1, -1));
        // Rounding 9.96 to one decimal carries into the integer part, giving 10.0.
        assertEquals("10.0", bd("9.96").format(-1, 1));
    }

    // Slips mended in place

    @Test
    public void testAddOppositeSigns() {
        // Operands of opposite sign subtract their magnitudes and the result takes the sign of the
        // larger, so 5 plus -123 is -118.
        assertEquals("115.566", bd("123.456").add(bd("-7.89")).toString());
        assertEquals("-118", bd("5").add(bd("-123")).toString());
        assertEquals("115.566", bd("123.456").subtract(bd("7.89")).toString());
        // The sum keeps the scale 3 of 0.000, so -5.000 rather than -5.
        assertEquals("-5.000", bd("0.000").add(bd("-5")).toString());
    }

    @Test
    public void testNegateRoundsAfterSignChange() {
        // Rounding comes after the sign change: 1.25 under CEILING is 1.3, whereas rounding -1.25
        // first would give -1.2 and then 1.2.
        assertEquals("1.3", bd("-1.25").negate(mc(2, 0, BigDecimal.ROUND_CEILING)).toString());
        assertEquals("1.3", bd("-1.25").abs(mc(2, 0, BigDecimal.ROUND_CEILING)).toString());
        assertEquals("-1.3", bd("1.25").negate(mc(2, 0, BigDecimal.ROUND_FLOOR)).toString());
    }

    @Test
    public void testRemainderOfRoundedDividend() {
        MathContext mc = mc(2, 0, BigDecimal.ROUND_HALF_UP);

        // 550 already has two significant digits and is smaller than 927.1, so the integer
        // quotient is 0 and the remainder stays 550.
        assertEquals("550", bd("550").remainder(bd("927.1"), mc).toString());

        BigDecimal[] abd = bd("550").divideAndRemainder(bd("927.1"), mc);

        assertEquals("0", abd[0].toString());
        assertEquals("550", abd[1].toString());
    }

    @Test
    public void testLostDigitsWithoutPrecision() {
        // With precision 0 there is no digit limit, so operands such as 12 pass the lost-digits
        // check in every call below.
        MathContext mc = new MathContext(0, 0, true, BigDecimal.ROUND_HALF_UP);

        assertEquals("9", bd("12").subtract(bd("3"), mc).toString());
        assertEquals(1, bd("12").compareTo(bd("3"), mc));
        assertEquals("12", bd("12").max(bd("3"), mc).toString());
        assertEquals("3", bd("12").min(bd("3"), mc).toString());
    }

    @Test
    public void testPrecisionCountsSignificantDigitsOfSum() {
        // 108 minus 9.71 is 98.29, exactly four significant digits, so the four-digit context
        // leaves it as it is.
        assertEquals("98.29", bd("108").add(bd("-9.71"), mc(4, 0, BigDecimal.ROUND_HALF_UP)).toString());
        // -0.1 plus 1 is 0.9, a single digit, so CEILING has nothing to lift to 1.
        assertEquals("0.9", bd("-0.1").add(bd("1"), mc(1, 0, BigDecimal.ROUND_CEILING)).toString());
    }

    @Test
    public void testDivideExactHalfAfterDroppedWord() {
        // 0.02031612 divided by 0.0000096 is exactly 2116.2625, a tie at seven digits that
        // HALF_EVEN settles to the even 2116.262.
        assertEquals("2116.262", bd("0.02031612").divide(bd("0.0000096"), mc(7, 0, BigDecimal.ROUND_HALF_EVEN)).toString());
        // 58722 / 64 is exactly 917.53125, and HALF_DOWN drops this tie to 917.5312.
        assertEquals("917.5312", bd("58722").divide(bd("64"), mc(7, 0, BigDecimal.ROUND_HALF_DOWN)).toString());
    }

    @Test
    public void testFormatRoundsValueBelowLastPlace() {
        // 0.000801559 lies below the last kept place 0.01, yet CEILING lifts it to 0.01, and FLOOR
        // takes -0.009 to -1 at zero decimals; the two-argument form gives 0.00.
        assertEquals("0.01", bd("0.000801559").format(-1, 2, -1, -1, -1, BigDecimal.ROUND_CEILING));
        assertEquals("-1", bd("-0.009").format(-1, 0, -1, -1, -1, BigDecimal.ROUND_FLOOR));
        assertEquals("0.00", bd("0.000801559").format(-1, 2));
    }
}
