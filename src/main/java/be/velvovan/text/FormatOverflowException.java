package be.velvovan.text;

/**
 * Thrown by <code>BigDecimalFormat</code> when overflow signalling is on and a
 * number has more integer digits or exponent digits than the format allows.
 */
public class FormatOverflowException extends RuntimeException
{
    /**
     * Constructs the exception.
     */
    public FormatOverflowException()
    {
        // Carries no message or cause; the type alone signals the overflow.
        super();
    }
}
