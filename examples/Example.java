import be.velvovan.math.BigDecimal;
import be.velvovan.math.MathContext;
import be.velvovan.text.BigDecimalFormat;

import java.util.Locale;

/**
 * A caller's use of the library: a few results with BigDecimal, one formatted by a pattern and
 * parsed back.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        BigDecimal bdSum = new BigDecimal("1234.5").add(new BigDecimal("0.25"));
        // The one-argument MathContext means ten significant digits, scientific notation, no
        // lost-digits check and rounding half up.
        BigDecimal bdQuotient = BigDecimal.ONE.divide(new BigDecimal(3), new MathContext(10));
        BigDecimal bdPower = new BigDecimal("1.1").pow(5);

        System.out.println("1234.5 + 0.25 = " + bdSum);
        System.out.println("1 / 3 to 10 digits = " + bdQuotient);
        System.out.println("1.1 ^ 5 = " + bdPower);

        // Locale.US fixes ',' as grouping and '.' as decimal separator, so the text does not
        // depend on the default locale.
        BigDecimalFormat format = new BigDecimalFormat("#,##0.00", Locale.US);
        String sText = format.format(bdSum);

        System.out.println("formatted: " + sText);
        // parse can throw ParseException, which is why main declares Exception.
        System.out.println("parsed back: " + format.parse(sText));
    }
}
