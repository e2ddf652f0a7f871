/*
 * An empty package-private class with no fields, methods or behaviour.
 */
package com.nornelio.wordsbase;

class Placeholder {
}
