/*
 * Declares AddItem, an empty class with no state or behaviour.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

public class AddItem {
}
