package converter;

/**
 * Spells an amount as a check writes it: the whole units in words, then the cents as "and NN/100"
 * when there are any. 1234.56 gives "one thousand two hundred thirty-four and 56/100".
 */
public class NumberToWordsConverter {

    private static final String[] ONES = {"", "one", "two", "three", "four", "five", "six", "seven",
        "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen",
        "seventeen", "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty",
        "seventy", "eighty", "ninety"};
    private static final String[] SCALES = {"", " thousand", " million", " billion", " trillion"};

    public static String convert(Double amount) {
        long cents = Math.round(amount * 100);
        long whole = cents / 100;
        String words = whole == 0 ? "zero" : "";
        for (int scale = 0; whole > 0; scale++, whole /= 1000) {
            int group = (int) (whole % 1000);
            if (group > 0) {
                words = (belowThousand(group) + SCALES[scale] + " " + words).trim();
            }
        }
        return cents % 100 == 0 ? words : words + " and " + String.format("%02d", cents % 100) + "/100";
    }

    private static String belowThousand(int n) {
        String words = n >= 100 ? ONES[n / 100] + " hundred " : "";
        n %= 100;
        words += n < 20 ? ONES[n] : TENS[n / 10] + (n % 10 > 0 ? "-" + ONES[n % 10] : "");
        return words.trim();
    }
}
