/*
 * Declares an empty package-private class with no members.
 */
package ui.adapter;

class Placeholder{
}
