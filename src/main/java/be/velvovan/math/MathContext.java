package be.velvovan.math;

import java.io.Serializable;

/**
 * The settings an arithmetic operation of BigDecimal works under: precision, notation, lost-digits
 * check and rounding mode.
 */
public class MathContext implements Serializable {
    // Number of significant digits of a result; 0 means no limit
    final int digits;

    // Notation of a result: 0 plain, 1 scientific, 2 engineering
    final int form;

    // Whether an operand with more digits than the precision throws ArithmeticException
    final boolean lostDigits;

    // One of BigDecimal.ROUND_*
    final int roundingMode;

    /**
     * Constructs a MathContext in scientific notation, without lost-digits check, rounding half up.
     *
     * @param iDigits
     *        the precision, 0 for no limit
     */
    public MathContext(int iDigits) {
        // Form 1 is scientific notation.
        this(iDigits, 1);
    }

    /**
     * Constructs a MathContext without lost-digits check, rounding half up.
     *
     * @param iDigits
     *        the precision, 0 for no limit
     * @param iForm
     *        the notation: 0 plain, 1 scientific, 2 engineering
     */
    public MathContext(int iDigits, int iForm) {
        // Lost-digits check off and ROUND_HALF_UP are the defaults of the shorter constructors.
        this(iDigits, iForm, false, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Constructs a MathContext.
     *
     * @param iDigits
     *        the precision, 0 for no limit
     * @param iForm
     *        the notation: 0 plain, 1 scientific, 2 engineering
     * @param bLost
     *        whether operands with more digits than the precision throw ArithmeticException
     * @param iRnd
     *        the rounding mode, one of BigDecimal.ROUND_*
     */
    public MathContext(int iDigits, int iForm, boolean bLost, int iRnd) {
        // Values are stored as given, with no range check on precision, form or rounding mode.
        digits = iDigits;
        form = iForm;
        lostDigits = bLost;
        roundingMode = iRnd;
    }

    /**
     * Get a MathContext without precision, in plain notation and without lost-digits check.
     *
     * @param iRnd
     *        the rounding mode, one of BigDecimal.ROUND_*
     *
     * @return the MathContext
     */
    public static MathContext plain(int iRnd) {
        // Precision 0 means no limit on significant digits, and form 0 prints plain, never with an
        // exponent.
        return new MathContext(0, 0, false, iRnd);
    }

    /**
     * Get the rounding mode.
     *
     * @return one of BigDecimal.ROUND_*
     */
    public int getRoundingMode() {
        return roundingMode;
    }

    /**
     * Compares this MathContext with another object.
     *
     * @param obj
     *        the object to compare with
     *
     * @return true if obj is a MathContext with the same settings
     */
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof MathContext)) {
            return false;
        }

        MathContext mc = (MathContext) obj;

        // All four settings must match; contexts that differ only in rounding mode are unequal.
        return (digits == mc.digits) && (form == mc.form) && (lostDigits == mc.lostDigits) && (roundingMode == mc.roundingMode);
    }
}
