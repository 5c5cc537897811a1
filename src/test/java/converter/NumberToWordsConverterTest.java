/*
 * Checks that NumberToWordsConverter.convert gives lowercase words with hyphenated tens and
 * appends cents as "and nn/100" only when they are non-zero, so 0.05 gives "zero and 05/100" and
 * 0.0 gives "zero".
 */
package converter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberToWordsConverterTest {

    @Test
    public void spellsWholeAmountsCentsAndZero() {
        assertEquals("one thousand five hundred", NumberToWordsConverter.convert(1500.0));
        assertEquals("two million fifteen thousand eleven", NumberToWordsConverter.convert(2015011.0));
        assertEquals("one thousand two hundred thirty-four and 56/100", NumberToWordsConverter.convert(1234.56));
        assertEquals("zero and 05/100", NumberToWordsConverter.convert(0.05));
        assertEquals("zero", NumberToWordsConverter.convert(0.0));
    }
}
