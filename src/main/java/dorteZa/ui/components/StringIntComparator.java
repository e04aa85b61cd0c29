/*
 * Compares strings, cast from Object, so that strings differing only in digits and asterisks are
 * ordered by the number their digits form, and all others lexicographically. A null on either side
 * counts as equal.
 */
package dorteZa.ui.components;

import java.util.Comparator;

/**
 * A comparator implementation which is aware of strings that end with numbers.
 * 
 *
 */
public class StringIntComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 == null || o2 == null) {
			return 0;
		}
		if (((String) o1).replaceAll("[*0-9]", "").equals(((String) o2).replaceAll("[*0-9]", ""))
				&& o1 != "") {
			try {
				// "Item2" against "Item10" compares 2 with 10.
				Integer Number1 = Integer.parseInt(((String) o1).replaceAll(
						"[^0-9]", ""));
				Integer Number2 = Integer.parseInt(((String) o2).replaceAll(
						"[^0-9]", ""));
				return Number1.compareTo(Number2);
			} catch (NumberFormatException e) {
				return ((String) o1).compareTo((String) o2);
			}

		}
		return ((String) o1).compareTo((String) o2);
	}
}
