/*
 * An open, message-less NullPointerException subtype that other classes can extend.
 */
package unnamed

open class UnexpectedNullException : NullPointerException()
