/*
 * Declares an empty public class with no members or behaviour.
 */
package io.branch.search.internal

class UnusedHolder
