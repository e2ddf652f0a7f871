/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.nornelio.wordsbase;

class EmptyPlaceholder {
}
