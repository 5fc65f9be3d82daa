/*
 * Maps every Unicode digit to its ASCII digit, e.g. '３' becomes '3'.
 */
package unnamed

object TextUtil {
    fun normalize(text: String) = text.map { if (it.isDigit()) '0' + Character.digit(it, 10) else it }.joinToString("")
}
