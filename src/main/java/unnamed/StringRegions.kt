package unnamed

fun Char.regionMatchesChar(other: Char, ignoreCase: Boolean = false): Boolean {
    // Identical characters match whether or not ignoreCase is set.
    if (this == other) return true

    if (!ignoreCase) return false

    // Compare the upper case forms, then their lower case forms.
    val thisUpper = uppercaseChar()
    val otherUpper = other.uppercaseChar()

    // The lowercase check catches characters whose uppercase forms differ but whose lowercase
    // forms agree.
    return thisUpper == otherUpper || thisUpper.lowercaseChar() == otherUpper.lowercaseChar()
}
